package com.tencent.tbs.license.chart;

import org.mozilla.universalchardet.prober.distributionanalysis.GB2312DistributionAnalysis;

/**
 * Counts how many of the fed characters are among the most frequent ones of GB2312 text, using
 * juniversalchardet's frequency table. enoughData is true after 1024 characters.
 */
public class CharDistributionAnalysis {
    /**
     * The wrapped library analysis. Its table is chosen by the constructor, and subclasses pass
     * their own.
     */
    private final org.mozilla.universalchardet.prober.distributionanalysis.CharDistributionAnalysis analysis;

    public CharDistributionAnalysis() {
        this(new GB2312DistributionAnalysis());
    }

    protected CharDistributionAnalysis(
            org.mozilla.universalchardet.prober.distributionanalysis.CharDistributionAnalysis analysis) {
        this.analysis = analysis;
    }

    /**
     * Feeds one character of charLen bytes starting at offset; each call counts toward
     * enoughData's 1024.
     */
    public void feed(byte[] buf, int offset, int charLen) {
        this.analysis.handleOneChar(buf, offset, charLen);
    }

    public float getConfidence() {
        return this.analysis.getConfidence();
    }

    public boolean enoughData() {
        return this.analysis.gotEnoughData();
    }

    public void reset() {
        this.analysis.reset();
    }
}
