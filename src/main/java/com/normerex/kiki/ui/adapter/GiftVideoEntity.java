/*
 * Plain public-field holder for a portrait, image, names and a gift count.
 */
package com.normerex.kiki.ui.adapter;

public class GiftVideoEntity {

    public String portrait;
    public String imgUrl;
    public String name;
    public String giftName;
    public int giftCount;

}
