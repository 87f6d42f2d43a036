package com.tencent.tbs.license.chart;

import org.mozilla.universalchardet.prober.statemachine.SMModel;

/**
 * The byte classes, state table and character lengths of one multibyte charset, held as
 * juniversalchardet's model.
 */
public abstract class SequenceModel {
    /**
     * Package-private so that code in this package reads the model directly.
     */
    final SMModel model;

    protected SequenceModel(SMModel model) {
        this.model = model;
    }
}
