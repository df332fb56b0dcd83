// Stand-in for the Firebase core Flutter plugin.
package coreplugin;

import java.util.HashMap;
import java.util.Map;

public class CorePlugin {
    public static final Map<String, Object> customOptions = new HashMap<>();
}
