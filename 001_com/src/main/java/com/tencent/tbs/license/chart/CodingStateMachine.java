package com.tencent.tbs.license.chart;

/**
 * Steps through a SequenceModel one byte at a time; juniversalchardet's machine does the work.
 * nextState returns 0 when a character has just completed, 1 on a byte that breaks the model's
 * rules and 2 when the sequence can only be the model's charset.
 */
public class CodingStateMachine extends org.mozilla.universalchardet.prober.statemachine.CodingStateMachine {
    /**
     * Hands the wrapped juniversalchardet model to the library machine, which does all stepping.
     */
    public CodingStateMachine(SequenceModel model) {
        super(model.model);
    }
}
