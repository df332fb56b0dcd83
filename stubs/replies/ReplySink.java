// Stand-in for a plugin's serializable reply callback.
package replies;

import java.io.Serializable;

public interface ReplySink {
    void success(Serializable value);
}
