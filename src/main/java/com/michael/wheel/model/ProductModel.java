/*
 * Sends wheel product requests: the colour and style option lists, paged products filtered by a
 * colour or style ID, product detail and description, a customise request for the login user, and
 * a paged fan list. The filter values for getColorList and getStyleList are strings passed
 * straight through, so callers supply the IDs from the option lists.
 */
package com.michael.wheel.model;

import android.content.Context;

import com.michael.framework.BaseModel;
import com.michael.wheel.AppContext;
import com.michael.wheel.protocol.API;

import java.util.HashMap;
import java.util.Map;

public class ProductModel extends BaseModel {

    public ProductModel(Context context) {
        super(context);
    }

    /**
     * 获取轮毂颜色
     */
    public void getHubColor() {
        // getHubColor passes false as post's flag, while getHubStyle below uses the two-argument
        // form. Otherwise both option lists are requested the same way, with no parameters.
        Map<String, Object> params = new HashMap<String, Object>();
        // 请求
        post(API.PRODUCT_HUB_COLOR, params, false);
    }

    /**
     * 获取轮毂样式
     */
    public void getHubStyle() {
        Map<String, Object> params = new HashMap<String, Object>();
        // 请求
        post(API.PRODUCT_HUB_STYLE, params);
    }

    /**
     * 获取某颜色下的产品
     *
     * @param pageIndex
     */
    public void getColorList(int pageIndex, String HCID) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", API.PAGE_SIZE);
        // The colour ID goes under HCID next to the paging fields.
        params.put("HCID", HCID);
        // 请求
        post(API.PRODUCT_LIST_COLOR, params);
    }

    /**
     * 获取某样式下的产品
     *
     * @param pageIndex
     */
    public void getStyleList(int pageIndex, String hubStyle) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", API.PAGE_SIZE);
        // The argument named hubStyle is sent under HSID.
        params.put("HSID", hubStyle);
        // 请求
        post(API.PRODUCT_LIST_STYLE, params);
    }

    /**
     * 获取产品详情
     *
     * @param proID 产品id
     */
    public void getDetail(String proID) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The product ID goes under ProID, the same key that customized and the cart calls use.
        params.put("ProID", proID);
        // 请求
        post(API.PRODUCT_DETAIL, params);
    }

    /**
     * 定制产品
     */
    public void customized(String id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ProID", id);
        // customized needs a login user, since getUserID is called on the result of
        // getLoginUser().
        params.put("UserID", AppContext.getLoginUser().getUserID());
        // 请求
        post(API.PRODUCT_CUSTOMIZED, params);
    }

    /**
     * 获取轮毂相关描述
     */
    public void getDesc() {
        // No parameters are sent, so the description is not tied to any product ID.
        Map<String, Object> params = new HashMap<String, Object>();
        // 请求
        post(API.PRODUCT_DESC, params);
    }

    /**
     * 获取品牌系车迷列表
     *
     * @param pageIndex
     */
    public void getSpecList(int pageIndex) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageIndex", pageIndex);
        // Paged like the other lists, with the caller choosing only pageIndex.
        params.put("pageSize", API.PAGE_SIZE);
        // 请求
        post(API.BMW_SPECIAL_LIST, params);
    }
}
