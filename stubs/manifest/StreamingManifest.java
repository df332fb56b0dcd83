// Stand-in for the media library's smooth streaming manifest.
package manifest;

import java.util.List;
import java.util.Map;

public final class StreamingManifest {
    public final String baseUri;
    public final Map<String, String> attributes;
    public final List<Map<String, String>> streams;

    public StreamingManifest(String baseUri, Map<String, String> attributes, List<Map<String, String>> streams) {
        this.baseUri = baseUri;
        this.attributes = attributes;
        this.streams = streams;
    }
}
