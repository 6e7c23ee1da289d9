/*
 * On launch, removes downloaded APK files through API.deleteApkFiles, then opens the login screen
 * and closes itself.
 */
package com.michael.wheel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.michael.wheel.protocol.API;

public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		API.deleteApkFiles(this);
		
		gotoLogin();
	}

	private void gotoLogin(){
		Intent intent = new Intent(SplashActivity.this,UserLoginActivity_.class);
		SplashActivity.this.startActivity(intent);
		// Finishing removes the splash screen from the back stack, so pressing back on login does
		// not return to it.
		SplashActivity.this.finish();
	}
	

}
