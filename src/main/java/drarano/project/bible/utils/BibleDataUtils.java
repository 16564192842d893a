/*
 * Decides whether a different data version is available by comparing a version string, fetched
 * from a server or passed in, with the value stored under "KEY_REFERENCE_DATA" in the app's
 * private preferences. Both methods apply the same rule: an empty string yields false, and any
 * other value that differs from the stored one, older or newer, yields true.
 */
package drarano.project.bible.utils;

import android.content.Context;

public class BibleDataUtils {
    //region BOOK & CHAPTER-----------------------------------------------
    /**
     * Kiểm tra có version database mới hay k
     */
    public static boolean checkNewVersionDatabaseFromServer(Context context, String checkUrl) {
        boolean isExecStatus = false;

        //get new server version
        String savedVersionServer = ServerUtils.getStringDataFromServer(context, checkUrl);
        //get old server version
        String oldVersionData = AppStartUtils.loadStringReferences(
                context,
                "KEY_REFERENCE_DATA",
                "1.0"
        );

        // Plain string comparison, not numeric: a server "1.10" against a stored "1.1" counts as
        // new, and a key never saved compares as "1.0"; a null from the server call would throw
        // here, so the empty string is the only no-data value this check accepts.
        if (!savedVersionServer.equals("") && !savedVersionServer.equals(oldVersionData)) {
            isExecStatus = true;
        }

        return isExecStatus;
    }

    /**
     * Same comparison as checkNewVersionDatabaseFromServer without the network call, for a version
     * string the caller already holds; it must not be null.
     */
    public static boolean checkNewVersionDatabase(Context context, String savedVersionServer) {
        boolean isExecStatus = false;

        //get old server version
        String oldVersionData = AppStartUtils.loadStringReferences(
                context,
                "KEY_REFERENCE_DATA",
                "1.0"
        );

        if (!savedVersionServer.equals("") && !savedVersionServer.equals(oldVersionData)) {
            isExecStatus = true;
        }

        return isExecStatus;
    }
    //endregion
}
