// Stand-in for the Kotlin coroutine "suspended" marker.
package intrinsics;

public enum SuspendMarker {
    COROUTINE_SUSPENDED
}
