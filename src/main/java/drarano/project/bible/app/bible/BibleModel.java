/*
 * Model side of the Bible reader: it answers the presenter's queries for translations, books and
 * chapters by delegating to providers, and writes the reading position and text size to
 * preferences. The presenter passed in must already return an activity context, because three of
 * the four providers are built from it during construction. Each preference write asks the
 * presenter for that context again. Every chapter comes back with verse mark 1, and callers that
 * know a target verse overwrite that mark.
 */
package drarano.project.bible.app.bible;

import android.util.Log;

import drarano.project.bible.dataprovider.BookObj;
import drarano.project.bible.dataprovider.BookProvider;
import drarano.project.bible.dataprovider.ChapterObj;
import drarano.project.bible.dataprovider.ChapterProvider;
import drarano.project.bible.dataprovider.NoteVerseObj;
import drarano.project.bible.dataprovider.TranslationObj;
import drarano.project.bible.dataprovider.TranslationProvider;
import drarano.project.bible.dataprovider.VerseHighlightProvider;
import drarano.project.bible.utils.AppStartUtils;

import org.json.JSONException;

/**
 * Implements the model operations the presenter calls; apart from the provider instances it holds
 * no reading state of its own.
 */
public class BibleModel implements MVP_Bible.ProvidedModelOps {

    private TranslationProvider translationProvider;
    private BookProvider bookProvider;
    private ChapterProvider chapterProvider;
    private VerseHighlightProvider verseHighlightProvider;


    private MVP_Bible.RequiredPresenterOps mPresenter;
    public BibleModel(MVP_Bible.RequiredPresenterOps mPresenter){
        this.mPresenter = mPresenter;
        this.translationProvider = new TranslationProvider(this.mPresenter.getActivityContext());
        this.bookProvider = new BookProvider(this.mPresenter.getActivityContext());
        this.chapterProvider = new ChapterProvider(this.mPresenter.getActivityContext());
        this.verseHighlightProvider = new VerseHighlightProvider();
    }

    @Override
    public TranslationObj getTranslationByShortName(String shortName) throws JSONException {
        TranslationObj translationObj = translationProvider.getTranslationByShortName(shortName);
        // The book count is set from the book provider, keyed by the same short name, so the
        // returned object carries it whatever the translation provider put there.
        translationObj.setBookCount(bookProvider.getBookCountInTranslationWithShortName(shortName));
        return translationObj;
    }

    @Override
    public int getBookOrderByBookId(String translationShortName, String bookId) throws JSONException {
        return bookProvider.getBookOrderBybookId(translationShortName,bookId);
    }

    @Override
    public BookObj getBookByBookId(String bookId, String translationShortName) throws JSONException {
        return bookProvider.getBookInListByBookId(bookId,translationShortName);
    }

    @Override
    public BookObj getBookInTranslationByOrder(String translationShortName, int order) throws JSONException {
        return bookProvider.getBookByBookOrder(translationShortName,order);
    }

    @Override
    public ChapterObj getChapterInBookByChapterNumber(String translationShortName, String bookId , int chapterNumber) throws JSONException {
        Log.d("LOG_APP","BOOK ID: " + bookId);
        ChapterObj chapterObj = chapterProvider.getChapterByOrder(translationShortName,bookId,chapterNumber);
        // Every chapter handed back starts with verse mark 1; the presenter sets a different mark
        // afterwards when it jumps to a chosen or searched verse.
        chapterObj.setVerseMark(1);
        return chapterObj;
    }

    @Override
    public void saveReferenceBibleInfo(String translationShortName,String bookId,int chapterOrder,int verseMark) {
        // Persists the reading position under four fixed preference keys, one write per value.
        AppStartUtils.saveStringPreferences(this.mPresenter.getActivityContext(),"KEY_TRANSLATION_SHORT_NAME",translationShortName);
        AppStartUtils.saveStringPreferences(this.mPresenter.getActivityContext(),"KEY_BOOK_ID",bookId);
        AppStartUtils.saveIntPreferences(this.mPresenter.getActivityContext(),"KEY_CHAPTER_NUMBER",chapterOrder);
        AppStartUtils.saveIntPreferences(this.mPresenter.getActivityContext(),"KEY_VERSE_MARK",verseMark);
    }

    @Override
    public void saveReferenceTextSize(int textSize) {
        AppStartUtils.saveIntPreferences(mPresenter.getActivityContext(),"KEY_SETTING_TEXT_SIZE",textSize);
    }

    @Override
    public boolean insertNewVerseHighlight(NoteVerseObj noteVerseObj) {
        // The insert result is returned as-is, while the id lookup below runs whether or not the
        // insert reported success.
        boolean isInserted = verseHighlightProvider.insertNewVerseHighlight(noteVerseObj);
        // The new row's id, by which the highlight is taken off again
        noteVerseObj.set_id(verseHighlightProvider.getVerseHighlightColor(noteVerseObj.getTranslation().getShortName(),
                noteVerseObj.getBook().getId(), noteVerseObj.getChapterNumber(), noteVerseObj.getVerseNumber()).get_id());
        return isInserted;
    }

    @Override
    public void updateVerseHighlight(NoteVerseObj noteVerseObj) {
        verseHighlightProvider.updateVerseHighlight(noteVerseObj);
    }

    @Override
    public void deleteNoteVerseHighlight(int idHighlightVerse) {
        // Deletes by row id through a static provider call, so the verseHighlightProvider instance
        // is not involved here.
        VerseHighlightProvider.deleteVerseHighlight(idHighlightVerse);
    }
}
