package com.tencent.tbs.license.chart;

/** A formula node that lays itself out into a MathBox. */
public abstract class FormulaBase {
	protected final FormulaParams params;

	public FormulaBase(FormulaParams params) {
		this.params = params;
	}

	/**
	 * Gives a box of width, height above the baseline and depth below it.
	 */
	public abstract MathBox layout(RenderContext rc);
}
