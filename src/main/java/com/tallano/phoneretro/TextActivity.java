/*
 * A keypad-driven SMS composer screen. Key events from the base class arrive in sendPressed,
 * charPressed, cancelPressed and their long-press variants, and currentView decides what they
 * edit: the inherited message buffer texts or the recipient in recipientBuilder. From the text
 * view the send key opens an options list, which leads to a symbol grid, an emoticon list or the
 * sender panel with contacts. Each show method sets every panel's visibility and currentView
 * together, so the screen and the key handling stay in step. Sending copies the recipient and
 * text, then runs sendSMS on a new thread, which splits the message and registers a one-shot
 * receiver for the "sent" results.
 */
package com.tallano.phoneretro;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tallano.phoneretro.component.CharPressResult;
import com.tallano.phoneretro.component.ContactsListAdapter;
import com.tallano.phoneretro.component.RetroPhoneInputActivity;
import com.tallano.phoneretro.util.UiUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TextActivity extends RetroPhoneInputActivity {
    /**
     * Prefix only: sendSMS appends System.nanoTime() to it, so each send gets its own action
     * string.
     */
    protected final static String SMS_SENT_ACTION = "SENT_SMS_ACION";

    /**
     * Recipient digits as typed or picked; after every change it is copied into recipientView,
     * which sendPressed later reads.
     */
    protected StringBuilder recipientBuilder = new StringBuilder("");


    /**
     * Shared by every receiver created in sendSMS; onReceive raises it on each report and sets it
     * back to zero at the end.
     */
    protected int messageReportsCountReceived;

    /**
     * Which panel is on screen; the key handlers switch on it to decide what a key does.
     */
    protected enum CurrentView {
        TEXTS, SYMBOLS, SEND, OPTIONS, SMILEY;
    }

    /**
     * Kept in step with the visible panel by the show methods; onCreate starts it at TEXTS.
     */
    protected CurrentView currentView;
    protected LinearLayout symbolsContainer;
    protected ListView optionsListView, smileysListView;
    protected ScrollView screenScrollView;
    protected RelativeLayout senderView;
    protected EditText recipientView;
    private ListView contactsView;
    /**
     * Stays null until the sender panel is first shown with contacts loaded, and doubles as the
     * guard that the list is set up only once.
     */
    private ContactsListAdapter contactsListAdapter;

    /**
     * Called from onCreate before any findViewById, so a subclass can supply another layout as
     * long as it keeps the same view ids.
     */
    protected void setTextActivityContentView() {
        setContentView(R.layout.activity_text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTextActivityContentView();
        initializeKeys();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        textsView = findViewById(R.id.texts);
        symbolsContainer = findViewById(R.id.symbols_container);
        optionsListView = findViewById(R.id.options_container);
        smileysListView = findViewById(R.id.smileys_container);
        screenScrollView = findViewById(R.id.screen_scroll);
        senderView = findViewById(R.id.sender_container);
        recipientView = findViewById(R.id.text_recipient);
        contactsView = findViewById(R.id.contacts);

        currentView = CurrentView.TEXTS;
        sendButtonLabel.setTypeface(UiUtil.getDefaultFont(this));
        setupCancelView();

        // These fill the containers found above, so they must run after the lookups.
        initializeSymbols();
        initializeOptions();
        initializeSmileys();
    }

    /**
     * Does nothing while MainActivity.contacts is null; once an adapter exists, later calls leave
     * it as is, so the list keeps the contacts it was built with.
     */
    private void loadContacts() {
        if (MainActivity.contacts != null) {
            if (contactsListAdapter == null) {
                contactsListAdapter = new ContactsListAdapter(this,
                        R.layout.contact_list_item, MainActivity.contacts);
                contactsView.setAdapter(contactsListAdapter);
                contactsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        TextView numberView = view.findViewById(R.id.number);
                        String number = numberView.getText().toString();
                        // Picking a contact replaces what is already typed with its number.
                        recipientBuilder.replace(0, recipientBuilder.length(), number);
                        recipientView.setText(recipientBuilder);
                    }
                });
                contactsListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Tapping an emoticon appends its text to the message, refreshes the text view and switches
     * back to it.
     */
    private void initializeSmileys() {
        List<String> smileyStrings = new ArrayList<String>();
        smileyStrings.add(":)");
        smileyStrings.add(":D");
        smileyStrings.add(":-)");
        smileyStrings.add(":-(");
        smileyStrings.add(":-/");
        smileyStrings.add(";o)");
        smileyStrings.add(";oD");
        smileyStrings.add(":P");

        ArrayAdapter<String> optionsAdapter = new ArrayAdapter<String>(this, R.layout.text_options_item, smileyStrings);
        smileysListView.setAdapter(optionsAdapter);
        smileysListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView smileyView = (TextView) view;
                String smiley = smileyView.getText().toString();
                texts.append(smiley);
                textsView.setText(texts);
                showTexts();
            }
        });
    }

    /**
     * The listener maps list positions to actions by index, so reordering or inserting options
     * means changing the switch to match.
     */
    private void initializeOptions() {
        ArrayList<String> optionStrings = new ArrayList<String>();
        optionStrings.add("Send");
        optionStrings.add("Insert Symbol");
        optionStrings.add("Insert Emoticon");

        ArrayAdapter<String> optionsAdapter = new ArrayAdapter<String>(this, R.layout.text_options_item, optionStrings);
        optionsListView.setAdapter(optionsAdapter);
        optionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is "Send", 1 "Insert Symbol", 2 "Insert Emoticon"; any other position
                // is ignored.
                switch (position) {
                    case 0:
                        sendOptionSelected();
                        break;
                    case 1:
                        showSymbolSelector();
                        break;
                    case 2:
                        showSmileys();
                        break;
                }
            }
        });
    }

    /**
     * Builds the symbol grid from the symbols string resource, one cell per character. For
     * example, 12 characters give rows of 5, 5 and 2 cells.
     */
    private void initializeSymbols() {
        String symbols = getString(R.string.symbols);
        Log.e("text_symbols", symbols);

        // Never dereferenced while null, because i = 0 satisfies i % 5 == 0 and creates the first
        // row.
        LinearLayout linearLayout = null;
        for (int i = 0; i < symbols.length(); i++) {
            // Five symbols per row
            if (i % 5 == 0) {
                linearLayout = new LinearLayout(this);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                symbolsContainer.addView(linearLayout);
            }

            TextView textView = new TextView(this);
            // Width 0 with weight 1 splits a row equally among its cells; a short last row of 2
            // gives each cell half the width.
            LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            textLayoutParams.weight = 1;
            textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            textView.setLayoutParams(textLayoutParams);
            textView.setTypeface(null, Typeface.BOLD);
            String text = String.valueOf(symbols.charAt(i));
            textView.setText(text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            linearLayout.addView(textView);

            // Whitespace characters still take a cell but get no click listener, so they act as
            // gaps in the grid.
            if (text.trim().length() > 0) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        symbolClicked(v);
                    }
                });
            }
        }
    }

    /**
     * In TEXTS the send key opens the options list; in SEND it sends to a non-empty recipient.
     * OPTIONS, SYMBOLS and SMILEY fall through the switch and nothing happens.
     */
    @Override
    public void sendPressed() {
        switch (currentView) {
            case TEXTS:
                showOptions();
                break;
            case SEND:
                String recipient = recipientView.getText().toString();
                if (recipient.length() > 0) {
                    // The recipient and message are read here on the UI thread, and the new thread
                    // works only on those strings.
                    new Thread(new SendMessageThread(recipient, texts.toString())).start();
                }

                break;
        }
    }

    /**
     * Only single-character input is appended to the message; longer strings are dropped.
     * downPressed below follows the same rule.
     */
    @Override
    public void upPressed(String newInput) {
        if (newInput.length() == 1)
            texts.append(newInput);
    }

    @Override
    public void downPressed(String newInput) {
        if(newInput.length() == 1)
            texts.append(newInput);
    }

    /**
     * Only TEXTS and SEND react. With numbers on, TEXTS appends the key as is; otherwise
     * charResolver picks the letter for repeated presses of the same key.
     */
    @Override
    public void charPressed(String newInput) {
        Log.e("newInput", newInput);
        switch (currentView) {
            case TEXTS:
                if (numberEnabled)
                    texts.append(newInput);
                else {
                    CharPressResult charPressResult = charResolver.keyPressed(newInput.charAt(0));
                    // A repeat press on the same key swaps the last letter: cancelPressed in TEXTS
                    // deletes it before the new letter is appended.
                    if (charPressResult.isReplacePrevious()) {
                        cancelPressed();
                    }
                    texts.append(charPressResult.getCharResult());
                }
                break;
            case SEND:
                // In the recipient field keys always add raw characters, never resolved letters.
                recipientBuilder.append(newInput);
                recipientView.setText(recipientBuilder);
                break;
        }
    }

    /**
     * In TEXTS it deletes the last character, and on an empty message it closes the activity. In
     * SEND it deletes the last recipient character, and on an empty recipient it returns to the
     * text view. Every other panel returns to the text view.
     */
    @Override
    public void cancelPressed() {
        switch (currentView) {
            case TEXTS:
                if (texts.length() > 0)
                    texts.deleteCharAt(texts.length() - 1);
                else finish();
                break;
            case SEND:
                if (recipientBuilder.length() > 0) {
                    recipientBuilder.deleteCharAt(recipientBuilder.length() - 1);
                    recipientView.setText(recipientBuilder);
                } else {
                    showTexts();
                }
                break;
            default:
                showTexts();
                break;
        }
    }

    /**
     * Appends the first character of the key view's tag, so every key view that can be
     * long-pressed needs a non-null, non-empty tag.
     */
    @Override
    public void charLongPressed(View view) {
        texts.append(view.getTag().toString().charAt(0));
        textsView.setText(texts);
    }

    /**
     * Installs the listener on cancelView rather than deleting now; from then on each long press
     * removes the last four characters.
     */
    @Override
    public void cancelLongPressed() {
        cancelView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean consumed = false;
                int textsLength = texts.length();
                // For example, length 10 deletes indices 6 to 9 and leaves 6; with 3 or fewer
                // nothing is deleted, and false lets the press go unconsumed.
                if (textsLength > 3) {
                    texts.delete(textsLength - 4, textsLength);
                    textsView.setText(texts);
                    consumed = true;
                }
                return consumed;
            }
        });
    }

    /**
     * Appends only single-character labels, then returns to the text view either way.
     */
    public void symbolClicked(View view) {
        String text = ((TextView) view).getText().toString();
        if (text.length() == 1)
            texts.append(text);

        textsView.setText(texts);
        showTexts();
    }

    /**
     * The sender panel opens only once MainActivity.contacts has been set; before that the user
     * gets a retry message.
     */
    public void sendOptionSelected() {
        if (MainActivity.contacts == null)
            UiUtil.showMessage(this, "Loading contacts...\nPlease try again in 3 seconds.");
        else
            showSender();
    }

    /**
     * Runs on the thread started by SendMessageThread, not on the UI thread.
     */
    private void sendSMS(String number, String message) {
        Intent sentIntent = new Intent(SMS_SENT_ACTION + System.nanoTime());
        // Each send has its own action, so its report reaches only its own receiver. The action
        // must match the IntentFilter registered below, or no result is ever received.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, sentIntent, 0);

        // Reports the send result once, then unregisters itself. It is registered with the
        // application, so a report that comes after the activity has closed still finds it.
        getApplicationContext().registerReceiver(new BroadcastReceiver() {
            // Shows the error only while the shared counter equals 1, that is, for a report
            // handled while the counter started at zero.
            private void showError(String message) {
                if (messageReportsCountReceived == 1)
                    UiUtil.showMessage(TextActivity.this, message);
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                // Raised before the switch, so the checks below see at least 1.
                messageReportsCountReceived++;
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        if (messageReportsCountReceived >= 1)
                            UiUtil.showMessage(TextActivity.this, "Done sending your message.");
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        showError("Error occurred. Message might not have been sent!");
                        break;
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        showError("No signal. Message not sent.");
                        break;
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        showError("Error occurred. Message might not have been sent!");
                        break;
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                        showError("Error: Radio off! Message not sent.");
                        break;
                }
                if (messageReportsCountReceived >= 1)
                    messageReportsCountReceived = 0;
                // unregisterReceiver throws IllegalArgumentException if this receiver is no longer
                // registered. That case is reported to the user instead of crashing. A message
                // sent in parts has a report for each; only the first one is shown.
                try {
                    getApplicationContext().unregisterReceiver(this);
                } catch (IllegalArgumentException e) {
                    UiUtil.showMessage(TextActivity.this, "Error occurred! Please exit this application and open " +
                            "it again.");
                }
            }
        }, new IntentFilter(sentIntent.getAction()));

        SmsManager smsManager = SmsManager.getDefault();
        // A text longer than one SMS goes in parts. The service centre argument is null, so the
        // default one is used. No delivery intents are given, so only the "sent" results come back
        // and there is no delivery report.
        ArrayList<String> parts = smsManager.divideMessage(message);
        // One copy of the same sent intent per part: 3 parts give a list of 3 references to
        // pendingIntent.
        smsManager.sendMultipartTextMessage(number, null, parts,
                new ArrayList<>(Collections.nCopies(parts.size(), pendingIntent)), null);
    }

    /**
     * Shows the symbol grid inside the scroll view. The send label is hidden, and sendPressed
     * ignores SYMBOLS.
     */
    public void showSymbolSelector() {
        screenScrollView.setVisibility(View.VISIBLE);
        optionsListView.setVisibility(View.GONE);
        textsView.setVisibility(View.GONE);
        symbolsContainer.setVisibility(View.VISIBLE);
        sendButtonLabel.setVisibility(View.INVISIBLE);
        currentView = CurrentView.SYMBOLS;
    }

    /**
     * Back to editing: the send label reads "Options", because in TEXTS the send key opens the
     * options list.
     */
    public void showTexts() {
        screenScrollView.setVisibility(View.VISIBLE);
        optionsListView.setVisibility(View.GONE);
        smileysListView.setVisibility(View.GONE);
        senderView.setVisibility(View.GONE);
        textsView.setVisibility(View.VISIBLE);
        symbolsContainer.setVisibility(View.GONE);
        sendButtonLabel.setVisibility(View.VISIBLE);
        sendButtonLabel.setText("Options");
        currentView = CurrentView.TEXTS;
    }

    /**
     * Hides the scroll view, so the options list takes the screen; the key handlers treat OPTIONS
     * as the "other" case.
     */
    private void showOptions() {
        screenScrollView.setVisibility(View.GONE);
        optionsListView.setVisibility(View.VISIBLE);
        smileysListView.setVisibility(View.GONE);
        senderView.setVisibility(View.GONE);
        textsView.setVisibility(View.GONE);
        symbolsContainer.setVisibility(View.GONE);
        sendButtonLabel.setVisibility(View.INVISIBLE);
        currentView = CurrentView.OPTIONS;
    }

    /**
     * Like showOptions, but for the emoticon list; cancel from here returns to the text view.
     */
    private void showSmileys() {
        screenScrollView.setVisibility(View.GONE);
        optionsListView.setVisibility(View.GONE);
        senderView.setVisibility(View.GONE);
        smileysListView.setVisibility(View.VISIBLE);
        textsView.setVisibility(View.GONE);
        symbolsContainer.setVisibility(View.GONE);
        sendButtonLabel.setVisibility(View.INVISIBLE);
        currentView = CurrentView.SMILEY;
    }

    /**
     * The label reads "Send", matching the SEND case in sendPressed. The contacts list is filled
     * after the panel is made visible.
     */
    private void showSender() {
        screenScrollView.setVisibility(View.GONE);
        optionsListView.setVisibility(View.GONE);
        smileysListView.setVisibility(View.GONE);
        senderView.setVisibility(View.VISIBLE);
        textsView.setVisibility(View.GONE);
        symbolsContainer.setVisibility(View.GONE);
        sendButtonLabel.setVisibility(View.VISIBLE);
        sendButtonLabel.setText("Send");
        currentView = CurrentView.SEND;
        loadContacts();
    }

    /**
     * Carries the strings copied in sendPressed to the background thread and calls sendSMS with
     * them.
     */
    private class SendMessageThread implements Runnable {
        private String recipient;
        private String message;

        public SendMessageThread(String recipient, String message) {
            this.recipient = recipient;
            this.message = message;
        }

        @Override
        public void run() {
            sendSMS(recipient, message);
        }
    }
}
