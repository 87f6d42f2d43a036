package com.tencent.tbs.license.chart;

/** Builds a phantom (m:phant). */
public class PhantomHandler extends MathObjectHandler {

	/**
	 * Reads its children exactly as MathObjectHandler does.
	 */
	public PhantomHandler(ParseContext context) {
		super(context);
	}
}
