/*
 * A face comparison reply: an error code and message, a log id, a timestamp, a cache flag, and a
 * result with a score string and face tokens.
 */
package com.normerex.kiki.bean;

import java.util.List;

public class MatchBean {

    public int error_code;
    public String error_msg;
    public long log_id;
    public int timestamp;
    public int cached;
    public ResultBean result;

    public static class ResultBean {
        public String score;
        public List<FaceListBean> face_list;
    }

    public static class FaceListBean {
        public String face_token;
    }
}
