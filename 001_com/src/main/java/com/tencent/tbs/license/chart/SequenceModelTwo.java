package com.tencent.tbs.license.chart;

import org.mozilla.universalchardet.prober.statemachine.Big5SMModel;

/**
 * The byte sequence rules of Big5.
 */
public class SequenceModelTwo extends SequenceModel {
    public SequenceModelTwo() {
        super(new Big5SMModel());
    }
}
