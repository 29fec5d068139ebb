/*
 * Wraps the app's HTTP calls for enforcement tasks, pollution and inspection types, grid offices
 * and their users, task details and track points. Each method builds a GET URL, or a POST with
 * caller-supplied parameters, and sends it through VolleyTool. Request methods pull the current
 * user id from BaseHelper or the region code from ZHHBPM25Application as they need them. Most
 * listeners treat status "1" as success, parse the "result" payload with fastjson into bean lists
 * or a TaskDetailBean, and hand a status string plus the parsed value, or null, to the caller's
 * callback interface. The helper keeps no state besides its lazily created singleton.
 */
package com.iss.zhhb.pm25.util;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.common.utils.StringUtil;
import com.android.common.utils.ToastUtil;
import com.android.volley.VolleyError;
import com.android.volley.manager.VolleyTool;
import com.baidu.mapapi.model.LatLng;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.InspectType;
import com.iss.zhhb.pm25.bean.OfficeBean;
import com.iss.zhhb.pm25.bean.OfficeUser;
import com.iss.zhhb.pm25.bean.PollutionType;
import com.iss.zhhb.pm25.bean.TaskBean;
import com.iss.zhhb.pm25.bean.TaskDetailBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TaskHelper {
	private TaskHelper() {
	}

	private static TaskHelper helper;

	/**
	 * Builds the instance on first call. It is synchronized so concurrent first calls cannot
	 * create two instances. The helper has no other fields, so callers sharing it share no
	 * per-request state.
	 */
	public static synchronized TaskHelper getInstance() {
		if (helper == null) {
			helper = new TaskHelper();
		}
		return helper;
	}

	/**
	 * 任务列表
	 * 
	 * @param context
	 * @param taskState
	 * @param pageCount
	 */
	public void requestTaskEnforceList(final Context context, String taskState,
			int pageCount, final OnTaskEnforceListCallBack callback) {

		// Keeps the first four characters of the current region code, e.g. "320105" becomes
		// "3201". A code shorter than four characters makes substring throw before any request is
		// sent.
		String regionCode = ZHHBPM25Application.getCurrentRegionCode()
				.substring(0, 4);
		String userId = BaseHelper.getInstance().getCurrentUserId(context);
		String url = "";

		if ("0".equals(taskState)) {
			url = "http://server.example:9000/case/operation/case/getAllList?map[userId]=";

		} else if ("1".equals(taskState)) {
			url = "http://server.example:9000/case/operation/case/getAllList?map[userId]=";
		}
		// Parameters are concatenated without URL encoding. For example, userId "u1", taskState
		// "0", region "3201" and pageCount 2 give
		// "...getAllList?map[userId]=u1&map[taskState]=0&map[regionCode]=3201&pageCount=2&pageSize=20",
		// so pages are fixed at 20 rows.
		url = url + userId + "&map[taskState]=" + taskState
				+ "&map[regionCode]=" + regionCode + "&pageCount=" + pageCount
				+ "&pageSize=20";

		VolleyTool.getInstance(context).volleyGetRequest(url,
				new VolleyTool.ResponseListener() {

					@Override
					public void onResponse(JSONObject response) {

						Log.d("tag", "response -> " + response.toString());
						List<TaskBean> taskList = null;
						// Starts at "-1" so an exception thrown before status is read still
						// reports failure. optString returns "" for an absent key, so a reply
						// without "status" reports "" rather than "-1".
						String status = "-1";
						try {
							status = response.optString("status");
							response.optString("msg");
							// On success, "result" must be an object whose "resultList" holds
							// array text. If getJSONObject throws, the catch leaves status at "1"
							// with taskList null, so callers should check the list as well as the
							// status.
							if ("1".equals(status)) {
								JSONObject jObj = response
										.getJSONObject("result");
								String resultList = jObj
										.optString("resultList");
								taskList = JSON.parseArray(resultList,
										TaskBean.class);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Placed in finally so the callback fires once per response, whether
							// parsing succeeded or threw.
							if (callback != null) {
								callback.onTaskEnforceList(status, taskList);
							}
						}
					}
				}, new VolleyTool.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (callback != null) {
							// Transport failures always report "-1" with a null list, without
							// reading the error.
							callback.onTaskEnforceList("-1", null);
						}
					}
				});
	}

	/**
	 * 任务列表
	 * 
	 * @param mContext
	 * @param userId
	 *            要查询的用户id，若传null则为当前用户。
	 * @param taskState
	 * @param pageCount
	 */
	public void requestTaskEnforceList(final Context mContext,
			String userId, String taskState, int pageCount,
			final OnTaskEnforceListCallBack callback) {

		// Same request as the overload above, but with two differences. A null userId falls back
		// to the current user, and a non-"1" status shows the server's "msg" as a toast.
		String regionCode = ZHHBPM25Application.getCurrentRegionCode()
				.substring(0, 4);

		if (userId == null) {
			userId = BaseHelper.getInstance().getCurrentUserId(mContext);
		}
		String url = "";

		if ("0".equals(taskState)) {
			url = "http://server.example:9000/case/operation/case/getAllList?map[userId]=";

		} else if ("1".equals(taskState)) {
			url = "http://server.example:9000/case/operation/case/getAllList?map[userId]=";
		}
		url = url + userId + "&map[taskState]=" + taskState
				+ "&map[regionCode]=" + regionCode + "&pageCount=" + pageCount
				+ "&pageSize=20";

		VolleyTool.getInstance(mContext).volleyGetRequest(url,
				new VolleyTool.ResponseListener() {

					@Override
					public void onResponse(JSONObject response) {

						Log.d("tag", "response -> " + response.toString());
						List<TaskBean> taskList = null;
						String status = "-1";
						try {
							status = response.optString("status");
							String result = response.optString("msg");
							if ("1".equals(status)) {
								JSONObject jObj = response
										.getJSONObject("result");
								String resultList = jObj
										.optString("resultList");
								taskList = JSON.parseArray(resultList,
										TaskBean.class);
							} else {
								// Displays the server's message text verbatim. An absent "msg"
								// gives an empty toast.
								ToastUtil.showShortToast(mContext, result);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (callback != null) {
								callback.onTaskEnforceList(status, taskList);
							}
						}
					}
				}, new VolleyTool.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (callback != null) {
							callback.onTaskEnforceList("-1", null);
						}
					}
				});
	}

	public interface OnTaskEnforceListCallBack {
		void onTaskEnforceList(String status, List<TaskBean> taskList);
	}

	/**
	 * 查询污染类型列表
	 * 
	 * @param context
	 * @param postParams
	 * @param callback
	 */
	public void postPollutionTypeList(final Context context,
			final Map<String, Object> postParams,
			final OnPollutionTypeListCallback callback) {

		BaseHelper.getInstance().getCurrentUserId(context);

		String url = "http://server.example:9000/oprate/rest/sys/dict/getPolluteList";
		// The caller's map is passed to VolleyTool unchanged. This method adds no user or region
		// parameters to it.
		VolleyTool.getInstance(context).volleyPostRequest(url, postParams,
				new VolleyTool.ResponseListener() {

					@Override
					public void onResponse(JSONObject response) {
						List<PollutionType> pollutionList = null;
						String status = "-1";
						try {
							status = response.optString("status");
							String result = response.optString("msg");
							if ("1".equals(status)) {
								JSONObject jObj = response
										.optJSONObject("result");
								String resultList = jObj
										.optString("resultList");
								pollutionList = JSON.parseArray(resultList,
										PollutionType.class);
								// parseArray can return null, for example on empty text.
								// Substituting an empty list keeps null reserved for failure, as
								// the callback contract states.
								if (pollutionList == null) {
									pollutionList = new ArrayList<PollutionType>();
								}
							} else {
								ToastUtil.showShortToast(context, result);
							}
						} catch (Exception e) {
							// Unlike the task-list methods, parse failures here also show the
							// generic server-error string.
							ToastUtil.showShortToast(context,
									R.string.common_server_error);
							e.printStackTrace();
						} finally {
							if (callback != null) {
								callback.PollutionTypeListCallback(status,
										pollutionList);
							}
						}
					}
				}, new VolleyTool.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showShortToast(context,
								R.string.common_server_error);
						if (callback != null) {
							callback.PollutionTypeListCallback("-1", null);
						}
					}
				});
	}

	public interface OnPollutionTypeListCallback {
		/**
		 * @param pollutionList
		 *            null表示请求失败
		 */
		void PollutionTypeListCallback(String status,
				List<PollutionType> pollutionList);
	}

	public interface OnDetailCallback {
		void onDetail(String status, TaskDetailBean detail);
	}

	/**
	 * 获取任务详情
	 * 
	 * @param context
	 * @param taskBean
	 * @param callback
	 */
	public void getTaskDetail(final Context context, TaskBean taskBean,
			String taskId, final OnDetailCallback callback) {

		// taskBean must be non-null, since its ids fill the query. A non-empty taskId argument
		// overrides the bean's own task id, e.g. bean id "t1" with argument "t9" sends "t9".
		String task_id = taskBean.getTaskId();
		String case_id = taskBean.getCaseId();
		String process_id = taskBean.getProcessId();

		if (!StringUtil.isEmpty(taskId)) {
			task_id = taskId;
		}

		String userId = BaseHelper.getInstance().getCurrentUserId(context);

		// Produces "...getObject?map[caseId]=c&map[taskId]=t&map[processId]=p&map[userId]=u". Null
		// ids are concatenated as the text "null".
		String url = "http://server.example:9000/case/rest/case/getObject?map[caseId]="
				+ case_id + "&map[taskId]=" + task_id + "&map[processId]="
				+ process_id + "&map[userId]=" + userId;

		VolleyTool.getInstance(context).volleyGetRequest(url,
				new VolleyTool.ResponseListener() {

					@Override
					public void onResponse(JSONObject response) {
						String status = "-1";
						TaskDetailBean detailBean = null;
						try {
							status = response.optString("status");
							String result = response.optString("msg");
							if ("1".equals(status)) {
								// Here "result" is a single object rather than a list. getString
								// returns its JSON text, which fastjson maps onto one
								// TaskDetailBean.
								String resultStr = response.getString("result");
								detailBean = JSON.parseObject(resultStr,
										TaskDetailBean.class);
							} else {
								ToastUtil.showShortToast(context, result);
							}
						} catch (Exception e) {
							ToastUtil.showShortToast(context,
									R.string.common_server_error);
							e.printStackTrace();
						} finally {
							if (callback != null) {
								callback.onDetail(status, detailBean);
							}
						}
					}
				}, new VolleyTool.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showShortToast(context,
								R.string.common_server_error);
						if (callback != null) {
							callback.onDetail("-1", null);
						}
					}
				});
	}

	public interface OnGrideOfficeListCallback {
		void getGrideOfficeListCallback(String status,
				List<OfficeBean> officeList);
	}

	/**
	 * 获取网格列表
	 * 
	 * @param context
	 * @param callback
	 * 
	 */
	public void getGrideOfficeList(final Context context,
			final OnGrideOfficeListCallback callback) {

		// Uses the full region code, not the four-character prefix the task lists send.
		String url = "http://server.example:9000/oprate/rest/oprate/office/getList?map[regionCode]="
				+ ZHHBPM25Application.getCurrentRegionCode();
		VolleyTool.getInstance(context).volleyGetRequest(url,
				new VolleyTool.ResponseListener() {

					@Override
					public void onResponse(JSONObject response) {
						Log.d("tag", "response -> " + response.toString());
						List<OfficeBean> officeList = null;
						String status = "-1";
						try {
							status = response.optString("status");
							response.optString("msg");
							if ("1".equals(status)) {
								JSONObject jObj = response
										.getJSONObject("result");
								String resultList = jObj
										.optString("resultList");
								officeList = JSON.parseArray(resultList,
										OfficeBean.class);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (callback != null) {
								callback.getGrideOfficeListCallback(status,
										officeList);
							}
						}
					}
				}, new VolleyTool.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (callback != null) {
							callback.getGrideOfficeListCallback("-1", null);
						}
					}
				});
	}

	public interface OnOfficeUserListCallback {

		void getOfficeUserListCallback(String status,
				List<OfficeUser> officeUserList);
	}

	/**
	 * 按部门职务查询用户
	 * 
	 * @param context
	 * 
	 * @param burOffice
	 *            主办部门
	 * @param dutis
	 *            岗位名称
	 * @param callback
	 * 
	 */
	public void getOfficeUserList(final Context context, String burOffice,
			String dutis, final OnOfficeUserListCallback callback) {

		String regionCode = ZHHBPM25Application.getCurrentRegionCode();

		try {
			// Encodes the role name as UTF-8 so non-ASCII text such as Chinese job titles stays
			// valid in the query. A null dutis makes encode throw NullPointerException, which this
			// catch does not handle. burOffice and regionCode are appended unencoded.
			dutis = URLEncoder.encode(dutis, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String url = "http://server.example:9000/oprate/rest/oprate/office/getUserList?map[officeId]="
				+ burOffice + "&map[roleName]=" + dutis + "&map[regionCode]="
				+ regionCode;
		VolleyTool.getInstance(context).volleyGetRequest(url,
				new VolleyTool.ResponseListener() {

					@Override
					public void onResponse(JSONObject response) {
						Log.d("tag", "response -> " + response.toString());
						List<OfficeUser> officeUserList = null;
						String status = "-1";
						try {
							status = response.optString("status");
							response.optString("msg");
							// As in the task list, a missing "result" object leaves status "1"
							// with a null list, and no toast is shown for any failure.
							if ("1".equals(status)) {
								JSONObject jObj = response
										.getJSONObject("result");
								String resultList = jObj
										.optString("resultList");
								officeUserList = JSON.parseArray(resultList,
										OfficeUser.class);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (callback != null) {
								callback.getOfficeUserListCallback(status,
										officeUserList);
							}
						}
					}
				}, new VolleyTool.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (callback != null) {
							callback.getOfficeUserListCallback("-1", null);
						}
					}
				});
	}

	public interface OnInspectTypeCallback {
		void onInspectTypeCallback(String status,
				List<InspectType> inspectTypeList);
	}

	/**
	 * 查询点巡查类型
	 * 
	 * @param context
	 * @param callback
	 */
	public void getInspectTypeList(final Context context,
			final OnInspectTypeCallback callback) {

		// A fixed dictionary endpoint that needs no user or region parameters.
		String url = "http://server.example:9000/oprate/rest/sys/dict/getList/inspect_type";
		Log.d("tag", "url -> " + url);
		VolleyTool.getInstance(context).volleyGetRequest(url,
				new VolleyTool.ResponseListener() {

					@Override
					public void onResponse(JSONObject response) {
						Log.d("tag", "response -> " + response.toString());
						List<InspectType> inspectList = null;
						// Defaults to "1" because this reply is never checked for a status field.
						// Success means only that parsing did not throw.
						String status = "1";
						try {
							// Reads "result" directly as array text. An absent key yields "", so
							// the callback may receive status "1" with a null or empty list.
							String jsonStr = response.optString("result");
							inspectList = JSON.parseArray(jsonStr,
									InspectType.class);
						} catch (Exception e) {
							status = "-1";
							e.printStackTrace();
						} finally {
							// Status is "-1" when parsing throws, else "1".
							if (callback != null) {
								callback.onInspectTypeCallback(status, inspectList);
							}
						}
					}
				}, new VolleyTool.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (callback != null) {
							// Network errors report "-1" and null, matching the other list
							// methods, without a toast.
							callback.onInspectTypeCallback("-1", null);
						}
					}
				});
	}

	/**
	 * 巡查任务详情
	 * 
	 * @param context
	 * @param taskBean
	 * @param callback
	 */
	public void getInspectTaskDetail(final Context context,
			TaskBean taskBean, String taskId, final OnDetailCallback callback) {

		// Same id rules as getTaskDetail, including the override by a non-empty taskId and the
		// non-null taskBean. It calls a different endpoint under the operation path instead of the
		// rest path.
		String task_id = taskBean.getTaskId();
		String case_id = taskBean.getCaseId();
		String process_id = taskBean.getProcessId();

		if (!StringUtil.isEmpty(taskId)) {
			task_id = taskId;
		}

		String userId = BaseHelper.getInstance().getCurrentUserId(context);

		String url = "http://server.example:9000/case/operation/case/getObject?map[taskId]="
				+ task_id + "&map[caseId]=" + case_id + "&map[processId]="
				+ process_id + "&map[userId]=" + userId;

		VolleyTool.getInstance(context).volleyGetRequest(url,
				new VolleyTool.ResponseListener() {

					@Override
					public void onResponse(JSONObject response) {
						String status = "-1";
						TaskDetailBean detailBean = null;
						try {
							status = response.optString("status");
							String result = response.optString("msg");
							if ("1".equals(status)) {
								String resultStr = response.getString("result");
								detailBean = JSON.parseObject(resultStr,
										TaskDetailBean.class);
							} else {
								ToastUtil.showShortToast(context, result);
							}
						} catch (Exception e) {
							ToastUtil.showShortToast(context,
									R.string.common_server_error);
							e.printStackTrace();
						} finally {
							if (callback != null) {
								callback.onDetail(status, detailBean);
							}
						}
					}
				}, new VolleyTool.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showShortToast(context,
								R.string.common_server_error);
						if (callback != null) {
							callback.onDetail("-1", null);
						}
					}
				});
	}

	/**
	 * Fire-and-forget: there is no callback, and the outcome is only logged.
	 */
	public void saveTrail(Context context, String longitude, String latitude,
			String regionCode, String processId, String taskId, String address) {
		String userId = BaseHelper.getInstance().getCurrentUserId(context);
		// LatLng takes latitude first. A null or non-numeric string makes Double.valueOf throw
		// before any request is made.
		LatLng oldpoint = new LatLng(Double.valueOf(latitude),
				Double.valueOf(longitude));
		// Passes the raw point through LocationUtil.convertLatLng, and the returned coordinates
		// replace the strings that are sent.
		LatLng xy = LocationUtil.getInstance(context).convertLatLng(oldpoint);
		longitude = String.valueOf(xy.longitude);
		latitude = String.valueOf(xy.latitude);
		// free-text address must not break the query string
		if (address != null) {
			try {
				address = URLEncoder.encode(address, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Only address is encoded. regionCode, processId and taskId are concatenated raw, and any
		// null among them becomes the text "null".
		String url = "http://server.example:9000/case/rest/trail/saveTrail?userId="
				+ userId + "&longitude=" + longitude + "&latitude=" + latitude
				+ "&regionCode=" + regionCode + "&processId=" + processId
				+ "&taskId=" + taskId + "&address=" + address;
		VolleyTool.getInstance(context).volleyGetRequest(url,
				new VolleyTool.ResponseListener() {

					@Override
					public void onResponse(JSONObject response) {
						// Logs the whole reply at error level whether the server accepted the
						// point or not.
						Log.e("saveTrail", response.toString());
					}
				}, new VolleyTool.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("saveTrail", "saveTrail error");
					}
				});
	}
}
