/*
 * Builds an AxisModel from a parsed chart axis element by reading its attributes and its spPr,
 * txPr, title and gridline children through findChild and getAttribute. toAxis is the only public
 * path. It calls each private helper once and copies each result into the model, so a missing
 * child or attribute leaves the matching model field null or at the defaults below. Line and fill
 * styles are produced by the ChartContext from its theme and color map, so the context must
 * already carry both.
 */
package com.tencent.tbs.license.chart;

import android.graphics.Color;

public class ChartAxis extends XmlElement {


	/**
	 * Returns null when the axis has no spPr child, so the model gets no outline style.
	 */
	private LineStyle createLineStyle(ChartContext context) {
		ShapeProperties spPr = (ShapeProperties)findChild("spPr");
		if (spPr == null) {
			return null;
		}
		return context.createLineStyle(spPr.getProperties(), context.getTheme(), null, context.getColorMap());
	}

	/**
	 * Only the fill part of spPr is used, and the result is null when spPr is absent.
	 */
	private FillStyle createFillStyle(ChartContext context) {
		ShapeProperties spPr = (ShapeProperties)findChild("spPr");
		if (spPr == null) {
			return null;
		}
		return context.createFillStyle(spPr.getProperties().getFill(), context.getTheme(), null, context.getColorMap());
	}


	private LineStyle createMajorGridlines(ChartContext context) {
	   XmlElement e = findChild("majorGridlines");
	   if (e != null) {
		   return createGridlines(context, e);
	   }
	   return null;
	}
		
	private LineStyle createMinorGridlines(ChartContext context) {
	   XmlElement e = findChild("minorGridlines");
	   if (e != null) {
		   return createGridlines(context, e);
	   }
	   return null;
	}

	/**
	 * The id is the numeric sum of axId and crossAx, so "3" and "7" give "10". If either attribute
	 * is missing or not a number, parseLong throws, id stays 0 and the result is "0".
	 */
	private String getAxisId() {
		String axId = getAttribute("axId");
		String crossAx = getAttribute("crossAx");

		long  id = 0 ;

		try {
			id = Long.parseLong(axId) + Long.parseLong(crossAx);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id + "";
	}

	private String getMajorTickMark() {
		return getAttribute("majorTickMark");
	}
	private String getMinorTickMark() {
		return getAttribute("minorTickMark");
	}

	private String getNumFormat() {
		return getAttribute("numFmt");
	}

	private String getTickLabelPosition() {
	   return getAttribute("ticklblpos");	
	}

	/**
	 * A missing or unparsable value gives 1. Any integer that parses, including 0 or a negative
	 * one, is returned unchanged.
	 */
	private int getTickLabelSkip() {
	   String val = getAttribute("tickLblSkip");

	   if (val == null) {
		   return 1;
	   }
	   int skip = 1;
	   try {
		   skip = Integer.parseInt(val);
	   } catch (Exception e) {
		   e.printStackTrace();
	   }

	   return skip ;
	}


	private String getTitle() {
	   XmlElement e = findChild("title");
	   if (e != null) {
		   return ((ChartTitle)e).getText();
	   }
	   return null;
	}

	/**
	 * Only the exact strings "1" and "true" count, so "TRUE" or "0" mean the axis is not deleted.
	 */
	private boolean isDeleted() {
		String val = getAttribute("delete");
		return val != null && (val.equals("1") || val.equals("true"));
	}

	public AxisModel toAxis(ChartContext context) {
		AxisModel axis = new AxisModel();

		axis.setDeleted(isDeleted());
		axis.setNumberFormat(getNumFormat());
		axis.setTitle(getTitle());
		axis.setAxisId(getAxisId());

		axis.setTickLabelSkip(this.getTickLabelSkip());
		axis.setMajorTickMark(getMajorTickMark());
		axis.setMinorTickMark(getMinorTickMark());
		axis.setTickLabelPosition(getTickLabelPosition());
		axis.setFill(createFillStyle(context));
		axis.setLine(createLineStyle(context));
		// Text color and size come only from txPr. Without txPr the model keeps its own defaults.
		applyTextProperties(context, axis, findChild("txPr"));

		axis.setMajorGridlines(createMajorGridlines(context));
		axis.setMinorGridlines(createMinorGridlines(context));
 			
		return axis;
	}


	public String getAxisPosition() {
		return getAttribute("axPos");
	}

	/**
	 * Reads the run properties of the first TextParagraph child. Color is set only when
	 * resolveColor returns a string, and that string must be one Color.parseColor accepts, or it
	 * throws IllegalArgumentException. Font size is copied whenever run properties exist, even if
	 * no color was resolved.
	 */
	void applyTextProperties(ChartContext context, AxisModel axis, XmlElement e) {
		if (e == null) {
			return;
		}
		TextParagraph paragraph = null;
		if (e != null && e.children != null) {
			for (int i = 0; i < e.children.size(); ++i) {
				XmlElement child = e.children.get(i);
				if (child instanceof TextParagraph) {
					paragraph = (TextParagraph)child;
					break;
				}
			}
		}

		if (paragraph != null && paragraph.getRunProperties() != null) {
			String color = ParseContext.resolveColor(paragraph.getRunProperties().getColor(), context.getTheme(), null, context.getColorMap());
			if(color != null){
				axis.setTextColor(Color.parseColor(color));
			}
			axis.setFontSize(paragraph.getRunProperties().getFontSize());
		}
	}

	/**
	 * Without spPr the gridline falls back to an opaque black line.
	 */
	private LineStyle createGridlines(ChartContext context,  XmlElement e) {
		if (e == null) {
			return null;
		}
		XmlElement spPr = e.findChild("spPr");
		LineStyle lineStyle = null;
		if (spPr != null) {
			lineStyle = context.createLineStyle(((ShapeProperties)spPr).getProperties(),context.getTheme(), null, context.getColorMap());
		} else {
			// default
			lineStyle = new LineStyle();
			lineStyle.fill = new LineFill();
			lineStyle.fill.noFill = false;
			lineStyle.fill.color = Color.BLACK;
		}

		return lineStyle;
	}

}
