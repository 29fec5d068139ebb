/*
 * Pins the outputs of the shared DateUtil, NumberUtil, ValidatorUtil, MD5 and FileUtils helpers
 * for fixed inputs. Each test passes literal values and compares the exact string or type the
 * helper returns, including the empty string and zero for unreadable input.
 */
package com.iss.zhhb.pm25;

import com.android.common.utils.DateUtil;
import com.android.common.utils.FileUtils;
import com.android.common.utils.MD5;
import com.android.common.utils.NumberUtil;
import com.android.common.utils.ValidatorUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest {

    @Test
    public void serverTimesEpochMillisAndMonthsReadIntoTheCallersPatterns() {
        assertEquals("03-05 14:30", DateUtil.transTimeTomdhm("2024-03-05 14:30:00"));
        assertEquals("2024-03-05", DateUtil.transDate("2024-03-05 14:30:00"));
        assertEquals("周二", DateUtil.getWeek("2024-03-05 14:30:00"));
        // GregorianCalendar months start at 0, so month 2 is March. The millisecond value built
        // here must come back as 2024-03-05 14:30:00 in the default time zone.
        long millis = new GregorianCalendar(2024, 2, 5, 14, 30, 0).getTimeInMillis();
        assertEquals("2024-03-05 14:30:00", DateUtil.ms2Timestamp(String.valueOf(millis)));
        // translateDateTime followed by getChangeMonthFormat must return a year-month text
        // unchanged.
        assertEquals("2024-03", DateUtil.getChangeMonthFormat(DateUtil.translateDateTime("2024-03")));
    }

    @Test
    public void anUnreadableTimeGivesTheEmptyTextThatCallersCheckFor() {
        // Unparsable text and null both yield the empty string rather than an exception.
        assertEquals("", DateUtil.parseTimeStamp("abc"));
        assertEquals("", DateUtil.parseTimeStamp(null));
    }

    @Test
    public void chartValuesThatAreMissingReadAsZero() {
        // Concatenating null gives the text "null", which transNumFormat must turn into something
        // that parses as 0.
        assertEquals(0f, Float.parseFloat(NumberUtil.transNumFormat("" + null)), 0f);
        assertEquals(12.5f, Float.parseFloat(NumberUtil.transNumFormat("12.5")), 0f);
    }

    @Test
    public void onlyElevenDigitMainlandMobileNumbersPass() {
        assertTrue(ValidatorUtil.isMobile("13912345678"));
        // A number starting with 12, a ten-digit number and a twelve-digit number all fail.
        assertFalse(ValidatorUtil.isMobile("12912345678"));
        assertFalse(ValidatorUtil.isMobile("1391234567"));
        assertFalse(ValidatorUtil.isMobile("139123456789"));
    }

    @Test
    public void md5IsLowerCaseHexWithLeadingZeros() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.GetMD5Code("123456"));
        // The hash of "a" starts with 0, so this checks that leading zeros are kept.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", MD5.GetMD5Code("a"));
    }

    @Test
    public void attachSuffixesMapToTheTypesTheViewersCompare() {
        // Suffixes are matched regardless of case and with or without a leading dot. An unknown
        // suffix maps to OTHER.
        assertEquals(FileUtils.FileType.IMAGE.getType(), FileUtils.checkAttachType("JPG"));
        assertEquals(FileUtils.FileType.VIDEO.getType(), FileUtils.checkAttachType(".mp4"));
        assertEquals(FileUtils.FileType.AUDIO.getType(), FileUtils.checkAttachType("amr"));
        assertEquals(FileUtils.FileType.WORD.getType(), FileUtils.checkAttachType("docx"));
        assertEquals(FileUtils.FileType.PDF.getType(), FileUtils.checkAttachType("pdf"));
        assertEquals(FileUtils.FileType.OTHER.getType(), FileUtils.checkAttachType("xyz"));
    }
}
