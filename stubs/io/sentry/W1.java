// Stand-in for the error reporter's transaction context.
package io.sentry;

import app.dispatch.SamplingDecision;

public final class W1 {
    public SamplingDecision z;
    public SamplingDecision I;
}
