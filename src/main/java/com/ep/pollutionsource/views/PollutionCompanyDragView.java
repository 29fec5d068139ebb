/*
 * An abstract sliding panel that shows one enterprise: header fields, three two- or three-column
 * tables (penalties, credit ratings, construction projects) and a line chart of pollutant readings
 * for a chosen outlet. The enterprise arrives through setModel. init inflates and binds the views,
 * and initData resets the chart state and fires three requests through the abstract Post* methods
 * that a subclass implements. Their callbacks fill the header, the tables and the outlet spinner.
 * Picking an outlet requests its readings, which initChartData groups by pollutant code into radio
 * tabs, and checking a tab makes drawLine plot that group. Tapping a penalty row downloads its
 * attachment and hands the result to a main-thread Handler.
 */
package com.ep.pollutionsource.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import com.ep.pollutionsource.views.table.BaseTableView;
import com.ep.pollutionsource.views.table.SimplTableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.util.ChartUtils;

@SuppressLint("InflateParams")
public abstract class PollutionCompanyDragView extends PollutionBaseDragView implements BaseTableView.DownLoadFileListener, BasePollutionSourceHelper.OnEntInfoAllDetailDataByEndIdCallBack {
    /**
     * Largest daily and hourly value of the last drawn series, kept as strings and parsed back
     * when drawLine scales the y axis.
     */
    private String maxDay;
    private String maxHour;
    /**
     * Public so subclasses can drive the loading / no-data overlay; the chart hides itself and
     * calls loadFailed on this whenever there is nothing to plot.
     */
    public NoDataLoadingView baseLoading;

    /**
     * 内容布局
     */
    private ScrollView view;

    /**
     * 标题布局
     */
    private LinearLayout titleViewLL;
    private LinearLayout companyDetailLL;
    private TextView companyName, companyAdress, companyIndustryType, companyPollutionNature, companyLinkman, companyTelephone, companyFax;
    private LinearLayout companyReportLL, companyTypeinLL;

    /**
     * 行政处罚信息布局
     */
    private LinearLayout xzcfLL;
    private SimplTableView xzcfTable;
    private TextView companyXZCFNoData;

    /**
     * 环境信用信息布局
     */
    private LinearLayout hjxyLL;
    private SimplTableView hjxyTable;
    private TextView companyHJXYNoData;

    /**
     * 建设项目信息布局
     */
    private LinearLayout jsxmLL;
    private SimplTableView jsxmTable;
    private TextView companyJSXMNoData;

    /**
     * 其他信息布局
     */
    private Spinner pollutBtn;
    private TextView lineTimeTv;
    private TextView leftRange;
    private TextView rightRange;
    private RelativeLayout daterangeRL;
    private MyLineChartView mChartView;
    private TextView dataLink;
    private TextView dataDes;
    private LinearLayout chartDataWarn;
    private RadioGroup pollutGroup;
    /**
     * 更多信息
     */
    private LinearLayout moreLL;

    /**
     * Sent as the request's timeFlag and compared in drawLine and clearChart to pick daily (7-slot
     * x axis) or hourly (24-slot x axis) drawing; initData always starts in HOUR.
     */
    public final String DAY = "1";
    public final String HOUR = "0";

    /**
     * Outlets shown in the spinner; may end with a single placeholder entry named by
     * bodyguard_pollut_nopollut, which the spinner listener recognizes by name and ignores.
     */
    private List<EntOutPortModel> outport;
    private PollutListAdapter pollutAdapter;
    /**
     * Readings of the current outlet grouped by pollutant code; the radio tabs carry the same code
     * in their tag so the checked-change listener can look a group up here.
     */
    private HashMap<String, PollutionChartModel> map;

    private List<ChartModel> dayList = new ArrayList<ChartModel>();
    private List<ChartModel> hourList = new ArrayList<ChartModel>();

    /**
     * Holds the tabs in creation order; each tab's id equals its index here, which is how
     * onCheckedChanged turns a checked id back into a button.
     */
    private List<RadioButton> radioButtons = new ArrayList<RadioButton>();

    /**
     * Must be set through setModel before initData, because both requests read entInfo.getId()
     * without a null check; a successful detail request replaces it with the fuller model.
     */
    private EntListModel entInfo;
    private String portId = "";

    private String currentType;

    private static final float LEFT_WEIGHT = 1f;
    private static final float RIGHT_WEIGHT = 1f;

    /**
     * Resource handed to baseLoading.loadFailed as the no-data display whenever there is no outlet
     * or no reading; subclasses assign it.
     */
    public int nodataTv;
    private EntAllInfoModel entAllInfoModel;

    private AttachModel attachModel;

    /**
     * Two chart colors used for every drawn series, separate from the three-color array used for
     * the empty chart in initData.
     */
    private int[] colors = new int[]{ChartUtils.COLORS[0], ChartUtils.COLORS[1]};

    public PollutionCompanyDragView(Context context) {
        super(context);
    }

    public PollutionCompanyDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        // Inflated without a parent, then added to this view at the end of init, so every
        // findViewById below searches only this layout.
        view = (ScrollView) LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_company_drag, null);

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
        // Penalty and project tables get setColum_line(1) while the credit table gets
        // setColum_bg(1); the three tables are otherwise configured alike in initData.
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
        // Underlines the data-source link text; its click opens entInfo's data source through
        // GotoWebActivity.
        dataLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        pollutGroup = (RadioGroup) view.findViewById(R.id.pollut_radiogroup);
        moreLL = (LinearLayout) view.findViewById(R.id.pollution_more_ll);
        // View.VISIBLE is 0, so the panel starts with the title strip shown and the detail block
        // hidden, the same state onPanelSlide restores at offset 0.
        setTitleAndDetailViewVisibilty(0, View.GONE);
        addView(view);
    }

    /**
     * Called from setListener, so the title view is built from whatever entInfo holds at that
     * moment; initTitleView returns null for any search type other than the three it checks.
     */
    protected void initTitleDataAndListener() {
        titleView = initTitleView();
        titleViewLL.addView(titleView);
    }

    @Override
    public void initData() {
        // Resets everything a previous enterprise may have left behind (tabs, cached lists, date
        // range) before drawing an empty hourly chart, because this panel can be reused for
        // another enterprise.
        SetLineChartDataDes(dataDes);
        currentType = HOUR;
        radioButtons.clear();
        dayList.clear();
        hourList.clear();
        daterangeRL.setVisibility(GONE);
        if (pollutGroup != null) {
            pollutGroup.removeAllViews();
        }
        lineTimeTv.setText(DateUtil.getCurrentDate());
        // Empty-chart float array: 200 in the first slot and 24 in the last, matching the hourly
        // layout; drawLine and clearChart use the same four-slot shape with 7 for days.
        float[] f = {200f, 0, 0, 24};
        List<Line> lines = new ArrayList<Line>();
        int[] color = {ChartUtils.COLORS[2], ChartUtils.COLORS[0], ChartUtils.COLORS[1]};
        mChartView.setPointLines(lines, color, f, "时间(小时)", "浓度(μg/m³)", mChartView.setXDay(hourList));

        // Each table gets mode 8 and equal left/right weights; the column count set here must
        // match how many cells per row the matching init*Data method puts in its map (2, 2 and 3).
        xzcfTable.setTableMode(8);
        xzcfTable.setTableCellWidth(0, 0, LEFT_WEIGHT, RIGHT_WEIGHT);
        xzcfTable.setTableColumnNum(2);
        // Only the penalty table reports row taps, which land in downLoadFile.
        xzcfTable.setDownLoadFileListener(this);

        hjxyTable.setTableMode(8);
        hjxyTable.setTableCellWidth(0, 0, LEFT_WEIGHT, RIGHT_WEIGHT);
        hjxyTable.setTableColumnNum(2);

        jsxmTable.setTableMode(8);
        jsxmTable.setTableCellWidth(0, 0, LEFT_WEIGHT, RIGHT_WEIGHT);
        jsxmTable.setTableColumnNum(3);

        // A fresh list so the failure branch of requestEntPollutionPort has something to append
        // its placeholder to.
        outport = new ArrayList<EntOutPortModel>();
        pollutAdapter = new PollutListAdapter(mContext);
        pollutBtn.setAdapter(pollutAdapter);

        // The header is filled first from the list model, then the outlet and detail requests run;
        // the detail callback may overwrite the header with fuller data.
        initEntInfo();
        requestEntPollutionPort();
        requestEntAllInfo();
    }

    /**
     * Bound to the main looper so the download callbacks, whatever thread they run on, open the
     * file or show the toast on the UI thread. what 1 carries the finished AttachModel, what 2
     * signals failure.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                AttachModel attachModel = (AttachModel) msg.obj;
                AttachTool.getInstance().openAttach(mContext, attachModel);
            } else if (msg.what == 2) {
                ToastUtil.showShortToast(mContext, "附件下载失败！");
            }
        }
    };

    /**
     * Each optional field is set only when non-empty, so an empty value leaves whatever text the
     * view already had, possibly from the previous enterprise.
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

    //通过企业的id请求对应的污染源信息
    public void requestEntPollutionPort() {
        // The outlet request keys the enterprise id as "id", while requestEntAllInfo uses "entId"
        // for the same value.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", entInfo.getId());
        PostEntInfo(map, new BasePollutionSourceHelper.OnEntInfoCallBack() {
            @Override
            public void EntInfoCallBack(String baseControlResult, List<EntOutPortModel> EntOutPortModels) {
                // "1" marks success. An empty success list gets one placeholder outlet so the
                // spinner is not blank, and the chart is hidden with the no-data view shown. Any
                // other result appends the same placeholder to the list that initData created.
                if ("1".equals(baseControlResult)) {
                    outport = EntOutPortModels;
                    if (outport.size() == 0) {
                        EntOutPortModel model = new EntOutPortModel();
                        model.setOutportName(getResources().getString(R.string.bodyguard_pollut_nopollut));
                        outport.add(model);
                        mChartView.setVisibility(GONE);
                        baseLoading.loadFailed(nodataTv, "");
                    }
                    if (outport.size() > 0) {
                        // Selecting index 0 lets the spinner listener request readings for the
                        // first outlet, or return early when that entry is the placeholder.
                        pollutBtn.setSelection(0);
                    }
                } else {
                    EntOutPortModel model = new EntOutPortModel();
                    model.setOutportName(getResources().getString(R.string.bodyguard_pollut_nopollut));
                    outport.add(model);
                    mChartView.setVisibility(GONE);
                    baseLoading.loadFailed(nodataTv, "");
                }
                // The adapter is refreshed last so it sees the placeholder added in either branch.
                pollutAdapter.updateData(outport);
            }
        });
    }

    //请求详细信息（获取行政处罚信息，环境信用信息，建设项目信息）
    public void requestEntAllInfo() {
        HashMap<String, Object> p = new HashMap<String, Object>();
        p.put("entId", entInfo.getId());
        PostEntInfoDetailByEntId(p, new BasePollutionSourceHelper.OnEntInfoDetailByEntIdCallBack() {
            @Override
            public void EntInfoDetailByEntIdCallBack(String baseControlResult, EntAllInfoModel model) {
                // On success entInfo is swapped for the enterprise inside the detail model and the
                // header is redrawn before the three tables are filled. On failure each table is
                // passed null, which shows its no-data text instead.
                if ("1".equals(baseControlResult)) {
                    entAllInfoModel = model;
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

    //请求因子信息
    public void requestPollutionListByUotport(String outportid) {
        // The loading overlay runs until the callback, which first stops it and then clears the
        // old tabs and chart whatever the result.
        baseLoading.startLoading();
        HashMap<String, Object> map = new HashMap<String, Object>();
        // currentType decides whether the server returns hourly ("0") or daily ("1") rows.
        map.put("timeFlag", currentType);
        map.put("outportId", outportid);
        PostPollutionListByOutport(map, new BasePollutionSourceHelper.OnPollutionListByOutportCallBack() {
            @Override
            public void PollutionListByOutportCallBack(String baseControlResult, List<ChartModel> models) {
                baseLoading.stopLoading();
                clearChart(null);
                if ("1".equals(baseControlResult)) {
                    // The date range row is shown on any success, even when the list is empty; on
                    // failure it stays hidden because clearChart just hid it in hourly mode.
                    daterangeRL.setVisibility(View.VISIBLE);
                    if (models != null && models.size() != 0) {
                        initChartData(models);
                    } else {
                        mChartView.setVisibility(GONE);
                        baseLoading.loadFailed(nodataTv, "");
                    }
                }
            }
        });
    }

    //按照因子拆分数据
    public void initChartData(List<ChartModel> datas) {
        //初始化
        map = new HashMap<String, PollutionChartModel>();
        // Groups rows by polCode. For rows with codes A, B, A the map ends with A holding two rows
        // and B one. Unit and tab name are rewritten from each row, so the last row of a code
        // wins.
        for (ChartModel model : datas) {
            PollutionChartModel pollutionModel;
            List<ChartModel> lists;
            String polCode = model.getPolCode();
            String unit = model.getPolCunt();
            String szm = model.getPolName();
            if (map.containsKey(polCode)) {
                //已存在
                lists = map.get(polCode).getChartData();
                pollutionModel = map.get(polCode);
            } else {
                pollutionModel = new PollutionChartModel();
                lists = new ArrayList<ChartModel>();
            }
            lists.add(model);
            pollutionModel.setPolCode(polCode);
            pollutionModel.setPolCunt(unit);
            pollutionModel.setTabName(szm);
            pollutionModel.setChartData(lists);
            //将数据分类存放到因子中
            map.put(polCode, pollutionModel);
        }
        // Tab order follows HashMap iteration, not the order of the response.
        if (map != null) {
            int i = 0;
            for (Map.Entry<String, PollutionChartModel> entry : map.entrySet()) {
                PollutionChartModel model = entry.getValue();
                RadioButton rb = new RadioButton(mContext);
                // The id is the loop index so that radioButtons.get(checkedId) in the
                // checked-change listener finds this button.
                rb.setId(i);
                rb.setTag(model.getPolCode());
                if (i == 0) {
                    // Only the first tab starts checked. RadioGroup reports a pre-checked child
                    // when it is added, which fires the checked-change listener and draws that
                    // pollutant straight away; this is why the button goes into radioButtons
                    // before addView.
                    rb.setChecked(true);
                    String code = model.getPolCode();
                    rb.setBackgroundResource(R.drawable.ps_switch_radiobtn_left_selector);
                } else if (i == map.size() - 1) {
                    rb.setBackgroundResource(R.drawable.ps_switch_radiobtn_right_selector);
                } else {
                    rb.setBackgroundResource(R.drawable.ps_switch_radiobtn_center_selector);
                }
                rb.setButtonDrawable(android.R.color.transparent);
                rb.setGravity(Gravity.CENTER);
                rb.setText(model.getTabName());
                rb.setTextColor(getResources().getColorStateList(R.color.text_green_white_select));
                rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                if (map.size() == 1) {
                    rb.setBackgroundResource(R.drawable.tab_shape_onlyone);
                }
                //添加RadioButton按钮
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // Reads the group's left margin and uses it for both sides when splitting the
                // screen width.
                int margin = ((LinearLayout.LayoutParams) pollutGroup.getLayoutParams()).leftMargin;
                int[] sizes = BasePollutionSourceHelper.getScreenSize(mContext);
                // Tabs share the width left after the margin on both sides, for example a 1080 px
                // screen, a 30 px margin and 3 factors give (1080 - 60) / 3 = 340 px
                // each.
                int width = (sizes[0] - (margin * 2)) / map.size();
                params.width = width;
                params.gravity = Gravity.CENTER;
                radioButtons.add(rb);
                pollutGroup.addView(rb, params);
                i++;
            }
        }
    }

    /**
     * A null list shows the no-data text; an empty list still shows the table with only its header
     * row.
     */
    public void initXZCFData(List<EntPunishListModel> models) {
        if (models == null) {
            companyXZCFNoData.setVisibility(View.VISIBLE);
            xzcfTable.setVisibility(GONE);
        } else {
            xzcfTable.removeAllViews();
            companyXZCFNoData.setVisibility(View.GONE);
            xzcfTable.setVisibility(View.VISIBLE);
            // One header row plus one row per penalty. The map keys are consecutive cell indices
            // "0", "1", ... in insertion order: two penalties give 3 rows and keys 0 to 5.
            xzcfTable.setTableRowNum(models.size() + 1);

            LinkedHashMap<String, String> titleMap = new LinkedHashMap<String, String>();
            int count = 0;
            titleMap.put(count++ + "", getResources().getString(R.string.bodyguard_xzcf_date));
            titleMap.put(count++ + "", getResources().getString(R.string.bodyguard_xzcf_content));
            for (EntPunishListModel model : models) {
                String date = DateUtil.transDate(model.getPunishDate());
                String content = model.getPunishPaperFileName();
                titleMap.put(count++ + "", date);
                titleMap.put(count++ + "", content);
            }
            xzcfTable.updateDatas(titleMap);
        }
    }

    @Override
    public void downLoadFile(int row) {
        // row counts the header as row 0, so row 1 maps to the first penalty. The violated-clause
        // field is used as the download address.
        String dqf = entAllInfoModel.getEntPunishListModels().get(row - 1).getViolatedClause();
        final AttachModel attachModel = new AttachModel();
        if (dqf.endsWith("pdf")) {
            attachModel.setAttSuffix("pdf");
        } else if (dqf.endsWith("doc")) {
            attachModel.setAttSuffix("doc");
        } else {
            // Falls back to the text after the last dot only when that dot lies after the last
            // slash: ".../f.xls" gives "xls", while ".../v1.2/file" gives "" because its dot sits
            // in a directory name.
            attachModel.setAttSuffix(dqf.lastIndexOf('.') > dqf.lastIndexOf('/')
                    ? dqf.substring(dqf.lastIndexOf('.') + 1) : "");
        }
        // The local file name is the MD5 of the download address plus the suffix, so the same
        // address always maps to the same file. Any other ending uses the address's own extension.
        String path = BasePollutionSourceHelper.getBasePath(mContext) + MD5.GetMD5Code(dqf) + "." + attachModel.getAttSuffix();
        attachModel.setAttPath(path);
        new DownloadUtil(dqf, path, new DownloadUtil.DownLoadProgressListener() {
            @Override
            public void onDownloadProgress(int rates) {
                sendMessage(rates);
            }

            @Override
            public void onDownloadCompleted(int state) {
                // 17: download failed, 16: download finished
                if (17 == state) {
                    mHandler.sendEmptyMessage(2);
                } else if (16 == state) {
                    Message message = mHandler.obtainMessage();
                    message.what = 1;
                    // The attachment model carries the local path set above, so the handler opens
                    // the file just written.
                    message.obj = attachModel;
                    mHandler.sendMessage(message);
                }
            }

            private void sendMessage(int rates) {
            }

        }).startDownload();
    }

    /**
     * Same layout rules as the penalty table: a header row, then the rating year and the credit
     * level text that getCompanyXYLevel derives from the rating code.
     */
    public void initHJXYData(List<EntRatingModel> models) {
        if (models == null) {
            companyHJXYNoData.setVisibility(View.VISIBLE);
            hjxyTable.setVisibility(GONE);
        } else {
            hjxyTable.removeAllViews();
            companyHJXYNoData.setVisibility(View.GONE);
            hjxyTable.setVisibility(View.VISIBLE);
            hjxyTable.setTableRowNum(models.size() + 1);

            LinkedHashMap<String, String> titleMap = new LinkedHashMap<String, String>();
            int count = 0;
            titleMap.put(count++ + "", getResources().getString(R.string.bodyguard_hjxy_date));
            titleMap.put(count++ + "", getResources().getString(R.string.bodyguard_hjxy_content));
            for (EntRatingModel model : models) {
                String date = model.getRatingYear();
                String content = BasePollutionSourceHelper.getCompanyXYLevel(model.getCreditRatingCode());
                titleMap.put(count++ + "", date);
                titleMap.put(count++ + "", content);
            }
            hjxyTable.updateDatas(titleMap);
        }
    }

    /**
     * Three cells per row (project name, approval number, trial production date), matching the
     * three columns set in initData; two projects give 3 rows and keys 0 to 8.
     */
    public void initJSXMData(List<EntProjectComModel> models) {
        if (models == null) {
            companyJSXMNoData.setVisibility(View.VISIBLE);
            jsxmTable.setVisibility(GONE);
        } else {
            jsxmTable.removeAllViews();
            companyJSXMNoData.setVisibility(View.GONE);
            jsxmTable.setVisibility(View.VISIBLE);
            jsxmTable.setTableRowNum(models.size() + 1);

            LinkedHashMap<String, String> titleMap = new LinkedHashMap<String, String>();
            int count = 0;
            titleMap.put(count++ + "", getResources().getString(R.string.bodyguard_jsxm_name));
            titleMap.put(count++ + "", getResources().getString(R.string.bodyguard_jsxm_reply));
            titleMap.put(count++ + "", getResources().getString(R.string.bodyguard_jsxm_date));
            for (EntProjectComModel model : models) {
                String project = model.getProjectName();
                String pf = model.getPcPaperNo();
                String date = DateUtil.transDate(model.getTrialProductDate());
                titleMap.put(count++ + "", project);
                titleMap.put(count++ + "", pf);
                titleMap.put(count++ + "", date);
            }
            jsxmTable.updateDatas(titleMap);
        }
    }

    @Override
    public void setListener() {
        // Builds the title view and attaches the shared clickListener to the report and type-in
        // rows before wiring the spinner, tabs and links.
        initTitleDataAndListener();
        setReportClickListener();
        setTypeinClickListener();
        pollutBtn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder outlet is detected by its display name and triggers no request.
                if (outport != null && outport.size() > 0) {
                    if (outport.get(position).getOutportName().equals(getResources().getString(R.string.bodyguard_pollut_nopollut)))
                        return;
                    String outportId = outport.get(position).getOutportId();
                    // Cached series and tabs are cleared before the request so tabs from the
                    // previous outlet cannot point into a map that is about to be replaced.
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
                // checkedId equals the index into radioButtons because initChartData sets each
                // tab's id to its position; the tag then selects the pollutant group.
                String code = (String) radioButtons.get(checkedId).getTag();
                if (map.get(code) != null) {
                    drawLine(map.get(code));
                }
            }
        });

        dataLink.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Opens the enterprise's data-source address in a web page titled by
                // ps_data_source; nothing happens if no enterprise is set.
                if (entInfo != null) {
                    String url = entInfo.getDataSources();
                    String title = getResources().getString(R.string.ps_data_source);
                    GotoWebActivity(url, title);
                }
            }
        });
        moreLL.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                GotoDataSourceActivity();
            }
        });

        titleViewLL.setOnClickListener(clickListener);

    }

    /**
     * 绘画折线图
     *
     * @param model
     */
    private void drawLine(PollutionChartModel model) {
        // Both branches store the series in the matching cached list, hide the chart and show
        // no-data when it is empty, and otherwise plot one point per row with x equal to the row
        // index.
        List<ChartModel> list = model.getChartData();
        if (currentType.equals(DAY)) {
            dayList = list;
            float maxy = 200;
            float lineY = 0;
            float[] f = {maxy, lineY, 0, 7};
            if (list == null || list.size() == 0) {
                mChartView.clearView(f, "时间(小时)", "浓度(μg/m³)");
                mChartView.setVisibility(GONE);
                baseLoading.loadFailed(nodataTv, "");
            } else {
                mChartView.setVisibility(View.VISIBLE);
                baseLoading.loadFailed("");
                List<Line> lines = new ArrayList<Line>();
                List<PointValue> values = new ArrayList<PointValue>();
                float day = 0;
                for (int i = 0; i < list.size(); i++) {
                    // Float.valueOf throws NumberFormatException when avgValue is null or not
                    // numeric, so every row must carry a number.
                    float yvalue = Float.valueOf(list.get(i).getAvgValue());
                    float xvalue = Float.valueOf(i);
                    // The peak starts at 0, so a series with no positive value leaves it at 0.
                    if (yvalue > day) {
                        day = yvalue;
                    }
                    PointValue pointValue = new PointValue(xvalue, yvalue);
                    values.add(pointValue);
                }
                maxDay = String.valueOf(day);
                lines.add(new Line(values));
                // Upper slot is 10% above the peak: a peak of 50 gives 55, so the highest point
                // stays below the chart's top edge.
                f = new float[]{(float) (Float.parseFloat(maxDay) * 1.1), lineY, 0, 7};
                String danwei = "";
                if (!TextUtils.isEmpty(model.getPolCunt())) {
                    danwei = "(" + model.getPolCunt() + ")";
                }
                mChartView.setPointLines(lines, colors, f, "时间(天)", "浓度" + danwei, mChartView.setXWeek(list));
            }
        } else if (currentType.equals(HOUR)) {
            // The assignment happens before the loop so the later hourList.size() check measures
            // this same list.
            hourList = list;
            float maxx = 200;
            float lineY = 0;
            float[] f = {maxx, lineY, 0, 24};
            if (list == null || list.size() == 0) {
                mChartView.clearView(f, "时间(分钟)", "浓度(μg/m³)");
                mChartView.setVisibility(GONE);
                baseLoading.loadFailed(nodataTv, "");
            } else {
                mChartView.setVisibility(View.VISIBLE);
                baseLoading.loadFailed("");
                List<Line> lines = new ArrayList<Line>();
                List<PointValue> values = new ArrayList<PointValue>();
                float hour = 0;
                for (int i = 0; i < list.size(); i++) {
                    ChartModel chartModel = list.get(i);
                    float yvalue = Float.valueOf(chartModel.getAvgValue());
                    float xvalue = Float.valueOf(i);
                    PointValue pointValue = new PointValue(xvalue, yvalue);
                    values.add(pointValue);
                    if (yvalue > hour) {
                        hour = yvalue;
                    }
                    // lineTimeTv ends up showing the last row that has a monitor time. The first
                    // row sets the left range label and the last row sets the right one.
                    if (chartModel.getMonitorTime() != null) {
                        lineTimeTv.setText(DateUtil.transTimeToDate(chartModel.getMonitorTime()));
                        if (i == 0) {
                            leftRange.setText(DateUtil.transTimeToDateYM(chartModel.getMonitorTime()));
                        }
                        if (i == hourList.size() - 1) {
                            rightRange.setText(DateUtil.transTimeToDateYM(chartModel.getMonitorTime()));
                        }
                    }
                }
                maxHour = String.valueOf(hour);
                lines.add(new Line(values));
                // With no positive reading the peak would make the top slot 0; using 1 gives 1.1
                // instead.
                if (hour == 0) {
                    maxHour = "1";
                }
                f = new float[]{(float) (Float.parseFloat(maxHour) * 1.1), lineY, 0, 24};
                String danwei = "";
                if (!TextUtils.isEmpty(model.getPolCunt())) {
                    danwei = "(" + model.getPolCunt() + ")";
                }
                mChartView.setPointLines(lines, colors, f, "时间(小时)", "浓度" + danwei, mChartView.setXDay(list));
            }
        }
    }

    /**
     * 清除图表数据
     *
     * @param list
     */
    private void clearChart(List<ChartModel> list) {
        // Both modes drop every tab and clear the chart with an empty layout; hourly mode also
        // hides the date range row. Callers in this class always pass null, so clearView always
        // runs.
        if (currentType.equals(DAY)) {
            radioButtons.clear();
            pollutGroup.removeAllViews();
            float minLine = 200;
            float lineY = 0;
            float[] f = {minLine, lineY, 0, 7};
            if (list == null || list.size() == 0) {
                mChartView.clearView(f, "时间(天)", "浓度");
            }
        } else if (currentType.equals(HOUR)) {
            radioButtons.clear();
            pollutGroup.removeAllViews();
            daterangeRL.setVisibility(GONE);
            float min = 200;
            float lineH = 0;
            float[] f = {min, lineH, 0, 24};
            if (list == null || list.size() == 0) {
                mChartView.clearView(f, "时间(小时)", "浓度");
            }
        }
    }


    public void GotoDataSourceActivity() {
    }

    /**
     * Takes View visibility constants in the order penalties, credit ratings, projects, so
     * subclasses can hide sections they do not use.
     */
    public void setTableVisibility(int xzcf, int hjxy, int jsxm) {
        xzcfLL.setVisibility(xzcf);
        hjxyLL.setVisibility(hjxy);
        jsxmLL.setVisibility(jsxm);
    }

    public void setMoreLLVisibility(int visibility) {
        moreLL.setVisibility(visibility);
    }

    public void setWarnLinkVisibility(int visibility) {
        chartDataWarn.setVisibility(visibility);
    }

    public void setReportVisivibly(int visibly) {
        // Any value other than VISIBLE, INVISIBLE included, becomes GONE, so a hidden row takes no
        // space.
        if (visibly == VISIBLE) {
            companyReportLL.setVisibility(VISIBLE);
        } else {
            companyReportLL.setVisibility(GONE);
        }
    }

    public void setReportClickListener() {
        companyReportLL.setOnClickListener(clickListener);
    }

    public void setTypeinClickListener() {
        companyTypeinLL.setOnClickListener(clickListener);
    }

    public void setTypeinVisivibly(int visibly) {
        if (visibly == VISIBLE) {
            companyTypeinLL.setVisibility(VISIBLE);
        } else {
            companyTypeinLL.setVisibility(GONE);
        }
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // Any positive offset swaps the compact title for the detail block; only a fully collapsed
        // panel (offset 0) shows the title again.
        if (slideOffset > 0) {
            setTitleAndDetailViewVisibilty(View.GONE, View.VISIBLE);
        } else {
            setTitleAndDetailViewVisibilty(View.VISIBLE, View.GONE);
        }
    }

    @Override
    public void onPanelCollapsed(View panel) {
        // Scrolls the content back to the top so the panel reopens at the header.
        view.smoothScrollTo(0, 0);
    }

    @Override
    public void onPanelAnchored(View panel) {
    }

    @Override
    public void onPanelExpanded(View panel) {
    }

    @Override
    public void onPanelHidden(View panel) {
    }

    @Override
    public void setModel(Object model) {
        // Only stores the enterprise for the next initData or initTitleView. updateViewData also
        // redraws the header at once.
        entInfo = (EntListModel) model;
    }

    @Override
    public void updateViewData(Object model, boolean isMenuLeft) {
        entInfo = (EntListModel) model;
        initEntInfo();
    }

    @Override
    public View initTitleView() {
        // GZB_COMPANY gets the pollution-company title with its extra part visible. COMPANY and
        // CLOUD_COMPANY share the control-company title with that part gone.
        PollutionBusinessTools.SearchType type = PollutionUITools.getBusinessTools().getmSearchType();
        if (type.equals(PollutionBusinessTools.SearchType.GZB_COMPANY)) {
            return pollutionUITools.getPollutionCompanyTitleView(entInfo, View.VISIBLE, clickListener);
        } else if (type.equals(PollutionBusinessTools.SearchType.COMPANY)) {
            return pollutionUITools.getControlCompanyTitleView(entInfo, View.GONE, clickListener);
        } else if (type.equals(PollutionBusinessTools.SearchType.CLOUD_COMPANY)) {
            return pollutionUITools.getControlCompanyTitleView(entInfo, View.GONE, clickListener);
        }
        return null;
    }

    @Override
    public void setTitleAndDetailViewVisibilty(int titleViewVisibility, int detailViewVisibility) {
        titleViewLL.setVisibility(titleViewVisibility);
        companyDetailLL.setVisibility(detailViewVisibility);
    }

    @Override
    public abstract void GotoWebActivity(String url, String title);

    /**
     * Subclasses perform the requests and must call back with "1" as the result string on success,
     * since every callback here treats only that value as success.
     */
    @Override
    public abstract void PostEntInfo(HashMap<String, Object> params, BasePollutionSourceHelper.OnEntInfoCallBack callBack);

    @Override
    public abstract void PostEntInfoDetailByEntId(HashMap<String, Object> params, BasePollutionSourceHelper.OnEntInfoDetailByEntIdCallBack callBack);

    @Override
    public abstract void PostMonitorSiteHourdat(String siteId, BasePollutionSourceHelper.OnAirAqiHourdatCallback callback);

    @Override
    public abstract void PostPollutionListByOutport(HashMap<String, Object> params, BasePollutionSourceHelper.OnPollutionListByOutportCallBack callBack);

    @Override
    public abstract void SetLineChartDataDes(TextView textView);
}
