/*
 * Holds one user's profile as public mutable fields with no methods or checks, and is Serializable
 * so a whole instance can pass through Java serialization.
 */
package com.normerex.kiki.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 个人信息实体类
 */
public class UserBean implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape, and adding,
     * removing or retyping a field breaks reading instances serialized earlier.
     */
    public String userId;
    public String nickName;
    public String mobilePhone;
    public String portrait;
    public int gender;
    public String age;
    public int cancellation;
    public int status;
    /**
     * Unset coordinates stay at 0.0, which looks the same as a real zero position.
     */
    public double latitude;
    public double longitude;
    public int isBuyspecial;
    public int isCorrelation;
    public String wechatId;
    public String qqId;
    public int newEarnest;
    public int oldEarnest;
    public String birthDate;
    public String occupation;
    public String address;
    public String likeAge;
    public int channel;
    public int height;
    public int weight;
    public String homeTown;
    public String income;
    public int dy;
    public int ds;
    public int anchorAuthen;
    public int gifCount;
    public int likeCount;
    public int likeNumber;
    public int likeState;
    public int readMeNumber;
    public int likeToNumber;
    public String sign;
    public int portraitIsTrue;
    public int portraitStatus;
    public String yunxinChatId;
    public String yunxinToken;
    public String pushChatId;
    public int authentication;
    public int superVip;
    public int superUser;
    public int vip;
    public String sessionId;
    public String love;
    public String vipEndTime;
    public String superVipEndTime;
    public int socialState;
    public String likeAppearance;
    public String likeCharacter;
    public String likeIncome;
    public String likeWeight;
    public String likeHeight;
    public int distance;
    public String industry;
    public String vipLastcreateTime;
    /**
     * These wildcard lists make callers cast each element, and serializing the bean throws unless
     * every element is itself Serializable.
     */
    public List<?> expectedConfigs;
    public List<?> gifts;
    public List<?> gifUrls;
    public List<?> liekUrls;

}
