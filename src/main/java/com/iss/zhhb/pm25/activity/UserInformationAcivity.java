/*
 * Shows the logged-in user's name, phone, company and area, and lets the user change them through
 * other screens or through image results that are cropped and uploaded as an avatar. The user is
 * read from BaseHelper and, when absent, fetched from SysUserHelper when the network is up. Each
 * successful server update replaces the locally stored User row and refreshes the text views. A
 * broadcast receiver reloads the screen when another screen reports a user change. finish() passes
 * on a change broadcast of its own if any update happened here, and unregisters that receiver.
 */
package com.iss.zhhb.pm25.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.utils.BitmapUtil;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.AllCityBean;
import com.iss.zhhb.pm25.bean.User;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.DbHelper;
import com.iss.zhhb.pm25.util.SysUserHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 个人信息
 * 
 * 
 */
public class UserInformationAcivity extends BaseActivity {

	/** 拍照 **/
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
	/** 相册 **/
	private static final int PHOTO_REQUEST_GALLERY = 2;
	/** 结果 **/
	private static final int PHOTO_REQUEST_CUT = 3;
	private static final String TAG = "UserInformationAcivity";
	private RelativeLayout photoLayout, companyLayout, areaLayout,
			phoneLayout, resetPawLayout, positionLayout;
	private Context mContext;
	private LinearLayout layout;

	private TextView tvUserName, tvPhoneNum, tvCompany, tvArea;

	private User user;

	private File newIconFile;

	/**
	 * This is set when a camera photo reads as rotated 90 degrees. After cropping, the image file
	 * is then rotated back on a background thread before upload.
	 */
	private boolean rotaFlag;

	/**
	 * 图片路径
	 */
	private String iconPath;


	/**
	 * Once any update succeeds, or a user-changed broadcast arrives, finish() sends the
	 * user-center update broadcast.
	 */
	private boolean isUpdateUserInfo = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZHHBPM25Application.addActivity(this);
		// This early read is replaced again by initData, which reloads the user from BaseHelper.
		user = BaseHelper.getInstance().getCurrentUser(this);
		initReceiver();
		initView();
		initData();
		setListener();
	}

	private BroadcastReceiver receiver;

	private void initReceiver() {
		// The receiver is only created here. It is registered in onResume and unregistered in
		// finish(), so it must exist before either of them runs.
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals("com.iss.pm25.userinfo.updateuserinfo")) {
					Log.e(TAG, "更新界面");
					user = BaseHelper.getInstance().getCurrentUser(
							UserInformationAcivity.this);
					initData();
					isUpdateUserInfo = true;
				}
			}
		};
	}

	@Override
	protected void initView() {
		mContext = this;
		layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.activity_slidingmenu_person_information, null);
		mainContentLayout.addView(layout);

		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE);
		baseTitleBar.setTitleText(R.string.pm_about_userinfo);

		tvUserName = (TextView) layout.findViewById(R.id.person_username);
		tvPhoneNum = (TextView) layout.findViewById(R.id.person_phone_num);
		tvCompany = (TextView) layout.findViewById(R.id.person_company);
		tvArea = (TextView) layout.findViewById(R.id.person_area);

		phoneLayout = (RelativeLayout) layout
				.findViewById(R.id.person_phonenum_rl);
		companyLayout = (RelativeLayout) layout
				.findViewById(R.id.person_company_rl);
		areaLayout = (RelativeLayout) layout.findViewById(R.id.person_area_rl);
	}

	@Override
	protected void setListener() {
		baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		// A null user here starts a server fetch whose callback fills the views later. setViewData
		// then skips the text views until that fetch succeeds.
		user = BaseHelper.getInstance().getCurrentUser(mContext);
		if (user == null) {
			getUserInformation();
		}
		setViewData();
	}

	private void setViewData() {
		if (user != null) {
			tvUserName.setText(user.getName());
			// A missing login name is shown as a fixed placeholder string instead of null.
			tvPhoneNum
					.setText(user.getLoginName() == null ? "暂无" : user
							.getLoginName());
			tvCompany.setText(user.getCompanyName());
			tvArea.setText(user.getAreaName());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.iss.pm25.userinfo.updateuserinfo");
		// This runs on every resume, so the receiver is registered each time the screen returns to
		// the foreground.
		mContext.registerReceiver(receiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void finish() {
		// A second tap on back has nothing left to do; the receiver is already unregistered.
		if (isFinishing()) {
			return;
		}
		// The broadcast is sent only after the activity is marked as finishing, and only if
		// something changed.
		super.finish();
		if (isUpdateUserInfo) {
			Intent intent = new Intent();
			intent.setAction("com.iss.pm25.usercenter.updateuserinfo");
			sendBroadcast(intent);
		}
		// The receiver is unregistered here rather than in onPause, so it keeps receiving while
		// the screen is paused.
		mContext.unregisterReceiver(receiver);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_phonenum_rl:
			// The phone editor gets the whole current user object. The company editor gets only
			// the current region code.
			startActivity(new Intent(this, ChangePhoneNumberActivity.class).putExtra("user", user));
			break;
		case R.id.person_company_rl:
			startActivity(new Intent(this, ChangeOfficeActivity.class)
					.putExtra("selectCityCode", ZHHBPM25Application.getCurrentRegionCode()));
			break;
		case R.id.person_area_rl:
			// Request code 0 is not one of the photo codes. The city result is read in the
			// resultCode-0 branch of onActivityResult.
			startActivityForResult(new Intent(this, SelectCityActivity.class), 0);
			break;
		default:
			break;
		}
	}

	/** 裁剪拍照或相册选取的照片 **/
	private void startPhotoZoom(Uri uri, int outputXY,
			boolean isInvertedPortraitView) {
		// This asks the system crop activity for a square (1:1) PNG of outputXY pixels per side,
		// written into newIconFile. The result comes back under PHOTO_REQUEST_CUT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputXY);
		intent.putExtra("outputY", outputXY);
		// The cropped image is read from newIconFile rather than from the result intent, so the
		// file path must be set before cropping.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(newIconFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_REQUEST_TAKEPHOTO:
				// 当选择拍照时调用
				int degree = BitmapUtil.readPictureDegree(newIconFile
						.getAbsolutePath());
				// Only an exact 90-degree orientation sets the flag. A value such as 180 or 270
				// leaves the image unrotated.
				rotaFlag = degree == 90 ? true : false;
				// Camera shots are cropped to 180 px and gallery picks to 360 px.
				startPhotoZoom(Uri.fromFile(newIconFile), 180, rotaFlag);
				break;
			case PHOTO_REQUEST_GALLERY:
				// 从相册中选择
				rotaFlag = false;
				// A gallery result without data is ignored, so no crop starts.
				if (data != null)
					startPhotoZoom(data.getData(), 360, false);
				break;
			case PHOTO_REQUEST_CUT:
				// 从剪切图片返回的数据
				if (rotaFlag) {
					// The rotation decodes the file, turns it 90 degrees and saves it back to the
					// same path. Only after that does the upload run on the UI thread.
					new Thread() {
						public void run() {
							Bitmap bm = BitmapFactory
									.decodeFile(newIconFile.getAbsolutePath());
							WeakReference<Bitmap> weak = new WeakReference<Bitmap>(
									BitmapUtil.rotaingImage(90, bm));
							BitmapUtil.saveImage(weak.get(),
									newIconFile.getAbsolutePath(), false);
							// The upload waits for the rotated file.
							runOnUiThread(new Runnable() {
								public void run() {
									uploadUserAvatar(iconPath);
								}
							});
						}
					}.start();
				}
				// This runs on the UI thread before the posted upload can run, so iconPath is
				// already set when the rotated-file upload reads it.
				iconPath = newIconFile.getAbsolutePath();
				File temp = new File(iconPath);
				// An unrotated image is uploaded right away. The rotated case uploads from the
				// background thread instead.
				if (!rotaFlag) {
					uploadUserAvatar(iconPath);
				}
				break;

			default:
				break;
			}
		} else if (resultCode == 0) {
			// resultCode 0 is RESULT_CANCELED. With data present it is read as the
			// SelectCityActivity result, which carries an AllCityBean under "cityBean".
			if (data != null) {
				AllCityBean allCityBean = (AllCityBean) data.getExtras()
						.getSerializable("cityBean");
				String areaID = allCityBean.getId() + "";
				String areaName = allCityBean.getName();
				user.setAreaId(areaID);
				user.setAreaName(areaName);
				// The new area id and name are changed on the local user first and then sent to
				// the server. They are saved locally only if the server reports success.
				updateUserInfo();
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reuses the sex-picker layout. The "male" entry opens the gallery, the "female" entry opens
	 * the camera with output into newIconFile, and cancel only closes the popup.
	 */
	class PicPopupWindows extends PopupWindow implements
			android.view.View.OnClickListener {
		private TextView take_photo, picture, cancel;
		private Intent videoIntent;
		private Intent photoIntent;

		public PicPopupWindows(Context context, View parent) {
			super(context);
			View view = View.inflate(context,
					R.layout.layout_slidingmenu_popupwindows_sex, null);
			Animation enterAnim = AnimationUtils.loadAnimation(context,
					R.anim.pop_enter);
			view.startAnimation(enterAnim);
			picture = (TextView) view.findViewById(R.id.pop_male);
			take_photo = (TextView) view.findViewById(R.id.pop_female);
			cancel = (TextView) view.findViewById(R.id.pop_cancel_sex);

			/*
			 * 性别控件用作添加照片
			 */
			picture.setText(R.string.bodyguard_picture);
			take_photo.setText(R.string.bodyguard_takephoto);

			View female = (View) view.findViewById(R.id.view_female);
			female.setVisibility(View.GONE);// 屏蔽女的对话框横线

			this.setWidth(LayoutParams.MATCH_PARENT);
			this.setHeight(LayoutParams.MATCH_PARENT);
			this.setAnimationStyle(R.style.popuwindowstyle);
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(view);
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			this.update();
			picture.setOnClickListener(this);
			take_photo.setOnClickListener(this);
			cancel.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pop_male:
				photoIntent = new Intent(Intent.ACTION_PICK, null);
				photoIntent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(photoIntent, PHOTO_REQUEST_GALLERY);
				dismiss();
				break;
			case R.id.pop_female:// 相机拍照
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(newIconFile));
				startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
				dismiss();
				break;
			case R.id.pop_cancel_sex:
				dismiss();
				break;
			}
		}

	}

	/**
	 * 修改用户信息
	 */
	private void updateUserInfo() {
		// With no network nothing is sent, and the area change stays only on the in-memory user.
		if (netWorkState) {
			onLoading();
			SysUserHelper.getInstance().UpdateSysUser(mContext, user,
					new SysUserHelper.OnUpdateSysUser() {

						@Override
						public void onUpdateSysUser(String result,
								User userInfo) {
							onLoadingCompleted();
							if ("1".equals(result)) {
								user = userInfo;
								// Stored User rows matching loginName != '' are deleted before the
								// new user is saved, so only the fresh record is kept as the
								// current user.
								DbHelper.getInstance(mContext).deleteCriteria(
										User.class, "loginName", "!=", "''");
								Log.e("更新用户信息======",
										DbHelper.getInstance(mContext).save(user) + " " + user.getName());
								setViewData();
								isUpdateUserInfo = true;
							}
						}
					});
		}
	}

	/**
	 * 获取个人信息
	 */
	private void getUserInformation() {
		if (netWorkState) {
			onLoading();
			// The lookup is by the logged-in login name inside SysUserHelper. Success stores and
			// shows the returned user but leaves isUpdateUserInfo unchanged.
			SysUserHelper.getInstance().UserInfoByLoginName(mContext,
					new SysUserHelper.OnUserInfoByLoginName() {

						@Override
						public void onUserInfoByLoginName(String result,
								User userInfo) {
							onLoadingCompleted();
							if ("1".equals(result)) {
								user = userInfo;
								// 保存用户信息
								DbHelper.getInstance(mContext).deleteCriteria(
										User.class, "loginName", "!=", "''");
								DbHelper.getInstance(mContext).save(userInfo);
								setViewData();
							}
						}
					});
		}
	}

	/**
	 * 上传用户头像
	 * 
	 * @param imagePath
	 */
	private void uploadUserAvatar(String imagePath) {
		// The image file is posted with the user's id as a form field. On success, the returned
		// server path becomes the user's photo and is saved locally.
		if (netWorkState) {
			onLoading();
			HashMap<String, String> map = new HashMap<>();
			map.put("id", user.getId());
			SysUserHelper.getInstance().postUpdateUser(mContext, imagePath,
					map, new SysUserHelper.OnUpdateUserCallback() {

						@Override
						public void updateUserCallback(String result,
								String path) {
							onLoadingCompleted();
							if ("1".equals(result)) {
								user.setPhoto(path);
								DbHelper.getInstance(mContext).deleteCriteria(
										User.class, "loginName", "!=", "''");
								DbHelper.getInstance(mContext).save(user);
								setViewData();
								isUpdateUserInfo = true;
							}
						}
					});
		}
	}

	@Override
	protected void onNetStateChanged(boolean netState) {
		baseTitleBar.setNetWorkState(netState);
		if (netState) {
			// A reconnect retries the profile fetch only while no user has been loaded.
			if (user == null) {
				getUserInformation();
			}
		}
	}

}
