// Stand-in for the support library's DrawerLayout, which the served support-v4 r7 lacks:
// holds the content and the drawer over it; the drawer shows while open and is gone while closed.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void openDrawer(View drawerView) {
		// Shows the drawer at once, without the library's sliding animation.
		drawerView.setVisibility(VISIBLE);
	}

	public void closeDrawer(View drawerView) {
		drawerView.setVisibility(GONE);
	}

	public boolean isDrawerOpen(View drawerView) {
		return drawerView.getVisibility() == VISIBLE;
	}
}
