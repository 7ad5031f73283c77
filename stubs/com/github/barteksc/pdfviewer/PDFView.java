// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer.PDFView): no rendering. Loading reads
// the page count plainly from the file (its "/Type /Page" objects), calls the load listener, opens
// the default page and calls the page-change listener; a swipe (horizontal or vertical as
// configured) turns one page. The view shows "current page / page count".
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Configurator config;
    private int pageCount;
    private int currentPage;
    private float downX, downY;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().density);
    }

    /** No zoom in this stand-in, so the zoom limits change nothing. */
    public void setMinZoom(float minZoom) {
    }

    public void setMaxZoom(float maxZoom) {
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    private void showPage(int page) {
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        invalidate();
        if (config != null && config.onPageChange != null) config.onPageChange.onPageChanged(currentPage, pageCount);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageCount > 0) canvas.drawText((currentPage + 1) + " / " + pageCount, getWidth() / 2f, getHeight() / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && config != null && config.enableSwipe) {
            float distance = config.swipeHorizontal ? event.getX() - downX : event.getY() - downY;
            if (Math.abs(distance) > getWidth() / 10f && pageCount > 0) {
                int page = currentPage + (distance < 0 ? 1 : -1);
                if (page >= 0 && page < pageCount) showPage(page);
            }
        }
        return true;
    }

    public class Configurator {
        private final File file;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;
        private int defaultPage;
        private boolean enableSwipe = true;
        private boolean swipeHorizontal;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoad) {
            this.onLoad = onLoad;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChange) {
            this.onPageChange = onPageChange;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        /** Fling, snap and spacing shape the library's scrolling; this stand-in turns whole pages. */
        public Configurator pageFling(boolean pageFling) {
            return this;
        }

        public Configurator pageSnap(boolean pageSnap) {
            return this;
        }

        public Configurator autoSpacing(boolean autoSpacing) {
            return this;
        }

        /**
         * Reads and counts on the calling thread, so the load and page-change listeners run before
         * load returns; the library decodes the document in the background and calls back later.
         */
        public void load() {
            int count = 0;
            try {
                Matcher matcher = PAGE.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
                while (matcher.find()) count++;
            } catch (IOException e) {
                Log.e("PDFView", "load error", e);
                return;
            }
            config = this;
            pageCount = count;
            currentPage = 0;
            if (onLoad != null) onLoad.loadComplete(count);
            // The load listener may have started a newer load, which then owns the view.
            if (config == this) showPage(defaultPage);
        }
    }
}
