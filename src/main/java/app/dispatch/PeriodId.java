package app.dispatch;

/** Identifies a media period in the player's queue. */
public final class PeriodId {}
