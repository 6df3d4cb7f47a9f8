/*
 * Seeds three contacts, one of them without a number, and grants READ_CONTACTS before the activity
 * exists. It then drives the home screen through create, start, resume and visible. Finally it
 * prints each row's label and the number of contacts loaded.
 */
package com.tallano.phoneretro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.tallano.phoneretro.stubs.ContactsProviderStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command's runner, not a test (the test command leaves it out): starts the app at its
 * launcher activity under Robolectric, the host here, with the contacts stand-in holding a few
 * contacts that the user has let it read, and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws InterruptedException {
        ContactsProviderStandIn provider = Robolectric.setupContentProvider(
                ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
        provider.addContact("Maria", "0917 555 0101", "0917 555 0102");
        provider.addContact("Jose", "0918 555 0199");
        provider.addContact("No Number");
        // Granted before creation so the first background load can read the contacts. Granting
        // later would need the permission callback, as in MainActivityTest.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        MainActivity home = Robolectric.buildActivity(MainActivity.class)
                .create().start().resume().visible().get();
        ListView screens = home.findViewById(R.id.screens);
        for (int i = 0; i < screens.getCount(); i++) {
            System.out.println("Home screen row " + (i + 1) + ": " + screens.getItemAtPosition(i));
        }
        // Waits up to about five seconds. A load that never finishes yields null, and calling size
        // on it throws here.
        System.out.println("Contacts loaded: " + MainActivityTest.awaitContacts().size());
    }
}
