/*
 * Home screen that lists four screens by name and starts the activity at the same index when a row
 * is tapped. It also loads the contact list on a background thread into a static field that other
 * screens read. The name and class arrays are parallel, so a row's position picks its activity.
 * Contacts load once at creation and again when a permission grant arrives.
 */
package com.tallano.phoneretro;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tallano.phoneretro.component.Contact;
import com.tallano.phoneretro.util.UiUtil;

import java.util.List;

/**
 * Home screen: lists the four screens and opens the one tapped.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Null until loaded; the text screens refuse to send until then.
     */
    public static List<Contact> contacts;

    /**
     * Must keep the same length and order as SCREENS, because row i opens SCREENS[i]. A name added
     * here without a matching class throws ArrayIndexOutOfBoundsException when its row is tapped.
     */
    private static final String[] SCREEN_NAMES = {"Text", "Flipped Text", "Tones", "Utilities"};
    private static final Class<?>[] SCREENS = {TextActivity.class, TextFlippedActivity.class,
            ToneActivity.class, UtilitiesActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        loadContacts();

        ListView screensView = findViewById(R.id.screens);
        screensView.setAdapter(new ArrayAdapter<>(this, R.layout.text_options_item, SCREEN_NAMES));
        screensView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                startActivity(new Intent(MainActivity.this, SCREENS[i]));
            }
        });
    }

    /** Contacts load off the UI thread. */
    private void loadContacts() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                contacts = UiUtil.retrieveContacts(MainActivity.this);
            }
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Contacts asked for before the grant came back empty; now they can be read.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only the first result is checked, so any request whose first permission was granted
            // triggers a reload, whatever its request code.
            loadContacts();
        }
    }
}
