/*
 * Holds shape and cell-color properties and fills the unset ones from a second bundle, keeping
 * every value this bundle already has.
 */
package com.tencent.tbs.license.chart;

public class PropertyBundle 
{
	public CellFillAndBorders shapeProperties = null;
	public CellDefaults colorProperties = null;
	
	public void mergeFrom(final PropertyBundle second)
	{
		// A null second leaves this bundle unchanged.
		if (second == null)
			return;
		
		// A missing group is taken from second by reference, so both bundles then share one
		// object, and a later merge into this bundle also changes second's group.
		if (shapeProperties == null)
			shapeProperties = second.shapeProperties;
		else if (second.shapeProperties != null)
		{
			// Each border and the fill are copied only when null here; set fields stay.
			if (shapeProperties.leftBorder == null)
				shapeProperties.leftBorder = second.shapeProperties.leftBorder;
			
			if (shapeProperties.rightBorder == null)
				shapeProperties.rightBorder = second.shapeProperties.rightBorder;
			
			if (shapeProperties.fill == null)
				shapeProperties.fill = second.shapeProperties.fill;
			
			if (shapeProperties.topBorder == null)
				shapeProperties.topBorder = second.shapeProperties.topBorder;
			
			if (shapeProperties.bottomBorder == null)
				shapeProperties.bottomBorder = second.shapeProperties.bottomBorder;
			
			if (shapeProperties.descBorder == null)
				shapeProperties.descBorder = second.shapeProperties.descBorder;
			
			if (shapeProperties.ascBorder == null)
				shapeProperties.ascBorder = second.shapeProperties.ascBorder;
		}
		
		if (colorProperties == null)
			colorProperties = second.colorProperties;
		else if (second.colorProperties != null)
		{
			// Fill counts as unset at 0, alignments at UNSET: fill 0 with second's fill 5 gives 5,
			// while fill 3 stays 3.
			if (colorProperties.fill == 0)
				colorProperties.fill = second.colorProperties.fill;
			
			if (colorProperties.horizontalAlign == CellDefaults.UNSET)
				colorProperties.horizontalAlign = second.colorProperties.horizontalAlign;
			
			if (colorProperties.verticalAlign == CellDefaults.UNSET)
				colorProperties.verticalAlign = second.colorProperties.verticalAlign;
		}
	}
}
