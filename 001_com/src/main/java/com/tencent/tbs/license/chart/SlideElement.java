/*
 * Finds slide parts by child name: cSld as CommonSlideData, its spTree as the shape tree, and
 * overrideClrMapping under clrMapOvr; every getter returns null when any step is missing.
 */
package com.tencent.tbs.license.chart;

public class SlideElement
	extends XmlElement
{
	public Background getBackground()
	{
		CommonSlideData cSld = getCommonSlide();
		if (cSld != null)
			return cSld.getBackground();
		
		return null;
	}
	
	public CommonSlideData getCommonSlide()
	{
		XmlElement e = findChild("cSld");
		if (e != null)
			return (CommonSlideData)e;
		
		return null;
	}
	
	public XmlElement getCommonSlideNode()
	{
		return findChild("cSld");
	}
	
	public XmlElement getCommonSlideChild()
	{
		final CommonSlideData cSld = getCommonSlide();
		if (cSld != null)
			return cSld.getChildElement();
		
		return null;
	}

	public XmlElement getColorMapOverride()
	{
		XmlElement e = findChild("clrMapOvr");
		if (e != null)
			return e.findChild("overrideClrMapping");
		return null;
	}
	
	public XmlElement getShapeTree()
	{
		XmlElement cSld = getCommonSlideNode();
		if (cSld != null)
			return cSld.findChild("spTree");
		
		return null;
	}
}
