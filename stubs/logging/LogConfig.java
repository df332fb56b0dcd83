// Stand-in for the compress plugin's logging switch.
package logging;

public class LogConfig {
    public static boolean showLog;
}
