package com.michael.wheel.model;

import android.content.Context;

import com.michael.framework.BaseModel;
import com.michael.wheel.AppContext;
import com.michael.wheel.protocol.API;

import java.util.HashMap;
import java.util.Map;

/**
 * Supply and demand posting requests.
 */
public class SupplyModel extends BaseModel {

    public SupplyModel(Context context) {
        super(context);
    }

    /**
     * 发布信息
     *
     * @param Title
     * @param Content
     */
    public void add(String Title, String Content) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Title", Title);
        // The second argument, Content, is sent under the key content.
        params.put("content", Content);
        params.put("UserID", AppContext.getLoginUser().getUserID());
        // 请求
        post(API.SUPPLY_ADD, params);
    }

    /**
     * 供应、求购列表
     *
     * @param SCID      分类 [供应：1; 求购：2]
     * @param pageIndex
     */
    public void getList(int SCID, int pageIndex) {
        Map<String, Object> params = new HashMap<String, Object>();
        // SCID selects supply (1) or demand (2). Other values are passed through unchecked.
        params.put("SCID", SCID);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", API.PAGE_SIZE);
        // 请求; the address repeats SCID so that the reply tells which tab it is for
        post(API.SUPPLY_CATEGORY + "?SCID=" + SCID, params);
    }

    /**
     * 供应、求购详情
     *
     * @param id
     */
    public void getDetail(String id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("SCDID", id);
        // 请求
        post(API.SUPPLY_DETAIL, params);
    }

    /**
     * 关注、取消供应求购
     *
     * @param id
     */
    public void order(String id) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Detail and follow are both keyed by SCDID. Follow also adds the user id, read at call
        // time.
        params.put("SCDID", id);
        params.put("UserID", AppContext.getLoginUser().getUserID());
        // 请求
        post(API.SUPPLY_ORDER, params);
    }
}
