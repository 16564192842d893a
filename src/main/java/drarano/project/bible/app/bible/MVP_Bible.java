/*
 * Groups four interfaces that form the contract between the Bible reading screen's view, presenter
 * and model. The view side covers context access, navigation bar and overlay visibility, verse
 * list reloads and dialogs; the presenter side lists the lifecycle calls and user actions
 * forwarded to it; the model side stores reading position, text size and highlights and looks up
 * translations, books and chapters. All four are package-private, so only classes in this package
 * can implement them.
 */
package drarano.project.bible.app.bible;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import drarano.project.bible.dataprovider.BookObj;
import drarano.project.bible.dataprovider.ChapterObj;
import drarano.project.bible.dataprovider.NoteVerseObj;
import drarano.project.bible.dataprovider.TranslationObj;
import drarano.project.bible.dataprovider.VerseObj;

import java.util.ArrayList;

import org.json.JSONException;

public class MVP_Bible {
    interface RequiredViewOps {
        //Context
        Context getAppContext();
        Context getActivityContext();
        Activity getParentActivity();

        //navigate bible bar
        void showBibleNavigateBar();
        void hideBibleNavigateBar();

        void showActionBarOverlay();
        void hideActionBarOverlayAndResetListView();

        /**
         * Declared to throw JSONException, so callers must handle a parse failure while starting a
         * search.
         */
        void startSearchingBible(String searchWord, String translationShortName) throws JSONException;
        void loadDataForVerseListView(ArrayList<VerseObj> verseObjs);
        void reloadDataForVerseListView(ArrayList<VerseObj> verseObjs, int position);
        void reloadDataForVerseListViewAfterHighlight(ArrayList<VerseObj> verseObjs);
        void refreshMediaController(boolean isPlayingAudio);

        void showDialogSetting();
        void navigateToChoseBookBible();
        void navigateToCreateNoteFragment(ArrayList<NoteVerseObj> noteVerseObjs);
        void refreshSearchViewAndListView(int verseMarkNumber);
        void showTranslationSelectingDialog(TranslationObj currentTranslationObj);
    }

    /**
     * The only access the model side gets, with activity and application contexts as separate
     * calls.
     */
    interface RequiredPresenterOps {
        Context getActivityContext();
        Context getApplicationContext();
    }

    interface ProvidedPresenterOps {
        void resetBibleListView();

        void onResume();

        void onDestroy();

        void hideActionBarOverlay();

        ChapterObj getChapter();

        TranslationObj getTranslation();

        BookObj getBook();

        int getVerseMarkNumber();

        void onClickAudioButton();

        void onClickNextChapter() throws JSONException;

        void onClickPreviousChapter() throws JSONException;

        void onClickTranslationNameMenu();

        void onClickChapterAddressMenu();

        void onClickPlayAudio();

        void onClickStopAudio();

        void onClickPreviousAudioChapter();

        void onClickNextAudioChapter();

        void onClickSettingTextButton();

        void onClickShowDialogSetting();

        /**
         * The text size travels as a spinner position index, the same value the model stores
         * through saveReferenceTextSize.
         */
        void saveTextSizeSetting(int position);

        int getTextSizeSetting();

        void reloadDataAfterChoseAddress(String bookId, int chapterNumber, int verseNumber) throws JSONException;

        void onSubmitSearchText(String searchText) throws JSONException;

        void onClickVerseSearchItem(VerseObj verseObj) throws JSONException;

        void onClickTranslationItem(TranslationObj newTranslationObj) throws JSONException;

        /**
         * Two overloads: one receives the raw list click arguments, the other an already resolved
         * verse.
         */
        void onClickVerseItem(AdapterView<?> adapter, View v, int position);

        void onClickVerseItem(VerseObj verseObj);

        /**
         * Each of the four toolbar actions takes the current verse selection as a list, while the
         * toolbar delegate callbacks themselves take no arguments.
         */
        void onClickShare(ArrayList<VerseObj> currentSelectedVerseObjs);

        void onClickCreateNote(ArrayList<VerseObj> currentSelectedVerseObjs);

        void onClickHighlight(ArrayList<VerseObj> currentSelectedVerseObjs);

        void onClickCopyTextToClipboard(ArrayList<VerseObj> currentSelectedVerseObjs);
    }

    interface ProvidedModelOps {
        /**
         * The reading position is saved as translation short name, book id, chapter number and
         * verse mark number together.
         */
        void saveReferenceBibleInfo(String translationShortName, String bookId, int chapterNumber, int verseMarkNumber);

        void saveReferenceTextSize(int positionTextSizeSpinner);

        /**
         * Lookups are keyed by translation short name plus a book order, book id or chapter
         * number, and are declared to throw JSONException.
         */
        BookObj getBookInTranslationByOrder(String shortName, int order) throws JSONException;

        TranslationObj getTranslationByShortName(String selectedTranslationShortName) throws JSONException;

        int getBookOrderByBookId(String shortName, String bookId) throws JSONException;

        BookObj getBookByBookId(String shortName, String bookId) throws JSONException;

        ChapterObj getChapterInBookByChapterNumber(String shortName, String bookId, int chapterNumber) throws JSONException;

        /**
         * Returns a boolean outcome, unlike the update and delete calls, which return nothing.
         */
        boolean insertNewVerseHighlight(NoteVerseObj shareVerseObj);

        void updateVerseHighlight(NoteVerseObj verseObjUpdate);

        /**
         * Deletion is keyed only by verse mark number rather than by a note object.
         */
        void deleteNoteVerseHighlight(int verseMarkNumber);
    }
}
