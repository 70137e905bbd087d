/*
 * Delivers an OpenCV cutout through SegHelper's shared state. On the main thread it checks the
 * helper's currentTask and resultState, and the first result for the current task claims
 * resultState before calling the caller's callback.
 */
package com.prilaren.ncnn4j;

import android.graphics.Bitmap;

import prilaren.com.pack.util.ThreadUtil;

/**
 * OpenCV cutout result for SegHelper.getOpenCVOrHumanSeg. Like the online results, it reaches the
 * caller only while its task is current and no other result has been delivered (resultState 0);
 * a late bitmap is recycled, and a failure counts like an online one.
 */
class OpenCvSegCallback implements SegHelper.SegCallback {
    private final SegHelper helper;
    private final SegHelper.SegCallback callback;

    OpenCvSegCallback(SegHelper helper, long startTime, SegHelper.SegCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onResult(Bitmap dst, SegHelper.SegTask task, int resultType) {
        // The check and the claim below run as one main-thread task, so no other main-thread work
        // can slip in between them.
        ThreadUtil.runOnMainThread(() -> {
            // A failed OpenCV run leaves the race open, so the local mask still arrives.
            if (dst == null || resultType < 0) {
                helper.recordFailure();
                return;
            }
            // A result for a replaced task, or one arriving after another result already won, is
            // dropped; its bitmap is recycled because nobody else receives it.
            if (helper.currentTask != task || helper.resultState != 0) {
                if (dst != null && !dst.isRecycled()) {
                    dst.recycle();
                }
                return;
            }
            // The race is claimed before calling out, so any later result sees a non-zero state
            // and is discarded.
            helper.resultState = 2;
            if (callback != null) {
                callback.onResult(dst, task, resultType);
            }
        });
    }
}
