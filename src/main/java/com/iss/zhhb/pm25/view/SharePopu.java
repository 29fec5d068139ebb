/*
 * Full-screen popup that appears at the bottom of the given parent as soon as it is constructed.
 * It offers to share one webpage link to a WeChat chat or to Moments through the supplied IWXAPI.
 * Every handled click dismisses it. The two share buttons first build a message from the stored
 * url, title and content with a PNG logo thumbnail, then send it in the scene the button picks.
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.android.common.utils.ToastUtil;
import com.iss.zhhb.pm25.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享弹出框：分享网页到微信好友或朋友圈，构造即显示
 */
public class SharePopu extends PopupWindow implements View.OnClickListener {

    private final Context mContext;
    private final IWXAPI api;
    private final String url;
    private final String title;
    private final String content;

    public SharePopu(Context context, IWXAPI api, View parent, String url, String title, String content) {
        super(context);
        this.mContext = context;
        this.api = api;
        this.url = url;
        this.title = title;
        this.content = content;
        View view = View.inflate(context, R.layout.share_popupwindows, null);
        // The whole view fades in while the inner panel slides up from the bottom.
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
        view.findViewById(R.id.ll_popup).startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable, together with focus and outside touch, lets a touch outside the
        // popup or the back key dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        // The surrounding area and the cancel button use this same listener, so tapping them only
        // reaches dismiss.
        view.findViewById(R.id.pop_relativelayout).setOnClickListener(this);
        view.findViewById(R.id.weixin_friend).setOnClickListener(this);
        view.findViewById(R.id.weixin_circle).setOnClickListener(this);
        view.findViewById(R.id.share_popupwindows_cancel).setOnClickListener(this);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        update();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.weixin_friend) {
            // WXSceneSession sends to a single chat, while WXSceneTimeline posts to Moments.
            shareUrlToWeiXin(SendMessageToWX.Req.WXSceneSession);
        } else if (id == R.id.weixin_circle) {
            shareUrlToWeiXin(SendMessageToWX.Req.WXSceneTimeline);
        }
        dismiss();
    }

    private void shareUrlToWeiXin(int scene) {
        // Without WeChat installed only a toast is shown, though onClick still dismisses the popup
        // afterwards.
        if (!api.isWXAppInstalled()) {
            ToastUtil.showShortToast(mContext, "您还未安装微信客户端");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        // The logo is decoded anew for each share, written out as PNG at quality 100 and recycled
        // once its bytes are in the stream.
        Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_logo2);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.PNG, 100, output);
        thumb.recycle();
        msg.thumbData = output.toByteArray();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Appending the current millisecond count gives each request its own transaction tag,
        // prefixed with "webpage".
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }
}
