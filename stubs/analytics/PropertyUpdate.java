// Stand-in for the analytics library's super-property update.
package analytics;

import org.json.JSONObject;

public interface PropertyUpdate {
    JSONObject update(JSONObject object);
}
