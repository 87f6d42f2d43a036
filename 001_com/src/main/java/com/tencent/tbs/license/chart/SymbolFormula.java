package com.tencent.tbs.license.chart;

/** One symbol glyph with fixed metrics, in em. */
public class SymbolFormula extends SpacingBox {
	public final char symbol;

	public SymbolFormula(FormulaParams params, char symbol, float width, float height, float depth) {
		// The metrics are in em, so they scale with the font size.
		super(params, FormulaParams.UNIT_EM, width, height, depth);
		this.symbol = symbol;
	}
}
