/*
 * Robolectric tests for the flipped text screen, reusing the key, row and SMS helpers from
 * TextActivityTest. They check that each new char goes in front of the message and that cancel
 * removes the front char. They also check that the copy option fills the clipboard and that the
 * keys type plain digits into the recipient.
 */
package com.tallano.phoneretro;

import static com.tallano.phoneretro.TextActivityTest.clickRow;
import static com.tallano.phoneretro.TextActivityTest.longPress;
import static com.tallano.phoneretro.TextActivityTest.press;
import static com.tallano.phoneretro.TextActivityTest.sendAndAwaitSms;
import static com.tallano.phoneretro.TextActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ClipboardManager;
import android.content.Context;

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
public class TextFlippedActivityTest {

    private final TextFlippedActivity activity = Robolectric.setupActivity(TextFlippedActivity.class);

    @After
    public void forgetContacts() {
        MainActivity.contacts = null;
    }

    @Test
    public void newestCharGoesFirstAndCancelRemovesIt() {
        press(activity, "\u01A7");
        String typed = shown(activity, R.id.texts);
        // Typing the same key after cancel gives the same text again, so cancel removed exactly
        // what the press added. The screen stays open because the message was not empty.
        press(activity, "cancel");
        press(activity, "\u01A7");
        assertEquals(typed, shown(activity, R.id.texts));
        assertFalse(activity.isFinishing());
        press(activity, "cancel");
        press(activity, "\u01A7");
        press(activity, "\u01A7");
        press(activity, "\u0190");
        // Two quick presses on one key replace the first char, and the next key's char goes before
        // it, so the newest char reads first.
        assertEquals("pq", shown(activity, R.id.texts));
        longPress(activity, ")");
        longPress(activity, "S");
        // Long presses also prepend, each new char in front.
        assertEquals("S6pq", shown(activity, R.id.texts));
        press(activity, "cancel");
        assertEquals("6pq", shown(activity, R.id.texts));
    }

    @Test
    public void copyTextPutsTextOnClipboard() {
        press(activity, "L");
        press(activity, "send");
        // Copy is option row 1 on this screen, where the plain screen's row 1 opens the symbols.
        clickRow(activity, R.id.options_container, 1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("d", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Message copied to clipboard.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flippedKeysTypeDialableDigitsAndSendSms() throws Exception {
        MainActivity.contacts = Collections.singletonList(new Contact("Ana", "5550101"));
        press(activity, "8");
        press(activity, "send");
        clickRow(activity, R.id.options_container, 0);
        // These ten keys, pressed in this order, type the digits 1 through 9 and then 0 into the
        // recipient.
        for (String key : new String[]{"\u0196", "\u01A7", "\u0190", "\u152D", "S", ")", "L", "8", "(", "0"}) {
            press(activity, key);
        }
        assertEquals("1234567890", shown(activity, R.id.text_recipient));
        ShadowSmsManager.TextMultipartParams sent = sendAndAwaitSms(activity);
        assertEquals("1234567890", sent.getDestinationAddress());
        // A one-char message fits in a single part.
        assertEquals(Collections.singletonList("\u0287"), sent.getParts());
    }
}
