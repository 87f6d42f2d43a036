package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

/**
 * Base of every element handler. A handler is begun with {@link #start} on its own start tag,
 * where {@link #createElement} makes its element. Each direct child start tag goes to
 * {@link #startElement}, which may set {@link #child} and start it; the nested events then go to
 * that child until it ends, and {@link #endElement} is called once it has. A start tag seen while
 * no child is active reaches {@link #startElement} whatever its depth; the end of a tag that got
 * no child handler calls no hook.
 */
public abstract class BaseElementHandler {
	protected ParseContext context;
	/** The handler made by startElement for the current child, or null. */
	protected BaseElementHandler child;
	/** What this handler builds. */
	protected XmlElement element;
	private int depth;
	private BaseElementHandler active;

	public BaseElementHandler(ParseContext context) {
		this.context = context;
	}

	/** Begins this handler on its own start tag; a handler may be begun again for a later tag. */
	public void start(String uri, String localName, String qName, Attributes attributes) {
		// Clears what an earlier run left, so a reused handler never sends events to a stale
		// child.
		depth = 1;
		active = null;
		child = null;
		element = null;
		createElement(uri, localName, qName, attributes);
		// A handler that leaves tagName unset gets the start tag's local name.
		if (element != null && element.tagName == null)
			element.tagName = localName;
	}

	public final void feedStart(String uri, String localName, String qName, Attributes attributes) {
		// Depth counts every tag, including those passed to a child, so it tells this handler's
		// own end tag apart.
		depth++;
		if (active != null) {
			active.feedStart(uri, localName, qName, attributes);
			return;
		}
		// Cleared first, so a child made for an earlier sibling is not taken as active again.
		child = null;
		startElement(uri, localName, qName, attributes);
		if (child != null)
			active = child;
	}

	/** @return true when this was the handler's own end tag */
	public final boolean feedEnd(String uri, String localName, String qName) {
		depth--;
		if (active != null) {
			if (active.feedEnd(uri, localName, qName)) {
				// The child is finished, so active is cleared; child still holds it while
				// endElement runs.
				active = null;
				endElement(uri, localName, qName);
			}
			// The end tag of a nested tag is never this handler's own.
			return false;
		}
		return depth == 0;
	}

	public final void feedCharacters(char[] ch, int start, int length) {
		if (active != null)
			active.feedCharacters(ch, start, length);
		else
			characters(ch, start, length);
	}

	public XmlElement getElement() {
		return element;
	}

	public void createElement(String uri, String localName, String qName, Attributes attributes) {
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) {
	}

	public void endElement(String uri, String localName, String qName) {
	}

	public void characters(char[] ch, int start, int length) {
	}

	/** Copies every attribute into the element, keyed by local name (qName when it has none). */
	public static void readAttributes(XmlElement e, Attributes attributes) {
		if (e == null || attributes == null)
			return;
		for (int i = 0; i < attributes.getLength(); i++) {
			String name = attributes.getLocalName(i);
			if (name == null || name.length() == 0)
				name = attributes.getQName(i);
			e.setAttribute(name, attributes.getValue(i));
		}
	}

	protected void readAttributes(Attributes attributes) {
		readAttributes(element, attributes);
	}
}
