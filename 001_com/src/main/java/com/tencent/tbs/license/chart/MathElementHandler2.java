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
     * childHandler as it was, so its content is not parsed here.
     */
    @Override
    public void startElement(String a_uri,
                      String a_localName,
                      String a_qName,
                      Attributes a_attrs)
    {
        if (a_localName.equalsIgnoreCase(("acc")))
        {
            // Each branch replaces childHandler, and the previous handler is no longer referenced
            // here.
            childHandler = new AccentHandler(context);
            childHandler.begin(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("bar")))
        {
            childHandler = new BarHandler(context);
            childHandler.begin(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("box")))
        {
            childHandler = new BoxHandler(context);
            childHandler.begin(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("borderBox")))
        {
            childHandler = new BorderBoxHandler(context);
            childHandler.begin(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("d")))
        {
            childHandler = new DelimiterHandler(context);
            childHandler.begin(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("eqArr")))
        {
            childHandler = new EqArrayHandler(context);
            childHandler.begin(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("f")))
        {
            childHandler = new FractionHandler(context);
            childHandler.begin(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("func")))
        {
            childHandler = new FunctionHandler(context);
            childHandler.begin(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("groupChr")))
        {
            childHandler = new GroupCharHandler(context);
            childHandler.begin(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("limLow")))
        {
            childHandler = new LowerLimitHandler(context);
            childHandler.begin(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("limUpp")))
        {
            childHandler = new UpperLimitHandler(context);
            childHandler.begin(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("m")))
        {
            childHandler = new MatrixHandler(context);
            childHandler.begin(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("nary")))
        {
            childHandler = new NaryHandler(context);
            childHandler.begin(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("phant")))
        {
            childHandler = new PhantomHandler(context);
            childHandler.begin(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("rad")))
        {
            childHandler = new RadicalHandler(context);
            childHandler.begin(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("sPre")))
        {
            childHandler = new PreScriptHandler(context);
            childHandler.begin(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("sSub")))
        {
            childHandler = new SubScriptHandler(context);
            childHandler.begin(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("sSubSup")))
        {
            childHandler = new SubSupHandler(context);
            childHandler.begin(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("sSup")))
        {
            childHandler = new SupScriptHandler(context);
            childHandler.begin(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("r")))
        {
            childHandler = new RunHandler(context);
            childHandler.begin(a_uri, a_localName, a_qName, a_attrs);
        }
    }

    @Override
    public void initState(String a_uri,
                          String a_localName,
                          String a_qName,
                          Attributes a_attrs)
    {
        // Each call replaces element with an empty MathElement, so children added before this
        // point are dropped from this handler.
        element = new MathElement();
    }

    /**
     * childHandler must already have been set by startElement. Its result is matched by its own
     * name, not by a_localName. A null result, or a name missing from the list, adds nothing.
     */
    @Override
    public void endElement(String a_uri, String a_localName, String a_qName)
    {
        XmlElement child = childHandler.getResult();
        if (child != null)
        {
            if (child.name.equalsIgnoreCase("acc"))
            {
                // Type codes follow the order of the names in startElement. acc is 2 and each
                // later name is one higher, so sSub is 18 and r is 21. Keep both lists in step
                // when adding or moving a name.
                child.type = 2;
                element.addChild(child);
            }
            else if (child.name.equalsIgnoreCase("bar"))
            {
                child.type = 3;
                element.addChild(child);
            }
            else if (child.name.equalsIgnoreCase("box"))
            {
                child.type = 4;
                element.addChild(child);
            }
            else if (child.name.equalsIgnoreCase("borderBox"))
            {
                child.type = 5;
                element.addChild(child);
            }
            else if (child.name.equalsIgnoreCase("d"))
            {
                child.type = 6;
                element.addChild(child);
            }
            else if (child.name.equalsIgnoreCase("eqArr"))
            {
                child.type = 7;
                element.addChild(child);
            }
            else if (child.name.equalsIgnoreCase("f"))
            {
                child.type = 8;
                element.addChild(child);
            }
            else if (child.name.equalsIgnoreCase("func"))
            {
                child.type = 9;
                element.addChild(child);
            }
            else if (child.name.equalsIgnoreCase("groupChr"))
            {
                child.type = 10;
                element.addChild(child);
            }
            else if (child.name.equalsIgnoreCase("limLow"))
            {
                child.type = 11;
                element.addChild(child);
            }
            else if (child.name.equalsIgnoreCase("limUpp"))
            {
                child.type = 12;
                element.addChild(child);
            }
            else if (child.name.equalsIgnoreCase("m"))
            {
                child.type = 13;
                element.addChild(child);
            }
            else if (child.name.equalsIgnoreCase("nary"))
            {
                child.type = 14;
                element.addChild(child);
            }
            else if (child.name.equalsIgnoreCase("phant"))
            {
                child.type = 15;
                element.addChild(child);
            }
            else if (child.name.equalsIgnoreCase("rad"))
            {
                child.type = 16;
                element.addChild(child);
            }
            else if (child.name.equalsIgnoreCase("sPre"))
            {
                child.type = 17;
                element.addChild(child);
            }
            else if (child.name.equalsIgnoreCase("sSub"))
            {
                child.type = 18;
                element.addChild(child);
            }
            else if (child.name.equalsIgnoreCase("sSubSup"))
            {
                child.type = 19;
                element.addChild(child);
            }
            else if (child.name.equalsIgnoreCase("sSup"))
            {
                child.type = 20;
                element.addChild(child);
            }
            else if (child.name.equalsIgnoreCase("r"))
            {
                child.type = 21;
                element.addChild(child);
            }
        }
    }
}
