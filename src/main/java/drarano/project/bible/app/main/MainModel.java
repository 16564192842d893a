/*
 * Data side of the startup flow: it prepares the local database files, moves bundled bible data
 * into internal storage, fetches a version string or a new database over the network, and loads
 * the reader's last position into the BibleManager application object. Network and transfer tasks
 * report back by casting the presenter to the ServerUtils delegate interfaces, so the presenter
 * passed in must implement them, as MainPresenter does. Both contexts are taken from the presenter
 * once, in the constructor.
 */
package drarano.project.bible.app.main;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import drarano.project.bible.dataprovider.BibleManager;
import drarano.project.bible.dataprovider.BookObj;
import drarano.project.bible.dataprovider.BookProvider;
import drarano.project.bible.dataprovider.ChapterObj;
import drarano.project.bible.dataprovider.ChapterProvider;
import drarano.project.bible.dataprovider.TranslationObj;
import drarano.project.bible.dataprovider.TranslationProvider;
import drarano.project.bible.settings.AppSetting;
import drarano.project.bible.utils.AppStartUtils;
import drarano.project.bible.utils.BibleDataUtils;
import drarano.project.bible.utils.FileManager;
import drarano.project.bible.utils.ServerUtils;
import drarano.project.bible.utils.TransferData;

import java.io.IOException;

import org.json.JSONException;

public class MainModel implements MVP_Main.ProvidedModelOps {

    private Context applicationContext;
    private Context activityContext;

    private MVP_Main.RequiredPresenterOps mPresenter;

    /**
     * The presenter must already be able to supply both contexts here, since they are cached once
     * and reused by every later method.
     */
    public MainModel(MVP_Main.RequiredPresenterOps presenter) {
        this.mPresenter = presenter;

        this.applicationContext = mPresenter.getApplicationContext();
        this.activityContext = mPresenter.getActivityContext();
    }

    @Override
    public boolean checkingNewVersionData(final String newVersion) {
        return BibleDataUtils.checkNewVersionDatabase(mPresenter.getActivityContext(), newVersion);
    }

    @Override
    public void getDataVersionStringFromServer() {

        //*** get version string from server
        ServerUtils.TaskGetStringDataFromServer taskGetStringDataFromServer =
                new ServerUtils.TaskGetStringDataFromServer(this.activityContext, "https://mediadata.example/Audio/mp3/bible/database/VersionDatabase.txt");

        // The result is delivered to the presenter's handleStringFromServer; a presenter that does
        // not implement this delegate makes the cast throw.
        taskGetStringDataFromServer.setDelegate((ServerUtils.GetStringDataFromServerDelegate) mPresenter);

        taskGetStringDataFromServer.execute();
    }

    @Override
    public void getNewDatabaseFromServer() {

        // The download is written to HighlightDB.db in the app's files directory, the same name
        // that loadDefaultData copies from the assets.
        String desPath = activityContext.getFilesDir().toString() + "/" + "HighlightDB.db";

        ServerUtils.UpdateDataTask fileDownloader = new ServerUtils.UpdateDataTask(this.activityContext, desPath, "https://mediadata.example/Audio/mp3/bible/database/DB.txt");
        // Progress and completion callbacks go to the presenter, which forwards them to the view's
        // progress dialog.
        fileDownloader.setDelegate((ServerUtils.NotifyDownloadDataTaskDelegate) mPresenter);
        fileDownloader.execute();


    }

    @Override
    public boolean checkingDefaultDatabaseIsAvailable() {
        // checking data exist in internal storage
        return FileManager.checkFolderInInternalStorage(activityContext, "Bible");
    }

    @Override
    public void saveNewVersionReference(String newVersion) {

        AppStartUtils.saveStringPreferences(activityContext, "KEY_REFERENCE_DATA", newVersion);
    }

    @Override
    public void loadDefaultData() {

        // Each call removes DB.db and copies HighlightDB.db from the assets into the top of
        // internal storage before the bible data is checked.
        FileManager.deleteFileFromInternalStorage(activityContext, "", "DB.db");

        FileManager.copyFileFromAssetToInternalStorage(activityContext, "", "HighlightDB.db");

        // Without the Bible folder a full transfer is started, and an IOException only shows a
        // short error toast; with the folder, only missing and updated translations are
        // transferred.
        if (!FileManager.checkFolderInInternalStorage(activityContext, "Bible")) {

            Log.d("LOG_APP", "Load default Data ---");

            TransferData transferData = new TransferData(activityContext, (ServerUtils.NotifyDownloadDataTaskDelegate) mPresenter);
            try {
                transferData.execute();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(activityContext, "Lỗi không tạo được dữ liệu", Toast.LENGTH_SHORT).show();
            }
        } else {

            Log.d("LOG_APP", "CHECKING LOST TRANSLATION ---");

            TransferData transferData = new TransferData(activityContext, (ServerUtils.NotifyDownloadDataTaskDelegate) mPresenter);
            try {
                transferData.executeTransferLostTranslation();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                transferData.executeTransferUpdateTranslation();
            } catch (IOException e) {
                // An IOException from the update transfer is rethrown unchecked and so escapes
                // loadDefaultData, unlike the lost-translation step above, whose failure is only
                // logged.
                throw new RuntimeException(e);
            }
        }

    }

    @Override
    public void loadBibleSettings() throws JSONException {

        Log.d("LOG_APP", "LOAD BIBLE SETTINGS ---");

        TranslationProvider translationProvider = new TranslationProvider(activityContext);
        BookProvider bookProvider = new BookProvider(activityContext);
        ChapterProvider chapterProvider = new ChapterProvider(activityContext);

        // Empty strings and chapter 0 mean no position was saved; the verse mark defaults to 1.
        String translation_shortName = AppStartUtils.loadStringReferences(activityContext, "KEY_TRANSLATION_SHORT_NAME", "");
        String book_id = AppStartUtils.loadStringReferences(activityContext, "KEY_BOOK_ID", "");
        int chapter_number = AppStartUtils.loadIntReferences(activityContext, "KEY_CHAPTER_NUMBER", 0);
        int verse_mark = AppStartUtils.loadIntReferences(activityContext, "KEY_VERSE_MARK", 1);

        TranslationObj translationObj;
        BookObj bookObj;
        ChapterObj chapterObj;

        // The saved position is used only when the translation, the book and a chapter above 0 are
        // all present; otherwise a fixed translation, book and first chapter are loaded with verse
        // 1 marked.
        if (!translation_shortName.equals("") && !book_id.equals("") && (chapter_number > 0)) {

            translationObj = translationProvider.getTranslationByShortName(translation_shortName);
            bookObj = bookProvider.getBookInListByBookId(book_id, translation_shortName);
            chapterObj = chapterProvider.getChapterByOrder(translation_shortName, book_id, chapter_number);
            chapterObj.setVerseMark(verse_mark);
        } else {
            translationObj = translationProvider.getTranslationByShortName("RRB");

            Log.d("LOG_APP", "TRANSLATION: " + translationObj.getShortName());

            bookObj = bookProvider.getBookInListByBookId("sa", "RRB");

            Log.d("LOG_APP", "BOOK: " + bookObj.getId());

            chapterObj = chapterProvider.getChapterByOrder("RRB", "sa", 1);

            Log.d("LOG_APP", "CHAPTER: " + chapterObj.getOrder() + " VERSES: " + chapterObj.getVerses().size());

            chapterObj.setVerseMark(1);
        }

        // The book count is computed for whichever translation was chosen above and stored on it.
        int bookCount = bookProvider.getBookCountInTranslationWithShortName(translationObj.getShortName());

        translationObj.setBookCount(bookCount);

        // The application object must be a BibleManager; these values are what the bible screens,
        // such as IntroduceFragment, read later.
        BibleManager bibleManager = (BibleManager) applicationContext;
        bibleManager.setTranslationObj(translationObj);
        bibleManager.setBookObj(bookObj);
        bibleManager.setChapterObj(chapterObj);

        bibleManager.setText_size(getTextSetting());

        Log.d("LOG_APP", "FINISHED LOAD SETTINGS ---");
    }

    /**
     * A stored size is used only when it is positive: a stored 0 falls back to
     * AppSetting.DEFAULT_VERSE_TEXT_SIZE, while a stored 20 is returned as is.
     */
    private int getTextSetting(){
        int textSize = AppSetting.DEFAULT_VERSE_TEXT_SIZE;

        int textSizeTmp = AppStartUtils.loadIntReferences(activityContext, "KEY_SETTING_TEXT_SIZE", textSize);

        if(textSizeTmp > 0){
            textSize = textSizeTmp;
        }

        return textSize;
    }
}
