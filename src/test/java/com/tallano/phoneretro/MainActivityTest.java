/*
 * Robolectric tests for the home screen. They check that each row starts the matching activity,
 * and that contacts load as an empty list before READ_CONTACTS is granted and load fully after the
 * permission callback. A contacts provider registered for the contacts authority supplies the
 * rows. The static contact field is reset after each test because it outlives activity instances.
 */
package com.tallano.phoneretro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.tallano.phoneretro.component.Contact;
import com.tallano.phoneretro.stubs.ContactsProviderStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Created per test instance, and JUnit makes one instance per test method, so each test starts
     * with an empty provider.
     */
    private final ContactsProviderStandIn provider = Robolectric.setupContentProvider(
            ContactsProviderStandIn.class, ContactsContract.AUTHORITY);

    @After
    public void forgetContacts() {
        MainActivity.contacts = null;
    }

    /** Waits for the contacts that MainActivity loads off the UI thread. */
    static List<Contact> awaitContacts() throws InterruptedException {
        // Polls every 25 ms up to 200 times, about five seconds in all. If loading never finishes
        // it returns null, so the caller fails on the null instead of hanging.
        for (int i = 0; i < 200 && MainActivity.contacts == null; i++) {
            Thread.sleep(25);
        }
        return MainActivity.contacts;
    }

    @Test
    public void opensEachScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView screens = activity.findViewById(R.id.screens);
        Class<?>[] expected = {TextActivity.class, TextFlippedActivity.class, ToneActivity.class,
                UtilitiesActivity.class};
        assertEquals(expected.length, screens.getCount());
        for (int i = 0; i < expected.length; i++) {
            // A null view is enough here because the listener uses only the position.
            screens.performItemClick(null, i, i);
            assertEquals(expected[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void loadsOneContactPerNumberSortedWithoutThoseWithoutNumber() throws Exception {
        provider.addContact("Zed", "555-0199");
        provider.addContact("Nobody");
        provider.addContact("Ana", "555-0101", "555-0102");
        assertNull(MainActivity.contacts);

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Before the grant, size 0 shows that the load finished with an empty list, and the
        // activity has asked for READ_CONTACTS.
        assertEquals(0, awaitContacts().size());
        assertEquals(Manifest.permission.READ_CONTACTS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Cleared so that awaitContacts waits for the reload instead of returning the earlier
        // empty list at once.
        MainActivity.contacts = null;
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        List<String> loaded = new ArrayList<>();
        for (Contact contact : awaitContacts()) {
            loaded.add(contact.getName() + " " + contact.getNumber());
        }
        List<String> expected = new ArrayList<>();
        // Nobody has no number and is left out. Ana's two numbers become two entries, and both
        // sort ahead of Zed.
        expected.add("Ana 555-0101");
        expected.add("Ana 555-0102");
        expected.add("Zed 555-0199");
        assertEquals(expected, loaded);
    }
}
