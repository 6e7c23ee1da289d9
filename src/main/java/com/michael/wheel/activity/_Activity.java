/*
 * Base activity that, on every resume, wires the shared action bar, the analytics session and a
 * home-key listener, and it offers helpers for transitions, toasts, JSON reply checks and view
 * init flags. onResume binds the left button to finishing the current activity and the right
 * button to onRightButtonClicked. It also creates one InputDialog the first time, whose input
 * comes back through onFinish. The receiver registered in onResume is unregistered in onPause, so
 * the two calls must stay paired.
 */
package com.michael.wheel.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.michael.framework.BaseActivity;
import com.michael.util.UIHelper;
import com.michael.wheel.R;
import com.michael.wheel.view.InputDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity外壳 
 *
 */
public class _Activity extends BaseActivity implements InputDialog.OnInputDialogListener {
	
	/**
	 * Created on the first resume and reused afterwards; this activity is its listener, so entered
	 * text arrives in onFinish.
	 */
	protected InputDialog validDialog;
	
    
    @Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		setupListener();
		aq.find(R.id.actionbar_btnleft).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activityManager.finishActivity();
			}
		});
		aq.find(R.id.actionbar_btnright).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRightButtonClicked();
			}
		});
		if(validDialog == null) {
			validDialog = new InputDialog(this);
			validDialog.setOnInputDialogListener(this);
		}
	    // Registered on each resume and removed in onPause; without that pairing the receiver
	    // would be registered twice, or unregisterReceiver would throw for a receiver that is not
	    // registered.
	    registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}
    
	/**
	 * Empty by default; a subclass that shows validDialog overrides this to read the entered text.
	 */
	@Override
	public void onFinish(AlertDialog dialog, EditText edittext) {}
	

	/**
	 * Listens for the close-system-dialogs broadcast, whose "reason" extra separates a home press
	 * from a recent-apps press; only the home press acts, by exiting through activityManager.
	 */
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
	    String SYSTEM_REASON = "reason";
	    String SYSTEM_HOME_KEY = "homekey";
	    String SYSTEM_HOME_KEY_LONG = "recentapps";
	    
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        String action = intent.getAction();
	        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
	            String reason = intent.getStringExtra(SYSTEM_REASON);
	            // TextUtils.equals accepts a null reason, so a broadcast without the extra matches
	            // neither branch and does nothing.
	            if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
	                //表示按了home键,程序到了后台
	            	activityManager.exit(getContext());
	            } else if(TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
	                //表示长按home键,显示最近使用的程序列表
	            }
	        }
	    }
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		unregisterReceiver(mHomeKeyEventReceiver);
	}
    
    protected void setActionBarTitle(String title) {
    	aq.find(R.id.actionbar_title).text(title);
    }
    
    /**
     * left true targets the left button, otherwise the right one; INVISIBLE keeps the hidden
     * button's space in the bar.
     */
    protected void setBtnVisibility(boolean left, boolean visible) {
    	int id = R.id.actionbar_btnright;
    	if(left) id = R.id.actionbar_btnleft;
    	aq.find(id).visibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
    
    protected void setRightResource(int resid) {
    	aq.find(R.id.actionbar_btnright).image(resid);
    }
    
    protected void startRightIn(Class<?> cls) {
    	startRightIn(new Intent(this, cls));
    }
    
    /**
     * setTransition runs right after startActivity so it applies to this switch; the right-in
     * starts pass 1 and startLeftIn passes 3.
     */
    protected void startRightIn(Intent intent) {
    	startActivity(intent);
    	setTransition(1);
    }
    
    protected void startRightInForResult(Intent intent, int requestCode) {
    	startActivityForResult(intent, requestCode);
    	setTransition(1);
    }
    
    protected void startLeftIn(Intent intent) {
    	startActivity(intent);
    	setTransition(3);
    }
    
	/**
	 * Any status other than 1, including a missing field that optInt reads as 0, shows the reply's
	 * msg (or a default failure text) as a toast and returns false.
	 */
	protected boolean isSuccess(JSONObject jo) {
		int status = jo.optInt("status");
		if (status != 1) {
			Toast.makeText(this, jo.optString("msg", "操作失败，请重试")	, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
    }
    
	protected String getMsg(JSONObject jo){
		return jo.optString("msg");
	}
    /**
     * Returns null when DataList is absent or not an array.
     */
    protected JSONArray getArray(JSONObject jo) {
    	return jo.optJSONArray("DataList");
    }
    
    protected void showToast(CharSequence message){
    	UIHelper.showToast(this, message);
    }

    protected void showToast(int resid){
    	UIHelper.showToast(this, getResources().getString(resid));
    }
    
    /**
     * Reads the R.id.init tag written by setInited; an untagged view or a tag of 0 counts as not
     * initialised.
     */
    protected boolean hasInited(View view) {
    	Object obj = view.getTag(R.id.init);
		return obj != null && 1 == Integer.parseInt(obj.toString());
	}
    
    protected void setInited(View view, boolean inited) {
    	if(inited)
    		view.setTag(R.id.init, 1);
    	else
    		view.setTag(R.id.init, 0);
    }
}
