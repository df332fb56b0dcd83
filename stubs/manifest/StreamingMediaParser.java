// Stand-in for the media library's smooth streaming manifest parser.
package manifest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class StreamingMediaParser {
    private final String baseUri;

    public StreamingMediaParser(String baseUri) {
        this.baseUri = baseUri;
    }

    // The root element's attributes describe the manifest; each StreamIndex element adds a stream.
    public StreamingManifest parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        Map<String, String> root = null;
        List<Map<String, String>> streams = new ArrayList<>();
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if (root == null) {
                root = attributes(parser);
            } else if ("StreamIndex".equals(parser.getName())) {
                // Only attributes are kept; unlike the media library's parser, the QualityLevel
                // and chunk children of each stream are not read.
                streams.add(attributes(parser));
            }
        }
        return new StreamingManifest(baseUri, root, streams);
    }

    private static Map<String, String> attributes(XmlPullParser parser) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            map.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        return map;
    }
}
