package com.tencent.tbs.license.chart;

import java.util.ArrayList;
import java.util.List;

/**
 * A box of child boxes, stacked top to bottom (the baseline is the last child's) or set in a row on
 * one baseline. The same child may be added more than once.
 */
public class CompositeBox extends MathBox {
	private final boolean row;
	private final List<MathBox> children = new ArrayList<MathBox>();

	/** A stack. */
	public CompositeBox() {
		this(false);
	}

	public CompositeBox(boolean row) {
		super(0, 0, 0);
		this.row = row;
	}

	public void add(MathBox box) {
		if (row) {
			// In a row the widths add up, while the height and the depth each take the larger
			// value.
			setWidth(getWidth() + box.getWidth());
			setHeight(Math.max(getHeight(), box.getHeight()));
			setDepth(Math.max(getDepth(), box.getDepth()));
		} else {
			setWidth(Math.max(getWidth(), box.getWidth()));
			// In a stack the previous depth joins the height, and the new child's depth becomes
			// the box's depth. Heights 2 and 3 with depths of 1 give height 6 and depth 1.
			setHeight(children.isEmpty() ? box.getHeight() : getHeight() + getDepth() + box.getHeight());
			setDepth(box.getDepth());
		}
		// The child is added only after the sizes are set, because the stack branch tests isEmpty
		// to spot the first child.
		children.add(box);
	}

	public List<MathBox> getChildren() {
		return children;
	}
}
