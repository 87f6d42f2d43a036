/*
 * A SAX handler that builds a ChartSeriesElement and hands each nested element to a fresh
 * DefaultElementHandler, then attaches that handler's result under the element's local name.
 */
package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

public class ChartSeriesHandler extends BaseElementHandler
{

	public ChartSeriesHandler(ParseContext context) {
		super(context);
	}

    @Override
    public void startElement(String uri, String localName, String qName, Attributes  attributes)
    {
        // A new child handler is created for each child element and collects its result at the
        // end.
        child = new DefaultElementHandler(context);
        child.start(uri, localName, qName, attributes);
    }

    @Override
    public void createElement(String uri, String localName, String qName, Attributes attributes)
    {
        element = new ChartSeriesElement();
    }


    @Override
    public void endElement(String uri, String localName, String qName)
    {
        // Relies on startElement having set child first. A child that produced no element is not
        // added.
        XmlElement parseElement = child.getElement();
        if(parseElement != null){
            element.addChild(localName, parseElement);
        }
    }


    /**
     * Text that sits directly inside the series element is dropped.
     */
    @Override
    public void characters(char[] ch, int start, int length)
    {

    }
}
