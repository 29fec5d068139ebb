/*
 * Shows the app's "more" panel. It inflates the layout, hides the device, system and about-us rows
 * and their divider lines, and shows the EOMS block only with operate permission. Every tap on a
 * row goes through one onClick switch, which opens an activity, the share popup, a logout
 * confirmation or an update check. The update check combines a tap-counting window in checkClick
 * with a main-looper Handler: message 0 hides the loading indicator, 1 checks the store channel
 * and 2 checks the test channel. The network state passed in through setNetWorkState gates the
 * check, and onResume and onFragmentShow refresh the city label from the application's current
 * city.
 */
package com.iss.zhhb.pm25.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.common.appupdate.ApkUpdateManager;
import com.android.common.baseui.baseview.IconFontTextView;
import com.android.common.utils.AppUtils;
import com.android.common.utils.ToastUtil;
import com.android.jpushlibrary.PushManager;
import com.android.volley.VolleyError;
import com.android.volley.manager.VolleyTool;
import com.iss.zhhb.application.Const;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.activity.APPSMSLoginActivity;
import com.iss.zhhb.pm25.activity.APPWebViewActivity;
import com.iss.zhhb.pm25.activity.EomsActivity;
import com.iss.zhhb.pm25.activity.FeedbackActivity;
import com.iss.zhhb.pm25.activity.MessageCenterActivity;
import com.iss.zhhb.pm25.activity.MySitePermissionActivity;
import com.iss.zhhb.pm25.activity.SelectServerCityActivity;
import com.iss.zhhb.pm25.activity.UserInformationAcivity;
import com.iss.zhhb.pm25.bean.FactorBean;
import com.iss.zhhb.pm25.bean.ServerCityBean;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.SysUserHelper;
import com.iss.zhhb.pm25.view.SharePopu;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 更多面板
 */
public class MoreFragment extends BaseFragment implements OnClickListener {
    /**
     * Inflated in onCreateView; initView looks up every view through it and the share popup uses
     * it as its anchor, so onCreateView must run first.
     */
    private View rootView;
    private RelativeLayout layoutUserinfo;
    private RelativeLayout layoutCity;
    private RelativeLayout layoutCallBack;
    private RelativeLayout layoutMessage;
    private RelativeLayout layoutPoint;
    private RelativeLayout layoutDevice;
    private RelativeLayout layoutSoft;
    private RelativeLayout layoutOur;
    private RelativeLayout layoutEoms; //eoms
    private RelativeLayout layoutCheck; // 更新检查

    private Button exit;
    private TextView tvVesion;
    private TextView cityName;
    private IconFontTextView iconRightTV; // 右侧Tv
    private ImageView logoImageView;
    private LinearLayout eomsLayout; // EOMS UI
    private ScrollView mScrollView;

    /**
     * Created once in onCreateView and handed to SharePopu each time the share row is tapped.
     */
    private IWXAPI api;
    /**
     * Starts false, so checkClick only shows the network-failure toast until setNetWorkState
     * reports a connection.
     */
    private boolean isNetworkOn; // 网络状态
    /**
     * Time in milliseconds of the first tap of the current burst. Later taps count toward the same
     * burst while they are under 2000 ms from it, because only a tap outside that window resets
     * it.
     */
    private long checkTime = 0; // 2秒内

    /**
     * Taps counted in the current burst; the third tap inside the window takes the test-channel
     * branch and resets this to 0.
     */
    private int clickTimes = 0; // 点击检查次数
    private ImageView messageDot; //消息小圆点
    private RelativeLayout layoutShare; //分享界面


    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_more_layout, null);
        api = WXAPIFactory.createWXAPI(getActivity(), "WECHAT_APP_ID_PLACEHOLDER");
        return rootView;
    }

    @Override
    protected void initView() {
        mScrollView = (ScrollView) rootView.findViewById(R.id.more_scroll_layout);
        layoutUserinfo = (RelativeLayout) rootView.findViewById(R.id.more_userinfo_layout);
        layoutCity = (RelativeLayout) rootView.findViewById(R.id.more_city_layout);
        layoutCallBack = (RelativeLayout) rootView.findViewById(R.id.more_callback_layout);
        layoutMessage = (RelativeLayout) rootView.findViewById(R.id.more_message_layout);
        layoutPoint = (RelativeLayout) rootView.findViewById(R.id.more_point_layout);
        layoutDevice = (RelativeLayout) rootView.findViewById(R.id.more_device_layout);
        layoutSoft = (RelativeLayout) rootView.findViewById(R.id.more_system_layout);
        layoutOur = (RelativeLayout) rootView.findViewById(R.id.more_aboutus_layout);
        layoutEoms = (RelativeLayout) rootView.findViewById(R.id.more_eoms_layout);
        layoutCheck = (RelativeLayout) rootView.findViewById(R.id.more_checkupdate_layout);
        eomsLayout = (LinearLayout) rootView.findViewById(R.id.more_eoms_layout_out);
        layoutShare = (RelativeLayout) rootView.findViewById(R.id.more_share_layout);

        // 隐藏底部3个
        layoutDevice.setVisibility(View.GONE);
        layoutSoft.setVisibility(View.GONE);
        layoutOur.setVisibility(View.GONE);
        // 隐藏3个线
        rootView.findViewById(R.id.line_system_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.line_about_us).setVisibility(View.GONE);
        rootView.findViewById(R.id.line_device_layout).setVisibility(View.GONE);

        iconRightTV = (IconFontTextView)rootView.findViewById(R.id.right_iconfonttv);
        logoImageView = (ImageView)rootView.findViewById(R.id.more_top_logo_img);
        exit = (Button) rootView.findViewById(R.id.button_exit);
        tvVesion = (TextView) rootView.findViewById(R.id.system_name);
        cityName = (TextView) rootView.findViewById(R.id.more_city_tv);
        messageDot = (ImageView) rootView.findViewById(R.id.more_message_dot);
        // Returns the panel to the top each time the views are bound.
        mScrollView.scrollTo(0,0);
    }

    @Override
    protected void initData() {
        tvVesion.setText("城市保镖" + "  V" + AppUtils.getCurrentVersionName(getActivity()));

        //判断eoms界面是否显示
        boolean operatePermission = BaseHelper.getInstance().isOperatePermission(mContext);
        int vIsible = operatePermission ? View.VISIBLE : View.GONE;
        // Hides the whole EOMS block, including the row that setListener still listens to, when
        // the user lacks operate permission.
        eomsLayout.setVisibility(vIsible);
    }

    @Override
    protected void setListener() {
        // 退出登录
        exit.setOnClickListener(this);
        logoImageView.setOnClickListener(this);

        layoutUserinfo.setOnClickListener(this);

        boolean checkCetCityFlag = BaseHelper.getInstance().checkCetCityFlag(mContext);
        boolean operatePermission = BaseHelper.getInstance().isOperatePermission(mContext);
        // The city row gets a listener and its right arrow icon appears only when the city-change
        // flag or operate permission allows it; otherwise tapping the row does nothing.
        if(checkCetCityFlag || operatePermission) {
            layoutCity.setOnClickListener(this);
            iconRightTV.setVisibility(View.VISIBLE);
        }
        layoutCallBack.setOnClickListener(this);
        layoutMessage.setOnClickListener(this);
        layoutPoint.setOnClickListener(this);
        // These rows get listeners although initView hides them, so their onClick cases only fire
        // if the rows are made visible again.
        layoutDevice.setOnClickListener(this);
        layoutSoft.setOnClickListener(this);
        layoutEoms.setOnClickListener(this);
        layoutOur.setOnClickListener(this);
        layoutCheck.setOnClickListener(this);
        layoutShare.setOnClickListener(this);
    }

    /**
     * 设置小点显示
     */
    public void setMessageDotShow(boolean show){
        // Public and called from outside; it needs initView to have bound messageDot first.
        messageDot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.button_exit:
                // The popup builds and shows itself inside its constructor, so creating it is all
                // that is needed.
                new PopupWindows(mContext, exit);
                break;
            case R.id.more_userinfo_layout:
                startActivity(new Intent(mContext, UserInformationAcivity.class));
                break;
            case R.id.more_city_layout:
                startActivity(new Intent(mContext, SelectServerCityActivity.class));
                break;
            case R.id.more_callback_layout:
                startActivity(new Intent(mContext, FeedbackActivity.class));
                break;
            case R.id.more_message_layout:
                startActivity(new Intent(mContext, MessageCenterActivity.class));
                break;
            case R.id.more_eoms_layout:
                startActivity(new Intent(getActivity(), EomsActivity.class));
                break;
            case R.id.more_point_layout:
                startActivity(new Intent( mContext, MySitePermissionActivity.class));
                break;
            case R.id.more_device_layout:
                // The three web rows differ only in the bundled asset page and the title passed to
                // APPWebViewActivity under webview_url and webview_title.
                Intent intent1 = new Intent(getActivity(), APPWebViewActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("webview_url", "file:///android_asset/deviceIntroduce.html");
                bundle1.putString("webview_title",getResources().getString(R.string.about_device));
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            case R.id.more_system_layout:
                Intent intent2 = new Intent(getActivity(), APPWebViewActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("webview_url", "file:///android_asset/softwareIntroduce.html");
                bundle2.putString("webview_title",getResources().getString(R.string.about_system));
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            case R.id.more_aboutus_layout:
                Intent intent3 = new Intent(getActivity(), APPWebViewActivity.class);
                Bundle bundle3 = new Bundle();
                bundle3.putString("webview_url", "file:///android_asset/aboutUs.html");
                bundle3.putString("webview_title", getResources().getString(R.string.about_our));
                intent3.putExtras(bundle3);
                startActivity(intent3);
                break;
            case R.id.more_share_layout:
                sharePageMenu("http://demo.server.example/air/system/downLoadApp.html", "城市保镖", getResourcesSelf().getString(R.string.share_desc));
                break;
            case R.id.more_checkupdate_layout:  // 更新检查
            // The update row and the top logo share one tap counter, so taps on either count
            // toward the same burst.
            case R.id.more_top_logo_img:
                checkClick();
                break;
        }
    }

    private void sharePageMenu(String shareUrl, String shareTitle, String shareContent) {
        new SharePopu(mContext, api, rootView, shareUrl, shareTitle, shareContent);
    }

    /**
     * Picks the update channel by counting taps in a 2-second window. A first tap at time T stores
     * T, sets clickTimes to 1 and schedules message 1 (store check) for T+2000. A second tap
     * before T+2000 raises the count to 2. A third cancels the pending message 1, sends message 2
     * (test check) at once and resets the count to 0. A fourth tap in the same window only raises
     * the count to 1 and schedules nothing.
     */
    private void checkClick(){
        if (!isNetworkOn) {
            ToastUtil.showShortToast(mContext, R.string.common_net_failed);
            return;
        }

        // Shows loading on every tap that passes the network check; the message 0 posted below
        // hides it after 6 seconds even if no response arrives.
        mBaseActivity.onLoading();
        if(System.currentTimeMillis() - checkTime < 2000){ //短时间点击次数加1
            if(clickTimes >= 2){
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessage(2);
                clickTimes = 0;
            }else{
                clickTimes ++ ;
            }
        }else{
            checkTime = System.currentTimeMillis();
            clickTimes = 1;
            mHandler.sendEmptyMessageDelayed(1 , 2000);
        }
        // Posted once per tap, so a burst of taps leaves one pending hide for each tap.
        mHandler.sendEmptyMessageDelayed(0 , 6000);
    }


    /**
     * Full-screen logout confirmation that inflates, animates and shows itself at the bottom of
     * the anchor's window in its constructor.
     */
    public class PopupWindows extends PopupWindow {

        public PopupWindows(final Context mContext, View parent) {

            super(mContext);

            View view = View.inflate(mContext, R.layout.item_popupwindows, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in));

            setWidth(LayoutParams.MATCH_PARENT);
            setHeight(LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            // Tapping the surrounding area (pop_relativelayout) or the cancel button only
            // dismisses the popup.
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.pop_relativelayout);
            Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_exit);
            Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_cancel);

            relativeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            bt1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logout runs in this order: reset the first-location flag, log out of push
                    // (its callback hides loading), stop push, send the logout request, open the
                    // SMS login screen, clear stored login data, then dismiss and finish the host
                    // activity so Back does not return here.
                    ZHHBPM25Application.setIsFirstLoc(true);
                    loginOutJpush();
                    PushManager.getInstance().stopPush();
                    BaseHelper.getInstance().requestLogOut(getActivity());
                    Intent intent = new Intent(getActivity(), APPSMSLoginActivity.class);
                    startActivity(intent);
                    BaseHelper.getInstance().clearLoginData(getActivity());
                    dismiss();
                    getActivity().finish();
                }
            });
            bt2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }
    }

    /**
     * 版本更新处理
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so update results and toasts reach the UI thread. what 0 hides
        // loading, 1 checks the store channel, and 2 checks the test channel and shows a toast
        // saying the test build is being checked.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                mBaseActivity.onLoadingCompleted();
            }else if (msg.what == 1) {   //正式更新
                checkUpdate(true);
            }else if(msg.what == 2) {
                checkUpdate(false);
                ToastUtil.showShortToast(mContext, "检查测试版！");
            }
        };
    };

    /**
     * 版本更新检查
     */
    private void checkUpdate(boolean isStore){
        // The request path ends in the installed version code, so for code 25 the store check asks
        // for .../AndroidStore/25; isStore only chooses between the AndroidStore and AndroidTest
        // segments.
        int currentVersion = AppUtils.getCurrentVersion(mContext);
        String url = "";
        if(isStore){
            url = "http://demo.server.example/eoms/rest/app/checkUpdate/AndroidStore/" + currentVersion;
        }else{
            url = "http://demo.server.example/eoms/rest/app/checkUpdate/AndroidTest/" + currentVersion;
        }

        // Copied into a final local so the response listener can give ApkUpdateManager the same
        // URL that was queried.
        final String checkUrl = url;

        VolleyTool.getInstance(mContext).volleyGetRequest(url, new VolleyTool.ResponseListener() {
            @Override
            public void onResponse(JSONObject object) {
                String status = object.optString("status");
                String msg = object.optString("msg");

                // Status "1" means an update applies: ApkUpdateManager gets the URL, the app code
                // and the version code and takes over from there. Any other status shows the
                // server's msg text as a toast.
                if("1".equals(status)){
                    ApkUpdateManager manager = ApkUpdateManager.getInstance();
                    manager.checkUpdateUrl = checkUrl;
                    HashMap<String,String> params = new HashMap<>();
                    params.put("appCode", "APP_PM");
                    params.put("appVersionCode", AppUtils.getCurrentVersion(mContext)+"");
                    manager.checkUpdate(mBaseActivity, params, Const.APP_NAME, false, true, false);
                }else{
                    ToastUtil.showShortToast(mContext, msg);
                }

                // Hides loading after either outcome; the 6-second message 0 queued by checkClick
                // can still fire later.
                mBaseActivity.onLoadingCompleted();
            }
        }, new VolleyTool.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mBaseActivity.onLoadingCompleted();
                ToastUtil.showShortToast(mContext, R.string.common_server_error);
            }
        });
    }

    @Override
    public void onCityChanged(ServerCityBean bean) {

    }

    @Override
    public void onFactorChanged(FactorBean bean) {

    }

    @Override
    public void onResume() {
        // Falls back to an empty label when no current city is set, so an old name does not stay
        // on screen.
        String cityNameStr = "";
        if (ZHHBPM25Application.getCurrentCity() != null) {
            cityNameStr = ZHHBPM25Application.getCurrentCity().getName();
        }
        cityName.setText(cityNameStr); // 显示当前城市名称
        super.onResume();
    }

    /**
     * 退出JPUSH
     */
    private void loginOutJpush() {
        // The callback hides the loading indicator when the push logout returns.
        SysUserHelper.getInstance().loginOutJPush(mContext, new SysUserHelper.OnJPushOutCallback() {
            @Override
            public void onJPushOutCall(String returnJson) {
                mBaseActivity.onLoadingCompleted();
            }
        });
    }

    @Override
    public void setNetWorkState(boolean isNetWorkOn) {
        this.isNetworkOn = isNetWorkOn; // 记录网络状态
        // Also forwards the state to the host activity's title bar.
        mBaseActivity.baseTitleBar.setNetWorkState(isNetWorkOn);
    }

    @Override
    public void onFragmentShow(boolean isShow) {
        // Hides any leftover loading indicator on every show or hide. On show it lets BaseHelper
        // display the more-panel tip and refreshes the city label, keeping the old text when no
        // city is set.
        this.isShow = isShow;
        mBaseActivity.onLoadingCompleted();
        if (isShow) {
            BaseHelper.getInstance().checkAndShowMoreTip(mContext, mBaseActivity, R.layout.layout_morefragment_tip);
            if (ZHHBPM25Application.getCurrentCity() != null) {
                cityName.setText(ZHHBPM25Application.getCurrentCity().getName());
            }
        }

    }
}
