package com.tencent.tbs.license.chart;

/** A DrawingML fill in drawing terms: its ARGB colour. */
public class FillStyle {
	public int color;
}
