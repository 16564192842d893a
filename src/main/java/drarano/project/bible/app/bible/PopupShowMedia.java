/*
 * Shows a bottom-anchored dialog that streams the current chapter's audio and drives the play,
 * pause, seek, next and previous controls. Chapter data comes from a PopupShowMediaDelegate. Its
 * relative media path is appended to a fixed root URL and loaded by PlayMediaTask off the UI
 * thread, while the delegate handles chapter navigation and supplies the title text. One static
 * MediaPlayer, created in onCreate, is shared by the methods and the task, and isFirstPlay and
 * isComplete decide whether the next Play press or chapter change loads a fresh data source. A
 * Runnable reposted on mHandler every 100 ms keeps the seek bar and time labels in step with the
 * player, and the phone-call listener service runs while audio plays.
 */
package drarano.project.bible.app.bible;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import drarano.project.bible.R;
import drarano.project.bible.services.PhoneCallListennerService;
import drarano.project.bible.utils.Utilities;

import java.io.IOException;

import org.json.JSONException;

public class PopupShowMedia extends Dialog implements MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Base of each chapter audio URL; the delegate's path is appended with no separator added, so
     * that path is relative to this folder.
     */
    private static final String ROOT_CHAPTER_MEDIA_URL = "https://audio.example/Audio/";

    // Media Player
    public static MediaPlayer mp;
    // Handler to update UI timer, progress bar etc,.

    private Handler mHandler = new Handler();
    /**
     * Source of the chapter path, the title text and next or previous navigation.
     */
    private PopupShowMediaDelegate delegate;
    private Context context;
    /**
     * Most recent audio loading task; while it is RUNNING, Play presses are ignored, and playSong
     * cancels it before starting a new one.
     */
    private PlayMediaTask myAudioTask;
    private ViewGroup parentView;
    /**
     * Built in onCreate; the same intent both starts and stops PhoneCallListennerService.
     */
    private Intent serviceIntent;

    private TextView txtVersionTitle, songCurrentDurationLabel, songTotalDurationLabel;
    private SeekBar songProgressBar;

    public ImageButton iBtnNext, iBtnPlay, iBtnPrevious;

    /**
     * While true, the next Play press rebuilds the data source from the current chapter;
     * resetMediaController sets it back to true.
     */
    public boolean isFirstPlay = true;
    /**
     * Set when a chapter finishes and cleared whenever playback starts; refreshMedia reads it to
     * decide whether the newly selected chapter plays at once.
     */
    public boolean isComplete = false;


    /**
     * Only stores collaborators; views, the service intent and the player exist after onCreate, so
     * methods using them need the dialog to have been shown first.
     */
    public PopupShowMedia(Context context, ViewGroup parentView, PopupShowMediaDelegate delegate) {
        super(context);

        this.context = context;
        this.parentView = parentView;
        this.delegate = delegate;
    }

    /**
     * Called when the dialog is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("LOG_APP", "POPUP onCreate...");
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_show_media_control);
        initView();
        setEventListenner();

        serviceIntent = new Intent(this.context, PhoneCallListennerService.class);

        getChapterAddress();

        // Mediaplayer
        mp = new MediaPlayer();
        // Listeners
        mp.setOnCompletionListener(this); // Important
    }

    /**
     * Sets the window to full width at the bottom, raised by the parent view's layout height so it
     * sits above that view. It also clears FLAG_DIM_BEHIND so the screen behind stays undimmed,
     * then binds the views and zeroes both time labels.
     */
    void initView() {
        WindowManager.LayoutParams param = getWindow().getAttributes();
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        param.gravity = Gravity.BOTTOM;
        param.y = parentView.getLayoutParams().height;
        param.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getWindow().setAttributes(param);

        txtVersionTitle = (TextView) findViewById(R.id.txtVersionTitle);
        songProgressBar = (SeekBar) findViewById(R.id.songProgressBar);
        songCurrentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
        songTotalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
        songTotalDurationLabel.setText("00:00");
        songCurrentDurationLabel.setText("00:00");
        iBtnPrevious = (ImageButton) findViewById(R.id.iBtnPrevious);
        iBtnPlay = (ImageButton) findViewById(R.id.iBtnPlay);
        iBtnNext = (ImageButton) findViewById(R.id.iBtnNext);
    }

    /**
     * The bar works in percent from 0 to 100, matching what mUpdateTimeTask sets from
     * getProgressPercentage and what onStopTrackingTouch converts back to milliseconds.
     */
    void setEventListenner() {
        songProgressBar.setOnSeekBarChangeListener(this); // Important
        songProgressBar.setProgress(0);
        songProgressBar.setMax(100);

        iBtnPlay.setOnClickListener(this);
        iBtnPrevious.setOnClickListener(this);
        iBtnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iBtnPlay: {
                // check for already playing

                Log.d("LOG_APP", "ONCLICK chapter Url: " + ROOT_CHAPTER_MEDIA_URL + delegate.getChapterMediaUrl());
                // While a chapter's audio loads in the background, a press waits for it.
                if (myAudioTask != null && myAudioTask.getStatus() == AsyncTask.Status.RUNNING)
                    break;
                // A press during playback pauses: the update loop stops and the call listener
                // service is stopped, since nothing is playing.
                if (mp.isPlaying()) {
                    mp.pause();
                    stopUpdateProgressBar();
                    // Changing button image to play button
                    iBtnPlay.setImageResource(R.mipmap.ic_media_play);
                    context.stopService(serviceIntent);
                } else {
                    // Resume song
                    if (isFirstPlay) {
                        // The chapter's audio loads in the background and starts there.
                        isFirstPlay = false;
                        // playSong returns at once while loading goes on in the task; clearing
                        // isFirstPlay first makes later presses resume instead of reloading.
                        playSong();
                        break;
                    }
                    // Resume path: the player already holds a prepared source, so start continues
                    // from the paused position.
                    mp.start();
                    // Updating progress bar
                    updateProgressBar();
                    isComplete = false;
                    Log.d("LOG_APP", "chapter Url: " + ROOT_CHAPTER_MEDIA_URL + delegate.getChapterMediaUrl());
                    // Changing button image to pause button
                    iBtnPlay.setImageResource(R.mipmap.ic_media_pause);
                    // The listener is started only when Utilities reports it is not already
                    // running.
                    if (!Utilities.isServiceRunning(PhoneCallListennerService.class, context))
                        context.startService(serviceIntent);

                }

                break;
            }
            case R.id.iBtnNext: {
                try {

                    // The delegate moves to the next chapter; a JSONException is printed and
                    // swallowed, and the title is refreshed either way.
                    delegate.onClickMediaNextButton();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                getChapterAddress();

                break;
            }
            case R.id.iBtnPrevious: {
                try {
                    delegate.onClickMediaPreviousButton();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getChapterAddress();

                break;
            }
            default: {
                break;
            }
        }

    }



    /**
     * Gives a pressed look: ACTION_DOWN puts a SRC_ATOP color filter on the view's background and
     * ACTION_UP clears it. The view must have a background, because getBackground() is
     * dereferenced. Returning false leaves the event unconsumed, so normal click handling still
     * runs.
     */
    public static void buttonEffect(View button) {
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.getBackground().setColorFilter(0xe0f47521, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Only sets the title text to the delegate's translation name; no chapter address is read
     * here.
     */
    public void getChapterAddress() {

        txtVersionTitle.setText(delegate.getTranslationName());
    }


    /**
     * Loads and plays the delegate's current chapter. It switches the button to pause, refreshes
     * the title, stops the update loop and zeroes the bar and labels. It then cancels any load
     * still running and runs a new PlayMediaTask, which resets the player itself.
     */
    public void playSong() {

        // Changing button image to pause button
        iBtnPlay.setImageResource(R.mipmap.ic_media_pause);
        getChapterAddress();

        if (mp.isPlaying()) {
            stopUpdateProgressBar();
        }
        // Reset progress bar and time labels
        songProgressBar.setProgress(0);
        songCurrentDurationLabel.setText("00:00");
        songTotalDurationLabel.setText("00:00");
        // Both the old and the new task act on the same static player, so only one load is left
        // running.
        if (myAudioTask != null && myAudioTask.getStatus() == AsyncTask.Status.RUNNING)
            myAudioTask.cancel(true);

        myAudioTask = new PlayMediaTask();
        myAudioTask.execute();

        isComplete = false;

        if (!Utilities.isServiceRunning(PhoneCallListennerService.class, context))
            context.startService(serviceIntent);
    }

    /**
     * On chapter audio completed, move on to the next chapter
     */
    @Override
    public void onCompletion(MediaPlayer arg0) {

        Log.d("LOG_APP", "onComplete ...");
        // play next chapter
        stopUpdateProgressBar();
        isComplete = true;
        try {

            delegate.onClickMediaNextButton();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Background Runnable thread
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        // Reads duration and position in milliseconds, formats both labels with
        // milliSecondsToTimer and sets the bar to the percentage. It then reposts itself after 100
        // ms, so it loops until stopUpdateProgressBar removes it.
        public void run() {
            long totalDuration = mp.getDuration();
            long currentDuration = mp.getCurrentPosition();


            // Displaying Total Duration time
            songTotalDurationLabel.setText("" + Utilities.milliSecondsToTimer(totalDuration));
            // Displaying time completed playing
            songCurrentDurationLabel.setText("" + Utilities.milliSecondsToTimer(currentDuration));

            // Updating progress bar
            int progress = Utilities.getProgressPercentage(currentDuration, totalDuration);
            songProgressBar.setProgress(progress);
            // Running this thread after 100 milliseconds
            mHandler.postDelayed(this, 100);
        }
    };


    /**
     * When user starts moving the progress handler
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stopping the loop while dragging keeps it from moving the thumb under the user's finger.
        Log.d("LOG_APP", "onStartTrackingTouch ...");
        // remove message Handler from updating progress bar
        stopUpdateProgressBar();
    }

    /**
     * When user stops moving the progress hanlder
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Turns the 0 to 100 thumb value back into a position in milliseconds of the current
        // duration using Utilities.progressToTimer, seeks there and restarts the update loop.
        int totalDuration = mp.getDuration();
        int currentPosition = Utilities.progressToTimer(seekBar.getProgress(), totalDuration);

        // forward or backward to certain seconds
        mp.seekTo(currentPosition);

        // update timer progress again
        updateProgressBar();
    }

    /**
     * remove pending progress updates from the handler
     */
    private void stopUpdateProgressBar() {
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * post a progress update to the handler
     */
    private void updateProgressBar() {
        // The first update fires after 100 ms; from then on the Runnable reposts itself.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }


    /**
     * Returns the controls to idle for the current chapter. It pauses if playing, shows the play
     * icon, stops the call listener, zeroes the bar and labels, and refreshes the title. It does
     * nothing when the player is null.
     */
    public void resetMediaController() {

        if (mp != null) {

            if (mp.isPlaying()) {
                mp.pause();
                stopUpdateProgressBar();
            }
            // Changing button image to play button
            iBtnPlay.setImageResource(R.mipmap.ic_media_play);
            context.stopService(serviceIntent);
            // The next Play press loads the current chapter's audio.
            isFirstPlay = true;
            songProgressBar.setProgress(0);
            songTotalDurationLabel.setText("00:00");
            songCurrentDurationLabel.setText("00:00");

            getChapterAddress();
            Log.d("LOG_APP", "reset media...");
        }

    }

    /**
     * Stops playback and the listener service; unlike resetMediaController it leaves the buttons,
     * labels and isFirstPlay as they are.
     */
    public void stopChapterAudio() {
        if (mp != null) {
            if (mp.isPlaying()) {
                stopUpdateProgressBar();
                mp.stop();
            }
            if (Utilities.isServiceRunning(PhoneCallListennerService.class, context)) {
                context.stopService(serviceIntent);
            }
        }
    }


    /**
     * Applies a chapter change. When isPlayable is true, a chapter that was playing or had just
     * completed starts the new chapter at once; otherwise the controls reset and wait for Play.
     * When it is false, the controls reset and a toast says the passage has no audio.
     */
    public void refreshMedia(boolean isPlayable) {
        if (mp != null) {
            if (isPlayable) {
                if (mp.isPlaying())
                    playSong();
                else {
                    if (isComplete)
                        playSong();
                    else
                        resetMediaController();
                }
            } else {
                resetMediaController();
                Toast.makeText(context, "Đoạn Kinh Thánh không hỗ trợ audio.", Toast.LENGTH_SHORT).show();
                isFirstPlay = true;
            }
        }

    }



    /**
     * Loads and starts the chapter audio off the UI thread because prepare() blocks while the
     * stream is fetched. Errors from setDataSource, prepare or start are printed and swallowed,
     * which leaves the player not playing for onPostExecute to detect.
     */
    class PlayMediaTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {


            try {

                mp.reset();

                mp.setDataSource(ROOT_CHAPTER_MEDIA_URL + delegate.getChapterMediaUrl());
                mp.prepare();
                // mHandler was created on the UI thread, so the update loop it starts runs there
                // and not on this worker thread.
                mp.start();
                updateProgressBar();

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The audio could not be loaded: the controls go back to Play.
            if (!mp.isPlaying())
                resetMediaController();
        }

    }

    /**
     * Left empty: drag changes take effect only when the touch ends, in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * Host side of the media dialog: supplies chapter data and performs chapter navigation.
     */
    public interface PopupShowMediaDelegate {

        /**
         * Navigation may throw JSONException; the dialog prints and ignores it.
         */
        void onClickMediaPreviousButton() throws JSONException;

        void onClickMediaNextButton() throws JSONException;

        /**
         * Path appended to ROOT_CHAPTER_MEDIA_URL to form the chapter's stream URL.
         */
        String getChapterMediaUrl();

        /**
         * Text shown in the dialog's title view.
         */
        String getTranslationName();

        String getChapterAddress();
    }
}
