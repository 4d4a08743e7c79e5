/*
 * Robolectric tests with native graphics, so bitmaps decode and their pixels can be read. The
 * advert tests share two places set up before each test: the SharedPreferences file
 * appWelcomeVersion, whose ad_v, ad_path and ad_success keys hold the advert's version, file name
 * and fetch result, and the heze folder of external storage holding that file. The main screen
 * fetches a newer advert, and the splash shows the saved one and moves on after 3 s. Other tests
 * cover back on the splash, the about screen, page transformers and the category grid.
 */
package com.welrotec.group.buy2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.welrotec.group.buy2.adapter.WelrotecGroupBuyCategoryAdapter;
import com.welrotec.group.buy2.bean.WelrotecCategoryBean;
import com.welrotec.group.buy2.transformer.CardTransformer;
import com.welrotec.group.buy2.transformer.CubeInTransformer;
import com.welrotec.group.buy2.transformer.CubeOutTransformer;
import com.welrotec.group.buy2.transformer.FlipVerticalTransformer;
import com.welrotec.group.buy2.transformer.RotateDownTransformer;
import com.welrotec.group.buy2.transformer.RotateUpTransformer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Splash advert, the splash screen, about, page transformers and the category grid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashAboutTest {
	/**
	 * ad_path names a file inside this folder.
	 */
	private File heze;
	private SharedPreferences sp;

	@Before
	public void setUp() throws Exception {
		AppHost.resetServer();
		heze = new File(Environment.getExternalStorageDirectory(), "heze");
		sp = RuntimeEnvironment.getApplication().getSharedPreferences("appWelcomeVersion", Context.MODE_PRIVATE);
	}

	@Test
	public void mainScreenFetchesNewAdvertAndStoresIt() throws Exception {
		AppHost.launch(WelrotecGroupBuyActivity.class, new Intent());
		AppHost.waitFor(() -> sp.contains("ad_path"));
		assertEquals("3", sp.getString("ad_v", ""));
		assertTrue(sp.getBoolean("ad_success", false));
		// The advert served is the img/ad.png beside the data file; the saved copy must match it
		// byte for byte.
		byte[] served = Files.readAllBytes(new File(new File(System.getProperty("groupbuy.data")).getParentFile(), "img/ad.png").toPath());
		assertArrayEquals(served, Files.readAllBytes(new File(heze, sp.getString("ad_path", "")).toPath()));
	}

	@Test
	public void replyThatIsNotAnArrayClearsAdPath() throws Exception {
		// The server offers version 4 with an empty pics value; the stored version 3 is older, so
		// the app fetches, and that reply must clear ad_path to an empty string and store false.
		AppHost.get("http://app.groupbuy.example/__ad?v=4&pics=");
		sp.edit().putString("ad_v", "3").putString("ad_path", "old.png").commit();
		AppHost.launch(WelrotecGroupBuyActivity.class, new Intent());
		AppHost.waitFor(() -> "".equals(sp.getString("ad_path", null)));
		assertEquals("4", sp.getString("ad_v", ""));
		assertFalse(sp.getBoolean("ad_success", true));
	}

	@Test
	public void sameVersionFetchesNothing() throws Exception {
		// The offered version equals the stored one, so nothing is fetched; 1.5 s gives a fetch
		// time to happen, and ad_success must stay absent.
		AppHost.get("http://app.groupbuy.example/__ad?v=3&pics=");
		sp.edit().putString("ad_v", "3").putString("ad_path", "old.png").commit();
		AppHost.launch(WelrotecGroupBuyActivity.class, new Intent());
		AppHost.settle(1500);
		assertEquals("old.png", sp.getString("ad_path", ""));
		assertFalse(sp.contains("ad_success"));
	}

	@Test
	public void splashShowsSavedAdvertThenMainScreen() throws Exception {
		heze.mkdirs();
		// Copies the served advert in as heze/1.png and points ad_path at it, as a finished fetch
		// would.
		Files.copy(new File(new File(System.getProperty("groupbuy.data")).getParentFile(), "img/ad.png").toPath(), new File(heze, "1.png").toPath());
		sp.edit().putString("ad_path", "1.png").commit();
		Activity welcome = AppHost.launch(WelcomeActivity.class, new Intent());
		final ImageView bg = (ImageView) welcome.findViewById(R.id.welcome_bg);
		AppHost.waitFor(() -> bg.getDrawable() instanceof BitmapDrawable);
		assertEquals(480, ((BitmapDrawable) bg.getDrawable()).getBitmap().getWidth());
		// The splash hands over to the main screen after 3 s on the main looper's clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(WelrotecGroupBuyActivity.class, AppHost.next(welcome).getClass());
	}

	@Test
	public void splashWithMissingAdvertFileMovesOn() throws Exception {
		// ad_path names a file that does not exist; the splash must still finish and open the main
		// screen.
		sp.edit().putString("ad_path", "missing.png").commit();
		Activity welcome = AppHost.launch(WelcomeActivity.class, new Intent());
		AppHost.settle(500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(welcome.isFinishing());
		assertEquals(WelrotecGroupBuyActivity.class, AppHost.next(welcome).getClass());
	}

	@SuppressWarnings("removal")
	@Test
	public void backOnSplashEndsTheApp() throws Exception {
		// The main screen is opened first so the test can check that back on the splash finishes
		// it too.
		Activity main = AppHost.launch(WelrotecGroupBuyActivity.class, new Intent());
		Activity welcome = AppHost.launch(WelcomeActivity.class, new Intent());
		final int[] exitStatus = {-1};
		// System.exit would stop the test JVM, so a security manager catches it: checkExit records
		// the status and throws, and checkPermission allows everything else, including putting the
		// old manager back. The JVM must still allow a security manager to be set at run time.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus[0] = status;
				throw new SecurityException("exit");
			}
		});
		try {
			welcome.onBackPressed();
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(before);
		}
		// exitStatus starts at -1, so 0 proves System.exit(0) was called.
		assertEquals(0, exitStatus[0]);
		assertTrue(main.isFinishing() && welcome.isFinishing());
	}

	@Test
	public void aboutShowsTitleNameAndVersion() throws Exception {
		Activity main = AppHost.launch(WelrotecGroupBuyActivity.class, new Intent());
		main.findViewById(R.id.btn_about).performClick();
		Activity about = AppHost.next(main);
		AppHost.settle(100);
		String texts = AppHost.texts(about.findViewById(R.id.content_frame));
		assertTrue(texts, texts.contains("关于") && texts.contains("团购") && texts.contains("1.0"));
	}

	@Test
	public void transformersPlacePagesAtEachPosition() {
		// Each call gives a property's values at positions -1, 0, 0.5 and 1 on a 100 × 200 page:
		// for FlipVertical, TranslationX is minus the position times the width (-1 gives 100, 0.5
		// gives -50) and RotationX is -180 times the position.
		assertProperty(new FlipVerticalTransformer(), "TranslationX", 100, 0, -50, -100);
		assertProperty(new FlipVerticalTransformer(), "RotationX", 180, 0, -90, -180);
		assertProperty(new FlipVerticalTransformer(), "Alpha", 0, 1, 1, 0);
		assertProperty(new RotateDownTransformer(), "Rotation", -18.75f, 0, 9.375f, 18.75f);
		assertProperty(new RotateDownTransformer(), "TranslationX", 5.31f, 0, 1.34f, 5.31f);
		assertProperty(new RotateUpTransformer(), "Rotation", 15, 0, -7.5f, -15);
		assertProperty(new RotateUpTransformer(), "TranslationX", -3.41f, 0, -0.86f, -3.41f);
		assertProperty(new CubeInTransformer(), "RotationY", 90, 0, -45, -90);
		assertProperty(new CubeInTransformer(), "TranslationX", 0, 0, 0, 0);
		assertProperty(new CubeInTransformer(), "PivotX", 100, 100, 0, 0);
		assertProperty(new CubeOutTransformer(), "RotationY", -90, 0, 45, 90);
		assertProperty(new CubeOutTransformer(), "PivotX", 100, 0, 0, 0);
		// CardTransformer(0.8f) leaves pages at or left of 0 as they are; to the right it shrinks
		// toward 0.8, fades and shifts left, so at 0.5 the page is scaled 0.9, half faded and
		// moved 50 px.
		assertProperty(new CardTransformer(0.8f), "ScaleX", 1, 1, 0.9f, 0.8f);
		assertProperty(new CardTransformer(0.8f), "TranslationX", 0, 0, -50, -100);
		assertProperty(new CardTransformer(0.8f), "Alpha", 1, 1, 0.5f, 0);
	}

	/**
	 * A new view per position keeps one call's settings from reaching the next, laid out 100 × 200
	 * for transformers that read its size. The getter is found by name, so property must match a
	 * View getter returning float; the 0.01 tolerance lets rounded values such as 5.31 pass.
	 */
	private static void assertProperty(ViewPager.PageTransformer transformer, String property, float... expected) {
		float[] actual = new float[4];
		float[] positions = {-1f, 0f, 0.5f, 1f};
		for (int i = 0; i < 4; i++) {
			View page = new View(RuntimeEnvironment.getApplication());
			page.layout(0, 0, 100, 200);
			transformer.transformPage(page, positions[i]);
			try {
				actual[i] = (Float) View.class.getMethod("get" + property).invoke(page);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		assertArrayEquals(transformer.getClass().getSimpleName() + " " + property + " " + Arrays.toString(actual), expected, actual, 0.01f);
	}

	@Test
	public void categoryGridShowsPicturesThatNamesPick() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		GridView grid = new GridView(host);
		grid.setNumColumns(2);
		WelrotecGroupBuyCategoryAdapter adapter = new WelrotecGroupBuyCategoryAdapter(host);
		grid.setAdapter(adapter);
		host.setContentView(grid);
		WelrotecCategoryBean food = new WelrotecCategoryBean();
		food.setName("餐饮美食");
		WelrotecCategoryBean business = new WelrotecCategoryBean();
		business.setName("商务礼品");
		adapter.setDataForLoad(Arrays.asList(food, business), true);
		AppHost.settle(800);
		// 餐饮美食 picks the fashion card and the cooking icon; 商务礼品 picks the google card and the
		// other icon.
		assertPicture(grid.getChildAt(0), R.id.groupbuy_item_bg, R.drawable.sml_card_fashion);
		assertPicture(grid.getChildAt(0), R.id.groupbuy_category_bg, R.drawable.icn_cat_cooking_16_wht);
		assertPicture(grid.getChildAt(1), R.id.groupbuy_item_bg, R.drawable.sml_card_google);
		assertPicture(grid.getChildAt(1), R.id.groupbuy_category_bg, R.drawable.icn_cat_other_16_wht);
	}

	/**
	 * Only the centre pixels of the shown and expected bitmaps are compared, so the two may differ
	 * in size; they are compared as hex text so a failure shows both colours.
	 */
	private static void assertPicture(View cell, int viewId, int drawableId) {
		Bitmap shown = ((BitmapDrawable) ((ImageView) cell.findViewById(viewId)).getDrawable()).getBitmap();
		Bitmap expected = BitmapFactory.decodeResource(cell.getResources(), drawableId);
		assertNotNull(shown);
		assertEquals(Integer.toHexString(expected.getPixel(expected.getWidth() / 2, expected.getHeight() / 2)), Integer.toHexString(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
	}
}
