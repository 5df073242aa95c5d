// Stand-in for the maker's pay library's PayManager (billing): every order answers unpaid, unless a test has set its own answer.
package com.priroria.pay;

import android.app.Activity;

import com.priroria.pay.iapp.OnWebPayCallBack;

public class PayManager {
    /** How an order is answered instead of "unpaid"; set by tests only. */
    public interface Answer {
        void answer(String param, OnWebPayCallBack callBack);
    }

    private static Answer testAnswer;

    /** For tests only: answer orders this way (null: unpaid again). */
    public static void setAnswerForTest(Answer answer) {
        testAnswer = answer;
    }

    public static PayManager with(Activity activity) {
        return new PayManager();
    }

    public void showResult(String param, OnWebPayCallBack callBack) {
        if (testAnswer != null) {
            testAnswer.answer(param, callBack);
        } else {
            callBack.onFailed("PayManager", "unpaid");
        }
    }
}
