package com.tencent.tbs.license.chart;

/** The size a formula is set in, and the predefined formulas. */
public class FormulaParams {
	public static final int UNIT_EM = 0;
	/** A math unit, 1/18 em. */
	public static final int UNIT_MU = 5;
	private final float size;
	private final FormulaTable formulas = new FormulaTable();

	/** @param size the em size in pixels */
	public FormulaParams(float size) {
		this.size = size;
		// Defined in the constructor, so every table made from these params has ldots.
		formulas.define("ldots", new SymbolFormula(this, '\u2026', 1.172f, 0.106f, 0));
	}

	public FormulaTable getFormulas() {
		return formulas;
	}

	/** The size of one unit in pixels: a math unit for UNIT_MU, else an em. */
	public float getUnitSize(int unit) {
		// Only UNIT_MU is scaled, and any other unit gives a full em. At size 36, a math unit is 2
		// pixels.
		return unit == UNIT_MU ? size / 18 : size;
	}
}
