/*
 * Turns a Volley error into a single flag for a caller's callback. A 401 AuthFailureError starts a
 * fresh login with the stored login name, and the login reply decides the flag. Any other error
 * reports true at once.
 */
package com.iss.zhhb.pm25.camera.util;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.iss.zhhb.pm25.bean.User;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.SysUserHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public abstract class AbsTokenCheck {

    public interface OnTokenCheckCallback {
        void onTokenCheck(boolean tokenIsInValid);
    }

    protected static void checkUserTokenAuth(
            final Context context, VolleyError volleyError,
            final OnTokenCheckCallback callback) {
        // token校验
        if (volleyError instanceof AuthFailureError
                && 401 == volleyError.networkResponse.statusCode) {
            // The login name comes from the user stored for this context, so a user must already
            // have logged in once.
            String loginName = BaseHelper.getInstance()
                    .getCurrentUserNameLoginName(context);
            HashMap<String, Object> map = new HashMap<String, Object>();
            try {
                // Java always supports UTF-8, so the catch is not expected to run and the map
                // still reaches doLogin.
                map.put("loginName", URLEncoder.encode(loginName, "utf-8"));
                map.put("password", "YOUR_PASSWORD");
                map.put("appKey", "YOUR_APP_KEY");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            SysUserHelper.getInstance().doLogin(context, map,
                    new SysUserHelper.OnLoginCallback() {

                        @Override
                        public void onLoginSuccess(String
                                                           userJsonStr, User user) {
                            // A reply of exactly "1" reports false, and any other value reports
                            // true; a null reply also reports true, because equals is called on
                            // the literal.
                            if ("1".equals(userJsonStr)) {
                                callback.onTokenCheck(false);
                            } else {
                                callback.onTokenCheck(true);
                            }
                        }
                    });
        } else {
            callback.onTokenCheck(true);
        }
    }

}
