/*
 * Displays a zoomable map page from the app's bundled assets in a WebView, with zoom and viewport
 * settings applied before the page loads.
 */
package com.belsaren.balloonfiesta;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class ShowMap extends Activity {

    WebView webview;
    Context c;
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.show_map);
        c = this;
        
        webview = (WebView) findViewById(R.id.map_webview);
        String imageUrl = "file:///android_asset/map.html";
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webview.getSettings().setUseWideViewPort(true);
        // Starts the page at 30 percent scale so a wide map opens zoomed out, and the built-in
        // zoom controls enabled above let the user zoom in.
        webview.setInitialScale(30);
        webview.loadUrl(imageUrl);

    }
}
