/*
 * Sends five GET calls to the EOMS REST service that approve or delete user-registration and
 * check-in (打卡) applications, or fetch one user's check-in detail. Each method adds path segments
 * to a fixed base URL and sends it through VolleyTool. On a reply it reads "status" and hands it
 * to the caller's one-method callback interface; all calls except the detail call also show "msg"
 * as a toast. On a Volley error each method passes the error to the inherited checkUserTokenAuth:
 * on isContinue the callback gets "-1", otherwise the method calls itself again with the same
 * arguments. The only state shared between calls is the lazily created singleton and the
 * BaseHelper it reads the current user from.
 */
package com.iss.zhhb.pm25.util;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.common.utils.ToastUtil;
import com.android.volley.VolleyError;
import com.android.volley.manager.VolleyTool;
import com.iss.zhhb.pm25.bean.CheckPointBean;
import com.iss.zhhb.pm25.bean.EomsUserPoint;
import com.iss.zhhb.pm25.camera.util.AbsTokenCheck;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EomsManageHelper extends AbsTokenCheck{
    /**
     * Single shared instance, created on the first getInstance call; the helper keeps no
     * per-request fields, so every caller can share it.
     */
    private static EomsManageHelper instance;
    /**
     * Captured once when the class loads and used only to read the current user id for the
     * registration-approval URL.
     */
    private static BaseHelper baseHelper = BaseHelper.getInstance();
    private EomsManageHelper() {
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot both see null and create
     * separate instances.
     */
    public synchronized static EomsManageHelper getInstance() {
        if (instance == null) {
            instance = new EomsManageHelper();
        }
        return instance;
    }

    /**
     * On a reply this receives the parsed user and list, or empty defaults; on the error path it
     * receives "-1" with both objects null.
     */
    public interface CheckDetialCallBack {
        void onCheckDetialCallBack(String status, EomsUserPoint userInfo, List<CheckPointBean> checkPointList);
    }

    /**
     * The other four callbacks carry only the server status string, or "-1" when the request
     * failed and the token check chose not to retry.
     */
    public interface ApproveUserPointApplysCallBack {
        void approveUserPointApplysCallBack(String status);
    }

    public interface DeleteUserPointApplysCallBack {
         void deleteUserPointApplysCallBack(String status);
    }

    public interface ApproveUserRegisterApplysCallBack {
        void approveUserRegisterApplysCallBack(String status);
    }

    public interface DeleteUserRegisterApplysCallBack {
        void deleteUserRegisterApplysCallBack(String status);
    }

    /**
     * 用户通过申请
     * @param idStr
     * @param callback
     */
    public void addSysUserFeedack(final Context mContext, final String idStr, final ApproveUserRegisterApplysCallBack callback) {

        // Builds base + "User/approveUserRegisterApplys/{idStr}/{currentUserId}"; for idStr "5"
        // and current user "7" the path ends in ".../approveUserRegisterApplys/5/7". idStr is
        // appended as is, so it must already be valid in a URL path.
        final StringBuilder builderUrl = new StringBuilder();
        builderUrl.append("http://demo.example/eoms/rest/");
        builderUrl.append("User/approveUserRegisterApplys")
                .append("/").append(idStr)
                .append("/").append(baseHelper.getCurrentUserId(mContext));
        BaseHelper.getInstance().getCurrentUserToken(mContext);

        VolleyTool.getInstance(mContext).volleyGetRequest(builderUrl.toString(), new VolleyTool.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("tag", "response -> " + response.toString());
                // Preset to "-1" so the finally block always has a value to report; optString
                // returns "" rather than "-1" when the reply has no "status" key, so callers can
                // see either.
                String status = "-1";
                try {
                    status = response.optString("status");
                    String msg = response.optString("msg");
                    ToastUtil.showShortToast(mContext, msg);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs in finally so the callback fires once per reply even if reading the
                    // body or showing the toast throws; a null callback is skipped.
                    if (callback != null) {
                        callback.approveUserRegisterApplysCallBack(status);
                    }
                }
            }
        }, new VolleyTool.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The inherited token check chooses between giving up and retrying: on isContinue
                // the caller gets "-1", otherwise the whole request is rebuilt and sent again with
                // the same arguments, and this repeats for as long as the check keeps passing
                // false.
                checkUserTokenAuth(mContext, error, new OnTokenCheckCallback() {
                    @Override
                    public void onTokenCheck(boolean isContinue) {
                        if (isContinue) {
                            callback.approveUserRegisterApplysCallBack("-1");
                        } else {
                            addSysUserFeedack(mContext, idStr, callback);
                        }
                    }
                });
            }
        });
    }

    /**
     * 用户反馈删除
     * @param idStr
     * @param callback
     */
    public void deleteSysUserFeedack(final Context mContext, final String idStr, final DeleteUserRegisterApplysCallBack callback) {

        final StringBuilder builderUrl = new StringBuilder();
        builderUrl.append("http://demo.example/eoms/rest/");
        // Unlike approval, this path carries only idStr and no operator id: base +
        // "User/deleteUserRegisterApplys/{idStr}".
        builderUrl.append("User/deleteUserRegisterApplys")
                .append("/").append(idStr);
        BaseHelper.getInstance().getCurrentUserToken(mContext);

        VolleyTool.getInstance(mContext).volleyGetRequest(builderUrl.toString(), new VolleyTool.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("tag", "response -> " + response.toString());
                String status = "-1";
                try {
                    status = response.optString("status");
                    String msg = response.optString("msg");
                    ToastUtil.showShortToast(mContext, msg);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (callback != null) {
                        callback.deleteUserRegisterApplysCallBack(status);
                    }
                }
            }
        }, new VolleyTool.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                checkUserTokenAuth(mContext, error, new OnTokenCheckCallback() {
                    @Override
                    public void onTokenCheck(boolean isContinue) {
                        if (isContinue) {
                            callback.deleteUserRegisterApplysCallBack("-1");

                        } else {
                            // The retry re-enters this method, so the URL is rebuilt and a fresh
                            // request is sent with the same callback.
                            deleteSysUserFeedack(mContext, idStr, callback);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取打卡详情
     *
     * @param id
     * @param callback
     */
    public void getCheckDetial(final Context mContext, final String id, final CheckDetialCallBack callback) {

        final StringBuilder builderUrl = new StringBuilder();
        builderUrl.append("http://demo.example/eoms/rest/");
        // Path is base + "userPoint/getUserPointApplyDetailByUserId/{id}"; the id comes from the
        // caller, not from the current user.
        builderUrl.append("userPoint/getUserPointApplyDetailByUserId/").append(id);
        BaseHelper.getInstance().getCurrentUserToken(mContext);

        VolleyTool.getInstance(mContext).volleyGetRequest(builderUrl.toString(), new VolleyTool.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("tag", "response -> " + response.toString());
                String status = "-1";
                // Defaults passed to the callback when the status is not "1" or parsing throws: an
                // empty EomsUserPoint and an empty list, not null, on this path.
                EomsUserPoint userInfo = new EomsUserPoint();
                List<CheckPointBean> checkPointList = new ArrayList<>();

                try {
                    status = response.optString("status");
                    response.optString("msg");
                    // Only status "1" counts as success; any other value skips parsing and returns
                    // the empty defaults together with that status.
                    if ("1".equals(status)) {
                        JSONObject result = response.getJSONObject("result");
                        // The list is parsed before userInfo, so if the userInfo parse throws, the
                        // callback still gets the parsed list alongside the default empty user.
                        checkPointList = JSON.parseArray(result.getString("userPointList"), CheckPointBean.class);
                        userInfo = JSON.parseObject(result.getString("userInfo"), EomsUserPoint.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (callback != null) {
                        callback.onCheckDetialCallBack(status, userInfo, checkPointList);
                    }
                }

            }
        }, new VolleyTool.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                checkUserTokenAuth(mContext, error, new OnTokenCheckCallback() {
                    @Override
                    public void onTokenCheck(boolean isContinue) {
                        if (isContinue) {
                            // Unlike the reply path, both objects are null here, so callers must
                            // handle null as well as empty values.
                            callback.onCheckDetialCallBack("-1", null, null);

                        } else {
                            getCheckDetial(mContext, id, callback);
                        }
                    }
                });

            }
        });
    }

    /**
     * 打卡通过申请
     * @param userId
     * @param idStr
     * @param callback
     */
    public void addSysUserPointApplys(final Context mContext, final String userId, final String idStr, final ApproveUserPointApplysCallBack callback) {

        final StringBuilder builderUrl = new StringBuilder();
        builderUrl.append("http://demo.example/eoms/rest/");
        // Segment order is idStr then userId: for idStr "9" and userId "3" the path ends in
        // ".../approveUserPointApplys/9/3"; the user id is a parameter here, not read from
        // BaseHelper.
        builderUrl.append("userPoint/approveUserPointApplys")
                .append("/").append(idStr)
                .append("/").append(userId);
        BaseHelper.getInstance().getCurrentUserToken(mContext);

        VolleyTool.getInstance(mContext).volleyGetRequest(builderUrl.toString(), new VolleyTool.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("tag", "response -> " + response.toString());
                String status = "-1";
                try {
                    status = response.optString("status");
                    String msg = response.optString("msg");
                    ToastUtil.showShortToast(mContext, msg);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (callback != null) {
                        callback.approveUserPointApplysCallBack(status);
                    }
                }
            }
        }, new VolleyTool.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                checkUserTokenAuth(mContext, error, new OnTokenCheckCallback() {
                    @Override
                    public void onTokenCheck(boolean isContinue) {
                        if (isContinue) {
                            callback.approveUserPointApplysCallBack("-1");

                        } else {
                            addSysUserPointApplys(mContext, userId, idStr, callback);
                        }
                    }
                });

            }
        });
    }

    /**
     * 打卡反馈删除
     * @param userId
     * @param idStr
     * @param callback
     */
    public void deleteSysUserPointApplys(final Context mContext, final String userId, final String idStr, final DeleteUserPointApplysCallBack callback) {

        final StringBuilder builderUrl = new StringBuilder();
        builderUrl.append("http://demo.example/eoms/rest/");
        // Same segment order as check-in approval: base +
        // "userPoint/deleteUserPointApplys/{idStr}/{userId}".
        builderUrl.append("userPoint/deleteUserPointApplys")
                .append("/").append(idStr)
                .append("/").append(userId);
        BaseHelper.getInstance().getCurrentUserToken(mContext);

        VolleyTool.getInstance(mContext).volleyGetRequest(builderUrl.toString(), new VolleyTool.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("tag", "response -> " + response.toString());
                String status = "-1";
                try {
                    status = response.optString("status");
                    String msg = response.optString("msg");
                    ToastUtil.showShortToast(mContext, msg);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (callback != null) {
                        callback.deleteUserPointApplysCallBack(status);
                    }
                }
            }
        }, new VolleyTool.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                checkUserTokenAuth(mContext, error, new OnTokenCheckCallback() {
                    @Override
                    public void onTokenCheck(boolean isContinue) {
                        if (isContinue) {
                            callback.deleteUserPointApplysCallBack("-1");

                        } else {
                            // The retry passes userId and idStr in the same order they were
                            // received, so the rebuilt URL matches the first attempt.
                            deleteSysUserPointApplys(mContext, userId, idStr, callback);
                        }
                    }
                });

            }

        });
    }
}
