/*
 * Handles the download of a chapter PDF: it shows a progress dialog, then opens the file in the
 * reader's PDFView. The file is loaded twice. The first load only learns the page count, picks the
 * opening page and saves the reading position. The second load builds the swipeable view at that
 * page and saves the position again on every page change. A failed download closes the dialog and
 * shows a toast.
 */
package com.solrazo.meishupai.ui.book;

import com.github.barteksc.pdfviewer.PDFView;
import com.solrazo.meishupai.dialog.UploadProgressDialog;

import app.api.FileDownloader;

import java.io.File;

class PdfDownloadCallback implements FileDownloader.DownloadListener {
    final BookReadActivity activity;
    /**
     * A value of 0 means the opening page is chosen from target instead.
     */
    final int startPage;
    final BookReadActivity.ChapterTarget target;

    PdfDownloadCallback(BookReadActivity activity, int startPage, BookReadActivity.ChapterTarget target) {
        this.activity = activity;
        this.startPage = startPage;
        this.target = target;
    }

    @Override
    public void onStart() {
        // The dialog is built once and reused; each download starts its progress at 0.
        if (activity.downloadDialog == null) {
            activity.downloadDialog = new UploadProgressDialog(activity.context);
        }
        activity.downloadDialog.setProgress(0, "下载中");
        activity.downloadDialog.show();
    }

    @Override
    public void onProgress(long total, long current, int progress) {
        if (activity.downloadDialog != null) {
            activity.downloadDialog.setProgress(progress, "下载中");
        }
    }

    @Override
    public void onComplete(File localFile) {
        // The dialog is closed only if it is showing, since it may not exist or may already be
        // closed.
        if (activity.downloadDialog != null && activity.downloadDialog.isShowing()) {
            activity.downloadDialog.dismiss();
        }

        PDFView.Configurator builderFirst = activity.pdfView.fromFile(localFile);
        builderFirst.onLoad(numPages -> {
            int openPage = startPage;
            // With 20 pages, target BEFORE opens page 19, the last page, and any other target
            // opens page 0; a non-zero startPage is used as it is.
            if (openPage == 0) openPage = (target == BookReadActivity.ChapterTarget.BEFORE) ? numPages - 1 : 0;
            activity.currentPage = openPage;
            // This holds the index of the last page, so 20 pages give 19.
            activity.pageCount = numPages - 1;
            activity.readEntity.setBookId(activity.bookInfo.id);
            activity.readEntity.setChapterId(activity.chapter.current.id);
            activity.readEntity.setChapterSort(activity.chapter.current.sort);
            activity.readEntity.setReadPage(activity.currentPage);
            // The returned id is stored on the same entity that onPageChange saves again later.
            long id = activity.readEntityDao.save(activity.readEntity);
            activity.readEntity.setId(id);

            // A fresh configurator from the same file builds the view the user sees; the first one
            // was used only for its onLoad.
            PDFView.Configurator builder = activity.pdfView.fromFile(localFile);
            builder.pageFling(true);
            builder.swipeHorizontal(true);
            builder.pageSnap(true);

            builder.defaultPage(openPage);
            builder.onPageChange((page, pageCount) -> {
                activity.currentPage = page;
                activity.readEntity.setReadPage(activity.currentPage);
                activity.readEntityDao.save(activity.readEntity);
            });
            builder.enableSwipe(true);
            builder.autoSpacing(true);
            builder.load();
        });
        builderFirst.load();
    }

    @Override
    public void onError() {
        if (activity.downloadDialog != null && activity.downloadDialog.isShowing()) {
            activity.downloadDialog.dismiss();
        }
        // No retry is made, and the dialog stays reusable for the next download.
        activity.showToast("下载失败");
    }
}
