package com.lanmerix.soft.common.progress;

/**
 * Called when the progress dialog is cancelled, so the request behind it can be dropped.
 */
public interface ProgressCancelListener {
    void onCancelProgress();
}
