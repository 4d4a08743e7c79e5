/*
 * Keeps a welcome-page image on external storage in step with a version string served over HTTP.
 * The constructor must run before the static methods, because it sets the shared context, save
 * directory and preferences they read. checkApkWelcomeVersion compares the fetched string with the
 * stored one. When they differ, it saves the new one and calls downloadWelcomeBg, which passes the
 * first entry of the returned JSON array and a new .png path to BitmapUtil.GenerateImage, then
 * records the result and file name in preferences.
 */
package com.welrotec.group.buy2.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.welrotec.group.buy2.http.AsyncHttpClient;
import com.welrotec.group.buy2.http.AsyncHttpResponseHandler;
import com.welrotec.group.buy2.http.RequestParams;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 加载应用欢迎页 帮助类
 */
@SuppressLint("NewApi")
public class ApkWelcomeHelper {

	private static Context context;
	private static String defaultPath;
	private static AsyncHttpClient asyncHttpClient;
	private static SharedPreferences sp;

	public ApkWelcomeHelper(Context context) {

		this.context = context;

		// Ends with a separator so downloadWelcomeBg can append a bare file name.
		defaultPath = Environment.getExternalStorageDirectory() + File.separator + "heze" + File.separator;

		sp = context.getSharedPreferences("appWelcomeVersion", Context.MODE_PRIVATE);

		File file = new File(defaultPath);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * 检查广告页版本
	 */
	public static void checkApkWelcomeVersion() {
		asyncHttpClient = new AsyncHttpClient();
		// The timeout is 1000 * 60 = 60,000 ms.
		asyncHttpClient.setTimeout(1000 * 60);
		RequestParams requestParams = new RequestParams();

		asyncHttpClient.get(getContext(), "http://app.groupbuy.example/ad_v", requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				System.out.println("checkApkWelcomeVersion_content:" + content);
				if (!StringUtils.isEmpty(content)) {
					// A missing entry reads as "0", so the first non-empty reply other than "0"
					// starts a download.
					String ad_v = sp.getString("ad_v", "0");
					if (!ad_v.equals(content)) {
						// <版本不一致 - 重新下载广告图>
						sp.edit().putString("ad_v", content).commit();
						downloadWelcomeBg();
						// </版本不一致 - 重新下载广告图>
					}
				}
				super.onSuccess(content);
			}
		});

	}

	/**
	 * 下载应用欢迎页
	 */
	public static void downloadWelcomeBg() {
		asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.setTimeout(1000 * 60);
		RequestParams requestParams = new RequestParams();

		asyncHttpClient.get(getContext(), "http://app.groupbuy.example/ad_pics", requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				boolean isSuccess = false;
				try {
					System.out.println(new JSONArray(content).getString(0));
					// The millisecond timestamp gives each download a new file name; ad_path
					// stores only this name, not the directory.
					String fileName = String.valueOf(System.currentTimeMillis()) + ".png";
					isSuccess = BitmapUtil.GenerateImage(new JSONArray(content).getString(0),
							defaultPath + fileName);
					sp.edit().putBoolean("ad_success", isSuccess).commit();
					sp.edit().putString("ad_path", fileName).commit();
				} catch (JSONException e) {
					// Reached for malformed JSON or an empty array, where getString(0) throws;
					// ad_path is cleared and ad_success is stored as false.
					sp.edit().putString("ad_path", "").commit();
					sp.edit().putBoolean("ad_success", isSuccess).commit();
					e.printStackTrace();
				}
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error) {
				// Forget the new version, so the next check downloads again.
				sp.edit().remove("ad_v").commit();
				super.onFailure(error);
			}
		});

	}

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		ApkWelcomeHelper.context = context;
	}

}
