package com.tencent.tbs.license.chart;

/**
 * A prober is fed bytes with handleData and tells whether they may still be in its charset
 * (DETECTING), surely are (FOUND_IT) or are not (NOT_ME).
 */
public abstract class CharsetProber {
    public enum ProbingState {
        DETECTING, FOUND_IT, NOT_ME
    }

    public abstract String getCharsetName();

    public abstract float getConfidence();

    public abstract ProbingState getState();

    public abstract void reset();

    /**
     * Looks at buf[offset] through buf[offset + length - 1] and returns the state reached after
     * them.
     */
    public abstract ProbingState handleData(byte[] buf, int offset, int length);

    public abstract void release();
}
