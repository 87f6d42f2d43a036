package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

/**
 * Dispatches each math child by local name to its own handler, then tags the finished element with
 * a numeric type.
 */
public class MathHandler extends BaseElementHandler
{
	public MathHandler(ParseContext context)
	{
		super(context);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes)
	{
		// Names compare case-insensitively. A name not listed here creates no new child handler.
		if (localName.equalsIgnoreCase("acc"))
		{
			child = new AccentHandler(context);
			child.start(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("bar"))
		{
			child = new BarHandler(context);
			child.start(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("box"))
		{
			child = new BoxHandler(context);
			child.start(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("borderBox"))
		{
			child = new BorderBoxHandler(context);
			child.start(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("d"))
		{
			child = new DelimiterHandler(context);
			child.start(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("eqArr"))
		{
			child = new EqArrayHandler(context);
			child.start(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("f"))
		{
			child = new FractionHandler(context);
			child.start(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("func"))
		{
			child = new FunctionHandler(context);
			child.start(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("groupChr"))
		{
			child = new GroupCharHandler(context);
			child.start(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("limLow"))
		{
			child = new LowerLimitHandler(context);
			child.start(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("limUpp"))
		{
			child = new UpperLimitHandler(context);
			child.start(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("m"))
		{
			child = new MatrixHandler(context);
			child.start(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("nary"))
		{
			child = new NaryHandler(context);
			child.start(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("phant"))
		{
			child = new PhantomHandler(context);
			child.start(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("rad"))
		{
			child = new RadicalHandler(context);
			child.start(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("sPre"))
		{
			child = new PreScriptHandler(context);
			child.start(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("sSub"))
		{
			child = new SubScriptHandler(context);
			child.start(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("sSubSup"))
		{
			child = new SubSupHandler(context);
			child.start(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("sSup"))
		{
			child = new SupScriptHandler(context);
			child.start(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("r"))
		{
			child = new RunHandler(context);
			child.start(uri, localName, qName, attributes);
		}
	}

	@Override
	public void createElement(String uri, String localName, String qName,
			Attributes attributes)
	{
		// Each math container starts with a fresh accumulator.
		element = new MathElement();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
	{
		// Type codes run from 2 to 21 in the same order as the dispatch in startElement. Keep both
		// lists in step when adding a name.
		XmlElement child0 = child.getElement();
		if (child0 != null)
		{
			// Matching uses the finished element's own localName, not the container name passed
			// in.
			if (child0.tagName.equalsIgnoreCase("acc"))
			{
				child0.type = 2;
				element.addChild(child0);
			} else if (child0.tagName.equalsIgnoreCase("bar"))
			{
				child0.type = 3;
				element.addChild(child0);
			} else if (child0.tagName.equalsIgnoreCase("box"))
			{
				child0.type = 4;
				element.addChild(child0);
			} else if (child0.tagName.equalsIgnoreCase("borderBox"))
			{
				child0.type = 5;
				element.addChild(child0);
			} else if (child0.tagName.equalsIgnoreCase("d"))
			{
				child0.type = 6;
				element.addChild(child0);
			} else if (child0.tagName.equalsIgnoreCase("eqArr"))
			{
				child0.type = 7;
				element.addChild(child0);
			} else if (child0.tagName.equalsIgnoreCase("f"))
			{
				child0.type = 8;
				element.addChild(child0);
			} else if (child0.tagName.equalsIgnoreCase("func"))
			{
				child0.type = 9;
				element.addChild(child0);
			} else if (child0.tagName.equalsIgnoreCase("groupChr"))
			{
				child0.type = 10;
				element.addChild(child0);
			} else if (child0.tagName.equalsIgnoreCase("limLow"))
			{
				child0.type = 11;
				element.addChild(child0);
			} else if (child0.tagName.equalsIgnoreCase("limUpp"))
			{
				child0.type = 12;
				element.addChild(child0);
			} else if (child0.tagName.equalsIgnoreCase("m"))
			{
				child0.type = 13;
				element.addChild(child0);
			} else if (child0.tagName.equalsIgnoreCase("nary"))
			{
				child0.type = 14;
				element.addChild(child0);
			} else if (child0.tagName.equalsIgnoreCase("phant"))
			{
				child0.type = 15;
				element.addChild(child0);
			} else if (child0.tagName.equalsIgnoreCase("rad"))
			{
				child0.type = 16;
				element.addChild(child0);
			} else if (child0.tagName.equalsIgnoreCase("sPre"))
			{
				child0.type = 17;
				element.addChild(child0);
			} else if (child0.tagName.equalsIgnoreCase("sSub"))
			{
				child0.type = 18;
				element.addChild(child0);
			} else if (child0.tagName.equalsIgnoreCase("sSubSup"))
			{
				child0.type = 19;
				element.addChild(child0);
			} else if (child0.tagName.equalsIgnoreCase("sSup"))
			{
				child0.type = 20;
				element.addChild(child0);
			} else if (child0.tagName.equalsIgnoreCase("r"))
			{
				child0.type = 21;
				// A finished element whose local name is not in this list is dropped, not added.
				element.addChild(child0);
			}
		}
	}
}
