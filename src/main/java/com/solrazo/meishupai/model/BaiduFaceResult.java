/*
 * Holds one face-detection result as a tree of plain objects with public fields and no methods.
 * The outer object carries status values and a result; the result carries a face count and a list
 * of faces; each face carries a token, a box, a probability, three angles and 150 named landmark
 * points. Nothing here validates, computes or links values, and every field starts at Java's
 * default (0, 0.0 or null) until something writes it. All nested types are static, so each can be
 * created on its own without an enclosing instance. Readers walk the tree from the top and must
 * null-check each object level before going deeper.
 */
package com.solrazo.meishupai.model;

import java.util.List;

/**
 * Top of the tree: five scalar status fields plus result. There is no constructor, so a new
 * instance has error_code, log_id, timestamp and cached at 0 and error_msg and result at null. A 0
 * read from any numeric field therefore cannot, by itself, tell a written zero from a field that
 * was never set.
 */
public class BaiduFaceResult {

    /**
     * Plain int with no accessor. Nothing in this class interprets it, so any success or failure
     * check happens in calling code, and result is not cleared or guarded when this is non-zero.
     */
    public int error_code;
    /**
     * Null until written, so callers that print or compare it must allow for null.
     */
    public String error_msg;
    /**
     * Declared long, unlike the int fields beside it, so it can hold values beyond the 32-bit int
     * range without wrapping.
     */
    public long log_id;
    /**
     * Held as a 32-bit int and stored as written; it is never turned into a date or time type
     * here.
     */
    public int timestamp;
    /**
     * Kept as an int rather than a boolean, so callers compare it numerically; no mapping to true
     * or false happens here.
     */
    public int cached;
    /**
     * Null until written. Every face, box, angle and point is reached only through this field, so
     * a null here means the whole face tree is absent. Check it before reading face_num or
     * face_list.
     */
    public ResultBean result;

    /**
     * Static, so it can be instantiated without an outer object. It pairs a face count with the
     * list of per-face entries.
     */
    public static class ResultBean {

        /**
         * Stored apart from face_list and never checked against it. Loops should use the list's
         * own size: a count of, say, 2 does not guarantee that the list is non-null or holds two
         * entries.
         */
        public int face_num;
        /**
         * Null until written, which is not the same as an empty list. Both mean there is nothing
         * to iterate, but only the empty list is safe to call size() on. Nothing here stops
         * individual elements from being null.
         */
        public List<FaceListBean> face_list;

        /**
         * One face entry. Its token string and its three object fields (location, angle,
         * landmark150) are each nullable on their own, so a face may carry a box without points,
         * or points without a box.
         */
        public static class FaceListBean {

            /**
             * Opaque string kept as given; nothing here parses it or derives it from the other
             * fields.
             */
            public String face_token;
            /**
             * Box for this face. It is null until written, so reading left or width needs a null
             * check first.
             */
            public LocationBean location;
            /**
             * Double with no range enforced here. It is stored unchecked, so any threshold test
             * belongs to the caller.
             */
            public double face_probability;
            /**
             * Three rotation values for the face. Null until written; when the object exists but a
             * value was not set, that double reads 0.0.
             */
            public AngleBean angle;
            /**
             * Entry point to the 150 landmark points. It is null until written, and even when
             * present each of its 150 point fields can be null on its own. Two levels of null
             * checks are needed before reading any coordinate.
             */
            public Landmark150 landmark150;

            /**
             * Four double measures plus rotation, which alone is a float. Using rotation in double
             * arithmetic widens it automatically, but assigning a double result back into rotation
             * needs an explicit cast.
             */
            public static class LocationBean {

                /**
                 * left and top are doubles, so fractional positions are kept. Code that needs
                 * integer coordinates must round or truncate them itself.
                 */
                public double left;
                public double top;
                /**
                 * Nothing keeps width or height non-negative; they are stored exactly as written.
                 */
                public double width;
                public double height;
                /**
                 * Float rather than double, so it holds about 7 significant digits against the
                 * roughly 15 of the fields above.
                 */
                public float rotation;
            }

            /**
             * Three independent doubles with no range or unit fixed here. Each defaults to 0.0, so
             * an unset angle reads the same as an angle of zero.
             */
            public static class AngleBean {

                public double yaw;
                public double pitch;
                public double roll;
            }

            /**
             * Exactly 150 point fields, each with its own class, and every one of those classes
             * has the same two doubles, x and y. Because the types differ, a point cannot be
             * assigned to a field of another point's type. There is no array or list, so code that
             * visits all points must name each field or use reflection.
             */
            public static class Landmark150 {

                /**
                 * cheek_left_1 to cheek_left_11 are eleven fields declared in string order, so 10
                 * and 11 sit between 1 and 2. Anything that walks fields in declared order gets 1,
                 * 10, 11, 2, ..., 9, not numeric order.
                 */
                public CheekLeft1Bean cheek_left_1;
                public CheekLeft10Bean cheek_left_10;
                public CheekLeft11Bean cheek_left_11;
                public CheekLeft2Bean cheek_left_2;
                public CheekLeft3Bean cheek_left_3;
                public CheekLeft4Bean cheek_left_4;
                public CheekLeft5Bean cheek_left_5;
                public CheekLeft6Bean cheek_left_6;
                public CheekLeft7Bean cheek_left_7;
                public CheekLeft8Bean cheek_left_8;
                public CheekLeft9Bean cheek_left_9;
                /**
                 * Mirrors the left-cheek group: eleven fields in the same string order (1, 10, 11,
                 * 2, ..., 9), giving 22 cheek points in all.
                 */
                public CheekRight1Bean cheek_right_1;
                public CheekRight10Bean cheek_right_10;
                public CheekRight11Bean cheek_right_11;
                public CheekRight2Bean cheek_right_2;
                public CheekRight3Bean cheek_right_3;
                public CheekRight4Bean cheek_right_4;
                public CheekRight5Bean cheek_right_5;
                public CheekRight6Bean cheek_right_6;
                public CheekRight7Bean cheek_right_7;
                public CheekRight8Bean cheek_right_8;
                public CheekRight9Bean cheek_right_9;
                /**
                 * Three chin points. With only single-digit suffixes, declared order and numeric
                 * order agree here.
                 */
                public Chin1Bean chin_1;
                public Chin2Bean chin_2;
                public Chin3Bean chin_3;
                /**
                 * Left-eye group of 19 fields: two corners, three eyeball points, then seven lower
                 * and seven upper eyelid points. Each eyelid run is numbered 1 to 7 in order.
                 */
                public EyeLeftCornerLeftBean eye_left_corner_left;
                public EyeLeftCornerRightBean eye_left_corner_right;
                public EyeLeftEyeballCenterBean eye_left_eyeball_center;
                public EyeLeftEyeballLeftBean eye_left_eyeball_left;
                public EyeLeftEyeballRightBean eye_left_eyeball_right;
                public EyeLeftEyelidLower1Bean eye_left_eyelid_lower_1;
                public EyeLeftEyelidLower2Bean eye_left_eyelid_lower_2;
                public EyeLeftEyelidLower3Bean eye_left_eyelid_lower_3;
                public EyeLeftEyelidLower4Bean eye_left_eyelid_lower_4;
                public EyeLeftEyelidLower5Bean eye_left_eyelid_lower_5;
                public EyeLeftEyelidLower6Bean eye_left_eyelid_lower_6;
                public EyeLeftEyelidLower7Bean eye_left_eyelid_lower_7;
                public EyeLeftEyelidUpper1Bean eye_left_eyelid_upper_1;
                public EyeLeftEyelidUpper2Bean eye_left_eyelid_upper_2;
                public EyeLeftEyelidUpper3Bean eye_left_eyelid_upper_3;
                public EyeLeftEyelidUpper4Bean eye_left_eyelid_upper_4;
                public EyeLeftEyelidUpper5Bean eye_left_eyelid_upper_5;
                public EyeLeftEyelidUpper6Bean eye_left_eyelid_upper_6;
                public EyeLeftEyelidUpper7Bean eye_left_eyelid_upper_7;
                /**
                 * Right-eye group, matching the left eye field for field: 19 points with the same
                 * corner, eyeball and eyelid split, for 38 eye points across both sides.
                 */
                public EyeRightCornerLeftBean eye_right_corner_left;
                public EyeRightCornerRightBean eye_right_corner_right;
                public EyeRightEyeballCenterBean eye_right_eyeball_center;
                public EyeRightEyeballLeftBean eye_right_eyeball_left;
                public EyeRightEyeballRightBean eye_right_eyeball_right;
                public EyeRightEyelidLower1Bean eye_right_eyelid_lower_1;
                public EyeRightEyelidLower2Bean eye_right_eyelid_lower_2;
                public EyeRightEyelidLower3Bean eye_right_eyelid_lower_3;
                public EyeRightEyelidLower4Bean eye_right_eyelid_lower_4;
                public EyeRightEyelidLower5Bean eye_right_eyelid_lower_5;
                public EyeRightEyelidLower6Bean eye_right_eyelid_lower_6;
                public EyeRightEyelidLower7Bean eye_right_eyelid_lower_7;
                public EyeRightEyelidUpper1Bean eye_right_eyelid_upper_1;
                public EyeRightEyelidUpper2Bean eye_right_eyelid_upper_2;
                public EyeRightEyelidUpper3Bean eye_right_eyelid_upper_3;
                public EyeRightEyelidUpper4Bean eye_right_eyelid_upper_4;
                public EyeRightEyelidUpper5Bean eye_right_eyelid_upper_5;
                public EyeRightEyelidUpper6Bean eye_right_eyelid_upper_6;
                public EyeRightEyelidUpper7Bean eye_right_eyelid_upper_7;
                /**
                 * Left-eyebrow group of 10 fields: two corners, three lower points and five upper
                 * points. The two runs differ in length, so they can be paired index by index only
                 * up to 3.
                 */
                public EyebrowLeftCornerLeftBean eyebrow_left_corner_left;
                public EyebrowLeftCornerRightBean eyebrow_left_corner_right;
                public EyebrowLeftLower1Bean eyebrow_left_lower_1;
                public EyebrowLeftLower2Bean eyebrow_left_lower_2;
                public EyebrowLeftLower3Bean eyebrow_left_lower_3;
                public EyebrowLeftUpper1Bean eyebrow_left_upper_1;
                public EyebrowLeftUpper2Bean eyebrow_left_upper_2;
                public EyebrowLeftUpper3Bean eyebrow_left_upper_3;
                public EyebrowLeftUpper4Bean eyebrow_left_upper_4;
                public EyebrowLeftUpper5Bean eyebrow_left_upper_5;
                /**
                 * Right-eyebrow group with the same 2 + 3 + 5 layout as the left, giving 20
                 * eyebrow points.
                 */
                public EyebrowRightCornerLeftBean eyebrow_right_corner_left;
                public EyebrowRightCornerRightBean eyebrow_right_corner_right;
                public EyebrowRightLower1Bean eyebrow_right_lower_1;
                public EyebrowRightLower2Bean eyebrow_right_lower_2;
                public EyebrowRightLower3Bean eyebrow_right_lower_3;
                public EyebrowRightUpper1Bean eyebrow_right_upper_1;
                public EyebrowRightUpper2Bean eyebrow_right_upper_2;
                public EyebrowRightUpper3Bean eyebrow_right_upper_3;
                public EyebrowRightUpper4Bean eyebrow_right_upper_4;
                public EyebrowRightUpper5Bean eyebrow_right_upper_5;
                /**
                 * Four mouth corners, an inner and an outer on each side. The remaining 44 mouth
                 * fields follow as four runs of eleven.
                 */
                public MouthCornerLeftInnerBean mouth_corner_left_inner;
                public MouthCornerLeftOuterBean mouth_corner_left_outer;
                public MouthCornerRightInnerBean mouth_corner_right_inner;
                public MouthCornerRightOuterBean mouth_corner_right_outer;
                /**
                 * Lower inner lip: eleven fields in string order (1, 10, 11, 2, ..., 9), like the
                 * cheek groups. The three lip runs after it use the same order.
                 */
                public MouthLipLowerInner1Bean mouth_lip_lower_inner_1;
                public MouthLipLowerInner10Bean mouth_lip_lower_inner_10;
                public MouthLipLowerInner11Bean mouth_lip_lower_inner_11;
                public MouthLipLowerInner2Bean mouth_lip_lower_inner_2;
                public MouthLipLowerInner3Bean mouth_lip_lower_inner_3;
                public MouthLipLowerInner4Bean mouth_lip_lower_inner_4;
                public MouthLipLowerInner5Bean mouth_lip_lower_inner_5;
                public MouthLipLowerInner6Bean mouth_lip_lower_inner_6;
                public MouthLipLowerInner7Bean mouth_lip_lower_inner_7;
                public MouthLipLowerInner8Bean mouth_lip_lower_inner_8;
                public MouthLipLowerInner9Bean mouth_lip_lower_inner_9;
                /**
                 * Lower outer lip, eleven fields. Together with the inner run this gives 22
                 * lower-lip points.
                 */
                public MouthLipLowerOuter1Bean mouth_lip_lower_outer_1;
                public MouthLipLowerOuter10Bean mouth_lip_lower_outer_10;
                public MouthLipLowerOuter11Bean mouth_lip_lower_outer_11;
                public MouthLipLowerOuter2Bean mouth_lip_lower_outer_2;
                public MouthLipLowerOuter3Bean mouth_lip_lower_outer_3;
                public MouthLipLowerOuter4Bean mouth_lip_lower_outer_4;
                public MouthLipLowerOuter5Bean mouth_lip_lower_outer_5;
                public MouthLipLowerOuter6Bean mouth_lip_lower_outer_6;
                public MouthLipLowerOuter7Bean mouth_lip_lower_outer_7;
                public MouthLipLowerOuter8Bean mouth_lip_lower_outer_8;
                public MouthLipLowerOuter9Bean mouth_lip_lower_outer_9;
                /**
                 * Upper inner lip: eleven fields numbered 1 to 11 but declared 1, 10, 11, then 2
                 * onward.
                 */
                public MouthLipUpperInner1Bean mouth_lip_upper_inner_1;
                public MouthLipUpperInner10Bean mouth_lip_upper_inner_10;
                public MouthLipUpperInner11Bean mouth_lip_upper_inner_11;
                public MouthLipUpperInner2Bean mouth_lip_upper_inner_2;
                public MouthLipUpperInner3Bean mouth_lip_upper_inner_3;
                public MouthLipUpperInner4Bean mouth_lip_upper_inner_4;
                public MouthLipUpperInner5Bean mouth_lip_upper_inner_5;
                public MouthLipUpperInner6Bean mouth_lip_upper_inner_6;
                public MouthLipUpperInner7Bean mouth_lip_upper_inner_7;
                public MouthLipUpperInner8Bean mouth_lip_upper_inner_8;
                public MouthLipUpperInner9Bean mouth_lip_upper_inner_9;
                /**
                 * Upper outer lip, the last eleven of the 48 mouth fields (4 corners plus 4 × 11
                 * lip points).
                 */
                public MouthLipUpperOuter1Bean mouth_lip_upper_outer_1;
                public MouthLipUpperOuter10Bean mouth_lip_upper_outer_10;
                public MouthLipUpperOuter11Bean mouth_lip_upper_outer_11;
                public MouthLipUpperOuter2Bean mouth_lip_upper_outer_2;
                public MouthLipUpperOuter3Bean mouth_lip_upper_outer_3;
                public MouthLipUpperOuter4Bean mouth_lip_upper_outer_4;
                public MouthLipUpperOuter5Bean mouth_lip_upper_outer_5;
                public MouthLipUpperOuter6Bean mouth_lip_upper_outer_6;
                public MouthLipUpperOuter7Bean mouth_lip_upper_outer_7;
                public MouthLipUpperOuter8Bean mouth_lip_upper_outer_8;
                public MouthLipUpperOuter9Bean mouth_lip_upper_outer_9;
                /**
                 * Nose group of 19 fields: three bridge points, seven left contour points, one
                 * middle contour point, seven right contour points and the tip.
                 */
                public NoseBridge1Bean nose_bridge_1;
                public NoseBridge2Bean nose_bridge_2;
                public NoseBridge3Bean nose_bridge_3;
                public NoseLeftContour1Bean nose_left_contour_1;
                public NoseLeftContour2Bean nose_left_contour_2;
                public NoseLeftContour3Bean nose_left_contour_3;
                public NoseLeftContour4Bean nose_left_contour_4;
                public NoseLeftContour5Bean nose_left_contour_5;
                public NoseLeftContour6Bean nose_left_contour_6;
                public NoseLeftContour7Bean nose_left_contour_7;
                /**
                 * The only unnumbered contour field. It lies between the left and right runs
                 * because of string order and has no counterpart on either side.
                 */
                public NoseMiddleContourBean nose_middle_contour;
                public NoseRightContour1Bean nose_right_contour_1;
                public NoseRightContour2Bean nose_right_contour_2;
                public NoseRightContour3Bean nose_right_contour_3;
                public NoseRightContour4Bean nose_right_contour_4;
                public NoseRightContour5Bean nose_right_contour_5;
                public NoseRightContour6Bean nose_right_contour_6;
                public NoseRightContour7Bean nose_right_contour_7;
                /**
                 * Last of the 150 fields. The counts add up as 22 cheek + 3 chin + 38 eye + 20
                 * eyebrow + 48 mouth + 19 nose = 150.
                 */
                public NoseTipBean nose_tip;

                /**
                 * First of the 150 point classes, which follow the same string order as the fields
                 * above. Each holds x and y as doubles defaulting to 0.0. A point object that
                 * exists but was never given a y reads y = 0.0, the same as a real zero; only a
                 * null field, not the values, shows that a point is absent.
                 */
                public static class CheekLeft1Bean {
                    public double x;
                    public double y;
                }

                /**
                 * Declared second because of string order. It backs cheek_left_10 and is not the
                 * second point in numeric sequence.
                 */
                public static class CheekLeft10Bean {
                    public double x;
                    public double y;
                }

                public static class CheekLeft11Bean {
                    public double x;
                    public double y;
                }

                public static class CheekLeft2Bean {
                    public double x;
                    public double y;
                }

                public static class CheekLeft3Bean {
                    public double x;
                    public double y;
                }

                public static class CheekLeft4Bean {
                    public double x;
                    public double y;
                }

                public static class CheekLeft5Bean {
                    public double x;
                    public double y;
                }

                public static class CheekLeft6Bean {
                    public double x;
                    public double y;
                }

                public static class CheekLeft7Bean {
                    public double x;
                    public double y;
                }

                public static class CheekLeft8Bean {
                    public double x;
                    public double y;
                }

                public static class CheekLeft9Bean {
                    public double x;
                    public double y;
                }

                /**
                 * Start of the eleven right-cheek classes, laid out like the left ones. A shared
                 * helper cannot take both CheekLeft1Bean and CheekRight1Bean as one parameter
                 * type, since their only common supertype is Object.
                 */
                public static class CheekRight1Bean {
                    public double x;
                    public double y;
                }

                public static class CheekRight10Bean {
                    public double x;
                    public double y;
                }

                public static class CheekRight11Bean {
                    public double x;
                    public double y;
                }

                public static class CheekRight2Bean {
                    public double x;
                    public double y;
                }

                public static class CheekRight3Bean {
                    public double x;
                    public double y;
                }

                public static class CheekRight4Bean {
                    public double x;
                    public double y;
                }

                public static class CheekRight5Bean {
                    public double x;
                    public double y;
                }

                public static class CheekRight6Bean {
                    public double x;
                    public double y;
                }

                public static class CheekRight7Bean {
                    public double x;
                    public double y;
                }

                public static class CheekRight8Bean {
                    public double x;
                    public double y;
                }

                public static class CheekRight9Bean {
                    public double x;
                    public double y;
                }

                /**
                 * Chin classes. Unlike the cheek runs, their three suffixes sort the same way as
                 * text and as numbers.
                 */
                public static class Chin1Bean {
                    public double x;
                    public double y;
                }

                public static class Chin2Bean {
                    public double x;
                    public double y;
                }

                public static class Chin3Bean {
                    public double x;
                    public double y;
                }

                /**
                 * Left-eye corner classes. Nothing here computes distances between points, so any
                 * such measure must read x from two objects: corners at x = 40.0 and x = 70.0
                 * differ by 30.0.
                 */
                public static class EyeLeftCornerLeftBean {
                    public double x;
                    public double y;
                }

                public static class EyeLeftCornerRightBean {
                    public double x;
                    public double y;
                }

                /**
                 * Three eyeball classes for the left eye (center, left, right), each a separate
                 * type with identical fields.
                 */
                public static class EyeLeftEyeballCenterBean {
                    public double x;
                    public double y;
                }

                public static class EyeLeftEyeballLeftBean {
                    public double x;
                    public double y;
                }

                public static class EyeLeftEyeballRightBean {
                    public double x;
                    public double y;
                }

                /**
                 * Seven lower-eyelid classes for the left eye, numbered 1 to 7. With no two-digit
                 * suffix, their string order matches numeric order.
                 */
                public static class EyeLeftEyelidLower1Bean {
                    public double x;
                    public double y;
                }

                public static class EyeLeftEyelidLower2Bean {
                    public double x;
                    public double y;
                }

                public static class EyeLeftEyelidLower3Bean {
                    public double x;
                    public double y;
                }

                public static class EyeLeftEyelidLower4Bean {
                    public double x;
                    public double y;
                }

                public static class EyeLeftEyelidLower5Bean {
                    public double x;
                    public double y;
                }

                public static class EyeLeftEyelidLower6Bean {
                    public double x;
                    public double y;
                }

                public static class EyeLeftEyelidLower7Bean {
                    public double x;
                    public double y;
                }

                /**
                 * Seven upper-eyelid classes that match the lower run one for one, so lower_n and
                 * upper_n both exist for every n from 1 to 7.
                 */
                public static class EyeLeftEyelidUpper1Bean {
                    public double x;
                    public double y;
                }

                public static class EyeLeftEyelidUpper2Bean {
                    public double x;
                    public double y;
                }

                public static class EyeLeftEyelidUpper3Bean {
                    public double x;
                    public double y;
                }

                public static class EyeLeftEyelidUpper4Bean {
                    public double x;
                    public double y;
                }

                public static class EyeLeftEyelidUpper5Bean {
                    public double x;
                    public double y;
                }

                public static class EyeLeftEyelidUpper6Bean {
                    public double x;
                    public double y;
                }

                public static class EyeLeftEyelidUpper7Bean {
                    public double x;
                    public double y;
                }

                /**
                 * Right-eye classes begin here and repeat the left-eye set of 19 in the same
                 * order.
                 */
                public static class EyeRightCornerLeftBean {
                    public double x;
                    public double y;
                }

                public static class EyeRightCornerRightBean {
                    public double x;
                    public double y;
                }

                public static class EyeRightEyeballCenterBean {
                    public double x;
                    public double y;
                }

                public static class EyeRightEyeballLeftBean {
                    public double x;
                    public double y;
                }

                public static class EyeRightEyeballRightBean {
                    public double x;
                    public double y;
                }

                /**
                 * Right lower eyelid: seven classes, numbered as on the left.
                 */
                public static class EyeRightEyelidLower1Bean {
                    public double x;
                    public double y;
                }

                public static class EyeRightEyelidLower2Bean {
                    public double x;
                    public double y;
                }

                public static class EyeRightEyelidLower3Bean {
                    public double x;
                    public double y;
                }

                public static class EyeRightEyelidLower4Bean {
                    public double x;
                    public double y;
                }

                public static class EyeRightEyelidLower5Bean {
                    public double x;
                    public double y;
                }

                public static class EyeRightEyelidLower6Bean {
                    public double x;
                    public double y;
                }

                public static class EyeRightEyelidLower7Bean {
                    public double x;
                    public double y;
                }

                /**
                 * Right upper eyelid: seven classes, the last of the 38 eye point classes.
                 */
                public static class EyeRightEyelidUpper1Bean {
                    public double x;
                    public double y;
                }

                public static class EyeRightEyelidUpper2Bean {
                    public double x;
                    public double y;
                }

                public static class EyeRightEyelidUpper3Bean {
                    public double x;
                    public double y;
                }

                public static class EyeRightEyelidUpper4Bean {
                    public double x;
                    public double y;
                }

                public static class EyeRightEyelidUpper5Bean {
                    public double x;
                    public double y;
                }

                public static class EyeRightEyelidUpper6Bean {
                    public double x;
                    public double y;
                }

                public static class EyeRightEyelidUpper7Bean {
                    public double x;
                    public double y;
                }

                /**
                 * Left-eyebrow classes begin with the two corners, ahead of the lower and upper
                 * runs.
                 */
                public static class EyebrowLeftCornerLeftBean {
                    public double x;
                    public double y;
                }

                public static class EyebrowLeftCornerRightBean {
                    public double x;
                    public double y;
                }

                /**
                 * Three lower classes for the left eyebrow against five upper ones below, so
                 * pairing lower_n with upper_n works only for n = 1 to 3.
                 */
                public static class EyebrowLeftLower1Bean {
                    public double x;
                    public double y;
                }

                public static class EyebrowLeftLower2Bean {
                    public double x;
                    public double y;
                }

                public static class EyebrowLeftLower3Bean {
                    public double x;
                    public double y;
                }

                public static class EyebrowLeftUpper1Bean {
                    public double x;
                    public double y;
                }

                public static class EyebrowLeftUpper2Bean {
                    public double x;
                    public double y;
                }

                public static class EyebrowLeftUpper3Bean {
                    public double x;
                    public double y;
                }

                public static class EyebrowLeftUpper4Bean {
                    public double x;
                    public double y;
                }

                public static class EyebrowLeftUpper5Bean {
                    public double x;
                    public double y;
                }

                /**
                 * Right-eyebrow classes, in the same 2 + 3 + 5 layout as the left.
                 */
                public static class EyebrowRightCornerLeftBean {
                    public double x;
                    public double y;
                }

                public static class EyebrowRightCornerRightBean {
                    public double x;
                    public double y;
                }

                public static class EyebrowRightLower1Bean {
                    public double x;
                    public double y;
                }

                public static class EyebrowRightLower2Bean {
                    public double x;
                    public double y;
                }

                public static class EyebrowRightLower3Bean {
                    public double x;
                    public double y;
                }

                public static class EyebrowRightUpper1Bean {
                    public double x;
                    public double y;
                }

                public static class EyebrowRightUpper2Bean {
                    public double x;
                    public double y;
                }

                public static class EyebrowRightUpper3Bean {
                    public double x;
                    public double y;
                }

                public static class EyebrowRightUpper4Bean {
                    public double x;
                    public double y;
                }

                public static class EyebrowRightUpper5Bean {
                    public double x;
                    public double y;
                }

                /**
                 * Mouth corner classes, four in all, ahead of the 44 lip classes.
                 */
                public static class MouthCornerLeftInnerBean {
                    public double x;
                    public double y;
                }

                public static class MouthCornerLeftOuterBean {
                    public double x;
                    public double y;
                }

                public static class MouthCornerRightInnerBean {
                    public double x;
                    public double y;
                }

                public static class MouthCornerRightOuterBean {
                    public double x;
                    public double y;
                }

                /**
                 * Lower inner lip classes in string order. MouthLipLowerInner10Bean and
                 * MouthLipLowerInner11Bean come right after MouthLipLowerInner1Bean, so scanning
                 * in declared order for the numerically second point means skipping two classes.
                 */
                public static class MouthLipLowerInner1Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipLowerInner10Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipLowerInner11Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipLowerInner2Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipLowerInner3Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipLowerInner4Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipLowerInner5Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipLowerInner6Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipLowerInner7Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipLowerInner8Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipLowerInner9Bean {
                    public double x;
                    public double y;
                }

                /**
                 * Lower outer lip classes, eleven, in the same 1, 10, 11, 2 order.
                 */
                public static class MouthLipLowerOuter1Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipLowerOuter10Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipLowerOuter11Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipLowerOuter2Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipLowerOuter3Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipLowerOuter4Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipLowerOuter5Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipLowerOuter6Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipLowerOuter7Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipLowerOuter8Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipLowerOuter9Bean {
                    public double x;
                    public double y;
                }

                /**
                 * Upper inner lip classes, eleven, ordered like the lower runs.
                 */
                public static class MouthLipUpperInner1Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipUpperInner10Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipUpperInner11Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipUpperInner2Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipUpperInner3Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipUpperInner4Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipUpperInner5Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipUpperInner6Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipUpperInner7Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipUpperInner8Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipUpperInner9Bean {
                    public double x;
                    public double y;
                }

                /**
                 * Upper outer lip classes, the last eleven of the 48 mouth classes.
                 */
                public static class MouthLipUpperOuter1Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipUpperOuter10Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipUpperOuter11Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipUpperOuter2Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipUpperOuter3Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipUpperOuter4Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipUpperOuter5Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipUpperOuter6Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipUpperOuter7Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipUpperOuter8Bean {
                    public double x;
                    public double y;
                }

                public static class MouthLipUpperOuter9Bean {
                    public double x;
                    public double y;
                }

                /**
                 * Nose bridge classes, three, whose suffixes sort the same as text and as numbers.
                 */
                public static class NoseBridge1Bean {
                    public double x;
                    public double y;
                }

                public static class NoseBridge2Bean {
                    public double x;
                    public double y;
                }

                public static class NoseBridge3Bean {
                    public double x;
                    public double y;
                }

                /**
                 * Seven left nose contour classes; suffixes 1 to 7 sort the same as text and as
                 * numbers.
                 */
                public static class NoseLeftContour1Bean {
                    public double x;
                    public double y;
                }

                public static class NoseLeftContour2Bean {
                    public double x;
                    public double y;
                }

                public static class NoseLeftContour3Bean {
                    public double x;
                    public double y;
                }

                public static class NoseLeftContour4Bean {
                    public double x;
                    public double y;
                }

                public static class NoseLeftContour5Bean {
                    public double x;
                    public double y;
                }

                public static class NoseLeftContour6Bean {
                    public double x;
                    public double y;
                }

                public static class NoseLeftContour7Bean {
                    public double x;
                    public double y;
                }

                /**
                 * The single middle contour class, placed between the left and right contour runs
                 * because its name sorts there.
                 */
                public static class NoseMiddleContourBean {
                    public double x;
                    public double y;
                }

                /**
                 * Seven right nose contour classes that mirror the left run.
                 */
                public static class NoseRightContour1Bean {
                    public double x;
                    public double y;
                }

                public static class NoseRightContour2Bean {
                    public double x;
                    public double y;
                }

                public static class NoseRightContour3Bean {
                    public double x;
                    public double y;
                }

                public static class NoseRightContour4Bean {
                    public double x;
                    public double y;
                }

                public static class NoseRightContour5Bean {
                    public double x;
                    public double y;
                }

                public static class NoseRightContour6Bean {
                    public double x;
                    public double y;
                }

                public static class NoseRightContour7Bean {
                    public double x;
                    public double y;
                }

                /**
                 * Last class, backing nose_tip. Like every other point class it has exactly x and
                 * y and no methods, so any new per-point field would have to be repeated in each
                 * class that needs it.
                 */
                public static class NoseTipBean {
                    public double x;
                    public double y;
                }
            }
        }
    }
}
