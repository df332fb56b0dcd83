// Stand-in for a Firebase plugin's background task.
package plugintasks;

public interface PluginTask {
    void execute() throws Exception;
}
