package com.tencent.tbs.license.docx;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;

import example.ExampleHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntPredicate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The view jobs of DocxReaderImpl.doAction: page bitmaps, page sizes, zoom, view state, watermark, host chrome. */
@RunWith(RobolectricTestRunner.class)
public class DocxPageViewTest {
    private static final IntPredicate DARK = pixel -> Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) < 300;
    /** Grey text at a small size. */
    private static final IntPredicate GREY = pixel -> Color.red(pixel) < 200 && Color.red(pixel) == Color.blue(pixel);
    private static final IntPredicate GREEN = pixel -> Color.green(pixel) > 120 && Color.red(pixel) < 80 && Color.blue(pixel) < 80;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ExampleHost host = new ExampleHost();
    private String path;

    /** Opens DocxReaderImplTest's sample (A4 pages 0 and 1, a Letter page 2) and lays the view out. */
    private DocxReaderImpl openSample() throws Exception {
        DocxReaderImplTest documents = new DocxReaderImplTest();
        documents.folder = folder;
        path = documents.sample().getPath();
        DocxReaderImpl reader = new DocxReaderImpl();
        host.open(reader, path);
        host.waitForOpen(60000);
        host.draw();
        return reader;
    }

    private static Bundle bundle(Object... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            if (value instanceof Integer) {
                bundle.putInt((String) keysAndValues[i], (Integer) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean((String) keysAndValues[i], (Boolean) value);
            } else {
                bundle.putString((String) keysAndValues[i], (String) value);
            }
        }
        return bundle;
    }

    /** Runs the main thread until the event was heard count times, or 30 s passed. */
    private List<Object[]> await(int event, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        List<Object[]> heard = new ArrayList<>();
        while (heard.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            heard.clear();
            synchronized (host.events) {
                for (Object[] e : host.events) {
                    if ((Integer) e[0] == event) {
                        heard.add(e);
                    }
                }
            }
        }
        return heard;
    }

    /** Pixels in the rect that the test accepts. */
    private static int pixels(Bitmap bitmap, int left, int top, int right, int bottom, IntPredicate accept) {
        int count = 0;
        for (int y = Math.max(0, top); y < Math.min(bottom, bitmap.getHeight()); y++) {
            for (int x = Math.max(0, left); x < Math.min(right, bitmap.getWidth()); x++) {
                count += accept.test(bitmap.getPixel(x, y)) ? 1 : 0;
            }
        }
        return count;
    }

    private static int pixels(Bitmap bitmap, int top, int bottom, IntPredicate accept) {
        return pixels(bitmap, 0, top, bitmap.getWidth(), bottom, accept);
    }

    /** Pixels not white left of the text, above and below its top: where an A4 page's crop mark is at 300 x 420. */
    private static int cropMarkPixels(Bitmap bitmap) {
        return pixels(bitmap, 0, 20, 35, 40, pixel -> pixel != Color.WHITE);
    }

    @Test
    public void pageBitmapsHaveTheAskedSizeAndTheText() throws Exception {
        DocxReaderImpl reader = openSample();
        Bundle answer = new Bundle();
        reader.doAction(332, null, answer);
        reader.doAction(10023, null, answer);
        reader.doAction(10028, null, answer);
        assertTrue(answer.getBoolean("can_page2bmp") && answer.getBoolean("support"));
        assertFalse(answer.getBoolean("emptyfile"));

        reader.doAction(331, bundle("startpage", 1, "pagecount", 5, "width", 300, "height", 420, "deletecropmask", true), null);
        List<Object[]> bitmaps = await(ReaderCallbacks.EVENT_BITMAP, 2);
        assertEquals(2, bitmaps.size());
        for (Object[] e : bitmaps) {
            Bitmap bitmap = (Bitmap) e[1];
            assertEquals(300, bitmap.getWidth());
            assertEquals(420, bitmap.getHeight());
            assertTrue(pixels(bitmap, 0, 420, GREY) > 50);
            assertEquals(0, cropMarkPixels(bitmap));
        }
        reader.doAction(331, bundle("startpage", 0, "pagecount", 1, "width", 300, "height", 420), null);
        assertTrue(cropMarkPixels((Bitmap) await(ReaderCallbacks.EVENT_BITMAP, 3).get(2)[1]) > 3);
        host.close();
    }

    @Test
    public void pageSizesAreInPointsAndRangesFallBack() throws Exception {
        DocxReaderImpl reader = openSample();
        Bundle sizes = new Bundle();
        reader.doAction(333, bundle("startpage", 1, "endpage", 2), sizes);
        assertArrayEquals(new int[]{596, 612}, sizes.getIntArray("page_width_arr"));
        assertArrayEquals(new int[]{842, 792}, sizes.getIntArray("page_height_arr"));
        reader.doAction(333, bundle("startpage", 2, "endpage", 1), sizes);
        assertEquals(0, sizes.getInt("startpage"));
        assertArrayEquals(new int[]{596, 596, 612}, sizes.getIntArray("page_width_arr"));
        reader.doAction(333, bundle("startpage", 2, "endpage", 9), sizes);
        assertEquals(2, sizes.getInt("endpage"));
        assertArrayEquals(new int[]{792}, sizes.getIntArray("page_height_arr"));
        host.close();
    }

    /** The height of the first run of rows with dark pixels. */
    private static int firstLineHeight(Bitmap shown) {
        int first = -1;
        int y = 0;
        for (; y < shown.getHeight(); y++) {
            boolean dark = pixels(shown, y, y + 1, DARK) > 0;
            if (dark && first < 0) {
                first = y;
            } else if (!dark && first >= 0) {
                break;
            }
        }
        return y - first;
    }

    @Test
    public void zoomScalesTheDrawnText() throws Exception {
        DocxReaderImpl reader = openSample();
        Bundle answer = new Bundle();
        reader.doAction(1, null, answer);
        reader.doAction(10020, null, answer);
        assertTrue(answer.getBoolean("scale") && answer.getBoolean("fitscreen"));
        float fit = reader.pageView.getScale();
        int fitted = firstLineHeight(host.draw());
        reader.doAction(350, bundle("percent", 200), null);
        assertEquals(2f, firstLineHeight(host.draw()) / (float) fitted, 0.25f);
        reader.doAction(10020, null, answer);
        assertFalse(answer.getBoolean("fitscreen"));
        reader.doAction(350, bundle("percent", 20000), null);
        assertEquals(100 * fit, reader.pageView.getScale(), 0.01f);
        assertEquals(2, await(ReaderCallbacks.EVENT_FINISH, 2).size());
        host.close();
    }

    @Test
    public void savedStateIsRestoredOnReopen() throws Exception {
        DocxReaderImpl reader = openSample();
        reader.doAction(350, bundle("percent", 150), null);
        reader.pageView.scrollTo(0, 2000);
        Bundle state = new Bundle();
        reader.doAction(8, null, state);
        assertEquals(1, state.getInt("PageIndex"));
        float scale = reader.pageView.getScale();
        assertEquals(scale, state.getFloat("Scale"), 0.001f);
        host.close();

        host.events.clear();
        DocxReaderImpl reopened = new DocxReaderImpl();
        host.open(reopened, path);
        reopened.doAction(7, state, null);
        host.waitForOpen(60000);
        assertEquals(true, await(ReaderCallbacks.EVENT_SCROLL_RESTORED, 1).get(0)[2]);
        assertEquals(scale, reopened.pageView.getScale(), 0.001f);
        assertEquals(2000, reopened.pageView.getScrollY(), 2);
        // turned since: the saved page's top comes to the view's top
        state.putInt("Orientation", state.getInt("Orientation") + 1);
        reopened.doAction(7, state, null);
        await(ReaderCallbacks.EVENT_SCROLL_RESTORED, 2);
        assertEquals(reopened.engine.getPageHeight(0) * scale, reopened.pageView.getScrollY(), 2);
        host.close();
    }

    @Test
    public void watermarkIsDrawnOnEveryPage() throws Exception {
        DocxReaderImpl reader = openSample();
        reader.doAction(350, bundle("percent", 30), null);
        for (boolean tiled : new boolean[]{false, true}) {
            reader.doAction(11041, bundle("waterMarkShow", true, "waterMarkText", "DRAFT", "waterMarkColor", 0xFF00B000,
                    "waterMarkSize", 60, "waterMarkRotation", 0, "waterMarkFull", tiled), null);
            Bitmap shown = host.draw();
            float scale = reader.pageView.getScale();
            float top = 12;
            for (int i = 0; i < 3; i++) {
                float height = reader.engine.getPageHeight(i) * scale;
                assertTrue(pixels(shown, (int) top, (int) (top + height), GREEN) > 20);
                // once: in the page's middle; tiled: across its whole width
                assertEquals(tiled, pixels(shown, 0, (int) top, 270, (int) (top + height), GREEN) > 0);
                top += height;
            }
        }
        host.close();
    }

    @Test
    public void hostChromeAndBitmapsShowInTheView() throws Exception {
        DocxReaderImpl reader = openSample();
        Bundle answer = new Bundle();
        reader.doAction(58, bundle("extra_title_height", 100, "extra_scroll_query_support", true), answer);
        assertTrue(answer.getBoolean("extra_supported"));
        Bitmap shown = host.draw();
        assertEquals(0xFFDDDDDD, shown.getPixel(360, 105));
        assertEquals(Color.WHITE, shown.getPixel(360, 118));
        assertTrue(reader.isDocumentTop());
        reader.doAction(307, bundle("progress", 100), null);
        assertFalse(reader.isDocumentTop());
        reader.doAction(307, bundle("progress", 0), null);

        Bitmap green = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        green.eraseColor(0xFF00B000);
        reader.doAction(345, green, 0);
        shown = host.draw();
        assertEquals(0xFF00B000, shown.getPixel(360, 600));
        assertTrue(pixels(shown, 1100, 1280, DARK) > 20);

        for (boolean enabled : new boolean[]{false, true}) {
            reader.doAction(58, bundle("action_doubleTapOrLongPress", enabled), null);
            for (int t = 0; t < 200; t += 50) {
                reader.pageView.onTouchEvent(MotionEvent.obtain(0, t, t % 100 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 360, 600, 0));
            }
            reader.doAction(10020, null, answer);
            assertEquals(enabled, !answer.getBoolean("fitscreen"));
        }

        reader.doAction(322, null, null);
        reader.doAction(323, null, null);
        assertEquals(1, await(ReaderCallbacks.EVENT_FULL_SCREEN, 1).size());
        assertEquals(1, await(ReaderCallbacks.EVENT_HIDE_TOOLBAR, 1).size());
        host.close();
    }

    @Test
    public void capabilityBundlesHoldTheirKeys() {
        DocxReaderImpl reader = new DocxReaderImpl();
        Object[] answers = {311, "findSupport", 312, "encryptEnabled", 10021, "support", 10022, "support", 10027, "support",
                10030, "support", 10031, "support", 10033, "support", 10034, "support", 11030, "support_scrollBar", 10028, "emptyfile"};
        for (int i = 0; i < answers.length; i += 2) {
            Bundle answer = new Bundle();
            reader.doAction((Integer) answers[i], null, answer);
            assertTrue(answers[i] + "", answer.getBoolean((String) answers[i + 1]));
        }
        Bundle info = new Bundle();
        reader.doAction(10000, null, info);
        reader.doAction(10001, null, info);
        reader.doAction(10027, null, info);
        reader.doAction(20000, null, info);
        assertEquals("9.9.9.9999", info.getString("version"));
        assertEquals("DocxReader", info.getString("name"));
        assertEquals(4, info.getInt("feature-ver"));
        assertFalse(info.getBoolean("handleBack", true));
    }
}
