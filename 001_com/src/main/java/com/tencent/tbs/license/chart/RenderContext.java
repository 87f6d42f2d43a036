package com.tencent.tbs.license.chart;

/** What a layout runs with: the parameters and the symbols. */
public class RenderContext {
	private final FormulaParams params;
	private final FormulaTable symbols = new FormulaTable();

	public RenderContext(FormulaParams params) {
		this.params = params;
		// ldotp is defined for every context, so a layout can always find it.
		symbols.define("ldotp", new SymbolFormula(params, '.', 0.278f, 0.106f, 0));
	}

	public FormulaParams getParams() {
		return params;
	}

	public FormulaTable getSymbols() {
		return symbols;
	}
}
