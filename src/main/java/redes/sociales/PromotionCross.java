/*
 * Fetches cross-promotion text from remote text files and shows it in a dialog. pillaurls reads
 * the first line of three files into static fields and reports whether the third says "si".
 * mostrarPromocion shows an image with the text for the device language. On acceptance, it fetches
 * a target address from another file and opens it. The static fields are the only link between the
 * two calls, so pillaurls must finish first for the text to appear.
 */
package redes.sociales;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Locale;

import social.media.all.in.one.redes.sociales.R;

public class PromotionCross extends ListFragment {
	
/**
 * Filled by the fetch thread and read on the UI thread. A failed read leaves a field at its
 * previous value, which is null at first.
 */
static String line,ingles,espanol,mostrar;

///Metodo para leer 3 direcciones txt//
	public static boolean pillaurls(String spanish,String english,String mostrar) {
		// Permits network access on the calling thread. Each of the three reads fails
		// independently and only prints its error.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy); 
			
		try (BufferedReader r = new BufferedReader( new InputStreamReader(new URL(spanish).openStream()))) {

			espanol = r.readLine();


		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		try (BufferedReader r = new BufferedReader( new InputStreamReader(new URL(english).openStream()))) {
			ingles = r.readLine();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		try (BufferedReader r = new BufferedReader( new InputStreamReader(new URL(mostrar).openStream()))) {
			// Assigns the parameter, which shadows the field, so the return compares the fetched
			// line. If the read fails, the parameter still holds the address and the result is
			// false.
			mostrar = r.readLine();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return "si".equals(mostrar);
	}
	
	public static void mostrarPromocion(final Context ca,String imagen,final String urltxt,final Boolean chapar){
		////Alert
		AlertDialog.Builder builder = new AlertDialog.Builder(ca);
		LayoutInflater factory = LayoutInflater.from(ca);
		final View view = factory.inflate(R.layout.alertdialog, null);

		ImageView image = (ImageView) view.findViewById(R.id.imageView);
		Picasso.with(ca).load(imagen).into(image);
		
		// The language code "es" selects the Spanish text and labels; every other language gets
		// English.
		String idioma = Locale.getDefault().getLanguage();
		TextView text = (TextView)view.findViewById(R.id.textView); 
		String si,no;	
		if(idioma.equals("es")){
			text.setText(espanol);
			si = "Si ";
			no = "No";
		}else{
			text.setText(ingles);
			si = "Yes";
			no = "No";
		}
		builder.setView(view);
		
		builder.setCancelable(false); 
		// The positive slot is labelled "No" and the negative one "Si" or "Yes". When chapar is
		// true, declining finishes the context, which must then be an Activity.
		builder.setPositiveButton(no, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dlg, int which) {
			if(chapar){
			((Activity) ca).finish();
			}
		}
		});
		builder.setNegativeButton(si, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dlg, int which) {

			// The target address is read off the UI thread. Its first line becomes a browsable
			// VIEW intent, and the activity finishes after starting it when chapar is true.
			new Thread(new Runnable() {
				public void run() {
					try (BufferedReader r = new BufferedReader(new InputStreamReader(new URL(urltxt).openStream()))) {

						line = r.readLine();

						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(line));
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						ca.startActivity(intent);
						if(chapar){
						((Activity) ca).finish();
						
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

				}
			}).start(); 
			}
		});
		builder.show();
		}
}
