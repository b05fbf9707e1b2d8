/*
 * Shows a full-screen schedule by loading an HTML page bundled in the app's assets into the
 * layout's WebView when the activity is created.
 */
package com.belsaren.balloonfiesta;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

public class ScheduleMain extends Activity {

    WebView webview;
    Context c;
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.schedule_main);
        
        c = this;
        
        webview = (WebView) findViewById(R.id.schedule_webview);
        String scheduleUrl = "file:///android_asset/schedule.html";
        webview.loadUrl(scheduleUrl);
    }
}
