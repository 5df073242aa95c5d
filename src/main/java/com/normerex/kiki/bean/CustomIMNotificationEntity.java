/*
 * Carries a user's identity, coordinates, city, gender and age, plus a free attach string, for a
 * notification.
 */
package com.normerex.kiki.bean;

public class CustomIMNotificationEntity {

    public String id;
    public String userId;
    public String nickName;
    public String yunxinChatId;
    public String portrait;
    public double latitude;
    public double longitude;
    public String city;
    public int gender;
    public int age;
    public String attach;
}
