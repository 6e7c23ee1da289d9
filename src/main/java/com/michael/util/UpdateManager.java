/*
 * Asks whether to install a newer app version, downloads the APK into the given folder and hands
 * it to the system installer. The dialogs run on the main thread and the download runs on its own
 * thread. When the download ends, a step is posted back through the main-looper handler: it
 * dismisses the progress dialog and then either starts the installation or shows a failure toast.
 * The download dialog cannot be cancelled, so it stays until that posted step runs.
 */
package com.michael.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.michael.library.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新
 */
public class UpdateManager {

	private Context mContext;
	private File apkFile;
	private String dir;
	private AlertDialog downloadDialog;
	private ProgressBar mProgress;
	/**
	 * Bound to the main looper so that posts from the download thread run where dialogs and
	 * activities may be touched.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context, String dir, String fileName) {
		this.mContext = context;
		this.dir = dir;
		this.apkFile = new File(dir, fileName);
	}

	/**
	 * 服务器版本是否比当前versionCode新
	 */
	public boolean isNeedUpdate(int serverVersion) {
		try {
			int versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
			// Equal codes give false: server 12 against an installed 12 needs no update.
			return serverVersion > versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 提示更新; necessary 1 means the update cannot be refused.
	 */
	public void checkAppUpdate(int version, final String url, String remark, int necessary) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
				.setTitle("发现新版本")
				.setMessage(remark)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showDownloadDialog(url);
					}
				});
		// With cancel off and no negative button, back and outside taps do not close the prompt;
		// only 立即更新 does.
		if (necessary == 1) {
			builder.setCancelable(false);
		} else {
			builder.setNegativeButton("以后再说", null);
		}
		builder.show();
	}

	private void showDownloadDialog(final String url) {
		View view = View.inflate(mContext, R.layout.update_progress, null);
		mProgress = (ProgressBar) view.findViewById(R.id.update_progress);
		downloadDialog = new AlertDialog.Builder(mContext)
				.setTitle("正在下载新版本")
				.setView(view)
				.setCancelable(false)
				.show();
		// Android does not allow network work on the main thread, so the download gets its own
		// thread.
		new Thread() {
			@Override
			public void run() {
				download(url);
			}
		}.start();
	}

	// 后台下载, then hands the file to the installer
	private void download(String url) {
		try {
			new File(dir).mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Is -1 when the server sends no length; then the bar is not advanced.
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(apkFile);
			byte[] buf = new byte[8192];
			int count = 0;
			int n;
			while ((n = is.read(buf)) != -1) {
				fos.write(buf, 0, n);
				// Example: 4096 of 8192 bytes gives 50; the long multiply keeps count * 100 from
				// overflowing int for files over about 21 MB.
				count += n;
				// ProgressBar may be updated from any thread.
				if (length > 0) mProgress.setProgress((int) (count * 100L / length));
			}
			fos.close();
			is.close();
			handler.post(new Runnable() {
				@Override
				public void run() {
					downloadDialog.dismiss();
					installApk();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			handler.post(new Runnable() {
				@Override
				public void run() {
					downloadDialog.dismiss();
					UIHelper.showToast(mContext, "下载失败");
				}
			});
		}
	}

	private void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// Needed because mContext need not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
