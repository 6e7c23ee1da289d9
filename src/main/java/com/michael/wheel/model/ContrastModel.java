/*
 * Sends compare-centre requests: add a product, remove an entry, list the user's entries, compare
 * two entries and add a product to the cart. add, getList and add2Cart include the logged-in
 * user's ID, while delete and compare send only entry IDs.
 */
package com.michael.wheel.model;

import android.content.Context;

import com.michael.framework.BaseModel;
import com.michael.wheel.AppContext;
import com.michael.wheel.protocol.API;

import java.util.HashMap;
import java.util.Map;

public class ContrastModel extends BaseModel {

    public ContrastModel(Context context) {
        super(context);
    }

    /**
     * 加入对比中心
     *
     * @param productId
     */
    public void add(String productId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("UserID", AppContext.getLoginUser().getUserID());
        // add passes false as post's flag and sends the item under ProID. CarModel.add2Compare
        // targets the same endpoint under PTCMID.
        params.put("ProID", productId);
        // 请求
        post(API.CONTRAST_ADD, params, false);
    }

    /**
     * 取消关注
     *
     * @param id
     */
    public void delete(String id) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Removal is keyed by the entry ID under PCSID alone, without a user ID.
        params.put("PCSID", id);
        // 请求
        post(API.CONTRAST_DELETE, params);
    }

    /**
     * 你关注的产品列表
     *
     * @param pageIndex
     */
    public void getList(int pageIndex) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("UserID", AppContext.getLoginUser().getUserID());
        params.put("pageIndex", pageIndex);
        params.put("pageSize", API.PAGE_SIZE);
        // 请求
        post(API.CONTRAST_LIST, params);
    }

    /**
     * 产品对比
     *
     * @param id1 产品1
     * @param id2 产品2
     */
    public void compare(String id1, String id2) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("PCSID", id1);
        // The order of the arguments matters: id1 goes as PCSID and id2 as ToPCSID, so swapping
        // them swaps their roles in the request.
        params.put("ToPCSID", id2);
        // 请求
        post(API.CONTRAST_COMPARE, params);
    }

    /**
     * 添加到购物车
     *
     * @param productId
     */
    public void add2Cart(String productId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("UserID", AppContext.getLoginUser().getUserID());
        params.put("ProID", productId);
        // 请求
        post(API.CART_ADD, params);
    }
}
