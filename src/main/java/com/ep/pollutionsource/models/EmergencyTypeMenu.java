/*
 * Defines three emergency business menu entries as three parallel static arrays and turns them
 * into a list of TypeMenu items through initEmergencyTypeValue. The instance fields and accessors
 * mirror TypeMenu's, but the factory builds TypeMenu objects, not instances of this class.
 */
package com.ep.pollutionsource.models;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmergencyTypeMenu {
	private String typeName;
	private TypeMenu.BusnessType typeEnum;
	private List<String> hintList;
	private int position;
	private boolean isCheck;

	/**
	 * ENUM_TYPE, MENU_ARRAY and TIP_ARRAY are read by the same index, so entry i of each describes
	 * one item; adding an item means adding to all three, or the loop below throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final TypeMenu.BusnessType[] ENUM_TYPE = new TypeMenu.BusnessType[] { TypeMenu.BusnessType.COMPANY_ENVIRONMENT_EMERGENCY,
			TypeMenu.BusnessType.GOV_ENVIRONMENT_EMERGENCY, TypeMenu.BusnessType.EVENT,
			};
	public static final String[] MENU_ARRAY = new String[] { "企业环境应急","政府环境应急","突发事件管理"};
	/**
	 * Each row holds one empty string, so each hint list passed on has size 1, not 0.
	 */
	public static final String[][] TIP_ARRAY = new String[][] { 
			new String[] {""}, 
			new String[] {""},
			new String[] {""}};

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public TypeMenu.BusnessType getTypeEnum() {
		return typeEnum;
	}

	public void setTypeEnum(TypeMenu.BusnessType typeEnum) {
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

	/**
	 * With three names, i runs 0 to 2 and yields three items in array order; Arrays.asList gives a
	 * fixed-size view backed by TIP_ARRAY[i], so adding to it throws UnsupportedOperationException
	 * and setting an element writes into the static array.
	 */
	public static List<TypeMenu> initEmergencyTypeValue() {
		List<TypeMenu> typeMenus = new ArrayList<TypeMenu>();
		for (int i = 0; i < MENU_ARRAY.length; i++) {
			TypeMenu ele = new TypeMenu();
			ele.setTypeName(MENU_ARRAY[i]);
			ele.setTypeEnum(ENUM_TYPE[i]);
			ele.setHintList(Arrays.asList(TIP_ARRAY[i]));
			typeMenus.add(ele);
		}
		return typeMenus;
	}

}
