/*
 * Lists the tones from Tone.values() and plays the tapped one through a single MediaPlayer.
 * Tapping a row turns the row's id into a resource name, hides the list, shows the song and
 * artist, and calls playAudio, which finds the R.raw field of that name by reflection. Cancel,
 * Back and the end of playback all go through cancelPressed, which returns from the player to the
 * list or, when the list is showing, closes the activity.
 */
package com.tallano.phoneretro;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tallano.phoneretro.component.RetroPhoneInputActivity;
import com.tallano.phoneretro.component.Tone;
import com.tallano.phoneretro.component.TonesListAdapter;
import com.tallano.phoneretro.util.UiUtil;

import java.lang.reflect.Field;

public class ToneActivity extends RetroPhoneInputActivity {

    /**
     * LIST shows the tones and PLAYER shows the playing tone's name and artist; cancelPressed
     * branches on it.
     */
    enum CurrentView { LIST, PLAYER }

    /**
     * The one player in use: playAudio replaces it, and cleanMediaPlayer releases it and sets it
     * to null.
     */
    protected MediaPlayer mediaPlayer;
    private TextView songNameView;
    private TextView songArtistView;
    private ListView tonesView;
    private TonesListAdapter tonesListAdapter;
    private CurrentView currentView;
    private ScrollView screenScroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tone);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        songNameView = findViewById(R.id.playing_name);
        songArtistView = findViewById(R.id.playing_artist);

        tonesView = findViewById(R.id.tones);
        tonesListAdapter = new TonesListAdapter(this, R.layout.tones_list_item, Tone.values());
        tonesView.setAdapter(tonesListAdapter);
        currentView = CurrentView.LIST;
        screenScroll = findViewById(R.id.screen_scroll);
        tonesView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                TonesListAdapter.ToneHolder holder = (TonesListAdapter.ToneHolder) view.getTag();
                String toneId = holder.getId().getText().toString();
                // Strips the raw folder prefix and the .mid or .mp3 extension to get the R.raw
                // field name; for example, "res/raw/song.mp3" gives "song".
                String toneIdentifier = toneId.replace("res/raw/", "").replace(".mid", "").replace(".mp3", "");

                String songName = holder.getSong().getText().toString();
                String songArtist = holder.getArtist().getText().toString();
                tonesView.setVisibility(View.GONE);
                songNameView.setText(songName);
                songArtistView.setText(songArtist);
                currentView = CurrentView.PLAYER;
                screenScroll.setVisibility(View.VISIBLE);
                playAudio(toneIdentifier);
            }
        });

    }

    /**
     * The keypad keys other than Cancel do nothing on this screen.
     */
    @Override
    protected void upPressed(String newInput) {

    }

    @Override
    protected void downPressed(String newInput) {

    }

    @Override
    protected void charPressed(String newInput) {

    }

    @Override
    protected void cancelPressed() {
        // From the player, Cancel stops playback and shows the list again; from the list it closes
        // the activity.
        if(currentView == CurrentView.PLAYER) {
            tonesView.setVisibility(View.VISIBLE);
            currentView = CurrentView.LIST;
            screenScroll.setVisibility(View.GONE);
            cleanMediaPlayer();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like Cancel.
        cancelPressed();
    }

    @Override
    protected void charLongPressed(View view) {

    }

    @Override
    protected void cancelLongPressed() {
    }

    @Override
    protected void sendPressed() {

    }

    @Override
    protected void onDestroy() {
        // A tone still playing stops with the screen.
        cleanMediaPlayer();
        super.onDestroy();
    }

    protected void playAudio(String songIdentifier) {
        try {
            // Resolve the raw resource id by its field name
            Field toneField = R.raw.class.getField(songIdentifier);
            // R.raw fields are static, so getInt takes null as the instance.
            int toneResourceId = toneField.getInt(null);
            // Any previous player is stopped and released before a new one is made, so only one
            // tone plays at a time.
            if(mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(this, toneResourceId);
            } else {
                if(mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(this, toneResourceId);
            }

            // MediaPlayer.create returns null when it can't set up the resource, so these calls
            // can throw; any such failure becomes a message.
            try {
                mediaPlayer.setOnCompletionListener(createCompletionListener());
                mediaPlayer.start();
            } catch(Exception me) {
                UiUtil.showMessage(this, "Audio not playing. Sorry about that.");
            }
        } catch (SecurityException | NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            // NoSuchFieldException means that no raw resource has the derived name.
            Log.e("Error", e.getMessage());
            UiUtil.showMessage(this, "Audio not playing. Sorry about that.");
        }
    }


    /**
     * Stops the player only if it is playing and then releases it. The field is always left null,
     * so the next playAudio creates a fresh player.
     */
    public void cleanMediaPlayer() {
        if(mediaPlayer != null) {
            if(mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        mediaPlayer = null;
    }


    /**
     * Protected so that a subclass can return its own listener; the default one returns to the
     * list when a tone ends.
     */
    protected MediaPlayer.OnCompletionListener createCompletionListener() {
        return new PlayableCompletionListener();
    }

    private class PlayableCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // A finished tone goes through cancelPressed, so the player is released and the list
            // shows again.
            cancelPressed();
        }
    }

}
