/*
 * Account tab that turns five category views into navigation: four open activities and one places
 * a phone call. onViewCreated sends all five clicks to onClick, which builds an Intent for the
 * chosen target and starts it through startRightIn.
 */
package com.michael.wheel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.michael.framework.AQuery;
import com.michael.util.IntentHelper;
import com.michael.wheel.R;
import com.michael.wheel.activity.CartListActivity_;
import com.michael.wheel.activity.GaizhuangListActivity_;
import com.michael.wheel.activity.OrderListActivity_;
import com.michael.wheel.activity.UserInfoActivity_;

public class Tab4Fragment extends _Fragment implements View.OnClickListener {
    AQuery aq;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        aq = new AQuery(rootView);
        aq.find(R.id.category1).clicked(this);
        aq.find(R.id.category2).clicked(this);
        aq.find(R.id.category3).clicked(this);
        aq.find(R.id.category4).clicked(this);
        aq.find(R.id.category5).clicked(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_tab4;
    }

    @Override
    public int getContainerViewId() {
        return R.id.container_tab4;
    }

    @Override
    public String getFragmentTag() {
        return "tab4";
    }

    /**
     * The Intent stays null for the call entry and for unknown ids, so only the activity entries
     * reach startRightIn.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.category1:
                intent = new Intent(getActivity(), UserInfoActivity_.class);
                break;
            case R.id.category2:
                intent = new Intent(getActivity(), OrderListActivity_.class);
                break;
            case R.id.category3:
                // Any exception from starting the call is caught and shown as an alert saying the
                // device cannot place calls, instead of reaching the caller.
                try{
                    IntentHelper.startCall(getActivity(),"4000000000");
                }catch (Exception ex){
                    showAlert("您的设备无法拨打电话");
                }
                break;
            case R.id.category4:
                intent = new Intent(getActivity(), GaizhuangListActivity_.class);
                break;
            case R.id.category5:
                intent = new Intent(getActivity(), CartListActivity_.class);
                break;
            default:
                break;
        }
        if(intent!=null){
            startRightIn(intent);
        }
    }
}
