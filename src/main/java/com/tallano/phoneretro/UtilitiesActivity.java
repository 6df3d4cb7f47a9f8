/*
 * Shows a fixed list of dial codes and places a call to the one tapped. setupOptions builds the
 * UtilityCode entries, and OptionsAdapter renders each one with its label as text and its code as
 * the view's tag. The click listener reads that tag back, URL-encodes it into a tel: URI and
 * starts ACTION_CALL. Cancel acts as Back, and the other keypad keys do nothing.
 */
package com.tallano.phoneretro;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tallano.phoneretro.component.RetroPhoneInputActivity;
import com.tallano.phoneretro.component.UtilityCode;
import com.tallano.phoneretro.util.UiUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class UtilitiesActivity extends RetroPhoneInputActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utilities);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        textsView = findViewById(R.id.texts);

        sendButtonLabel = findViewById(R.id.send_button_text);
        // Hidden because sendPressed does nothing on this screen.
        sendButtonLabel.setVisibility(View.INVISIBLE);
        setupOptions();
    }

    private void setupOptions() {

        List<UtilityCode> options = new ArrayList<>();
        options.add(new UtilityCode("*143#", "Globe Services"));
        options.add(new UtilityCode("##7764726", "Service Menu (Motorola only)"));
        options.add(new UtilityCode("*#7465625#", "Phone Lock Status"));
        options.add(new UtilityCode("*#5282837#", "Java Version"));
        options.add(new UtilityCode("*#9090#", "Service Mode 1"));
        options.add(new UtilityCode("*#1111#", "Service Mode 2"));

        ListView optionsView = findViewById(R.id.options);
        optionsView.setAdapter(new OptionsAdapter(this, R.layout.text_options_item, options));
        optionsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The code comes from the tag of the clicked view; an empty code places no call.
                String code = (String) view.getTag();
                if (code.length() > 0) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    // URLEncoder turns "#" into "%23" and leaves "*" as is, so "*143#" becomes
                    // "tel:*143%23"; an unencoded "#" would start a URI fragment and drop from the
                    // number.
                    String uri = "tel:" + URLEncoder.encode(code);
                    Log.e("URI", uri);
                    callIntent.setData(Uri.parse(uri));
                    try {
                        // ACTION_CALL needs the call permission; without it startActivity throws
                        // SecurityException, which is shown here as a message.
                        startActivity(callIntent);
                    } catch (SecurityException se) {
                        UiUtil.showMessage(UtilitiesActivity.this, "Call error!");
                    }
                }
            }
        });
    }

    @Override
    public void upPressed(String newInput) {

    }

    @Override
    public void downPressed(String newInput) {

    }

    @Override
    public void charPressed(String newInput) {

    }

    @Override
    public void cancelPressed() {
        // Cancel leaves the screen the same way Back does.
        onBackPressed();
    }

    @Override
    protected void charLongPressed(View view) {

    }

    @Override
    protected void cancelLongPressed() {

    }

    @Override
    protected void sendPressed() {

    }

    /**
     * Renders each UtilityCode into text_options_item, putting the label in the option's text and
     * the code in its tag for the click listener.
     */
    private class OptionsAdapter extends ArrayAdapter<UtilityCode> {

        private Context ctx;
        private List<UtilityCode> utilityCodes;

        public OptionsAdapter(Context context, int textViewResourceId, List<UtilityCode> objects) {
            super(context, textViewResourceId, objects);
            this.ctx = context;
            this.utilityCodes = objects;
        }

        @Override
        public UtilityCode getItem(int i)
        {
            return utilityCodes.get(i);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Reuses the recycled row when one is given; otherwise it inflates a new row with no
            // parent.
            if(v == null) {
                LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.text_options_item, null);
            }

            UtilityCode utilityCode = utilityCodes.get(position);

            if(utilityCode != null) {

                TextView optionView = v.findViewById(R.id.option);
                optionView.setTag(utilityCode.getCode());
                optionView.setText(utilityCode.getLabel());
            }
            return v;
        }

    }
}
