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
        // Only the twenty names below get a new handler. Any other tag leaves handler as it was
        // set before.
        if(localName.equalsIgnoreCase("acc")) {
            handler = new AccentHandler(context);
            handler.enterElement(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("bar")) {
            handler = new BarHandler(context);
            handler.enterElement(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("box")) {
            handler = new BoxHandler(context);
            handler.enterElement(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("borderBox")) {
            handler = new BorderBoxHandler(context);
            handler.enterElement(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("d")) {
            handler = new DelimiterHandler(context);
            handler.enterElement(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("eqArr")) {
            handler = new EqArrayHandler(context);
            handler.enterElement(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("f")) {
            handler = new FractionHandler(context);
            handler.enterElement(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("func")) {
            handler = new FunctionHandler(context);
            handler.enterElement(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("groupChr")) {
            handler = new GroupCharHandler(context);
            handler.enterElement(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("limLow")) {
            handler = new LowerLimitHandler(context);
            handler.enterElement(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("limUpp")) {
            handler = new UpperLimitHandler(context);
            handler.enterElement(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("m")) {
            handler = new MatrixHandler(context);
            handler.enterElement(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("nary")) {
            handler = new NaryHandler(context);
            handler.enterElement(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("phant")) {
            handler = new PhantomHandler(context);
            handler.enterElement(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("rad")) {
            handler = new RadicalHandler(context);
            handler.enterElement(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("sPre")) {
            handler = new PreScriptHandler(context);
            handler.enterElement(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("sSub")) {
            handler = new SubScriptHandler(context);
            handler.enterElement(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("sSubSup")) {
            handler = new SubSupHandler(context);
            handler.enterElement(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("sSup")) {
            handler = new SupScriptHandler(context);
            handler.enterElement(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("r")) {
            handler = new RunHandler(context);
            handler.enterElement(uri, localName, qName, attributes);
        }
    }

    @Override
    public void startBody(String uri, String localName, String qName, Attributes attributes) {
        // A fresh list is made per body, so elements from a previous body are not carried over.
        // This must run before endElement adds to store.
        store = new ElementList();
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Reads the result from whichever handler startElement last set.
        XmlElement element = handler.getElement();
        // A null result, or a tag name outside this list, adds nothing to the list.
        if(element != null) {
            // The type comes from the element's own tagName, not from the localName argument.
            // Codes run from 2 to 21 in the same order as the tags in startElement, and 0 and 1
            // are never assigned here. A tag added to startElement but not here is parsed and then
            // dropped, so both lists must change together.
            if(element.tagName.equalsIgnoreCase("acc")) {
                element.type = 2;
                store.addElement(element);
            } else if(element.tagName.equalsIgnoreCase("bar")) {
                element.type = 3;
                store.addElement(element);
            } else if(element.tagName.equalsIgnoreCase("box")) {
                element.type = 4;
                store.addElement(element);
            } else if(element.tagName.equalsIgnoreCase("borderBox")) {
                element.type = 5;
                store.addElement(element);
            } else if(element.tagName.equalsIgnoreCase("d")) {
                element.type = 6;
                store.addElement(element);
            } else if(element.tagName.equalsIgnoreCase("eqArr")) {
                element.type = 7;
                store.addElement(element);
            } else if(element.tagName.equalsIgnoreCase("f")) {
                element.type = 8;
                store.addElement(element);
            } else if(element.tagName.equalsIgnoreCase("func")) {
                element.type = 9;
                store.addElement(element);
            } else if(element.tagName.equalsIgnoreCase("groupChr")) {
                element.type = 10;
                store.addElement(element);
            } else if(element.tagName.equalsIgnoreCase("limLow")) {
                element.type = 11;
                store.addElement(element);
            } else if(element.tagName.equalsIgnoreCase("limUpp")) {
                element.type = 12;
                store.addElement(element);
            } else if(element.tagName.equalsIgnoreCase("m")) {
                element.type = 13;
                store.addElement(element);
            } else if(element.tagName.equalsIgnoreCase("nary")) {
                element.type = 14;
                store.addElement(element);
            } else if(element.tagName.equalsIgnoreCase("phant")) {
                element.type = 15;
                store.addElement(element);
            } else if(element.tagName.equalsIgnoreCase("rad")) {
                element.type = 16;
                store.addElement(element);
            } else if(element.tagName.equalsIgnoreCase("sPre")) {
                element.type = 17;
                store.addElement(element);
            } else if(element.tagName.equalsIgnoreCase("sSub")) {
                element.type = 18;
                store.addElement(element);
            } else if(element.tagName.equalsIgnoreCase("sSubSup")) {
                element.type = 19;
                store.addElement(element);
            } else if(element.tagName.equalsIgnoreCase("sSup")) {
                element.type = 20;
                store.addElement(element);
            } else if(element.tagName.equalsIgnoreCase("r")) {
                element.type = 21;
                store.addElement(element);
            }
        }
    }
}
