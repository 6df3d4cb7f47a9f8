package com.tallano.phoneretro.component;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.tallano.phoneretro.R;

public abstract class RetroPhoneInputActivity extends AppCompatActivity {

    protected StringBuilder texts = new StringBuilder();
    /**
     * To handle texting
     */
    protected CharResolver charResolver;
    /**
     * View elements to show texts input
     */
    protected TextView textsView;

    /**
     * To identify that number in key enabled or not.
     */
    protected boolean numberEnabled;

    protected TextView sendButtonLabel;

    protected View cancelView;
    protected View key0;
    protected View key1;
    protected View key2;
    protected View key3;
    protected View key4;
    protected View key5;
    protected View key6;
    protected View key7;
    protected View key8;
    protected View key9;
    protected View keyAsterisk;
    protected View keyHash;
    protected boolean capitalize;

    /**
     * setupCharResolver is overridable and runs from this constructor, before subclass field
     * initializers. Overrides must not rely on subclass fields.
     */
    public RetroPhoneInputActivity() {
        setupCharResolver();
    }

    /**
     * Setup associated character resolver
     */
    protected void setupCharResolver() {
        charResolver = new CharResolver();
    }

    /**
     * Call only after the layout is set, since findViewById returns null until then.
     * cancelLongPressed runs right after so the subclass can attach to cancelView.
     */
    protected void setupCancelView() {
        ///initialize cancel view
        cancelView = findViewById(R.id.cancel);
        cancelLongPressed();
    }

    // Find the keypad views and attach long press listeners to them
    protected void initializeKeys() {
        /// initialize key number
        sendButtonLabel = findViewById(R.id.send_button_text);

        key1 = findViewById(R.id.button_1);
        key2 = findViewById(R.id.button_2);
        key3 = findViewById(R.id.button_3);
        key4 = findViewById(R.id.button_4);
        key5 = findViewById(R.id.button_5);
        key6 = findViewById(R.id.button_6);
        key7 = findViewById(R.id.button_7);
        key8 = findViewById(R.id.button_8);
        key9 = findViewById(R.id.button_9);
        key0 = findViewById(R.id.button_0);
        keyAsterisk = findViewById(R.id.button_asterisk);
        keyHash = findViewById(R.id.button_hash);

        // set long press listener
        View[] keysArray = {key1, key2, key3, key4, key5, key6,
                key7, key8, key9, key0, keyAsterisk, keyHash};

        for (final View view : keysArray) {

            view.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    charLongPressed(view);
                    // Returning true consumes the long press, so the key's normal click does not
                    // also fire.
                    return true;
                }
            });
        }
    }

    /**
     * Identify which char get clicked
     *
     * @param view The clicked view, it is key on keypad
     */
    public void keyClicked(View view) {
        // The tag picks the action: one char goes to charPressed, the known words to their
        // handlers, anything else is ignored. A view with no tag throws here.
        String newInput = view.getTag().toString();
        Log.e("newInput", newInput);
        if (newInput.length() == 1) {
            charPressed(newInput);
            updateTextsView();
        } else if ("send".equals(newInput)) {
            sendPressed();
        } else if ("cancel".equals(newInput)) {
            // Cancel ends the multi-tap sequence, so a quick press after it types a new char
            // instead of replacing one that is gone.
            setupCharResolver();
            cancelPressed();
            updateTextsView();
        } else if ("up".equals(newInput)) {
            // up and down do not refresh textsView; only the char and cancel paths do.
            upPressed(newInput);
        } else if ("down".equals(newInput)) {
            downPressed(newInput);
        }

    }

    /**
     * textsView is assigned by the subclass; until then the update is only logged.
     */
    private void updateTextsView() {
        if (textsView != null) {
            textsView.setText(texts);
        } else {
            Log.e("textsView", "textsView is null.");
        }
    }

    /**
     * must handle how input to change when char get pressed
     */
    protected abstract void charPressed(String newInput);

    protected abstract void sendPressed();

    protected abstract void cancelPressed();

    protected abstract void downPressed(String newInput);

    protected abstract void upPressed(String newInput);

    protected abstract void cancelLongPressed();

    protected abstract void charLongPressed(View view);

}
