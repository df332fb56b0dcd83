// Stand-in for the media library's decoder counters.
package player;

public final class DecoderStats {}
