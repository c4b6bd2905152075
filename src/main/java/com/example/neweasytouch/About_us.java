/*
 * Shows the about screen and wires its three image buttons. One opens the developer's store page,
 * one closes the screen, and one opens this package's store listing through a market URI.
 */
package com.example.neweasytouch;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import belbenor.easytouch.R;

public class About_us extends Activity{
	ImageButton btnback;
	ImageButton btnmoreapp;
	ImageButton btnRate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		
		btnmoreapp=(ImageButton)findViewById(R.id.aboutus_btnmoreapp11);
		btnRate=(ImageButton)findViewById(R.id.aboutus_btnRate1);
		btnback=(ImageButton)findViewById(R.id.aboutus_btnback);
		
		
		btnmoreapp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
				startActivity(intent);
			}

		
		});
		
			btnback.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// finish closes only this activity, so the user returns to whatever screen
					// launched it.
					finish();
				}
			});
				
				btnRate.setOnClickListener(new View.OnClickListener() {
					
					@Override
			       public void onClick(View v) {
							// The package name is read at runtime, so the rate link follows
							// whatever application id the build uses.
							Uri uri = Uri.parse("market://details?id=" + getBaseContext().getPackageName());
							Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
							try {
							    startActivity(goToMarket);
							} catch (ActivityNotFoundException e) {
							    // Without an app that handles market URIs, startActivity throws
							    // ActivityNotFoundException, and a long toast is shown instead of
							    // crashing.
							    Toast.makeText(getBaseContext(), 
							        "Couldn't launch the market", Toast.LENGTH_LONG).show();
							}
						}   
							
						});
	}
}
