/*
 * Groups the MVP contract for a chat screen. The nested view receives results: a hi-state update
 * or its error message, a queried hi-state value, and a follow state. The nested presenter accepts
 * the matching update and query requests, keyed by user and target ids.
 */
package com.normerex.kiki.mvp.contract;

import com.normerex.kiki.base.BaseMvpView;
import com.normerex.kiki.bean.FollowStateBean;
import com.normerex.kiki.request.HiStateRequest;

public class ChatContact {

    public interface view extends BaseMvpView {

        void onUpdateHiState(HiStateRequest request);

        void onUdateHiStateFaild(String errorMessage);

        void onQueryHiState(int value);

        void onFollowState(FollowStateBean value);
    }

    public  interface  presenter {
        void updateHiState(int history, int onLine);

        void queryHiState(int userId, int targetId);

        void queryFollowState(int userId, int targetId);

    }

}
