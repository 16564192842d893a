/*
 * Turns each received broadcast into one of two delegate callbacks: disableMedia when
 * Utilities.hasInternetConnection reports no connection, refreshPopupMediaButton otherwise.
 */
package drarano.project.bible.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import drarano.project.bible.utils.Utilities;

public class NetworkConnectionBroadcastReceiver extends BroadcastReceiver {

    public interface InternetReceiverDelegate {
        void refreshPopupMediaButton();
        void disableMedia();
    }



    private InternetReceiverDelegate internetReceiverDelegate;

    /**
     * The delegate must be non-null, because onReceive calls it on every broadcast without a
     * check.
     */
    public NetworkConnectionBroadcastReceiver(InternetReceiverDelegate internetReceiverDelegate) {
        this.internetReceiverDelegate = internetReceiverDelegate;

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not read; the state comes from a fresh check each time.
        if (!Utilities.hasInternetConnection(context))
        {
            internetReceiverDelegate.disableMedia();

        }
        else
        {
            internetReceiverDelegate.refreshPopupMediaButton();
        }
    }
}
