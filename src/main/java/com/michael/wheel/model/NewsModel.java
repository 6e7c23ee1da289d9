package com.michael.wheel.model;

import android.content.Context;

import com.michael.framework.BaseModel;
import com.michael.wheel.AppContext;
import com.michael.wheel.protocol.API;

import java.util.HashMap;
import java.util.Map;

/**
 * News, home-page block and activity requests.
 */
public class NewsModel extends BaseModel {

    public NewsModel(Context context) {
        super(context);
    }

    /**
     * 获取首页幻灯片
     */
    public void getSlide() {
        // Home-page loads in this class pass false as the display flag. getCarBrand is the one
        // that passes true.
        Map<String, Object> params = new HashMap<String, Object>();
        // 请求
        post(API.NEWS_SLIDE, params, false);
    }

    /**
     * 获取所有资讯
     *
     * @param pageIndex
     */
    public void getList(int pageIndex) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", API.PAGE_SIZE);
        // 请求
        post(API.NEWS_LIST, params);
    }

    /**
     * 根据类型获取资讯
     *
     * @param pageIndex
     * @param cateID    -1:全部
     */
    public void getListByCategory(int pageIndex, String cateID) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", API.PAGE_SIZE);
        // cateID is a String, so "all" is the text "-1", not a number.
        params.put("CateID", cateID);
        // 请求; the address repeats the category so that the reply tells which tab it is for
        post(API.NEWS_LIST_CATEGORY + "?CateID=" + cateID, params);
    }

    /**
     * 获取资讯类型
     */
    public void getCategory() {
        Map<String, Object> params = new HashMap<String, Object>();
        // 请求
        post(API.NEWS_CATEGORY, params, false);
    }

    /**
     * 获取某个资讯详情
     *
     * @param id 资讯id
     */
    public void getDetail(String id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        // 请求
        post(API.NEWS_DETAIL, params);
    }

    /**
     * 获取首页供应和求购
     */
    public void getHomeSupply() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Only a page size of 9 is sent, with no pageIndex.
        params.put("pageSize", 9);
        // 请求
        post(API.SUPPLY_HOME, params, false);
    }

    /**
     * 获取首页热卖
     */
    public void getHomeHot() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Home blocks send pageSize 1 without a pageIndex, asking for a single entry.
        params.put("pageSize", 1);
        // 请求
        post(API.PRODUCT_HOME_HOT, params, false);
    }

    /**
     * 获取首页改装展示
     */
    public void getHomeChange() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageSize", 1);
        // 请求
        post(API.CARINFO_HOME_CHANGE, params, false);
    }

    /**
     * 获取首页个性化
     */
    public void getHomePersonalize() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageSize", 1);
        // 请求
        post(API.PRODUCT_HOME_PERSONALIZED, params, false);
    }

    /**
     * 获取首页轮毂展厅 - 品牌
     */
    public void getCarBrand() {
        Map<String, Object> params = new HashMap<String, Object>();
        // 请求
        post(API.CARINFO_HOME_BRAND, params, true);
    }

    /**
     * 获取活动类别
     */
    public void getStationCategory() {
        Map<String, Object> params = new HashMap<String, Object>();
        // 请求
        post(API.STATION_CATEGORY, params, false);
    }

    /**
     * 根据类型获取活动
     *
     * @param pageIndex
     * @param cateID    -1:全部
     */
    public void getStationListByCategory(int pageIndex, String cateID) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", API.PAGE_SIZE);
        params.put("CateID", cateID);
        // 请求; the address repeats the category so that the reply tells which tab it is for
        post(API.STATION_LIST_CATEGORY + "?CateID=" + cateID, params);
    }

    /**
     * 获取某个活动详情
     *
     * @param id 活动id
     */
    public void getStationDetail(String id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        // 请求
        post(API.STATION_DETAIL, params);
    }

    /**
     * 某个活动已领数量
     *
     * @param id 活动id
     */
    public void getStationSignInfo(String id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        // 请求
        post(API.STATION_SIGN_INFO, params);
    }

    /**
     * 报名活动
     *
     * @param proID 活动id
     * @param count 报名人数
     */
    public void signupStation(String proID, int count) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The user id is read at call time.
        params.put("UserID", AppContext.getLoginUser().getUserID());
        params.put("ProID", proID);
        // The number of people signing up goes under the key InNumber.
        params.put("InNumber", count);
        // 请求
        post(API.STATION_SIGN, params);
    }
}
