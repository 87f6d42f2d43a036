package com.tencent.tbs.license.chart;

/** A DrawingML line (ln) in drawing terms: how it is filled and its width in points. */
public class LineStyle {
	public LineFill fill;
	public float width;
}
