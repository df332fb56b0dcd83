// Stand-in for the media library's transport stream extractor.
package ts;

import android.util.SparseArray;

public final class TsParser {
    public final SparseArray<SectionReader> payloadReaders = new SparseArray<>();
    public int remainingPmts;
    public int mode;
}
