/*
 * Holds the database URLs, a log tag, a notification id and a few string keys used across the app;
 * LOG_APP is the tag Bible_Obj logs under.
 */
package drarano.project.bible.settings;

public class SystemSetting {
    public static final String CHECKING_DATA_VERSION_URL = "http://media.example/Audio/mp3/bible/database/VersionDatabase.txt";
    public static final String DOWNLOAD_NEW_DATABASE_URL = "http://media.example/Audio/mp3/bible/database/DB.txt";
    public static final String MEDIA_CALLER_TYPE = "caller_type";
    public static final int NOTIFICATION_RESUME_ID = 2;
    public static final String LOG_APP = "LOG_APP";
    public static final String KEY_REFERENCE_APP_SUGGEST_SHOW = "KEY_REFERENCE_BIBLE_EDE_APP_SUGGEST_SHOW";
}
