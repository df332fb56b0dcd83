// Stand-in for Firebase's named app instances.
package apps;

import java.util.HashMap;
import java.util.Map;

public class AppInstance {
    private static final Map<String, AppInstance> apps = new HashMap<>();
    public boolean deleted;

    /**
     * Reusing a name replaces the old app here, unlike Firebase, which throws
     * IllegalStateException.
     */
    public static synchronized AppInstance create(String name) {
        AppInstance app = new AppInstance();
        apps.put(name, app);
        return app;
    }

    public static synchronized AppInstance byName(String name) {
        AppInstance app = apps.get(name);
        if (app == null) {
            throw new IllegalStateException("No app named " + name);
        }
        return app;
    }

    public synchronized void delete() {
        if (deleted) {
            throw new IllegalStateException("App already deleted");
        }
        deleted = true;
    }
}
