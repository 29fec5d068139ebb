/*
 * Shows one user's pending point applications for review and lets the reviewer trim or accept
 * them. The user record arrives in the launching intent; its user id drives a detail request
 * through EomsManageHelper, which fills the header text views and the point list. A long press on
 * a row asks for confirmation and deletes that single application on the server, removing the row
 * on success. The apply button asks for confirmation and sends every remaining point id in one
 * request, closing the screen on success. The activity and its adapter share one list object, and
 * whenever it becomes empty the apply button is greyed out and made unclickable.
 */
package com.iss.zhhb.pm25.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.common.baseui.baseview.ScrollListView;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.CheckPointBean;
import com.iss.zhhb.pm25.bean.EomsUserPoint;
import com.iss.zhhb.pm25.util.EomsManageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: PermissionCheckDetialActivity
 * @Description:权限管理中点单审核详情
 */
public class PermissionCheckDetialActivity extends BaseActivity {
    private Context mContext;
    private View rootView;
    private ScrollListView mListView;
    private MyListAdapter mListAdapter;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvArea;
    private TextView tvOffice;
    private TextView tvTime;
    private Button applyButton;
    private String userId;
    /**
     * User record passed in by the caller; its user id is reused by the detail, delete and accept
     * requests.
     */
    private EomsUserPoint point;
    /**
     * Backing list for the rows; the adapter holds this same object, so edits here show after the
     * adapter is notified.
     */
    private List<CheckPointBean> stationList = new ArrayList<CheckPointBean>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initView();
        initData();
        setListener();
    }
    
    @Override
    protected void initView() {
        // The layout is inflated without a parent and added to the base class's content container,
        // below the shared title bar.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.activity_permission_check_detial, null);
        mainContentLayout.addView(rootView);
        
        baseTitleBar.setCommonTitleButton(0, 0, View.GONE);
        baseTitleBar.setTitleText(R.string.permission_check_detial);
        
        tvName = (TextView)rootView.findViewById(R.id.tv_check_username);
        tvPhone = (TextView)rootView.findViewById(R.id.tv_permission_check_phone);
        tvArea = (TextView)rootView.findViewById(R.id.tv_permission_check_area);
        tvOffice = (TextView)rootView.findViewById(R.id.tv_permission_check_office);
        tvTime = (TextView)rootView.findViewById(R.id.tv_permission_check_time);
        mListView = (ScrollListView)rootView.findViewById(R.id.lv_check_detial);
        mListView.setFocusable(false);
        // The adapter is given stationList itself rather than a copy, which is why later removals
        // need only notifyDataSetChanged.
        mListAdapter = new MyListAdapter(mContext, stationList);
        mListView.setAdapter(mListAdapter);
        applyButton = (Button)rootView.findViewById(R.id.apply_button);
        
    }
    
    @Override
    protected void initData() {
        // Requires a serialized EomsUserPoint under the key "bean"; without it point is null and
        // reading the user id throws.
        point = (EomsUserPoint)getIntent().getSerializableExtra("bean");
        userId = point.getUserId();
        requestData(userId);
    }
    
    @Override
    protected void setListener() {
        baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The confirmation names the point in that row and carries the position, which is
				// used later to remove the same row.
				deletDialog(stationList.get(position).getPointName(), position);
				return false;
			}
		});
        applyButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addDialog();
			}
		});
    }
    
    /**
     * 同意申请
     */
    private void applyData() {
    	StringBuffer sBuffer = new StringBuffer();
    	// An empty list is handled before the id string is built, because trimming the trailing
    	// comma of an empty buffer would call substring with a negative end.
    	if(stationList.size() <= 0){
   		 	applyButton.setBackground(getResources().getDrawable(R.drawable.shape_common_button_gray2));
   		 	applyButton.setClickable(false);
   		 	return;
    	}
    	// Joins the ids with commas, e.g. ids A and B give "A,B," and the trim below yields "A,B".
    	for (int i = 0; i < stationList.size(); i++) {
    		sBuffer.append(stationList.get(i).getPointId());
    		sBuffer.append(",");
		}
    	String pointIds = sBuffer.substring(0, sBuffer.length() - 1);
    	onLoading();
    	// Falls back to an empty user id when no record was passed, instead of dereferencing null.
    	String userId = "";
    	if(point != null)
    		userId = point.getUserId();
    	EomsManageHelper.getInstance().addSysUserPointApplys(mContext, userId, pointIds, new EomsManageHelper.ApproveUserPointApplysCallBack() {
			
			@Override
			public void approveUserPointApplysCallBack(String isSuccess) {
				onLoadingCompleted();
				// Only the success code "1" closes the screen; any other result leaves the list
				// open for another try.
				if("1".equals(isSuccess))
					finish();
			}
		});
	}

	/**
     * 请求点单审核详情列表
     * 
     * @param userId
     */
    private void requestData(String userId) {
        onLoading();
        EomsManageHelper.getInstance().getCheckDetial(mContext, userId, new EomsManageHelper.CheckDetialCallBack() {
            
            @Override
            public void onCheckDetialCallBack(String isSuccess, EomsUserPoint users, List<CheckPointBean> list) {
                onLoadingCompleted();
                // On any result other than "1" the header and list are left unchanged.
                if ("1".equals(isSuccess)) {
                    setData(users);
                    // stationList is replaced first; setDataList then clears and refills the same
                    // shared list from the callback's list, so the callback list must be a
                    // different object or the rows would end up empty.
                    stationList.clear();
                    stationList.addAll(list);
                    mListAdapter.setDataList(list);
                    // A user with no points left to review gets a disabled button straight away.
                    if(stationList.size() <= 0){
                		 applyButton.setBackground(getResources().getDrawable(R.drawable.shape_common_button_gray2));
                		 applyButton.setClickable(false);
                 }
                }
            }
        });
    }
    
    /**
     * 点单审核详情填充数据
     * 
     * @param user
     */
    private void setData(EomsUserPoint user) {
        // Fills the header from the record returned by the server rather than from the record in
        // the intent.
        tvName.setText(user.getLoginName());
        tvArea.setText(user.getAreaName());
        tvOffice.setText(user.getCompanyName());
        tvPhone.setText(user.getPhone());
        tvTime.setText(user.getCreateTime());
        
    }
    
    @Override
    protected void onNetStateChanged(boolean isNetConnected) {
        baseTitleBar.setNetWorkState(isNetConnected);
    }
    
    /**
     * 同意申请按钮
     */
    protected void addDialog(){  
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);  
        alertDialog.setMessage("确定同意申请吗？");  
        alertDialog.setTitle("提示");  
        alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	// Dismissing after starting the request is fine because the request reports back
            	// through its own callback.
            	applyData();
                dialog.dismiss();
            }
        });  
        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });  
        alertDialog.create().show();  
    }
    
    /**
     * 长按删除
     */
    protected void deletDialog(String btnName, final int position){  
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);  
        alertDialog.setMessage("确认删除"+btnName+"？");  
        alertDialog.setTitle("提示");  
        alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	// Deletion uses the row position captured when the dialog was built.
            	deletpointApply(position);
                dialog.dismiss();
            }
        });  
        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });  
        alertDialog.create().show();  
    }


    private void deletpointApply(final int position){
    	onLoading();
    	// The point id is read before the request, while the position still refers to that row.
    	String pointID = stationList.get(position).getPointId();
    	String userId = "";
    	if(point != null)
    		userId = point.getUserId();
    	EomsManageHelper.getInstance().deleteSysUserPointApplys(mContext, userId, pointID,  new EomsManageHelper.DeleteUserPointApplysCallBack(){

			@Override
			public void deleteUserPointApplysCallBack(String isSuccess) {
				onLoadingCompleted();
				if("1".equals(isSuccess)){
					// The row is removed only after the server reports success, so a failed delete
					// keeps it visible.
					stationList.remove(position);
					mListAdapter.notifyDataSetChanged();
					// Deleting the last point leaves nothing to accept, so the button is disabled
					// the same way as in the initial load.
					if(stationList.size() <= 0){
	                		 applyButton.setBackground(getResources().getDrawable(R.drawable.shape_common_button_gray2));
	                		 applyButton.setClickable(false);
	                }
				}
			}
    	});
    }
    /**
     * Row adapter whose list is the activity's stationList; the initializer's empty list is
     * replaced in the constructor.
     */
    private class MyListAdapter extends BaseAdapter{
        private List<CheckPointBean> list = new ArrayList<CheckPointBean>();
        
        public MyListAdapter(Context context, List<CheckPointBean> l){
            list = l;
        }
        
        private void setDataList(List<CheckPointBean> l){
            // Clears before copying, so passing the adapter's own list would empty it.
            list.clear();
            list.addAll(l);
            this.notifyDataSetChanged();
        }
        
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CheckPointBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled: a new view is inflated only when none is offered, and the
            // holder's text views are reused otherwise.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_check_detail_listview_item, null);
                holder.tvCheckName = (TextView)convertView.findViewById(R.id.tv_item_station);
                holder.tvCheckArea = (TextView)convertView.findViewById(R.id.tv_station_area);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            
            holder.tvCheckName.setText(list.get(position).getPointName());
            holder.tvCheckArea.setText(list.get(position).getPointRegionName());
            return convertView;
        }
        
        private final class ViewHolder {
            private TextView tvCheckName;
            private TextView tvCheckArea;
        }
    }
}
