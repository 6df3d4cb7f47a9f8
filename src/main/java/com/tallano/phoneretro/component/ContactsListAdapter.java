/*
 * Adapter that binds each Contact in the list to a row inflated from the layout passed in. It
 * writes the name into the name view and the number into the number view.
 */
package com.tallano.phoneretro.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tallano.phoneretro.R;

import java.util.List;

/**
 * Rows show the contact's name and, in the view `number`, the number that a tap picks.
 */
public class ContactsListAdapter extends ArrayAdapter<Contact> {

    private final int resource;

    public ContactsListAdapter(Context context, int resource, List<Contact> contacts) {
        super(context, resource, contacts);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // A recycled row is reused as it is. A new row is inflated with attachToRoot false
            // because the ListView adds the row itself.
            row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        Contact contact = getItem(position);
        ((TextView) row.findViewById(R.id.name)).setText(contact.getName());
        ((TextView) row.findViewById(R.id.number)).setText(contact.getNumber());
        return row;
    }
}
