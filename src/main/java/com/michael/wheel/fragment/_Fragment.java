/*
 * Shared helpers for the app's fragments: reading server JSON replies with status, msg and
 * DataList fields, and showing alert and confirm dialogs with fixed captions. Subclasses call
 * these rather than building toasts and dialogs themselves.
 */
package com.michael.wheel.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.michael.fragment.BaseFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class _Fragment extends BaseFragment{

    protected void startRightIn(Class<?> cls) {
        startRightIn(new Intent(getActivity(), cls));
    }

    /**
     * Success only when "status" is exactly 1; a missing status reads as 0 and also fails. A
     * failure toasts the server's msg or, when it is absent, a generic retry message.
     */
    protected boolean isSuccess(JSONObject jo){
        boolean b = false;
        int status = jo.optInt("status");
        if(status!=1){
            Toast.makeText(getActivity(),jo.optString("msg","操作失败，请重试"), Toast.LENGTH_SHORT).show();
        }else {
            b = true;
        }
        return b;
    }

    protected String getMsg(JSONObject jo){
        return jo.optString("msg");
    }

    protected JSONArray getArray(JSONObject jo){
        return jo.optJSONArray("DataList");
    }

    protected void showAlert(CharSequence message){//提示
        AlertDialog ad = new AlertDialog.Builder(getActivity()).setTitle("提示")
                .setPositiveButton("确定", null)
                .create();
        ad.setMessage(message);
        ad.show();
    }

    /**
     * setButton replaces the builder's null-listener positive button with the caller's listener;
     * the negative button only dismisses, so the listener hears only confirmations.
     */
    protected void showConfirm(CharSequence message,DialogInterface.OnClickListener listener){
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle("提示")
                .setPositiveButton("确定", null)
                .create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", listener);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setMessage(message);
        dialog.show();
    }

}
