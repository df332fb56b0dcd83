// Stand-in for the media library's timestamp adjuster.
package mediautil;

public final class TimeAdjuster {}
