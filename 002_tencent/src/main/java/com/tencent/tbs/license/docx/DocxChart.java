/*
 * Turns one chart part into a white bitmap: the chart XML becomes an element tree, and the theme,
 * when the archive has one, feeds only the colours. Each series of a line, scatter or bubble group
 * then adds its points to shared x and y ranges. From these ranges come the axis scales, their
 * ticks and labels. Last, each series is drawn inside the plot rectangle. Anything drawn after the
 * scale call is measured in points.
 */
package com.tencent.tbs.license.docx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import com.quaviza.cchart.component.CBubble;
import com.quaviza.cchart.component.CCurve;
import com.quaviza.cchart.component.TextLabel;
import com.tencent.tbs.license.chart.ArchiveReader;
import com.tencent.tbs.license.chart.ChartAxis;
import com.tencent.tbs.license.chart.ChartContext;
import com.tencent.tbs.license.chart.ChartPartHandler;
import com.tencent.tbs.license.chart.ChartTitle;
import com.tencent.tbs.license.chart.DefaultElementHandler;
import com.tencent.tbs.license.chart.ElementSaxAdapter;
import com.tencent.tbs.license.chart.ParseContext;
import com.tencent.tbs.license.chart.ShapeProperties;
import com.tencent.tbs.license.chart.XmlElement;
import com.tencent.tbs.license.chart.SeriesDataSource;
import com.tencent.tbs.license.chart.SolidFillStyle;
import com.tencent.tbs.license.chart.ChartValueFormat;
import com.tencent.tbs.license.chart.ChartSeries;
import com.tencent.tbs.license.chart.AxisRange;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A chart met in a document, drawn into a picture the size of its drawing (two pixels a point):
 * line and scatter series by CCurve, bubble series by CBubble, between the value ranges of the
 * chart's axes, with the axis labels and the title by TextLabel.
 */
class DocxChart {
    private static final int SCALE = 2;
    private static final String THEME = "word/theme/theme1.xml";
    /** The series colours where a series gives none: the accents of the default theme. */
    private static final int[] ACCENTS = {0xFF4472C4, 0xFFED7D31, 0xFFA5A5A5, 0xFFFFC000, 0xFF5B9BD5, 0xFF70AD47};

    /** Draws the chart part read from in at the drawing's extent (EMU, 12700 a point). */
    static Bitmap draw(ArchiveReader archive, InputStream in, XmlElement extent) throws Exception {
        ParseContext context = new ParseContext();
        // The chart part is read with the chart handler into an element tree rooted at
        // "chartSpace"; the same ParseContext is also used to read the theme.
        XmlElement chart = ElementSaxAdapter.parse(in, new ChartPartHandler(context), "chartSpace");
        XmlElement theme = null;
        if (archive.containsItem(THEME)) {
            try (InputStream themeIn = archive.openItemStream(THEME)) {
                theme = ElementSaxAdapter.parse(themeIn, new DefaultElementHandler(context), null);
            }
        }
        ChartContext colors = new ChartContext(theme, null);
        // Example: a cx of 5486400 EMU gives 432 points and a bitmap 864 pixels wide. Integer
        // division drops any fraction of a point.
        int width = (int) (Long.parseLong(extent.getAttribute("cx")) / 12700);
        int height = (int) (Long.parseLong(extent.getAttribute("cy")) / 12700);
        Bitmap bitmap = Bitmap.createBitmap(width * SCALE, height * SCALE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // From here on, every coordinate is in points; the canvas doubles it into pixels.
        canvas.scale(SCALE, SCALE);

        XmlElement title = chart.findChild("title");
        // The plot starts 10 points down, or 30 points down when a title is drawn centred at y 14.
        float top = 10;
        if (title instanceof ChartTitle && ((ChartTitle) title).getText() != null) {
            label(canvas, ((ChartTitle) title).getText(), 14, width, width / 2f, 14);
            top = 30;
        }
        ChartAxis across = null;
        ChartAxis upward = null;
        // the series, and the data's ranges: x by point index where a series has no x values
        List<SeriesDataSource> series = new ArrayList<>();
        List<XmlElement> seriesKinds = new ArrayList<>();
        float[] xs = {Float.MAX_VALUE, -Float.MAX_VALUE};
        float[] ys = {Float.MAX_VALUE, -Float.MAX_VALUE};
        int pointCount = 0;
        boolean byIndex = false;
        HashMap<String, String> categories = new HashMap<>();
        for (XmlElement kind : PageModel.children(chart, null)) {
            if (kind instanceof ChartAxis) {
                String position = ((ChartAxis) kind).getAxisPosition();
                // An axis placed left or right is the value axis; an axis in any other position is
                // the horizontal one. A later axis in the same direction replaces an earlier one.
                if ("l".equals(position) || "r".equals(position)) {
                    upward = (ChartAxis) kind;
                } else {
                    across = (ChartAxis) kind;
                }
                continue;
            }
            // Groups of any other kind are not drawn.
            if (!kind.tagName.startsWith("line") && !kind.tagName.startsWith("scatter") && !kind.tagName.startsWith("bubble")) {
                continue;
            }
            for (XmlElement ser : PageModel.children(kind, null)) {
                SeriesDataSource data = new SeriesDataSource();
                // Line series keep their values in "val"; scatter and bubble series keep them in
                // "yVal".
                data.yValues = ChartPartHandler.points(ser.findChild(ser.findChild("val") != null ? "val" : "yVal"));
                data.bubbleSizes = ChartPartHandler.points(ser.findChild("bubbleSize"));
                if (ser.findChild("xVal") != null) {
                    data.xValues = ChartPartHandler.points(ser.findChild("xVal"));
                } else {
                    byIndex = true;
                    // With no "xVal", each point's x is its own index key, and byIndex switches
                    // the whole chart to slot layout. Category names come from the first such
                    // series whose "cat" yields any.
                    for (String index : data.yValues.keySet()) {
                        data.xValues.put(index, index);
                    }
                    if (categories.isEmpty()) {
                        categories = ChartPartHandler.points(ser.findChild("cat"));
                    }
                }
                // extend also removes the values that are not numbers, so pointCount and the later
                // point counts include only numeric points.
                extend(xs, data.xValues);
                extend(ys, data.yValues);
                pointCount = Math.max(pointCount, data.xValues.size());
                XmlElement spPr = ser.findChild("spPr");
                if (spPr instanceof ShapeProperties) {
                    data.line = colors.createLineStyle((ShapeProperties) spPr, theme, null, null);
                    data.fill = colors.createFillStyle(((ShapeProperties) spPr).getFill(), theme, null, null);
                }
                // A series with no fill of its own takes an accent by its position. The seventh
                // series wraps back to the first accent.
                if (data.fill == null) {
                    data.fill = new SolidFillStyle();
                    data.fill.color = ACCENTS[series.size() % ACCENTS.length];
                }
                XmlElement smooth = ser.findChild("smooth");
                // Smoothing is on when the element is present with any val other than "0"; a
                // missing element means no smoothing.
                data.smooth = smooth != null && !"0".equals(smooth.getAttribute("val")) ? 1 : 0;
                series.add(data);
                seriesKinds.add(kind);
            }
        }
        // With no drawable series, the bitmap is returned with only the background and any title.
        if (series.isEmpty()) {
            return bitmap;
        }

        // The plot rectangle leaves 40 points on the left for the value labels, 14 on the right
        // and 24 at the bottom for the horizontal labels.
        RectF plot = new RectF(40, top, width - 14, height - 24);
        AxisRange yRange = range(upward, ys);
        // An index axis runs from -0.5 to pointCount-0.5 so each point sits in the middle of its
        // slot. With 4 points the range is -0.5 to 3.5, and point 0 falls at one eighth of the
        // width, under its label at (0+0.5)*slot.
        AxisRange xRange = byIndex ? new AxisRange(-0.5f, pointCount - 0.5f) : range(across, xs);
        Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setColor(Color.GRAY);
        canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, axisPaint);
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, axisPaint);
        // Labels are drawn when there is no axis element at all; they are left out only when the
        // axis exists and is marked deleted.
        if (upward == null || !upward.toAxis(colors).isDeleted()) {
            float step = step(yRange);
            // Adding step/1000 to the bound lets the tick at the maximum through even when float
            // addition lands just past it.
            for (float value = yRange.minimum; value <= yRange.maximum + step / 1000; value += step) {
                // The minimum maps to plot.bottom and the maximum to plot.top.
                float y = plot.bottom - (value - yRange.minimum) / (yRange.maximum - yRange.minimum) * plot.height();
                label(canvas, ChartValueFormat.format(value, 2, null), 9, 36, plot.left - 20, y);
            }
        }
        if (across == null || !across.toAxis(colors).isDeleted()) {
            if (byIndex) {
                float slot = plot.width() / pointCount;
                for (int i = 0; i < pointCount; i++) {
                    // A slot shows its category name where one is keyed by its index, else its
                    // 1-based number.
                    String text = categories.containsKey(String.valueOf(i)) ? categories.get(String.valueOf(i)) : String.valueOf(i + 1);
                    label(canvas, text, 9, slot, plot.left + (i + 0.5f) * slot, plot.bottom + 12);
                }
            } else {
                float step = step(xRange);
                for (float value = xRange.minimum; value <= xRange.maximum + step / 1000; value += step) {
                    float x = plot.left + (value - xRange.minimum) / (xRange.maximum - xRange.minimum) * plot.width();
                    label(canvas, ChartValueFormat.format(value, 2, null), 9, 36, x, plot.bottom + 12);
                }
            }
        }

        // The canvas moves to the plot's corner and is clipped to the plot, so points outside the
        // range do not spill over the axes; restore then undoes both.
        canvas.save();
        canvas.translate(plot.left, plot.top);
        canvas.clipRect(0, 0, plot.width(), plot.height());
        for (int i = 0; i < series.size(); i++) {
            SeriesDataSource data = series.get(i);
            ChartSeries points = new ChartSeries();
            // The count comes after extend has removed the non-numeric values.
            points.pointCount = data.yValues.size();
            if (seriesKinds.get(i).tagName.startsWith("bubble")) {
                // Both drawers take the y range first and the x range second.
                CBubble bubbles = new CBubble(yRange, xRange);
                bubbles.bounds = new RectF(0, 0, plot.width(), plot.height());
                bubbles.setDataSource(data);
                bubbles.setSeries(points);
                bubbles.prepare();
                bubbles.draw(canvas);
            } else {
                CCurve curve = new CCurve(yRange, xRange);
                curve.bounds = new RectF(0, 0, plot.width(), plot.height());
                curve.setDataSource(data);
                curve.setLabelConfig(points);
                curve.prepare();
                curve.draw(canvas);
            }
        }
        canvas.restore();
        return bitmap;
    }

    /** Widens the range {min, max} to take in the values that are numbers, and leaves out the others. */
    private static void extend(float[] range, HashMap<String, String> values) {
        // Removal goes through the iterator so that the map can shrink while it is walked.
        for (Iterator<String> i = values.values().iterator(); i.hasNext(); ) {
            try {
                float v = Float.parseFloat(i.next());
                range[0] = Math.min(range[0], v);
                range[1] = Math.max(range[1], v);
            } catch (NumberFormatException e) {
                // a value that is no number is left out: the drawing leaves a gap for it
                i.remove();
            }
        }
    }

    /** An axis's range: its scaling's min and max where given, else the data's range from zero with a step to spare. */
    private static AxisRange range(ChartAxis axis, float[] data) {
        // Empty data leaves the range as {MAX, -MAX}, which gives 0 to 1. Otherwise the range is
        // widened to include zero.
        float min = data[0] > data[1] ? 0 : Math.min(0, data[0]);
        float max = data[0] > data[1] ? 1 : Math.max(0, data[1]);
        AxisRange range = new AxisRange(min, max);
        float step = step(range);
        // Ends are rounded outward to whole steps plus one step. Example: data 3 to 47 gives step
        // 10 and a range of 0 to 50. A maximum of exactly 50 would still get one more step,
        // reaching 60.
        range.minimum = min < 0 ? (float) (Math.ceil(min / step) - 1) * step : 0;
        range.maximum = max > 0 ? (float) (Math.floor(max / step) + 1) * step : 0;
        XmlElement scaling = axis == null ? null : axis.findChild("scaling");
        // Where the axis's scaling gives a min or a max, that value replaces the computed end.
        if (scaling != null && scaling.findChild("min") != null) {
            range.minimum = Float.parseFloat(scaling.findChild("min").getAttribute("val"));
        }
        if (scaling != null && scaling.findChild("max") != null) {
            range.maximum = Float.parseFloat(scaling.findChild("max").getAttribute("val"));
        }
        // This keeps the span positive, so the divisions by maximum minus minimum never divide by
        // zero or flip the axis.
        if (range.maximum <= range.minimum) {
            range.maximum = range.minimum + 1;
        }
        return range;
    }

    /** A round step (1, 2 or 5 times a power of ten) that cuts the range into at most about five. */
    private static float step(AxisRange range) {
        // Example: a range of 0 to 50 gives raw 10, magnitude 10 and n 1, so the step is 10. A
        // range of 0 to 35 gives raw 7, magnitude 1, and n 7, which rounds up to 10.
        double raw = (range.maximum - range.minimum) / 5;
        if (raw <= 0) {
            return 1;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double n = raw / magnitude;
        return (float) (magnitude * (n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10));
    }

    /** A text centred on x, y, cut to maxWidth; a label's baseline stands half a line above its origin. */
    private static void label(Canvas canvas, String text, int size, float maxWidth, float x, float y) {
        TextLabel label = new TextLabel();
        label.color = Color.DKGRAY;
        label.setTextSize(size);
        label.setText(text);
        label.setMaxWidth(maxWidth);
        label.prepare();
        // The label is measured by prepare first, so that getTextHeight is known when the origin
        // is moved down from y by half the text height plus a third of the size.
        label.setOrigin(new Point(Math.round(x), Math.round(y + label.getTextHeight() / 2 + size / 3f)));
        label.draw(canvas);
    }
}
