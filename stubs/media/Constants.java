// Stand-in for the media library's constants.
package media;

import java.util.UUID;

public final class Constants {
    public static final UUID UUID_NIL = new UUID(0L, 0L);
}
