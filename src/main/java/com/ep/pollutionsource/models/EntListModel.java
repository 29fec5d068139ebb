/*
 * Holds one enterprise-list record as a flat set of text fields. The xUtils database layer
 * persists it under the table named in its annotation, and Java serialization can write it out.
 * Every property except the integer _id is a String with a plain getter and setter that store and
 * return the value as given, with no parsing, trimming or null checks. The only behaviour beyond
 * storage is getXYColorDrawble, which reads creditRatingColor and paints a TextView background
 * from it. That field must therefore be set before the call for anything but the fallback colour
 * to appear.
 */
package com.ep.pollutionsource.models;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * The annotation gives the table name xUtils uses for this class, and xUtils maps the fields below
 * to its columns. Renaming, adding or removing a field changes which columns are read and written
 * for rows stored under this name.
 */
@Table(name = "t_ent_list")
public class EntListModel implements Serializable {

    /**
     * A fixed serialVersionUID keeps the declared stream version at 1 whatever fields change.
     * Deserializing an older stream into a changed class therefore proceeds, leaving fields absent
     * from the stream at their defaults (null, or 0 for _id) instead of failing on a version
     * mismatch.
     */
    private static final long serialVersionUID = 1L;
    /**
     * _id is the only primitive field. It starts at 0 on a new instance and can never be null,
     * unlike the separate String id on the next line, which holds its own value.
     */
    private int _id;
    /**
     * id stays null until setId is called; nothing in this class links it to _id or derives one
     * from the other.
     */
    private String id;
    /**
     * Every field from here on is a String that starts as null. Values such as the year figures,
     * coordinates and dates are kept as text, so any caller doing arithmetic or date handling must
     * parse them and cope with null, empty or non-numeric content.
     */
    private String sourceCode;
    private String cpeCommentLicenese;
    /**
     * outportId and outportName (further down) have the same names and types as the two fields of
     * EntOutPortModel, but this class stores them independently and nothing here converts between
     * the two models.
     */
    private String outportId;
    private String approvalDocNum;
    private String polluteBlowdownMode;
    private String postalCode;
    private String entName;
    private String yearOil;
    /**
     * isNewRecord, like isSewageFarm, isPublicEnt, isDisable, isDel and isPublic, holds a flag as
     * a String rather than a boolean. Callers must compare text, and a null value matches no
     * expected flag text.
     */
    private String isNewRecord;
    private String communicateAdde;
    /**
     * checkState and checkStateName are set separately and nothing keeps them consistent. Updating
     * one leaves the other as it was; the same holds for the unitType, region and attention
     * code/name pairs.
     */
    private String checkState;
    private String valleyCode;
    private String isSewageFarm;
    private String checkResult;
    private String regionName;
    private String approvalDept;
    private String entWebsite;
    private String outportName;
    private String blowdownStandardLet;
    private String organizationCode;
    private String unitTypeCode;
    private String unitTypeName;
    private String epCertificate;
    private String isPublicEnt;
    /**
     * latitude and longitude are raw text with no range or format check, so a swapped or malformed
     * coordinate is stored and returned unchanged.
     */
    private String latitude;
    private String comment;
    private String mainContent;
    private String yearDrain;
    private String epfAdmin;
    private String pType;
    /**
     * createTime, createDate, editTime and updateDate carry no enforced format. Sorting them as
     * strings orders them correctly only if every value uses the same zero-padded layout.
     */
    private String createTime;
    private String receiveDate;
    private String epfNumber;
    private String registTypeCode;
    private String runStatus;
    private String annualReportPublish;
    private String outportNumDistribute;
    private String industryTypeCode;
    private String createDate;
    private String epfPhone;
    private String epfOperation;
    private String pfName;
    private String corporationName;
    /**
     * creditRatingColor is the only field read by other code in this class. getXYColorDrawble
     * looks for colour words inside it, so the exact text stored here decides the TextView
     * background.
     */
    private String creditRatingColor;
    private String corporationCertificate;
    private String outputWhitherCode;
    private String outalowCard;
    private String attentionName;
    private String unifiedSocialCreditCode;
    private String approvalDate;
    private String yearWater;
    private String linkman;
    private String outfet;
    private String outalowP;
    private String yearCoal;
    private String attentionCode;
    private String entAddress;
    /**
     * devicelist, like entApplyProcessList and productList, holds what its name calls a list as a
     * single String. Any splitting into items has to happen outside this class.
     */
    private String devicelist;
    private String receiveDocNum;
    private String approvalReport;
    private String entCode;
    private String epfNum;
    private String level;
    private String longitude;
    private String openDate;
    private String productScale;
    private String fax;
    private String entApplyProcessList;
    private String status;
    private String isDisable;
    private String corporationCode;
    private String mobilePhone;
    private String email;
    private String epfEmergency;
    private String entAuditor;
    private String excessEmission;
    private String productList;
    private String epFax;
    private String remarks;
    private String productionCycle;
    private String areaId;
    private String isDel;
    private String epLinkman;
    private String entType;
    private String editTime;
    private String epPhone;
    private String regionCode;
    private String polluteConcentrateTotal;
    private String sortId;
    private String runDate;
    private String isPublic;
    private String officePhone;
    private String photo;
    private String updateDate;
    private String checkStateName;
    private String otherContent;
    private String contaminantts;
    private String checkOpnion;
    private String dataSources;
    private String epfOperator;

    /**
     * get_id returns 0 for an instance never given a key, so this getter alone cannot tell an
     * unset key from a real value of 0.
     */
    public int get_id() {
        return _id;
    }

    /**
     * set_id overwrites only the integer key and leaves id untouched, so code that keeps both must
     * set each one itself.
     */
    public void set_id(int _id) {
        this._id = _id;
    }

    /**
     * The accessors from here down are pass-throughs. Each setter stores the reference it
     * receives, null included, and the matching getter returns that same reference, so an empty
     * string and null stay distinct.
     */
    public String getEpfOperator() {
        return epfOperator;
    }

    public void setEpfOperator(String epfOperator) {
        this.epfOperator = epfOperator;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public String getCpeCommentLicenese() {
        return cpeCommentLicenese;
    }

    public void setCpeCommentLicenese(String cpeCommentLicenese) {
        this.cpeCommentLicenese = cpeCommentLicenese;
    }

    public String getOutportId() {
        return outportId;
    }

    public void setOutportId(String outportId) {
        this.outportId = outportId;
    }

    public String getApprovalDocNum() {
        return approvalDocNum;
    }

    public void setApprovalDocNum(String approvalDocNum) {
        this.approvalDocNum = approvalDocNum;
    }

    public String getPolluteBlowdownMode() {
        return polluteBlowdownMode;
    }

    public void setPolluteBlowdownMode(String polluteBlowdownMode) {
        this.polluteBlowdownMode = polluteBlowdownMode;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getYearOil() {
        return yearOil;
    }

    public void setYearOil(String yearOil) {
        this.yearOil = yearOil;
    }

    public String getIsNewRecord() {
        return isNewRecord;
    }

    public void setIsNewRecord(String isNewRecord) {
        this.isNewRecord = isNewRecord;
    }

    public String getCommunicateAdde() {
        return communicateAdde;
    }

    public void setCommunicateAdde(String communicateAdde) {
        this.communicateAdde = communicateAdde;
    }

    public String getCheckState() {
        return checkState;
    }

    public void setCheckState(String checkState) {
        this.checkState = checkState;
    }

    public String getValleyCode() {
        return valleyCode;
    }

    public void setValleyCode(String valleyCode) {
        this.valleyCode = valleyCode;
    }

    public String getIsSewageFarm() {
        return isSewageFarm;
    }

    public void setIsSewageFarm(String isSewageFarm) {
        this.isSewageFarm = isSewageFarm;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getApprovalDept() {
        return approvalDept;
    }

    public void setApprovalDept(String approvalDept) {
        this.approvalDept = approvalDept;
    }

    public String getEntWebsite() {
        return entWebsite;
    }

    public void setEntWebsite(String entWebsite) {
        this.entWebsite = entWebsite;
    }

    public String getOutportName() {
        return outportName;
    }

    public void setOutportName(String outportName) {
        this.outportName = outportName;
    }

    public String getBlowdownStandardLet() {
        return blowdownStandardLet;
    }

    public void setBlowdownStandardLet(String blowdownStandardLet) {
        this.blowdownStandardLet = blowdownStandardLet;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    public String getUnitTypeCode() {
        return unitTypeCode;
    }

    public void setUnitTypeCode(String unitTypeCode) {
        this.unitTypeCode = unitTypeCode;
    }

    public String getUnitTypeName() {
        return unitTypeName;
    }

    public void setUnitTypeName(String unitTypeName) {
        this.unitTypeName = unitTypeName;
    }

    public String getEpCertificate() {
        return epCertificate;
    }

    public void setEpCertificate(String epCertificate) {
        this.epCertificate = epCertificate;
    }

    public String getIsPublicEnt() {
        return isPublicEnt;
    }

    public void setIsPublicEnt(String isPublicEnt) {
        this.isPublicEnt = isPublicEnt;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getMainContent() {
        return mainContent;
    }

    public void setMainContent(String mainContent) {
        this.mainContent = mainContent;
    }

    public String getYearDrain() {
        return yearDrain;
    }

    public void setYearDrain(String yearDrain) {
        this.yearDrain = yearDrain;
    }

    public String getEpfAdmin() {
        return epfAdmin;
    }

    public void setEpfAdmin(String epfAdmin) {
        this.epfAdmin = epfAdmin;
    }

    /**
     * getpType and setpType keep the lower-case p right after get and set, matching the field name
     * pType exactly. Renaming them changes the property name that any accessor-based tool derives.
     */
    public String getpType() {
        return pType;
    }

    public void setpType(String pType) {
        this.pType = pType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReceiveDate() {
        return receiveDate;
    }

    public void setReceiveDate(String receiveDate) {
        this.receiveDate = receiveDate;
    }

    public String getEpfNumber() {
        return epfNumber;
    }

    public void setEpfNumber(String epfNumber) {
        this.epfNumber = epfNumber;
    }

    public String getRegistTypeCode() {
        return registTypeCode;
    }

    public void setRegistTypeCode(String registTypeCode) {
        this.registTypeCode = registTypeCode;
    }

    public String getRunStatus() {
        return runStatus;
    }

    public void setRunStatus(String runStatus) {
        this.runStatus = runStatus;
    }

    public String getAnnualReportPublish() {
        return annualReportPublish;
    }

    public void setAnnualReportPublish(String annualReportPublish) {
        this.annualReportPublish = annualReportPublish;
    }

    public String getOutportNumDistribute() {
        return outportNumDistribute;
    }

    public void setOutportNumDistribute(String outportNumDistribute) {
        this.outportNumDistribute = outportNumDistribute;
    }

    public String getIndustryTypeCode() {
        return industryTypeCode;
    }

    public void setIndustryTypeCode(String industryTypeCode) {
        this.industryTypeCode = industryTypeCode;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getEpfPhone() {
        return epfPhone;
    }

    public void setEpfPhone(String epfPhone) {
        this.epfPhone = epfPhone;
    }

    public String getEpfOperation() {
        return epfOperation;
    }

    public void setEpfOperation(String epfOperation) {
        this.epfOperation = epfOperation;
    }

    public String getPfName() {
        return pfName;
    }

    public void setPfName(String pfName) {
        this.pfName = pfName;
    }

    public String getCorporationName() {
        return corporationName;
    }

    public void setCorporationName(String corporationName) {
        this.corporationName = corporationName;
    }

    /**
     * The returned text is exactly what getXYColorDrawble tests. A null value, or text with none
     * of its five colour words, leads that method to paint red.
     */
    public String getCreditRatingColor() {
        return creditRatingColor;
    }

    /**
     * Storing a new value does not repaint any view; getXYColorDrawble must be called again for
     * the TextView to show the new rating.
     */
    public void setCreditRatingColor(String creditRatingColor) {
        this.creditRatingColor = creditRatingColor;
    }

    public String getCorporationCertificate() {
        return corporationCertificate;
    }

    public void setCorporationCertificate(String corporationCertificate) {
        this.corporationCertificate = corporationCertificate;
    }

    public String getOutputWhitherCode() {
        return outputWhitherCode;
    }

    public void setOutputWhitherCode(String outputWhitherCode) {
        this.outputWhitherCode = outputWhitherCode;
    }

    public String getOutalowCard() {
        return outalowCard;
    }

    public void setOutalowCard(String outalowCard) {
        this.outalowCard = outalowCard;
    }

    public String getAttentionName() {
        return attentionName;
    }

    public void setAttentionName(String attentionName) {
        this.attentionName = attentionName;
    }

    public String getUnifiedSocialCreditCode() {
        return unifiedSocialCreditCode;
    }

    public void setUnifiedSocialCreditCode(String unifiedSocialCreditCode) {
        this.unifiedSocialCreditCode = unifiedSocialCreditCode;
    }

    public String getApprovalDate() {
        return approvalDate;
    }

    public void setApprovalDate(String approvalDate) {
        this.approvalDate = approvalDate;
    }

    public String getYearWater() {
        return yearWater;
    }

    public void setYearWater(String yearWater) {
        this.yearWater = yearWater;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getOutfet() {
        return outfet;
    }

    public void setOutfet(String outfet) {
        this.outfet = outfet;
    }

    public String getOutalowP() {
        return outalowP;
    }

    public void setOutalowP(String outalowP) {
        this.outalowP = outalowP;
    }

    public String getYearCoal() {
        return yearCoal;
    }

    public void setYearCoal(String yearCoal) {
        this.yearCoal = yearCoal;
    }

    public String getAttentionCode() {
        return attentionCode;
    }

    public void setAttentionCode(String attentionCode) {
        this.attentionCode = attentionCode;
    }

    public String getEntAddress() {
        return entAddress;
    }

    public void setEntAddress(String entAddress) {
        this.entAddress = entAddress;
    }

    public String getDevicelist() {
        return devicelist;
    }

    public void setDevicelist(String devicelist) {
        this.devicelist = devicelist;
    }

    public String getReceiveDocNum() {
        return receiveDocNum;
    }

    public void setReceiveDocNum(String receiveDocNum) {
        this.receiveDocNum = receiveDocNum;
    }

    public String getApprovalReport() {
        return approvalReport;
    }

    public void setApprovalReport(String approvalReport) {
        this.approvalReport = approvalReport;
    }

    public String getEntCode() {
        return entCode;
    }

    public void setEntCode(String entCode) {
        this.entCode = entCode;
    }

    public String getEpfNum() {
        return epfNum;
    }

    public void setEpfNum(String epfNum) {
        this.epfNum = epfNum;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getOpenDate() {
        return openDate;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }

    public String getProductScale() {
        return productScale;
    }

    public void setProductScale(String productScale) {
        this.productScale = productScale;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEntApplyProcessList() {
        return entApplyProcessList;
    }

    public void setEntApplyProcessList(String entApplyProcessList) {
        this.entApplyProcessList = entApplyProcessList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsDisable() {
        return isDisable;
    }

    public void setIsDisable(String isDisable) {
        this.isDisable = isDisable;
    }

    public String getCorporationCode() {
        return corporationCode;
    }

    public void setCorporationCode(String corporationCode) {
        this.corporationCode = corporationCode;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEpfEmergency() {
        return epfEmergency;
    }

    public void setEpfEmergency(String epfEmergency) {
        this.epfEmergency = epfEmergency;
    }

    public String getEntAuditor() {
        return entAuditor;
    }

    public void setEntAuditor(String entAuditor) {
        this.entAuditor = entAuditor;
    }

    public String getExcessEmission() {
        return excessEmission;
    }

    public void setExcessEmission(String excessEmission) {
        this.excessEmission = excessEmission;
    }

    public String getProductList() {
        return productList;
    }

    public void setProductList(String productList) {
        this.productList = productList;
    }

    public String getEpFax() {
        return epFax;
    }

    public void setEpFax(String epFax) {
        this.epFax = epFax;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getProductionCycle() {
        return productionCycle;
    }

    public void setProductionCycle(String productionCycle) {
        this.productionCycle = productionCycle;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    /**
     * getId returns the String id, not the integer _id; the two are unrelated values with similar
     * accessor names.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getEpLinkman() {
        return epLinkman;
    }

    public void setEpLinkman(String epLinkman) {
        this.epLinkman = epLinkman;
    }

    public String getEntType() {
        return entType;
    }

    public void setEntType(String entType) {
        this.entType = entType;
    }

    public String getEditTime() {
        return editTime;
    }

    public void setEditTime(String editTime) {
        this.editTime = editTime;
    }

    public String getEpPhone() {
        return epPhone;
    }

    public void setEpPhone(String epPhone) {
        this.epPhone = epPhone;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getPolluteConcentrateTotal() {
        return polluteConcentrateTotal;
    }

    public void setPolluteConcentrateTotal(String polluteConcentrateTotal) {
        this.polluteConcentrateTotal = polluteConcentrateTotal;
    }

    public String getSortId() {
        return sortId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public String getRunDate() {
        return runDate;
    }

    public void setRunDate(String runDate) {
        this.runDate = runDate;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(String isPublic) {
        this.isPublic = isPublic;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    public void setOfficePhone(String officePhone) {
        this.officePhone = officePhone;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getCheckStateName() {
        return checkStateName;
    }

    public void setCheckStateName(String checkStateName) {
        this.checkStateName = checkStateName;
    }

    public String getOtherContent() {
        return otherContent;
    }

    public void setOtherContent(String otherContent) {
        this.otherContent = otherContent;
    }

    public String getContaminantts() {
        return contaminantts;
    }

    public void setContaminantts(String contaminantts) {
        this.contaminantts = contaminantts;
    }

    public String getCheckOpnion() {
        return checkOpnion;
    }

    public void setCheckOpnion(String checkOpnion) {
        this.checkOpnion = checkOpnion;
    }

    public String getDataSources() {
        return dataSources;
    }

    public void setDataSources(String dataSources) {
        this.dataSources = dataSources;
    }

    /**
     * Despite the get prefix this returns nothing. Its effect is the background colour it sets on
     * the TextView passed in, which must be non-null and, as with any Android view, is changed on
     * the thread that owns it.
     */
    public void getXYColorDrawble(Context mContext, TextView textView) {
        // Copying into a local and replacing null with an empty string lets the contains checks
        // run without a NullPointerException. For example, creditRatingColor null gives color "",
        // every contains is false, and the final branch paints red.
        String color = creditRatingColor;
        if (color == null) {
            color = "";
        }
        // The checks run in a fixed order and match substrings, so surrounding text is allowed and
        // the first word found wins. A value containing both the red word and the yellow word
        // paints red because the red test comes first, and reordering these branches would change
        // that result.
        if (color.contains("红色")) {
            textView.setBackgroundColor(Color.RED);
        } else if (color.contains("黄色")) {
            // A value containing only the yellow word fails the first test and stops here, giving
            // Color.YELLOW.
            textView.setBackgroundColor(Color.YELLOW);
        } else if (color.contains("蓝色")) {
            // Reached only when neither the red nor the yellow word is present.
            textView.setBackgroundColor(Color.BLUE);
        } else if (color.contains("绿色")) {
            // Reached only when none of the three earlier words is present.
            textView.setBackgroundColor(Color.GREEN);
        } else if (color.contains("黑色")) {
            // Only the background changes; the TextView keeps whatever text colour it already had.
            textView.setBackgroundColor(Color.BLACK);
        } else {//默认红色
            // This fallback covers null, empty and any text without a recognised word, so an
            // unknown rating looks the same as an explicit red one.
            textView.setBackgroundColor(Color.RED);
        }
    }
}
