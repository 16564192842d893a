/*
 * Drives the audio popup through Robolectric. It covers playing a chapter, moving on by button and
 * by completion, loading in the background, audio that fails to load, phone calls, network loss,
 * and a translation with no audio. serveAudio registers fake media with ShadowMediaPlayer before
 * the app starts. play opens the popup and presses Play, after which the tests read the static
 * PopupShowMedia.mp. The last test checks the time and percent helpers in Utilities.
 */
package drarano.project.bible;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import drarano.project.bible.app.bible.PopupShowMedia;
import drarano.project.bible.services.PhoneCallListennerService;
import drarano.project.bible.utils.Utilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AudioTest extends AppTestCase {
    /**
     * Base of the chapter addresses the tests register and compare, so chapter file sa-1.mp3 is
     * expected at AUDIO + "sa-1.mp3".
     */
    private static final String AUDIO = "https://audio.example/Audio/RRB/";

    /**
     * The audio server can't be reached here: the host's player is told of the chapters' audio.
     */
    private static void serveAudio(String... chapters) {
        for (String chapter : chapters) {
            // MediaInfo(60000, 0) is a 60-second track with no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO + chapter), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    /**
     * Opens the audio controls and presses Play; the player fails as a device's does on a call
     * that its state doesn't allow.
     */
    private PopupShowMedia play() {
        click(R.id.btnAudio);
        // The popup is read back as the latest dialog that btnAudio opened.
        PopupShowMedia popup = (PopupShowMedia) ShadowDialog.getLatestDialog();
        shadowOf(PopupShowMedia.mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        popup.findViewById(R.id.iBtnPlay).performClick();
        idle();
        return popup;
    }

    @Test
    public void playingAChapterStreamsItsAudioAndMovesOn() {
        // Three chapters, so both Next and completion have a following chapter with audio.
        serveAudio("sa-1.mp3", "sa-2.mp3", "sa-3.mp3");
        startApp();
        PopupShowMedia popup = play();

        assertEquals("Kinh Thánh RRB (dữ liệu mẫu)", ((TextView) popup.findViewById(R.id.txtVersionTitle)).getText());
        assertPlaying(AUDIO + "sa-1.mp3");
        // Playback also starts PhoneCallListennerService; the call test later builds the service
        // from this same started intent.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PhoneCallListennerService.class.getName(), service.getComponent().getClassName());

        popup.findViewById(R.id.iBtnNext).performClick();
        idle();
        assertEquals("Sáng Thế Ký 2 RRB", chapterAddress());
        assertPlaying(AUDIO + "sa-2.mp3");

        // Finishing chapter 2 moves to chapter 3, as Next did.
        shadowOf(PopupShowMedia.mp).invokeCompletionListener();
        idle();
        assertEquals("Sáng Thế Ký 3 RRB", chapterAddress());
        assertPlaying(AUDIO + "sa-3.mp3");

        // paused, then another chapter: Play plays that one
        popup.iBtnPlay.performClick();
        // No idle runs between these three clicks, so all of them happen before any queued
        // main-looper work.
        popup.iBtnPrevious.performClick();
        popup.iBtnPlay.performClick();
        idle();
        assertEquals("Sáng Thế Ký 2 RRB", chapterAddress());
        assertPlaying(AUDIO + "sa-2.mp3");
    }

    @Test
    public void theAudioLoadsInTheBackgroundWhilePlayWaits() {
        serveAudio("sa-1.mp3");
        startApp();
        ArrayList<Runnable> background = new ArrayList<>();
        // From here, task work is kept in this list instead of running at once, so the popup
        // exists before its audio has loaded.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        PopupShowMedia popup = play();
        // Still IDLE, because the held work has not set a data source yet.
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(PopupShowMedia.mp).getState());

        // Play is pressed again while loading; then the held work runs, and the load result
        // reaches the main looper on idle.
        popup.iBtnPlay.performClick();
        background.forEach(Runnable::run);
        idle();
        assertPlaying(AUDIO + "sa-1.mp3");
    }

    @Test
    public void audioThatCantBeLoadedLeavesPlayReady() {
        serveAudio("sa-1.mp3");
        // Chapter 2's audio throws on load.
        ShadowMediaPlayer.addException(DataSource.toDataSource(AUDIO + "sa-2.mp3"), new IOException("no network"));
        startApp();
        // Moves to chapter 2 before the popup opens, so the failing file is the first one tried.
        click(R.id.btnNextChapter);
        PopupShowMedia popup = play();
        assertPlayReady(popup);

        popup.iBtnPrevious.performClick();
        popup.iBtnPlay.performClick();
        idle();
        assertPlaying(AUDIO + "sa-1.mp3");
        // Finishing chapter 1 moves on to chapter 2, whose load fails again, so Play must show as
        // ready once more.
        shadowOf(PopupShowMedia.mp).invokeCompletionListener();
        idle();
        assertEquals("Sáng Thế Ký 2 RRB", chapterAddress());
        assertPlayReady(popup);
    }

    private static void assertPlayReady(PopupShowMedia popup) {
        assertFalse(PopupShowMedia.mp.isPlaying());
        // The icon is identified by the resource it was created from, not by drawable identity.
        assertEquals(R.mipmap.ic_media_play, shadowOf(popup.iBtnPlay.getDrawable()).getCreatedFromResId());
    }

    private static void assertPlaying(String address) {
        // Compares the DataSource the shadow player was given, so a wrong chapter address fails
        // here.
        assertEquals(DataSource.toDataSource(address), shadowOf(PopupShowMedia.mp).getDataSource());
        assertTrue(PopupShowMedia.mp.isPlaying());
    }

    @Test
    public void callsPauseTheAudioAndTheNetworkTurnsItOffAndOn() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the service is created, so it can listen for call state.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        serveAudio("sa-1.mp3");
        startApp();
        PopupShowMedia popup = play();
        MediaPlayer player = PopupShowMedia.mp;

        // Robolectric only records started services, so the test builds this one from the intent
        // the app sent and runs its start command.
        Robolectric.buildService(PhoneCallListennerService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing pauses playback, and going back to idle resumes it.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        assertFalse(player.isPlaying());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle();
        assertTrue(player.isPlaying());
        // paused by the user, it stays paused when a call ends
        popup.iBtnPlay.performClick();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle();
        assertFalse(player.isPlaying());
        popup.iBtnPlay.performClick();

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what Utilities.hasInternetConnection treats as offline; the
        // broadcast makes the app look again.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertFalse(player.isPlaying());
        assertFalse(popup.iBtnPlay.isEnabled());
        // Reconnecting re-enables Play; the test checks only the button, not whether playback
        // restarts.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null,
                ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(popup.iBtnPlay.isEnabled());
    }

    @Test
    public void aTranslationWithoutAudioSaysSo() {
        startApp();
        click(R.id.btnTranslationName);
        android.widget.ListView translations = (android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvVerssionList);
        // Picks the second translation, whose chapter has no audio; performItemClick needs a row
        // view, built here from the adapter.
        translations.performItemClick(translations.getAdapter().getView(1, null, translations), 1, 1);
        idle();
        // Clears the recorded dialogs so the null check below shows that btnAudio opened none.
        ShadowDialog.reset();
        click(R.id.btnAudio);
        assertEquals("Đoạn Kinh Thánh không hỗ trợ audio.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void timesShowAsMinutesAndSecondsAndTheSeekBarInPercent() {
        // 999 ms truncates to 00:00, and 3725000 ms is 1 h 2 min 5 s.
        assertEquals("00:00", Utilities.milliSecondsToTimer(999));
        assertEquals("01:05", Utilities.milliSecondsToTimer(65000));
        assertEquals("1:02:05", Utilities.milliSecondsToTimer(3725000));
        assertEquals(25, Utilities.getProgressPercentage(30000, 120000));
        assertEquals(0, Utilities.getProgressPercentage(0, 0));
        assertEquals(100000, Utilities.progressToTimer(50, 200000));
    }
}
