/*
 * Converts pollutant readings into display levels and picks the matching colours, drawables,
 * strings, map icons and advice for each level. The central step is
 * getAirLeavelByFactorNameAndValue, which returns a level from 0 to 5 for a known factor and
 * standard, 6 for a negative or NaN reading, and 0 when it cannot classify the input. The resource
 * helpers switch on that level, and most of them send 6 and any other value to the level-0
 * resource. Map icons are found by building a drawable name and reading that field from R.drawable
 * by reflection. Factor metadata is loaded from the database on first lookup and kept in a static
 * list that both lookup methods share.
 */
package com.iss.zhhb.pm25.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.android.common.utils.StringUtil;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.FactorBean;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Every member is static, so the class is used without instances; the only mutable state is the
 * shared factorBeans cache.
 */
public class PMUtil {

    /**
     * Lazily filled cache shared by getFactorByName and getFactorById; once it is non-null it is
     * never reloaded, so factor rows added to the database later are not seen until the process
     * restarts.
     */
    static List<FactorBean> factorBeans;

    /**
     * 获取不同等级的颜色
     */
    public static int getPmLevelColorResId(String pmType, double pmValue, int standardType) {

        // Returns packed ARGB literals that all share alpha 0xaa, not resource ids. For example,
        // PM2.5 at 80 under standard 0 falls in the 75–115 band, gives level 2, and returns
        // 0xaaFE7800.
        switch (getAirLeavelByFactorNameAndValue(pmType, pmValue, standardType)) {
            case 0:
                return 0xaa00E600;
            case 1:
                return 0xaaFFD800;
            case 2:
                return 0xaaFE7800;
            case 3:
                return 0xaaFF0300;
            case 4:
                return 0xaa970043;
            case 5:
                return 0xaa830022;
            // Level 6 (a negative or NaN reading) and anything unexpected reuse the level-0
            // colour, so a bad reading looks the same as a clean one.
            default:
                return 0xaa00E600;
        }
    }

    /**
     * 获取不同等级的颜色
     */
    public static int getPmLevelColorId(Context context,
                                        String pmType,
                                        double pmValue,
                                        int standardType) {


        // Same level-to-tier mapping as getPmLevelColorResId, but the colours are resolved from
        // the app's colour resources, so they can be changed without touching this code.
        switch (getAirLeavelByFactorNameAndValue(pmType, pmValue, standardType)) {
            case 0:
                return context.getResources().getColor(R.color.you);
            case 1:
                return context.getResources().getColor(R.color.liang);
            case 2:
                return context.getResources().getColor(R.color.qingdu);
            case 3:
                return context.getResources().getColor(R.color.zhongdu);
            case 4:
                return context.getResources().getColor(R.color.zzhongdu);
            case 5:
                return context.getResources().getColor(R.color.yanzhong);
            default:
                return context.getResources().getColor(R.color.you);
        }
    }

    /**
     * Takes the tier directly instead of classifying a reading; tiers 1 to 5 match what
     * getExceedAngleByFactorNameAndValue returns for a non-null name, and 0 or any other value
     * falls back to the first angle colour.
     */
    public static int getExceedLevelColorId(Context context,
                                            String pmType,
                                            int exceedLevel) {

        switch (exceedLevel) {
            case 1:
                return context.getResources().getColor(R.color.exceed_angle_01);
            case 2:
                return context.getResources().getColor(R.color.exceed_angle_02);
            case 3:
                return context.getResources().getColor(R.color.exceed_angle_03);
            case 4:
                return context.getResources().getColor(R.color.exceed_angle_04);
            case 5:
                return context.getResources().getColor(R.color.exceed_angle_05);
            default:
                return context.getResources().getColor(R.color.exceed_angle_01);
        }
    }

    /**
     * 获取不同等级的颜色Drawable
     */
    public static Drawable getPmLevelColorDrawable(Context context,
                                                   String pmType,
                                                   double pmValue, int standardType) {

        // Background shape for a level badge; for example, PM10 at 300 under standard 0 lies in
        // 250–350, so it gives level 3 and shape_pmbg_zhongdu.
        switch (getAirLeavelByFactorNameAndValue(pmType, pmValue, standardType)) {
            case 0:
                return context.getResources().getDrawable(R.drawable.shape_pmbg_you);
            case 1:

                return context.getResources().getDrawable(R.drawable.shape_pmbg_liang);
            case 2:

                return context.getResources().getDrawable(R.drawable.shape_pmbg_qingdu);
            case 3:

                return context.getResources().getDrawable(R.drawable.shape_pmbg_zhongdu);
            case 4:

                return context.getResources().getDrawable(R.drawable.shape_pmbg_zzhongdu);
            case 5:

                return context.getResources().getDrawable(R.drawable.shape_pmbg_yanzhong);
            default:
                return context.getResources().getDrawable(R.drawable.shape_pmbg_you);
        }
    }

    /**
     * 获取不同等级的颜色Drawable
     */
    public static Drawable getPmLevelColorDrawable(Context context,
                                                   String pmType,
                                                   double pmValue, String pmLeaval, int standardType) {
        // The application-wide monitor type picks the path: in water mode the level arrives
        // precomputed as a string and pmType, pmValue and standardType are not used; otherwise the
        // reading is classified as air.
        if (ZHHBPM25Application.getMonitorType().equals("water")) {
            // A level that StringUtil.isNull treats as absent gets the eighth water shape, the
            // same one used for unrecognised level strings below.
            if (StringUtil.isNull(pmLeaval)) {
                return context.getResources().getDrawable(R.drawable.shape_waterbg_7);
            } else {
                // Matching is exact on the strings "0" to "6", so a value such as " 3" or "3.0"
                // goes to the default shape 7.
                switch (pmLeaval) {
                    case "0":
                        return context.getResources().getDrawable(R.drawable.shape_waterbg_0);
                    case "1":
                        return context.getResources().getDrawable(R.drawable.shape_waterbg_1);
                    case "2":
                        return context.getResources().getDrawable(R.drawable.shape_waterbg_2);
                    case "3":
                        return context.getResources().getDrawable(R.drawable.shape_waterbg_3);
                    case "4":
                        return context.getResources().getDrawable(R.drawable.shape_waterbg_4);
                    case "5":
                        return context.getResources().getDrawable(R.drawable.shape_waterbg_5);
                    case "6":
                        return context.getResources().getDrawable(R.drawable.shape_waterbg_6);
                    default:
                        return context.getResources().getDrawable(R.drawable.shape_waterbg_7);
                }
            }
        } else {
            // In air mode the pmLeaval argument is not used; the level comes only from the factor,
            // value and standard.
            switch (getAirLeavelByFactorNameAndValue(pmType, pmValue, standardType)) {
                case 0:
                    return context.getResources().getDrawable(R.drawable.shape_pmbg_you);
                case 1:

                    return context.getResources().getDrawable(R.drawable.shape_pmbg_liang);
                case 2:

                    return context.getResources().getDrawable(R.drawable.shape_pmbg_qingdu);
                case 3:

                    return context.getResources().getDrawable(R.drawable.shape_pmbg_zhongdu);
                case 4:

                    return context.getResources().getDrawable(R.drawable.shape_pmbg_zzhongdu);
                case 5:

                    return context.getResources().getDrawable(R.drawable.shape_pmbg_yanzhong);
                default:
                    return context.getResources().getDrawable(R.drawable.shape_pmbg_you);
            }
        }
    }

    /**
     * 获取不同等级的颜色Drawable
     */
    public static Drawable getHealthyLevelColorDrawable(Context context,
                                                        String pmType,
                                                        double pmValue, int standardType) {

        // Same level mapping as the pmbg drawables, but with the healthy-card shapes;
        // getLevelBackgroundByText reaches the same shapes from level text instead of a reading.
        switch (getAirLeavelByFactorNameAndValue(pmType, pmValue, standardType)) {
            case 0:
                return context.getResources().getDrawable(R.drawable.shape_healthy_you);
            case 1:

                return context.getResources().getDrawable(R.drawable.shape_healthy_liang);
            case 2:

                return context.getResources().getDrawable(R.drawable.shape_healthy_qingdu);
            case 3:

                return context.getResources().getDrawable(R.drawable.shape_healthy_zhongdu);
            case 4:

                return context.getResources().getDrawable(R.drawable.shape_healthy_zzhongdu);
            case 5:

                return context.getResources().getDrawable(R.drawable.shape_healthy_yanzhong);
            default:
                return context.getResources().getDrawable(R.drawable.shape_healthy_you);
        }
    }

    /**
     * 获取不同等级的地图坐标图标
     *
     * @param mPollutant   污染物
     * @param value        数值
     * @param stationType  站点类型
     * @param standardType 标准类型
     */
    public static int getPmLevelIconResId(String mPollutant, String deviceId, String value, int stationType, int standardType) {
        // The name stays empty only when stationType is negative; the reflective lookup then fails
        // and the method falls back to station_1.
        String drawable = "";
        // Only stationType 0 or greater than 2 uses the reading; type 1 always shows station_0 and
        // type 2 always shows station_7, whatever the value.
        if (stationType == 0 || stationType > 2) {

            int level = 0;
            // Icons are numbered one above the level: null gives station_7, an empty string leaves
            // level 0 and gives station_0, and a number gives level+1. For example, PM10 "60"
            // under standard 0 is level 1, so the icon is station_2; a negative reading is level
            // 6, so it is station_7.
            if(value == null){
                level = 7;
            }else if(!"".equals(value)){
                // Double.parseDouble throws NumberFormatException for non-numeric text, and this
                // method does not catch it, so the caller receives it.
                level = getAirLeavelByFactorNameAndValue(mPollutant, Double.parseDouble(value), standardType)+1;
            }
            drawable = "station_" + level;
        }else if(stationType == 1){
            drawable = "station_" + 0;
        }else if(stationType == 2){
            drawable = "station_" + 7;
        }

        try {

            // The resource id is found by name so the icon number can be computed;
            // getDeclaredField throws NoSuchFieldException when R.drawable has no field with that
            // name.
            Field field = R.drawable.class.getDeclaredField(drawable);
            try {

                // The R.drawable fields are static, so Field.getInt ignores its object argument
                // and returns the constant id.
                int resId = field.getInt(field);
                return resId;
            } catch (IllegalAccessException e) {

                e.printStackTrace();
                return R.drawable.station_1;
            } catch (IllegalArgumentException e) {

                e.printStackTrace();
                return R.drawable.station_1;
            }

        } catch (NoSuchFieldException e) {

            e.printStackTrace();
        }

        // Reached only after NoSuchFieldException; the two inner catch blocks return the same
        // station_1 fallback themselves.
        return R.drawable.station_1;
    }

    /**
     * 根据数值获取地图图标
     */
    public static int getHeartLevelIconResId(String mPollutant, float value) {

        String drawable = "";
        // Ranges have inclusive upper bounds: ≤0.2 → station_8, ≤0.5 → 9, ≤1 → 10, ≤1.5 → 11,
        // above → 12. For example, 0.7 gives station_10. mPollutant does not affect the choice.
        if (value <= 0.2) {
            drawable = "station_8";
        } else if (0.2 < value && value <= 0.5) {
            drawable = "station_9";
        } else if (0.5 < value && value <= 1) {
            drawable = "station_10";
        } else if (1 < value && value <= 1.5) {
            drawable = "station_11";
        } else if (1.5 < value) {
            drawable = "station_12";
        }

        try {

            // Same reflective lookup as getPmLevelIconResId, but this method's fallback is
            // station_1_8.
            Field field = R.drawable.class.getDeclaredField(drawable);
            try {

                int resId = field.getInt(field);
                return resId;
            } catch (IllegalAccessException e) {

                e.printStackTrace();
                return R.drawable.station_1_8;
            } catch (IllegalArgumentException e) {

                e.printStackTrace();
                return R.drawable.station_1_8;
            }

        } catch (NoSuchFieldException e) {

            e.printStackTrace();
        }

        return R.drawable.station_1_8;
    }

    public static int getPmLevelStringResId(int pmValue, String pmType, int standardType) {

        // The int reading is widened to double for classification; the d_-prefixed strings are a
        // separate set from the ones getHealthyLevelString uses.
        switch (getAirLeavelByFactorNameAndValue(pmType, pmValue, standardType)) {
            case 0:
                return R.string.d_you;
            case 1:
                return R.string.d_liang;
            case 2:
                return R.string.d_qingdu;
            case 3:
                return R.string.d_zhongdu;
            case 4:
                return R.string.d_zzhongdu;
            case 5:
                return R.string.d_yanzhong;
            default:
                return R.string.d_you;
        }
    }

    public static String getPmLevelString(int pmValue, Context context,
                                          String pmType, int standardType) {

        // Resolves the same d_ string ids that getPmLevelStringResId returns, so both stay in step
        // when a level band changes.
        switch (getAirLeavelByFactorNameAndValue(pmType, pmValue, standardType)) {
            case 0:
                return context.getResources().getString(R.string.d_you);
            case 1:
                return context.getResources().getString(R.string.d_liang);
            case 2:
                return context.getResources().getString(R.string.d_qingdu);
            case 3:
                return context.getResources().getString(R.string.d_zhongdu);
            case 4:
                return context.getResources().getString(R.string.d_zzhongdu);
            case 5:
                return context.getResources().getString(R.string.d_yanzhong);
            default:
                return context.getResources().getString(R.string.d_you);
        }
    }

    public static String getHealthyLevelString(Context context,
                                               String pmType, double pmValue, int standardType) {

        // Produces the plain level texts (you, liang and so on), which are the texts
        // getLevelBackgroundByText recognises.
        switch (getAirLeavelByFactorNameAndValue(pmType, pmValue, standardType)) {
            case 0:
                return context.getResources().getString(R.string.you);
            case 1:
                return context.getResources().getString(R.string.liang);
            case 2:
                return context.getResources().getString(R.string.qingdu);
            case 3:
                return context.getResources().getString(R.string.zhongdu);
            case 4:
                return context.getResources().getString(R.string.zzhongdu);
            case 5:
                return context.getResources().getString(R.string.yanzhong);
            default:
                return context.getResources().getString(R.string.you);
        }
    }

    /**
     * 将等级从0-5转变成中文
     */
    public static String getLevelNum2Str(Context context, int level) {
        // For callers that already hold a level; values outside 0–5, including 6 for invalid
        // readings, read as the first level's text.
        switch (level) {
            case 0:
                return context.getResources().getString(R.string.you);
            case 1:
                return context.getResources().getString(R.string.liang);
            case 2:
                return context.getResources().getString(R.string.qingdu);
            case 3:
                return context.getResources().getString(R.string.zhongdu);
            case 4:
                return context.getResources().getString(R.string.zzhongdu);
            case 5:
                return context.getResources().getString(R.string.yanzhong);
            default:
                return context.getResources().getString(R.string.you);
        }
    }

    /**
     * 获取指定污染物当前数值对应的建议id
     *
     * @param pmType  污染物类型
     * @param pmValue 污染物浓度值
     * @return 指定污染物当前数值对应的建议id
     */
    public static int getPmLevelAdviceResId(String pmType, int pmValue) {

        // The standard is fixed at 0, so advice always follows the first threshold table. Unlike
        // the colour helpers, the default gives the most severe advice, so a negative reading
        // (level 6) gets advice_level6. For example, PM2.5 at 40 is level 1 and gives
        // advice_level2.
        switch (getAirLeavelByFactorNameAndValue(pmType, pmValue, 0)) {
            case 0:
                return R.string.advice_level1;
            case 1:
                return R.string.advice_level2;
            case 2:
                return R.string.advice_level3;
            case 3:
                return R.string.advice_level4;
            case 4:
                return R.string.advice_level5;
            case 5:
                return R.string.advice_level6;
            default:
                return R.string.advice_level6;
        }
    }

    /**
     * 附加不同等级的背景
     */
    public static Drawable getLevelBackgroundByText(Context context, String level) {
        // Starts from the first healthy shape so that null or unrecognised text still gets a
        // background.
        Drawable drawable = context.getResources().getDrawable(R.drawable.shape_healthy_you);
        // Compares against localised strings, so the text must come from the same resources, for
        // example from getHealthyLevelString or getLevelNum2Str; the d_ strings do not match.
        if (context.getString(R.string.you).equals(level)) {
            drawable = context.getResources().getDrawable(R.drawable.shape_healthy_you);
        } else if (context.getString(R.string.liang).equals(level)) {
            drawable = context.getResources().getDrawable(R.drawable.shape_healthy_liang);
        } else if (context.getString(R.string.qingdu).equals(level)) {
            drawable = context.getResources().getDrawable(R.drawable.shape_healthy_qingdu);
        } else if (context.getString(R.string.zhongdu).equals(level)) {
            drawable = context.getResources().getDrawable(R.drawable.shape_healthy_zhongdu);
        } else if (context.getString(R.string.zzhongdu).equals(level)) {
            drawable = context.getResources().getDrawable(R.drawable.shape_healthy_zzhongdu);
        } else if (context.getString(R.string.yanzhong).equals(level)) {
            drawable = context.getResources().getDrawable(R.drawable.shape_healthy_yanzhong);
        }
        return drawable;
    }
    /**
     * 根据数值获取对应污染等级
     */
    public static int getAirLeavelByFactorNameAndValue(String factorName, double value, int standardType) {

        // A null factor name skips classification and falls to the final return 0.
        if (factorName != null) {
            // Only standards 0 and 1 have tables; any other standardType also falls to the return
            // 0 at the end.
            switch (standardType) {
                case 0:
                    // Names are compared without regard to case. Each band has an exclusive lower
                    // and inclusive upper bound: for standard 0 PM2.5, 35 is level 0, 35.1 is
                    // level 1 and 250.5 is level 5.
                    if (factorName.equalsIgnoreCase("PM2.5")) {
                        if (35 >= value && value >= 0) {
                            return 0;
                        } else if (75 >= value && value > 35) {
                            return 1;
                        } else if (115 >= value && value > 75) {
                            return 2;
                        } else if (150 >= value && value > 115) {
                            return 3;
                        } else if (250 >= value && value > 150) {
                            return 4;
                        } else if (250 < value) {
                            return 5;
                        } else
                            return 6;
                    } else if (factorName.equalsIgnoreCase("PM10")) {
                        if (50 >= value && value >= 0) {
                            return 0;
                        } else if (150 >= value && value > 50) {
                            return 1;
                        } else if (250 >= value && value > 150) {
                            return 2;
                        } else if (350 >= value && value > 250) {
                            return 3;
                        } else if (420 >= value && value > 350) {
                            return 4;
                        } else if (420 < value) {
                            return 5;
                        } else
                            return 6;
                    } else if (factorName.equalsIgnoreCase("SO2")) {
                        if (150 >= value && value >= 0) {
                            return 0;
                        } else if (500 >= value && value > 150) {
                            return 1;
                        } else if (650 >= value && value > 500) {
                            return 2;
                        } else if (800 >= value && value > 650) {
                            return 3;
                        } else if (1600 >= value && value > 800) {
                            return 4;
                        } else if (1600 < value) {
                            return 5;
                        } else
                            return 6;
                    } else if (factorName.equalsIgnoreCase("NO2")) {
                        if (100 >= value && value >= 0) {
                            return 0;
                        } else if (200 >= value && value > 100) {
                            return 1;
                        } else if (700 >= value && value > 200) {
                            return 2;
                        } else if (1200 >= value && value > 700) {
                            return 3;
                        } else if (2340 >= value && value > 1200) {
                            return 4;
                        } else if (2340 < value) {
                            return 5;
                        } else
                            return 6;
                    } else if (factorName.equalsIgnoreCase("CO")) {
                        if (5 >= value && value >= 0) {
                            return 0;
                        } else if (10 >= value && value > 5) {
                            return 1;
                        } else if (35 >= value && value > 10) {
                            return 2;
                        } else if (60 >= value && value > 35) {
                            return 3;
                        } else if (90 >= value && value > 60) {
                            return 4;
                        } else if (90 < value) {
                            return 5;
                        } else
                            return 6;
                    } else if (factorName.equalsIgnoreCase("O3")) {
                        if (160 >= value && value >= 0) {
                            return 0;
                        } else if (200 >= value && value > 160) {
                            return 1;
                        } else if (300 >= value && value > 200) {
                            return 2;
                        } else if (400 >= value && value > 300) {
                            return 3;
                        } else if (800 >= value && value > 400) {
                            return 4;
                        } else if (800 < value) {
                            return 5;
                        } else
                            return 6;
                    } else if (factorName.equalsIgnoreCase("AQI")) {
                        if (50 >= value && value >= 0) {
                            return 0;
                        } else if (100 >= value && value > 50) {
                            return 1;
                        } else if (150 >= value && value > 100) {
                            return 2;
                        } else if (200 >= value && value > 150) {
                            return 3;
                        } else if (300 >= value && value > 200) {
                            return 4;
                        } else if (value > 300) {
                            return 5;
                        } else
                            return 6;

                    } else if (factorName.equalsIgnoreCase("noise") || factorName.equalsIgnoreCase("噪声")) { //噪声
                        if (50 >= value && value >= 0) {
                            return 0;
                        } else if (55 >= value && value > 50) {
                            return 1;
                        } else if (60 >= value && value > 55) {
                            return 2;
                        } else if (65 >= value && value > 60) {
                            return 3;
                        } else if (70 >= value && value > 65) {
                            return 4;
                        } else if (value > 70) {
                            return 5;
                        } else
                            return 6;
                    }else if (factorName.equalsIgnoreCase("TSP")){// TSP
                        if (120 >= value && value >= 0) {
                            return 0;
                        } else if (300 >= value && value > 120) {
                            return 1;
                        } else if (500 >= value && value > 300) {
                            return 2;
                        } else if (625 >= value && value > 500) {
                            return 3;
                        } else if (875 >= value && value > 625) {
                            return 4;
                        } else if (value > 875) {
                            return 5;
                        } else
                            return 6;
                    }
                    // A factor name not matched above leaves the switch here and is reported as
                    // level 0.
                    break;
                // Standard 1 uses the same bands as standard 0 for PM2.5, PM10, AQI, noise and
                // TSP, but tighter bands for SO2, NO2, CO and O3.
                case 1:
                    if (factorName.equalsIgnoreCase("PM2.5")) {
                        if (35 >= value && value >= 0) {
                            return 0;
                        } else if (75 >= value && value > 35) {
                            return 1;
                        } else if (115 >= value && value > 75) {
                            return 2;
                        } else if (150 >= value && value > 115) {
                            return 3;
                        } else if (250 >= value && value > 150) {
                            return 4;
                        } else if (250 < value) {
                            return 5;
                        } else
                            return 6;
                    } else if (factorName.equalsIgnoreCase("PM10")) {
                        if (50 >= value && value >= 0) {
                            return 0;
                        } else if (150 >= value && value > 50) {
                            return 1;
                        } else if (250 >= value && value > 150) {
                            return 2;
                        } else if (350 >= value && value > 250) {
                            return 3;
                        } else if (420 >= value && value > 350) {
                            return 4;
                        } else if (420 < value) {
                            return 5;
                        } else
                            return 6;
                    } else if (factorName.equalsIgnoreCase("SO2")) {
                        if (50 >= value && value >= 0) {
                            return 0;
                        } else if (150 >= value && value > 50) {
                            return 1;
                        } else if (475 >= value && value > 150) {
                            return 2;
                        } else if (800 >= value && value > 475) {
                            return 3;
                        } else if (1600 >= value && value > 800) {
                            return 4;
                        } else if (1600 < value) {
                            return 5;
                        } else
                            return 6;
                    } else if (factorName.equalsIgnoreCase("NO2")) {
                        // For example, NO2 at 100 is level 2 here (80 < 100 ≤ 180), while the
                        // standard 0 table puts it at level 0.
                        if (40 >= value && value >= 0) {
                            return 0;
                        } else if (80 >= value && value > 40) {
                            return 1;
                        } else if (180 >= value && value > 80) {
                            return 2;
                        } else if (280 >= value && value > 180) {
                            return 3;
                        } else if (565 >= value && value > 280) {
                            return 4;
                        } else if (565 < value) {
                            return 5;
                        } else
                            return 6;
                    } else if (factorName.equalsIgnoreCase("CO")) {
                        if (2 >= value && value >= 0) {
                            return 0;
                        } else if (4 >= value && value > 2) {
                            return 1;
                        } else if (14 >= value && value > 4) {
                            return 2;
                        } else if (24 >= value && value > 14) {
                            return 3;
                        } else if (36 >= value && value > 24) {
                            return 4;
                        } else if (36 < value) {
                            return 5;
                        } else
                            return 6;
                    } else if (factorName.equalsIgnoreCase("O3")) {
                        if (100 >= value && value >= 0) {
                            return 0;
                        } else if (160 >= value && value > 100) {
                            return 1;
                        } else if (215 >= value && value > 160) {
                            return 2;
                        } else if (265 >= value && value > 215) {
                            return 3;
                        } else if (800 >= value && value > 265) {
                            return 4;
                        } else if (800 < value) {
                            return 5;
                        } else
                            return 6;
                    } else if (factorName.equalsIgnoreCase("AQI")) {
                        if (50 >= value && value >= 0) {
                            return 0;
                        } else if (100 >= value && value > 50) {
                            return 1;
                        } else if (150 >= value && value > 100) {
                            return 2;
                        } else if (200 >= value && value > 150) {
                            return 3;
                        } else if (300 >= value && value > 200) {
                            return 4;
                        } else if (value > 300) {
                            return 5;
                        } else
                            return 6;

                    } else if (factorName.equalsIgnoreCase("noise") || factorName.equalsIgnoreCase("噪声")) { //噪声
                        if (50 >= value && value >= 0) {
                            return 0;
                        } else if (55 >= value && value > 50) {
                            return 1;
                        } else if (60 >= value && value > 55) {
                            return 2;
                        } else if (65 >= value && value > 60) {
                            return 3;
                        } else if (70 >= value && value > 65) {
                            return 4;
                        } else if (value > 70) {
                            return 5;
                        } else
                            return 6;
                    }else if (factorName.equalsIgnoreCase("TSP")){// TSP
                        if (120 >= value && value >= 0) {
                            return 0;
                        } else if (300 >= value && value > 120) {
                            return 1;
                        } else if (500 >= value && value > 300) {
                            return 2;
                        } else if (625 >= value && value > 500) {
                            return 3;
                        } else if (875 >= value && value > 625) {
                            return 4;
                        } else if (value > 875) {
                            return 5;
                        } else
                            return 6;
                    }
                    break;
            }
        }

        // Shared fallback for a null name, an unknown factor and an unknown standard; callers
        // cannot tell it from a genuine level-0 result.
        return 0;
    }

    /**
     * Queries the database on every call; only getFactorByName and getFactorById store the result
     * in the cache.
     */
    public static List<FactorBean> getFactorBeans(Context context) {
        return DbHelper.getInstance(context).search(FactorBean.class);
    }

    public static FactorBean getFactorByName(Context context, String pollutantType) {

        // The first lookup fills the cache, and later calls from either lookup method reuse it
        // without requerying.
        if (factorBeans == null) {
            factorBeans = getFactorBeans(context);
        }
        // If the query returns null the cache stays null, so the next lookup queries again.
        if (factorBeans != null) {
            //按名称查找污染物
            for (FactorBean factorBean : factorBeans) {
                // The match ignores case and returns the first hit, so with duplicate names only
                // the earliest row in the query result is reachable; no match returns null.
                if (factorBean.getFactorName().equalsIgnoreCase(pollutantType)) {
                    return factorBean;
                }
            }
        }
        return null;
    }

    public static FactorBean getFactorById(Context context, String id) {

        if (factorBeans == null) {
            factorBeans = getFactorBeans(context);
        }
        if (factorBeans != null) {
            //按id查找污染物
            for (FactorBean factorBean : factorBeans) {
                // The id is compared as a string without regard to case; as with names, the first
                // match wins and a miss returns null.
                if (factorBean.getId().equalsIgnoreCase(id)) {
                    return factorBean;
                }
            }
        }
        return null;
    }

    public static String getType(String type) {

        String typeName = "";
        // Maps station type codes "0" to "14" to Chinese display names; any other code returns an
        // empty string, and a null code throws NullPointerException because a switch on a String
        // dereferences it.
        switch (type) {
            case "0":
                typeName = "国控站";
                break;
            case "1":
                typeName = "微型站";
                break;
            case "2":
                typeName = "省控站";
                break;
            case "3":
                typeName = "市控站";
                break;
            case "4":
                typeName = "雷达站";
                break;
            case "5":
                typeName = "负氧离子站";
                break;
            case "6":
                typeName = "扬尘站";
                break;
            case "7":
                typeName = "恶臭站";
                break;
            case "8":
                typeName = "小型站";
                break;
            case "9":
                typeName = "TVOC站";
                break;
            case "10":
                typeName = "标准站";
                break;
            case "11":
                typeName = "企业站";
                break;
            case "12":
                typeName = "区控站";
                break;
            case "13":
                typeName = "县控站";
                break;
            case "14":
                typeName = "乡镇站";
                break;
            default:
                break;
        }
        return typeName;
    }

    public static int getExceedAngleByFactorNameAndValue(String factorName, double value) {

        // The name is only checked for null, which yields 0; any non-null name uses the same value
        // tiers.
        if (factorName != null) {
            // Tiers have inclusive upper bounds at 20, 50, 100 and 150; for example, 75 returns 3
            // and 200 reaches the fifth branch and returns 5.
            if (20 >= value && value >= 0) {
                return 1;
            } else if (50 >= value && value > 20) {
                return 2;
            } else if (100 >= value && value > 50) {
                return 3;
            } else if (150 >= value && value > 100) {
                return 4;
            } else if (15 < value) {
                return 5;
            } else {
                // Negative or NaN values fall through every comparison and are reported as the
                // lowest tier, 1.
                return 1;
            }
        }
        return 0;
    }

    /**
     * 计算污染物的统计头高度，最高200
     */
    public static int getStatisticsHeight(int totleNum, int exceedNum) {
        // Scales the exceeding share onto 200: for example, 3 of 10 gives 200/10*3 = 60, and equal
        // counts give 200. A zero total makes the float division infinite, so the cast yields
        // Integer.MAX_VALUE when exceedNum is positive and 0 (from NaN) when it is zero.
        return (int) (200f / totleNum * exceedNum);
    }

}
