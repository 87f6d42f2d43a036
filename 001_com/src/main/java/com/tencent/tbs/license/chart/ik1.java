package com.tencent.tbs.license.chart;

import android.os.Bundle;

import com.IxraNia.ReaderHost;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The workbook the spreadsheet page shows: what to open (E()), the open itself (V()), the opened
 * sheets and styles, the sheet shown and the grid that shows it.
 */
public class ik1 {
    private final ReaderHost host;
    private WorkbookLoader loader = new WorkbookLoader();
    private volatile Workbook book;
    private km1 grid;
    /** The sheet shown. */
    public volatile int sheet;
    /** Where the grid starts scrolled: minus the host's title height. */
    public float topOffset;

    public ik1(ReaderHost host) {
        this.host = host;
    }

    public WorkbookLoader E() {
        return loader;
    }

    /** Reads the file E() names; a loader failure is an fl with its result code. */
    public el V() {
        try {
            book = loader.load(this);
        } catch (IOException e) {
            throw new fl(el.n0, e.toString());
        }
        sheet = 0;
        q();
        return el.OK;
    }

    public Workbook S() {
        return book;
    }

    public List<String> x() {
        Workbook b = book;
        return b == null ? new ArrayList<String>() : b.d();
    }

    /** The sheet shown, or null before a workbook is open. */
    public Sheet current() {
        Workbook b = book;
        return b == null || sheet >= b.sheets.size() ? null : b.sheets.get(sheet);
    }

    public hl1 styles() {
        Workbook b = book;
        return b == null ? null : b.styles;
    }

    public void m() {
        book = null;
        sheet = 0;
        loader = new WorkbookLoader();
    }

    /** Modes 0 (default), 1 and 2 (with the host's file type) are known. */
    public boolean f(int mode) {
        return mode >= 0 && mode <= 2;
    }

    public void a(km1 grid) {
        this.grid = grid;
    }

    public void h(float offset) {
        topOffset = offset;
        if (grid != null) {
            grid.offsetY = offset;
            grid.postInvalidate();
        }
    }

    public void q() {
        if (grid != null) {
            grid.postInvalidate();
        }
    }

    public void Z() {
        q();
    }

    public hl1.i e(int xf) {
        hl1 styles = styles();
        return styles == null ? null : styles.font(xf);
    }

    public String y() {
        return new File(host.getFilePath()).getName();
    }

    public void u() {
        book = null;
        grid = null;
    }

    public boolean U() {
        // Back key: nothing of the workbook's own to close yet (the edit issue fills it).
        return false;
    }

    public void c(boolean save) {
        // Commits the cell being edited (filled by the edit and save issue).
    }

    public void a(js1 task) {
        // Runs a save, edit or revert task (filled by the edit and save issue).
    }

    public Bundle v() {
        // The edit state for event 313 (filled by the edit and save issue).
        return new Bundle();
    }

    public void b(boolean confirmed) {
        // Settles a pending save prompt (filled by the edit and save issue).
    }

    public void o(String password) {
        // Opens again with the password (filled by the password issue).
    }

    public void f0() {
        // Drops the pending find or password state (filled by the find and password issue).
    }

    public void a(String text, yk1.a direction) {
        // Finds text (filled by the find issue).
    }

    public void a(int startPage, boolean withoutPadding, float scale, int width, int height) {
        // Renders a page into a bitmap (filled by the page bitmap issue).
    }

    public void a(Bundle data, Bundle extra) {
        // Answers the page sizes (filled by the page bitmap issue).
    }

    public void b(int action, Object data) {
        // Actions 336-338 (filled by the issue that finds their meaning).
    }

    public void d0() {
        // Action 334 (filled by the issue that finds its meaning).
    }
}
