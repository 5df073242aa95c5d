/*
 * A page of list entries with paging counters. Each entry holds user details, content, like and
 * enroll counts and state ints, and a list of background image records.
 */
package com.normerex.kiki.bean;

import java.util.List;

public class ActiveListEntity {

    public int currentPage;
    public int totalPage;
    public int totalRow;
    public List<DataCollectionBean> dataCollection;

    public static class DataCollectionBean {

        public String userId;
        public String nickName;
        public int likeCount;
        public int sVip;
        public String time;
        public int authentication;
        public String timeEnd;
        public String content;
        public String city;
        public int likeState;
        public String contentText;
        public int pastDue;
        public String createTime;
        public int gender;
        public int isDel;
        public List<String> likeObject;
        public int vip;
        public String portrait;
        /**
         * Typed as Object, so its shape is left to whatever reads it.
         */
        public Object praiseAppointments;
        public int enrollState;
        public int id;
        public int state;
        public int enrollCount;
        public List<BackgroundUrlBean> backgroundUrl;

        /**
         * Each record ties one image URL to an appointmentId, a userId, a creation time and a
         * state.
         */
        public static class BackgroundUrlBean {

            public int appointmentId;
            public String createTime;
            public String backgroundUrl;
            public int id;
            public int state;
            public String userId;
        }
    }
}
