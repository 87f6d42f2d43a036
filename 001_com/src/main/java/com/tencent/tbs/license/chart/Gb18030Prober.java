/*
 * Tests bytes for GB18030 by stepping a CodingStateMachine built on Gb18030SequenceModel and
 * feeding every character the machine completes (state 0) to a CharDistributionAnalysis. That
 * analysis's confidence becomes this prober's confidence. Data may arrive over several handleData
 * calls, and lastChar keeps the previous call's final byte so a character that spans two calls is
 * still counted. reset returns the machine, the distribution, lastChar and the state to their
 * starting values, with the state at DETECTING.
 */
package com.tencent.tbs.license.chart;

import java.util.Arrays;

/**
 * Runs bytes through a coding state machine built on Gb18030SequenceModel. It stops at the first state
 * 1 (NOT_ME) or 2 (FOUND_IT). Otherwise it reports FOUND_IT once the distribution has enough data
 * and confidence above 0.95.
 */
public class Gb18030Prober extends CharsetProber {
    private CodingStateMachine codingSM;
    private CharDistributionAnalysis distribution;
    private byte[] lastChar;
    private CharsetProber.ProbingState state;
    private static final SequenceModel MODEL = new Gb18030SequenceModel();

    public Gb18030Prober() {
        this.codingSM = new CodingStateMachine(MODEL);
        this.distribution = new CharDistributionAnalysis();
        this.lastChar = new byte[2];
        this.reset();
    }

    @Override
    public String getCharsetName() {
        return ProberNames.GB18030_CHARSET;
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
                // At the first byte there is no earlier byte in buf, so the pair is built in
                // lastChar: the carried byte in slot 0 and this byte in slot 1.
                if (i == offset) {
                    this.lastChar[1] = buf[offset];
                    this.distribution.feed(this.lastChar, 0, charLen);
                } else {
                    // For a two-byte character ending at i, this start points at its first byte.
                    // With i at 5, the feed begins at 4.
                    this.distribution.feed(buf, i - 1, charLen);
                }
            }
        }

        this.lastChar[0] = buf[maxPos - 1];
        // The distribution test runs only while the state is still DETECTING, so a NOT_ME set in
        // the loop is never turned into FOUND_IT.
        if (this.state == CharsetProber.ProbingState.DETECTING)
            if (this.distribution.enoughData() && this.getConfidence() > 0.95F) {
                this.state = CharsetProber.ProbingState.FOUND_IT;
            }

        return this.state;
    }

    @Override
    public void release() {
    }
}
