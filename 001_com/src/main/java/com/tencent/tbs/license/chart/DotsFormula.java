/*
 * Lays out three dots for a dots formula. Each DotGlyph wraps the laid-out ldotp symbol, takes the
 * width of the laid-out ldots formula and has a mode of 1, 2 or 0. The same 4 mu SpacingBox sits
 * between each pair of dots.
 */
package com.tencent.tbs.license.chart;

public class DotsFormula extends FormulaBase {
    public DotsFormula(FormulaParams params) {
        super(params);
    }

    @Override
    public MathBox layout(RenderContext rc) {
        float width = rc.getParams().getFormulas().lookup("ldots").root.layout(rc).getWidth();

        MathBox symbol = rc.getSymbols().getSymbol("ldotp").layout(rc);
        DotGlyph leftDot = new DotGlyph(symbol, width, 1);
        DotGlyph middleDot = new DotGlyph(symbol, width, 2);
        DotGlyph rightDot = new DotGlyph(symbol, width, 0);
        MathBox gap = new SpacingBox(rc.getParams(), FormulaParams.UNIT_MU, 0.0F, 4.0F, 0.0F).layout(rc);

        CompositeBox box = new CompositeBox();
        box.add(leftDot);
        box.add(gap);
        box.add(middleDot);
        box.add(gap);
        box.add(rightDot);
        // the depth is folded into the height
        box.setHeight(box.getHeight() + box.getDepth());
        // Zeroing the depth after the fold keeps the total extent: height 0.7 with depth 0.2
        // becomes height 0.9 with depth 0.
        box.setDepth(0.0F);
        return box;
    }
}
