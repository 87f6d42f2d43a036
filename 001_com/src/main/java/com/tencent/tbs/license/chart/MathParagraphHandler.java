/*
 * Collects child math structures into a MathElement from SAX callbacks. For each recognised child
 * tag, startElement creates the matching structure handler and forwards the opening event to it.
 * When that child closes, endElement pulls its built element, assigns the ElementType code named
 * by its tag and appends it to the MathElement made in createElement. Tags outside the recognised
 * set get no handler and add nothing.
 */
package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

/**
 * Same dispatch as MathBodyHandler: finished elements go to a MathElement.
 */
public class MathParagraphHandler extends BaseElementHandler {

    public MathParagraphHandler(ParseContext context) {
        super(context);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Names are compared as whole local names ignoring case, so "ACC" and "acc" both choose
        // AccentHandler, and the prefix and uri play no part. Assigning this.child discards
        // whatever handler was held before. start is invoked immediately, so the handler receives
        // the same opening event it was created for.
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
            // A run gets a RunHandler like any structure. Its result is typed R in endElement.
            this.child = new RunHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }
    }

    @Override
    public void createElement(String uri, String localName, String qName, Attributes attributes) {
        // Replaced on every call. endElement appends to whichever MathElement was created last, so
        // this must run before any child finishes.
        this.element = new MathElement();
    }

    /**
     * Called only when a child that got a handler closes; this.child is that handler.
     */
    @Override
    public void endElement(String uri, String localName, String qName) {
        // Reads the child handler chosen in startElement. Its getElement result may be null, which
        // the check below treats as nothing to add.
        XmlElement mathElement = this.child.getElement();
        if(mathElement != null){
            // This chain mirrors the tag list in startElement and maps each name to its code: for
            // example, "limUpp" becomes LIM_UPP = 12 and "r" becomes R = 21. An element whose
            // tagName fits none of these names is neither typed nor appended.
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
