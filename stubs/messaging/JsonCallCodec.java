// Stand-in for Flutter's JSON method codec.
package messaging;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class JsonCallCodec extends CallCodec {
    public static final JsonCallCodec INSTANCE = new JsonCallCodec();

    @Override
    public ByteBuffer encode(Object message) {
        // A null message is encoded as the text null here, while Flutter's JSON codec returns a
        // null buffer.
        return ByteBuffer.wrap(JSONObject.wrap(message).toString().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public Object decode(ByteBuffer message) {
        try {
            return unwrap(new JSONTokener(new String(bytes(message), StandardCharsets.UTF_8)).nextValue());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Unlike Flutter's JSON codec, which hands back JSONArray and JSONObject as they are, this
     * returns List and Map.
     */
    private static Object unwrap(Object json) {
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(unwrap(array.opt(i)));
            }
            return list;
        }
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, unwrap(object.opt(key)));
            }
            return map;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
