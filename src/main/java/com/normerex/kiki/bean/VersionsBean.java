/*
 * An app version record: platform, version code and name, notes, force level, download URL, use
 * status and creation time.
 */
package com.normerex.kiki.bean;

public class VersionsBean {

    public int id;
    public int platform;
    public String versionCode;
    public String versionName;
    public String introduction;
    public int forceStatus;//0:可自由取消的,1:3天强制使用,2:永久强制升级
    public String downloadUrl;
    public int useStatus;
    public String createTime;
}
