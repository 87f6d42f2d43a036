/*
 * Presents a spreadsheet inside a reader host. It builds a content layout that holds a sheet grid
 * and a bottom tab strip, opens the workbook the host supplies, and turns numbered host actions
 * into workbook calls or host events. The workbook controller comes from the host at construction
 * and is shared by the grid, the tabs and the queued tasks. addToLayout() calls layoutViews()
 * before attaching the content view, and openBook() or openWorkbook() loads the data and refreshes
 * the sheet names. destroy() flushes and releases everything and leaves host null. Edit-panel
 * requests go back to the host as events 222 and 223.
 */
package com.IxraNia;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.tbs.license.chart.WorkbookResult;
import com.tencent.tbs.license.chart.SheetContentLayout;
import com.tencent.tbs.license.chart.WorkbookException;
import com.tencent.tbs.license.chart.SpreadsheetLog;
import com.tencent.tbs.license.chart.WorkbookStyles;
import com.tencent.tbs.license.chart.WorkbookController;
import com.tencent.tbs.license.chart.PresenterAttachment;
import com.tencent.tbs.license.chart.SheetTabStrip;
import com.tencent.tbs.license.chart.WorkbookTask;
import com.tencent.tbs.license.chart.SheetGridView;
import com.tencent.tbs.license.chart.Ole2WorkbookReader;
import com.tencent.tbs.license.chart.TextWatermark;
import com.tencent.tbs.license.chart.SheetCell;
import com.tencent.tbs.license.chart.WorkbookFinder;
import com.tencent.tbs.license.docx.ReaderCallbacks;

import java.io.File;

public class XlsxReaderPresenter extends ReaderPage{
    /**
     * Caches the host's workbook controller once. Every later call in this class goes through this
     * field rather than asking the host again, and destroy() releases it.
     */
    public XlsxReaderPresenter(ReaderHost host){
        this.host = host;
        workbook = host.getWorkbook();
    }
    private SheetGridView gridView = null;
    private SheetTabStrip sheetTabs = null;
    private ReaderHost host = null;
    private WorkbookController workbook = null;
    private int pendingOp = -1;

    /**
     * Root view that layoutViews() creates and fills. addToLayout() attaches it to the host frame,
     * and hasContent() asks whether it holds any views.
     */
    SheetContentLayout contentView = null;
    PresenterAttachment attachment = null;
    /**
     * Returns false for every editor action, so each one is left to the view's default handling.
     */
    private final TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(android.widget.TextView v, int actionId,
                                      KeyEvent event) {
            return false;
        }
    };
    @Override
    public void addToLayout(FrameLayout host) {
        // layoutViews() runs first so that contentView exists. The parent check stops a second
        // addView() of the same view, which Android rejects with IllegalStateException when the
        // child already has a parent.
        layoutViews();
        if(contentView != null && contentView.getParent() == null) {
            host.addView(contentView);
        }
    }
    /**
     * Teardown order: unsaved state is flushed with flush(false) while the views still exist. The
     * views are released next, and the workbook is released last because the grid and tabs were
     * built on it. host is cleared, so later closeEditPanel() and showEditPanel() calls do
     * nothing.
     */
    @Override
    public void destroy() {
        SpreadsheetLog.debug("XLSXNativeReaderImpl", "destory ...");

        if (workbook != null) {
            workbook.flush(false);
        }

        if (contentView != null) {
            contentView.release();
            contentView = null;
        }

        if (sheetTabs != null) {
            sheetTabs.release();
            sheetTabs = null;
        }

        if (gridView != null) {
            gridView.release();
            gridView = null;
        }

        if (workbook != null) {
            workbook.release();
            workbook = null;
        }
        host = null;
    }
    /**
     * Asks the host to close its edit panel by sending event 223 with no payload; showEditPanel()
     * opens it with event 222.
     */
    @Override
    public void closeEditPanel() {
        if (host == null) {
            return;
        }
        host.notifyEvent(223, null, null);
    }
    @Override
    public boolean hasContent() {
        return contentView != null && contentView.hasViews();
    }
    @Override
    public void onResume() {
        workbook.resume();
    }

    @Override
    public boolean onBackPressed() {
        // The edit panel is closed in every case, and the boolean returned is only what the
        // workbook's handleBackKey() reports.
        closeEditPanel();
        return workbook.handleBackKey();
    }
    /**
     * Makes the same flush(false) call that destroy() makes first, so pending workbook state is
     * pushed out whenever the page is paused, not only at teardown.
     */
    @Override
    public void onPause() {
        workbook.flush(false);
    }
    /**
     * Builds the view tree on the first call and only re-measures it on later calls, so it can run
     * again after a size or density change. The strip is pinned to the bottom at stripHeight, and
     * the grid fills the rest; both are sized from the host's width and height. Example at density
     * 2.0 with a 1080 x 1920 host: the strip is 1080 x 96 px and the grid 1080 x 1824 px.
     */
    public void layoutViews() {
        if (contentView == null) {
            contentView = new SheetContentLayout(host.getContext());
        }
        float density = host.getDensity();
        // The tab strip is 48 dp tall, rounded to whole pixels. Density 2.0 gives 96 px and 3.0
        // gives 144 px. stripHeight is static, so every instance shares it.
        SheetTabStrip.stripHeight = (int)(48.0F * density + 0.5F);
        if(sheetTabs == null) {
            sheetTabs = new SheetTabStrip(host.getContext(), workbook);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(SheetTabStrip.stripHeight),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            sheetTabs.setLayoutParams(params);
            // Names are loaded when the strip is first built. openBook() and openWorkbook() load
            // them again after a successful open, because the strip may exist before the workbook
            // is read.
            sheetTabs.setSheetNames(workbook.getSheetNames());
        }
        else {
            // Later calls reuse the existing params, which keep the bottom gravity set above, and
            // only reset width and height to pick up a new stripHeight.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sheetTabs.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = Math.round(SheetTabStrip.stripHeight);
            sheetTabs.setLayoutParams(params);
        }

        if(gridView == null) {
            gridView = new SheetGridView(host.getContext(), workbook, density);
            // The grid is handed to the workbook right after construction, so the workbook holds
            // the same grid instance this page lays out and sizes.
            workbook.setGrid(gridView);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,Gravity.CENTER_HORIZONTAL);
            params.bottomMargin = Math.round(SheetTabStrip.stripHeight);
            gridView.setLayoutParams(params);
        }
        else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) gridView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // The bottom margin keeps the grid clear of the tab strip at the bottom.
            params.bottomMargin = Math.round(SheetTabStrip.stripHeight);
            gridView.setLayoutParams(params);
        }
        gridView.setSize(host.getWidth(), host.getHeight() - Math.round(SheetTabStrip.stripHeight));
        sheetTabs.setSize(host.getWidth(), Math.round(SheetTabStrip.stripHeight));
        sheetTabs.density = density;
        // Added once; a second layout only refreshes their sizes.
        if (gridView.getParent() == null) {
            // Tabs are added first and the grid second, which fixes their drawing order within the
            // content view.
            contentView.addView(sheetTabs);
            contentView.addView(gridView);
        }
        // Reconnected on every call, so tab selections are forwarded to the current grid.
        sheetTabs.setSheetSelectInterface(gridView);
    }


    /**
     * 校验文件并打开表格，返回打开结果
     */
    public WorkbookResult openWorkbook() {
        WorkbookResult result = WorkbookResult.FAILED;
        try {
            // The reader first checks the host's path and type. A refusal returns REFUSED at once
            // and skips both the error report and the sheet-name refresh below.
            Ole2WorkbookReader biffHandler = new Ole2WorkbookReader(workbook);
            if (!biffHandler.accepts(host.getFilePath(), host.getFileType())) {
                return WorkbookResult.REFUSED;
            } else {
                // The container is read before open() so that a password found in it reaches the
                // loader first. A null or empty password leaves the loader untouched.
                biffHandler.readContainer();
                String pwd = biffHandler.getPassword();
                if (pwd != null && !pwd.isEmpty()) {
                    workbook.getLoader().setPassword(pwd);
                }
                result = workbook.open();
            }
        } catch (WorkbookException e) {
            e.printStackTrace();
            // WorkbookException carries its own result code. Any other throwable maps to the generic
            // FAILED.
            result = e.result;
            host.reportError(result, "openXLS failed", e);
        } catch (Throwable e) {
            e.printStackTrace();
            result = WorkbookResult.FAILED;
            host.reportError(result, "openXLS failed", e);
        }
        // The sheet tabs are filled only when the result is not a failure by isFailure(), and once they
        // exist (layoutViews fills them from the workbook otherwise).
        if (!result.isFailure() && sheetTabs != null) {
            sheetTabs.setSheetNames(workbook.getBook().getSheetNames());
        }

        return result;
    }
    @Override
    public void openBook(int open_mode) {
        WorkbookResult result = WorkbookResult.FAILED;
        try {
            // A null path makes new File() throw NullPointerException, which the Throwable catch
            // below turns into FAILED with an error report.
            File file = new File(host.getFilePath());
            // A missing or empty file is reported as FILE_NOT_FOUND before the workbook is touched.
            if (!file.exists() || file.length() <= 0) {
                host.notifyEvent(ReaderCallbacks.EVENT_REPORT, null, WorkbookResult.FILE_NOT_FOUND);
                return;
            }

            // reset() runs under the host lock, so it cannot overlap other work synchronized on the
            // same host.
            synchronized (host) {
                workbook.reset();
            }
            // The mode check follows reset(), so a refused mode still leaves the workbook reset.
            if (!workbook.acceptsMode(open_mode)) {
                host.notifyEvent(ReaderCallbacks.EVENT_REPORT, null, WorkbookResult.REFUSED);
                return;
            }
            // Mode 1 and mode 2 use different loaders. Mode 2 also needs the file type, and every
            // other mode uses setPath(path).
            if (1 == open_mode) {
                workbook.getLoader().setModeOnePath(host.getFilePath());
            } else if (2 == open_mode) {
                workbook.getLoader().setPath(host.getFilePath(), host.getFileType());
            } else {
                workbook.getLoader().setPath(host.getFilePath());
            }
            result = workbook.open();
        } catch (WorkbookException e) {
            e.printStackTrace();
            result = e.result;
        } catch (Throwable thr) {
            thr.printStackTrace();
            result = WorkbookResult.FAILED;
            host.reportError(result, "openbook fatal err", thr);
        }
        // Every outcome except PASSWORD_REQUIRED is reported to the host as event 19. The
        // WorkbookException path does not call reportError.
        if (result != WorkbookResult.PASSWORD_REQUIRED) {
            host.notifyEvent(ReaderCallbacks.EVENT_REPORT, null, result);
        }
        if (!result.isFailure() && sheetTabs != null) {
            sheetTabs.setSheetNames(workbook.getSheetNames());
        }
    }
    @Override
    public void processAction(int actionID, Object data, Object extraData) {

        SpreadsheetLog.debug("XLSXNativeReader", "processAction:" + actionID);

        switch (actionID) {
            case 33:
                host.notifyEvent(ReaderCallbacks.EVENT_FINISH, null, null);
                break;
            case 58:
                // Title-bar adjustment: the workbook's top offset becomes the negative title
                // height and the content view's initial scroll becomes the positive one, so a
                // height of 120 gives -120 and 120. A scroll-support query in data is answered
                // true in extraData.
                if (data != null && data instanceof Bundle) {
                    Bundle bundle = (Bundle) data;
                    if (contentView != null && bundle.containsKey("extra_title_height")) {
                        int titleHeight = bundle.getInt("extra_title_height");
                        workbook.setTopOffset(-titleHeight);
                        contentView.setScrollInitHeight(titleHeight);
                    }
                    if (bundle.containsKey("extra_scroll_query_support") && extraData != null && extraData instanceof Bundle) {
                        ((Bundle) extraData).putBoolean("extra_supported", true);
                    }
                }
                break;
            case 309:
                if (data != null && data instanceof Bundle) {
                    Bundle bundle = (Bundle) data;
                    String password = bundle.getString("pwd");
                    // After destroy() has cleared workbook, a password submission does nothing. A
                    // missing "pwd" key passes null on to openWithPassword().
                    if (workbook != null) {
                        workbook.openWithPassword(password);
                    }
                }
                break;
            case 310:
                // A false flag clears both the find state and the stored password through
                // clearFindAndPassword(). A true flag or non-Boolean data does nothing.
                if (data != null && data instanceof Boolean) {
                    boolean pwd_right = ((Boolean)data).booleanValue();
                    if (!pwd_right) {
                        workbook.clearFindAndPassword();
                    }
                }
                break;
            case 317:

                if (workbook != null) {
                    // data is cast to Bundle with no type check: null passes through, and any
                    // other non-Bundle value throws ClassCastException.
                    workbook.enqueue(new WorkbookTask(workbook, (Bundle) data,
                            WorkbookTask.Kind.SAVE_FILE));
                }
                break;
            case 319:
                if (data != null && data instanceof Bundle) {
                    Bundle bundle = (Bundle) data;
                    gridView.handleCommand(bundle);
                }
                break;
            case 321:
                if (data != null && data instanceof Bundle) {
                    Bundle bundle = (Bundle)data;
                    String searchText = bundle.getString("find_text");
                    // An empty or null search text clears the search and reports 0 of 0 matches
                    // straight away through EVENT_FIND_RESULT; otherwise the search starts with
                    // Direction.NONE. IDs 322 and 323 then step to the previous or next match,
                    // passing null text.
                    if (TextUtils.isEmpty(searchText)) {

                        workbook.clearFindAndPassword();
                        Bundle resultBundle = new Bundle();
                        resultBundle.putInt("find_curIdx", 0);
                        resultBundle.putInt("find_total", 0);
                        host.notifyEvent(ReaderCallbacks.EVENT_FIND_RESULT, resultBundle, null);
                    } else {
                        workbook.find(searchText, WorkbookFinder.Direction.NONE);
                    }
                }
                break;
            case 322:
                workbook.find(null, WorkbookFinder.Direction.PREV);
                break;
            case 323:
                workbook.find(null, WorkbookFinder.Direction.NEXT);
                break;
            // Query IDs 10025, 10030 and 332 answer by writing into extraData: the workbook title,
            // or a constant true for the two support flags. Non-Bundle extraData gets no answer.
            case 10025:
                if (extraData instanceof Bundle) {
                    Bundle bundle = (Bundle)extraData;
                    bundle.putString("title", workbook.getTitle());
                }
                break;
            case 10030:
                if (extraData != null && extraData instanceof Bundle) {
                    Bundle bundle = (Bundle) extraData;
                    bundle.putBoolean("support", true);
                }
                break;
            case 331:
                if (data instanceof Bundle) {
                    Bundle bundle = (Bundle) data;
                    // Missing keys default to page 0, padding kept, and a size of 0 x 0.
                    int startPage = bundle.getInt("startpage", 0);
                    boolean withoutPadding = bundle.getBoolean("withoutpadding", false);
                    int width = bundle.getInt("width", 0);
                    int height = bundle.getInt("height", 0);
                    float scale = bundle.getFloat("scale", Float.NaN);
                    // The "width" and "height" values go in after the scale. A missing scale stays
                    // NaN.
                    workbook.renderPage(startPage, withoutPadding, scale, width, height);
                }
                break;
            case 332:
                if (extraData != null && extraData instanceof Bundle) {
                    Bundle bundle = (Bundle)extraData;
                    bundle.putBoolean("can_page2bmp", true);
                }
                break;
            case 333:
                // Both Bundles are required. data is handed to putPageSizes() along with
                // extraData, and if either one is missing this case does nothing.
                if (data instanceof Bundle && extraData instanceof Bundle) {
                    workbook.putPageSizes((Bundle)data, (Bundle) extraData);
                }
                break;
            case 336:
            // IDs 336 to 338 pass their ID and data on to ignoreAction(), whereas 334 below calls
            // its no-argument form.
            case 337:
            case 338:
                workbook.ignoreAction(actionID, data);
            break;
            case 318:
            // IDs 318 and 344 share one path that queues a HANDLE_MODIFICATION task, with the same
            // unchecked Bundle cast as 317.
            case 344:
                if (workbook != null) {
                    workbook.enqueue(new WorkbookTask(workbook, (Bundle) data,
                            WorkbookTask.Kind.HANDLE_MODIFICATION));
                }
                break;
            case 341:
                // IDs 341 and 10008 both queue HANDLE_REVERT. 341 sends a Bundle with revertAll
                // true, while 10008 sends null data.
                if (workbook != null) {
                    Bundle b = new Bundle();
                    b.putBoolean("revertAll", true);
                    workbook.enqueue(new WorkbookTask(workbook, b, WorkbookTask.Kind.HANDLE_REVERT));
                }
                break;
            case 10008:
                if (workbook != null) {
                    workbook.enqueue(new WorkbookTask(workbook, null, WorkbookTask.Kind.HANDLE_REVERT));
                }
                break;
            case 343:
                host.notifyEvent(313, workbook.getEditState(), null);
            break;
            case 352:
            if (data instanceof Bundle) {
                Bundle bundle = (Bundle) data;
                // A missing "confirmed" key counts as false.
                boolean confirmed = bundle.getBoolean("confirmed", false);
                workbook.answerSavePrompt(confirmed);
            }
            break;
            case 334:
                workbook.ignoreAction();
            break;
            case 11041:
                if (data instanceof Bundle) {
                    Bundle b = (Bundle) data;
                    // Applied only when waterMarkShow is present and true; a false or missing flag
                    // leaves any watermark already on the grid in place. Every other key has its
                    // own default, such as size 150 and rotation -45.
                    if (b.containsKey("waterMarkShow") && b.getBoolean("waterMarkShow")) {
                        String waterMarkText = b.getString("waterMarkText", " ");
                        int waterMarkColor = b.getInt("waterMarkColor", 0xaeaeaeae);
                        int waterMarkSize = b.getInt("waterMarkSize", 150);
                        int waterMarkRotation = b.getInt("waterMarkRotation", -45);
                        boolean fullSheet = b.getBoolean("waterMarkFull", false);
                        TextWatermark watermark = new TextWatermark(waterMarkText,
                                waterMarkColor, waterMarkSize, waterMarkRotation, true, fullSheet);
                        gridView.setWatermark(watermark);
                    }
                }
                break;

            default:
                break;
        }
    }
    @Override
    public void onStart() {
        // The null check skips the redraw once destroy() has released the workbook.
        if(workbook != null) {
            workbook.redraw();
        }
    }
    @Override
    public void showEditPanel(SheetCell cell, boolean activeEdit) {
        if (host == null) {
            return;
        }
        Bundle data = new Bundle();
        data.putInt("sheet", cell.sheet);
        data.putInt("row", cell.getRow());
        data.putInt("col", cell.getColumn());
        data.putInt("xf", cell.xf);
        data.putString("text", cell.text == null ? "" : cell.text);
        if (!TextUtils.isEmpty(cell.hyperlink)) {
            data.putString("hyperlink", cell.hyperlink);
        }
        // A formula is sent only for cells flagged hasFormula. A hyperlink is sent only when it is
        // non-empty.
        if (cell.hasFormula) {
            data.putString("formula", cell.formula);
        }
        WorkbookStyles.Font font = workbook
                .fontOf(cell.xf);

        if (font != null) {
            data.putFloat("size", font.size);
            data.putInt("color", font.color);
            data.putBoolean("bold", font.bold);
            data.putBoolean("strike", font.strike);
            data.putBoolean("italic", font.italic);
            data.putBoolean("underline", font.underline);
        }
        // enableedit reflects the host's setting, while activeedit is passed through from the
        // caller.
        data.putBoolean("enableedit", host.isEditEnabled());
        data.putBoolean("activeedit", activeEdit);
        SpreadsheetLog.debug("showEditPanel", "args:" + data);



        host.notifyEvent(222, data, null);
    }

    private void logDebug(String msg) {
    }
}
