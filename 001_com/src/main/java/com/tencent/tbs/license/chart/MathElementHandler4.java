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
	 * Names are matched case-insensitively. A name not in this list starts no handler.
	 */
	@Override
	public void startElement(String uri, String localName,
			String qName, Attributes attributes) {
		if(localName.equalsIgnoreCase("acc")) {
			this.child = new com.tencent.tbs.license.chart.AccentHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("bar")) {
			this.child = new com.tencent.tbs.license.chart.BarHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("box")) {
			this.child = new com.tencent.tbs.license.chart.BoxHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("borderBox")) {
			this.child = new com.tencent.tbs.license.chart.BorderBoxHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("d")) {
			this.child = new com.tencent.tbs.license.chart.DelimiterHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("eqArr")) {
			this.child = new com.tencent.tbs.license.chart.EqArrayHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("f")) {
			this.child = new com.tencent.tbs.license.chart.FractionHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("func")) {
			this.child = new com.tencent.tbs.license.chart.FunctionHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("groupChr")) {
			this.child = new com.tencent.tbs.license.chart.GroupCharHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("limLow")) {
			this.child = new com.tencent.tbs.license.chart.LowerLimitHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("limUpp")) {
			this.child = new com.tencent.tbs.license.chart.UpperLimitHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("m")) {
			this.child = new com.tencent.tbs.license.chart.MatrixHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("nary")) {
			this.child = new com.tencent.tbs.license.chart.NaryHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("phant")) {
			this.child = new com.tencent.tbs.license.chart.PhantomHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("rad")) {
			this.child = new com.tencent.tbs.license.chart.RadicalHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("sPre")) {
			this.child = new com.tencent.tbs.license.chart.PreScriptHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("sSub")) {
			this.child = new com.tencent.tbs.license.chart.SubScriptHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("sSubSup")) {
			this.child = new com.tencent.tbs.license.chart.SubSupHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("sSup")) {
			this.child = new com.tencent.tbs.license.chart.SupScriptHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("r")) {
			this.child = new com.tencent.tbs.license.chart.RunHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
	}

	/**
	 * Each start of this handler replaces element with a new MathElement.
	 */
	@Override
	public void createElement(String uri, String localName,
			String qName, Attributes attributes) {
		element = new MathElement();	
	}

	/**
	 * A null child element is skipped before any matching. Matching uses the child's own name, not
	 * localName, and a child whose name matches none of the branches is not added.
	 */
	@Override
	public void endElement(String uri, String localName, String qName) {
		XmlElement result = this.child.getElement();
		if(result == null)
			return;
		// Codes run from 0x02 to 0x15 in the same order as startElement and must stay distinct. A
		// new tag needs a branch both here and in startElement, with a code outside that range.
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
