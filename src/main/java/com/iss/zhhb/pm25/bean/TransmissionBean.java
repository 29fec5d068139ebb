/*
 * Holds, for one record, thirteen numeric readings, a matching Duration value and Efficient value
 * for each, and three String fields carried as text. Every double field starts at 0.0 and changes
 * only through its setter, and nothing is computed from the fields inside the class. The three
 * key-based lookups, getFactor, getFactorDuration and getFactorEfficient, use the same key
 * normalization and the same case labels. A caller can therefore loop over factor keys and get a
 * display name and the two per-factor numbers without naming each getter.
 */
package com.iss.zhhb.pm25.bean;

/**
 * @Description 传输
 */
public class TransmissionBean {
    /**
     * Raw value per factor, one field per key the lookup methods accept. Adding a factor means
     * adding a field here and in both groups below, plus a case in each of the three switches.
     */
    private double aqi;
    private double co;
    private double o3;
    private double o38;
    private double so2;
    private double no;
    private double no2;
    private double pm25;
    private double pm10;
    private double noise;
    private double tsp;
    private double tvocs;
    private double vocs;
    /**
     * Duration values, one per reading above and in the same order, read by key through
     * getFactorDuration. An unset field stays 0.0, which a caller cannot tell apart from a stored
     * zero.
     */
    private double aqiDuration;
    private double coDuration;
    private double o3Duration;
    private double o38Duration;
    private double so2Duration;
    private double noDuration;
    private double no2Duration;
    private double pm25Duration;
    private double pm10Duration;
    private double noiseDuration;
    private double tspDuration;
    private double tvocsDuration;
    private double vocsDuration;
    /**
     * Efficient values, one per reading, read by key through getFactorEfficient. Unset fields stay
     * 0.0, as in the Duration group.
     */
    private double aqiEfficient;
    private double coEfficient;
    private double o3Efficient;
    private double o38Efficient;
    private double so2Efficient;
    private double noEfficient;
    private double no2Efficient;
    private double pm25Efficient;
    private double pm10Efficient;
    private double noiseEfficient;
    private double tspEfficient;
    private double tvocsEfficient;
    private double vocsEfficient;
    /**
     * Kept as a String, unlike the numeric groups, so any parsing of the count is left to the
     * reader. It is null until set.
     */
    private String totalCount;
    /**
     * None of the key lookups reads this field or the one below; both are null until set.
     */
    private String point_id;
    private String interval;

    /**
     * The accessors below copy values in and out with no range check, so negative, NaN or infinite
     * values are stored and returned exactly as given.
     */
    public double getAqi() {
        return aqi;
    }

    public void setAqi(double aqi) {
        this.aqi = aqi;
    }

    public double getCo() {
        return co;
    }

    public void setCo(double co) {
        this.co = co;
    }

    public double getO3() {
        return o3;
    }

    public void setO3(double o3) {
        this.o3 = o3;
    }

    public double getO38() {
        return o38;
    }

    public void setO38(double o38) {
        this.o38 = o38;
    }

    public double getSo2() {
        return so2;
    }

    public void setSo2(double so2) {
        this.so2 = so2;
    }

    public double getNo() {
        return no;
    }

    public void setNo(double no) {
        this.no = no;
    }

    public double getNo2() {
        return no2;
    }

    public void setNo2(double no2) {
        this.no2 = no2;
    }

    public double getPm25() {
        return pm25;
    }

    public void setPm25(double pm25) {
        this.pm25 = pm25;
    }

    public double getPm10() {
        return pm10;
    }

    public void setPm10(double pm10) {
        this.pm10 = pm10;
    }

    public double getNoise() {
        return noise;
    }

    public void setNoise(double noise) {
        this.noise = noise;
    }

    public double getTsp() {
        return tsp;
    }

    public void setTsp(double tsp) {
        this.tsp = tsp;
    }

    public double getTvocs() {
        return tvocs;
    }

    public void setTvocs(double tvocs) {
        this.tvocs = tvocs;
    }

    public double getVocs() {
        return vocs;
    }

    public void setVocs(double vocs) {
        this.vocs = vocs;
    }

    public double getAqiDuration() {
        return aqiDuration;
    }

    public void setAqiDuration(double aqiDuration) {
        this.aqiDuration = aqiDuration;
    }

    public double getCoDuration() {
        return coDuration;
    }

    public void setCoDuration(double coDuration) {
        this.coDuration = coDuration;
    }

    public double getO3Duration() {
        return o3Duration;
    }

    public void setO3Duration(double o3Duration) {
        this.o3Duration = o3Duration;
    }

    public double getO38Duration() {
        return o38Duration;
    }

    public void setO38Duration(double o38Duration) {
        this.o38Duration = o38Duration;
    }

    public double getSo2Duration() {
        return so2Duration;
    }

    public void setSo2Duration(double so2Duration) {
        this.so2Duration = so2Duration;
    }

    public double getNoDuration() {
        return noDuration;
    }

    public void setNoDuration(double noDuration) {
        this.noDuration = noDuration;
    }

    public double getNo2Duration() {
        return no2Duration;
    }

    public void setNo2Duration(double no2Duration) {
        this.no2Duration = no2Duration;
    }

    public double getPm25Duration() {
        return pm25Duration;
    }

    public void setPm25Duration(double pm25Duration) {
        this.pm25Duration = pm25Duration;
    }

    public double getPm10Duration() {
        return pm10Duration;
    }

    public void setPm10Duration(double pm10Duration) {
        this.pm10Duration = pm10Duration;
    }

    public double getNoiseDuration() {
        return noiseDuration;
    }

    public void setNoiseDuration(double noiseDuration) {
        this.noiseDuration = noiseDuration;
    }

    public double getTspDuration() {
        return tspDuration;
    }

    public void setTspDuration(double tspDuration) {
        this.tspDuration = tspDuration;
    }

    public double getTvocsDuration() {
        return tvocsDuration;
    }

    public void setTvocsDuration(double tvocsDuration) {
        this.tvocsDuration = tvocsDuration;
    }

    public double getVocsDuration() {
        return vocsDuration;
    }

    public void setVocsDuration(double vocsDuration) {
        this.vocsDuration = vocsDuration;
    }

    public double getAqiEfficient() {
        return aqiEfficient;
    }

    public void setAqiEfficient(double aqiEfficient) {
        this.aqiEfficient = aqiEfficient;
    }

    public double getCoEfficient() {
        return coEfficient;
    }

    public void setCoEfficient(double coEfficient) {
        this.coEfficient = coEfficient;
    }

    public double getO3Efficient() {
        return o3Efficient;
    }

    public void setO3Efficient(double o3Efficient) {
        this.o3Efficient = o3Efficient;
    }

    public double getO38Efficient() {
        return o38Efficient;
    }

    public void setO38Efficient(double o38Efficient) {
        this.o38Efficient = o38Efficient;
    }

    public double getSo2Efficient() {
        return so2Efficient;
    }

    public void setSo2Efficient(double so2Efficient) {
        this.so2Efficient = so2Efficient;
    }

    public double getNoEfficient() {
        return noEfficient;
    }

    public void setNoEfficient(double noEfficient) {
        this.noEfficient = noEfficient;
    }

    public double getNo2Efficient() {
        return no2Efficient;
    }

    public void setNo2Efficient(double no2Efficient) {
        this.no2Efficient = no2Efficient;
    }

    public double getPm25Efficient() {
        return pm25Efficient;
    }

    public void setPm25Efficient(double pm25Efficient) {
        this.pm25Efficient = pm25Efficient;
    }

    public double getPm10Efficient() {
        return pm10Efficient;
    }

    public void setPm10Efficient(double pm10Efficient) {
        this.pm10Efficient = pm10Efficient;
    }

    public double getNoiseEfficient() {
        return noiseEfficient;
    }

    public void setNoiseEfficient(double noiseEfficient) {
        this.noiseEfficient = noiseEfficient;
    }

    public double getTspEfficient() {
        return tspEfficient;
    }

    public void setTspEfficient(double tspEfficient) {
        this.tspEfficient = tspEfficient;
    }

    public double getTvocsEfficient() {
        return tvocsEfficient;
    }

    public void setTvocsEfficient(double tvocsEfficient) {
        this.tvocsEfficient = tvocsEfficient;
    }

    public double getVocsEfficient() {
        return vocsEfficient;
    }

    public void setVocsEfficient(double vocsEfficient) {
        this.vocsEfficient = vocsEfficient;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getPoint_id() {
        return point_id;
    }

    public void setPoint_id(String point_id) {
        this.point_id = point_id;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    /**
     * 根据参数key，获取参数名称
     */
    public String getFactor(String factor) {
        // Starts empty, so a key that matches no case returns "" rather than null.
        String name = "";
        // Lowercases the key and strips every dot before matching, so "PM2.5", "pm2.5" and "Pm25"
        // all reach case "pm25", and "O3.8" reaches "o38". A null key throws NullPointerException
        // here, before any case is tried.
        switch (factor.toLowerCase().replace(".", "")) {
            case "aqi":
                name = "AQI";
                break;
            case "co":
                name = "CO";
                break;
            case "o3":
                name = "O3";
                break;
            case "o38":
                name = "O38";
                break;
            case "so2":
                name = "SO2";
                break;
            case "no":
                name = "NO";
                break;
            case "no2":
                name = "NO2";
                break;
            case "pm25":
                // The dot removed for matching is put back in the display name, so key "pm2.5"
                // comes back as "PM2.5".
                name = "PM2.5";
                break;
            case "pm10":
                name = "PM10";
                break;
            // Both the English key and the Chinese label fall through to one name, so either
            // spelling returns the Chinese label. The other cases return an uppercase form of
            // their key.
            case "noise":
            case "噪声":
                name = "噪声";
                break;
            case "tsp":
                name = "TSP";
                break;
            case "tvocs":
                name = "TVOCS";
                break;
            case "vocs":
                name = "VOCS";
                break;
        }
        // Reads no fields, so the result depends only on the key and never on this object's state.
        return name;
    }

    /**
     * 根据参数key，获取参数超标时长
     */
    public double getFactorDuration(String factor) {
        // Fallback for a key that matches no case. For example, "pm2.5x" normalizes to "pm25x" and
        // returns 0 without any error.
        double duration = 0;
        // Same normalization and the same fourteen case labels as getFactor. Any key that gets a
        // non-empty name there hits a case here too.
        switch (factor.toLowerCase().replace(".", "")) {
            case "aqi":
                duration = getAqiDuration();
                break;
            case "co":
                duration = getCoDuration();
                break;
            case "o3":
                duration = getO3Duration();
                break;
            case "o38":
                duration = getO38Duration();
                break;
            case "so2":
                duration = getSo2Duration();
                break;
            case "no":
                duration = getNoDuration();
                break;
            case "no2":
                duration = getNo2Duration();
                break;
            case "pm25":
                duration = getPm25Duration();
                break;
            case "pm10":
                duration = getPm10Duration();
                break;
            // Reads through the getter rather than the field, so a subclass overriding
            // getNoiseDuration also changes this result; the same holds for every case.
            case "噪声":
            case "noise":
                duration = getNoiseDuration();
                break;
            case "tsp":
                duration = getTspDuration();
                break;
            case "tvocs":
                duration = getTvocsDuration();
                break;
            case "vocs":
                duration = getVocsDuration();
                break;
        }
        return duration;
    }

    /**
     * 根据参数key，获取参数有效率
     */
    public double getFactorEfficient(String factor) {
        // Same 0 fallback for unmatched keys as getFactorDuration; for example, "co2" returns 0.
        double efficient = 0;
        // Normalization and case labels mirror the other two lookups. Keep all three switches in
        // step when a factor is added or renamed, or a key will resolve in one method and quietly
        // yield 0 or "" in another.
        switch (factor.toLowerCase().replace(".", "")) {
            case "aqi":
                efficient = getAqiEfficient();
                break;
            case "co":
                efficient = getCoEfficient();
                break;
            case "o3":
                efficient = getO3Efficient();
                break;
            case "o38":
                efficient = getO38Efficient();
                break;
            case "so2":
                efficient = getSo2Efficient();
                break;
            case "no":
                efficient = getNoEfficient();
                break;
            case "no2":
                efficient = getNo2Efficient();
                break;
            case "pm25":
                efficient = getPm25Efficient();
                break;
            case "pm10":
                efficient = getPm10Efficient();
                break;
            case "噪声":
            case "noise":
                efficient = getNoiseEfficient();
                break;
            case "tsp":
                efficient = getTspEfficient();
                break;
            case "tvocs":
                efficient = getTvocsEfficient();
                break;
            case "vocs":
                efficient = getVocsEfficient();
                break;
        }
        return efficient;
    }
}
