package com.tencent.tbs.license.chart;

/** Builds a matrix (m:m). */
public class MatrixHandler extends MathObjectHandler {

	/**
	 * Reads its children exactly as MathObjectHandler does.
	 */
	public MatrixHandler(ParseContext context) {
		super(context);
	}
}
