/*
 * Hosts a navigation drawer whose selections swap one fragment into the container. Each fragment,
 * once attached, calls back into the activity to set the shared static address and title, then
 * loads that address into a WebView kept in a static field. An interstitial ad is requested at
 * creation and requested again whenever one is closed. It is shown on section changes, the
 * settings action and the rating dialog's buttons when one is ready. A rating prompt appears at
 * startup unless a stored flag says the user agreed. A thread started during construction decides
 * whether the back key shows a cross-promotion dialog instead of leaving.
 */
package redes.sociales;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;

import social.media.all.in.one.redes.sociales.R;

public class MainActivity extends ActionBarActivity
		implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    /**
     * Created during field initialisation with this activity. Only onBackPressed uses it, and only
     * when no promotion is shown.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

    private NavigationDrawerFragment mNavigationDrawerFragment;

    private CharSequence mTitle;

    /**
     * Static so the nested fragment can assign it and the activity's back action can reach it. It
     * holds the view of whichever fragment last ran onCreateView.
     */
    protected static WebView webView1;

    /**
     * Static address written by onSectionAttached and read by the fragment's onCreateView. Attach
     * runs before view creation, so each view loads the address chosen for its own section.
     */
    private static String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		

		// The interstitial must exist before requestNewInterstitial runs below and before any
		// dialog button calls isLoaded.
		mInterstitialAd = new InterstitialAd(this);

		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		// Requesting again after each close lets the next isLoaded check succeed once the new ad
		// arrives.
		AdListener adListener = new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();

			}
		};

		// Set the AdListener.
		mInterstitialAd.setAdListener(adListener);

		// Create ad request.
		requestNewInterstitial();

		// The drawer fragment is declared in the layout set above, so setContentView must run
		// before this lookup.
		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		mTitle = getTitle();

		mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
		// Reset, then overwritten with the stored flag. A stored 1 means the user already chose to
		// rate, and it suppresses the prompt below.
		statesofvotes = 0;
		loadPreferences();
		
		// The dialog is not cancelable, so it closes only through one of its two buttons.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Do you help us with 5 stars?")
		       .setCancelable(false)
		       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   // Saved under the same key that loadPreferences reads, so later launches
		        	   // skip the prompt.
		        	   statesofvotes = 1;
		        	   savePreferences("MEM2", statesofvotes);
		                dialog.cancel();
		    			if (mInterstitialAd.isLoaded()) {
		    				mInterstitialAd.show();
		    			}
		                // The market scheme opens this app's store page in the store app.
		                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=social.media.all.in.one.redes.sociales")));
		           }
		       })
		       .setNegativeButton("Later", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		     			if (mInterstitialAd.isLoaded()) {
		    				mInterstitialAd.show();
		    			}
		           }
		       });
		// Kept in a field and shown only when the flag is not 1. Choosing "Later" leaves the flag
		// at 0, so the prompt returns on the next launch.
		alertofvote = builder.create();
		if(statesofvotes != 1){
		alertofvote.show();
		}
	}

//////////SISTEMA PARA RECORDAD DATOS/////////////////
	AlertDialog alertofvote;
	int statesofvotes=0;
	
	/**
	 * Reads the activity's private preferences. A missing key yields 0, so a first launch shows
	 * the prompt.
	 */
	private void loadPreferences() {
		SharedPreferences pref = getPreferences(MODE_PRIVATE);
		statesofvotes = pref.getInt("MEM2", 0);
	}

	/**
	 * commit writes synchronously on the calling thread, here the UI thread, before returning.
	 */
	private void savePreferences(String key, Integer value) {
		SharedPreferences pref = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putInt(key, value);
		edit.commit();
	}

	InterstitialAd mInterstitialAd;
	String url1 = "http://promo.example/espanish4.txt"; 
	String url2 = "http://promo.example/ingles4.txt"; 
	String url3 = "http://promo.example/mostrar4.txt";
	String url4 = "http://promo.example/url4.txt";
	String imagen = "http://promo.example/4.jpg";
	/**
	 * Written by the thread below and read on back press. volatile makes the written value visible
	 * to the UI thread. It stays false until the fetch finishes, and remains false unless the
	 * fetched flag line is "si".
	 */
	volatile boolean promo;
	{
		// An instance initializer runs during construction, before onCreate. So the remote reads
		// start as soon as the activity object exists.
		new Thread(new Runnable() {
			public void run() {
				promo = PromotionCross.pillaurls(url1, url2, url3);
			}
		}).start();
	}
	
	@Override
	public void onNavigationDrawerItemSelected(int position) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Drawer positions start at 0 and sections start at 1, so position 0 becomes section 1.
		// replace discards the previous section's fragment.
		fragmentManager.beginTransaction().replace(R.id.container, PlaceholderFragment.newInstance(position + 1)).commit();
	}

	/**
	 * Called from the fragment's onAttach with its section number. It maps 1 to 14 onto a title
	 * resource and a fixed site address, and shows the interstitial if one is loaded. Any other
	 * number leaves both title and address unchanged.
	 */
	public void onSectionAttached(int number) {
		switch (number) {
		case 1:
			mTitle = getString(R.string.title_section1);
			url = "https://www.facebook.com/";
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
			break;
		case 2:
			mTitle = getString(R.string.title_section2);
			url = "https://twitter.com/";
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
			break;
		case 3:
			mTitle = getString(R.string.title_section3);
			url = "https://www.instagram.com/";
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
			break;
		case 4:
			mTitle = getString(R.string.title_section4);
			url = "https://www.youtube.com/";
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
			break;
		case 5:
			mTitle = getString(R.string.title_section5);
			url = "https://www.snapchat.com/";
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
			break;
		case 6:
			mTitle = getString(R.string.title_section6);
			url = "https://foursquare.com/login?continue=/&clicked=true";
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
			break;
		case 7:
			mTitle = getString(R.string.title_section7);
			url = "https://pinterest.com/";
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
			break;
		case 8:
			mTitle = getString(R.string.title_section8);
			url = "https://plus.google.com/";
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
			break;
		case 9:
			mTitle = getString(R.string.title_section10);
			url = "https://www.tumblr.com/";
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
			break;
		case 10:
			mTitle = getString(R.string.title_section11);
			url = "https://myspace.com/";
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
			break;
		case 11:
			mTitle = getString(R.string.title_section12);
			url = "https://delicious.com/";
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
			break;
		case 12:
			mTitle = getString(R.string.title_section13);
			url = "https://www.flickr.com/";
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
			break;
		case 13:
			mTitle = getString(R.string.title_section14);
			url = "http://www.stumbleupon.com/";
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
			break;
		case 14:
			mTitle = getString(R.string.title_section15);
			url = "https://vine.co/";
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
			break;

		}
	}
	

	/**
	 * Applies the title last set by onSectionAttached to the action bar.
	 */
	public void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(mTitle);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The activity adds its menu and title only while the drawer is closed. With the drawer
		// open, the default handling applies.
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			getMenuInflater().inflate(R.menu.main, menu);
			restoreActionBar();
			return true;
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			// The info screen starts first; the interstitial is then shown over it only if one is
			// loaded.
			Intent i = new Intent(MainActivity.this, Informacion.class);
			startActivity(i);
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
			return true;
		} else if (id == R.id.backbutton) {
			// Steps the WebView back one page. There is no return here, so the item also falls
			// through to the default handling.
			backbutton();
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Carries its section number in its arguments, so the number survives re-creation. newInstance
	 * is the way to create one with that argument set.
	 */
	public static class PlaceholderFragment extends Fragment {

		private static final String ARG_SECTION_NUMBER = "section_number";

		public static PlaceholderFragment newInstance(int sectionNumber) {
			PlaceholderFragment fragment = new PlaceholderFragment();

			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		public PlaceholderFragment() {
		}

		@SuppressLint("SetJavaScriptEnabled")
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_main, container,
					false);
			TextView textView = (TextView) rootView
					.findViewById(R.id.section_label);
			// The label shows the bare section number, e.g. "3" for the third section.
			textView.setText(Integer.toString(getArguments().getInt(
					ARG_SECTION_NUMBER)));
			webView1 = (WebView) rootView.findViewById(R.id.webView1);
			webView1.getSettings().setJavaScriptEnabled(true);
			webView1.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
			webView1.getSettings().setSupportMultipleWindows(false);
			webView1.getSettings().setSupportZoom(false);
			webView1.setVerticalScrollBarEnabled(false);
			webView1.setHorizontalScrollBarEnabled(false);
			
			webView1.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					boolean correcta = false;
					if (url.startsWith("http://www.youtube.com") || url.startsWith("market://")) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						correcta = true;
					}
					return correcta;
				}

			});

			// Loads the static address set by onSectionAttached during this fragment's attach.
			webView1.loadUrl(url);

			return rootView;
		}
		

		/**
		 * Attach precedes onCreateView, which is why the address is already set when the view
		 * loads it. The cast requires the host to be MainActivity.
		 */
		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			((MainActivity) activity).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	

	
	/**
	 * loadAd returns before the ad is ready. isLoaded turns true only after loading completes.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
		mInterstitialAd.loadAd(adRequest);
	}
	@Override
	public void onBackPressed() {
		// When the promotion flag is set, the dialog replaces leaving, and passing true makes its
		// buttons finish the activity. Otherwise the ad library handles the press, then the
		// default behaviour finishes the activity.
		if(promo){
		PromotionCross.mostrarPromocion(MainActivity.this,imagen,url4,true);
		}else{
		startAppAd.onBackPressed();
        super.onBackPressed();
		}
	}
	
	public void backbutton() {
		// Relies on webView1 having been set by a fragment's onCreateView. Without history,
		// nothing happens.
		if (webView1.canGoBack()) {
			webView1.goBack();
		} 
	}
	
}
