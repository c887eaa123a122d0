/*
 * Plain data holder with public fields; app_id links the entry to an app.
 */
package com.dalsanix.brothergamemanager.model;

/**
 * 轮播顶部的信息
 */
public class AdvertisementInfo implements DonotStrip {
	public String desc;
	public String title;
	public String resource_url;
	public int app_id;
}
