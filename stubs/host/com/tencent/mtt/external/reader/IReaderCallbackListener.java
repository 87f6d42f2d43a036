package com.tencent.mtt.external.reader;

/**
 * Stand-in for the host app's API: the host implements it and hands it to a plug-in through
 * c.setListener; the plug-in reports every event through it.
 */
public interface IReaderCallbackListener {
    void onCallBackAction(int action, Object arg, Object result);
}
