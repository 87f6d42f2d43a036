/*
 * TextNodeHandler creates a TextElement and collects the character data of one element into its
 * text field. Because SAX may deliver text in several characters calls, each piece is appended;
 * nested start and end tags add nothing.
 */
package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

public class TextNodeHandler extends ElementHandler {

	public TextNodeHandler(ParseContext context) {
		super(context);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
                  Attributes attributes) {

	}

	@Override
	public void createElement(String uri, String localName, String qName, Attributes attributes) {
		this.element = new TextElement();
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		String text = new String(ch, start, length);
		// text starts as null, so the first piece is assigned and later pieces are concatenated.
		if(this.element.text == null){
			this.element.text = text;
		}else{
			this.element.text += text;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {

	}

}
