package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

/**
 * Builds a MathElement from the math child elements it recognises. Each recognised child is parsed
 * by its own handler. endElement then tags the result with a type code from 2 to 21 before adding
 * it.
 */
public class MathElementHandler2 extends BaseElementHandler
{
    public MathElementHandler2(ParseContext a_context)
    {
        super(a_context);
    }


    /**
     * Names are compared whole and without case. So "sSub", "sSubSup" and "sSup" never shadow each
     * other, and "SSUB" also matches "sSub". A name not listed starts no handler and leaves
     * child as it was, so its content is not parsed here.
     */
    @Override
    public void startElement(String a_uri,
                      String a_localName,
                      String a_qName,
                      Attributes a_attrs)
    {
        if (a_localName.equalsIgnoreCase(("acc")))
        {
            // Each branch replaces child, and the previous handler is no longer referenced
            // here.
            child = new AccentHandler(context);
            child.start(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("bar")))
        {
            child = new BarHandler(context);
            child.start(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("box")))
        {
            child = new BoxHandler(context);
            child.start(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("borderBox")))
        {
            child = new BorderBoxHandler(context);
            child.start(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("d")))
        {
            child = new DelimiterHandler(context);
            child.start(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("eqArr")))
        {
            child = new EqArrayHandler(context);
            child.start(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("f")))
        {
            child = new FractionHandler(context);
            child.start(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("func")))
        {
            child = new FunctionHandler(context);
            child.start(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("groupChr")))
        {
            child = new GroupCharHandler(context);
            child.start(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("limLow")))
        {
            child = new LowerLimitHandler(context);
            child.start(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("limUpp")))
        {
            child = new UpperLimitHandler(context);
            child.start(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("m")))
        {
            child = new MatrixHandler(context);
            child.start(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("nary")))
        {
            child = new NaryHandler(context);
            child.start(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("phant")))
        {
            child = new PhantomHandler(context);
            child.start(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("rad")))
        {
            child = new RadicalHandler(context);
            child.start(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("sPre")))
        {
            child = new PreScriptHandler(context);
            child.start(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("sSub")))
        {
            child = new SubScriptHandler(context);
            child.start(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("sSubSup")))
        {
            child = new SubSupHandler(context);
            child.start(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("sSup")))
        {
            child = new SupScriptHandler(context);
            child.start(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("r")))
        {
            child = new RunHandler(context);
            child.start(a_uri, a_localName, a_qName, a_attrs);
        }
    }

    @Override
    public void createElement(String a_uri,
                          String a_localName,
                          String a_qName,
                          Attributes a_attrs)
    {
        // Each call replaces element with an empty MathElement, so children added before this
        // point are dropped from this handler.
        element = new MathElement();
    }

    /**
     * child must already have been set by startElement. Its result is matched by its own
     * name, not by a_localName. A null result, or a name missing from the list, adds nothing.
     */
    @Override
    public void endElement(String a_uri, String a_localName, String a_qName)
    {
        XmlElement result = child.getElement();
        if (child != null)
        {
            if (result.tagName.equalsIgnoreCase("acc"))
            {
                // Type codes follow the order of the names in startElement. acc is 2 and each
                // later name is one higher, so sSub is 18 and r is 21. Keep both lists in step
                // when adding or moving a name.
                result.type = 2;
                element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("bar"))
            {
                result.type = 3;
                element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("box"))
            {
                result.type = 4;
                element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("borderBox"))
            {
                result.type = 5;
                element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("d"))
            {
                result.type = 6;
                element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("eqArr"))
            {
                result.type = 7;
                element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("f"))
            {
                result.type = 8;
                element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("func"))
            {
                result.type = 9;
                element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("groupChr"))
            {
                result.type = 10;
                element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("limLow"))
            {
                result.type = 11;
                element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("limUpp"))
            {
                result.type = 12;
                element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("m"))
            {
                result.type = 13;
                element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("nary"))
            {
                result.type = 14;
                element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("phant"))
            {
                result.type = 15;
                element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("rad"))
            {
                result.type = 16;
                element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("sPre"))
            {
                result.type = 17;
                element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("sSub"))
            {
                result.type = 18;
                element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("sSubSup"))
            {
                result.type = 19;
                element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("sSup"))
            {
                result.type = 20;
                element.addChild(result);
            }
            else if (result.tagName.equalsIgnoreCase("r"))
            {
                result.type = 21;
                element.addChild(result);
            }
        }
    }
}
