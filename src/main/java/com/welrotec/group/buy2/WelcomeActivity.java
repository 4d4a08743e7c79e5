/*
 * Splash screen: when the "appWelcomeVersion" preferences hold a non-empty "ad_path", Picasso
 * loads that file from a "heze" folder on external storage into welcome_bg. Whether the load
 * succeeds or fails, initSuccess is reached, and so it is when there is no ad path. initSuccess
 * waits delayMillis and then starts WelrotecGroupBuyActivity and finishes this one. Back ends the
 * whole app through AppManager and System.exit.
 */
package com.welrotec.group.buy2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import com.welrotec.group.buy2.sdk.BitmapUtil;
import com.welrotec.group.buy2.sdk.FinalFragmentActivity;
import com.welrotec.group.buy2.sdk.StringUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

import net.tsz.afinal.annotation.view.ViewInject;

@SuppressLint("NewApi")
public class WelcomeActivity extends FinalFragmentActivity {
	@ViewInject(id = R.id.welcome_bg)
	private ImageView welcome_bg;
	/**
	 * Milliseconds to wait after the image step; 3000 keeps the splash up about three seconds.
	 */
	private int delayMillis = 3000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(WelcomeActivity.this);
		setContentView(R.layout.welrotec_groupbuy_welcome);
		SharedPreferences sp = this.getSharedPreferences("appWelcomeVersion", Context.MODE_PRIVATE);
		if(!StringUtils.isEmpty(sp.getString("ad_path", ""))){
			// Ends with a separator, so BitmapUtil.getFilePath receives a directory prefix plus
			// the stored ad_path.
			String defaultPath = Environment.getExternalStorageDirectory() + File.separator + "heze" + File.separator;
			Picasso.with(WelcomeActivity.this)
			.load(BitmapUtil.getFilePath(defaultPath, sp.getString("ad_path", ""))).into(welcome_bg, new Callback() {
				
				@Override
				public void onSuccess() {
					initSuccess();
				}
				
				@Override
				public void onError() {
					initSuccess();
				}
			});
		}else{
			initSuccess();
		}
		
	}
	
	private void initSuccess(){
		// The delayed task is posted to the looper of the calling thread, which here is the main
		// thread, so startActivity and finish run on the UI thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(
						WelcomeActivity.this,
						WelrotecGroupBuyActivity.class);
				startActivity(intent);
				WelcomeActivity.this.finish();
			}
		}, delayMillis);
	}
	
	@Override
	public void onBackPressed() {
		AppManager.AppExit(WelcomeActivity.this);
		System.exit(0);
		super.onBackPressed();
	}
}
