/*
 * Holds a sender's nickname, id, portrait and address, carried as a message's extension.
 */
package com.normerex.kiki.bean;

/**
 * 消息的扩展字段
 */
public class ExtensionBean {
    public String nickname;
    public String userId;
    public String portrait;
    public String address;
}
