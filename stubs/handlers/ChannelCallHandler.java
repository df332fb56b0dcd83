// Stand-in for the Flutter engine's process-text and localization channel handlers.
package handlers;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.bridge.TaskHolder;
import messaging.CallChannel;
import messaging.MethodCall;
import messaging.MethodResult;

public class ChannelCallHandler implements CallChannel.CallHandler {
    private final TaskHolder holder;
    private final int kind;

    public ChannelCallHandler(TaskHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        if (kind == 12 && call.method.equals("ProcessText.queryTextActions")) {
            PackageManager manager = (PackageManager) holder.first;
            Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain");
            Map<String, String> actions = new HashMap<>();
            for (ResolveInfo info : manager.queryIntentActivities(intent, 0)) {
                actions.put(info.activityInfo.name, info.loadLabel(manager).toString());
            }
            result.success(actions);
        } else if (kind == 10 && call.method.equals("Localization.getStringResource")) {
            Map<?, ?> args = (Map<?, ?>) call.arguments;
            // Reads system resources under the android package, while Flutter's localization
            // plugin reads the app context's resources under the app's own package name.
            Resources resources = Resources.getSystem();
            String locale = (String) args.get("locale");
            if (locale != null) {
                Configuration config = new Configuration(resources.getConfiguration());
                config.setLocale(Locale.forLanguageTag(locale));
                resources = new Resources(resources.getAssets(), resources.getDisplayMetrics(), config);
            }
            int id = resources.getIdentifier((String) args.get("key"), "string", "android");
            result.success(id == 0 ? null : resources.getString(id));
        } else {
            // ProcessText.processTextAction ends here as notImplemented, while Flutter's
            // process-text plugin handles it.
            result.notImplemented();
        }
    }
}
