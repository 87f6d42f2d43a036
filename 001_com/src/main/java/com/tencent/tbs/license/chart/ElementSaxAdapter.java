package com.tencent.tbs.license.chart;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Feeds SAX events to a root element handler. The root is begun on the first element with the
 * root tag's local name (the first element when no tag is given); the events inside it are fed
 * to it. Attributes are also found by local name, so "w:id" is read as "id".
 */
public class ElementSaxAdapter extends DefaultHandler {
	private final BaseElementHandler root;
	private final String rootTag;
	private boolean inRoot;
	private boolean done;

	public ElementSaxAdapter(BaseElementHandler root, String rootTag) {
		this.root = root;
		this.rootTag = rootTag;
	}

	/** Parses the stream namespace-aware and returns the root handler's element. */
	public static XmlElement parse(InputStream in, BaseElementHandler root, String rootTag) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Without namespace awareness, SAX need not fill uri and localName, and the handlers match
		// on both.
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new InputSource(in), new ElementSaxAdapter(root, rootTag));
		// If no element matched rootTag, the root was never started, and its element is returned
		// all the same.
		return root.getElement();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// The wrapping happens before either branch, so both the root and every descendant see the
		// local-name lookup.
		Attributes atts = new LocalNameAttributes(attributes);
		if (inRoot) {
			root.feedStart(uri, localName, qName, atts);
		} else if (!done && (rootTag == null || rootTag.equals(localName))) {
			inRoot = true;
			root.start(uri, localName, qName, atts);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// After feedEnd reports true, no further events reach the root.
		if (inRoot && root.feedEnd(uri, localName, qName)) {
			inRoot = false;
			done = true;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// Text outside the root element is dropped.
		if (inRoot)
			root.feedCharacters(ch, start, length);
	}

	/** Attributes whose getValue(name) falls back to the first attribute with that local name. */
	private static class LocalNameAttributes extends AttributesImpl {
		LocalNameAttributes(Attributes attributes) {
			super(attributes);
		}

		@Override
		public String getValue(String name) {
			String value = super.getValue(name);
			// A match on the qualified name wins. Only when it fails is the first attribute with
			// that local name used.
			for (int i = 0; value == null && i < getLength(); i++) {
				if (name.equals(getLocalName(i)))
					value = getValue(i);
			}
			return value;
		}
	}
}
