/*
 * Holds one download progress report as an object that can be queued and run later. run passes the
 * captured listener and numbers unchanged to DownloadCallback.notifyListener, so it delivers the
 * values from construction time, not any newer progress.
 */
package app.api;

/**
 * Freezes a listener, a progress pair and a percent in final fields, so notifyListener can be invoked
 * later by whoever runs this.
 */
public final class ProgressRunnable implements Runnable {
    private final FileDownloader.DownloadListener listener;
    private final long current;
    private final long total;
    private final int progress;

    public ProgressRunnable(FileDownloader.DownloadListener listener, long current, long total, int progress) {
        this.listener = listener;
        this.current = current;
        this.total = total;
        this.progress = progress;
    }

    @Override
    public final void run() {
        DownloadCallback.notifyListener(this.listener, this.current, this.total, this.progress);
    }
}
