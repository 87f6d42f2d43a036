package com.tencent.tbs.license.chart;

/** One symbol glyph with fixed metrics, in em. */
public class SymbolFormula extends FormulaBase {
	public final char symbol;
	private final float width;
	private final float height;
	private final float depth;

	public SymbolFormula(FormulaParams params, char symbol, float width, float height, float depth) {
		super(params);
		this.symbol = symbol;
		this.width = width;
		this.height = height;
		this.depth = depth;
	}

	@Override
	public MathBox layout(RenderContext rc) {
		float em = params.getUnitSize(FormulaParams.UNIT_EM);
		return new MathBox(width * em, height * em, depth * em);
	}
}
