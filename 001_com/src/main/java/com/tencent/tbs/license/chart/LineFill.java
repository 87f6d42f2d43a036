package com.tencent.tbs.license.chart;

/** The fill of a line: none, or an ARGB colour. */
public class LineFill {
	/**
	 * When set, color is ignored and LineStyle draws nothing.
	 */
	public boolean noFill;
	public int color;
}
