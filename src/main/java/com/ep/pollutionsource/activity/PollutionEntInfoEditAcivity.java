/*
 * Lets the user view and edit an enterprise's details (name, address, contact, phone, fax,
 * coordinates) passed in as an EntListModel. The screen starts read-only; the title bar's right
 * button switches to edit mode and, pressed again, validates the fields and submits them through
 * doPostRequest. Tapping the location row opens PollutionLocationActivity, whose result fills the
 * address and coordinate fields. isSave tracks edit mode and hasUpdate records a successful save;
 * on leaving, the activity reports result 35 with the updated model if hasUpdate is set, else 34.
 */
package com.ep.pollutionsource.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.utils.ToastUtil;
import com.ep.pollutionsource.R;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.base.PollutionBaseActivity;
import com.ep.pollutionsource.models.EntListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PollutionEntInfoEditAcivity extends PollutionBaseActivity {
	
	/**
	 * Request code for the location picker, matched again in onActivityResult.
	 */
	public static final int CHENGE_LOCATION = 1;
	
	/**
	 * Read from the "bean" extra on the first initData and replaced by the model returned from a
	 * successful save.
	 */
	private EntListModel entModel;

	protected Context mContext;

	private RelativeLayout entNameLayout;
	private RelativeLayout entAddressLayout;
	private RelativeLayout entLinkmanLayout;
	private RelativeLayout entTelLayout;
	private RelativeLayout entFaxLayout;
	private RelativeLayout entLocationLayout;
	private TextView entLocationEdit;

	private EditText entNameEdit;
	private EditText entAddresEdit;
	private EditText entLinkmanEdit;
	private EditText entTelEdit;
	private EditText entFaxEdit;

	/**
	 * True while in edit mode, so the next right-button press saves instead of entering edit mode.
	 */
	private boolean isSave;
	/**
	 * Set by a successful save; decides whether leaving returns the updated model.
	 */
	private boolean hasUpdate;

	private LinearLayout layout_2;

	/**
	 * The five text fields that editUI and nunEditUI toggle together; the location view is
	 * controlled separately through its row's clickability.
	 */
	private List<EditText> editWigets = new ArrayList<EditText>();

	@Override
	protected void initView() {
		mContext = this;

		layout_2 = (LinearLayout) mInflater.inflate(R.layout.pollution_activity_entinfo_edit, null);
		mainContentLayout.addView(layout_2);
		baseTitleBar.setCommonTitle(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
		baseTitleBar.setTitleText(R.string.bodyguard_edit_title);
		baseTitleBar.setRightIconFontText(R.string.ps_icon_edit);
		baseTitleBar.setLeftIconFontText(R.string.ps_icon_arraw_left);

		entNameLayout = (RelativeLayout) layout_2.findViewById(R.id.pollution_entinfo_name_layout);
		entAddressLayout = (RelativeLayout) layout_2.findViewById(R.id.pollution_entinfo_address_layout);
		entLinkmanLayout = (RelativeLayout) layout_2.findViewById(R.id.pollution_entinfo_linkman_layout);
		entTelLayout = (RelativeLayout) layout_2.findViewById(R.id.pollution_entinfo_tel_layout);
		entFaxLayout = (RelativeLayout) layout_2.findViewById(R.id.pollution_entinfo_fax_layout);
		entLocationLayout = (RelativeLayout) layout_2.findViewById(R.id.pollution_entinfo_location_layout);
		entNameEdit = (EditText) layout_2.findViewById(R.id.pollution_entinfo_edit_name);
		entAddresEdit = (EditText) layout_2.findViewById(R.id.pollution_entinfo_edit_address);
		entLinkmanEdit = (EditText) layout_2.findViewById(R.id.pollution_entinfo_edit_linkman);
		entTelEdit = (EditText) layout_2.findViewById(R.id.pollution_entinfo_edit_tel);
		entFaxEdit = (EditText) layout_2.findViewById(R.id.pollution_entinfo_edit_fax);
		entLocationEdit = (TextView) layout_2.findViewById(R.id.pollution_entinfo_location);
		
		editWigets.add(entNameEdit);
		editWigets.add(entAddresEdit);
		editWigets.add(entLinkmanEdit);
		editWigets.add(entTelEdit);
		editWigets.add(entFaxEdit);
		
		// Opens the picker at the model's stored coordinates, so entModel must already be loaded
		// by initData when the row is tapped.
		entLocationLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PollutionLocationActivity.class);
				intent.putExtra("longitude", entModel.getLongitude());
				intent.putExtra("latitude", entModel.getLatitude());
				startActivityForResult(intent, CHENGE_LOCATION);
			}
		});

		// Called after setOnClickListener, because setting a click listener makes a view clickable
		// again; this order keeps the location row disabled until edit mode.
		nunEditUI();
	}

	@Override
	protected void initData() {
		// The intent extra is read only once, so later calls after a save redisplay the updated
		// model instead of the original.
		if(entModel == null) {
			entModel = (EntListModel) getIntent().getSerializableExtra("bean");
		}
		if(entModel != null) {
			entNameEdit.setText(entModel.getEntName());
			entAddresEdit.setText(entModel.getEntAddress());
			entLinkmanEdit.setText(entModel.getLinkman());
			entTelEdit.setText(entModel.getOfficePhone());
			entFaxEdit.setText(entModel.getFax());
			// The location line is filled only when both coordinates exist, as latitude/longitude,
			// the same order saveUserInformation splits back apart.
			if(entModel.getLatitude() != null && entModel.getLongitude() != null) {
				entLocationEdit.setText(entModel.getLatitude() + "/" + entModel.getLongitude());
			}
		}	
	}

	@Override
	protected void setUpView() {
		setLisener();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result that carries data is handled whatever the resultCode; a missing coordinate or
		// place name shows a toast and changes nothing.
		if(requestCode == CHENGE_LOCATION && data != null) {
			String locationname = data.getStringExtra("locationname");;
			HashMap<String, String> extras = new HashMap<String, String>();
			String longitude ,latitude;
			latitude = data.getStringExtra("latitude");
			longitude = data.getStringExtra("longitude");
			if(TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)||TextUtils.isEmpty(locationname)) {
				ToastUtil.showShortToast(mContext, "位置不可用");
				return;
			}
			entAddresEdit.setText(locationname);
			// 最多保留小数点后7位
			latitude = latitude.substring(0, Math.min(latitude.length(), latitude.indexOf('.')+8));
			longitude = longitude.substring(0, Math.min(longitude.length(), longitude.indexOf('.')+8));
			entLocationEdit.setText(latitude+"/"+longitude);
		}
	}

	/**
	 * Makes every field editable; each requestFocus moves focus on, so the last field in the list
	 * (fax) ends up focused with its cursor at the end of its trimmed text, while the keyboard is
	 * opened for the name field.
	 */
	private void editUI() {
		entLocationLayout.setClickable(true);
		for (EditText editWidget : editWigets) {
			editWidget.setFocusable(true);
			editWidget.setClickable(true);
			editWidget.setCursorVisible(true);
			editWidget.setFocusableInTouchMode(true);
			editWidget.requestFocus();
			editWidget.setSelection(editWidget.getText().toString().trim().length());
		}
		showKeyboard(entNameEdit);
	}

	/**
	 * Reverses editUI: the fields lose focus and stop taking touch, the location row stops
	 * responding, and the keyboard is hidden.
	 */
	private void nunEditUI() {
		entLocationLayout.setClickable(false);
		for (EditText editWidget : editWigets) {
			editWidget.clearFocus();
			editWidget.setFocusable(false);
			editWidget.setClickable(false);
			editWidget.setCursorVisible(false);
		}
		hideSoftKeyboard();
	}

	private void setLisener() {
		baseTitleBar.setRightImgOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// One button serves as both edit and save; its icon switches to the save icon on
				// entering edit mode.
				if (isSave) {
					saveUserInformation();
				} else {
					baseTitleBar.setRightIconFontText(R.string.ps_icon_save);
					editUI();
					isSave = true;;
				}
			}
		});
		
		baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same result logic as onBackPressed, so the title-bar arrow and the system back
				// key report alike.
				if(hasUpdate) {
					Intent intent = new Intent();
					intent.putExtra("bean", entModel);
					setResult(35, intent);
				} else {
					setResult(34);
				}
				finish();
			}
		});
	}
	
	/**
	 * Reads all fields and rejects an empty name with a toast; the request is built and sent only
	 * when the inherited netWorkState flag is true. Coordinates are sent only if the location text
	 * splits into two parts, e.g. "30.1/120.2" gives latitude 30.1 and longitude 120.2.
	 */
	protected void saveUserInformation() {
		String entName = entNameEdit.getText().toString();
		String entAdress = entAddresEdit.getText().toString();
		String entLinkman = entLinkmanEdit.getText().toString();
		String entTel = entTelEdit.getText().toString();
		String entFax = entFaxEdit.getText().toString();
		String[] locations = entLocationEdit.getText().toString().split("/");
		if (TextUtils.isEmpty(entName)) {
			ToastUtil.showShortToast(mContext, R.string.utils_common_input_content_error);
			return;
		}
		if(netWorkState) {
			baseLoading.startLoading();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", entModel.getId());
			map.put("entName", entName);
			map.put("entAddress", entAdress);
			if (locations.length > 1) {
				map.put("longitude", locations[1]);
				map.put("latitude", locations[0]);
			}
			map.put("linkman", entLinkman);
			map.put("officePhone", entTel);
			map.put("fax", entFax);
			
			onLoading();
			// On result "1" the returned model replaces entModel, initData refills the fields from
			// it, and the screen returns to read-only; the loading indicator ends on any result.
			doPostRequest(map, new BasePollutionSourceHelper.OnEntInfoUpdateCallBack() {
				@Override
				public void entInfoUpdateCallBack(String result, EntListModel model) {
					if("1".equals(result)) {
						entModel = model;
						initData();
						nunEditUI();
						hasUpdate = true;
					} 
					onLoadingCompleted();
				}
			});
		}
		// Runs right after the request is issued, and also when offline, so the button returns to
		// its edit role before any reply arrives.
		baseTitleBar.setRightIconFontText(R.string.ps_icon_edit);
		entNameEdit.setFocusable(false);
		entNameEdit.setCursorVisible(false);
		entNameEdit.setFocusableInTouchMode(false);
		isSave = false;
	}
	
	protected void doPostRequest(HashMap<String, String> map, BasePollutionSourceHelper.OnEntInfoUpdateCallBack callBack) {
		
	}

	@Override
	protected void onNetStateChanged(boolean netWorkState) {
		baseTitleBar.setNetWorkState(netWorkState);
	}
	
	@Override
	public void onBackPressed() {
		// setResult has to come before super.onBackPressed, which finishes the activity and
		// delivers the result.
		if(hasUpdate){
			Intent intent = new Intent();
			intent.putExtra("bean", entModel);
			setResult(35, intent);
		} else {
			setResult(34);
		}	
		super.onBackPressed();
	}
}
