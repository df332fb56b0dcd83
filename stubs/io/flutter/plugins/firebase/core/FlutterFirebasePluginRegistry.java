// Stand-in for the Firebase core plugin's registry of per-app plugins.
package io.flutter.plugins.firebase.core;

import apps.AppInstance;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import tasks.TaskSource;

public class FlutterFirebasePluginRegistry {
    public interface Plugin {
        Object constantsFor(AppInstance app) throws Exception;
    }

    public static final Map<String, Plugin> plugins = new LinkedHashMap<>();

    /**
     * Runs inline; the real registry awaits each plugin's Task on an executor.
     */
    public static void b(AppInstance app, TaskSource source) {
        try {
            Map<String, Object> result = new HashMap<>();
            for (Map.Entry<String, Plugin> e : plugins.entrySet()) {
                result.put(e.getKey(), e.getValue().constantsFor(app));
            }
            source.setResult(result);
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
