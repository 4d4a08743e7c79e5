/*
 * One end-to-end run of the app's start: the splash opens the main screen after 3 s, the main list
 * shows the first page of deals read from the JSON file named by groupbuy.data, and back finishes
 * the main screen. show prints each screen's texts and has AppHost save a shot under the given
 * name.
 */
package com.welrotec.group.buy2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrotec.group.buy2.bean.WelrotecTeamsBean;

import java.io.FileReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: the splash, then 3 s later the main screen with the first page of the server's deals; back leaves. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void splashOpensMainScreenWithFirstPageOfDeals() throws Exception {
		Activity welcome = AppHost.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		show(welcome, "1-welcome");
		// 2.9 s leaves the splash open and 0.1 s more finishes it, pinning the hand-over to 3 s on
		// the looper's clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertTrue(!welcome.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(welcome.isFinishing());

		Activity main = AppHost.next(welcome);
		assertEquals(WelrotecGroupBuyActivity.class, main.getClass());
		final ListView list = (ListView) main.findViewById(R.id.groupbuy_lv);
		// Waits for deals to arrive; 1.5 s more lets their pictures load before the shot.
		AppHost.waitFor(() -> list.getAdapter().getCount() > 2);
		AppHost.settle(1500);
		show(main, "2-main");

		List<String> expected = new ArrayList<String>();
		JsonObject data = JsonParser.parseReader(new FileReader(System.getProperty("groupbuy.data"))).getAsJsonObject();
		for (JsonElement deal : data.getAsJsonArray("deals")) {
			// The first page is the first 20 deals in file order whose Team_type is not activity.
			if (!"activity".equals(deal.getAsJsonObject().get("Team_type").getAsString()) && expected.size() < 20) {
				expected.add(deal.getAsJsonObject().get("Title").getAsString());
			}
		}
		List<String> shown = new ArrayList<String>();
		// Only positions between the headers and the footers hold deals.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			shown.add(((WelrotecTeamsBean) list.getItemAtPosition(i)).getTitle());
		}
		assertEquals(expected, shown);
		String texts = AppHost.texts(main.getWindow().getDecorView());
		assertTrue(texts, texts.contains(expected.get(0)));

		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	private static void show(Activity activity, String name) throws Exception {
		System.out.println("[screen " + name + "] " + AppHost.texts(activity.getWindow().getDecorView()));
		AppHost.shot(activity, name);
	}
}
