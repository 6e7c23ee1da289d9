/*
 * Base for the app's fragments. Subclasses supply the layout, and onCreateView inflates it and
 * wires the action bar so that its left button goes back and its right button calls
 * onRightButtonClicked. A bar that is a real ActionBar gets this fragment as its listener. Any
 * other view with the bar's id gets click listeners on its two buttons instead. Helpers start
 * activities with a transition and read SOAP replies stored under AppConst.KEY.
 */
package com.michael.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.michael.AppConst;
import com.michael.library.R;
import com.michael.soap.XmlParseUtils;
import com.michael.util.AnimUtil;
import com.michael.widget.ActionBar;

import java.util.Map;

import org.json.JSONObject;

/**
 *碎片基类
 */
public abstract class BaseFragment extends Fragment implements ActionBar.OnActionBarListener
{
    private boolean inited = false;
    
    protected View rootView;

    public abstract int getLayoutResource();
    public abstract int getContainerViewId();
    public abstract String getFragmentTag();

    // 0 = 左按钮, 1 = 右按钮
    private View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
            if(v.getId() == R.id.actionbar_btnleft)
            {
                onActionBarEvent(0);
            }
            else
            {
                onActionBarEvent(1);
            }
		}
	};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // rootView must be set before setActionBarListener runs, because the bar is looked up
        // inside it.
        rootView = inflater.inflate(getLayoutResource(), container, false);
        setActionBarListener();
        return rootView;
    }

    @Override
    public void onActionBarEvent(int action)
    {
        if (action == 0)
            FManager.goBack();
        else
            onRightButtonClicked();
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onInit(){
    }

    public boolean isInited() {
        return inited;
    }

    public void setInited(boolean inited) {
        this.inited = inited;
    }

    /**
     * Reads the raw reply text that BaseModel.sendRequest stores under AppConst.KEY and returns
     * XmlParseUtils' parse of it.
     */
    protected Map<String, Object> getMap(JSONObject jo) {
        return XmlParseUtils.getParseResult(jo.optString(AppConst.KEY));
    }

    protected void onRightButtonClicked()
    {
    }
    protected void startActivity(Class<?> cls)
    {
        Intent myIntent = new Intent(getActivity(), cls);
        startActivity(myIntent);
        AnimUtil.setTransition(getActivity(), 1);
    }

    /**
     * Returns null both when the layout has no view with the actionbar id and when that view is
     * not an ActionBar, so callers need only one null check.
     */
    protected ActionBar getMyActionBar()
    {
        View bar = rootView.findViewById(R.id.actionbar);

        if (bar == null || !(bar instanceof ActionBar))
        {
            bar = null;
        }

        return (ActionBar) bar;
    }

    protected void startRightIn(Intent intent)
    {
        startActivity(intent);
        AnimUtil.setTransition(getActivity(), 1);
    }
    /**
     * Same as startRightIn, but passes transition code 3 instead of 1.
     */
    protected void startLeftIn(Intent intent) {
        startActivity(intent);
        AnimUtil.setTransition(getActivity(), 3);
    }
    private void setActionBarListener()
    {
        ActionBar actionBar = getMyActionBar();

        if (actionBar == null)
        {
            /*
             * 默认没有在ActionBar中实现OnActionBarListener接口,所以采用监听的方式
			 * 实现
			 */
            View bar = rootView.findViewById(R.id.actionbar);
            if (bar != null)
            {
                bar.setOnClickListener(null);//禁止ActionBar穿透
                View btnLeft = bar
                        .findViewById(R.id.actionbar_btnleft);
                if (btnLeft != null)
                {
                    btnLeft.setOnClickListener(clickListener);
                }
                View btnRight = bar.findViewById(R.id.actionbar_btnright);
                if (btnRight != null)
                {
                    btnRight.setOnClickListener(clickListener);
                }
            }
        }
        else
        {
            actionBar.setOnActionBarListener(this);
        }
    }
}
