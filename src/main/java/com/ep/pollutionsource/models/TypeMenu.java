/*
 * Builds the selectable business-type menus. Three static factories turn constant arrays into
 * lists of TypeMenu, each carrying a display name, a BusnessType value and a list of input hints.
 * Every factory leaves position and isCheck at 0 and false, for callers to set.
 */
package com.ep.pollutionsource.models;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TypeMenu {
	private BusnessType typeEnum;// 业务类型枚举
	private String typeName;// 业务类型名称
	private List<String> hintList;// 文本输入提示
	private int position;// 选择位置
	private boolean isCheck;// 是否已选择

	public enum BusnessType {
		PUBLIC, REPORT_SUGGEST, ENVIRONMENT_QUALITY, 
		ECO_RED_LINE, ENT_RECORD,CAR_RECORD,ENVIRONMENT_PROBLEM,
		ENVIRONMENT_ENFORCE,COMPANY_ENVIRONMENT_EMERGENCY,
		GOV_ENVIRONMENT_EMERGENCY,EVENT, EVN_CLOUD
	}
	/**
	 * MENU_ARRAY, ENUM_TYPE and TIP_ARRAY are parallel by index: entry i of each describes the
	 * same menu. Inserting into one without the others misaligns names, types and hints.
	 */
	public static final String[] MENU_ARRAY = { "环保啄木鸟", "环境质量","生态红线","重点污染源","突出环境问题"};

	public static final BusnessType[] ENUM_TYPE = { BusnessType.REPORT_SUGGEST, BusnessType.ENVIRONMENT_QUALITY,
			BusnessType.ECO_RED_LINE,BusnessType.ENT_RECORD,BusnessType.ENVIRONMENT_PROBLEM };

	/**
	 * Row 5 has no name in MENU_ARRAY and is read only by initENVCloudypeValue; the loop in
	 * initZWBTypeValue stops at index 4.
	 */
	public static final String[][] TIP_ARRAY = { { "请输入举报内容", "请输入建议内容" },
			{ "请输入", "请输入", "请输入" }, { "请输入", "请输入", "请输入" },{ "请输入企业名称", "请输入", "请输入" },{"请输入问题" ,"请输入问题"},
			{"请输入污染源名称","请输入问题","请输入监测点名称","请输入敏感点位名称"} };

	/**
	 * 获取
	 */
	public static List<TypeMenu> initZWBTypeValue() {
		List<TypeMenu> menuList = new ArrayList<TypeMenu>();
		// The bound is MENU_ARRAY.length, so ENUM_TYPE and TIP_ARRAY must each be at least that
		// long, or the indexing throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < TypeMenu.MENU_ARRAY.length; i++) {
			TypeMenu menuObj = new TypeMenu();
			menuObj.setTypeName(TypeMenu.MENU_ARRAY[i]);
			menuObj.setTypeEnum(TypeMenu.ENUM_TYPE[i]);
			// Arrays.asList wraps the shared static row, so the list is fixed-size, and a set on
			// it writes into TIP_ARRAY for every later menu built from that row.
			menuObj.setHintList(Arrays.asList(TypeMenu.TIP_ARRAY[i]));
			menuList.add(menuObj);
		}
		return menuList;
	}
	
	public static List<TypeMenu> initENVCloudypeValue() {
		List<TypeMenu> menuList = new ArrayList<TypeMenu>();
		TypeMenu menuObj = new TypeMenu();
		menuObj.setTypeName("环境云");
		menuObj.setTypeEnum(BusnessType.EVN_CLOUD);
		menuObj.setHintList(Arrays.asList(TypeMenu.TIP_ARRAY[5]));
		menuList.add(menuObj);
		return menuList;
	}
	
	
	

	public static List<TypeMenu> initPublicTypeValue() {
		List<TypeMenu> menuList = new ArrayList<TypeMenu>();
		TypeMenu menuObj = new TypeMenu();
		menuObj.setTypeName("");
		menuObj.setTypeEnum(BusnessType.PUBLIC);
		menuObj.setHintList(Arrays.asList("请输入", "请输入"));
		menuList.add(menuObj);
		return menuList;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public BusnessType getTypeEnum() {
		return typeEnum;
	}

	public void setTypeEnum(BusnessType typeEnum) {
		this.typeEnum = typeEnum;
	}

	public List<String> getHintList() {
		return hintList;
	}

	public void setHintList(List<String> hintList) {
		this.hintList = hintList;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
