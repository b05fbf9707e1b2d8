/*
 * Gives two ways into the BalloonSearchView screen: a typed query or a plain list. Both buttons
 * start it with the same "query" string extra. The search button sends the field's text only when
 * it is non-empty, while the list button always sends an empty string.
 */
package com.belsaren.balloonfiesta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

public class SearchMain extends Activity 
{
    Button searchButton, listBalloons;
    EditText searchQueryField;
    Context c;
    
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_main);
        
        searchButton = (Button) findViewById(R.id.searchButton);
        searchQueryField = (EditText) findViewById(R.id.searchText);
        
        // Kept so the anonymous click listeners can pass the activity as the Intent's context,
        // since `this` inside them refers to the listener.
        c = this;
                
        searchButton.setOnClickListener(new OnClickListener() {
            
                public void onClick(View v) {
                       String queryText = searchQueryField.getText().toString();
                       
                       // Only the exact empty string is skipped, so text made only of spaces still
                       // starts a search.
                       if (!queryText.equals("")) {
                           Intent msgIntent = new Intent(c, BalloonSearchView.class);
                           msgIntent.putExtra("query", queryText);
                           startActivity(msgIntent);    
                       }
                }
            });
        
        listBalloons = (Button) findViewById(R.id.listBalloons);
        listBalloons.setOnClickListener(new OnClickListener() {
            
            public void onClick(View v) {
                   Intent msgIntent = new Intent(c, BalloonSearchView.class);
                   // Sends an empty query, a value the search button never sends because it skips
                   // empty input.
                   msgIntent.putExtra("query", "");
                   startActivity(msgIntent);    
            }
        });
    }
}
