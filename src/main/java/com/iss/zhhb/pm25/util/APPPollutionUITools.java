/*
 * Builds the map pop-up views and handles info-window taps for this app by overriding the UI hooks
 * of PollutionUITools. getInstence lazily creates one shared instance and one
 * PollutionBusinessTools, both held in static fields of the base class. It replaces the shared
 * context on every call, so each view built afterwards uses the most recently passed context.
 * Info-window hooks return a plain centered label, drag-view hooks wrap the given model in a
 * matching custom view, and some hooks return null. The two click hooks copy the site into a
 * FactorPointBean and start a detail activity chosen by the application's current monitor type.
 */
package com.iss.zhhb.pm25.util;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ep.pollutionsource.base.PollutionBusinessTools;
import com.ep.pollutionsource.base.PollutionUITools;
import com.ep.pollutionsource.models.AirDistrictListModel;
import com.ep.pollutionsource.models.EmgEmergencyDrill;
import com.ep.pollutionsource.models.EmgEmergencyMaterials;
import com.ep.pollutionsource.models.EmgEmergencyPlan;
import com.ep.pollutionsource.models.EmgEmergencyTeam;
import com.ep.pollutionsource.models.EmgEnvent;
import com.ep.pollutionsource.models.EmgRiskEvaluate;
import com.ep.pollutionsource.models.EmgRiskSources;
import com.ep.pollutionsource.models.EntListModel;
import com.ep.pollutionsource.models.EnvProminentProblem;
import com.ep.pollutionsource.models.GisHabitatConservationArea;
import com.ep.pollutionsource.models.MassComplainAdvice;
import com.ep.pollutionsource.models.OlWaterPlant;
import com.ep.pollutionsource.models.OlWaterRiverSectionInfo;
import com.ep.pollutionsource.models.ReportInfoModel;
import com.ep.pollutionsource.models.SiteListModel;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.activity.PointInfoActivity;
import com.iss.zhhb.pm25.activity.WaterInfoActivity;
import com.iss.zhhb.pm25.bean.FactorPointBean;
import com.iss.zhhb.pm25.bean.UserLocation;
import com.iss.zhhb.pm25.view.AdviceDragView;
import com.iss.zhhb.pm25.view.AirDragView;
import com.iss.zhhb.pm25.view.CompanyDragView;
import com.iss.zhhb.pm25.view.CompanyInforDragView;
import com.iss.zhhb.pm25.view.EventDragView;
import com.iss.zhhb.pm25.view.PlanDragView;
import com.iss.zhhb.pm25.view.ReportDragView;
import com.iss.zhhb.pm25.view.RiskDragView;
import com.iss.zhhb.pm25.view.SituationDragView;
import com.iss.zhhb.pm25.view.StationDragView;
import com.iss.zhhb.pm25.view.SuppliesDragView;
import com.iss.zhhb.pm25.view.TeamDragView;
import com.iss.zhhb.pm25.view.YuAnDragView;

public class APPPollutionUITools extends PollutionUITools {

	/**
	 * The context is stored before the null checks, so a later call with another context redirects
	 * every view built afterwards even though the instance is reused. The business tools are
	 * created only on the first call that finds them null and keep the context from that call.
	 */
	public static PollutionUITools getInstence(Context context) {
		mContext = context;
		if (pollutionUITools == null) {
			pollutionUITools = new APPPollutionUITools();
		}
		if (businessTools == null) {
			businessTools = PollutionBusinessTools.getInstence(mContext);
		}
		return pollutionUITools;
	}

	/**
	 * APP 中需要重写的部分 重写UI表现部分
	 */

	@Override
	protected View getCloudAirInfoWindowView(int index, SiteListModel m) {
		// Shows only the site name as a centered gray 14sp label on the custom window background;
		// the index argument is not used.
		TextView text = new TextView(mContext);
		text.setBackground(mContext.getResources().getDrawable(
				R.drawable.custom_window_bg));
		text.setGravity(Gravity.CENTER);
		text.setText(m.getSiteName());
		text.setTextColor(mContext.getResources().getColor(R.color.font_gray));
		text.setTextSize(14);
		return text;
	}

	@Override
	protected View getCloudWaterInfoWindowView(int index, SiteListModel m) {
		// Same label and styling as the air info window, so air and water sites look alike on the
		// map.
		TextView text = new TextView(mContext);
		text.setBackground(mContext.getResources().getDrawable(
				R.drawable.custom_window_bg));
		text.setGravity(Gravity.CENTER);
		text.setText(m.getSiteName());
		text.setTextColor(mContext.getResources().getColor(R.color.font_gray));
		text.setTextSize(14);
		return text;
	}

	/**
	 * Public and not an override: labels a user marker with the user's name, styled the same as
	 * the site windows.
	 */
	public View getUserMapInfoWindowView(int position, UserLocation location) {
		TextView text = new TextView(mContext);
		text.setBackground(mContext.getResources().getDrawable(
				R.drawable.custom_window_bg));
		text.setGravity(Gravity.CENTER);
		text.setText(location.getUserName());
		text.setTextColor(mContext.getResources().getColor(R.color.font_gray));
		text.setTextSize(14);
		return text;
	}

	@Override
	protected View getControlCompanyDragView(int position,
			EntListModel mEntListModel, boolean showAll) {
		// showAll decides whether initData runs now; with false, only setModel is called on the
		// view.
		CompanyDragView view = new CompanyDragView(mContext);
		view.setModel(mEntListModel);
		if (showAll) {
			view.initData();
		}
		return view;
	}

	@Override
	public View getCompanyDragView(int position, EntListModel mEntListModel,
			boolean showAll) {
		// Same body as getControlCompanyDragView, so a change to how company views are built has
		// to be made in both.
		CompanyDragView view = new CompanyDragView(mContext);
		view.setModel(mEntListModel);
		if (showAll) {
			view.initData();
		}
		return view;
	}

	@Override
	protected View getSiteDragView(int position,
			SiteListModel mGisMonAirPointModel) {
		StationDragView view = new StationDragView(mContext);
		view.setModel(mGisMonAirPointModel);
		return view;
	}
	

	/**
	 * From here on, the district, prominent-problem, red-line, water and water-plant overrides
	 * return null, so callers get no view for those model types.
	 */
	@Override
	protected View getAdviceDragView(int position,
			MassComplainAdvice mMassComplainAdvice) {
		// Unlike the air, event and plan views, advice views always get initData right after the
		// model is set.
		AdviceDragView view = new AdviceDragView(mContext);
		view.setModel(mMassComplainAdvice);
		view.initData();
		return view;
	}

	@Override
	protected View getAirDeistrictDragView(int position,
			AirDistrictListModel mAirDistrictListModel) {
		return null;
	}

	@Override
	protected View getAirDragView(int position,
			SiteListModel mGisMonAirPointModel) {
		AirDragView view = new AirDragView(mContext);
		view.setModel(mGisMonAirPointModel);
		return view;
	}

	@Override
	protected View getEventDragView(int position, EmgEnvent mEmgEnvent) {
		EventDragView view = new EventDragView(mContext);
		view.setModel(mEmgEnvent);
		return view;
	}

	@Override
	protected View getPlanDragView(int position,
			EmgEmergencyPlan mEmgEmergencyPlan) {
		// Here position doubles as a mode flag. When it equals SHOW_YUAN_MARKER, the plan is shown
		// in a YuAnDragView instead of a PlanDragView.
		if (position == PollutionBusinessTools.SHOW_YUAN_MARKER) {
			return getYuAnDragView(position, mEmgEmergencyPlan);
		}
		PlanDragView view = new PlanDragView(mContext);
		view.setModel(mEmgEmergencyPlan);
		return view;
	}

	@Override
	protected View getProminentProblemDragView(int position,
			EnvProminentProblem mEnvProminentProblem) {
		return null;
	}

	@Override
	protected View getRedLinesDragView(int position,
			GisHabitatConservationArea mGisHabitatConservationArea) {
		return null;
	}

	@Override
	protected View getReportDragView(int position, ReportInfoModel mReportInfo) {
		// Report views, like advice views, are filled by initData at once.
		ReportDragView view = new ReportDragView(mContext);
		view.setModel(mReportInfo);
		view.initData();
		return view;
	}

	@Override
	protected View getRiskDragView(int position, EmgRiskEvaluate mEmgRiskEvaluate) {
		RiskDragView view = new RiskDragView(mContext);
		view.setModel(mEmgRiskEvaluate);
		return view;
	}

	@Override
	protected View getSituationDragView(int position,
			EmgEmergencyDrill mEmgEmergencyDrill) {
		SituationDragView view = new SituationDragView(mContext);
		view.setModel(mEmgEmergencyDrill);
		return view;
	}

	@Override
	protected View getSourceDragView(int position, EmgRiskSources mEmgRiskSources) {
		// Risk sources are shown in CompanyInforDragView, the same kind of view used for company
		// details.
		CompanyInforDragView view = new CompanyInforDragView(mContext);
		view.setModel(mEmgRiskSources);
		return view;
	}

	@Override
	protected View getSuppliesDragView(int position,
			EmgEmergencyMaterials mEmgEmergencyMaterials) {
		SuppliesDragView view = new SuppliesDragView(mContext);
		view.setModel(mEmgEmergencyMaterials);
		return view;
	}

	@Override
	protected View getTeamDragView(int position,
			EmgEmergencyTeam mEmgEmergencyTeam) {
		TeamDragView view = new TeamDragView(mContext);
		view.setModel(mEmgEmergencyTeam);
		return view;
	}

	@Override
	protected View getWaterDragView(int position,
			OlWaterRiverSectionInfo mOlWaterRiverSectionInfo) {
		return null;
	}

	@Override
	protected View getWaterPlantDragView(int position,
			OlWaterPlant mOlWaterPlant) {
		return null;
	}

	protected View getYuAnDragView(int position,
			EmgEmergencyPlan mEmgEmergencyPlan) {
		// In this class it is called only from the SHOW_YUAN_MARKER branch of getPlanDragView.
		YuAnDragView view = new YuAnDragView(mContext);
		view.setModel(mEmgEmergencyPlan);
		return view;
	}

	@Override
	protected void cloudAirInfoWindowClick(SiteListModel m) {
	    // Copies id, name and classification into the bean that the detail activity receives under
	    // the "bean" extra, together with the current region code under "regionCode".
	    FactorPointBean location = new FactorPointBean();
	    location.setPointId(m.getId());
	    location.setPointName(m.getSiteName());
	    location.setPointclassificat(m.getPointClassificat());
	    String monitorType = ZHHBPM25Application.getMonitorType();
	    // In water monitoring mode, an air-site tap opens the water detail screen; in any other
	    // mode it opens the point detail screen. Both branches pass the same two extras.
	    if (monitorType.equals("water")) {
	      Intent intent = new Intent(mContext, WaterInfoActivity.class);
	      intent.putExtra("bean", location);
	      intent.putExtra("regionCode",
	          ZHHBPM25Application.getCurrentRegionCode());
	      mContext.startActivity(intent);
	    } else {
	      Intent intent = new Intent(mContext, PointInfoActivity.class);
	      intent.putExtra("bean", location);
	      intent.putExtra("regionCode",
	          ZHHBPM25Application.getCurrentRegionCode());
	      mContext.startActivity(intent);
	    }
	}


  @Override
     protected void cloudWaterInfoWindowClick(SiteListModel m) {
	    FactorPointBean location = new FactorPointBean();
	    location.setPointId(m.getId());
	    location.setPointName(m.getSiteName());
	    location.setPointclassificat(m.getPointClassificat());
	    String monitorType = ZHHBPM25Application.getMonitorType();
	    // In water monitoring mode a water-site tap does nothing. In other modes it opens
	    // WaterInfoActivity with the same extras as the air handler.
	    if (monitorType.equals("water")) {
	      return;
	    } else {
	      Intent intent = new Intent(mContext, WaterInfoActivity.class);
	      intent.putExtra("bean", location);
	      intent.putExtra("regionCode",
	          ZHHBPM25Application.getCurrentRegionCode());
	      mContext.startActivity(intent);
	    }
     }

}
