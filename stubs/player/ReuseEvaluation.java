// Stand-in for the media library's decoder reuse evaluation.
package player;

public final class ReuseEvaluation {}
