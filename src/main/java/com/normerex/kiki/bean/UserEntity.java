package com.normerex.kiki.bean;

import java.io.Serializable;

public class UserEntity implements Serializable {
    public String nickName;
    public String portrait;
    public String userId;
    /**
     * Spelled yunXinId, unlike yunxinChatId elsewhere; code that matches fields by name treats
     * these as different names.
     */
    public String yunXinId;
    public int vip;
    public int authentication;//真人认证 (审核:1 ,通过:2, 不 通过:3)
    public int superVip;
    public int anchorAuthen;//主播认证(审核 :0,通过:2,不通过:3)
}
