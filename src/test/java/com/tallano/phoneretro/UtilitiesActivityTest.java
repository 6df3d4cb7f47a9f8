/*
 * A single Robolectric test for the service-code screen. It checks the six rows, the label of row
 * 4, the call intent that row starts, and that cancel closes the screen.
 */
package com.tallano.phoneretro;

import static com.tallano.phoneretro.TextActivityTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesActivityTest {

    @Test
    public void tappedCodeIsDialledEncodedAndCancelCloses() {
        UtilitiesActivity activity = Robolectric.setupActivity(UtilitiesActivity.class);
        ListView options = activity.findViewById(R.id.options);
        assertEquals(6, options.getCount());
        TextView row = (TextView) options.getAdapter().getView(4, null, options);
        assertEquals("Service Mode 1", row.getText().toString());

        options.performItemClick(row, 4, 4);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // ACTION_CALL with the code URI-encoded, giving tel:*%239090%23. Each # becomes %23 while
        // * stays as it is, since a raw # would end the URI's path and start a fragment.
        assertEquals("tel:*%239090%23", call.getDataString());

        press(activity, "cancel");
        assertTrue(activity.isFinishing());
    }
}
