/*
 * Gives Robolectric tests a device-like harness around GroupBuyServer. launch runs an activity
 * through its full setup after starting the server, while resetServer and signIn talk to that
 * server over HTTP through get. waitFor and settle step the main looper and sleep in turn, so
 * network replies and image loads land before assertions. texts and byText walk visible views
 * depth-first. dialog, tapInDialog and lastToast read Robolectric's record of the latest dialog
 * and toast. Every server entry point calls ensureStarted first, because get on its own never
 * starts the server.
 */
package com.welrotec.group.buy2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import groupbuy.server.GroupBuyServer;

/** The host's part for tests and the start: starts activities as a device would and runs the main looper. */
public final class AppHost {

	/**
	 * Holds only static helpers, so the class is never instantiated.
	 */
	private AppHost() {
	}

	/** Builds the activity from its intent, with the stand-in server up. */
	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		// The server must be running before setup, because requests made in onCreate or onResume
		// during setup would otherwise find nothing listening.
		GroupBuyServer.ensureStarted();
		// setup() drives create, start, postCreate, resume and visible in order, so the returned
		// activity already has its views attached.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the server if needed and reloads its data file, dropping every sign-in. */
	public static void resetServer() throws Exception {
		// Started here because get does not start the server itself.
		GroupBuyServer.ensureStarted();
		get("http://app.groupbuy.example/__reset");
	}

	/** Signs the user in on the server and keeps sig and token where the app reads them. */
	public static void signIn(String user, String password) throws Exception {
		GroupBuyServer.ensureStarted();
		// The query is built by plain concatenation, so user and password must not need URL
		// encoding. The reply must hold "sig" and "token" or getString throws. The following cast
		// requires the test application to be an ApplicationController.
		JSONObject reply = new JSONObject(get("http://app.groupbuy.example/api/login?username=" + user + "&password=" + password));
		((ApplicationController) RuntimeEnvironment.getApplication()).setLogin(reply.getString("sig"), reply.getString("token"));
	}

	/**
	 * Returns the whole response body decoded as UTF-8. Connection or HTTP failures surface as the
	 * IOException that URL.openStream throws. Tests use it both to fetch data and to hit the
	 * server's control paths.
	 */
	public static String get(String url) throws Exception {
		InputStreamReader in = new InputStreamReader(new URL(url).openStream(), "UTF-8");
		StringBuilder sb = new StringBuilder();
		// read() yields one UTF-16 unit at a time and -1 at end of stream, so each unit is
		// appended as a char.
		for (int c = in.read(); c != -1; c = in.read()) {
			sb.append((char) c);
		}
		in.close();
		return sb.toString();
	}

	/** Builds the activity that {@code from} started last, or returns null when it started none. */
	@SuppressWarnings("unchecked")
	public static Activity next(Activity from) throws ClassNotFoundException {
		// Robolectric removes the intent it returns from its record, so each started intent is
		// handed out once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Implicit intents such as dial or map views have no component and give null instead of an
		// exception.
		if (intent == null || intent.getComponent() == null) {
			return null;
		}
		// The class is resolved from the component's name, and the same intent is reused so its
		// extras reach the new activity.
		return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/** Runs the main looper, 10 ms of its clock a step, until the condition holds (15 s at most). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The deadline uses wall-clock time, not looper time: 15000 ms after entry.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// idleFor advances the paused main looper's clock by 10 ms and runs whatever falls
			// due. The 5 ms sleep lets background threads, such as network or decoding work,
			// progress between steps.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(5);
		}
	}

	/** Runs the main looper for the given real time, so that replies and pictures arrive. */
	public static void settle(long millis) throws InterruptedException {
		// Takes no condition. Tests use it when they only need real time to pass, for example to
		// show that nothing more arrives.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(5);
		}
	}

	/** The visible texts under root, in view order, joined by " | ". */
	public static String texts(View root) {
		StringBuilder sb = new StringBuilder();
		collect(root, sb);
		return sb.toString();
	}

	/**
	 * Pre-order depth-first walk. An INVISIBLE or GONE view cuts off its whole subtree, and empty
	 * texts are skipped so no blank entries appear. For example, a visible group holding TextViews
	 * "A" and "B" gives "A | B".
	 */
	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// The separator goes in only when something is already written, so the result never
			// starts with " | ".
			sb.append(sb.length() > 0 ? " | " : "").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}

	/** The first visible view under root whose text is the given text. */
	public static View byText(View root, String text) {
		// Prunes hidden subtrees as collect does and returns the first pre-order match. The
		// comparison is on the whole text, exactly.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = byText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The list's last footer view. */
	public static View footer(ListView list) {
		// The last adapter position is the final footer when the list wraps its adapter with
		// footers. An empty list would ask for position -1. A null convertView makes the adapter
		// hand back the view it holds for that position.
		return list.getAdapter().getView(list.getCount() - 1, null, list);
	}

	/** Drops the view of the main screen's page and makes a new one, as a pager does with a far page. */
	public static void recreatePage(Activity main, int page) {
		// The cast requires the main screen to be a FragmentActivity.
		FragmentManager fm = ((FragmentActivity) main).getSupportFragmentManager();
		// The tag has the form FragmentPagerAdapter gives its pages, "android:switcher:" plus
		// pager id plus ":" plus page. A page that was never created yields null.
		android.support.v4.app.Fragment fragment = fm.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
		fm.beginTransaction().detach(fragment).commit();
		// The detach must finish before the attach, so the old view is destroyed and onCreateView
		// builds a fresh one.
		fm.executePendingTransactions();
		fm.beginTransaction().attach(fragment).commit();
		fm.executePendingTransactions();
	}

	/** The dialog shown last, or null. */
	public static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Robolectric keeps the latest dialog even after it is dismissed, so isShowing filters
		// those out.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Taps the dialog's button with that text. */
	public static void tapInDialog(String text) {
		// Throws NullPointerException when no dialog is showing or when no visible view carries
		// exactly that text.
		byText(dialog().getWindow().getDecorView(), text).performClick();
	}

	/** The text of the toast shown last, or null. */
	public static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		// The text comes through texts, so a toast layout with several TextViews gives them joined
		// by " | ".
		return toast == null ? null : texts(toast.getView());
	}

	/** Writes the activity's screen as target/screens/NAME.png. */
	public static void shot(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// Math.max(1, ...) is needed because createBitmap rejects a zero size, which a decor view
		// that was never laid out would give.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		// The path is relative to the working directory, and mkdirs does nothing harmful when the
		// folder already exists.
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
