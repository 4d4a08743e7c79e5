/*
 * Main screen holding a two-page ViewPager: page 0 is the deal list fragment and page 1 is the
 * user center. Swipes and the bottom buttons both change pages, and each page change goes through
 * onPageSelected, which recolours the tabs and loads the user center when it is shown. The about
 * button opens SingleActivity with an action extra instead of a page. A back press closes every
 * registered activity through AppManager rather than returning to an earlier screen.
 */
package com.welrotec.group.buy2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.welrotec.group.buy2.fragment.WelrotecGroupBuyFragment;
import com.welrotec.group.buy2.fragment.WelrotecGroupBuyUserCenterFragment;
import com.welrotec.group.buy2.sdk.ApkWelcomeHelper;
import com.welrotec.group.buy2.sdk.FinalFragmentActivity;
import com.welrotec.group.buy2.transformer.CubeOutTransformer;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Main screen: the deal list (首页) and the account page (我的) in a pager, switched by the bottom
 * bar.
 */
public class WelrotecGroupBuyActivity extends FinalFragmentActivity {

	@ViewInject(id = R.id.viewpager)
	private ViewPager viewpager;

	@ViewInject(id = R.id.btn_home)
	private Button btn_home;

	@ViewInject(id = R.id.btn_user)
	private Button btn_user;

	@ViewInject(id = R.id.btn_about)
	private Button btn_about;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered first so that AppExit can also finish this screen.
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.welrotec_groupbuy_main);
		// Held in a final local so the listeners below can call postLoad on the same instance the
		// adapter is given.
		final WelrotecGroupBuyUserCenterFragment userCenter = WelrotecGroupBuyUserCenterFragment.newInstance();
		final Fragment[] fragments = { WelrotecGroupBuyFragment.newInstance(), userCenter };
		viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments[position];
			}

			@Override
			public int getCount() {
				return fragments.length;
			}
		});
		// The true argument makes the pager draw pages in reverse order; CubeOutTransformer sets
		// how pages move during a swipe.
		viewpager.setPageTransformer(true, new CubeOutTransformer());
		viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
				// 我的 loads when it is opened, so a signed-out user is asked then and not over 首页
				if (position == 1) {
					userCenter.postLoad(true);
				}
			}
		});
		btn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(0);
			}
		});
		btn_user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setCurrentItem on the page already shown fires no onPageSelected, so when 我的 is
				// already open the reload is requested here instead.
				if (viewpager.getCurrentItem() == 1) {
					userCenter.postLoad(true);
				}
				viewpager.setCurrentItem(1);
			}
		});
		btn_about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), SingleActivity.class);
				intent.putExtra("action", "about");
				intent.putExtra("title", "关于");
				startActivity(intent);
			}
		});
		// No onPageSelected fires for the first page at start, so the tab colours are set here by
		// hand.
		selectTab(0);
		// 检查广告页版本
		new ApkWelcomeHelper(this);
		ApkWelcomeHelper.checkApkWelcomeVersion();
	}

	private void selectTab(int position) {
		// #FF6600 marks the selected tab and #666666 the other; only the two pager tabs are
		// coloured, never the about button.
		btn_home.setTextColor(position == 0 ? Color.parseColor("#FF6600") : Color.parseColor("#666666"));
		btn_user.setTextColor(position == 1 ? Color.parseColor("#FF6600") : Color.parseColor("#666666"));
	}

	@Override
	public void onBackPressed() {
		// Finishes every activity on the stack, this one included.
		AppManager.AppExit(this);
	}
}
