/*
 * A gift option with an id, name, image URLs and price. isSelected starts false and holds a
 * selection state; four fields are untyped Objects.
 */
package com.normerex.kiki.bean;

public class QueryGratuityConfigBean {
    public int giftConfigId;
    public String name;
    public String url;
    public String smallUrl;
    public int money;

    public boolean isSelected = false;

    public Object sort;
    public Object createTime;
    public Object status;
    public Object actionUrl; // 自定义的 跳转地址
}
