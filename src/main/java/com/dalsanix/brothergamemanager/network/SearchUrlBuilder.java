/*
 * Builds the paged category-list request address: the category value is form-encoded, and page
 * size and page number are appended as plain numbers.
 */
package com.dalsanix.brothergamemanager.network;

/**
 * 分类游戏列表的分页地址
 */
public class SearchUrlBuilder {

    public static String build(String cpy, int pageSize, int page) {
        return "https://app.gamehub.example/api/app?target=cate_list&cpy=" + UrlEncoder.encode(cpy)
                + "&page_size=" + pageSize + "&p=" + page;
    }
}
