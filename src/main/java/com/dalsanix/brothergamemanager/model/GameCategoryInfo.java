/*
 * Category record. of builds a local entry carrying only a label and resId, and leaves the numeric
 * fields at 0 and pinyin null.
 */
package com.dalsanix.brothergamemanager.model;

/**
 * 游戏类别实体内容
 */
public class GameCategoryInfo implements DonotStrip

{
	public int cate_id;
	public int ordering;
	public int parent_id;
	public int stats_count;
	public int type_code;

	public String name;
	public String pinyin;

	public int resId;

	/**
	 * Sets only name and resId.
	 */
	public static GameCategoryInfo of(String label, int resId) {
		GameCategoryInfo categoryInfo = new GameCategoryInfo();
		categoryInfo.name = label;
		categoryInfo.resId = resId;

		return categoryInfo;
	}
}
