/*
 * Guesses whether a byte stream is Big5 text by stepping a coding state machine built on
 * Big5SequenceModel and feeding each character it completes to Big5CharDistributionAnalysis, whose
 * confidence becomes this prober's confidence. handleData may be called over several chunks, and
 * lastChar carries the final byte of one chunk so that a character split across the boundary is
 * still fed whole. reset must run before reuse, as the constructor does, so that the state,
 * machine, distribution and carried byte all start clean.
 */
package com.tencent.tbs.license.chart;

import java.util.Arrays;

/**
 * Same probing as Gb18030Prober, but built on Big5SequenceModel and
 * Big5CharDistributionAnalysis. It stops at the first state 1 (NOT_ME) or 2 (FOUND_IT). Otherwise
 * it reports FOUND_IT once there is enough data and confidence is above 0.95.
 */
public class Big5Prober extends CharsetProber {
    private CodingStateMachine codingSM;
    private Big5CharDistributionAnalysis distribution;
    private byte[] lastChar;
    private CharsetProber.ProbingState state;
    private static final SequenceModel MODEL = new Big5SequenceModel();

    public Big5Prober() {
        this.codingSM = new CodingStateMachine(MODEL);
        this.distribution = new Big5CharDistributionAnalysis();
        this.lastChar = new byte[2];
        this.reset();
    }

    @Override
    public String getCharsetName() {
        return ProberNames.BIG5_CHARSET;
    }

    @Override
    public float getConfidence() {
        return this.distribution.getConfidence();
    }

    @Override
    public CharsetProber.ProbingState getState() {
        return this.state;
    }

    @Override
    public void reset() {
        this.codingSM.reset();
        this.state = CharsetProber.ProbingState.DETECTING;
        this.distribution.reset();
        Arrays.fill(this.lastChar, (byte) 0);
    }

    @Override
    public CharsetProber.ProbingState handleData(byte[] buf, int offset, int length) {
        int maxPos = offset + length;
        for (int i = offset; i < maxPos; ++i) {
            int codingState = this.codingSM.nextState(buf[i]);
            if (codingState == 1) {
                this.state = CharsetProber.ProbingState.NOT_ME;
                break;
            }
            if (codingState == 2) {
                this.state = CharsetProber.ProbingState.FOUND_IT;
                break;
            }
            if (codingState == 0) {
                int charLen = this.codingSM.getCurrentCharLen();
                // When a character ends on the chunk's first byte, its lead byte came from the
                // previous chunk. lastChar[0] holds that byte and lastChar[1] takes this one, so
                // the pair is fed from lastChar.
                if (i == offset) {
                    this.lastChar[1] = buf[offset];
                    this.distribution.feed(this.lastChar, 0, charLen);
                } else {
                    this.distribution.feed(buf, i - 1, charLen);
                }
            }
        }

        // Saved after the loop, even after a break, so the next call can pair it with its own
        // first byte.
        this.lastChar[0] = buf[maxPos - 1];
        if (this.state == CharsetProber.ProbingState.DETECTING) {
            if (this.distribution.enoughData() && this.getConfidence() > 0.95F) {
                this.state = CharsetProber.ProbingState.FOUND_IT;
            }
        }

        return this.state;
    }

    @Override
    public void release() {
    }
}
