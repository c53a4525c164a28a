// Stand-in for the support library's ActionBar, which no registry serves:
// hands the members the app calls on to the platform action bar.
package android.support.v7.app;

public class ActionBar {

	public static final int NAVIGATION_MODE_STANDARD = android.app.ActionBar.NAVIGATION_MODE_STANDARD;

	private final android.app.ActionBar actionBar;

	/**
	 * Wraps the platform bar; the library's class is abstract.
	 */
	ActionBar(android.app.ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	public void setNavigationMode(int mode) {
		actionBar.setNavigationMode(mode);
	}

	public void setDisplayShowTitleEnabled(boolean showTitle) {
		actionBar.setDisplayShowTitleEnabled(showTitle);
	}

	public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
		actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	public void setTitle(CharSequence title) {
		actionBar.setTitle(title);
	}
}
