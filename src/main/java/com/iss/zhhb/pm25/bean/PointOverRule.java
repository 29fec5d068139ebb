/*
 * Holds figures for one point and one factor: the strings point_id, timeList and factorName; a map
 * from string keys to integer counts; a map from string keys to double rules; a float avgRule and
 * an int sumValue; an exponent string; and five float levels.
 */
package com.iss.zhhb.pm25.bean;

import java.io.Serializable;
import java.util.Map;

public class PointOverRule implements Serializable {

    private static final long serialVersionUID = 1L;

    private String point_id;
    /**
     * timeList is one string rather than a list, so any split into separate times is left to the
     * caller.
     */
    private String timeList;
    private String factorName;
    /**
     * The class is serializable, but Java serialization also needs the map objects actually
     * assigned here to be serializable, such as a HashMap. A map type that is not serializable
     * makes writing this object throw NotSerializableException.
     */
    private Map<String, Integer> countMap;
    private Map<String, Double> ruleMap;
    private float avgRule;
    private int sumValue;
    private String exponent;
    /**
     * The five levels are separate float fields rather than an array, so code that loops over
     * levels must call each getter in turn. Unset levels read as 0.0.
     */
    private float level_1;
    private float level_2;
    private float level_3;
    private float level_4;
    private float level_5;

    public String getPoint_id() {
        return point_id;
    }

    public void setPoint_id(String point_id) {
        this.point_id = point_id;
    }

    public String getTimeList() {
        return timeList;
    }

    public void setTimeList(String timeList) {
        this.timeList = timeList;
    }

    public String getFactorName() {
        return factorName;
    }

    public void setFactorName(String factorName) {
        this.factorName = factorName;
    }

    public Map<String, Integer> getCountMap() {
        return countMap;
    }

    public void setCountMap(Map<String, Integer> countMap) {
        this.countMap = countMap;
    }

    public Map<String, Double> getRuleMap() {
        return ruleMap;
    }

    public void setRuleMap(Map<String, Double> ruleMap) {
        this.ruleMap = ruleMap;
    }

    public float getAvgRule() {
        return avgRule;
    }

    public void setAvgRule(float avgRule) {
        this.avgRule = avgRule;
    }

    public int getSumValue() {
        return sumValue;
    }

    public void setSumValue(int sumValue) {
        this.sumValue = sumValue;
    }

    public String getExponent() {
        return exponent;
    }

    public void setExponent(String exponent) {
        this.exponent = exponent;
    }

    public float getLevel_1() {
        return level_1;
    }

    public void setLevel_1(float level_1) {
        this.level_1 = level_1;
    }

    public float getLevel_2() {
        return level_2;
    }

    public void setLevel_2(float level_2) {
        this.level_2 = level_2;
    }

    public float getLevel_3() {
        return level_3;
    }

    public void setLevel_3(float level_3) {
        this.level_3 = level_3;
    }

    public float getLevel_4() {
        return level_4;
    }

    public void setLevel_4(float level_4) {
        this.level_4 = level_4;
    }

    public float getLevel_5() {
        return level_5;
    }

    public void setLevel_5(float level_5) {
        this.level_5 = level_5;
    }
}
