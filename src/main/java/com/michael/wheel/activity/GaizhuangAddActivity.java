/*
 * Form screen built with AndroidAnnotations, which binds views by field name and click handlers by
 * method name. Picked images come back in onActivityResult, are copied into the cache folder, and
 * their paths collect in cover and imgs. btnSubmit checks the fields in order and hands everything
 * to UserModel, whose reply arrives in OnMessageResponse.
 */
package com.michael.wheel.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.callback.AjaxStatus;
import com.michael.framework.AQuery;
import com.michael.framework.BusinessResponse;
import com.michael.util.StringUtils;
import com.michael.util.UIHelper;
import com.michael.wheel.R;
import com.michael.wheel.model.UserModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加改装: title, description, a cover picture and extra pictures picked on the device; each
 * picked picture is copied into the cache folder, since UserModel.addGaizhuang sends files.
 */
@EActivity(R.layout.activity_gaizhuang_add)
public class GaizhuangAddActivity extends _Activity implements BusinessResponse {

	/**
	 * Request codes that tell the two picker results apart in onActivityResult.
	 */
	private static final int CODE_COVER = 1;
	private static final int CODE_IMAGE = 2;

	@ViewById
	EditText titleView, descView;
	@ViewById
	LinearLayout imageContainer;

	private UserModel model;
	/* 封面图片文件, null 表示未选 */
	private String cover;
	/**
	 * Paths of the extra pictures in pick order; this list may stay empty, since submit only
	 * requires a cover.
	 */
	private List<String> imgs = new ArrayList<String>();

	@AfterViews
	void onAfterViews() {
		// Created after the views are bound; registering this screen as listener routes the
		// upload's reply to OnMessageResponse.
		model = new UserModel(this);
		model.addResponseListener(this);
	}

	@Click
	void coverView() {
		pickImage(CODE_COVER);
	}

	@Click
	void btnImage() {
		pickImage(CODE_IMAGE);
	}

	@Click
	void btnSubmit() {
		String title = titleView.getText().toString();
		String desc = descView.getText().toString();
		// Checks stop at the first gap: empty title, then empty description, then missing cover; a
		// field's hint doubles as the prompt.
		if (StringUtils.isEmpty(title)) {
			showAlert(titleView.getHint());
		} else if (StringUtils.isEmpty(desc)) {
			showAlert(descView.getHint());
		} else if (cover == null) {
			showAlert("请选择封面图片");
		} else {
			UIHelper.hideSoftInputFromWindow(this);
			model.addGaizhuang(title, desc, cover, imgs);
		}
	}

	private void pickImage(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && (requestCode == CODE_COVER || requestCode == CODE_IMAGE)) {
			// The timestamp gives each pick its own file, so a later cover pick replaces the path
			// in cover without touching earlier files.
			File file = new File(getCacheDir(), "gaizhuang_" + System.currentTimeMillis() + ".jpg");
			try {
				copy(data.getData(), file);
			} catch (IOException e) {
				showToast("图片读取失败");
				return;
			}
			if (requestCode == CODE_COVER) {
				cover = file.getPath();
				// Preview loaded from the copy with a target width of 300.
				aq.find(R.id.coverView).image(file, 300);
			} else {
				imgs.add(file.getPath());
				ImageView image = new ImageView(this);
				// Square thumbnails of 80 dp with a 5 dp gap; at density 2 that is 160 px and 10
				// px.
				int size = UIHelper.dip2px(this, 80);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
				lp.rightMargin = UIHelper.dip2px(this, 5);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageContainer.addView(image, lp);
				new AQuery(image).image(file, size);
			}
		} else {
			// Cancelled picks and other request codes go to the base class.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 把选中的图片复制到文件
	 */
	private void copy(Uri uri, File file) throws IOException {
		// data.getData() gives a content URI, read through the content resolver in 8 KB chunks.
		InputStream in = getContentResolver().openInputStream(uri);
		OutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		out.close();
		in.close();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Replies that fail isSuccess get no handling here.
		if (isSuccess(jo)) {
			// RESULT_OK makes the list reload once this screen closes.
			showAlertFinish(getMsg(jo));
		}
	}
}
