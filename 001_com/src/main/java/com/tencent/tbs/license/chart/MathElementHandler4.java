/*
 * Builds a MathElement from the child tags of a math container. startElement checks the child's
 * local name against twenty names, creates the matching handler, stores it in the inherited child
 * field and starts it with the same arguments. endElement then takes the element that handler
 * built. When its tagName matches one of the same twenty names, endElement sets the corresponding
 * ElementType and adds it to the MathElement. A tag started here but missing from the endElement
 * list is parsed and never added.
 */
package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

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
		// Each match replaces child, so only the handler for the latest matched tag is kept, and
		// endElement reads from that one.
		if(localName.equalsIgnoreCase("acc")) {
			this.child = new AccentHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("bar")) {
			this.child = new BarHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("box")) {
			this.child = new BoxHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("borderBox")) {
			this.child = new BorderBoxHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("d")) {
			this.child = new DelimiterHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("eqArr")) {
			this.child = new EqArrayHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("f")) {
			this.child = new FractionHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("func")) {
			this.child = new FunctionHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("groupChr")) {
			this.child = new GroupCharHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("limLow")) {
			this.child = new LowerLimitHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("limUpp")) {
			this.child = new UpperLimitHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("m")) {
			this.child = new MatrixHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("nary")) {
			this.child = new NaryHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("phant")) {
			this.child = new PhantomHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("rad")) {
			this.child = new RadicalHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("sPre")) {
			this.child = new PreScriptHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("sSub")) {
			this.child = new SubScriptHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("sSubSup")) {
			this.child = new SubSupHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("sSup")) {
			this.child = new SupScriptHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("r")) {
			// equalsIgnoreCase compares whole strings, so branch order does not matter: "sSub"
			// does not match "sSubSup", and "r" does not match "rad".
			this.child = new RunHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
	}

	@Override
	public void createElement(String uri, String localName,
			String qName, Attributes attributes) {
		// Each call replaces element with a new, empty MathElement; endElement adds children to
		// whichever one is current.
		element = new MathElement();	
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// The result comes from the handler set in startElement, not from the localName argument,
		// and its tagName decides the branch below.
		XmlElement result = this.child.getElement();
		// A child handler that built nothing adds nothing.
		if(result == null)
			return;
		// Codes run from 0x02 to 0x15 in the same order as startElement and must stay distinct. A
		// new tag needs a branch both here and in startElement, with a code outside that range.
		if(result.tagName.equalsIgnoreCase("acc"))
		{
			// type is set on the same object passed to addChild, so the child is already typed
			// when it is added.
			result.type = ElementType.ACC;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("bar"))
		{
			result.type = ElementType.BAR;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("box"))
		{
			result.type = ElementType.BOX;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("borderBox"))
		{
			result.type = ElementType.BORDER_BOX;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("d"))
		{
			result.type = ElementType.D;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("eqArr"))
		{
			result.type = ElementType.EQ_ARR;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("f"))
		{
			result.type = ElementType.F;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("func"))
		{
			result.type = ElementType.FUNC;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("groupChr"))
		{
			result.type = ElementType.GROUP_CHR;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("limLow"))
		{
			result.type = ElementType.LIM_LOW;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("limUpp"))
		{
			result.type = ElementType.LIM_UPP;
			element.addChild(result);
		}		
		else if(result.tagName.equalsIgnoreCase("m"))
		{
			result.type = ElementType.M;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("nary"))
		{
			result.type = ElementType.NARY;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("phant"))
		{
			result.type = ElementType.PHANT;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("rad"))
		{
			result.type = ElementType.RAD;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("sPre"))
		{
			result.type = ElementType.S_PRE;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("sSub"))
		{
			result.type = ElementType.S_SUB;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("sSubSup"))
		{
			result.type = ElementType.S_SUB_SUP;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("sSup"))
		{
			result.type = ElementType.S_SUP;
			element.addChild(result);
		}
		else if(result.tagName.equalsIgnoreCase("r"))
		{
			// A result whose tagName matches none of these names is neither typed nor added.
			result.type = ElementType.R;
			element.addChild(result);
		}
	}
	
}
