package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

/**
 * Collects the ctrlPr child into a PropertyMap. Any other child name starts no handler and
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
            this.child = new CtrlPrElementHandler(context);
            this.child.start(a_uri, a_localName, a_qName, a_attrs);
        }
    }

    @Override
    public void createElement(String a_uri,
                          String a_localName,
                          String a_qName,
                          Attributes a_attrs)
    {
        element = new PropertyMap();
    }

    @Override
    public void endElement(String a_uri, String a_localName, String a_qName)
    {
        // The child is stored under the key "ctrlPr" with addChild. A null
        // result stores nothing.
        XmlElement child = this.child.getElement();
        if (child != null)
        {
            if (child.tagName.equalsIgnoreCase("ctrlPr"))
            {
                element.addChild("ctrlPr",child);
            }
        }
    }
}
