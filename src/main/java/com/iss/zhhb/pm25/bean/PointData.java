/*
 * Serializable holder for one monitoring point's latest readings: identity and location strings,
 * weather values as doubles, pollutant readings as strings, and one boolean flag per air factor.
 * getFactorValue, setFactorValue and isFactorOverlateState take a factor code, lowercase it, strip
 * dots and route it to the matching field; codes outside the air list fall through to waterData
 * where a branch has a default. getFactorState combines the point classification, the device
 * online flag, whether the value is empty and the factor's flag into one code. getFactorLeavel and
 * getFactorLevelDes turn water readings into a numeric level and a Roman-numeral label.
 */
package com.iss.zhhb.pm25.bean;

import android.text.TextUtils;

import com.iss.zhhb.application.ZHHBPM25Application;

import java.io.Serializable;
import java.util.List;

public class PointData implements Serializable {
    /**
     * Fixed stream version for Java serialization; changing it makes previously serialized
     * PointData instances fail to deserialize.
     */
    private static final long serialVersionUID = -1168361995246208537L;

    /**
     * Per-factor flags returned by isFactorOverlateState; a true flag makes getFactorState return
     * 3 only when the device is online and the factor's value is non-empty.
     */
    private boolean aqiState;
    private boolean coState;
    private boolean o3State;
    private boolean o38State;
    private boolean so2State;
    private boolean no2State;

    private boolean pm25State;

    private boolean pm10State;
    /**
     * Primitive doubles, so a field that was never set reads 0.0 and cannot be told apart from a
     * real zero reading.
     */
    private double wd;
    private double ws;
    private double pa;
    private double rh;
    private double tem;
    /**
     * When false, getFactorState returns 1 for every factor code, unless pointClassificat is "0".
     */
    private boolean deviceState;

    private String pointId;
    private String pointName;
    private String deviceId;
    private String deviceName;
    private String regionCode;
    private String regionName;
    private String firstPollutant;
    private double pointLatitude;
    private double pointLongitude;
    /**
     * The value "0" makes getFactorState return 0 before any device or value check runs.
     */
    private String pointClassificat;
    private String monitorTime;
    private String level;
    private String sourcepointId;
    private double overTime;
    /**
     * Readings are kept as strings, so null or "" means no data; getFactorState reports such a
     * factor as 2 on an online device.
     */
    private String aqi;
    private String co;
    private String o3;
    private String o38;
    private String so2;
    private String no2;
    private String no;
    private String pm25;
    private String pm10;

    private boolean statue;
    private String noise;
    private String tsp;
    private boolean noiseState;
    private boolean tspState;
    private String tvocs;
    private boolean tvocsState;

    private String groupName;// 分组名称
    private String groupId;// 分组ID


    /**
     * Public fallback for factor codes outside the air list; when it is null, getFactorValue
     * returns "" for those codes and isFactorOverlateState returns true.
     */
    public   WaterData waterData;

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getFirstPollutant() {
        return firstPollutant;
    }

    public void setFirstPollutant(String firstPollutant) {
        this.firstPollutant = firstPollutant;
    }

    public double getPointLatitude() {
        return pointLatitude;
    }

    public void setPointLatitude(double pointLatitude) {
        this.pointLatitude = pointLatitude;
    }

    public double getPointLongitude() {
        return pointLongitude;
    }

    public void setPointLongitude(double pointLongitude) {
        this.pointLongitude = pointLongitude;
    }

    public String getPointClassificat() {
        return pointClassificat;
    }

    public void setPointClassificat(String pointClassificat) {
        this.pointClassificat = pointClassificat;
    }

    public String getMonitorTime() {
        return monitorTime;
    }

    public void setMonitorTime(String monitorTime) {
        // The setter pads short timestamps to full "yyyy-MM-dd HH:mm:ss" length: a 16-character
        // "yyyy-MM-dd HH:mm" gets ":00" appended, a 10-character "yyyy-MM-dd" gets " 00:00:00",
        // and any other length is stored unchanged. A null argument throws NullPointerException
        // because length() is called first.
        if (monitorTime.length() == 16) {
            monitorTime += ":00";
        } else if (monitorTime.length() == 10) {
            monitorTime += " 00:00:00";
        }

        this.monitorTime = monitorTime;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSourcepointId() {
        return sourcepointId;
    }

    public void setSourcepointId(String sourcepointId) {
        this.sourcepointId = sourcepointId;
    }

    public double getOverTime() {
        return overTime;
    }

    public void setOverTime(double overTime) {
        this.overTime = overTime;
    }

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public String getCo() {
        return co;
    }

    public void setCo(String co) {
        this.co = co;
    }

    public String getO3() {
        return o3;
    }

    public void setO3(String o3) {
        this.o3 = o3;
    }

    public String getSo2() {
        return so2;
    }

    public void setSo2(String so2) {
        this.so2 = so2;
    }

    public String getNo2() {
        return no2;
    }

    public void setNo2(String no2) {
        this.no2 = no2;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getPm25() {
        return pm25;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getPm10() {
        return pm10;
    }

    public void setPm10(String pm10) {
        this.pm10 = pm10;
    }

    public boolean isAqiState() {
        return aqiState;
    }

    public void setAqiState(boolean aqiState) {
        this.aqiState = aqiState;
    }

    public boolean isCoState() {
        return coState;
    }

    public void setCoState(boolean coState) {
        this.coState = coState;
    }

    public boolean isO3State() {
        return o3State;
    }

    public void setO3State(boolean o3state) {
        o3State = o3state;
    }

    public boolean isO38State() {
        return o38State;
    }

    public void setO38State(boolean o38state) {
        o38State = o38state;
    }

    public boolean isSo2State() {
        return so2State;
    }

    public void setSo2State(boolean so2State) {
        this.so2State = so2State;
    }

    public boolean isNo2State() {
        return no2State;
    }

    public void setNo2State(boolean no2State) {
        this.no2State = no2State;
    }

    public boolean isPm25State() {
        return pm25State;
    }

    public void setPm25State(boolean pm25State) {
        this.pm25State = pm25State;
    }

    public boolean isPm10State() {
        return pm10State;
    }

    public void setPm10State(boolean pm10State) {
        this.pm10State = pm10State;
    }

    public boolean isDeviceState() {
        return deviceState;
    }

    public void setDeviceState(boolean deviceState) {
        this.deviceState = deviceState;
    }

    public boolean isStatue() {
        return statue;
    }

    public void setStatue(boolean statue) {
        this.statue = statue;
    }

    public double getWd() {
        return wd;
    }

    public void setWd(double wd) {
        this.wd = wd;
    }

    public double getWs() {
        return ws;
    }

    public void setWs(double ws) {
        this.ws = ws;
    }

    public double getPa() {
        return pa;
    }

    public void setPa(double pa) {
        this.pa = pa;
    }

    public double getRh() {
        return rh;
    }

    public void setRh(double rh) {
        this.rh = rh;
    }

    public double getTem() {
        return tem;
    }

    public void setTem(double tem) {
        this.tem = tem;
    }

    public String getNoise() {
        return noise;
    }

    public void setNoise(String noise) {
        this.noise = noise;
    }

    public String getTsp() {
        return tsp;
    }

    public void setTsp(String tsp) {
        this.tsp = tsp;
    }

    public boolean isNoiseState() {
        return noiseState;
    }

    public void setNoiseState(boolean noiseState) {
        this.noiseState = noiseState;
    }

    public boolean isTspState() {
        return tspState;
    }

    public void setTspState(boolean tspState) {
        this.tspState = tspState;
    }

    public String getTvocs() {
        return tvocs;
    }

    public void setTvocs(String tvocs) {
        this.tvocs = tvocs;
    }

    public boolean isTvocsState() {
        return tvocsState;
    }

    public void setTvocsState(boolean tvocsState) {
        this.tvocsState = tvocsState;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getO38() {
        return o38;
    }

    public void setO38(String o38) {
        this.o38 = o38;
    }


    /**
     * Starts from "" so an unmatched code with no waterData yields an empty string, but a matched
     * field that is null is returned as null.
     */
    public String getFactorValue(String factorCode){
        String value ="";
        // Normalization lets display codes match the case labels, e.g. "PM2.5" becomes "pm25" and
        // "PM10" becomes "pm10"; a null code throws NullPointerException here.
        switch (factorCode.toLowerCase().replace(".","")){
            case "aqi":value =this.getAqi();break;
            case "co":value =this.getCo();break;
            case "o3":value =this.getO3();break;
            case "o38":value =this.getO38();break;
            case "so2":value =this.getSo2();break;
            case "no2":value =this.getNo2();break;
            case "pm25":value =this.getPm25();break;
            case "pm10":value =this.getPm10();break;
            // An escaped alias that reads the same noise field as the "noise" case.
            case "\u566a\u58f0":value =this.getNoise();break;
            case "noise":value =this.getNoise();break;
            case "tsp":value =this.getTsp();break;
            case "tvocs":value =this.getTvocs();break;
            // Water factors (Chinese names) are read from the station's waterData.
            default:value = waterData != null ? waterData.getFactorValue(factorCode) : value;break;
        }

        return  value;
    }

    /**
     * Has no default branch, so water factors and unknown codes are ignored without error, even
     * though getFactorValue would read water codes from waterData.
     */
    public void setFactorValue(String factorCode,String value){
        switch (factorCode.toLowerCase().replace(".","")){
            case "aqi":this.setAqi(value);break;
            case "co":this.setCo(value);break;
            case "o3":this.setO3(value);break;
            case "o38":this.setO38(value);break;
            case "so2":this.setSo2(value);break;
            case "no2":this.setNo2(value);break;
            case "pm25":this.setPm25(value);break;
            case "pm10":this.setPm10(value);break;
            case "\u566a\u58f0":this.setNoise(value);break;
            case "noise":this.setNoise(value);break;
            case "tsp":this.setTsp(value);break;
            case "tvocs":this.setTvocs(value);break;
        }
    }

    /**
     * 获得因子状态
     *
     * @return 0 不显示或正常，1 设备离线，2 无数据，3 超标
     */
    public int getFactorState(String factorCode) {

        // Classification "0" wins over every other rule and always yields 0.
        if("0".equals(this.pointClassificat)){
            return  0;

        }
        // The empty-value test comes before the over-limit test, so an online device with a
        // missing reading reports 2 even if the flag is true. An unknown code with null waterData
        // also lands here, because getFactorValue returns "".
        if (this.deviceState && TextUtils.isEmpty(this.getFactorValue(factorCode))) {

            return 2;

        } else if (this.deviceState && this.isFactorOverlateState(factorCode)) {
            // Reached only for an online device with a non-empty value, e.g. pm25 "35" with
            // pm25State true gives 3.
            return 3;

        } else if (!this.deviceState) {
            // Any offline device ends here whatever its values or flags.
            return 1;
        } else {
            // Online, value present and flag false.
            return 0;

        }

    }

    /**
     * 因子是否超标
     *
     * @param factor
     * @return
     */
    public boolean isFactorOverlateState(String factor) {
        // Water factors are read from the station's waterData. Any other code not listed returns
        // true.
        switch (factor.toLowerCase().replace(".","")) {
            case "aqi":
                return isAqiState();
            case "co":
                return isCoState();
            case "o3":
                return isO3State();
            case "o38":
                return isO38State();
            case "so2":
                return isSo2State();
            case "no2":
                return isNo2State();
            case "pm25":
                return isPm25State();
            case "pm10":
                return isPm10State();
            case "\u566a\u58f0":
                return isNoiseState();
            case "noise":
                return isNoiseState();
            case "tsp":
                return isTspState();
            case "tvocs":
                return isTvocsState();
            default:
                return waterData != null ? waterData.isFactorOverlateState(factor) : true;
        }
    }


    public String getFactorLeavel(String factor, double value) {

        // The level is computed only when the application's monitor type is "water" and waterData
        // is present; the numeric result is turned into a string by concatenation with "".
        if("water".equals(ZHHBPM25Application.getMonitorType()) && waterData != null){
            waterData.getFactorValueLeavel(factor);
            return  waterData.getWaterFactorLevelByValue(factor,value) + "";
        }else{
            // Every non-water case, and a water point without waterData, gets "7" without using
            // the value argument.
            return  "7";
        }


    }


    /**
     * Serializing a PointData with a non-null camera list, rule or waterData needs those objects
     * to be Serializable as well, or writing fails with NotSerializableException.
     */
    private List<PointCameraInfo> pointCameraList;

    public List<PointCameraInfo> getPointCameraList() {
        return pointCameraList;
    }

    public void setPointCameraList(List<PointCameraInfo> pointCameraList) {
        this.pointCameraList = pointCameraList;
    }


    private PointOverRule pointOverRule;

    public PointOverRule getPointOverRule() {
        return pointOverRule;
    }

    public void setPointOverRule(PointOverRule pointOverRule) {
        this.pointOverRule = pointOverRule;
    }


    public String getFactorLevelDes(int level){
        switch (level){
            case 1:return  "I";
            case 2:return  "II";
            case 3:return  "III";
            case 4:return  "IV";
            case 5:return  "V";
            case 6:return  "IIV";
            case 7: return  "IIV";
        }

        return  "I";
    }

}
