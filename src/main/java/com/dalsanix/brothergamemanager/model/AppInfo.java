/*
 * Holds one app's details together with its nested History and Resource records. appToGame turns
 * one record into a GameInfo, and appsToGames does the same for a list. Both copy the same fields,
 * take packageName from history.packname and halve sys_score into rating.
 */
package com.dalsanix.brothergamemanager.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用对象信息
 */
public class AppInfo implements DonotStrip {
	public long created_at;
	public long updated_at;

	public String company; // 经营者
	public String company_url; // 经营者网址
	public String desc; // 大简介
	public String desc_s; // 小简介
	public String download_url; // 下载的地址
	public String logo; // 图标的地址
	public String size; // 大小
	public List<Resource> resources;// 图片资源
	public String system;// 对应的系统
	public String tags; // 标签
	public String title; // 标题
	public String type;// 类型
	public String version;// 版本号
	public String thumb;// 截图地址

	/**
	 * Both conversions read history.packname, so a record with no history makes them throw
	 * NullPointerException.
	 */
	public History history;

	public int app_id;
	public int comments; // 评论数
	public int data_app_id;// 对应的数据应用ID
	public int downloads;// 下载量
	public int last_cate_id; // 应用所在子类别
	public int ordering;// 排列顺序
	public int views;// 浏览数

	/**
	 * Halved into GameInfo.rating; for example, 8.6 becomes 4.3.
	 */
	public double sys_score;// 系统评分
	public double user_score;// 用户评分

	public int charge_app_id;
	
	
	/**
	 * Fields not copied keep GameInfo's defaults, such as status 0, progress 0 and control
	 * CONTROL_RUNING.
	 */
	public static GameInfo appToGame(AppInfo appInfo) {
		GameInfo info = new GameInfo();
		info.name = appInfo.title;
		info.size = appInfo.size;
		info.icon = appInfo.logo;
		info.url = appInfo.download_url;
		info.content = appInfo.desc;
		info.id = appInfo.app_id;
		info.downloads = appInfo.downloads;
		info.packageName = appInfo.history.packname;
		// 系统评分减半后作为评价
		info.rating = (float) appInfo.sys_score / 2;
		info.desc_s = appInfo.desc_s;
		return info;
	}

	/**
	 * Applies the same mapping as appToGame to each element in order, creating a new GameInfo for
	 * each; an empty input gives an empty list.
	 */
	public static List<GameInfo> appsToGames(List<AppInfo> apps) {
		List<GameInfo> entries = new ArrayList<GameInfo>();
		GameInfo info;
		for (AppInfo appInfo : apps) {
			info = new GameInfo();
			info.name = appInfo.title;
			info.size = appInfo.size;
			info.icon = appInfo.logo;
			info.url = appInfo.download_url;
			info.content = appInfo.desc;
			info.id = appInfo.app_id;
			info.downloads = appInfo.downloads;
			info.packageName = appInfo.history.packname;
			info.rating = (float) appInfo.sys_score / 2;
			info.desc_s = appInfo.desc_s;
			entries.add(info);
		}
		return entries;
	}

	/**
	 * packname becomes GameInfo.packageName, which GameInfo uses for equals and hashCode.
	 */
	public static class History implements DonotStrip {
		public String app_size;
		public String system;
		public String version;
		public String packname;
		public long updated_at;
		public boolean latest;

		public int id;
		public int app_id;
		public int hid;
	}

	public static class Resource implements DonotStrip {
		public int id;
		public int app_id;
		public int size;
		public int height;
		public int width;

		public String url;
		public String thumb;
	}
}
