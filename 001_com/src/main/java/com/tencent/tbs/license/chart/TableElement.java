/*
 * Reads table parts by child name: tblGrid as a TableGrid or as one column's text, and tblPr as
 * TableProperties.
 */
package com.tencent.tbs.license.chart;

public class TableElement
	extends XmlElement
{
	public String getGridColumn(int index)
	{
		final XmlElement tblGridNode = findChild("tblGrid");
		if (tblGridNode != null)
		{
			if (tblGridNode.children != null)
			{
				int max = tblGridNode.children.size() - 1;
				// Index must be 0 to size-1; with 3 columns, index 3 or -1 returns null rather
				// than throwing.
				if (index >= 0 && index <= max) {
					final XmlElement e = tblGridNode.children.get(index);
					if (e != null)
						return e.text;
				}
			}
		}
		return null;
	}
	
	public TableGrid getTableGrid()
	{
		XmlElement e = findChild("tblGrid");
		if (e != null)
			return (TableGrid)e;
		
		return null;
	}
	
	public TableProperties getTableProperties()
	{
		XmlElement e = findChild("tblPr");
		if (e != null)
			return (TableProperties)e;
		
		return null;
	}
}
