/*
 * A page of nearby users with paging counters. Each entry carries profile and location data,
 * status ints, an optional festival record and a list of photo records.
 */
package com.normerex.kiki.bean;

import java.io.Serializable;
import java.util.List;

public class QueryNearByVoNewBean {

    public int currentPage;
    public int totalPage;
    public int totalRow;
    public List<DataCollectionBean> dataCollection;

    /**
     * This is a non-static inner class, so every instance holds a reference to an enclosing
     * QueryNearByVoNewBean, and creating one in code needs an outer instance.
     */
    public class DataCollectionBean implements Serializable {

        public String userId;
        public String nickName;
        public String portrait;
        public int gender;
        /**
         * distance and age are text, while the coordinates are doubles.
         */
        public String distance;
        public int authentication;
        public int anchorAuthen;
        public String occupation;
        public String sign;
        public double longitude;
        public double latitude;
        public String address;
        public int isBuyspecial;
        public String lastLoginTime;
        public String onLineDesc;
        public String age;
        public int pastDue;
        public int isCorrelation;
        public UserFestival userFestival;
        public int photoLock;
        public int vip;
        /**
         * trueVideo, createTime and income are typed as Object, so their shape is left to whatever
         * reads them.
         */
        public Object trueVideo;
        public int superVip;
        public String yunxinChatId;
        public Object createTime;
        public Object income;
        public List<UserPhotosBean> userPhotos;
        public int photoSize;
    }

    /**
     * Also a non-static inner class; it holds an id, a user id, a type, two URLs, a start time and
     * a status, all as plain fields.
     */
    public class UserFestival {
        public int id;
        public String userId;
        public String type;
        public String url1;
        public String url2;
        public String startTime;
        public String status;
    }

    /**
     * A non-static inner class for one photo: id, URL, owner id, creation time and two int flags.
     */
    public class UserPhotosBean {
        public int id;
        public String url;
        public String userId;
        public String createTime;
        public int realPhotos;
        public int state;
    }
}
