/*
 * A popup record with targeting ints, image and H5 URLs, a creation time, and business id, content
 * and title strings.
 */
package com.normerex.kiki.bean;

public class QueryPopupByIdBean {
    public int id;
    public int gender;
    public int isState;
    public int os;
    public int timeType;
    public String url;
    public String h5Url;
    public String createTime;
    public int  sendOb;
    public String businessId;//当type为22时，businessId为回复的评论Id
    public String content;//当type为22时，content为评论内容
    public String title;//当type为22时，title为评论内容的状态：“您的评论已通过”、“您的评论未通过”

}
