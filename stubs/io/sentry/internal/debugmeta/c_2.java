// Stand-in for the error reporter's envelope, also the video listener holder of the media library.
package io.sentry.internal.debugmeta;

public final class c_2 {
    public Object x;
}
