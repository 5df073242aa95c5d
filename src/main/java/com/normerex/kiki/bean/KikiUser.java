/*
 * An Android Parcelable user record with a chat token, nickname, chat id, numeric user id and head
 * image URL. writeToParcel and the protected Parcel constructor must handle the fields in the same
 * order, and CREATOR is how the platform rebuilds instances from a parcel.
 */
package com.normerex.kiki.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class KikiUser implements Parcelable {

    /**
     * writeToParcel does not write this field, so an instance rebuilt through CREATOR has it null.
     */
    private String yunxinToken;
    private String nickname;
    private String yunxinChatId;
    private int userId;
    private String headUrl;

    public KikiUser() {
    }

    public String getYunxinToken() {
        return yunxinToken;
    }

    public void setYunxinToken(String yunxinToken) {
        this.yunxinToken = yunxinToken;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getYunxinChatId() {
        return yunxinChatId;
    }

    public void setYunxinChatId(String yunxinChatId) {
        this.yunxinChatId = yunxinChatId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.nickname);
        parcel.writeString(this.yunxinChatId);
        parcel.writeInt(this.userId);
        parcel.writeString(this.headUrl);
    }

    protected KikiUser(Parcel in) {
        this.nickname = in.readString();
        this.yunxinChatId = in.readString();
        this.userId = in.readInt();
        this.headUrl = in.readString();
    }

    /**
     * The Parcelable contract requires this field. createFromParcel calls the protected
     * constructor, and newArray returns an empty array of the requested size.
     */
    public static final Creator<KikiUser> CREATOR = new Creator<KikiUser>() {
        @Override
        public KikiUser createFromParcel(Parcel in) {
            return new KikiUser(in);
        }

        @Override
        public KikiUser[] newArray(int size) {
            return new KikiUser[size];
        }
    };
}
