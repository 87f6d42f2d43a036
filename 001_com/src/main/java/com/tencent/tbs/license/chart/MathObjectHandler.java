package com.tencent.tbs.license.chart;

import java.util.Arrays;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Builds a math object element named after its OMML tag. Its arguments (e, num, den, sub, sup, deg,
 * lim, fName) are math lists parsed by MathBodyHandler, a matrix row (mr) is read like an object,
 * and its properties (*Pr) are kept whole; each child is stored under its tag, in document order.
 */
public class MathObjectHandler extends BaseElementHandler {
	private static final List<String> ARGUMENTS = Arrays.asList("e", "num", "den", "sub", "sup", "deg", "lim", "fName");
	/** Property elements whose only content is ctrlPr. */
	private static final List<String> CTRL_PR_ONLY = Arrays.asList("sSubPr", "sSupPr", "sPrePr", "funcPr", "limLowPr", "limUppPr");

	public MathObjectHandler(ParseContext context) {
		super(context);
	}

	@Override
	public void createElement(String uri, String localName, String qName, Attributes attributes) {
		// A plain XmlElement named after the tag, not a typed subclass.
		element = new XmlElement();
		readAttributes(attributes);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Arguments become math lists, mr recurses into this handler, and anything else is kept
		// whole.
		if (ARGUMENTS.contains(localName))
			child = new MathBodyHandler(context);
		else if (localName.equals("mr"))
			child = new MathObjectHandler(context);
		else if (CTRL_PR_ONLY.contains(localName))
			child = new MathCtrlPrHandler(context);
		else
			child = new DefaultElementHandler(context);
		child.start(uri, localName, qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// A child that yields no element adds nothing; the others are stored under their tag in
		// order.
		XmlElement result = child.getElement();
		if (result != null)
			element.addChild(localName, result);
	}
}
