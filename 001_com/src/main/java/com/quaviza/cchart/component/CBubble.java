/*
 * Turns a data source's string maps of x values, y values and bubble sizes into a points array,
 * scales them to pixels, and paints bubbles, trend lines and labels on a Canvas. The points array,
 * the scale factors and the offsets are shared between methods. setSeries(), setDataSource() and
 * sizing bounds must therefore come before prepare(), and prepare() before draw() or drawLabels().
 * Per-point label overrides live in items and are attached to points by key through findItem().
 */
package com.quaviza.cchart.component;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.tencent.tbs.license.chart.FillStyle;
import com.tencent.tbs.license.chart.LineStyle;
import com.tencent.tbs.license.chart.SeriesDataSource;
import com.tencent.tbs.license.chart.MarkerSymbol;
import com.tencent.tbs.license.chart.TrendLine;
import com.tencent.tbs.license.chart.ShaderFillStyle;
import com.tencent.tbs.license.chart.SolidFillStyle;
import com.tencent.tbs.license.chart.DataLabelSettings;
import com.tencent.tbs.license.chart.ChartSeries;
import com.tencent.tbs.license.chart.AxisRange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Draws one bubble series. Data values are mapped into bounds by prepare(); draw() and
 * drawLabels() then paint in a y-up coordinate system built from offsetX, baseY and offsetY.
 */
public class CBubble implements ChartElement {
    /**
     * x and y hold raw data values after loadPoints() and pixel values after prepare(). key is the
     * data key, text is the raw y string used as the default label, and item is the matching label
     * override or null.
     */
    public class CBubblePoint extends PointF {

        public int key;
        public float size;
        public String text;
        public DataLabel item;
    }

    private SeriesDataSource dataSource;
    private ChartSeries series;
    private Paint paint;
    /**
     * Pixel distance from the y maximum down to data zero, used as the vertical translation.
     * Example: a y range of 0 to 100 in 400 px tall bounds gives scaleY 4 and baseY 400, so y 100
     * draws at offsetY and y 0 at offsetY + 400.
     */
    private float baseY = 0.0F;
    public CBubblePoint points[];
    public RectF bounds = new RectF();
    /**
     * Reassigned for each point inside draw(), so after a draw they hold the last point's styles.
     */
    private FillStyle shape = null;
    private LineStyle style = null;
    public float offsetX = 0.0F;
    public float offsetY = 0.0F;
    private float scaleX = 0.0F;
    private float scaleY = 0.0F;

    /**
     * Label overrides, matched to points by comparing their pointIndex with each point's key.
     */
    public ArrayList<DataLabel> items = new ArrayList<DataLabel>();
    /**
     * Null means no trend lines are drawn.
     */
    public ArrayList<TrendLine> trendLines = null;
    /**
     * Filled in ascending key order, which LinkedHashMap keeps, so iterating these maps walks the
     * keys in numeric order.
     */
    private LinkedHashMap<Integer, String> yValues = new LinkedHashMap<Integer, String>();
    private LinkedHashMap<Integer, String> xValues = new LinkedHashMap<Integer, String>();
    private LinkedHashMap<Integer, String> sizeValues = new LinkedHashMap<Integer, String>();
    private AxisRange rangeY;
    private AxisRange rangeX;

    /**
     * Runs inside draw()'s flipped transform, so the lines use the same scaled coordinates as the
     * bubbles. A kind other than STRAIGHT or SMOOTH draws nothing.
     */
    private void drawTrendLines(Canvas canvas) {
        if (this.trendLines != null) {

            for (int i = 0; i < this.trendLines.size(); i++) {

                // The points are copied, so sorting by x for the trend line path never reorders the
                // bubble array.
                ArrayList<PointF> points = new ArrayList<PointF>();
                for (PointF p : this.points) {

                    points.add(new PointF(p.x, p.y));
                }

                // Ascending x order, so lines and curves are traced left to right whatever order
                // the keys gave.
                Collections.sort(points, new Comparator() {

                    @Override
                    public int compare(Object a, Object b) {
                        PointF pa = (PointF) a;
                        PointF pb = (PointF) b;
                        return Float.compare(pa.x, pb.x);
                    }
                });

                PointF data[] = points.toArray(new PointF[points.size()]);
                TrendLineRenderer renderer = new TrendLineRenderer(trendLines.get(i));
                if (trendLines.get(i).kind == TrendLine.STRAIGHT) {
                    renderer.drawLine(canvas, data);
                }

                if (trendLines.get(i).kind == TrendLine.SMOOTH) {
                    renderer.drawCurve(canvas, data);
                }

            }
        }
    }

    public void setDataSource(SeriesDataSource value) {
        dataSource = value;
    }

    /**
     * Shares draw()'s transform and flips back around each label so the text is not mirrored. Text
     * is black at size 20 unless the item's style overrides it.
     */
    public void drawLabels(Canvas canvas) {
        canvas.save();
        canvas.translate(offsetX, (baseY + offsetY));
        canvas.scale(1, -1);

        for (int index = 0; index < series.getPointCount(); index++) {
            if (!shouldShowLabel(series, index)) {
                continue;
            }
            TextPaint textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(20);
            textPaint.setColor(Color.BLACK);

            String text = "";
            // An item's non-empty text wins; otherwise the point's y string is used. A point whose
            // y never parsed has null text, which String.valueOf renders as "null".
            if (points[index].item != null) {
                text = points[index].item.text;
                if (text == null || "".equals(text)) {
                    try {
                        text = String.valueOf(points[index].text);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if (points[index].item.style != null) {
                    textPaint.setColor(points[index].item.style.color);
                    textPaint.setTextSize(points[index].item.style.textSize);
                }

            } else {
                try {
                    text = String.valueOf(points[index].text);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // The layout width is the measured text width plus one pixel, so the text fits on a
            // single line and centring adds no slack.
            float textWidth = textPaint.measureText(text);
            StaticLayout layout = new StaticLayout(text, textPaint,
                    (int) (textWidth + 1), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F,false);
            int width = layout.getWidth();
            int height = layout.getHeight();

            canvas.save();

            float xOffset = 0;
            float yOffset = 0;
            if (points[index].item != null) {
                // Item offsets are fractions of bounds: an offsetX of 0.1 on 500 px wide bounds
                // moves the label 50 px.
                xOffset = points[index].item.offsetX * bounds.width();
                yOffset = points[index].item.offsetY * bounds.height();
            }
            // y is flipped here, so a label moved down on screen goes down in y
            canvas.translate(xOffset, -yOffset);
            // Without an item, or at position DataLabelSettings.CENTER, the label sits half its height above the point
            // in data space. DataLabelSettings.BELOW puts it half its height below.
            if (points[index].item == null || points[index].item.position == DataLabelSettings.CENTER) {
                canvas.translate(points[index].x - width / 2,
                        points[index].y + height / 2);
            } else if (points[index].item.position == DataLabelSettings.BELOW) {
                canvas.translate(points[index].x - width / 2,
                        points[index].y - height / 2);
            } else {
                canvas.translate(points[index].x - width / 2,
                        points[index].y + height / 2);
            }

            // Flips y back just for this layout so the text reads upright. The paired restore()
            // undoes this label's moves before the next label.
            canvas.scale(1, -1);
            layout.draw(canvas);
            canvas.restore();
        }
        canvas.restore();
    }

    public void setSeries(ChartSeries value) {
        this.series = value;
    }

    /**
     * xRange may be null; prepare() then scales x by the y span and leaves offsetX unchanged.
     */
    public CBubble(AxisRange yRange, AxisRange xRange) {
        rangeY = yRange;
        rangeX = xRange;

    }

    // 计算数据值缩放比例
    @Override
    public void prepare() {
        // Points are reloaded from the data source on each call, so raw values are scaled afresh
        // instead of compounding across repeated prepare() calls.
        loadPoints(dataSource.getXValues(), dataSource.getYValues(), dataSource.getBubbleSizes());

        float vRange = rangeY.getMaximum() - rangeY.getMinimum();
        float hRange = vRange;

        if (rangeX != null) {
            // Example: an x range of 10 to 60 across 500 px gives scaleX 10 and offsetX -100, so x
            // 10 lands at the left edge.
            hRange = rangeX.getMaximum() - rangeX.getMinimum();
        }

        this.scaleX = bounds.width() / hRange;
        this.scaleY = bounds.height() / vRange;
        baseY = this.scaleY * rangeY.getMaximum();

        if (rangeX != null) {
            offsetX = 0 - (this.scaleX * rangeX.getMinimum());
        }

        // 缩放每个数据点的位置和大小
        for (int index = 0; index < this.series.getPointCount(); index++) {
            points[index].x = points[index].x * scaleX;
            points[index].y = points[index].y * scaleY;
            // Size is scaled by a fixed 12 regardless of bounds, so a size of 2 becomes 24 px. The
            // shader branch of draw() uses this value as the full bubble width.
            points[index].size = points[index].size * 12.0F;
        }
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(offsetX, (baseY + offsetY));
        canvas.scale(1, -1);

        for (int index = 0; index < this.series.getPointCount(); index++) {
            // Fill and line style are fetched per point, so bubbles can differ. For a non-null
            // fill, its own draw() is first called with the whole bounds rectangle before the
            // bubble itself is drawn.
            shape = this.dataSource.getPointFill(index);// 形状
            style = this.dataSource.getPointLine(index);// 风格

            if (shape != null) {
                this.shape.draw(canvas, bounds, null);
            }

            // A style paint wins over the defaults. Otherwise a SolidFillStyle shape supplies its own
            // colour, and any other shape draws in magenta.
            if (style != null && style.getPaint() != null) {
                paint = style.getPaint();
            } else {
                paint = new Paint();
                if (shape instanceof SolidFillStyle) {
                    paint.setColor(((SolidFillStyle) shape).getColor());
                } else {
                    paint.setColor(Color.MAGENTA);
                }
            }

            // A SolidFillStyle becomes a circle marker of the scaled size. A ShaderFillStyle fills
            // a size-wide square centred on the point, with corners cut to whole pixels. Any other
            // or null fill draws no bubble.
            if (shape instanceof SolidFillStyle) {
                MarkerSymbol symbol = new MarkerSymbol(points[index].x, points[index].y, MarkerSymbol.CIRCLE, shape, style,
                        points[index].size);
                symbol.draw(canvas);
            } else if (shape instanceof ShaderFillStyle) {
                RectF rect = new RectF((int) (points[index].x - points[index].size
                        / 2.0f), (int) (points[index].y - points[index].size
                        / 2.0f), (int) (points[index].x + points[index].size
                        / 2.0f), (int) (points[index].y + points[index].size
                        / 2.0f));
                ((ShaderFillStyle) shape).draw(canvas, rect);
            }

        }

        // Trend lines go on after every bubble, so they sit on top, and they share the same
        // transform.
        drawTrendLines(canvas);
        canvas.restore();
    }

    /**
     * Integer keys let the key arrays sort numerically, so "10" follows "9". An entry whose key
     * does not parse as an integer is logged and dropped.
     */
    private HashMap<Integer, String> toIntKeyMap(HashMap<String, String> src) {
        HashMap<Integer, String> result = new HashMap<Integer, String>();
        Iterator<Map.Entry<String, String>> it = src.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();

            Object key = entry.getKey();
            Object value = entry.getValue();

            try {
                result.put(Integer.parseInt(String.valueOf(key)),
                        String.valueOf(value));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return result;
    }

    /**
     * Values are matched to points by rank in ascending key order, not by key value, and each of
     * the three lists is ranked on its own. Example: x keys 3 and 1 give points[0] the x of key 1.
     * Only the x pass sets key, which findItem() then uses to attach labels.
     */
    private void loadPoints(HashMap<String, String> xPointValues,
                            HashMap<String, String> yPointValues, HashMap<String, String> sizePointValues) {
        // A fresh array sized from the series point count replaces any earlier one.
        points = new CBubblePoint[series.getPointCount()];
        for (int index = 0; index < series.getPointCount(); index++) {
            points[index] = new CBubblePoint();
        }

        // x point
        xValues.clear();
        yValues.clear();
        sizeValues.clear();
        HashMap<Integer, String> variablesX = toIntKeyMap(xPointValues);
        Object xKeySet[] = variablesX.keySet().toArray();
        Arrays.sort(xKeySet);

        for (int i = 0; i < xKeySet.length; i++) {
            int xKey = Integer.parseInt(String.valueOf(xKeySet[i]));
            String value = variablesX.get(xKeySet[i]);

            xValues.put(xKey, value);
        }

        Iterator<Map.Entry<Integer, String>> it = xValues.entrySet().iterator();
        int index = 0;
        while (it.hasNext()) {
            // A value that fails to parse is logged and leaves that coordinate at 0. index still
            // advances, so later values keep their slots.
            try {
                Map.Entry<Integer, String> entry = it.next();

                Object key = entry.getKey();
                points[index].key = Integer.parseInt(String.valueOf(key));

                Object value = entry.getValue();
                points[index].x = Float.parseFloat(String.valueOf(value));
            } catch (Exception e) {
                e.printStackTrace();
            }

            index++;
        }

        // y point
        HashMap<Integer, String> variablesY = toIntKeyMap(yPointValues);
        Object yKeySet[] = variablesY.keySet().toArray();
        Arrays.sort(yKeySet);

        for (int i = 0; i < yKeySet.length; i++) {
            int yKey = Integer.parseInt(String.valueOf(yKeySet[i]));
            String value = variablesY.get(yKeySet[i]);
            yValues.put(yKey, value);
        }

        index = 0;
        it = yValues.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, String> entry = it.next();

            Object value = entry.getValue();
            try {
                points[index].y = Float.parseFloat(String.valueOf(value));
                // text is set only when the y value parses, so it stays null for a bad value.
                points[index].text = String.valueOf(value);
            } catch (Exception e) {
                e.printStackTrace();
            }

            index++;
        }

        // size
        HashMap<Integer, String> variablesSize = toIntKeyMap(sizePointValues);
        Object sizeKeySet[] = variablesSize.keySet().toArray();
        Arrays.sort(sizeKeySet);

        for (int i = 0; i < sizeKeySet.length; i++) {
            int sizeKey = Integer.parseInt(String.valueOf(sizeKeySet[i]));
            String value = variablesSize.get(sizeKeySet[i]);
            sizeValues.put(sizeKey, value);
        }

        index = 0;
        it = sizeValues.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, String> entry = it.next();
            Object value = entry.getValue();
            try {
                points[index].size = Float.parseFloat(String.valueOf(value));
            } catch (Exception e) {
                e.printStackTrace();
            }

            index++;
        }

        for (int i = 0; i < points.length; i++) {
            points[i].item = findItem(points[i].key);
        }

    }

    /**
     * A point item whose visible flag is false wins over series and group settings. Otherwise any
     * one of series, group or item visibility is enough to show the label.
     */
    private boolean shouldShowLabel(ChartSeries serie, int index) {
        DataLabelSettings labels = serie.getLabels();

        boolean serieLabelVisible = (labels == null) ? false
                : serie.getLabels().visible;
        boolean groupLabelVisible = (dataSource.getGroupLabels() == null) ? false
                : dataSource.getGroupLabels().visible;
        boolean itemLabelVisible = false;
        if (points[index].item != null) {
            itemLabelVisible = points[index].item.visible;
            // a point's own label settings can hide it
            if (!itemLabelVisible)
                return false;
        }

        if (serieLabelVisible || groupLabelVisible || itemLabelVisible)
            return true;

        return false;
    }

    @Override
    public void destroy() {

    }

    /**
     * Linear search that returns the first item whose pointIndex equals the given key, or null
     * when none does. Duplicates after the first are never returned.
     */
    public DataLabel findItem(int pointIndex) {
        for (DataLabel item : this.items) {
            if (pointIndex == item.pointIndex)
                return item;
        }
        return null;
    }
}
