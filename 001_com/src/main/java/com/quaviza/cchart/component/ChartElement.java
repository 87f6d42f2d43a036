package com.quaviza.cchart.component;

/** A part of a chart that is prepared (measured and scaled) before it is drawn. */
public interface ChartElement {
    void prepare();

    /**
     * The counterpart of prepare, for an element that will no longer be drawn.
     */
    void destroy();
}
