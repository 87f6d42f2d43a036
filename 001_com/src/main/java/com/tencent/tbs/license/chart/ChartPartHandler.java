package com.tencent.tbs.license.chart;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Root handler of a chart part (c:chartSpace). It keeps the chart's title (TitleHandler), its axes
 * (catAx, valAx, dateAx and serAx, read by CatAxisHandler) and, under an element for each chart
 * kind (lineChart, scatterChart, bubbleChart, ...), that kind's series (ChartSeriesHandler, whose
 * data sources keep the points of their cache as ValuesHandler reads them).
 */
public class ChartPartHandler extends BaseElementHandler {
	/**
	 * Series children that hold cached points. Any other series child goes to ChartSeriesHandler.
	 */
	private static final List<String> DATA_SOURCES = Arrays.asList("cat", "val", "xVal", "yVal", "bubbleSize");
	private XmlElement chartKind;

	public ChartPartHandler(ParseContext context) {
		super(context);
	}

	@Override
	public void createElement(String uri, String localName, String qName, Attributes attributes) {
		element = new XmlElement();
		// Reset on each start so a reused handler never adds series to the previous part's chart
		// kind.
		chartKind = null;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// A chart kind gets no handler, so its children still reach this method, and its ser
		// elements are seen while chartKind is set. Container tags without handlers pass their
		// children through the same way.
		if (localName.endsWith("Chart")) {
			chartKind = new XmlElement();
			chartKind.tagName = localName;
			element.addChild(chartKind);
			return;
		}
		if (localName.equals("title"))
			child = new TitleHandler(context);
		else if (localName.endsWith("Ax"))
			child = new CatAxisHandler(context);
		else if (localName.equals("ser") && chartKind != null)
			child = new SeriesHandler(context);
		else
			return;
		child.start(uri, localName, qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Only called for a tag that got a child, so child is the handler that just ended.
		XmlElement e = child.getElement();
		if (e != null)
			(localName.equals("ser") ? chartKind : element).addChild(localName, e);
	}

	/** The values of a data source's points keyed by point index: each pt is followed by its v. */
	public static HashMap<String, String> points(XmlElement pointList) {
		// A v before any pt is dropped, values are trimmed, and a repeated idx keeps the last
		// value.
		HashMap<String, String> values = new HashMap<String, String>();
		String index = null;
		if (pointList != null && pointList.children != null) {
			for (XmlElement e : pointList.children) {
				if (e instanceof PointElement)
					index = e.getAttribute("idx");
				else if ("v".equals(e.tagName) && index != null && e.text != null)
					values.put(index, e.text.trim());
			}
		}
		return values;
	}

	/** A series whose data sources are read into their point lists. */
	private static class SeriesHandler extends ChartSeriesHandler {
		SeriesHandler(ParseContext context) {
			super(context);
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			if (DATA_SOURCES.contains(localName)) {
				child = new CacheHandler(context);
				child.start(uri, localName, qName, attributes);
			} else {
				super.startElement(uri, localName, qName, attributes);
			}
		}
	}

	/** A data source (numRef, strRef, numLit, strLit): its cache or literal, read by ValuesHandler. */
	private static class CacheHandler extends BaseElementHandler {
		CacheHandler(ParseContext context) {
			super(context);
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			// Only the cache or literal is read; the formula and other children are ignored.
			if (localName.endsWith("Cache") || localName.endsWith("Lit")) {
				child = new ValuesHandler(context);
				child.start(uri, localName, qName, attributes);
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			// A source with no cache or literal never calls this, so its element stays null.
			element = child.getElement();
		}
	}
}
