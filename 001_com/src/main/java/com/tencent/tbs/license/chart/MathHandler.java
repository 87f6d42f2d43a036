/*
 * Turns a math element's children into typed entries of a MathElement. startElement picks a
 * dedicated handler for each of twenty known local names and starts it. endElement takes that
 * handler's finished element, stamps it with an ElementType chosen from its tagName, and appends
 * it. Both lookups ignore letter case and compare whole names, so the order of the branches does
 * not matter: "sSub" never catches "sSubSup".
 */
package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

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
		if (localName.equalsIgnoreCase("acc"))
		{
			child = new AccentHandler(context);
			// Each branch both creates and starts its handler, so the handler receives the opening
			// tag's attributes before any nested SAX events arrive.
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
			// The local name "d" selects DelimiterHandler and later ElementType.D; the
			// single-letter names "f" and "m" likewise pair with F and M.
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
			// Adding a new name needs a matching branch in endElement as well; otherwise its
			// element is parsed but never appended.
			child = new RunHandler(context);
			child.start(uri, localName, qName, attributes);
		}
	}

	@Override
	public void createElement(String uri, String localName, String qName,
			Attributes attributes)
	{
		// Only the container is created here; children are added in endElement.
		element = new MathElement();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
	{
		// The type is chosen from the child element's own tagName, not from localName, so it
		// depends on each handler setting tagName. A null element is ignored.
		XmlElement result = child.getElement();
		if (result != null)
		{
			// For example, an element whose tagName is "limLow" gets ElementType.LIM_LOW and is
			// appended. An element whose tagName matches none of the twenty names is left out of
			// the MathElement entirely.
			if (result.tagName.equalsIgnoreCase("acc"))
			{
				// The type is set before addChild, so the element already carries it when the
				// MathElement receives it.
				result.type = ElementType.ACC;
				// The single-argument addChild is used here, so no name key is passed, and the
				// type set just above is what tells the children apart.
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("bar"))
			{
				result.type = ElementType.BAR;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("box"))
			{
				result.type = ElementType.BOX;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("borderBox"))
			{
				result.type = ElementType.BORDER_BOX;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("d"))
			{
				result.type = ElementType.D;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("eqArr"))
			{
				result.type = ElementType.EQ_ARR;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("f"))
			{
				result.type = ElementType.F;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("func"))
			{
				result.type = ElementType.FUNC;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("groupChr"))
			{
				result.type = ElementType.GROUP_CHR;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("limLow"))
			{
				result.type = ElementType.LIM_LOW;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("limUpp"))
			{
				result.type = ElementType.LIM_UPP;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("m"))
			{
				result.type = ElementType.M;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("nary"))
			{
				result.type = ElementType.NARY;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("phant"))
			{
				result.type = ElementType.PHANT;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("rad"))
			{
				result.type = ElementType.RAD;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("sPre"))
			{
				result.type = ElementType.S_PRE;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("sSub"))
			{
				result.type = ElementType.S_SUB;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("sSubSup"))
			{
				result.type = ElementType.S_SUB_SUP;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("sSup"))
			{
				result.type = ElementType.S_SUP;
				element.addChild(result);
			} else if (result.tagName.equalsIgnoreCase("r"))
			{
				result.type = ElementType.R;
				element.addChild(result);
			}
		}
	}
}
