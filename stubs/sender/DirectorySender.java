// Stand-in for the error reporter's sender of envelopes cached in a directory.
package sender;

import io.sentry.EnvelopeSender;
import io.sentry.ILogger;

import java.io.File;

public final class DirectorySender {
    public final ILogger logger;
    public final String path;
    public final EnvelopeSender envelopeSender;
    public final File directory;

    public DirectorySender(ILogger logger, String path, EnvelopeSender envelopeSender, File directory) {
        this.logger = logger;
        this.path = path;
        this.envelopeSender = envelopeSender;
        this.directory = directory;
    }
}
