// Stand-in for the StartApp ad on the back key (an ad service, not rebuilt here): it shows nothing.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	/**
	 * Shows no ad, unlike StartApp's.
	 */
	public void onBackPressed() {
	}
}
