/*
 * Draws and restyles Baidu map markers for pollution sources, monitoring sites, reports,
 * complaints, water bodies, protected areas and emergency records, and tracks which marker is
 * focused. Each marker carries a Bundle holding an int click flag under MARKER_CLICK_FLAG_KEY and
 * its data model under MARKER_MODEL. The focus, unfocus, update and search methods read that model
 * back to pick the matching focused or unfocused icon. The show and init methods add markers and
 * return them. The init*MarkerClick and update*Marker methods move focus by changing icons or
 * replacing markers, and the chenge*ToOFF methods return the unfocused icon for the focused
 * marker. The focused marker lives in the static currentMarker, shared through the singleton from
 * getInstence; set mSearchType and mControlLeave before drawing, because they steer click flags,
 * icons and filtering.
 */
package com.ep.pollutionsource.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.common.utils.ToastUtil;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 污染相关地图业务封装
 */
public class PollutionBusinessTools {

    // 相应点击事件标记的key值
    public static final String MARKER_CLICK_FLAG_KEY = "marker_click";
    // 相应气、水的key值
    public static final String MARKER_CLICK_TYPE_KEY = "marker_click_type";

    // 将气、水的数据对象放入bundle中的key值
    public static final String MARKER_MODEL = "markerModel";


    // bird 举报的
    public static final int SHOW_COMPANY_BIRD_MARKER = 4;
    // 群众投诉信箱
    public static final int SHOW_ADVICE_MARKER = 5;


    // 实时监测相关的
    // 环保云的空气
    public static final int SHOW_CLOUD_AIR_MARKER = 24;
    // 环保云的水
    public static final int SHOW_CLOUD_WATER_MARKER = 25;
    // 环保云的污染源
    public static final int SHOW_CLOUD_COMPANY_MARKER = 26;

    // 监管平台的空气
    public static final int SHOW_AIR_MARKER = 6;
    // 监管平台的水
    public static final int SHOW_WATER_MARKER = 7;


    // 污染防治相关的
    // 突出问题企业
    public static final int SHOW_PROBLEM_COMPANY_MARKER = 10;
    // 重点执法问题企业
    public static final int SHOW_PROBLEM_MARKER = 8;
    /**
     * Click flag for prominent-problem markers drawn while mSearchType is INSPECTOR; while it is
     * PROBLEM those markers get SHOW_PROBLEM_MARKER instead.
     */
    public static final int SHOW_INSPECTOR_MARKER = 9;

    /**
     * Click flags for air-district, red-line, water-source, sewage-plant and river-pollution
     * markers. The last three are chosen from the category 1, 2 or 3 passed to
     * initWaterPlantMarker.
     */
    public static final int SHOW_AIR_DISTRICT_MARKER = 11;
    public static final int SHOW_RED_LINES_MARKER = 12;
    public static final int SHOW_WATER_SOURCE_MARKER = 13;
    public static final int SHOW_SEWAGE_PLANT_MARKER = 14;
    public static final int SHOW_RIVER_POLLUTION_MARKER = 15;

    // 污染源
    public static final int SHOW_COMPANY_MARKER = 0;
    // 污染源的问题地图
    public static final int SHOW_CONPANY_SITUATION_MARKER = 20;

    // poi 搜索出来的marker
    public static final int SHOW_POI_MARKER = 3;

    // 站点
    public static final int SHOW_STATION_MARKER = 1;

    // 指挥体系标记企业
    public static final int SHOW_CONTROL_COMPANY_MARKER = 2;

    //风险源画圆
    public static final int SHOW_YUAN_MARKER = 16;
    //风险源评估
    public static final int SHOW_RISK_MARKER = 21;
    // 应急预案
    public static final int SHOW_PLAN_MARKER = 22;


    // 演练下企业
    public static final int SHOW_SITUATION_MARKER = 17;
    // 队伍
    public static final int SHOW_TEAM_MARKER = 18;
    // 物资
    public static final int SHOW_SUPPLIES_MARKER = 19;
    // 事件
    public static final int SHOW_EVENT_MARKER = 23;


    // 标记模式 画圆形
    public static final int SHOW_MARKER_TYPE_DRAW = 27;
    // 标记模式 点击事件
    public static final int SHOW_MARKER_TYPE_POP = 28;

    /**
     * Static, and replaced on every getInstence call. It is used for the failure toasts and to
     * build the water and prominent-problem bitmaps, so those paths need getInstence to have run
     * with a live Context.
     */
    private static Context mContext;

    // 是否切换源
    private boolean swichSource = false;
    public boolean isSwichSource() {
        return swichSource;
    }

    /**
     * When this is true and a marker is focused, initControlCompanyMarker redraws the record whose
     * id matches the focused marker in the focused style, instead of adding it with the plain
     * icon.
     */
    public void setSwichSource(boolean swichSource) {
        this.swichSource = swichSource;
    }

    // 操作相关全局变量
    private static PollutionBusinessTools pollutionBusinessTools;

    // 未搜索之前当前点击marker以及之前marker
    private static Marker currentMarker;
    /**
     * Instance field written only in the same-id branch of initControlCompanyMarker, where it
     * keeps the replacement marker drawn there.
     */
    private Marker tempMarker;

    /**
     * currentMarker is static, so this getter and setCurrentMarker reach the same focused marker
     * whatever instance is used. Every focus, unfocus, update and search method here reads or
     * replaces it.
     */
    public Marker getCurrentMarker() {
        return currentMarker;
    }

    public void setCurrentMarker(Marker currentMarker) {
        PollutionBusinessTools.currentMarker = currentMarker;
    }

    public  Marker getTempMarker() {
        return tempMarker;
    }

    public  void setTempMarker(Marker tempMarker) {
        this.tempMarker = tempMarker;
    }

    // 污染源、检查、举报、投诉建议
    private SearchType mSearchType = SearchType.GZB_COMPANY;

    public SearchType getmSearchType() {
        return mSearchType;
    }

    /**
     * The search type decides the click flags in showSiteMarkerForMap and in the prominent-problem
     * methods. getCompanyMarkerIcon only resolves an icon for GZB_COMPANY or COMPANY, so set the
     * type before drawing.
     */
    public void setmSearchType(SearchType mSearchType) {
        this.mSearchType = mSearchType;
    }

    // 控制级别（国控、省控、市控）
    private ControlLeave mControlLeave = ControlLeave.GUOKONG;

    public ControlLeave getmControlLeave() {
        return mControlLeave;
    }

    /**
     * Chooses which attention-name text showControlCompanyMarkerForMap matches: GUOKONG looks for
     * 国控, SHENGKONG for 省控 and XIANKONG for 市控.
     */
    public void setmControlLeave(ControlLeave mControlLeave) {
        this.mControlLeave = mControlLeave;
    }

    /**
     * 获取单例，并更新使用的Context
     */
    public static PollutionBusinessTools getInstence(Context context) {
        // The Context is stored before the null check, so an existing instance also switches to
        // the Context from the latest call.
        mContext = context;
        // Created lazily on the first call. Later calls return the same object, so search type,
        // control level and focus persist between callers.
        if (pollutionBusinessTools == null) {
            pollutionBusinessTools = new PollutionBusinessTools();
        }
        return pollutionBusinessTools;
    }

    /**
     * 环保云的空气、水站点
     */
    public List<Marker> showENVCloudSiteMarkerForMap(List<SiteListModel> dataList, BaiduMap baiduMap) {
        // Collects each marker added so the caller gets them back as one list.
        List<Marker> markers = new ArrayList<>();
        int markerIcon;
        // Every cloud site marker is tagged for pop-up click handling. Cloud enterprise markers
        // use SHOW_MARKER_TYPE_DRAW instead.
        int markerType = SHOW_MARKER_TYPE_POP;

        // Accumulates every plotted position so that, after the loop, the map can be centred on
        // the middle of their bounding box.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (SiteListModel model : dataList) {

            // A record is skipped before any parsing if its latitude or longitude is null or the
            // string "0", so it neither gets a marker nor widens the bounds.
            if (model.getLatitude()==null||"0".equals(model.getLatitude())||null==model.getLongitude()||"0".equals(model.getLongitude())) {
                continue;
            }
            // Coordinates are decimal strings. A non-numeric value makes Double.parseDouble throw,
            // which ends the whole loop.
            LatLng latLng = new LatLng(Double.parseDouble(model.getLatitude()), Double.parseDouble(model.getLongitude()));
            Bundle bundle = new Bundle();
            // Only the pointType "air" gets the gas icon and SHOW_CLOUD_AIR_MARKER. Any other
            // value, including null, is drawn as a water site flagged SHOW_CLOUD_WATER_MARKER.
            if ("air".equals(model.getPointType())) {
                markerIcon = R.drawable.icon_map_point_gas;
                bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_CLOUD_AIR_MARKER);
            } else {
                markerIcon = R.drawable.icon_map_point_shui;
                bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_CLOUD_WATER_MARKER);
            }
            bundle.putInt(MARKER_CLICK_TYPE_KEY, markerType);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                    .fromResource(markerIcon);
            // Data markers here sit at zIndex 9. POI and search markers use 10, so they draw above
            // them.
            MarkerOptions option = new MarkerOptions()
                    .position(latLng)
                    .icon(bitmapDescriptor).zIndex(9);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            // addOverlay returns the general overlay type; the cast relies on MarkerOptions
            // producing a Marker.
            Marker marker = (Marker) baiduMap.addOverlay(option);
            markers.add(marker);
            builder.include(latLng);
        }

        // Recentres the map on the middle of the plotted points without changing zoom. For
        // example, points at latitude 30 and 32 centre the view on 31.
        LatLngBounds latLngBounds = builder.build();
        LatLng cenpt = latLngBounds.getCenter();
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(cenpt);
        baiduMap.animateMapStatus(u);
        return markers;
    }

    /**
     *  gzb 显示 水、气的数据
     */
    public List<Marker> showSiteMarkerForMap(List<SiteListModel> dataList, BaiduMap baiduMap) {
        List<Marker> markers = new ArrayList<>();
        int markerIcon;
        int markerClickType;
        for (SiteListModel model : dataList) {

            // Only a latitude of exactly "0" is filtered. The longitude is parsed as given, and a
            // null latitude throws on this call.
            if (model.getLatitude().equals("0")) {
                continue;
            }
            LatLng latLng = new LatLng(Double.parseDouble(model.getLatitude()), Double.parseDouble(model.getLongitude()));
            // The AQI level picks the unfocused icon. initSiteMarkerClick passes the same level
            // with true to get the focused icon.
            markerIcon = getSiteMarkerIcon(model.getAqiLevel(), false);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(markerIcon);
            MarkerOptions options = new MarkerOptions()
                    .position(latLng)
                    .icon(bitmapDescriptor).zIndex(9);
            Bundle bundle = new Bundle();
            // GZB_SITE markers get SHOW_STATION_MARKER and AIR markers get SHOW_AIR_MARKER. For
            // any other search type no flag is stored, and Bundle.getInt then returns its default
            // 0.
            switch (mSearchType) {
                case GZB_SITE:
                    markerClickType = SHOW_STATION_MARKER;
                    bundle.putInt(MARKER_CLICK_FLAG_KEY, markerClickType);
                    break;
                case AIR:
                    markerClickType = SHOW_AIR_MARKER;
                    bundle.putInt(MARKER_CLICK_FLAG_KEY, markerClickType);
                    break;
            }
            bundle.putSerializable(MARKER_MODEL, model);
            options.extraInfo(bundle);
            options.animateType(MarkerOptions.MarkerAnimateType.grow);
            Marker marker = (Marker) baiduMap.addOverlay(options);
            markers.add(marker);
        }
        return markers;
    }

    /**
     *  环保云的污染源
     */
    public List<Marker> showENVCloudEntMarkerForMap(List<EntListModel> dataList, BaiduMap baiduMap) {
        List<Marker> markers = new ArrayList<>();
        // All cloud enterprise markers share one click flag and the draw mode, which separates
        // them from cloud sites tagged SHOW_MARKER_TYPE_POP.
        int markerClickType=SHOW_CLOUD_COMPANY_MARKER;
        int markerType=SHOW_MARKER_TYPE_DRAW;
        for (EntListModel model : dataList) {

            // No coordinate filter is applied here, so every record needs latitude and longitude
            // strings that parse.
            LatLng latLng = new LatLng(Double.parseDouble(model.getLatitude()), Double.parseDouble(model.getLongitude()));
            MarkerOptions option = new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_point_wry)).zIndex(9);
            Bundle bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, markerClickType);
            bundle.putInt(MARKER_CLICK_TYPE_KEY, markerType);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            Marker marker = (Marker) baiduMap.addOverlay(option);
            markers.add(marker);
        }
        return markers;
    }


    /**
     * 污染源企业的标注
     */
    public List<Marker> showPollutionCompanyMarkerForMap(List<EntListModel> dataList, BaiduMap baiduMap) {
        List<Marker> markers = new ArrayList<>();
        int markerIcon;
        for (EntListModel model : dataList) {
            LatLng latLng = new LatLng(Double.parseDouble(model.getLatitude()), Double.parseDouble(model.getLongitude()));
            // The credit-rating colour picks the icon. getCompanyMarkerIcon resolves it only while
            // mSearchType is GZB_COMPANY or COMPANY.
            markerIcon = getCompanyMarkerIcon(model.getCreditRatingColor(), false);
            MarkerOptions option = new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(markerIcon)).zIndex(9);
            Bundle bundle = new Bundle();
            // Tagged SHOW_COMPANY_MARKER; chengeCompanyMarkerToOFF and initCompanyMarkerClick
            // later read the EntListModel back from this bundle.
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_COMPANY_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            Marker marker = (Marker) baiduMap.addOverlay(option);
            markers.add(marker);
        }
        return markers;
    }

    /**
     * 国控、省控、市控标注点
     */
    public List<Marker> showControlCompanyMarkerForMap(List<EntListModel> dataList, List<Marker> markers, BaiduMap baiduMap) {
        Map<String, List<EntListModel>> mapEnt = new HashMap<>();
        List<EntListModel> guokong = new ArrayList<>();
        List<EntListModel> shengkong = new ArrayList<>();
        List<EntListModel> shikong = new ArrayList<>();

        String attentionName;
        // Every enterprise is drawn whatever its attention name. The control level only decides
        // which matching records are sorted into the level lists, and the new markers are appended
        // to the caller's list, which is also the return value.
        for (EntListModel model : dataList) {
            // A null attention name is treated as an empty string, so contains() cannot fail and
            // the record matches no level.
            attentionName = model.getAttentionName() == null ? "" : model.getAttentionName();
            switch (mControlLeave) {
                case GUOKONG:
                    if (attentionName.contains("国控")) {
                        guokong.add(model);
                    }
                    break;
                case SHENGKONG:
                    if (attentionName.contains("省控")) {
                        shengkong.add(model);
                    }
                    break;
                case XIANKONG:
                    if (attentionName.contains("市控")) {
                        shikong.add(model);
                    }
                    break;
            }
            // flag is false here, so initControlCompanyMarker draws the unfocused icon. The
            // exception is when swichSource is set and the record's id equals the focused
            // marker's.
            markers.add(initControlCompanyMarker(model, false, baiduMap));
        }
        mapEnt.put("guokong", guokong);
        mapEnt.put("shengkong", shengkong);
        mapEnt.put("shikong", shikong);
        return markers;
    }

    /**
     * 监测上点的focus，
     *
     * @return new Marker
     */
    public Marker initSiteMarkerClick(SiteListModel focusModel, Marker oldMarker) {
        Marker resultMarker;
        int markerIcon;
        // The newly focused marker gets the focused variant of its AQI icon.
        markerIcon = getSiteMarkerIcon(focusModel.getAqiLevel(), true);
        BitmapDescriptor next = BitmapDescriptorFactory.fromResource(markerIcon);
        // The previously focused marker is first reset to its unfocused icon. Its extras are cast
        // to SiteListModel, so it must be a site marker.
        if (currentMarker != null) {
            SiteListModel extraModel = (SiteListModel) currentMarker.getExtraInfo().get(MARKER_MODEL);
            int reMakerIcon = getSiteMarkerIcon(extraModel.getAqiLevel(), false);
            BitmapDescriptor pre = BitmapDescriptorFactory.fromResource(reMakerIcon);
            currentMarker.setIcon(pre);
        }
        // oldMarker becomes the shared focused marker. It must not be null, because its icon is
        // set on the next line.
        currentMarker = oldMarker;
        currentMarker.setIcon(next);
        resultMarker = currentMarker;
        return resultMarker;
    }

    /**
     * 河流点的 focus
     *
     * @return new Marker
     */
    public Marker initWaterMarkerClick(OlWaterRiverSectionInfo focusModel, Marker oldMarker) {
        Marker resultMarker;
        // Water icons are Bitmaps built from the jurisdiction level with mContext, which is why
        // fromBitmap is used rather than fromResource.
        BitmapDescriptor next = BitmapDescriptorFactory.fromBitmap(getWaterMarkerIcon(focusModel.getJurisdictionLevel(), true));
        if (currentMarker != null) {

            // Restores the previously focused river section to its unfocused bitmap. That marker
            // must hold an OlWaterRiverSectionInfo.
            OlWaterRiverSectionInfo extraModel = (OlWaterRiverSectionInfo) currentMarker.getExtraInfo().get(MARKER_MODEL);
            BitmapDescriptor pre = BitmapDescriptorFactory.fromBitmap(getWaterMarkerIcon(extraModel.getJurisdictionLevel(), false));
            currentMarker.setIcon(pre);
        }
        currentMarker = oldMarker;
        currentMarker.setIcon(next);
        resultMarker = currentMarker;
        return resultMarker;
    }

    /**
     * Moves focus to a prominent-problem marker. The focused bitmap comes from the problem's
     * solved state and eppCode. The previously focused marker, which must also hold an
     * EnvProminentProblem, is reset to its unfocused bitmap before oldMarker becomes
     * currentMarker.
     */
    public Marker initProminentProblemMarkerClick(EnvProminentProblem problem, Marker oldMarker){
        Marker resultMarker;
        BitmapDescriptor next = BitmapDescriptorFactory.fromBitmap(getProminentProblemBitmap(problem.getIsSolve(),problem.getEppCode(), true));
        if (currentMarker != null) {

            EnvProminentProblem extraModel = (EnvProminentProblem) currentMarker.getExtraInfo().get(MARKER_MODEL);
            BitmapDescriptor pre = BitmapDescriptorFactory.fromBitmap(getProminentProblemBitmap(extraModel.getIsSolve(),extraModel.getEppCode(),false));
            currentMarker.setIcon(pre);
        }
        currentMarker = oldMarker;
        currentMarker.setIcon(next);
        resultMarker = currentMarker;
        return resultMarker;
    }
    //空气行政区域状态改变
    public Marker initAirDeistrictMarkerClick(AirDistrictListModel focusModel, Marker oldMarker) {
        Marker resultMarker;
        // The level argument is a fixed empty string, so the only input that varies between the
        // two icons is the focused flag; the district model does not affect the icon.
        BitmapDescriptor next = BitmapDescriptorFactory.fromResource(getAirDistrictMarkerIcon("", true));
        if (currentMarker != null) {
            AirDistrictListModel extraModel = (AirDistrictListModel) currentMarker.getExtraInfo().get(MARKER_MODEL);
            BitmapDescriptor pre = BitmapDescriptorFactory.fromResource(getAirDistrictMarkerIcon("", false));
            currentMarker.setIcon(pre);
        }
        currentMarker = oldMarker;
        currentMarker.setIcon(next);
        resultMarker = currentMarker;
        return resultMarker;
    }

    /**
     * Moves focus to a red-line area marker. As with air districts, the icon inputs differ only in
     * the focused flag, and the previous focus is reset before oldMarker replaces it.
     */
    public Marker initRedLinesMarkerClick(GisHabitatConservationArea red, Marker oldMarker) {
        Marker resultMarker;
        BitmapDescriptor next = BitmapDescriptorFactory.fromResource(getRedLinesMarkerIcon("", true));
        if (currentMarker != null) {
            GisHabitatConservationArea extraModel = (GisHabitatConservationArea) currentMarker.getExtraInfo().get(MARKER_MODEL);
            BitmapDescriptor pre = BitmapDescriptorFactory.fromResource(getRedLinesMarkerIcon("", false));
            currentMarker.setIcon(pre);
        }
        currentMarker = oldMarker;
        currentMarker.setIcon(next);
        resultMarker = currentMarker;
        return resultMarker;
    }

    /**
     * Moves focus to a water-plant marker. level is the 1–3 category used by initWaterPlantMarker,
     * and together with the plant's own flag it selects both the focused and the restored icon.
     */
    public Marker initWaterPlantMarkerClick(int level, OlWaterPlant waterPlant, Marker oldMarker){
        Marker resultMarker;
        BitmapDescriptor next = BitmapDescriptorFactory.fromResource(getWaterPlantMarkerIcon(level,waterPlant.getFlag(), true));
        if (currentMarker != null) {
            OlWaterPlant extraModel = (OlWaterPlant) currentMarker.getExtraInfo().get(MARKER_MODEL);
            // The restored icon reuses the caller's level, so the previously focused plant must
            // belong to the same category to get its right icon back.
            BitmapDescriptor pre = BitmapDescriptorFactory.fromResource(getWaterPlantMarkerIcon(level,extraModel.getFlag(), false));
            currentMarker.setIcon(pre);
        }
        currentMarker = oldMarker;
        currentMarker.setIcon(next);
        resultMarker = currentMarker;
        return resultMarker;
    }

    /**
     * 企业问题台账 marker的改变
     */
    public Marker initProblemEntMarkerClick(EnvProminentProblemEnt problemEnt, Marker oldMarker){
        Marker resultMarker;
        // Problem enterprises use drawable resources chosen by solved state, unlike prominent
        // problems, which use generated bitmaps.
        BitmapDescriptor next = BitmapDescriptorFactory.fromResource(getProblemEntIcon(problemEnt.getIsSolve(), true));
        if (currentMarker != null) {
            EnvProminentProblemEnt extraModel = (EnvProminentProblemEnt) currentMarker.getExtraInfo().get(MARKER_MODEL);
            BitmapDescriptor pre = BitmapDescriptorFactory.fromResource(getProblemEntIcon(extraModel.getIsSolve(),false));
            currentMarker.setIcon(pre);
        }
        currentMarker = oldMarker;
        currentMarker.setIcon(next);
        resultMarker = currentMarker;
        return resultMarker;
    }

    /**
     * 企业marker的改变
     */
    public Marker initCompanyMarkerClick(EntListModel focusModel, Marker oldMarker) {
        Marker resultMarker;
        // The focused icon depends on mSearchType through getCompanyMarkerIcon, as the unfocused
        // icons drawn earlier did.
        int nextIcon = getCompanyMarkerIcon(focusModel.getCreditRatingColor(), true);
        BitmapDescriptor next = BitmapDescriptorFactory.fromResource(nextIcon);
        if (currentMarker != null) {
            // The previously focused marker must hold an EntListModel, since it is cast to read
            // its credit colour.
            EntListModel extraModel = (EntListModel) currentMarker.getExtraInfo().getSerializable(MARKER_MODEL);
            int preIcon = getCompanyMarkerIcon(extraModel.getCreditRatingColor(), false);
            BitmapDescriptor pre = BitmapDescriptorFactory.fromResource(preIcon);
            currentMarker.setIcon(pre);
        }
        currentMarker = oldMarker;
        currentMarker.setIcon(next);
        resultMarker = currentMarker;
        return resultMarker;
    }

    /**
     * Cloud enterprise markers keep their icon on focus. The marker is only recorded as
     * currentMarker and returned, and the previous focus keeps whatever icon it had.
     */
    public Marker initCloudCompanyMarkerClick(EntListModel model, Marker oldMarker){
        Marker resultMarker;
        currentMarker=oldMarker;
        resultMarker=currentMarker;
        return resultMarker;
    }

    /**
     * Same as for cloud enterprises: no icon changes, only currentMarker is replaced.
     */
    public Marker initCloudAirMarkerClick(SiteListModel model, Marker oldMarker) {
        Marker resultMarker;
        currentMarker=oldMarker;
        resultMarker=currentMarker;
        return resultMarker;
    }
    /**
     * Cloud water sites are handled exactly like cloud air sites: the marker is recorded and
     * returned unchanged.
     */
    public Marker initCloudWaterMarkerClick(SiteListModel model, Marker oldMarker) {
        Marker resultMarker;
        currentMarker=oldMarker;
        resultMarker=currentMarker;
        return resultMarker;
    }

    /**
     * 群众投诉建议图标的改变
     */
    public Marker initAdviceMarkerClick(MassComplainAdvice complainAdvice, Marker oldMarker){
        Marker resultMarker;
        // The processing state is a numeric string that getAdviceMarkerIcon parses. Null or
        // non-numeric text throws NumberFormatException.
        BitmapDescriptor next = BitmapDescriptorFactory.fromResource(getAdviceMarkerIcon(complainAdvice.getProcessingState(), true));
        if (currentMarker != null) {
            MassComplainAdvice extraModel = (MassComplainAdvice) currentMarker.getExtraInfo().getSerializable(MARKER_MODEL);
            BitmapDescriptor pre = BitmapDescriptorFactory.fromResource(getAdviceMarkerIcon(extraModel.getProcessingState(), false));
            currentMarker.setIcon(pre);
        }
        currentMarker = oldMarker;
        currentMarker.setIcon(next);
        resultMarker = currentMarker;
        return resultMarker;
    }

    /**
     * Moves focus to a report marker. The processing-state string becomes an int before the icon
     * is chosen: null or empty gives 0, and "2" gives 2.
     */
    public Marker initBirdMarkerClick(ReportInfoModel reportInfoModel, Marker oldMarker) {
        Marker resultMarker;
        int nextIcon = getReportMarkerIcon(reportInfoModel.getProcessingState() == null || reportInfoModel.getProcessingState().equals("") ?
                0 : Integer.parseInt(reportInfoModel.getProcessingState()), true);
        BitmapDescriptor next = BitmapDescriptorFactory.fromResource(nextIcon);
        if (currentMarker != null) {
            ReportInfoModel extraModel = (ReportInfoModel) currentMarker.getExtraInfo().getSerializable(MARKER_MODEL);
            // For the previous focus, a null or empty state also maps to 0.
            int preIcon = getReportMarkerIcon(extraModel.getProcessingState() == null || extraModel.getProcessingState().equals("") ? 0 :
                    Integer.parseInt(extraModel.getProcessingState()), false);
            BitmapDescriptor pre = BitmapDescriptorFactory.fromResource(preIcon);
            currentMarker.setIcon(pre);
        }
        currentMarker = oldMarker;
        currentMarker.setIcon(next);
        resultMarker = currentMarker;
        return resultMarker;
    }

    /**
     * Moves focus to a risk-source marker. The enterprise risk level picks both icons and is
     * unboxed to int, so a record with a null level throws here.
     */
    public Marker initSourceMarkerClick(EmgRiskSources source, Marker oldMarker) {
        Marker resultMarker;
        BitmapDescriptor next = BitmapDescriptorFactory.fromResource(getCompanyIcon(source.getEntRiskLevel(), true));
        if (currentMarker != null) {
            EmgRiskSources extraModel = (EmgRiskSources) currentMarker.getExtraInfo().get(MARKER_MODEL);
            BitmapDescriptor pre = BitmapDescriptorFactory.fromResource(getCompanyIcon(extraModel.getEntRiskLevel(), false));
            currentMarker.setIcon(pre);
        }
        currentMarker = oldMarker;
        currentMarker.setIcon(next);
        resultMarker = currentMarker;
        return resultMarker;
    }

    /**
     * Moves focus to a risk-evaluation marker, choosing icons from the risk level name of the new
     * record and of the previously focused one.
     */
    public Marker initRiskMarkerClick(EmgRiskEvaluate evaluate, Marker oldMarker) {
        Marker resultMarker;
        BitmapDescriptor next = BitmapDescriptorFactory.fromResource(getRiskIcon(evaluate.getRiskLevelName(), true));
        if (currentMarker != null) {
            EmgRiskEvaluate extraModel = (EmgRiskEvaluate) currentMarker.getExtraInfo().get(MARKER_MODEL);
            BitmapDescriptor pre = BitmapDescriptorFactory.fromResource(getRiskIcon(extraModel.getRiskLevelName(), false));
            currentMarker.setIcon(pre);
        }
        currentMarker = oldMarker;
        currentMarker.setIcon(next);
        resultMarker = currentMarker;
        return resultMarker;
    }

    /**
     * Moves focus to an emergency-plan marker; the plan type string picks both the focused and the
     * restored icon.
     */
    public Marker initPlanMarkerClick(EmgEmergencyPlan plan, Marker oldMarker) {
        Marker resultMarker;
        BitmapDescriptor next = BitmapDescriptorFactory.fromResource(getPlanIcon(plan.getPlanType(), true));
        if (currentMarker != null) {
            EmgEmergencyPlan extraModel = (EmgEmergencyPlan) currentMarker.getExtraInfo().get(MARKER_MODEL);
            BitmapDescriptor pre = BitmapDescriptorFactory.fromResource(getPlanIcon(extraModel.getPlanType(), false));
            currentMarker.setIcon(pre);
        }
        currentMarker = oldMarker;
        currentMarker.setIcon(next);
        resultMarker = currentMarker;
        return resultMarker;
    }

    /**
     * Moves focus to a drill marker. getSituationIcon returns the same drawable for either state,
     * so the lasting effect is that oldMarker becomes currentMarker.
     */
    public Marker initSituationMarkerClick(EmgEmergencyDrill drill, Marker oldMarker) {
        Marker resultMarker;
        BitmapDescriptor next = BitmapDescriptorFactory.fromResource(getSituationIcon( true));
        if (currentMarker != null) {
            EmgEmergencyDrill extraModel = (EmgEmergencyDrill) currentMarker.getExtraInfo().get(MARKER_MODEL);
            BitmapDescriptor pre = BitmapDescriptorFactory.fromResource(getSituationIcon( false));
            currentMarker.setIcon(pre);
        }
        currentMarker = oldMarker;
        currentMarker.setIcon(next);
        resultMarker = currentMarker;
        return resultMarker;
    }

    /**
     * Moves focus to a team marker. Both icon calls yield the same fixed drawable, so mainly
     * currentMarker changes.
     */
    public Marker initTeamMarkerClick(EmgEmergencyTeam team, Marker oldMarker) {
        Marker resultMarker;
        BitmapDescriptor next = BitmapDescriptorFactory.fromResource(getTeamIcon( true));
        if (currentMarker != null) {
            EmgEmergencyTeam extraModel = (EmgEmergencyTeam) currentMarker.getExtraInfo().get(MARKER_MODEL);
            BitmapDescriptor pre = BitmapDescriptorFactory.fromResource(getTeamIcon(false));
            currentMarker.setIcon(pre);
        }
        currentMarker = oldMarker;
        currentMarker.setIcon(next);
        resultMarker = currentMarker;
        return resultMarker;
    }

    /**
     * Moves focus to a materials marker; as with teams, the icon is one fixed drawable and
     * currentMarker is what changes.
     */
    public Marker initSuppliesMarkerClick(EmgEmergencyMaterials materials, Marker oldMarker) {
        Marker resultMarker;
        BitmapDescriptor next = BitmapDescriptorFactory.fromResource(getSuppliesIcon( true));
        if (currentMarker != null) {
            EmgEmergencyMaterials extraModel = (EmgEmergencyMaterials) currentMarker.getExtraInfo().get(MARKER_MODEL);
            BitmapDescriptor pre = BitmapDescriptorFactory.fromResource(getSuppliesIcon( false));
            currentMarker.setIcon(pre);
        }
        currentMarker = oldMarker;
        currentMarker.setIcon(next);
        resultMarker = currentMarker;
        return resultMarker;
    }

    /**
     * Moves focus to an event marker; the icon is one fixed drawable and oldMarker becomes
     * currentMarker.
     */
    public Marker initEventMarkerClick(EmgEnvent envent, Marker oldMarker) {
        Marker resultMarker;
        BitmapDescriptor next = BitmapDescriptorFactory.fromResource(getEventIcon( true));
        if (currentMarker != null) {
            EmgEnvent extraModel = (EmgEnvent) currentMarker.getExtraInfo().get(MARKER_MODEL);
            BitmapDescriptor pre = BitmapDescriptorFactory.fromResource(getEventIcon( false));
            currentMarker.setIcon(pre);
        }
        currentMarker = oldMarker;
        currentMarker.setIcon(next);
        resultMarker = currentMarker;
        return resultMarker;
    }

    /**
     * Zooms to level 12.5 on the searched point and adds a location marker at zIndex 10, above the
     * data markers at 9. The marker is returned but not stored in currentMarker.
     */
    public Marker searchPoiToMap(LatLng latLng, BaiduMap baiduMap) {
        Marker marker;
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(12.5f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_location_xy);
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmapDescriptor).zIndex(10);
        Bundle bundle = new Bundle();
        bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_POI_MARKER);
        // MARKER_MODEL holds null for POI markers, so click handling must check the
        // SHOW_POI_MARKER flag before reading a model.
        bundle.putParcelable(MARKER_MODEL, null);
        option.extraInfo(bundle);
        option.animateType(MarkerOptions.MarkerAnimateType.grow);
        marker = (Marker) baiduMap.addOverlay(option);
        return marker;
    }

    /**
     * Each chenge*ToOFF method builds the unfocused icon for currentMarker from the model in its
     * extras and returns it without applying it. currentMarker must be non-null and hold the
     * matching model type.
     */
    public BitmapDescriptor chengeSiteMarkerToOFF() {
        SiteListModel model = (SiteListModel) currentMarker.getExtraInfo().get(MARKER_MODEL);
        return BitmapDescriptorFactory.fromResource(getSiteMarkerIcon(model.getAqiLevel(), false));
    }

    /**
     * Uses the stored credit colour, so the result also depends on the current mSearchType.
     */
    public BitmapDescriptor chengeCompanyMarkerToOFF() {
        EntListModel model = (EntListModel) currentMarker.getExtraInfo().getSerializable(MARKER_MODEL);
        int offIcon = getCompanyMarkerIcon(model.getCreditRatingColor(), false);
        return BitmapDescriptorFactory.fromResource(offIcon);
    }

    /**
     * A null or empty processing state maps to report state 0, as in initBirdMarkerClick.
     */
    public BitmapDescriptor chengeBirdMarkerToOFF() {
        ReportInfoModel model = (ReportInfoModel) currentMarker.getExtraInfo().getSerializable(MARKER_MODEL);
        int preIcon = getReportMarkerIcon(model.getProcessingState() == null || model.getProcessingState().equals("") ?
                0 : Integer.parseInt(model.getProcessingState()), false);
        return BitmapDescriptorFactory.fromResource(preIcon);
    }

    /**
     * The stored processing state is parsed as an integer, so it must be numeric text.
     */
    public BitmapDescriptor chengeAdviceMarkerToOFF() {
        MassComplainAdvice complainAdvice = (MassComplainAdvice) currentMarker.getExtraInfo().get(MARKER_MODEL);
        return BitmapDescriptorFactory.fromResource(getAdviceMarkerIcon(complainAdvice.getProcessingState(), false));
    }

    /**
     * Returns a bitmap-based icon built with mContext from the stored jurisdiction level.
     */
    public BitmapDescriptor chengeWaterMarkerToOFF() {
        OlWaterRiverSectionInfo model = (OlWaterRiverSectionInfo) currentMarker.getExtraInfo().get(MARKER_MODEL);
        return BitmapDescriptorFactory.fromBitmap(getWaterMarkerIcon(model.getJurisdictionLevel(), false));
    }
    //红线标注点变化
    public BitmapDescriptor chengeRedLineMarkerToOFF() {
        GisHabitatConservationArea model = (GisHabitatConservationArea) currentMarker.getExtraInfo().get(MARKER_MODEL);
        return BitmapDescriptorFactory.fromResource(getRedLinesMarkerIcon("", false));
    }

    public BitmapDescriptor chengeAirDistrictMarkerToOFF() {
        AirDistrictListModel model = (AirDistrictListModel) currentMarker.getExtraInfo().get(MARKER_MODEL);
        return BitmapDescriptorFactory.fromResource(getAirDistrictMarkerIcon("", false));
    }

    /**
     * Problem enterprises and prominent problems share this method, so the stored click flag
     * decides the model type. SHOW_PROBLEM_COMPANY_MARKER reads an EnvProminentProblemEnt and uses
     * a drawable; any other flag reads an EnvProminentProblem and uses a bitmap.
     */
    public BitmapDescriptor chengeProblemMarkerToOFF(){
        if (currentMarker.getExtraInfo().getInt(MARKER_CLICK_FLAG_KEY) == SHOW_PROBLEM_COMPANY_MARKER) {
            EnvProminentProblemEnt problemEnt = (EnvProminentProblemEnt) currentMarker.getExtraInfo().get(MARKER_MODEL);
            return BitmapDescriptorFactory.fromResource(getProblemEntIcon(problemEnt.getIsSolve(), false));
        } else {
            EnvProminentProblem model = (EnvProminentProblem) currentMarker.getExtraInfo().get(MARKER_MODEL);
            return BitmapDescriptorFactory.fromBitmap(getProminentProblemBitmap(model.getIsSolve(), model.getEppCode(),false));
        }
    }

    /**
     * level must be the same 1–3 category used when the plant markers were drawn.
     */
    public BitmapDescriptor chengeWaterPlantMarkerToOFF(int level){
        OlWaterPlant model = (OlWaterPlant) currentMarker.getExtraInfo().get(MARKER_MODEL);
        return BitmapDescriptorFactory.fromResource(getWaterPlantMarkerIcon(level, model.getFlag(),false));
    }

    /**
     * The stored enterprise risk level is unboxed to int for the icon lookup.
     */
    public BitmapDescriptor chengeSourceToOFF(){
        EmgRiskSources source = (EmgRiskSources) currentMarker.getExtraInfo().get(MARKER_MODEL);
        return BitmapDescriptorFactory.fromResource(getCompanyIcon(source.getEntRiskLevel(), false));
    }

    public BitmapDescriptor chengeRiskToOFF(){
        EmgRiskEvaluate risk = (EmgRiskEvaluate) currentMarker.getExtraInfo().get(MARKER_MODEL);
        return BitmapDescriptorFactory.fromResource(getRiskIcon(risk.getRiskLevelName(), false));
    }

    public BitmapDescriptor chengePlanToOFF(){
        EmgEmergencyPlan plan = (EmgEmergencyPlan) currentMarker.getExtraInfo().get(MARKER_MODEL);
        return BitmapDescriptorFactory.fromResource(getPlanIcon(plan.getPlanType(), false));
    }

    public BitmapDescriptor chengeSituationToOFF() {
        EmgEmergencyDrill emergencyDrill = (EmgEmergencyDrill) currentMarker.getExtraInfo().get(MARKER_MODEL);
        return BitmapDescriptorFactory.fromResource(getSituationIcon(false));
    }

    public BitmapDescriptor chengeTeamToOFF() {
        EmgEmergencyTeam team = (EmgEmergencyTeam) currentMarker.getExtraInfo().get(MARKER_MODEL);
        return BitmapDescriptorFactory.fromResource(getTeamIcon(false));
    }

    public BitmapDescriptor chengeSuppliesToOFF() {
        EmgEmergencyMaterials materials = (EmgEmergencyMaterials) currentMarker.getExtraInfo().get(MARKER_MODEL);
        return BitmapDescriptorFactory.fromResource(getSuppliesIcon(false));
    }

    public BitmapDescriptor chengeEventToOFF() {
        EmgEnvent envent = (EmgEnvent) currentMarker.getExtraInfo().get(MARKER_MODEL);
        return BitmapDescriptorFactory.fromResource(getEventIcon(false));
    }

    /**
     * 搜索举报的展示
     */
    public List<ReportInfoModel> initBirdSearchData(List<ReportInfoModel> dataList, String keyWord) {
        List<ReportInfoModel> temp = new ArrayList<>();
        // Only a non-null list with more than one entry is scanned. A null, empty or single-entry
        // list shows a long toast through mContext and returns an empty list.
        if (dataList != null && dataList.size() > 1) {
            for (ReportInfoModel reportListModel : dataList) {
                // Records without complaint text are skipped. Matching is a case-sensitive
                // substring test on that text.
                if (reportListModel.getComplainContent() != null) {
                    if (reportListModel.getComplainContent().contains(keyWord)) {
                        temp.add(reportListModel);
                    }
                }
            }
        } else {
            ToastUtil.showLongToast(mContext, "查询数据失败");
        }
        return temp;
    }

    public List<MassComplainAdvice> initAdviceSearchData(List<MassComplainAdvice> dataList, String keyWord) {
        List<MassComplainAdvice> temp = new ArrayList<>();
        // Same rule as initBirdSearchData: fewer than two entries gives the toast and an empty
        // result.
        if (dataList != null && dataList.size() > 1) {
            for (MassComplainAdvice reportListModel : dataList) {
                // Matches the keyword as a substring of the pollution-source text; records with no
                // such text are skipped.
                if (reportListModel.getPollutionSources() != null) {
                    if (reportListModel.getPollutionSources().contains(keyWord)) {
                        temp.add(reportListModel);
                    }
                }
            }
        } else {
            ToastUtil.showLongToast(mContext, "查询数据失败");
        }
        return temp;
    }

    /**
     * 举报的展示
     *
     * @param focusMarker 已选中的marker，不再重复添加
     */
    public List<Marker> initBirdMarker(List<ReportInfoModel> dataList, BaiduMap baiduMap, Marker focusMarker) {
        List<Marker> markers = new ArrayList<>();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (ReportInfoModel model : dataList) {
            // Report coordinates are numeric here, so the position is built without parsing.
            LatLng latLng = new LatLng(model.getLatitude(), model.getLongitude());
            // Only latitudes strictly between 3.52 and 53.33 are drawn. For example, 31.2 passes,
            // while 0 or 60 is skipped.
            if (3.52 < model.getLatitude() && model.getLatitude() < 53.33) {
            } else {
                continue;
            }
            builder.include(latLng);
            // The record already shown by the focused marker is skipped so it is not drawn twice.
            // The focused marker must carry a ReportInfoModel whose id is non-null.
            if (focusMarker != null) {
                ReportInfoModel extraInfo = (ReportInfoModel) focusMarker.getExtraInfo().getSerializable(MARKER_MODEL);
                if (extraInfo.getId().equals(model.getId())) {
                    continue;
                }
            }
            // Unfocused icon from the processing state, with null or empty mapped to 0.
            MarkerOptions option = new MarkerOptions()
                    .position(latLng)
                    .zIndex(9)
                    .icon(BitmapDescriptorFactory.fromResource(getReportMarkerIcon(model.getProcessingState() == null
                            || model.getProcessingState().equals("") ? 0 : Integer.parseInt(model.getProcessingState()), false)));
            Bundle bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_COMPANY_BIRD_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            Marker marker = (Marker) baiduMap.addOverlay(option);
            markers.add(marker);
        }

        return markers;
    }

    /**
     * 投诉建议的展示
     */
    public List<Marker> initAdviceMarker(List<MassComplainAdvice> dataList, BaiduMap baiduMap, Marker
            focusMarker) {
        List<Marker> markers = new ArrayList<>();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (MassComplainAdvice model : dataList) {
            // Advice coordinates are strings and are parsed before the range check, so a blank or
            // non-numeric value throws instead of being skipped.
            LatLng latLng = new LatLng(Double.parseDouble(model.getLatitude()), Double.parseDouble
                    (model.getLongitude()));
            if (3.52 < Double.parseDouble(model.getLatitude()) && Double.parseDouble(model.getLatitude()
            ) < 53.33) {
            } else {
                continue;
            }
            builder.include(latLng);
            // Skips the record already shown by the focused marker, comparing ids of
            // MassComplainAdvice models.
            if (focusMarker != null) {
                MassComplainAdvice extraInfo = (MassComplainAdvice) focusMarker.getExtraInfo().getSerializable(MARKER_MODEL);
                if (extraInfo.getId().equals(model.getId())) {
                    continue;
                }
            }
            MarkerOptions option = new MarkerOptions()
                    .position(latLng)
                    .zIndex(9)
                    .icon(BitmapDescriptorFactory.fromResource(getAdviceMarkerIcon(model.getProcessingState(), false)));
            Bundle bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_ADVICE_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            Marker marker = (Marker) baiduMap.addOverlay(option);
            markers.add(marker);
        }
        return markers;
    }

    /**
     * 投诉建议标注的更新
     *
     * @param flag    这个标识是 新的标注还是改变状态的标注
     * @return 标注点
     */
    public Marker updateAdviceMarker(MassComplainAdvice model, boolean flag, BaiduMap baiduMap) {
        Marker resultMarker;
        LatLng latLng = new LatLng(Double.parseDouble(model.getLatitude()), Double.parseDouble(model.getLongitude()));
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .zIndex(9);
        Bundle bundle;
        // With flag set and a focused marker present, the focused marker is removed and replaced
        // by a new focused-style one, which becomes currentMarker. Otherwise a plain unfocused
        // marker is added and currentMarker is left alone.
        if (flag && currentMarker != null) {
            MassComplainAdvice advice = (MassComplainAdvice) currentMarker.getExtraInfo().getSerializable(MARKER_MODEL);
            // The focused icon comes from the new model's state, not from the removed marker's.
            int preIcon = getAdviceMarkerIcon(model.getProcessingState(), true);
            BitmapDescriptor pre = BitmapDescriptorFactory.fromResource(preIcon);
            // Any list still holding the old marker keeps a removed object, so callers should use
            // the returned marker.
            currentMarker.remove();
            option.icon(pre);
            bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_ADVICE_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            currentMarker = (Marker) baiduMap.addOverlay(option);
            resultMarker = currentMarker;
        } else {
            int preIcon = getAdviceMarkerIcon(model.getProcessingState(), false);
            option.icon(BitmapDescriptorFactory.fromResource(preIcon));
            bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_ADVICE_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            // Not stored as currentMarker; the caller decides what to do with it.
            resultMarker = (Marker) baiduMap.addOverlay(option);
        }

        return resultMarker;
    }

    /**
     * 水域的改变
     */
    public Marker updateWaterMarker(OlWaterRiverSectionInfo model, boolean flag, BaiduMap baiduMap) {
        Marker resultMarker;
        // River-section coordinates are numeric, so no parsing or range check happens in the
        // update path.
        LatLng latLng = new LatLng(model.getLatitude(), model.getLongitude());
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .zIndex(9);
        Bundle bundle;
        if (flag && currentMarker != null) {
            OlWaterRiverSectionInfo info = (OlWaterRiverSectionInfo) currentMarker.getExtraInfo().getSerializable(MARKER_MODEL);
            // The focused bitmap comes from the new model's jurisdiction level.
            BitmapDescriptor preIcon = BitmapDescriptorFactory.fromBitmap(getWaterMarkerIcon(model.getJurisdictionLevel(), true));
            currentMarker.remove();
            option.icon(preIcon);
            bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_WATER_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            // The replacement becomes currentMarker, so later chengeWaterMarkerToOFF calls read
            // the new model.
            currentMarker = (Marker) baiduMap.addOverlay(option);
            resultMarker = currentMarker;
        } else {
            option.icon(BitmapDescriptorFactory.fromBitmap(getWaterMarkerIcon(model.getJurisdictionLevel(), false)));
            bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_WATER_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            resultMarker = (Marker) baiduMap.addOverlay(option);
        }
        return resultMarker;
    }

    public Marker updateProminentProblemMarker(EnvProminentProblem problem, boolean flag, BaiduMap baiduMap) {
        Marker resultMarker;
        LatLng latLng = new LatLng(problem.getLatitude(), problem.getLongitude());
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .zIndex(9);
        Bundle bundle;
        if (flag && currentMarker != null) {
            EnvProminentProblem info = (EnvProminentProblem) currentMarker.getExtraInfo().getSerializable(MARKER_MODEL);
            BitmapDescriptor preIcon = BitmapDescriptorFactory.fromBitmap(getProminentProblemBitmap(problem.getIsSolve(), problem.getEppCode(), true));
            currentMarker.remove();
            option.icon(preIcon);
            bundle = new Bundle();
            // Only the PROBLEM and INSPECTOR search types store a click flag; for other types the
            // bundle has no flag.
            if (mSearchType == SearchType.PROBLEM) {
                bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_PROBLEM_MARKER);
            } else if (mSearchType == SearchType.INSPECTOR) {
                bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_INSPECTOR_MARKER);
            }
            bundle.putSerializable(MARKER_MODEL, problem);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            currentMarker = (Marker) baiduMap.addOverlay(option);
            // The replacement marker is now the shared focus.
            resultMarker = currentMarker;
        } else {
            option.icon(BitmapDescriptorFactory.fromBitmap(getProminentProblemBitmap(problem.getIsSolve(),problem.getEppCode(), false)));
            bundle = new Bundle();
            if (mSearchType == SearchType.PROBLEM) {
                bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_PROBLEM_MARKER);
            } else if (mSearchType == SearchType.INSPECTOR) {
                bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_INSPECTOR_MARKER);
            }
            bundle.putSerializable(MARKER_MODEL, problem);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            resultMarker = (Marker) baiduMap.addOverlay(option);
        }
        return resultMarker;
    }


    public List<Marker> initWaterMarker(List<OlWaterRiverSectionInfo> dataList, BaiduMap baiduMap, Marker
            focusMarker) {
        List<Marker> markers = new ArrayList<>();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (OlWaterRiverSectionInfo model : dataList) {
            // The position is built before the range check; records outside the latitude range are
            // then skipped.
            LatLng latLng = new LatLng(model.getLatitude(), model.getLongitude());
            if (3.52 < model.getLatitude() && model.getLatitude() < 53.33) {
            } else {
                continue;
            }
            builder.include(latLng);
            if (focusMarker != null) {
                // The focused marker must hold an OlWaterRiverSectionInfo with a non-null id for
                // the duplicate check.
                OlWaterRiverSectionInfo extraInfo = (OlWaterRiverSectionInfo) focusMarker.getExtraInfo().getSerializable(MARKER_MODEL);
                if (extraInfo.getId().equals(model.getId())) {
                    continue;
                }
            }
            // Unfocused bitmap from the jurisdiction level, built with mContext.
            MarkerOptions option = new MarkerOptions()
                    .position(latLng)
                    .zIndex(9)
                    .icon(BitmapDescriptorFactory.fromBitmap(getWaterMarkerIcon(model.getJurisdictionLevel(), false)));
            Bundle bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_WATER_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            Marker marker = (Marker) baiduMap.addOverlay(option);
            markers.add(marker);
        }
        return markers;
    }

    public  List<Marker> initAirDistrictMarker(List<AirDistrictListModel> dataList, BaiduMap baiduMap, Marker focusMarker) {
        List<Marker> markers = new ArrayList<>();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (AirDistrictListModel model : dataList) {
            // Districts are placed at their centre coordinates, and the range check uses the
            // centre latitude.
            LatLng latLng = new LatLng(model.getCenterLatitude(), model.getCenterLongitude());
            if (3.52 < model.getCenterLatitude() && model.getCenterLatitude() < 53.33) {
            } else {
                continue;
            }
            builder.include(latLng);
            if (focusMarker != null) {
                AirDistrictListModel extraInfo = (AirDistrictListModel) focusMarker.getExtraInfo().getSerializable(MARKER_MODEL);
                if (extraInfo.getId().equals(model.getId())) {
                    continue;
                }
            }
            MarkerOptions option = new MarkerOptions()
                    .position(latLng)
                    .zIndex(9)
                    .icon(BitmapDescriptorFactory.fromResource(getAirDistrictMarkerIcon("", false)));
            Bundle bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_AIR_DISTRICT_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            Marker marker = (Marker) baiduMap.addOverlay(option);
            markers.add(marker);
        }
        return markers;
    }

    public List<Marker> initProminentProblemMarker(List<EnvProminentProblem> dataList, BaiduMap baiduMap, Marker focusMarker) {
        List<Marker> markers = new ArrayList<>();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (EnvProminentProblem model : dataList) {
            LatLng latLng = new LatLng(model.getLatitude(), model.getLongitude());
            if (3.52 < model.getLatitude() && model.getLatitude() < 53.33) {
            } else {
                continue;
            }
            builder.include(latLng);
            if (focusMarker != null) {
                EnvProminentProblem extraInfo = (EnvProminentProblem) focusMarker.getExtraInfo().getSerializable(MARKER_MODEL);
                if (extraInfo.getId().equals(model.getId())) {
                    continue;
                }
            }
            // Unfocused bitmap from the solved state and eppCode of each problem.
            MarkerOptions option = new MarkerOptions()
                    .position(latLng)
                    .zIndex(9)
                    .icon(BitmapDescriptorFactory.fromBitmap(getProminentProblemBitmap(model.getIsSolve(), model.getEppCode(), false)));
            Bundle bundle = new Bundle();
            // The click flag follows mSearchType, as in updateProminentProblemMarker. The same
            // marker type is flagged SHOW_PROBLEM_MARKER or SHOW_INSPECTOR_MARKER depending on the
            // mode it was drawn in.
            if (mSearchType == SearchType.PROBLEM) {
                bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_PROBLEM_MARKER);
            } else if (mSearchType == SearchType.INSPECTOR) {
                bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_INSPECTOR_MARKER);
            }
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            Marker marker = (Marker) baiduMap.addOverlay(option);
            markers.add(marker);
        }
        return markers;
    }

    /**
     * 问题企业的marker
     */
    public List<Marker> initProblemEntMarker(List<EnvProminentProblemEnt> dataList, BaiduMap baiduMap, Marker focusMarker) {
        List<Marker> markers = new ArrayList<>();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (EnvProminentProblemEnt model : dataList) {
            LatLng latLng = new LatLng(model.getLatitude(), model.getLongitude());
            if (3.52 < model.getLatitude() && model.getLatitude() < 53.33) {
            } else {
                continue;
            }
            builder.include(latLng);
            if (focusMarker != null) {
                EnvProminentProblemEnt extraInfo = (EnvProminentProblemEnt) focusMarker.getExtraInfo().getSerializable(MARKER_MODEL);
                if (extraInfo.getId().equals(model.getId())) {
                    continue;
                }
            }
            MarkerOptions option = new MarkerOptions()
                    .position(latLng)
                    .zIndex(9)
                    .icon(BitmapDescriptorFactory.fromResource(getProblemEntIcon(model.getIsSolve(), false)));
            Bundle bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_PROBLEM_COMPANY_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            // The enterprise name is set as the marker title.
            option.title(model.getEntName());
            Marker marker = (Marker) baiduMap.addOverlay(option);
            markers.add(marker);
        }
        return markers;
    }

    /**
     * 红线
     */
    public List<Marker> initRedLinesMarker(List<GisHabitatConservationArea> dataList, BaiduMap baiduMap, Marker focusMarker) {
        List<Marker> markers = new ArrayList<>();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (GisHabitatConservationArea model : dataList) {
            // Empty or null coordinate strings are skipped before parsing, so parsing only fails
            // on non-numeric text.
            if (TextUtils.isEmpty(model.getLatitude())||TextUtils.isEmpty(model.getLongitude())){
                continue;
            }
            LatLng latLng = new LatLng(Double.parseDouble(model.getLatitude()), Double.parseDouble(model.getLongitude()));
            // The parsed latitude must lie strictly between 3.52 and 53.33.
            if (3.52 < Double.parseDouble(model.getLatitude()) && Double.parseDouble(model.getLatitude()) < 53.33) {
            } else {
                continue;
            }
            builder.include(latLng);
            if (focusMarker != null) {
                GisHabitatConservationArea extraInfo = (GisHabitatConservationArea) focusMarker.getExtraInfo().getSerializable(MARKER_MODEL);
                if (extraInfo.getId().equals(model.getId())) {
                    continue;
                }
            }
            MarkerOptions option = new MarkerOptions()
                    .position(latLng)
                    .zIndex(9)
                    .icon(BitmapDescriptorFactory.fromResource(getRedLinesMarkerIcon("", false)));
            Bundle bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_RED_LINES_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            Marker marker = (Marker) baiduMap.addOverlay(option);
            markers.add(marker);
        }
        return markers;
    }

    /**
     * 水源地、污水处理厂、河流污染的marker展示
     * @param flag 标识（1 水源地，2 污水处理厂，3 河流污染）
     * @param dataList 数据集合
     * @param baiduMap 地图
     * @param focusMarker 焦点
     */
    public List<Marker> initWaterPlantMarker(int flag, List<OlWaterPlant> dataList, BaiduMap baiduMap, Marker focusMarker) {
        List<Marker> markers = new ArrayList<>();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (OlWaterPlant model : dataList) {
            // Null or empty coordinates are skipped before they reach Double.parseDouble.
            if (TextUtils.isEmpty(model.getLatitude())||TextUtils.isEmpty(model.getLongitude())){
                continue;
            }
            LatLng latLng = new LatLng(Double.parseDouble(model.getLatitude()), Double.parseDouble(model.getLongitude()));
            if (3.52 < Double.parseDouble(model.getLatitude()) && Double.parseDouble(model.getLatitude()) < 53.33) {
            } else {
                continue;
            }
            builder.include(latLng);
            if (focusMarker != null) {
                OlWaterPlant extraInfo = (OlWaterPlant) focusMarker.getExtraInfo().getSerializable(MARKER_MODEL);
                if (extraInfo.getId().equals(model.getId())) {
                    continue;
                }
            }
            MarkerOptions option = new MarkerOptions()
                    .position(latLng)
                    .zIndex(9)
                    .icon(BitmapDescriptorFactory.fromResource(getWaterPlantMarkerIcon(flag,model.getFlag(), false)));
            Bundle bundle = new Bundle();
            // Category 1 gets SHOW_WATER_SOURCE_MARKER, 2 gets SHOW_SEWAGE_PLANT_MARKER and 3 gets
            // SHOW_RIVER_POLLUTION_MARKER; any other value stores no click flag.
            switch (flag){
                case 1:
                    bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_WATER_SOURCE_MARKER);
                    break;
                case 2:
                    bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_SEWAGE_PLANT_MARKER);
                    break;
                case 3:
                    bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_RIVER_POLLUTION_MARKER);
                    break;
            }

            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            Marker marker = (Marker) baiduMap.addOverlay(option);
            markers.add(marker);
        }
        return markers;
    }

    /**
     * 企业标注信息
     */
    public List<Marker> initCompanyMarker(List<EmgRiskSources> dataList, BaiduMap baiduMap, Marker focusMarker) {
        List<Marker> markers = new ArrayList<>();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (EmgRiskSources model : dataList) {
            // Coordinates are boxed numbers, so nulls are skipped before the unboxing in the range
            // check.
            if (model.getLat()!=null&&model.getLng()!=null){

            }else {
                continue;
            }
            LatLng latLng = new LatLng(model.getLat(), model.getLng());
            if (3.52 < model.getLat() && model.getLat() < 53.33) {
            } else {
                continue;
            }
            builder.include(latLng);
            if (focusMarker != null) {
                EmgRiskSources extraInfo = (EmgRiskSources) focusMarker.getExtraInfo().getSerializable(MARKER_MODEL);
                if (extraInfo.getId().equals(model.getId())) {
                    continue;
                }
            }
            MarkerOptions option = new MarkerOptions()
                    .position(latLng)
                    .zIndex(9);
            // A null risk level is skipped before getCompanyIcon, which takes an int and would
            // fail to unbox null. Such records still widened the bounds above.
            if(model.getEntRiskLevel()==null){
                continue;
            }
            option.icon(BitmapDescriptorFactory.fromResource(getCompanyIcon(model.getEntRiskLevel(), false)));
            Bundle bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_CONPANY_SITUATION_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            // The unit name becomes the marker title.
            option.title(model.getUnitName());
            Marker marker = (Marker) baiduMap.addOverlay(option);
            markers.add(marker);
        }
        return markers;
    }

    /**
     * Replaces or adds a risk-source marker in the same pattern as updateAdviceMarker. The new
     * model's risk level picks the icon and is unboxed, so it must not be null.
     */
    public Marker updateCompanyMarker(EmgRiskSources model, boolean flag, BaiduMap baiduMap) {
        Marker resultMarker;
        LatLng latLng = new LatLng(model.getLat(), model.getLng());
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .zIndex(9);
        Bundle bundle;
        if (flag && currentMarker != null) {
            EmgRiskSources info = (EmgRiskSources) currentMarker.getExtraInfo().getSerializable(MARKER_MODEL);
            // Focused icon from the new model's enterprise risk level.
            BitmapDescriptor preIcon = BitmapDescriptorFactory.fromResource(getCompanyIcon(model.getEntRiskLevel(), true));
            currentMarker.remove();
            option.icon(preIcon);
            bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_CONPANY_SITUATION_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            currentMarker = (Marker) baiduMap.addOverlay(option);
            resultMarker = currentMarker;
        } else {
            option.icon(BitmapDescriptorFactory.fromResource(getCompanyIcon(model.getEntRiskLevel(), false)));
            bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_CONPANY_SITUATION_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            resultMarker = (Marker) baiduMap.addOverlay(option);
        }
        return resultMarker;
    }

    /**
     * Draws risk-evaluation markers, skipping null coordinates, latitudes outside 3.52–53.33 and
     * the already-focused record, and titles each with its canton name.
     */
    public List<Marker> initRiskMarker(List<EmgRiskEvaluate> dataList, BaiduMap baiduMap, Marker focusMarker) {
        List<Marker> markers = new ArrayList<>();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (EmgRiskEvaluate model : dataList) {
            if (model.getLat()!=null&&model.getLng()!=null){

            }else {
                continue;
            }
            LatLng latLng = new LatLng(model.getLat(), model.getLng());
            if (3.52 < model.getLat() && model.getLat() < 53.33) {
            } else {
                continue;
            }
            builder.include(latLng);
            if (focusMarker != null) {
                EmgRiskEvaluate extraInfo = (EmgRiskEvaluate) focusMarker.getExtraInfo().getSerializable(MARKER_MODEL);
                if (extraInfo.getId().equals(model.getId())) {
                    continue;
                }
            }
            MarkerOptions option = new MarkerOptions()
                    .position(latLng)
                    .zIndex(9)
                    .icon(BitmapDescriptorFactory.fromResource(getRiskIcon(model.getRiskLevelName(), false)));
            Bundle bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_RISK_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            option.title(model.getCantonName());
            Marker marker = (Marker) baiduMap.addOverlay(option);
            markers.add(marker);
        }
        return markers;
    }

    /**
     * Replaces the focused marker with a focused risk-evaluation marker when flag is set and
     * something is focused; otherwise it adds an unfocused marker without touching currentMarker.
     */
    public Marker updateRiskMarker(EmgRiskEvaluate model, boolean flag, BaiduMap baiduMap) {
        Marker resultMarker;
        LatLng latLng = new LatLng(model.getLat(), model.getLng());
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .zIndex(9);
        Bundle bundle;
        if (flag && currentMarker != null) {
            EmgRiskEvaluate info = (EmgRiskEvaluate) currentMarker.getExtraInfo().getSerializable(MARKER_MODEL);
            BitmapDescriptor preIcon = BitmapDescriptorFactory.fromResource(getRiskIcon(model.getRiskLevelName(), true));
            currentMarker.remove();
            option.icon(preIcon);
            bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_RISK_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            currentMarker = (Marker) baiduMap.addOverlay(option);
            resultMarker = currentMarker;
        } else {
            option.icon(BitmapDescriptorFactory.fromResource(getRiskIcon(model.getRiskLevelName(), false)));
            bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_RISK_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            resultMarker = (Marker) baiduMap.addOverlay(option);
        }
        return resultMarker;
    }

    /**
     * Draws emergency-plan markers, filtered the same way as risk evaluations, with the plan type
     * choosing the icon and the emergency name as the title.
     */
    public List<Marker> initPlanMarker(List<EmgEmergencyPlan> dataList, BaiduMap baiduMap, Marker focusMarker) {
        List<Marker> markers = new ArrayList<>();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (EmgEmergencyPlan model : dataList) {
            if (model.getLat()!=null&&model.getLng()!=null){

            }else {
                continue;
            }
            LatLng latLng = new LatLng(model.getLat(), model.getLng());
            if (3.52 < model.getLat() && model.getLat() < 53.33) {
            } else {
                continue;
            }
            builder.include(latLng);
            if (focusMarker != null) {
                EmgEmergencyPlan extraInfo = (EmgEmergencyPlan) focusMarker.getExtraInfo().getSerializable(MARKER_MODEL);
                if (extraInfo.getId().equals(model.getId())) {
                    continue;
                }
            }
            MarkerOptions option = new MarkerOptions()
                    .position(latLng)
                    .zIndex(9)
                    .icon(BitmapDescriptorFactory.fromResource(getPlanIcon(model.getPlanType(), false)));
            Bundle bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_PLAN_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            option.title(model.getEmergencyName());
            Marker marker = (Marker) baiduMap.addOverlay(option);
            markers.add(marker);
        }
        return markers;
    }

    /**
     * Replaces or adds an emergency-plan marker; the focused path removes currentMarker and makes
     * the new marker the focus.
     */
    public Marker updatePlanMarker(EmgEmergencyPlan model, boolean flag, BaiduMap baiduMap) {
        Marker resultMarker;
        LatLng latLng = new LatLng(model.getLat(), model.getLng());
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .zIndex(9);
        Bundle bundle;
        if (flag && currentMarker != null) {
            EmgEmergencyPlan info = (EmgEmergencyPlan) currentMarker.getExtraInfo().getSerializable(MARKER_MODEL);
            BitmapDescriptor preIcon = BitmapDescriptorFactory.fromResource(getPlanIcon(model.getPlanType(), true));
            currentMarker.remove();
            option.icon(preIcon);
            bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_PLAN_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            currentMarker = (Marker) baiduMap.addOverlay(option);
            resultMarker = currentMarker;
        } else {
            option.icon(BitmapDescriptorFactory.fromResource(getPlanIcon(model.getPlanType(), false)));
            bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_PLAN_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            resultMarker = (Marker) baiduMap.addOverlay(option);
        }
        return resultMarker;
    }

    /**
     * Draws drill markers with one fixed icon, skipping null coordinates, out-of-range latitudes
     * and the focused record, and titles each with its name.
     */
    public List<Marker> initSituationMarker(List<EmgEmergencyDrill> dataList, BaiduMap baiduMap, Marker focusMarker) {
        List<Marker> markers = new ArrayList<>();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (EmgEmergencyDrill model : dataList) {
            if (model.getLat()!=null&&model.getLng()!=null){

            }else {
                continue;
            }
            LatLng latLng = new LatLng(model.getLat(), model.getLng());
            if (3.52 < model.getLat() && model.getLat() < 53.33) {
            } else {
                continue;
            }
            builder.include(latLng);
            if (focusMarker != null) {
                EmgEmergencyDrill extraInfo = (EmgEmergencyDrill) focusMarker.getExtraInfo().getSerializable(MARKER_MODEL);
                if (extraInfo.getId().equals(model.getId())) {
                    continue;
                }
            }
            MarkerOptions option = new MarkerOptions()
                    .position(latLng)
                    .zIndex(9)
                    .icon(BitmapDescriptorFactory.fromResource(getSituationIcon(false)));
            Bundle bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_SITUATION_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            option.title(model.getEdName());
            Marker marker = (Marker) baiduMap.addOverlay(option);
            markers.add(marker);
        }
        return markers;
    }

    /**
     * Update for drill markers. Both branches use the same fixed icon, so the difference is
     * whether currentMarker is removed and replaced.
     */
    public Marker updateSituationMarker(EmgEmergencyDrill model, boolean flag, BaiduMap baiduMap) {
        Marker resultMarker;
        LatLng latLng = new LatLng(model.getLat(), model.getLng());
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .zIndex(9);
        Bundle bundle;
        if (flag && currentMarker != null) {
            EmgEmergencyDrill info = (EmgEmergencyDrill) currentMarker.getExtraInfo().getSerializable(MARKER_MODEL);
            BitmapDescriptor preIcon = BitmapDescriptorFactory.fromResource(getSituationIcon(true));
            currentMarker.remove();
            option.icon(preIcon);
            bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_SITUATION_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            currentMarker = (Marker) baiduMap.addOverlay(option);
            resultMarker = currentMarker;
        } else {
            option.icon(BitmapDescriptorFactory.fromResource(getSituationIcon(false)));
            bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_SITUATION_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            resultMarker = (Marker) baiduMap.addOverlay(option);
        }
        return resultMarker;
    }

    /**
     * 队伍的marker
     */
    public List<Marker> initTeamMarker(List<EmgEmergencyTeam> dataList, BaiduMap baiduMap, Marker focusMarker) {
        List<Marker> markers = new ArrayList<>();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (EmgEmergencyTeam model : dataList) {
            // Team coordinates are strings; nulls are skipped, but other text must parse as a
            // number.
            if (model.getLat()==null||model.getLng()==null){
                continue;
            }
            LatLng latLng = new LatLng(Double.parseDouble(model.getLat()), Double.parseDouble(model.getLng()));
            if (3.52 < Double.parseDouble(model.getLat()) && Double.parseDouble(model.getLat()) < 53.33) {
            } else {
                continue;
            }
            builder.include(latLng);
            if (focusMarker != null) {
                EmgEmergencyTeam extraInfo = (EmgEmergencyTeam) focusMarker.getExtraInfo().getSerializable(MARKER_MODEL);
                if (extraInfo.getId().equals(model.getId())) {
                    continue;
                }
            }
            MarkerOptions option = new MarkerOptions()
                    .position(latLng)
                    .zIndex(9)
                    .icon(BitmapDescriptorFactory.fromResource(getTeamIcon(false)));
            Bundle bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_TEAM_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            // The team name becomes the marker title.
            option.title(model.getTeamName());
            Marker marker = (Marker) baiduMap.addOverlay(option);
            markers.add(marker);
        }
        return markers;
    }

    public Marker updateTeamMarker(EmgEmergencyTeam model, boolean flag, BaiduMap baiduMap) {
        Marker resultMarker;
        // The coordinate strings are parsed without a null check, so the caller must pass a team
        // with both values set.
        LatLng latLng = new LatLng(Double.parseDouble(model.getLat()), Double.parseDouble(model.getLng()));
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .zIndex(9);
        Bundle bundle;
        if (flag && currentMarker != null) {
            EmgEmergencyTeam info = (EmgEmergencyTeam) currentMarker.getExtraInfo().getSerializable(MARKER_MODEL);
            BitmapDescriptor preIcon = BitmapDescriptorFactory.fromResource(getTeamIcon(true));
            currentMarker.remove();
            option.icon(preIcon);
            bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_TEAM_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            currentMarker = (Marker) baiduMap.addOverlay(option);
            resultMarker = currentMarker;
        } else {
            option.icon(BitmapDescriptorFactory.fromResource(getTeamIcon(false)));
            bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_TEAM_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            resultMarker = (Marker) baiduMap.addOverlay(option);
        }
        return resultMarker;
    }

    public List<Marker> initSuppliesMarker(List<EmgEmergencyMaterials> dataList, BaiduMap baiduMap, Marker focusMarker) {
        List<Marker> markers = new ArrayList<>();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (EmgEmergencyMaterials model : dataList) {
            // Null coordinates are skipped before parsing.
            if (model.getLat() != null && model.getLng() != null) {

            } else {
                continue;
            }
            LatLng latLng = new LatLng(Double.parseDouble(model.getLat()), Double.parseDouble(model.getLng()));
            if (3.52 < Double.parseDouble(model.getLat()) && Double.parseDouble(model.getLat()) < 53.33) {
            } else {
                continue;
            }
            builder.include(latLng);
            if (focusMarker != null) {
                EmgEmergencyMaterials extraInfo = (EmgEmergencyMaterials) focusMarker.getExtraInfo().getSerializable(MARKER_MODEL);
                if (extraInfo.getId().equals(model.getId())) {
                    continue;
                }
            }
            MarkerOptions option = new MarkerOptions()
                    .position(latLng)
                    .zIndex(9)
                    .icon(BitmapDescriptorFactory.fromResource(getSuppliesIcon(false)));
            Bundle bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_SUPPLIES_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            // The unit text becomes the marker title.
            option.title(model.getUnit());
            Marker marker = (Marker) baiduMap.addOverlay(option);
            markers.add(marker);
        }
        return markers;
    }

    public Marker updateSuppliesMarker(EmgEmergencyMaterials model, boolean flag, BaiduMap baiduMap) {
        Marker resultMarker;
        // Parses the coordinate strings directly; both must be present and numeric.
        LatLng latLng = new LatLng(Double.parseDouble(model.getLat()), Double.parseDouble(model.getLng()));
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .zIndex(9);
        Bundle bundle;
        if (flag && currentMarker != null) {
            EmgEmergencyMaterials info = (EmgEmergencyMaterials) currentMarker.getExtraInfo().getSerializable(MARKER_MODEL);
            BitmapDescriptor preIcon = BitmapDescriptorFactory.fromResource(getSuppliesIcon(true));
            currentMarker.remove();
            option.icon(preIcon);
            bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_SUPPLIES_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            currentMarker = (Marker) baiduMap.addOverlay(option);
            resultMarker = currentMarker;
        } else {
            option.icon(BitmapDescriptorFactory.fromResource(getSuppliesIcon(false)));
            bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_SUPPLIES_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            resultMarker = (Marker) baiduMap.addOverlay(option);
        }
        return resultMarker;
    }

    public List<Marker> initEventMarker(List<EmgEnvent> dataList, BaiduMap baiduMap, Marker focusMarker) {
        List<Marker> markers = new ArrayList<>();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (EmgEnvent model : dataList) {
            if (model.getLat() != null && model.getLng() != null) {

            } else {
                continue;
            }
            // Event coordinates are strings and are parsed twice: once for the position and once
            // for the range check.
            LatLng latLng = new LatLng(Double.parseDouble(model.getLat()), Double.parseDouble(model.getLng()));
            if (3.52 < Double.parseDouble(model.getLat()) && Double.parseDouble(model.getLat()) < 53.33) {
            } else {
                continue;
            }
            builder.include(latLng);
            if (focusMarker != null) {
                EmgEnvent extraInfo = (EmgEnvent) focusMarker.getExtraInfo().getSerializable(MARKER_MODEL);
                if (extraInfo.getId().equals(model.getId())) {
                    continue;
                }
            }
            MarkerOptions option = new MarkerOptions()
                    .position(latLng)
                    .zIndex(9)
                    .icon(BitmapDescriptorFactory.fromResource(getEventIcon(false)));
            Bundle bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_EVENT_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            // The event name becomes the marker title.
            option.title(model.getEventName());
            Marker marker = (Marker) baiduMap.addOverlay(option);
            markers.add(marker);
        }
        return markers;
    }

    public Marker updateEventMarker(EmgEnvent model, boolean flag, BaiduMap baiduMap) {
        Marker resultMarker;
        // Both coordinate strings must be present and numeric; there is no skip path in an update.
        LatLng latLng = new LatLng(Double.parseDouble(model.getLat()), Double.parseDouble(model.getLng()));
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .zIndex(9);
        Bundle bundle;
        if (flag && currentMarker != null) {
            EmgEnvent info = (EmgEnvent) currentMarker.getExtraInfo().getSerializable(MARKER_MODEL);
            BitmapDescriptor preIcon = BitmapDescriptorFactory.fromResource(getEventIcon(true));
            currentMarker.remove();
            option.icon(preIcon);
            bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_EVENT_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            currentMarker = (Marker) baiduMap.addOverlay(option);
            resultMarker = currentMarker;
        } else {
            option.icon(BitmapDescriptorFactory.fromResource(getEventIcon(false)));
            bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_EVENT_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            resultMarker = (Marker) baiduMap.addOverlay(option);
        }
        return resultMarker;
    }

    public Marker updateReportMarker(ReportInfoModel model, boolean flag, BaiduMap baiduMap) {
        Marker resultMarker;
        LatLng latLng = new LatLng(model.getLatitude(), model.getLongitude());
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .zIndex(9);
        Bundle bundle;
        if (flag && currentMarker != null) {
            ReportInfoModel info = (ReportInfoModel) currentMarker.getExtraInfo().getSerializable(MARKER_MODEL);
            // Focused icon from the new report's processing state, with null or empty mapped to 0.
            int preIcon = getReportMarkerIcon(model.getProcessingState() == null || model.getProcessingState()
                    .equals("") ? 0 : Integer.parseInt(model.getProcessingState()), true);
            BitmapDescriptor pre = BitmapDescriptorFactory.fromResource(preIcon);
            currentMarker.remove();
            option.icon(pre);
            bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_COMPANY_BIRD_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            currentMarker = (Marker) baiduMap.addOverlay(option);
            resultMarker = currentMarker;
        } else {
            // In this branch a null or empty state also maps to 0.
            int preIcon = getReportMarkerIcon(model.getProcessingState() == null || model.getProcessingState().equals("") ? 0 : Integer.parseInt
                    (model.getProcessingState()), false);
            option.icon(BitmapDescriptorFactory.fromResource(preIcon));
            bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_COMPANY_BIRD_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            resultMarker = (Marker) baiduMap.addOverlay(option);
        }
        return resultMarker;
    }

    /**
     * Draws one control-list enterprise marker. In switch-source mode, the record whose id matches
     * the focused marker replaces it in the focused style. Otherwise flag replaces the focused
     * marker with this record. In every other case a plain marker is added. Both replacing paths
     * return early.
     */
    public Marker initControlCompanyMarker(EntListModel model, boolean flag, BaiduMap baiduMap) {
        Marker resultMarker;
        // The latitude and longitude strings are parsed without checks, so each record needs
        // numeric coordinates.
        LatLng latLng = new LatLng(Double.parseDouble(model.getLatitude()), Double.parseDouble(model.getLongitude()
        ));
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .zIndex(9);
        BitmapDescriptor offDescriptor;
        Bundle bundle;
        int onIcon;
        // Switch-source mode: only the record whose id equals the focused marker's is redrawn in
        // the focused style. Its icon comes from the old model's credit colour, while the bundle
        // stores the new model.
        if (swichSource && currentMarker != null) {
            String strID = model.getId();
            EntListModel temp = (EntListModel) currentMarker.getExtraInfo().getSerializable(MARKER_MODEL);
            // model.getId() must be non-null, and the focused marker must hold an EntListModel.
            if (strID.equals(temp.getId())) {
                onIcon = getCompanyMarkerIcon(temp.getCreditRatingColor(), true);
                offDescriptor = BitmapDescriptorFactory.fromResource(onIcon);
                currentMarker.remove();
                option.icon(offDescriptor);
                bundle = new Bundle();
                bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_CONTROL_COMPANY_MARKER);
                bundle.putSerializable(MARKER_MODEL, model);
                option.extraInfo(bundle);
                option.animateType(MarkerOptions.MarkerAnimateType.grow);
                currentMarker = (Marker) baiduMap.addOverlay(option);
                tempMarker = currentMarker; // 当选择后 清楚时可以使用
                return currentMarker;
            } else {
                // Other records in switch-source mode fall through to the plain unfocused marker
                // added at the end.
                onIcon = getCompanyMarkerIcon(model.getCreditRatingColor(), false);
                offDescriptor = BitmapDescriptorFactory.fromResource(onIcon);
            }
        } else if (flag && currentMarker != null) {
            // Outside switch-source mode, flag replaces the focused marker, whatever its id, with
            // one for this record in the focused style.
            EntListModel temp = (EntListModel) currentMarker.getExtraInfo().getSerializable(MARKER_MODEL);
            onIcon = getCompanyMarkerIcon(model.getCreditRatingColor(), true);
            offDescriptor = BitmapDescriptorFactory.fromResource(onIcon);
            currentMarker.remove();
            option.icon(offDescriptor);
            bundle = new Bundle();
            bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_CONTROL_COMPANY_MARKER);
            bundle.putSerializable(MARKER_MODEL, model);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            currentMarker = (Marker) baiduMap.addOverlay(option);
            return currentMarker;
        } else {
            // Plain path: unfocused credit-colour icon, and currentMarker is not touched.
            onIcon = getCompanyMarkerIcon(model.getCreditRatingColor(), false);
            offDescriptor = BitmapDescriptorFactory.fromResource(onIcon);
        }
        // 重点单位污染源展示
        option.icon(offDescriptor);
        // Shared tail for the two plain paths: the marker is added with the control flag and
        // returned without becoming the focus.
        bundle = new Bundle();
        bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_CONTROL_COMPANY_MARKER);
        bundle.putSerializable(MARKER_MODEL, model);
        option.extraInfo(bundle);
        option.animateType(MarkerOptions.MarkerAnimateType.grow);
        resultMarker = (Marker) baiduMap.addOverlay(option);
        return resultMarker;
    }

    /**
     * 国控、省控、市控的搜索
     */
    public Map<String, Object> searchControlCompanyPoiToMap(EntListModel dataInfo, LatLng latLng, List<Marker>
            markers, MapView mapView, BaiduMap baiduMap) {

        // The returned map always holds "marker". "latLng" is added only when no existing marker
        // matched, which tells the caller that a new marker was created.
        Map<String, Object> companyPoiMap = new HashMap<>();
        // dataInfo's id must be non-null, since it is compared with equals against each marker's
        // id.
        String strID = dataInfo.getId();
        // Every marker in the list must carry an EntListModel, because each one is cast while
        // searching by id.
        for (Marker marker : markers) {
            // 先搜索可否有相应的公司
            EntListModel companyModel = (EntListModel) marker.getExtraInfo().getSerializable(MARKER_MODEL);
            String strId = companyModel.getId();
            if (strID.equals(strId)) {
                    /*
                    1、有 如果当前 存在点击状态 && 当前不是最新选的marker 数据变化 换图标状态 (变灰)
                       同步 currentMarker
                    2、不管 都做 当前marker 地图中心点
                    3、存在 返回
                     */
                if (currentMarker != null && marker != currentMarker) {
                    // Before focus moves to the found marker, the old focus gets its own
                    // credit-colour icon back.
                    EntListModel preModel = (EntListModel) currentMarker.getExtraInfo().getSerializable(MARKER_MODEL);
                    int offIcon = getCompanyMarkerIcon(preModel.getCreditRatingColor(), false);
                    BitmapDescriptor offDescriptor = BitmapDescriptorFactory.fromResource(offIcon);
                    currentMarker.setIcon(offDescriptor);
                    // 更新当前marker
                    currentMarker = marker;
                }
                // 固定一些东西 图标状态 确定点击marker
                int onIcon;
                // The found marker always gets its focused icon, even when it already was
                // currentMarker.
                onIcon = getCompanyMarkerIcon(companyModel.getCreditRatingColor(), true);
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(onIcon);
                marker.setIcon(descriptor);
                // When nothing was focused, the found marker becomes the focus here; if it already
                // was currentMarker, it stays.
                if (currentMarker == null) {
                    currentMarker = marker;
                }
                // The close zoom of 18 on the found marker is applied only when a MapView was
                // passed; the animation itself goes through baiduMap.
                if (marker.getPosition() != null && mapView != null) {
                    // 地图中心位置的确定
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(marker.getPosition()).zoom(18.0f);
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
                companyPoiMap.put("marker", currentMarker);
                return companyPoiMap;
            }
        }
            /*跟新数据 获取当前的对象
            当前有点击marker
             */
        if (currentMarker != null) {
            // No marker matched, so the previous focus, if any, is returned to its unfocused icon
            // before the new marker is created.
            EntListModel preModel = (EntListModel) currentMarker.getExtraInfo().getSerializable(MARKER_MODEL);
            int offIcon = getCompanyMarkerIcon(preModel.getCreditRatingColor(), false);
            BitmapDescriptor offDescriptor = BitmapDescriptorFactory.fromResource(offIcon);
            currentMarker.setIcon(offDescriptor);
        }
        companyPoiMap.put("latLng", latLng);
        MapStatus.Builder builder = new MapStatus.Builder();
        // A new search point gets the wider zoom of 12.5, unlike the 18 used for an existing
        // marker.
        builder.target(latLng).zoom(12.5f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        // The new marker gets the unfocused icon, zIndex 10 and the flag SHOW_COMPANY_MARKER, and
        // it becomes currentMarker. It is not added to the markers list passed in.
        int onIcon = getCompanyMarkerIcon(dataInfo.getCreditRatingColor(), false);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(onIcon);
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmapDescriptor).zIndex(10);
        Bundle bundle = new Bundle();
        bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_COMPANY_MARKER);
        bundle.putSerializable(MARKER_MODEL, dataInfo);
        option.extraInfo(bundle);
        option.animateType(MarkerOptions.MarkerAnimateType.grow);
        // 变灰或者变亮
        currentMarker = (Marker) baiduMap.addOverlay(option);
        companyPoiMap.put("marker", currentMarker);
        return companyPoiMap;
    }


    /**
     * 举报的搜索显示
     */
    public Map<String, Object> searchReportPoiToMap(ReportInfoModel dataInfo, LatLng latLng, List<Marker> markers, MapView mapView, BaiduMap
            baiduMap) {
        // Same flow as searchControlCompanyPoiToMap, but with report models and processing-state
        // icons. "latLng" appears in the result only when a new marker was created.
        Map<String, Object> companyPoiMap = new HashMap<>();
        String strID = dataInfo.getId();
        for (Marker marker : markers) {
            // 先查找是否已有相应的marker
            ReportInfoModel companyMode = (ReportInfoModel) marker.getExtraInfo().getSerializable(MARKER_MODEL);
            String strId = companyMode.getId();
            if (strID.equals(strId)) {
                    /*
                    1、有 如果当前 存在点击状态 && 当前不是最新选的marker 数据变化 换图标状态 (变灰)
                       同步 currentMarker
                    2、不管 都做 当前marker 地图中心点
                    3、存在 返回
                     */
                if (currentMarker != null && marker != currentMarker) {
                    // Resets the previous focus using its own processing state, with null or empty
                    // mapped to 0.
                    ReportInfoModel extraModel = (ReportInfoModel) currentMarker.getExtraInfo().getSerializable
                            (MARKER_MODEL);
                    int preIcon = getReportMarkerIcon(extraModel.getProcessingState() == null || extraModel
                            .getProcessingState().equals("") ? 0 : Integer.parseInt(extraModel.getProcessingState
                            ()), false);
                    BitmapDescriptor pre = BitmapDescriptorFactory.fromResource(preIcon);
                    currentMarker.setIcon(pre);
                    // 更新当前marker
                    currentMarker = marker;
                }
                // 固定一些东西 图标状态 确定点击marker
                int nextIcon = getReportMarkerIcon(dataInfo.getProcessingState() == null || dataInfo
                        .getProcessingState().equals("") ? 0 : Integer.parseInt(dataInfo.getProcessingState()),
                        true);
                // The found marker's focused icon is built from dataInfo's state rather than from
                // the marker's stored model.
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(nextIcon);
                marker.setIcon(descriptor);
                // If nothing was focused before, the found marker becomes the focus.
                if (currentMarker == null) {
                    currentMarker = marker;
                }
                // Zooms to 18 only when a MapView was supplied.
                if (marker.getPosition() != null && mapView != null) {
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(marker.getPosition()).zoom(18.0f);
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
                companyPoiMap.put("marker", currentMarker);
                return companyPoiMap;
            }
        }
            /*
            否则，跟新数据 获取当前的对象
            当前有点击marker
             */
        if (currentMarker != null) {
            // No match: the previous focus goes back to its unfocused icon.
            ReportInfoModel extraModel = (ReportInfoModel) currentMarker.getExtraInfo().getSerializable
                    (MARKER_MODEL);
            int preIcon = getReportMarkerIcon(extraModel.getProcessingState() == null || extraModel
                    .getProcessingState().equals("") ? 0 : Integer.parseInt(extraModel.getProcessingState
                    ()), false);
            BitmapDescriptor pre = BitmapDescriptorFactory.fromResource(preIcon);
            currentMarker.setIcon(pre);
            currentMarker.setIcon(pre);
        }
        companyPoiMap.put("latLng", latLng);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(12.5f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        // The new report marker starts with the unfocused icon at zIndex 10 and becomes
        // currentMarker.
        int nextIcon = getReportMarkerIcon(dataInfo.getProcessingState() == null || dataInfo
                .getProcessingState().equals("") ? 0 : Integer.parseInt(dataInfo.getProcessingState()), false);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(nextIcon);
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmapDescriptor).zIndex(10);
        Bundle bundle = new Bundle();
        // The new marker carries the report model under the flag SHOW_COMPANY_MARKER.
        bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_COMPANY_MARKER);
        bundle.putSerializable(MARKER_MODEL, dataInfo);
        option.extraInfo(bundle);
        option.animateType(MarkerOptions.MarkerAnimateType.grow);
        // 变灰或者变亮
        currentMarker = (Marker) baiduMap.addOverlay(option);
        companyPoiMap.put("marker", currentMarker);
        return companyPoiMap;
    }

    /**
     * 投诉的搜索显示
     */
    public Map<String, Object> searchAdvicePoiToMap(MassComplainAdvice dataInfo, LatLng latLng, List<Marker>
            markers, MapView mapView, BaiduMap baiduMap) {
        // Same flow for complaint advice. Both the match test and the icons depend on
        // MassComplainAdvice ids and numeric processing states.
        Map<String, Object> companyPoiMap = new HashMap<>();
        String strID = dataInfo.getId();
        for (Marker marker : markers) {
            // 先查找是否已有相应的marker
            MassComplainAdvice companyModel = (MassComplainAdvice) marker.getExtraInfo().getSerializable
                    (MARKER_MODEL);
            String strId = companyModel.getId();
            if (strID.equals(strId)) {
                    /*
                    1、有 如果当前 存在点击状态 && 当前不是最新选的marker 数据变化 换图标状态 (变灰)
                       同步 currentMarker
                    2、不管 都做 当前marker 地图中心点
                    3、存在 返回
                     */
                if (currentMarker != null && marker != currentMarker) {
                    // The previous focus is reset from its own processing state, which must parse
                    // as an integer.
                    MassComplainAdvice extraAdvice = (MassComplainAdvice) currentMarker.getExtraInfo()
                            .getSerializable(MARKER_MODEL);
                    int preIcon = getAdviceMarkerIcon(extraAdvice.getProcessingState(), false);
                    BitmapDescriptor preDescriptor = BitmapDescriptorFactory.fromResource(preIcon);
                    currentMarker.setIcon(preDescriptor);
                    // 更新当前marker
                    currentMarker = marker;
                }
                // 固定一些东西 图标状态 确定点击marker
                int nextIcon = getAdviceMarkerIcon(companyModel.getProcessingState(), true);
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(nextIcon);
                marker.setIcon(descriptor);
                // Makes the found marker the focus if nothing was focused before.
                if (currentMarker == null) {
                    currentMarker = marker;
                }
                if (marker.getPosition() != null && mapView != null) {
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(marker.getPosition()).zoom(18.0f);
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
                companyPoiMap.put("marker", currentMarker);
                return companyPoiMap;
            }
        }
            /*
            点击新的点
            否则，跟新数据 获取当前的对象
            当前有点击marker
             */
        if (currentMarker != null) {
            // No match: the old focus is unfocused before a new advice marker is added.
            MassComplainAdvice extraAdvice = (MassComplainAdvice) currentMarker.getExtraInfo()
                    .getSerializable(MARKER_MODEL);
            int preIcon = getAdviceMarkerIcon(extraAdvice.getProcessingState(), false);
            BitmapDescriptor preDescriptor = BitmapDescriptorFactory.fromResource(preIcon);
            currentMarker.setIcon(preDescriptor);
        }
        companyPoiMap.put("latLng", latLng);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(12.5f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        // The new marker uses dataInfo's unfocused icon, sits at zIndex 10 with
        // SHOW_ADVICE_MARKER, and becomes currentMarker.
        int nextIcon = getAdviceMarkerIcon(dataInfo.getProcessingState(), false);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(nextIcon);
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmapDescriptor).zIndex(10);
        Bundle bundle = new Bundle();
        bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_ADVICE_MARKER);
        bundle.putSerializable(MARKER_MODEL, dataInfo);
        option.extraInfo(bundle);
        option.animateType(MarkerOptions.MarkerAnimateType.grow);
        currentMarker = (Marker) baiduMap.addOverlay(option);
        companyPoiMap.put("marker", currentMarker);
        return companyPoiMap;
    }

    /**
     * Returns the credit-colour icon from BasePollutionSourceHelper, the same for GZB_COMPANY and
     * COMPANY. Any other search type returns -1.
     */
    public int getCompanyMarkerIcon(String creditRatingColor, boolean bl) {
        int reInt = -1;
        switch (mSearchType) {
            case GZB_COMPANY:
                reInt = BasePollutionSourceHelper.getCompanyIconResId(creditRatingColor, bl);
                break;
            case COMPANY:
                reInt = BasePollutionSourceHelper.getCompanyIconResId(creditRatingColor, bl);
                break;
        }
        return reInt;
    }

    /**
     * Delegates to BasePollutionSourceHelper; isPop true selects the focused variant of the
     * AQI-level icon.
     */
    public int getSiteMarkerIcon(String aqiLevel, boolean isPop) {
        int reInt;
        reInt = BasePollutionSourceHelper.getPmLevelIconResId(aqiLevel, isPop);
        return reInt;
    }

    /**
     * processState is the already-parsed report state. Callers turn null or empty text into 0
     * before calling.
     */
    public int getReportMarkerIcon(int processState, boolean isPop) {
        int reInt;
        reInt = BasePollutionSourceHelper.getReportStateIconResId(processState, isPop);
        return reInt;
    }

    /**
     * entType holds the complaint processing state as text and is parsed here. Null or non-numeric
     * text throws NumberFormatException.
     */
    private int getAdviceMarkerIcon(String entType, boolean isPop) {
        int reInt;
        reInt = BasePollutionSourceHelper.getAdviceIconResId(Integer.parseInt(entType), isPop);
        return reInt;
    }

    /**
     * Needs mContext because the helper returns a Bitmap rather than a resource id.
     */
    private Bitmap getWaterMarkerIcon(String level, boolean isPop) {
        Bitmap reInt;
        reInt = BasePollutionSourceHelper.getWaterIconResId(mContext, level, isPop);
        return reInt;
    }

    /**
     * Delegates to the helper. Every caller in this class passes an empty level, so only isPop
     * varies.
     */
    private int getAirDistrictMarkerIcon(String level, boolean isPop) {
        int reInt;
        reInt = BasePollutionSourceHelper.getAirDistrictIconResId(level, isPop);
        return reInt;
    }
    /**
     * Red-line icon lookup. As with districts, callers pass a fixed empty level.
     */
    private int getRedLinesMarkerIcon(String level, boolean isPop) {
        int reInt;
        reInt = BasePollutionSourceHelper.getRedLinesIconResId(level, isPop);
        return reInt;
    }

    /**
     * flag is the 1–3 category from initWaterPlantMarker, and waterPlantType is the plant's own
     * flag.
     */
    private int getWaterPlantMarkerIcon(int flag,int waterPlantType, boolean isPop) {
        int reInt;
        reInt = BasePollutionSourceHelper.getWaterPlantIconResId(flag,waterPlantType, isPop);
        return reInt;
    }

    /**
     * Builds a bitmap with mContext from the solved state and problem code.
     */
    private Bitmap getProminentProblemBitmap(int isSolved, int problemType, boolean isPop) {
        Bitmap reInt;
        reInt = BasePollutionSourceHelper.getProminentProblemBitmap(mContext,isSolved, problemType,  isPop);
        return reInt;
    }
    /**
     * Drawable id for problem enterprises, chosen by solved state and focus.
     */
    private int getProblemEntIcon(int isSolve, boolean isPop) {
        int reInt;
        reInt = BasePollutionSourceHelper.getProminentProblemIcon(isSolve,isPop);
        return reInt;
    }

    /**
     * Takes an int, so a boxed risk level from a model is unboxed at each call site.
     */
    private int getCompanyIcon(int entRiskLevel, boolean isPop) {
        int reInt;
        reInt = BasePollutionSourceHelper.getCompanyIcon(entRiskLevel,isPop);
        return reInt;
    }
    /**
     * Icon chosen by risk level name and focus through the helper.
     */
    private int getRiskIcon(String riskLevel, boolean isPop) {
        int reInt;
        reInt = BasePollutionSourceHelper.getRiskEvaluateIcon(riskLevel,isPop);
        return reInt;
    }

    /**
     * Icon chosen by plan type and focus through the helper.
     */
    private int getPlanIcon(String planType, boolean isPop) {
        int reInt;
        reInt = BasePollutionSourceHelper.getPlanIcon(planType,isPop);
        return reInt;
    }

    /**
     * Returns one fixed drawable whatever isPop is; the team, materials and event helpers below do
     * the same with their own drawables.
     */
    private int getSituationIcon(boolean isPop) {
        int reInt;
        reInt = R.drawable.icon_emg_drill_off;
        return reInt;
    }
    private int getTeamIcon(boolean isPop) {
        int reInt;
        reInt = R.drawable.icon_emg_team_off;
        return reInt;
    }

    private int getSuppliesIcon(boolean isPop) {
        int reInt;
        reInt = R.drawable.icon_emg_materials_off;
        return reInt;
    }

    private int getEventIcon(boolean isPop) {
        int reInt;
        reInt = R.drawable.icon_emg_event_off;
        return reInt;
    }

    /**
     * Search modes. mSearchType starts as GZB_COMPANY, and the code here tests GZB_SITE, AIR,
     * PROBLEM, INSPECTOR, GZB_COMPANY and COMPANY.
     */
    public enum SearchType {
        COMPANY, CLOUD_COMPANY, BIRDREPORT, GZB_SITE, GZB_COMPANY, ADVICE, AIR, WATER, CLOUD_AIR_WATER, PROBLEM, INSPECTOR, AIRRDISTRICT, REDLINES, RIVERPOLLUTION, SEWAGEPLANT, WATERSOURCE, COMPANY_INSPECTOR, RISK, YUAN, PLAN, SITUATION,TEAM,SUPPLIES,EVENT
    }

    public enum SystemType {
        GZB, ZWB,ENV_CLOUD
    }

    /**
     * Control levels read by showControlCompanyMarkerForMap. XIANKONG is matched against the text
     * 市控.
     */
    public enum ControlLeave {
        GUOKONG, SHENGKONG, XIANKONG
    }

}
