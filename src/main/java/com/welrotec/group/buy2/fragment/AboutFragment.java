/*
 * Builds the about page from three text views. They show the title passed in the arguments, the
 * app_name string, and the versionName that the package manager reports for the app's own package.
 */
package com.welrotec.group.buy2.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrotec.group.buy2.R;

/**
 * 关于: the title it was given, the app's name and its version.
 */
public class AboutFragment extends Fragment {

	/**
	 * The title goes into the arguments Bundle, which the fragment keeps when it is recreated, and
	 * onViewCreated reads it back from there.
	 */
	public static AboutFragment newInstance(String title) {
		AboutFragment fragment = new AboutFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.about_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		((TextView) view.findViewById(R.id.about_title_tv)).setText(getArguments().getString("title"));
		((TextView) view.findViewById(R.id.about_name_tv)).setText(R.string.app_name);
		String version = "";
		try {
			// If the lookup throws, version stays empty and the label shows 版本号: alone.
			version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) view.findViewById(R.id.about_version_tv)).setText("版本号:" + version);
	}
}
