/*
 * Drives a document reader plug-in the way a host app would, inside a Robolectric test. run reads
 * the file path, the output PNG name and an optional search word from system properties, then
 * picks a plug-in by the file's extension and opens the file. It spins the main looper until a
 * callback shows the open has ended, and may send a find action. Last, it draws the root view to a
 * bitmap and saves it. Every callback is recorded in events, which openEnded and heard scan while
 * holding the list's own lock.
 */
package example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.IxraNia.XlsxReaderImpl;
import com.tencent.mtt.external.reader.IReaderCallbackListener;
import com.tencent.mtt.external.reader.c;
import com.tencent.tbs.license.docx.DocxReaderImpl;
import com.tencent.tbs.license.docx.ErrorCode;
import com.tencent.tbs.license.docx.ReaderCallbacks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example host: does the host app's part for a reader plug-in under Robolectric. It makes an
 * Activity and a FrameLayout, picks the plug-in by the file's extension, opens the file, prints
 * every callback, and writes a PNG of the shown view. Run it with ./example/run some.docx [out.png] [word to find].
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost implements IReaderCallbackListener {
    /**
     * draw lays the root view out at this fixed size and uses it for the bitmap too, so one
     * ARGB_8888 frame takes 720 × 1280 × 4 = 3,686,400 bytes.
     */
    public static final int WIDTH = 720;
    public static final int HEIGHT = 1280;
    /** Every callback heard, as {action, arg, result}. */
    public final List<Object[]> events = Collections.synchronizedList(new ArrayList<>());
    public c reader;
    public FrameLayout root;

    public static c pluginFor(String path) {
        // Takes the text after the last dot, lower-cased with Locale.ROOT so REPORT.DOCX maps to
        // docx under any default locale; a path with no dot gives lastIndexOf −1, so the whole
        // path is taken as the extension.
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "doc":
            case "docx":
            case "docm":
            case "dotx":
            case "rtf":
                return new DocxReaderImpl();
            case "xls":
            case "xlsx":
            case "xlsm":
            case "csv":
                return new XlsxReaderImpl();
            default:
                throw new IllegalArgumentException("no plug-in for ." + ext);
        }
    }

    /** Attaches the plug-in to a new Activity and root view, and starts opening the file. */
    public void open(c plugin, String path) {
        reader = plugin;
        // setup() takes the Activity through create, start and resume, so it is live before the
        // plug-in is given it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        reader.setActivity(activity);
        reader.setLibsPath("", "");
        // The listener and root view are set before openBook, so callbacks raised while opening
        // reach onCallBackAction and the plug-in has a view to fill.
        reader.setListener(this);
        reader.setRootView(root);
        reader.openBook(path, path.substring(path.lastIndexOf('.') + 1));
    }

    /** Runs the main thread until the open has ended, in success or failure, or the time is up. */
    public void waitForOpen(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        // Robolectric's main looper runs posted work only when idled, so each pass runs what is
        // queued and then sleeps 20 ms to let background threads post more; the idle after the
        // loop runs anything posted during the final sleep.
        while (!openEnded() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean openEnded() {
        // Collections.synchronizedList requires iteration to hold the list's lock, since
        // onCallBackAction may add events meanwhile.
        synchronized (events) {
            for (Object[] e : events) {
                int action = (Integer) e[0];
                // The open counts as ended on an opened event, on a load-state event whose result
                // is TRUE, or on a report whose result is anything but SHOW_COMPLETED; && binds
                // tighter than ||, so the TRUE test applies only to load-state events.
                if (action == ReaderCallbacks.EVENT_OPENED || action == ReaderCallbacks.EVENT_LOAD_STATE && Boolean.TRUE.equals(e[2])
                        || action == ReaderCallbacks.EVENT_REPORT && e[2] != ErrorCode.SHOW_COMPLETED) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean heard(int action, Object result) {
        synchronized (events) {
            for (Object[] e : events) {
                // A null result matches any result for that action; otherwise equals is called on
                // the expected value, so a recorded null result never matches.
                if ((Integer) e[0] == action && (result == null || result.equals(e[2]))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lays the root view out at WIDTH x HEIGHT and draws it. */
    public Bitmap draw() {
        // EXACTLY specs force the root to 720 × 1280 whatever its children ask for; layout has to
        // follow measure before draw so the children have positions.
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    public void close() {
        // Idling after toFinish runs whatever the plug-in posted while shutting down.
        reader.toFinish();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public void onCallBackAction(int action, Object arg, Object result) {
        events.add(new Object[]{action, arg, result});
        System.out.println("callback " + action + " arg=" + describe(arg) + " result=" + describe(result));
    }

    /**
     * Bundles are written out key by key, for example { find_text=word }; any other value goes
     * through String.valueOf, which prints null as "null".
     */
    private static String describe(Object value) {
        if (value instanceof Bundle) {
            Bundle bundle = (Bundle) value;
            StringBuilder text = new StringBuilder("{");
            for (String key : bundle.keySet()) {
                text.append(' ').append(key).append('=').append(bundle.get(key));
            }
            return text.append(" }").toString();
        }
        return String.valueOf(value);
    }

    @Test
    public void run() throws Exception {
        // example.file has no default, so without it path is null and the substring call in
        // pluginFor throws.
        String path = System.getProperty("example.file");
        String png = System.getProperty("example.png", "example.png");
        open(pluginFor(path), path);
        waitForOpen(120000);
        String find = System.getProperty("example.find", "");
        if (!find.isEmpty()) {
            // Lays the view out at full size before the find action is sent.
            draw();
            Bundle keyword = new Bundle();
            keyword.putString("find_text", find);
            // Action 321 is sent with a find_text bundle, and the looper is idled so the plug-in's
            // handling of it is done before the final drawing.
            reader.doAction(321, keyword, null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        try (FileOutputStream out = new FileOutputStream(png)) {
            draw().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + png);
        close();
    }
}
