/*
 * Robolectric tests for the tones screen. A tapped row plays its tone and shows its song and
 * artist, and cancel or completion stops and releases the player and shows the list again. Closing
 * the screen also releases the player, and a tone the host cannot play shows a message. The
 * controller is kept so a test can drive the lifecycle down to destroy.
 */
package com.tallano.phoneretro;

import static com.tallano.phoneretro.TextActivityTest.clickRow;
import static com.tallano.phoneretro.TextActivityTest.press;
import static com.tallano.phoneretro.TextActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;

import com.tallano.phoneretro.component.Tone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ToneActivityTest {

    private final ActivityController<ToneActivity> controller = Robolectric.buildActivity(ToneActivity.class).setup();
    private final ToneActivity activity = controller.get();

    /** Tells the host about the tone's media, as a device that can play it would. */
    private void hostCanPlay(Tone tone) {
        // The MediaPlayer shadow prepares only sources it has media info for, keyed here by the
        // android.resource URI of the tone's id. MediaInfo(1000, 0) describes a 1000 ms track that
        // prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + activity.getPackageName() + "/" + tone.getId()), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void tappedTonePlaysUntilCancelOrCompletion() {
        ListView tones = activity.findViewById(R.id.tones);
        assertEquals(Tone.values().length, tones.getCount());
        Tone tone = Tone.values()[2];
        hostCanPlay(tone);

        clickRow(activity, R.id.tones, 2);
        assertEquals(tone.getSong(), shown(activity, R.id.playing_name));
        assertEquals(tone.getArtist(), shown(activity, R.id.playing_artist));
        // The field is read straight from the activity, so it must stay visible to this package.
        MediaPlayer player = activity.mediaPlayer;
        assertEquals(tone.getId(), shadowOf(player).getSourceResId());
        assertTrue(player.isPlaying());

        press(activity, "cancel");
        assertEquals(View.VISIBLE, tones.getVisibility());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // Cancel during playback releases the player, which the shadow reports as END, and clears
        // the field, without closing the screen.
        assertNull(activity.mediaPlayer);

        clickRow(activity, R.id.tones, 2);
        player = activity.mediaPlayer;
        // Completion is simulated by firing the listener directly, so playback never runs to its
        // 1000 ms end here.
        shadowOf(player).invokeCompletionListener();
        assertEquals(View.VISIBLE, tones.getVisibility());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        assertFalse(activity.isFinishing());
        press(activity, "cancel");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playerIsReleasedWhenScreenCloses() {
        hostCanPlay(Tone.values()[2]);
        clickRow(activity, R.id.tones, 2);
        MediaPlayer player = activity.mediaPlayer;
        // Drives the rest of the lifecycle down to destroy, by which point the player must be
        // released.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void toneThatCannotPlayShowsMessage() {
        // Row 0 has no media info registered, so the shadow cannot prepare it and the screen shows
        // its failure toast.
        clickRow(activity, R.id.tones, 0);
        assertEquals("Audio not playing. Sorry about that.", ShadowToast.getTextOfLatestToast());
    }
}
