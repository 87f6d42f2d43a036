package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

/**
 * Builds a MathElement from the math child elements it recognises. Each recognised child is parsed
 * by its own handler. endElement then tags the result with a type code from 2 to 21 before adding
 * it.
 */
public class MathElementHandler2 extends BaseElementHandler
{
    public MathElementHandler2(ParseContext context)
    {
        super(context);
    }


    /**
     * Names are compared whole and without case. So "sSub", "sSubSup" and "sSup" never shadow each
     * other, and "SSUB" also matches "sSub". A name not listed starts no handler, so its
     * content is not parsed here.
     */
    @Override
    public void startElement(String uri,
                      String localName,
                      String qName,
                      Attributes attributes)
    {
        if (localName.equalsIgnoreCase(("acc")))
        {
            // Each branch replaces this.child, and the previous handler is no longer referenced
            // here.
            this.child = new AccentHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase(("bar")))
        {
            this.child = new BarHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase(("box")))
        {
            this.child = new BoxHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase(("borderBox")))
        {
            this.child = new BorderBoxHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase(("d")))
        {
            this.child = new DelimiterHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase(("eqArr")))
        {
            this.child = new EqArrayHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase(("f")))
        {
            this.child = new FractionHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase(("func")))
        {
            this.child = new FunctionHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase(("groupChr")))
        {
            this.child = new GroupCharHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase(("limLow")))
        {
            this.child = new LowerLimitHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase(("limUpp")))
        {
            this.child = new UpperLimitHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase(("m")))
        {
            this.child = new MatrixHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase(("nary")))
        {
            this.child = new NaryHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase(("phant")))
        {
            this.child = new PhantomHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase(("rad")))
        {
            this.child = new RadicalHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase(("sPre")))
        {
            this.child = new PreScriptHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase(("sSub")))
        {
            this.child = new SubScriptHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase(("sSubSup")))
        {
            this.child = new SubSupHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase(("sSup")))
        {
            this.child = new SupScriptHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase(("r")))
        {
            this.child = new RunHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }
    }

    @Override
    public void createElement(String uri,
                          String localName,
                          String qName,
                          Attributes attributes)
    {
        // Each call replaces element with an empty MathElement, so children added before this
        // point are dropped from this handler.
        element = new MathElement();
    }

    /**
     * this.child is the handler startElement set for this child. Its result is matched by its own
     * name, not by localName. A null result, or a name missing from the list, adds nothing.
     */
    @Override
    public void endElement(String uri, String localName, String qName)
    {
        XmlElement child = this.child.getElement();
        if (child != null)
        {
            if (child.tagName.equalsIgnoreCase("acc"))
            {
                // Type codes follow the order of the names in startElement. acc is 2 and each
                // later name is one higher, so sSub is 18 and r is 21. Keep both lists in step
                // when adding or moving a name.
                child.type = 2;
                element.addChild(child);
            }
            else if (child.tagName.equalsIgnoreCase("bar"))
            {
                child.type = 3;
                element.addChild(child);
            }
            else if (child.tagName.equalsIgnoreCase("box"))
            {
                child.type = 4;
                element.addChild(child);
            }
            else if (child.tagName.equalsIgnoreCase("borderBox"))
            {
                child.type = 5;
                element.addChild(child);
            }
            else if (child.tagName.equalsIgnoreCase("d"))
            {
                child.type = 6;
                element.addChild(child);
            }
            else if (child.tagName.equalsIgnoreCase("eqArr"))
            {
                child.type = 7;
                element.addChild(child);
            }
            else if (child.tagName.equalsIgnoreCase("f"))
            {
                child.type = 8;
                element.addChild(child);
            }
            else if (child.tagName.equalsIgnoreCase("func"))
            {
                child.type = 9;
                element.addChild(child);
            }
            else if (child.tagName.equalsIgnoreCase("groupChr"))
            {
                child.type = 10;
                element.addChild(child);
            }
            else if (child.tagName.equalsIgnoreCase("limLow"))
            {
                child.type = 11;
                element.addChild(child);
            }
            else if (child.tagName.equalsIgnoreCase("limUpp"))
            {
                child.type = 12;
                element.addChild(child);
            }
            else if (child.tagName.equalsIgnoreCase("m"))
            {
                child.type = 13;
                element.addChild(child);
            }
            else if (child.tagName.equalsIgnoreCase("nary"))
            {
                child.type = 14;
                element.addChild(child);
            }
            else if (child.tagName.equalsIgnoreCase("phant"))
            {
                child.type = 15;
                element.addChild(child);
            }
            else if (child.tagName.equalsIgnoreCase("rad"))
            {
                child.type = 16;
                element.addChild(child);
            }
            else if (child.tagName.equalsIgnoreCase("sPre"))
            {
                child.type = 17;
                element.addChild(child);
            }
            else if (child.tagName.equalsIgnoreCase("sSub"))
            {
                child.type = 18;
                element.addChild(child);
            }
            else if (child.tagName.equalsIgnoreCase("sSubSup"))
            {
                child.type = 19;
                element.addChild(child);
            }
            else if (child.tagName.equalsIgnoreCase("sSup"))
            {
                child.type = 20;
                element.addChild(child);
            }
            else if (child.tagName.equalsIgnoreCase("r"))
            {
                child.type = 21;
                element.addChild(child);
            }
        }
    }
}
