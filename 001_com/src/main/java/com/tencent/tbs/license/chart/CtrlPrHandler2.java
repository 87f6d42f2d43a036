package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

/**
 * Collects the ctrlPr child into a PropertyMap. Any other child name starts no handler and
 * is ignored.
 */
public class CtrlPrHandler2 extends BaseElementHandler
{
    public CtrlPrHandler2(ParseContext context)
    {
        super(context);
    }


    @Override
    public void startElement(String uri,
                      String localName,
                      String qName,
                      Attributes attributes)
    {
        if (localName.equalsIgnoreCase("ctrlPr"))
        {
            this.child = new CtrlPrElementHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }
    }

    @Override
    public void createElement(String uri,
                          String localName,
                          String qName,
                          Attributes attributes)
    {
        element = new PropertyMap();
    }

    @Override
    public void endElement(String uri, String localName, String qName)
    {
        // The child is stored under the key "ctrlPr" with addChild. A null
        // result stores nothing.
        XmlElement result = this.child.getElement();
        if (result != null)
        {
            if (result.tagName.equalsIgnoreCase("ctrlPr"))
            {
                element.addChild("ctrlPr",result);
            }
        }
    }
}
