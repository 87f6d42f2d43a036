package com.tencent.tbs.license.chart;

import org.xml.sax.helpers.DefaultHandler;

/** SAX handler for a whole package part: the root element is made when the document starts. */
public abstract class PartHandler extends DefaultHandler {
	protected ParseContext context;
	protected XmlElement root;

	public PartHandler(ParseContext context) {
		this.context = context;
	}

	public abstract void createRoot();

	public abstract void finish();

	public XmlElement getRoot() {
		return root;
	}

	@Override
	public void startDocument() {
		// root stays null until the parse starts, and finish runs once the document ends.
		createRoot();
	}

	@Override
	public void endDocument() {
		finish();
	}
}
