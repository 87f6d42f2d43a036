package com.tencent.tbs.license.chart;

import org.mozilla.universalchardet.prober.statemachine.Big5SMModel;

/**
 * The byte sequence rules of Big5.
 */
public class Big5SequenceModel extends SequenceModel {
    /**
     * Wraps juniversalchardet's Big5SMModel for CodingStateMachine to step through.
     */
    public Big5SequenceModel() {
        super(new Big5SMModel());
    }
}
