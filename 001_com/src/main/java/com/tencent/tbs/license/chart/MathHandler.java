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
	public void startElement(String uri, String localName, String name,
			Attributes attributes)
	{
		// Names compare case-insensitively. A name not listed here creates no new child handler.
		if (localName.equalsIgnoreCase("acc"))
		{
			child = new AccentHandler(context);
			child.start(uri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("bar"))
		{
			child = new BarHandler(context);
			child.start(uri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("box"))
		{
			child = new BoxHandler(context);
			child.start(uri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("borderBox"))
		{
			child = new BorderBoxHandler(context);
			child.start(uri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("d"))
		{
			child = new DelimiterHandler(context);
			child.start(uri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("eqArr"))
		{
			child = new EqArrayHandler(context);
			child.start(uri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("f"))
		{
			child = new FractionHandler(context);
			child.start(uri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("func"))
		{
			child = new FunctionHandler(context);
			child.start(uri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("groupChr"))
		{
			child = new GroupCharHandler(context);
			child.start(uri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("limLow"))
		{
			child = new LowerLimitHandler(context);
			child.start(uri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("limUpp"))
		{
			child = new UpperLimitHandler(context);
			child.start(uri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("m"))
		{
			child = new MatrixHandler(context);
			child.start(uri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("nary"))
		{
			child = new NaryHandler(context);
			child.start(uri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("phant"))
		{
			child = new PhantomHandler(context);
			child.start(uri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("rad"))
		{
			child = new RadicalHandler(context);
			child.start(uri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("sPre"))
		{
			child = new PreScriptHandler(context);
			child.start(uri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("sSub"))
		{
			child = new SubScriptHandler(context);
			child.start(uri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("sSubSup"))
		{
			child = new SubSupHandler(context);
			child.start(uri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("sSup"))
		{
			child = new SupScriptHandler(context);
			child.start(uri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("r"))
		{
			child = new RunHandler(context);
			child.start(uri, localName, name, attributes);
		}
	}

	@Override
	public void startContainer(String uri, String localName, String name,
			Attributes attributes)
	{
		// Each math container starts with a fresh accumulator.
		result = new MathAccumulator();
	}

	@Override
	public void endContainer(String uri, String localName, String name)
	{
		// Type codes run from 2 to 21 in the same order as the dispatch in startElement. Keep both
		// lists in step when adding a name.
		XmlElement child0 = child.finish();
		if (child0 != null)
		{
			// Matching uses the finished element's own localName, not the container name passed
			// in.
			if (child0.localName.equalsIgnoreCase("acc"))
			{
				child0.type = 2;
				result.add(child0);
			} else if (child0.localName.equalsIgnoreCase("bar"))
			{
				child0.type = 3;
				result.add(child0);
			} else if (child0.localName.equalsIgnoreCase("box"))
			{
				child0.type = 4;
				result.add(child0);
			} else if (child0.localName.equalsIgnoreCase("borderBox"))
			{
				child0.type = 5;
				result.add(child0);
			} else if (child0.localName.equalsIgnoreCase("d"))
			{
				child0.type = 6;
				result.add(child0);
			} else if (child0.localName.equalsIgnoreCase("eqArr"))
			{
				child0.type = 7;
				result.add(child0);
			} else if (child0.localName.equalsIgnoreCase("f"))
			{
				child0.type = 8;
				result.add(child0);
			} else if (child0.localName.equalsIgnoreCase("func"))
			{
				child0.type = 9;
				result.add(child0);
			} else if (child0.localName.equalsIgnoreCase("groupChr"))
			{
				child0.type = 10;
				result.add(child0);
			} else if (child0.localName.equalsIgnoreCase("limLow"))
			{
				child0.type = 11;
				result.add(child0);
			} else if (child0.localName.equalsIgnoreCase("limUpp"))
			{
				child0.type = 12;
				result.add(child0);
			} else if (child0.localName.equalsIgnoreCase("m"))
			{
				child0.type = 13;
				result.add(child0);
			} else if (child0.localName.equalsIgnoreCase("nary"))
			{
				child0.type = 14;
				result.add(child0);
			} else if (child0.localName.equalsIgnoreCase("phant"))
			{
				child0.type = 15;
				result.add(child0);
			} else if (child0.localName.equalsIgnoreCase("rad"))
			{
				child0.type = 16;
				result.add(child0);
			} else if (child0.localName.equalsIgnoreCase("sPre"))
			{
				child0.type = 17;
				result.add(child0);
			} else if (child0.localName.equalsIgnoreCase("sSub"))
			{
				child0.type = 18;
				result.add(child0);
			} else if (child0.localName.equalsIgnoreCase("sSubSup"))
			{
				child0.type = 19;
				result.add(child0);
			} else if (child0.localName.equalsIgnoreCase("sSup"))
			{
				child0.type = 20;
				result.add(child0);
			} else if (child0.localName.equalsIgnoreCase("r"))
			{
				child0.type = 21;
				// A finished element whose local name is not in this list is dropped, not added.
				result.add(child0);
			}
		}
	}
}
