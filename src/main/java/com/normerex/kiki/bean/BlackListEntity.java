/*
 * A page of blocked users: paging counters plus, for each user, the id, nickname, portrait,
 * gender, address and chat id.
 */
package com.normerex.kiki.bean;

import java.util.List;

public class BlackListEntity {
    public int currentPage;
    public int totalPage;
    public int totalRow;
    public List<DataCollection> dataCollection;

    public static class DataCollection {
        public String userId;
        public String nickName;
        public String portrait;
        public int gender;
        public String address;
        public String yunxinChatId;
    }
}
