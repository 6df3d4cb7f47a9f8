/*
 * Runs a text-message editor on a retro keypad that inserts each typed character at the front of
 * the shared texts buffer, so the newest character sits at index 0. The currentView field picks
 * which panel is visible and how each key acts. In TEXTS the keys edit the message through
 * CharFlippedResolver, and Send opens an options list. Choosing Send there opens a recipient panel
 * whose keys map to digits. Pressing Send in that panel starts a thread that splits the message
 * and sends it by SmsManager, with a one-shot receiver registered for each send to report the
 * outcome.
 */
package com.tallano.phoneretro;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.ClipboardManager;
import android.util.Log;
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

import com.tallano.phoneretro.component.CharFlippedResolver;
import com.tallano.phoneretro.component.CharPressResult;
import com.tallano.phoneretro.component.ContactsListAdapter;
import com.tallano.phoneretro.component.RetroPhoneInputActivity;
import com.tallano.phoneretro.util.UiUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TextFlippedActivity extends RetroPhoneInputActivity {

    /**
     * Each send's action starts with this, and the same action builds the sent-report Intent and
     * the receiver's IntentFilter, so both uses must stay identical.
     */
    private static final String SMS_SENT_ACTION = "SENT_SMS_ACION";

    /**
     * Which panel is showing. sendPressed, charPressed, cancelPressed and onBackPressed branch on
     * it, and each show method sets it along with the panels' visibility.
     */
    enum CurrentView { TEXTS, SYMBOLS, SEND, OPTIONS, SMILEY }

    /**
     * Count of sent reports handled by the current receiver. onReceive raises it before picking a
     * message and sets it back to 0 once the report is handled, and showError shows text only
     * while it equals 1.
     */
    private int messageReportsCountReceived;
    private LinearLayout symbolsContainer;
    private CurrentView currentView;

    private ListView smileysListView;
    private ListView optionsListView;
    private ListView contactsView;
    private RelativeLayout senderView;
    private EditText recipientView;
    private ContactsListAdapter contactsListAdapter;
    private ScrollView screenScrollView;
    /**
     * Recipient number being typed in the SEND panel; every edit is copied into recipientView.
     */
    private StringBuilder recipientBuilder = new StringBuilder("");

    @Override
    protected void setupCharResolver() {
        // charPressed asks this resolver to turn each key press into a character and to say
        // whether that character replaces the previous one.
        charResolver = new CharFlippedResolver();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_textflipped);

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
        // Starting in TEXTS means the first Send press opens the options list.
        currentView = CurrentView.TEXTS;

        sendButtonLabel.setTypeface(UiUtil.getDefaultFont(this));
        setupCancelView();
        initializeSymbols();
        initializeOptions();
        initializeSmileys();
    }

    private void loadContacts() {
        // Builds the contacts list only once, on the first showSender after MainActivity has
        // loaded contacts; later calls leave the adapter and listener as they are.
        // sendOptionSelected opens the sender only when contacts is non-null.
        if(MainActivity.contacts != null && contactsListAdapter == null) {
            contactsListAdapter = new ContactsListAdapter(this, R.layout.contact_list_item, MainActivity.contacts);
            contactsView.setAdapter(contactsListAdapter);
            contactsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The number is read from the tapped row's number view rather than from the
                    // adapter item.
                    TextView numberView = view.findViewById(R.id.number);
                    String number = numberView.getText().toString();
                    // Replaces what is already typed with the tapped number.
                    recipientBuilder.replace(0, recipientBuilder.length(), number);
                    recipientView.setText(recipientBuilder);
                }
            });
            contactsListAdapter.notifyDataSetChanged();
        }
    }

    private void initializeSmileys() {
        // Tapping a smiley appends it to the end of texts, refreshes the text view and returns to
        // the TEXTS panel.
        List<String> smileyStrings = new ArrayList<>();
        smileyStrings.add(":)");
        smileyStrings.add(":D");
        smileyStrings.add(":-)");
        smileyStrings.add(":-(");
        smileyStrings.add(":-/");
        smileyStrings.add(";o)");
        smileyStrings.add(";oD");
        smileyStrings.add(":P");
        ArrayAdapter<String> optionsAdapter = new ArrayAdapter<>(this, R.layout.text_options_item, smileyStrings);
        smileysListView.setAdapter(optionsAdapter);
        smileysListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String smiley = ((TextView) view).getText().toString();
                texts.append(smiley);
                textsView.setText(texts);
                showTexts();
            }
        });
    }

    private void initializeOptions() {
        List<String> optionStrings = new ArrayList<>();
        optionStrings.add("Send");
        optionStrings.add("Copy Text");
        ArrayAdapter<String> optionsAdapter = new ArrayAdapter<>(this, R.layout.text_options_item, optionStrings);
        optionsListView.setAdapter(optionsAdapter);
        optionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position follows the order of optionStrings: 0 is Send, which checks that
                // contacts are loaded before opening the sender, and 1 copies the whole message to
                // the clipboard.
                switch (i) {
                    case 0: //Send
                        sendOptionSelected();
                        break;
                    case 1: //Copy
                        ClipboardManager clipManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clipManager.setText(texts.toString());
                        UiUtil.showMessage(TextFlippedActivity.this, "Message copied to clipboard.");
                        break;
                    case 2: //Symbols
                        showSymbolSelector();
                        break;
                    case 3: //Smileys
                        showSmileys();
                        break;
                }
            }
        });
    }

    private void initializeSymbols() {
        String strSymbols = getString(R.string.symbols);
        Log.e("text_symbols", strSymbols);
    }
    @Override
    public void sendPressed() {
        // Send opens the options list while the message is being edited; in the SEND panel it
        // sends to the number in recipientView. Every other panel ignores it.
        switch (currentView) {
            case TEXTS:
                showOptions();
                break;
            case SEND:
                String recipient = recipientView.getText().toString();
                // An empty recipient sends nothing. Otherwise sendSMS runs on a new thread with a
                // snapshot of the text taken here, so edits made afterwards don't change the
                // message sent.
                if(recipient.length() > 0) {

                    new Thread(new SendMessageThread(recipient, texts.toString())).start();
                }
                break;
        }
    }

    @Override
    public void upPressed(String newInput) {
        // Only a one-character input is inserted, at index 0 like a typed key; longer strings are
        // ignored. downPressed follows the same rule.
        if(newInput.length() == 1) {
            texts.insert(0, newInput);
        }
    }

    @Override
    public void downPressed(String newInput) {
        if(newInput.length() == 1) {
            texts.insert(0, newInput);
        }
    }

    @Override
    public void charPressed(String newInput) {

        switch (currentView) {
            case TEXTS:
                // With numbers enabled the key's label goes in unchanged; otherwise the resolver
                // decides the character.
                if(numberEnabled) {
                    texts.insert(0, newInput);
                } else {
                    CharPressResult charPressResult = charResolver.keyPressed(newInput.charAt(0));
                    // For a repeated press on the same key, cancelPressed (TEXTS branch) first
                    // removes the newest character at index 0, the one the previous press typed:
                    // the Cancel key restarts the resolver, so no repeat follows a deleted char.
                    if(charPressResult.isReplacePrevious()) {
                        cancelPressed();
                    }
                    // New characters go in at index 0, so texts holds the newest character first;
                    // for example, typing a and then b gives "ba".
                    texts.insert(0, charPressResult.getCharResult());
                }
                break;
            case SEND:
                String charString = null;
                // Maps each listed key label to the digit in its case, so a number can be typed on
                // the flipped keypad; for example, "S" appends 5 and "(" appends 9.
                switch (newInput) {
                    case "S":
                        charString = "5";
                        break;
                    case "(":
                        charString = "9";
                        break;
                    case ")":
                        charString = "6";
                        break;
                    case "L":
                        charString = "7";
                        break;
                    case "\u0190":
                        charString = "3";
                        break;
                    case "\u152d":
                        charString = "4";
                        break;
                    case "\u01a7":
                        charString = "2";
                        break;
                    case "\u0196":
                        charString = "1";
                        break;
                    default:
                        // Any other label is appended unchanged.
                        charString = newInput;
                }
                // Recipient characters are appended at the end, unlike message text, so the number
                // reads in typing order.
                recipientBuilder.append(charString);
                recipientView.setText(recipientBuilder);
                break;
        }
    }

    @Override
    public void cancelPressed() {
        // Cancel deletes from whichever buffer the current panel edits and steps back once that
        // buffer is empty; from SYMBOLS, OPTIONS or SMILEY it returns to TEXTS.
        switch (currentView) {
            case TEXTS:
                if(this.texts.length() > 0) {
                    // Index 0 holds the newest character, so this removes the last one typed; on
                    // an empty message Cancel closes the activity.
                    this.texts.deleteCharAt(0);
                } else {
                    finish();
                }
                break;
            case SEND:
                if(recipientBuilder.length() > 0) {
                    // The recipient is built in typing order, so its last character is the newest;
                    // with an empty recipient, Cancel goes back to the texts.
                    recipientBuilder.deleteCharAt(recipientBuilder.length() - 1);
                    recipientView.setText(recipientBuilder);
                } else {
                    showTexts();
                }
                break;
            default:
                showTexts();
        }
    }

    @Override
    public void charLongPressed(View view) {
        // The key's tag supplies the character, and only the tag's first character is used; ")"
        // and "(" become 6 and 9, as they do in the SEND panel.
        char c = view.getTag().toString().charAt(0);

        if(')' == c) {
            this.texts.insert(0, '6');
        } else if('(' == c) {
            this.texts.insert(0, '9');
        } else {
            this.texts.insert(0, c);
        }
        textsView.setText(this.texts);
    }

    @Override
    public void onBackPressed() {
        // Only the options list goes back to the texts; from any other panel Back leaves the
        // screen as the base activity does.
        if(currentView == CurrentView.OPTIONS) {
            showTexts();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void cancelLongPressed() {
        // Sets a listener rather than deleting now. Each later long press on cancelView removes
        // the four newest characters (indices 0 to 3) when more than three exist, so "edcba"
        // becomes "a". Returning false when three or fewer remain leaves the long press
        // unconsumed.
        cancelView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                boolean deleted = false;
                if(texts.length() > 3) {
                    texts.delete(0, 4);
                    textsView.setText(texts);
                    deleted = true;
                }
                return deleted;
            }
        });
    }



    public void symbolClicked(View view) {
        // Single-character labels are appended to the end of texts. Longer labels are skipped, but
        // the view still refreshes and returns to the texts.
        String symbolAdded =  ((TextView) view).getText().toString();
        if(symbolAdded.length() == 1) {
            texts.append(symbolAdded);
        }
        textsView.setText(texts);
        showTexts();
    }

    public void sendOptionSelected() {

        // MainActivity.contacts stays null until contacts have been loaded there; showSender and
        // loadContacts depend on it being set.
        if(MainActivity.contacts == null) {
            UiUtil.showMessage(this, "Loading contacts...\nPlease try again in 3 seconds.");
        } else {
            showSender();
        }
    }

    private void sendSMS(String phoneNumber, String message) {

        // The action is built once here and reused for the receiver's IntentFilter below, so the
        // two always match.
        Intent sentIntent = new Intent(SMS_SENT_ACTION + System.nanoTime());
        // Each send has its own action, so its report reaches only its own receiver.
        PendingIntent sentPI = PendingIntent.getBroadcast(getApplicationContext(), 0,
                sentIntent, 0);
        // Registered with the application, so a report that comes after the activity has closed
        // still finds it.
        getApplicationContext().registerReceiver(new BroadcastReceiver() {

            private void showError(String message) {
                // Shows the error only for the first report counted since the last reset.
                if(messageReportsCountReceived == 1) {
                    UiUtil.showMessage(TextFlippedActivity.this, message);
                }
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                messageReportsCountReceived++;
                // getResultCode carries the outcome that the SMS service set on the sent
                // broadcast; a code not listed here shows no message.
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        if(messageReportsCountReceived >= 1) {
                            UiUtil.showMessage(TextFlippedActivity.this, "Done sending your message.");
                        }
                        break;
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                        showError("Error: Radio off! Message not sent.");
                        break;
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        // failed to send, no PDU provided
                        showError("Error occurred. Message might not have been sent!");
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        // failed to send for a generic reason
                        showError("Error occurred. Message might not have been sent!");
                        break;
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        // no service
                        showError("No signal. Message not sent.");
                        break;
                }
                // Resets the count so the next report counts from 1 again.
                if(messageReportsCountReceived >= 1) {
                    messageReportsCountReceived = 0;
                }
                try {
                    // Each receiver removes itself after its first report, so every sendSMS call
                    // handles exactly one report (the first part's, for a message sent in parts).
                    // A second unregister throws IllegalArgumentException.
                    getApplicationContext().unregisterReceiver(this);
                } catch (IllegalArgumentException iae) {
                    UiUtil.showMessage(TextFlippedActivity.this, "Error occurred! Please exit this application and open it again.");
                }
            }

        }, new IntentFilter(sentIntent.getAction()));

        SmsManager smsManager = SmsManager.getDefault();
        // A text longer than one SMS goes in parts. A null service centre uses the default one.
        // With no delivery intents, only the sent reports arrive.
        ArrayList<String> parts = smsManager.divideMessage(message);
        // nCopies repeats sentPI once per part, so every part carries the same PendingIntent; a
        // three-part text yields three reports with one action.
        smsManager.sendMultipartTextMessage(phoneNumber, null, parts,
                new ArrayList<>(Collections.nCopies(parts.size(), sentPI)), null);
    }

    /**
     * Each show method sets the visibility of the panels it touches and then currentView, so keys
     * act on the panel now on screen. The send label is hidden here because sendPressed does
     * nothing in SYMBOLS.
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
     * The send label reads Options because sendPressed in TEXTS opens the options list.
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
     * Leaves only the options list visible; the send label is hidden because sendPressed does
     * nothing in OPTIONS.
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
     * Leaves only the smiley list visible, and hides the send label for the same reason as in
     * showOptions.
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
     * The label reads Send because sendPressed in SEND sends the message. Contacts are loaded here
     * so the list is filled when the panel opens.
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
     * Carries the recipient and message into a background thread that only calls sendSMS, keeping
     * the send off the UI thread.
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
            sendSMS(this.recipient, this.message);
        }
    }

}
