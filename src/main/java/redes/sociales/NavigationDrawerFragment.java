/*
 * Supplies a drawer list of network titles and reports each pick, by list position, to a host
 * activity that must implement NavigationDrawerCallbacks. A tap goes through selectItem, which
 * notifies the host and then closes the drawer. setUp stores the DrawerLayout and the fragment's
 * container view and must run before any selection or home-button toggle, since both use those
 * fields. setUp also selects position 0, so the host starts on the first entry. Open state is read
 * from the layout each time, not stored.
 */
package redes.sociales;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import social.media.all.in.one.redes.sociales.R;

public class NavigationDrawerFragment extends Fragment {

	public static interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);
	}

	private NavigationDrawerCallbacks mCallbacks;

	private DrawerLayout mDrawerLayout;

	private View mFragmentContainerView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException when the host does not implement the callbacks
		// interface, so a wrong host fails at attach time rather than on the first tap.
		mCallbacks = (NavigationDrawerCallbacks) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this the fragment is not offered menu clicks, and onOptionsItemSelected never
		// sees the home button.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		listView.setBackgroundColor(Color.WHITE);
		// Positions sent to the host are indices into this array, which has no title_section9, so
		// position 8 is title_section10's entry.
		listView.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, new String[] {
						getString(R.string.title_section1),
						getString(R.string.title_section2),
						getString(R.string.title_section3),
						getString(R.string.title_section4),
						getString(R.string.title_section5),
						getString(R.string.title_section6),
						getString(R.string.title_section7),
						getString(R.string.title_section8),
						getString(R.string.title_section10),
						getString(R.string.title_section11),
						getString(R.string.title_section12),
						getString(R.string.title_section13),
						getString(R.string.title_section14),
						getString(R.string.title_section15), }));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});
		return listView;
	}

	public boolean isDrawerOpen() {
		// False until setUp has stored the layout.
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
		((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		selectItem(0);
	}

	private void selectItem(int position) {
		mCallbacks.onNavigationDrawerItemSelected(position);
		setDrawerOpen(false);
	}

	private void setDrawerOpen(boolean open) {
		if (open) {
			mDrawerLayout.openDrawer(mFragmentContainerView);
		} else {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
		// Rebuilds the host's options menu so it can match the new drawer state.
		getActivity().supportInvalidateOptionsMenu();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button, enabled in setUp, flips the drawer between open and closed.
		if (item.getItemId() == android.R.id.home) {
			setDrawerOpen(!isDrawerOpen());
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
