package com.tencent.tbs.license.chart;

import org.mozilla.universalchardet.prober.statemachine.GB18030SMModel;

/**
 * The byte sequence rules of GB18030, which also hold GBK and GB2312 text.
 */
public class Gb18030SequenceModel extends SequenceModel {
    public Gb18030SequenceModel() {
        // Wraps the universalchardet GB18030 state model for the prober's coding state machine.
        super(new GB18030SMModel());
    }
}
