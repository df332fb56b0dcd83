// Stand-in for the media library's transport stream section consumer.
package ts;

import extract.OutputSink;
import mediautil.ByteParser;
import mediautil.TimeAdjuster;

public interface SectionConsumer {
    void consume(ByteParser data);

    void init(TimeAdjuster timeAdjuster, OutputSink output, TrackIdSource trackIds);
}
