/*
 * Drives the Bible reading screen: it keeps the current translation, book and chapter and takes
 * them from the application's BibleManager once setModel is called. After each navigation or
 * translation change it swaps in new book and chapter objects from the model and pushes their
 * verses to the view through refreshData. Verse taps move a selection counter that decides whether
 * the action bar overlay is shown, and the note, copy, highlight and share handlers act only on
 * verses flagged as selected. setModel has to run before the other handlers, since the model and
 * reading objects stay unset until then.
 */
package drarano.project.bible.app.bible;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import drarano.project.bible.dataprovider.BibleManager;
import drarano.project.bible.dataprovider.BookObj;
import drarano.project.bible.dataprovider.ChapterObj;
import drarano.project.bible.dataprovider.NoteVerseObj;
import drarano.project.bible.dataprovider.TranslationObj;
import drarano.project.bible.dataprovider.VerseObj;
import drarano.project.bible.utils.ReadVerseUtils;
import drarano.project.bible.utils.Utilities;
import drarano.project.bible.viewholder.VerseViewHolder;

import java.util.ArrayList;

import org.json.JSONException;

public class BiblePresenter implements MVP_Bible.ProvidedPresenterOps,MVP_Bible.RequiredPresenterOps {
    /**
     * Number of verses currently selected; it is never decremented below zero, resetBibleListView
     * sets it back to zero, and the overlay is shown only while it is above zero.
     */
    int countSelected = 0;
    private BookObj bookObj;
    private ChapterObj chapterObj;
    private BibleManager bibleManager;
    private TranslationObj translationObj;
    int old_chapterId = 0;

    /**
     * Note targets gathered by onClickCreateNote; entries pile up across calls until onResume
     * empties the list.
     */
    ArrayList<NoteVerseObj> noteVerses;

    //Reference
    private Context activityContext, applicationContext;
    private MVP_Bible.ProvidedModelOps mModel;
    private MVP_Bible.RequiredViewOps mView;
    private ArrayList<VerseObj> verseList;

    boolean isShowActionBarOverlay = false;

    /**
     * Constructor for BiblePresenter class
     * @param mView reference to access view interface methods
     */
    public BiblePresenter(MVP_Bible.RequiredViewOps mView){
        this.mView = mView;
        this.activityContext = mView.getActivityContext();
        this.applicationContext = mView.getAppContext();
        // The application context is cast to BibleManager, so the app's Application object must be
        // of that type or construction throws a ClassCastException.
        this.bibleManager = ((BibleManager)mView.getAppContext());
        noteVerses = new ArrayList<>();
    }

    /**
     * Set a reference to the BibleModel instance and loads Bible view data.
     * @param mModel the BibleModel instance
     */
    public void setModel(MVP_Bible.ProvidedModelOps mModel){
        // Storing the model and loading data together means the presenter only becomes usable
        // after this call; loadData reads the reading objects from BibleManager, not from the
        // model.
        this.mModel = mModel;
        this.loadData();
    }

    @Override
    public void onResume() {
        // Clears note targets collected by an earlier onClickCreateNote, so the next note starts
        // from an empty list.
        refreshNoteVerseList();
    }

    @Override
    public TranslationObj getTranslation() {
        Log.d("LOG_APP","TRANSLATE NAME:" + translationObj.getShortName());
        if(translationObj.getAudio()){
            Log.d("LOG_APP","TRANSLATE NAME:" + translationObj.getShortName() + " CONTAINS AUDIO ---");
        }else{
            Log.d("LOG_APP","TRANSLATE NAME:" + translationObj.getShortName() + " NOT CONTAINS AUDIO ---");
        }
        return translationObj;
    }

    @Override
    public BookObj getBook() {
        return bookObj;
    }

    @Override
    public ChapterObj getChapter() {
        return chapterObj;
    }


    @Override
    public void onClickNextChapter() throws JSONException {
        onClickNextButton();
    }

    @Override
    public void onClickPreviousChapter() throws JSONException {
        onClickPreviousButton();
    }

    @Override
    public void onClickChapterAddressMenu() {
        mView.navigateToChoseBookBible();
    }

    @Override
    public void onClickTranslationNameMenu() {
        mView.showTranslationSelectingDialog(translationObj);
    }

    @Override
    public void onClickCreateNote(ArrayList<VerseObj> verses) {
        // Builds one NoteVerseObj per selected verse, tagged with the current translation, book
        // and chapter order; the list goes to the view before the overlay is hidden and the
        // selection reset.
        for(VerseObj verseObj: verses){
            if(verseObj.isSelected()){
                NoteVerseObj nv = new NoteVerseObj();
                nv.setTranslation(this.translationObj);
                nv.setBook(bookObj);
                nv.setChapterNumber(this.chapterObj.getOrder());
                nv.setVerseNumber(verseObj.getOrder());
                noteVerses.add(nv);
            }
        }
        this.mView.navigateToCreateNoteFragment(noteVerses);
        this.mView.hideActionBarOverlayAndResetListView();
    }

    @Override
    public void onClickSettingTextButton() {
    }

    @Override
    public int getTextSizeSetting() {
        return this.bibleManager.getText_size();
    }

    /**
     * Save the new text size setting and save it to the preferences.
     * @param textSize the new size of text
     */
    @Override
    public void saveTextSizeSetting(int textSize){
        // Updates the in-memory size held by BibleManager, which getTextSizeSetting reads, and
        // then persists it through the model.
        this.bibleManager.setText_size(textSize);
        mModel.saveReferenceTextSize(textSize);
    }

    @Override
    public void onClickCopyTextToClipboard(ArrayList<VerseObj> verses) {
        // Each selected verse becomes one line of its id, a dash and its content; with nothing
        // selected an empty string is copied.
        String content = "";
        for(VerseObj verseObj: verses) {
            if (verseObj.isSelected()) {
                content += verseObj.getId() + " - " + verseObj.getContent();
                content += "\n";
            }
        }
        Utilities.copyToClipboard(mView.getActivityContext(),content);
        this.mView.hideActionBarOverlayAndResetListView();
    }

    @Override
    public void onClickHighlight(ArrayList<VerseObj> verses) {
        for(VerseObj verseObj: verses){
            if(verseObj.isSelected()) {
                // Toggles per verse: a selected verse that is already highlighted has its stored
                // row deleted by id, and any other selected verse gets a new row with the fixed
                // colour string.
                if(verseObj.isHighLight()){
                    mModel.deleteNoteVerseHighlight(verseObj.getIdHighlightVerse());
                    verseObj.setHighLight(false);
                }else {
                    Log.d("LOG_APP","INSERT HIGHLIGHT: " + verseObj.getId());
                    NoteVerseObj nv = new NoteVerseObj();
                    nv.setTranslation(this.translationObj);
                    nv.setBook(bookObj);
                    nv.setChapterNumber(this.chapterObj.getOrder());
                    nv.setVerseNumber(verseObj.getOrder());
                    nv.setHighlightColor("def966");

                    // The model fills nv's id from the stored row; that id is kept on the verse so
                    // a later tap deletes exactly that row.
                    boolean isInsert = mModel.insertNewVerseHighlight(nv);

                    // On a failed insert the verse keeps its unhighlighted state and the failure
                    // is only logged.
                    if(isInsert){
                        verseObj.setHighLight(true);
                        verseObj.setHighLightColor("def966");
                        verseObj.setIdHighlightVerse(nv.get_id());
                    }
                    else{
                        Log.d("LOG_APP","UNSUCESS INSERT: " + verseObj.getId());
                    }
                }
            }
        }
        // The whole list is handed back so the view can redraw the changed highlight states.
        this.mView.reloadDataForVerseListViewAfterHighlight(verses);
    }

    @Override
    public void onClickShare(ArrayList<VerseObj> verses) {
        // The address starts as the book name and chapter order followed by a colon; verse numbers
        // and ranges are appended below and the closing parenthesis is added at the end.
        String addressContent = "("+this.bookObj.getName()+" "+this.chapterObj.getOrder() +":" ;
        String content = "";

        // lastVerse starts at -1 so a first selected verse of order 1 or more never counts as
        // continuing a run; rangeFirstVerse stays -1 if nothing is selected.
        int lastVerse = -1;
        int rangeFirstVerse = -1;
        boolean check_range = false;
        boolean first = true;
        for (VerseObj verseObj: verses) {
            if (verseObj.isSelected()) {
                content += verseObj.getId() + " - " + verseObj.getContent();
                content += "\n";

                // A verse exactly one after the previous selected verse extends a run and appends
                // nothing yet; the run's end is written when it breaks or after the loop. For
                // orders 3, 4, 5 and 8 the address grows to 3, then to 3-5, 8 when verse 8 breaks
                // the run.
                if(verseObj.getOrder() - lastVerse == 1){
                    check_range = true;
                }
                else{
                    if(first == true){
                        addressContent += verseObj.getOrder();
                    }
                    else{
                        // Closing a run writes its end before the new start: with a run ending at
                        // 5 and next verse 8, this appends -5, 8.
                        if(check_range==true){
                            addressContent += "-" + lastVerse + ", " + verseObj.getOrder();
                            check_range = false;
                        }
                        else{
                            addressContent += ", " + verseObj.getOrder();
                        }
                    }
                }
                // Remember the lowest verse order that user selected
                if(rangeFirstVerse < 0){
                    rangeFirstVerse = verseObj.getOrder();
                }
                else{
                    // Keeps the smallest selected order even if the list is not in ascending
                    // order; it becomes the fragment of the share link.
                    if(rangeFirstVerse >= verseObj.getOrder()){
                        rangeFirstVerse = verseObj.getOrder();
                    }
                }
                lastVerse = verseObj.getOrder();
                first = false;
            }
        }

        // A run still open at the last selected verse is closed here, so 3, 4, 5 yields 3-5.
        if(check_range==true){
            addressContent += "-" + lastVerse;
        }

        Log.d("LOG_APP","ADDRESS: " + addressContent);
        // Verse lines and the address are joined first, so both go through
        // ReadVerseUtils.removeNoteFromText together.
        String textContent = ReadVerseUtils.removeNoteFromText(content + addressContent + ")");
        // The link is built from the book id, the chapter order, the translation short name as
        // query value and the lowest selected verse as fragment; with no selected verse the
        // fragment is -1.
        String link = "https://scripture-share.example/doc-kinh-thanh"+ "/" + bookObj.getId() +"/"+ chapterObj.getOrder() + "?v="+ this.translationObj.getShortName() + "#" + rangeFirstVerse;
        Log.d("LOG_APP","Link: " + link);
        // The overlay is hidden and the list reset before the share sheet is opened from the
        // parent activity.
        this.mView.hideActionBarOverlayAndResetListView();
        Utilities.shareLinkWithContent(mView.getParentActivity(),textContent,link);
    }

    @Override
    public void onClickShowDialogSetting() {
        mView.showDialogSetting();
    }


    @Override
    public void onClickVerseItem(VerseObj verseObj) {
        // Expects the caller to have toggled the verse already: a selected verse counts up, and a
        // deselected one counts down but not below zero.
        if(verseObj.isSelected()){
            countSelected += 1;
        }
        else{
            if(countSelected > 0){
                countSelected -= 1;
            }
        }

        Log.d("LOG_APP", "SELECTED: " + countSelected);
        if(countSelected > 0){
            this.mView.showActionBarOverlay();
        }
        else{
            this.mView.hideActionBarOverlayAndResetListView();
        }
    }

    @Override
    public void onClickVerseItem(AdapterView<?> parent, View view, int position) {
        // This overload toggles the item itself and underlines its content through the row's view
        // holder, which must be stored as the row view's tag.
        VerseObj currentItemSelect = (VerseObj) parent.getItemAtPosition(position);

        currentItemSelect.toggleChecked();

        VerseViewHolder viewHolder = (VerseViewHolder) view.getTag();

        if(currentItemSelect.isSelected()) {
            viewHolder.setTextUnderLine(true);
            countSelected += 1;
        }
        else{
            // A selected verse is only counted down while the content text has paint flags set;
            // this test is on flags other than the strike-through flag.
            if((viewHolder.tvVerseContent.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG )>0) {
                viewHolder.setTextUnderLine(false);
                if(countSelected > 0){
                    countSelected -= 1;
                }
            }
        }

        Log.d("LOG_APP", "SELECTED: " + countSelected);
        // Shows the overlay while at least one verse is selected; at zero the view hides it and
        // resets the list.
        if(countSelected > 0){
            this.mView.showActionBarOverlay();
        }
        else{
            this.mView.hideActionBarOverlayAndResetListView();
        }
    }

    /**
     * Returns the verse mark of the current chapter
     * @return int order of the marked verse in the current chapter
     */
    @Override
    public int getVerseMarkNumber() {
        // Reflects the last mark set on the chapter: 1 after plain navigation, or the chosen or
        // searched verse.
        return this.chapterObj.getVerseMark();
    }



    /**
     * Reset the count selected variable back to 0.
     */
    @Override
    public void resetBibleListView(){
        // Only the counter changes here; this method does not touch the selected flags on the
        // verse objects.
        this.countSelected = 0;
    }

    @Override
    public void onSubmitSearchText(String searchText) throws JSONException {
        // Searching is scoped to the current translation's short name.
        this.mView.startSearchingBible(searchText,this.translationObj.getShortName());
    }

    @Override
    public void onClickVerseSearchItem(VerseObj verseObj) throws JSONException {
        // The current book and chapter objects are changed in place rather than replaced, then the
        // chapter's verses are fetched from the model for the searched book and chapter.
        this.bookObj.setId(verseObj.getBookId());
        this.bookObj.setName(verseObj.getBookName());
        this.bookObj.setOrder(verseObj.getBookOrder());
        this.bookObj.setChapterCount(verseObj.getCountChapter());
        this.chapterObj.setOrder(verseObj.getChapterNumber());

        ChapterObj chapterTemp = mModel.getChapterInBookByChapterNumber(
                getTranslation().getShortName(),bookObj.getId(), chapterObj.getOrder());
        this.chapterObj.setVerses(chapterTemp.getVerses());

        // The mark is set after the fetch because the model returns chapters marked at verse 1;
        // the same order is then passed to the view along with the refreshed list.
        this.chapterObj.setVerseMark(verseObj.getOrder());
        this.refreshData();
        this.mView.refreshSearchViewAndListView(verseObj.getOrder());
    }



    @Override
    public void hideActionBarOverlay() {
        this.mView.hideActionBarOverlayAndResetListView();
    }

    /******** MediaController Buttons ********/

    @Override
    public void onClickAudioButton() {
    }

    @Override
    public void onClickPlayAudio() {
    }

    @Override
    public void onClickStopAudio() {
    }

    @Override
    public void onClickNextAudioChapter() {
    }

    @Override
    public void onClickPreviousAudioChapter() {
    }

    @Override
    public void reloadDataAfterChoseAddress(String bookId, int chapter_order, int verseMark) throws JSONException {

        // Replaces the book and chapter for the chosen address in the current translation, then
        // applies the requested verse mark over the model's default of 1.
        this.bookObj = this.mModel.getBookByBookId(bookId,this.translationObj.getShortName());

        this.chapterObj = mModel.getChapterInBookByChapterNumber(
                translationObj.getShortName(),bookId, chapter_order);
        chapterObj.setVerseMark(verseMark);

        this.refreshData();
    }


    @Override
    public void onDestroy() {
        // The saved verse mark is always 1, so the stored position keeps translation, book and
        // chapter but not the verse.
        this.mModel.saveReferenceBibleInfo(translationObj.getShortName(),bookObj.getId(),chapterObj.getOrder(),1);
    }

    @Override
    public void onClickTranslationItem(TranslationObj newTranslationObj) throws JSONException {
        // BibleManager is updated first so its stored translation matches; the book is then looked
        // up by the same id in the new translation and the chapter by the same order, keeping the
        // reader at the same place.
        bibleManager.setTranslationObj(newTranslationObj);
        this.translationObj = newTranslationObj;
        Log.d("LOG_APP","BOOKID: " + bookObj.getId() + " - SHORTNAME: " + this.translationObj.getShortName());
        this.bookObj = this.mModel.getBookByBookId(bookObj.getId(),this.translationObj.getShortName());
        Log.d("LOG_APP","BOOKID: " + bookObj.getId());
        this.chapterObj = mModel.getChapterInBookByChapterNumber(
                translationObj.getShortName(),bookObj.getId(), chapterObj.getOrder());
        this.refreshData();
    }

    @Override
    public Context getActivityContext() {
        return this.mView.getActivityContext();
    }

    @Override
    public Context getApplicationContext() {
        return this.mView.getAppContext();
    }


    /******* Private Methods *******/
    private void loadData(){
        // The reading objects come from BibleManager, so it must already hold a translation, book
        // and chapter before setModel runs.
        loadBibleInfo();

        // verseList keeps the first chapter's verses; later navigation passes verses straight from
        // chapterObj to the view instead.
        this.verseList = this.chapterObj.getVerses();
        this.mView.loadDataForVerseListView(this.verseList);
    }

    private void loadBibleInfo() {
        this.translationObj = bibleManager.getTranslationObj();
        this.bookObj = bibleManager.getBookObj();
        this.chapterObj = bibleManager.getChapterObj();
    }

    private void refreshNoteVerseList(){
        if(noteVerses.size()>0){
            noteVerses.clear();
        }
    }

    public void onClickPreviousButton() throws JSONException {
        // Book order 1 may only step back within its own chapters; any later book can cross into
        // the previous book's last chapter.
        if(this.bookObj.getOrder() > 1){
            goBackPreviousChapterOrBook();
        } else{
            onlyGoBackPreviousChapter();
        }
    }

    public void onClickNextButton() throws JSONException {

        // Below order 66 the next button can cross into the following book; at 66 or above it only
        // moves within the current book's chapters.
        if(this.bookObj.getOrder() < 66){
            Log.d("LOG_APP","Next Chapter OR Book --- ");
            goToNextChapterOrBook();
        }
        else{
            Log.d("LOG_APP","Next Chapter --- ");
            onlyGoToNextChapter();
        }
    }


    /**
     * Get the next chapter or book
     */
    void goToNextChapterOrBook() throws JSONException {
        // Advances the chapter while it is below the book's chapter count, otherwise moves to
        // chapter 1 of the next book; the view is refreshed in both cases.
        if(this.chapterObj.getOrder() < this.bookObj.getChapterCount()){
            Log.d("LOG_APP","CHAPTER COUNT: " + this.chapterObj.getOrder() + "/" + this.bookObj.getChapterCount() );
            this.goToNextChapter();
        }
        else{
            this.goToNextBook();
        }
        this.refreshData();
    }

    /**
     * Only go to the next chapter.
     */
    void onlyGoToNextChapter() throws JSONException {
        // At the last chapter nothing is loaded and only a short toast is shown, so the view keeps
        // the current chapter.
        if(this.chapterObj.getOrder() < this.bookObj.getChapterCount()){
            this.goToNextChapter();
            this.refreshData();
        }
        else{
            Toast.makeText(mView.getActivityContext(), "Không có đoạn Kinh Thánh kế tiếp",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Get the previous chapter or book
     */
    void goBackPreviousChapterOrBook() throws JSONException{
        // Chapter 1 steps to the previous book's last chapter; this is reached only for book order
        // above 1, so the order minus 1 is at least 1.
        if(this.chapterObj.getOrder() > 1){
            this.goBackPreviousChapter();
        }
        else{
            this.goBackPreviousBook();
        }
        this.refreshData();
    }


    /**
     * Only go back to the previous chapter.
     */
    void onlyGoBackPreviousChapter() throws JSONException {
        if(this.chapterObj.getOrder() > 1){
            this.goBackPreviousChapter();
            this.refreshData();
        }
        else{
            Toast.makeText(mView.getActivityContext(), "Không có đoạn Kinh Thánh kế trước",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Load the previous chapter of the current Bible
     */
    void goBackPreviousChapter() throws JSONException {
        // Only the chapter changes; bookObj stays, so the lookup uses the current book id with the
        // chapter order minus 1.
        this.chapterObj = mModel.getChapterInBookByChapterNumber(translationObj.getShortName(),bookObj.getId(),chapterObj.getOrder() - 1);
    }

    /**
     * Load the previous book of the current Bible
     */
    private void goBackPreviousBook() throws JSONException {
        this.bookObj = mModel.getBookInTranslationByOrder(translationObj.getShortName(), this.bookObj.getOrder() -1);

        // The previous book's chapter count serves as its last chapter number, so going back from
        // chapter 1 lands on that book's final chapter.
        this.chapterObj = mModel.getChapterInBookByChapterNumber(
                translationObj.getShortName(),bookObj.getId(), bookObj.getChapterCount());
    }

    /**
     * Load the next chapter of the current Bible
     */
    private void goToNextChapter() throws JSONException {
        this.chapterObj = this.mModel.getChapterInBookByChapterNumber(
                this.translationObj.getShortName(), bookObj.getId(),this.chapterObj.getOrder() + 1);
        Log.d("LOG_APP","GO NEXT CHAPTER: " + chapterObj.getOrder());
    }

    /**
     * Load the next book of the current Bible
     */
    private void goToNextBook() throws JSONException {
        Log.d("LOG_APP","GO NEXT BOOK: " + this.bookObj.getOrder());
        this.bookObj = this.mModel.getBookInTranslationByOrder(this.translationObj.getShortName(), this.bookObj.getOrder() + 1);

        // The next book always opens at chapter 1.
        this.chapterObj = this.mModel.getChapterInBookByChapterNumber(this.translationObj.getShortName(),bookObj.getId(), 1);
        Log.d("LOG_APP","GO NEXT BOOK: " + this.bookObj.getName());
    }



    /**
     * A function calls the View Interface to reload the data for Bible ListView and
     * refresh the media controller for the current translation.
     */
    public void refreshData(){
        // Verses are sent with the chapter's verse mark, and the media controller is refreshed
        // from the translation's audio flag, so it also follows translation changes.
        this.mView.reloadDataForVerseListView(this.chapterObj.getVerses(),this.chapterObj.getVerseMark());
        mView.refreshMediaController(this.translationObj.getAudio());
    }


}
