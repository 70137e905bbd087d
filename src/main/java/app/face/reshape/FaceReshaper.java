/*
 * Moves face landmark coordinates held in a flat float array, where landmark i sits at x = 2i and
 * y = 2i + 1. applyBaseWarp uses pullPoint to push or pull fixed landmarks relative to anchor
 * landmarks. reshapeFace runs a fixed sequence of eye, lip and eyebrow adjustments, each gated by
 * a shared FaceEnum value and skipped when that value is 0.5. Both methods mutate the passed array
 * in place and return the same reference. Every write casts to int, so coordinates are truncated
 * to whole numbers. Offsets are sized from MathUtil distances between landmarks, so they scale
 * with the face.
 */
package app.face.reshape;

import android.graphics.PointF;

import com.welnolix.perfectme.data.FaceEnum;

import app.bitmap.MathUtil;

/**
 * Holds no state: every member is static and works only on the array passed in.
 */
public class FaceReshaper {

    /**
     * Each pullPoint call reads the current array. No anchor (21, 26, 22, 28, 38, 39, 44, 45) is
     * also a moved landmark, so the order of the calls below does not change the result.
     */
    public static float[] applyBaseWarp(float[] realPoint) {
        // p0 is 30% of the distance between landmarks 17 and 47, measured before 17 is moved.
        // maxP0 and minP0 are the same expression, so p0 equals either; a distance of 40 gives p0
        // = 12.
        float maxP0 = 0.3f * landmarkDistance(realPoint, 17, 47);
        float minP0 = 0.3f * landmarkDistance(realPoint, 17, 47);

        float p0 = Math.min(minP0, maxP0);

        // Mode 0 pushes 17, 13, 18, 19 and 20 straight away from 21 by p0. Mode 1 puts 16, 14 and
        // 15 on the midpoint between themselves and anchors 26, 22 and 28.
        pullPoint(realPoint, 21, 17, p0, 0);
        pullPoint(realPoint, 21, 13, p0, 0);
        pullPoint(realPoint, 26, 16, 0.5f, 1);
        pullPoint(realPoint, 22, 14, 0.5f, 1);
        pullPoint(realPoint, 28, 15, 0.5f, 1);
        pullPoint(realPoint, 21, 18, p0, 0);
        pullPoint(realPoint, 21, 19, p0, 0);
        pullPoint(realPoint, 21, 20, p0, 0);

        // Same pattern for the second group: 30, 34, 35, 36 and 37 are pushed away from 38 by p0,
        // and 31, 33 and 32 are moved halfway toward 39, 44 and 45.
        pullPoint(realPoint, 38, 30, p0, 0);
        pullPoint(realPoint, 38, 34, p0, 0);
        pullPoint(realPoint, 39, 31, 0.5f, 1);
        pullPoint(realPoint, 44, 33, 0.5f, 1);
        pullPoint(realPoint, 45, 32, 0.5f, 1);
        pullPoint(realPoint, 38, 35, p0, 0);
        pullPoint(realPoint, 38, 36, p0, 0);
        pullPoint(realPoint, 38, 37, p0, 0);
        return realPoint;
    }


    /**
     * 拉伸点
     */
    private static void pullPoint(float[] imgPoint, int oriIndex, int ctlIndex, float distance, int mode) {
        // ctlIndex is the landmark that moves and oriIndex is the fixed reference. Mode 0 pushes
        // the landmark away from the reference by distance units. Any other mode places it at
        // fraction distance of the way from the reference to its old position, so 1 keeps it, 0
        // puts it on the reference and 0.5 gives the midpoint.
        PointF C = new PointF(imgPoint[2 * ctlIndex], imgPoint[2 * ctlIndex + 1]);
        PointF T = getPoint(imgPoint, oriIndex);
        PointF p;
        if (mode == 0) {
            p = stretchPoint(T, C, distance);
        } else {
            p = movePoint(T, C, distance);
        }
        setPoint(imgPoint, p, ctlIndex);
    }

    /**
     * 计算两个点之间距离
     */
    public static float landmarkDistance(float[] imgPoint, int index0, int index1) {
        // Looks up both landmarks' interleaved x,y pairs and hands them to MathUtil.distance. Both
        // indexes must be below half the array length.
        return MathUtil.distance(imgPoint[2 * index0], imgPoint[2 * index0 + 1], imgPoint[2 * index1], imgPoint[2 * index1 + 1]);
    }

    // 从array中取出第index个点的PointF
    private static PointF getPoint(float[] array, int index) {
        // Returns a fresh PointF, so callers can change it without touching the array until
        // setPoint writes it back.
        return new PointF(array[2 * index], array[2 * index + 1]);
    }

    /**
     * Rotates A about O by degree degrees by applying the 2D rotation matrix to A's offset from O.
     * For example, O (0,0), A (10,0) and 90 give about (0,10), so positive angles turn from +x
     * toward +y.
     */
    private static PointF rotatePoint(PointF O, PointF A, float degree) {
        float rads = (float) (degree * Math.PI / 180);

        double c = Math.cos(rads);
        double s = Math.sin(rads);

        float x0 = O.x;
        float y0 = O.y;

        float x = A.x;
        float y = A.y;

        return new PointF((float) ((x - x0) * c - (y - y0) * s + x0), (float) ((x - x0) * s + (y - y0) * c + y0));
    }

    /**
     * Moves center away from point along their line so that its distance grows by desLen.
     */
    private static PointF stretchPoint(PointF point, PointF center, float desLen) {
        float dx = center.x - point.x;
        float dy = center.y - point.y;
        float len = MathUtil.pointDistance(point, center);
        // Scaling the offset by (len + desLen) / len keeps the result on the ray from point
        // through center. Example: point (0,0), center (10,0) and desLen 3 give scale 1.3 and
        // (13,0). A negative desLen pulls center in, and below -len it crosses to the far side of
        // point. point and center must differ, because len is the divisor.
        float scales = (len + desLen) / len;
        return new PointF(point.x + dx * scales, point.y + dy * scales);
    }

    /**
     * Linear interpolation from point toward center: rat 0 returns point, 1 returns center and 0.5
     * the midpoint. Values outside 0 to 1 extrapolate.
     */
    private static PointF movePoint(PointF point, PointF center, float rat) {
        float dx = center.x - point.x;
        float dy = center.y - point.y;
        return new PointF(point.x + dx * rat, point.y + dy * rat);
    }

    // 把PointF p的坐标放到array中第index个点上
    private static float[] setPoint(float[] array, PointF p, int index) {
        // The int casts truncate toward zero, so 12.9 becomes 12 and -2.7 becomes -2. Every later
        // step that reads this landmark sees the truncated value.
        array[2 * index] = (int) p.x;
        array[2 * index + 1] = (int) p.y;
        return array;
    }

    /**
     * Blocks run in a fixed order and each reads the landmarks as the earlier blocks left them.
     * Reordering them changes both the starting points and the lengths each step measures. value
     * is an angle in degrees; its radian form alpha sets the direction of the translations and the
     * lip-smile mask angle.
     */
    public static float[] reshapeFace(float[] realPoint, float value, boolean isChange) {
        // With isChange false the array is returned untouched and FaceEnum is never read.
        if (!isChange) {
            return realPoint;
        }

        float alpha = toRadians(value);

        // At exactly 0.5 this step is skipped. Otherwise ratio is the signed distance from 0.5:
        // positive ratios push landmarks away from the anchor, negative ratios pull them in.
        if (FaceEnum.RESHAPE_TYPE_INDEX_EYE_ENLARGE.getValue() != 0.5f) {

            float ratio = FaceEnum.RESHAPE_TYPE_INDEX_EYE_ENLARGE.getValue() - 0.5f;
            // length is the smallest of four landmark distances (0–13, 17–47, 30–56 and 34–12), so
            // the scale follows the tightest of these spans.
            float length = Math.min(minPairDistance(realPoint, 0, 13, 17, 47),
                    minPairDistance(realPoint, 30, 56, 34, 12));

            float p = length * 0.6f;

            PointF C = new PointF(realPoint[2 * 21], realPoint[2 * 21 + 1]);   // 21
            PointF T;
            float r;
            // Landmarks 13–20 move radially from 21. Example with ratio 0.2 and p 60: 13 moves 12
            // units, 15 (half weight) moves 6 and 14 (0.7 weight) moves 8.4. 15 and 19 are not in
            // the 0.7 set, so they get only the half weight.
            for (int i = 13; i <= 20; i++) {
                if (i == 15 || i == 19) {
                    r = (float) (ratio * 0.5);
                } else {
                    r = ratio;
                }
                if (i == 14 || i == 16 || i == 18 || i == 20) {
                    r = (float) (r * 0.7);
                }
                T = new PointF(realPoint[2 * i], realPoint[2 * i + 1]);
                // Here C is the fixed anchor and T the point being moved.
                T = stretchPoint(C, T, r * p);
                realPoint[2 * i] = (int) T.x;
                realPoint[2 * i + 1] = (int) T.y;
            }


            // Mirrors the loop above for landmarks 30–37 around 38. 32 and 36 take half weight and
            // 31, 33, 35 and 37 take 0.7.
            C = new PointF(realPoint[2 * 38], realPoint[2 * 38 + 1]);   // 38
            for (int i = 30; i <= 37; i++) {
                if (i == 32 || i == 36) {
                    r = (float) (ratio * 0.5);
                } else {
                    r = ratio;
                }

                if (i == 31 || i == 33 || i == 35 || i == 37) {
                    r = (float) (r * 0.7);

                }
                T = new PointF(realPoint[2 * i], realPoint[2 * i + 1]);
                T = stretchPoint(C, T, r * p);
                realPoint[2 * i] = (int) T.x;
                realPoint[2 * i + 1] = (int) T.y;
            }
        }

        if (FaceEnum.RESHAPE_TYPE_INDEX_EYE_HEIGHT.getValue() != 0.5f) {
            float ratio = FaceEnum.RESHAPE_TYPE_INDEX_EYE_HEIGHT.getValue() - 0.5f;
            // Recomputed because the eye-enlarge step may already have moved 13, 17, 30 and 34.
            float length = Math.min(minPairDistance(realPoint, 0, 13, 17, 47),
                    minPairDistance(realPoint, 30, 56, 34, 12));

            float p = length * 0.8f;

            PointF C = new PointF(realPoint[2 * 21], realPoint[2 * 21 + 1]);
            PointF T;
            float r;
            // Only 14–16 and 18–20 move away from 21, and 31–33 and 35–37 away from 38; 13, 17, 30
            // and 34 stay put. The middle points 15, 19, 32 and 36 use 0.9 of ratio, and their
            // neighbours use 0.825.
            for (int i = 14; i <= 16; i++) {
                if (i == 15) {
                    r = (float) (ratio * 0.9);
                } else {
                    r = (float) (ratio * 0.825);
                }
                T = new PointF(realPoint[2 * i], realPoint[2 * i + 1]);
                T = stretchPoint(C, T, r * p);
                realPoint[2 * i] = (int) T.x;
                realPoint[2 * i + 1] = (int) T.y;
            }

            for (int i = 18; i <= 20; i++) {
                if (i == 19) {
                    r = (float) (ratio * 0.9);
                } else {
                    r = (float) (ratio * 0.825);
                }
                T = new PointF(realPoint[2 * i], realPoint[2 * i + 1]);
                T = stretchPoint(C, T, r * p);
                realPoint[2 * i] = (int) T.x;
                realPoint[2 * i + 1] = (int) T.y;
            }

            C = new PointF(realPoint[2 * 38], realPoint[2 * 38 + 1]);
            for (int i = 31; i <= 33; i++) {
                if (i == 32) {
                    r = (float) (ratio * 0.9);
                } else {
                    r = (float) (ratio * 0.825);
                }
                T = new PointF(realPoint[2 * i], realPoint[2 * i + 1]);
                T = stretchPoint(C, T, r * p);
                realPoint[2 * i] = (int) T.x;
                realPoint[2 * i + 1] = (int) T.y;
            }

            for (int i = 35; i <= 37; i++) {

                if (i == 36) {
                    r = (float) (ratio * 0.9);
                } else {
                    r = (float) (ratio * 0.825);
                }
                T = new PointF(realPoint[2 * i], realPoint[2 * i + 1]);
                T = stretchPoint(C, T, r * p);
                realPoint[2 * i] = (int) T.x;
                realPoint[2 * i + 1] = (int) T.y;
            }
        }

        if (FaceEnum.RESHAPE_TYPE_INDEX_EYE_DISTANCE.getValue() != 0.5f) {
            float ratio = FaceEnum.RESHAPE_TYPE_INDEX_EYE_DISTANCE.getValue() - 0.5f;
            // Doubling maps a value of 1 to ratio 1 and a value of 0 to -1.
            ratio *= 2;
            float length = Math.min(minPairDistance(realPoint, 0, 13, 17, 47),
                    minPairDistance(realPoint, 30, 56, 34, 12));
            float p = length * 0.6f;
            p *= ratio;
            // T is an offset of length p in direction alpha; with alpha 0 and p 10 it is (10, 0).
            PointF T = new PointF((float) (p * Math.cos(alpha)), (float) (p * Math.sin(alpha)));

            PointF P;

            // Landmarks 13–21 shift by +T and 30–38 by −T, so the two groups move the same
            // distance in opposite directions, anchors 21 and 38 included.
            for (int i = 13; i <= 21; i++) {
                P = getPoint(realPoint, i);
                P.x += T.x;
                P.y += T.y;
                setPoint(realPoint, P, i);
            }

            for (int i = 30; i <= 38; i++) {
                P = getPoint(realPoint, i);
                P.x -= T.x;
                P.y -= T.y;
                setPoint(realPoint, P, i);
            }
        }

        if (FaceEnum.RESHAPE_TYPE_INDEX_EYE_ANGLE.getValue() != 0.5) {

            float angle = FaceEnum.RESHAPE_TYPE_INDEX_EYE_ANGLE.getValue() - 0.5f;
            // angle is in degrees: a value of 1 gives 7.5 and a value of 0 gives -7.5.
            angle *= 15;
            // 13–20 turn about landmark 21 itself, whereas 30–37 below turn about their own
            // centroid by the opposite angle.
            PointF O = getPoint(realPoint, 21);
            for (int i = 13; i <= 20; i++) {
                PointF A = getPoint(realPoint, i);
                setPoint(realPoint, rotatePoint(O, A, angle), i);
            }
            PointF A30 = getPoint(realPoint, 30);
            PointF A31 = getPoint(realPoint, 31);
            PointF A32 = getPoint(realPoint, 32);
            PointF A33 = getPoint(realPoint, 33);
            PointF A34 = getPoint(realPoint, 34);
            PointF A35 = getPoint(realPoint, 35);
            PointF A36 = getPoint(realPoint, 36);
            PointF A37 = getPoint(realPoint, 37);

            // O is the mean of landmarks 30–37, taken before any of them is rotated.
            O = new PointF((A30.x + A31.x + A32.x + A33.x
                    + A34.x + A35.x + A36.x + A37.x) / 8,
                    (A30.y + A31.y + A32.y + A33.y + A34.y + A35.y + A36.y + A37.y) / 8);
            for (int i = 30; i <= 37; i++) {
                PointF A = getPoint(realPoint, i);
                setPoint(realPoint, rotatePoint(O, A, -angle), i);
            }
        }

        if (FaceEnum.RESHAPE_TYPE_INDEX_LIPS_SIZE.getValue() != 0.5f) {
            float ratio = FaceEnum.RESHAPE_TYPE_INDEX_LIPS_SIZE.getValue() - 0.5f;
            ratio *= 2;
            PointF C = getPoint(realPoint, 60);
            PointF M = new PointF((getPoint(realPoint, 51).x + getPoint(realPoint, 52).x) / 2,
                    (getPoint(realPoint, 51).y + getPoint(realPoint, 52).y) / 2);
            // indexLen is 10% of the distance from 60 to the midpoint of 51 and 52, scaled by
            // ratio. A distance of 50 and a value of 0.75 (ratio 0.5) give 2.5.
            float indexLen = 0.1f * MathUtil.pointDistance(C, M);
            PointF A58 = getPoint(realPoint, 58);
            PointF A60 = getPoint(realPoint, 60);
            PointF A62 = getPoint(realPoint, 62);
            PointF A64 = getPoint(realPoint, 64);
            // The centre is then replaced by the mean of 58, 60, 62 and 64. Landmarks 58–65 are
            // each pushed away from it by indexLen, or pulled in when ratio is negative.
            C = new PointF((A58.x + A60.x + A62.x + A64.x) / 4,
                    (A58.y + A60.y + A62.y + A64.y) / 4);
            PointF T;
            indexLen *= ratio;
            for (int i = 58; i <= 65; i++) {
                T = getPoint(realPoint, i);
                T = stretchPoint(C, T, indexLen);
                setPoint(realPoint, T, i);
            }
        }

        if (FaceEnum.RESHAPE_TYPE_INDEX_LIPS_HEIGHT.getValue() != 0.5f) {
            // Unlike the neighbouring steps, ratio is not doubled here.
            float ratio = FaceEnum.RESHAPE_TYPE_INDEX_LIPS_HEIGHT.getValue() - 0.5f;

            PointF M = new PointF((getPoint(realPoint, 51).x + getPoint(realPoint, 52).x) / 2,
                    (getPoint(realPoint, 51).y + getPoint(realPoint, 52).y) / 2);

            // indexLen is computed once, before landmark 60 moves in the loop.
            float indexLen = 0.2f * MathUtil.pointDistance(getPoint(realPoint, 60), M);
            indexLen *= ratio;

            // Pairs by position: 59 with 66, 60 with 67, 61 with 68, 63 with 69, 64 with 70 and 65
            // with 71. Only the first landmark of each pair moves.
            int[] aarray = {59, 60, 61, 63, 64, 65};
            int[] barray = {66, 67, 68, 69, 70, 71};
            PointF T, C;
            PointF offset;
            for (int i = 0; i < 6; i++) {
                C = getPoint(realPoint, aarray[i]);
                T = getPoint(realPoint, barray[i]);
                // Pushes the aarray landmark away from its barray partner by indexLen. offset then
                // adds the same shift to the stored point, so the net effect is writing the
                // stretched position; a pair 10 apart with indexLen 2 ends 12 apart.
                T = stretchPoint(T, C, indexLen);
                offset = new PointF(T.x - C.x, T.y - C.y);
                T = getPoint(realPoint, aarray[i]);
                T.x += offset.x;
                T.y += offset.y;
                setPoint(realPoint, T, aarray[i]);
            }
        }

        if (FaceEnum.RESHAPE_TYPE_INDEX_LIPS_SMILE.getValue() != 0.5f) {
            float ratio = FaceEnum.RESHAPE_TYPE_INDEX_LIPS_SMILE.getValue() - 0.5f;
            ratio *= 2;
            // len is 40% of the distance from 60 to 72.
            float len = MathUtil.pointDistance(getPoint(realPoint, 60),
                    getPoint(realPoint, 72)) * 0.4f;

            // aParam is indexed in step with aTarget and, further down, with bTarget. The first
            // entry gets the full lenRatio, the last gets 1.2 times it and the rest get half.
            int aTarget[] = {58, 59, 66, 71, 65, 73};
            float lenRatio = len * ratio;
            float aParam[] = new float[]{lenRatio, lenRatio * 0.5f, lenRatio * 0.5f,
                    lenRatio * 0.5f, lenRatio * 0.5f, lenRatio * 1.2f};

            // maskAngle is 45 degrees minus alpha, in radians.
            float maskAngle = (float) (45 * Math.PI / 180 - alpha);
            int bTarget[] = {62, 61, 68, 69, 63, 74};

            PointF T, bin;
            for (int i = 0; i < aTarget.length; i++) {
                T = getPoint(realPoint, aTarget[i]);
                // For a positive ratio the offset is (-a·sin m, -a·cos m); with alpha 0 and a = 20
                // that is about (-14.1, -14.1).
                bin = new PointF((float) (T.x - aParam[i] * Math.sin(maskAngle)),
                        (float) (T.y - aParam[i] * Math.cos(maskAngle)));
                // For a negative ratio the x shift keeps its positive-ratio sign while the y shift
                // reverses, both using |a|. Landmark 73 is then left in place.
                if (ratio < 0) {
                    bin = new PointF((float) (T.x - Math.abs(aParam[i]) * Math.sin(maskAngle)),
                            (float) (T.y + Math.abs(aParam[i]) * Math.cos(maskAngle)));
                    if (aTarget[i] == 73) {
                        bin = T;
                    }
                }
                // bin becomes the offset from T, and adding it to a fresh copy of the landmark
                // moves the stored point by exactly that offset.
                bin = new PointF(bin.x - T.x, bin.y - T.y);
                T = getPoint(realPoint, aTarget[i]);
                T.x += bin.x;
                T.y += bin.y;
                setPoint(realPoint, T, aTarget[i]);
            }

            for (int i = 0; i < bTarget.length; i++) {
                T = getPoint(realPoint, bTarget[i]);
                // Positive ratio gives offset (a·cos m, -a·sin m), about (14.1, -14.1) in the same
                // example. Negative ratio gives (|a|·sin m, |a|·cos m), and landmark 74 stays.
                bin = new PointF((float) (T.x + aParam[i] * Math.cos(maskAngle)),
                        (float) (T.y - aParam[i] * Math.sin(maskAngle)));
                if (ratio < 0) {
                    bin = new PointF((float) (T.x + Math.abs(aParam[i]) * Math.sin(maskAngle)),
                            (float) (T.y + Math.abs(aParam[i]) * Math.cos(maskAngle)));
                    if (bTarget[i] == 74) {
                        bin = T;
                    }
                }
                bin = new PointF(bin.x - T.x, bin.y - T.y);
                T = getPoint(realPoint, bTarget[i]);
                T.x += bin.x;
                T.y += bin.y;
                setPoint(realPoint, T, bTarget[i]);
            }

            // 60, 67, 70 and 64 all shift by (Ay·sin m, -Ay·cos m) with Ay = 0.3·lenRatio. There
            // is no separate negative-ratio branch here, so the sign of ratio simply flips the
            // direction.
            int anglePoints[] = {60, 67, 70, 64};
            float Ay = 0.3f * aParam[0];
            float angleParam[] = new float[]{Ay, Ay, Ay, Ay};
            for (int i = 0; i < anglePoints.length; i++) {
                T = getPoint(realPoint, anglePoints[i]);
                bin = new PointF((float) (T.x + angleParam[i] * Math.sin(maskAngle)),
                        (float) (T.y - angleParam[i] * Math.cos(maskAngle)));
                bin = new PointF(bin.x - T.x, bin.y - T.y);
                T = getPoint(realPoint, anglePoints[i]);
                T.x += bin.x;
                T.y += bin.y;
                setPoint(realPoint, T, anglePoints[i]);
            }
        }

        if (FaceEnum.RESHAPE_TYPE_INDEX_EYEBROW_THICK.getValue() != 0.5f) {
            float ratio = FaceEnum.RESHAPE_TYPE_INDEX_EYEBROW_THICK.getValue() - 0.5f;

            // Doubling and then scaling by 0.7 makes a value of 1 give ratio 0.7.
            ratio *= 2;
            ratio *= 0.7f;

            // The distance from 28 to 15 sizes the first group; the second group uses the distance
            // from 45 to 32.
            float len = MathUtil.pointDistance(getPoint(realPoint, 28),
                    getPoint(realPoint, 15));

            int aTarget[] = {23, 24, 25, 40, 41, 42};
            float aParam[] = new float[]{0.2f * len * ratio, 0.25f * len * ratio, 0.25f * len * ratio,
                    0.25f * len * ratio, 0.25f * len * ratio, 0.25f * len * ratio};

            PointF bin, T;

            // aTarget landmarks shift by (a·sin alpha, -a·cos alpha), which with alpha 0 points
            // straight toward negative y. The bTarget loop uses the opposite direction, so the two
            // sets spread apart for a positive ratio and close up for a negative one.
            for (int i = 0; i < aTarget.length; i++) {
                T = getPoint(realPoint, aTarget[i]);
                bin = new PointF((float) (T.x + aParam[i] * Math.sin(alpha)),
                        (float) (T.y - aParam[i] * Math.cos(alpha)));
                bin = new PointF(bin.x - T.x, bin.y - T.y);
                T = getPoint(realPoint, aTarget[i]);
                T.x += bin.x;
                T.y += bin.y;
                setPoint(realPoint, T, aTarget[i]);
            }

            int bTarget[] = {27, 28, 29, 44, 45, 46, 22, 43};
            // Measured after the first loop, which does not move 45 or 32.
            len = MathUtil.pointDistance(getPoint(realPoint, 45),
                    getPoint(realPoint, 32));
            // Weights follow bTarget's order: 0.2 for 29, 0.3 for 22 and 43, and 0.25 for the
            // others.
            float bParam[] = new float[]{0.25f * len * ratio, 0.25f * len * ratio, 0.2f * len * ratio,
                    0.25f * len * ratio, 0.25f * len * ratio, 0.25f * len * ratio,
                    0.3f * len * ratio, 0.3f * len * ratio};
            for (int i = 0; i < bTarget.length; i++) {
                T = getPoint(realPoint, bTarget[i]);
                bin = new PointF((float) (T.x - bParam[i] * Math.sin(alpha)),
                        (float) (T.y + bParam[i] * Math.cos(alpha)));
                bin = new PointF(bin.x - T.x, bin.y - T.y);
                T = getPoint(realPoint, bTarget[i]);
                T.x += bin.x;
                T.y += bin.y;
                setPoint(realPoint, T, bTarget[i]);
            }

        }
        if (FaceEnum.RESHAPE_TYPE_INDEX_EYEBROW_LIFT.getValue() != 0.5) {
            float ratio = FaceEnum.RESHAPE_TYPE_INDEX_EYEBROW_LIFT.getValue() - 0.5f;
            ratio *= 2;
            // Both groups shift in the same direction, (len·sin alpha, -len·cos alpha). len is 30%
            // of the 28-to-15 distance for 22–29 and of the 45-to-32 distance for 39–46, times
            // ratio.
            float len = 0.3f * MathUtil.pointDistance(getPoint(realPoint, 28), getPoint(realPoint, 15));

            len *= ratio;

            PointF bin;
            PointF T;
            for (int i = 22; i <= 29; i++) {
                T = getPoint(realPoint, i);
                bin = new PointF((float) (T.x + len * Math.sin(alpha)),
                        (float) (T.y - len * Math.cos(alpha)));
                bin = new PointF(bin.x - T.x, bin.y - T.y);
                T = getPoint(realPoint, i);
                T.x += bin.x;
                T.y += bin.y;
                setPoint(realPoint, T, i);
            }

            // Taken after 22–29 have moved; that loop leaves 45 and 32 unchanged.
            len = 0.3f * MathUtil.pointDistance(getPoint(realPoint, 45),
                    getPoint(realPoint, 32));
            len *= ratio;
            for (int i = 39; i <= 46; i++) {
                T = getPoint(realPoint, i);
                bin = new PointF((float) (T.x + len * Math.sin(alpha)),
                        (float) (T.y - len * Math.cos(alpha)));
                bin = new PointF(bin.x - T.x, bin.y - T.y);
                T = getPoint(realPoint, i);
                T.x += bin.x;
                T.y += bin.y;
                setPoint(realPoint, T, i);
            }
        }

        if (FaceEnum.RESHAPE_TYPE_INDEX_EYEBROW_SHAPE.getValue() != 0.5) {
            float ratio = FaceEnum.RESHAPE_TYPE_INDEX_EYEBROW_SHAPE.getValue() - 0.5f;
            ratio *= 2;

            // len is computed before landmark 28 moves in the loop below.
            float len = 0.8f * MathUtil.pointDistance(getPoint(realPoint, 15),
                    getPoint(realPoint, 28));

            // Targets come in pairs with equal weights of 0.7, 0.8 and 0.4, all shifted the same
            // way. 22 and 26 are not listed and stay put, as do 39 and 43 in the second group.
            int aTarget[] = {23, 29, 24, 28, 25, 27};
            float aParam[] = new float[]{0.7f * len * ratio, 0.7f * len * ratio, 0.8f * len * ratio,
                    0.8f * len * ratio, 0.4f * len * ratio, 0.4f * len * ratio};
            PointF bin;
            PointF T;
            for (int i = 0; i < aTarget.length; i++) {
                T = getPoint(realPoint, aTarget[i]);
                bin = new PointF((float) (T.x + aParam[i] * Math.sin(alpha)),
                        (float) (T.y - aParam[i] * Math.cos(alpha)));
                bin = new PointF(bin.x - T.x, bin.y - T.y);
                T = getPoint(realPoint, aTarget[i]);
                T.x += bin.x;
                T.y += bin.y;
                setPoint(realPoint, T, aTarget[i]);
            }

            // Recomputed from 45 and 32, which the first loop leaves unmoved.
            len = 0.8f * MathUtil.pointDistance(getPoint(realPoint, 45),
                    getPoint(realPoint, 32));
            int bTarget[] = {42, 44, 41, 45, 40, 46};
            float bParam[] = new float[]{0.7f * len * ratio, 0.7f * len * ratio, 0.8f * len * ratio,
                    0.8f * len * ratio, 0.4f * len * ratio, 0.4f * len * ratio};
            for (int i = 0; i < bTarget.length; i++) {
                T = getPoint(realPoint, bTarget[i]);
                bin = new PointF((float) (T.x + bParam[i] * Math.sin(alpha)),
                        (float) (T.y - bParam[i] * Math.cos(alpha)));
                bin = new PointF(bin.x - T.x, bin.y - T.y);
                T = getPoint(realPoint, bTarget[i]);
                T.x += bin.x;
                T.y += bin.y;
                setPoint(realPoint, T, bTarget[i]);
            }
        }

        if (FaceEnum.RESHAPE_TYPE_INDEX_EYEBROW_TILT.getValue() != 0.5) {
            float ratio = FaceEnum.RESHAPE_TYPE_INDEX_EYEBROW_TILT.getValue() - 0.5f;
            ratio *= 2;
            // ratio becomes an angle in degrees, (value − 0.5)·20, so a value of 1 gives 10 and a
            // value of 0 gives −10.
            ratio *= 10;

            PointF left, T, bin;

            // The pivot is the midpoint of 24 and 28, fixed before the loop so that moving those
            // two does not shift it. The second group turns about the midpoint of 41 and 45 by the
            // opposite angle.
            left = new PointF((getPoint(realPoint, 24).x + getPoint(realPoint, 28).x) / 2,
                    (getPoint(realPoint, 24).y + getPoint(realPoint, 28).y) / 2);
            for (int i = 22; i <= 29; i++) {
                T = getPoint(realPoint, i);
                // rotatePoint already gives the target position; turning it into an offset and
                // adding it back writes that same position.
                bin = rotatePoint(left, T, ratio);
                bin = new PointF(bin.x - T.x, bin.y - T.y);
                T = getPoint(realPoint, i);
                T.x += bin.x;
                T.y += bin.y;
                setPoint(realPoint, T, i);
            }

            left = new PointF((getPoint(realPoint, 41).x + getPoint(realPoint, 45).x) / 2,
                    (getPoint(realPoint, 41).y + getPoint(realPoint, 45).y) / 2);
            for (int i = 39; i <= 46; i++) {
                T = getPoint(realPoint, i);
                bin = rotatePoint(left, T, -ratio);
                bin = new PointF(bin.x - T.x, bin.y - T.y);
                T = getPoint(realPoint, i);
                T.x += bin.x;
                T.y += bin.y;
                setPoint(realPoint, T, i);
            }
        }

        // Moves 22–29 the same way as the lift step, but 39–46 move by the negated offset,
        // (-len·sin alpha, len·cos alpha), so the two groups go in opposite directions.
        if (FaceEnum.RESHAPE_TYPE_INDEX_EYEBROW_RAISE.getValue() != 0.5) {
            float ratio = FaceEnum.RESHAPE_TYPE_INDEX_EYEBROW_RAISE.getValue() - 0.5f;
            ratio *= 2;

            float len = 0.3f * MathUtil.pointDistance(getPoint(realPoint, 15),
                    getPoint(realPoint, 28));

            len *= ratio;

            PointF bin, T;
            for (int i = 22; i <= 29; i++) {
                T = getPoint(realPoint, i);
                bin = new PointF((float) (T.x + len * Math.sin(alpha)),
                        (float) (T.y - len * Math.cos(alpha)));
                bin = new PointF(bin.x - T.x, bin.y - T.y);
                T = getPoint(realPoint, i);
                T.x += bin.x;
                T.y += bin.y;
                setPoint(realPoint, T, i);
            }

            len = 0.3f * MathUtil.pointDistance(getPoint(realPoint, 45),
                    getPoint(realPoint, 32));
            len *= ratio;
            for (int i = 39; i <= 46; i++) {
                T = getPoint(realPoint, i);
                bin = new PointF((float) (T.x - len * Math.sin(alpha)),
                        (float) (T.y + len * Math.cos(alpha)));
                bin = new PointF(bin.x - T.x, bin.y - T.y);
                T = getPoint(realPoint, i);
                T.x += bin.x;
                T.y += bin.y;
                setPoint(realPoint, T, i);
            }
        }
        // Returns the same array that was passed in, now modified.
        return realPoint;
    }


    /**
     * 点对间距最小值
     */
    private static float minPairDistance(float[] imgPoint, int oriIndex1, int ctlIndex1, int oriIndex2, int ctlIndex2) {
        // Returns the smaller of the (oriIndex1, ctlIndex1) and (oriIndex2, ctlIndex2) landmark
        // distances, each taken with MathUtil.distance.
        float x1 = imgPoint[2 * oriIndex1];
        float y1 = imgPoint[2 * oriIndex1 + 1];
        float x2 = imgPoint[2 * ctlIndex1];
        float y2 = imgPoint[2 * ctlIndex1 + 1];
        float dist1 = MathUtil.distance(x1, y1, x2, y2);

        float x3 = imgPoint[2 * oriIndex2];
        float y3 = imgPoint[2 * oriIndex2 + 1];
        float x4 = imgPoint[2 * ctlIndex2];
        float y4 = imgPoint[2 * ctlIndex2 + 1];
        float dist2 = MathUtil.distance(x3, y3, x4, y4);
        return Math.min(dist1, dist2);
    }


    public static float toRadians(float degree) {
        // Converts degrees to radians as a float: 90 gives about 1.5708 and 180 about 3.1416.
        return (float) (degree * Math.PI / 180);
    }
}
