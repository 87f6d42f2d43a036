package com.tencent.tbs.license.chart;

/** Builds a pre-sub-superscript (m:sPre). */
public class PreScriptHandler extends MathObjectHandler {

	/**
	 * Reads its children exactly as MathObjectHandler does.
	 */
	public PreScriptHandler(ParseContext context) {
		super(context);
	}
}
