/*
 * Builds a MathElement from a math XML element. Each child element goes to a handler chosen by its
 * tag name, and when that child ends, its result is tagged with an ElementType and appended.
 * startElement and endElement hold two matching lists of twenty names, acc through r, and a name
 * must appear in both for its element to reach the MathElement: a result whose tag has no
 * endElement branch is dropped, and a type branch with no handler is never reached. Children are
 * added in the order they end, with no name key, so their order follows the source.
 */
package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

public class MathElementHandler extends BaseElementHandler {
    public MathElementHandler(ParseContext ctx) {
        super(ctx);
    }

    @Override
    public void createElement(String uri, String localName, String qName, Attributes attributes) {
        this.element = new MathElement();
    }

    /**
     * Names are matched whole and ignoring case, so sSub never catches sSubSup, and "D" selects
     * DelimiterHandler just like "d". A name not listed here gets no handler and calls no
     * endElement.
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Since each test compares the whole name, the order of these branches never changes which
        // handler is chosen.
        if (localName.equalsIgnoreCase("acc")) {
            // Each handler is started with the same four arguments this method received, so it
            // reads the child's own attributes.
            this.child = new AccentHandler(this.context);
            this.child.start(uri, localName, qName, attributes);
        } else if (localName.equalsIgnoreCase("bar")) {
            this.child = new BarHandler(this.context);
            this.child.start(uri, localName, qName, attributes);
        } else if (localName.equalsIgnoreCase("box")) {
            this.child = new BoxHandler(this.context);
            this.child.start(uri, localName, qName, attributes);
        } else if (localName.equalsIgnoreCase("borderBox")) {
            this.child = new BorderBoxHandler(this.context);
            this.child.start(uri, localName, qName, attributes);
        } else if (localName.equalsIgnoreCase("d")) {
            this.child = new DelimiterHandler(this.context);
            this.child.start(uri, localName, qName, attributes);
        } else if (localName.equalsIgnoreCase("eqArr")) {
            this.child = new EqArrayHandler(this.context);
            this.child.start(uri, localName, qName, attributes);
        } else if (localName.equalsIgnoreCase("f")) {
            this.child = new FractionHandler(this.context);
            this.child.start(uri, localName, qName, attributes);
        } else if (localName.equalsIgnoreCase("func")) {
            this.child = new FunctionHandler(this.context);
            this.child.start(uri, localName, qName, attributes);
        } else if (localName.equalsIgnoreCase("groupChr")) {
            this.child = new GroupCharHandler(this.context);
            this.child.start(uri, localName, qName, attributes);
        } else if (localName.equalsIgnoreCase("limLow")) {
            this.child = new LowerLimitHandler(this.context);
            this.child.start(uri, localName, qName, attributes);
        } else if (localName.equalsIgnoreCase("limUpp")) {
            this.child = new UpperLimitHandler(this.context);
            this.child.start(uri, localName, qName, attributes);
        } else if (localName.equalsIgnoreCase("m")) {
            this.child = new MatrixHandler(this.context);
            this.child.start(uri, localName, qName, attributes);
        } else if (localName.equalsIgnoreCase("nary")) {
            this.child = new NaryHandler(this.context);
            this.child.start(uri, localName, qName, attributes);
        } else if (localName.equalsIgnoreCase("phant")) {
            this.child = new PhantomHandler(this.context);
            this.child.start(uri, localName, qName, attributes);
        } else if (localName.equalsIgnoreCase("rad")) {
            this.child = new RadicalHandler(this.context);
            this.child.start(uri, localName, qName, attributes);
        } else if (localName.equalsIgnoreCase("sPre")) {
            this.child = new PreScriptHandler(this.context);
            this.child.start(uri, localName, qName, attributes);
        } else if (localName.equalsIgnoreCase("sSub")) {
            this.child = new SubScriptHandler(this.context);
            this.child.start(uri, localName, qName, attributes);
        } else if (localName.equalsIgnoreCase("sSubSup")) {
            this.child = new SubSupHandler(this.context);
            this.child.start(uri, localName, qName, attributes);
        } else if (localName.equalsIgnoreCase("sSup")) {
            this.child = new SupScriptHandler(this.context);
            this.child.start(uri, localName, qName, attributes);
        } else if (localName.equalsIgnoreCase("r")) {
            this.child = new RunHandler(this.context);
            this.child.start(uri, localName, qName, attributes);
        }

    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // child is the handler set by the latest startElement that matched a name, so this reads
        // the result of the child now closing.
        XmlElement result = this.child.getElement();
        // A null result adds nothing. So does a result whose tagName is none of the twenty names
        // below, because no branch falls back to an unconditional add.
        if (result != null) {
            // The type is chosen from result.tagName, the name the child handler recorded, not
            // from localName. It is compared ignoring case, so a tag of ACC still becomes
            // ElementType.ACC.
            if (result.tagName.equalsIgnoreCase("acc")) {
                // The type is set before addChild, so the element already carries its type when it
                // enters the child list.
                result.type = ElementType.ACC;
                this.element.addChild(result);
            } else if (result.tagName.equalsIgnoreCase("bar")) {
                result.type = ElementType.BAR;
                this.element.addChild(result);
            } else if (result.tagName.equalsIgnoreCase("box")) {
                result.type = ElementType.BOX;
                this.element.addChild(result);
            } else if (result.tagName.equalsIgnoreCase("borderBox")) {
                result.type = ElementType.BORDER_BOX;
                this.element.addChild(result);
            } else if (result.tagName.equalsIgnoreCase("d")) {
                // The one-letter names d, f, m and r map to ElementType.D, F, M and R. A longer
                // tag such as delim matches none of them and is dropped.
                result.type = ElementType.D;
                this.element.addChild(result);
            } else if (result.tagName.equalsIgnoreCase("eqArr")) {
                result.type = ElementType.EQ_ARR;
                this.element.addChild(result);
            } else if (result.tagName.equalsIgnoreCase("f")) {
                result.type = ElementType.F;
                this.element.addChild(result);
            } else if (result.tagName.equalsIgnoreCase("func")) {
                result.type = ElementType.FUNC;
                this.element.addChild(result);
            } else if (result.tagName.equalsIgnoreCase("groupChr")) {
                result.type = ElementType.GROUP_CHR;
                this.element.addChild(result);
            } else if (result.tagName.equalsIgnoreCase("limLow")) {
                result.type = ElementType.LIM_LOW;
                this.element.addChild(result);
            } else if (result.tagName.equalsIgnoreCase("limUpp")) {
                result.type = ElementType.LIM_UPP;
                this.element.addChild(result);
            } else if (result.tagName.equalsIgnoreCase("m")) {
                result.type = ElementType.M;
                this.element.addChild(result);
            } else if (result.tagName.equalsIgnoreCase("nary")) {
                result.type = ElementType.NARY;
                this.element.addChild(result);
            } else if (result.tagName.equalsIgnoreCase("phant")) {
                result.type = ElementType.PHANT;
                this.element.addChild(result);
            } else if (result.tagName.equalsIgnoreCase("rad")) {
                result.type = ElementType.RAD;
                this.element.addChild(result);
            } else if (result.tagName.equalsIgnoreCase("sPre")) {
                result.type = ElementType.S_PRE;
                this.element.addChild(result);
            } else if (result.tagName.equalsIgnoreCase("sSub")) {
                // sSub, sSubSup and sSup are separate whole-name tests, so a result tagged sSubSup
                // gets S_SUB_SUP and never S_SUB.
                result.type = ElementType.S_SUB;
                this.element.addChild(result);
            } else if (result.tagName.equalsIgnoreCase("sSubSup")) {
                result.type = ElementType.S_SUB_SUP;
                this.element.addChild(result);
            } else if (result.tagName.equalsIgnoreCase("sSup")) {
                result.type = ElementType.S_SUP;
                this.element.addChild(result);
            } else if (result.tagName.equalsIgnoreCase("r")) {
                result.type = ElementType.R;
                this.element.addChild(result);
            }

        }
    }
}
