package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

/**
 * Collects the ctrlPr child into a PropertiesElement. Any other child name starts no handler and
 * is ignored.
 */
public class CtrlPrHandler2 extends BaseElementHandler
{
    public CtrlPrHandler2(ParseContext a_context)
    {
        super(a_context);
    }


    @Override
    public void startElement(String a_uri,
                      String a_localName,
                      String a_qName,
                      Attributes a_attrs)
    {
        if (a_localName.equalsIgnoreCase(("ctrlPr")))
        {
            childHandler = new CtrlPrElementHandler(context);
            childHandler.begin(a_uri, a_localName, a_qName, a_attrs);
        }
    }

    @Override
    public void initState(String a_uri,
                          String a_localName,
                          String a_qName,
                          Attributes a_attrs)
    {
        element = new PropertiesElement();
    }

    @Override
    public void endElement(String a_uri, String a_localName, String a_qName)
    {
        // The child is stored under the key "ctrlPr" with putChild rather than appended. A null
        // result stores nothing.
        XmlElement child = childHandler.getResult();
        if (child != null)
        {
            if (child.name.equalsIgnoreCase("ctrlPr"))
            {
                element.putChild("ctrlPr",child);
            }
        }
    }
}
