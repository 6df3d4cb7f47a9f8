/*
 * Adapter that binds each Tone to a row with three text views, using the view-holder pattern. The
 * first time a row is inflated, its views are looked up once and stored as the row's tag. Recycled
 * rows get them back from the tag instead of searching again. Every call overwrites all three
 * texts, so nothing from a row's previous tone remains.
 */
package com.tallano.phoneretro.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tallano.phoneretro.R;

/**
 * Rows show a tone's song and artist. Each row's tag is its ToneHolder; the id view holds the
 * tone's raw resource path ("res/raw/name.mid"), which ToneActivity turns back into the name.
 */
public class TonesListAdapter extends ArrayAdapter<Tone> {

    private final int resource;

    public TonesListAdapter(Context context, int resource, Tone[] tones) {
        super(context, resource, tones);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ToneHolder holder;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
            holder = new ToneHolder(row.findViewById(R.id.tone_id),
                    row.findViewById(R.id.song), row.findViewById(R.id.artist));
            row.setTag(holder);
        } else {
            holder = (ToneHolder) row.getTag();
        }
        Tone tone = getItem(position);
        holder.getId().setText(tone.getId());
        holder.getSong().setText(tone.getSong());
        holder.getArtist().setText(tone.getArtist());
        return row;
    }

    /**
     * Caches a row's three views so getView can refill a recycled row without calling findViewById
     * again.
     */
    public static class ToneHolder {
        private final TextView id;
        private final TextView song;
        private final TextView artist;

        ToneHolder(TextView id, TextView song, TextView artist) {
            this.id = id;
            this.song = song;
            this.artist = artist;
        }

        public TextView getId() {
            return id;
        }

        public TextView getSong() {
            return song;
        }

        public TextView getArtist() {
            return artist;
        }
    }
}
