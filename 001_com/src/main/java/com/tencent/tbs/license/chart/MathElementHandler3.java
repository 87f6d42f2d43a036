/*
 * Collects the math objects and runs under one parent into a MathElement, keeping document order.
 * startElement maps each of twenty tag names, compared without regard to case, to a new handler of
 * its own kind and starts it. endElement takes the element that handler built, stamps it with the
 * ElementType that matches its tag name and appends it. Because every tag gets a new handler
 * instance, siblings share no state. The name lists in the two methods must stay in step: a name
 * added to only one of them is either never parsed or never kept.
 */
package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

/**
 * Uses the child, element and context fields it inherits from BaseElementHandler and keeps no
 * state of its own.
 */
public class MathElementHandler3 extends BaseElementHandler {

    public MathElementHandler3(ParseContext ctx) {
        super(ctx);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Only the twenty names below get a handler; any other tag calls no endElement.
        if(localName.equalsIgnoreCase("acc")) {
            // Each branch builds a new handler for the element and starts it at once with this
            // tag's attributes, so the handler has created its own element before that element's
            // children arrive.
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
            // Matching is exact apart from case, so only m itself selects MatrixHandler, and a
            // longer name that starts with m does not.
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
            // sSub, sSubSup and sSup are separate whole names, so the order of these checks does
            // not change which one matches.
            this.child = new SubScriptHandler(context);
            this.child.start(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("sSubSup")) {
            this.child = new SubSupHandler(context);
            this.child.start(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("sSup")) {
            this.child = new SupScriptHandler(context);
            this.child.start(uri, localName, qName, attributes);
        } else if(localName.equalsIgnoreCase("r")) {
            // A run is routed like the other objects and later tagged with ElementType.R.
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
        XmlElement result = this.child.getElement();
        // A child handler that built nothing yields null, and nothing is added.
        if(result != null) {
            // The type comes from the tag name the child element recorded, not from localName, and
            // is set before the element is appended, so later code can switch on the type instead
            // of comparing strings.
            if(result.tagName.equalsIgnoreCase("acc")) {
                result.type = ElementType.ACC;
                this.element.addChild(result);
            } else if(result.tagName.equalsIgnoreCase("bar")) {
                result.type = ElementType.BAR;
                this.element.addChild(result);
            } else if(result.tagName.equalsIgnoreCase("box")) {
                result.type = ElementType.BOX;
                this.element.addChild(result);
            } else if(result.tagName.equalsIgnoreCase("borderBox")) {
                result.type = ElementType.BORDER_BOX;
                this.element.addChild(result);
            } else if(result.tagName.equalsIgnoreCase("d")) {
                result.type = ElementType.D;
                this.element.addChild(result);
            } else if(result.tagName.equalsIgnoreCase("eqArr")) {
                result.type = ElementType.EQ_ARR;
                this.element.addChild(result);
            } else if(result.tagName.equalsIgnoreCase("f")) {
                // Names are compared without case, so both F and f lead to ElementType.F.
                result.type = ElementType.F;
                this.element.addChild(result);
            } else if(result.tagName.equalsIgnoreCase("func")) {
                result.type = ElementType.FUNC;
                this.element.addChild(result);
            } else if(result.tagName.equalsIgnoreCase("groupChr")) {
                result.type = ElementType.GROUP_CHR;
                this.element.addChild(result);
            } else if(result.tagName.equalsIgnoreCase("limLow")) {
                result.type = ElementType.LIM_LOW;
                this.element.addChild(result);
            } else if(result.tagName.equalsIgnoreCase("limUpp")) {
                result.type = ElementType.LIM_UPP;
                this.element.addChild(result);
            } else if(result.tagName.equalsIgnoreCase("m")) {
                result.type = ElementType.M;
                this.element.addChild(result);
            } else if(result.tagName.equalsIgnoreCase("nary")) {
                result.type = ElementType.NARY;
                this.element.addChild(result);
            } else if(result.tagName.equalsIgnoreCase("phant")) {
                result.type = ElementType.PHANT;
                this.element.addChild(result);
            } else if(result.tagName.equalsIgnoreCase("rad")) {
                result.type = ElementType.RAD;
                this.element.addChild(result);
            } else if(result.tagName.equalsIgnoreCase("sPre")) {
                result.type = ElementType.S_PRE;
                this.element.addChild(result);
            } else if(result.tagName.equalsIgnoreCase("sSub")) {
                result.type = ElementType.S_SUB;
                this.element.addChild(result);
            } else if(result.tagName.equalsIgnoreCase("sSubSup")) {
                result.type = ElementType.S_SUB_SUP;
                this.element.addChild(result);
            } else if(result.tagName.equalsIgnoreCase("sSup")) {
                result.type = ElementType.S_SUP;
                this.element.addChild(result);
            } else if(result.tagName.equalsIgnoreCase("r")) {
                // A result whose tag name matches none of the twenty branches is dropped without
                // error.
                result.type = ElementType.R;
                this.element.addChild(result);
            }
        }
    }
}
