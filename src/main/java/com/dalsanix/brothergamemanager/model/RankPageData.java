/*
 * Same single-field shape as LatestPageData: a list of AppInfo records.
 */
package com.dalsanix.brothergamemanager.model;

import java.util.List;

/**
 * 排行榜数据
 */
public class RankPageData implements DonotStrip {
	public List<AppInfo> list;
}
