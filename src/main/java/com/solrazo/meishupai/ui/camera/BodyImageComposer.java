/*
 * Pastes body-part card images onto a photo at the keypoints of a body-detection result, and
 * separately runs an edge filter over a photo and saves it. Each job runs on its own background
 * thread and reports back through the stored listener on the main thread. composeBodyImage decodes
 * the photo into a mutable copy and calls the ten draw methods for each detected person. Each draw
 * method reads two to five keypoints and sizes a card from the distances between them. It rotates
 * the card with angleBetween and places it with offsetByAngle, so the middle of the card's top
 * edge sits on a joint.
 */
package com.solrazo.meishupai.ui.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.solrazo.meishupai.model.BaiduBodyResult;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.media.EdgeFilter;
import app.media.ImageFileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class BodyImageComposer implements CameraCallback {
    /**
     * Read by each job when its result is posted, not when the job starts, so it must be set
     * through setListener before a job finishes.
     */
    private ImageCallback listener;

    /**
     * Supplies the internal and external cache directories that the two jobs write into.
     */
    private BaseActivity hostActivity;

    public BodyImageComposer(BaseActivity hostActivity) {
        this.hostActivity = hostActivity;
    }

    /**
     * Plain Euclidean distance. Every caller truncates it to int pixels, so (0,0) to (3,4) gives 5
     * and any distance under 1 becomes 0, which trips the callers' zero-size checks.
     */
    private double distance(double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.pow(Math.abs(x2 - x1), 2) + Math.pow(Math.abs(y2 - y1), 2));
    }

    /**
     * Returns the translation that, after a rotation about the bitmap's (0,0) corner by angle
     * degrees, puts the midpoint of the bitmap's top edge (bgHalf pixels from that corner) on
     * origin. For angle 60 and bgHalf 10, offsetX = 5 and offsetY = (int) 8.66 = 8, so the result
     * is (origin.x - 5, origin.y - 8).
     */
    private Point offsetByAngle(Point origin, float bgHalf, float angle) {
        int offsetX = (int) (bgHalf * Math.cos(Math.abs(angle) * Math.PI / 180));
        int offsetY = (int) (bgHalf * Math.sin(Math.abs(angle) * Math.PI / 180));

        int x = origin.x - offsetX;
        // cos is even, so |angle| does no harm for x, but sin follows the angle's sign, so the
        // sign is restored here. A positive rotation moves the top-edge midpoint down in y-down
        // screen space, so the translation moves up; angle -60 in the example gives origin.y + 8.
        int y = angle > 0 ? origin.y - offsetY : origin.y + offsetY;

        return new Point(x, y);
    }

    /**
     * Torso card: width is the shoulder-to-shoulder span and height runs from the neck to the
     * midpoint between the hips. The card hangs from the neck along that line, and it is skipped
     * if any of the five keypoints is missing.
     */
    private void drawUpperBody(Canvas canvas, HashMap<String, File> bodyCards, BaiduBodyResult.PersonInfoBean bodyBean) {
        BaiduBodyResult.PersonInfoBean.BodyPartsBean.LeftShoulderBean leftShoulder = bodyBean.getLeftShoulderBean();
        BaiduBodyResult.PersonInfoBean.BodyPartsBean.RightShoulderBean rightShoulder = bodyBean.getRightShoulderBean();
        BaiduBodyResult.PersonInfoBean.BodyPartsBean.RightHipBean rightHip = bodyBean.getRightHipBean();
        BaiduBodyResult.PersonInfoBean.BodyPartsBean.LeftHipBean leftHip = bodyBean.getLeftHipBean();
        BaiduBodyResult.PersonInfoBean.BodyPartsBean.NeckBean neck = bodyBean.getNeckBean();

        if (rightHip == null || leftHip == null || leftShoulder == null || rightShoulder == null || neck == null) {
            return;
        }

        int need_x = (int) distance(leftShoulder.x, leftShoulder.y, rightShoulder.x, rightShoulder.y);
        // Signed offsets, left hip minus right hip, used only to find the hip midpoint; the sign
        // does not matter because half is added back onto the right hip.
        int fact_x = (int) (leftHip.x - rightHip.x);
        int fact_y = (int) (leftHip.y - rightHip.y);

        // Integer halving: right hip x 100 and left hip x 145 give fact_x 45, 45 / 2 = 22, so
        // colMid is 122.
        int colMid = (int) (rightHip.x + fact_x / 2);
        int rowMid = (int) (rightHip.y + fact_y / 2);

        int need_y = (int) distance(neck.x, neck.y, colMid, rowMid);
        double angle = angleBetween(neck.x, neck.y, colMid, rowMid);

        // Bitmap.createScaledBitmap throws on a zero width or height, so a pose whose shoulders,
        // or whose neck and hips, coincide skips the torso.
        if (need_x == 0 || need_y == 0) {
            return;
        }

        // A missing card entry or file skips only this part; the other parts are still drawn.
        File fBody = bodyCards.get("upper_body");
        if (fBody != null && fBody.exists()) {
            Bitmap bgOrigin = BitmapFactory.decodeFile(fBody.getAbsolutePath());
            Bitmap bgBitmap = Bitmap.createScaledBitmap(bgOrigin, need_x, need_y, true);
            // The full-size decode is freed right away, so only the scaled copy stays in memory
            // while drawing.
            bgOrigin.recycle();

            Matrix mBg = new Matrix();
            // The rotation about the bitmap's own (0,0) corner must come before the translation,
            // because offsetByAngle computes its point for exactly that order.
            mBg.postRotate((float) angle);

            Point anchor = new Point((int) neck.x, (int) neck.y);
            // Half the card width, so the torso's top edge is centered on the neck.
            Point mPointBase = offsetByAngle(anchor, need_x / 2, (float) angle);

            mBg.postTranslate(mPointBase.x, mPointBase.y);
            canvas.drawBitmap(bgBitmap, mBg, null);
            bgBitmap.recycle();
        }
    }

    // Rotation in degrees that turns a vertical image from (x1, y1) towards (x2, y2), by quadrant.
    private double angleBetween(double x1, double y1, double x2, double y2) {
        // Stays 0 (no rotation) when the two points share an x or a y, since every branch below
        // needs strict inequalities.
        double angle = 0.0;

        if (y2 > y1 && x2 > x1) {
            double dx = x2 - x1;
            double dy = y2 - y1;

            // Target below and to the right: a negative, counter-clockwise angle swings the
            // image's downward axis to the right, and dx = dy gives -45.
            angle = -Math.toDegrees(Math.atan2(dx, dy));
        }

        if (y2 > y1 && x2 < x1) {
            double dx = x1 - x2;
            double dy = y2 - y1;

            // Below and to the left, the mirror case: dx = dy gives +45.
            angle = Math.toDegrees(Math.atan2(dx, dy));
        }

        if (y2 < y1 && x2 < x1) {
            double dx = x1 - x2;
            double dy = y1 - y2;

            // Above and to the left: the axis must pass the horizontal, so 90 is added, and dx =
            // dy gives 45 + 90 = 135.
            angle = Math.toDegrees(Math.atan2(dy, dx)) + 90;
        }

        if (y2 < y1 && x2 > x1) {
            double dx = x2 - x1;
            double dy = y1 - y2;

            // Above and to the right, the mirror of the previous case: dx = dy gives -135.
            angle = -(Math.toDegrees(Math.atan2(dy, dx)) + 90);
        }

        return angle;
    }

    /**
     * Head card: width is the ear-to-ear distance and height runs from the top of the head to the
     * neck. The card's top edge is centered on the top of the head, with its length pointing at
     * the neck.
     */
    private void drawHead(Canvas canvas, HashMap<String, File> bodyCards, BaiduBodyResult.PersonInfoBean bodyBean) {
        BaiduBodyResult.PersonInfoBean.BodyPartsBean.TopHeadBean topHead = bodyBean.getTopHeadBean();
        BaiduBodyResult.PersonInfoBean.BodyPartsBean.NeckBean neck = bodyBean.getNeckBean();
        BaiduBodyResult.PersonInfoBean.BodyPartsBean.LeftEarBean leftEar = bodyBean.getLeftEarBean();
        BaiduBodyResult.PersonInfoBean.BodyPartsBean.RightEarBean rightEar = bodyBean.getRightEarBean();

        if (topHead == null || neck == null || leftEar == null || rightEar == null) {
            return;
        }

        int need_x = (int) distance(leftEar.x, leftEar.y, rightEar.x, rightEar.y);
        int need_y = (int) distance(topHead.x, topHead.y, neck.x, neck.y);

        if (need_x == 0 || need_y == 0) {
            return;
        }

        File fBody = bodyCards.get("head");
        if (fBody != null && fBody.exists()) {
            Bitmap bgOrigin = BitmapFactory.decodeFile(fBody.getAbsolutePath());
            double angle = angleBetween(topHead.x, topHead.y, neck.x, neck.y);

            Bitmap bgBitmap = Bitmap.createScaledBitmap(bgOrigin, need_x, need_y, true);
            bgOrigin.recycle();

            Matrix mBg = new Matrix();
            mBg.postRotate((float) angle);
            Point anchor = new Point((int) topHead.x, (int) topHead.y);
            Point mPointBase = offsetByAngle(anchor, need_x / 2, (float) angle);

            mBg.postTranslate(mPointBase.x, mPointBase.y);
            canvas.drawBitmap(bgBitmap, mBg, null);
            bgBitmap.recycle();
        }
    }

    /**
     * Limb pattern shared by the eight arm and leg methods: length is the distance between two
     * joints, width is a third of it, and the card hangs from the first joint toward the second.
     * Here the card is "left_big_arm", running from the left shoulder to the left elbow.
     */
    private void drawLeftUpperArm(Canvas canvas, HashMap<String, File> bodyCards, BaiduBodyResult.PersonInfoBean bodyBean) {
        BaiduBodyResult.PersonInfoBean.BodyPartsBean.LeftShoulderBean leftShoulder = bodyBean.getLeftShoulderBean();
        BaiduBodyResult.PersonInfoBean.BodyPartsBean.LeftElbowBean leftElbow = bodyBean.getLeftElbowBean();

        if (leftShoulder == null || leftElbow == null) {
            return;
        }

        int arm_h = (int) distance(leftShoulder.x, leftShoulder.y, leftElbow.x, leftElbow.y);
        // Integer third: a 150 px arm gives a 50 px wide card, and any segment shorter than 3 px
        // gives width 0 and is skipped below.
        int arm_w = arm_h / 3;

        if (arm_h == 0 || arm_w == 0) {
            return;
        }

        File fBody = bodyCards.get("left_big_arm");
        if (fBody != null && fBody.exists()) {
            Bitmap bgOrigin = BitmapFactory.decodeFile(fBody.getAbsolutePath());
            double angle = angleBetween(leftShoulder.x, leftShoulder.y, leftElbow.x, leftElbow.y);

            Bitmap bgBitmap = Bitmap.createScaledBitmap(bgOrigin, arm_w, arm_h, true);
            bgOrigin.recycle();

            Matrix mBg = new Matrix();

            mBg.postRotate((float) angle);
            Point anchor = new Point((int) leftShoulder.x, (int) leftShoulder.y);
            Point mPointBase = offsetByAngle(anchor, arm_w / 2, (float) angle);

            mBg.postTranslate(mPointBase.x, mPointBase.y);
            canvas.drawBitmap(bgBitmap, mBg, null);
            bgBitmap.recycle();
        }
    }

    /**
     * Limb pattern with card "left_big_leg", left hip to left knee; the knee_ variables hold the
     * thigh's length and width.
     */
    private void drawLeftUpperLeg(Canvas canvas, HashMap<String, File> bodyCards, BaiduBodyResult.PersonInfoBean bodyBean) {
        BaiduBodyResult.PersonInfoBean.BodyPartsBean.LeftHipBean hip = bodyBean.getLeftHipBean();
        BaiduBodyResult.PersonInfoBean.BodyPartsBean.LeftKneeBean knee = bodyBean.getLeftKneeBean();

        if (hip == null || knee == null) {
            return;
        }

        int knee_h = (int) distance(hip.x, hip.y, knee.x, knee.y);
        int knee_w = knee_h / 3;

        if (knee_h == 0 || knee_w == 0) {
            return;
        }

        File fBody = bodyCards.get("left_big_leg");
        if (fBody != null && fBody.exists()) {
            Bitmap bgOrigin = BitmapFactory.decodeFile(fBody.getAbsolutePath());
            double angle = angleBetween(hip.x, hip.y, knee.x, knee.y);

            Bitmap bgBitmap = Bitmap.createScaledBitmap(bgOrigin, knee_w, knee_h, true);
            bgOrigin.recycle();

            Matrix mBg = new Matrix();

            mBg.postRotate((float) angle);
            Point anchor = new Point((int) hip.x, (int) hip.y);
            Point mPointBase = offsetByAngle(anchor, knee_w / 2, (float) angle);

            mBg.postTranslate(mPointBase.x, mPointBase.y);
            canvas.drawBitmap(bgBitmap, mBg, null);
            bgBitmap.recycle();
        }
    }

    /**
     * Limb pattern with card "left_small_arm", elbow to wrist.
     */
    private void drawLeftForearm(Canvas canvas, HashMap<String, File> bodyCards, BaiduBodyResult.PersonInfoBean bodyBean) {
        BaiduBodyResult.PersonInfoBean.BodyPartsBean.LeftElbowBean leftElbow = bodyBean.getLeftElbowBean();
        BaiduBodyResult.PersonInfoBean.BodyPartsBean.LeftWristBean leftWrist = bodyBean.getLeftWristBean();

        if (leftElbow == null || leftWrist == null) {
            return;
        }

        int arm_h = (int) distance(leftElbow.x, leftElbow.y, leftWrist.x, leftWrist.y);
        int arm_w = arm_h / 3;

        if (arm_h == 0 || arm_w == 0) {
            return;
        }

        File fBody = bodyCards.get("left_small_arm");
        if (fBody != null && fBody.exists()) {
            Bitmap bgOrigin = BitmapFactory.decodeFile(fBody.getAbsolutePath());
            double angle = angleBetween(leftElbow.x, leftElbow.y, leftWrist.x, leftWrist.y);

            Bitmap bgBitmap = Bitmap.createScaledBitmap(bgOrigin, arm_w, arm_h, true);
            bgOrigin.recycle();

            Matrix mBg = new Matrix();

            mBg.postRotate((float) angle);
            Point anchor = new Point((int) leftElbow.x, (int) leftElbow.y);
            Point mPointBase = offsetByAngle(anchor, arm_w / 2, (float) angle);

            mBg.postTranslate(mPointBase.x, mPointBase.y);
            canvas.drawBitmap(bgBitmap, mBg, null);
            bgBitmap.recycle();
        }
    }

    /**
     * Limb pattern with card "left_small_leg", left knee to left ankle.
     */
    private void drawLeftLowerLeg(Canvas canvas, HashMap<String, File> bodyCards, BaiduBodyResult.PersonInfoBean bodyBean) {
        BaiduBodyResult.PersonInfoBean.BodyPartsBean.LeftKneeBean knee = bodyBean.getLeftKneeBean();
        BaiduBodyResult.PersonInfoBean.BodyPartsBean.LeftAnkleBean ankle = bodyBean.getLeftAnkleBean();

        if (knee == null || ankle == null) {
            return;
        }

        int lower_leg_h = (int) distance(knee.x, knee.y, ankle.x, ankle.y);
        int lower_leg_w = lower_leg_h / 3;

        if (lower_leg_h == 0 || lower_leg_w == 0) {
            return;
        }

        File fBody = bodyCards.get("left_small_leg");
        if (fBody != null && fBody.exists()) {
            Bitmap bgOrigin = BitmapFactory.decodeFile(fBody.getAbsolutePath());
            double angle = angleBetween(knee.x, knee.y, ankle.x, ankle.y);

            Bitmap bgBitmap = Bitmap.createScaledBitmap(bgOrigin, lower_leg_w, lower_leg_h, true);
            bgOrigin.recycle();

            Matrix mBg = new Matrix();

            mBg.postRotate((float) angle);
            Point anchor = new Point((int) knee.x, (int) knee.y);
            Point mPointBase = offsetByAngle(anchor, lower_leg_w / 2, (float) angle);

            mBg.postTranslate(mPointBase.x, mPointBase.y);
            canvas.drawBitmap(bgBitmap, mBg, null);
            bgBitmap.recycle();
        }
    }

    /**
     * Limb pattern with card "right_big_arm", right shoulder to right elbow.
     */
    private void drawRightUpperArm(Canvas canvas, HashMap<String, File> bodyCards, BaiduBodyResult.PersonInfoBean bodyBean) {
        BaiduBodyResult.PersonInfoBean.BodyPartsBean.RightShoulderBean rightShoulder = bodyBean.getRightShoulderBean();
        BaiduBodyResult.PersonInfoBean.BodyPartsBean.RightElbowBean rightElbow = bodyBean.getRightElbowBean();

        if (rightShoulder == null || rightElbow == null) {
            return;
        }

        int arm_h = (int) distance(rightShoulder.x, rightShoulder.y, rightElbow.x, rightElbow.y);
        int arm_w = arm_h / 3;

        if (arm_h == 0 || arm_w == 0) {
            return;
        }

        File fBody = bodyCards.get("right_big_arm");
        if (fBody != null && fBody.exists()) {
            Bitmap bgOrigin = BitmapFactory.decodeFile(fBody.getAbsolutePath());
            double angle = angleBetween(rightShoulder.x, rightShoulder.y, rightElbow.x, rightElbow.y);

            Bitmap bgBitmap = Bitmap.createScaledBitmap(bgOrigin, arm_w, arm_h, true);
            bgOrigin.recycle();

            Matrix mBg = new Matrix();

            mBg.postRotate((float) angle);
            Point anchor = new Point((int) rightShoulder.x, (int) rightShoulder.y);
            Point mPointBase = offsetByAngle(anchor, arm_w / 2, (float) angle);

            mBg.postTranslate(mPointBase.x, mPointBase.y);
            canvas.drawBitmap(bgBitmap, mBg, null);
            bgBitmap.recycle();
        }
    }

    /**
     * Limb pattern with card "right_big_leg", right hip to right knee.
     */
    private void drawRightUpperLeg(Canvas canvas, HashMap<String, File> bodyCards, BaiduBodyResult.PersonInfoBean bodyBean) {
        BaiduBodyResult.PersonInfoBean.BodyPartsBean.RightHipBean hip = bodyBean.getRightHipBean();
        BaiduBodyResult.PersonInfoBean.BodyPartsBean.RightKneeBean knee = bodyBean.getRightKneeBean();

        if (hip == null || knee == null) {
            return;
        }

        int knee_h = (int) distance(hip.x, hip.y, knee.x, knee.y);
        int knee_w = knee_h / 3;

        if (knee_h == 0 || knee_w == 0) {
            return;
        }

        File fBody = bodyCards.get("right_big_leg");
        if (fBody != null && fBody.exists()) {
            Bitmap bgOrigin = BitmapFactory.decodeFile(fBody.getAbsolutePath());
            double angle = angleBetween(hip.x, hip.y, knee.x, knee.y);

            Bitmap bgBitmap = Bitmap.createScaledBitmap(bgOrigin, knee_w, knee_h, true);
            bgOrigin.recycle();

            Matrix mBg = new Matrix();

            mBg.postRotate((float) angle);
            Point anchor = new Point((int) hip.x, (int) hip.y);
            Point mPointBase = offsetByAngle(anchor, knee_w / 2, (float) angle);

            mBg.postTranslate(mPointBase.x, mPointBase.y);
            canvas.drawBitmap(bgBitmap, mBg, null);
            bgBitmap.recycle();
        }
    }

    /**
     * Limb pattern with card "right_small_arm", right elbow to right wrist.
     */
    private void drawRightForearm(Canvas canvas, HashMap<String, File> bodyCards, BaiduBodyResult.PersonInfoBean bodyBean) {
        BaiduBodyResult.PersonInfoBean.BodyPartsBean.RightElbowBean rightElbow = bodyBean.getRightElbowBean();
        BaiduBodyResult.PersonInfoBean.BodyPartsBean.RightWristBean rightWrist = bodyBean.getRightWristBean();

        if (rightElbow == null || rightWrist == null) {
            return;
        }

        int arm_h = (int) distance(rightElbow.x, rightElbow.y, rightWrist.x, rightWrist.y);
        int arm_w = arm_h / 3;

        if (arm_h == 0 || arm_w == 0) {
            return;
        }

        File fBody = bodyCards.get("right_small_arm");
        if (fBody != null && fBody.exists()) {
            Bitmap bgOrigin = BitmapFactory.decodeFile(fBody.getAbsolutePath());
            double angle = angleBetween(rightElbow.x, rightElbow.y, rightWrist.x, rightWrist.y);

            Bitmap bgBitmap = Bitmap.createScaledBitmap(bgOrigin, arm_w, arm_h, true);
            bgOrigin.recycle();

            Matrix mBg = new Matrix();

            mBg.postRotate((float) angle);
            Point anchor = new Point((int) rightElbow.x, (int) rightElbow.y);
            Point mPointBase = offsetByAngle(anchor, arm_w / 2, (float) angle);

            mBg.postTranslate(mPointBase.x, mPointBase.y);
            canvas.drawBitmap(bgBitmap, mBg, null);
            bgBitmap.recycle();
        }
    }

    /**
     * Limb pattern with card "right_small_leg", right knee to right ankle.
     */
    private void drawRightLowerLeg(Canvas canvas, HashMap<String, File> bodyCards, BaiduBodyResult.PersonInfoBean bodyBean) {
        BaiduBodyResult.PersonInfoBean.BodyPartsBean.RightKneeBean knee = bodyBean.getRightKneeBean();
        BaiduBodyResult.PersonInfoBean.BodyPartsBean.RightAnkleBean ankle = bodyBean.getRightAnkleBean();

        if (knee == null || ankle == null) {
            return;
        }

        int lower_leg_h = (int) distance(knee.x, knee.y, ankle.x, ankle.y);
        int lower_leg_w = lower_leg_h / 3;

        if (lower_leg_h == 0 || lower_leg_w == 0) {
            return;
        }

        File fBody = bodyCards.get("right_small_leg");
        if (fBody != null && fBody.exists()) {
            Bitmap bgOrigin = BitmapFactory.decodeFile(fBody.getAbsolutePath());
            double angle = angleBetween(knee.x, knee.y, ankle.x, ankle.y);

            Bitmap bgBitmap = Bitmap.createScaledBitmap(bgOrigin, lower_leg_w, lower_leg_h, true);
            bgOrigin.recycle();

            Matrix mBg = new Matrix();

            mBg.postRotate((float) angle);
            Point anchor = new Point((int) knee.x, (int) knee.y);
            Point mPointBase = offsetByAngle(anchor, lower_leg_w / 2, (float) angle);

            mBg.postTranslate(mPointBase.x, mPointBase.y);
            canvas.drawBitmap(bgBitmap, mBg, null);
            bgBitmap.recycle();
        }
    }

    /**
     * Returns this so the call can be chained with a job. A later call replaces the stored
     * listener, and a running job reports to whichever listener is stored when its result is
     * posted.
     */
    @Override
    public BodyImageComposer setListener(ImageCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Saves the drawn photo in the internal cache dir, named with the current milliseconds plus
     * the source's extension. With an empty data list it saves an unchanged copy.
     */
    @Override
    public void composeBodyImage(String source, HashMap<String, File> bodyCards, List<BaiduBodyResult.PersonInfoBean> data) {
        new Thread(() -> {
            Bitmap bgSource = BitmapFactory.decodeFile(source);
            // Decoded bitmaps are immutable by default and a Canvas needs a mutable one, so every
            // person is drawn onto this ARGB_8888 copy.
            Bitmap bgBase = bgSource.copy(Bitmap.Config.ARGB_8888, true);

            for (BaiduBodyResult.PersonInfoBean bodyBean : data) {
                // Each person gets a new Canvas over the same bitmap, so people are layered in
                // list order.
                Canvas canvas = new Canvas(bgBase);

                // The call order sets the layering: later parts cover earlier ones where they
                // overlap, so limbs lie over the torso and the torso over the head.
                drawHead(canvas, bodyCards, bodyBean);
                drawUpperBody(canvas, bodyCards, bodyBean);

                drawLeftUpperArm(canvas, bodyCards, bodyBean);
                drawLeftForearm(canvas, bodyCards, bodyBean);

                drawRightUpperArm(canvas, bodyCards, bodyBean);
                drawRightForearm(canvas, bodyCards, bodyBean);

                drawLeftUpperLeg(canvas, bodyCards, bodyBean);
                drawLeftLowerLeg(canvas, bodyCards, bodyBean);

                drawRightUpperLeg(canvas, bodyCards, bodyBean);
                drawRightLowerLeg(canvas, bodyCards, bodyBean);
            }

            // Uses getCacheDir(), the internal cache, whereas compressAndSave writes to the
            // external one.
            File dest = ImageFileUtil.saveBitmapFile(bgBase, hostActivity.getCacheDir().getAbsolutePath(),
                    System.currentTimeMillis() + ImageFileUtil.getFileExtension(source));
            bgBase.recycle();

            // Posting to the main looper makes the listener run on the UI thread, where it may
            // touch views.
            new Handler(Looper.getMainLooper()).post(
                    () -> listener.onSuccess(dest.getAbsolutePath())
            );
        }).start();
    }

    /**
     * Decodes source, passes it through EdgeFilter.applyEdgeFilter and saves the output in the
     * external cache dir with a timestamp name and the source's extension. If
     * getExternalCacheDir() returns null, nothing is decoded and onFailure is posted instead.
     */
    @Override
    public void compressAndSave(String source) {
        new Thread(() -> {
            if (hostActivity.getExternalCacheDir() != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(source);
                Bitmap bmp = EdgeFilter.applyEdgeFilter(bitmap);
                bitmap.recycle();

                File dest = ImageFileUtil.saveBitmapFile(bmp, hostActivity.getExternalCacheDir().getAbsolutePath(),
                        System.currentTimeMillis() + ImageFileUtil.getFileExtension(source));
                bmp.recycle();

                new Handler(Looper.getMainLooper()).post(
                        () -> listener.onSuccess(dest.getAbsolutePath())
                );
            } else {
                new Handler(Looper.getMainLooper()).post(
                        () -> listener.onFailure()
                );
            }
        }).start();
    }
}
