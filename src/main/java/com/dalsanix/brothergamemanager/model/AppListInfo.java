/*
 * One named area of the home page with its title, logo, area type and the apps in list.
 * RecommendPageData holds several of these and converts the apps from rg_list into games.
 */
package com.dalsanix.brothergamemanager.model;

import java.util.List;

/**
 * 应用列表信息
 */
public class AppListInfo implements DonotStrip {
	public String title;
	public String area_info;
	public String area_logo;

	public int ordering;
	public int area_id;

	public AreaTypeInfo area_type;
	public int[] target_ids;
	public List<AppInfo> list;

	/** 区域的信息 */
	static class AreaTypeInfo implements DonotStrip {
		public int code;
		public String name;
	}

}
