/*
 * Checks the air and water grading rules through PMUtil, WaterData and PointData under
 * Robolectric. The air tests pass a factor name, a value and a standard argument, then compare the
 * returned level, colour, text and icon. The water tests compare band numbers and their
 * Roman-numeral text. The last test shows a point answering factor values and states from its own
 * fields or from its waterData.
 */
package com.iss.zhhb.pm25;

import android.content.Context;

import com.iss.zhhb.pm25.bean.PointData;
import com.iss.zhhb.pm25.bean.WaterData;
import com.iss.zhhb.pm25.util.PMUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class AirWaterRulesTest {

    @Test
    public void airLevelsIncludeTheirUpperBoundAndDependOnTheStandard() {
        // 35 gives level 0 and 35.01 gives level 1, so a band's upper bound belongs to the lower
        // level. The lower-case "pm2.5" in the next call shows that the factor name is matched
        // regardless of case.
        assertEquals(0, PMUtil.getAirLeavelByFactorNameAndValue("PM2.5", 35, 0));
        assertEquals(1, PMUtil.getAirLeavelByFactorNameAndValue("pm2.5", 35.01, 0));
        assertEquals(5, PMUtil.getAirLeavelByFactorNameAndValue("PM2.5", 250.5, 0));
        // A negative reading fits no band and comes back as level 6.
        assertEquals(6, PMUtil.getAirLeavelByFactorNameAndValue("PM2.5", -1, 0));
        // For AQI, 150 stays in level 2 while 151 moves to level 3, so the bound is inclusive here
        // as well.
        assertEquals(2, PMUtil.getAirLeavelByFactorNameAndValue("AQI", 150, 0));
        assertEquals(3, PMUtil.getAirLeavelByFactorNameAndValue("AQI", 151, 0));
        assertEquals(1, PMUtil.getAirLeavelByFactorNameAndValue("CO", 5.5, 0));
        // The same SO2 value of 120 gives level 0 under standard 0 but not under standard 1, so
        // the last argument chooses which table of bounds is used.
        assertEquals(0, PMUtil.getAirLeavelByFactorNameAndValue("SO2", 120, 0));
        assertNotEquals(0, PMUtil.getAirLeavelByFactorNameAndValue("SO2", 120, 1));
    }

    @Test
    public void levelColoursAndTextsFollowTheLevel() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals(0xaa00E600, PMUtil.getPmLevelColorResId("PM2.5", 20, 0));
        assertEquals(0xaaFF0300, PMUtil.getPmLevelColorResId("PM2.5", 120, 0));
        // A negative value gets the same colour as 20, not a colour of its own.
        assertEquals(0xaa00E600, PMUtil.getPmLevelColorResId("PM2.5", -3, 0));
        assertEquals(ctx.getString(R.string.d_zhongdu), PMUtil.getPmLevelString(160, ctx, "AQI", 0));
        assertEquals(ctx.getString(R.string.qingdu), PMUtil.getLevelNum2Str(ctx, 2));
        assertEquals(R.drawable.station_1, PMUtil.getPmLevelIconResId("PM2.5", "1", "30", 0, 0));
        // With the same PM2.5 value of 160, the fourth argument changes the icon: 3 gives
        // station_5 and 1 gives station_0.
        assertEquals(R.drawable.station_5, PMUtil.getPmLevelIconResId("PM2.5", "1", "160", 3, 0));
        assertEquals(R.drawable.station_0, PMUtil.getPmLevelIconResId("PM2.5", "1", "160", 1, 0));
        // A null value string yields station_7 rather than throwing.
        assertEquals(R.drawable.station_7, PMUtil.getPmLevelIconResId("PM2.5", "1", null, 0, 0));
    }

    @Test
    public void waterGradesFollowTheBandsAndShowAsRomanClasses() {
        WaterData water = new WaterData();
        assertEquals(2, water.getWaterFactorLevelByValue(WaterData.NH3NH4Name, 0.5));
        assertEquals(3, water.getWaterFactorLevelByValue(WaterData.NH3NH4Name, 0.8));
        assertEquals(4, water.getWaterFactorLevelByValue(WaterData.NH3NH4Name, 1.2));
        assertEquals(5, water.getWaterFactorLevelByValue(WaterData.NH3NH4Name, 1.8));
        // Dissolved oxygen is graded the other way round. The higher 7.5 gets class 1, and the low
        // 1.9 falls past class 5 to 6.
        assertEquals(1, water.getWaterFactorLevelByValue(WaterData.DOName, 7.5));
        assertEquals(6, water.getWaterFactorLevelByValue(WaterData.DOName, 1.9));
        assertEquals(4, water.getWaterFactorLevelByValue(WaterData.CodName, 25));
        assertEquals(2, water.getWaterFactorLevelByValue(WaterData.CdName, 0.0008));
        PointData point = new PointData();
        // Class numbers are shown as Roman numerals.
        assertEquals("III", point.getFactorLevelDes(3));
        assertEquals("IV", point.getFactorLevelDes(4));
        assertEquals("V", point.getFactorLevelDes(5));
    }

    @Test
    public void aPointReadsAirValuesByCodeAndWaterValuesFromItsWaterData() {
        PointData point = new PointData();
        point.setPm25("48");
        point.setDeviceState(true);
        assertEquals("48", point.getFactorValue("PM2.5"));
        assertEquals(0, point.getFactorState("PM2.5"));
        // AQI has no value on this point and reports state 2, while the PM2.5 that was set reports
        // 0.
        assertEquals(2, point.getFactorState("AQI"));
        point.setDeviceState(false);
        // Switching the device off changes the PM2.5 state to 1.
        assertEquals(1, point.getFactorState("PM2.5"));
        WaterData water = new WaterData();
        water.setCod("18");
        // Water factors are read through the point's waterData field, which the test assigns
        // directly.
        point.waterData = water;
        assertEquals("18", point.getFactorValue(WaterData.CodName));
        point.setDeviceState(true);
        assertEquals(0, point.getFactorState(WaterData.CodName));
    }
}
