/*
 * Holds a server address map in three groups: inter, host and upload, each a nested class of
 * String fields. inter carries one string per named endpoint, host carries three root URLs, and
 * upload carries two upload paths. Any field that is not assigned keeps Java's default of null, so
 * readers should check a value before use.
 */
package com.normerex.kiki.bean;

public class PortInfoBean {

    public InterBean inter;
    public HostBean host;
    public UploadBean upload;

    /**
     * Each field holds one endpoint value as a String, named after the action it stands for.
     */
    public static class InterBean {

        /**
         * Entries named for registration, login, SMS codes, passwords, profile updates and account
         * cancellation.
         */
        public String userReg;
        public String userLogin;
        public String sendsms;
        public String checkSmsCode;
        public String updatePassword;
        public String queryEqualsPassWord;
        public String updateUser;
        public String updateCancellation;
        /**
         * Entries named for nearby-user queries, user info, face token storage, feedback, and like
         * lists in both directions.
         */
        public String queryNearByVoNew;
        public String queryUserInfo;
        public String updateisDel;
        public String saveBaiduVi;
        public String getUrlToken;
        public String feedbackCallback;
        public String saveFeedback;
        public String queryLikeUserList;
        public String queryLiketoUserList;
        public String getNearbyUser;
        /**
         * Entries named for relationships, user desires, payment signing, photos, VIP config and
         * purchase, and exchange.
         */
        public String saveRelationship;
        public String queryRelationshipById;
        public String saveUserDesire;
        public String getAliPaySign;
        public String saveUserPhoto;
        public String queryVipConfig;
        public String buyVip;
        public String vipExchange;
        public String iosPay;
        public String iosbuyVip;
        public String updatepastDue;
        /**
         * Entries named for the block list, private chat, chat settings, privacy settings and
         * block removal.
         */
        public String queryUserBlackList;
        public String saveBlackUser;
        public String insertPrivateChat;
        public String getAtIm;
        public String setAtIm;
        public String updatePrivacySettings;
        public String queryPrivacySettings;
        public String deleteBlackUser;
        /**
         * Entries named for the account, bills, gifts and red-dot counts.
         */
        public String queryUserAccountInfoByUserId;
        public String queryUserbill;
        public String getgifts;
        public String getgiftsV2;
        public String queryReadMeRed;
        public String queryLoveMeRed;
        public String queryReadMeList;
        /**
         * Entries named for albums and appointments: config, create, list, fetch by id, praise,
         * report, sign-up and purchase.
         */
        public String insertUserAlbum;
        public String queryUserAlbum;
        public String queryAppointmentConfig;
        public String saveAppointment;
        public String queryAppointmentList;
        public String queryAppointmentById;
        public String savePraiseAppointment;
        public String queryPraiseAppointmentById;
        public String deletePraiseAppointment;
        public String saveReportAppointment;
        public String querySignUpList;
        public String querySignUp;
        public String insertBuyAppointment;
        /**
         * Entries named for push messages, photo lists, appointments by user, bindings, gift
         * rewards and the app version.
         */
        public String queryPushMsgByType;
        public String saveUserPhotoList;
        public String queryUserPhotoList;
        public String queryAppointmentByUserId;
        public String queryAppointmentListByUserId;
        public String queryAppointmentpastDue;
        public String deleteUserPhoto;
        public String saveUserBinding;
        public String queryUserByVipConfig;
        public String rewardgifts;
        public String queryPushMsgByTypeLimit1;
        public String queryAppVersion;
        /**
         * Entries named for chat, the female switch, the upload signature and gift counts.
         */
        public String activeIm;
        public String chatIm;
        public String queryFemaleSwitch;
        public String getUploadSignature;
        public String getNotGetGifByThree;
        public String queryNotGetGifNum;
        public String queryExpectedConfig;
        public String queryGifDetailById;
        public String queryPopupById;
        /**
         * Entries named for face tokens and results, reports, examine checks, diamonds,
         * authentication purchase, and Alipay info.
         */
        public String queryAliFaceToken;
        public String queryAliFaceResult;
        public String saveReport;
        public String queryExamineShopping;
        public String queryExamine;
        public String queryDiamondsConfig;
        public String queryAndroidDiamonds;
        public String queryAuthenticationConfig;
        public String getAlipaySignBuyspecial;
        public String buyAuthentication;
        public String queryExamineBuyAu;
        public String queryAlipayInfo;
        /**
         * Entries named for gratuity config, cash draws, album profit, video authentication, and
         * send config.
         */
        public String queryGratuityConfig;
        public String insertAlipayInfo;
        public String deleteAlipayInfo;
        public String insertOderDrawCashDetail;
        public String queryAlbumProfigPriceConfig;
        public String insertAlbumProfit;
        public String saveVideoAuthentication;
        public String querySendImConfig;
        /**
         * Entries named for face verify and match, H5 share links, codes and switch, relationship
         * deletion and banners.
         */
        public String faceverify;
        public String match;
        public String queryH5shareLink;
        public String queryH5shareCode;
        public String queryH5sharesWitch;
        public String deleteRelationship;
        public String queryBannerList;
    }

    /**
     * Root URLs: one for ordinary requests, one for uploads and one for files.
     */
    public static class HostBean {

        public String base_url;
        public String upload_url;
        public String base_file_url;
    }

    /**
     * Upload paths for full images and thumbnails.
     */
    public static class UploadBean {

        public String uploadImg;
        public String uploadThumbnail;
    }
}
