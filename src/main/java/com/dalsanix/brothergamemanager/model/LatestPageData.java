/*
 * Holds only a list of AppInfo records, which AppInfo.appsToGames can convert into GameInfo.
 */
package com.dalsanix.brothergamemanager.model;

import java.util.List;

/**
 * 最新数据列表
 */
public class LatestPageData implements DonotStrip {
	public List<AppInfo> list;
}
