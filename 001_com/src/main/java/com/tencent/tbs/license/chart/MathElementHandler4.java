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
	 * childHandler as it was.
	 */
	@Override
	public void startChild(String uri, String localName,
			String qname, Attributes attributes) {
		if(localName.equalsIgnoreCase("acc")) {
			childHandler = new com.tencent.tbs.license.chart.AccentHandler(context);
			childHandler.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("bar")) {
			childHandler = new com.tencent.tbs.license.chart.BarHandler(context);
			childHandler.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("box")) {
			childHandler = new com.tencent.tbs.license.chart.BoxHandler(context);
			childHandler.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("borderBox")) {
			childHandler = new com.tencent.tbs.license.chart.BorderBoxHandler(context);
			childHandler.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("d")) {
			childHandler = new com.tencent.tbs.license.chart.DelimiterHandler(context);
			childHandler.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("eqArr")) {
			childHandler = new com.tencent.tbs.license.chart.EqArrayHandler(context);
			childHandler.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("f")) {
			childHandler = new com.tencent.tbs.license.chart.FractionHandler(context);
			childHandler.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("func")) {
			childHandler = new com.tencent.tbs.license.chart.FunctionHandler(context);
			childHandler.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("groupChr")) {
			childHandler = new com.tencent.tbs.license.chart.GroupCharHandler(context);
			childHandler.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("limLow")) {
			childHandler = new com.tencent.tbs.license.chart.LowerLimitHandler(context);
			childHandler.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("limUpp")) {
			childHandler = new com.tencent.tbs.license.chart.UpperLimitHandler(context);
			childHandler.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("m")) {
			childHandler = new com.tencent.tbs.license.chart.MatrixHandler(context);
			childHandler.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("nary")) {
			childHandler = new com.tencent.tbs.license.chart.NaryHandler(context);
			childHandler.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("phant")) {
			childHandler = new com.tencent.tbs.license.chart.PhantomHandler(context);
			childHandler.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("rad")) {
			childHandler = new com.tencent.tbs.license.chart.RadicalHandler(context);
			childHandler.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("sPre")) {
			childHandler = new com.tencent.tbs.license.chart.PreScriptHandler(context);
			childHandler.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("sSub")) {
			childHandler = new com.tencent.tbs.license.chart.SubScriptHandler(context);
			childHandler.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("sSubSup")) {
			childHandler = new com.tencent.tbs.license.chart.SubSupHandler(context);
			childHandler.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("sSup")) {
			childHandler = new com.tencent.tbs.license.chart.SupScriptHandler(context);
			childHandler.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("r")) {
			childHandler = new com.tencent.tbs.license.chart.RunHandler(context);
			childHandler.start(uri, localName, qname, attributes);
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
	public void endChild(String uri, String localName, String qname) {
		XmlElement child = childHandler.getElement();
		if(child == null)
			return;
		// Codes run from 0x02 to 0x15 in the same order as startChild and must stay distinct. A
		// new tag needs a branch both here and in startChild, with a code outside that range.
		if(child.name.equalsIgnoreCase("acc"))
		{
			child.type = 0x02;
			element.addChild(child);
		}
		else if(child.name.equalsIgnoreCase("bar"))
		{
			child.type = 0x03;
			element.addChild(child);
		}
		else if(child.name.equalsIgnoreCase("box"))
		{
			child.type = 0x04;
			element.addChild(child);
		}
		else if(child.name.equalsIgnoreCase("borderBox"))
		{
			child.type = 0x05;
			element.addChild(child);
		}
		else if(child.name.equalsIgnoreCase("d"))
		{
			child.type = 0x06;
			element.addChild(child);
		}
		else if(child.name.equalsIgnoreCase("eqArr"))
		{
			child.type = 0x07;
			element.addChild(child);
		}
		else if(child.name.equalsIgnoreCase("f"))
		{
			child.type = 0x08;
			element.addChild(child);
		}
		else if(child.name.equalsIgnoreCase("func"))
		{
			child.type = 0x09;
			element.addChild(child);
		}
		else if(child.name.equalsIgnoreCase("groupChr"))
		{
			child.type = 0x0a;
			element.addChild(child);
		}
		else if(child.name.equalsIgnoreCase("limLow"))
		{
			child.type = 0x0b;
			element.addChild(child);
		}
		else if(child.name.equalsIgnoreCase("limUpp"))
		{
			child.type = 0x0c;
			element.addChild(child);
		}		
		else if(child.name.equalsIgnoreCase("m"))
		{
			child.type = 0x0d;
			element.addChild(child);
		}
		else if(child.name.equalsIgnoreCase("nary"))
		{
			child.type = 0x0e;
			element.addChild(child);
		}
		else if(child.name.equalsIgnoreCase("phant"))
		{
			child.type = 0x0f;
			element.addChild(child);
		}
		else if(child.name.equalsIgnoreCase("rad"))
		{
			child.type = 0x10;
			element.addChild(child);
		}
		else if(child.name.equalsIgnoreCase("sPre"))
		{
			child.type = 0x11;
			element.addChild(child);
		}
		else if(child.name.equalsIgnoreCase("sSub"))
		{
			child.type = 0x12;
			element.addChild(child);
		}
		else if(child.name.equalsIgnoreCase("sSubSup"))
		{
			child.type = 0x13;
			element.addChild(child);
		}
		else if(child.name.equalsIgnoreCase("sSup"))
		{
			child.type = 0x14;
			element.addChild(child);
		}
		else if(child.name.equalsIgnoreCase("r"))
		{
			child.type = 0x15;
			element.addChild(child);
		}
	}
	
}
