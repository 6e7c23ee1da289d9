/*
 * Builds request parameters for the car screens (brands, series, styles, wheel and tire listings,
 * modification cases and the data lookup) and hands each map to post from BaseModel, one request
 * per call and nothing returned. Paged calls pair the caller's pageIndex with the shared
 * API.PAGE_SIZE. The parameter notes chain the calls: the CMID for getChageDetailList comes from
 * getModels, CSID and ProID come from getListByStyle, and HPCD then SIZE flow from getDataSearchs
 * into getDataSearchSizes and getDataSearchModels. add2Cart and add2Compare read the logged-in
 * user's ID at call time.
 */
package com.michael.wheel.model;

import android.content.Context;

import com.michael.framework.BaseModel;
import com.michael.wheel.AppContext;
import com.michael.wheel.protocol.API;

import java.util.HashMap;
import java.util.Map;

public class CarModel extends BaseModel {

    public CarModel(Context context) {
        super(context);
    }

    /**
     * 获取车型车系
     */
    public void getHomeCategory() {
        // No parameters are sent, but an empty map is still passed because post takes a map.
        Map<String, Object> params = new HashMap<String, Object>();
        // 请求
        post(API.BMW_HOME, params);
    }

    /**
     * 获取改装案例列表
     *
     * @param pageIndex
     */
    public void getChangeList(int pageIndex) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageIndex", pageIndex);
        // pageSize is always the shared API.PAGE_SIZE, so callers choose only which page to fetch,
        // never how many rows.
        params.put("pageSize", API.PAGE_SIZE);
        // 请求
        post(API.CARINFO_LIST_CHANGE, params);
    }

    /**
     * 获取车系
     *
     * @param CBID 主品牌ID
     */
    public void getModels(String CBID) {
        Map<String, Object> params = new HashMap<String, Object>();
        // CBID is passed through as given, with no check for null or empty here.
        params.put("CBID", CBID);
        // 请求
        post(API.CARINFO_MODELS, params);
    }

    /**
     * 获取车型
     *
     * @param CMID 车系ID
     */
    public void getStyles(String CMID) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("CMID", CMID);
        // 请求
        post(API.CARINFO_STYLES, params);
    }

    /**
     * 获取某车型价格、产品列表
     *
     * @param CSID
     * @param pageIndex
     */
    public void getListByStyle(String CSID, int pageIndex) {
        // Two overloads share this name. This two-argument form posts to CARINFO_LIST_STYLES, and
        // adding HubType switches to CARINFO_LIST_HUBTYPE.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("CSID", CSID);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", API.PAGE_SIZE);
        // 请求
        post(API.CARINFO_LIST_STYLES, params);
    }

    /**
     * 获取某车型下所有轮毂类型列表
     *
     * @param CSID
     * @param pageIndex
     */
    public void getListByStyle(String CSID, int pageIndex, int HubType) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("CSID", CSID);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", API.PAGE_SIZE);
        // HubType goes in the body here and also in the address built below, so both carry the
        // same value.
        params.put("HubType", HubType);
        // 请求; the address repeats HubType so that the reply tells which tab it is for
        post(API.CARINFO_LIST_HUBTYPE + "?HubType=" + HubType, params);
    }

    /**
     * 获取产品改装效果图
     *
     * @param CSID  车款ID (从getListByStyle()里获得)
     * @param ProID 产品ID (从getListByStyle()里获得)
     */
    public void getAlbums(String CSID, String ProID) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("CSID", CSID);
        // getDetail below sends this same CSID and ProID pair, but to CARINFO_DETAIL instead of
        // CARINFO_ALBUMS.
        params.put("ProID", ProID);
        // 请求
        post(API.CARINFO_ALBUMS, params);
    }

    /**
     * 获取改装案例列表
     *
     * @param CMID      车系ID (从getModels()里获得)
     * @param pageIndex
     */
    public void getChageDetailList(String CMID, int pageIndex) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Unlike getChangeList, this list is filtered by series and posts to
        // CARINFO_LIST_CHANGE_DETAIL.
        params.put("CMID", CMID);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", API.PAGE_SIZE);
        // 请求
        post(API.CARINFO_LIST_CHANGE_DETAIL, params);
    }

    /**
     * 获取改装案例
     *
     * @param CSID    车款ID
     * @param ProID   产品ID
     */
    public void getDetail(String CSID, String ProID) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("CSID", CSID);
        params.put("ProID", ProID);
        // 请求
        post(API.CARINFO_DETAIL, params);
    }

    /**
     * 加入购物车
     *
     * @param productID
     */
    public void add2Cart(String productID) {
        Map<String, Object> params = new HashMap<String, Object>();
        // getUserID is called directly on what getLoginUser() returns, so a login user must exist
        // before calling. The item goes under ProID, the same key CartModel.add uses for CART_ADD.
        params.put("UserID", AppContext.getLoginUser().getUserID());
        params.put("ProID", productID);
        // 请求
        post(API.CART_ADD, params);
    }

    /**
     * 加入对比中心
     *
     * @param PTCMID
     */
    public void add2Compare(String PTCMID) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("UserID", AppContext.getLoginUser().getUserID());
        // Posts to the same CONTRAST_ADD endpoint as ContrastModel.add, but sends the ID under
        // PTCMID instead of ProID.
        params.put("PTCMID", PTCMID);
        // 请求
        post(API.CONTRAST_ADD, params);
    }

    /**
     * 获取轮毂热卖产品列表
     *
     * @param pageIndex
     */
    public void getHotList(int pageIndex) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageIndex", pageIndex);
        // Uses PRODUCT_LIST_HOT, a different endpoint from the MARKET_HOT and BMW_HOT lists in
        // MarketModel.
        params.put("pageSize", API.PAGE_SIZE);
        // 请求
        post(API.PRODUCT_LIST_HOT, params);
    }

    /**
     * 请选择车系
     *
     * @param BSRID 品牌系群ID (超级车迷页面传递的BID，不是CBID)
     */
    public void getSpecModels(int BSRID) {
        Map<String, Object> params = new HashMap<String, Object>();
        // BSRID is an int, unlike the string IDs elsewhere in this class, so it is stored in the
        // map as an Integer.
        params.put("BSRID", BSRID);
        // 请求
        post(API.BMW_SPECIAL_MODELS, params);
    }

    /**
     * 根据车系获取车迷款式
     *
     * @param pageIndex
     * @param CMID      车系ID
     */
    public void getSpecProducts(int pageIndex, int CMID) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Here CMID is an int, while getStyles and getChageDetailList take it as a String. All
        // three send it under the same key.
        params.put("CMID", CMID);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", API.PAGE_SIZE);
        // 请求
        post(API.BMW_SPECIAL_PRODUCT, params);
    }

    // *****************数据查询*****************//

    /**
     * 品牌列表
     */
    public void getDataSearchs() {
        Map<String, Object> params = new HashMap<String, Object>();
        // 请求
        post(API.DATASEARCH_LIST, params);
    }

    /**
     * 获取尺寸列表
     *
     * @param HPCD 在getDataSearchs()方法中，传递的brand
     */
    public void getDataSearchSizes(String HPCD) {
        Map<String, Object> params = new HashMap<String, Object>();
        // HPCD is the brand value that getDataSearchs supplies. getDataSearchModels must send it
        // again together with SIZE.
        params.put("HPCD", HPCD);
        // 请求
        post(API.DATASEARCH_SIZE, params);
    }

    /**
     * 获取型号列表
     *
     * @param HPCD
     * @param SIZE 在getDataSearchSizes()方法中，传递的size
     */
    public void getDataSearchModels(String HPCD, String SIZE) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("HPCD", HPCD);
        // Both keys are upper-case, so the request carries the brand and the size picked in the
        // two earlier lookups.
        params.put("SIZE", SIZE);
        // 请求
        post(API.DATASEARCH_MODELS, params);
    }

    // *****************数据查询*****************//

    // *****************轮胎*****************//

    /**
     * 品牌列表
     *
     * @param size 尺寸
     */
    public void getTireBrands(String size) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The size argument is sent under the key model, not size. getTireList uses the same key,
        // so both requests describe the same size.
        params.put("model", size);
        // 请求
        post(API.TIRE_BRANDS, params);
    }

    /**
     * 款式列表
     *
     * @param size      尺寸
     * @param brand     品牌
     * @param pageIndex
     */
    public void getTireList(String size, int brand, int pageIndex) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("model", size);
        // brand is an int sent as TBID, next to the same model key that getTireBrands used.
        params.put("TBID", brand);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", API.PAGE_SIZE);
        // 请求
        post(API.TIRE_LIST, params);
    }

    /**
     * 轮胎详情
     *
     * @param TCID 轮胎Id
     */
    public void getTireDetail(String TCID) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("TCID", TCID);
        // 请求
        post(API.TIRE_DETAIL, params);
    }

// *****************轮胎*****************//
}
