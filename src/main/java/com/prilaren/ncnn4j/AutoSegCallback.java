/*
 * Adapts an online cutout reply back to SegHelper. Every field is captured when the request is
 * made. Each is passed back unchanged to onSeparateResult, together with the reply's success flag,
 * error code and bitmap, and the helper decides what reaches the caller.
 */
package com.prilaren.ncnn4j;

import android.graphics.Bitmap;

import prilaren.com.pack.helper.PortraitSeparateManager;

/**
 * Online cutout reply for SegHelper.getAutoSeg: hands it to onSeparateResult with the request's
 * startTime as its task id.
 */
class AutoSegCallback implements PortraitSeparateManager.CutoutCallback {
    private final SegHelper helper;
    private final long taskId;
    private final long start;
    private final Bitmap segBm;
    private final SegHelper.SegCallback callback;
    private final SegHelper.SegTask task;
    private final int autoType;

    AutoSegCallback(SegHelper helper, long taskId, long start, Bitmap segBm, SegHelper.SegCallback callback,
                    SegHelper.SegTask task, int autoType) {
        this.helper = helper;
        this.taskId = taskId;
        this.start = start;
        this.segBm = segBm;
        this.callback = callback;
        this.task = task;
        this.autoType = autoType;
    }

    @Override
    public void onResult(boolean success, int errorCode, Bitmap bitmap) {
        // Forwards the reply on whatever thread the manager calls back on; no thread switch
        // happens here.
        helper.onSeparateResult(taskId, start, segBm, callback, task, autoType, success, errorCode, bitmap);
    }
}
