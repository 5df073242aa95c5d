/*
 * A page of pushed messages with paging counters. Each entry has an id, mode type, sender and
 * receiver ids, text, business id, creation time and portrait.
 */
package com.normerex.kiki.bean;

import java.util.List;

public class QueryPushMsgByTypeBean {

    public int currentPage;
    public int totalPage;
    public int totalRow;
    public List<DataCollectionBean> dataCollection;

    public static class DataCollectionBean {

        public int id;
        public int modeType;
        public String sendUserId;
        public String receiveUserId;
        public String msgContent;
        public String businessId;
        public String createTime;
        public String portrait;

    }
}
