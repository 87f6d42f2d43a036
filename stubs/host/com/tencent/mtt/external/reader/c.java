package com.tencent.mtt.external.reader;

import android.app.Activity;
import android.view.View;

import dalvik.system.DexClassLoader;

/**
 * Stand-in for the host app's API: the interface through which the host drives a reader plug-in.
 * The host loads the plug-in, hands it an Activity, a root view and a listener, then opens a file
 * and sends it numeric actions.
 */
public interface c {
    void addPlugin(DexClassLoader loader, String dexFileName);

    void doAction(int action, Object arg1, Object arg2);

    boolean isDocumentTop();

    void openBook(String path, String ext);

    void setActivity(Activity activity);

    void setLibsPath(String libsRoot, String libsName);

    void setMainView(View view);

    void setListener(IReaderCallbackListener listener);

    void setNightMode(boolean mode);

    void setRootView(View root);

    void toFinish();

    String getVersion();
}
