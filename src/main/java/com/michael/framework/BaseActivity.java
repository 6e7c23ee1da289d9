/*
 * Base for the app's activities. Each one registers with ActivityManager on creation. Back
 * navigation, from both the back key and the action bar's left button, pops that manager's stack
 * rather than calling finish directly. When only one activity is left, the back key asks for
 * confirmation and then exits through the manager. Subclasses get a shared alert dialog, a fresh
 * confirm dialog per call, keyboard hiding and the action bar wiring in setupListener.
 */
package com.michael.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.michael.library.R;
import com.michael.util.AnimUtil;
import com.michael.widget.ActionBar;

/**
 *Activity基类
 */
public abstract class BaseActivity extends Activity implements ActionBar.OnActionBarListener {

    public int getExitTransition() {
        return 2;
    }

    public int getFragmentIndex() {
        return 0;
    }

    private boolean isExit;
    protected ActivityManager activityManager;

    /**
     * 应用的核心查询类
     */
    protected AQuery aq;
	protected AlertDialog ad;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content view is set, so subclasses should set their layout only
        // after calling super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activityManager = ActivityManager.getAppManager();
        aq = new AQuery(this);
        ad=new AlertDialog.Builder(this)
			.setTitle("提示")
			.setPositiveButton("确定",null)
			.create();
		// Not cancelable, so the back key cannot close it; only its button does.
		ad.setCancelable(false);
        activityManager.addActivity(this);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        if(keyCode == KeyEvent.KEYCODE_BACK)
       {
        	if(activityManager.getStackSize()>1)
        	{
        		activityManager.finishActivity();
        	}
        	else
        	{
        		showConfirm("确定要退出程序吗?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activityManager.exit(getContext());
                    }
                });
        	}
        	// Returning true consumes the back key, so the default behaviour of finishing the
        	// activity never runs and the manager decides instead.
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onActionBarEvent(int action)
    {
        // 0 = 左按钮
        if (action == 0)
        {
        	activityManager.finishActivity();
        }
        else
        {
            onRightButtonClicked();
        }
    }


    /**
     * Call after setting the content view, since findViewById finds nothing before that.
     */
    protected void setupListener()
    {
        View bar = findViewById(R.id.actionbar);
        if(bar != null && (bar instanceof ActionBar))
        {
            ((ActionBar) bar).setOnActionBarListener(this);
        }
        if(bar != null){
            // Setting even a null listener makes the bar clickable, so taps on it stop there
            // instead of reaching views beneath.
            bar.setOnClickListener(null);
        }
    }

    protected void onRightButtonClicked()
    {}
    protected void setTransition(int transition) {
        AnimUtil.setTransition(this, transition);
    }
    protected Context getContext() {
        return this;
    }
	protected void showAlert(CharSequence message)
	{
		ad.setMessage(message);
		ad.show();
	}
	
	protected void showAlert(CharSequence message,DialogInterface.OnClickListener confirmListener)
	{
		// The listener stays on the shared dialog, so later calls to showAlert(message) also run
		// it.
		ad.setButton(AlertDialog.BUTTON_POSITIVE,"确定",confirmListener);
		showAlert(message);
	}
	
    protected void showAlertFinish(CharSequence message)
    {
        showAlert(message,new DialogInterface.OnClickListener()
        {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				setResult(Activity.RESULT_OK);
				activityManager.finishActivity();	
			}
        });
    }

    protected void showConfirm(CharSequence message, DialogInterface.OnClickListener listener)
    {
    	// Built anew on each call rather than reusing ad, so dismissAll does not close it.
    	AlertDialog dialog=new AlertDialog.Builder(this) .setTitle("提示") .setPositiveButton("确定",null) .create();
		dialog.setButton(AlertDialog.BUTTON_POSITIVE,"确定",listener);
    	dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		dialog.setMessage(message);
		dialog.show();
    }
    public void CloseKeyBoard(EditText input){
    	input.clearFocus();
    	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(input.getWindowToken(), 0); 
    }
    private static final int CODE_SCAN=100;
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result with the scan request code stops here; every other combination goes to
		// the default handling.
		if(resultCode==Activity.RESULT_OK)
		{
			switch (requestCode)
			{
				case CODE_SCAN:
					data.getExtras();
					break;
	
				default:
					super.onActivityResult(requestCode, resultCode, data);
					break;
			}
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
			
		}
	
    protected void dismissAll()
    {
    	ad.dismiss();
    }
}
