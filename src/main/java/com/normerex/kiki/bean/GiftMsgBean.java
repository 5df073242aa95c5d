/*
 * A gift message: chat id, title, content, image URL and business id.
 */
package com.normerex.kiki.bean;

public class GiftMsgBean {

    public String yunxinChatId;
    public String content;
    public String title;
    public String imgUrl;
    public String businessId;
}
