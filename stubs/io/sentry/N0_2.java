// Stand-in for the error reporter's cached envelope sender factory.
package io.sentry;

import java.io.File;

import sender.DirectorySender;

public interface N0_2 {
    DirectorySender q(IHub hub, SentryOptions options);

    static boolean y(String path, ILogger logger) {
        File dir = new File(path);
        if ((dir.isDirectory() || dir.mkdirs()) && dir.canWrite()) {
            return true;
        }
        logger.log(SentryLevel.ERROR, "Cache dir %s is not a writable directory.", path);
        return false;
    }
}
