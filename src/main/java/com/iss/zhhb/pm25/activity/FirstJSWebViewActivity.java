/*
 * Hosts a web page and serves as its JavaScript bridge: JsCallAndroid, returned by
 * getMyServerNeedClass, receives the page's calls. proxyAjax sends requests through Volley and
 * passes the JSON reply back to a named page function. sharePage and startPointPage post delayed
 * messages to a main-looper Handler, which opens a WeChat share popup or a point detail screen.
 * The share button in the title bar asks the page to start sharing by calling its shareCurPage
 * function.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.common.baseui.webviewtookit.JSWebViewActivity;
import com.android.common.baseui.webviewtookit.ServiceNeed;
import com.android.common.utils.ToastUtil;
import com.android.volley.VolleyError;
import com.android.volley.manager.VolleyTool;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.FactorPointBean;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstJSWebViewActivity extends JSWebViewActivity {
	private Context mContext = this;
	private IWXAPI api;
	/**
	 * The two message codes let sharePage and startPointPage cancel only their own pending
	 * messages.
	 */
	private static final int MSG_WHAT_SHARE_PAGE = 16;
	private static final int MSG_WHAT_POINT_PAGE = 19;

	class JsCallAndroid implements ServiceNeed {
		public JsCallAndroid() {
		}
		
		@Override
		@JavascriptInterface
		public String getServerPath() {
			return "http://eoms-demo.example/eoms";// 写死的js地址
		}

		@Override
		@JavascriptInterface
		public void callBack() {
		}

		@JavascriptInterface
		public void proxyAjax(String url, String requestType, String jsonStr,
				String callbackName) {
			postServer(url, requestType, jsonStr, callbackName);
		}

		@JavascriptInterface
		public void sharePage(String url, String title, String content) {
			// Removing pending share messages before sending this one means calls within 400 ms of
			// each other open only one popup, for the latest arguments.
			Message msg = mHandler.obtainMessage();
			msg.obj = new String[] { url, title, content };
			msg.what = MSG_WHAT_SHARE_PAGE;
			mHandler.removeMessages(MSG_WHAT_SHARE_PAGE);
			mHandler.sendMessageDelayed(msg, 400);
		}

		@JavascriptInterface
		public void startPointPage(String jsonObject) {
			// Empty payloads are ignored; repeated calls within 600 ms collapse to the last one.
			if (!TextUtils.isEmpty(jsonObject)) {
				mHandler.removeMessages(MSG_WHAT_POINT_PAGE);
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_WHAT_POINT_PAGE;
				msg.obj = jsonObject;
				mHandler.sendMessageDelayed(msg, 600);
			}
		}
	};

	/**
	 * Bound to the main looper, so popups and startActivity run on the UI thread whichever thread
	 * posted the message.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_WHAT_SHARE_PAGE) {
				// The share message always carries url, title and content, in that order.
				String param[] = (String[]) msg.obj;
				try {
					sharePageMenu(param[0], param[1], param[2]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (msg.what == MSG_WHAT_POINT_PAGE) {
					try {
						String jsonObject = (String) msg.obj;
						System.out.println("------"+jsonObject);
						FactorPointBean factorPointBean = new FactorPointBean();
						// Malformed JSON throws and is only logged, so no screen opens; absent
						// keys become empty strings through optString.
						JSONObject jsonObject1 = new JSONObject(jsonObject);
						factorPointBean.setPointId(jsonObject1.optString("pointId"));
						factorPointBean.setPointName(jsonObject1.optString("pointName"));
						factorPointBean.setPointclassificat(jsonObject1.optString("pointClassificat"));
						factorPointBean.setFactorId(jsonObject1.optString("factorId"));
						factorPointBean.setPolluteLevel(jsonObject1.optString("polluteLevel"));
						Intent intent = new Intent(mContext, PointInfoActivity.class);
						intent.putExtra("bean", factorPointBean);
						// The page's "cityCode" travels as the "regionCode" extra next to the
						// bean.
						intent.putExtra("regionCode",jsonObject1.optString("cityCode"));
						startActivity(intent);

					} catch (JSONException e) {
						e.printStackTrace();
					}
			}
		}
	};

	@Override
	protected void initView() {
		super.initView();
		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
		baseTitleBar.setTitleBackgroundColor(getResources().getColor(R.color.title_green));
		baseTitleBar.setBackgroundColor(getResources().getColor(R.color.title_green));
		baseTitleBar.setLeftIconFontText(R.string.icon_arraw_left);
		baseTitleBar.setRightIconFontText(R.string.icon_share);
		setTitleStatusPadding(baseTitleBar);
		// api must be created here before shareUrlToWeiXin runs, which reads it without a null
		// check.
		api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
	}

	@Override
	public void gotoActivity(Intent intent) {
		super.gotoActivity(intent);
		// Points every navigation intent back at this class, so linked pages open in a new
		// instance of the same web screen.
		intent.setClass(this, FirstJSWebViewActivity.class);
		startActivity(intent);
	}

	@Override
	protected void setUpView() {
		super.setUpView();
		baseTitleBar.setRightImgOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareCallback();
			}
		});
	}

	@Override
	public ServiceNeed getMyServerNeedClass() {
		return new JsCallAndroid();
	}

	public void shareCallback() {
		// Share starts on the page side; this only runs the page's shareCurPage function.
		mWebView.mWebView.loadUrl("javascript:shareCurPage()");
	}

	/**
	 * 发网络请求
	 * 
	 * @param url
	 *            请求路径
	 * @param type
	 *            请求类型get/post
	 * @param json
	 *            传递的参数{"userId:": "xxx"}
	 */
	public void postServer(final String url, String type, String json,
			final String callbackName) {
		//参数
		JSONObject jsonObject;
		try {
			// An empty body becomes "{}"; any other text must be valid JSON, or the catch below
			// shows the server-error toast and nothing is sent.
			if (json.isEmpty()) {
				jsonObject = new JSONObject();
			} else {
				jsonObject = new JSONObject(json);
			}
			// The type match ignores case, and any type other than post or get sends nothing and
			// never calls back.
			if ("post".equalsIgnoreCase(type)) {

				VolleyTool.getInstance(mContext).volleyPostRequest(url, jsonObject, new VolleyTool.ResponseListener() {
					@Override
					public void onResponse(JSONObject successMsg) {
						System.out.println(url);
						doResponse(successMsg, callbackName);
					}
				}, new VolleyTool.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError errorMsg) {
						Toast.makeText(mContext,"服务器异常",Toast.LENGTH_SHORT).show();
					}
				});

			} else if ("get".equalsIgnoreCase(type)) {

				VolleyTool.getInstance(mContext).volleyGetRequest(url, new VolleyTool.ResponseListener() {
					@Override
					public void onResponse(JSONObject successMsg) {
						doResponse(successMsg, callbackName);
					}
				}, new VolleyTool.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError errorMsg) {
						Toast.makeText(mContext,"服务器异常",Toast.LENGTH_SHORT).show();
					}
				});
			}
		} catch (JSONException e) {
			Toast.makeText(mContext,"服务器异常",Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

	}

	private void doResponse(final JSONObject msg, final String callbackName) {
		// The name must be a dotted identifier path such as "page.onData"; text like "foo()" or
		// "a-b" fails and the response is dropped.
		if (callbackName == null
				|| !callbackName.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
			return;
		}
		// loadUrl is posted to the web view's own handler rather than called from the Volley
		// callback.
		mWebView.mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// Encoding the JSON keeps quotes out of the single-quoted argument, e.g.
					// {"a":1} becomes %7B%22a%22%3A1%7D, so the page must decode it, with spaces
					// arriving as '+'.
					String uri = URLEncoder.encode(msg.toString(),
							"UTF-8");
					String url = "javascript:" + callbackName + "('" + uri
							+ "')";
					mWebView.mWebView.loadUrl(url);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void sharePageMenu(String url,String title, String content) {
		new SharePopupWindows(mContext, mWebView, url, title, content);
	}

	/**
	 * The constructor shows the popup at once over the parent, so creating an instance is enough
	 * to display it.
	 */
	public class SharePopupWindows extends PopupWindow {
		public SharePopupWindows(Context context, View parent,
				 final String url, final String title,final  String content) {
			super(context);

			View view = View.inflate(context, R.layout.share_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.push_bottom_in));

			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// A background drawable is set so that outside touches and back presses can dismiss
			// the popup.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			RelativeLayout pop_layout = (RelativeLayout) view
					.findViewById(R.id.pop_relativelayout);
			LinearLayout weixin_friend = (LinearLayout) view
					.findViewById(R.id.weixin_friend);
			LinearLayout weixin_circle = (LinearLayout) view
					.findViewById(R.id.weixin_circle);
			Button cancel = (Button) view
					.findViewById(R.id.share_popupwindows_cancel);
			/**
			 * 点击关闭popupWindows界面
			 */
			pop_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

			/**
			 * 点击分享到微信好友
			 */
			weixin_friend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Scene 0 sends to a single WeChat chat and scene 1 to the timeline, matching
					// the SDK's session and timeline constants.
					shareUrlToWeiXin(0, url, title, content);
					dismiss();
				}
			});

			/**
			 * 点击分享到朋友圈
			 */
			weixin_circle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					shareUrlToWeiXin(1, url, title, content);
					dismiss();
				}
			});
			/**
			 * 点击取消弹出框
			 */
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
	private void shareUrlToWeiXin(int shareType,String url,String title,String content){
		// Returns with a toast when WeChat is not installed, so no request is built.
		if (!api.isWXAppInstalled()) {
			ToastUtil.showShortToast(mContext,"您还未安装微信客户端");
			return;
		}

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = content;
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_logo2);
		// Passing true recycles the logo bitmap once its PNG bytes are taken.
		msg.thumbData =  bmpToByteArray(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = shareType;

		api.sendReq(req);
	}

	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Compression must come before recycle; the quality 100 has no effect for lossless PNG.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	private String buildTransaction(final String type) {
		// Gives each request a unique transaction id, "webpage" followed by the current
		// milliseconds, or just the milliseconds when type is null.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
