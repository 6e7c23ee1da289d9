/*
 * Builds requests for two product catalogues (hot list, category list, category set and product
 * detail) and fills the parameter map before choosing the endpoint. The paged calls send pageIndex
 * with API.PAGE_SIZE. No method here reads the login user.
 */
package com.michael.wheel.model;

import android.content.Context;

import com.michael.framework.BaseModel;
import com.michael.wheel.protocol.API;

import java.util.HashMap;
import java.util.Map;

/**
 * Every method takes isMarket and sends identical parameters to either catalogue: a MARKET_ endpoint
 * when true, a BMW_ endpoint when false.
 */
public class MarketModel extends BaseModel {

    public MarketModel(Context context) {
        super(context);
    }

    /**
     * 获取轮毂热卖产品列表
     *
     * @param pageIndex
     */
    public void getHotList(int pageIndex, boolean isMarket) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageIndex", pageIndex);
        // The map is complete before the branch, so the flag changes only the address, never the
        // body.
        params.put("pageSize", API.PAGE_SIZE);
        // 请求
        if (isMarket) {
            post(API.MARKET_HOT, params);
        } else {
            post(API.BMW_HOT, params);
        }
    }

    /**
     * 根据类型获取产品列表
     *
     * @param pageIndex
     * @param category  类型id
     */
    public void getListByCategory(int pageIndex, int category, boolean isMarket) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", API.PAGE_SIZE);
        // category is sent as CateID. For example, getListByCategory(1, 5, true) posts pageIndex
        // 1, PAGE_SIZE and CateID 5 to MARKET_LIST.
        params.put("CateID", category);
        // 请求
        if (isMarket) {
            post(API.MARKET_LIST, params);
        } else {
            post(API.BMW_LIST, params);
        }
    }

    /**
     * 获取类型
     */
    public void getCategory(int parentID, boolean isMarket) {
        Map<String, Object> params = new HashMap<String, Object>();
        // getCategory sends only parentID and no paging fields, unlike the two list calls.
        params.put("parentID", parentID);
        // 请求
        if (isMarket) {
            post(API.MARKET_CATEGORY, params);
        } else {
            post(API.BMW_CATEGORY, params);
        }
    }

    /**
     * 获取某个商品详情
     *
     * @param id 商品id
     */
    public void getDetail(String id, boolean isMarket) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The product ID goes under the lower-case key id, not the ProID key that
        // ProductModel.getDetail uses.
        params.put("id", id);
        // 请求
        if (isMarket) {
            post(API.MARKET_DETAIL, params);
        } else {
            post(API.BMW_DETAIL, params);
        }
    }
}
