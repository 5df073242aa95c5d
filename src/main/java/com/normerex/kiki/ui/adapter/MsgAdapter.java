/*
 * Renders instant-messaging chat messages into rows of a list, all built from one layout that
 * holds both an outgoing and an incoming bubble. For each message, convert picks the bubble by
 * direction, hides every content sub-view and then shows the one that matches the message type or
 * custom attachment type. It also adds a time tip, an optional read receipt and a send-failure
 * marker. Two pieces of adapter state are shared across rows: the cached peer avatar URL, set
 * through setUserHead or read from preferences, and the voice-playback listener. Image previews
 * are resized by changeImgSize once Fresco reports the decoded size. A listener has to be set
 * through setOnItemClickListener before a voice bubble is tapped, because the click handlers call
 * it directly.
 */
package com.normerex.kiki.ui.adapter;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.normerex.kiki.R;
import com.normerex.kiki.app.MyApplication;
import com.normerex.kiki.bean.CustomTextMsg;
import com.normerex.kiki.bean.GiftMsgBean;
import com.normerex.kiki.bean.HiVideoBean;
import com.normerex.kiki.bean.ServiceCheckBean;
import com.normerex.kiki.bean.YunXinUserInfo;
import com.normerex.kiki.emoji.FaceConversionUtil;
import com.normerex.kiki.utils.Base64Utils;
import com.normerex.kiki.utils.DateUtil;
import com.normerex.kiki.utils.DensityUtil;
import com.normerex.kiki.utils.NimUtil;
import com.normerex.kiki.utils.SharedPreferenceUtil;
import com.normerex.kiki.utils.ToastUtil;
import com.normerex.kiki.utils.UserDataUtils;
import com.normerex.kiki.widget.CustomAttachment;
import com.priroria.baselibs.utils.CommonUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.List;

public class MsgAdapter extends BaseQuickAdapter<IMMessage, BaseViewHolder> {

    /**
     * Gap in milliseconds (one minute) between a message and the row above it; above this gap a
     * time tip is shown. It is compared against IMMessage.getTime values.
     */
    private static long disparityTime = 60000;
    /**
     * Full avatar URL for the other party in incoming rows. It is filled lazily on the first
     * incoming bind if empty, then reused for every later incoming row until setUserHead replaces
     * it.
     */
    private String mAatar;
    /**
     * Receives voice-bubble taps with the bubble's animation drawable and the local audio path. It
     * is invoked only when the path is non-empty.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Every row inflates item_msg, which contains both the send and receive views; convert toggles
     * their visibility rather than using separate view types.
     */
    public MsgAdapter(@Nullable List<IMMessage> data) {
        super(R.layout.item_msg, data);
    }

    /**
     * Only delegates to the base class insertion; rebinding of neighbouring rows for the time tip
     * is left to the base adapter.
     */
    @Override
    public void addData(int position, @NonNull IMMessage data) {
        super.addData(position, data);
    }

    /**
     * Binds one message to a recycled holder. Because holders are reused, every optional view is
     * first reset to a known state (row visible, team image hidden, all content views gone) before
     * the matching branch turns its own views back on. Without the reset, a row that once showed a
     * gift or was hidden as type 4 would leak that state into unrelated messages. Direction
     * selects the send or receive branch; inside each branch, the message type and then the custom
     * attachment type choose the content view.
     */
    @Override
    protected void convert(BaseViewHolder helper, IMMessage item) {

        // Undoes the GONE set by custom type 4 on a previous bind of this holder.
        helper.itemView.setVisibility(View.VISIBLE);
        // Undoes iv_team being shown by incoming custom type 9.
        helper.setGone(R.id.iv_team, false);
        int layoutPosition = helper.getLayoutPosition();
        long BackTime = 0;

        // The first row has no predecessor, so BackTime stays 0 and the tip is shown for any real
        // timestamp.
        if (layoutPosition > 0) {
            BackTime = getData().get(layoutPosition - 1).getTime();
        }

        // Example: the previous message at 12:00:00 and this one at 12:00:45 give a 45000 ms gap,
        // which is not above 60000, so the tip is hidden; at 12:01:30 the gap is 90000 and the
        // friendly time is shown.
        if (item.getTime() - BackTime > disparityTime) {
            helper.setGone(R.id.chat_msg_item_tip,true);
            helper.setText(R.id.chat_msg_item_tip,""+ DateUtil.friendly_time(item.getTime()));
        } else {
            helper.setGone(R.id.chat_msg_item_tip,false);
        }
        // Outgoing branch: shows the send bubble, hides the receive bubble, then clears every
        // send-side content view so only one is re-shown below.
        if (item.getDirect().equals(MsgDirectionEnum.Out)) {
            helper.setGone(R.id.msg_send_view, true);
            helper.setGone(R.id.msg_receive_view, false);

            helper.setGone(R.id.send_text, false);
            helper.setGone(R.id.send_hi, false);
            helper.setGone(R.id.send_img, false);
            helper.setGone(R.id.send_gift, false);
            helper.setGone(R.id.tv_gift_hint, false);
            helper.setGone(R.id.send_voice, false);
            helper.setGone(R.id.send_audio, false);
            helper.setGone(R.id.send_video, false);
            //已读
            CheckBox view1 = helper.getView(R.id.cb_sign);
            // The read receipt appears only when the stored "walk_state" preference equals 1 and
            // the session is not the secretary account. The default of 0 keeps it hidden when the
            // preference was never written.
            if ((int) SharedPreferenceUtil.get(mContext,"walk_state",0) == 1 && !NimUtil.isSecretary(item.getSessionId())){
                helper.setGone(R.id.cb_sign, true);
                // Each bind also stores the receipt state under "read" plus the session id. The
                // most recently bound outgoing row of a session therefore decides the stored
                // value.
                if(item.isRemoteRead()){
                    view1.setChecked(true);
                    view1.setText("已读");
                    SharedPreferenceUtil.put(mContext,"read"+ item.getSessionId(),true);
                }else{
                    view1.setChecked(false);
                    view1.setText("未读");
                    SharedPreferenceUtil.put(mContext,"read"+ item.getSessionId(),false);
                }
            }else {
                helper.setGone(R.id.cb_sign, false);
            }

            // Outgoing rows always show the current user's portrait, built from the base file URL
            // plus the stored portrait path.
            SimpleDraweeView send_portrait = helper.itemView.findViewById(R.id.send_portrait);
            send_portrait.setImageURI(UserDataUtils.getBaseFileUrl()+ UserDataUtils.getUserBean().portrait);
            if (item.getMsgType().equals(MsgTypeEnum.text)) {
                helper.setGone(R.id.send_text, true);
                helper.setText(R.id.chat_send_msg_text, item.getContent());
            } else if (item.getMsgType().equals(MsgTypeEnum.audio)) {
                // Voice message: duration is shown in whole seconds by integer division, e.g. 3500
                // ms becomes 3.
                helper.setGone(R.id.send_voice, true);
                AudioAttachment audioAttachment = (AudioAttachment) item.getAttachment();
                helper.setText(R.id.tv_duration_send, (audioAttachment.getDuration() / 1000) + "“");
                // Assumes the layout's voice icon drawable is an AnimationDrawable. It is handed
                // to the listener so the caller can animate it during playback.
                AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) helper.getView(R.id.iv_voice_send)).getDrawable();
                helper.getView(R.id.send_voice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a local file path there is nothing to play, so a short failure
                        // toast is shown and the listener is not called.
                        if (TextUtils.isEmpty(audioAttachment.getPath())) {
                            ToastUtil.showShortMessage(mContext, "播放失败");
                            return;
                        }
                        onItemClickListener.onItemClick(animationDrawable, audioAttachment.getPath());

                    }
                });
            } else if (item.getMsgType().equals(MsgTypeEnum.image)) {
                // Outgoing image: the preview size is unknown until Fresco decodes it, so the
                // listener resizes the image and its background once the final image is set.
                helper.setGone(R.id.send_img, true);
                ImageAttachment image = (ImageAttachment) item.getAttachment();
                SimpleDraweeView send_img_img = helper.itemView.findViewById(R.id.send_img_img);
                LinearLayout send_img_img_bg = helper.itemView.findViewById(R.id.send_msg_img_bg);
                BaseControllerListener listener = new BaseControllerListener() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
                        super.onFinalImageSet(id, imageInfo, anim);
                        final ImageInfo imageInfo1 = (ImageInfo) imageInfo;
                        changeImgSize(send_img_img, send_img_img_bg, imageInfo1.getWidth(), imageInfo1.getHeight());
                    }
                };
                Uri uri;
                // Prefers the sender's local file when its path is set and the file still exists;
                // otherwise it falls back to the remote URL.
                if (!TextUtils.isEmpty(image.getPath())) {
                    File file = new File("" + image.getPath());
                    if (file.exists()) {
                        uri = Uri.fromFile(file);
                    } else {
                        uri = Uri.parse("" + image.getUrl());
                    }
                } else {
                    uri = Uri.parse("" + image.getUrl());
                }
                send_img_img.setController(Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setControllerListener(listener)
                        .build());
            } else if (MsgTypeEnum.custom.equals(item.getMsgType())) {
                // Custom attachments carry an integer type that selects the layout; a null
                // attachment leaves every content view hidden.
                CustomAttachment customAttachment = (CustomAttachment) item.getAttachment();
                if (customAttachment != null) {
                    switch (customAttachment.getType()) {
                        // Type 1: a greeting video shown as its cover image, sized the same way as
                        // plain images.
                        case 1:
                            HiVideoBean hiVideoBean = JSON.parseObject(customAttachment.getData().toString(), HiVideoBean.class);
                            helper.setGone(R.id.send_hi, true);
                            SimpleDraweeView send_hi_img = helper.itemView.findViewById(R.id.send_hi_img);
                            LinearLayout send_hi_img_bg = helper.itemView.findViewById(R.id.send_msg_hi_bg);
                            BaseControllerListener listener = new BaseControllerListener() {
                                @Override
                                public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
                                    super.onFinalImageSet(id, imageInfo, anim);
                                    final ImageInfo imageInfo1 = (ImageInfo) imageInfo;
                                    changeImgSize(send_hi_img, send_hi_img_bg, imageInfo1.getWidth(), imageInfo1.getHeight());
                                }
                            };
                            send_hi_img.setController(Fresco.newDraweeControllerBuilder()
                                    .setUri(hiVideoBean.coverUrl)
                                    .setControllerListener(listener)
                                    .build());
                            break;
                        // Type 3: rich text. When latest equals 1 the content is used as is;
                        // otherwise it is Base64-decoded first. In both cases emoji codes are
                        // converted to images by FaceConversionUtil.
                        case 3: {
                            helper.setGone(R.id.send_text, true);

                            CustomTextMsg textMsg = JSON.parseObject(customAttachment.getDataString(), CustomTextMsg.class);
                            if (textMsg.getLatest() == 1) {
                                helper.setText(R.id.chat_send_msg_text, FaceConversionUtil.getInstace().getExpressionString(MyApplication.getContext(), textMsg.getContent()));
                            } else {
                                String dema = Base64Utils.decode(textMsg.getContent());
                                helper.setText(R.id.chat_send_msg_text, FaceConversionUtil.getInstace().getExpressionString(MyApplication.getContext(), dema));
                            }
                            break;
                        }
                        // Type 5: a gift card with the gift image, title and the current user's
                        // nickname. The read receipt is hidden again for gifts even if shown
                        // above.
                        case 5:
                            helper.setGone(R.id.send_gift, true);
                            helper.setGone(R.id.cb_sign, false);
                            SimpleDraweeView sdv_gift_send = helper.getView(R.id.sdv_gift_send);
                            GiftMsgBean giftMsgBean = JSON.parseObject(customAttachment.getData().toString(), GiftMsgBean.class);
                            if (giftMsgBean != null) {
                                // The gift image is only set when a relative path exists, so a
                                // card without one keeps whatever image the view already holds.
                                if (!TextUtils.isEmpty(giftMsgBean.imgUrl)) {
                                    sdv_gift_send.setImageURI(UserDataUtils.getBaseFileUrl() + giftMsgBean.imgUrl);
                                }
                                helper.setText(R.id.tv_gift_name_send, "送给Ta " + giftMsgBean.title);
                                helper.setText(R.id.tv_name_send, UserDataUtils.getUserBean().nickName);
                            }
                            break;
                        // Type 6: a centred notice. Both bubbles are hidden and only the gift hint
                        // text stays, reading that the user claimed the gift.
                        case 6:
                            helper.setGone(R.id.msg_receive_view, false);
                            helper.setGone(R.id.msg_send_view, false);
                            helper.setGone(R.id.tv_gift_hint, true);
                            helper.setText(R.id.tv_gift_hint, "你领取了礼物");
                            break;
                        // Type 4: the whole row is hidden; the next bind of this holder makes it
                        // visible again at the top of convert.
                        case 4:
                            helper.itemView.setVisibility(View.GONE);
                            //头像
                            helper.setGone(R.id.receive_portrait, false);
                            break;
                        // Type 7: a text label inside the video-call bubble; its click is reported
                        // through the child click ids registered below.
                        case 7: {
                            helper.setGone(R.id.send_video, true);
                            CustomTextMsg textMsg = JSON.parseObject(customAttachment.getDataString(), CustomTextMsg.class);
                            helper.setText(R.id.chat_send_video_msg_text, textMsg.getContent());
                            break;
                        }
                        // Type 8: the same as type 7 but for the audio-call bubble.
                        case 8: {
                            helper.setGone(R.id.send_audio, true);
                            CustomTextMsg textMsg = JSON.parseObject(customAttachment.getDataString(), CustomTextMsg.class);
                            helper.setText(R.id.chat_send_audio_msg_text, textMsg.getContent());
                        }
                        break;
                    }
                }
            }
        } else {
            // Incoming branch: mirrors the outgoing one with the receive-side views, plus the
            // helper-message view receive_xzs.
            helper.setGone(R.id.msg_send_view, false);
            helper.setGone(R.id.msg_receive_view, true);

            helper.setGone(R.id.receive_text, false);
            helper.setGone(R.id.receive_hi, false);
            helper.setGone(R.id.receive_img, false);
            helper.setGone(R.id.receive_xzs, false);
            helper.setGone(R.id.receive_gift, false);
            helper.setGone(R.id.tv_gift_hint, false);
            helper.setGone(R.id.receive_voice, false);
            helper.setGone(R.id.receive_audio, false);
            helper.setGone(R.id.receive_video, false);
            SimpleDraweeView receive_portrait = helper.itemView.findViewById(R.id.receive_portrait);
            // When no avatar was supplied, it is looked up from preferences keyed by the sender
            // account, stored as JSON for YunXinUserInfo. If nothing is stored, the parse yields
            // null and mAatar stays empty for a later retry.
            if (TextUtils.isEmpty(mAatar)) {
                String s = (String) SharedPreferenceUtil.get(MyApplication.getContext(), item.getFromAccount(), "");
                YunXinUserInfo yunXinUserInfo = JSON.parseObject(s, YunXinUserInfo.class);
                if (yunXinUserInfo != null) {
                    mAatar = UserDataUtils.getBaseFileUrl() + yunXinUserInfo.getPortrait();
                }
            }
            // The secretary account always shows the bundled help icon through a res-scheme URI,
            // regardless of mAatar.
            if (NimUtil.isSecretary(item.getFromAccount())) {//小助手
                receive_portrait.setImageURI(new Uri.Builder().scheme("res")
                        .path(String.valueOf(R.mipmap.icon_help))
                        .build());
            } else {
                receive_portrait.setImageURI(mAatar);
            }
            if (item.getMsgType().equals(MsgTypeEnum.text)) {
                helper.setGone(R.id.receive_text, true);
                helper.setText(R.id.chat_receive_msg_text, item.getContent());
            } else if (item.getMsgType().equals(MsgTypeEnum.audio)) {
                helper.setGone(R.id.receive_voice, true);
                // Unplayed voice messages carry a red dot; any status other than read counts as
                // unplayed.
                if (item.getStatus() != MsgStatusEnum.read){
                    helper.setGone(R.id.red_dot, true);
                }else {
                    helper.setGone(R.id.red_dot, false);
                }

                AudioAttachment audioAttachment = (AudioAttachment) item.getAttachment();
                helper.setText(R.id.tv_duration_receive, audioAttachment.getDuration() / 1000 + "”");
                AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) helper.getView(R.id.iv_voice_receive)).getDrawable();
                helper.getView(R.id.receive_voice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A missing path leaves the dot and status untouched, so the message still
                        // counts as unplayed.
                        if (TextUtils.isEmpty(audioAttachment.getPath())) {
                            ToastUtil.showShortMessage(mContext, "播放失败");
                            return;
                        }
                        // Hides the dot, marks the message read and persists that through the SDK
                        // before starting playback. A later rebind therefore keeps the dot hidden.
                        helper.setGone(R.id.red_dot, false);
                        item.setStatus(MsgStatusEnum.read);
                        NIMClient.getService(MsgService.class).updateIMMessageStatus(item);
                        onItemClickListener.onItemClick(animationDrawable, audioAttachment.getPath());
                    }
                });
            } else if (item.getMsgType().equals(MsgTypeEnum.image)) {
                // Incoming image: the thumbnail is requested as a low-resolution image first and
                // then replaced by the full image. The listener resizes on the final image only.
                helper.setGone(R.id.receive_img, true);
                ImageAttachment image = (ImageAttachment) item.getAttachment();

                SimpleDraweeView receive_img_img = helper.itemView.findViewById(R.id.receive_img_img);
                LinearLayout receive_img_img_bg = helper.itemView.findViewById(R.id.receive_msg_img_bg);
                BaseControllerListener listener = new BaseControllerListener() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
                        super.onFinalImageSet(id, imageInfo, anim);
                        final ImageInfo imageInfo1 = (ImageInfo) imageInfo;
                        changeImgSize(receive_img_img, receive_img_img_bg, imageInfo1.getWidth(), imageInfo1.getHeight());
                    }
                };

                ImageRequest request = ImageRequest.fromUri(image.getUrl());
                ImageRequest thumbRequest = ImageRequest.fromUri(image.getThumbUrl());
                PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                        .setLowResImageRequest(thumbRequest)
                        .setImageRequest(request);
                controller.setControllerListener(listener);

                receive_img_img.setController(controller.build());

            } else if (item.getMsgType().equals(MsgTypeEnum.custom)) {
                CustomAttachment customAttachment = (CustomAttachment) item.getAttachment();
                if (customAttachment != null) {
                    // Type 1 incoming: the greeting video cover, the same as the outgoing case.
                    if (customAttachment.getType() == 1) {
                        helper.setGone(R.id.receive_hi, true);
                        HiVideoBean hiVideoBean = JSON.parseObject(customAttachment.getData().toString(), HiVideoBean.class);
                        SimpleDraweeView receive_hi_img = helper.itemView.findViewById(R.id.receive_hi_img);
                        LinearLayout receive_hi_img_bg = helper.itemView.findViewById(R.id.receive_msg_hi_bg);
                        BaseControllerListener listener = new BaseControllerListener() {
                            @Override
                            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
                                super.onFinalImageSet(id, imageInfo, anim);
                                final ImageInfo imageInfo1 = (ImageInfo) imageInfo;
                                changeImgSize(receive_hi_img, receive_hi_img_bg, imageInfo1.getWidth(), imageInfo1.getHeight());
                            }
                        };
                        receive_hi_img.setController(Fresco.newDraweeControllerBuilder()
                                .setUri(hiVideoBean.coverUrl)
                                .setControllerListener(listener)
                                .build());
                    } else if (customAttachment.getType() == 2) {
                        helper.setGone(R.id.receive_xzs, true);
                        ServiceCheckBean serviceCheckBean = JSON.parseObject(customAttachment.getData().toString(), ServiceCheckBean.class);
                        TextView tv_msg_receive_xzs = helper.itemView.findViewById(R.id.tv_msg_receive_xzs);
                        String decode = Base64Utils.decode(serviceCheckBean.checkContent);
                        if (TextUtils.isEmpty(decode)) {
                            tv_msg_receive_xzs.setText(serviceCheckBean.checkContent);
                        } else {
                            tv_msg_receive_xzs.setText(decode);
                        }
                    } else if (customAttachment.getType() == 3) {
                        helper.setGone(R.id.receive_text, true);

                        CustomTextMsg textMsg = JSON.parseObject(customAttachment.getDataString(), CustomTextMsg.class);

                        if (textMsg.getLatest() == 1) {
                            helper.setText(R.id.chat_receive_msg_text, FaceConversionUtil.getInstace().getExpressionString(MyApplication.getContext(), textMsg.getContent()));
                        } else {
                            String dema = Base64Utils.decode(textMsg.getContent());
                            helper.setText(R.id.chat_receive_msg_text, FaceConversionUtil.getInstace().getExpressionString(MyApplication.getContext(), dema));
                        }

                    } else if (customAttachment.getType() == 7) {
                        helper.setGone(R.id.receive_video, true);

                        CustomTextMsg textMsg = JSON.parseObject(customAttachment.getDataString(), CustomTextMsg.class);

                        helper.setText(R.id.chat_receive_video_msg_text, textMsg.getContent());

                    } else if (customAttachment.getType() == 8) {
                        helper.setGone(R.id.receive_audio, true);
                        CustomTextMsg textMsg = JSON.parseObject(customAttachment.getDataString(), CustomTextMsg.class);
                        helper.setText(R.id.chat_receive_audio_msg_text, textMsg.getContent());
                    } else if (customAttachment.getType() == 4) {
                        helper.itemView.setVisibility(View.GONE);
                        //头像
                        helper.setGone(R.id.receive_portrait, false);

                    } else if (customAttachment.getType() == 5) {
                        helper.setGone(R.id.receive_gift, true);
                        SimpleDraweeView sdv_gift_receive = helper.getView(R.id.sdv_gift_receive);
                        GiftMsgBean giftMsgBean = JSON.parseObject(customAttachment.getData().toString(), GiftMsgBean.class);
                        if (giftMsgBean != null) {
                            if (!TextUtils.isEmpty(giftMsgBean.imgUrl)) {
                                sdv_gift_receive.setImageURI(UserDataUtils.getBaseFileUrl() + giftMsgBean.imgUrl);
                            }

                            helper.setText(R.id.tv_gift_name_receive, "送给你 " + giftMsgBean.title);
                            helper.setText(R.id.tv_name_receive, NimUtil.getUserInfo(item.getFromAccount()).getName());
                        }
                    } else if (customAttachment.getType() == 6) {
                        helper.setGone(R.id.msg_receive_view, false);
                        helper.setGone(R.id.msg_send_view, false);
                        helper.setGone(R.id.tv_gift_hint, true);
                        helper.setText(R.id.tv_gift_hint, "对方领取了礼物");
                    } else if (customAttachment.getType() == 9) {
                        String urlIcon = JSON.parseObject(customAttachment.getDataString()).getString("contentImage");
                        helper.setGone(R.id.msg_receive_view, false);
                        helper.setGone(R.id.msg_send_view, false);
                        helper.setGone(R.id.iv_team, true);
                        ImageView iv_team = helper.getView(R.id.iv_team);
                        Glide.with(mContext).load("http://files.example/" + urlIcon).into(iv_team);
                    }
                }
            }
        }

        // Child views are registered with BaseQuickAdapter so taps arrive through its item-child
        // click listener. This is registered on every bind, whichever views are currently visible.
        helper.addOnClickListener(R.id.send_hi_img);
        helper.addOnClickListener(R.id.receive_hi_img);

        helper.addOnClickListener(R.id.receive_img_img);
        helper.addOnClickListener(R.id.send_img_img);
        //头像
        helper.addOnClickListener(R.id.receive_portrait);

        helper.addOnClickListener(R.id.receive_gift);
        helper.addOnClickListener(R.id.send_gift);



        helper.addOnClickListener(R.id.iv_team);

        helper.addOnClickListener(R.id.chat_receive_audio_msg_text);
        helper.addOnClickListener(R.id.chat_send_audio_msg_text);
        helper.addOnClickListener(R.id.chat_receive_video_msg_text);
        helper.addOnClickListener(R.id.chat_send_video_msg_text);

        //发送
        switch (item.getStatus()) {
            case sending:
                helper.setGone(R.id.msg_failed, false);
                helper.setGone(R.id.msg_del, false);
                break;
            case fail:
                helper.setGone(R.id.msg_failed, true);
                helper.setGone(R.id.msg_del, false);
                break;
            case success:
            case read:
            case draft:
            case unread:
            default:
                helper.setGone(R.id.msg_failed, false);
                helper.setGone(R.id.msg_del, false);
                break;
        }
        // The failure marker's tap is reported through the child click listener so the caller can
        // resend.
        helper.addOnClickListener(R.id.msg_failed);

    }

    /**
     * Sizes a preview to the decoded bitmap, then sizes its background container to the image plus
     * 12 dp of width and 6 dp of height. Nothing changes when either dimension is zero or
     * negative.
     */
    private void changeImgSize(View imageView, View bgImageView, int bitmapWidth, int bitmapHeight) {
        if (bitmapWidth > 0 && bitmapHeight > 0) {
            // Both bounds come from the screen, e.g. 1080 by 1920 pixels gives standardWidth 360
            // and standardHeight 640.
            final int standardWidth = CommonUtil.INSTANCE.getScreenWidth(MyApplication.getContext()) / 3;
            final int standardHeight = CommonUtil.INSTANCE.getScreenHeight(MyApplication.getContext()) / 3;

            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            int imgHeight;
            int imgWidth;

            // When the shorter side exceeds standardWidth, the image is scaled so the shorter side
            // equals standardWidth, keeping the aspect ratio. Example: 800 by 1200 has a shorter
            // side of 800 above 360, so it becomes 360 wide and 1200*360/800 = 540 tall. An image
            // of 200 by 100 keeps its size.
            int compareLength = bitmapWidth < bitmapHeight ? bitmapWidth : bitmapHeight;
            if (compareLength > standardWidth) {
                if (bitmapWidth < bitmapHeight) {
                    imgHeight = bitmapHeight * standardWidth / bitmapWidth;
                    imgWidth = standardWidth;
                } else {
                    imgWidth = bitmapWidth * standardWidth / bitmapHeight;
                    imgHeight = standardWidth;
                }
            } else {
                imgWidth = bitmapWidth;
                imgHeight = bitmapHeight;
            }
            // Caps width at two standard widths and height at two standard heights independently,
            // which can change the aspect ratio. Example: 4000 by 1000 scales to 1440 by 360, then
            // the width is capped to 720, giving 720 by 360.
            imgWidth = imgWidth > standardWidth * 2 ? standardWidth * 2 : imgWidth;
            imgHeight = imgHeight > standardHeight * 2 ? standardHeight * 2 : imgHeight;
            layoutParams.width = imgWidth;
            layoutParams.height = imgHeight;
            imageView.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams bgLayoutParams = bgImageView.getLayoutParams();
            bgLayoutParams.width = imgWidth + DensityUtil.dip2px(12);
            bgLayoutParams.height = imgHeight + DensityUtil.dip2px(6);
            bgImageView.setLayoutParams(bgLayoutParams);
        }
    }

    /**
     * Replaces the cached peer avatar and rebinds every row, since incoming rows read mAatar
     * during convert.
     */
    public void setUserHead(String mAatar){
        this.mAatar = mAatar;
        notifyDataSetChanged();
    }

    /**
     * Callback for voice bubbles, receiving the icon animation to drive and the local audio path
     * to play.
     */
    public interface OnItemClickListener {
        void onItemClick(AnimationDrawable voice, String path);
    }

    /**
     * Must be set before any voice bubble is tapped, because both voice click handlers call it
     * directly.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
