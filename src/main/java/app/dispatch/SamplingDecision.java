package app.dispatch;

/** A sampling outcome: whether the trace and its profile are sampled, and at which rates. */
public final class SamplingDecision {
    /**
     * Boxed, so null means no decision or no rate. With tracing off, all four fields are false or
     * null.
     */
    public final Boolean sampled;
    public final Double sampleRate;
    public final Boolean profileSampled;
    public final Double profileSampleRate;

    public SamplingDecision(Boolean sampled, Double sampleRate, Boolean profileSampled, Double profileSampleRate) {
        this.sampled = sampled;
        this.sampleRate = sampleRate;
        this.profileSampled = profileSampled;
        this.profileSampleRate = profileSampleRate;
    }
}
