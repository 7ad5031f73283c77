/*
 * Holds a body-keypoint reply: a person count, a log id string and one entry per person, each
 * pairing a set of named body points with a location box. Every named point is its own nested
 * class with the same doubles y, x and score, so code that treats points alike must handle each
 * type separately. PersonInfoBean's getters return null when body_parts is missing, so callers
 * check the result before reading coordinates; those getters do not guard person_info or its
 * entries. Field names are snake_case and match the keys in the sample reply quoted in the
 * comments.
 */
package com.solrazo.meishupai.model;

import java.util.List;

/**
 * Plain holder with public mutable fields and no constructor logic, so instances are filled field
 * by field.
 */
public class BaiduBodyResult {


    /**
     * person_num : 1
     * person_info : [{"body_parts":{"left_ankle":{"y":1681.9726562,"x":2554.2224121,"score":0.9775669742},"left_ear":{"y":497.2347717,"x":2439.1083984,"score":0.7605456114},"left_elbow":{"y":1018.5569458,"x":2008.7935791,"score":0.9749493003},"left_eye":{"y":478.2060547,"x":2448.1955566,"score":0.7750240564},"left_hip":{"y":1155.1082764,"x":2373.9079590,"score":0.9265549779},"left_knee":{"y":1414.4463196,"x":2355.2592773,"score":0.9653965235},"left_mouth_corner":{"y":513.6413574,"x":2449.1757812,"score":0.6673232317},"left_shoulder":{"y":736.0239258,"x":2225.1479492,"score":0.9477337003},"left_wrist":{"y":1257.6041260,"x":1936.6645508,"score":0.9666955471},"neck":{"y":640.3978271,"x":2291.6076660,"score":0.9872428775},"nose":{"y":510.9888916,"x":2440.0486755,"score":0.8653078079},"right_ankle":{"y":1658.8063965,"x":1132.8246504,"score":0.9771368504},"right_ear":{"y":493.0792847,"x":2317.7133789,"score":0.5619100332},"right_elbow":{"y":960.3069458,"x":1537.5556641,"score":0.9711884856},"right_eye":{"y":473.4810181,"x":2296.9143066,"score":0.6992582083},"right_hip":{"y":1134.0428467,"x":1418.1230469,"score":0.9337191582},"right_knee":{"y":1429.3968506,"x":1105.9294434,"score":0.9760024548},"right_mouth_corner":{"y":502.6278687,"x":2299.7387695,"score":0.3454523087},"right_shoulder":{"y":739.5841675,"x":1718.6550293,"score":0.9829821587},"right_wrist":{"y":1002.8993530,"x":1264.3331299,"score":0.9841551781},"top_head":{"y":299.8031921,"x":2455.8515625,"score":0.9746919870}},"location":{"score":0.9998511076,"width":1037.4109497070,"top":0.0102318823,"left":1522.9670410156,"height":1742.1818847656}}]
     * log_id : 1485785095
     */

    public int person_num;
    /**
     * Kept as a String, whereas the classify result stores its log_id as a long.
     */
    public String log_id;
    /**
     * One PersonInfoBean per entry in the reply; its size is never checked against person_num, so
     * loops should use the list size. Stays null until assigned.
     */
    public List<PersonInfoBean> person_info;

    /**
     * Per-person entry: body_parts holds the named points and location the box; the getters below
     * are the null-guarded way to read points.
     */
    public static class PersonInfoBean {
        /**
         * body_parts : {"left_ankle":{"y":1681.9726562,"x":2554.2224121,"score":0.9775669742},"left_ear":{"y":497.2347717,"x":2439.1083984,"score":0.7605456114},"left_elbow":{"y":1018.5569458,"x":2008.7935791,"score":0.9749493003},"left_eye":{"y":478.2060547,"x":2448.1955566,"score":0.7750240564},"left_hip":{"y":1155.1082764,"x":2373.9079590,"score":0.9265549779},"left_knee":{"y":1414.4463196,"x":2355.2592773,"score":0.9653965235},"left_mouth_corner":{"y":513.6413574,"x":2449.1757812,"score":0.6673232317},"left_shoulder":{"y":736.0239258,"x":2225.1479492,"score":0.9477337003},"left_wrist":{"y":1257.6041260,"x":1936.6645508,"score":0.9666955471},"neck":{"y":640.3978271,"x":2291.6076660,"score":0.9872428775},"nose":{"y":510.9888916,"x":2440.0486755,"score":0.8653078079},"right_ankle":{"y":1658.8063965,"x":1132.8246504,"score":0.9771368504},"right_ear":{"y":493.0792847,"x":2317.7133789,"score":0.5619100332},"right_elbow":{"y":960.3069458,"x":1537.5556641,"score":0.9711884856},"right_eye":{"y":473.4810181,"x":2296.9143066,"score":0.6992582083},"right_hip":{"y":1134.0428467,"x":1418.1230469,"score":0.9337191582},"right_knee":{"y":1429.3968506,"x":1105.9294434,"score":0.9760024548},"right_mouth_corner":{"y":502.6278687,"x":2299.7387695,"score":0.3454523087},"right_shoulder":{"y":739.5841675,"x":1718.6550293,"score":0.9829821587},"right_wrist":{"y":1002.8993530,"x":1264.3331299,"score":0.9841551781},"top_head":{"y":299.8031921,"x":2455.8515625,"score":0.9746919870}}
         * location : {"score":0.9998511076,"width":1037.4109497070,"top":0.0102318823,"left":1522.9670410156,"height":1742.1818847656}
         */

        public BodyPartsBean body_parts;
        /**
         * Box fields left, top, width and height plus its own score; no getter guards it, so check
         * it for null before reading.
         */
        public LocationBean location;

        /**
         * Shared guard for every getter below: true when the reply gave no body_parts object, in
         * which case each getter returns null instead of throwing.
         */
        public boolean isBodyPartsBeanNull() {
            return body_parts == null;
        }

        /**
         * Returns null in two cases: body_parts missing, or body_parts present without a
         * left_ankle entry. A non-null result gives x, y and score, e.g. x 2554.2224121, y
         * 1681.9726562, score 0.9775669742 in the sample.
         */
        public BodyPartsBean.LeftAnkleBean getLeftAnkleBean() {
            // Without this check the field read below would throw NullPointerException when
            // body_parts is null.
            if (isBodyPartsBeanNull()) {
                return null;
            }
            // Returns the object held in body_parts itself, so changes made through it change this
            // entry.
            return body_parts.left_ankle;
        }

        /**
         * Same guard-then-read pattern; left_eye, left_mouth_corner, nose, right_eye and
         * right_mouth_corner have no getter, so read them through body_parts after
         * isBodyPartsBeanNull().
         */
        public BodyPartsBean.LeftEarBean getLeftEarBean() {
            if (isBodyPartsBeanNull()) {
                return null;
            }
            return body_parts.left_ear;
        }

        public BodyPartsBean.LeftElbowBean getLeftElbowBean() {
            if (isBodyPartsBeanNull()) {
                return null;
            }
            return body_parts.left_elbow;
        }

        public BodyPartsBean.LeftHipBean getLeftHipBean() {
            if (isBodyPartsBeanNull()) {
                return null;
            }
            return body_parts.left_hip;
        }

        public BodyPartsBean.LeftKneeBean getLeftKneeBean() {
            if (isBodyPartsBeanNull()) {
                return null;
            }
            return body_parts.left_knee;
        }

        public BodyPartsBean.LeftShoulderBean getLeftShoulderBean() {
            if (isBodyPartsBeanNull()) {
                return null;
            }
            return body_parts.left_shoulder;
        }

        public BodyPartsBean.LeftWristBean getLeftWristBean() {
            if (isBodyPartsBeanNull()) {
                return null;
            }
            return body_parts.left_wrist;
        }

        public BodyPartsBean.NeckBean getNeckBean() {
            if (isBodyPartsBeanNull()) {
                return null;
            }
            return body_parts.neck;
        }

        public BodyPartsBean.RightAnkleBean getRightAnkleBean() {
            if (isBodyPartsBeanNull()) {
                return null;
            }
            return body_parts.right_ankle;
        }

        public BodyPartsBean.RightEarBean getRightEarBean() {
            if (isBodyPartsBeanNull()) {
                return null;
            }
            return body_parts.right_ear;
        }

        /**
         * Right-side getters follow the same pattern; in the sample every right-side x is smaller
         * than its left-side partner, e.g. right_wrist 1264.3331299 against left_wrist
         * 1936.6645508.
         */
        public BodyPartsBean.RightElbowBean getRightElbowBean() {
            if (isBodyPartsBeanNull()) {
                return null;

            }
            return body_parts.right_elbow;
        }

        public BodyPartsBean.RightHipBean getRightHipBean() {
            if (isBodyPartsBeanNull()) {
                return null;

            }
            return body_parts.right_hip;
        }

        public BodyPartsBean.RightKneeBean getRightKneeBean() {
            if (isBodyPartsBeanNull()) {
                return null;

            }
            return body_parts.right_knee;
        }

        public BodyPartsBean.RightShoulderBean getRightShoulderBean() {
            if (isBodyPartsBeanNull()) {
                return null;

            }
            return body_parts.right_shoulder;
        }

        public BodyPartsBean.RightWristBean getRightWristBean() {
            if (isBodyPartsBeanNull()) {
                return null;

            }
            return body_parts.right_wrist;
        }

        /**
         * Last of the sixteen guarded getters; in the sample top_head has the smallest y of all
         * points, 299.8031921.
         */
        public BodyPartsBean.TopHeadBean getTopHeadBean() {
            if (isBodyPartsBeanNull()) {
                return null;
            }
            return body_parts.top_head;
        }


        /**
         * Twenty-one point fields, each typed by its own class; any point never assigned stays
         * null, and the guarded getters pass that null through.
         */
        public static class BodyPartsBean {
            /**
             * y : 1681.9726562
             * x : 2554.2224121
             * score : 0.9775669742
             */

            public LeftAnkleBean left_ankle;
            /**
             * y : 497.2347717
             * x : 2439.1083984
             * score : 0.7605456114
             */

            public LeftEarBean left_ear;
            /**
             * y : 1018.5569458
             * x : 2008.7935791
             * score : 0.9749493003
             */

            public LeftElbowBean left_elbow;
            /**
             * y : 478.2060547
             * x : 2448.1955566
             * score : 0.7750240564
             */

            public LeftEyeBean left_eye;
            /**
             * y : 1155.1082764
             * x : 2373.9079590
             * score : 0.9265549779
             */

            public LeftHipBean left_hip;
            /**
             * y : 1414.4463196
             * x : 2355.2592773
             * score : 0.9653965235
             */

            public LeftKneeBean left_knee;
            /**
             * y : 513.6413574
             * x : 2449.1757812
             * score : 0.6673232317
             */

            public LeftMouthCornerBean left_mouth_corner;
            /**
             * y : 736.0239258
             * x : 2225.1479492
             * score : 0.9477337003
             */

            public LeftShoulderBean left_shoulder;
            /**
             * y : 1257.6041260
             * x : 1936.6645508
             * score : 0.9666955471
             */

            public LeftWristBean left_wrist;
            /**
             * y : 640.3978271
             * x : 2291.6076660
             * score : 0.9872428775
             */

            public NeckBean neck;
            /**
             * y : 510.9888916
             * x : 2440.0486755
             * score : 0.8653078079
             */

            public NoseBean nose;
            /**
             * y : 1658.8063965
             * x : 1132.8246504
             * score : 0.9771368504
             */

            public RightAnkleBean right_ankle;
            /**
             * y : 493.0792847
             * x : 2317.7133789
             * score : 0.5619100332
             */

            public RightEarBean right_ear;
            /**
             * y : 960.3069458
             * x : 1537.5556641
             * score : 0.9711884856
             */

            public RightElbowBean right_elbow;
            /**
             * y : 473.4810181
             * x : 2296.9143066
             * score : 0.6992582083
             */

            public RightEyeBean right_eye;
            /**
             * y : 1134.0428467
             * x : 1418.1230469
             * score : 0.9337191582
             */

            public RightHipBean right_hip;
            /**
             * y : 1429.3968506
             * x : 1105.9294434
             * score : 0.9760024548
             */

            public RightKneeBean right_knee;
            /**
             * y : 502.6278687
             * x : 2299.7387695
             * score : 0.3454523087
             */

            public RightMouthCornerBean right_mouth_corner;
            /**
             * y : 739.5841675
             * x : 1718.6550293
             * score : 0.9829821587
             */

            public RightShoulderBean right_shoulder;
            /**
             * y : 1002.8993530
             * x : 1264.3331299
             * score : 0.9841551781
             */

            public RightWristBean right_wrist;
            /**
             * y : 299.8031921
             * x : 2455.8515625
             * score : 0.9746919870
             */

            public TopHeadBean top_head;

            /**
             * Each of the twenty-one point classes has exactly y, x and score as doubles and no
             * shared supertype beyond Object, so a LeftAnkleBean cannot be passed where another
             * point type is expected.
             */
            public static class LeftAnkleBean {
                /**
                 * Primitive doubles default to 0.0, so a point object missing a key reads 0.0, not
                 * null, and cannot be told apart from a real zero.
                 */
                public double y;
                public double x;
                /**
                 * Scores in the sample range from 0.3454523087 to 0.9872428775; no range is
                 * enforced here.
                 */
                public double score;
            }

            /**
             * Reached through getLeftEarBean.
             */
            public static class LeftEarBean {
                public double y;
                public double x;
                public double score;
            }

            /**
             * Reached through getLeftElbowBean.
             */
            public static class LeftElbowBean {
                public double y;
                public double x;
                public double score;
            }

            /**
             * No getter returns this type; read body_parts.left_eye after checking body_parts for
             * null.
             */
            public static class LeftEyeBean {
                public double y;
                public double x;
                public double score;
            }

            /**
             * Reached through getLeftHipBean.
             */
            public static class LeftHipBean {
                public double y;
                public double x;
                public double score;
            }

            /**
             * Reached through getLeftKneeBean.
             */
            public static class LeftKneeBean {
                public double y;
                public double x;
                public double score;
            }

            /**
             * No getter returns this type; read body_parts.left_mouth_corner directly.
             */
            public static class LeftMouthCornerBean {
                public double y;
                public double x;
                public double score;
            }

            /**
             * Reached through getLeftShoulderBean.
             */
            public static class LeftShoulderBean {
                public double y;
                public double x;
                public double score;
            }

            /**
             * Reached through getLeftWristBean.
             */
            public static class LeftWristBean {
                public double y;
                public double x;
                public double score;
            }

            /**
             * Reached through getNeckBean; in the sample its score, 0.9872428775, is the highest
             * of all points.
             */
            public static class NeckBean {
                public double y;
                public double x;
                public double score;
            }

            /**
             * No getter returns this type; read body_parts.nose directly.
             */
            public static class NoseBean {
                public double y;
                public double x;
                public double score;
            }

            /**
             * Reached through getRightAnkleBean.
             */
            public static class RightAnkleBean {
                public double y;
                public double x;
                public double score;
            }

            /**
             * Reached through getRightEarBean.
             */
            public static class RightEarBean {
                public double y;
                public double x;
                public double score;
            }

            /**
             * Reached through getRightElbowBean.
             */
            public static class RightElbowBean {
                public double y;
                public double x;
                public double score;
            }

            /**
             * No getter returns this type; read body_parts.right_eye directly.
             */
            public static class RightEyeBean {
                public double y;
                public double x;
                public double score;
            }

            /**
             * Reached through getRightHipBean.
             */
            public static class RightHipBean {
                public double y;
                public double x;
                public double score;
            }

            /**
             * Reached through getRightKneeBean.
             */
            public static class RightKneeBean {
                public double y;
                public double x;
                public double score;
            }

            /**
             * No getter returns this type; in the sample its score, 0.3454523087, is the lowest of
             * all points.
             */
            public static class RightMouthCornerBean {
                public double y;
                public double x;
                public double score;
            }

            /**
             * Reached through getRightShoulderBean.
             */
            public static class RightShoulderBean {
                public double y;
                public double x;
                public double score;
            }

            /**
             * Reached through getRightWristBean.
             */
            public static class RightWristBean {
                public double y;
                public double x;
                public double score;
            }

            /**
             * Reached through getTopHeadBean.
             */
            public static class TopHeadBean {
                public double y;
                public double x;
                public double score;
            }
        }

        /**
         * Box for one person; its score, 0.9998511076 in the sample, is separate from the point
         * scores.
         */
        public static class LocationBean {
            /**
             * score : 0.9998511076
             * width : 1037.4109497070
             * top : 0.0102318823
             * left : 1522.9670410156
             * height : 1742.1818847656
             */

            public double score;
            /**
             * In the sample left + width = 1522.9670410156 + 1037.4109497070 = 2560.3779907226,
             * yet right_knee's x, 1105.9294434, is below left, so point coordinates are not
             * bounded by these box values.
             */
            public double width;
            public double top;
            public double left;
            /**
             * In the sample top + height = 0.0102318823 + 1742.1818847656 = 1742.1921166479;
             * nothing here computes or checks such sums.
             */
            public double height;
        }

    }
}
