/*
 * Shows a paged list of nearby users on the home tab and lets the viewer filter it, open a profile
 * or start a paid video call. lazyLoad builds the default filter and query fields, then
 * queryNearByVoNew turns the current filter fields into a request body for the presenter. The
 * presenter answers through queryNearByVoNewSuccess or requestFailed, and REFRESHORLOADMORE
 * decides whether the page replaces or extends the list. New filters come back through the hosting
 * MainActivity's screen listener, which resets paging. A video tap stores the row in entity and
 * blocks during an ongoing call, may show a host dialog, then toVideoChat checks permissions and
 * either opens a guide page or creates an order whose callbacks read chatInfo.
 */
package com.normerex.kiki.ui.fragment;

import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.normerex.kiki.R;
import com.normerex.kiki.bean.AllHelloEntity;
import com.normerex.kiki.bean.QueryNearByVoNewBean;
import com.normerex.kiki.bean.UserBean;
import com.normerex.kiki.bean.UserEntity;
import com.normerex.kiki.bean.VideoEntity;
import com.normerex.kiki.bean.VideoOrderEntity;
import com.normerex.kiki.bean.YunXinUserInfo;
import com.normerex.kiki.constants.AppConstants;
import com.normerex.kiki.constants.VipConstants;
import com.normerex.kiki.constants.ZhuGeConstants;
import com.normerex.kiki.event.PerfectDataEvent;
import com.normerex.kiki.interfaces.OnScreenInfoListener;
import com.normerex.kiki.mvp.contract.HomePageContact;
import com.normerex.kiki.mvp.presenter.HomePagePresenter;
import com.normerex.kiki.request.CreateVideoOrderRequest;
import com.normerex.kiki.ui.MainActivity;
import com.normerex.kiki.ui.activity.ChatActivity;
import com.normerex.kiki.ui.activity.HomeDetailActivity;
import com.normerex.kiki.ui.activity.ScreenActivity;
import com.normerex.kiki.ui.activity.VideoGuideActivity;
import com.normerex.kiki.ui.activity.face.AuthCenterActivity;
import com.normerex.kiki.ui.activity.face.HostGuideActivity;
import com.normerex.kiki.ui.activity.me.EditInfoActivity;
import com.normerex.kiki.ui.activity.me.MeBagActivity;
import com.normerex.kiki.ui.activity.me.VipInfoActivity;
import com.normerex.kiki.ui.activity.videochat.VideoChatActivity;
import com.normerex.kiki.ui.adapter.PersonListAdapter;
import com.normerex.kiki.utils.LogUtil;
import com.normerex.kiki.utils.PermissionUtils;
import com.normerex.kiki.utils.SharedPreferenceUtil;
import com.normerex.kiki.utils.ToastUtil;
import com.normerex.kiki.utils.UserDataUtils;
import com.normerex.kiki.utils.ZhuGeUtils;
import com.priroria.baselibs.base.BaseMvpFragment;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.permission.runtime.Permission;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

/**
 * Serves as the presenter's view, the click handler for its own header views and the
 * SmartRefreshLayout's refresh/load-more listener; the base class takes the presenter from
 * createPresenter and the layout from attachLayoutRes.
 */
public class HomePageFragment extends BaseMvpFragment<HomePageContact.View, HomePageContact.Presenter> implements HomePageContact.View, View.OnClickListener, OnRefreshLoadMoreListener {

    public static final String TAG = "****HomePageFragment";

    private TextView tv_name;
    private RecyclerView rv_list;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout rl_shaixuan;
    private RelativeLayout rl_change;
    private ImageView iv_change;
    private View oneKeyHi;
    private RelativeLayout rl_hint;
    private ImageView iv_close;
    private RecyclerView hiRecyclerView;
    private View dataHint;
    private Button perfectData;
    private RelativeLayout firstVip;

    private PersonListAdapter personListAdapter;
    /**
     * The adapter is given this list at construction, and results are written into it in place
     * before notifyDataSetChanged, so the field must keep referring to the same list.
     */
    private List<QueryNearByVoNewBean.DataCollectionBean> personList = new ArrayList<>();

    private List<AllHelloEntity> hiList = new ArrayList<>();

    /**
     * REFRESHORLOADMORE is 1 while a refresh or a new filter is pending (the result replaces the
     * list) and 0 during load-more (the result is appended); gender, startAge, endAge,
     * authentication and vip hold the current filter, with 18 and 41 matching initScreenInfo's
     * defaults; type is set to 1 or 2 by queryNearByVoNew before every request.
     */
    private int REFRESHORLOADMORE = 1, gender = 0, pageNo = 1, pageSize = 20, startAge = 18, endAge = 41, authentication = 0, vip = 0, type;
    /**
     * Value handed to the adapter on the next layout toggle, flipped afterwards.
     */
    private boolean isSwitch = false;

    /**
     * longitude and latitude start null and are filled from the cached device location or from
     * geocoding the profile address; address is the filter city sent as "address", while city is
     * the location sent as "city".
     */
    private String longitude, latitude, city, address;
    /**
     * Current filter, sent to ScreenActivity as a JSON string and replaced by whatever the screen
     * listener delivers.
     */
    private JSONObject screenJson;

    /**
     * Row of the last video tap; the host dialog's call button and toChat read it later.
     */
    private QueryNearByVoNewBean.DataCollectionBean entity;
    /**
     * Row that toVideoChat last ran for; the order callbacks build the call screen or the failure
     * event from it.
     */
    private QueryNearByVoNewBean.DataCollectionBean chatInfo;

    /**
     * Read once in initView and passed unchanged with every list query.
     */
    private String systemSwitch;

    @NotNull
    @Override
    protected HomePageContact.Presenter createPresenter() {
        return new HomePagePresenter();
    }

    /**
     * Order matters: initScreenInfo resets the filter, initQueryInfo sets the query fields and
     * starts the first fetch, and checkedData may show the profile hint.
     */
    @Override
    public void lazyLoad() {
        initScreenInfo();
        initQueryInfo();
        checkedData();

        UserBean userBean = UserDataUtils.getUserBean();
        // The first-VIP banner is only asked for by users with gender 0 who have neither vip nor
        // superVip set to 1 and whose anchorAuthen is not 3; the presenter shows or hides it
        // through queryFirstVipSuccess or queryFirstVipFailed.
        if (userBean.gender == 0 && userBean.vip != 1 && userBean.superVip != 1 && userBean.anchorAuthen != 3) {
            queryFirstVip(userBean.userId);
        }
    }

    @Override
    public void initView(@NotNull View view) {
        super.initView(view);

        // Stored preference value, defaulting to "1" when nothing was saved.
        systemSwitch = (String) SharedPreferenceUtil.get(getContext(), AppConstants.INSTANCE.getSYSTEM_SWITCH(), "1");

        tv_name = view.findViewById(R.id.tv_name);
        rv_list = view.findViewById(R.id.rv_list);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rl_shaixuan = view.findViewById(R.id.rl_shaixuan);
        rl_change = view.findViewById(R.id.rl_change);
        iv_change = view.findViewById(R.id.iv_change);
        rl_hint = view.findViewById(R.id.rl_hint);
        iv_close = view.findViewById(R.id.iv_close);
        dataHint = view.findViewById(R.id.ll_data_hint);
        perfectData = view.findViewById(R.id.btn_perfect_data);
        firstVip = view.findViewById(R.id.rl_first_vip);

        personListAdapter = new PersonListAdapter(getContext(), personList);
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_list.setAdapter(personListAdapter);

        // List and card rows use separate callbacks but behave the same: the avatar opens the
        // profile and the video button starts the call flow.
        personListAdapter.setOnPersonItemClickListener(new PersonListAdapter.OnPersonItemClickListener() {
            @Override
            public void onListIconClick(View view, QueryNearByVoNewBean.DataCollectionBean entity) {
                skipHisHome(entity, view);
            }

            @Override
            public void onListVideoClick(View view, QueryNearByVoNewBean.DataCollectionBean entity) {
                UserBean userBean = UserDataUtils.getUserBean();
                // Stored before the in-call check so the host dialog and the balance-tips dialog
                // act on the row just tapped.
                HomePageFragment.this.entity = entity;
                if (inTheCall()) { return; }

                // Users with gender 1 who are not anchorAuthen 3 see the host dialog first; its
                // call button still leads to toVideoChat with the stored row.
                if (userBean.gender == 1 && userBean.anchorAuthen != 3) {
                    showTheHostDialog();
                } else {
                    toVideoChat(entity);
                }
            }

            @Override
            public void onCardIconClick(View view, QueryNearByVoNewBean.DataCollectionBean entity) {
                skipHisHome(entity, view);
            }

            @Override
            public void onCardVideoClick(View view, QueryNearByVoNewBean.DataCollectionBean entity) {
                UserBean userBean = UserDataUtils.getUserBean();
                HomePageFragment.this.entity = entity;
                if (inTheCall()) { return; }

                // Same rule as the list-mode video button.
                if (userBean.gender == 1 && userBean.anchorAuthen != 3) {
                    showTheHostDialog();
                } else {
                    toVideoChat(entity);
                }
            }
        });

        ((MainActivity) getActivity()).setOnScreenInfoListener(new OnScreenInfoListener() {
            // Needs the host activity to be MainActivity for the cast; the filter chosen on the
            // screen page arrives here and replaces the query state.
            @Override
            public void onScreenInfo(@NotNull JSONObject screenStr) {
                LogUtil.loge(TAG, screenStr.toJSONString());

                screenJson = screenStr;
                // The "city" key must be present; the sentinel 不限 becomes an empty address, the
                // same value initQueryInfo starts with.
                address = screenJson.getString("city");
                if (address.equals("不限")) {
                    address = "";
                }
                // Each numeric key is applied only when non-empty, so for example
                // {"gender":"","min":"20","max":"30"} keeps the previous gender and sets startAge
                // 20 and endAge 30.
                if (!TextUtils.isEmpty(screenJson.getString("gender"))) {
                    gender = Integer.parseInt(screenJson.getString("gender"));
                }
                if (!TextUtils.isEmpty(screenJson.getString("max"))) {
                    endAge = Integer.parseInt(screenJson.getString("max"));
                }
                if (!TextUtils.isEmpty(screenJson.getString("min"))) {
                    startAge = Integer.parseInt(screenJson.getString("min"));
                }
                // Switch booleans become the 0/1 flags sent as authentication and vip.
                if (screenJson.getBoolean("realSw")) {
                    authentication = 1;
                } else {
                    authentication = 0;
                }
                if (screenJson.getBoolean("vipSw")) {
                    vip = 1;
                } else {
                    vip = 0;
                }

                // A new filter always restarts at page 1 in replace mode so stale pages are
                // dropped.
                pageNo = 1;
                REFRESHORLOADMORE = 1;
                queryNearByVoNew();
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(this);

        rl_shaixuan.setOnClickListener(this);
        rl_change.setOnClickListener(this);
        rl_hint.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        perfectData.setOnClickListener(this);

        firstVip.setOnClickListener(this);
        firstVip.setOnTouchListener(firstVipListener);
    }

    /**
     * Shows the complete-your-profile hint when there is no user, or when sign, occupation,
     * address or income is empty, height or weight is 0, or both wechatId and qqId are empty; it
     * never hides the hint.
     */
    private void checkedData() {
        UserBean userBean = UserDataUtils.getUserBean();
        if (userBean != null) {
            if (TextUtils.isEmpty(userBean.sign) || TextUtils.isEmpty(userBean.occupation)
                    || TextUtils.isEmpty(userBean.address) || userBean.height == 0 || userBean.weight == 0
                    || (TextUtils.isEmpty(userBean.wechatId) && TextUtils.isEmpty(userBean.qqId)) || TextUtils.isEmpty(userBean.income)) {
                dataHint.setVisibility(View.VISIBLE);
            }
        } else {
            dataHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records the callee for the order callbacks, logs a call event, then continues only once
     * camera/audio permission is granted.
     */
    private void toVideoChat(QueryNearByVoNewBean.DataCollectionBean entity) {
        chatInfo = entity;

        // Analytics properties carry the callee id and a fixed source label; a JSONException only
        // skips the event.
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("被叫方userId", entity.userId);
            json.put("来源", "首页视频拨打");
            ZhugeSDK.getInstance().track(getContext(), ZhuGeConstants.INSTANCE.getVIDEO_CALL(), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PermissionUtils.checkVideoChatPermission(getContext(), new PermissionUtils.PermissionListener() {
            @Override
            public void onFinish() {
                CreateVideoOrderRequest request = new CreateVideoOrderRequest(
                        UserDataUtils.getUserBean().userId,
                        entity.userId);

                UserBean userBean = UserDataUtils.getUserBean();
                // Same condition as the banner query in lazyLoad: such callers get the guide page
                // with a UserEntity copied from the row, and no order is created; everyone else
                // gets a video order from the presenter.
                if (userBean.gender == 0 && userBean.vip != 1 && userBean.superVip != 1 && userBean.anchorAuthen != 3) {
                    UserEntity userEntity = new UserEntity();
                    userEntity.nickName = entity.nickName;
                    userEntity.portrait = entity.portrait;
                    userEntity.userId = entity.userId;
                    userEntity.yunXinId = entity.yunxinChatId;
                    userEntity.authentication = entity.authentication;
                    userEntity.anchorAuthen = entity.anchorAuthen;
                    userEntity.vip = entity.vip;
                    userEntity.superVip = entity.superVip;

                    Intent guide = new Intent(getContext(), VideoGuideActivity.class);
                    guide.putExtra("data", userEntity);
                    startActivity(guide);
                } else {
                    getMPresenter().createVideoOrder(request);
                }
            }

            @Override
            public void onDenied() {
                ToastUtil.showShortMessage(getContext(), getString(R.string.permission_camera_audio_tip));
            }
        });
    }

    /**
     * Sends only the user id; the presenter reports back through the two callbacks below.
     */
    private void queryFirstVip(String userId) {
        JSONObject body = new JSONObject();
        body.put("userId", userId);
        getMPresenter().queryFirstVip(body);
    }

    /**
     * Reveals the first-VIP banner, whose tap opens the VIP page.
     */
    @Override
    public void queryFirstVipSuccess() {
        firstVip.setVisibility(View.VISIBLE);
    }

    @Override
    public void queryFirstVipFailed(@NotNull String message) {
        firstVip.setVisibility(View.GONE);
    }

    /**
     * Reads the stored "video_status" flag, false if unset; when true it shows a toast and returns
     * true so callers stop before any call is placed.
     */
    private boolean inTheCall() {
        boolean status = (boolean) SharedPreferenceUtil.get(getContext(), "video_status", false);
        if (status) {
            ToastUtil.showShortMessage(getContext(), getString(R.string.in_the_call));
            return true;
        }

        return false;
    }

    /**
     * Filters for the opposite gender: user gender 0 queries gender 1 and gender 1 queries 0,
     * while any other value keeps the current field.
     */
    private void initQueryInfo() {
        if (UserDataUtils.getUserBean().gender == 0) {
            gender = 1;
        } else if (UserDataUtils.getUserBean().gender == 1) {
            gender = 0;
        }
        address = "";

        // Without location permission or with GPS off, the profile address is geocoded first and
        // the query runs from the geocode callback; otherwise the query runs at once.
        boolean lacksPermission = PermissionUtils.lacksPermissions(getContext(), Permission.Group.LOCATION);
        if (lacksPermission || !PermissionUtils.isOpenGps()) {
            getLatLon();
        } else {
            queryNearByVoNew();
        }
    }

    /**
     * Builds the default filter shown on the screen page, with the same gender inversion as
     * initQueryInfo and the age bounds 18 to 41 that the fields start with.
     */
    private void initScreenInfo() {
        screenJson = new JSONObject();
        screenJson.put("city", "不限");
        if (UserDataUtils.getUserBean().gender == 0) {
            screenJson.put("gender", 1);
        } else if (UserDataUtils.getUserBean().gender == 1) {
            screenJson.put("gender", 0);
        }
        screenJson.put("max", 41);
        screenJson.put("min", 18);
        screenJson.put("realSw", false);
        screenJson.put("realSw", false);
    }

    //获取地址的坐标位置
    private void getLatLon() {
        //进行地址转换搜索
        GeocodeSearch search = new GeocodeSearch(getContext());
        // Used when device location is unavailable, turning the profile address into coordinates
        // for the type-2 query.
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            // Only forward geocoding is requested, so this interface callback has nothing to
            // handle.
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            // The list query runs whatever the result code, so a failed lookup still loads the
            // list with the previous coordinates, null on first load.
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                // i 为1000，地址解析成功，并将地址解析结果存入geocodeResult。
                if (i == 1000) {
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                            && geocodeResult.getGeocodeAddressList().size() > 0) {

                        //获取需要的地址经纬度、城市编码
                        GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                        // This local address shadows the field, so the filter address is not
                        // changed by geocoding.
                        latitude = address.getLatLonPoint().getLatitude() + "";  //纬度
                        longitude = address.getLatLonPoint().getLongitude() + "";  //经度
                        address.getAdcode();
                    }
                }

                queryNearByVoNew();
            }
        });
        // Profile address of the current user is the text being geocoded.
        String userAddress = UserDataUtils.getUserBean().address;  //用户资料中填写的位置
        //用用户地址创建GeocodeQuery
        GeocodeQuery geocodeQuery = new GeocodeQuery(userAddress, "29");
        //异步发起地址位置查询，结果在onGeocodeSearched中回调
        search.getFromLocationNameAsyn(geocodeQuery);
    }

    /**
     * Inflated fresh for each call with no parent.
     */
    private View getEmptyView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.empty_msg, null);
    }

    /**
     * Permission and GPS are re-checked on every request, so granting location later switches the
     * next refresh from type 2 to type 1.
     */
    private void queryNearByVoNew() {
        // Type 1 uses the cached device city and coordinates and hides the location hint; type 2
        // shows the hint and uses the profile address as city, keeping any geocoded coordinates.
        if (!PermissionUtils.lacksPermissions(getContext(), Permission.Group.LOCATION) && PermissionUtils.isOpenGps()) {
            rl_hint.setVisibility(View.GONE);
            type = 1;

            city = UserDataUtils.getLocaCity();
            longitude = UserDataUtils.getLongitude();
            latitude = UserDataUtils.getLatitude();
        } else {
            rl_hint.setVisibility(View.VISIBLE);
            type = 2;
            city = UserDataUtils.getUserBean().address;
        }

        JSONObject body = new JSONObject();
        // gender is only sent when it is 0 or 1; any other value drops the gender filter.
        if (gender == 0 || gender == 1) {
            body.put("gender", gender);
        }
        body.put("myUserId", UserDataUtils.getUserBean().userId);
        body.put("pageNo", pageNo);
        body.put("pageSize", pageSize);
        body.put("startAge", startAge);
        body.put("endAge", endAge);
        body.put("longitude", longitude);
        body.put("latitude", latitude);
        body.put("authentication", authentication);
        body.put("vip", vip);
        body.put("type", type);
        body.put("address", address);
        body.put("city", city);
        // systemSwitch travels with the body for the presenter to use.
        getMPresenter().queryNearByVoNew(body, systemSwitch);
    }

    /**
     * Results are applied only when dataCollection is non-null; otherwise just the empty view is
     * set.
     */
    @Override
    public void queryNearByVoNewSuccess(@NotNull QueryNearByVoNewBean dataBean) {
        if (dataBean != null && dataBean.dataCollection != null) {
            // Refresh mode replaces the whole list; load-more appends, and an empty page shows a
            // "no more data" toast.
            if (REFRESHORLOADMORE == 1) {
                refreshLayout.finishRefresh();
                personList.clear();
                personList.addAll(dataBean.dataCollection);
            } else {
                refreshLayout.finishLoadMore();
                if (dataBean.dataCollection.size() > 0) {
                    personList.addAll(dataBean.dataCollection);
                } else {
                    ToastUtil.showShortMessage(getContext(), "没有更多数据");
                }
            }
            // notifyDataSetChanged runs in both branches; the empty view is added only when
            // nothing is left to show.
            if (personList.size() == 0) {
                personListAdapter.notifyDataSetChanged();
                personListAdapter.setEmptyView(getEmptyView());
            } else {
                personListAdapter.notifyDataSetChanged();
            }
        } else {
            personListAdapter.setEmptyView(getEmptyView());
        }
    }

    /**
     * Shows the message and stops whichever spinner is running.
     */
    @Override
    public void requestFailed(@NotNull String message) {
        ToastUtil.showShortMessage(getContext(), message);
        if (REFRESHORLOADMORE == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
            // Undoes the increment from onLoadMore, so a failed page 3 sets pageNo back to 2 and
            // the next load-more asks for page 3 again; page 1 is never decremented.
            if (pageNo > 1) {
                pageNo -= 1;
            }
        }
    }

    private View.OnTouchListener firstVipListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    break;
                case MotionEvent.ACTION_UP:

                    break;
            }

            return false;
        }
    };

    /**
     * Dispatches by view id for the filter, layout toggle, profile hint, location hint and VIP
     * banner views.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_shaixuan:
                ZhugeSDK.getInstance().track(getContext(), ZhuGeConstants.INSTANCE.getE_HOME_SELECTPERSON());
                skipScreen();
                break;
            case R.id.rl_change:
                // Called with the old value before flipping: on the first tap isSwitch is false,
                // switchLayout(false) runs, the icon becomes icon_list, and isSwitch becomes true.
                personListAdapter.switchLayout(isSwitch);
                iv_change.setImageResource(isSwitch ? R.mipmap.icon_card : R.mipmap.icon_list);
                isSwitch = !isSwitch;
                break;
            case R.id.btn_perfect_data:
                startActivity(new Intent(getContext(), EditInfoActivity.class));
                break;
            case R.id.rl_hint:
                // With permission granted but GPS off, the system location settings open; if
                // permission is denied, the app's details settings page opens instead.
                PermissionUtils.checkLocationPermission(getContext(), new PermissionUtils.PermissionListener() {
                    @Override
                    public void onFinish() {
                        if (!PermissionUtils.isOpenGps()) {
                            Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(locationIntent, 0);
                        }
                    }

                    @Override
                    public void onDenied() {
                        // Built from the package name so the settings page opens on this app's
                        // entry.
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                        intent.setData(uri);
                        getContext().startActivity(intent);
                    }
                });
                break;
            case R.id.rl_first_vip:
                toVipPage();
                break;
        }
    }

    /**
     * Opens the VIP page tagged with the VIP source constant and the current user id.
     */
    private void toVipPage() {
        Intent vipIntent = new Intent(getContext(), VipInfoActivity.class);
        vipIntent.putExtra(VipConstants.INSTANCE.getVIP_SOURCE(), VipConstants.INSTANCE.getVIP());
        vipIntent.putExtra("userId", UserDataUtils.getUserBean().userId);
        startActivity(vipIntent);
    }

    /**
     * Sends the current filter as a JSON string under "valueDic".
     */
    private void skipScreen() {
        Intent screenIntent = new Intent(getContext(), ScreenActivity.class);
        screenIntent.putExtra("valueDic", screenJson.toJSONString());
        // Started from the activity rather than the fragment, so the result with request code 1001
        // goes to the hosting activity's onActivityResult, not to this fragment.
        getActivity().startActivityForResult(screenIntent, 1001);
    }

    /**
     * Opens the profile page with the user's id and portrait, animating the tapped view as a
     * shared element under the name "sharedView".
     */
    private void skipHisHome(QueryNearByVoNewBean.DataCollectionBean entity, View v) {
        Intent hisHomeIntent = new Intent(getContext(), HomeDetailActivity.class);
        hisHomeIntent.putExtra("profileId", entity.userId);
        hisHomeIntent.putExtra("portrait", entity.portrait);

        ActivityOptions options =
                ActivityOptions.makeSceneTransitionAnimation(getActivity(), v, "sharedView");
        startActivity(hisHomeIntent, options.toBundle());
    }

    /**
     * Switches to append mode and asks for the next page; requestFailed rolls pageNo back if the
     * request fails.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        REFRESHORLOADMORE = 0;
        pageNo += 1;
        queryNearByVoNew();
    }

    /**
     * Switches to replace mode and restarts from page 1.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        REFRESHORLOADMORE = 1;
        pageNo = 1;
        queryNearByVoNew();
    }

    /**
     * Offers host verification or a plain balance call; the dialog shows the current user's own
     * portrait.
     */
    private void showTheHostDialog() {
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_the_host_hint)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        ImageView icon = (ImageView) holder.getView(R.id.iv_avatar);
                        Glide.with(getContext())
                                .load("http://common-upload.example/" + UserDataUtils.getUserBean().portrait)
                                .into(icon);
                        holder.setText(R.id.btn_dismiss, "余额拨打");

                        // Users with anchorAuthen 1 or 2 go to the auth center; any other value
                        // gets the host guide.
                        holder.setOnClickListener(R.id.btn_to_auth, view -> {
                            dialog.dismiss();
                            if (UserDataUtils.getUserBean().anchorAuthen == 1
                                    || UserDataUtils.getUserBean().anchorAuthen == 2) {
                                startActivity(new Intent(getContext(), AuthCenterActivity.class));
                            } else {
                                startActivity(new Intent(getContext(), HostGuideActivity.class));
                            }
                        });

                        // Calls toVideoChat directly with the stored row, so the host check in the
                        // tap callbacks is not repeated.
                        holder.setOnClickListener(R.id.btn_dismiss, view -> {
                            dialog.dismiss();
                            if (entity != null) {
                                toVideoChat(entity);
                            }
                        });
                    }
                }).show(getActivity().getSupportFragmentManager());
    }

    /**
     * Shown for order error 30018: the pay button opens the wallet page and logs a pay click with
     * a fixed source label.
     */
    private void showVideoHintDialog(String message) {
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_video_pay_hint)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        holder.setText(R.id.tv_message, message);
                        holder.setOnClickListener(R.id.tv_to_pay, (view) -> {
                            dialog.dismiss();
                            startActivity(new Intent(getContext(), MeBagActivity.class));

                            org.json.JSONObject json = new org.json.JSONObject();
                            try {
                                json.put("来源页面", "首页拨打视频余额不足充值提醒");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ZhugeSDK.getInstance().track(getContext(), ZhuGeConstants.INSTANCE.getCHICK_PAY(), json);
                        });
                        holder.setOnClickListener(R.id.tv_cancel, (view) -> {
                            dialog.dismiss();
                        });
                    }
                })
                .show(getActivity().getSupportFragmentManager());
    }

    /**
     * Shown for order error 30019: offers to open a text chat with the stored row instead of
     * calling.
     */
    private void showVideoTipsDialog(String message) {
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_balance_tips)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        holder.setOnClickListener(R.id.tv_cancel, view -> {
                            dialog.dismiss();
                        });
                        holder.setText(R.id.tv_message, message);
                        holder.setOnClickListener(R.id.tv_to_chat, view -> {
                            dialog.dismiss();
                            toChat();
                        });
                    }
                }).show(getActivity().getSupportFragmentManager());
    }

    /**
     * Builds the chat target from the last tapped row, passes it as a JSON string, and logs entry
     * to the conversation with a fixed source label.
     */
    private void toChat() {
        YunXinUserInfo userInfo = new YunXinUserInfo();
        userInfo.userId = entity.userId;
        userInfo.address = entity.address;
        userInfo.nickname = entity.nickName;
        userInfo.portrait = entity.portrait;
        userInfo.yunxinChatId = entity.yunxinChatId;

        Intent intent = new Intent(getContext(), ChatActivity.class);
        intent.putExtra("userInfo", JSON.toJSONString(userInfo));
        startActivity(intent);
        ZhuGeUtils.imEnterDialogue(getContext(), entity.userId, "首页列表撩一下");
    }

    /**
     * Merges the order's consumerType and businessId with the callee data from chatInfo, marks
     * isCall, and passes the result to the call screen as a JSON string.
     */
    @Override
    public void createVideoOrderSuccess(@NotNull VideoOrderEntity entity) {
        VideoEntity videoEntity = new VideoEntity();
        videoEntity.nickName = chatInfo.nickName;
        videoEntity.consumerType = entity.getConsumerType();
        videoEntity.businessId = entity.getBusinessId();
        videoEntity.portrait = chatInfo.portrait;
        videoEntity.userId = chatInfo.userId;
        videoEntity.yunxinChatId = chatInfo.yunxinChatId;
        videoEntity.isCall = true;
        videoEntity.vip = chatInfo.vip;
        videoEntity.superVip = chatInfo.superVip;
        videoEntity.anchorAuthen = chatInfo.anchorAuthen;
        videoEntity.authentication = chatInfo.authentication;

        Intent intent = new Intent(getContext(), VideoChatActivity.class);
        intent.putExtra("video", JSON.toJSONString(videoEntity));

        startActivity(intent);
    }

    /**
     * Error codes 30018 and 30019 each open a dialog, any other code shows a toast, and every
     * failure is logged with the callee id.
     */
    @Override
    public void createVideoOrderFailed(@NotNull String message, int errorCode) {
        if (errorCode == 30018) {
            showVideoHintDialog(message);
        } else if (errorCode == 30019) {
            showVideoTipsDialog(message);
        } else {
            ToastUtil.showShortMessage(getContext(), message);
        }

        ZhuGeUtils.videoCallFailed(getContext(), chatInfo.userId, message);
    }

    /**
     * Runs on the main thread; the only place that hides the profile hint, since checkedData only
     * ever shows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataPerfect(PerfectDataEvent event) {
        if (event.isPerfect) {
            dataHint.setVisibility(View.VISIBLE);
        } else {
            dataHint.setVisibility(View.GONE);
        }
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_home_page;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }
}
