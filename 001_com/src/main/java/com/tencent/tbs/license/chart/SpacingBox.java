package com.tencent.tbs.license.chart;

/** Empty space of a width, height and depth given in a unit (see FormulaParams.getUnitSize). */
public class SpacingBox extends FormulaBase {
	private final int unit;
	private final float width;
	private final float height;
	private final float depth;

	public SpacingBox(FormulaParams params, int unit, float width, float height, float depth) {
		super(params);
		this.unit = unit;
		this.width = width;
		this.height = height;
		this.depth = depth;
	}

	@Override
	public MathBox layout(RenderContext rc) {
		// Each length is multiplied by the unit's size; width 2 in a unit of 5 px gives 10 px.
		float size = params.getUnitSize(unit);
		return new MathBox(width * size, height * size, depth * size);
	}
}
