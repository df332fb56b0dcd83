// Stand-in for the media library's transport stream section reader.
package ts;

public final class SectionReader {
    public final SectionConsumer consumer;

    public SectionReader(SectionConsumer consumer) {
        this.consumer = consumer;
    }
}
