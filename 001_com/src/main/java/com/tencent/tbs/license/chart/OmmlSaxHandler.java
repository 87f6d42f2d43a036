/*
 * Builds a MathElement tree from SAX events. createElement makes the MathElement, and startElement
 * picks a child handler by the element's local name and starts it. endElement takes the XmlElement
 * that child built, stamps it with the matching ElementType and appends it to the MathElement. The
 * child, element and context fields come from BaseElementHandler and are shared across these
 * calls, so createElement must run before endElement writes into element, and startElement must
 * have set child first. Supporting another math element needs a branch in both methods, or its
 * handler is never made or its result is thrown away.
 */
package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

public class OmmlSaxHandler extends BaseElementHandler {
    /**
     * Runs when an element closes; the branches below pair each tag name with one ElementType, so
     * the tag name, not the class of the child handler, decides the type.
     */
    @Override
    public void endElement(final String uri, final String localName, final String qName) {
        // child is the handler startElement installed for this element; an element that got
        // none calls no endElement.
        final XmlElement result = this.child.getElement();
        // tagName must be non-null here, since each branch calls equalsIgnoreCase on it.
        if (result != null) {
            if (result.tagName.equalsIgnoreCase("acc")) {
                // Only results whose tagName is one of these names are added to element. A null
                // result, or any other tag, is dropped without error.
                result.type = ElementType.ACC;
                this.element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("bar")) {
                // The type is set on result before addChild, so the child already carries it when
                // it joins the MathElement.
                result.type = ElementType.BAR;
                this.element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("box")) {
                // box and borderBox are separate names: equalsIgnoreCase compares the full string,
                // so box never matches borderBox.
                result.type = ElementType.BOX;
                this.element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("borderBox")) {
                result.type = ElementType.BORDER_BOX;
                this.element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("d")) {
                // The one-letter names d, f, m and r match only a tag that is exactly that letter
                // in either case, never a longer tag that starts with it.
                result.type = ElementType.D;
                this.element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("eqArr")) {
                // For eqArr and the other mixed-case names, case is ignored, so eqarr or EQARR
                // also gets ElementType.EQ_ARR.
                result.type = ElementType.EQ_ARR;
                this.element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("f")) {
                result.type = ElementType.F;
                this.element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("func")) {
                result.type = ElementType.FUNC;
                this.element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("groupChr")) {
                result.type = ElementType.GROUP_CHR;
                this.element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("limLow")) {
                // limLow and limUpp map to LIM_LOW and LIM_UPP respectively; swapping either
                // branch would flip lower and upper limits in the tree.
                result.type = ElementType.LIM_LOW;
                this.element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("limUpp")) {
                result.type = ElementType.LIM_UPP;
                this.element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("m")) {
                result.type = ElementType.M;
                this.element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("nary")) {
                result.type = ElementType.NARY;
                this.element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("phant")) {
                result.type = ElementType.PHANT;
                this.element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("rad")) {
                result.type = ElementType.RAD;
                this.element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("sPre")) {
                result.type = ElementType.S_PRE;
                this.element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("sSub")) {
                // No two names here are equal ignoring case, sSub, sSubSup and sSup included, so
                // the order of the branches does not change which one matches.
                result.type = ElementType.S_SUB;
                this.element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("sSubSup")) {
                result.type = ElementType.S_SUB_SUP;
                this.element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("sSup")) {
                result.type = ElementType.S_SUP;
                this.element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("r")) {
                result.type = ElementType.R;
                this.element.addChild(result);
            }
        }
    }
    
    /**
     * Only hands the parse context to BaseElementHandler; element is not created here, so
     * createElement must run before endElement can add children.
     */
    public OmmlSaxHandler(final ParseContext parseContext) {
        super(parseContext);
    }
    
    /**
     * The SAX arguments are ignored; the only effect is a new, empty MathElement.
     */
    @Override
    public void createElement(final String uri, final String localName, final String qName, final Attributes attributes) {
        // A fresh MathElement for each document, so elements from an earlier parse are not carried
        // over.
        this.element = new MathElement();
    }
    
    /**
     * Each branch stores the new handler in child before calling start on it, and passes on the
     * same uri, localName, qName and attributes, so the child receives the opening tag of its own
     * element. Every child handler is built with this.context, the field from BaseElementHandler.
     */
    @Override
    public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) {
        // Dispatch is on localName, ignoring case. A handler is created only for the names listed;
        // any other element gets none and calls no endElement. Each new handler replaces the
        // previous one, so only the most recent element's handler is active. Note that endElement
        // matches on the result's tagName, not on this localName.
        if (localName.equalsIgnoreCase("acc")) {
            (this.child = new AccentHandler(this.context)).start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("bar")) {
            (this.child = new BarHandler(this.context)).start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("box")) {
            (this.child = new BoxHandler(this.context)).start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("borderBox")) {
            (this.child = new BorderBoxHandler(this.context)).start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("d")) {
            (this.child = new DelimiterHandler(this.context)).start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("eqArr")) {
            (this.child = new EqArrayHandler(this.context)).start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("f")) {
            (this.child = new FractionHandler(this.context)).start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("func")) {
            (this.child = new FunctionHandler(this.context)).start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("groupChr")) {
            (this.child = new GroupCharHandler(this.context)).start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("limLow")) {
            (this.child = new LowerLimitHandler(this.context)).start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("limUpp")) {
            (this.child = new UpperLimitHandler(this.context)).start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("m")) {
            (this.child = new MatrixHandler(this.context)).start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("nary")) {
            (this.child = new NaryHandler(this.context)).start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("phant")) {
            (this.child = new PhantomHandler(this.context)).start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("rad")) {
            (this.child = new RadicalHandler(this.context)).start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("sPre")) {
            (this.child = new PreScriptHandler(this.context)).start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("sSub")) {
            (this.child = new SubScriptHandler(this.context)).start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("sSubSup")) {
            (this.child = new SubSupHandler(this.context)).start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("sSup")) {
            (this.child = new SupScriptHandler(this.context)).start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("r")) {
            (this.child = new RunHandler(this.context)).start(uri, localName, qName, attributes);
        }
    }
}
