/*
 * Hosts four fragment tabs in a ViewPager driven by an AlphaTabsIndicator, and runs a chain of
 * startup work from start(): permission checks, a welcome local message sent once per chat
 * account, push alias registration, location, an overlay permission request, a version query, a
 * login-info upload and a delayed video induce request. Presenter callbacks such as
 * queryAppVersionSuccess and queryPopupByIdSuccess store server data in fields that the update and
 * popup dialogs read when they are built. EventBus subscribers update the unread badge, open call
 * screens and show a chat hint overlay that can also ring or vibrate. Picked images come back
 * through onActivityResult, which requests a token and then uploads each selected file. The shared
 * handler carries the 30 s induce call and the 4 s hint hide, and onDestroy clears both.
 */
package com.normerex.kiki.ui;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.normerex.kiki.R;
import com.normerex.kiki.app.MyApplication;
import com.normerex.kiki.base.KiKiBaseMvpActivity;
import com.normerex.kiki.bean.AudioEntity;
import com.normerex.kiki.bean.ChatHintEntity;
import com.normerex.kiki.bean.CustomTextMsg;
import com.normerex.kiki.bean.GetUrlToken;
import com.normerex.kiki.bean.MsgItemBean;
import com.normerex.kiki.bean.QueryPopupByIdBean;
import com.normerex.kiki.bean.UserBean;
import com.normerex.kiki.bean.VersionsBean;
import com.normerex.kiki.bean.VideoEntity;
import com.normerex.kiki.bean.YunXinUserInfo;
import com.normerex.kiki.event.FloatEvent;
import com.normerex.kiki.event.MsgUnreadCountEvent;
import com.normerex.kiki.event.NotifyEvent;
import com.normerex.kiki.event.PerfectDataEvent;
import com.normerex.kiki.event.TextChatHintEvent;
import com.normerex.kiki.interfaces.LocationView;
import com.normerex.kiki.interfaces.OnPicUrlListener;
import com.normerex.kiki.interfaces.OnScreenInfoListener;
import com.normerex.kiki.mvp.contract.MainContract;
import com.normerex.kiki.mvp.presenter.LocationPresenter;
import com.normerex.kiki.mvp.presenter.MainPresenter;
import com.normerex.kiki.request.QueryAppVersionRequest;
import com.normerex.kiki.request.UploadRequest;
import com.normerex.kiki.service.DownloadService;
import com.normerex.kiki.ui.activity.ChatActivity;
import com.normerex.kiki.ui.activity.audiochat.AudioChatActivity;
import com.normerex.kiki.ui.activity.videochat.NewVideoGuideActivity;
import com.normerex.kiki.ui.activity.videochat.VideoChatActivity;
import com.normerex.kiki.ui.fragment.ActiveFragment;
import com.normerex.kiki.ui.fragment.HomePageFragment;
import com.normerex.kiki.ui.fragment.MeFragment;
import com.normerex.kiki.ui.fragment.MsgListFragment;
import com.normerex.kiki.ui.fragment.MsgTabFragment;
import com.normerex.kiki.ui.fragment.WeexContainerFragment;
import com.normerex.kiki.utils.AppUtils;
import com.normerex.kiki.utils.Base64Utils;
import com.normerex.kiki.utils.LogUtil;
import com.normerex.kiki.utils.LogUtils;
import com.normerex.kiki.utils.NimUtil;
import com.normerex.kiki.utils.NotificationsUtils;
import com.normerex.kiki.utils.PermissionUtils;
import com.normerex.kiki.utils.SharedPreferenceUtil;
import com.normerex.kiki.utils.StringUtil;
import com.normerex.kiki.utils.TimeUtils;
import com.normerex.kiki.utils.ToastUtil;
import com.normerex.kiki.utils.UserDataUtils;
import com.normerex.kiki.widget.CustomAttachment;
import com.priroria.baselibs.utils.EntityUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;
import com.yinglan.alphatabs.AlphaTabView;
import com.yinglan.alphatabs.AlphaTabsIndicator;
import com.yinglan.alphatabs.OnTabChangedListner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class MainActivity extends KiKiBaseMvpActivity<MainContract.View, MainContract.Presenter>
        implements MainContract.View, LocationView {
    /**
     * Request code for the overlay settings screen opened in start(); onActivityResult matches on
     * it to re-check the permission when the user comes back.
     */
    private static final int FLOAT_REQUEST_CODE = 0x07;
    private final String TAG = "****MainActivity";

    /**
     * These constants are both list positions in setupViewPager and the values onPageSelected
     * compares against, so fragment order and constants must stay in step.
     */
    public static final int INDEX_XUNMI = 0;
    public static final int INDEX_HUODONG = 1;
    public static final int INDEX_MSG = 2;
    public static final int INDEX_MY = 3;

    private ViewPager viewPager;
    private HomePageFragment homePageFragment;
    private ActiveFragment activeFragment;
    private MsgTabFragment msgFragment;
    private AlphaTabsIndicator alphaIndicator;
    private MainAdapter mainAdapter;
    private MsgListFragment msgListFragment;
    private MeFragment meFragment;
    private OnPicUrlListener onPicUrlListener;
    private OnScreenInfoListener onScreenInfoListener;
    private boolean isStartLocation = false;
    private LocationPresenter locationPresenter;
    private String serverVersionCode;
    private String locVersionCode;
    private String downloadUrl;
    private String introduction;
    private AlphaTabView msgTab;
    /**
     * showUpdateDialog hides the cancel button when this is 1, and the cancel click dismisses only
     * when it is 2, so any other value leaves a visible cancel button that does nothing.
     */
    private int forceStatus;   // 1 强制更新  2 不强制更新
    private String userId;


    private String dialogUrl; // 首页弹窗图片
    private String h5Url;   // 首页弹窗h5地址
    /**
     * Any value other than 1, 2 or 3 falls to the default branch of dialogJudge and no popup is
     * shown.
     */
    private int timeType; // 1 首次 2 每天  3 每次进入都弹出
    /**
     * Part of the preference keys "1dialog" + id and "2dialog" + id, so each popup id keeps its
     * own shown-once or shown-today record.
     */
    private int dialogId;

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always gives a difference above 2000 ms and shows the toast.
     */
    private long firstTime;

    /**
     * Message code for mHandler, sent once from start() and again after a delay when the alias
     * callback reports code 6002.
     */
    private static final int MSG_SET_ALIAS = 1001;

    /**
     * Both are set in initChatHint and read by hideHintRunnable and the reply click; the view is
     * inflated once and reused for every later hint.
     */
    private WindowManager windowManager;
    private View chatHintView;

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        findViews();
    }

    @Override
    public void start() {
        // Both permission branches let startup continue; denial only shows a toast and the grant
        // branch does nothing extra.
        PermissionUtils.checkVideoChatPermission(this, new PermissionUtils.PermissionListener() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onDenied() {
                ToastUtil.showShortMessage(MainActivity.this
                        , getString(R.string.permission_camera_audio_tip));
            }
        });
        // Key is "login" plus the chat account id, e.g. "loginabc" for account "abc"; an empty
        // stored value means this account has not reached this screen on the device before, so the
        // welcome message is sent once and the key is set just below.
        String isLogin = (String) SharedPreferenceUtil.get(MainActivity.this, "login" + UserDataUtils.getUserBean().yunxinChatId, "");
        if (TextUtils.isEmpty(isLogin)) {
            NimUtil.sendLocalMsg("hi，我是你的小助手，欢迎来到kiki。如果你有任何疑问或建议，可以联系我哦。");
        }
        SharedPreferenceUtil.put(MainActivity.this, "login" + UserDataUtils.getUserBean().yunxinChatId, "login");
        // Cached for getToken and uploadFile, which both send "0" when this is empty.
        userId = UserDataUtils.getUserBean().userId;
        // Created before the location permission check because startLocation does nothing while
        // the presenter is still null.
        locationPresenter = new LocationPresenter(getMContext(), MainActivity.this);
        // handleMessage ignores the message object and reads pushChatId again from the user bean
        // when it runs.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, UserDataUtils.getUserBean().pushChatId));
        // Location starts only after the permission is granted; on denial the stored latitude,
        // longitude and city are not updated.
        PermissionUtils.checkLocationPermission(getMContext(), new PermissionUtils.PermissionListener() {
            @Override
            public void onFinish() {
                startLocation();
            }

            @Override
            public void onDenied() {
            }
        });

        // Overlay permission is a runtime setting only from API 23; the settings screen result is
        // handled under FLOAT_REQUEST_CODE in onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, FLOAT_REQUEST_CODE);
            }
        }
        queryAppVersion();
        saveUserLoginInfo();
        // The induce check runs once, 30 000 ms after start; both presenter callbacks and
        // onDestroy remove this pending runnable.
        handler.postDelayed(induceRunnable, 30000);
    }


    /**
     * No-arg Handler binds to the looper of the thread that creates the activity, so its runnables
     * run on the main thread where views may be touched.
     */
    private Handler handler = new Handler();
    /**
     * Removes the hint overlay 4000 ms after initChatHint shows it; the reply click and a newer
     * hint cancel this runnable before removing the view themselves.
     */
    private Runnable hideHintRunnable = new Runnable() {
        @Override
        public void run() {
            windowManager.removeView(chatHintView);
        }
    };
    private Runnable induceRunnable = new Runnable() {
        @Override
        public void run() {
            videoInduce();
        }
    };

    // 调用连麦诱导接口
    private void videoInduce() {
        // The request is sent only when the user bean exists, anchorAuthen is not 3, gender is 0,
        // neither vip nor superVip is 1, and the "video_status" preference (default false) is
        // false.
        UserBean userBean = UserDataUtils.getUserBean();
        boolean canShow = (boolean) SharedPreferenceUtil.get(MainActivity.this, "video_status",false);
        if (userBean!= null ) {
            if(userBean.anchorAuthen != 3 && userBean.gender == 0 && userBean.vip != 1 &&
                    userBean.superVip != 1 && !canShow) {
                getMPresenter().videoInduce();
            }
        }
    }

    @Override
    public void videoInduceSuccess(@NotNull VideoEntity entity) {
        // 取消待执行的诱导请求
        handler.removeCallbacks(induceRunnable);
        // 跳转激励页面
        Intent intent = new Intent();
        // The entity travels as a JSON string in the "video" extra, matching how onVideoChat hands
        // the same type to VideoChatActivity.
        intent.putExtra("video", JSON.toJSONString(entity));
        next(NewVideoGuideActivity.class, intent);

    }

    @Override
    public void videoInduceFailed(@NotNull String msg) {
        // 取消待执行的诱导请求
        handler.removeCallbacks(induceRunnable);
    }

    private void saveUserLoginInfo(){
        // Round-trips the user bean through a JSON string to turn its fields into a JSONObject for
        // the presenter.
        JSONObject map = JSON.parseObject(JSON.toJSONString(UserDataUtils.getUserBean()));
        getMPresenter().saveUserLoginInfo(map);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_main;
    }

    /**
     * Each listener owns one map and reuses it, so every post sends the same instance with "num"
     * overwritten; e.g. switching to tab 2 posts the map holding num=2.
     */
    private OnTabChangedListner onTabChangedListner() {
        return new OnTabChangedListner() {
            Map<String, Integer> map = new HashMap<String, Integer>();

            @Override
            public void onTabChanged(int index) {
                map.put("num", index);
                EventBus.getDefault().post(map);
            }
        };
    }

    private void findViews() {
        alphaIndicator = (AlphaTabsIndicator) findViewById(R.id.alphaIndicator);
        msgTab = (AlphaTabView) findViewById(R.id.atv_msg);
        viewPager = (ViewPager) findViewById(R.id.main_vp);
        setupViewPager();
    }

    /**
     * The path reaches the fragment only through its arguments bundle under the "fragment_path"
     * key.
     */
    private WeexContainerFragment createFragment(String fragmentpath) {
        WeexContainerFragment mWeexFragment;
        mWeexFragment = new WeexContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fragment_path", fragmentpath);
        mWeexFragment.setArguments(bundle);
        return mWeexFragment;
    }

    /**
     * Builds the four fragments, binds them to the pager and indicator, and selects the first tab.
     */
    private void setupViewPager() {

        msgListFragment = new MsgListFragment();
        homePageFragment = new HomePageFragment();
        activeFragment = new ActiveFragment();
        meFragment = new MeFragment();

        List<Fragment> fragments = new ArrayList<Fragment>();
        // Inserting at 0, 1, 2, 3 in that order is the same as appending, which is why the INDEX_
        // constants equal the list positions.
        fragments.add(INDEX_XUNMI, homePageFragment);
        fragments.add(INDEX_HUODONG, activeFragment);
        fragments.add(INDEX_MSG, msgListFragment);
        fragments.add(INDEX_MY, meFragment);

        mainAdapter = new MainAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mainAdapter);
        // A limit of 3 with four pages keeps every page instantiated, so the fragment fields above
        // stay attached while other tabs are shown.
        viewPager.setOffscreenPageLimit(3);
        alphaIndicator.setViewPager(viewPager);
        // The adapter also listens for page changes so onPageSelected can refresh the message and
        // me tabs.
        viewPager.addOnPageChangeListener(mainAdapter);

        //设置tab改变监听
        alphaIndicator.setOnTabChangedListner(onTabChangedListner());
        alphaIndicator.setTabCurrenItem(0);
    }


    /**
     * Only one listener is held; a later call replaces it, and uploadFileSuccess reports every
     * uploaded url to whichever listener was set last.
     */
    public void setOnPicUrlListener(OnPicUrlListener onPicUrlListener) {
        this.onPicUrlListener = onPicUrlListener;
    }

    /**
     * Pager adapter keyed by fragment hashCode; replaceFragment swaps one entry, and two position
     * maps taken before and after the change let getItemPosition tell ViewPager which pages to
     * keep.
     */
    private class MainAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        private List<Fragment> mFragmentList;
        private SparseArray<String> mFragmentPositionMap;
        private SparseArray<String> mFragmentPositionMapAfterUpdate;
        private FragmentManager mFragmentManager;

        public MainAdapter(FragmentManager fm, List<Fragment> fragmentlist) {
            super(fm);
            mFragmentManager = fm;
            mFragmentList = fragmentlist;
            mFragmentPositionMap = new SparseArray<>();
            mFragmentPositionMapAfterUpdate = new SparseArray<>();
        }

        public List<Fragment> getFragmentList() {
            return mFragmentList;
        }

        /**
         * ViewPager calls this during notifyDataSetChanged, which in this class runs only from
         * notifyItemChanged after the after-update map is filled. A fragment no longer listed gets
         * POSITION_NONE; a fragment at the same position before and after (e.g. "2" equals "2")
         * stays; a moved one is recreated; one absent from the old map counts as unchanged.
         */
        @Override
        public int getItemPosition(Object object) {
            int hashCode = object.hashCode();
            String value = mFragmentPositionMapAfterUpdate.get(hashCode);
            if (value == null) {
                return POSITION_NONE;
            }

            final int preUpdateSize = mFragmentPositionMap.size();

            for (int i = 0; i < preUpdateSize; i++) {
                int index = mFragmentPositionMap.keyAt(i);
                if (index == hashCode) {
                    String originPos = mFragmentPositionMap.get(index);
                    boolean isSame = value.equals(originPos);
                    return isSame ? POSITION_UNCHANGED : POSITION_NONE;
                }
            }

            return POSITION_UNCHANGED;
        }

        /**
         * Does nothing for a fragment not in the list; otherwise the old fragment is removed from
         * the manager first, then its slot gets the new one, then the pager is refreshed.
         */
        public void replaceFragment(Fragment ori, Fragment nw) {
            int pos = this.mFragmentList.indexOf(ori);

            if (pos == -1)
                return;

            removeFragmentInternal(ori);
            this.mFragmentList.set(pos, nw);

            notifyItemChanged();
        }

        private void notifyItemChanged() {
            // The after-update map must be filled before notifyDataSetChanged because
            // getItemPosition reads it during that call; the old map is then rebuilt for the next
            // replacement.
            setFragmentPositionMapForUpdate();
            notifyDataSetChanged();

            // note: must be after notifyDataSetChanged
            setFragmentPositionMap();
        }

        private void setFragmentPositionMap() {
            this.mFragmentPositionMap.clear();

            int size = this.mFragmentList.size();
            for (int i = 0; i < size; i++) {
                // getItemId widens the int hashCode to long, and intValue narrows it back exactly,
                // so keys match object.hashCode() in getItemPosition.
                int key = Long.valueOf(this.getItemId(i)).intValue();
                this.mFragmentPositionMap.put(key, String.valueOf(i));
            }
        }

        private void setFragmentPositionMapForUpdate() {
            this.mFragmentPositionMapAfterUpdate.clear();

            int size = this.mFragmentList.size();
            for (int i = 0; i < size; i++) {
                int key = Long.valueOf(this.getItemId(i)).intValue();
                this.mFragmentPositionMapAfterUpdate.put(key, String.valueOf(i));
            }
        }

        private void removeFragmentInternal(Fragment ori) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.remove(ori);
            // commitAllowingStateLoss lets the removal run even after the activity state has been
            // saved, accepting that it may not survive a state restore.
            ft.commitAllowingStateLoss();
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter builds each fragment tag from this id, so a replacement
            // fragment with a different hashCode is added as a new page instead of reusing the old
            // one.
            return this.mFragmentList.get(position).hashCode();
        }


        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public void onPageSelected(int position) {
            // Only the me and message tabs refresh on selection; the other two tabs get no call
            // here.
            if (position == INDEX_MY) {
                meFragment.updateData();
            } else if (position == INDEX_MSG) {
                msgListFragment.updateData();
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * 启动定位
     */
    public void startLocation() {
        // The flag is only ever set to true, so location starts at most once per activity instance
        // even if the permission callback fires again.
        if (null != locationPresenter && !isStartLocation) {
            locationPresenter.startLocation();
            isStartLocation = true;
        }
    }

    /**
     * 定位回调
     */
    @Override
    public void location(AMapLocation amapLocation) {
        // Coordinates are stored as strings through string concatenation, e.g. 31.2 becomes
        // "31.2".
        double Latitude = amapLocation.getLatitude();//获取纬度
        double Longitude = amapLocation.getLongitude();//获取经度
        String Province = amapLocation.getProvince();
        String City = amapLocation.getCity();
        UserDataUtils.setLatitude("" + Latitude);
        UserDataUtils.setLongitude("" + Longitude);
        UserDataUtils.setLocaCity(City);
    }

    @Override
    public void locationError() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume so subscribers refresh after the user returns from notification
        // settings or a profile edit.
        boolean notifyEnable = NotificationsUtils.isNotifyEnabled(MainActivity.this);
        EventBus.getDefault().post(new NotifyEvent(notifyEnable));
        EventBus.getDefault().post(new PerfectDataEvent(checkedData()));
    }

    /**
     * True when the user bean exists and sign, occupation, address or income is empty, height or
     * weight is 0, or both wechatId and qqId are empty; a null bean gives false. E.g. only qqId
     * set still passes the contact check.
     */
    private boolean checkedData() {
        boolean fresh = false;
        UserBean userBean = UserDataUtils.getUserBean();
        if (userBean != null) {
            if (TextUtils.isEmpty(userBean.sign)
                    || TextUtils.isEmpty(userBean.occupation)
                    || TextUtils.isEmpty(userBean.address)
                    || userBean.height == 0
                    || userBean.weight == 0
                    || ((TextUtils.isEmpty(userBean.wechatId) && TextUtils.isEmpty(userBean.qqId)))
                    || TextUtils.isEmpty(userBean.income)) {
                fresh = true;
            }
        }
        return fresh;
    }

    @Override
    protected void onDestroy() {

        if (null != locationPresenter) {
            locationPresenter.onDestory();
        }
        // Drops the pending induce runnable and hint hide from the shared handler so neither runs
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @NotNull
    @Override
    protected MainContract.Presenter getCreatePresenter() {
        return new MainPresenter();
    }

    @Override
    public void requestFailed(@NotNull String msg) {
        ToastUtil.showShortMessage(getMContext(), msg);
    }

    private void queryExamineShopping() {
        getMPresenter().queryExamineShopping();
    }

    @Override
    public void queryExamineShoppingSuccess(@NotNull JSONObject data) {
        // Stores the server "state" integer under the "walk_state" preference.
        int status = data.getInteger("state");
        SharedPreferenceUtil.put(getMContext(), "walk_state", status);
    }

    /**
     * Starts the upload chain: the token arrives in getTokenSuccess, which calls uploadFile with
     * it.
     */
    private void getToken() {
        JSONObject map = new JSONObject();
        if (!TextUtils.isEmpty(userId)) {
            map.put("userId", userId);
        } else {
            map.put("userId", "0");
        }
        getMPresenter().getToken(map);
    }

    @Override
    public void getTokenSuccess(@NotNull GetUrlToken getUrlToken) {
        uploadFile(getUrlToken);
    }

    private void uploadFile(GetUrlToken urlToken) {
        // The access token goes into a Bearer authorization value passed to every upload request.
        String tokenType = "Bearer " + urlToken.access_token;
        JSONObject obj = new JSONObject();
        if (!TextUtils.isEmpty(userId)) {
            obj.put("userId", userId);
        } else {
            obj.put("userId", "0");
        }
        // One upload request per picked file; each success calls uploadFileSuccess separately, so
        // the listener fires once per file.
        for (LocalMedia file : selectList) {
            String filePath = "";
            // The cropped path is preferred; without one the compressed path is used.
            if (!TextUtils.isEmpty(file.getCutPath())) {
                filePath = file.getCutPath();
            } else {
                filePath = file.getCompressPath();
            }

            UploadRequest request = new UploadRequest("file", filePath, "multipart/form-data", obj.toJSONString());
            List<MultipartBody.Part> part = EntityUtils.INSTANCE
                    .toFileBody(request.getJson(), request.getFileParam(), request.getPath(), request.getType());
            getMPresenter().uploadFile(tokenType, part);

        }
    }

    @Override
    public void uploadFileSuccess(@NotNull JSONObject data) {
        // With several files the "filePath" preference ends up holding whichever upload finished
        // last.
        String url = data.getString("filePath");
        onPicUrlListener.onPicUrl(url);
        SharedPreferenceUtil.put(getMContext(), "filePath", url);
    }

    private void queryAppVersion() {
        QueryAppVersionRequest request = new QueryAppVersionRequest(1);
        getMPresenter().queryAppVersion(request);
    }

    @Override
    public void queryAppVersionSuccess(@NotNull VersionsBean data) {
        downloadUrl = data.downloadUrl;
        introduction = data.introduction;
        forceStatus = data.forceStatus;
        serverVersionCode = data.versionCode;
        locVersionCode = AppUtils.getVersionName(getMContext());
        // The dialog appears only when StringUtil.compare returns 1 for the local version name
        // against the server version code.
        if (StringUtil.compare(locVersionCode, serverVersionCode) == 1) {
            showUpdateDialog();
        }
    }

    private void queryPopupById() {
        getMPresenter().queryPopupById();
    }

    @Override
    public void queryPopupByIdSuccess(@NotNull QueryPopupByIdBean bean) {
        // Nothing happens unless isState is 1 and os is 2; the fields are stored before the
        // audience checks because the dialog builders read them later.
        if (bean.isState == 1 && bean.os == 2) {
            dialogUrl = bean.url;
            h5Url = bean.h5Url;
            timeType = bean.timeType;
            dialogId = bean.id;
            // sendOb 0 skips the audience check; gender -1 accepts any gender, otherwise it must
            // equal the user's gender.
            if (bean.sendOb == 0) {
                if (bean.gender == -1) {
                    dialogJudge();
                } else if (bean.gender == UserDataUtils.getUserBean().gender) {
                    dialogJudge();
                }
            } else {
                // Builds a digit string of the user's traits: "1" when the cached isNew is "true",
                // "2" for vip 1, "3" for authentication 1. A new VIP user gets "12", so sendOb 2
                // matches and sendOb 3 does not.
                String isNew = MyApplication.mapCache.get("isNew");
                String str = "";
                if (!TextUtils.isEmpty(isNew)) {
                    if (isNew.equals("true")) {
                        str += "1";
                    }
                }
                if (UserDataUtils.getUserBean().vip == 1) {
                    str += "2";
                }
                if (UserDataUtils.getUserBean().authentication == 1) {
                    str += "3";
                }
                if (str.contains("" + bean.sendOb)) {
                    if (bean.gender == -1) {
                        dialogJudge();
                    } else if (bean.gender == UserDataUtils.getUserBean().gender) {
                        dialogJudge();
                    }
                }
            }
        }
    }

    /**
     * Decides from timeType whether the popup may show now and records that it was shown.
     */
    private void dialogJudge() {
        switch (timeType) {
            case 1:
                // Key defaults to true, so popup id 7 shows once under "1dialog7" and is then
                // marked false for good.
                boolean isFirst = (boolean) SharedPreferenceUtil.get(getMContext(),
                        "1dialog" + dialogId, true);
                if (isFirst) {
                    showShouYeDialog();
                    SharedPreferenceUtil.put(getMContext(), "1dialog" + dialogId, false);
                }
                break;
            case 2:
                // Stores the day the popup was last shown; it shows again only when
                // TimeUtils.getYTD returns a different day.
                String lastDay = (String) SharedPreferenceUtil.get(getMContext(),
                        "2dialog" + dialogId, "");
                String currentDay = TimeUtils.getYTD();
                LogUtil.loge(TAG, currentDay);
                if (!currentDay.equals(lastDay)) {
                    showShouYeDialog();
                    SharedPreferenceUtil.put(getMContext(), "2dialog" + dialogId, currentDay);
                }
                break;
            // Shown on every call with no stored record.
            case 3:
                showShouYeDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Caps the tab badge at 99, so 150 unread shows 99, and 0 is passed through to clear the
     * number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadMsgEvent(MsgUnreadCountEvent msgUnreadCountEvent) {
        if (msgUnreadCountEvent != null) {
            if (msgUnreadCountEvent.getUnRead() > 99) {
                msgTab.showNumber(99);
            } else if (msgUnreadCountEvent.getUnRead() == 0) {
                msgTab.showNumber(0);
            } else {
                msgTab.showNumber(msgUnreadCountEvent.getUnRead());
            }
        }
    }

    private void showShouYeDialog() {
        NiceDialog.init().setLayoutId(R.layout.dialog_shouye)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        SimpleDraweeView img = holder.getView(R.id.sdv_pic);
                        img.setImageURI(UserDataUtils.getBaseFileUrl() + dialogUrl);
                        holder.setOnClickListener(R.id.sdv_pic, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (h5Url.contains("http://") || h5Url.contains("https://")) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(h5Url);
                                    intent.setData(content_url);
                                    startActivity(intent);
                                }
                            }
                        });
                        holder.setOnClickListener(R.id.iv_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }


    /**
     * Builds the update dialog from the fields set in queryAppVersionSuccess; outside touches do
     * not dismiss it.
     */
    private void showUpdateDialog() {
        NiceDialog.init().setLayoutId(R.layout.dialog_update)
                .setConvertListener(new ViewConvertListener() {

                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        holder.setText(R.id.tv_text, introduction);
                        if (forceStatus == 1) {
                            holder.getView(R.id.tv_cancel).setVisibility(View.GONE);
                        }
                        holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (forceStatus == 2)
                                    dialog.dismiss();
                            }
                        });
                        holder.setOnClickListener(R.id.btn_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The download starts only for an http or https url and only after
                                // the storage permission is granted; otherwise a toast is shown.
                                if (downloadUrl.contains("http://") || downloadUrl.contains("https://")) {
                                    PermissionUtils.checkStoragePermission(getMContext(), new PermissionUtils.PermissionListener() {
                                        @Override
                                        public void onFinish() {
                                            downloadApk(downloadUrl);
                                        }

                                        @Override
                                        public void onDenied() {
                                            ToastUtil.showShortMessage(getMContext(), getResources().getString(R.string.permission_store_tip));
                                        }
                                    });
                                } else {
                                    ToastUtil.showShortMessage(getMContext(), "更新链接不合法");
                                }
                            }
                        });
                    }
                })
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    /**
     * Filled from the picture selector result and read by uploadFile once the token arrives;
     * cleared before each new pick so earlier files are not uploaded again.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The same number as MSG_SET_ALIAS, but request codes and handler message codes are
            // separate; the "valueDic" JSON string is parsed and handed to the listener set
            // through setOnScreenInfoListener.
            case 1001:
                if (resultCode == RESULT_OK) {
                    if (null != data) {
                        String valueDic = data.getStringExtra("valueDic");
                        JSONObject re = JSON.parseObject(valueDic);
                        onScreenInfoListener.onScreenInfo(re);
                    }
                }
                break;
            case FLOAT_REQUEST_CODE:
                // resultCode is not checked; the permission is read again directly because the
                // settings screen does not report a grant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(this)) {
                        ToastUtil.showShortMessage(MainActivity.this, "请添加悬浮窗权限");
                    }
                }
                break;
            // Replaces the selection with the picker result and starts the token then upload
            // chain.
            case PictureConfig.CHOOSE_REQUEST:
                if (resultCode == RESULT_OK) {
                    if (null != data) {
                        selectList.clear();
                        selectList.addAll(PictureSelector.obtainMultipleResult(data));
                        getToken();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A press more than 2000 ms after the last toast shows the toast and is consumed; a press
        // within 2000 ms finishes. E.g. presses at 10 000 and 11 500 ms differ by 1500, so the
        // second finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {
                ToastUtil.showShortMessage(MainActivity.this, R.string.double_click_exit);
                firstTime = secondTime;// 更新firstTime
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setOnScreenInfoListener(OnScreenInfoListener onScreenInfoListener) {
        this.onScreenInfoListener = onScreenInfoListener;
    }

    public AlphaTabsIndicator getAlphaIndicator() {
        return alphaIndicator;
    }

    /**
     * Created on the main thread, so alias setting and its delayed retries run there; the alias is
     * read from the user bean at handling time.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAlias(getApplicationContext(), UserDataUtils.getUserBean().pushChatId, mAliasCallback);
                    LogUtils.zhaoLog("ERROR", "设置推送别名  " + UserDataUtils.getUserBean().pushChatId);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Code 0 records success in the "setAliasSucc" preference; code 6002 schedules another
     * MSG_SET_ALIAS through mHandler; any other code is dropped without retry.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.e("JPush", "set alias suc");
                    SharedPreferenceUtil.put(getMContext(), "setAliasSucc", true);
                    break;
                case 6002:
                    // 超时，60s 后重试
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Hands the url to DownloadService as "apkUrl" with a false "force" extra.
     */
    private void downloadApk(String url) {
        ToastUtil.showShortMessage(getMContext(),R.string.settings_downloading);
        Intent downloadIntent = new Intent(getMContext(), DownloadService.class);
        downloadIntent.putExtra("apkUrl", url);
        downloadIntent.putExtra("force", false);
        startService(downloadIntent);
    }

    /**
     * The entity is serialized into the "video" extra and the activity is started in a new task.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoChat(VideoEntity entity) {
        Intent intent = new Intent(MainActivity.this, VideoChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("video", JSON.toJSONString(entity));
        startActivity(intent);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioChat(AudioEntity entity) {
        // Same pattern as onVideoChat, but the data goes under the "audio_data" extra.
        Intent intent = new Intent(MainActivity.this, AudioChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("audio_data", JSON.toJSONString(entity));
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFloatEvent(FloatEvent event) {
        // Starts VideoChatActivity with no extras, unlike onVideoChat.
        startActivity(new Intent(getApplicationContext(), VideoChatActivity.class));
    }


    /**
     * Turns an incoming text message into a hint entity, then applies three independent switches
     * read from preferences, each defaulting to false: overlay hint, notification ringtone and a
     * 200 ms vibration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatHint(TextChatHintEvent event) {
        if (event != null) {
            IMMessage msg = event.msg;

            // Sender details come from the message's remote extension, converted to MsgItemBean
            // through a JSON string round trip.
            MsgItemBean bean = JSON.parseObject(JSON.toJSONString(msg.getRemoteExtension()), MsgItemBean.class);
            // The message must carry a CustomAttachment; any other attachment type throws
            // ClassCastException here.
            CustomTextMsg msg1 = JSON.parseObject(((CustomAttachment) msg.getAttachment()).getDataString(), CustomTextMsg.class);
            int latest = msg1.getLatest();
            ChatHintEntity entity = new ChatHintEntity();
            entity.userId = bean.userId;
            entity.portrait = bean.portrait;
            entity.yunxinChatId = msg.getFromAccount();
            entity.nickname = bean.nickName;

            boolean floatSwitch = (boolean) SharedPreferenceUtil.get(this, "float", false);
            boolean audioSwitch = (boolean) SharedPreferenceUtil.get(this, "audio", false);
            boolean shakeSwitch = (boolean) SharedPreferenceUtil.get(this, "shake", false);
            // latest 1 means the content is plain text; any other value is treated as Base64 and
            // decoded before display.
            if (latest == 1) {
                entity.content = msg1.getContent();
            } else {
                entity.content = Base64Utils.decode(msg1.getContent());
            }
            if (floatSwitch) {
                initChatHint(entity);
            }
            if (audioSwitch) {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                r.play();
            }
            if (shakeSwitch) {
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(200);
            }
        }

    }

    /**
     * Shows the hint as a full-width overlay at the top left; API 26 and above need
     * TYPE_APPLICATION_OVERLAY, older versions use TYPE_PHONE.
     */
    private void initChatHint(ChatHintEntity entity) {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= 26) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch-modal, so key input and touches outside the hint still reach
        // the screen underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_LAYOUT_ATTACHED_IN_DECOR;

        // 宽高
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());
        // The view is inflated once; later calls reuse it and only refresh its texts, avatar and
        // reply listener.
        if (chatHintView == null) {
            chatHintView = mInflater.inflate(R.layout.layout_chat_hint, null);
        }
        TextView nickname = (TextView) chatHintView.findViewById(R.id.tv_nickname);
        TextView content = (TextView) chatHintView.findViewById(R.id.tv_content);
        ImageView avatar = (ImageView) chatHintView.findViewById(R.id.iv_avatar);
        TextView reply = (TextView) chatHintView.findViewById(R.id.tv_reply);
        // The listener is set again on each call, so it opens the chat for the latest sender; it
        // removes the overlay and cancels the pending hide so the runnable will not remove a view
        // already gone.
        reply.setOnClickListener(v -> {
            YunXinUserInfo info = new YunXinUserInfo();
            info.userId = entity.userId;
            info.nickname = entity.nickname;
            info.portrait = entity.portrait;
            info.yunxinChatId = entity.yunxinChatId;
            Intent intent = new Intent();
            intent.putExtra("userInfo", JSON.toJSONString(info));
            next(ChatActivity.class, intent);
            windowManager.removeView(chatHintView);
            handler.removeCallbacks(hideHintRunnable);
        });
        nickname.setText(entity.nickname);
        content.setText(entity.content);
        Glide.with(getApplicationContext())
                .load("http://files.example/" + entity.portrait).into(avatar);
        // 提示仍在显示时先移除，避免重复添加
        if (chatHintView.getParent() != null) {
            // Cancelling the old timer first keeps it from removing the newly added hint early.
            handler.removeCallbacks(hideHintRunnable);
            windowManager.removeView(chatHintView);
        }
        windowManager.addView(chatHintView, params);
        // Each new hint restarts the 4000 ms hide timer because any earlier one was cancelled
        // above.
        handler.postDelayed(hideHintRunnable, 4000);
    }
}
