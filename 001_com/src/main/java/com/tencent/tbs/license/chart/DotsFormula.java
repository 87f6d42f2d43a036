package com.tencent.tbs.license.chart;

public class DotsFormula extends FormulaBase {
    public DotsFormula(FormulaParams p) {
        super(p);
    }

    @Override
    public MathBox layout(RenderContext rc) {
        // Width of the laid-out ldots formula, passed to each of the three dot glyphs.
        float w = rc.getParams().getFormulas().lookup("ldots").root.layout(rc).getWidth();

        MathBox symbol = rc.getSymbols().getSymbol("ldotp").layout(rc);
        DotGlyph s1 = new DotGlyph(symbol, w, 1);
        DotGlyph s2 = new DotGlyph(symbol, w, 2);
        DotGlyph s3 = new DotGlyph(symbol, w, 0);
        MathBox gap = new SpacingBox(rc.getParams(), 5, 0.0F, 4.0F, 0.0F).layout(rc);

        CompositeBox box = new CompositeBox();
        // Order is dot, gap, dot, gap, dot. The single gap box instance is reused for both gaps.
        box.add(s1);
        box.add(gap);
        box.add(s2);
        box.add(gap);
        box.add(s3);
        // the depth is folded into the height
        box.setHeight(box.getHeight() + box.getDepth());
        box.setDepth(0.0F);
        return box;
    }
}
