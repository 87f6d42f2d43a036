package com.tencent.tbs.license.chart;

/**
 * Typed access to shape-property children by fixed tag names.
 */
@SuppressWarnings("serial")
public class ShapeProperties extends XmlElement
{

	  public ShapeProperties()
	  {
		super();
	  }

	  /**
	   * Returns the first fill found in this order: noFill, solidFill, gradFill, blipFill,
	   * pattFill, grpFill. If several are present, the earlier one wins. Returns null when none is
	   * present.
	   */
	  public XmlElement getFill()
	  {
	    XmlElement singleFill = getChild("noFill");
	    if(singleFill != null)
	    {
	      return singleFill;
	    }
	    singleFill = getChild("solidFill");
	    if(singleFill != null)
	    {
	      return singleFill;
	    }
	    singleFill = getChild("gradFill");
	    if(singleFill != null)
	    {
	      return singleFill;
	    }
	    singleFill = getChild("blipFill");
	    if(singleFill != null)
	    {
	      return singleFill;
	    }
	    singleFill = getChild("pattFill");
	    if(singleFill != null)
	    {
	      return singleFill;
	    }
	    return getChild("grpFill");
	  }

	  /**
	   * Each border getter returns null when the tag is missing. Otherwise it casts, which throws
	   * ClassCastException if the stored child is not a LineProperties.
	   */
	  public LineProperties getBottomBorder()
	  {
		  XmlElement line = getChild("lnB");
	    if(line == null)
	    {
	      return null;
	    }
	    return ((LineProperties) line);
	  }

	  /**
	   * Reads lnBlToTr even though the method is named getDiagonalDown.
	   */
	  public LineProperties getDiagonalDown()
	  {
		  XmlElement line = getChild("lnBlToTr");
	    if(line == null)
	    {
	      return null;
	    }
	    return ((LineProperties) line);
	  }

	  public LineProperties getLeftBorder()
	  {
		  XmlElement line = getChild("lnL");
	    if(line == null)
	    {
	      return null;
	    }
	    return ((LineProperties) line);
	  }

	  public LineProperties getRightBorder()
	  {
		  XmlElement line = getChild("lnR");
	    if(line == null)
	    {
	      return null;
	    }
	    return ((LineProperties) line);
	  }

	  public LineProperties getTopBorder()
	  {
		  XmlElement line = getChild("lnT");
	    if(line == null)
	    {
	      return null;
	    }
	    return ((LineProperties) line);
	  }

	  /**
	   * Reads lnTlToBr even though the method is named getDiagonalUp.
	   */
	  public LineProperties getDiagonalUp()
	  {
		  XmlElement line = getChild("lnTlToBr");
	    if(line == null)
	    {
	      return null;
	    }
	    return ((LineProperties) line);
	  }

	}
