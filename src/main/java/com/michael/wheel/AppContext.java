/*
 * Sets up the process-wide state once at startup: the AQuery context and push initialisation. It
 * then exposes static helpers that read saved preferences through that context. Since the helpers
 * use AQUtility.getContext(), they depend on onCreate having run first.
 */
package com.michael.wheel;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.androidquery.util.AQUtility;
import com.michael.wheel.config.PreferencesUtils;
import com.michael.wheel.protocol.LoginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局应用程序类
 */
public class AppContext extends Application {

    /**
     * Global mutable user id, empty until assigned elsewhere.
     */
    public static String UserId = "";
    
    @Override
    public void onCreate() {
        super.onCreate();
        AQUtility.setContext(this);
        JPushInterface.setDebugMode(BuildConfig.DEBUG);
        JPushInterface.init(this);
    }
    
    
    public static LoginInfo getLoginUser() {
        return PreferencesUtils.getUser(AQUtility.getContext());
    }
    

    /**
     * Builds placeholder data, for example count 3 gives [0, 1, 2]; a count of 0 gives an empty
     * list.
     */
    public static List<Integer> getMockList(int count){
    	List<Integer> list = new ArrayList<Integer>(count);
    	for (int i = 0; i < count; i++) {
			list.add(i);
		}
    	return list;
    }
    
    /**
     * True only when pwd matches the stored password, as judged by PreferencesUtils.
     */
    public static boolean canViewPrice(String pwd){
    	return PreferencesUtils.isPassword(AQUtility.getContext(), pwd);
    }

}
