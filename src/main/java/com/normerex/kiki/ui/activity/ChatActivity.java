/*
 * Runs a one-to-one chat screen on the NIM messaging SDK with a single partner, whose details
 * arrive as JSON in the launching intent. History loads in pages of 20 through pull-to-refresh.
 * While the screen is alive it watches for incoming messages, read receipts and profile updates.
 * Outgoing text, image and voice messages are added to the list through the NimUtil send
 * callbacks. Every send first stores its type in msgType, then passes chatVerify (gender, VIP,
 * unlocked partners, quota) and finally checkedBlackList in sendMsgJudge. Those checks read fields
 * that only fill in when the ChatPresenter replies arrive, and the observers registered in start
 * are removed again in onDestroy.
 */
package com.normerex.kiki.ui.activity;

import android.Manifest;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.config.PictureConfig;
import com.normerex.kiki.R;
import com.normerex.kiki.app.AppManager;
import com.normerex.kiki.app.MyApplication;
import com.normerex.kiki.bean.AddLikeEntity;
import com.normerex.kiki.bean.AudioEntity;
import com.normerex.kiki.bean.AudioOrderEntity;
import com.normerex.kiki.bean.FollowStateBean;
import com.normerex.kiki.bean.GetAccountInfoBean;
import com.normerex.kiki.bean.GiftMsgBean;
import com.normerex.kiki.bean.HiVideoBean;
import com.normerex.kiki.bean.OneKeyHiEntity;
import com.normerex.kiki.bean.RelationShip;
import com.normerex.kiki.bean.UserBean;
import com.normerex.kiki.bean.UserEntity;
import com.normerex.kiki.bean.UserVipEquityEntity;
import com.normerex.kiki.bean.VideoEntity;
import com.normerex.kiki.bean.VideoOrderEntity;
import com.normerex.kiki.bean.YunXinUserInfo;
import com.normerex.kiki.constants.VipConstants;
import com.normerex.kiki.constants.ZhuGeConstants;
import com.normerex.kiki.cptr.PtrClassicFrameLayout;
import com.normerex.kiki.cptr.PtrDefaultHandler;
import com.normerex.kiki.cptr.PtrFrameLayout;
import com.normerex.kiki.event.PayResultEvent;
import com.normerex.kiki.event.UnLockEvent;
import com.normerex.kiki.interfaces.DialogApi;
import com.normerex.kiki.interfaces.EmojiView;
import com.normerex.kiki.interfaces.HiMsgListener;
import com.normerex.kiki.interfaces.ReportListener;
import com.normerex.kiki.mvp.contract.ChatContact;
import com.normerex.kiki.mvp.contract.ChatContract;
import com.normerex.kiki.mvp.presenter.ChatPresenter;
import com.normerex.kiki.mvp.presenter.EmojiPresenter;
import com.normerex.kiki.request.BlackListUpdateRequest;
import com.normerex.kiki.request.CreateVideoOrderRequest;
import com.normerex.kiki.request.GetAccountRequest;
import com.normerex.kiki.request.GetgiftsRequest;
import com.normerex.kiki.request.HiStateRequest;
import com.normerex.kiki.request.InsertPrivateChatRequest;
import com.normerex.kiki.request.LikeRequest;
import com.normerex.kiki.request.QueryGifDetailByIdRequest;
import com.normerex.kiki.request.QueryUserInfoRequest;
import com.normerex.kiki.request.ReportRequest;
import com.normerex.kiki.ui.activity.audiochat.AudioChatActivity;
import com.normerex.kiki.ui.activity.face.AuthCenterActivity;
import com.normerex.kiki.ui.activity.face.HostGuideActivity;
import com.normerex.kiki.ui.activity.me.MeBagActivity;
import com.normerex.kiki.ui.activity.me.VipInfoActivity;
import com.normerex.kiki.ui.activity.videochat.VideoChatActivity;
import com.normerex.kiki.ui.adapter.MsgAdapter;
import com.normerex.kiki.utils.InputMethodUtils;
import com.normerex.kiki.utils.LogUtil;
import com.normerex.kiki.utils.NimUtil;
import com.normerex.kiki.utils.PermissionUtils;
import com.normerex.kiki.utils.SharedPreferenceUtil;
import com.normerex.kiki.utils.ToastUtil;
import com.normerex.kiki.utils.UserDataUtils;
import com.normerex.kiki.utils.ZhuGeUtils;
import com.normerex.kiki.view.ListMessageDialog;
import com.normerex.kiki.view.ReportDialog;
import com.normerex.kiki.widget.CustomAttachment;
import com.priroria.baselibs.base.BaseMvpActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public class ChatActivity extends BaseMvpActivity<ChatContract.View, ChatContract.Presenter>
        implements ChatContract.View, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, ChatContact.view, NimUtil.SendSuccessListener, EmojiView {

    public static final String TAG = "****ChatActivity";
    public static final String CONTACT = "YUNXIN_ID";
    /**
     * Request code for the wallet screen opened by skipRechargeAty; when that screen returns,
     * onActivityResult refreshes the account balance.
     */
    public static final int RECHARGE_REQUESTCODE = 999;

    /**
     * Request code sent with PERMISSION_GROUP_CAMERA when camera, storage and microphone access is
     * requested before a call.
     */
    private static final int REQUEST_CODE_ALL_PERMISSIONS = 999;

    private MsgAdapter adapter;

    private PtrClassicFrameLayout mPtrDetail;
    private View headerView;
    /**
     * Backing list of the adapter, kept with the oldest loaded message at index 0.
     * queryMessageList uses that first element as the anchor for the next older page.
     */
    private List<IMMessage> data;
    private RecyclerView msg_chat_recycler;
    private ViewPager faceContains;
    private RelativeLayout faceChoose;
    private ImageView iv_emoji;
    private ImageView iv_photo;
    private ImageView iv_voice;
    private ImageView iv_gift;
    private ImageView iv_video;
    private ImageView iv_audio;
    private View msg_send_btn;
    private TextView tv_title;
    private ImageView iv_back;
    private ImageView iv_right;
    private EditText msg_chat_text;
    private ImageView iv_hi;
    private RelativeLayout rl_time;
    private Button rb_record;
    private RadioButton rb_cancel;
    private Chronometer tv_time;
    private LinearLayout ll_text;

    /**
     * Chat partner parsed from the intent in initView. Its yunxinChatId is the NIM account every
     * message is sent to, and its userId is copied into toUserId for the server requests.
     */
    private YunXinUserInfo chatInfo;
    private String chatYunxinId;

    /**
     * Greeting templates filled by requestHiMsgSuccess and shown by the iv_hi dialog. The same
     * list instance is passed to the dialog, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<OneKeyHiEntity> msgList = new ArrayList<>();
    /**
     * Per-message price set by querySendImConfigSuccess as the server's diamonds value divided by
     * 10 and rounded.
     */
    private int singlePrice;
    /**
     * Partner's server user id. The value "0" hides gifts, calls, greetings and the more menu, and
     * makes checkedBlackList always pass.
     */
    private String toUserId;
    FollowStateBean mFollowStatebean;
    /**
     * Partner profile from queryUserInfoSuccess. It stays null until that reply arrives and is
     * never requested when toUserId is "0"; chatVerify and the call paths read VIP and
     * authentication flags from it.
     */
    private UserBean userEntity;

    /**
     * Current user's VIP equity from queryVipEquitySuccess: the partner ids already unlocked for
     * private chat and the quota. For users not cleared by chatVerify's earlier checks, no message
     * is sent while it is null.
     */
    private UserVipEquityEntity equityEntity;
    private int userBlackState;
    private int allDiamondCount;

    /**
     * Voice bubble tap handler. It starts playback of the tapped url, then installs a new play
     * listener bound to that bubble's animation, so only the most recently tapped bubble follows
     * playback events.
     */
    private MsgAdapter.OnItemClickListener onItemClickListener = new MsgAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(AnimationDrawable animationDrawable, String url) {
            playVoice(url);

            audioPlayer.setOnPlayListener(new OnPlayListener() {
                @Override
                public void onPrepared() {
                    // Stopping before starting makes an animation that is still running restart
                    // from its first frame.
                    animationDrawable.stop();
                    animationDrawable.start();
                }

                @Override
                public void onCompletion() {
                    // Completion, interruption and error all stop the animation and return it to
                    // frame 0, the bubble's idle look.
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0);
                }

                @Override
                public void onInterrupt() {
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0);
                }

                @Override
                public void onError(String s) {
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0);
                }

                @Override
                public void onPlaying(long l) {

                }
            });
        }
    };

    private Map aMap = null;
    private Map localMap = null;


    @Override
    @NotNull
    protected ChatContract.Presenter getCreatePresenter() {
        return new ChatPresenter();
    }

    /**
     * 打开聊天界面
     *
     * @param activity       当前Context
     * @param yunxinUserInfo 用户yunxinUserInfo
     */
    public static void toChatActivity(final Context activity, YunXinUserInfo yunxinUserInfo) {
        // The partner is serialised to JSON under the "userInfo" extra. initView parses the same
        // key, so the two must stay in step.
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("userInfo", JSONObject.toJSONString(yunxinUserInfo));
        activity.startActivity(intent);
    }


    @Override
    public void initView() {
        super.initView();
        setStatusBarIcon(true);
        setStatusBarColor(getResources().getColor(R.color.color_F8F8F8));
        // The partner's NIM id is written to the "yun_xin_id" preference and to
        // MyApplication.toYunxinChatId; onPause empties the preference and onDestroy clears the
        // global.
        chatInfo = JSON.parseObject(getIntent().getStringExtra("userInfo"), YunXinUserInfo.class);
        SharedPreferenceUtil.put(this,"yun_xin_id",chatInfo.yunxinChatId);
        chatYunxinId = chatInfo.getYunxinChatId();
        MyApplication.toYunxinChatId = chatYunxinId;
        toUserId = chatInfo.getUserId();

        // Inflated here, but only attached to the list by onFollowState when the follow state is
        // not 2.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_chat_header, null);
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        iv_right = findViewById(R.id.iv_right);
        iv_right.setVisibility(View.VISIBLE);
        mPtrDetail = findViewById(R.id.ptr_detail);
        msg_send_btn = findViewById(R.id.msg_send_btn);
        msg_chat_text = findViewById(R.id.msg_chat_text);
        msg_chat_recycler = findViewById(R.id.msg_chat_recycler);
        faceContains = findViewById(R.id.faceContains);
        iv_gift = findViewById(R.id.iv_gift);
        iv_emoji = findViewById(R.id.iv_emoji);
        iv_video = findViewById(R.id.iv_video);
        iv_photo = findViewById(R.id.iv_photo);
        iv_voice = findViewById(R.id.iv_voice);
        iv_audio = findViewById(R.id.iv_audio);
        iv_hi = findViewById(R.id.iv_hi);
        faceChoose = findViewById(R.id.faceChoose);
        rl_time = findViewById(R.id.rl_time);
        rb_record = findViewById(R.id.rb_record);
        tv_time = findViewById(R.id.tv_time);
        rb_cancel = findViewById(R.id.rb_cancel);
        ll_text = findViewById(R.id.ll_text);

        tv_title.setText(chatInfo.nickname);

        AppManager.getAppManager().addActivity(this);

        // Top-to-bottom layout, matching the oldest-first order of data.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getMContext(), LinearLayoutManager.VERTICAL, false);
        msg_chat_recycler.setLayoutManager(linearLayoutManager);
        mPtrDetail.disableWhenHorizontalMove(true);
        mPtrDetail.setEnabled(true);
        // Pulling down loads the next page of history older than the current first message.
        mPtrDetail.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                queryMessageList();
            }
        });

        // data is created before the adapter, so the adapter and queryMessageList work on the same
        // list.
        data = new ArrayList<>();
        adapter = new MsgAdapter(data);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(onItemClickListener);
        msg_chat_recycler.setAdapter(adapter);
        setClickListener();
        setMsgRemoteData();

        // The player and recorder must exist before the first voice-bubble tap or record press.
        // The recorder gets 60 as its maximum, and reaching it is reported through
        // onRecordReachedMaxTime.
        audioPlayer = new AudioPlayer(MyApplication.getContext());
        recorder = new AudioRecorder(getMContext(), RecordType.AAC, 60, callback);

        // A partner id of "0" hides the gift, call, greeting and more buttons; the else branch
        // makes them visible again.
        if (toUserId.equals("0")) {
            iv_gift.setVisibility(View.INVISIBLE);
            iv_video.setVisibility(View.INVISIBLE);
            iv_audio.setVisibility(View.INVISIBLE);
            iv_hi.setVisibility(View.INVISIBLE);
            iv_right.setVisibility(View.GONE);
        } else {
            iv_right.setVisibility(View.VISIBLE);
            iv_gift.setVisibility(View.VISIBLE);
            iv_video.setVisibility(View.VISIBLE);
            iv_hi.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void start() {
        // Registers the message, receipt and profile observers before the first history query. It
        // then fires the server queries whose replies fill relationShip, userEntity, equityEntity,
        // singlePrice and msgList. Actions that read those fields do nothing or fail their check
        // until the replies arrive.
        new EmojiPresenter().init(getMContext(), faceContains, this);
        addObserveMessageReceipt(true);
        addObserveMessageStateReceipt(true);
        queryMessageList();
        clearUnreadCount();
        queryRelationship();
        addUserInforObserve(true);
        querySendImConfig();
        getAccountInfo();
        queryOneKeyHi();
        // With partner id "0" the profile is never requested, so userEntity stays null in that
        // conversation.
        if (!toUserId.equals("0"))
            queryUserInfo();
        queryUserEquity();
    }

    /**
     * The super VIP flag is tested first, so a user with both flags set is sent as vipType 2.
     */
    private void queryUserEquity() {
        UserBean userBean = UserDataUtils.getUserBean();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", UserDataUtils.getUserBean().userId);
        if (userBean.superVip == 1) {
            jsonObject.put("vipType", 2);       //超级会员
        } else if (userBean.vip == 1) {
            jsonObject.put("vipType", 1);       //普通会员
        } else {
            jsonObject.put("vipType", 0);       //普通用户
        }
        getMPresenter().queryVipEquity(jsonObject);
    }

    /**
     * The reply fills relationShip, which checkedBlackList and the more dialog read. The like and
     * blacklist success callbacks call this again to refresh it.
     */
    private void queryRelationship() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("myUserId", UserDataUtils.getUserBean().userId);
        jsonObject.put("toUserId", toUserId);
        getMPresenter().queryRelationship(jsonObject);
    }

    private void queryUserInfo() {
        QueryUserInfoRequest request = new QueryUserInfoRequest(UserDataUtils.getUserBean().userId, toUserId);
        getMPresenter().queryUserInfo(request);
    }

    private void queryOneKeyHi() {
        getMPresenter().requestHiMsg();
    }


    private void setClickListener() {
        iv_back.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        msg_send_btn.setOnClickListener(this);
        iv_emoji.setOnClickListener(this);
        iv_voice.setOnClickListener(this);
        iv_gift.setOnClickListener(this);
        iv_photo.setOnClickListener(this);
        iv_audio.setOnClickListener(this);
        iv_hi.setOnClickListener(this);
        iv_video.setOnClickListener(this);

        // The send button shows only while the input holds non-whitespace text; hideMoreView
        // applies the same rule when focus returns.
        msg_chat_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() > 0) {
                    msg_send_btn.setVisibility(View.VISIBLE);
                } else {
                    msg_send_btn.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Touching the message list closes the emoji panel and the keyboard. Returning false
        // leaves the event to the RecyclerView, so scrolling still works.
        msg_chat_recycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (faceChoose.getVisibility() == View.VISIBLE) {
                        faceChoose.setVisibility(View.GONE);
                    }
                    InputMethodUtils.hideInputMethod(msg_chat_text);
                }
                return false;
            }
        });
        // Tapping the input hides the emoji panel and refocuses the field. Returning false lets
        // the EditText handle the tap itself.
        msg_chat_text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideMoreView();
                    faceChoose.setVisibility(View.GONE);
                }
                return false;
            }
        });

        // Press-and-hold recording. A press starts recording. Dragging out of the button area sets
        // state to 1 (cancel), and dragging back sets it to 0 (send). Release or cancel ends the
        // recording according to state. Returning false keeps the button's normal touch handling.
        rb_record.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 开始录音
                    recorder.startRecord();
                    rb_record.setText("松开发送");
                    setRecordState(true);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_UP) {
                    // 结束录音
                    endRecord();
                    rb_record.setText("按住说话");
                    rb_cancel.setText("上滑取消");
                    rb_cancel.setChecked(false);
                    setRecordState(false);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // 判断手指是否移动到范围外
                    if (isCancelled(v, event)) {
                        state = 1;
                        rb_record.setText("松开取消");
                        rb_cancel.setText("取消发送");
                        rb_cancel.setChecked(true);
                    } else {
                        state = 0;
                        rb_record.setText("松开发送");
                        rb_cancel.setText("上滑取消");
                        rb_cancel.setChecked(false);
                    }
                }
                return false;
            }
        });
    }

    /**
     * 查询消息列表
     */
    private void queryMessageList() {
        // With nothing loaded, an empty text message built for this session is the anchor, so the
        // query starts from the newest history. Otherwise the oldest loaded message is the anchor,
        // and up to 20 older messages are requested.
        IMMessage anchorMessage;
        if (data == null || data.size() == 0) {
            anchorMessage = MessageBuilder.createTextMessage(chatYunxinId, SessionTypeEnum.P2P, "");
        } else {
            anchorMessage = data.get(0);
        }

        NIMClient.getService(MsgService.class).queryMessageListEx(anchorMessage, QueryDirectionEnum.QUERY_OLD, 20, false)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {

                    @Override
                    public void onResult(int code, List<IMMessage> imMessages, Throwable throwable) {
                        if (imMessages == null) {
                            return;
                        }

                        // A read receipt is sent for the first element of the raw batch.
                        if (imMessages.size() > 0) {
                            NimUtil.sendMessageReceipt(chatYunxinId, imMessages.get(0));
                        }
                        // Filtering happens here, but the size check below still counts the raw
                        // batch, so dropped messages do not affect end-of-history detection.
                        List<IMMessage> newMsgList = deleteLikeMsg(imMessages);


                        // The batch is reversed before it is inserted at index 0, which keeps data
                        // in oldest-first order.
                        Collections.reverse(newMsgList);

                        // A batch shorter than the 20 requested means no older history remains, so
                        // pull-to-refresh is turned off. For example, 13 results turn it off,
                        // while exactly 20 leave it on even if the next pull returns nothing.
                        if (imMessages.size() < 20) {
                            mPtrDetail.setEnabled(false);
                        }
                        if (mPtrDetail.isRefreshing()) {
                            mPtrDetail.refreshComplete();
                        }
                        //首次加载时滚动到底部，后续刷新只插入历史消息
                        if (adapter.getItemCount() == 0) {
                            // On the first load the list was empty, so it scrolls to the newest
                            // message; later pages are prepended without moving the view.
                            adapter.addData(0, newMsgList);
                            scrollToBottom();
                        } else {
                            adapter.addData(0, newMsgList);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 删除点赞消息
     */
    private List<IMMessage> deleteLikeMsg(List<IMMessage> imMessages) {
        // Plain messages are kept. Custom-attachment messages are kept unless their type is 4.
        // Input order is preserved.
        List<IMMessage> newMsgList = new ArrayList<>();
        for (IMMessage imMessage : imMessages) {
            MsgAttachment attachment = imMessage.getAttachment();
            boolean isCustomMsg = attachment instanceof CustomAttachment;
            if (!isCustomMsg) {
                //如果普通消息，正常添加到集合中显示。
                newMsgList.add(imMessage);
                continue;
            }
            //如果是自定义消息，则判断Type
            if (isCustomMsg && ((CustomAttachment) attachment).getType() != 4) {
                    newMsgList.add(imMessage);
            }
        }
        return newMsgList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_voice:
                // Switching to voice input checks the microphone permission first. When it is
                // granted, the record button and the text row swap depending on which one is
                // currently shown.
                PermissionUtils.checkAudioPermission(getMContext(), new PermissionUtils.PermissionListener() {
                    @Override
                    public void onFinish() {
                        faceChoose.setVisibility(View.GONE);
                        if (rb_record.getVisibility() == View.GONE) {
                            showVoiceOrtext(false);
                        } else {
                            showVoiceOrtext(true);
                        }
                    }

                    @Override
                    public void onDenied() {
                        ToastUtil.showShortMessage(getMContext(),getString(R.string.permission_audio_tip));
                    }
                });

                break;
            case R.id.msg_send_btn:
                //普通文本消息
                msgType = 0;
                // msgType is set before either path because sendMsgJudge dispatches on it. The
                // "kiki_dev0" conversation skips the chatVerify gate but still goes through
                // checkedBlackList.
                if ("kiki_dev0".equals(chatYunxinId)) {
                    sendMsgJudge();
                    return;
                }
                chatVerify();
                break;
            // The picker result comes back to onActivityResult under PictureConfig.CHOOSE_REQUEST,
            // which sets msgType to 1 and sends the image.
            case R.id.iv_photo:
                //图片
                if (checkedBlackList())
                    getMPresenter().selectImg(this);
                break;
            case R.id.iv_emoji:
                // Opening the emoji panel also switches from voice back to text input, then
                // toggles the panel.
                showVoiceOrtext(true);
                if (faceChoose.getVisibility() == View.VISIBLE) {
                    faceChoose.setVisibility(View.GONE);
                } else {
                    faceChoose.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_gift:
                if (checkedBlackList())
                    skipGiftAty();

                break;
            case R.id.iv_video:
                // A call already in progress, flagged by "video_status" in shared preferences,
                // blocks both call buttons. A user with gender 1 whose anchorAuthen is not 3 gets
                // showTheHostDialog instead, and its balance button calls the call method
                // directly.
                if (inTheCall()) {
                    return;
                }
                UserBean userBean = UserDataUtils.getUserBean();
                if (userBean.gender == 1 && userBean.anchorAuthen != 3) {
                    showTheHostDialog(1);
                    return;
                }
                if (checkedBlackList())
                    toVideoChat();
                break;
            case R.id.iv_audio:
                if (inTheCall()) {
                    return;
                }
                if (UserDataUtils.getUserBean().gender == 1 && UserDataUtils.getUserBean().anchorAuthen != 3) {
                    showTheHostDialog(2);
                    return;
                }

                if (checkedBlackList())
                    toAudioChat();
                break;
            case R.id.iv_hi:
                if (checkedBlackList())
                    new ListMessageDialog(this, msgList, false, false, new HiMsgListener() {
                        @Override
                        public void selectMsg(String msg) {
                            msg_chat_text.setText(msg);
                            msgType = 0;
                            chatVerify();
                        }
                    }).show();
                break;

            case R.id.iv_right:
                showMoreDialog();
        }
    }

    private boolean inTheCall() {
        // Reads the "video_status" boolean, which defaults to false if never written. When it is
        // true, a toast appears and the caller stops.
        if ((boolean) SharedPreferenceUtil.get(this, "video_status", false)) {
            ToastUtil.showShortMessage(this, getString(R.string.in_the_call));
            return true;
        }
        return false;
    }

    /**
     * 检查黑名单
     */
    private boolean checkedBlackList() {
        // Partner id "0" always passes. Until queryRelationshipSuccess fills relationShip, the
        // check fails without a message. After that, myPullBlack of 1 and toPullBlack of 3 each
        // fail with their own toast, and any other values pass.
        if (toUserId.equals("0")) return true;
        if (relationShip == null) return false;
        if (relationShip.myPullBlack == 1) {
            ToastUtil.showShortMessage(this, R.string.shielding_tips);
            return false;
        }

        if (relationShip.toPullBlack == 3) {
            ToastUtil.showShortMessage(this, R.string.blocked_tips);
            return false;
        }
        return true;
    }

    private void showMoreDialog() {
        // Bottom sheet whose like and blacklist labels and actions are read from relationShip when
        // it is built, so they reflect the last relationship reply. Each action dismisses the
        // sheet before running.
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_msg_more)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        holder.setOnClickListener(R.id.tv_cancel, v -> dialog.dismiss());
                        holder.setOnClickListener(R.id.tv_report, v -> {
                            dialog.dismiss();
                            onReport();
                        });
                        holder.setText(R.id.tv_like, relationShip.likeState == 0 ? getString(R.string.add_like) : getString(R.string.remove_like));

                        holder.setOnClickListener(R.id.tv_like, v -> {
                            dialog.dismiss();
                            if (relationShip.likeState == 0) {
                                onAddLike();
                            } else {
                                onRemoveLike();
                            }

                        });


                        holder.setOnClickListener(R.id.tv_home, v -> {
                            dialog.dismiss();
                            skipHisHome(toUserId, chatInfo.portrait, null);
                        });

                        holder.setText(R.id.tv_blackList, relationShip.blacState == 0 ? getString(R.string.pull_blackList) : getString(R.string.remove_blackList));
                        holder.setOnClickListener(R.id.tv_blackList, v -> {
                            dialog.dismiss();
                            if (relationShip.blacState == 0) {
                                onAddBlackList();
                            } else {
                                onRemoveBlackList();
                            }
                        });

                    }
                })
                .setShowBottom(true)
                .setOutCancel(true)
                .show(getSupportFragmentManager());

    }

    private void onAddLike() {
        // On success a toast is shown and the relationship is queried again, so the next more
        // dialog shows the new like state.
        LikeRequest request = new LikeRequest(toUserId, UserDataUtils.getUserBean().userId);
        getMPresenter().requestAddLike(request);
    }

    private void onRemoveLike() {
        LikeRequest request = new LikeRequest(toUserId, UserDataUtils.getUserBean().userId);
        getMPresenter().requestRemoveLike(request);
    }

    /**
     * 取消黑名单
     */
    private void onRemoveBlackList() {
        // The add and remove requests carry the same two ids; only the presenter method differs.
        // Both success callbacks query the relationship again.
        BlackListUpdateRequest request =
                new BlackListUpdateRequest(UserDataUtils.getUserBean().userId, toUserId);
        getMPresenter().removeBlackList(request);
    }

    /**
     * 添加黑名单
     */
    private void onAddBlackList() {
        BlackListUpdateRequest request =
                new BlackListUpdateRequest(UserDataUtils.getUserBean().userId, toUserId);
        getMPresenter().addBlackList(request);
    }


    private void onReport() {
        // The report dialog returns the chosen type and detail. Both are logged to analytics and
        // sent to the server, and reportSuccess only shows a toast.
        ZhuGeUtils.reportPage(this,"IM");
        ReportDialog reportDialog = new ReportDialog(this, new ReportListener() {
            @Override
            public void onReport(@NotNull String reportType, @NotNull String reportReasonDetail) {
                ReportRequest request = new ReportRequest(UserDataUtils.getUserBean().userId, toUserId, reportType, reportReasonDetail);
                ZhuGeUtils.report(ChatActivity.this, toUserId, reportType, reportReasonDetail);
                getMPresenter().requestReport(request);
            }
        });

        reportDialog.show();

    }

    // 权限组
    private String[] PERMISSION_GROUP_CAMERA = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,};


    /**
     * 视频聊天
     */
    private void toVideoChat() {
        // A gender 0 user who is neither VIP nor super VIP, and whose anchorAuthen is not 3, goes
        // to VideoGuideActivity instead of placing a call. The guide receives the partner's basic
        // data, plus flags from userEntity once it has loaded.
        if (UserDataUtils.getUserBean().gender == 0 && UserDataUtils.getUserBean().vip != 1 && UserDataUtils.getUserBean().superVip != 1 && UserDataUtils.getUserBean().anchorAuthen != 3) {
            UserEntity entity = new UserEntity();
            entity.nickName = chatInfo.nickname;
            entity.userId = chatInfo.userId;
            entity.portrait = chatInfo.portrait;
            entity.yunXinId = chatInfo.yunxinChatId;

            if (userEntity != null) {
                entity.superVip = userEntity.superVip;
                entity.vip = userEntity.vip;
                entity.anchorAuthen = userEntity.anchorAuthen;
                entity.authentication = userEntity.authentication;
            }
            Intent intent = new Intent(ChatActivity.this, VideoGuideActivity.class);
            intent.putExtra("data", entity);
            startActivity(intent);
            return;
        }

        // With all three permissions granted, a video order is created on the server; the call
        // screen opens only from createVideoOrderSuccess. Otherwise the system permission request
        // is made.
        if (permissionsGranted()) {
            hideMoreView();
            CreateVideoOrderRequest request = new CreateVideoOrderRequest(UserDataUtils.getUserBean().userId, chatInfo.userId);
            getMPresenter().createVideoOrder(request);


            // Analytics for the call attempt. A JSON error is only printed and does not stop the
            // order request already sent.
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            try {
                jsonObject.put("被叫方userId", chatInfo.userId);
                jsonObject.put("来源", "IM聊天界面");
                ZhugeSDK.getInstance().track(this, ZhuGeConstants.INSTANCE.getVIDEO_CALL(), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            requestPermissions();
        }

    }

    /**
     * 音频聊天
     */
    private void toAudioChat() {
        // Same gate as toVideoChat, but the guide entity carries no flags from userEntity. With
        // permissions, the order request is a CreateVideoOrderRequest with the same two ids, sent
        // through createAudioOrder.
        if (UserDataUtils.getUserBean().gender == 0 && UserDataUtils.getUserBean().vip != 1 && UserDataUtils.getUserBean().superVip != 1 && UserDataUtils.getUserBean().anchorAuthen != 3) {
            UserEntity entity = new UserEntity();
            entity.nickName = chatInfo.nickname;
            entity.userId = chatInfo.userId;
            entity.portrait = chatInfo.portrait;
            entity.yunXinId = chatInfo.yunxinChatId;
            Intent intent = new Intent(ChatActivity.this, AudioGuideActivity.class);
            intent.putExtra("data", entity);
            startActivity(intent);
            return;
        }
        if (permissionsGranted()) {
            hideMoreView();
            CreateVideoOrderRequest request = new CreateVideoOrderRequest(UserDataUtils.getUserBean().userId, chatInfo.userId);
            getMPresenter().createAudioOrder(request);
        } else {
            requestPermissions();
        }

    }

    /**
     * 判断是否已有相机、存储、录音权限
     */
    private boolean permissionsGranted() {
        // Camera, storage and microphone must all be granted; this is the same set that
        // requestPermissions asks for through PERMISSION_GROUP_CAMERA.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissions() {
        ActivityCompat.requestPermissions(
                this, PERMISSION_GROUP_CAMERA,
                REQUEST_CODE_ALL_PERMISSIONS);
    }

    /**
     * Sends a greeting through NimUtil and forwards each send callback to this activity's
     * handlers, so the greeting is added and updated in the list like any outgoing message.
     * onUpdateHiState calls this when the hi state is 0.
     */
    private void hi() {
        NimUtil.sendIMHi(this, chatYunxinId, new NimUtil.SendSuccessListener() {
            @Override
            public void onSendSuccess(IMMessage imMessage) {
                ChatActivity.this.onSendSuccess(imMessage);
            }

            @Override
            public void onSendStart(IMMessage imMessage) {
                ChatActivity.this.onSendStart(imMessage);
            }

            @Override
            public void onSendFiail(IMMessage imMessage, int code) {
                ChatActivity.this.onSendFiail(imMessage, code);
            }
        });
    }

    /**
     * 发送文本消息
     */
    private void sendTextMsg() {
        // The trimmed content is captured before the input is cleared; onSendStart then adds the
        // message to the list.
        String content = msg_chat_text.getText().toString().trim();
        msg_chat_text.setText("");
        NimUtil.sendCoustonTextMsg(this, chatYunxinId, content, this);
    }

    /**
     * 发送图片消息
     */
    private void sendIMImg() {
        // Builds the image message from imgMsgPath, which onActivityResult sets before msgType 1
        // reaches sendMsgJudge; "[图片]" is the display name passed with it.
        File imgFile = new File(imgMsgPath);
        IMMessage message = MessageBuilder.createImageMessage(chatYunxinId, SessionTypeEnum.P2P, imgFile, "[图片]");
        NimUtil.sendMessage(this, message, this);

    }

    /**
     * 发送语音消息
     *
     * @param file     语音消息文件
     * @param duration 语音消息时长
     */
    private void sendIMVoice(File file, long duration) {
        // Uses the file and length stored by onRecordSuccess; the duration comes straight from the
        // recorder callback.
        IMMessage message = MessageBuilder.createAudioMessage(chatYunxinId, SessionTypeEnum.P2P, file, duration);
        NimUtil.sendMessage(getMContext(), message, this);
    }


    /**
     * 按消息类型发送消息
     */
    private void sendMsgJudge() {

        // Every send path ends here. The blacklist check comes first, then msgType 0, 1 or 2
        // selects text, image or voice; any other value sends nothing.
        if (checkedBlackList()) {
            if (msgType == 0) {
                sendTextMsg();
            } else if (msgType == 1) {
                sendIMImg();
            } else if (msgType == 2) {
                sendIMVoice(sendAudioFile, sendAudioLength);
            }
        }

    }

    /**
     * Restores focus to the input and recomputes the send button from its trimmed text, using the
     * same rule as the text watcher.
     */
    private void hideMoreView() {
        msg_chat_text.setFocusable(true);
        msg_chat_text.setFocusableInTouchMode(true);
        msg_chat_text.requestFocus();
        if (msg_chat_text.getText().toString().trim().length() > 0) {
            msg_send_btn.setVisibility(View.VISIBLE);
        } else {
            msg_send_btn.setVisibility(View.GONE);
        }
    }

    private void showMoreView() {
        msg_chat_text.setFocusable(false);
        msg_chat_text.setFocusableInTouchMode(false);
        InputMethodUtils.hideInputMethod(msg_chat_text);
    }


    private CustomMessageConfig getCustomMessageConfig() {
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableRoaming = false;
        return config;
    }

    public void setMsgRemoteData() {
        YunXinUserInfo userInfo = new YunXinUserInfo();
        userInfo.userId = UserDataUtils.getUserBean().userId;
        userInfo.nickname = UserDataUtils.getUserBean().nickName;
        userInfo.portrait = UserDataUtils.getUserBean().portrait;
        aMap = userInfo.toMap();
        localMap = chatInfo.toMap();
    }

    private void scrollToBottom() {
        // Runs 200 ms later and reads the item count at that moment, so items added in between are
        // included. It does nothing if the adapter is null or empty.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null && adapter.getItemCount() > 0) {
                    msg_chat_recycler.scrollToPosition(adapter.getItemCount() - 1);
                }
            }
        }, 200);
    }

    /*
     * 聊天对方用户信息变更
     * */
    public void addUserInforObserve(boolean register) {
        // true adds and false removes the same userInfoObserver instance, so start and onDestroy
        // must pass this same field.
        NIMClient.getService(UserServiceObserve.class).observeUserInfoUpdate(userInfoObserver, register);
    }

    private com.netease.nimlib.sdk.Observer<List<NimUserInfo>> userInfoObserver = new com.netease.nimlib.sdk.Observer<List<NimUserInfo>>() {
        @Override
        public void onEvent(List<NimUserInfo> nimUserInfos) {
            // Only updates for the partner's NIM account are used; that account's avatar is handed
            // to the adapter through setUserHead.
            for (NimUserInfo userInfo : nimUserInfos) {
                if (chatYunxinId.equals(userInfo.getAccount())) {
                    adapter.setUserHead(userInfo.getAvatar());
                }
            }
        }
    };

    /**
     * 注册 / 注销消息接收者
     */
    private void addObserveMessageReceipt(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, register);
    }

    private Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            // 过滤消息

            for (int i = imMessages.size() - 1; i >= 0; i--) {
                // The batch is walked from its last element to its first, and only messages from
                // the partner's account are kept. Each kept message gets a read receipt, is
                // appended to the end of the list and triggers a scroll.
                IMMessage imMessage = imMessages.get(i);
                if (!imMessage.getFromAccount().equals(chatYunxinId)) {
                    continue;
                }
                NimUtil.sendMessageReceipt(chatYunxinId, imMessage);
                adapter.addData(imMessage);
                scrollToBottom();
            }
        }
    };

    /**
     * 注册 / 注销消息已读回执观察者
     *
     * @param isRegister
     */
    private void addObserveMessageStateReceipt(boolean isRegister) {
        NIMClient.getService(MsgServiceObserve.class).observeMessageReceipt(messageReceiptObserver, isRegister);
    }

    /**
     * 收到已读回执时刷新列表
     */
    private Observer<List<MessageReceipt>> messageReceiptObserver = new Observer<List<MessageReceipt>>() {
        @Override
        public void onEvent(List<MessageReceipt> messageReceipts) {
            // Receipts are not matched to individual items here; the whole list is redrawn so read
            // marks update.
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * 清除未读消息
     */
    private void clearUnreadCount() {
        // Called from start and again on every onPause, so messages that arrived while the screen
        // was visible are not left counted as unread.
        NIMClient.getService(MsgService.class).clearUnreadCount(chatYunxinId, SessionTypeEnum.P2P);
    }

    @Override
    protected void onPause() {
        // Besides clearing unread counts, empties the "yun_xin_id" entry that initView wrote.
        super.onPause();
        clearUnreadCount();
        SharedPreferenceUtil.put(this,"yun_xin_id","");
    }

    /**
     * Compressed path of the last picked image, read by sendIMImg; empty until a picture is
     * chosen.
     */
    private String imgMsgPath = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only a successful pick is handled, and only the first selected item's compressed
            // path is used. It is sent as msgType 1 through the same gate as text.
            case PictureConfig.CHOOSE_REQUEST:
                if (resultCode == RESULT_OK) {
                    //图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    imgMsgPath = selectList.get(0).getCompressPath();
                    msgType = 1;
                    //图片消息
                    if (chatYunxinId.equals("kiki_dev0")) {
                        sendMsgJudge();
                        return;
                    }
                    chatVerify();
                }
                break;
            // Returning from the wallet screen refreshes the balance whatever the result code.
            case ChatActivity.RECHARGE_REQUESTCODE:
                getAccountInfo();
                break;
        }

    }

    /*
     * 展示大图
     * */
    private void showBigPhoto(IMMessage message) {
        ArrayList<String> bigImageUrls = new ArrayList<>();
        int position = 0;
        for (int i = 0; i < data.size(); i++) {
            IMMessage imMessage = data.get(i);
            if (imMessage.getMsgType().equals(MsgTypeEnum.image)) {
                ImageAttachment imageAttachment = (ImageAttachment) imMessage.getAttachment();
                if (imMessage.getUuid().equals(message.getUuid())) {
                    position = bigImageUrls.size();
                }
                if (imMessage.getDirect().equals(MsgDirectionEnum.Out)) {
                    bigImageUrls.add("file://" + imageAttachment.getPath());
                } else {
                    bigImageUrls.add(imageAttachment.getUrl());
                }
            }
        }

        new PhotoPagerConfig.Builder(this)
                .setBigImageUrls(bigImageUrls)
                .setPosition(position)
                .setOpenDownAnimate(false)
                .build();

    }

    /**
     * Type of the message being prepared: 0 text, 1 image, 2 voice. It is set before chatVerify or
     * sendMsgJudge, and the send callbacks also read it for their analytics label, so the label
     * follows the most recent setting.
     */
    private int msgType;

    /**
     * On success the partner's info is cached in shared preferences under their NIM id. The send
     * is logged with a label taken from msgType, the message is marked sent, and the list is
     * redrawn.
     */
    @Override
    public void onSendSuccess(IMMessage imMessage) {

        // 保存聊天对方的用户信息
        String chatInfoString = JSON.toJSONString(chatInfo);
        SharedPreferenceUtil.put(getMContext(), chatYunxinId, chatInfoString);
        String msgTye = "";
        if (msgType == 0) {
            msgTye = "文本";
        } else if (msgType == 1) {
            msgTye = "图片";
        } else if (msgType == 2) {
            msgTye = "语言";
        }
        ZhuGeUtils.imSendSuccess(this, toUserId, msgTye);
        //发送成功
        imMessage.setStatus(MsgStatusEnum.success);
        adapter.notifyDataSetChanged();


    }

    /**
     * The message is appended only if the adapter does not already hold that object, so sending
     * the same message again does not show it twice.
     */
    @Override
    public void onSendStart(IMMessage imMessage) {
        //正在发送
        imMessage.setStatus(MsgStatusEnum.sending);
        if (!adapter.getData().contains(imMessage)) {
            adapter.addData(imMessage);
        }
        scrollToBottom();
    }

    /**
     * The message is marked failed, the failure is logged with its code and a label from msgType,
     * and the list is redrawn so the bubble shows the new status.
     */
    @Override
    public void onSendFiail(IMMessage imMessage, int code) {
        //发送失败
        imMessage.setStatus(MsgStatusEnum.fail);
        String msgTye = "";
        if (msgType == 0) {
            msgTye = "文本";
        } else if (msgType == 1) {
            msgTye = "图片";
        } else if (msgType == 2) {
            msgTye = "语言";
        }
        ZhuGeUtils.imSendFailed(this, toUserId, msgTye, code);
        adapter.notifyDataSetChanged();
    }

    /**
     * A null bean is stored but otherwise ignored. followState 2 shows the send button. Otherwise,
     * except in the "kiki_dev0" conversation, the header view is added and the send button hidden.
     */
    @Override
    public void onFollowState(FollowStateBean bean) {
        mFollowStatebean = bean;
        if (bean == null) return;
        userBlackState = bean.userBlackState;
        if (bean.followState == 2) {
            msg_send_btn.setVisibility(View.VISIBLE);
            return;
        }
        if ("kiki_dev0".equals(chatYunxinId)) {
            return;
        }

        adapter.setHeaderView(headerView);
        msg_send_btn.setVisibility(View.GONE);
    }

    @Override
    public void onQueryHiState(int hiState) {

    }

    /**
     * A hi state of 0 in the update reply sends the greeting through hi().
     */
    @Override
    public void onUpdateHiState(HiStateRequest request) {
        if (request.getHiState() == 0) {
            hi();
        }
    }

    @Override
    public void onUdateHiStateFaild(String code) {

    }

    /**
     * Gift taps store the message in giftMessage before any server call, because the gift
     * callbacks read it: a received gift is claimed first, while a sent gift is only looked up.
     * Call-message taps start a new call, and the team icon opens the link in teamInvite.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        IMMessage message = (IMMessage) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.receive_gift:
                giftMessage = message;
                getgifts();
                break;
            case R.id.send_gift:
                giftMessage = message;
                queryGifDetailById();
                break;
            case R.id.send_img_img:
            case R.id.receive_img_img:
                showBigPhoto(message);
                break;
            case R.id.receive_portrait:
                // The partner's home page is not opened for an empty id or the "kiki_dev0"
                // conversation. Otherwise the tapped portrait is used as the transition's shared
                // element.
                if (TextUtils.isEmpty(chatYunxinId) || chatYunxinId.equals("kiki_dev0")) return;
                skipHisHome(toUserId, chatInfo.portrait, view);
                break;
            case R.id.receive_hi_img:
            case R.id.send_hi_img:

                CustomAttachment customAttachment1 = (CustomAttachment) message.getAttachment();
                HiVideoBean bean = JSON.parseObject(customAttachment1.getData().toString(), HiVideoBean.class);
                break;

            case R.id.chat_send_video_msg_text:
            case R.id.chat_receive_video_msg_text:
                toVideoChat();
                break;
            case R.id.chat_send_audio_msg_text:
            case R.id.chat_receive_audio_msg_text:
                toAudioChat();
                break;

            case R.id.iv_team:
                teamInvite(message);
                break;

        }
    }

    private void teamInvite(IMMessage message) {
        // Reads the custom attachment's JSON. It stops when the JSON does not parse to an object
        // or its "url" is not a web address; otherwise it opens AgreementActivity with the "title"
        // and "url" values.
        CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
        JSONObject jsonObject = JSON.parseObject(customAttachment.getDataString());
        if (jsonObject == null) {
            return;
        }
        String url = jsonObject.getString("url");
        if (!isWebUrl(url)) {
            return;
        }

        Intent intent = new Intent(this, AgreementActivity.class);
        intent.putExtra("title", jsonObject.getString("title"));
        intent.putExtra("url", url);
        startActivity(intent);

    }

    /**
     * Accepts only http or https in any letter case, with a non-empty host after trimming. Null,
     * empty, another scheme, no scheme or no host are all rejected.
     */
    private boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && !TextUtils.isEmpty(uri.getHost());

    }

    private void reSendMessg(IMMessage message) {
        NimUtil.sendMessage(this, message, this);
    }

    @Override
    public void showToast(String messgae) {
        ToastUtil.showShortMessage(this, messgae);
    }

    @Override
    public void showToast(int res) {

    }

    @Override
    public void onError(int conde, String messgae) {

    }

    private IMMessage giftMessage;

    /**
     * Dialog for a gift this user sent. It shows the gift image from the base file URL plus the
     * attachment's imgUrl and a label for isState 1, 2 or 3; any other state keeps the layout's
     * default text.
     */
    private void showGiftSendDialog(int isState) {
        CustomAttachment customAttachment = (CustomAttachment) giftMessage.getAttachment();
        GiftMsgBean giftMsgBean = JSON.parseObject(customAttachment.getData().toString(), GiftMsgBean.class);

        NiceDialog.init()
                .setLayoutId(R.layout.dialog_gift_send)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        SimpleDraweeView view = holder.getView(R.id.sdv_gift);
                        String url = UserDataUtils.getBaseFileUrl() + giftMsgBean.imgUrl;
                        if (!TextUtils.isEmpty(url)) {
                            view.setImageURI(url);
                        }
                        switch (isState) {
                            case 1:
                                holder.setText(R.id.tv_reply, "【待领取】");
                                break;
                            case 2:
                                holder.setText(R.id.tv_reply, "【已被领取】");
                                break;
                            case 3:
                                holder.setText(R.id.tv_reply, "【已退回】");
                                break;
                        }
                    }


                })
                .setOutCancel(true)
                .show(getSupportFragmentManager());
    }

    /*
     * 创建领取礼物对话框
     * 1.待领取 2.已领取 3.已退回
     * */
    private void showGiftGetDialog(int isState, int charm) {
        // Receiver-side variant. The charm line stays hidden except when isState is 2, where it
        // shows the value already divided by 10 in queryGifDetailByIdSuccess.
        CustomAttachment customAttachment = (CustomAttachment) giftMessage.getAttachment();
        GiftMsgBean giftMsgBean = JSON.parseObject(customAttachment.getData().toString(), GiftMsgBean.class);

        NiceDialog.init()
                .setLayoutId(R.layout.dialog_gift_get)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        SimpleDraweeView view = holder.getView(R.id.sdv_gift);
                        String url = UserDataUtils.getBaseFileUrl() + giftMsgBean.imgUrl;
                        if (!TextUtils.isEmpty(url)) {
                            view.setImageURI(url);
                        }
                        holder.setVisibility(R.id.tv_add_price, false);
                        switch (isState) {
                            case 1:
                                holder.setText(R.id.tv_reply, "【未领取】");
                                break;
                            case 2:
                                holder.setVisibility(R.id.tv_add_price, true);
                                holder.setText(R.id.tv_add_price, "+" + charm + "魅力值");
                                holder.setText(R.id.tv_reply, "【已领取】");
                                break;
                            case 3:
                                holder.setText(R.id.tv_reply, "【已退回】");
                                break;
                        }

                    }


                })
                .setOutCancel(true)
                .show(getSupportFragmentManager());
    }

    /**
     * 余额不足充值提示
     */
    private void chongzhiHintDialog() {
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_chongzhi_hint)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        holder.setText(R.id.tv_title, "余额不足");
                        holder.setText(R.id.tv_message, "您的钻石不足，请先充值！");
                        holder.setOnClickListener(R.id.tv_close, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        holder.setOnClickListener(R.id.tv_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                skipRechargeAty();
                            }
                        });
                    }
                })
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    private void skipRechargeAty() {
        Intent intent = new Intent(this, MeBagActivity.class);
        startActivityForResult(intent, ChatActivity.RECHARGE_REQUESTCODE);
    }

    /*
     * 发送领取礼物的提示消息
     * */
    private void sendHintMsg() {
        // Posts a hint message to the partner after a gift is claimed, through the same send
        // callbacks as other messages.
        NimUtil.sendCoustonHintMsg(getMContext(), chatInfo.getYunxinChatId(), "你领取了礼物", this);
    }

    /*
     * 根据礼物ID查询礼物图片和状况
     * */
    private void queryGifDetailById() {
        // Reads businessId from the JSON of giftMessage's custom attachment, so giftMessage must
        // be set before this runs.
        GiftMsgBean giftMsgBean = JSON.parseObject(((CustomAttachment) giftMessage.getAttachment()).getDataString(), GiftMsgBean.class);
        QueryGifDetailByIdRequest request = new QueryGifDetailByIdRequest(giftMsgBean.businessId);
        getMPresenter().queryGifDetailById(request);


    }

    /**
     * isState and charm come from the detail reply, and the message direction picks the dialog.
     * For a received gift, charm is divided by 10 with integer division, so 25 shows as +2.
     */
    @Override
    public void queryGifDetailByIdSuccess(@NotNull JSONObject data) {
        int isState = data.getInteger("isState");
        int charm = data.getInteger("charm");
        if (giftMessage.getDirect().equals(MsgDirectionEnum.Out)) {
            showGiftSendDialog(isState);
        } else {
            showGiftGetDialog(isState, charm / 10);
        }
    }


    /**
     * 领取礼物
     */
    private void getgifts() {
        // Claims gifts between this user and the partner. Success and failure both query the
        // detail again, so the dialog shows the resulting state.
        GetgiftsRequest request = new GetgiftsRequest(UserDataUtils.getUserBean().userId, toUserId);
        getMPresenter().getgifts(request);
    }

    /**
     * The hint message goes out before the detail refresh.
     */
    @Override
    public void getgiftsSuccess() {
        sendHintMsg();
        queryGifDetailById();
    }

    @Override
    public void getgiftsFailed(@NotNull String msg) {
        queryGifDetailById();
    }

    @Override
    public void insertPrivateChatSuccess(@NotNull JSONObject data) {
        ToastUtil.showLongMessage(getMContext(), "购买成功");
    }

    @Override
    public void insertPrivateChatFailed(@NotNull String msg) {
        ToastUtil.showLongMessage(this, msg);
    }

    /**
     * 校验用户是否能聊天
     */
    private void chatVerify() {
        //主播可无限聊天
        if (UserDataUtils.getUserBean().gender == 1) {
            // The gates run in order and the first match decides: gender 1 sends at once, then
            // super VIP or a partner already in the unlocked list, then a loaded userEntity whose
            // dy is 1.
            sendMsgJudge();
            return;
        }
        //超级会员或已解锁的对象，可直接聊天
        if (UserDataUtils.getUserBean().superVip == 1 || (equityEntity != null && equityEntity.getPrivateChatList().contains(toUserId))) {
            sendMsgJudge();
            return;
        }

        if (userEntity != null && userEntity.dy == 1) {
            sendMsgJudge();
            return;
        }
        //VIP用户
        if (UserDataUtils.getUserBean().vip == 1) {
            // A VIP with quota left gets the free-chat dialog showing the remaining count; for
            // example, quota 3 with one unlocked partner offers 2. With the quota used up, the VIP
            // page opens in unlock mode.
            if (equityEntity == null) {
                return;
            }

            if (equityEntity.getPrivateChatList().size() < equityEntity.getPrivateChatNum())
            {
                showEquityCount(equityEntity.getPrivateChatNum() - equityEntity.getPrivateChatList().size());
            } else {
                toVipPage(VipConstants.INSTANCE.getUNLOCK_IM());
            }

            return;

        }

        // Users who are not VIP follow the same quota rule. Without equity data the attempt is
        // dropped without a message.
        if (equityEntity == null) {
            return;
        }

        if (equityEntity.getPrivateChatList().size() < equityEntity.getPrivateChatNum())
        {
            showEquityCount(equityEntity.getPrivateChatNum() - equityEntity.getPrivateChatList().size());
            return;
        }


        toVipPage(VipConstants.INSTANCE.getUNLOCK_IM());
    }

    private void querySendImConfig() {
        getMPresenter().querySendImConfig();
    }

    @Override
    public void querySendImConfigSuccess(@NotNull JSONObject data) {
        // The diamonds value is divided by 10 and rounded half up, so 95 becomes 10 and 94 becomes
        // 9.
        singlePrice = Math.round(data.getIntValue("diamonds") / 10f);
    }

    private void insertPrivateChat() {
        InsertPrivateChatRequest request = new InsertPrivateChatRequest(UserDataUtils.getUserBean().userId, toUserId, singlePrice * 10);
        getMPresenter().insertPrivateChat(request);
    }

    /**
     * 获取账户信息
     */
    private void getAccountInfo() {
        GetAccountRequest request = new GetAccountRequest(UserDataUtils.getUserBean().userId);
        getMPresenter().getAccountInfo(request);
    }

    @Override
    public void getAccountInfoSuccess(@NotNull GetAccountInfoBean data) {
        // payBalance is divided by 10 and rounded, so 1234 becomes 123.
        allDiamondCount = Math.round(data.payBalance / 10f);
    }

    @Override
    public void requestFailed(@NotNull String msggae) {
        ToastUtil.showLongMessage(getMContext(), msggae);
    }

    @Override
    public void requestHiMsgSuccess(@NotNull List<OneKeyHiEntity> hiTemplateList) {
        msgList.clear();
        msgList.addAll(hiTemplateList);
    }

    /*
     *礼物界面
     * */
    private void skipGiftAty() {
        // Logs the gift click with source "profile" and opens GiftActivity with the partner
        // serialised under "userInfo", the same key this screen reads.
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("来源", "profile");
            ZhugeSDK.getInstance().track(this,ZhuGeConstants.INSTANCE.getGIFT_CLICK(),jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(getMContext(), GiftActivity.class);
        intent.putExtra("userInfo", JSON.toJSONString(chatInfo));
        startActivity(intent);
    }

    /**
     *  播放录音
     */
    private AudioPlayer audioPlayer;

    /**
     * 播放录制文件
     *
     * @param filePath
     */
    private void playVoice(String filePath) {
        // Empty paths are ignored. A clip already playing is stopped before the new source is set,
        // so only one voice message plays at a time.
        if (TextUtils.isEmpty(filePath)) return;
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
        audioPlayer.setDataSource(filePath);
        audioPlayer.start(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-start analytics paired with the page end in onStop.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        // Leaving the screen stops playback, completes any recording with cancel set and hides the
        // timer, so an unfinished recording is not sent.
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        if (recorder != null) {
            recorder.completeRecord(true);
        }

        timeState(false);

    }

    @Override
    protected void onDestroy() {
        // Releases the recorder, clears the global current-chat id, and unregisters the three
        // observers added in start by passing false with the same instances.
        if (recorder != null) {
            recorder.destroyAudioRecorder();
        }
        MyApplication.toYunxinChatId = "";
        addObserveMessageReceipt(false);
        addObserveMessageStateReceipt(false);
        addUserInforObserve(false);
        super.onDestroy();
    }


    /**
     * 当你点击表情时调用
     *
     * @param content
     */
    @Override
    public void emojiPitch(SpannableString content) {
        // Appends at the end of the input, not at the cursor.
        msg_chat_text.append(content);
    }

    /**
     * 当你点击删除按钮，删除EditText中内容
     */
    @Override
    public void emojiDelete() {
        // Removes one character before the cursor, or a whole bracketed code when the cursor is at
        // the very end of text ending in "]". With "hi[smile]" and the cursor at 9, the last "["
        // is at 2, so "[smile]" is removed. With no "[" only the "]" goes, and at position 0
        // nothing happens.
        int start = msg_chat_text.getSelectionStart();
        String text = msg_chat_text.getText().toString();
        if (start > 0) {
            if (text.substring(start - 1).equals("]")) {
                int tempS = text.lastIndexOf("[");
                msg_chat_text.getText().delete(tempS >= 0 ? tempS : start - 1, start);
            } else {
                msg_chat_text.getText().delete(start - 1, start);
            }
        }
    }


    // 录音回调
    IAudioRecordCallback callback = new IAudioRecordCallback() {
        // Recorder events drive the timer overlay: it appears on start and hides on success,
        // failure, cancel or reaching the maximum.
        @Override
        public void onRecordReady() {
            LogUtil.loge(TAG, "onRecordReady");
        }

        @Override
        public void onRecordStart(File audioFile, RecordType recordType) {
            LogUtil.loge(TAG, "onRecordStart");
            timeState(true);
        }

        // The finished file and length are stored, and msgType is set to 2, before the gate runs,
        // because sendMsgJudge may only run later from the free-chat dialog.
        @Override
        public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
            LogUtil.loge(TAG, "onRecordSuccess");
            timeState(false);
            sendAudioFile = audioFile;
            sendAudioLength = audioLength;
            msgType = 2;
            // 不限发送次数
            if (chatYunxinId.equals("kiki_dev0")) {
                sendMsgJudge();
                return;
            }
            chatVerify();
        }

        @Override
        public void onRecordFail() {
            LogUtil.loge(TAG, "onRecordFail");
            timeState(false);
        }

        @Override
        public void onRecordCancel() {
            LogUtil.loge(TAG, "onRecordCancel");
            timeState(false);
        }

        @Override
        public void onRecordReachedMaxTime(int maxTime) {
            LogUtil.loge(TAG, "onRecordReachedMaxTime");
            timeState(false);
            // At the limit the recorder is told to end through handleEndRecord, with true and the
            // reported maximum.
            recorder.handleEndRecord(true, maxTime);
        }
    };

    /**
     * Last finished recording and its length from onRecordSuccess, read by sendIMVoice.
     */
    private File sendAudioFile;
    private long sendAudioLength;
    private AudioRecorder recorder;

    /**
     * 判断手指是否在范围外
     */
    private boolean isCancelled(View view, MotionEvent event) {
        // Works in screen pixels. The finger counts as out when it is left or right of the button,
        // or more than 40 px above its top edge; moving below the button never cancels. With the
        // top at y 1000, rawY 959 cancels and 960 does not.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return event.getRawX() < location[0] || event.getRawX() > location[0] + view.getWidth()
                || event.getRawY() < location[1] - 40;
    }

    /**
     * 结束录音
     */
    private void endRecord() {
        // State 0 completes the recording normally, and state 1 completes it with cancel set.
        // state is reset to 0 for the next press.
        if (state == 0) {
            recorder.completeRecord(false);
        } else if (state == 1) {
            recorder.completeRecord(true);
        }
        state = 0;
    }

    /**
     * @param state true 录音中样式  false 默认样式
     */
    private void setRecordState(boolean state) {
        // Pressed look while the finger is down, default look after release or cancel.
        if (state) {
            rb_record.setBackgroundResource(R.drawable.bg_record_pit);
            rb_record.setTextColor(getResources().getColor(R.color.color_white));
        } else {
            rb_record.setBackgroundResource(R.drawable.bg_round_et5);
            rb_record.setTextColor(getResources().getColor(R.color.color_FF333333));
        }
    }

    /**
     * Gesture state of the press-and-hold recording: 0 sends on release, 1 cancels. ACTION_MOVE
     * sets it and endRecord reads it.
     */
    private int state = 0;

    /**
     * 切换文字输入与语音录制
     *
     * @param isShow true 显示文字输入  false 显示录音按钮
     */
    private void showVoiceOrtext(boolean isShow) {
        // The voice icon shows the mode the user can switch to: a keyboard while the record button
        // is showing.
        if (isShow) {
            ll_text.setVisibility(View.VISIBLE);
            rb_record.setVisibility(View.GONE);
            iv_voice.setImageResource(R.mipmap.icon_voice);
        } else {
            ll_text.setVisibility(View.GONE);
            rb_record.setVisibility(View.VISIBLE);
            iv_voice.setImageResource(R.mipmap.icon_jianpan);
        }
    }


    /**
     * 录音计时
     */
    private void timeState(boolean state) {
        // The chronometer base is reset on both start and stop, so each recording counts from
        // zero.
        if (state) {
            rl_time.setVisibility(View.VISIBLE);
            tv_time.setBase(SystemClock.elapsedRealtime());
            tv_time.start();
        } else {
            rl_time.setVisibility(View.GONE);
            tv_time.stop();
            tv_time.setBase(SystemClock.elapsedRealtime());
        }
    }

    private void skipHisHome(String profileId, String portrait, View view) {
        // With a view, its portrait becomes the shared element named "sharedView"; without one,
        // the page opens with the default transition.
        Intent intent = new Intent(this, HomeDetailActivity.class);
        intent.putExtra("profileId", profileId);
        intent.putExtra("portrait", portrait);
        if (view == null) {
            startActivity(intent);

        } else {
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this, view.findViewById(R.id.receive_portrait), "sharedView").toBundle());
        }
    }

    @Override
    public void createVideoOrderFailed(@NotNull String data, int code) {
        // Code 30018 opens the dialog with a pay button; any other code shows the server message
        // as a toast. The failure is logged in both cases.
        if (code == 30018) {
            showVideoHintDialog(data);
        } else {
            ToastUtil.showShortMessage(this, data);
        }
        ZhuGeUtils.videoCallFailed(this,chatInfo.userId,data);

    }


    /**
     * Runs only after a second permission check. The reply's order id and consumer type, the
     * partner's chat info and userEntity's flags are packed into a VideoEntity marked as an
     * outgoing call and passed as JSON under "video".
     */
    @Override
    public void createVideoOrderSuccess(@NotNull VideoOrderEntity entity) {
        //判断权限，再跳转
        PermissionUtils.checkVideoChatPermission(this, new PermissionUtils.PermissionListener() {
            @Override
            public void onFinish() {
                VideoEntity dada = new VideoEntity();
                dada.nickName = chatInfo.nickname;
                dada.consumerType = entity.getConsumerType();
                dada.businessId = entity.getBusinessId();
                dada.portrait = chatInfo.portrait;
                dada.userId = chatInfo.userId;
                dada.yunxinChatId = chatInfo.yunxinChatId;
                dada.isCall = true;
                dada.vip = userEntity.vip;
                dada.superVip = userEntity.superVip;
                dada.anchorAuthen = userEntity.anchorAuthen;
                dada.authentication = userEntity.authentication;
                Intent intent = new Intent(ChatActivity.this, VideoChatActivity.class);
                intent.putExtra("video", JSON.toJSONString(dada));
                startActivity(intent);
            }

            @Override
            public void onDenied() {
                ToastUtil.showShortMessage(ChatActivity.this,getString(R.string.permission_camera_audio_tip));
            }
        });


    }

    /**
     * Nickname, portrait, NIM id and flags come from userEntity, while the user id comes from
     * chatInfo and the order id and consumer type from the reply. The entity goes to
     * AudioChatActivity as JSON under "audio_data".
     */
    @Override
    public void createAudioOrderSuccess(@NotNull AudioOrderEntity entity) {
        Intent intent = new Intent(this, AudioChatActivity.class);
        AudioEntity audioEntity = new AudioEntity();
        audioEntity.anchorAuthen = userEntity.anchorAuthen;
        audioEntity.authentication = userEntity.authentication;
        audioEntity.nickName = userEntity.nickName;
        audioEntity.portrait = userEntity.portrait;
        audioEntity.yunxinChatId = userEntity.yunxinChatId;
        audioEntity.isCall = true;
        audioEntity.vip = userEntity.vip;
        audioEntity.superVip = userEntity.superVip;

        //主播信息
        audioEntity.userId = chatInfo.userId;

        //订单信息
        audioEntity.businessId = entity.getBusinessId();
        audioEntity.consumerType = entity.getConsumerType();

        intent.putExtra("audio_data", JSON.toJSONString(audioEntity));
        startActivity(intent);
    }

    @Override
    public void createAudioOrderFailed(@NotNull String data, int code) {
        // Same code handling as the video failure, without the analytics event.
        if (code == 30018) {
            showVideoHintDialog(data);
        } else {
            ToastUtil.showShortMessage(this, data);
        }
    }

    /**
     * Shows the server message with a pay button that opens the wallet screen without a request
     * code and logs the click; cancel just closes the dialog.
     */
    private void showVideoHintDialog(String msg) {
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_video_pay_hint)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        holder.setText(R.id.tv_msg, "" + msg);
                        holder.setOnClickListener(R.id.btn_to_pay, v -> {
                                    dialog.dismiss();
                                    startActivity(new Intent(ChatActivity.this, MeBagActivity.class));
                                org.json.JSONObject jsonObject = new org.json.JSONObject();
                                try {
                                    jsonObject.put("来源页面","聊天界面拨打视频余额不足充值提醒");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                ZhugeSDK.getInstance().track(ChatActivity.this, ZhuGeConstants.INSTANCE.getCHICK_PAY(),jsonObject);
                            }

                        );
                        holder.setOnClickListener(R.id.tv_cancel, v -> dialog.dismiss());

                    }
                })
                .show(getSupportFragmentManager());
    }

    @Override
    public boolean useEventBus() {
        // Turns on the EventBus subscriptions at the end of the class.
        return true;
    }


    /**
     * Confirming sends the pending message first and then reports the used right.
     * updateEquitySuccess reloads equity, so chatVerify sees the new unlocked list next time.
     */
    private void showEquityCount(int count) {
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_equity_count)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        holder.setText(R.id.tv_message, "你今天还有免费" + count + "人私聊权益，是否使用？");
                        holder.setOnClickListener(R.id.tv_cancel, v -> dialog.dismiss());


                        holder.setOnClickListener(R.id.tv_sure, v -> {
                            dialog.dismiss();
                            sendMsgJudge();
                            updateEquity();

                        });

                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * 使用权益
     */
    private void updateEquity() {
        // Always sent with vipType 1 and equityType 3, whatever the user's VIP level;
        // onPayResultEvent also calls it.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", UserDataUtils.getUserBean().userId);
        jsonObject.put("toUserId", toUserId);
        jsonObject.put("vipType", 1);
        jsonObject.put("equityType", 3);
        getMPresenter().updateEquity(jsonObject);
    }


    @Override
    public void finish() {
        // Every exit returns RESULT_OK to a caller that started this screen for a result.
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * 未认证主播发起通话时的提示，可去认证或用余额拨打
     *
     * @param type 1 视频  其他 音频
     */
    private void showTheHostDialog(int type) {
        // The auth button opens AuthCenterActivity when anchorAuthen is 1 or 2, and
        // HostGuideActivity otherwise. The balance button calls toVideoChat for type 1 and
        // toAudioChat for any other type.
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_the_host_hint)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        ImageView iv_photo = holder.getView(R.id.iv_photo);
                        Glide.with(ChatActivity.this)
                                .load("http://files.example/" + UserDataUtils.getUserBean().portrait)
                                .into(iv_photo);

                        holder.setText(R.id.btn_dismiss, "余额拨打");
                        holder.setOnClickListener(R.id.btn_to_auth, v -> {
                                    dialog.dismiss();
                                    if (UserDataUtils.getUserBean().anchorAuthen == 1 || UserDataUtils.getUserBean().anchorAuthen == 2) {
                                        startActivity(new Intent(ChatActivity.this, AuthCenterActivity.class));
                                    } else {
                                        startActivity(new Intent(ChatActivity.this, HostGuideActivity.class));
                                    }
                                }

                        );
                        holder.setOnClickListener(R.id.btn_dismiss, v -> {
                            dialog.dismiss();
                            if (type == 1) {
                                toVideoChat();
                                return;
                            }
                            toAudioChat();
                        });

                    }
                })
                .show(getSupportFragmentManager());
    }

    @Override
    public void queryUserInfoSuccess(@NotNull UserBean bean) {
        // Caches the partner profile that chatVerify and the call paths read.
        userEntity = bean;
    }

    private RelationShip relationShip;

    @Override
    public void queryRelationshipSuccess(@NotNull JSONObject data) {
        // Converts the reply to a JSON string and parses it back to map it onto RelationShip.
        relationShip = JSON.parseObject(JSON.toJSONString(data), RelationShip.class);

    }

    @Override
    public void onAddLikeSuccess(@NotNull AddLikeEntity entity) {

        showToast(getString(R.string.add_like_success_tips));
        ZhuGeUtils.focusAdd(this, toUserId, "IM");

        queryRelationship();

    }

    @Override
    public void onRemoveLikeSuccess(@NotNull String data) {

        showToast(getString(R.string.remove_like_success_tips));
        ZhuGeUtils.focusRemove(this, toUserId, "IM");

        queryRelationship();
    }


    @Override
    public void reportSuccess(@NotNull String data) {
        showToast(getString(R.string.report_success_tips));
    }

    @Override
    public void addBlackListSuccess() {
        showToast(getString(R.string.add_blackList_success_tips));
        queryRelationship();
        ZhuGeUtils.addBlacklist(this, "IM");

    }

    @Override
    public void removeBlackListSuccess() {
        showToast(getString(R.string.remove_blackList_success_tips));
        queryRelationship();
        ZhuGeUtils.removeBlacklist(this, "IM");

    }

    @Override
    public DialogApi creatLoadingDialog() {
        return null;
    }

    @Override
    public void showLoadingdialog() {

    }

    @Override
    public void dissmissLoadingDialog() {

    }

    /**
     * Opens the VIP page in unlock mode with the given unlock type and the partner's id, then logs
     * the visit with source "IM".
     */
    private void toVipPage(int unlockType) {
        Intent intent = new Intent(this, VipInfoActivity.class);
        intent.putExtra(VipConstants.INSTANCE.getVIP_SOURCE(), VipConstants.INSTANCE.getUNLOCK());
        intent.putExtra(VipConstants.INSTANCE.getUNLOCK_TYPE(), unlockType);
        intent.putExtra("userId", toUserId);
        startActivity(intent);
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("来源", "IM");
            ZhugeSDK.getInstance().track(this, ZhuGeConstants.INSTANCE.getENTER_VIP_PAGE(), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void queryVipEquitySuccess(@NotNull UserVipEquityEntity userVipEquityEntity) {
        // Replaces the cached equity; chatVerify reads it on the next send.
        equityEntity = userVipEquityEntity;
    }

    @Override
    public void updateEquitySuccess() {
        // Reloads equity after a right is used, so the unlocked list and the remaining count stay
        // current.
        queryUserEquity();
    }

    /**
     * Main-thread handler for messages posted through EventBus. A message object not already in
     * the list is appended, and the list scrolls and redraws either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(IMMessage message) {
        if (message == null)
            return;
        if (!adapter.getData().contains(message)) {
            adapter.addData(message);
        }
        scrollToBottom();
        adapter.notifyDataSetChanged();
    }

    /**
     * 解锁后刷新对方信息和权益
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadMsgEvent(UnLockEvent event) {
        // Only an unlock for this partner reloads their profile and the equity, which together
        // decide chatVerify's direct-send paths.
        if (event == null) return;
        if (event.getUserId().equals(toUserId)) {
            queryUserInfo();
            queryUserEquity();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResultEvent(PayResultEvent event) {
        // Any payment result reports a used private-chat right for this partner through
        // updateEquity.
        updateEquity();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_chat;
    }

}
