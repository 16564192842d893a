/*
 * Pauses the shared media player in PopupShowMedia.mp while a phone call rings or is answered, and
 * starts it again once the phone is idle, but only if a call caused the pause. On Android S and
 * later it uses a TelephonyCallback, and only if READ_PHONE_STATE is granted. Below S it uses a
 * PhoneStateListener. onStartCommand registers whichever listener fits, and onDestroy unregisters
 * it. Both listeners share isPausedByCall with the service.
 */
package drarano.project.bible.services;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.util.Log;

import drarano.project.bible.app.bible.PopupShowMedia;

import java.lang.ref.WeakReference;

public class PhoneCallListennerService extends Service {
    /**
     * True only after a register call has gone through, so repeated onStartCommand calls register
     * once. On S and later it stays false when the permission is missing, so the next start tries
     * again.
     */
    private boolean callStateListenerRegistered = false;
    /**
     * Set while a call keeps the player paused; only then does idle start it again.
     */
    private boolean isPausedByCall = false;
    public static final String SERVICE_ACTION = "church.project.hymns.service.action.PHONE_CALL_LISTENNER";
    TelephonyManager mgr;
    WeakReference<MediaPlayer> mediaReference;
    /**
     * Built only on S and later and null below, while phoneStateListener is the reverse. Each
     * branch of register and unregister therefore touches only the non-null listener.
     */
    private CallStateListener callStateListener = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new CallStateListener() {
        WeakReference<MediaPlayer> mediaReference = new WeakReference<MediaPlayer>(PopupShowMedia.mp);
        // The player is read once, when the service object is built. A player assigned to
        // PopupShowMedia.mp later is not seen by this listener.
        MediaPlayer mp = mediaReference.get();

        @Override
        public void onCallStateChanged(int state) {
            // Ringing and off-hook pause only a player that is playing. A player the user had
            // already paused is not marked, so idle leaves it paused.
            if(TelephonyManager.CALL_STATE_RINGING == state){
                if(mp != null && mp.isPlaying()){
                    mp.pause();
                    isPausedByCall = true;
                }
            }else if(TelephonyManager.CALL_STATE_IDLE == state){
                // Idle also arrives right after registration and while the user has paused, so
                // only a player that a call paused plays again.
                if(mp != null && isPausedByCall){
                    mp.start();
                    isPausedByCall = false;
                }
            }else if(TelephonyManager.CALL_STATE_OFFHOOK == state){
                if(mp != null && mp.isPlaying()){
                    mp.pause();
                    isPausedByCall = true;
                }
            }

        }

    } : null;

    private PhoneStateListener phoneStateListener = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? new PhoneStateListener() {

        WeakReference<MediaPlayer> mediaReference = new WeakReference<MediaPlayer>(PopupShowMedia.mp);
        MediaPlayer mp = mediaReference.get();

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if(TelephonyManager.CALL_STATE_RINGING == state){
                if(mp != null && mp.isPlaying()){
                    mp.pause();
                    isPausedByCall = true;
                }
            }else if(TelephonyManager.CALL_STATE_IDLE == state){
                if(mp != null && isPausedByCall){
                    mp.start();
                    isPausedByCall = false;
                }
            }else if(TelephonyManager.CALL_STATE_OFFHOOK == state){
                if(mp != null && mp.isPlaying()){
                    mp.pause();
                    isPausedByCall = true;
                }
            }

            // Hands the event on to the base PhoneStateListener after the player has been handled.
            super.onCallStateChanged(state, incomingNumber);
        }
    } : null;


    private void registerCallStateListener()
    {
        if (callStateListenerRegistered)
            return;

        TelephonyManager mgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            // The call-state callback needs READ_PHONE_STATE on S and later, so registration is
            // skipped without it.
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                // Using the main executor delivers the call-state events on the main thread.
                mgr.registerTelephonyCallback(getMainExecutor(), callStateListener);
                callStateListenerRegistered = true;
            }
        }else{
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            callStateListenerRegistered = true;
        }
    }

    private void unRegisterCallStateListener() {

        if (!callStateListenerRegistered)
            return;

        TelephonyManager mgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            // If the permission was revoked after registering, this check fails, the callback
            // stays registered and the flag stays true.
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                mgr.unregisterTelephonyCallback(callStateListener);
                callStateListenerRegistered = false;
            }
        }else{
            // LISTEN_NONE ends the call-state updates that listen(..., LISTEN_CALL_STATE) turned
            // on.
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            callStateListenerRegistered = false;
        }

    }

    public PhoneCallListennerService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("android", "PhoneCall Service onCreate ...");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.d("android", "PhoneCall Service startCommand ...");
        registerCallStateListener();

        // Registration happens on every start request, and the flag keeps it from repeating.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("android", "PhoneCall Service Destroy ...");
        unRegisterCallStateListener();
    }

    /**
     * Joins TelephonyCallback with its CallStateListener interface, so one anonymous object can be
     * passed to registerTelephonyCallback and still receive onCallStateChanged.
     */
    private static abstract class CallStateListener extends TelephonyCallback implements TelephonyCallback.CallStateListener{
        @Override
        public abstract void onCallStateChanged(int state);
    }
}
