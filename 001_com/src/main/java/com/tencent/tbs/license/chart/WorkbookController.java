package com.tencent.tbs.license.chart;

import android.os.Bundle;

import com.IxraNia.ReaderHost;
import com.IxraNia.ReaderPage;
import com.tencent.tbs.license.docx.ReaderCallbacks;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The workbook the spreadsheet page shows: what to open (getLoader()), the open itself (open()),
 * the opened sheets and styles, the sheet shown and the grid that shows it.
 */
public class WorkbookController {
    private final ReaderHost host;
    private WorkbookLoader loader = new WorkbookLoader();
    /**
     * Written by open, reset and release and read from the worker and the UI. Readers copy it to a
     * local once, so the null check and the use see the same workbook.
     */
    private volatile Workbook book;
    private SheetGridView grid;
    /** The sheet tabs, redrawn when a find shows another sheet. */
    SheetTabStrip tabs;
    /** The page that shows the edit panel (set by the start). */
    public ReaderPage page;
    /**
     * A single thread runs the tasks one at a time, in the order they were submitted. enqueue's
     * ordering and flush's wait both rely on this.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Replaced by find(NONE). Dropped by open and clearFindAndPassword, so PREV or NEXT without a
     * new search does nothing.
     */
    private volatile WorkbookFinder finder;
    /** The password the host gave, and whether the file waits for one. */
    volatile String password;
    /**
     * Set only when the load asked for a password. openWithPassword does nothing while this is
     * false.
     */
    private volatile boolean locked;
    private volatile boolean editing;
    /** The edits that can be reverted, last at the end, and every cell edited since the open. */
    final List<WorkbookTask.Edit> history = new ArrayList<>();
    /**
     * Each entry is {sheet index, row, col}, and repeats are kept. Save and revert leave this list
     * alone, so every cell edited since the open is rewritten by each package save.
     */
    final List<int[]> touched = new ArrayList<>();
    volatile boolean modified;
    /** The sheet shown. */
    public volatile int sheet;
    /** Where the grid starts scrolled: minus the host's title height. */
    public float topOffset;

    public WorkbookController(ReaderHost host) {
        this.host = host;
    }

    public WorkbookLoader getLoader() {
        return loader;
    }

    /** Reads the file getLoader() names; a loader failure is a WorkbookException with its result code. */
    public WorkbookResult open() {
        try {
            // The loader may hand back a workbook it read earlier instead of reading the file
            // again.
            book = loader.load(this);
        } catch (IOException e) {
            throw new WorkbookException(WorkbookResult.FAILED, e.toString());
        } catch (WorkbookException e) {
            // Only a password request is reported to the host here. Every other code reaches the
            // caller without an event.
            if (e.result == WorkbookResult.PASSWORD_REQUIRED) {
                // the host asks for the password and answers with 309, or 310 false for none
                locked = true;
                host.notifyEvent(ReaderCallbacks.EVENT_REPORT, null, WorkbookResult.PASSWORD_REQUIRED);
            }
            throw e;
        }
        // A reader may leave the source unset. Save and release need it, so the opened path is
        // used.
        if (book.source == null) {
            book.source = new File(loader.path);
        }
        // A reopen, such as one with a password, starts clean: no find, no revertable edits, no
        // edited cells, first sheet.
        locked = false;
        finder = null;
        history.clear();
        touched.clear();
        modified = false;
        sheet = 0;
        redraw();
        return WorkbookResult.OK;
    }

    public Workbook getBook() {
        return book;
    }

    public List<String> getSheetNames() {
        Workbook b = book;
        return b == null ? new ArrayList<String>() : b.getSheetNames();
    }

    /** The sheet shown, or null before a workbook is open. */
    public Sheet current() {
        Workbook b = book;
        // An index past the last sheet also gives null.
        return b == null || sheet >= b.sheets.size() ? null : b.sheets.get(sheet);
    }

    public WorkbookStyles styles() {
        Workbook b = book;
        return b == null ? null : b.styles;
    }

    public void reset() {
        book = null;
        sheet = 0;
        // A fresh loader, so the path, type, password and any workbook already read don't carry
        // over.
        loader = new WorkbookLoader();
    }

    /** Modes 0 (default), 1 and 2 (with the host's file type) are known. */
    public boolean acceptsMode(int mode) {
        return mode >= 0 && mode <= 2;
    }

    public void setGrid(SheetGridView grid) {
        this.grid = grid;
    }

    public void setTopOffset(float offset) {
        topOffset = offset;
        if (grid != null) {
            grid.offsetY = offset;
            grid.postInvalidate();
        }
    }

    public void redraw() {
        if (grid != null) {
            grid.postInvalidate();
        }
    }

    public void resume() {
        redraw();
    }

    public WorkbookStyles.Font fontOf(int xf) {
        WorkbookStyles styles = styles();
        return styles == null ? null : styles.font(xf);
    }

    public String getTitle() {
        return new File(host.getFilePath()).getName();
    }

    public void release() {
        // Queued tasks still run. Under the executor's default policy, an enqueue after this
        // throws RejectedExecutionException.
        worker.shutdown();
        Workbook b = book;
        if (b != null && b.source.getName().endsWith(".d2xtmp")) {
            // the decrypted copy of an encrypted package is not left behind
            b.source.delete();
        }
        book = null;
        grid = null;
        tabs = null;
        page = null;
    }

    /** Back key: true when the edit panel was open (the page closes it); the selection goes. */
    public boolean handleBackKey() {
        boolean open = editing;
        editing = false;
        if (grid != null) {
            grid.selected = null;
            grid.postInvalidate();
        }
        return open;
    }

    /** A double tap on a cell: the page shows the edit panel for it. */
    void edit(SheetCell cell) {
        // Copied once, since release may clear the field meanwhile.
        ReaderPage shown = page;
        if (shown != null) {
            editing = true;
            shown.showEditPanel(cell, true);
        }
    }

    /** Waits for the queued edits and saves to be done (before a pause or the end). */
    public void flush(boolean save) {
        try {
            // The worker runs one task at a time, so when this empty task is done every task
            // queued before it has run. The caller blocks until then.
            worker.submit(new Runnable() {
                @Override
                public void run() {
                }
            }).get();
        } catch (Exception e) {
            // Interruption, rejection after release, or a failure in the wait is only logged.
            SpreadsheetLog.debug("WorkbookController", "flush: " + e);
        }
    }

    /** Runs a save, edit or revert task on the worker, after the tasks before it. */
    public void enqueue(WorkbookTask task) {
        worker.execute(task);
    }

    /** The edit state: modified since the last save, and whether an edit can be reverted. */
    public Bundle getEditState() {
        Bundle state = new Bundle();
        state.putBoolean("modified", modified);
        state.putBoolean("canRevert", !history.isEmpty());
        return state;
    }

    /** Sends the edit state (event 313), after a save with its result. */
    void sendState(WorkbookResult result) {
        host.notifyEvent(313, getEditState(), result);
    }

    /** The answer to the host's save prompt: when declined, the edits are dropped. */
    public void answerSavePrompt(boolean confirmed) {
        // A confirmed prompt needs nothing here.
        if (!confirmed) {
            Bundle all = new Bundle();
            all.putBoolean("revertAll", true);
            enqueue(new WorkbookTask(this, all, WorkbookTask.Kind.HANDLE_REVERT));
        }
    }

    /** The host's password for the file that asked for one: the file is opened again with it. */
    public void openWithPassword(String password) {
        // Ignored unless the last open asked for a password and one is given. The value is stored
        // for the reopen.
        if (locked && password != null && !password.isEmpty()) {
            this.password = password;
            host.openBook(host.getFilePath(), host.getFileType());
        }
    }

    /** Drops the find, and a pending password state. */
    public void clearFindAndPassword() {
        finder = null;
        locked = false;
        password = null;
    }

    /** Finds text in every sheet (NONE), or goes to the previous or next match; reports event 101. */
    public void find(String text, WorkbookFinder.Direction direction) {
        Workbook b = book;
        if (b == null) {
            return;
        }
        if (direction == WorkbookFinder.Direction.NONE) {
            // text must not be null. An empty text matches every cell that has text.
            finder = new WorkbookFinder(b, text);
        }
        WorkbookFinder found = finder;
        if (found == null) {
            return;
        }
        SheetCell cell = found.step(direction);
        Bundle result = new Bundle();
        // Shown from 1. With no match the finder stays at -1, so the host gets find_curIdx 0 and
        // find_total 0.
        result.putInt("find_curIdx", found.index + 1);
        result.putInt("find_total", found.matches.size());
        host.notifyEvent(ReaderCallbacks.EVENT_FIND_RESULT, result, null);
        // The event goes out even with no match. Only the selection needs a match and a grid.
        if (cell != null && grid != null) {
            grid.select(cell);
            if (tabs != null) {
                tabs.postInvalidate();
            }
        }
    }

    /** Draws the used range of sheet startPage into a width x height bitmap and hands it to the host (event 31). */
    public void renderPage(int startPage, boolean withoutPadding, float scale, int width, int height) {
        Workbook b = book;
        // Invalid arguments or nothing open: no event at all.
        if (b == null || grid == null || startPage < 0 || startPage >= b.sheets.size() || width <= 0 || height <= 0) {
            return;
        }
        host.notifyEvent(ReaderCallbacks.EVENT_BITMAP, grid.drawPage(b.sheets.get(startPage), withoutPadding, scale, width, height), null);
    }

    /** The page sizes, a page a sheet (its used range in pixels), the way the DOCX plug-in answers them. */
    public void putPageSizes(Bundle data, Bundle extra) {
        Workbook b = book;
        if (b == null || grid == null) {
            return;
        }
        int last = b.sheets.size() - 1;
        int start = data.getInt("startpage", -1);
        int end = data.getInt("endpage", -1);
        // A missing or reversed bound means every sheet.
        if (start < 0 || end < 0 || end < start) {
            start = 0;
            end = last;
        }
        // Clamped to the last sheet. With 3 sheets, startpage 1 and endpage 9 give pages 1..2;
        // startpage 5 gives page 2 only.
        end = Math.min(last, end);
        start = Math.min(last, start);
        int[] widths = new int[Math.max(0, end - start + 1)];
        int[] heights = new int[widths.length];
        for (int i = 0; i < widths.length; i++) {
            float[] size = grid.pageSize(b.sheets.get(start + i));
            // Rounded up to whole pixels, so 100.2 becomes 101.
            widths[i] = (int) Math.ceil(size[0]);
            heights[i] = (int) Math.ceil(size[1]);
        }
        // The range actually answered, after clamping.
        extra.putInt("startpage", start);
        extra.putInt("endpage", end);
        extra.putIntArray("page_width_arr", widths);
        extra.putIntArray("page_height_arr", heights);
    }

    public void ignoreAction(int action, Object data) {
        // Actions 336-338: nothing in the workbook shows what they ask for; accepted and ignored.
    }

    public void ignoreAction() {
        // Action 334: nothing in the workbook shows what it asks for; accepted and ignored.
    }
}
