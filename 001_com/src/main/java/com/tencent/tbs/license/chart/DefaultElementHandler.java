package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

/**
 * Keeps any subtree: the tag, the attributes, the text and every child, each child stored under
 * its local name. Given a tag and a handler for it, every descendant with that tag goes to that
 * handler, and the last such descendant is what {@link #getElement()} hands back.
 */
public class DefaultElementHandler extends BaseElementHandler {
	private final String tag;
	private final BaseElementHandler forTag;
	private XmlElement found;

	public DefaultElementHandler(ParseContext context) {
		this(context, null, null);
	}

	public DefaultElementHandler(ParseContext context, String tag, BaseElementHandler forTag) {
		super(context);
		this.tag = tag;
		this.forTag = forTag;
	}

	/** The element made for a tag: the typed element classes the readers cast to, else a plain one. */
	protected XmlElement newElement(String uri, String localName) {
		// A p becomes a TextParagraph only in the DrawingML namespace. A p in any other namespace
		// stays a plain element.
		if (localName.equals("p") && "http://schemas.openxmlformats.org/drawingml/2006/main".equals(uri))
			return new TextParagraph();
		if (localName.equals("spPr") || localName.equals("tcPr"))
			return new ShapeProperties();
		// Any two- or three-letter name starting with ln, such as lnL, gives LineProperties, as do
		// lnTlToBr and lnBlToTr.
		if (localName.startsWith("ln") && (localName.length() == 2 || localName.length() == 3
				|| localName.equals("lnTlToBr") || localName.equals("lnBlToTr")))
			return new LineProperties();
		if (localName.equals("tblPr"))
			return new TableProperties();
		if (localName.equals("tblGrid"))
			return new TableGrid();
		return new XmlElement();
	}

	@Override
	public void createElement(String uri, String localName, String qName, Attributes attributes) {
		// Reset on each start, so a handler that is started again reports only matches from its
		// new subtree.
		found = null;
		element = newElement(uri, localName);
		element.tagName = localName;
		readAttributes(attributes);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Case is ignored here and when a match is recorded. A child that does not match gets a
		// fresh handler carrying the same tag and target, so the search reaches any depth.
		if (forTag != null && localName.equalsIgnoreCase(tag))
			child = forTag;
		else
			child = new DefaultElementHandler(context, tag, forTag);
		child.start(uri, localName, qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		XmlElement e = child.getElement();
		// A nested default handler may hand back a found descendant. Its own element is what gets
		// stored instead, so the tree keeps its shape.
		XmlElement own = child instanceof DefaultElementHandler ? ((DefaultElementHandler) child).element : e;
		if (own != null)
			element.addChild(localName, own);
		// A deeper match passes up through each level's getElement. A later match replaces an
		// earlier one.
		if (forTag != null && e != null && tag.equalsIgnoreCase(e.tagName))
			found = e;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		String s = new String(ch, start, length);
		// SAX may split text across calls, and text on both sides of a child lands in this one
		// string.
		element.text = element.text == null ? s : element.text + s;
	}

	@Override
	public XmlElement getElement() {
		return found != null ? found : element;
	}
}
