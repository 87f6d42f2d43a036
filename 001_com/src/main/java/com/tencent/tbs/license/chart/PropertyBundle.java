package com.tencent.tbs.license.chart;

public class PropertyBundle 
{
	public ShapeProperties2 shapeProperties = null;
	public CellDefaults colorProperties = null;
	
	/**
	 * Fills the gaps in this bundle from second, field by field, and values already set here win.
	 * When shapeProperties or colorProperties is null here, the object from second is shared, not
	 * copied, so a later merge into this bundle also changes second.
	 */
	public void mergeFrom(final PropertyBundle second)
	{
		if (second == null)
			return;
		
		if (shapeProperties == null)
			shapeProperties = second.shapeProperties;
		else if (second.shapeProperties != null)
		{
			if (shapeProperties.transform == null)
				shapeProperties.transform = second.shapeProperties.transform;
			
			if (shapeProperties.geometry == null)
				shapeProperties.geometry = second.shapeProperties.geometry;
			
			if (shapeProperties.fill == null)
				shapeProperties.fill = second.shapeProperties.fill;
			
			if (shapeProperties.line == null)
				shapeProperties.line = second.shapeProperties.line;
			
			if (shapeProperties.effects == null)
				shapeProperties.effects = second.shapeProperties.effects;
			
			if (shapeProperties.scene == null)
				shapeProperties.scene = second.shapeProperties.scene;
			
			if (shapeProperties.shape3d == null)
				shapeProperties.shape3d = second.shapeProperties.shape3d;
		}
		
		if (colorProperties == null)
			colorProperties = second.colorProperties;
		else if (second.colorProperties != null)
		{
			// 0 counts as unset, so an explicit 0 here is replaced by second's value.
			if (colorProperties.value == 0)
				colorProperties.value = second.colorProperties.value;
			
			if (colorProperties.horizontalFlag == CellDefaults.FLAG_NONE)
				colorProperties.horizontalFlag = second.colorProperties.horizontalFlag;
			
			if (colorProperties.verticalFlag == CellDefaults.FLAG_NONE)
				colorProperties.verticalFlag = second.colorProperties.verticalFlag;
		}
	}
}
