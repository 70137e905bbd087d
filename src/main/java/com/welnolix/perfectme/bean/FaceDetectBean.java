/*
 * Plain data holder for a face detection response, filled in by a JSON parser through its getters
 * and setters. The top level holds a count and a list of per-face results, and each result holds a
 * roll value and a list of x,y landmark points.
 */
package com.welnolix.perfectme.bean;

import java.util.List;

/**
 * The face detection service's answer: the number of faces and, per face, its 72 landmarks and
 * its roll in degrees (parsed with fastjson, hence the field names).
 */
public class FaceDetectBean {
    private int result_num;
    /**
     * Stays null if the response has no result field; the parser only sets fields that are
     * present.
     */
    private List<ResultBean> result;

    public int getResult_num() {
        return result_num;
    }

    public void setResult_num(int result_num) {
        this.result_num = result_num;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private double roll;
        /**
         * The name must match the response key landmark72 for the parser to fill it.
         */
        private List<Landmark72Bean> landmark72;

        public double getRoll() {
            return roll;
        }

        public void setRoll(double roll) {
            this.roll = roll;
        }

        public List<Landmark72Bean> getLandmark72() {
            return landmark72;
        }

        public void setLandmark72(List<Landmark72Bean> landmark72) {
            this.landmark72 = landmark72;
        }
    }

    /**
     * One landmark point, read from the x and y fields of the response.
     */
    public static class Landmark72Bean {
        private float x;
        private float y;

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }
    }
}
