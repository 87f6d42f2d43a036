/*
 * Robolectric tests that draw curve, bubble and text-label components into one 200 x 200 ARGB
 * bitmap and check the output by counting pixels near expected coordinates. Each chart test fills
 * a data source with string maps keyed by point index, gives the component a 0..100 range on both
 * axes and 200-pixel bounds, calls prepare, and then draw or drawLabels on the shared canvas. The
 * helpers near and count match colours loosely in each channel and accept only mostly opaque
 * pixels. Tests that draw twice erase the bitmap between drawings, so the second check sees only
 * the second drawing.
 */
package com.quaviza.cchart.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import com.tencent.tbs.license.chart.LineFill;
import com.tencent.tbs.license.chart.LineStyle;
import com.tencent.tbs.license.chart.SeriesDataSource;
import com.tencent.tbs.license.chart.TrendLine;
import com.tencent.tbs.license.chart.SolidFillStyle;
import com.tencent.tbs.license.chart.DataLabelSettings;
import com.tencent.tbs.license.chart.ChartSeries;
import com.tencent.tbs.license.chart.AxisRange;
import com.tencent.tbs.license.chart.SeriesMarker;
import java.util.ArrayList;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Charts on a 200 x 200 plot with both axes 0..100, so a value v lands 2v from the left or bottom. */
@RunWith(RobolectricTestRunner.class)
public class ChartDrawingTest {
    /**
     * The bitmap starts fully transparent, so count sees only what the components drew. JUnit
     * creates a new instance for each test method, so every test gets a blank bitmap.
     */
    private final Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
    private final Canvas canvas = new Canvas(bitmap);

    /**
     * Keys are the string form of each array index ("0", "1", ...), which is how the data source's
     * value maps are indexed here. An empty argument list gives an empty map.
     */
    private static HashMap<String, String> values(String... v) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < v.length; i++) map.put(String.valueOf(i), v[i]);
        return map;
    }

    /**
     * A width of 3 makes the stroke wide enough to fall inside near's 5 x 5 window. Passing noFill
     * true is the case that lineWithoutFillDrawsMarkersOnly expects to leave no line pixels.
     */
    private static LineStyle line(int color, boolean noFill) {
        LineStyle line = new LineStyle();
        line.fill = new LineFill();
        line.fill.color = color;
        line.fill.noFill = noFill;
        line.width = 3;
        return line;
    }

    private static SolidFillStyle fill(int color) {
        SolidFillStyle fill = new SolidFillStyle();
        fill.color = color;
        return fill;
    }

    /** Pixels within 2 px of x,y whose colour is within 80 of color in each channel. */
    private boolean near(int x, int y, int color) {
        // Rect right and bottom are exclusive, so x-2..x+3 covers the columns x-2 through x+2, a 5
        // x 5 window.
        return count(new Rect(x - 2, y - 2, x + 3, y + 3), color) > 0;
    }

    /**
     * The loop bounds are clamped to 0..199, so windows at the edge lose their off-bitmap columns
     * instead of throwing. For example, near(200,160) scans only columns 198 and 199.
     */
    private int count(Rect r, int color) {
        int n = 0;
        for (int y = Math.max(0, r.top); y < Math.min(200, r.bottom); y++)
            for (int x = Math.max(0, r.left); x < Math.min(200, r.right); x++) {
                int p = bitmap.getPixel(x, y);
                // All three channels must differ from the target by less than 80, and alpha must
                // exceed 128. An anti-aliased red edge pixel such as (200,30,30,255) counts as
                // red, while a half-transparent pixel does not count at all.
                if (Math.abs(Color.red(p) - Color.red(color)) < 80 && Math.abs(Color.green(p) - Color.green(color)) < 80
                        && Math.abs(Color.blue(p) - Color.blue(color)) < 80 && Color.alpha(p) > 128) n++;
            }
        return n;
    }

    /** Points (0,10) (50,50) (100,20) draw at (0,180) (100,100) (200,160). */
    private CCurve curve(SeriesDataSource data) {
        // A value v maps to pixel x 2v and pixel y 200 - 2v, because canvas y grows downward. So
        // (50,50) maps to (100,100) and (100,20) maps to (200,160).
        data.xValues = values("0", "50", "100");
        data.yValues = values("10", "50", "20");
        CCurve curve = new CCurve(new AxisRange(0, 100), new AxisRange(0, 100));
        curve.bounds = new RectF(0, 0, 200, 200);
        curve.setDataSource(data);
        // Every test here sets bounds and the data source before prepare, and calls draw only
        // after prepare.
        curve.prepare();
        return curve;
    }

    @Test
    public void curveDrawsStraightOrSplineLinesThroughTheScaledPoints() {
        SeriesDataSource data = new SeriesDataSource();
        data.line = line(Color.RED, false);
        curve(data).draw(canvas);
        assertTrue(near(100, 100, Color.RED) && near(200, 160, Color.RED));
        // The chord from (0,180) to (100,100) passes y 140 at x 50. The point y 125 lies 15 px
        // above that, well outside the 2-px window, so a straight segment must miss it.
        assertTrue("on the straight segment", near(50, 140, Color.RED));
        assertFalse(near(50, 125, Color.RED));

        bitmap.eraseColor(0);
        // A smooth value of 1 selects the spline through the same three points. The same data
        // object is reused, and curve() rewrites its values.
        data.smooth = 1;
        curve(data).draw(canvas);
        assertTrue(near(0, 180, Color.RED) && near(100, 100, Color.RED) && near(200, 160, Color.RED));
        // the natural spline bulges above the chord: at x 50 it is at 73 (y 127), the chord at 60
        assertTrue(near(50, 127, Color.RED));
        // y 141 sits on the chord, and the spline runs 14 px above it there, so no red may appear.
        assertFalse(near(50, 141, Color.RED));
    }

    @Test
    public void pointWithoutANumberBreaksTheLine() {
        SeriesDataSource data = new SeriesDataSource();
        data.line = line(Color.RED, false);
        // "n/a" at index 1 has no number. If it were read as 0, a segment would run from pixel
        // (0,100) to the first point at (40,100) and would cross (20,100).
        data.xValues = values("20", "n/a", "60", "80");
        data.yValues = values("50", "50", "50", "50");
        CCurve curve = new CCurve(new AxisRange(0, 100), new AxisRange(0, 100));
        curve.bounds = new RectF(0, 0, 200, 200);
        curve.setDataSource(data);
        curve.prepare();
        curve.draw(canvas);
        assertFalse("no line to the axis", near(20, 100, Color.RED));
        // Pixel x 140 is midway between the points at 60 and 80 (pixels 120 and 160), so the line
        // resumes after the break.
        assertTrue(near(140, 100, Color.RED));
    }

    @Test
    public void lineWithoutFillDrawsMarkersOnly() {
        SeriesDataSource data = new SeriesDataSource();
        data.line = line(Color.RED, true);
        data.marker = new SeriesMarker();
        data.marker.kind = 7; // square
        data.marker.fill = fill(Color.BLUE);
        data.marker.line = data.line;
        curve(data).draw(canvas);
        // No red anywhere, even though the marker shares the same no-fill line style, so neither
        // the connecting line nor the marker outline is drawn.
        assertEquals(0, count(new Rect(0, 0, 200, 200), Color.RED));
        // The expected 144 is a 12 x 12 blue square around the middle point (100,100), with a
        // tolerance of 12 pixels.
        assertEquals(144, count(new Rect(80, 80, 120, 120), Color.BLUE), 12);
        assertTrue(near(200, 160, Color.BLUE));
        // This box surrounds (50,140), the midpoint of the first segment, where only a line could
        // put blue.
        assertEquals(0, count(new Rect(30, 120, 70, 160), Color.BLUE));
    }

    @Test
    public void valueLabelsAppearAboveOrBelowTheirPoints() {
        SeriesDataSource data = new SeriesDataSource();
        CCurve curve = new CCurve(new AxisRange(0, 100), new AxisRange(0, 100));
        data.xValues = values("25", "75");
        data.yValues = values("50", "50");
        curve.bounds = new RectF(0, 0, 200, 200);
        curve.setDataSource(data);
        curve.setLabelConfig(new ChartSeries());
        for (int i = 0; i < 2; i++) {
            DataLabel label = new DataLabel();
            label.pointIndex = i;
            label.visible = true;
            label.value = 42.04;
            // The first label keeps position 0 and the second uses BELOW. Both points sit at pixel
            // y 100, at x 50 and x 150.
            label.position = i == 0 ? 0 : DataLabelSettings.BELOW;
            curve.labels.add(label);
        }
        curve.prepare();
        curve.drawLabels(canvas, null);
        // Ink is expected in the band just above the first point (rows 60..99), and none from row
        // 101 down.
        assertTrue(count(new Rect(20, 60, 80, 100), Color.BLACK) > 20);
        assertEquals(0, count(new Rect(20, 101, 80, 200), Color.BLACK));
        // The second label is the mirror case: nothing above its point, and ink in rows 101..139.
        assertEquals(0, count(new Rect(120, 0, 180, 100), Color.BLACK));
        assertTrue(count(new Rect(120, 101, 180, 140), Color.BLACK) > 20);
    }

    @Test
    public void bubbleSeriesDrawsBubblesSizedByValue() {
        SeriesDataSource data = new SeriesDataSource();
        data.xValues = values("25", "75");
        data.yValues = values("50", "50");
        data.bubbleSizes = values("2", "4");
        data.fill = fill(Color.GREEN);
        ChartSeries series = new ChartSeries();
        series.pointCount = 2;
        CBubble bubble = new CBubble(new AxisRange(0, 100), new AxisRange(0, 100));
        bubble.bounds = new RectF(0, 0, 200, 200);
        bubble.setSeries(series);
        bubble.setDataSource(data);
        bubble.prepare();
        bubble.draw(canvas);
        // diameters 12 times the size: 24 around (50,100), 48 around (150,100)
        assertEquals(24, count(new Rect(0, 100, 100, 101), Color.GREEN), 2);
        assertEquals(48, count(new Rect(100, 100, 200, 101), Color.GREEN), 2);
        // A one-pixel column through the first bubble's centre also measures 24, so the bubble is
        // as tall as it is wide.
        assertEquals(24, count(new Rect(50, 0, 51, 200), Color.GREEN), 2);

        // data with other point keys replaces the earlier points
        data.xValues = new HashMap<String, String>();
        // The single key "7" replaces keys "0" and "1", so prepare must rebuild the points from
        // the new keys rather than merge them.
        data.xValues.put("7", "10");
        data.yValues = new HashMap<String, String>(data.xValues);
        data.bubbleSizes = new HashMap<String, String>(data.xValues);
        series.pointCount = 1;
        bubble.prepare();
        // Value 10 maps to pixel x 20. The first point at x 50 would show that the old points
        // survived.
        assertEquals(20, bubble.points[0].x, 0.01f);
    }

    @Test
    public void labelOffsetsMoveBubbleAndCurveLabelsRightAndDown() {
        DataLabel label = new DataLabel();
        label.visible = true;
        label.text = "MM";
        // An offset of 0.25 of the 200-pixel plot gives the 50-pixel shift stated below.
        label.offsetX = 0.25f;
        label.offsetY = 0.25f;
        SeriesDataSource data = new SeriesDataSource();
        data.xValues = values("25");
        // The value (25,75) puts the point at pixel (50,50).
        data.yValues = values("75");
        data.bubbleSizes = values("1");
        ChartSeries series = new ChartSeries();
        series.pointCount = 1;
        CBubble bubble = new CBubble(new AxisRange(0, 100), new AxisRange(0, 100));
        bubble.bounds = new RectF(0, 0, 200, 200);
        bubble.setSeries(series);
        bubble.setDataSource(data);
        // The same label object is added to both the bubble and the curve.
        bubble.items.add(label);
        bubble.prepare();
        bubble.drawLabels(canvas);
        CCurve curve = new CCurve(new AxisRange(0, 100), new AxisRange(0, 100));
        curve.bounds = new RectF(0, 0, 200, 200);
        curve.setDataSource(data);
        curve.setLabelConfig(series);
        curve.labels.add(label);
        curve.prepare();
        curve.drawLabels(canvas, null);
        // the point is at (50,50); both labels are drawn 50 right and 50 down from there
        assertEquals(0, count(new Rect(0, 0, 80, 80), Color.BLACK));
        // Two separate bands of ink, one in rows 70..91 and one from row 101, show that the two
        // labels do not land in the same place.
        assertTrue(count(new Rect(80, 70, 125, 92), Color.BLACK) > 20);
        assertTrue(count(new Rect(80, 101, 125, 115), Color.BLACK) > 20);
    }

    @Test
    public void trendLinesSortManyPointsWithEqualX() {
        SeriesDataSource data = new SeriesDataSource();
        String[] x = new String[200], y = new String[200];
        for (int i = 0; i < 200; i++) {
            // i % 3 * 50 cycles x through 0, 50 and 100, so 200 points share three x values (67,
            // 67 and 66 of each), all at y 50.
            x[i] = String.valueOf(i % 3 * 50);
            y[i] = "50";
        }
        data.xValues = values(x);
        data.yValues = values(y);
        // The y strings ("50") are reused as bubble sizes, so the same data also feeds the bubble
        // series.
        data.bubbleSizes = values(y);
        ArrayList<TrendLine> trend = new ArrayList<TrendLine>();
        trend.add(new TrendLine());
        trend.get(0).kind = TrendLine.STRAIGHT;
        CCurve curve = new CCurve(new AxisRange(0, 100), new AxisRange(0, 100));
        curve.bounds = new RectF(0, 0, 200, 200);
        curve.setDataSource(data);
        curve.trendLines = trend;
        curve.prepare();
        curve.draw(canvas);
        // Every y is 50, so a straight trend line is horizontal at pixel y 100.
        assertTrue(near(50, 100, Color.BLACK));

        bitmap.eraseColor(0);
        ChartSeries series = new ChartSeries();
        series.pointCount = 200;
        CBubble bubble = new CBubble(new AxisRange(0, 100), new AxisRange(0, 100));
        bubble.bounds = new RectF(0, 0, 200, 200);
        bubble.setSeries(series);
        bubble.setDataSource(data);
        bubble.trendLines = trend;
        bubble.prepare();
        bubble.draw(canvas);
        assertTrue(near(150, 100, Color.BLACK));
    }

    private Rect inkBounds() {
        // The rectangle starts inverted (left 200, right -1) so that union pulls each edge out to
        // the outermost opaque pixels. If nothing is drawn, it stays inverted.
        Rect ink = new Rect(200, 200, -1, -1);
        for (int y = 0; y < 200; y++)
            for (int x = 0; x < 200; x++)
                if (Color.alpha(bitmap.getPixel(x, y)) > 128) ink.union(x, y);
        return ink;
    }

    @Test
    public void labelsDrawAboutTheirOrigin() {
        TextLabel rotated = new TextLabel();
        rotated.setMode(TextLabel.rotatedMode);
        rotated.setTextSize(20);
        rotated.setText("LABELS");
        rotated.setWidthScale(100);
        rotated.setOrigin(new Point(100, 100));
        rotated.prepare();
        rotated.draw(canvas);
        Rect ink = inkBounds();
        // the text ends at the origin and rises to the right at 45 degrees, so it lies left of it
        assertTrue(ink.toShortString(), ink.right <= 102 && ink.left < 70 && ink.bottom > 100 && ink.height() > 40);

        bitmap.eraseColor(0);
        RotatableTextLabel straight = new RotatableTextLabel();
        straight.setTextSize(20);
        straight.setText("LABELS");
        straight.setMaxWidth(150);
        straight.setOrigin(new Point(100, 150));
        straight.prepare();
        straight.draw(canvas);
        ink = inkBounds();
        // centred across; the layout's empty metrics put the baseline half a line (11.5) above the origin
        assertEquals(100, ink.centerX(), 5);
        // Origin y 150 minus the 11.5 half-line puts the baseline near 138.5, which allows 3 px
        // either way.
        assertEquals(138, ink.bottom, 3);
    }
}
