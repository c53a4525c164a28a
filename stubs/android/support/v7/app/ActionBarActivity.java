// Stand-in for the support library's ActionBarActivity, which no registry serves:
// the served FragmentActivity, with the platform action bar behind getSupportActionBar().
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {

	public ActionBar getSupportActionBar() {
		// Returns a new wrapper on every call; the library reuses one.
		return new ActionBar(getActionBar());
	}
}
