/*
 * Holds one water-monitoring record for a river section. Each measured factor is kept as a String
 * value, and most factors also carry a String level plus boolean over-standard and broken-line
 * flags, all filled through setters. The string constants are the factor names that callers pass
 * to the name-keyed methods. Those methods lower-case the name (all except setFactorValue also
 * strip dots) and switch over the constants to reach the matching getter or setter. getFactorState
 * combines the two flag checks and the stored value into one numeric code, so flags and value
 * should be set before it is asked; getWaterFactorLevelByValue grades a number by fixed thresholds
 * without touching any field.
 */
package com.iss.zhhb.pm25.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Instance fields start at Java defaults, null Strings and false flags, so a fresh object reports
 * no factor as over standard or broken until a setter says so. Being Serializable, all these
 * instance fields travel with the object, while the static name constants do not.
 */
public class WaterData implements IData, Serializable {

    /**
     * Factor names matched by every switch below after the caller's name is lower-cased.
     * Lower-casing leaves the Chinese characters unchanged, so those names must be passed exactly
     * as written here.
     */
    public final static String DOName = "溶解氧";
    public final static String CodName = "化学需氧量";
    public final static String BodName = "生化需氧量";
    public final static String NH3NH4Name = "氨氮";
    /**
     * Stored in lower case because callers' names are lower-cased before matching, so "PH" or "pH"
     * reaches this case; the same holds for CuName with "Cu".
     */
    public final static String PHName = "ph";
    public final static String ConductivityName = "电导率";
    public final static String FTUName = "浑浊度";
    public final static String TemperatureName = "水温";
    public final static String TNName = "总氮";
    public final static String TPName = "总磷";
    public final static String CuName = "cu";
    public final static String ZnName = "锌";
    public final static String FeName = "总铁";
    public final static String FName = "氟化物";
    public final static String KMnO4Name = "高锰酸盐指数";
    public final static String CNName = "氰化物";
    public final static String AsName = "砷";
    public final static String HgName = "汞";
    public final static String CdName = "镉";
    public final static String Cr6Name = "六价铬";
    public final static String PbName = "铅";
    public final static String ArOHName = "挥发酚";
    public final static String OilName = "石油类";
    public final static String anionicsName = "阴离子表面活性剂";
    public final static String sulfideName = "硫化物";
    public final static String NO3NName = "硝酸盐氮";
    /**
     * None of the names from here to room_temperatureName appears as a case in any switch. Passing
     * one gives "" from getFactorValue, "7" from getFactorValueLeavel, 0 from
     * getWaterFactorLevelByValue, and true from both flag checks.
     */
    public final static String algaeName = "蓝绿藻";
    public final static String biotoxicityName = "生物毒性";
    public final static String chlorophyl_aName = "叶绿素a";
    public final static String crName = "总铬";
    public final static String cumulativeFlowName = "累计流量";
    public final static String flowName = "流量";
    public final static String humidityName = "湿度";
    public final static String instantaneousName = "瞬时流量";
    public final static String room_temperatureName = "室温";

    /**
     * Device status flag. No method in this class reads it other than its getter, so it plays no
     * part in getFactorState.
     */
    private boolean deviceState;


    public boolean getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(boolean deviceState) {
        this.deviceState = deviceState;
    }

    /**
     * 河段名称
     */
    private String sectionName;

    /**
     * 总体水质等级
     */
    private String level;

    /**
     * 目标水质等级
     */
    private String targetLevel;

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTargetLevel() {
        return targetLevel;
    }

    public void setTargetLevel(String targetLevel) {
        this.targetLevel = targetLevel;
    }

    /**
     * COD
     */
    private String Cod;

    public String getCod() {
        return Cod;
    }

    /**
     * Stores the string exactly as given, without parsing. getWaterFactorLevelByValue takes a
     * double, so a caller that wants a computed level must convert this text first.
     */
    public void setCod(String cod) {
        Cod = cod;
    }

    /**
     * Level kept as a String and returned unchanged by getFactorValueLeavel for CodName. It is not
     * recomputed when Cod changes, and getWaterFactorLevelByValue never writes it.
     */
    private String CodLevel;

    public String getCodLevel() {
        return CodLevel;
    }

    public void setCodLevel(String codLevel) {
        this.CodLevel = codLevel;
    }

    /**
     * COD是否超标
     */
    private boolean CodOverStandardState;

    /**
     * Read by isFactorOverlateState for CodName. When true, getFactorState reports 3 whatever the
     * broken-line flag or the Cod value is.
     */
    public boolean isCodOverStandardState() {
        return CodOverStandardState;
    }

    public void setCodOverStandardState(boolean codStandardState) {
        CodOverStandardState = codStandardState;
    }

    /**
     * COD是否异常
     */
    private boolean CodBrokenLineState;

    /**
     * Read by isFactorBrokenLineState. It yields 1 from getFactorState only when the over-standard
     * flag is false, because that flag is checked first.
     */
    public boolean isCodBrokenLineState() {
        return CodBrokenLineState;
    }

    public void setCodBrokenLineState(boolean codBrokenLineState) {
        CodBrokenLineState = codBrokenLineState;
    }

    /**
     * BOD
     */
    private String Bod;

    public String getBod() {
        return Bod;
    }

    public void setBod(String bod) {
        this.Bod = bod;
    }

    /**
     * Same arrangement as CodLevel: a stored string handed back by getFactorValueLeavel for
     * BodName and never derived from Bod.
     */
    private String BodLevel;

    public String getBodLevel() {
        return BodLevel;
    }

    public void setBodLevel(String bodLevel) {
        this.BodLevel = bodLevel;
    }

    /**
     * BOD是否超标
     */
    private boolean BodOverStandardState;

    public boolean isBodOverStandardState() {
        return BodOverStandardState;
    }

    public void setBodOverStandardState(boolean bodStandardState) {
        BodOverStandardState = bodStandardState;
    }

    /**
     * BOD是否异常
     */
    private boolean BodBrokenLineState;

    public boolean isBodBrokenLineState() {
        return BodBrokenLineState;
    }

    public void setBodBrokenLineState(boolean bodBrokenLineState) {
        BodBrokenLineState = bodBrokenLineState;
    }

    /**
     * 氨氮
     */
    private String NH3NH4;

    public String getNH3NH4() {
        return NH3NH4;
    }

    public void setNH3NH4(String nH3NH4) {
        NH3NH4 = nH3NH4;
    }

    /**
     * Stored level for ammonia nitrogen, returned as-is by getFactorValueLeavel; setNH3NH4 does
     * not update it.
     */
    private String NH3NH4Level;

    public String getNH3NH4Level() {
        return NH3NH4Level;
    }

    public void setNH3NH4Level(String nH3NH4Level) {
        NH3NH4Level = nH3NH4Level;
    }

    /**
     * 是否超标
     */
    private boolean NH3NH4OverStandardState;

    public boolean isNH3NH4OverStandardState() {
        return NH3NH4OverStandardState;
    }

    public void setNH3NH4OverStandardState(boolean nH3NH4StandardState) {
        NH3NH4OverStandardState = nH3NH4StandardState;
    }

    /**
     * 是否异常
     */
    private boolean NH3NH4BrokenLineState;

    public boolean isNH3NH4BrokenLineState() {
        return NH3NH4BrokenLineState;
    }

    public void setNH3NH4BrokenLineState(boolean nH3NH4BrokenLineState) {
        NH3NH4BrokenLineState = nH3NH4BrokenLineState;
    }

    /**
     * 高锰酸盐
     */
    private String KMnO4;

    public String getKMnO4() {
        return KMnO4;
    }

    public void setKMnO4(String KMnO4) {
        this.KMnO4 = KMnO4;
    }

    /**
     * Stored level for the permanganate index. Note that getWaterFactorLevelByValue can produce 6
     * for this factor, so a caller copying a computed level here may store "6".
     */
    private String KMnO4Level;

    public String getKMnO4Level() {
        return KMnO4Level;
    }

    public void setKMnO4Level(String kMnO4Level) {
        KMnO4Level = kMnO4Level;
    }

    /**
     * 高锰酸盐是否超标
     */
    private boolean KMnO4OverStandardState;

    public boolean isKMnO4OverStandardState() {
        return KMnO4OverStandardState;
    }

    public void setKMnO4OverStandardState(boolean kMnO4StandardState) {
        KMnO4OverStandardState = kMnO4StandardState;
    }

    /**
     * 高锰酸盐是否异常
     */
    private boolean KMnO4BrokenLineState;

    public boolean isKMnO4BrokenLineState() {
        return KMnO4BrokenLineState;
    }

    public void setKMnO4BrokenLineState(boolean kMnO4BrokenLineState) {
        KMnO4BrokenLineState = kMnO4BrokenLineState;
    }

    /**
     * ph
     */
    private String PH;

    /**
     * pH has only a value and a broken-line flag. isFactorOverlateState answers false for it,
     * getFactorValueLeavel answers "7", and getWaterFactorLevelByValue answers 0.
     */
    public String getPH() {
        return PH;
    }

    public void setPH(String PH) {
        this.PH = PH;
    }

    /**
     * ph是否异常
     */
    private boolean PHBrokenLineState;

    public boolean isPHBrokenLineState() {
        return PHBrokenLineState;
    }

    public void setPHBrokenLineState(boolean pHBrokenLineState) {
        PHBrokenLineState = pHBrokenLineState;
    }

    /**
     * 溶解氧
     */
    private String DO;

    public String getDO() {
        return DO;
    }

    public void setDO(String dO) {
        this.DO = dO;
    }

    /**
     * Stored level for dissolved oxygen. getWaterFactorLevelByValue grades this factor in the
     * opposite direction from the others, with higher readings giving lower levels.
     */
    private String DOLevel;

    public String getDOLevel() {
        return DOLevel;
    }

    public void setDOLevel(String dOLevel) {
        this.DOLevel = dOLevel;
    }

    /**
     * dO是否超标
     */
    private boolean DOOverStandardState;

    /**
     * The only over-standard flag for a factor graded "higher is better". isFactorOverlateState
     * returns it directly, with no comparison against DO.
     */
    public boolean isDOOverStandardState() {
        return DOOverStandardState;
    }

    public void setDOOverStandardState(boolean dOStandardState) {
        DOOverStandardState = dOStandardState;
    }


    /**
     * DO是否异常
     */
    private boolean DOBrokenLineState;

    public boolean isDOBrokenLineState() {
        return DOBrokenLineState;
    }

    public void setDOBrokenLineState(boolean dOBrokenLineState) {
        DOBrokenLineState = dOBrokenLineState;
    }

    /**
     * 电导率
     */
    private String Conductivity;

    /**
     * Like pH, conductivity has only a value and a broken-line flag. Its over-standard check is
     * fixed at false and its stored level lookup gives "7".
     */
    public String getConductivity() {
        return Conductivity;
    }

    public void setConductivity(String conductivity) {
        this.Conductivity = conductivity;
    }

    /**
     * 电导率是否异常
     */
    private boolean ConductivityBrokenLineState;

    public boolean isConductivityBrokenLineState() {
        return ConductivityBrokenLineState;
    }

    public void setConductivityBrokenLineState(boolean cBrokenLineState) {
        ConductivityBrokenLineState = cBrokenLineState;
    }

    /**
     * 浑浊度
     */
    private String FTU;

    /**
     * Turbidity follows the pH pattern: value and broken-line flag only. State codes 3 cannot come
     * from it, only 1, 2 or 0.
     */
    public String getFTU() {
        return FTU;
    }

    public void setFTU(String fTU) {
        FTU = fTU;
    }

    /**
     * FTU是否异常
     */
    private boolean FTUBrokenLineState;

    public boolean isFTUBrokenLineState() {
        return FTUBrokenLineState;
    }

    public void setFTUBrokenLineState(boolean fTUBrokenLineState) {
        FTUBrokenLineState = fTUBrokenLineState;
    }

    /**
     * 温度
     */
    private String Temperature;

    /**
     * Water temperature follows the pH pattern. isFactorOverlateState returns false, so
     * getFactorState depends on TemperatureBrokenLineState and whether this string is empty.
     */
    public String getTemperature() {
        return Temperature;
    }

    public void setTemperature(String temperature) {
        this.Temperature = temperature;
    }

    /**
     * temperature是否异常
     */
    private boolean TemperatureBrokenLineState;

    public boolean isTemperatureBrokenLineState() {
        return TemperatureBrokenLineState;
    }

    public void setTemperatureBrokenLineState(boolean temperatureBrokenLineState) {
        TemperatureBrokenLineState = temperatureBrokenLineState;
    }

    /**
     * 总磷
     */
    private String TP;

    public String getTP() {
        return TP;
    }

    public void setTP(String tP) {
        TP = tP;
    }

    /**
     * Stored level for total phosphorus, returned by getFactorValueLeavel; the computed grading
     * for TP can give 5 or 6 but never 4.
     */
    private String TPLevel;

    public String getTPLevel() {
        return TPLevel;
    }

    public void setTPLevel(String tPLevel) {
        TPLevel = tPLevel;
    }

    /**
     * 是否超标
     */
    private boolean TPOverStandardState;

    public boolean isTPOverStandardState() {
        return TPOverStandardState;
    }

    public void setTPOverStandardState(boolean tPStandardState) {
        TPOverStandardState = tPStandardState;
    }

    /**
     * 是否异常
     */
    private boolean TPBrokenLineState;

    public boolean isTPBrokenLineState() {
        return TPBrokenLineState;
    }

    public void setTPBrokenLineState(boolean tPBrokenLineState) {
        TPBrokenLineState = tPBrokenLineState;
    }

    /**
     * 总氮
     */
    private String TN;

    public String getTN() {
        return TN;
    }

    public void setTN(String tN) {
        TN = tN;
    }

    /**
     * Stored and returned by getFactorValueLeavel for TNName, although getWaterFactorLevelByValue
     * gives 0 for that name instead of grading a value.
     */
    private String TNLevel;

    public String getTNLevel() {
        return TNLevel;
    }

    public void setTNLevel(String tNLevel) {
        TNLevel = tNLevel;
    }

    /**
     * 是否超标
     */
    private boolean TNOverStandardState;

    public boolean isTNOverStandardState() {
        return TNOverStandardState;
    }

    public void setTNOverStandardState(boolean tNStandardState) {
        TNOverStandardState = tNStandardState;
    }

    /**
     * 是否异常
     */
    private boolean TNBrokenLineState;

    public boolean isTNBrokenLineState() {
        return TNBrokenLineState;
    }

    public void setTNBrokenLineState(boolean tNBrokenLineState) {
        TNBrokenLineState = tNBrokenLineState;
    }

    /**
     * 铜
     */
    private String Cu;

    public String getCu() {
        return Cu;
    }

    public void setCu(String cu) {
        this.Cu = cu;
    }

    /**
     * Stored copper level. The computed grading for copper only ever yields 1 or 2.
     */
    private String CuLevel;

    public String getCuLevel() {
        return CuLevel;
    }

    public void setCuLevel(String cuLevel) {
        this.CuLevel = cuLevel;
    }

    /**
     * cu是否超标
     */
    private boolean CuOverStandardState;

    public boolean isCuOverStandardState() {
        return CuOverStandardState;
    }

    public void setCuOverStandardState(boolean cuStandardState) {
        CuOverStandardState = cuStandardState;
    }

    /**
     * cu是否异常
     */
    private boolean CuBrokenLineState;

    public boolean isCuBrokenLineState() {
        return CuBrokenLineState;
    }

    public void setCuBrokenLineState(boolean cuBrokenLineState) {
        CuBrokenLineState = cuBrokenLineState;
    }


    /**
     * 锌
     */
    private String Zn;

    public String getZn() {
        return Zn;
    }

    public void setZn(String zn) {
        this.Zn = zn;
    }

    /**
     * Stored zinc level. The computed grading for zinc yields 1, 2 or 4.
     */
    private String ZnLevel;

    public String getZnLevel() {
        return ZnLevel;
    }

    public void setZnLevel(String znLevel) {
        this.ZnLevel = znLevel;
    }

    /**
     * 是否超标
     */
    private boolean ZnOverStandardState;

    public boolean isZnOverStandardState() {
        return ZnOverStandardState;
    }

    public void setZnOverStandardState(boolean znStandardState) {
        ZnOverStandardState = znStandardState;
    }

    /**
     * 是否异常
     */
    private boolean ZnBrokenLineState;

    public boolean isZnBrokenLineState() {
        return ZnBrokenLineState;
    }

    public void setZnBrokenLineState(boolean znBrokenLineState) {
        ZnBrokenLineState = znBrokenLineState;
    }

    /**
     * 氟化物（氟离子）
     */
    private String F;

    public String getF() {
        return F;
    }

    public void setF(String f) {
        F = f;
    }

    /**
     * Stored fluoride level. The computed grading yields only 1 or 4, split at 1.
     */
    private String FLevel;

    public String getFLevel() {
        return FLevel;
    }

    public void setFLevel(String fLevel) {
        FLevel = fLevel;
    }

    /**
     * 是否超标
     */
    private boolean FOverStandardState;

    public boolean isFOverStandardState() {
        return FOverStandardState;
    }

    public void setFOverStandardState(boolean fStandardState) {
        FOverStandardState = fStandardState;
    }

    /**
     * 是否异常
     */
    private boolean FBrokenLineState;

    public boolean isFBrokenLineState() {
        return FBrokenLineState;
    }

    public void setFBrokenLineState(boolean fBrokenLineState) {
        FBrokenLineState = fBrokenLineState;
    }

    /**
     * 砷
     */
    private String As;

    public String getAs() {
        return As;
    }

    public void setAs(String as) {
        As = as;
    }

    private String AsLevel;

    public String getAsLevel() {
        return AsLevel;
    }

    public void setAsLevel(String asLevel) {
        AsLevel = asLevel;
    }

    /**
     * 是否超标
     */
    private boolean AsOverStandardState;

    public boolean isAsOverStandardState() {
        return AsOverStandardState;
    }

    public void setAsOverStandardState(boolean asStandardState) {
        AsOverStandardState = asStandardState;
    }

    /**
     * 是否异常
     */
    private boolean AsBrokenLineState;

    public boolean isAsBrokenLineState() {
        return AsBrokenLineState;
    }

    public void setAsBrokenLineState(boolean asBrokenLineState) {
        AsBrokenLineState = asBrokenLineState;
    }

    /**
     * 汞
     */
    private String Hg;

    public String getHg() {
        return Hg;
    }

    public void setHg(String hg) {
        Hg = hg;
    }

    private String HgLevel;

    public String getHgLevel() {
        return HgLevel;
    }

    public void setHgLevel(String hgLevel) {
        HgLevel = hgLevel;
    }

    /**
     * 是否超标
     */
    private boolean HgOverStandardState;

    public boolean isHgOverStandardState() {
        return HgOverStandardState;
    }

    public void setHgOverStandardState(boolean hgStandardState) {
        HgOverStandardState = hgStandardState;
    }

    /**
     * 是否异常
     */
    private boolean HgBrokenLineState;

    public boolean isHgBrokenLineState() {
        return HgBrokenLineState;
    }

    public void setHgBrokenLineState(boolean hgBrokenLineState) {
        HgBrokenLineState = hgBrokenLineState;
    }

    /**
     * 镉
     */
    private String Cd;

    public String getCd() {
        return Cd;
    }

    public void setCd(String cd) {
        Cd = cd;
    }

    private String CdLevel;

    public String getCdLevel() {
        return CdLevel;
    }

    public void setCdLevel(String cdLevel) {
        CdLevel = cdLevel;
    }

    /**
     * 是否超标
     */
    private boolean CdOverStandardState;

    public boolean isCdOverStandardState() {
        return CdOverStandardState;
    }

    public void setCdOverStandardState(boolean cdStandardState) {
        CdOverStandardState = cdStandardState;
    }

    /**
     * 是否异常
     */
    private boolean CdBrokenLineState;

    public boolean isCdBrokenLineState() {
        return CdBrokenLineState;
    }

    public void setCdBrokenLineState(boolean cdBrokenLineState) {
        CdBrokenLineState = cdBrokenLineState;
    }

    /**
     * 六价铬
     */
    private String Cr6;

    public String getCr6() {
        return Cr6;
    }

    public void setCr6(String cr6) {
        Cr6 = cr6;
    }

    private String Cr6Level;

    public String getCr6Level() {
        return Cr6Level;
    }

    public void setCr6Level(String cr6Level) {
        Cr6Level = cr6Level;
    }

    /**
     * 是否超标
     */
    private boolean Cr6OverStandardState;

    public boolean isCr6OverStandardState() {
        return Cr6OverStandardState;
    }

    public void setCr6OverStandardState(boolean cr6StandardState) {
        Cr6OverStandardState = cr6StandardState;
    }

    /**
     * 是否异常
     */
    private boolean Cr6BrokenLineState;

    public boolean isCr6BrokenLineState() {
        return Cr6BrokenLineState;
    }

    public void setCr6BrokenLineState(boolean cr6BrokenLineState) {
        Cr6BrokenLineState = cr6BrokenLineState;
    }

    /**
     * 铅
     */
    private String Pb;

    public String getPb() {
        return Pb;
    }

    public void setPb(String pb) {
        Pb = pb;
    }

    private String PbLevel;

    public String getPbLevel() {
        return PbLevel;
    }

    public void setPbLevel(String pbLevel) {
        PbLevel = pbLevel;
    }

    /**
     * 是否超标
     */
    private boolean PbOverStandardState;

    public boolean isPbOverStandardState() {
        return PbOverStandardState;
    }

    public void setPbOverStandardState(boolean pbStandardState) {
        PbOverStandardState = pbStandardState;
    }

    /**
     * 是否异常
     */
    private boolean PbBrokenLineState;

    public boolean isPbBrokenLineState() {
        return PbBrokenLineState;
    }

    public void setPbBrokenLineState(boolean pbBrokenLineState) {
        PbBrokenLineState = pbBrokenLineState;
    }


    /**
     * 总铁
     */
    private String Fe;

    /**
     * Total iron has only a value and a broken-line flag. For FeName, isFactorOverlateState gives
     * false, getFactorValueLeavel gives "7" and getWaterFactorLevelByValue gives 0.
     */
    public String getFe() {
        return Fe;
    }

    public void setFe(String fe) {
        Fe = fe;
    }

    /**
     * 是否异常
     */
    private boolean FeBrokenLineState;

    public boolean isFeBrokenLineState() {
        return FeBrokenLineState;
    }

    /**
     * The parameter has the same name as the field, so the this. qualifier is what makes the
     * assignment reach the field; without it the parameter would only be assigned to itself.
     */
    public void setFeBrokenLineState(boolean FeBrokenLineState) {
        this.FeBrokenLineState = FeBrokenLineState;
    }


    /**
     * 氰化物
     */
    private String CN;

    public String getCN() {
        return CN;
    }

    public void setCN(String cN) {
        CN = cN;
    }

    private String CNLevel;

    public String getCNLevel() {
        return CNLevel;
    }

    public void setCNLevel(String cNLevel) {
        CNLevel = cNLevel;
    }

    /**
     * 是否超标
     */
    private boolean CNOverStandardState;

    public boolean isCNOverStandardState() {
        return CNOverStandardState;
    }

    public void setCNOverStandardState(boolean cNStandardState) {
        CNOverStandardState = cNStandardState;
    }

    /**
     * 是否异常
     */
    private boolean CNBrokenLineState;

    public boolean isCNBrokenLineState() {
        return CNBrokenLineState;
    }

    public void setCNBrokenLineState(boolean cNBrokenLineState) {
        CNBrokenLineState = cNBrokenLineState;
    }

    /**
     * 挥发酚
     */
    private String ArOH;

    public String getArOH() {
        return ArOH;
    }

    public void setArOH(String arOH) {
        ArOH = arOH;
    }

    private String ArOHLevel;

    public String getArOHLevel() {
        return ArOHLevel;
    }

    public void setArOHLevel(String arOHLevel) {
        ArOHLevel = arOHLevel;
    }

    /**
     * 是否超标
     */
    private boolean ArOHOverStandardState;

    public boolean isArOHOverStandardState() {
        return ArOHOverStandardState;
    }

    public void setArOHOverStandardState(boolean arOHStandardState) {
        ArOHOverStandardState = arOHStandardState;
    }

    /**
     * 是否异常
     */
    private boolean ArOHBrokenLineState;

    public boolean isArOHBrokenLineState() {
        return ArOHBrokenLineState;
    }

    public void setArOHBrokenLineState(boolean arOHBrokenLineState) {
        ArOHBrokenLineState = arOHBrokenLineState;
    }

    /**
     * 石油类
     */
    private String Oil;

    public String getOil() {
        return Oil;
    }

    public void setOil(String oil) {
        Oil = oil;
    }

    private String OilLevel;

    public String getOilLevel() {
        return OilLevel;
    }

    public void setOilLevel(String oilLevel) {
        OilLevel = oilLevel;
    }

    /**
     * 是否超标
     */
    private boolean OilOverStandardState;

    public boolean isOilOverStandardState() {
        return OilOverStandardState;
    }

    public void setOilOverStandardState(boolean oilStandardState) {
        OilOverStandardState = oilStandardState;
    }

    /**
     * 是否异常
     */
    private boolean OilBrokenLineState;

    public boolean isOilBrokenLineState() {
        return OilBrokenLineState;
    }

    public void setOilBrokenLineState(boolean oilBrokenLineState) {
        OilBrokenLineState = oilBrokenLineState;
    }

    /**
     * 阴离子表面活性剂
     */
    private String anionics;

    public String getAnionics() {
        return anionics;
    }

    public void setAnionics(String Anionics) {
        this.anionics = Anionics;
    }

    private String anionicsLevel;

    public String getAnionicsLevel() {
        return anionicsLevel;
    }

    public void setAnionicsLevel(String anionicsLevel) {
        this.anionicsLevel = anionicsLevel;
    }

    /**
     * 是否超标
     */
    private boolean anionicsOverStandardState;

    public boolean isAnionicsOverStandardState() {
        return anionicsOverStandardState;
    }

    public void setAnionicsOverStandardState(boolean anionicsOverStandardState) {
        this.anionicsOverStandardState = anionicsOverStandardState;
    }

    /**
     * 是否异常
     */
    private boolean anionicsBrokenLineState;

    public boolean isAnionicsBrokenLineState() {
        return anionicsBrokenLineState;
    }

    public void setAnionicsBrokenLineState(boolean anionicsBrokenLineState) {
        this.anionicsBrokenLineState = anionicsBrokenLineState;
    }

    /**
     * 硫化物
     */
    private String sulfide;

    public String getSulfide() {
        return sulfide;
    }

    public void setSulfide(String Sulfide) {
        this.sulfide = Sulfide;
    }

    private String sulfideLevel;

    public String getSulfideLevel() {
        return sulfideLevel;
    }

    public void setSulfideLevel(String sulfideLevel) {
        this.sulfideLevel = sulfideLevel;
    }

    /**
     * 是否超标
     */
    private boolean sulfideOverStandardState;

    public boolean isSulfideOverStandardState() {
        return sulfideOverStandardState;
    }

    public void setSulfideOverStandardState(boolean sulfideOverStandardState) {
        this.sulfideOverStandardState = sulfideOverStandardState;
    }

    /**
     * 是否异常
     */
    private boolean sulfideBrokenLineState;

    public boolean isSulfideBrokenLineState() {
        return sulfideBrokenLineState;
    }

    public void setSulfideBrokenLineState(boolean sulfideBrokenLineState) {
        this.sulfideBrokenLineState = sulfideBrokenLineState;
    }


    /**
     * 硝酸盐氮
     */
    private String NO3N;

    /**
     * Read and written by the name-keyed value methods. However, isFactorBrokenLineState answers
     * false for NO3NName without reading NO3NBrokenLineState, and getFactorValueLeavel has no NO3N
     * case, so it returns "7".
     */
    public String getNO3N() {
        return NO3N;
    }

    public void setNO3N(String nO3N) {
        NO3N = nO3N;
    }

    /**
     * 硝酸盐氮是否异常
     */
    private boolean NO3NBrokenLineState;

    public boolean isNO3NBrokenLineState() {
        return NO3NBrokenLineState;
    }

    public void setNO3NBrokenLineState(boolean nO3NBrokenLineState) {
        NO3NBrokenLineState = nO3NBrokenLineState;
    }

    /**
     * 生物毒性
     */
    private String biotoxicityBrokenLineState;

    /**
     * Held as a String, unlike the boolean broken-line flags, and read by none of the name-keyed
     * methods, so it never affects a state code.
     */
    public String getBiotoxicityBrokenLineState() {
        return biotoxicityBrokenLineState;
    }

    public void setBiotoxicityBrokenLineState(String biotoxicityBrokenLineState) {
        this.biotoxicityBrokenLineState = biotoxicityBrokenLineState;
    }

    /**
     * 叶绿素a
     */
    private String chlorophylaBrokenLineState;

    /**
     * Also a String, and outside every switch, so getFactorState cannot report anything from it.
     */
    public String getChlorophylaBrokenLineState() {
        return chlorophylaBrokenLineState;
    }

    public void setChlorophylaBrokenLineState(String chlorophylaBrokenLineState) {
        this.chlorophylaBrokenLineState = chlorophylaBrokenLineState;
    }

    /**
     * 蓝绿藻
     */
    private String algaeBrokenLineState;

    /**
     * String status for blue-green algae. algaeName has no case in the switches, so this field is
     * reached only through its own getter and setter.
     */
    public String getAlgaeBrokenLineState() {
        return algaeBrokenLineState;
    }

    public void setAlgaeBrokenLineState(String algaeBrokenLineState) {
        this.algaeBrokenLineState = algaeBrokenLineState;
    }


    /**
     * 状态
     */
    private String standardState;

    /**
     * Free-form status text, separate from the per-factor boolean flags. getFactorState does not
     * consult it.
     */
    public String getStandardState() {
        return standardState;
    }

    public void setStandardState(String standardState) {
        this.standardState = standardState;
    }


    /**
     * 首要污染物
     */
    private String firstPollutant;

    /**
     * Stored as given; nothing in this class derives it from the factor values or their levels.
     */
    public String getFirstPollutant() {
        return firstPollutant;
    }

    public void setFirstPollutant(String firstPollutant) {
        this.firstPollutant = firstPollutant;
    }


    /**
     * Looks up the stored value string for a factor name. For example, "PH" becomes "ph", matches
     * PHName, and getPH() is returned.
     */
    @Override
    public String getFactorValue(String factorName) {
        // Normalising before the switch lets "Cu" or "p.h" match their constants. A null name
        // throws NullPointerException here, before any case is tried.
        factorName = factorName.toLowerCase().replace(".", "");
        // A name that matches no case returns this empty string. A matched factor whose field was
        // never set returns null instead, and getFactorState treats both as empty.
        String value = "";
        switch (factorName) {
            case CodName:
                value = getCod();
                break;
            case BodName:
                value = getBod();
                break;
            case NH3NH4Name:
                value = getNH3NH4();
                break;
            case KMnO4Name:
                value = getKMnO4();
                break;
            case PHName:
                value = getPH();
                break;
            case DOName:
                value = getDO();
                break;
            case ConductivityName:
                value = getConductivity();
                break;
            case FTUName:
                value = getFTU();
                break;
            case TemperatureName:
                value = getTemperature();
                break;
            case TPName:
                value = getTP();
                break;
            case TNName:
                value = getTN();
                break;
            case CuName:
                value = getCu();
                break;
            case ZnName:
                value = getZn();
                break;
            case FName:
                value = getF();
                break;
            case AsName:
                value = getAs();
                break;
            case HgName:
                value = getHg();
                break;
            case CdName:
                value = getCd();
                break;
            case Cr6Name:
                value = getCr6();
                break;
            case PbName:
                value = getPb();
                break;
            case FeName:
                value = getFe();
                break;
            case CNName:
                value = getCN();
                break;
            case ArOHName:
                value = getArOH();
                break;
            case OilName:
                value = getOil();
                break;
            case anionicsName:
                value = getAnionics();
                break;
            case sulfideName:
                value = getSulfide();
                break;
            case NO3NName:
                value = getNO3N();
                break;

        }
        return value;
    }

    /**
     * Writes the value through the matching setter; a name with no case changes nothing.
     */
    @Override
    public void setFactorValue(String factorName, String value) {
        // Only lower-cases and keeps dots, unlike the readers. So "p.h" reaches no case here,
        // while getFactorValue("p.h") does read PH.
        switch (factorName.toLowerCase()) {
            case CodName:
                setCod(value);
                break;
            case BodName:
                setBod(value);
                break;
            case NH3NH4Name:
                setNH3NH4(value);
                break;
            case KMnO4Name:
                setKMnO4(value);
                break;
            case PHName:
                setPH(value);
                break;
            case DOName:
                setDO(value);
                break;
            case ConductivityName:
                setConductivity(value);
                break;
            case FTUName:
                setFTU(value);
                break;
            case TemperatureName:
                setTemperature(value);
                break;
            case TPName:
                setTP(value);
                break;
            case TNName:
                setTN(value);
                break;
            case CuName:
                setCu(value);
                break;
            case ZnName:
                setZn(value);
                break;
            case FName:
                setF(value);
                break;
            case AsName:
                setAs(value);
                break;
            case HgName:
                setHg(value);
                break;
            case CdName:
                setCd(value);
                break;
            case Cr6Name:
                setCr6(value);
                break;
            case PbName:
                setPb(value);
                break;
            case FeName:
                setFe(value);
                break;
            case CNName:
                setCN(value);
                break;
            case ArOHName:
                setArOH(value);
                break;
            case OilName:
                setOil(value);
                break;
            case anionicsName:
                setAnionics(value);
                break;
            case sulfideName:
                setSulfide(value);
                break;
            case NO3NName:
                setNO3N(value);
                break;
        }
    }

    // 3: 超标, 1: 异常, 2: 无数据, 0: 正常
    @Override
    public int getFactorState(String factorName) {
        // Checks are made in order: over standard, then broken line, then empty value, so a factor
        // that is both over standard and broken reports 3. Example: Cod "12" with both flags false
        // gives 0, and Cod null gives 2 because TextUtils.isEmpty treats null as empty. An unknown
        // name gives 3, since isFactorOverlateState starts from true and no case resets it.
        return isFactorOverlateState(factorName) ? 3 :
                isFactorBrokenLineState(factorName) ? 1 :
                        (TextUtils.isEmpty(getFactorValue(factorName))) ? 2 : 0;
    }

    /**
     * Returns the factor's over-standard flag. pH, conductivity, FTU, temperature, Fe and NO3N
     * have no such flag and answer false, so they can only reach codes 1, 2 or 0.
     */
    @Override
    public boolean isFactorOverlateState(String factorName) {
        // This starting value is what any name matching no case gets back, which getFactorState
        // turns into 3.
        boolean state = true;
        switch (factorName.toLowerCase().replace(".", "")) {
            case CodName:
                state = isCodOverStandardState();
                break;
            case BodName:
                state = isBodOverStandardState();
                break;
            case NH3NH4Name:
                state = isNH3NH4OverStandardState();
                break;
            case KMnO4Name:
                state = isKMnO4OverStandardState();
                break;
            case PHName:
                state = false;
                break;
            case DOName:
                state = isDOOverStandardState();
                break;
            case ConductivityName:
                state = false;
                break;
            case FTUName:
                state = false;
                break;
            case TemperatureName:
                state = false;
                break;
            case TPName:
                state = isTPOverStandardState();
                break;
            case TNName:
                state = isTNOverStandardState();
                break;
            case CuName:
                state = isCuOverStandardState();
                break;
            case ZnName:
                state = isZnOverStandardState();
                break;
            case FeName:
                state = false;
                break;
            case FName:
                state = isFOverStandardState();
                break;
            case AsName:
                state = isAsOverStandardState();
                break;
            case HgName:
                state = isHgOverStandardState();
                break;
            case CdName:
                state = isCdOverStandardState();
                break;
            case Cr6Name:
                state = isCr6OverStandardState();
                break;
            case PbName:
                state = isPbOverStandardState();
                break;
            case CNName:
                state = isCNOverStandardState();
                break;
            case ArOHName:
                state = isArOHOverStandardState();
                break;
            case OilName:
                state = isOilOverStandardState();
                break;
            case anionicsName:
                state = isAnionicsOverStandardState();
                break;
            case sulfideName:
                state = isSulfideOverStandardState();
                break;
            case NO3NName:
                state = false;
                break;
        }
        return state;
    }

    /**
     * Returns the factor's broken-line flag, using the same name normalisation as the other
     * readers. NO3NName answers false without reading its field. getFactorState reaches this only
     * when the over-standard check was false.
     */
    public boolean isFactorBrokenLineState(String factorName) {
        // Unmatched names keep true here, but getFactorState never reaches this for them, because
        // the over-standard check has already returned true.
        boolean state = true;

        switch (factorName.toLowerCase().replace(".", "")) {
            case CodName:
                state = isCodBrokenLineState();
                break;
            case BodName:
                state = isBodBrokenLineState();
                break;
            case NH3NH4Name:
                state = isNH3NH4BrokenLineState();
                break;
            case KMnO4Name:
                state = isKMnO4BrokenLineState();
                break;
            case PHName:
                state = isPHBrokenLineState();
                break;
            case DOName:
                state = isDOBrokenLineState();
                break;
            case ConductivityName:
                state = isConductivityBrokenLineState();
                break;
            case FTUName:
                state = isFTUBrokenLineState();
                break;
            case TemperatureName:
                state = isTemperatureBrokenLineState();
                break;
            case TPName:
                state = isTPBrokenLineState();
                break;
            case TNName:
                state = isTNBrokenLineState();
                break;
            case CuName:
                state = isCuBrokenLineState();
                break;
            case ZnName:
                state = isZnBrokenLineState();
                break;
            case FeName:
                state = isFeBrokenLineState();
                break;
            case FName:
                state = isFBrokenLineState();
                break;
            case AsName:
                state = isAsBrokenLineState();
                break;
            case HgName:
                state = isHgBrokenLineState();
                break;
            case CdName:
                state = isCdBrokenLineState();
                break;
            case Cr6Name:
                state = isCr6BrokenLineState();
                break;
            case PbName:
                state = isPbBrokenLineState();
                break;
            case CNName:
                state = isCNBrokenLineState();
                break;
            case ArOHName:
                state = isArOHBrokenLineState();
                break;
            case OilName:
                state = isOilBrokenLineState();
                break;
            case anionicsName:
                state = isAnionicsBrokenLineState();
                break;
            case sulfideName:
                state = isSulfideBrokenLineState();
                break;
            case NO3NName:
                state = false;
                break;

        }
        return state;
    }

    //根据单因子测量值获取水质等级

    public int getWaterFactorLevelByValue(String factorName, double value) {
        // Graded factors return directly from inside their case. Only the ungraded ones (pH,
        // conductivity, FTU, temperature, TN, Fe, NO3N) and unknown names break out and get this
        // 0. No stored field is read or written, so the result depends only on the name and the
        // number passed in.
        int leavel = 0;
        switch (factorName.toLowerCase().replace(".", "")) {
            // Level 2 is never produced for COD: 15 gives 1, 18 gives 3, 25 gives 4 and 31 gives
            // 5. A NaN fails every comparison and lands in the last branch, here 5.
            case CodName:
                if (value <= 15) {
                    return 1;
                } else if (value > 15 && value <= 20) {
                    return 3;
                } else if (value > 20 && value <= 30) {
                    return 4;
                } else {
                    return 5;
                }
            // Same shape as COD, with 2 skipped: 3 gives 1, 3.5 gives 3, 5 gives 4 and anything
            // above 6 gives 5.
            case BodName:
                if (value <= 3) {
                    return 1;
                } else if (value > 3 && value <= 4) {
                    return 3;
                } else if (value > 4 && value <= 6) {
                    return 4;
                } else {
                    return 5;
                }
            // Five bands: 0.1 gives 1, 0.3 gives 2, 0.8 gives 3, 1.2 gives 4, and anything above
            // 1.5 gives 5.
            case NH3NH4Name:
                if (value <= 0.15) {
                    return 1;
                } else if (value > 0.15 && value <= 0.5) {
                    return 2;
                } else if (value > 0.5 && value <= 1) {
                    return 3;
                } else if (value > 1 && value <= 1.5) {
                    return 4;
                } else {
                    return 5;
                }
            // Six levels here: 3 gives 2, 8 gives 4, 12 gives 5 and anything above 15 gives 6.
            case KMnO4Name:
                if (value <= 2) {
                    return 1;
                } else if (value > 2 && value <= 4) {
                    return 2;
                } else if (value > 4 && value <= 6) {
                    return 3;
                } else if (value > 6 && value <= 10) {
                    return 4;
                } else if (value > 10 && value <= 15) {
                    return 5;
                } else {
                    return 6;
                }
            case PHName:
                leavel = 0;//*PH渲染阈值 目前不写
                break;
            // Bounds use >= because higher oxygen gives a lower level: 7.5 gives 1, 6.5 gives 2,
            // 5.5 gives 3, 4 gives 4 and 2.5 gives 5. Anything below 2, including a negative
            // number or NaN, gives 6.
            case DOName:
                if (value >= 7.5) {
                    return 1;
                } else if (value >= 6.0 && value < 7.5) {
                    return 2;
                } else if (value >= 5 && value < 6.0) {
                    return 3;
                } else if (value >= 3 && value < 5) {
                    return 4;
                } else if (value >= 2 && value < 3) {
                    return 5;
                } else {

                    return 6;
                }
            case ConductivityName:
                leavel = 0;//*电导率渲染阈值 目前不写
                break;
            case FTUName:
                leavel = 0;//*浑浊度渲染阈值 目前不写
                break;
            case TemperatureName:
                leavel = 0;//*温度渲染阈值 目前不写
                break;
            // Level 4 is never produced: 0.05 gives 2, 0.15 gives 3, 0.25 gives 5 and anything
            // above 0.3 gives 6.
            case TPName:
                if (value <= 0.02) {
                    return 1;
                } else if (value > 0.02 && value <= 0.1) {
                    return 2;
                } else if (value > 0.1 && value <= 0.2) {
                    return 3;
                } else if (value > 0.2 && value <= 0.3) {
                    return 5;
                } else {
                    return 6;
                }
            case TNName:
                leavel = 0;//*TNName渲染阈值 目前不写
                break;
            // A two-way split at 0.01: 0.01 gives 1, and 0.02 or NaN gives 2.
            case CuName:
                if (value <= 0.01)
                    return 1;
                else
                    return 2;
            // 0.03 gives 1 and 0.5 gives 2; anything above 1 jumps straight to 4.
            case ZnName:
                if (value <= 0.05)
                    return 1;
                else if (value > 0.05 && value <= 1)
                    return 2;
                else
                    return 4;
            case FeName:
                leavel = 0;
                break;
            case FName:
                if (value <= 1)
                    return 1;
                else
                    return 4;
            case AsName:
                if (value <= 0.05)
                    return 1;
                else
                    return 4;
            // These are the smallest thresholds in the method: 0.00005 gives 1, 0.00008 gives 3,
            // and anything above 0.0001 gives 4.
            case HgName:
                if (value <= 0.00005)
                    return 1;
                else if (value > 0.00005 && value <= 0.0001)
                    return 3;
                else
                    return 4;
            // 0.0008 gives 2; anything above 0.001 goes directly to 5.
            case CdName:
                if (value <= 0.0005)
                    return 1;
                else if (value > 0.0005 && value <= 0.001)
                    return 2;
                else
                    return 5;
            // 0.07 gives 2; anything above 0.1 gives 5.
            case Cr6Name:
                if (value <= 0.05)
                    return 1;
                else if (value > 0.05 && value <= 0.1)
                    return 2;
                else
                    return 5;
            // 0.03 gives 3, 0.08 gives 5, and anything above 0.1 gives 6; level 2 is skipped.
            case PbName:
                if (value <= 0.01)
                    return 1;
                else if (value > 0.01 && value <= 0.05)
                    return 3;
                else if (value > 0.05 && value <= 0.1)
                    return 5;
                else
                    return 6;
            // The top result for cyanide is 3: 0.01 gives 2, and anything above 0.05 gives 3.
            case CNName:
                if (value <= 0.005)
                    return 1;
                else if (value > 0.005 && value <= 0.05)
                    return 2;
                else
                    return 3;
            // 0.003 gives 3, 0.008 gives 4, and anything above 0.01 gives 5.
            case ArOHName:
                if (value <= 0.002)
                    return 1;
                else if (value > 0.002 && value <= 0.005)
                    return 3;
                else if (value > 0.005 && value <= 0.01)
                    return 4;
                else
                    return 5;
            // A wide middle band: 0.1 and 0.5 both give 4, and only values above 0.5 give 5.
            case OilName:
                if (value <= 0.005)
                    return 1;
                else if (value > 0.005 && value <= 0.5)
                    return 4;
                else
                    return 5;
            case anionicsName:
                if (value <= 0.2)
                    return 1;
                else
                    return 2;

            // 0.08 gives 2, 0.3 gives 3, and anything above 0.5 gives 4.
            case sulfideName:
                if (value <= 0.05)
                    return 1;
                else if (value > 0.05 && value <= 0.1)
                    return 2;
                else if (value > 0.1 && value <= 0.5)
                    return 3;
                else
                    return 4;
            case NO3NName:
                leavel = 0;
                break;
        }
        return leavel;
    }

    /**
     * Returns the stored level string for a factor, not a computed one. For example, after
     * setCuLevel("2"), the name "Cu" is lower-cased to "cu", matches CuName, and "2" is returned.
     */
    public String getFactorValueLeavel(String factorName) {
        factorName = factorName.toLowerCase().replace(".", "");
        // "7" is returned for names with no case and for factors whose case only breaks. NO3NName
        // has no case here and also gets "7". A matched factor whose level was never set returns
        // null.
        String leavel = "7";
        switch (factorName) {
            case CodName:
                leavel = getCodLevel();
                break;
            case BodName:
                leavel = getBodLevel();
                break;
            case NH3NH4Name:
                leavel = getNH3NH4Level();
                break;
            case KMnO4Name:
                leavel = getKMnO4Level();
                break;
            // This empty case keeps the "7" default; the same holds for the bare breaks for
            // conductivity, FTU, temperature and Fe below.
            case PHName:
                break;
            case DOName:
                leavel = getDOLevel();
                break;
            case ConductivityName:
                break;
            case FTUName:
                break;
            case TemperatureName:
                break;
            case TPName:
                leavel = getTPLevel();
                break;
            case TNName:
                leavel = getTNLevel();
                break;
            case CuName:
                leavel = getCuLevel();
                break;
            case ZnName:
                leavel = getZnLevel();
                break;
            case FeName:
                break;
            case FName:
                leavel = getFLevel();
                break;
            case AsName:
                leavel = getAsLevel();
                break;
            case HgName:
                leavel = getHgLevel();
                break;
            case CdName:
                leavel = getCdLevel();
                break;
            case Cr6Name:
                leavel = getCr6Level();
                break;
            case PbName:
                leavel = getPbLevel();
                break;
            case CNName:
                leavel = getCNLevel();
                break;
            case ArOHName:
                leavel = getArOHLevel();
                break;
            case OilName:
                leavel = getOilLevel();
                break;
            case anionicsName:
                leavel = getAnionicsLevel();
                break;
            case sulfideName:
                leavel = getSulfideLevel();
                break;

        }
        return leavel;
    }

}
