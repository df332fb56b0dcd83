// Stand-in for the error reporter's debug-meta loader interface.
package io.sentry.internal.debugmeta;

import java.util.List;

public interface IDebugMetaLoader {
    List loadDebugMeta();
}
