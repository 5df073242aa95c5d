/*
 * Message tab showing the latest system notice, the recent IM conversations and a one-click
 * greeting panel. updateData runs on lazy load, on each batch of incoming IM messages and after a
 * conversation is deleted. It rebuilds the list from the IM SDK and posts the total unread count
 * on EventBus. Greeting flow: check the VIP quota; with quota left, load candidate users and
 * greeting texts and open the panel; then send to the checked users. Without an avatar, sending
 * first runs image pick, token, upload and icon update, and updateIconSuccess calls sendAllHi
 * again.
 */
package com.normerex.kiki.ui.fragment

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.normerex.kiki.R
import com.normerex.kiki.bean.AllHelloEntity
import com.normerex.kiki.bean.CustomTextMsg
import com.normerex.kiki.bean.MsgItemBean
import com.normerex.kiki.bean.OneKeyHiUserListEntity
import com.normerex.kiki.bean.QueryPushMsgByTypeLimit1Bean
import com.normerex.kiki.bean.TokenEntity
import com.normerex.kiki.bean.UserVipEquityEntity
import com.normerex.kiki.bean.YunXinUserInfo
import com.normerex.kiki.event.MsgUnreadCountEvent
import com.normerex.kiki.mvp.contract.MsgListContract
import com.normerex.kiki.mvp.presenter.MsgListPresenter
import com.normerex.kiki.request.QueryPushMsgByTypeLimit1Request
import com.normerex.kiki.request.UpdateIconRequest
import com.normerex.kiki.request.UploadRequest
import com.normerex.kiki.ui.activity.ChatActivity
import com.normerex.kiki.ui.activity.InformListActivity
import com.normerex.kiki.ui.adapter.AllHiAdapter
import com.normerex.kiki.ui.adapter.MsgBannerAdapter
import com.normerex.kiki.ui.adapter.MsgListAdapter
import com.normerex.kiki.ui.adapter.OneKeyHiListAdapter
import com.normerex.kiki.utils.DateUtil
import com.normerex.kiki.utils.NimUtil
import com.normerex.kiki.utils.SharedPreferenceUtil
import com.normerex.kiki.utils.ToastUtil
import com.normerex.kiki.utils.UserDataUtils
import com.normerex.kiki.widget.CustomAttachment
import com.priroria.baselibs.base.BaseMvpFragment
import com.priroria.baselibs.utils.EntityUtils
import com.youth.banner.Banner
import org.greenrobot.eventbus.EventBus

/**
 * 消息页: 系统通知入口, 最近会话, 一键打招呼
 */
class MsgListFragment : BaseMvpFragment<MsgListContract.View, MsgListContract.Presenter>(),
    MsgListContract.View {

    /**
     * Backing list of msgAdapter, rebuilt in full by updateData; click positions index straight
     * into it.
     */
    private val msgList = ArrayList<MsgItemBean>()
    private val hiUsers = ArrayList<OneKeyHiUserListEntity>()
    private val hiMsgs = ArrayList<AllHelloEntity>()
    private lateinit var msgAdapter: MsgListAdapter
    private lateinit var hiUserAdapter: OneKeyHiListAdapter
    private lateinit var hiMsgAdapter: AllHiAdapter
    /**
     * The greeting to send. It defaults to the first configured text and is replaced by tapping
     * one; while it is empty, sendAllHi refuses to send.
     */
    private var hiContent = ""
    /**
     * Picked images kept between onActivityResult and getTokenSuccess.
     */
    private var pictures: List<LocalMedia>? = null

    /**
     * Message contents are ignored; any received batch triggers a full refresh.
     */
    private val messageObserver = Observer<List<IMMessage>> { updateData() }

    override fun createPresenter(): MsgListContract.Presenter = MsgListPresenter()

    override fun attachLayoutRes(): Int = R.layout.fragment_msg_list

    override fun initView(view: View) {
        super.initView(view)
        msgAdapter = MsgListAdapter(msgList)
        msgAdapter.setOnItemChildClickListener { _, v, position ->
            val item = msgList[position]
            if (v.id == R.id.rl_delete) {
                // Deletes that chat's local history, then reloads the list so the row disappears.
                NimUtil.deleteMsgHistory(item.yunxinChatId)
                updateData()
            } else {
                openChat(item)
            }
        }
        val rvMsg = view.findViewById<RecyclerView>(R.id.rv_msg_list)
        rvMsg.layoutManager = LinearLayoutManager(context)
        rvMsg.adapter = msgAdapter

        hiUserAdapter = OneKeyHiListAdapter(hiUsers)
        // A tap on a candidate passes its position to setChecked.
        hiUserAdapter.setOnItemChildClickListener { _, _, position -> hiUserAdapter.setChecked(position) }
        val rvUsers = view.findViewById<RecyclerView>(R.id.rv_hi_user)
        rvUsers.layoutManager = GridLayoutManager(context, 3)
        rvUsers.adapter = hiUserAdapter

        hiMsgAdapter = AllHiAdapter(hiMsgs)
        hiMsgAdapter.setOnItemChildClickListener { _, _, position ->
            hiContent = hiMsgs[position].content
            view.findViewById<TextView>(R.id.tv_hi_content).text = hiContent
        }
        val rvHiMsg = view.findViewById<RecyclerView>(R.id.rv_hi_msg)
        rvHiMsg.layoutManager = LinearLayoutManager(context)
        rvHiMsg.adapter = hiMsgAdapter

        view.findViewById<Banner<Int, MsgBannerAdapter>>(R.id.banner_hi)
            .setAdapter(MsgBannerAdapter(context, listOf(R.mipmap.icon_help, R.mipmap.icon_kiki_logo)))
        view.findViewById<View>(R.id.rl_inform).setOnClickListener {
            startActivity(Intent(context, InformListActivity::class.java))
        }
        view.findViewById<View>(R.id.rl_one_key_hi).setOnClickListener { queryVipEquity() }
        view.findViewById<View>(R.id.iv_close_hi).setOnClickListener { showHiPanel(false) }
        view.findViewById<TextView>(R.id.tv_all_check).setOnClickListener {
            // Passes true while hiUserAdapter.count is below the number of candidates and false
            // once it reaches it.
            hiUserAdapter.setAllChecked(hiUserAdapter.count < hiUsers.size)
        }
        view.findViewById<View>(R.id.tv_send_hi).setOnClickListener { sendAllHi() }
        // Registered with true here and removed with false in onDestroyView, pairing the observer
        // with the view's lifetime.
        NIMClient.getService(MsgServiceObserve::class.java).observeReceiveMessage(messageObserver, true)
    }

    override fun onDestroyView() {
        NIMClient.getService(MsgServiceObserve::class.java).observeReceiveMessage(messageObserver, false)
        super.onDestroyView()
    }

    override fun lazyLoad() {
        updateData()
    }

    /** 刷新最近会话与最新系统通知 */
    fun updateData() {
        // Without a view there is nothing to update; the callback checks again because its reply
        // can arrive after the view is gone.
        if (view == null) return
        mPresenter?.queryPushMsgByTypeLimit1(QueryPushMsgByTypeLimit1Request(UserDataUtils.getUserBean().userId))
        NIMClient.getService(MsgService::class.java).queryRecentContacts()
            .setCallback(object : RequestCallbackWrapper<List<RecentContact>>() {
                override fun onResult(code: Int, result: List<RecentContact>?, exception: Throwable?) {
                    // A null result leaves the previous list untouched.
                    if (result == null || view == null) return
                    msgList.clear()
                    var unread = 0
                    for (contact in result) {
                        msgList.add(toItem(contact))
                        unread += contact.unreadCount
                    }
                    msgAdapter.notifyDataSetChanged()
                    // Example: contacts with 2 and 3 unread post an event carrying 5.
                    EventBus.getDefault().post(MsgUnreadCountEvent(unread))
                }
            })
    }

    private fun toItem(contact: RecentContact): MsgItemBean {
        val item = MsgItemBean()
        item.yunxinChatId = contact.contactId
        item.fromAccount = contact.fromAccount
        // The unread count is stored as a string.
        item.unreadCount = contact.unreadCount.toString()
        item.timeStr = DateUtil.friendly_time(contact.time)
        item.isRead = contact.msgStatus == MsgStatusEnum.read
        item.subTitle = contact.content
        val attachment = contact.attachment
        // For custom attachments the subtitle depends on the attachment type. Type 5 shows the
        // gift label, and 3, 6, 7 and 8 show the content parsed from its data string. Any other
        // type shows an empty subtitle.
        if (contact.msgType == MsgTypeEnum.custom && attachment is CustomAttachment) {
            item.msgType = attachment.type
            item.subTitle = when (attachment.type) {
                5 -> "[礼物]"
                3, 6, 7, 8 -> JSON.parseObject(attachment.dataString, CustomTextMsg::class.java)?.content
                else -> ""
            }
        } else if (contact.msgType == MsgTypeEnum.image) {
            item.subTitle = "[图片]"
        } else if (contact.msgType == MsgTypeEnum.audio) {
            item.subTitle = "[语音]"
        }
        // Cached profile JSON is keyed by contact id. With no cache the nickname falls back to the
        // contact id and the portrait stays null.
        val saved = SharedPreferenceUtil.get(requireContext(), contact.contactId, "") as String
        val info = if (TextUtils.isEmpty(saved)) null else JSON.parseObject(saved, YunXinUserInfo::class.java)
        // The secretary account always gets user id "0" and the app name, whatever the cache
        // holds.
        item.userId = if (NimUtil.isSecretary(contact.contactId)) "0" else info?.userId
        item.nickName = if (NimUtil.isSecretary(contact.contactId)) getString(R.string.app_name) else info?.nickname ?: contact.contactId
        item.portrait = info?.portrait
        return item
    }

    private fun openChat(item: MsgItemBean) {
        val info = YunXinUserInfo()
        // A null user id is passed to the chat as "0".
        info.userId = item.userId ?: "0"
        info.nickname = item.nickName
        info.portrait = item.portrait
        info.yunxinChatId = item.yunxinChatId
        ChatActivity.toChatActivity(requireContext(), info)
    }

    private fun showHiPanel(show: Boolean) {
        view?.findViewById<View>(R.id.ll_hi_panel)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun queryVipEquity() {
        val user = UserDataUtils.getUserBean()
        val json = JSONObject()
        json["userId"] = user.userId
        // 2 for super members, 1 for members, 0 otherwise. superVip is tested first, so a user
        // with both flags sends 2.
        json["vipType"] = if (user.superVip == 1) 2 else if (user.vip == 1) 1 else 0
        mPresenter?.queryVipEquity(json)
    }

    override fun queryVipEquitySuccess(entity: UserVipEquityEntity) {
        // With a quota of 0 or less the panel stays closed and only a toast shows.
        if (entity.oneClickGreetNum <= 0) {
            ToastUtil.showShortMessage(context, getString(R.string.one_key_hi_used_up))
            return
        }
        val json = JSONObject()
        json["userId"] = UserDataUtils.getUserBean().userId
        mPresenter?.queryOneKeyHiUserList(json)
        // Both requests go out together and the panel opens at once; its lists fill when the
        // replies arrive.
        mPresenter?.queryOneKeyHi(json)
        showHiPanel(true)
    }

    override fun queryOneKeyHiUserListSuccess(list: List<OneKeyHiUserListEntity>) {
        hiUsers.clear()
        hiUsers.addAll(list)
        // A freshly loaded candidate list starts with every user checked.
        hiUserAdapter.setAllChecked(true)
    }

    override fun oneKeyHiConfigSuccess(list: List<AllHelloEntity>) {
        hiMsgs.clear()
        hiMsgs.addAll(list)
        hiMsgAdapter.notifyDataSetChanged()
        // An empty config keeps the previous greeting text.
        if (list.isNotEmpty()) {
            hiContent = list[0].content
            view?.findViewById<TextView>(R.id.tv_hi_content)?.text = hiContent
        }
    }

    private fun sendAllHi() {
        // Collects the checked users' ids; they are sent comma-joined, for example "12,34".
        val ids = hiUsers.filter { it.isChecked }.map { it.userId }
        if (ids.isEmpty() || TextUtils.isEmpty(hiContent)) {
            ToastUtil.showShortMessage(context, getString(R.string.one_key_hi_empty))
            return
        }
        if (TextUtils.isEmpty(UserDataUtils.getUserBean().portrait)) {
            // 没有头像先上传头像
            mPresenter?.selectImage(this)
            // Sending stops here until the avatar flow finishes; then updateIconSuccess calls
            // sendAllHi again, which passes this check.
            return
        }
        val json = JSONObject()
        json["userId"] = UserDataUtils.getUserBean().userId
        json["toUserIds"] = ids.joinToString(",")
        json["content"] = hiContent
        mPresenter?.sendAllHiMsg(json)
    }

    override fun sendAllHiMsgSuccess() {
        ToastUtil.showShortMessage(context, getString(R.string.one_key_hi_success))
        showHiPanel(false)
    }

    override fun sendAllHiMsgFailed(message: String) {
        ToastUtil.showShortMessage(context, message)
    }

    override fun queryPushMsgByTypeLimit1Success(bean: QueryPushMsgByTypeLimit1Bean) {
        view?.findViewById<TextView>(R.id.tv_inform_msg)?.text = bean.msgContent
        view?.findViewById<TextView>(R.id.tv_inform_time)?.text =
            DateUtil.friendly_time(DateUtil.dateToTimestamp(bean.createTime))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            // The picked list replaces any earlier selection before the token request.
            pictures = PictureSelector.obtainMultipleResult(data)
            val json = JSONObject()
            json["userId"] = UserDataUtils.getUserBean().userId
            mPresenter?.getToken(json)
        }
    }

    override fun getTokenSuccess(entity: TokenEntity) {
        val json = JSONObject()
        json["userId"] = UserDataUtils.getUserBean().userId
        pictures?.forEach {
            // Always uploads the compressed file path.
            val request = UploadRequest("file", it.compressPath, "multipart/form-data", json.toJSONString())
            val parts = EntityUtils.toFileBody(request.json, "file", request.path, request.type)
            // One upload per picture, each with the same bearer token; every success leads to its
            // own updateIcon request.
            mPresenter?.upLoadImage("Bearer ${entity.access_token}", parts.toMutableList())
        }
    }

    override fun upLoadFileSuccess(json: JSONObject) {
        // The uploaded file path becomes the new avatar for the current user.
        mPresenter?.updateIcon(UpdateIconRequest(json.getString("filePath"), UserDataUtils.getUserBean().userId))
    }

    override fun updateIconSuccess(json: JSONObject) {
        val bean = UserDataUtils.getUserBean()
        // Stores the portrait from the reply, so the retried sendAllHi sees an avatar.
        bean.portrait = json.getString("portrait")
        UserDataUtils.setUserBean(JSON.toJSONString(bean))
        sendAllHi()
    }

    override fun updateIconFailed(message: String) {
        ToastUtil.showShortMessage(context, message)
    }

    override fun updateEquitySuccess() {
        // Re-reads the quota. If some remains, the lists are loaded again and the panel reopens.
        queryVipEquity()
    }

    override fun requestFailed(message: String) {
        ToastUtil.showShortMessage(context, message)
    }
}
