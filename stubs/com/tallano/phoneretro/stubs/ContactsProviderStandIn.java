package com.tallano.phoneretro.stubs;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the host's contacts provider, which Robolectric lacks. Register it for
 * ContactsContract.AUTHORITY; it holds the contacts its caller adds and, like the host's, refuses
 * callers without READ_CONTACTS, and answers the contacts query and the phone query by one
 * "column = ?" selection from those rows.
 */
public class ContactsProviderStandIn extends ContentProvider {

    private static final String[] CONTACT_COLUMNS = {Contacts._ID, Contacts.DISPLAY_NAME,
            Contacts.HAS_PHONE_NUMBER};
    private static final String[] PHONE_COLUMNS = {Phone._ID, Phone.CONTACT_ID, Phone.NUMBER};

    private final List<Object[]> contacts = new ArrayList<>();
    private final List<Object[]> phones = new ArrayList<>();

    /** Adds a contact with its phone numbers, none or more, and returns its id. */
    public long addContact(String name, String... numbers) {
        long id = contacts.size() + 1;
        contacts.add(new Object[]{id, name, numbers.length > 0 ? 1 : 0});
        for (String number : numbers) {
            phones.add(new Object[]{phones.size() + 1, id, number});
        }
        return id;
    }

    /**
     * Ignores projection and sortOrder and returns all columns in insertion order, unlike the
     * platform provider, which returns only the projected columns, sorted.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission Denial: reading contacts requires "
                    + Manifest.permission.READ_CONTACTS);
        }
        if (Contacts.CONTENT_URI.equals(uri)) {
            return select(CONTACT_COLUMNS, contacts, selection, selectionArgs);
        }
        if (Phone.CONTENT_URI.equals(uri)) {
            return select(PHONE_COLUMNS, phones, selection, selectionArgs);
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    private static Cursor select(String[] columns, List<Object[]> rows, String selection,
                                 String[] selectionArgs) {
        int column = -1;
        if (selection != null) {
            // Understands only a single "column = ?" selection, where the platform provider
            // accepts any SQL selection.
            column = Arrays.asList(columns).indexOf(selection.replace("= ?", "").trim());
            if (column < 0) {
                throw new IllegalArgumentException("Unsupported selection " + selection);
            }
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            if (column < 0 || String.valueOf(row[column]).equals(selectionArgs[0])) {
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
