/*
 * Home screen: four image buttons open the search, map and schedule screens or a web page.
 * onCreate also starts a background thread that copies bundled assets to external storage.
 * moveAndExtractImages writes the SQLite database and an image archive into a BalloonFest folder,
 * then unpacks the archive there. The detail and search screens open that same database file, so
 * they depend on this copy having run.
 */
package com.belsaren.balloonfiesta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BalloonFest extends Activity {

	ImageView searchImg;
	ImageView trackImg;
	ImageView mapImg;
	ImageView scheduleImg;
	Context context; 
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.main);

        searchImg = (ImageView) findViewById(R.id.searchImg);
        trackImg = (ImageView) findViewById(R.id.trackImg);
        mapImg = (ImageView) findViewById(R.id.mapImg);
        scheduleImg = (ImageView) findViewById(R.id.scheduleImg);
        
        // The listeners below are anonymous classes whose own this is the listener, so the
        // activity is kept in context for building intents.
        context = this;
        
        searchImg.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent msgIntent = new Intent(context, SearchMain.class);
				startActivity(msgIntent);
			}
        });
        
        mapImg.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent msgIntent = new Intent(context, MapMain.class);
				startActivity(msgIntent);
			}
        });
        
        scheduleImg.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent msgIntent = new Intent(context, ScheduleMain.class);
				startActivity(msgIntent);
			}
        });
        
        trackImg.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// ACTION_VIEW with an http URI hands the page to whatever app handles web links.
				Intent intent = new Intent(Intent.ACTION_VIEW);
			    intent.setData(Uri.parse("http://www.balloonfiesta.com/GasTracking/2012/app_map.html"));
			    startActivity(intent);
			}
        });
        
        // The copy runs off the UI thread so the asset copy does not block startup; the empty
        // catch drops any exception other than the IOException logged inside, and nothing waits
        // for the thread to finish.
        Thread populateDataDir = new Thread(new Runnable() {			
			@Override
			public void run() {
				try{
					moveAndExtractImages();
				} catch(Exception e) {}
			}
		});
        
        populateDataDir.start();
    }
    
    public void moveAndExtractImages() {
        Log.d("BalloonFest","Resource copy thread starting");

		try {
			
			File file = new File(Environment.getExternalStorageDirectory().getPath() + "/BalloonFest");
			
			// mkdir creates only this last folder and its result is not checked; if it fails,
			// opening the output stream raises an IOException.
			if(!file.exists()) {
				file.mkdir();
			}

			AssetManager am = getAssets();
			InputStream dbStream = am.open("balloondb.db");
			
			File blFile = new File(Environment.getExternalStorageDirectory().getPath() + "/BalloonFest/balloondb.db");
			
			if(!blFile.exists()) {
				blFile.createNewFile();
			}
			
			// FileOutputStream truncates an existing file, so each start replaces the database
			// with the bundled copy.
			FileOutputStream dbOut = new FileOutputStream(blFile);
			
			byte[] buffer = new byte[4096];
			int len;
	        
			// The finally closes both streams even when a read or write fails; the exception still
			// reaches the outer catch.
			try {
				while((len = dbStream.read(buffer)) != -1) {
		            dbOut.write(buffer, 0, len);
		        }
			} finally {
				dbOut.close();
				dbStream.close();
			}
	        
			// The image archive ships as an .mp3 asset and is copied out as a zip
			InputStream imageStream = am.open("balloon_images.mp3");
			
			File imgZip = new File(Environment.getExternalStorageDirectory().getPath() + "/BalloonFest/balloon_images.zip");
			
			if(!imgZip.exists()) {
				imgZip.createNewFile();
			}
			
			FileOutputStream imageOut = new FileOutputStream(imgZip);
			
			byte[] buffer2 = new byte[4096];
			int len2;
	        
			try {
				while((len2 = imageStream.read(buffer2)) != -1) {
					imageOut.write(buffer2, 0, len2);
		        }
			} finally {
				imageOut.close();
				imageStream.close();
			}
	        
	        // The archive unpacks into the same BalloonFest folder, which is where the detail view
	        // looks for "<reg_num>.jpg" files.
	        String zipFile = Environment.getExternalStorageDirectory() + "/BalloonFest/balloon_images.zip";
	        String unzipLocation = Environment.getExternalStorageDirectory() + "/BalloonFest/";
	        
	        Decompress dcf = new Decompress(zipFile, unzipLocation);
	        dcf.unzip();
	        	
		} catch (IOException e) {
            Log.e("BalloonFest", "IOException trying to copy images to sdcard: " + e.toString());
        }
        
        Log.d("BalloonFest","Resource copy thread finished");
    }
}
