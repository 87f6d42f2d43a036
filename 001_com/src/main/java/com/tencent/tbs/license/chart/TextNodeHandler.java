package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

/**
 * Collects the character data of one element into a TextElement. Child elements are ignored.
 */
public class TextNodeHandler extends ElementHandler {

	public TextNodeHandler(ParseContext context) {
		super(context);
	}

	@Override
	public void startChildElement(String uri, String localName, String qName,
                  Attributes attributes) {

	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		this.result = new TextElement();
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		String text = new String(ch, start, length);
		// A SAX parser may deliver one text node in several characters() calls, so the pieces are
		// joined rather than replaced.
		if(this.result.text == null){
			this.result.text = text;
		}else{
			this.result.text += text;
		}
	}

	@Override
	public void endChildElement(String uri, String localName, String qName) {

	}

}
