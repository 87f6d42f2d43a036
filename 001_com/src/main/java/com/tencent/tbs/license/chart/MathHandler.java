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
		XmlElement result = child.getElement();
		if (result != null)
		{
			// Matching uses the finished element's own localName, not the container name passed
			// in.
			if (result.tagName.equalsIgnoreCase("acc"))
			{
				result.type = 2;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("bar"))
			{
				result.type = 3;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("box"))
			{
				result.type = 4;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("borderBox"))
			{
				result.type = 5;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("d"))
			{
				result.type = 6;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("eqArr"))
			{
				result.type = 7;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("f"))
			{
				result.type = 8;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("func"))
			{
				result.type = 9;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("groupChr"))
			{
				result.type = 10;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("limLow"))
			{
				result.type = 11;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("limUpp"))
			{
				result.type = 12;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("m"))
			{
				result.type = 13;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("nary"))
			{
				result.type = 14;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("phant"))
			{
				result.type = 15;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("rad"))
			{
				result.type = 16;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("sPre"))
			{
				result.type = 17;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("sSub"))
			{
				result.type = 18;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("sSubSup"))
			{
				result.type = 19;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("sSup"))
			{
				result.type = 20;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("r"))
			{
				result.type = 21;
				// A finished element whose local name is not in this list is dropped, not added.
				element.addChild(result);
			}
		}
	}
}
