/*
 * Presenter for ChatContact, bound to a ChatContact.view through BaseMvpPresenter. The constructor
 * hands the view to the base class, which holds it. The contract's update and query methods are
 * declared here with empty bodies.
 */
package com.normerex.kiki.mvp.presenter;

import com.normerex.kiki.base.BaseMvpPresenter;
import com.normerex.kiki.mvp.contract.ChatContact;

public class ChatPresenter2 extends BaseMvpPresenter<ChatContact.view> implements ChatContact.presenter {
    
    private int UPDATE_HI_STATE = 0x01;

    private int QUERY_HI_STATE = 0x02;

    
    public ChatPresenter2(ChatContact.view view) {
        super(view);
    }

    @Override
    public void updateHiState(int history, int onLine) {

    }

    @Override
    public void queryHiState(int userId, int targetId) {

    }

    @Override
    public void queryFollowState(int userId, int targetId) {

    }
}
