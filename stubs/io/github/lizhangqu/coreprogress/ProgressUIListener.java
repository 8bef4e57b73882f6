/*
 * Stand-in for coreprogress' ProgressUIListener (io.github.lizhangqu:coreprogress), which no registry
 * here serves: a transfer's start, progress and finish, called on the main looper.
 */
package io.github.lizhangqu.coreprogress;

public abstract class ProgressUIListener {
    /** totalBytes is -1 when the server gives no length. */
    public abstract void onUIProgressStart(long totalBytes);

    /** percent is done/total (0..1), speed in bytes per second. */
    public abstract void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed);

    public abstract void onUIProgressFinish();
}
