package com.tencent.tbs.license.chart;

/** Builds a math run (m:r): its properties by name, and the text of its m:t children as its text. */
public class RunHandler extends MathObjectHandler {

	public RunHandler(ParseContext context) {
		super(context);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		super.endElement(uri, localName, qName);
		// Reads the text of whatever child just ended; only t children are appended.
		String text = child.getElement().text;
		if (localName.equals("t") && text != null)
			element.text = element.text == null ? text : element.text + text;
	}
}
