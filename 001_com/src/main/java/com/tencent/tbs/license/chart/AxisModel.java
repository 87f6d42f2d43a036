/*
 * A plain holder of axis drawing properties. Each property has a getter and setter pair that
 * stores or returns the value without checks. Until set, a field keeps Java's default: false, 0 or
 * null.
 */
package com.tencent.tbs.license.chart;

/** A chart axis in drawing terms, built from a parsed axis by ChartAxis.toAxis. */
public class AxisModel {
	private boolean deleted;
	/**
	 * Stored as the raw string given; nothing here parses or checks it.
	 */
	private String numberFormat;
	private String title;
	private String axisId;
	/**
	 * No range is enforced, so zero and negative values are stored as given.
	 */
	private int tickLabelSkip;
	/**
	 * The tick mark and label position fields hold the strings given, unchecked against any fixed
	 * set of values.
	 */
	private String majorTickMark;
	private String minorTickMark;
	private String tickLabelPosition;
	/**
	 * The fill and line style objects are stored by reference, so later changes to those objects
	 * show through.
	 */
	private FillStyle fill;
	private LineStyle line;
	/**
	 * Stored as an int without conversion.
	 */
	private int textColor;
	private float fontSize;
	/**
	 * A null gridline style is stored like any other value.
	 */
	private LineStyle majorGridlines;
	private LineStyle minorGridlines;

	public boolean isDeleted() { return deleted; }
	public void setDeleted(boolean deleted) { this.deleted = deleted; }
	public String getNumberFormat() { return numberFormat; }
	public void setNumberFormat(String numberFormat) { this.numberFormat = numberFormat; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getAxisId() { return axisId; }
	public void setAxisId(String axisId) { this.axisId = axisId; }
	public int getTickLabelSkip() { return tickLabelSkip; }
	public void setTickLabelSkip(int tickLabelSkip) { this.tickLabelSkip = tickLabelSkip; }
	public String getMajorTickMark() { return majorTickMark; }
	public void setMajorTickMark(String majorTickMark) { this.majorTickMark = majorTickMark; }
	public String getMinorTickMark() { return minorTickMark; }
	public void setMinorTickMark(String minorTickMark) { this.minorTickMark = minorTickMark; }
	public String getTickLabelPosition() { return tickLabelPosition; }
	public void setTickLabelPosition(String tickLabelPosition) { this.tickLabelPosition = tickLabelPosition; }
	public FillStyle getFill() { return fill; }
	public void setFill(FillStyle fill) { this.fill = fill; }
	public LineStyle getLine() { return line; }
	public void setLine(LineStyle line) { this.line = line; }
	public int getTextColor() { return textColor; }
	public void setTextColor(int textColor) { this.textColor = textColor; }
	public float getFontSize() { return fontSize; }
	public void setFontSize(float fontSize) { this.fontSize = fontSize; }
	public LineStyle getMajorGridlines() { return majorGridlines; }
	public void setMajorGridlines(LineStyle majorGridlines) { this.majorGridlines = majorGridlines; }
	public LineStyle getMinorGridlines() { return minorGridlines; }
	public void setMinorGridlines(LineStyle minorGridlines) { this.minorGridlines = minorGridlines; }
}
