/*
 * Displays a coupon as a QR code and shows whether it has been consumed. The coupon bean comes in
 * through the arguments and is read in onCreate. onViewCreated sets the consumed indicator and, if
 * the coupon has a code string, starts MyScanAsyncTask to encode it off the main thread while a
 * progress bar shows. A missing code instead sends a message to uiHandler, whose dialog either
 * closes the screen or opens the dialer. onDestroy cancels the task if it is still running.
 */
package com.welrotec.group.buy2.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.welrotec.group.buy2.ApplicationController;
import com.welrotec.group.buy2.R;
import com.welrotec.group.buy2.bean.WelrotecCouponsBean;
import com.welrotec.group.buy2.sdk.EncodingHandler;
import com.welrotec.group.buy2.sdk.StringUtils;
import com.welrotec.group.buy2.ui.MsgTools;

@SuppressLint("NewApi")
public class WelrotecGroupBuyQrCodeFragment extends Fragment {

	private WelrotecCouponsBean welrotecCouponsBean;
	private ImageView my_scan_bg;
	private ProgressBar loadBar;
	private ImageView coupon_indicator_bg;
	private MyScanAsyncTask myScanAsyncTask;

	/**
	 * Built with no Looper argument, so it binds to the looper of the thread that creates the
	 * fragment, letting doInBackground send to it from the worker thread. The message contents are
	 * ignored, any message shows the dialog, and both buttons finish the host activity.
	 */
	private Handler uiHandler = new Handler() {
		public void handleMessage(final Message msg) {
			new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK).setIcon(null).setMessage("优惠券错误,请联系管理员").setTitle("提示")
					.setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							getActivity().finish();
						}
					}).setNegativeButton("联系", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://5550100"));
							startActivity(intent);
							getActivity().finish();
							dialog.dismiss();
						}
					}).create().show();
		}
	};

	public static WelrotecGroupBuyQrCodeFragment newInstance(WelrotecCouponsBean welrotecCouponsBean) {
		WelrotecGroupBuyQrCodeFragment fragment = new WelrotecGroupBuyQrCodeFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("welrotecCouponsBean", welrotecCouponsBean);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		welrotecCouponsBean = (WelrotecCouponsBean) getArguments().getSerializable("welrotecCouponsBean");
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.welrotec_groupbuy_qr, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		my_scan_bg = (ImageView) view.findViewById(R.id.my_scan_bg);
		coupon_indicator_bg = (ImageView) view.findViewById(R.id.coupon_indicator_bg);
		loadBar = (ProgressBar) view.findViewById(R.id.loadBar);
		// "Y" shows the consumed indicator and "N" hides it; any other value keeps the layout's
		// default visibility.
		if ("Y".equals(welrotecCouponsBean.getConsume())) {
			coupon_indicator_bg.setVisibility(View.VISIBLE);
		} else if ("N".equals(welrotecCouponsBean.getConsume())) {
			coupon_indicator_bg.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(welrotecCouponsBean.getNewcoupon())) {
			myScanAsyncTask = new MyScanAsyncTask();
			myScanAsyncTask.execute();
		} else {
			uiHandler.sendEmptyMessage(-1);
		}

	}

	/**
	 * Posts to the main looper after 300 ms, so it can be called from the background thread.
	 */
	private void showMessage(final String message, final int duration) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				MsgTools.toast(getActivity(), message, duration);
			}
		}, 300);
	}

	public ApplicationController getContext() {
		return (ApplicationController) getActivity().getApplicationContext();
	}

	@Override
	public void onDestroy() {
		if (myScanAsyncTask != null) {
			if (myScanAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
				myScanAsyncTask.cancel(true);
			}
		}
		super.onDestroy();
	}

	/**
	 * Takes no parameters; the code string is read from the fragment's bean.
	 */
	class MyScanAsyncTask extends AsyncTask<Object, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			loadBar.setVisibility(View.VISIBLE);
			my_scan_bg.setVisibility(View.GONE);
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(Object... params) {
			if (!isCancelled()) {
				try {
					if (!StringUtils.isEmpty(welrotecCouponsBean.getNewcoupon())) {
						// The QR side is four fifths of the screen width in integer arithmetic.
						// For example, 1080 - 1080/5 = 1080 - 216 = 864 pixels.
						return EncodingHandler.createQRCode(welrotecCouponsBean.getNewcoupon(),
								getResources().getDisplayMetrics().widthPixels - getResources().getDisplayMetrics().widthPixels / 5);
					}
					// Reached only when the code is empty at this point; it shows the error dialog
					// and returns null.
					uiHandler.sendEmptyMessage(-1);
				} catch (Exception ex) {
					// An encoding failure shows a toast and returns null, so onPostExecute hides
					// the progress bar and sets a null bitmap.
					showMessage("信息不完整,二维码生成失败", Toast.LENGTH_SHORT);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(final Bitmap qrCodeBitmap) {
			// onPostExecute already runs on the main thread; the post only defers the view update
			// to a later message.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					loadBar.setVisibility(View.GONE);
					my_scan_bg.setVisibility(View.VISIBLE);
					my_scan_bg.setImageBitmap(qrCodeBitmap);
				}
			});
			super.onPostExecute(qrCodeBitmap);
		}
	}

}
