package app.dispatch;

/** Dispatches DRM session events; passed to acquire and release. */
public final class EventDispatcher {}
