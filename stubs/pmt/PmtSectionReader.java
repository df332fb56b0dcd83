// Stand-in for the media library's program map table reader.
package pmt;

import extract.OutputSink;
import mediautil.ByteParser;
import mediautil.TimeAdjuster;
import ts.SectionConsumer;
import ts.TrackIdSource;
import ts.TsParser;

public final class PmtSectionReader implements SectionConsumer {
    public final TsParser parser;
    public final int pid;

    public PmtSectionReader(TsParser parser, int pid) {
        this.parser = parser;
        this.pid = pid;
    }

    // A program map table (table id 2) counts as one fewer pending; unless mode is 2 its reader goes.
    @Override
    public void consume(ByteParser data) {
        // Parses no streams, unlike the library's PMT reader.
        if (data.readUnsignedByte() != 2) {
            return;
        }
        parser.remainingPmts--;
        if (parser.mode != 2) {
            parser.payloadReaders.remove(pid);
        }
    }

    @Override
    public void init(TimeAdjuster timeAdjuster, OutputSink output, TrackIdSource trackIds) {}
}
