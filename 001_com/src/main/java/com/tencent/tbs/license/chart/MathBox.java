package com.tencent.tbs.license.chart;

/** A laid-out box: its width, its height above the baseline and its depth below it. */
public class MathBox {
	private float width;
	private float height;
	private float depth;

	/**
	 * Height and depth are both measured from the baseline, so the total extent is height + depth.
	 */
	public MathBox(float width, float height, float depth) {
		this.width = width;
		this.height = height;
		this.depth = depth;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getDepth() {
		return depth;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public void setDepth(float depth) {
		this.depth = depth;
	}
}
