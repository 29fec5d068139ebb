/*
 * Shows one enterprise's detail screen: header facts, tables of administrative penalties,
 * environmental credit ratings and construction projects, and a line chart of monitoring data for
 * a chosen outlet. A caller stores the enterprise with setModel, then initView builds the views
 * and initData resets chart state and fires three requests through abstract Post methods that
 * subclasses implement. The callbacks fill the header, the tables and the outlet spinner. Picking
 * an outlet requests its readings, which are grouped by pollutant into radio tabs, and checking a
 * tab draws that pollutant's line. Tapping a penalty row downloads its attachment, and a
 * main-looper Handler reports the result.
 */
package com.ep.pollutionsource.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.common.baseui.baseview.NoDataLoadingView;
import com.android.common.baseui.webviewtookit.AttachModel;
import com.android.common.baseui.webviewtookit.DownloadUtil;
import com.android.common.utils.AttachTool;
import com.android.common.utils.DateUtil;
import com.android.common.utils.DensityUtil;
import com.android.common.utils.MD5;
import com.android.common.utils.ToastUtil;
import com.ep.pollutionsource.R;
import com.ep.pollutionsource.adapter.PollutListAdapter;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.base.PollutionBaseActivity;
import com.ep.pollutionsource.base.PollutionBusinessTools;
import com.ep.pollutionsource.base.PollutionUITools;
import com.ep.pollutionsource.models.ChartModel;
import com.ep.pollutionsource.models.EntAllInfoModel;
import com.ep.pollutionsource.models.EntListModel;
import com.ep.pollutionsource.models.EntOutPortModel;
import com.ep.pollutionsource.models.EntProjectComModel;
import com.ep.pollutionsource.models.EntPunishListModel;
import com.ep.pollutionsource.models.EntRatingModel;
import com.ep.pollutionsource.models.PollutionChartModel;
import com.ep.pollutionsource.views.MyLineChartView;
import com.ep.pollutionsource.views.table.BaseTableView;
import com.ep.pollutionsource.views.table.SimplTableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.util.ChartUtils;

/**
 * Base class that owns every view and the request/response flow, and also acts as the penalty
 * table's download listener and as a receiver for the all-in-one detail callback interface.
 */
public abstract class PollutionCompanyDetailBaseActivity extends PollutionBaseActivity implements
        BaseTableView.DownLoadFileListener, BasePollutionSourceHelper.OnEntInfoAllDetailDataByEndIdCallBack {

    // ***************************************************变量

    private static final float LEFT_WEIGHT = 1f;

    /**
     * Equal column weights shared by all three tables, so the first two columns always split the
     * width evenly.
     */
    private static final float RIGHT_WEIGHT = 1f;

    protected Context mContext;

    /**
     * The enterprise being shown; setModel or updateViewData must set it before initData, because
     * initEntInfo reads it and both requests send its id.
     */
    public EntListModel entInfo;

    public PollutionUITools pollutionUITools;

    private ScrollView view;

    public NoDataLoadingView baseLoading;

    private LinearLayout titleViewLL;

    private LinearLayout companyDetailLL;

    public View titleView;

    private TextView companyName;

    private TextView companyAdress;

    private LinearLayout companyReportLL;

    private LinearLayout companyTypeinLL;

    private TextView companyIndustryType;

    private TextView companyPollutionNature;

    private TextView companyLinkman;

    private TextView companyTelephone;

    private TextView companyFax;

    private LinearLayout xzcfLL;

    private SimplTableView xzcfTable;

    private TextView companyXZCFNoData;

    private LinearLayout hjxyLL;

    private SimplTableView hjxyTable;

    private TextView companyHJXYNoData;

    private LinearLayout jsxmLL;

    private SimplTableView jsxmTable;

    private TextView companyJSXMNoData;

    private Spinner pollutBtn;

    private TextView lineTimeTv;

    private TextView leftRange;

    private TextView rightRange;

    private RelativeLayout daterangeRL;

    private MyLineChartView mChartView;

    private String maxDay;

    private String maxHour;

    private TextView dataLink;

    private TextView dataDes;

    private LinearLayout chartDataWarn;

    /**
     * Codes sent to the server as timeFlag; drawLine and clearChart compare currentType against
     * them to pick the day (7-point) or hour (24-point) layout.
     */
    public final String DAY = "1";

    public final String HOUR = "0";

    private String currentType;

    /**
     * Points of the pollutant last drawn; drawLine replaces them with the checked tab's list, and
     * they are cleared whenever a new outlet is requested.
     */
    private List<ChartModel> dayList = new ArrayList<ChartModel>();

    private List<ChartModel> hourList = new ArrayList<ChartModel>();

    /**
     * Readings of the current outlet grouped by pollutant code; built by initChartData and looked
     * up by the tab tag in the radio group listener.
     */
    private HashMap<String, PollutionChartModel> map;

    /**
     * Holds tabs in creation order, so each tab's view id, which is its index here, can be used to
     * find it again in onCheckedChanged.
     */
    private List<RadioButton> radioButtons = new ArrayList<RadioButton>();

    private RadioGroup pollutGroup;

    private LinearLayout moreLL;

    /**
     * Outlets shown in the spinner; on an empty or failed response it holds one placeholder whose
     * name is the no-pollutant string, which onItemSelected checks for and then skips.
     */
    private List<EntOutPortModel> outport;

    private PollutListAdapter pollutAdapter;

    /**
     * Argument passed to baseLoading.loadFailed each time the chart has nothing to show; it is
     * public and not assigned in this class.
     */
    public int nodataTv;

    /**
     * Starts empty, so the first real outlet id always differs from it and triggers a request.
     */
    private String portId = "";

    /**
     * Two line colors used when drawLine passes real data to the chart.
     */
    private int[] colors = {
            ChartUtils.COLORS[0], ChartUtils.COLORS[1]
    };

    /**
     * Kept after a successful detail response, because downLoadFile looks up the penalty row's
     * file URL in it.
     */
    private EntAllInfoModel entAllInfoModel;

    /**
     * One listener shared by the title row, the report row and the type-in row.
     */
    public View.OnClickListener clickListener;

    /**
     * Re-running setListener attaches the new listener to those rows; it also reattaches every
     * other listener, so call it only after initView has found the views.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        setListener();
    }

    @Override
    protected void initView() {
        // The activity is its own context for inflation, resources and the RadioButtons made
        // later.
        mContext = this;
        view = (ScrollView) LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_company_drag, null);

        // Title bar shows the left and middle parts and hides the third; the left icon and a click
        // handler set in setListener close the screen.
        baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        baseTitleBar.setLeftIconFontText(R.string.ps_icon_arraw_left);
        baseTitleBar.setTitleText(R.string.bodyguard_title);
        baseLoading = (NoDataLoadingView) view.findViewById(R.id.main_nodata_loading);
        titleViewLL = (LinearLayout) view.findViewById(R.id.sliding_company_title);
        companyDetailLL = (LinearLayout) view.findViewById(R.id.sliding_company_detail);
        companyName = (TextView) view.findViewById(R.id.company_name);
        companyAdress = (TextView) view.findViewById(R.id.company_address);
        companyReportLL = (LinearLayout) view.findViewById(R.id.company_report_ll);
        companyTypeinLL = (LinearLayout) view.findViewById(R.id.company_typein_ll);
        companyIndustryType = (TextView) view.findViewById(R.id.company_industry_type);
        companyPollutionNature = (TextView) view.findViewById(R.id.company_pollution_nature);
        companyLinkman = (TextView) view.findViewById(R.id.company_linkman);
        companyTelephone = (TextView) view.findViewById(R.id.company_telephone);
        companyFax = (TextView) view.findViewById(R.id.company_fax);
        xzcfLL = (LinearLayout) view.findViewById(R.id.pollution_xzcf_ll);
        xzcfTable = (SimplTableView) view.findViewById(R.id.company_xzcf_table);
        companyXZCFNoData = (TextView) view.findViewById(R.id.company_xzcf_nodata);
        // Column-line and background options of the table views are set here, before initData sets
        // their mode, widths and column counts.
        xzcfTable.setColum_line(1);
        hjxyLL = (LinearLayout) view.findViewById(R.id.pollution_hjxy_ll);
        hjxyTable = (SimplTableView) view.findViewById(R.id.company_hjxy_table);
        companyHJXYNoData = (TextView) view.findViewById(R.id.company_hjxy_nodata);
        hjxyTable.setColum_bg(1);
        jsxmLL = (LinearLayout) view.findViewById(R.id.pollution_jsxm_ll);
        jsxmTable = (SimplTableView) view.findViewById(R.id.company_jsxm_table);
        companyJSXMNoData = (TextView) view.findViewById(R.id.company_jsxm_nodata);

        jsxmTable.setColum_line(1);
        pollutBtn = (Spinner) view.findViewById(R.id.company_pollut);
        lineTimeTv = (TextView) view.findViewById(R.id.tv_line_time);
        leftRange = (TextView) view.findViewById(R.id.tv_daterange_left);
        rightRange = (TextView) view.findViewById(R.id.tv_daterange_right);
        daterangeRL = (RelativeLayout) view.findViewById(R.id.line_chart_daterange);
        mChartView = (MyLineChartView) view.findViewById(R.id.company_pollut_linechart);
        dataLink = (TextView) view.findViewById(R.id.line_date_link);
        dataDes = (TextView) view.findViewById(R.id.line_data_warn);
        chartDataWarn = (LinearLayout) view.findViewById(R.id.chart_data_warn);
        // Underlines the data-source link text; its click handler opens the enterprise's data
        // source page.
        dataLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        pollutGroup = (RadioGroup) view.findViewById(R.id.pollut_radiogroup);
        moreLL = (LinearLayout) view.findViewById(R.id.pollution_more_ll);

        // Starts with the compact title visible and the detail block hidden; subclasses switch
        // this with setTitleAndDetailViewVisibilty.
        setTitleAndDetailViewVisibilty(View.VISIBLE, View.GONE);
        mainContentLayout.addView(view);
    }

    /**
     * Needs initView to have run, for titleViewLL, and entInfo to be set, because initTitleView
     * builds the title from it.
     */
    protected void initTitleDataAndListener() {
        titleView = initTitleView();
        titleViewLL.addView(titleView);
    }

    @Override
    protected void initData() {
        // Subclass supplies the UI tools before anything else in this method, since initTitleView
        // later uses them.
        pollutionUITools = getPollutionUITools();
        SetLineChartDataDes(dataDes);
        // Every fresh load starts in hour mode with no tabs, no cached points and the date-range
        // bar hidden, so nothing from a previous enterprise remains.
        currentType = HOUR;
        radioButtons.clear();
        dayList.clear();
        hourList.clear();
        daterangeRL.setVisibility(View.GONE);
        if (pollutGroup != null) {
            pollutGroup.removeAllViews();
        }
        // Shows today's date until drawLine replaces it with the readings' monitor time.
        lineTimeTv.setText(DateUtil.getCurrentDate());

        float[] maxPoint = {
                200, 0, 0, 24
        };
        // Draws an empty hour chart at once, so the chart area has axes (hour time and
        // concentration) before any data arrives.
        List<Line> lines = new ArrayList<Line>();
        mChartView.setPointLines(lines, new int[] {
                ChartUtils.COLORS[2], ChartUtils.COLORS[0], ChartUtils.COLORS[1]
        }, maxPoint,
                "时间(小时)",
                "浓度(μg/m³)",
                mChartView.setXDay(hourList));

        // 行政处罚表格
        xzcfTable.setTableMode(8);
        // Penalty table: two equal columns (date, content); it is the only table that reports row
        // taps to downLoadFile.
        xzcfTable.setTableCellWidth(0, 0, LEFT_WEIGHT, RIGHT_WEIGHT);
        xzcfTable.setTableColumnNum(2);
        xzcfTable.setDownLoadFileListener(this);

        // 环境信用表格
        hjxyTable.setTableMode(8);
        // Credit table: two equal columns (year, rating level).
        hjxyTable.setTableCellWidth(0, 0, LEFT_WEIGHT, RIGHT_WEIGHT);
        hjxyTable.setTableColumnNum(2);

        // 建设项目表格
        jsxmTable.setTableMode(8);
        // Project table: three columns (name, approval number, date).
        jsxmTable.setTableCellWidth(0, 0, LEFT_WEIGHT, RIGHT_WEIGHT);
        jsxmTable.setTableColumnNum(3);

        outport = new ArrayList<EntOutPortModel>();
        pollutAdapter = new PollutListAdapter(mContext);
        // The adapter starts empty; requestEntPollutionPort fills it and selects the first entry,
        // which fires onItemSelected.
        pollutBtn.setAdapter(pollutAdapter);

        // Header from the cached model first, then the outlet list and the full detail are
        // requested; their callbacks may return in either order.
        initEntInfo();
        requestEntPollutionPort();
        requestEntAllInfo();
    }

    /**
     * Name and address are always overwritten, while the other five fields change only when the
     * new value is non-empty, so an empty server value keeps the text already shown.
     */
    public void initEntInfo() {
        if (entInfo != null) {
            companyName.setText(entInfo.getEntName());
            companyAdress.setText(entInfo.getEntAddress());

            if (!TextUtils.isEmpty(entInfo.getUnitTypeName())) {
                companyIndustryType.setText(entInfo.getUnitTypeName());
            }
            if (!TextUtils.isEmpty(entInfo.getpType())) {
                companyPollutionNature.setText(entInfo.getpType());
            }
            if (!TextUtils.isEmpty(entInfo.getLinkman())) {
                companyLinkman.setText(entInfo.getLinkman());
            }
            if (!TextUtils.isEmpty(entInfo.getOfficePhone())) {
                companyTelephone.setText(entInfo.getOfficePhone());
            }
            if (!TextUtils.isEmpty(entInfo.getFax())) {
                companyFax.setText(entInfo.getFax());
            }
        }
    }

    /**
     * Asks for the enterprise's outlets by id; status "1" means success. A successful empty list
     * and a failure both end with the single no-pollutant placeholder, a hidden chart and the
     * no-data view.
     */
    public void requestEntPollutionPort() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", entInfo.getId());
        PostEntInfo(params, new BasePollutionSourceHelper.OnEntInfoCallBack() {
            @Override
            public void EntInfoCallBack(String status, List<EntOutPortModel> outports) {
                if ("1".equals(status)) {
                    outport = outports;

                    if (outport.size() == 0) {
                        EntOutPortModel port = new EntOutPortModel();
                        port.setOutportName(getResources().getString(R.string.bodyguard_pollut_nopollut));
                        outport.add(port);
                        mChartView.setVisibility(View.GONE);
                        baseLoading.loadFailed(nodataTv, "");
                    }
                    if (outport.size() > 0) {
                        // Selecting index 0 is what starts the first chart request, through the
                        // spinner listener.
                        pollutBtn.setSelection(0);
                    }

                } else {
                    EntOutPortModel port = new EntOutPortModel();
                    port.setOutportName(getResources().getString(R.string.bodyguard_pollut_nopollut));
                    // On failure the placeholder is appended to the list already held, which
                    // initData set to an empty list.
                    outport.add(port);
                    mChartView.setVisibility(View.GONE);
                    baseLoading.loadFailed(nodataTv, "");
                }
                // The adapter is refreshed in both branches, so the spinner always shows the final
                // list.
                pollutAdapter.updateData(outport);
            }
        });
    }

    /**
     * Fetches the full detail with key entId; on success the server's enterprise replaces entInfo
     * and the header is redrawn, and null lists show each table's no-data text. On failure all
     * three tables show their no-data text.
     */
    public void requestEntAllInfo() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("entId", entInfo.getId());
        PostEntInfoDetailByEntId(params, new BasePollutionSourceHelper.OnEntInfoDetailByEntIdCallBack() {
            @Override
            public void EntInfoDetailByEntIdCallBack(String Status, EntAllInfoModel entallinfomodel) {
                if ("1".equals(Status)) {
                    entAllInfoModel = entallinfomodel;
                    entInfo = entAllInfoModel.getEntListModel();
                    initEntInfo();

                    initXZCFData(entAllInfoModel.getEntPunishListModels());
                    initHJXYData(entAllInfoModel.getEntRatingModels());
                    initJSXMData(entAllInfoModel.getEntProjectCom());
                } else {
                    initXZCFData(null);
                    initHJXYData(null);
                    initJSXMData(null);
                }
            }
        });
    }

    /**
     * Requests readings for one outlet in the current time mode. The callback always stops the
     * spinner and clears the old tabs and chart; on success it shows the date range and either
     * hides the chart or builds pollutant tabs. On any other status the cleared chart stays empty.
     */
    public void requestPollutionListByUotport(String id) {
        baseLoading.startLoading();

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("timeFlag", currentType);
        params.put("outportId", id);

        PostPollutionListByOutport(params, new BasePollutionSourceHelper.OnPollutionListByOutportCallBack() {
            @Override
            public void PollutionListByOutportCallBack(String status, List<ChartModel> chartModelList) {
                baseLoading.stopLoading();
                clearChart(null);
                if ("1".equals(status)) {
                    daterangeRL.setVisibility(View.VISIBLE);
                    if (chartModelList == null || chartModelList.size() == 0) {
                        mChartView.setVisibility(View.GONE);
                        baseLoading.loadFailed(nodataTv, "");
                    } else {
                        initChartData(chartModelList);
                    }
                }
            }
        });
    }

    /**
     * Null hides the table and shows the no-data text. Otherwise cells are keyed by position: "0"
     * and "1" hold the header, and each penalty adds a date cell and a file-name cell. Example:
     * two penalties give keys 0 to 5 over 3 rows, as row count is list size plus one.
     */
    public void initXZCFData(List<EntPunishListModel> mlist) {
        if (mlist == null) {
            companyXZCFNoData.setVisibility(View.VISIBLE);
            xzcfTable.setVisibility(View.GONE);
            return;
        } else {
            xzcfTable.removeAllViews();
            companyXZCFNoData.setVisibility(View.GONE);
            xzcfTable.setVisibility(View.VISIBLE);
        }
        xzcfTable.setTableRowNum(mlist.size() + 1);
        LinkedHashMap<String, String> xzcfData = new LinkedHashMap<String, String>();
        xzcfData.put("0", getResources().getString(R.string.bodyguard_xzcf_date));
        xzcfData.put("1", getResources().getString(R.string.bodyguard_xzcf_content));

        int cell = 2;
        for (EntPunishListModel model : mlist) {
            xzcfData.put(cell++ + "", DateUtil.transDate(model.getPunishDate()));
            xzcfData.put(cell++ + "", model.getPunishPaperFileName());
        }
        xzcfTable.updateDatas(xzcfData);
    }

    /**
     * Model of the download most recently started; replaced on each downLoadFile call.
     */
    private AttachModel attachModel;

    /**
     * Bound to the main looper so opening the attachment and the failure toast run on the UI
     * thread, whichever thread the download callbacks use. what 1 carries the finished model, and
     * what 2 signals failure.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                AttachModel model = (AttachModel) msg.obj;
                AttachTool.getInstance().openAttach(mContext, model);
            }
            else if (msg.what == 2) {
                ToastUtil.showShortToast(mContext, "附件下载失败！");
            }
        };
    };

    @Override
    public void downLoadFile(int position) {
        // Row 0 of the penalty table is the header, so table position n maps to list index n - 1.
        // The URL comes from the violated-clause field, and this needs entAllInfoModel from a
        // successful requestEntAllInfo.
        String pathUrl = entAllInfoModel.getEntPunishListModels().get(position - 1).getViolatedClause();
        attachModel = new AttachModel();
        // Suffix rule: ends with pdf or doc gives that type; otherwise the text after the last
        // dot, but only when that dot comes after the last slash. Example: ".../files/a.xlsx"
        // gives "xlsx", while ".../v1.2/file" gives an empty suffix.
        if (pathUrl.endsWith("pdf"))
            attachModel.setAttSuffix("pdf");
        else if (pathUrl.endsWith("doc"))
            attachModel.setAttSuffix("doc");
        else
            attachModel.setAttSuffix(pathUrl.lastIndexOf('.') > pathUrl.lastIndexOf('/')
                    ? pathUrl.substring(pathUrl.lastIndexOf('.') + 1) : "");
        // The local name is the MD5 of the URL plus the suffix, so the same URL always maps to the
        // same file under the base path.
        String attPath = BasePollutionSourceHelper.getBasePath(mContext) + MD5.GetMD5Code(pathUrl) + "."
                + attachModel.getAttSuffix();
        attachModel.setAttPath(attPath);
        // attachModel is reassigned on every call, so a second download started before the first
        // finishes could otherwise open the wrong model.
        final AttachModel downloadModel = attachModel;

        DownloadUtil downloadUtil = new DownloadUtil(pathUrl, attPath, new DownloadUtil.DownLoadProgressListener() {
            @Override
            public void onDownloadProgress(int downloaded) {
                sendMessage(downloaded);
            }

            @Override
            public void onDownloadCompleted(int type) {
                // 17: download failed, 16: download succeeded
                if (17 == type) {
                    mHandler.sendEmptyMessage(2);
                }
                else if (16 == type) {
                    // The model is the one captured when this download started.
                    android.os.Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = downloadModel;
                    mHandler.sendMessage(msg);
                }
            }

            private void sendMessage(int downloaded) {

            }
        });
        // Starts the download; completion codes are mapped to Handler messages above, and the
        // progress callback posts nothing.
        downloadUtil.startDownload();
    }

    /**
     * Same cell layout as the penalty table: "0" and "1" are headers, then each rating adds its
     * year and the level text that getCompanyXYLevel derives from the rating code.
     */
    public void initHJXYData(List<EntRatingModel> mlist) {
        if (mlist == null) {
            companyHJXYNoData.setVisibility(View.VISIBLE);
            hjxyTable.setVisibility(View.GONE);
            return;
        } else {
            hjxyTable.removeAllViews();
            companyHJXYNoData.setVisibility(View.GONE);
            hjxyTable.setVisibility(View.VISIBLE);
        }
        hjxyTable.setTableRowNum(mlist.size() + 1);
        LinkedHashMap<String, String> hjxyData = new LinkedHashMap<String, String>();
        hjxyData.put("0", getResources().getString(R.string.bodyguard_hjxy_date));
        hjxyData.put("1", getResources().getString(R.string.bodyguard_hjxy_content));

        int cell = 2;
        for (EntRatingModel model : mlist) {
            hjxyData.put(cell++ + "", model.getRatingYear());
            hjxyData.put(cell++ + "", BasePollutionSourceHelper.getCompanyXYLevel(model.getCreditRatingCode()));
        }
        hjxyTable.updateDatas(hjxyData);
    }

    /**
     * Three columns, so data cells start at key 3 and each project adds three cells. Example: two
     * projects give keys 3 to 8 and a table of 3 rows.
     */
    public void initJSXMData(List<EntProjectComModel> mlist) {
        if (mlist == null) {
            companyJSXMNoData.setVisibility(View.VISIBLE);
            jsxmTable.setVisibility(View.GONE);
            return;
        } else {
            jsxmTable.removeAllViews();
            companyJSXMNoData.setVisibility(View.GONE);
            jsxmTable.setVisibility(View.VISIBLE);
        }
        jsxmTable.setTableRowNum(mlist.size() + 1);
        LinkedHashMap<String, String> jsxmData = new LinkedHashMap<String, String>();
        jsxmData.put("0", getResources().getString(R.string.bodyguard_jsxm_name));
        jsxmData.put("1", getResources().getString(R.string.bodyguard_jsxm_reply));
        jsxmData.put("2", getResources().getString(R.string.bodyguard_jsxm_date));

        int cell = 3;
        for (EntProjectComModel model : mlist) {
            jsxmData.put(cell++ + "", model.getProjectName());
            jsxmData.put(cell++ + "", model.getPcPaperNo());
            jsxmData.put(cell++ + "", DateUtil.transDate(model.getTrialProductDate()));
        }
        jsxmTable.updateDatas(jsxmData);
    }

    /**
     * First loop groups readings by pollutant code, keeping arrival order within each group; a
     * repeated code reuses its list, and the entry's unit and name are overwritten by the latest
     * reading. Second loop adds one tab per group, in HashMap iteration order rather than arrival
     * order.
     */
    public void initChartData(List<ChartModel> chartModelList) {
        map = new HashMap<String, PollutionChartModel>();
        for (ChartModel model : chartModelList) {
            List<ChartModel> models = null;
            PollutionChartModel pmodel = null;
            String polCode = model.getPolCode();
            String polCount = model.getPolCunt();
            String polName = model.getPolName();
            if (map.containsKey(polCode)) {
                models = map.get(polCode).getChartData();
                pmodel = map.get(polCode);
            } else {
                pmodel = new PollutionChartModel();
                models = new ArrayList<ChartModel>();
            }
            models.add(model);
            pmodel.setPolCode(polCode);
            pmodel.setPolCunt(polCount);
            pmodel.setTabName(polName);
            pmodel.setChartData(models);
            map.put(polCode, pmodel);
        }

        if (map != null) {
            RadioButton btn = null;
            int count = 0;
            Iterator iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                PollutionChartModel val = (PollutionChartModel) entry.getValue();

                btn = new RadioButton(mContext);
                // Tab id equals its index in radioButtons; onCheckedChanged depends on this, so
                // the two must be built and cleared together.
                btn.setId(count);
                btn.setTag(val.getPolCode());
                // First tab is checked and gets the left-end shape, the last gets the right-end
                // shape, the rest the middle shape; with one tab the single-tab shape below
                // overrides the left one.
                if (count == 0) {
                    btn.setChecked(true);
                    String unit = val.getPolCode();
                    btn.setBackgroundResource(R.drawable.ps_switch_radiobtn_left_selector);
                } else if (count == map.size() - 1) {
                    btn.setBackgroundResource(R.drawable.ps_switch_radiobtn_right_selector);
                } else {
                    btn.setBackgroundResource(R.drawable.ps_switch_radiobtn_center_selector);
                }
                btn.setButtonDrawable(android.R.color.transparent);
                btn.setGravity(Gravity.CENTER);
                btn.setText(val.getTabName());

                btn.setTextColor(getResources().getColorStateList(R.color.text_green_white_select));
                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                if (map.size() == 1) {
                    btn.setBackgroundResource(R.drawable.tab_shape_onlyone);
                }

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // Uses the group's left margin for both sides when dividing the screen width.
                int margin = ((LinearLayout.LayoutParams) pollutGroup.getLayoutParams()).leftMargin;
                int[] screenSize = BasePollutionSourceHelper.getScreenSize(mContext);
                // Tabs share the screen width minus both margins equally. Example: width 1080 px,
                // margin 30, 3 tabs gives (1080 - 60) / 3 = 340 px each.
                layoutParams.width = (int) ((screenSize[0] - 2 * margin) / map.size());
                layoutParams.gravity = Gravity.CENTER;
                radioButtons.add(btn);
                pollutGroup.addView(btn, layoutParams);
                count++;
            }
        }
    }

    @Override
    protected void setUpView() {
        setListener();
    }

    /**
     * Wires the report and type-in rows, back arrow, outlet spinner, pollutant tabs, data-source
     * link, "more" row and title row; all views must exist, so this runs after initView.
     */
    public void setListener() {
        setReportClickListener();
        setTypeinClickListener();
        baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pollutBtn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skips the placeholder entry by comparing names, and skips an outlet equal to
                // portId; otherwise it drops cached points and tabs, then requests the new
                // outlet's readings.
                if (outport != null && outport.size() > 0) {
                    if (outport.get(position).getOutportName()
                            .equals(getResources().getString(R.string.bodyguard_pollut_nopollut))) {
                        return;
                    }
                    String outportId = outport.get(position).getOutportId();
                    if (!portId.equals(outportId)) {
                        hourList.clear();
                        dayList.clear();
                        clearChart(null);
                        requestPollutionListByUotport(outportId);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        pollutGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the tab's index, and its tag is the pollutant code used as key into
                // map.
                String key = (String) radioButtons.get(checkedId).getTag();
                if (map.get(key) != null) {
                    drawLine(map.get(key));
                }
            }
        });

        dataLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the enterprise's data-source URL in a web page through the subclass, with
                // the data-source string as title.
                if (entInfo != null) {
                    String url = entInfo.getDataSources();
                    String title = getResources().getString(R.string.ps_data_source);
                    GotoWebActivity(url, title);
                }
            }
        });

        moreLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoDataSourceActivity();
            }
        });
        // Attached last, so the title row uses whatever clickListener holds now; setClickListener
        // re-runs this method to update it.
        titleViewLL.setOnClickListener(clickListener);
    }

    /**
     * Draws one pollutant in the current mode. Points use the list index as x and the parsed
     * average as y, so every average must be a numeric string or Float.valueOf throws. An empty
     * list clears the chart and shows the no-data view instead.
     */
    private void drawLine(PollutionChartModel item) {
        List<ChartModel> models = item.getChartData();
        if (currentType.equals(DAY)) {
            dayList = models;
            float[] maxPoint = {
                    200, 0, 0, 7
            };
            if (models == null || models.size() == 0) {
                mChartView.clearView(maxPoint, "时间(小时)",
                        "浓度(μg/m³)");
                mChartView.setVisibility(View.GONE);
                baseLoading.loadFailed(nodataTv, "");
                return;
            }
            mChartView.setVisibility(View.VISIBLE);
            // Data is present, so the chart is shown again in case an earlier empty result hid it.
            baseLoading.loadFailed("");
            List<Line> lines = new ArrayList<Line>();
            List<PointValue> values = new ArrayList<PointValue>();
            float max = 0;
            for (int i = 0; i < models.size(); i++) {
                float y = Float.valueOf(models.get(i).getAvgValue());
                float x = Float.valueOf(i);
                if (y > max) {
                    max = y;
                }
                values.add(new PointValue(x, y));
            }
            // The first entry of the point array becomes 1.1 times the largest value. Example:
            // averages 12, 40 and 33 give 40 × 1.1 = 44, with 7 as the last entry for the day
            // view.
            maxDay = String.valueOf(max);

            Line line = new Line(values);
            lines.add(line);

            float[] maxPoints = {
                    (float) (Float.parseFloat(maxDay) * 1.1), 0, 0, 7
            };
            String polCunt = "";
            if (!TextUtils.isEmpty(item.getPolCunt())) {
                // The pollutant's unit, if any, is added in brackets to the concentration axis
                // title.
                polCunt = "(" + item.getPolCunt() + ")";
            }
            mChartView.setPointLines(lines, colors, maxPoints, "时间(天)",
                    "浓度" + polCunt, mChartView.setXWeek(models));
        } else if (currentType.equals(HOUR)) {
            // hourList now refers to this list, so the size check below tests against the same
            // points being drawn.
            hourList = models;
            float[] maxPoint = {
                    200, 0, 0, 24
            };
            if (models == null || models.size() == 0) {
                mChartView.clearView(maxPoint, "时间(分钟)",
                        "浓度(μg/m³)");
                mChartView.setVisibility(View.GONE);
                baseLoading.loadFailed(nodataTv, "");
                return;
            }
            mChartView.setVisibility(View.VISIBLE);
            baseLoading.loadFailed("");

            List<Line> lines = new ArrayList<Line>();
            List<PointValue> values = new ArrayList<PointValue>();
            float max = 0;
            for (int i = 0; i < models.size(); i++) {
                ChartModel hour = models.get(i);
                float y = Float.valueOf(hour.getAvgValue());
                float x = Float.valueOf(i);
                values.add(new PointValue(x, y));
                if (y > max) {
                    max = y;
                }
                // Readings with a monitor time update the time label, which ends on the last such
                // reading; the first and last indexes also set the left and right ends of the
                // date-range bar.
                if (hour.getMonitorTime() != null) {
                    lineTimeTv.setText(DateUtil.transTimeToDate(hour.getMonitorTime()));
                    if (i == 0) {
                        leftRange.setText(DateUtil.transTimeToDateYM(hour.getMonitorTime()));
                    }
                    if (i == hourList.size() - 1) {
                        rightRange.setText(DateUtil.transTimeToDateYM(hour.getMonitorTime()));
                    }
                }
            }
            // When all values are 0, max becomes 1, so the first entry is 1.1 instead of 0.
            // Example: 0, 0, 0 gives 1 × 1.1 = 1.1 with 24 as the last entry.
            maxHour = String.valueOf(max);
            Line line = new Line(values);
            lines.add(line);
            if (max == 0) {
                maxHour = "1";
            }
            float[] maxPoints = {
                    (float) (Float.parseFloat(maxHour) * 1.1), 0, 0, 24
            };
            String polCunt = "";
            if (!TextUtils.isEmpty(item.getPolCunt())) {
                polCunt = "(" + item.getPolCunt() + ")";
            }
            mChartView.setPointLines(lines, colors, maxPoints, "时间(小时)",
                    "浓度" + polCunt, mChartView.setXDay(models));
        }
    }

    /**
     * Removes all tabs in either mode, keeping radioButtons and the group in step; in hour mode it
     * also hides the date-range bar. With null, as both callers here pass, it always resets the
     * chart to empty axes.
     */
    private void clearChart(List<ChartModel> models) {
        if (currentType.equals(DAY)) {
            radioButtons.clear();
            pollutGroup.removeAllViews();

            float[] maxPoint = {
                    200, 0, 0, 7
            };
            if (models == null || models.size() == 0) {
                mChartView.clearView(maxPoint, "时间(天)",
                        "浓度");
            }

        } else if (currentType.equals(HOUR)) {
            radioButtons.clear();
            pollutGroup.removeAllViews();

            daterangeRL.setVisibility(View.GONE);

            float[] maxPoint = {
                    200, 0, 0, 24
            };

            if (models == null || models.size() == 0) {
                mChartView.clearView(maxPoint, "时间(小时)",
                        "浓度");
            }

        }
    }

    /**
     * Each table section can be shown or hidden on its own by a subclass.
     */
    public void setTableVisibility(int xzcfVisibilty, int hjxyVisibilty, int jsxmVisibilty) {
        xzcfLL.setVisibility(xzcfVisibilty);
        hjxyLL.setVisibility(hjxyVisibilty);
        jsxmLL.setVisibility(jsxmVisibilty);
    }

    public void setMoreLLVisibility(int visibility) {
        moreLL.setVisibility(visibility);
    }

    public void setWarnLinkVisibility(int visibility) {
        chartDataWarn.setVisibility(visibility);
    }

    /**
     * Any value other than VISIBLE, INVISIBLE included, ends as GONE, so the row never holds empty
     * space.
     */
    public void setReportVisivibly(int visibility) {
        if (visibility == View.VISIBLE) {
            companyReportLL.setVisibility(View.VISIBLE);
        } else {
            companyReportLL.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the listener held at call time; setListener calls this, so setClickListener refreshes
     * it.
     */
    public void setReportClickListener() {
        companyReportLL.setOnClickListener(clickListener);
    }

    public void setTypeinClickListener() {
        companyTypeinLL.setOnClickListener(clickListener);
    }

    /**
     * Same rule as the report row: anything but VISIBLE becomes GONE.
     */
    public void setTypeinVisivibly(int visibility) {
        if (visibility == View.VISIBLE) {
            companyTypeinLL.setVisibility(View.VISIBLE);
        } else {
            companyTypeinLL.setVisibility(View.GONE);
        }
    }

    /**
     * Must be called before initData; the object must be an EntListModel or the cast throws
     * ClassCastException.
     */
    public void setModel(Object object) {
        entInfo = (EntListModel) object;
    }

    /**
     * Replaces the enterprise and redraws only the header fields; no request is sent and the
     * tables and chart stay as they are.
     */
    public void updateViewData(Object object, boolean hasNew) {
        entInfo = (EntListModel) object;
        initEntInfo();
    }

    /**
     * Builds the title row for the current search type: the pollution-company view with its extra
     * part visible for GZB_COMPANY, the control-company view with it hidden for COMPANY, and null
     * for any other type.
     */
    public View initTitleView() {
        PollutionBusinessTools.SearchType type = PollutionUITools.getBusinessTools().getmSearchType();
        if (type.equals(PollutionBusinessTools.SearchType.GZB_COMPANY)) {
            return pollutionUITools.getPollutionCompanyTitleView(entInfo, View.VISIBLE, clickListener);
        } else if (type.equals(PollutionBusinessTools.SearchType.COMPANY)) {
            return pollutionUITools.getControlCompanyTitleView(entInfo, View.GONE, clickListener);
        } else {
            return null;
        }
    }

    public void setTitleAndDetailViewVisibilty(int titlevisibility, int detailVisibility) {
        titleViewLL.setVisibility(titlevisibility);
        companyDetailLL.setVisibility(detailVisibility);
    }

    public abstract void SetLineChartDataDes(TextView textView);

    public abstract void GotoWebActivity(String url, String title);

    /**
     * Hook reached from the "more" row; does nothing unless a subclass overrides it.
     */
    public void GotoDataSourceActivity() {

    }

    public abstract PollutionUITools getPollutionUITools();

    /**
     * Subclasses send the outlet request and must call back with the status and outlet list;
     * status "1" is treated as success.
     */
    public abstract void PostEntInfo(HashMap<String, Object> params, BasePollutionSourceHelper.OnEntInfoCallBack powerquery);

    /**
     * Subclasses send the full-detail request; the callback gives the status and the combined
     * model that fills the header and tables.
     */
    public abstract void PostEntInfoDetailByEntId(HashMap<String, Object> params,
                                                  BasePollutionSourceHelper.OnEntInfoDetailByEntIdCallBack powerquery);

    /**
     * Subclasses send the readings request with timeFlag and outportId; the callback's list is
     * grouped by pollutant in initChartData.
     */
    public abstract void PostPollutionListByOutport(HashMap<String, Object> params,
                                                    BasePollutionSourceHelper.OnPollutionListByOutportCallBack powerquery);

    public abstract void PostMonitorSiteHourdat(String sitecode, BasePollutionSourceHelper.OnAirAqiHourdatCallback airaqihourdatcallback);

    /**
     * Stores the new network state and passes it on to the title bar.
     */
    @Override
    protected void onNetStateChanged(boolean state) {
        this.netWorkState = state;
        baseTitleBar.setNetWorkState(netWorkState);
    }

}
