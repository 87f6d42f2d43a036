package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

public class RunTextHandler extends BaseElementHandler {

    public RunTextHandler(ParseContext context) {
        super(context);
    }

    /**
     * One run of text can arrive in several characters calls, so each chunk is appended; text
     * stays null until the first chunk.
     */
    @Override
    public void characters(char[] ch, int start, int length) {
        String text = new String(ch, start, length);

        if (this.element.text == null) this.element.text = text;
        else {
            this.element.text += text;
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) {

    }

    @Override
    public void endElement(String uri, String localName, String qName) {
    }

    @Override
    public void createElement(String uri, String localName, String qName,
            Attributes attributes) {
        this.element = new TextElement();
    }

}
