/*
 * Static UI helpers: a long toast pinned to the top of the screen, a sorted list of contacts with
 * phone numbers read through the content resolver, and a typeface loaded from a bundled asset.
 * Reading contacts needs READ_CONTACTS; without it the method only asks for the permission and
 * returns an empty list, so a later call is needed once it is granted.
 */
package com.tallano.phoneretro.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.Toast;

import com.tallano.phoneretro.component.Contact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class UiUtil {
    public static void showMessage(Context context, String message){
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        // Top edge with zero x and y offsets.
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.show();
    }
    /**
     * Returns one Contact per phone number, sorted, and omits contacts without a number; with no
     * contacts, or no permission to read them yet, the list is empty.
     */
    public static List<Contact> retrieveContacts(Activity activity){
        // The request is answered later, through the activity; until the permission is granted
        // the contacts can't be read, so the list is empty.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_CONTACTS},
                    1);
            return new ArrayList<>();
        }
        List<Contact> contactList = new ArrayList<>();
        ContentResolver cr = activity.getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                null, null, null, null);
        // -100 means "not looked up yet"; getColumnIndex returns -1 for a missing column, so the
        // sentinel can't clash. Each index is resolved on the first row and reused after that.
        int idIndex = -100, nameIndex = -100, phoneIndex = -100, contactIndex = -100;
        while (cur.moveToNext()) {
            // If a row throws, for example when parseInt gets a missing or non-numeric flag, only
            // that row is skipped and the loop moves on.
            try{
                if(idIndex == -100)
                    idIndex = cur.getColumnIndex(ContactsContract.Contacts._ID);
                if(nameIndex == -100)
                    nameIndex = cur.getColumnIndex(
                            ContactsContract.Contacts.DISPLAY_NAME);
                if(contactIndex == -100)
                    contactIndex = cur.getColumnIndex(
                            ContactsContract.Contacts.HAS_PHONE_NUMBER);
                String id = cur.getString(idIndex);
                String name = cur.getString(nameIndex);
                String hasPhone = cur.getString(contactIndex);
                int hasPhoneInt = Integer.parseInt(hasPhone);
                // A flag of "1" parses to 1, so that contact's numbers are queried; "0" skips it.
                if (hasPhoneInt > 0) {
                    // Query and loop for every phone number of the contact
                    Cursor pCur = cr.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{id}, null);
                    while (pCur.moveToNext()) {
                        // Every phone cursor uses the same projection, so the index found once
                        // serves all of them.
                        if(phoneIndex == -100)
                            phoneIndex = pCur.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER);
                        String phoneNo = pCur.getString(phoneIndex);
                        // A contact with two numbers gives two entries that share the same name.
                        contactList.add(new Contact(name,phoneNo));
                    }
                    pCur.close();
                }
            }catch (Exception ex){
            }
        }
        cur.close();
        // The order comes from Contact's own natural ordering.
        Collections.sort(contactList);
        return contactList;
    }

    public static Typeface getDefaultFont(Activity activity) {
        // The path is relative to the assets folder, and each call creates a new Typeface.
        return Typeface.createFromAsset(activity.getAssets(), "font/depixel_halbfett.ttf");
    }
}
