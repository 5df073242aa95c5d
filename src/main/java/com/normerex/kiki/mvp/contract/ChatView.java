/*
 * View callback that delivers a FollowStateBean for a chat screen.
 */
package com.normerex.kiki.mvp.contract;

import com.normerex.kiki.bean.FollowStateBean;
import com.priroria.baselibs.mvp.IView;

public interface ChatView extends IView {

    void queryFollowState(FollowStateBean value);
}
