/*
 * Serializable holder for one inspection or case task: who created and reported it, where it
 * happened, its type, source and state, and lists of next workflow nodes, attachments and past
 * process steps. Almost every field is a plain string with no checks. The one coupling is that
 * setting the creation time also overwrites the start time, so call order between those two
 * setters decides which value startTime keeps.
 */
package com.iss.zhhb.pm25.bean;

import com.android.common.baseui.webviewtookit.AttachModel;

import java.io.Serializable;
import java.util.List;

public class TaskDetailBean implements Serializable {

	/**
	 * Fixed stream version for Java serialization; changing it breaks deserializing TaskDetailBean
	 * objects written earlier.
	 */
	private static final long serialVersionUID = 8267114921899530528L;

	private String id;
	private String failureCode;// 巡查问题编码
	private String createUserId;// 创建人ID
	private String createUserName;// 创建人姓名
	private String createUserPhone;// 创建人联系方式
	private String address;// 巡查地址
	private String inspectTypeName;// 巡查问题名称
	private String inspectTypeId;// 巡查问题类型
	private String longitude;// 经度
	private String latitude;// 纬度
	private String waitHandle;//待处理用户
	private String title;// 案件标题
	private String content;// 巡查内容
	private String customParam;
	/**
	 * Java serialization of this bean requires PointBean, and every element of the three lists, to
	 * be Serializable whenever they are non-null.
	 */
	private PointBean pointInfo; // 点位信息
	private String taskState;// 任务状态
	private String taskType;// 任务类型
	private String formId;
	private String processId;
	private String parentTaskId;// 上级任务ID
	private String caseTypeId;// 案件子类型id
	private String caseTypeName;// 案件子类型
	private String taskSourceId;// 任务来源id
	private String taskSourceName;// 任务来源
	/**
	 * Flag-like values such as this one, isFinish and isImp are strings, so callers compare text
	 * rather than test a boolean.
	 */
	private String idOverProof;
	private String isFinish;// 案件是否写完
	private String regionCode;// 区域ID
	private String regionName;// 上报地点
	private String sourceName;// 关联源
	private String sourceId;// 关联源ID
	private String sourceType;// 关联源类型
	private String failureName;// 故障上报类型
	private String polluteType;// 扰民点位类型
	private String polluteCode;// 扰民点位编码
	private String reportPersonName;// 上报人
	private String reportPersonPhone;// 上报人联系方式
	private String taskId;// 任务ID
	/**
	 * Held apart from address, as taskContent is from content and the reporter fields from the
	 * creator fields; no setter copies one into the other.
	 */
	private String taskAddress;// 地点
	private String taskContent;// 事件内容
	/**
	 * Also written by setCreateTime, so it does not always hold what setStartTime last stored.
	 */
	private String startTime;// 上报时间
	private String createTime;// 上报时间
	private String sourceDevice;// 关联源设备
	private String isImp;// 是否紧急
	/**
	 * The lists stay null until set, and the setters keep the caller's reference, so changes to
	 * that list are visible through this bean.
	 */
	private List<TaskNode> nextNodeList;// 下级节点列表
	private List<AttachModel> attachList;// 附件列表
	private List<TaskProcess> taskProcessList;// 任务执行流程

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getTaskAddress() {
		return taskAddress;
	}

	public void setTaskAddress(String taskAddress) {
		this.taskAddress = taskAddress;
	}

	public String getTaskContent() {
		return taskContent;
	}

	public void setTaskContent(String taskContent) {
		this.taskContent = taskContent;
	}

	public String getReportPersonName() {
		return reportPersonName;
	}

	public void setReportPersonName(String reportPersonName) {
		this.reportPersonName = reportPersonName;
	}

	public String getReportPersonPhone() {
		return reportPersonPhone;
	}

	public void setReportPersonPhone(String reportPersonPhone) {
		this.reportPersonPhone = reportPersonPhone;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getTaskType() {
		return taskType;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public String getWaitHandle() {
		return waitHandle;
	}

	public void setWaitHandle(String waitHandle) {
		this.waitHandle = waitHandle;
	}

	public List<TaskNode> getNextNodeList() {
		return nextNodeList;
	}

	public void setNextNodeList(List<TaskNode> nextNodeList) {
		this.nextNodeList = nextNodeList;
	}

	public List<AttachModel> getAttachList() {
		return attachList;
	}

	public void setAttachList(List<AttachModel> attachList) {
		this.attachList = attachList;
	}

	public List<TaskProcess> getTaskProcessList() {
		return taskProcessList;
	}

	public void setTaskProcessList(List<TaskProcess> taskProcessList) {
		this.taskProcessList = taskProcessList;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getPolluteCode() {
		return polluteCode;
	}

	public void setPolluteCode(String polluteCode) {
		this.polluteCode = polluteCode;
	}

	public String getPolluteType() {
		return polluteType;
	}

	public void setPolluteType(String polluteType) {
		this.polluteType = polluteType;
	}

	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public String getCustomParam() {
		return customParam;
	}

	public void setCustomParam(String customParam) {
		this.customParam = customParam;
	}

	public String getParentTaskId() {
		return parentTaskId;
	}

	public void setParentTaskId(String parentTaskId) {
		this.parentTaskId = parentTaskId;
	}

	public String getTaskState() {
		return taskState;
	}

	public void setTaskState(String taskState) {
		this.taskState = taskState;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public String getCreateUserPhone() {
		return createUserPhone;
	}

	public void setCreateUserPhone(String createUserPhone) {
		this.createUserPhone = createUserPhone;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public String getFailureName() {
		return failureName;
	}

	public void setFailureName(String failureName) {
		this.failureName = failureName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRegionCode() {
		return regionCode;
	}

	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	public String getInspectTypeName() {
		return inspectTypeName;
	}

	public void setInspectTypeName(String inspectTypeName) {
		this.inspectTypeName = inspectTypeName;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getFailureCode() {
		return failureCode;
	}

	public void setFailureCode(String failureCode) {
		this.failureCode = failureCode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getInspectTypeId() {
		return inspectTypeId;
	}

	public void setInspectTypeId(String inspectTypeId) {
		this.inspectTypeId = inspectTypeId;
	}

	public PointBean getPointInfo() {
		return pointInfo;
	}

	public void setPointInfo(PointBean pointInfo) {
		this.pointInfo = pointInfo;
	}

	public String getSourceDevice() {
		return sourceDevice;
	}

	public void setSourceDevice(String sourceDevice) {
		this.sourceDevice = sourceDevice;
	}

	public String getIsFinish() {
		return isFinish;
	}

	public void setIsFinish(String isFinish) {
		this.isFinish = isFinish;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
		// Mirrors the creation time into startTime. If setStartTime("A") runs before
		// setCreateTime("B"), startTime ends as "B"; in the reverse order it ends as "A".
		this.startTime = createTime;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCaseTypeId() {
		return caseTypeId;
	}

	public void setCaseTypeId(String caseTypeId) {
		this.caseTypeId = caseTypeId;
	}

	public String getTaskSourceId() {
		return taskSourceId;
	}

	public void setTaskSourceId(String taskSourceId) {
		this.taskSourceId = taskSourceId;
	}

	public String getTaskSourceName() {
		return taskSourceName;
	}

	public void setTaskSourceName(String taskSourceName) {
		this.taskSourceName = taskSourceName;
	}

	public String getIdOverProof() {
		return idOverProof;
	}

	public void setIdOverProof(String idOverProof) {
		this.idOverProof = idOverProof;
	}

	public String getCaseTypeName() {
		return caseTypeName;
	}

	public void setCaseTypeName(String caseTypeName) {
		this.caseTypeName = caseTypeName;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public String getIsImp() {
		return isImp;
	}

	public void setIsImp(String isImp) {
		this.isImp = isImp;
	}
}
