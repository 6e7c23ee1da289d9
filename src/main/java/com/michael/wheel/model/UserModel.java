/*
 * Sends account requests (version check, SMS code, register, login, password change and recovery)
 * plus message-board and car-modification submissions and lists. register and getPwd take the
 * verification code as an argument. The message and modification calls read the logged-in user's
 * ID when called, while the account calls do not.
 */
package com.michael.wheel.model;

import android.content.Context;

import com.michael.framework.BaseModel;
import com.michael.wheel.AppContext;
import com.michael.wheel.config.PreferencesUtils;
import com.michael.wheel.protocol.API;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserModel extends BaseModel {

    public UserModel(Context context) {
        super(context);
    }

    /**
     * 获取最新版本
     */
    public void getVersion() {
        Map<String, Object> params = new HashMap<String, Object>();
        // 请求
        post(API.APPVER, params);
    }

    /**
     * 发送短信验证码
     *
     * @param phone 手机号
     */
    public void sendSMS(String phone) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The key is lower-case mobile here, while register and the password calls use Mobile.
        params.put("mobile", phone);
        // 请求
        post(API.USER_SMS, params);
    }

    /**
     * 用户注册
     *
     * @param phone    手机号
     * @param password 密码
     * @param code     验证码
     */
    public void register(String phone, String password, String code) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Mobile", phone);
        params.put("Password", password);
        params.put("Invitecode", code);
        // The single password argument is sent twice, as Password and as ConfirmationPwd, so the
        // two always match. The code goes under Invitecode.
        params.put("ConfirmationPwd", password);
        // 请求
        post(API.USER_REG, params);
    }

    /**
     * 用户登陆
     *
     * @param phone    手机号
     * @param password 密码
     */
    public void login(String phone, String password, boolean show) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The phone number is sent as UserName, and is_phone is fixed at 1.
        params.put("UserName", phone);
        params.put("Password", password);
        params.put("is_phone", 1);
        // phone_id is the registration ID read from preferences through mContext. show is passed
        // through as post's third argument.
        params.put("phone_id", PreferencesUtils.getRegistrationID(mContext));
        // 请求
        post(API.USER_LOGIN_SINGLE, params, show);
    }

    /**
     * 修改密码
     *
     * @param Mobile          手机号
     * @param OldPassword     旧密码
     * @param Password        密码
     * @param ConfirmationPwd 确认密码
     */
    public void updatePwd(String Mobile, String OldPassword, String Password, String ConfirmationPwd) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Mobile", Mobile);
        params.put("OldPassword", OldPassword);
        params.put("Password", Password);
        // Unlike register and getPwd, the confirmation is a separate argument, so a mismatch
        // between Password and ConfirmationPwd is posted as given.
        params.put("ConfirmationPwd", ConfirmationPwd);
        // 请求
        post(API.USER_PWD_UPDATE, params);
    }

    /**
     * 取回密码
     *
     * @param Mobile     手机号
     * @param Password   密码
     * @param Invitecode 验证码
     */
    public void getPwd(String Mobile, String Password, String Invitecode) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Mobile", Mobile);
        params.put("Password", Password);
        params.put("Invitecode", Invitecode);
        // Password is sent again as ConfirmationPwd, the same pattern register uses.
        params.put("ConfirmationPwd", Password);
        // 请求
        post(API.USER_PWD_GET, params);
    }

    /**
     * 添加留言
     *
     * @param Message 留言内容
     */
    public void addBbs(String Message) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("UserID", AppContext.getLoginUser().getUserID());
        params.put("Message", Message);
        // 请求
        post(API.USER_MESSAGE_ADD, params);
    }

    /**
     * 获取留言列表
     *
     * @param pageIndex
     */
    public void getBbs(int pageIndex) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", API.PAGE_SIZE);
        // ReplyState below is always 0 and no argument changes it, so only that state is ever
        // requested.
        params.put("UserID", AppContext.getLoginUser().getUserID());
        // SMR_ID 回复状态 0：未回复、1、已回复
        params.put("ReplyState", 0);
        // 请求
        post(API.USER_MESSAGE_LIST, params);
    }

    /**
     * 提交改装
     *
     * @param Title     标题
     * @param Desc      描述
     * @param CustomPic 缩略图
     * @param imgs      图片
     */
    public void addGaizhuang(String Title, String Desc, String CustomPic, List<String> imgs) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Title", Title);
        params.put("UserID", AppContext.getLoginUser().getUserID());
        params.put("Content", Desc);
        // CustomPic is wrapped as a File under Filedata. new File throws NullPointerException on a
        // null path and does not check that the file exists.
        params.put("Filedata", new File(CustomPic));
        for (int i = 0; i < imgs.size(); i++) {
            File f = new File(imgs.get(i));
            // Each image becomes a File under File0, File1 and so on, by list position; two paths
            // give File0 and File1. An empty list adds only Filedata, and a null list fails at
            // size().
            params.put("File" + i, f);
        }
        // 请求
        post(API.USER_GAIZHUANG_ADD, params);
    }

    /**
     * 获取改装列表
     *
     * @param pageIndex
     */
    public void getGaizhuang(int pageIndex) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", API.PAGE_SIZE);
        params.put("UserID", AppContext.getLoginUser().getUserID());
        // 请求
        post(API.USER_GAIZHUANG_LIST, params);
    }

    /**
     * 改装详情
     *
     * @param id 详情id
     */
    public void getGaizhuangDetail(String id) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The detail ID goes under CRSID.
        params.put("CRSID", id);
        // 请求
        post(API.USER_GAIZHUANG_DETAIL, params);
    }
}
