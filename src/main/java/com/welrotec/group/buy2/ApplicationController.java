/*
 * Reads and writes the login sig and token in a private SharedPreferences file named userToken.
 * The getters return an empty string when nothing has been saved yet.
 */
package com.welrotec.group.buy2;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The application. Keeps the signed-in user's sig and token in the "userToken" preferences, so
 * they last across restarts.
 */
public class ApplicationController extends Application {

	private SharedPreferences getUserTokenPreferences() {
		return getSharedPreferences("userToken", Context.MODE_PRIVATE);
	}

	public String getSig() {
		return getUserTokenPreferences().getString("sig", "");
	}

	public String getToken() {
		return getUserTokenPreferences().getString("token", "");
	}

	/**
	 * Saves what the login reply gave; empty strings sign the user out.
	 */
	public void setLogin(String sig, String token) {
		// commit writes synchronously, so a getSig or getToken call made right after sees both new
		// values.
		getUserTokenPreferences().edit().putString("sig", sig).putString("token", token).commit();
	}
}
