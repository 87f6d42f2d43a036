package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

/**
 * Creates a MathElement and starts a dedicated handler for each known child tag. When a child
 * ends, it is stored with a numeric type code.
 */
public class MathElementHandler4 extends BaseElementHandler {
	
	public MathElementHandler4(ParseContext ctx) {
		super(ctx);
	}

	/**
	 * Names are matched case-insensitively. A name not in this list starts no handler and leaves
	 * child as it was.
	 */
	@Override
	public void startElement(String uri, String localName,
			String qname, Attributes attributes) {
		if(localName.equalsIgnoreCase("acc")) {
			child = new com.tencent.tbs.license.chart.AccentHandler(context);
			child.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("bar")) {
			child = new com.tencent.tbs.license.chart.BarHandler(context);
			child.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("box")) {
			child = new com.tencent.tbs.license.chart.BoxHandler(context);
			child.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("borderBox")) {
			child = new com.tencent.tbs.license.chart.BorderBoxHandler(context);
			child.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("d")) {
			child = new com.tencent.tbs.license.chart.DelimiterHandler(context);
			child.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("eqArr")) {
			child = new com.tencent.tbs.license.chart.EqArrayHandler(context);
			child.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("f")) {
			child = new com.tencent.tbs.license.chart.FractionHandler(context);
			child.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("func")) {
			child = new com.tencent.tbs.license.chart.FunctionHandler(context);
			child.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("groupChr")) {
			child = new com.tencent.tbs.license.chart.GroupCharHandler(context);
			child.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("limLow")) {
			child = new com.tencent.tbs.license.chart.LowerLimitHandler(context);
			child.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("limUpp")) {
			child = new com.tencent.tbs.license.chart.UpperLimitHandler(context);
			child.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("m")) {
			child = new com.tencent.tbs.license.chart.MatrixHandler(context);
			child.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("nary")) {
			child = new com.tencent.tbs.license.chart.NaryHandler(context);
			child.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("phant")) {
			child = new com.tencent.tbs.license.chart.PhantomHandler(context);
			child.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("rad")) {
			child = new com.tencent.tbs.license.chart.RadicalHandler(context);
			child.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("sPre")) {
			child = new com.tencent.tbs.license.chart.PreScriptHandler(context);
			child.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("sSub")) {
			child = new com.tencent.tbs.license.chart.SubScriptHandler(context);
			child.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("sSubSup")) {
			child = new com.tencent.tbs.license.chart.SubSupHandler(context);
			child.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("sSup")) {
			child = new com.tencent.tbs.license.chart.SupScriptHandler(context);
			child.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("r")) {
			child = new com.tencent.tbs.license.chart.RunHandler(context);
			child.start(uri, localName, qname, attributes);
		}
	}

	/**
	 * Each start of this handler replaces element with a new MathElement.
	 */
	@Override
	public void createElement(String uri, String localName,
			String qname, Attributes attributes) {
		element = new MathElement();	
	}

	/**
	 * A null child element is skipped before any matching. Matching uses the child's own name, not
	 * localName, and a child whose name matches none of the branches is not added.
	 */
	@Override
	public void endElement(String uri, String localName, String qname) {
		XmlElement result = child.getElement();
		if(child == null)
			return;
		// Codes run from 0x02 to 0x15 in the same order as startChild and must stay distinct. A
		// new tag needs a branch both here and in startChild, with a code outside that range.
		if(result.tagName.equalsIgnoreCase("acc"))
		{
			result.type = 0x02;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("bar"))
		{
			result.type = 0x03;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("box"))
		{
			result.type = 0x04;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("borderBox"))
		{
			result.type = 0x05;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("d"))
		{
			result.type = 0x06;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("eqArr"))
		{
			result.type = 0x07;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("f"))
		{
			result.type = 0x08;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("func"))
		{
			result.type = 0x09;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("groupChr"))
		{
			result.type = 0x0a;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("limLow"))
		{
			result.type = 0x0b;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("limUpp"))
		{
			result.type = 0x0c;
			element.addChild(result);
		}		
		else if(result.tagName.equalsIgnoreCase("m"))
		{
			result.type = 0x0d;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("nary"))
		{
			result.type = 0x0e;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("phant"))
		{
			result.type = 0x0f;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("rad"))
		{
			result.type = 0x10;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("sPre"))
		{
			result.type = 0x11;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("sSub"))
		{
			result.type = 0x12;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("sSubSup"))
		{
			result.type = 0x13;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("sSup"))
		{
			result.type = 0x14;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("r"))
		{
			result.type = 0x15;
			element.addChild(result);
		}
	}
	
}
