package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

/**
 * Keeps a slide part's subtree (cSld, txStyles) with the element types the slide readers cast to:
 * cSld, spTree, bg, the text styles and their levels. An sp goes to ShapeBodyHandler, a stretch to
 * StretchHandler.
 */
public class CommonSlideDataHandler extends DefaultElementHandler {

	public CommonSlideDataHandler(ParseContext context) {
		super(context);
	}

	@Override
	protected XmlElement newElement(String uri, String localName) {
		switch (localName) {
		case "cSld":
			return new CommonSlideData();
		case "spTree":
			return new ShapeTree();
		case "bg":
			return new Background();
		case "txStyles":
			return new TextStyles();
		case "titleStyle":
		case "bodyStyle":
		case "otherStyle":
			return new TextStyle();
		default:
			// One digit only, so lvl1pPr to lvl9pPr become TextLevelStyle. Any other name falls to
			// the base, which still types p, spPr, ln and the table elements.
			return localName.matches("lvl\\dpPr") ? new TextLevelStyle() : super.newElement(uri, localName);
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Every child that is neither sp nor stretch gets a fresh handler of this class, so the
		// slide typing holds at any depth.
		if (localName.equals("sp"))
			child = new ShapeBodyHandler(context);
		else if (localName.equals("stretch"))
			child = new StretchHandler(context);
		else
			child = new CommonSlideDataHandler(context);
		child.start(uri, localName, qName, attributes);
	}
}
