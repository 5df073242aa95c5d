/*
 * A user shown in a list, with profile text, chat id and status ints, plus an isChecked flag that
 * holds a selection state.
 */
package com.normerex.kiki.bean;

public class OneKeyHiUserListEntity {
    public int age;
    public String nickName;
    public String address;
    public String occupation;
    public String sign;
    public String portrait;
    public String yunxinChatId;
    public int authentication;
    public int vip;
    public String userId;
    public boolean isChecked;
    public String onLineDesc;
}
