// Stand-in for the compress plugin's Bitmap-based format handler.
package handlers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import java.io.OutputStream;

public class FormatHandler {
    private final Bitmap.CompressFormat format;

    public FormatHandler(Bitmap.CompressFormat format) {
        this.format = format;
    }

    /**
     * keepExif is ignored here, while the compress plugin's handler copies EXIF into JPEG output
     * when it is set.
     */
    public void compress(Context context, byte[] bytes, OutputStream out, int width, int height, int quality,
            int rotate, boolean keepExif, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        Bitmap src = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        // Smallest downscale that keeps both sides at least the requested minimum; never enlarges.
        float scale = Math.min(1f, Math.max((float) width / src.getWidth(), (float) height / src.getHeight()));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(rotate);
        Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true).compress(format, quality, out);
    }
}
