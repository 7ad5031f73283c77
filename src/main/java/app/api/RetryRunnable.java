package app.api;

/**
 * Freezes a listener, a progress pair and a code in final fields, so notifyListener can be invoked
 * later by whoever runs this.
 */
public final class RetryRunnable implements Runnable {
    private final FileDownloader.DownloadListener listener;
    private final long current;
    private final long total;
    private final int code;

    public RetryRunnable(FileDownloader.DownloadListener listener, long current, long total, int code) {
        this.listener = listener;
        this.current = current;
        this.total = total;
        this.code = code;
    }

    @Override
    public final void run() {
        DownloadCallback.notifyListener(this.listener, this.current, this.total, this.code);
    }
}
