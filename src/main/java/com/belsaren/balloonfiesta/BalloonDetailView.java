/*
 * Shows the full record of one balloon, chosen by the "reg_num" string extra of the launching
 * intent. onCreate binds every view field, then populateDisplay opens the SQLite file in the
 * BalloonFest folder on external storage. It reads the first joined balloon and pilot row for that
 * registration into a BalloonInfo and writes it into the views. The photo comes from a
 * "<reg_num>.jpg" file in the same folder, with a bundled placeholder when that file is absent.
 * Launch-site lines after the first are hidden when their column holds an empty string.
 */
package com.belsaren.balloonfiesta;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

public class BalloonDetailView extends Activity {

	ImageView balloonImage;
	TextView  balloonName;
	TextView balloonPilot;
	TextView balloonRegNum;
	TextView balloonShape;
	TextView balloonSize;
	TextView balloonDesign;
	TextView balloonModel;
	TextView balloonYear;
	TextView balloonFrom;
	TextView balloonLaunch9Day;
	TextView balloonLaunchThurFri;
	TextView balloonLaunchRodeo;
	TextView balloonLaunchTwilight;
	TextView balloonLaunchGlow;
	TextView balloonLaunchNightMagic;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, because the platform rejects
        // window features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.balloon_detail_view);
        
        // These lookups must follow setContentView, since findViewById searches the inflated
        // layout; populateDisplay relies on every field being bound here.
        balloonImage = (ImageView) findViewById(R.id.balloonImg);
        balloonName = (TextView) findViewById(R.id.balloonName); 
        balloonPilot = (TextView) findViewById(R.id.balloonPilot);
        balloonRegNum = (TextView) findViewById(R.id.balloonRegNum);
        balloonShape = (TextView) findViewById(R.id.balloonShape);
        balloonSize = (TextView) findViewById(R.id.balloonSize);
        balloonDesign = (TextView) findViewById(R.id.balloonDesign);
        balloonModel = (TextView) findViewById(R.id.balloonModel);
        balloonYear = (TextView) findViewById(R.id.balloonYear);
        balloonFrom = (TextView) findViewById(R.id.balloonFrom);
        balloonLaunch9Day = (TextView) findViewById(R.id.balloonLaunch9Day);
        balloonLaunchThurFri = (TextView) findViewById(R.id.balloonLaunchThurFri);
        balloonLaunchRodeo = (TextView) findViewById(R.id.balloonLaunchRodeo);
        balloonLaunchTwilight = (TextView) findViewById(R.id.balloonLaunchTwilight);
        balloonLaunchGlow = (TextView) findViewById(R.id.balloonLaunchGlow);
        balloonLaunchNightMagic = (TextView) findViewById(R.id.balloonLaunchNightMagic);
               
        populateDisplay();
	}
	
	public void populateDisplay() {

		// String.valueOf below turns a missing extra (null) into the text "null", so the query
		// then matches no row unless one has that registration.
		String reg_num = getIntent().getStringExtra("reg_num");
		
		String dir = Environment.getExternalStorageDirectory().getPath();
    	File dbfile = new File(dir + "/BalloonFest/balloondb.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
        
        // The join puts all balloons columns before all pilots columns, so the getInt/getString
        // indices below are positions in that combined row; adding or reordering a column in
        // either table shifts them. limit 1 keeps only the first match.
        Cursor curs = db.rawQuery("select * from balloons join pilots on pilots.id = balloons.pilotid where reg_num = ? limit 1", new String[] { String.valueOf(reg_num) });
       
        if(curs.moveToFirst()){
    		
        	BalloonInfo bi = new BalloonInfo();
    		// Indices 7, 8, 11, 12, 19 to 24 and 27 are read by nothing here.
    		bi.pilot = curs.getInt(0);
    		bi.reg_num = curs.getString(1);
    		bi.name = curs.getString(2);
    		bi.shape = curs.getString(3);
    		bi.size = curs.getInt(4);
    		bi.size_units = curs.getString(5);
    		bi.design = curs.getString(6);
    		
    		bi.model = curs.getString(9);
    		bi.year = curs.getString(10);
    		
    		// Three adjacent columns are joined with single spaces; a null column appears as the
    		// word "null" in the result.
    		bi.owner = curs.getString(13) + " " + curs.getString(14) + " " + curs.getString(15);
    		bi.from = curs.getString(16) + " " + curs.getString(17) + " " + curs.getString(18);
    		bi.launch_9day = curs.getString(25);
    		bi.launch_thur_fri = curs.getString(26);
    		bi.launch_rodeo = curs.getString(28);
    		bi.launch_twilight_twinkle = curs.getString(29);
    		bi.launch_balloon_glow = curs.getString(30);
    		bi.launch_night_magic = curs.getString(31);
    		
    		// Images sit beside the database and are named by registration: reg_num "N123" looks
    		// for BalloonFest/N123.jpg, the folder BalloonFest unpacks its image archive into.
    		File fileChk = new File(dir + "/BalloonFest/" + bi.reg_num + ".jpg");
    		
    		if(fileChk.exists()) {
	    		BitmapDrawable drawable = new BitmapDrawable(getResources(), dir + "/BalloonFest/" + bi.reg_num + ".jpg");
	    		        	
	    		balloonImage.setImageDrawable(drawable);
    		} else {
    			balloonImage.setImageResource(R.drawable.no_img);
    		}
    		
    		balloonName.setText(bi.name);
    		balloonPilot.setText("Pilot: " + bi.owner);
    		balloonRegNum.setText("Registration #: " + bi.reg_num);
    		balloonShape.setText("Special Shape: " + bi.shape);
    		balloonSize.setText("Size: " + String.valueOf(bi.size) + " " + bi.size_units);
    		balloonDesign.setText("Design: " + bi.design);
    		balloonModel.setText("Model: " + bi.model);
    		balloonYear.setText("Year: " + bi.year);
    		balloonFrom.setText("From: " + bi.from);
    		// The first launch site is shown whenever a row is found; each of the following five
    		// is set to GONE when empty, which also frees its space in the layout.
    		balloonLaunch9Day.setText("Launch Site: " + bi.launch_9day);
        	
    		if(bi.launch_thur_fri.equals("")) {
    			balloonLaunchThurFri.setVisibility(View.GONE);
    		} else {
    			balloonLaunchThurFri.setText("Launch Site Thursday 10th and Friday 11th: " + bi.launch_thur_fri);
    		}
    		
    		if(bi.launch_rodeo.equals("")) {
    			balloonLaunchRodeo.setVisibility(View.GONE);
    		} else {
    			balloonLaunchRodeo.setText("Launch Site Rodeo: " + bi.launch_rodeo);
    		}
    		
    		if(bi.launch_twilight_twinkle.equals("")) {
    			balloonLaunchTwilight.setVisibility(View.GONE);
    		} else {
    			balloonLaunchTwilight.setText("Launch Site Saturday 6th - Twilight Twinkle Glow: " + bi.launch_twilight_twinkle);
    		}
    		
    		if(bi.launch_balloon_glow.equals("")) {
    			balloonLaunchGlow.setVisibility(View.GONE);
    		} else {
    			balloonLaunchGlow.setText("Launch Site Sunday 7th - Balloon Glow: " + bi.launch_balloon_glow);
    		}
    		
    		if(bi.launch_night_magic.equals("")) {
    			balloonLaunchNightMagic.setVisibility(View.GONE);
    		} else {
    			balloonLaunchNightMagic.setText("Launch Site Saturday 13th - Night Magic Glow: " + bi.launch_night_magic);
    		}

        }
        // Both are closed even when no row matched; the views then keep whatever the layout
        // defines.
        curs.close();
        db.close();
	}
}
