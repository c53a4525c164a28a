/*
 * Drives MainActivity under Robolectric and checks what a user sees: the start-up title, page and
 * vote dialog, drawer navigation, menu actions, which links leave the WebView, and the promotion
 * dialog on the back key. Helpers start the activity and idle the main looper so posted work runs
 * before the assertions, and await polls for results that come from background work. Promotion
 * tests first call PromoServer.start, which runs a loopback HTTP server and points the JVM's HTTP
 * proxy at it. Preferences written by one activity are read by the next one started in the same
 * test.
 */
package redes.sociales;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import promo.PromoServer;
import social.media.all.in.one.redes.sociales.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * setup() runs create, start and resume; idling the looper then runs whatever the activity
	 * posted to the main thread.
	 */
	private static MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(getMainLooper()).idle();
		return activity;
	}

	/**
	 * Idles after the click so the button's handler and any work it posts have run.
	 */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
	}

	private static boolean drawerOpen(MainActivity activity) {
		return ((NavigationDrawerFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer)).isDrawerOpen();
	}

	/**
	 * Waits until activity.promo equals the expected value before sending a full back press, key
	 * down then key up, so the back key acts on that outcome.
	 */
	private static MainActivity pressBack(boolean promo) throws InterruptedException {
		MainActivity activity = start();
		await(() -> activity.promo == promo);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(getMainLooper()).idle();
		return activity;
	}

	private static String text(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(R.id.textView)).getText().toString();
	}

	/**
	 * Polls up to 100 times, each time sleeping 50 ms of real time for background threads and
	 * moving the main looper's clock on by 50 ms, so a condition gets about 5 seconds; the final
	 * assertion fails the test if it is still false.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void startLoadsTheFirstNetworkAndAsksForAVote() {
		MainActivity activity = start();
		assertEquals("Facebook", activity.getActionBar().getTitle());
		// No tap is made here: the first network is loaded by start-up alone.
		assertEquals("https://www.facebook.com/", shadowOf(MainActivity.webView1).getLastLoadedUrl());
		assertFalse(drawerOpen(activity));
		assertTrue(activity.alertofvote.isShowing());
		assertEquals("Do you help us with 5 stars?", shadowOf(activity.alertofvote).getMessage());
	}

	@Test
	public void yesStoresTheVoteAndOpensTheMarket() {
		MainActivity activity = start();
		click(activity.alertofvote, AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=social.media.all.in.one.redes.sociales",
				shadowOf(activity).getNextStartedActivity().getDataString());
		// The vote choice is kept in the activity's preferences under MEM2, and a fresh activity
		// that reads 1 there does not show the dialog.
		assertEquals(1, activity.getPreferences(0).getInt("MEM2", 0));
		assertFalse(start().alertofvote.isShowing());
	}

	@Test
	public void laterAsksAgainAtTheNextStart() {
		MainActivity activity = start();
		click(activity.alertofvote, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.alertofvote.isShowing());
		// Declining starts no activity and leaves nothing stored that would stop the next prompt.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(start().alertofvote.isShowing());
	}

	@Test
	public void drawerPicksANetworkAndHidesTheMenuWhileOpen() {
		MainActivity activity = start();
		// The drawer container's first child is the ListView that NavigationDrawerFragment builds
		// itself.
		ListView list = (ListView) ((ViewGroup) activity.findViewById(R.id.navigation_drawer)).getChildAt(0);
		// Position 8 gives Tumblr and 13, the last entry, gives Vine, because the drawer list has
		// no title_section9.
		list.performItemClick(null, 8, 8);
		shadowOf(getMainLooper()).idle();
		assertEquals("Tumblr", activity.getActionBar().getTitle());
		assertEquals("https://www.tumblr.com/", shadowOf(MainActivity.webView1).getLastLoadedUrl());
		list.performItemClick(null, 13, 13);
		shadowOf(getMainLooper()).idle();
		assertEquals("Vine", activity.getActionBar().getTitle());
		assertEquals("https://vine.co/", shadowOf(MainActivity.webView1).getLastLoadedUrl());

		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(drawerOpen(activity));
		// A fresh menu is passed to onCreateOptionsMenu to see what the activity adds while the
		// drawer is open: nothing.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals(0, menu.size());
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertFalse(drawerOpen(activity));
	}

	@Test
	public void backButtonGoesBackOnlyWithHistory() {
		MainActivity activity = start();
		ShadowWebView webView = shadowOf(MainActivity.webView1);
		shadowOf(activity).clickMenuItem(R.id.backbutton);
		// With no history, the back item must not call goBack.
		assertEquals(0, webView.getGoBackInvocations());
		// Two pushed entries give the WebView one page to return to, the first one.
		webView.pushEntryToHistory("https://www.facebook.com/");
		webView.pushEntryToHistory("https://www.facebook.com/groups/");
		shadowOf(activity).clickMenuItem(R.id.backbutton);
		assertEquals("https://www.facebook.com/", MainActivity.webView1.getUrl());
	}

	@Test
	public void informationOpensTheInformationScreen() {
		MainActivity activity = start();
		shadowOf(activity).clickMenuItem(R.id.action_settings);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The started intent is built into a real Informacion so that its title and layout can be
		// checked.
		Informacion informacion = Robolectric.buildActivity(Informacion.class, intent).setup().get();
		assertEquals(activity.getString(R.string.app_name), informacion.getTitle());
		// The layout's root is the first child of the content frame, a TextView.
		TextView text = (TextView) ((ViewGroup) informacion.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(activity.getString(R.string.informacion), text.getText().toString());
	}

	@Test
	public void onlyYoutubeAndMarketLinksOpenOutside() {
		MainActivity activity = start();
		WebViewClient client = shadowOf(MainActivity.webView1).getWebViewClient();
		// True means the client takes the link and hands it to an outside activity; false leaves
		// the page in the WebView and starts nothing.
		assertTrue(client.shouldOverrideUrlLoading(MainActivity.webView1, "http://www.youtube.com/watch?v=1"));
		assertEquals("http://www.youtube.com/watch?v=1", shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(client.shouldOverrideUrlLoading(MainActivity.webView1, "https://www.facebook.com/groups/"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	@Config(qualifiers = "es")
	public void backKeyShowsThePromotionInSpanishOnASpanishDevice() throws Exception {
		PromoServer.start();
		pressBack(true);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Prueba nuestra otra app.", text(dialog));
		// In the promotion dialog the negative button is the accepting one, and the next two tests
		// rely on that.
		assertEquals("Si ", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void promotionYesShowsTheImageThenOpensTheAddressAndCloses() throws Exception {
		PromoServer.start();
		MainActivity activity = pressBack(true);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Try our other app.", text(dialog));
		ImageView image = (ImageView) dialog.findViewById(R.id.imageView);
		// The image is set later, off the main flow, so the test waits for it before accepting.
		await(() -> image.getDrawable() != null);
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		// Finishing follows the click asynchronously, so it is awaited rather than asserted at
		// once; the started intent carries the promotion's address as a browsable link.
		await(activity::isFinishing);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("https://promo.example/app", intent.getDataString());
		assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
	}

	@Test
	public void promotionNoCloses() throws Exception {
		PromoServer.start();
		MainActivity activity = pressBack(true);
		// The positive button declines: the activity finishes at once and opens nothing.
		click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aSilentPromotionServerDoesNotHoldUpTheStart() throws Exception {
		// A loopback socket that nothing ever accepts on, so a request sent to it gets no reply.
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		// It is closed after 10 seconds, so a socket still open at the end shows that the start
		// did not wait that long.
		Executors.newSingleThreadScheduledExecutor().schedule(() -> { silent.close(); return null; }, 10, TimeUnit.SECONDS);
		// Starting and stopping the server leaves the proxy host on loopback; the next line then
		// points the proxy port at the silent socket.
		PromoServer.start().stop(0);
		System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
		assertTrue(start().alertofvote.isShowing());
		assertFalse(silent.isClosed());
	}

	@Test
	public void withoutThePromotionServerTheBackKeyCloses() throws Exception {
		// The stopped server leaves the proxy on a closed port, so no promotion can be fetched.
		PromoServer.start().stop(0);
		MainActivity activity = pressBack(false);
		assertTrue(activity.isFinishing());
		// The latest dialog is still the vote dialog, so the back key finished the activity
		// without showing a promotion.
		assertSame(activity.alertofvote, ShadowDialog.getLatestDialog());
	}
}
