package com.tencent.tbs.license.chart;

/** Builds the txStyles element of a slide master (a TextStyles with its TextStyle levels). */
public class TextStylesHandler extends CommonSlideDataHandler {

	/**
	 * Adds nothing to CommonSlideDataHandler, which builds the element tree.
	 */
	public TextStylesHandler(ParseContext context) {
		super(context);
	}
}
