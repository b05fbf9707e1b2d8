/*
 * Lets the user pick a field location and an event type from two spinners, then either lists the
 * balloons launching there or opens the map screen. The search button passes both selections as
 * text extras to BalloonSearchView, which builds its query from them.
 */
package com.belsaren.balloonfiesta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

public class MapMain extends Activity {

	Spinner locationSpinner;
	Spinner eventSpinner;
	Button searchButton;
	Button mapButton;
	Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.map_main);
		
		context = this;
		
		locationSpinner = (Spinner) findViewById(R.id.fieldLocationSpinner);
		
		// Spinner items come from string-array resources; the chosen fieldLocationsActual text is
		// sent unchanged and compared for equality with launch columns, so it must match the
		// database text.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
	            this, R.array.fieldLocationsActual, android.R.layout.simple_spinner_item);
    	
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		locationSpinner.setAdapter(adapter);
		
		eventSpinner = (Spinner) findViewById(R.id.eventSpinner);
		
		// These eventType entries must match the six names BalloonSearchView tests for.
		ArrayAdapter<CharSequence> eadapter = ArrayAdapter.createFromResource(
	            this, R.array.eventType, android.R.layout.simple_spinner_item);
    	
		eadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		eventSpinner.setAdapter(eadapter);
		
		searchButton = (Button) findViewById(R.id.searchButton);
		searchButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent msgIntent = new Intent(context, BalloonSearchView.class);
				// getSelectedItem is read at click time, so the current selections are sent.
				msgIntent.putExtra("fieldLocation", locationSpinner.getSelectedItem().toString());
				msgIntent.putExtra("eventType", eventSpinner.getSelectedItem().toString());
				startActivity(msgIntent);
			}	
		});
		
		mapButton = (Button) findViewById(R.id.mapButton);
		mapButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent msgIntent = new Intent(context, ShowMap.class);
				startActivity(msgIntent);
			}	
		});
		
	}
	
}
