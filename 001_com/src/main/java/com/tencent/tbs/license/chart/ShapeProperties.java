/*
 * Gives typed access to the children of a shape-properties element. getFill returns the first fill
 * child it finds in a fixed order. Each border getter looks up one line child by name, casts it to
 * LineProperties and returns null when it is absent.
 */
package com.tencent.tbs.license.chart;

@SuppressWarnings("serial")
public class ShapeProperties extends XmlElement
{

	  public ShapeProperties()
	  {
		super();
	  }

	  public XmlElement getFill()
	  {
	    // Order decides which fill wins: with both noFill and solidFill present, noFill is
	    // returned. grpFill is checked last, and null comes back when no fill child exists.
	    XmlElement singleFill = findChild("noFill");
	    if(singleFill != null)
	    {
	      return singleFill;
	    }
	    singleFill = findChild("solidFill");
	    if(singleFill != null)
	    {
	      return singleFill;
	    }
	    singleFill = findChild("gradFill");
	    if(singleFill != null)
	    {
	      return singleFill;
	    }
	    singleFill = findChild("blipFill");
	    if(singleFill != null)
	    {
	      return singleFill;
	    }
	    singleFill = findChild("pattFill");
	    if(singleFill != null)
	    {
	      return singleFill;
	    }
	    return findChild("grpFill");
	  }

	  public LineProperties getBottomBorder()
	  {
		  XmlElement line = findChild("lnB");
	    if(line == null)
	    {
	      return null;
	    }
	    // A child with this name that is not a LineProperties makes the cast throw
	    // ClassCastException.
	    return ((LineProperties) line);
	  }

	  public LineProperties getBottomLeftToTopRightBorder()
	  {
		  XmlElement line = findChild("lnBlToTr");
	    if(line == null)
	    {
	      return null;
	    }
	    return ((LineProperties) line);
	  }

	  public LineProperties getLeftBorder()
	  {
		  XmlElement line = findChild("lnL");
	    if(line == null)
	    {
	      return null;
	    }
	    return ((LineProperties) line);
	  }

	  public LineProperties getRightBorder()
	  {
		  XmlElement line = findChild("lnR");
	    if(line == null)
	    {
	      return null;
	    }
	    return ((LineProperties) line);
	  }

	  public LineProperties getTopBorder()
	  {
		  XmlElement line = findChild("lnT");
	    if(line == null)
	    {
	      return null;
	    }
	    return ((LineProperties) line);
	  }

	  public LineProperties getTopLeftToBottomRightBorder()
	  {
		  XmlElement line = findChild("lnTlToBr");
	    if(line == null)
	    {
	      return null;
	    }
	    return ((LineProperties) line);
	  }

	  /** The shape properties a chart reads its line and fill from: this element itself. */
	  public ShapeProperties getProperties()
	  {
	    return this;
	  }

}
