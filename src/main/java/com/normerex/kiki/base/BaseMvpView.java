/*
 * Callbacks a presenter uses to report request failures, show or hide a loading dialog, create
 * that dialog, and show short messages from text or an int.
 */
package com.normerex.kiki.base;

import com.normerex.kiki.interfaces.DialogApi;

/**
 * v的基类
 */
public interface BaseMvpView {

    /**
     * 接口请求失败时的回调
     *
     * @param oldRequestId
     * @param failureMessage
     */
    void onError(int oldRequestId, String failureMessage);

    /**
     * 显示
     */
    void showLoadingdialog();

    /**
     * 取消
     */
    void dissmissLoadingDialog();

    DialogApi creatLoadingDialog();

    /**
     * 提示
     */
    void showToast(String info);

    /**
     * 提示
     */
    void showToast(int info);

}
