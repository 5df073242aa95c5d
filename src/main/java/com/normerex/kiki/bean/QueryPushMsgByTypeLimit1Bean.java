/*
 * One pushed message with the same fields as a page entry, except that portrait is typed Object.
 */
package com.normerex.kiki.bean;

public class QueryPushMsgByTypeLimit1Bean {

    public int id;
    public int modeType;
    public String sendUserId;
    public String receiveUserId;
    public String msgContent;
    public String businessId;
    public String createTime;
    public Object portrait;
}
