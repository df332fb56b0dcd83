// Stand-in for the media library's extractor output.
package extract;

public interface OutputSink {}
