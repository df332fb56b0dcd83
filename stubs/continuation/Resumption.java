// Stand-in for the Kotlin coroutine continuation.
package continuation;

public interface Resumption {}
