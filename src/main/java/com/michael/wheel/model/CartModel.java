/*
 * Sends cart and order requests: add, delete, edit and list cart items, create an order from a
 * JSON string built by the caller, list orders and fetch the address. Every method except
 * createOrder reads the logged-in user's ID through AppContext at call time, so those calls need a
 * login user to exist.
 */
package com.michael.wheel.model;

import android.content.Context;

import com.michael.framework.BaseModel;
import com.michael.wheel.AppContext;
import com.michael.wheel.protocol.API;

import java.util.HashMap;
import java.util.Map;

public class CartModel extends BaseModel {

    public CartModel(Context context) {
        super(context);
    }

    /**
     * 添加到购物车
     *
     * @param productId
     */
    public void add(String productId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("UserID", AppContext.getLoginUser().getUserID());
        // Only add passes false as post's third argument. CarModel.add2Cart and
        // ContrastModel.add2Cart hit the same CART_ADD with the two-argument form.
        params.put("ProID", productId);
        // 请求
        post(API.CART_ADD, params, false);
    }

    /**
     * 删除商品
     *
     * @param productId
     */
    public void delete(String productId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("UserID", AppContext.getLoginUser().getUserID());
        // productId goes out under ProID, the key that add and edit also use for the item.
        params.put("ProID", productId);
        // 请求
        post(API.CART_DELETE, params);
    }

    /**
     * 获取列表
     *
     * @param pageIndex
     */
    public void getList(int pageIndex) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("UserID", AppContext.getLoginUser().getUserID());
        params.put("pageIndex", pageIndex);
        params.put("pageSize", API.PAGE_SIZE);
        // 请求
        post(API.CART_LIST, params);
    }

    /**
     * 编辑商品
     *
     * @param productId 商品id
     * @param count     数量
     */
    public void edit(String productId, int count) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("UserID", AppContext.getLoginUser().getUserID());
        params.put("ProID", productId);
        // count is sent unchanged as Pro_Amount. No range check is made here, so zero or negative
        // values are posted as given.
        params.put("Pro_Amount", count);
        // 请求
        post(API.CART_EDIT, params);
    }

    /**
     * 创建订单
     *
     * @param json json
     */
    public void createOrder(String json) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The whole order travels as one string under the key orderJoson, and no UserID is added.
        // The request identifies the user only if json does.
        params.put("orderJoson", json);
        // 请求
        post(API.ORDER_CREATE, params);
    }

    /**
     * 获取订单列表
     *
     * @param pageIndex
     */
    public void getOrderList(int pageIndex) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("UserID", AppContext.getLoginUser().getUserID());
        params.put("pageIndex", pageIndex);
        params.put("pageSize", API.PAGE_SIZE);
        // 请求
        post(API.ORDER_LIST, params);
    }

    public void getAddress() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Only the login user's ID is sent, with no paging fields.
        params.put("UserID", AppContext.getLoginUser().getUserID());
        post(API.ORDER_ADDRESS, params);
    }
}
