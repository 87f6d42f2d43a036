/*
 * Builds a math container element from SAX events by delegating each recognised child tag to a
 * dedicated handler. startElement picks a handler by local name and starts it, and createElement
 * makes the MathElement that collects results. endElement then takes the finished child's element,
 * stamps it with the ElementType code matching its tag and appends it. The state shared across
 * calls is the inherited child and element fields: startElement sets child, endElement reads it,
 * and the element from createElement receives every accepted result.
 */
package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

public class MathBodyHandler extends BaseElementHandler{

    public MathBodyHandler(ParseContext context) {
        super(context);
    }

    /**
     * Matching is case-insensitive on the local name only, so the namespace prefix is ignored; an
     * unrecognised tag gets no child handler.
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Twenty tag names are recognised. equalsIgnoreCase tests whole-string equality, so "sSub"
        // does not catch "sSubSup" and the branch order does not matter. Each match replaces
        // this.child, dropping the reference to the previous child handler. start is called right
        // away with the same arguments, so the new handler receives the opening event it was
        // created for.
        if(localName.equalsIgnoreCase("acc")){
            this.child = new AccentHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }else if(localName.equalsIgnoreCase("bar")){
            this.child = new BarHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }else if(localName.equalsIgnoreCase("box")){
            this.child = new BoxHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }else if(localName.equalsIgnoreCase("borderBox")){
            this.child = new BorderBoxHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }else if(localName.equalsIgnoreCase("d")){
            this.child = new DelimiterHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }else if(localName.equalsIgnoreCase("eqArr")){
            this.child = new EqArrayHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }else if(localName.equalsIgnoreCase("f")){
            this.child = new FractionHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }else if(localName.equalsIgnoreCase("func")){
            this.child = new FunctionHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }else if(localName.equalsIgnoreCase("groupChr")){
            this.child = new GroupCharHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }else if(localName.equalsIgnoreCase("limLow")){
            this.child = new LowerLimitHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }else if(localName.equalsIgnoreCase("limUpp")){
            this.child = new UpperLimitHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }else if(localName.equalsIgnoreCase("m")){
            this.child = new MatrixHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }else if(localName.equalsIgnoreCase("nary")){
            this.child = new NaryHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }else if(localName.equalsIgnoreCase("phant")){
            this.child = new PhantomHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }else if(localName.equalsIgnoreCase("rad")){
            this.child = new RadicalHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }else if(localName.equalsIgnoreCase("sPre")){
            this.child = new PreScriptHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }else if(localName.equalsIgnoreCase("sSub")){
            this.child = new SubScriptHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }else if(localName.equalsIgnoreCase("sSubSup")){
            this.child = new SubSupHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }else if(localName.equalsIgnoreCase("sSup")){
            this.child = new SupScriptHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }else if(localName.equalsIgnoreCase("r")){
            // Runs share this dispatch; the element RunHandler builds is later stamped R = 21 in
            // endElement.
            this.child = new RunHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }
    }

    @Override
    public void createElement(String uri, String localName, String qName, Attributes attributes) {
        // Every call allocates a fresh MathElement and replaces any earlier one, so children
        // appended afterwards land on the new object only.
        this.element = new MathElement();
    }

    /**
     * Called only when a child that got a handler closes; this.child is that handler.
     */
    @Override
    public void endElement(String uri, String localName, String qName) {
        // The child handler's getElement may return null, in which case nothing is appended and no
        // type is set.
        XmlElement mathElement = this.child.getElement();
        if(mathElement != null){
            // The type is chosen from the returned element's own tagName, not from the localName
            // passed to this method. Case is ignored, so a tagName of "SSUP" is stamped S_SUP = 20
            // and appended. A tagName that matches none of the twenty names is dropped silently
            // rather than added with a default type.
            if(mathElement.tagName.equalsIgnoreCase("acc")){
                mathElement.type = ElementType.ACC;
                this.element.addChild(mathElement);
            } else if(mathElement.tagName.equalsIgnoreCase("bar")){
                mathElement.type = ElementType.BAR;
                this.element.addChild(mathElement);
            } else if(mathElement.tagName.equalsIgnoreCase("box")){
                mathElement.type = ElementType.BOX;
                this.element.addChild(mathElement);
            } else if(mathElement.tagName.equalsIgnoreCase("borderBox")){
                mathElement.type = ElementType.BORDER_BOX;
                this.element.addChild(mathElement);
            } else if(mathElement.tagName.equalsIgnoreCase("d")){
                mathElement.type = ElementType.D;
                this.element.addChild(mathElement);
            } else if(mathElement.tagName.equalsIgnoreCase("eqArr")){
                mathElement.type = ElementType.EQ_ARR;
                this.element.addChild(mathElement);
            } else if(mathElement.tagName.equalsIgnoreCase("f")){
                mathElement.type = ElementType.F;
                this.element.addChild(mathElement);
            } else if(mathElement.tagName.equalsIgnoreCase("func")){
                mathElement.type = ElementType.FUNC;
                this.element.addChild(mathElement);
            } else if(mathElement.tagName.equalsIgnoreCase("groupChr")){
                mathElement.type = ElementType.GROUP_CHR;
                this.element.addChild(mathElement);
            } else if(mathElement.tagName.equalsIgnoreCase("limLow")){
                mathElement.type = ElementType.LIM_LOW;
                this.element.addChild(mathElement);
            } else if(mathElement.tagName.equalsIgnoreCase("limUpp")){
                mathElement.type = ElementType.LIM_UPP;
                this.element.addChild(mathElement);
            } else if(mathElement.tagName.equalsIgnoreCase("m")){
                mathElement.type = ElementType.M;
                this.element.addChild(mathElement);
            } else if(mathElement.tagName.equalsIgnoreCase("nary")){
                mathElement.type = ElementType.NARY;
                this.element.addChild(mathElement);
            } else if(mathElement.tagName.equalsIgnoreCase("phant")){
                mathElement.type = ElementType.PHANT;
                this.element.addChild(mathElement);
            } else if(mathElement.tagName.equalsIgnoreCase("rad")){
                mathElement.type = ElementType.RAD;
                this.element.addChild(mathElement);
            } else if(mathElement.tagName.equalsIgnoreCase("sPre")){
                mathElement.type = ElementType.S_PRE;
                this.element.addChild(mathElement);
            } else if(mathElement.tagName.equalsIgnoreCase("sSub")){
                mathElement.type = ElementType.S_SUB;
                this.element.addChild(mathElement);
            } else if(mathElement.tagName.equalsIgnoreCase("sSubSup")){
                mathElement.type = ElementType.S_SUB_SUP;
                this.element.addChild(mathElement);
            } else if(mathElement.tagName.equalsIgnoreCase("sSup")){
                mathElement.type = ElementType.S_SUP;
                this.element.addChild(mathElement);
            } else if(mathElement.tagName.equalsIgnoreCase("r")){
                mathElement.type = ElementType.R;
                this.element.addChild(mathElement);
            }
        }
    }
}
