// Stand-in for the media library's loadable-stream parser interface.
package loader;

import android.net.Uri;
import datasource.DataSourceInputStream;
import java.io.IOException;

public interface ApiChannel {
    Object parse(Uri uri, DataSourceInputStream inputStream) throws IOException;
}
