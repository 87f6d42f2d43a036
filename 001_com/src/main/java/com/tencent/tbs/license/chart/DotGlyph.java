package com.tencent.tbs.license.chart;

/** A glyph box set in a given width: align 1 puts it at the left, 2 in the middle, 0 at the right. */
public class DotGlyph extends MathBox {
	/** How far the glyph sits from the left edge. */
	public final float offset;

	public DotGlyph(MathBox glyph, float width, int align) {
		super(width, glyph.getHeight(), glyph.getDepth());
		float space = width - glyph.getWidth();
		// With width 10 and a glyph 6 wide, align 1, 2 and 0 give offsets 0, 2 and 4. Any other
		// align also sits at the right, and a glyph wider than the width gives a negative space.
		offset = align == 1 ? 0 : align == 2 ? space / 2 : space;
	}
}
