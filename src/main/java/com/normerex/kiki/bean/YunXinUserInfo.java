/*
 * Holds user details (id, nickname, portrait, chat id, address) that can be turned into a fastjson
 * string or Map, and passed between Android components as a Parcelable. writeToParcel and the
 * protected Parcel constructor walk the five fields in the same order, and CREATOR rebuilds
 * instances from a parcel.
 */
package com.normerex.kiki.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class YunXinUserInfo implements Parcelable {
    public String userId;
    public String nickname;
    public String portrait;
    public String yunxinChatId;
    public String address;

    public String getYunxinChatId() {
        return yunxinChatId;
    }

    public void setYunxinChatId(String yunxinChatId) {
        this.yunxinChatId = yunxinChatId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public YunXinUserInfo() {
    }

    /**
     * Sets four of the five fields and leaves yunxinChatId null; callers set it afterwards with
     * setYunxinChatId when they need it.
     */
    public YunXinUserInfo(String userId, String nickname, String portrait, String address) {
        this.userId = userId;
        this.nickname = nickname;
        this.portrait = portrait;
        this.address = address;
    }

    /**
     * fastjson reads the bean through its getters, and every field has one, so the output carries
     * those five properties. fastjson leaves out null properties by default.
     */
    public String toJson() {
        return JSON.toJSONString(this);
    }

    /**
     * Parses the toJson text back into a Map, so the keys match that JSON output. The raw Map type
     * gives callers unchecked keys and values.
     */
    public Map toMap() {
        return JSON.parseObject(toJson(), Map.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.userId);
        parcel.writeString(this.nickname);
        parcel.writeString(this.portrait);
        parcel.writeString(this.yunxinChatId);
        parcel.writeString(this.address);
    }

    protected YunXinUserInfo(Parcel in) {
        this.userId = in.readString();
        this.nickname = in.readString();
        this.portrait = in.readString();
        this.yunxinChatId = in.readString();
        this.address = in.readString();
    }

    /**
     * The Parcelable contract requires this field. createFromParcel calls the protected
     * constructor, and newArray returns an empty array of the given size.
     */
    public static final Creator<YunXinUserInfo> CREATOR = new Creator<YunXinUserInfo>() {
        @Override
        public YunXinUserInfo createFromParcel(Parcel in) {
            return new YunXinUserInfo(in);
        }

        @Override
        public YunXinUserInfo[] newArray(int size) {
            return new YunXinUserInfo[size];
        }
    };
}
