package com.tencent.tbs.license.chart;

import org.mozilla.universalchardet.prober.distributionanalysis.Big5DistributionAnalysis;

/**
 * The same analysis as CharDistributionAnalysis, with the frequency table of Big5 text.
 */
public class Big5CharDistributionAnalysis extends CharDistributionAnalysis {
    /**
     * Only the frequency table differs; feeding, confidence and reset are inherited.
     */
    public Big5CharDistributionAnalysis() {
        super(new Big5DistributionAnalysis());
    }
}
