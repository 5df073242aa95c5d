/*
 * The reply of a face verification call: an error code and message, a log id, a timestamp, a cache
 * flag, and a result holding a liveness value, threshold scores and detected faces with their
 * angle and location.
 */
package com.normerex.kiki.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FaceverifyBean {

    public int error_code;
    public String error_msg;
    public long log_id;
    public int timestamp;
    public int cached;
    public ResultBean result;

    public static class ResultBean {

        public int face_liveness;
        public ThresholdsBean thresholds;
        public List<FaceListBean> face_list;
    }

    public static class ThresholdsBean {

        /**
         * Java field names cannot contain a hyphen, so SerializedName maps the hyphenated JSON
         * keys onto these fields when Gson reads or writes them.
         */
        @SerializedName("frr_1e-4")
        public double frr_1e4;
        @SerializedName("frr_1e-3")
        public double frr_1e3;
        @SerializedName("frr_1e-2")
        public double frr_1e2;
    }

    public static class FaceListBean {

        public String face_token;
        public LivenessBean liveness;
        public AngleBean angle;
        public LocationBean location;
        public int face_probability;
    }

    public static class LivenessBean {

        public int livemapscore;
    }

    public static class AngleBean {

        public double roll;
        public double yaw;
        public double pitch;
    }

    public static class LocationBean {

        public int width;
        public double top;
        public double left;
        public int height;
        public int rotation;
    }
}
