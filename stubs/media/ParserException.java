// Stand-in for the media library's parser exception.
package media;

import java.io.IOException;

public class ParserException extends IOException {
    private ParserException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Unlike the media library, this records no malformed-content flag or data type.
     */
    public static ParserException createForMalformedManifest(String message, Throwable cause) {
        return new ParserException(message, cause);
    }
}
