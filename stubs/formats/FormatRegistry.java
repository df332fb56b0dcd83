// Stand-in for the compress plugin's table of supported output formats.
package formats;

import android.graphics.Bitmap.CompressFormat;
import handlers.FormatHandler;
import java.util.Map;

public class FormatRegistry {
    public static final Map<Integer, FormatHandler> handlers = Map.of(
            0, new FormatHandler(CompressFormat.JPEG),
            1, new FormatHandler(CompressFormat.PNG),
            3, new FormatHandler(CompressFormat.WEBP));
}
