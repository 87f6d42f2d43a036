/*
 * Collects the character data of one element into a TextElement. createElement makes the element
 * and characters appends to its text, while the start and end callbacks for nested elements do
 * nothing.
 */
package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

public class ParagraphTextHandler extends BaseElementHandler {

    public ParagraphTextHandler(ParseContext context) {
        super(context);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        String text = new String(ch, start, length);

        // A parser may split one text node across several characters calls, so chunks are joined;
        // text stays null if none arrive.
        if (this.element.text == null) this.element.text = text;
        else {
            this.element.text += text;
        }
    }

    @Override
    public void createElement(String uri, String localName, String qName,
            Attributes attributes) {
        this.element = new TextElement();
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) {

    }

}
