/*
 * Robolectric tests for the multi-tap text screen, plus static helpers that the other screen tests
 * reuse. Keys are found by their view tag, and list rows are clicked through a view built by the
 * adapter. Sending is observed through Robolectric's SmsManager shadow, which the helper polls
 * until a new multipart send appears.
 */
package com.tallano.phoneretro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tallano.phoneretro.component.Contact;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    /**
     * A fresh activity for each test, since JUnit builds a new instance for every test method.
     */
    private final TextActivity activity = Robolectric.setupActivity(TextActivity.class);

    @After
    public void forgetContacts() {
        MainActivity.contacts = null;
    }

    static void press(Activity activity, String tag) {
        // Searches the whole window by tag, so the first view found with that tag is the one
        // clicked.
        activity.getWindow().getDecorView().findViewWithTag(tag).performClick();
    }

    static void longPress(Activity activity, String tag) {
        activity.getWindow().getDecorView().findViewWithTag(tag).performLongClick();
    }

    static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void clickRow(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // Passes a freshly built row view so listeners that read the clicked view's children find
        // real content. The row is not attached to the list.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Sends the text to the recipient typed so far and returns what SmsManager was handed. */
    static ShadowSmsManager.TextMultipartParams sendAndAwaitSms(Activity activity) throws InterruptedException {
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        ShadowSmsManager.TextMultipartParams before = sms.getLastSentMultipartTextMessageParams();
        press(activity, "send");
        // Compares references, so the loop stops once a later send replaces the stored params, or
        // gives up after 200 waits of 25 ms.
        for (int i = 0; i < 200 && sms.getLastSentMultipartTextMessageParams() == before; i++) {
            Thread.sleep(25);
        }
        return sms.getLastSentMultipartTextMessageParams();
    }

    /** Delivers the sent message's report with the given result code and returns the message shown. */
    static String report(Activity activity, ShadowSmsManager.TextMultipartParams sent, int resultCode) {
        Intent sentIntent = shadowOf(sent.getSentIntents().get(0)).getSavedIntent();
        // Replays the saved intent of the PendingIntent as an ordered broadcast carrying the
        // chosen result code, which is how the sent-report receiver learns the outcome. Idling the
        // main looper then lets the receiver run and post its toast.
        activity.sendOrderedBroadcast(sentIntent, null, null, null, resultCode, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void multiTapReplacesOnQuickRepeatAndLongPressAppendsDigit() {
        // Three quick presses of 2 cycle through a, b and c, each replacing the last. Pressing 3
        // then starts a new char, d, giving cd. A long press appends the key's digit itself.
        press(activity, "2");
        press(activity, "2");
        press(activity, "2");
        press(activity, "3");
        assertEquals("cd", shown(activity, R.id.texts));
        longPress(activity, "7");
        assertEquals("cd7", shown(activity, R.id.texts));
    }

    @Test
    public void cancelDeletesOneLongCancelFourAndCancelOnEmptyCloses() {
        for (String digit : new String[]{"1", "2", "3", "4", "5"}) {
            longPress(activity, digit);
        }
        // Long presses typed 1 to 5. One long cancel removes four chars, leaving 1, and a second
        // long cancel with only one char left changes nothing.
        longPress(activity, "cancel");
        assertEquals("1", shown(activity, R.id.texts));
        longPress(activity, "cancel");
        assertEquals("1", shown(activity, R.id.texts));
        press(activity, "cancel");
        assertEquals("", shown(activity, R.id.texts));
        assertFalse(activity.isFinishing());
        // Cancel on an empty message closes the screen instead of deleting.
        press(activity, "cancel");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void insertsSymbolAndEmoticonThroughOptions() {
        // Send first opens the options list. Row 1 opens the symbol grid, and the fourth cell of
        // the grid's first row is expected to insert an exclamation mark.
        press(activity, "send");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.options_container).getVisibility());
        clickRow(activity, R.id.options_container, 1);
        ViewGroup firstRow = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.symbols_container)).getChildAt(0);
        firstRow.getChildAt(3).performClick();
        assertEquals("!", shown(activity, R.id.texts));

        press(activity, "send");
        clickRow(activity, R.id.options_container, 2);
        clickRow(activity, R.id.smileys_container, 1);
        assertEquals("!:D", shown(activity, R.id.texts));
        // After an insert, the options close and the message view shows again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.texts).getVisibility());
    }

    @Test
    public void sendsSmsToTypedRecipientAndTappedContactAndShowsReport() throws Exception {
        press(activity, "2");
        // One letter plus 160 digits makes 161 chars, one more than a single GSM 7-bit SMS holds,
        // so the message goes out in two parts.
        for (int i = 0; i < 160; i++) {
            longPress(activity, "1");
        }
        press(activity, "send");
        clickRow(activity, R.id.options_container, 0);
        // Contacts are still null, so choosing a recipient only shows a loading message.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Loading contacts..."));

        MainActivity.contacts = Collections.singletonList(new Contact("Ana", "5550101"));
        clickRow(activity, R.id.options_container, 0);
        assertEquals("Send", shown(activity, R.id.send_button_text));
        press(activity, "9");
        press(activity, "0");
        // Typing 9 and 0 and then cancel leaves 9, so the recipient field takes digits directly
        // and cancel deletes one.
        press(activity, "cancel");
        assertEquals("9", shown(activity, R.id.text_recipient));
        clickRow(activity, R.id.contacts, 0);
        // Tapping a contact replaces the typed recipient with the contact's number.
        assertEquals("5550101", shown(activity, R.id.text_recipient));

        ShadowSmsManager.TextMultipartParams first = sendAndAwaitSms(activity);
        assertEquals("5550101", first.getDestinationAddress());
        assertEquals(2, first.getParts().size());
        assertEquals(shown(activity, R.id.texts), String.join("", first.getParts()));

        assertEquals("Done sending your message.", report(activity, first, Activity.RESULT_OK));

        ShadowSmsManager.TextMultipartParams second = sendAndAwaitSms(activity);
        assertEquals("No signal. Message not sent.", report(activity, second, SmsManager.RESULT_ERROR_NO_SERVICE));
    }
}
