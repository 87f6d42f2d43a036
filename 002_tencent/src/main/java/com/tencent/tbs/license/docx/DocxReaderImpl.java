/*
 * Adapts a document reading engine to a host that drives it through integer action codes and
 * Bundles. openBook or openBookInThread puts the path on the shared DocumentHost and starts a
 * thread that, under this object's monitor, checks the file, detects its type and then opens it
 * through the DocxController, asks for a password or reports an error. Passwords arrive later
 * through doAction: for type 1 they are verified on the calling thread and then unlocked on a new
 * thread, and for type 2 a queued PasswordTask checks and decrypts them, and its callback reopens
 * the decrypted path. setRootView must run before document actions, because it creates the
 * controller and the page view that many actions use. toFinish joins the open thread and then
 * tears both down.
 */
package com.tencent.tbs.license.docx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mtt.external.reader.IReaderCallbackListener;
import com.tencent.tbs.license.chart.PathUtil;
import com.tencent.tbs.license.chart.TextWatermark;

import dalvik.system.DexClassLoader;

import java.io.File;

/**
 * Holds only per-open state here: threads, the detector and the encrypted document kept for
 * password entry. Document data lives in host, which the controller and the page view also
 * receive.
 */
public class DocxReaderImpl implements com.tencent.mtt.external.reader.c {
    /**
     * Log tag used when an unlock started by openWithPassword throws.
     */
    static final String TAG = "DOCXReaderImpl";
    /**
     * Set by setActivity, returned by getActivity, and cleared in toFinish.
     */
    private Activity activity = null;
    /**
     * The root FrameLayout given to setRootView; toFinish removes the page view from it.
     */
    FrameLayout container = null;
    /**
     * Created in setRootView and kept across later setRootView calls until toFinish clears it; the
     * margin, scroll, watermark and progress actions act on it.
     */
    DocxPageView pageView = null;
    /**
     * Replaced on every setRootView call and cleared at the end of toFinish, so actions sent
     * before setRootView or after toFinish find it null.
     */
    DocxController engine = null;
    /**
     * openBook 的工作线程
     */
    public Thread openThread = null;
    /**
     * Made by doOpenBook for a type 1 file whose detector result is 1; openWithPassword verifies
     * against it and toFinish closes it.
     */
    private EncryptedDocument encryptedDoc = null;
    /**
     * Kept only when detection returns 2; PasswordTask checks and decrypts with it, and toFinish
     * closes it.
     */
    private FileTypeDetector fileDetector = null;
    /**
     * Runs the PasswordTask instances queued by enqueueTask; toFinish cancels it.
     */
    private TaskQueue taskQueue = null;

    /**
     * DOCX 阅读器内部的整体数据存储结构
     * 本类作为外部入口，负责 API 接口的转发
     */
    private DocumentHost host = new DocumentHost();

    /**
     * Only the task queue is built here; the controller and the page view wait for setRootView.
     */
    public DocxReaderImpl() {
        taskQueue = new TaskQueue();
    }

    @Override
    public void addPlugin(DexClassLoader loader, String dexFileName) {

    }

    /**
     * Runs on an open thread with this object's monitor held. The file must exist and be
     * non-empty, or FILE_NOT_FOUND is reported and nothing else runs. The type comes from FileMeta
     * using the path and password. An unsupported type marks the host failed. Types 0 and 6 get an
     * unsupported status and onOpened. Type 5 goes straight to the controller, and every other
     * supported type is probed by FileTypeDetector. Any throwable ends the method.
     */
    private void doOpenBook() {
        // Declared outside the try so the catch can add the size to its report; it stays 0 when
        // the exception comes before the length is read.
        long fileSize = 0L;
        try {
            final File file = new File(host.getFilePath());
            if (!file.exists() || file.length() <= 0L) {
                host.callbacks().reportError(ErrorCode.FILE_NOT_FOUND);
                return;
            }

            fileSize = file.length();
            host.setFileType(FileMeta.getFileType(host.getFilePath(), host.getPassword()));
            if (!FormatUtil.isSupportedType(host.getFileType())) { //如果解析得到的文件类型不满足映射，则要打开失败
                host.setFailed(true);
            } else if (host.getFileType() != 0 && host.getFileType() != 6) {
                if (host.getFileType() == 5) {
                    host.callbacks().onOpening();
                    // Only a return of 0 counts as opened; any other value is reported as
                    // UNLOCK_FAILED, and the failed flag is not set on this path.
                    boolean opened = engine.openDocument(host.getFilePath(), host.getFileType()) == 0;
                    if (!opened) {
                        host.callbacks().reportError(ErrorCode.UNLOCK_FAILED);
                    }
                } else {
                    // A fresh detector probes the file with the password. It is kept in
                    // fileDetector only when the result is 2, so PasswordTask can check and
                    // decrypt with it later; otherwise it is dropped.
                    FileTypeDetector detector = new FileTypeDetector();
                    int result = detector.detect(new File(host.getFilePath()), host.getPassword());
                    if (result == 4) { // 当前文件不认识
                        // Setting type 7 means neither of the two blocks below runs, so the open
                        // ends with an unsupported status followed by onOpened.
                        host.setFileType(7);
                        host.callbacks().notifyStatus(ErrorCode.UNSUPPORTED_FORMAT.getCode());
                        host.callbacks().onOpened();
                    }
                    // For type 1, a detector result of 2 switches the type to 2, so control also
                    // enters the type 2 block below, which calls onOpening a second time and
                    // reports that a password is needed. A result of 1 goes through
                    // EncryptedDocument, and any other result fails the open.
                    if (host.getFileType() == 1) {
                        host.callbacks().onOpening();
                        if (result == 2) { // 加密
                            fileDetector = detector;
                            host.setFileType(2);
                        } else if (result == 1) {
                            encryptedDoc = new EncryptedDocument(new File(host.getFilePath()));
                            if (!encryptedDoc.valid) {
                                host.setFailed(true);
                            } else if (encryptedDoc.needsPassword()) {
                                if (host.callbacks().hasUi()) {
                                    host.callbacks().reportError(ErrorCode.PASSWORD_REQUIRED);
                                } else {
                                    host.callbacks().reportError(ErrorCode.PASSWORD_NOT_SUPPORTED);
                                }
                            } else {
                                engine.openDocument(host.getFilePath(), host.getFileType());
                            }
                        } else {
                            host.setFailed(true);
                        }
                    }
                    // Reached by files that FileMeta typed as 2 and by type 1 files switched to 2
                    // above. A result of 2 keeps the detector for action 309, which hands the
                    // password to checkPassword for this type; any other result opens the file
                    // directly.
                    if (host.getFileType() == 2) {
                        host.callbacks().onOpening();
                        if (result == 2) {
                            fileDetector = detector;
                            // 加密文件需要先输入密码
                            if (host.callbacks().hasUi()) {
                                host.callbacks().reportError(ErrorCode.PASSWORD_REQUIRED);
                            } else {
                                host.callbacks().reportError(ErrorCode.PASSWORD_NOT_SUPPORTED);
                            }
                        } else {
                            engine.openDocument(host.getFilePath(), host.getFileType());
                        }
                    }
                }
            } else {
                // Types 0 and 6 never reach the controller: the host gets the unsupported status
                // code and then onOpened.
                host.callbacks().notifyStatus(ErrorCode.UNSUPPORTED_FORMAT.getCode());
                host.callbacks().onOpened();
            }
        } catch (Throwable e) {
            if (host.isCancelled()) {
                host.callbacks().reportError(ErrorCode.CANCELLED, "doOpenBook:ui cancel");
                host.callbacks().reportError(ErrorCode.CANCELLED);
            } else {
                host.callbacks().reportError(e, " filesize = "+fileSize);
            }
            return;
        }

        //判断是否打开失败了
        if (host.isOpenFailed()) {
            ErrorCode errorCode = ErrorCode.OPEN_FAILED;
            // The code becomes UNSUPPORTED_FORMAT only when the final type fails FormatUtil's
            // check. It is reported bare and then with a tag that adds the file name taken by
            // PathUtil.
            if (!FormatUtil.isSupportedType(host.getFileType())) {
                errorCode = ErrorCode.UNSUPPORTED_FORMAT;
            }
            host.callbacks().reportError(errorCode);
            host.callbacks().reportError(errorCode, "doOpenBook:OpenFailed" + "OFFICE_OTHER_" + PathUtil.getFileName(host.getFilePath()));
        }
    }

    /**
     * Runs the same open as the thread in openBook, but without host.prepare. Holding the monitor
     * keeps it from overlapping another open, an unlock from openWithPassword or a temp-file
     * delete.
     */
    private void openBookSync() {
        synchronized (this) {
            doOpenBook();
        }
    }

    /**
     * Waits for any open or unlock still holding the monitor, so the file is deleted only after
     * such a thread releases it.
     */
    private void deleteTempFileSync() {
        synchronized (this) {
            deleteTempFile();
        }
    }

    /**
     * Waits for the current open thread to end before dropping the password state, so a running
     * open cannot set fileDetector after it is cleared. An interrupt while waiting is printed, and
     * the field is cleared anyway.
     */
    public void reset() {
        if (openThread != null) {
            try {
                openThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            openThread = null;
        }
        encryptedDoc = null;
        fileDetector = null;
    }

    /**
     * Dispatches host requests by action code. As a pattern, arg1 carries the request, often a
     * Bundle, and arg2 is a Bundle that the answer is written into. Many cases check the argument
     * types first and do nothing on a mismatch. Codes with no case fall to default and do nothing.
     */
    @Override
    public void doAction(int action, Object arg1, Object arg2) {
        switch (action) {
            case 7:
                if (arg1 != null && arg1 instanceof Bundle) {
                    host.applyState((Bundle) arg1);
                    engine.restoreState();
                }
                break;

            // Unlike case 7, the state Bundle is read from arg2, and it is applied only once the
            // page view exists.
            case 8:
                if (pageView != null && arg2 instanceof Bundle) {
                    pageView.updateState((Bundle) arg2);
                }
                break;

            // Handles a password reply; an empty or missing pwd does nothing. For type 1, arg2 is
            // the Bundle that receives validpass false when the password is wrong. For type 2, the
            // password is checked on the task queue, and the verdict comes back through
            // reportPasswordAccepted.
            case 309:
                if (arg1 != null && arg1 instanceof Bundle) {
                    String pwd = ((Bundle) arg1).getString("pwd");
                    if (pwd != null && !"".equals(pwd)) {
                        host.setPasswordEntered(true);
                        if (host.getFileType() == 1) {
                            openWithPassword((Bundle) arg2, pwd);
                        }

                        // OOXML 后台加解密
                        if (host.getFileType() == 2) {
                            checkPassword(pwd);
                        }
                    }
                }
                break;

            // Only false steps back to the previous match; action 334 steps forward.
            case 310:
                if (arg1 != null && arg1 instanceof Boolean) {
                    boolean direction = (Boolean) arg1;
                    if (!direction) {
                        engine.previousMatch();
                    }
                }
                break;

            // 是否支持查找的能力
            case 311:
                if (arg2 != null && arg2 instanceof Bundle) {
                    ((Bundle) arg2).putBoolean("findSupport", true);
                }
                break;

            // 是否支持文档加密的能力
            case 312:
                if (arg2 != null && arg2 instanceof Bundle) {
                    ((Bundle) arg2).putBoolean("encryptEnabled", true);
                }
                break;

            // Missing keys default to editable and to no advanced UI support.
            case 316:
                if (arg1 instanceof Bundle) {
                    Bundle bundle = (Bundle) arg1;
                    boolean isEdit = bundle.getBoolean("enableedit", true);
                    boolean isAdvance = bundle.getBoolean("ui_support_advance", false);
                    host.setAdvanceSupported(isAdvance);
                    host.setEditable(isEdit);
                }
                break;

            // Missing paths become empty strings, which saveAs receives unchanged. A missing
            // clearRevert key defaults to true.
            case 317:
                if(engine != null) {
                    if (arg1 != null && arg1 instanceof Bundle) {
                        Bundle bData = (Bundle) arg1;
                        String destPath = bData.getString("destfile", "");
                        String backupPath = bData.getString("backupfile", "");
                        // A missing key defaults to true.
                        boolean clearRevert = bData.getBoolean("clearRevert", true);
                        engine.saveAs(destPath, backupPath, clearRevert);
                    }
                }
                break;

            case 320:
                if (engine != null && arg2 instanceof Bundle) {
                    ((Bundle) arg2).putBoolean("modified", engine.isModified());
                }
                break;

            // 设置查找关键字
            case 321:
                if (arg1 != null && arg1 instanceof Bundle) {
                    Bundle bundle = (Bundle) arg1;
                    String key = bundle.getString("find_text");
                    engine.setFindKeyword(key);
                }
                break;

            case 322:
                engine.enterFullScreen();
                break;

            case 323:
                engine.hideToolbar();
                break;

            // Every missing int defaults to 0 and deletecropmask to false. The values go to
            // renderPages as given, with no range check here.
            case 331:
                if (engine != null) {
                    if (arg1 instanceof Bundle) {
                        Bundle bData = (Bundle) arg1;
                        final int startPage = bData.getInt("startpage", 0);
                        final int requestPageNum = bData.getInt("pagecount", 0);
                        final int tileWidth = bData.getInt("width", 0);
                        final int tileHeight = bData.getInt("height", 0);
                        final boolean removeCropMask = bData.getBoolean("deletecropmask");
                        engine.renderPages(startPage, requestPageNum, tileWidth, tileHeight, removeCropMask);
                    }
                }
                break;

            // Page-to-bitmap support is reported for types 1, 2 and 5 only. These are the types
            // that reach the controller in doOpenBook.
            case 332:
                if (arg2 != null && arg2 instanceof Bundle) {
                    boolean can_page2bmp = host.getFileType() == 1 ||
                            host.getFileType() == 2 ||
                            host.getFileType() == 5;
                    ((Bundle) arg2).putBoolean("can_page2bmp", can_page2bmp);
                }
                break;

            case 333:
                if (engine != null && arg2 instanceof Bundle) {
                    Bundle bundle = (Bundle) arg1;
                    int start = bundle.getInt("startpage", -1);
                    int end = bundle.getInt("endpage", -1);

                    // A missing, negative or reversed range falls back to pages 0 through
                    // getPageCount() - 1.
                    if (start < 0 || end < 0 || end < start) {
                        start = 0;
                        end = engine.getPageCount() - 1;
                    }

                    // Both ends are clamped to getPageCount() - 1. For example, with
                    // getPageCount() returning 5 and a request of 3..9, the range becomes 3..4
                    // and the arrays hold 2 entries. If getPageCount() returns 0, end becomes
                    // -1, and with start 0 the length 0 yields empty arrays.
                    end = Math.min(engine.getPageCount() - 1, end);
                    start = Math.min(engine.getPageCount() - 1, start);

                    int[] page_width_arr = new int[end - start + 1];
                    int[] page_height_arr = new int[end - start + 1];
                    // Each size is rounded up with Math.ceil, so a width of 595.2 becomes 596.
                    for (int i = 0; i < end - start + 1; i++) {
                        page_width_arr[i] = (int) Math.ceil(engine.getPageWidth(start + i));
                        page_height_arr[i] = (int) Math.ceil(engine.getPageHeight(start + i));
                    }

                    // The clamped start and end are written back, so the caller learns which range
                    // the arrays cover.
                    Bundle data = (Bundle) arg2;
                    data.putInt("startpage", start);
                    data.putInt("endpage", end);
                    data.putIntArray("page_width_arr", page_width_arr);
                    data.putIntArray("page_height_arr", page_height_arr);
                }
                break;

            case 334:
                if (engine != null && arg2 instanceof Bundle) {
                    engine.nextMatch();
                }
                break;

            case 341:
                if (engine != null) {
                    engine.startEditing();
                }
                break;

            case 342:
                if (engine != null) {
                    engine.redo();
                }
                break;

            case 343:
                if (engine != null) {
                    boolean enter = false;
                    float height = 0;
                    // Sets the page view's bottom margin to the given height; when enter is false
                    // the margin is reset to 0. The read-only state is applied 100 ms later through
                    // host.postDelayed.
                    if (arg1 instanceof Bundle) {
                        Bundle bundle = (Bundle) arg1;
                        enter = bundle.getBoolean("enter", false);
                        if (enter) {
                            height = bundle.getFloat("height", 0);
                        }
                    }

                    if (pageView != null) {
                        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) pageView.getLayoutParams();
                        frameLayoutParams.bottomMargin = (int) height;
                        pageView.setLayoutParams(frameLayoutParams);
                    }

                    // enter is assigned more than once above, so it is copied into a final local
                    // that the delayed lambda can capture.
                    boolean finalEnter = enter;
                    host.postDelayed(() -> setReadOnly(finalEnter), 100);
                }
                break;


            case 344:
                if (engine != null && arg1 instanceof Bundle) {
                    engine.applyEditAction((Bundle) arg1);
                }
                break;

            // Stores the bitmap together with its page; a non-Integer arg2 stores
            // Constants.DEFAULT_VALUE as the page. Action 346 does the same for the secondary
            // slot.
            case 345:
                if (arg1 instanceof Bitmap) {
                    host.pageBitmaps().setPrimaryBitmap((Bitmap) arg1);
                    int pageIndex = arg2 instanceof Integer ? (int) arg2 : Constants.DEFAULT_VALUE;
                    host.pageBitmaps().setPrimaryPage(pageIndex);
                }
                break;

            case 346:
                if (arg1 instanceof Bitmap) {
                    host.pageBitmaps().setSecondaryBitmap((Bitmap) arg1);
                    int pageIndex = arg2 instanceof Integer ? (int) arg2 : Constants.DEFAULT_VALUE;
                    host.pageBitmaps().setSecondaryPage(pageIndex);
                }
                break;

            case 347:
                if (arg1 instanceof Integer) {
                    host.pageBitmaps().setPageIndex((int) arg1);
                }
                break;

            // One bitmap fills the base, primary and secondary slots, and both slot pages are
            // reset to Constants.DEFAULT_VALUE; later 345 and 346 calls can then replace the slots
            // one at a time.
            case 31:
                if (arg1 instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) arg1;
                    host.pageBitmaps().setBaseBitmap(bitmap);
                    host.pageBitmaps().setPrimaryBitmap(bitmap);
                    host.pageBitmaps().setPrimaryPage(Constants.DEFAULT_VALUE);
                    host.pageBitmaps().setSecondaryBitmap(bitmap);
                    host.pageBitmaps().setSecondaryPage(Constants.DEFAULT_VALUE);
                }
                break;

            case 11005:
                if (arg1 instanceof Bitmap) {
                    host.pageBitmaps().setStartBitmap((Bitmap) arg1);
                }
                break;

            case 11006:
                if (arg1 instanceof Bitmap) {
                    host.pageBitmaps().setEndBitmap((Bitmap) arg1);
                }
                break;

            // Writes edit_action_type into the caller's own Bundle, so the caller sees that key
            // afterwards, and then sends it down the same path as action 344.
            case 353:
                if (engine != null && arg1 instanceof Bundle) {
                    final Bundle bData = (Bundle)arg1;
                    bData.putString("edit_action_type", "edit_set_para_style");
                    engine.applyEditAction(bData);
                }
                break;

            case 354:
                if(arg1 instanceof Bundle) {
                    Bundle bData = (Bundle) arg1;
                    String picPath = bData.getString("path");
                    engine.insertPicture(picPath);
                }
                break;

            // The percent is clamped to 0..10000: a missing key gives -1 and so 0, and 25000
            // becomes 10000. sendFinish is sent even when arg1 is not a Bundle.
            case 350:
                if (arg1 instanceof Bundle) {
                    Bundle bData = (Bundle) arg1;
                    int percentage = bData.getInt("percent", -1);
                    percentage = (percentage < 0) ? 0 : percentage;
                    percentage = (percentage > 10000) ? 10000 : percentage;
                    engine.zoomTo(percentage);
                }
                host.callbacks().sendFinish();
                break;

            case 1:
                if (arg2 != null && arg2 instanceof Bundle) {
                    ((Bundle) arg2).putBoolean("scale", true);
                }
                break;

            case 33:
                host.callbacks().sendFinish();
                break;

            case 10000:
                if (arg2 != null && arg2 instanceof Bundle) {
                    ((Bundle) arg2).putString("version", "9.9.9.9999");
                }
                break;
            case 10001:
                if (arg2 != null && arg2 instanceof Bundle) {
                    ((Bundle) arg2).putString("name", "DocxReader");
                }
                break;

            // keepResult is true only when arg1 is a Bundle with KeepEditResult set to true; any
            // other arg1 passes false to finishEditing.
            case 10006:
                if (engine != null) {
                    boolean keepResult = arg1 != null && arg1 instanceof Bundle
                            && ((Bundle) arg1).getBoolean("KeepEditResult", false);
                    engine.finishEditing(keepResult);
                }
                break;

            case 10008:
                if (engine != null) {
                    engine.stopEditing();
                }
                break;
            // A missing mode key turns auto-save off, since getBoolean defaults to false.
            case 10003:
                if (arg1 !=null && arg1 instanceof Bundle) {
                    boolean autoSave = ((Bundle)arg1).getBoolean("mode");
                    if (engine != null) {
                        engine.setAutoSave(autoSave);
                    }
                }
                break;

            case 10025:
                if (engine != null && arg2 instanceof Bundle) {
                    ((Bundle) arg2).putString("title", engine.getPageTitle());
                }
                break;

            // After copying, the selected text is sent back under the key picPath, followed by
            // sendFinish; action 10036 does the same after pasting.
            case 10035:
                if (engine != null) {
                    engine.copySelection();
                    String selectedText = engine.getSelectedText();
                    Bundle cpyBundle = new Bundle();
                    cpyBundle.putString("picPath", selectedText);
                    host.callbacks().sendResult(cpyBundle);
                    host.callbacks().sendFinish();
                }
                break;
            case 10036:
                if (engine != null){
                    engine.pasteSelection();
                    String selectedText = engine.getSelectedText();
                    Bundle paBundle = new Bundle();
                    paBundle.putString("picPath", selectedText);
                    host.callbacks().sendResult(paBundle);
                    host.callbacks().sendFinish();
                }
                break;
            case 10038:
                if (engine != null) {
                    engine.selectAll();
                    host.callbacks().sendFinish();
                }
                break;
            // The selected text is written to arg2 when it is a Bundle and is also sent as a
            // separate result, so the host receives it either way.
            case 10005:
                if (engine != null) {
                    String selectedText = engine.getSelectedText();
                    if (arg2 != null && arg2 instanceof Bundle) {
                        ((Bundle) arg2).putString("copy", selectedText);
                    }
                    Bundle cpBundle = new Bundle();
                    cpBundle.putString("copy", selectedText);
                    host.callbacks().sendResult(cpBundle);
                    host.callbacks().sendFinish();
                }
                break;
            case 10039:
                if (engine != null) {
                    engine.clearSelection();
                    host.callbacks().sendFinish();
                }
                break;

            // Empty or non-String text skips the search, but sendFinish is still sent while the
            // controller exists; action 10037 follows the same rule for highlighting.
            case 10019:
                if (engine != null) {
                    if (arg1 instanceof String) {
                        String strFindTxt = (String) arg1;
                        if (!TextUtils.isEmpty(strFindTxt)) {
                            engine.findText(strFindTxt);
                        }
                    }
                    host.callbacks().sendFinish();
                }
                break;
            case 10037:
                if(engine != null) {
                    if (arg1 instanceof String) {
                        String strHighLight = (String) arg1;
                        if (!TextUtils.isEmpty(strHighLight)) {
                            engine.highlightText(strHighLight);
                        }
                    }
                    host.callbacks().sendFinish();
                }
                break;
            // false resets the selection and true shows the toolbar; a non-Boolean arg1 does
            // nothing.
            case 10007:
                if (arg1 instanceof Boolean) {
                    if (!((Boolean) arg1).booleanValue()) {
                        if (engine != null) {
                            engine.resetSelection();
                        }
                    } else {
                        if (engine != null) {
                            engine.showToolbar();
                        }
                    }
                }
                break;
            // Each of these codes, like 10033 and 10034 below, answers support true without
            // looking at the file type.
            case 10021:
            case 10022:
            case 10030:
            case 10031:
                if (arg2 instanceof Bundle) {
                    ((Bundle) arg2).putBoolean("support", true);
                }
                break;
            case 10033:
                if (arg2 instanceof Bundle) {
                    ((Bundle) arg2).putBoolean("support", true);
                }
                break;
            case 10034:
                if (arg2 instanceof Bundle) {
                    ((Bundle) arg2).putBoolean("support", true);
                }
                break;
            // Reports support together with feature-ver 4.
            case 10027:
                if (arg2 != null && arg2 instanceof Bundle) {
                    Bundle outData = (Bundle) arg2;
                    outData.putBoolean("support", true);
                    outData.putInt("feature-ver", 4);
                }
                break;
            // With no controller yet, the file is reported as empty.
            case 10028:
                if (arg2 instanceof Bundle) {
                    boolean blEmpty = true;
                    if (engine != null) {
                        blEmpty = engine.isEmpty();
                    }
                    ((Bundle) arg2).putBoolean("emptyfile", blEmpty);
                }
                break;

            // The layout changes only when bottom_margin is present; the view keeps its other
            // layout params.
            case 10032:
                if (arg1 instanceof Bundle) {
                    Bundle bundle = (Bundle) arg1;
                    if (pageView != null) {
                        if (bundle.containsKey("bottom_margin")) {
                            int margin = bundle.getInt("bottom_margin");
                            FrameLayout.LayoutParams layoutParams;
                            layoutParams = (FrameLayout.LayoutParams) pageView.getLayoutParams();
                            layoutParams.bottomMargin = margin;
                            pageView.setLayoutParams(layoutParams);
                        }
                    }
                }
                break;

            // Each height is applied only when its key is present and the page view exists, and
            // the scroll-query flag is set only when arg2 is a Bundle. The double-tap and
            // long-press setting is applied for every Bundle and defaults to true when its key is
            // missing.
            case 58:
                if (arg1 != null && arg1 instanceof Bundle) {
                    Bundle bundle = (Bundle) arg1;
                    if (pageView != null && bundle.containsKey("extra_title_height")) {
                        int titleHeight = bundle.getInt("extra_title_height");
                        pageView.setScrollInitHeight(titleHeight);
                    }
                    if (bundle.containsKey("extra_scroll_query_support") && arg2 != null && arg2 instanceof Bundle) {
                        ((Bundle) arg2).putBoolean("extra_supported", true);
                    }
                    if (pageView != null && bundle.containsKey("extra_bottom_height")) {
                        int bottomHeight = bundle.getInt("extra_bottom_height");
                        pageView.setScrollBottomHeight(bottomHeight);
                    }
                    host.setDoubleTapOrLongPressEnabled(bundle.getBoolean("action_doubleTapOrLongPress", true));
                }
                break;

            // 支持滚动条
            case 11030:
                if (arg2 instanceof Bundle) {
                    ((Bundle) arg2).putBoolean("support_scrollBar", true);
                }
                break;

            // A watermark is built only when waterMarkShow is present and true. Missing keys take
            // the defaults given here, such as size 150 and rotation -45, and waterMarkFull
            // defaults to false.
            case 11041:
                if (arg1 instanceof Bundle){
                    Bundle data = (Bundle)arg1;
                    if (data.containsKey("waterMarkShow")){
                        boolean isShow = data.getBoolean("waterMarkShow");
                        if (isShow) {
                            String text = data.getString("waterMarkText", " ");
                            int color = data.getInt("waterMarkColor", -1364283730);
                            int size = data.getInt("waterMarkSize", 150);
                            int rotation = data.getInt("waterMarkRotation", -45);
                            boolean repeat = data.getBoolean("waterMarkFull", false);

                            TextWatermark watermark = new TextWatermark(text, color, size, rotation, true, repeat);
                            pageView.setWatermark(watermark);
                        }
                    }
                }
                break;

            // Always answers handleBack false.
            case 20000:
                if (arg2 instanceof Bundle) {
                    Bundle data = (Bundle) arg2;
                    data.putBoolean("handleBack", false);
                }
                break;
            case 307:
                if (arg1 != null && arg1 instanceof Bundle) {
                    Bundle data = (Bundle) arg1;
                    if (pageView != null) {
                        int progress = data.getInt("progress");
                        pageView.setProgress(progress);
                    }
                }
                break;

            // Both edit UI flags are true only for types 1 and 2 when host reports the document as
            // not encrypted. An encrypted type 2 file, or any type 5 or type 6 file, answers false
            // for both keys.
            case 10018:
                if (arg2 instanceof Bundle) {
                    boolean blDocx = host.getFileType() == 1 ||
                            host.getFileType() == 2;
                    boolean blSupport = blDocx && !host.isEncrypted();
                    if (host.getFileType() == 5)
                        blSupport = false;
                    if (host.getFileType() == 6)
                        blSupport = false;
                    Bundle outData = (Bundle) arg2;
                    outData.putBoolean("new_edit_ui", blSupport);
                    outData.putBoolean("support_edit_font_color", blSupport);
                }
                break;

            // fitscreen comes from host but is reported only once the controller exists; before
            // setRootView it is false.
            case 10020:
                if (arg2 instanceof Bundle) {
                    boolean isFit = false;
                    if (engine != null) {
                        isFit = host.isFitScreen();
                    }
                    ((Bundle) arg2).putBoolean("fitscreen", isFit);
                }
                break;

            // Support is reported for the same three types as action 332.
            case 10023:
                if (arg2 != null && arg2 instanceof Bundle) {
                    boolean blSupport = host.getFileType() == 1 ||
                            host.getFileType() == 2 ||
                            host.getFileType() == 5;
                    ((Bundle) arg2).putBoolean("support", blSupport);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Answered by the controller, so setRootView must have run first.
     */
    @Override
    public boolean isDocumentTop() {
        return engine.isAtTop();
    }

    /**
     * Starts the open on a new thread and returns at once. The thread takes this object's monitor,
     * so it waits for any open, unlock or delete in progress, and then prepares host and runs
     * doOpenBook. The previous thread reference is replaced without a join, so toFinish and reset
     * join only the latest thread. checkPassword also calls this with the decrypted path.
     */
    @Override
    public void openBook(String path, String ext) {
        host.setClosing(false);
        host.setPath(path);
        openThread = new Thread(new Runnable() {

            @Override
            public void run() {
                synchronized (DocxReaderImpl.this) {
                    host.prepare();
                    doOpenBook();
                }
            }
        }, "OpenThread");
        openThread.start();
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
        host.setActivity(activity);
    }

    /**
     * A null or empty name falls back to docx.
     */
    @Override
    public void setLibsPath(String libsRoot, String libsName) {
        if (TextUtils.isEmpty(libsName)) {
            libsName = "docx";
        }
        host.setLibsRoot(libsRoot);
        host.setLibsName(libsName);
    }

    @Override
    public void setMainView(View view) {

    }

    @Override
    public void setListener(IReaderCallbackListener listener) {
        // toFinish sets the listener back to null, so a reader used again after finishing needs a
        // new call.
        this.host.callbacks().setListener(listener);
    }

    @Override
    public void setNightMode(boolean mode) {

    }

    /**
     * root must be a FrameLayout. Each call clears the container and builds a new DocxController
     * on the shared host. The page view is built only when none exists, which is on the first call
     * or after toFinish set it to null, and it is then registered with both host and controller. A
     * reused view only has its size reset to MATCH_PARENT and keeps its gravity and margins.
     */
    @Override
    public void setRootView(View root) {
        container = (FrameLayout) root;
        container.removeAllViews();
        engine = new DocxController(host, this);
        //如果之前没有contentView，就创建
        if (pageView == null) {
            pageView = new DocxPageView(
                    host,
                    engine.getPageModel(),
                    engine.getEditorModel()
            );
            host.setPageView(pageView);
            engine.setPageView(pageView);

            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            p.gravity = Gravity.CENTER_HORIZONTAL;
            pageView.setLayoutParams(p);
        } else {
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) pageView.getLayoutParams();
            frameLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            frameLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            pageView.setLayoutParams(frameLayoutParams);
        }

        container.addView(pageView);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void toFinish() {
        // The closing flag is set and pending tasks are cancelled, then the open thread, which
        // stops at its next step, is joined before what it uses is closed and the engine is
        // destroyed. container must already be set by setRootView.
        host.setClosing(true);
        host.clearCache();
        host.callbacks().onClosing();
        host.callbacks().onClosed();
        host.callbacks().setFinished(true);
        taskQueue.cancel();
        if (openThread != null) {
            try {
                openThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            openThread = null;
        }
        if (fileDetector != null) {
            fileDetector.close();
        }

        host.setFileType(1);
        if (encryptedDoc != null) {
            encryptedDoc.close();
        }

        if (engine != null) {
            engine.destroy();
        }
        container.removeView(pageView);
        pageView = null;

        activity = null;
        encryptedDoc = null;
        // The listener is cleared only after onClosed and setFinished(true) were sent above, so
        // those still reach the host.
        host.callbacks().setListener(null);
        //临时文件删除
        if (isTempFile()) {
            try {
                Thread deleteThread = new Thread(() -> deleteTempFileSync(), "deleteTmpFile");
                deleteThread.start();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        engine = null;
    }

    /**
     * Any throwable from the delete is printed and swallowed, so no error reaches the caller.
     */
    public void deleteTempFile() {
        try {
            FileUtils.deleteFile(host.getFilePath());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public String getVersion() {
        return null;
    }

    /**
     * Like openBook, but it skips host.prepare and runs doOpenBook through openBookSync.
     */
    public void openBookInThread(String path) {
        host.setClosing(false);
        host.setPath(path);
        openThread = new Thread(() -> openBookSync(), "OpenThread");
        openThread.start();
    }

    /**
     * All three must hold: temp mode, a non-empty path and the .d2xtmp marker in that path.
     * TextUtils.isEmpty also rejects null, so contains is never called on null.
     */
    public boolean isTempFile() {
        return host.isTempMode() && !TextUtils.isEmpty(host.getFilePath()) && host.getFilePath().contains(".d2xtmp");
    }

    /**
     * readOnly is action 343's enter, whether the host's edit panel shows; while it shows the
     * document is read-only, so the flag is passed to setReadOnly as it is.
     */
    private void setReadOnly(boolean readOnly) {
        if (engine != null)
            engine.setReadOnly(readOnly);
    }

    /**
     * Verification runs on the calling thread against encryptedDoc, which doOpenBook created for
     * this type 1 file. On a match, a new open thread replaces openThread and unlocks the file
     * under the monitor. On a mismatch, validpass false is written into bundle and nothing else is
     * reported.
     */
    private void openWithPassword(Bundle bundle, String password) {
        boolean passwordCorrect = encryptedDoc.verifyPassword(password);
        if (passwordCorrect) {
            openThread = new Thread(new Runnable() {

                private void markPasswordAccepted() {
                    host.callbacks().reportPasswordAccepted(true);
                }

                @Override
                public void run() {
                    synchronized (DocxReaderImpl.this) {
                        try {
                            engine.unlock(host.getFilePath(), password);
                        } catch (Throwable th) {
                            Log.e(TAG, "doOpenBook", th);

                            if (host.isCancelled()) {
                                host.callbacks().reportError(ErrorCode.CANCELLED, "doOpenBook:ui cancel");
                                host.callbacks().reportError(ErrorCode.CANCELLED);
                            } else {
                                host.callbacks().reportError(th);
                            }
                        } finally {
                            // Posts the password-accepted notice on every outcome, including
                            // failure.
                            host.post(() -> markPasswordAccepted());
                            // This check runs whether or not the catch ran, so a thrown error and
                            // the failed flag can each produce a report.
                            if (host.isOpenFailed()) {
                                ErrorCode errorCode = ErrorCode.OPEN_FAILED;
                                host.callbacks().reportError(errorCode);
                                host.callbacks().reportError(errorCode, "doOpenBook:OpenFailed");
                            }
                        }
                    }
                }
            }, "OpenThread");
            openThread.start();
        } else {
            bundle.putBoolean("validpass", passwordCorrect);
        }
    }


    public Activity getActivity() {
        return activity;
    }

    /** Asks the host to close the plug-in. */
    public void closeDocument() {
        host.callbacks().onClosing();
    }

    /** A title set here is the one action 10025 answers. */
    public void setDocumentTitle(String title) {
        host.setTitle(title);
    }

    /**
     * Carries one password check for a type 2 file. enqueueTask fills password and callback before
     * queueing; execute fills verified and decodedPath, which the callback then reads. With no
     * detector, verified stays false and decodedPath stays empty. Decryption is tried only after
     * the password checks out.
     */
    class PasswordTask extends AsyncTask {
        String password = "";
        boolean verified = false;
        String decodedPath = "";

        PasswordTask() {
            this.cancelable = true;
        }

        @Override
        protected void execute() {
            if (fileDetector != null) {
                verified = fileDetector.checkPassword(password);
                if (verified) {
                    decodedPath = fileDetector.decrypt(password);
                }
            }
        }
    }

    /**
     * Queues the check and returns at once. In the callback, error 1 ends it with no report.
     * Otherwise the verdict goes to reportPasswordAccepted, and on success openBook restarts the
     * whole open on the decrypted path, so doOpenBook detects that file's type afresh.
     */
    void checkPassword(String password) {
        enqueueTask(new AsyncTask.Callback() {

            @Override
            public int onResult(int error, AsyncTask task) {
                if (error == 1) {
                    return 0;
                }

                PasswordTask t = (PasswordTask) task;
                host.callbacks().reportPasswordAccepted(t.verified);
                if (t.verified) {
                    openBook(t.decodedPath, "docx");
                }
                return 0;
            }

        }, password);
    }

    /**
     * Each call queues a new task, so two quick password entries produce two checks; toFinish
     * cancels the queue through taskQueue.cancel.
     */
    void enqueueTask(AsyncTask.Callback callback, String password) {
        PasswordTask task = new PasswordTask();
        task.password = password;
        task.callback = callback;
        taskQueue.enqueue(task);
    }
}
