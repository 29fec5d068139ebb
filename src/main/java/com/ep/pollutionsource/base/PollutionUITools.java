/*
 * Builds the Android views shown when a marker is tapped on a Baidu map. The public title builders
 * each inflate a layout and fill its TextViews from one model object. getDragViewByType turns a
 * tapped Marker into a drag panel or a name bubble. It reads the model stored under "markerModel"
 * in the marker's extra Bundle, picks a protected per-type builder by comparing the type code with
 * PollutionBusinessTools constants, lets the business tools react to the click, and records the
 * returned marker as current. getInfoWindowByType and infoWindowClick dispatch bubble creation and
 * bubble clicks the same way, and every method depends on the static mContext and businessTools
 * being assigned first.
 */
package com.ep.pollutionsource.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.utils.DateUtil;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.ep.pollutionsource.R;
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
import com.ep.pollutionsource.models.EnvProminentProblemEnt;
import com.ep.pollutionsource.models.GisHabitatConservationArea;
import com.ep.pollutionsource.models.MassComplainAdvice;
import com.ep.pollutionsource.models.OlWaterPlant;
import com.ep.pollutionsource.models.OlWaterRiverSectionInfo;
import com.ep.pollutionsource.models.ReportInfoModel;
import com.ep.pollutionsource.models.SiteListModel;
import com.ep.pollutionsource.views.PollutionBaseDragView;

/**
 * Every method reads only the static fields, so all instances, and any subclass that overrides the
 * protected hooks, share one context and one business-tools object.
 */
public class PollutionUITools {

    /**
     * Context behind every LayoutInflater.from call and every bubble TextView; it has to be
     * assigned before any view method runs, since LayoutInflater.from needs a real context to look
     * up its service.
     */
    public static Context mContext;
    /**
     * Business helper that getDragViewByType calls directly for the marker click handling and
     * setCurrentMarker. It is not filled in by getBusinessTools(), so it must be assigned
     * separately before any dispatch; otherwise every call, even for an unknown type, ends in a
     * NullPointerException at setCurrentMarker.
     */
    public static PollutionBusinessTools businessTools;

    public static PollutionUITools pollutionUITools;

    /**
     * Looks up the shared instance through getInstence with the current mContext on each call and
     * returns it without storing it in businessTools.
     */
    public static PollutionBusinessTools getBusinessTools() {
        return PollutionBusinessTools.getInstence(mContext);
    }

    /**
     * 站点信息标题
     *
     * @return
     */
    public View getSiteTitleView(SiteListModel model) {
        // Inflated with a null parent, so the root's layout parameters are not bound to any
        // container until the caller attaches the view; the same applies to every title view in
        // this class.
        View view = LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_drag_site_title, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.site_name);
        TextView tvAqi = (TextView) view.findViewById(R.id.station_aqi_value);
        TextView tvAddress = (TextView) view.findViewById(R.id.site_address);
        tvTitle.setText(model.getSiteName());
        tvAddress.setText(model.getAddress());
        // Builds a two-character badge from two checks. pointType "air" gives 气 and anything else
        // gives 水; classification "0" gives 国控 and anything else gives 自控. So ("air","0") shows
        // 气国控 and ("water","1") shows 水自控. equals is called on the model values, so a null
        // pointType or classification throws NullPointerException.
        String siteType = model.getPointType().equals("air") ? "气" : "水";
        String stateType = model.getPointClassificat().equals("0") ? "国控" : "自控";
        tvAqi.setText(siteType + stateType);
        return view;
    }

    /**
     * 工地信息标题
     *
     * @param model
     * @return
     */
    protected View getSiteDragView(int type, SiteListModel model) {
        // Hook for the station drag panel; returns null in this class. getDragViewByType casts
        // whatever an override returns to PollutionBaseDragView, so an override must return that
        // type or the cast throws ClassCastException.
        return null;
    }

    /**
     * 空气、空气质量点信息
     */
    protected View getAirDragView(int type, SiteListModel model) {
        // Reached from three marker types: SHOW_AIR_MARKER, SHOW_CLOUD_AIR_MARKER and
        // SHOW_CLOUD_WATER_MARKER. The type argument is the only way an override can tell them
        // apart.
        return null;
    }

    /**
     * 空气、空气质量点信息
     */
    protected View getAirDeistrictDragView(int type, AirDistrictListModel model) {
        // Panel hook for SHOW_AIR_DISTRICT_MARKER; returns null here, and the same cast rule as
        // the other drag hooks applies.
        return null;
    }

    /**
     * Panel hook for SHOW_WATER_MARKER with a river-section model; returns null here.
     */
    protected View getWaterDragView(int type, OlWaterRiverSectionInfo model) {
        return null;
    }

    /**
     * 重点调查
     *
     * @param type
     * @param model
     * @return
     */
    protected View getProminentProblemDragView(int type, EnvProminentProblem model) {
        // Reached for both SHOW_PROBLEM_MARKER and SHOW_INSPECTOR_MARKER with the same model type,
        // so an override distinguishes the two only by type.
        return null;
    }

    /**
     * 获取红线
     *
     * @param type
     * @param model
     * @return
     */
    protected View getRedLinesDragView(int type, GisHabitatConservationArea model) {
        // Panel hook for SHOW_RED_LINES_MARKER; returns null here.
        return null;
    }

    /**
     * 污染源信息
     */
    protected View getReportDragView(int type, ReportInfoModel model) {
        // Panel hook for SHOW_COMPANY_BIRD_MARKER; returns null here.
        return null;
    }


    /**
     * 创建环保投诉标题
     *
     * @return
     */
    public View getPollutionCompanyTitleView(EntListModel model, int tabFlag, View.OnClickListener onClickListener) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_drag_company_report_title, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.company_name);
        TextView tvAddress = (TextView) view.findViewById(R.id.company_address);
        LinearLayout llReport = (LinearLayout) view.findViewById(R.id.company_report_ll);
        tvTitle.setText(model.getEntName());
        tvAddress.setText(model.getEntAddress());
        // tabFlag 0 is the only value that shows the report row and attaches the listener to it.
        // Any other value hides the row with GONE, so it takes no space and the listener is never
        // attached. For example, tabFlag 1 leaves just the name and address.
        if (tabFlag == 0) {
            llReport.setVisibility(View.VISIBLE);
            llReport.setOnClickListener(onClickListener);
        } else {
            llReport.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * 污染源信息
     */
    public View getControlCompanyTitleView(EntListModel model, int tabFlag, View.OnClickListener onClickListener) {
        // Same structure as the complaint title above, but it inflates the typein layout and
        // toggles company_typein_ll, under the same tabFlag 0 rule.
        View view = LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_drag_company_typein_title, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.company_name);
        TextView tvAddress = (TextView) view.findViewById(R.id.company_address);
        LinearLayout llReport = (LinearLayout) view.findViewById(R.id.company_typein_ll);
        tvTitle.setText(model.getEntName());
        tvAddress.setText(model.getEntAddress());
        if (tabFlag == 0) {
            llReport.setVisibility(View.VISIBLE);
            llReport.setOnClickListener(onClickListener);
        } else {
            llReport.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * 污染源信息
     */
    protected View getControlCompanyDragView(int type, EntListModel model, boolean isShowHalfDrag) {
        // Panel hook for SHOW_CONTROL_COMPANY_MARKER; getDragViewByType passes true for
        // isShowHalfDrag on every call.
        return null;
    }

    /**
     * 污染源信息标题
     *
     * @return
     */
    public View getCompanyDragView(int type, EntListModel model, boolean isShowHalfDrag) {
        // Shared by SHOW_COMPANY_MARKER and SHOW_CLOUD_COMPANY_MARKER, with true for
        // isShowHalfDrag in both cases. Unlike the other drag hooks it is public; it returns null
        // here.
        return null;
    }

    /**
     * 创建举报标题
     *
     * @param model
     * @return
     */
    public View getBirdReportTitleView(ReportInfoModel model) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_drag_bird_title, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.bird_report_title);
        TextView tvDate = (TextView) view.findViewById(R.id.bird_report_date);
        TextView tvContent = (TextView) view.findViewById(R.id.bird_report_content);
        tvTitle.setText(model.getPollutionType());
        // A null creation time is replaced by an empty string before DateUtil.transDate, so the
        // formatter is never handed null.
        tvDate.setText(DateUtil.transDate(model.getCreateTime() == null ? "" : model.getCreateTime()));
        tvContent.setText(model.getComplainContent());
        return view;
    }

    /**
     * 创建举报标题
     *
     * @param model
     * @return
     */
    public View getAdviceTitleView(MassComplainAdvice model) {
        // Reuses the bird report layout and its ids. The date is shown as stored, without DateUtil
        // or a null guard, and the content line shows the pollution sources rather than complaint
        // text.
        View view = LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_drag_bird_title, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.bird_report_title);
        TextView tvDate = (TextView) view.findViewById(R.id.bird_report_date);
        TextView tvContent = (TextView) view.findViewById(R.id.bird_report_content);
        tvTitle.setText(model.getPollutionType());
        tvDate.setText(model.getCreateTime());
        tvContent.setText(model.getPollutionSources());
        return view;
    }


    /**
     * 舆情标题
     *
     * @param model
     * @return
     */
    public View getProminentProblemTitleView(EnvProminentProblem model) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_drag_prominent_problem_title, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.prominent_problem_title);
        TextView tvAddress = (TextView) view.findViewById(R.id.prominent_problem_address);
        TextView tvCodeNumber = (TextView) view.findViewById(R.id.prominent_problem_number);
        tvTitle.setText(model.getMatter());
        tvAddress.setText(model.getRegionName());
        // Built by Java string concatenation, so a null code prints as 编号：#null.
        tvCodeNumber.setText("编号：#" + model.getEppCode());
        return view;
    }


    public View getWaterTitleView(OlWaterRiverSectionInfo model) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_drag_water_title, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.water_title);
        TextView tvDate = (TextView) view.findViewById(R.id.water_date);
        TextView tvName = (TextView) view.findViewById(R.id.water_name);
        TextView tvEvaluate = (TextView) view.findViewById(R.id.water_evaluate);
        tvTitle.setText(model.getSectionName());
        tvDate.setText(model.getYearMonth());
        // Only a non-empty river name overwrites the label, otherwise the layout's own text stays.
        // The evaluation line below is always written, so a null level shows as "null" after the
        // prefix.
        if (!TextUtils.isEmpty(model.getRiverName())) {
            tvName.setText("河流名称： " + model.getRiverName());
        }
        tvEvaluate.setText("评价： " + (model.getQualityLevel()));
        return view;
    }

    public View getRedLineTitleView(GisHabitatConservationArea model) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_drag_redline_title, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.redline_title);
        TextView tvArea = (TextView) view.findViewById(R.id.redline_area);
        TextView tvFunction = (TextView) view.findViewById(R.id.redline_function);
        tvTitle.setText(model.getHcaName());
        // An empty ecology function leaves the layout's default text in place.
        if (!TextUtils.isEmpty(model.getEcologyFunction())) {
            tvFunction.setText(model.getEcologyFunction());
        }
        // The area is concatenated with km and a superscript two, so an area of 12.5 reads 面积：
        // 12.5km².
        tvArea.setText("面积： " + model.getArea() + "km\u00B2");//平方的符号为：\u00B2
        return view;
    }

    /**
     * Shares the district title layout with getWaterPlantTitleView; an empty name keeps the
     * layout's default text.
     */
    public View getDistrictTitleView(AirDistrictListModel model) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_drag_district_title, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.district_name);
        if (!TextUtils.isEmpty(model.getName())) {
            tvTitle.setText(model.getName());
        }
        return view;
    }

    /**
     * Same layout and empty-name rule as getDistrictTitleView, filled from a plant model.
     */
    public View getWaterPlantTitleView(OlWaterPlant model) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_drag_district_title, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.district_name);
        if (!TextUtils.isEmpty(model.getName())) {
            tvTitle.setText(model.getName());
        }
        return view;
    }

    /**
     * 企业预案标题
     *
     * @param model
     * @return
     */
    public View getPlanTitleView(EnvProminentProblemEnt model) {
        // The plan layout reuses the bird_report_* ids. The creation time is turned into text by
        // appending an empty string, so a null value appears as "null".
        View view = LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_drag_plan_title, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.bird_report_title);
        TextView tvDate = (TextView) view.findViewById(R.id.bird_report_date);
        TextView tvAddress = (TextView) view.findViewById(R.id.bird_report_content);
        tvTitle.setText(model.getEntName());
        tvDate.setText(model.getCreateTime() + "");
        tvAddress.setText(model.getEntAddress());
        return view;
    }

    /**
     * 风险源标题
     *
     * @param model
     * @return
     */
    public View getSourceTitleView(EmgRiskSources model) {
        // getEventTitleView inflates this same layout and relabels part of it, so id changes here
        // affect both headers.
        View view = LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_drag_source_title, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.source_title);
        TextView tvIndustry = (TextView) view.findViewById(R.id.source_tv_industry);
        TextView tvPrincipal = (TextView) view.findViewById(R.id.source_tv_principal);
        tvTitle.setText(model.getUnitName());
        tvIndustry.setText(model.getVtName());
        tvPrincipal.setText(model.getAdminName());
        return view;
    }

    /**
     * 企业预案标题
     *
     * @param model
     * @return
     */
    public View getCompanyYuAnTitleView(EmgEmergencyPlan model) {
        // The third line has a principal id but shows the plan type.
        View view = LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_drag_company_yuan_title, null);
        TextView tvCompanyName = (TextView) view.findViewById(R.id.tv_compancy_yuan);
        TextView tvYuanName = (TextView) view.findViewById(R.id.tv_yuan_name);
        TextView tvPrincipal = (TextView) view.findViewById(R.id.tv_principal);
        tvCompanyName.setText(model.getCompany());
        tvYuanName.setText(model.getEmergencyName());
        tvPrincipal.setText(model.getPlanType());
        return view;
    }

    /**
     * The second line shows the record number under the tv_gov_name id.
     */
    public View getGovYuAnTitleView(EmgEmergencyPlan model) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_drag_gov_yuan_title, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_gov_title);
        TextView tvGovName = (TextView) view.findViewById(R.id.tv_gov_name);
        tvTitle.setText(model.getEmergencyName());
        tvGovName.setText(model.getRecordNumber());
        return view;
    }

    /**
     * 风险值标题
     *
     * @param model
     * @return
     */
    public View getRiskTitleView(EmgRiskEvaluate model) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_drag_risk_evaluate_title, null);
        TextView tvRiskTitle = (TextView) view.findViewById(R.id.risk__title);
        TextView tvRiskLevel = (TextView) view.findViewById(R.id.risk_level);
        TextView tvQ = (TextView) view.findViewById(R.id.q_tv);
        TextView tvM = (TextView) view.findViewById(R.id.m_tv);
        TextView tvE = (TextView) view.findViewById(R.id.e_tv);
        // The three q, m and e values are placed in their own views beside the canton name and
        // risk level name.
        tvRiskTitle.setText(model.getCantonName());
        tvRiskLevel.setText(model.getRiskLevelName());
        tvQ.setText(model.getqValue());
        tvM.setText(model.getmValue());
        tvE.setText(model.geteValue());
        return view;
    }

    /**
     * 救援队伍标题
     *
     * @param model
     * @return
     */
    public View getTeamTitleView(EmgEmergencyTeam model) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_drag_team_title, null);
        TextView tvTeamName = (TextView) view.findViewById(R.id.tv_team_name);
        TextView tvTeamLevel = (TextView) view.findViewById(R.id.tv_team_level);
        // tv_area is filled from getAntonName.
        TextView tvAntonName = (TextView) view.findViewById(R.id.tv_area);
        tvTeamName.setText(model.getTeamName());
        tvTeamLevel.setText(model.getTeamLevel());
        tvAntonName.setText(model.getAntonName());
        return view;
    }

    /**
     * 物资标题
     *
     * @param model
     * @return
     */
    public View getGoodsTitleView(EmgEmergencyMaterials model) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_drag_goods_title, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.goods_title);
        TextView tvAddress = (TextView) view.findViewById(R.id.goods_address);
        tvTitle.setText(model.getMaterialName());
        tvAddress.setText(model.getAddress());
        return view;
    }

    /**
     * 演练标题
     *
     * @param model
     * @return
     */
    public View getsSituationTitleView(EmgEmergencyDrill model) {
        // Reuses the company plan layout and relabels its captions tv_yuan and tv_prin. The second
        // line then reads as the drill type and the third as the owning government body, filled
        // from getGoId.
        View view = LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_drag_company_yuan_title, null);
        TextView tvCompanyName = (TextView) view.findViewById(R.id.tv_compancy_yuan);
        TextView tvYuanName = (TextView) view.findViewById(R.id.tv_yuan_name);
        TextView tvPrincipal = (TextView) view.findViewById(R.id.tv_principal);
        TextView tvYuan = (TextView) view.findViewById(R.id.tv_yuan);
        TextView tvPrin = (TextView) view.findViewById(R.id.tv_prin);
        tvCompanyName.setText(model.getEdName());
        tvYuanName.setText(model.getEdType());
        tvPrincipal.setText(model.getGoId());
        tvYuan.setText("演练类型:");
        tvPrin.setText("所属政府组织机构:");
        return view;
    }

    /**
     * Panel hook for SHOW_CONPANY_SITUATION_MARKER, the risk source layer; returns null here.
     */
    protected View getSourceDragView(int type, EmgRiskSources model) {
        return null;
    }

    /**
     * Panel hook for SHOW_RISK_MARKER; returns null here.
     */
    protected View getRiskDragView(int type, EmgRiskEvaluate model) {
        return null;
    }

    /**
     * Receives both SHOW_PLAN_MARKER and SHOW_YUAN_MARKER; the type tells them apart.
     */
    protected View getPlanDragView(int type, EmgEmergencyPlan model) {
        return null;
    }

    /**
     * Panel hook for SHOW_TEAM_MARKER; returns null here.
     */
    protected View getTeamDragView(int type, EmgEmergencyTeam model) {
        return null;
    }

    /**
     * Panel hook for SHOW_SUPPLIES_MARKER; returns null here.
     */
    protected View getSuppliesDragView(int type, EmgEmergencyMaterials model) {
        return null;
    }

    /**
     * Panel hook for SHOW_SITUATION_MARKER; returns null here.
     */
    protected View getSituationDragView(int type, EmgEmergencyDrill model) {
        return null;
    }

    /**
     * getDragViewByType does not call this hook. Its three plant branches show a name bubble
     * instead.
     */
    protected View getWaterPlantDragView(int type, OlWaterPlant model) {
        return null;
    }

    /**
     * 应急事件信息标题
     *
     * @param model
     * @return
     */
    public View getEventTitleView(EmgEnvent model) {
        // Reuses the risk source layout. The tv_fuzeren caption is relabelled as time of
        // occurrence and filled from getHappenTime, while the industry caption and value are
        // hidden with GONE.
        View view = LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_drag_source_title, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.source_title);
        TextView tvIndustry = (TextView) view.findViewById(R.id.source_tv_industry);
        TextView tvPrincipal = (TextView) view.findViewById(R.id.source_tv_principal);
        TextView tvFuze = (TextView) view.findViewById(R.id.tv_fuzeren);
        tvFuze.setText("发生时间:");
        TextView tvHangye = (TextView) view.findViewById(R.id.tv_hangye);
        tvHangye.setVisibility(View.GONE);
        tvIndustry.setVisibility(View.GONE);
        tvTitle.setText(model.getEventName());
        tvPrincipal.setText(model.getHappenTime());
        return view;
    }

    /**
     * Panel hook for SHOW_EVENT_MARKER; returns null here.
     */
    protected View getEventDragView(int type, EmgEnvent model) {
        return null;
    }


    /**
     * 根据数据类型设置信息 title
     *
     * @param type
     * @return
     */
    public PollutionBaseDragView getDragViewByType(Marker marker, int type, BaiduMap baiduMap) {
        // view stays null for the bubble-only branches and for unknown types. currentMarker
        // collects what the matching init…MarkerClick returns and is handed to setCurrentMarker
        // after the chain.
        PollutionBaseDragView view = null;
        Marker currentMarker = null;
        // Every branch reads the model from the "markerModel" key of the marker's extra Bundle and
        // casts it to the class that branch expects. A marker with no extra Bundle throws
        // NullPointerException, and a model of another class throws ClassCastException.
        if (type == PollutionBusinessTools.SHOW_STATION_MARKER) {
            Bundle extraInfo = marker.getExtraInfo();
            SiteListModel model = (SiteListModel) extraInfo.get("markerModel");
            view = (PollutionBaseDragView) this.getSiteDragView(type, model);
            currentMarker = businessTools.initSiteMarkerClick(model, marker);
        } else if (type == PollutionBusinessTools.SHOW_COMPANY_MARKER) {
            Bundle extraInfo = marker.getExtraInfo();
            EntListModel model = (EntListModel) extraInfo.get("markerModel");
            view = (PollutionBaseDragView) this.getCompanyDragView(type, model, true);
            currentMarker = businessTools.initCompanyMarkerClick(model, marker);
        } else if (type == PollutionBusinessTools.SHOW_CLOUD_COMPANY_MARKER) {
            Bundle extraInfo = marker.getExtraInfo();
            EntListModel model = (EntListModel) extraInfo.get("markerModel");
            view = (PollutionBaseDragView) this.getCompanyDragView(type, model, true);
            currentMarker = businessTools.initCloudCompanyMarkerClick(model, marker);
        } else if (type == PollutionBusinessTools.SHOW_CONTROL_COMPANY_MARKER) {
            Bundle extraInfo = marker.getExtraInfo();
            EntListModel model = (EntListModel) extraInfo.get("markerModel");
            view = (PollutionBaseDragView) this.getControlCompanyDragView(type, model, true);
            currentMarker = businessTools.initCompanyMarkerClick(model, marker);
        } else if (type == PollutionBusinessTools.SHOW_COMPANY_BIRD_MARKER) {
            Bundle extraInfo = marker.getExtraInfo();
            ReportInfoModel model = (ReportInfoModel) extraInfo.get("markerModel");
            view = (PollutionBaseDragView) this.getReportDragView(type, model);
            currentMarker = businessTools.initBirdMarkerClick(model, marker);
        } else if (type == PollutionBusinessTools.SHOW_ADVICE_MARKER) {
            Bundle extraInfo = marker.getExtraInfo();
            MassComplainAdvice model = (MassComplainAdvice) extraInfo.get("markerModel");
            view = (PollutionBaseDragView) this.getAdviceDragView(type, model);
            currentMarker = businessTools.initAdviceMarkerClick(model, marker);
        } else if (type == PollutionBusinessTools.SHOW_AIR_MARKER) {
            Bundle extraInfo = marker.getExtraInfo();
            SiteListModel model = (SiteListModel) extraInfo.get("markerModel");
            view = (PollutionBaseDragView) this.getAirDragView(type, model);
            currentMarker = businessTools.initSiteMarkerClick(model, marker);
        } else if (type == PollutionBusinessTools.SHOW_WATER_MARKER) {
            Bundle extraInfo = marker.getExtraInfo();
            OlWaterRiverSectionInfo model = (OlWaterRiverSectionInfo) extraInfo.get("markerModel");
            view = (PollutionBaseDragView) this.getWaterDragView(type, model);
            currentMarker = businessTools.initWaterMarkerClick(model, marker);
        } else if (type == PollutionBusinessTools.SHOW_CLOUD_AIR_MARKER) {
            Bundle extraInfo = marker.getExtraInfo();
            SiteListModel model = (SiteListModel) extraInfo.get("markerModel");
            view = (PollutionBaseDragView) this.getAirDragView(type, model);
            currentMarker = businessTools.initCloudAirMarkerClick(model, marker);
        } else if (type == PollutionBusinessTools.SHOW_CLOUD_WATER_MARKER) {
            Bundle extraInfo = marker.getExtraInfo();
            SiteListModel model = (SiteListModel) extraInfo.get("markerModel");
            view = (PollutionBaseDragView) this.getAirDragView(type, model);
            currentMarker = businessTools.initCloudWaterMarkerClick(model, marker);
        } else if (type == PollutionBusinessTools.SHOW_PROBLEM_MARKER) {
            Bundle extraInfo = marker.getExtraInfo();
            EnvProminentProblem model = (EnvProminentProblem) extraInfo.get("markerModel");
            view = (PollutionBaseDragView) this.getProminentProblemDragView(type, model);
            currentMarker = businessTools.initProminentProblemMarkerClick(model, marker);
        } else if (type == PollutionBusinessTools.SHOW_INSPECTOR_MARKER) {
            Bundle extraInfo = marker.getExtraInfo();
            EnvProminentProblem model = (EnvProminentProblem) extraInfo.get("markerModel");
            view = (PollutionBaseDragView) this.getProminentProblemDragView(type, model);
            currentMarker = businessTools.initProminentProblemMarkerClick(model, marker);
        } else if (type == PollutionBusinessTools.SHOW_PROBLEM_COMPANY_MARKER) {
            Bundle extraInfo = marker.getExtraInfo();
            EnvProminentProblemEnt model = (EnvProminentProblemEnt) extraInfo.get("markerModel");
            currentMarker = businessTools.initProblemEntMarkerClick(model, marker);
            TextView view1 = new TextView(mContext);
            view1.setTextColor(mContext.getResources().getColor(R.color.light_gray));
            view1.setPadding(10, 5, 10, 5);
            view1.setTextSize(12);
            view1.setBackgroundResource(R.drawable.bodyguard_window_bg);
            view1.setText(model.getEntName());
            LatLng llcraft = marker.getPosition();
            InfoWindow mInfoWindow = null;
            // fromView renders the TextView into a bitmap descriptor, so view1 only has to be
            // fully styled before this call.
            mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view1), llcraft, -100, null);
            baiduMap.showInfoWindow(mInfoWindow);
        } else if (type == PollutionBusinessTools.SHOW_AIR_DISTRICT_MARKER) {
            Bundle extraInfo = marker.getExtraInfo();
            AirDistrictListModel model = (AirDistrictListModel) extraInfo.get("markerModel");
            view = (PollutionBaseDragView) this.getAirDeistrictDragView(type, model);
            currentMarker = businessTools.initAirDeistrictMarkerClick(model, marker);
        } else if (type == PollutionBusinessTools.SHOW_RED_LINES_MARKER) {
            Bundle extraInfo = marker.getExtraInfo();
            GisHabitatConservationArea model = (GisHabitatConservationArea) extraInfo.get("markerModel");
            view = (PollutionBaseDragView) this.getRedLinesDragView(type, model);
            currentMarker = businessTools.initRedLinesMarkerClick(model, marker);
        } else if (type == PollutionBusinessTools.SHOW_WATER_SOURCE_MARKER) {
            Bundle extraInfo = marker.getExtraInfo();
            OlWaterPlant model = (OlWaterPlant) extraInfo.get("markerModel");
            currentMarker = businessTools.initWaterPlantMarkerClick(1, model, marker);
            TextView view1 = new TextView(mContext);
            view1.setTextColor(mContext.getResources().getColor(R.color.light_gray));
            view1.setPadding(10, 5, 10, 5);
            view1.setTextSize(12);
            view1.setBackgroundResource(R.drawable.bodyguard_window_bg);
            view1.setText(model.getName());
            LatLng llcraft = marker.getPosition();
            InfoWindow mInfoWindow = null;
            mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view1), llcraft, -60, null);
            baiduMap.showInfoWindow(mInfoWindow);
        } else if (type == PollutionBusinessTools.SHOW_SEWAGE_PLANT_MARKER) {
            Bundle extraInfo = marker.getExtraInfo();
            OlWaterPlant model = (OlWaterPlant) extraInfo.get("markerModel");
            // Code 2 marks a sewage plant for the business tools.
            currentMarker = businessTools.initWaterPlantMarkerClick(2, model, marker);
            TextView view1 = new TextView(mContext);
            view1.setTextColor(mContext.getResources().getColor(R.color.light_gray));
            view1.setPadding(10, 5, 10, 5);
            view1.setTextSize(12);
            view1.setBackgroundResource(R.drawable.bodyguard_window_bg);
            view1.setText(model.getName());
            LatLng llcraft = marker.getPosition();
            InfoWindow mInfoWindow = null;
            mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view1), llcraft, -60, null);
            baiduMap.showInfoWindow(mInfoWindow);
        } else if (type == PollutionBusinessTools.SHOW_RIVER_POLLUTION_MARKER) {
            Bundle extraInfo = marker.getExtraInfo();
            OlWaterPlant model = (OlWaterPlant) extraInfo.get("markerModel");
            // Code 3 marks a river pollution point for the business tools.
            currentMarker = businessTools.initWaterPlantMarkerClick(3, model, marker);
            TextView view1 = new TextView(mContext);
            view1.setTextColor(mContext.getResources().getColor(R.color.light_gray));
            view1.setPadding(10, 5, 10, 5);
            view1.setTextSize(12);
            view1.setBackgroundResource(R.drawable.bodyguard_window_bg);
            view1.setText(model.getName());
            LatLng llcraft = marker.getPosition();
            InfoWindow mInfoWindow = null;
            mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view1), llcraft, -60, null);
            baiduMap.showInfoWindow(mInfoWindow);
        } else if (type == PollutionBusinessTools.SHOW_CONPANY_SITUATION_MARKER) {
            Bundle extraInfo = marker.getExtraInfo();
            EmgRiskSources model = (EmgRiskSources) extraInfo.get("markerModel");
            view = (PollutionBaseDragView) this.getSourceDragView(type, model);
            currentMarker = businessTools.initSourceMarkerClick(model, marker);
        } else if (type == PollutionBusinessTools.SHOW_PLAN_MARKER || type == PollutionBusinessTools.SHOW_YUAN_MARKER) {
            Bundle extraInfo = marker.getExtraInfo();
            EmgEmergencyPlan model = (EmgEmergencyPlan) extraInfo.get("markerModel");
            view = (PollutionBaseDragView) this.getPlanDragView(type, model);
            currentMarker = businessTools.initPlanMarkerClick(model, marker);
        } else if (type == PollutionBusinessTools.SHOW_RISK_MARKER) {
            Bundle extraInfo = marker.getExtraInfo();
            EmgRiskEvaluate model = (EmgRiskEvaluate) extraInfo.get("markerModel");
            view = (PollutionBaseDragView) this.getRiskDragView(type, model);
            currentMarker = businessTools.initRiskMarkerClick(model, marker);
        } else if (type == PollutionBusinessTools.SHOW_TEAM_MARKER) {
            Bundle extraInfo = marker.getExtraInfo();
            EmgEmergencyTeam model = (EmgEmergencyTeam) extraInfo.get("markerModel");
            view = (PollutionBaseDragView) this.getTeamDragView(type, model);
            currentMarker = businessTools.initTeamMarkerClick(model, marker);
        } else if (type == PollutionBusinessTools.SHOW_SUPPLIES_MARKER) {
            Bundle extraInfo = marker.getExtraInfo();
            EmgEmergencyMaterials model = (EmgEmergencyMaterials) extraInfo.get("markerModel");
            view = (PollutionBaseDragView) this.getSuppliesDragView(type, model);
            currentMarker = businessTools.initSuppliesMarkerClick(model, marker);
        } else if (type == PollutionBusinessTools.SHOW_SITUATION_MARKER) {
            Bundle extraInfo = marker.getExtraInfo();
            EmgEmergencyDrill model = (EmgEmergencyDrill) extraInfo.get("markerModel");
            view = (PollutionBaseDragView) this.getSituationDragView(type, model);
            currentMarker = businessTools.initSituationMarkerClick(model, marker);
        } else if (type == PollutionBusinessTools.SHOW_EVENT_MARKER) {
            Bundle extraInfo = marker.getExtraInfo();
            EmgEnvent model = (EmgEnvent) extraInfo.get("markerModel");
            view = (PollutionBaseDragView) this.getEventDragView(type, model);
            currentMarker = businessTools.initEventMarkerClick(model, marker);
        } else {
            currentMarker = null;
        }
        // Runs for every type, so an unknown type passes null as the current marker.
        businessTools.setCurrentMarker(currentMarker);
        return view;
    }

    /**
     * Panel hook for SHOW_ADVICE_MARKER; returns null here.
     */
    protected View getAdviceDragView(int type, MassComplainAdvice model) {
        return null;
    }


    /**
     * 根据数据标识和类型设置气泡
     *
     * @param type
     * @return
     */
    public View getInfoWindowByType(Marker marker, int type, BaiduMap baiduMap) {
        // Only the two cloud monitoring types get a bubble; every other type returns null.
        View view = null;
        if (type == PollutionBusinessTools.SHOW_CLOUD_AIR_MARKER) {
            Bundle extraInfo = marker.getExtraInfo();
            SiteListModel model = (SiteListModel) extraInfo.get("markerModel");
            view = this.getCloudAirInfoWindowView(type, model);
        } else if (type == PollutionBusinessTools.SHOW_CLOUD_WATER_MARKER) {
            Bundle extraInfo = marker.getExtraInfo();
            SiteListModel model = (SiteListModel) extraInfo.get("markerModel");
            view = this.getCloudWaterInfoWindowView(type, model);
        }
        return view;
    }

    /**
     * 添加气泡时的
     *
     * @param type
     * @return
     */
    protected View getCloudAirInfoWindowView(int type, SiteListModel model) {
        // Hook for the cloud air site bubble; returns null here.
        return null;
    }

    /**
     * 根据数据标识和类型设置气泡点击事件
     *
     * @param type
     * @return
     */
    public void infoWindowClick(Marker marker, int type, BaiduMap baiduMap) {
        // Mirrors getInfoWindowByType. The cloud air and cloud water types read the site model
        // from "markerModel" and pass it to their click hook; any other type does nothing.
        if (type == PollutionBusinessTools.SHOW_CLOUD_AIR_MARKER) {
            Bundle extraInfo = marker.getExtraInfo();
            SiteListModel model = (SiteListModel) extraInfo.get("markerModel");
            this.cloudAirInfoWindowClick(model);
        } else if (type == PollutionBusinessTools.SHOW_CLOUD_WATER_MARKER) {
            Bundle extraInfo = marker.getExtraInfo();
            SiteListModel model = (SiteListModel) extraInfo.get("markerModel");
            this.cloudWaterInfoWindowClick(model);
        }
    }


    /**
     * 实时监控空气质量点气泡点击事件
     *
     * @param model
     */
    protected void cloudAirInfoWindowClick(SiteListModel model) {

    }

    /**
     * 实时监控水质量点气泡点击事件
     *
     * @param model
     */
    protected void cloudWaterInfoWindowClick(SiteListModel model) {
    }

    /**
     * 实时监控水质量点气泡添加时的
     *
     * @param type
     * @return
     */
    protected View getCloudWaterInfoWindowView(int type, SiteListModel model) {
        // Hook for the cloud water site bubble; returns null here.
        return null;
    }


}
