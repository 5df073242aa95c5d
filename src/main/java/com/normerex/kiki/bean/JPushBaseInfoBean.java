/*
 * Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so passing it through an Intent yields a fresh empty instance. CREATOR is the static
 * factory Android uses to rebuild it and its arrays.
 */
package com.normerex.kiki.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送消息的附加信息, 随通知的 Intent 传递
 */
public class JPushBaseInfoBean implements Parcelable {

    public JPushBaseInfoBean() {
    }

    protected JPushBaseInfoBean(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<JPushBaseInfoBean> CREATOR = new Creator<JPushBaseInfoBean>() {
        @Override
        public JPushBaseInfoBean createFromParcel(Parcel in) {
            return new JPushBaseInfoBean(in);
        }

        @Override
        public JPushBaseInfoBean[] newArray(int size) {
            return new JPushBaseInfoBean[size];
        }
    };
}
