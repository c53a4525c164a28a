/*
 * Shows the informacion layout as a plain screen, with no state, input handling or logic of its
 * own.
 */
package redes.sociales;

import android.app.Activity;
import android.os.Bundle;

import social.media.all.in.one.redes.sociales.R;

public class Informacion extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.informacion);
	}
}
