package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

/**
 * Builds a ParagraphElement for w:p: its pPr (with any sectPr), runs with their rPr and text,
 * breaks, tabs, drawings, math and other content are kept in order; w:ins and w:del become
 * tracked-change markers. In section mode only the pPr is kept.
 */
public class ParagraphHandler extends DefaultElementHandler {
	private final boolean sectionMode;

	public ParagraphHandler(ParseContext context, boolean sectionMode) {
		super(context);
		this.sectionMode = sectionMode;
	}

	@Override
	protected XmlElement newElement(String uri, String localName) {
		XmlElement paragraph = new ParagraphElement();
		paragraph.type = ElementType.PARAGRAPH;
		return paragraph;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// In section mode everything but pPr is skipped, and pPr is where sectPr sits.
		if (sectionMode && !localName.equals("pPr"))
			return;
		// Insertions and deletions get their own handlers rather than the default child handling.
		if (localName.equals("ins")) {
			child = new InsertHandler(context);
			child.start(uri, localName, qName, attributes);
		} else if (localName.equals("del")) {
			child = new TrackedChangeHandler(context);
			child.start(uri, localName, qName, attributes);
		} else if (localName.equals("oMath") || localName.equals("oMathPara")) {
			child = new MathBodyHandler(context);
			child.start(uri, localName, qName, attributes);
		} else {
			super.startElement(uri, localName, qName, attributes);
		}
	}
}
