/*
 * Lists balloons for one of two kinds of request, chosen by intent extras. A "query" extra runs a
 * free-text search over balloon names and pilot first and last names. Failing that, a
 * "fieldLocation" extra with an "eventType" lists balloons whose launch column for that event
 * equals the chosen site. Either branch reads the joined rows into BalloonInfo objects, shows a
 * count line and hands the list to BalloonListAdapter, whose row clicks open BalloonDetailView.
 * With neither extra, the screen stays as the layout defines it.
 */
package com.belsaren.balloonfiesta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class BalloonSearchView extends Activity implements AdapterView.OnItemClickListener {
	public TextView searchTextInfo;
	public ListView searchList;
	public Context c;	
	public ArrayList<BalloonInfo> balloons;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.search);
        
        searchTextInfo = (TextView) findViewById(R.id.searchingText);
        
        searchList = (ListView) findViewById(R.id.searchResultList);
        
        c = this;
        
        populateDisplay();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	public void populateDisplay() {
		
		String query;
		
		Intent intent = getIntent();
		
		// query takes precedence when both extras are present.
		if(intent.hasExtra("query")) {
			
			query = intent.getStringExtra("query");
			
			// Trimming first means a query of only spaces becomes empty and lists every balloon.
			query = query.trim();
			  
			balloons = new ArrayList<BalloonInfo>();
	        	
			String dir = Environment.getExternalStorageDirectory().getPath();
	    	SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir + "/BalloonFest/balloondb.db"), null);
	    	
	    	String queryStr = "";
	    	ArrayList<String> args = new ArrayList<String>();

	    	// If query empty, show all results  	
	    	if(query.equals("")) {
	    		queryStr = "select * from balloons join pilots on pilots.id=balloons.pilotid";
	    	} else {
	    		// Each whitespace-separated word adds three LIKE tests joined by or, so a row
	    		// matches if any word appears inside any of the three names. For "Red  Sky",
	    		// split(" +") gives Red and Sky, producing six placeholders bound to %Red% three
	    		// times and then %Sky% three times. SQLite's LIKE ignores ASCII case.
	    		queryStr = "select * from balloons join pilots on pilots.id=balloons.pilotid where ";
	    		for(int idx = 0; idx < query.split(" +").length; idx++) {
	    			if(idx > 0) {
	    				queryStr += " or ";
	    			}
		    		queryStr += "balloons.balloon_name like ? or pilots.first_name like ? or pilots.last_name like ?";
		    		// Words are passed as bound arguments rather than placed in the SQL text, so
		    		// quotes in them do not alter the statement; % and _ inside a word still act
		    		// as LIKE wildcards.
		    		String term = "%" + query.split(" +")[idx] + "%";
		    		args.add(term);
		    		args.add(term);
		    		args.add(term);
	    		}
	    	}
	    	
	    	Log.d("BalloonFest", "Query: " + queryStr);
	    	
	        // For an empty query, args is empty, so rawQuery gets a zero-length array matching the
	        // zero placeholders.
	        Cursor curs = db.rawQuery(queryStr, args.toArray(new String[args.size()]));
	        
	        BalloonInfo bi;
	        
	        if(curs.moveToFirst()){
	        	do {
	        		bi = new BalloonInfo();
	        		
	        		// Column positions follow the same balloons-then-pilots layout as the detail
	        		// screen; launch columns are not read because list rows do not show them.
	        		bi.pilot = curs.getInt(0);
	        		bi.reg_num = curs.getString(1);
	        		bi.name = curs.getString(2);
	        		bi.shape = curs.getString(3);
	        		bi.size = curs.getInt(4);
	        		bi.size_units = curs.getString(5);
	        		bi.design = curs.getString(6);
	        		
	        		bi.model = curs.getString(9);
	        		bi.year = curs.getString(10);
	        		bi.owner = curs.getString(13) + " " + curs.getString(14) + " " + curs.getString(15);
	        		bi.from = curs.getString(16) + " " + curs.getString(17) + " " + curs.getString(18);
	        		
	        		balloons.add(bi);
	        	} while(curs.moveToNext());
	        }
	        curs.close();
	        db.close();
	        
	        Log.d("BalloonFest", "Search results: " + String.valueOf(balloons.size()));
	        
	        if(balloons.size() < 1) {
	        	searchTextInfo.setText("There were no results");
	        } else {
	        	searchTextInfo.setText("Showing " + String.valueOf(balloons.size()) + " results");
	        }
			
			
			// BalloonSearchView.this is the activity, which the adapter uses both to inflate rows
			// and to start the detail screen.
			BalloonListAdapter bladapter = new BalloonListAdapter(BalloonSearchView.this, balloons);
			
			searchList.setAdapter(bladapter);
		} else if(intent.hasExtra("fieldLocation")) {
			
			String eventType = intent.getStringExtra("eventType");
			String fieldLocation = intent.getStringExtra("fieldLocation");
			  
			balloons = new ArrayList<BalloonInfo>();
	        	
			String dir = Environment.getExternalStorageDirectory().getPath();
	    	SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir + "/BalloonFest/balloondb.db"), null);
	    	
	    	String queryStr = "select * from balloons join pilots on pilots.id=balloons.pilotid where ";
    		
    		// eventType is compared with these six strings exactly, as sent from the map screen's
    		// event spinner; each selects the balloons column that is compared with the site name.
    		if(eventType.equals("Regular Launch")) {
    			queryStr += "launch_9day = ?";
    		} else if(eventType.equals("Thursday and Friday Launch")) {
    			queryStr += "launch_thur_fri = ?";
    		} else if(eventType.equals("Rodeo Launch")) {
    			queryStr += "launch_rodeo = ?";
    		} else if(eventType.equals("Twilight Twinkle Glow")) {
    			queryStr += "launch_twilight_twinkle = ?";
    		} else if(eventType.equals("Sunday Balloon Glow")) {
    			queryStr += "launch_balloon_glow = ?";
    		} else if(eventType.equals("Night Magic Glow")) {
    			queryStr += "launch_night_magic = ?";
    		} 
	    	
	    	
	    	Log.d("BalloonFest", "Query: " + queryStr);
	    	
	        // The site name is bound to the single placeholder, so this is an exact equality
	        // match.
	        Cursor curs = db.rawQuery(queryStr, new String[] { String.valueOf(fieldLocation) });
	        
	        BalloonInfo bi;
	        
	        if(curs.moveToFirst()){
	        	do {
	        		bi = new BalloonInfo();
	        		
	        		bi.pilot = curs.getInt(0);
	        		bi.reg_num = curs.getString(1);
	        		bi.name = curs.getString(2);
	        		bi.shape = curs.getString(3);
	        		bi.size = curs.getInt(4);
	        		bi.size_units = curs.getString(5);
	        		bi.design = curs.getString(6);
	        		
	        		bi.model = curs.getString(9);
	        		bi.year = curs.getString(10);
	        		bi.owner = curs.getString(13) + " " + curs.getString(14) + " " + curs.getString(15);
	        		bi.from = curs.getString(16) + " " + curs.getString(17) + " " + curs.getString(18);
	        		
	        		balloons.add(bi);
	        	} while(curs.moveToNext());
	        }
	        curs.close();
	        db.close();
	        
	        Log.d("BalloonFest", "Search results: " + String.valueOf(balloons.size()));
	        
	        if(balloons.size() < 1) {
	        	searchTextInfo.setText("There were no results");
	        } else {
	        	searchTextInfo.setText("Showing " + String.valueOf(balloons.size()) + " results");
	        }
			
			
			BalloonListAdapter bladapter = new BalloonListAdapter(BalloonSearchView.this, balloons);
			
			searchList.setAdapter(bladapter);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BalloonInfo bi = balloons.get(position);
		
		Intent msgIntent = new Intent(BalloonSearchView.this, BalloonDetailView.class);
		msgIntent.putExtra("reg_num", bi.reg_num);
		startActivity(msgIntent);
	}
	
}
