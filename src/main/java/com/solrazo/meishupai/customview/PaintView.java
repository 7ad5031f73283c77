/*
 * Records each touch gesture as a Path in a list and redraws the whole list with one shared Paint
 * on every change. It exports the view's current look onto a white bitmap as a JPEG file whose
 * path it remembers.
 */
package com.solrazo.meishupai.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 画板：手指画出的每一笔保存为一条路径，save 把白底加所有笔画写成 jpg。
 */
public class PaintView extends View {
    private final List<Path> paths = new ArrayList<>();
    /**
     * Every path is drawn with this one Paint, so color and width apply to all strokes, earlier
     * ones included.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path currentPath;
    private String savePath;

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // This is six density-independent pixels, for example 18 pixels on a 3.0-density screen.
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * 清除所有笔画
     */
    public void clear() {
        // savePath is kept, so getSavePath still returns the last saved file after clearing.
        paths.clear();
        invalidate();
    }

    public boolean hasDrawing() {
        return !paths.isEmpty();
    }

    /**
     * 保存到 dir/name；没有笔画或写文件失败时返回 false
     */
    public boolean save(String dir, String name) {
        if (!hasDrawing()) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // JPEG has no alpha channel, so the white fill gives untouched areas a defined color.
        canvas.drawColor(Color.WHITE);
        // draw renders the view's background and then onDraw's strokes onto the bitmap.
        draw(canvas);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
        // This is set only after a successful write, so a failed save keeps the previous path.
        savePath = file.getPath();
        return true;
    }

    public String getSavePath() {
        return savePath;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared whole, so multi-touch pointer events match no case; MOVE and UP
        // extend the stroke begun by the last DOWN, using the first pointer's position.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPath.moveTo(event.getX(), event.getY());
                paths.add(currentPath);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                currentPath.lineTo(event.getX(), event.getY());
                break;
        }
        invalidate();
        // Returning true claims the gesture, and the view needs that for MOVE and UP events to
        // reach it.
        return true;
    }
}
