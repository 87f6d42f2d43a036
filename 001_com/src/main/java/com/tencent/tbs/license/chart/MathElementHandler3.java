package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

/**
 * Hands each child element of a math container to a handler for its tag. When the child ends, it
 * stamps the finished element with a numeric type and appends it to the list. Tag names are
 * matched case-insensitively and as whole strings, so "sSub" never catches "sSubSup" and the order
 * of the branches does not matter.
 */
public class MathElementHandler3 extends BaseElementHandler {

    public MathElementHandler3(ParseContext ctx) {
        super(ctx);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Only the twenty names below get a handler; any other tag calls no endElement.
        if(localName.equalsIgnoreCase("acc")) {
            this.child = new AccentHandler(context);
            this.child.start(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("bar")) {
            this.child = new BarHandler(context);
            this.child.start(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("box")) {
            this.child = new BoxHandler(context);
            this.child.start(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("borderBox")) {
            this.child = new BorderBoxHandler(context);
            this.child.start(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("d")) {
            this.child = new DelimiterHandler(context);
            this.child.start(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("eqArr")) {
            this.child = new EqArrayHandler(context);
            this.child.start(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("f")) {
            this.child = new FractionHandler(context);
            this.child.start(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("func")) {
            this.child = new FunctionHandler(context);
            this.child.start(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("groupChr")) {
            this.child = new GroupCharHandler(context);
            this.child.start(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("limLow")) {
            this.child = new LowerLimitHandler(context);
            this.child.start(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("limUpp")) {
            this.child = new UpperLimitHandler(context);
            this.child.start(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("m")) {
            this.child = new MatrixHandler(context);
            this.child.start(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("nary")) {
            this.child = new NaryHandler(context);
            this.child.start(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("phant")) {
            this.child = new PhantomHandler(context);
            this.child.start(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("rad")) {
            this.child = new RadicalHandler(context);
            this.child.start(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("sPre")) {
            this.child = new PreScriptHandler(context);
            this.child.start(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("sSub")) {
            this.child = new SubScriptHandler(context);
            this.child.start(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("sSubSup")) {
            this.child = new SubSupHandler(context);
            this.child.start(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("sSup")) {
            this.child = new SupScriptHandler(context);
            this.child.start(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("r")) {
            this.child = new RunHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }
    }

    @Override
    public void createElement(String uri, String localName, String qName, Attributes attributes) {
        // A fresh list is made per body, so elements from a previous body are not carried over.
        // This must run before endElement adds to this.element.
        this.element = new MathElement();
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Reads the result from the handler startElement set for this child.
        XmlElement element = this.child.getElement();
        // A null result, or a tag name outside this list, adds nothing to the list.
        if(element != null) {
            // The type comes from the element's own tagName, not from the localName argument.
            // Codes run from 2 to 21 in the same order as the tags in startElement, and 0 and 1
            // are never assigned here. A tag added to startElement but not here is parsed and then
            // dropped, so both lists must change together.
            if(element.tagName.equalsIgnoreCase("acc")) {
                element.type = 2;
                this.element.addChild(element);
            } else if(element.tagName.equalsIgnoreCase("bar")) {
                element.type = 3;
                this.element.addChild(element);
            } else if(element.tagName.equalsIgnoreCase("box")) {
                element.type = 4;
                this.element.addChild(element);
            } else if(element.tagName.equalsIgnoreCase("borderBox")) {
                element.type = 5;
                this.element.addChild(element);
            } else if(element.tagName.equalsIgnoreCase("d")) {
                element.type = 6;
                this.element.addChild(element);
            } else if(element.tagName.equalsIgnoreCase("eqArr")) {
                element.type = 7;
                this.element.addChild(element);
            } else if(element.tagName.equalsIgnoreCase("f")) {
                element.type = 8;
                this.element.addChild(element);
            } else if(element.tagName.equalsIgnoreCase("func")) {
                element.type = 9;
                this.element.addChild(element);
            } else if(element.tagName.equalsIgnoreCase("groupChr")) {
                element.type = 10;
                this.element.addChild(element);
            } else if(element.tagName.equalsIgnoreCase("limLow")) {
                element.type = 11;
                this.element.addChild(element);
            } else if(element.tagName.equalsIgnoreCase("limUpp")) {
                element.type = 12;
                this.element.addChild(element);
            } else if(element.tagName.equalsIgnoreCase("m")) {
                element.type = 13;
                this.element.addChild(element);
            } else if(element.tagName.equalsIgnoreCase("nary")) {
                element.type = 14;
                this.element.addChild(element);
            } else if(element.tagName.equalsIgnoreCase("phant")) {
                element.type = 15;
                this.element.addChild(element);
            } else if(element.tagName.equalsIgnoreCase("rad")) {
                element.type = 16;
                this.element.addChild(element);
            } else if(element.tagName.equalsIgnoreCase("sPre")) {
                element.type = 17;
                this.element.addChild(element);
            } else if(element.tagName.equalsIgnoreCase("sSub")) {
                element.type = 18;
                this.element.addChild(element);
            } else if(element.tagName.equalsIgnoreCase("sSubSup")) {
                element.type = 19;
                this.element.addChild(element);
            } else if(element.tagName.equalsIgnoreCase("sSup")) {
                element.type = 20;
                this.element.addChild(element);
            } else if(element.tagName.equalsIgnoreCase("r")) {
                element.type = 21;
                this.element.addChild(element);
            }
        }
    }
}
