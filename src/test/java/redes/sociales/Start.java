/*
 * Looks up the launcher intent through the package manager, builds whatever class it names, and
 * casts the result to MainActivity, so the run fails if the launcher is any other activity. It
 * then prints the action bar title, the vote dialog's message and both button labels, every drawer
 * entry in list order, and the URL last loaded into the WebView.
 */
package redes.sociales;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import promo.PromoServer;
import social.media.all.in.one.redes.sociales.R;

/** The README's start, outside the test suite: opens the manifest's launcher activity under Robolectric,
 * with the promotion server's stand-in running, and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		PromoServer.start();
		String app = RuntimeEnvironment.getApplication().getPackageName();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app);
		MainActivity activity = (MainActivity) Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class), launch).setup().get();
		AlertDialog dialog = activity.alertofvote;
		System.out.println("Title: " + activity.getActionBar().getTitle() + "\nDialog: " + shadowOf(dialog).getMessage()
				+ " [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] [" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
		ListView drawer = (ListView) ((ViewGroup) activity.findViewById(R.id.navigation_drawer)).getChildAt(0);
		// getCount covers every adapter entry, so the drawer's titles are printed from position 0
		// to the last.
		for (int i = 0; i < drawer.getCount(); i++) {
			System.out.println("Drawer: " + drawer.getItemAtPosition(i));
		}
		System.out.println("WebView: " + shadowOf(MainActivity.webView1).getLastLoadedUrl());
	}
}
