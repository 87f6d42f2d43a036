package com.tencent.tbs.license.chart;

import org.mozilla.universalchardet.prober.distributionanalysis.Big5DistributionAnalysis;

/**
 * The same analysis as CharDistributionAnalysis, with the frequency table of Big5 text.
 */
public class AltCharDistributionAnalysis extends CharDistributionAnalysis {
    public AltCharDistributionAnalysis() {
        super(new Big5DistributionAnalysis());
    }
}
