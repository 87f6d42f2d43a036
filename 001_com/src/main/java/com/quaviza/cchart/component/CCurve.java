/*
 * Turns a series' x and y value strings into pixel polylines and draws them with markers, trend
 * lines and value labels on a y axis that points up. The caller sets bounds and the data source,
 * then calls prepare. prepare loads the values keyed by point index, splits the usable indexes
 * into groups with buildGroups, scales each value into bounds and stores one CScatterPoint array
 * per group in pointSeries. draw and drawLabels read only pointSeries and apply the same translate
 * and flip, so both must run after prepare. Each group is drawn as points, straight segments or a
 * sampled cubic spline, depending on its length, the line style and smoothMode.
 */
package com.quaviza.cchart.component;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.tencent.tbs.license.chart.FillStyle;
import com.tencent.tbs.license.chart.LineStyle;
import com.tencent.tbs.license.chart.SeriesDataSource;
import com.tencent.tbs.license.chart.MarkerSymbol;
import com.tencent.tbs.license.chart.MarkerKinds;
import com.tencent.tbs.license.chart.TrendLine;
import com.tencent.tbs.license.chart.ShaderFillStyle;
import com.tencent.tbs.license.chart.SolidFillStyle;
import com.tencent.tbs.license.chart.LabelTextStyle;
import com.tencent.tbs.license.chart.SplineSegment;
import com.tencent.tbs.license.chart.DataLabelSettings;
import com.tencent.tbs.license.chart.ChartValueFormat;
import com.tencent.tbs.license.chart.ChartSeries;
import com.tencent.tbs.license.chart.AxisRange;
import com.tencent.tbs.license.chart.SeriesMarker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CCurve implements ChartElement {
    public LineStyle lineStyle;
    /**
     * Axis ranges whose maximum minus minimum is mapped onto bounds. xAxis may be null; prepare
     * then reuses the y range for x and leaves offsetX as it was.
     */
    private AxisRange xAxis;
    private AxisRange yAxis;
    /**
     * Pixel area the curve must fill. prepare reads only its width and height, so set it before
     * prepare; left empty, both scales come out 0 for any non-zero range.
     */
    public RectF bounds = new RectF();
    /**
     * Raw value strings keyed by point index. setYValues and setXValues add to these maps and
     * never clear them, so a repeated index keeps the last value given.
     */
    private HashMap<Integer, String> yValues;
    private HashMap<Integer, String> xValues;
    public ArrayList<DataLabel> labels;
    private Paint linePaint;
    public int symbolId;
    public FillStyle symbol;
    /**
     * One array of scaled points per group, built by prepare; the only source of positions for
     * draw, drawLabels and drawTrendLines.
     */
    private ArrayList<CScatterPoint[]> pointSeries;
    public ArrayList<TrendLine> trendLines;
    public float strokeWidth;
    /**
     * Pixel shifts added by draw and drawLabels. prepare overwrites offsetX when an x axis is
     * present, while offsetY is kept as the caller set it.
     */
    public float offsetX;
    public float offsetY;
    public String unit;
    private SeriesDataSource dataSource;
    private ChartSeries labelConfig;
    /**
     * 0 draws straight segments. Any other value, copied from the data source by prepare, draws
     * splines for groups of three or more points.
     */
    public int smoothMode;
    /**
     * Pixel distance from the top of bounds to y = 0 in value units, set by prepare as the y axis
     * maximum times yScale.
     */
    private float baseline;
    /**
     * Number of y entries, counting ones whose text fails to parse; prepare stops early when it is
     * below 1.
     */
    private int pointCount;
    /**
     * Runs of indexes whose x and y both parse; prepare builds one pointSeries array from each
     * run.
     */
    private ArrayList<ArrayList<Integer>> xGroups;
    private ArrayList<ArrayList<Integer>> yGroups;
    /**
     * Pixels per value unit: bounds size divided by the axis range, fixed when prepare runs.
     */
    private float xScale;
    private float yScale;

    public CCurve(final AxisRange yAxis, final AxisRange xAxis) {
        this.baseline = 0.0f;
        this.pointCount = 0;
        this.yValues = new HashMap<Integer, String>();
        this.xValues = new HashMap<Integer, String>();
        this.labels = new ArrayList<DataLabel>();
        this.pointSeries = new ArrayList<CScatterPoint[]>();
        this.trendLines = null;
        this.symbol = null;
        this.lineStyle = null;
        this.symbolId = -2;
        this.strokeWidth = 5.0f;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.unit = null;
        this.smoothMode = -1;
        this.yAxis = yAxis;
        this.xAxis = xAxis;
    }

    public void setDataSource(final SeriesDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Copies each entry with its key parsed as an int. An entry whose key is not a whole number is
     * printed and skipped; values stay as text and are only checked later in buildGroups.
     */
    public void setXValues(final HashMap<String, String> values) {
        for (final Map.Entry entry : values.entrySet()) {
            final Object key = entry.getKey();
            final Object value = entry.getValue();
            try {
                this.xValues.put(Integer.parseInt(String.valueOf(key)), String.valueOf(value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setLabelConfig(final ChartSeries config) {
        this.labelConfig = config;
    }

    /**
     * Same conversion as setXValues, for the y strings; pointCount later counts these entries.
     */
    public void setYValues(final HashMap<String, String> values) {
        for (final Map.Entry entry : values.entrySet()) {
            final Object key = entry.getKey();
            final Object value = entry.getValue();
            try {
                this.yValues.put(Integer.parseInt(String.valueOf(key)), String.valueOf(value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills xGroups from the ascending y indexes that also have a parseable x, and yGroups from
     * every x index in ascending order.
     */
    private void buildGroups() {
        final ArrayList<Map.Entry<Integer, String>> yValueEntry = new ArrayList<Map.Entry<Integer, String>>(this.yValues.entrySet());
        this.pointCount = yValueEntry.size();
        // HashMap iteration order is unspecified, so entries are sorted by index before runs are
        // formed.
        Collections.sort(yValueEntry, new Comparator<Map.Entry<Integer, String>>() {
            @Override
            public int compare(final Map.Entry<Integer, String> o1, final Map.Entry<Integer, String> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        final ArrayList<Integer> yIndexes = new ArrayList<Integer>();
        for (int i = 0; i < yValueEntry.size(); ++i) {
            // When an index has no x entry, Float.parseFloat gets null and throws, so that point
            // is dropped just like one with non-numeric text.
            try {
                // A point whose x or y is missing or no number is left out, so its line breaks there.
                Float.parseFloat(this.xValues.get(yValueEntry.get(i).getKey()));
                Float.parseFloat(yValueEntry.get(i).getValue());
                yIndexes.add(yValueEntry.get(i).getKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.xGroups = SplineSegment.consecutiveRuns(yIndexes);
        final ArrayList<Map.Entry<Integer, String>> xValueEntry = new ArrayList<Map.Entry<Integer, String>>(this.xValues.entrySet());
        Collections.sort(xValueEntry, new Comparator<Map.Entry<Integer, String>>() {
            @Override
            public int compare(final Map.Entry<Integer, String> o1, final Map.Entry<Integer, String> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        final ArrayList<Integer> xIndexes = new ArrayList<Integer>();
        for (int j = 0; j < xValueEntry.size(); ++j) {
            try {
                xIndexes.add(xValueEntry.get(j).getKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.yGroups = SplineSegment.consecutiveRuns(xIndexes);
    }

    /**
     * Reads style, smoothing and values from dataSource, so setDataSource must come first. Scales
     * are fixed here and not recomputed in draw, so bounds must already hold its final size.
     */
    @Override
    public void prepare() {
        this.symbol = this.dataSource.getPointFill(0);
        this.lineStyle = this.dataSource.getPointLine(0);
        this.smoothMode = this.dataSource.getSmooth();
        this.setYValues(this.dataSource.getYValues());
        this.setXValues(this.dataSource.getXValues());
        this.buildGroups();
        // Returning here leaves pointSeries empty, so draw and drawLabels draw nothing.
        if (this.pointCount < 1) {
            return;
        }
        final float yRange = this.yAxis.getMaximum() - this.yAxis.getMinimum();
        float xRange = yRange;
        if (this.xAxis != null) {
            xRange = this.xAxis.getMaximum() - this.xAxis.getMinimum();
        }
        // y gets no shift like offsetX. The flip in draw puts the axis maximum at the top and the
        // minimum exactly bounds.height below it.
        this.xScale = this.bounds.width() / xRange;
        this.yScale = this.bounds.height() / yRange;
        // Baseline is the pixel position of the axis maximum. With a maximum of 100 and yScale = 2, y =
        // 0 lands 200 px below the top after the flip.
        this.baseline = this.yAxis.getMaximum() * this.yScale;
        // With an x axis of 10 to 40 and a bounds width of 300, xScale is 10 px per unit and
        // offsetX becomes -100, so x = 10 lands on the left edge.
        if (this.xAxis != null) {
            this.offsetX = 0.0f - this.xScale * this.xAxis.getMinimum();
        }
        // Each group from SplineSegment.consecutiveRuns becomes its own polyline, so lines never join across groups.
        // pointSeries is appended to and never cleared, so calling prepare twice duplicates the
        // series.
        for (int seriesIndex = 0; seriesIndex < this.xGroups.size(); ++seriesIndex) {
            final CScatterPoint[] series = new CScatterPoint[this.xGroups.get(seriesIndex).size()];
            for (int pIndex = 0; pIndex < this.xGroups.get(seriesIndex).size(); ++pIndex) {
                series[pIndex] = new CScatterPoint();
                final int index = this.xGroups.get(seriesIndex).get(pIndex);
                final String valueY = this.yValues.get(index);
                final String valueX = this.xValues.get(index);
                float x = 0.0f;
                float y = 0.0f;
                // buildGroups kept only points whose x and y both parse.
                try {
                    y = Float.valueOf(valueY) * this.yScale;
                    x = Float.valueOf(valueX) * this.xScale;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                series[pIndex].y = y;
                series[pIndex].x = x;
                // index keeps the original key so findLabel can match it; valueText is the raw
                // string drawLabels falls back on.
                series[pIndex].index = index;
                series[pIndex].valueText = valueY;
                series[pIndex].label = this.findLabel(index);
            }
            this.pointSeries.add(series);
        }
    }

    /**
     * Merges the scaled points of all groups and hands them to one TrendLineRenderer per entry, so
     * a trend line also spans the gaps between groups. Kinds other than STRAIGHT and SMOOTH draw
     * nothing. draw calls this before restore, so it draws in the flipped chart space.
     */
    public void drawTrendLines(final Canvas canvas) {
        if (this.trendLines != null) {
            final ArrayList<PointF> allPoints = new ArrayList<PointF>();
            for (final CScatterPoint[] points : this.pointSeries) {
                for (final PointF p : points) {
                    allPoints.add(new PointF(p.x, p.y));
                }
            }
            // Trend lines receive every point of every series as one list ordered by x.
            Collections.sort(allPoints, new Comparator() {
                @Override
                public int compare(final Object o1, final Object o2) {
                    final PointF p1 = (PointF)o1;
                    final PointF p2 = (PointF)o2;
                    return Float.compare(p1.x, p2.x);
                }
            });
            final PointF[] allPointArray = allPoints.toArray(new PointF[allPoints.size()]);
            for (int i = 0; i < this.trendLines.size(); ++i) {
                final TrendLineRenderer trendLineRenderer = new TrendLineRenderer(this.trendLines.get(i));
                if (this.trendLines.get(i).kind == TrendLine.STRAIGHT) {
                    trendLineRenderer.drawLine(canvas, allPointArray);
                }
                if (this.trendLines.get(i).kind == TrendLine.SMOOTH) {
                    trendLineRenderer.drawCurve(canvas, allPointArray);
                }
            }
        }
    }

    /**
     * Linear scan of labels. The first label with a matching pointIndex wins, and null means the
     * point has no label of its own.
     */
    public DataLabel findLabel(final int index) {
        for (final DataLabel label : this.labels) {
            if (index == label.pointIndex) {
                return label;
            }
        }
        return null;
    }

    /**
     * Draws in chart units flipped so that y grows upward. After the translate, y = 0 sits at
     * baseline and x is shifted by offsetX. The scale(1, -1) turns the axis around, and restore()
     * must follow drawTrendLines so the flip does not leak to later elements.
     */
    public void draw(final Canvas viewCanvas) {
        viewCanvas.save();
        viewCanvas.translate(this.offsetX, this.baseline + this.offsetY);
        viewCanvas.scale(1.0f, -1.0f);
        // Without a paint from the line style, a new paint is built on every draw. A solid point
        // fill supplies its colour, any other fill leaves magenta, and strokeWidth sets the width.
        if (this.lineStyle == null || this.lineStyle.getPaint() == null) {
            (this.linePaint = new Paint()).setColor(Color.MAGENTA);
            if (this.symbol instanceof SolidFillStyle) {
                this.linePaint.setColor(((SolidFillStyle)this.symbol).getColor());
            }
            this.linePaint.setStrokeWidth(this.strokeWidth);
            this.linePaint.setAntiAlias(true);
            this.linePaint.setStrokeCap(Paint.Cap.ROUND);
        }
        else {
            this.linePaint = this.lineStyle.getPaint();
        }
        for (final PointF[] series : this.pointSeries) {
            // A series with one point, or a line with no fill, draws points only. A
            // single point cannot form a line or a spline.
            if ((this.lineStyle != null && this.lineStyle.fill != null && this.lineStyle.fill.noFill) || series.length == 1) {
                for (int i = 0; i < series.length; ++i) {
                    viewCanvas.drawPoint(series[i].x, series[i].y, this.linePaint);
                }
            }
            else if (this.smoothMode == 0 || series.length == 2) {
                // Straight segments are used for smoothMode 0 and for two-point groups, which the
                // spline branch below is not used for. A segment with a NaN coordinate at either
                // end is skipped.
                for (int i = 1; i < series.length; ++i) {
                    final PointF p1 = series[i - 1];
                    final PointF p2 = series[i];
                    if (!Float.isNaN(p1.x) && !Float.isNaN(p1.y) && !Float.isNaN(p2.x) && !Float.isNaN(p2.y)) {
                        viewCanvas.drawLine(p1.x, p1.y, p2.x, p2.y, this.linePaint);
                    }
                }
            }
            else {
                // x and y are splined separately against point order, so the curve can bend back
                // in x. Each segment is sampled at 20 steps, giving 1 + 20 × (points − 1) path
                // vertices; a four-point group gives 61.
                final List<Float> x = new LinkedList<Float>();
                final List<Float> y = new LinkedList<Float>();
                for (int j = 0; j < series.length; ++j) {
                    x.add(series[j].x);
                    y.add(series[j].y);
                }
                final List<SplineSegment> xs = this.computeSplines(x);
                final List<SplineSegment> ys = this.computeSplines(y);
                final short step = 20;
                final Path path = new Path();
                path.moveTo(xs.get(0).valueAt(0.0f), ys.get(0).valueAt(0.0f));
                for (int k = 0; k < xs.size(); ++k) {
                    for (int l = 1; l <= step; ++l) {
                        // u runs from 0.05 to 1.0 in steps of 0.05. u = 0 is taken only once, by
                        // the moveTo above.
                        final float u = l / 20.0f;
                        path.lineTo(xs.get(k).valueAt(u), ys.get(k).valueAt(u));
                    }
                }
                viewCanvas.drawPath(path, this.linePaint);
            }
            // Markers are drawn after the line so they sit on top of it; a point with a NaN
            // coordinate gets no marker.
            for (int i = 0; i < series.length; ++i) {
                final PointF point = series[i];
                if (!Float.isNaN(point.x) && !Float.isNaN(point.y)) {
                    // A data source marker with both a fill and a line overrides symbolId. A solid
                    // fill draws a 12 px symbol; a shader fill is drawn into a 20 px square around
                    // the point, with its edges truncated to whole pixels.
                    final SeriesMarker marker = this.dataSource.getMarker();
                    if (marker != null && marker.fill != null && marker.line != null) {
                        if (marker.fill instanceof SolidFillStyle) {
                            new MarkerSymbol(point.x, point.y, MarkerKinds.symbolFor(marker.kind), marker.fill, marker.line, 12.0f).draw(viewCanvas);
                        }
                        else if (marker.fill instanceof ShaderFillStyle) {
                            final RectF bounds = new RectF((int)(series[i].x - 10.0f), (int)(series[i].y - 10.0f), (int)(series[i].x + 10.0f), (int)(series[i].y + 10.0f));
                            ((ShaderFillStyle)marker.fill).draw(viewCanvas, bounds);
                        }
                    }
                    else if (this.symbolId != MarkerSymbol.NONE) {
                        // Otherwise the curve's own symbol fill and line style are used, unless
                        // symbolId equals MarkerSymbol.NONE.
                        new MarkerSymbol(point.x, point.y, this.symbolId, this.symbol, this.lineStyle, 12.0f).draw(viewCanvas);
                    }
                }
            }
        }
        this.drawTrendLines(viewCanvas);
        viewCanvas.restore();
    }

    /**
     * Draws a text for each point that isLabelVisible allows, in the same flipped space as draw.
     * It needs prepare and setLabelConfig first, since it reads pointSeries and the stored label
     * config.
     */
    public void drawLabels(final Canvas viewCanvas, final ChartSeries labelConfig) {
        viewCanvas.save();
        viewCanvas.translate(this.offsetX, this.baseline + this.offsetY);
        viewCanvas.scale(1.0f, -1.0f);
        for (final CScatterPoint[] series : this.pointSeries) {
            for (int i = 0; i < series.length; ++i) {
                if (this.isLabelVisible(this.labelConfig, series[i], i)) {
                    final TextPaint textPaint = new TextPaint();
                    textPaint.setAntiAlias(true);
                    textPaint.setTextSize(20.0f);
                    textPaint.setColor(Color.BLACK);
                    String text = "";
                    if (series[i].label != null) {
                        // A label with empty text shows its numeric value formatted with the
                        // curve's unit. Without a label, the raw y string from the data is shown
                        // unchanged.
                        text = (TextUtils.isEmpty(series[i].label.text) ? ChartValueFormat.format(series[i].label.value, 1, this.unit) : series[i].label.text);
                        if (series[i].label.style != null) {
                            textPaint.setColor(series[i].label.style.color);
                            textPaint.setTextSize(series[i].label.style.textSize);
                        }
                    }
                    else {
                        text = series[i].valueText;
                    }
                    final float textWidth = textPaint.measureText(text);
                    // The (int) cast truncates, so adding 1 keeps the layout width at or above the
                    // measured text: 40.6 becomes 41, and the line is not wrapped.
                    final StaticLayout staticLayout = new StaticLayout(text, textPaint, (int)textWidth + 1, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
                    final int w = staticLayout.getWidth();
                    final int h = staticLayout.getHeight();
                    viewCanvas.save();
                    if (series[i].label != null) {
                        // Offsets are fractions of bounds: an offsetX of 0.1 on a 500 px wide plot
                        // moves the label 50 px right.
                        final float dx = series[i].label.offsetX * this.bounds.width();
                        final float dy = series[i].label.offsetY * this.bounds.height();
                        // y is flipped here, so a label moved down on screen goes down in y
                        viewCanvas.translate(dx, -dy);
                    }
                    // After the second flip, the layout is drawn downward on screen from its
                    // origin. CENTER puts that origin h/2 above the point so the text straddles
                    // it, BELOW puts it h/2 below, and any other case puts it h above so the text
                    // ends on the point. w/2 is an integer half, so a 41 px wide text starts 20 px
                    // left of the point.
                    if (series[i].label != null && series[i].label.position == DataLabelSettings.CENTER) {
                        viewCanvas.translate(series[i].x - w / 2, series[i].y + h / 2);
                    }
                    else if (series[i].label != null && series[i].label.position == DataLabelSettings.BELOW) {
                        viewCanvas.translate(series[i].x - w / 2, series[i].y - h / 2);
                    }
                    else {
                        viewCanvas.translate(series[i].x - w / 2, series[i].y + h);
                    }
                    // The second flip turns the text upright again before StaticLayout draws it.
                    viewCanvas.scale(1.0f, -1.0f);
                    staticLayout.draw(viewCanvas);
                    viewCanvas.restore();
                }
            }
        }
        viewCanvas.restore();
    }

    /**
     * A label shows when any of three switches is on: the series labels, the data source's group
     * labels or the point's own label. A missing setting counts as off.
     */
    private boolean isLabelVisible(final ChartSeries labelConfig, final CScatterPoint point, final int currentIndex) {
        final boolean seriesShow = labelConfig.getLabels() != null && labelConfig.getLabels().visible;
        final boolean groupShow = (this.dataSource.getGroupLabels() != null) ? this.dataSource.getGroupLabels().visible : false;
        final boolean labelShow = (point.label != null) ? point.label.visible : false;
        return seriesShow || groupShow || labelShow;
    }

    // Natural cubic spline through the values, one segment per pair of neighbours (tridiagonal solve).
    private List<SplineSegment> computeSplines(final List<Float> k) {
        // Needs at least two values (n >= 1); a single value indexes an[n - 1] with n = 0 and
        // throws. draw only calls this for series of three or more points.
        final int n = k.size() - 1;
        // an holds the forward-elimination factors of the 2,1 / 1,4,1 / 1,2 system, r the
        // eliminated right side, and m the slopes found by back substitution. For the values 0, 1,
        // 2 this gives an = 0.5, 2/7, 7/12, r = 1.5, 9/7, 1 and m = 1, 1, 1.
        final float[] r = new float[n + 1];
        final float[] an = new float[n + 1];
        final float[] m = new float[n + 1];
        an[0] = 0.5f;
        for (int i = 1; i < n; ++i) {
            an[i] = 1.0f / (4.0f - an[i - 1]);
        }
        an[n] = 1.0f / (2.0f - an[n - 1]);
        r[0] = 3.0f * (k.get(1) - k.get(0)) * an[0];
        for (int j = 1; j < n; ++j) {
            r[j] = (3.0f * (k.get(j + 1) - k.get(j - 1)) - r[j - 1]) * an[j];
        }
        r[n] = (3.0f * (k.get(n) - k.get(n - 1)) - r[n - 1]) * an[n];
        m[n] = r[n];
        for (int j = n - 1; j >= 0; --j) {
            m[j] = r[j] - an[j] * m[j + 1];
        }
        final List<SplineSegment> result = new LinkedList<SplineSegment>();
        for (int j = 0; j < n; ++j) {
            // The four coefficients start at k(j) and sum to k(j+1), so as a cubic in u each
            // segment joins neighbouring values. For 0, 1, 2 the last two coefficients are 0,
            // leaving a straight line.
            result.add(new SplineSegment(k.get(j), m[j], 3.0f * (k.get(j + 1) - k.get(j)) - 2.0f * m[j] - m[j + 1], 2.0f * (k.get(j) - k.get(j + 1)) + m[j] + m[j + 1]));
        }
        return result;
    }

    @Override
    public void destroy() {
    }

    /**
     * A scaled point that also carries its data index, raw y text and matching label, so
     * drawLabels needs no second lookup.
     */
    public class CScatterPoint extends PointF
    {
        public DataLabel label;
        public int index;
        public String valueText;
    }
}
