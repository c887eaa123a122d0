/*
 * Home page response made of seven AppListInfo areas; init must run after the fields are filled to
 * build recommendGameList.
 */
package com.dalsanix.brothergamemanager.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面所有的全部数据请求的结果返回对象
 */
public class RecommendPageData implements DonotStrip {

    public AppListInfo cg_list;
    public AppListInfo fr_list;
    public AppListInfo pr_list;
    public AppListInfo er_list;
    public AppListInfo sr_list;
    public AppListInfo og_list;
    public AppListInfo rg_list;
    
    // 不依赖其它列表的推荐列表
    public List<GameInfo> recommendGameList;
    
    /**
     * Takes at most the first four apps of rg_list.list and removes them from it. For example, 6
     * apps give 4 games and leave 2. A null rg_list or list throws NullPointerException.
     */
    public void init() {
	// 转换为游戏数据
	recommendGameList = new ArrayList<GameInfo>(4);
	while(rg_list.list.size() > 0) {
	    recommendGameList.add(AppInfo.appToGame( rg_list.list.remove(0)));
	    if( recommendGameList.size() == 4) break;
	}
    }
}
