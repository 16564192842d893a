/*
 * Runs the view side of the reading screen: events from the control bar, the search box, the verse
 * toolbar, the popups and the network receiver are passed to mPresenter, and the presenter calls
 * back through the RequiredViewOps methods to replace verseObjs and redraw. Each new verse list is
 * drawn through showChapter, which reads the colour setting, sets the address and translation
 * labels and hands verseObjs to ReadVerseUtils to build the clickable text. The presenter and its
 * BibleModel are made in the first onCreateView, and later views redraw from the presenter's
 * chapter. The network receiver is registered in onResume and removed in onPause, so it reaches
 * the media popup only while the screen is resumed.
 */
package drarano.project.bible.app.bible;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import drarano.project.bible.R;
import drarano.project.bible.app.chooseVerse.ChoseBibleContainerFragment;
import drarano.project.bible.app.navigate.NavigateMeterialActivity;
import drarano.project.bible.app.note.NoteFragment;
import drarano.project.bible.broadcastreceiver.NetworkConnectionBroadcastReceiver;
import drarano.project.bible.dataprovider.NoteVerseObj;
import drarano.project.bible.dataprovider.TranslationObj;
import drarano.project.bible.dataprovider.VerseObj;
import drarano.project.bible.settings.AppSetting;
import drarano.project.bible.utils.AppStartUtils;
import drarano.project.bible.utils.ReadVerseUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.json.JSONException;

/**
 * The reading screen, the view of BiblePresenter: the chapter's verses as one text in a
 * HelpScrollView, the search box above it and the bar of controls (layoutController) below it.
 * Its presenter lives as long as the fragment, so the reading position outlasts the screens shown
 * in its place.
 */
public class BibleFragmentNew extends Fragment implements MVP_Bible.RequiredViewOps,
        BibleToolBar.BibleToolBarDelegate,
        PopupShowMedia.PopupShowMediaDelegate,
        PopupShowSetting.PopupSettingDelegate,
        SearchResultPopup.SearchResultPopupDelegate,
        BibleQueryTextListener.BibleQueryTextListenerDelegate,
        ReadVerseUtils.OnClickVerseItemListener,
        NetworkConnectionBroadcastReceiver.InternetReceiverDelegate,
        View.OnClickListener {

    /**
     * Full screen reading: 0 normal, 1 full screen; HelpScrollView and HelpListView switch it.
     */
    public static int fullScreenMode = 0;

    /**
     * The bar of reading controls: hidden in full screen, and the popups sit above it.
     */
    public LinearLayout layoutController;

    /**
     * Created once per fragment instance in onCreateView and kept while only the view is rebuilt;
     * most handlers dereference it, so they rely on onCreateView having run.
     */
    private MVP_Bible.ProvidedPresenterOps mPresenter;
    /**
     * The verses on screen, replaced by each load or reload call from the presenter; their
     * selected flags drive the verse toolbar and go with the toolbar actions.
     */
    private ArrayList<VerseObj> verseObjs;

    private HelpScrollView scrollChapter;
    private TextView txtChapterContent;
    private Button btnChapterAddress, btnTranslationName;
    private SearchView searchView;
    private SimpleCursorAdapter suggestionAdapter;
    private BibleToolBar bibleToolBar;
    /**
     * Tracks whether bibleToolBar is shown, so show and hide each run once per selection; reset in
     * onCreateView because a new view gets a new toolbar.
     */
    private boolean isShowToolBar = false;
    private SearchResultPopup searchResultPopup;
    /**
     * Made on the first audio click for a translation with audio and kept; null until then, which
     * the media callbacks check.
     */
    private PopupShowMedia popupShowMedia;
    /**
     * Made with the fragment and given this as its delegate; registerReceiver and
     * unregisterReceiver pair it across onResume and onPause.
     */
    private NetworkConnectionBroadcastReceiver networkConnectionBroadcastReceiver = new NetworkConnectionBroadcastReceiver(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bible, container, false);

        layoutController = (LinearLayout) view.findViewById(R.id.layoutController);
        scrollChapter = (HelpScrollView) view.findViewById(R.id.scrollChapter);
        txtChapterContent = (TextView) view.findViewById(R.id.txtChapterContent);
        // The verses are click spans
        txtChapterContent.setMovementMethod(LinkMovementMethod.getInstance());
        btnChapterAddress = (Button) view.findViewById(R.id.btnChapterAddress);
        btnTranslationName = (Button) view.findViewById(R.id.btnTranslationName);
        // All six controls share onClick, which tells them apart by id.
        int[] buttonIds = {R.id.btnPreviousChapter, R.id.btnChapterAddress, R.id.btnTranslationName,
                R.id.btnAudio, R.id.btnSetting, R.id.btnNextChapter};
        for (int buttonId : buttonIds) {
            view.findViewById(buttonId).setOnClickListener(this);
        }
        setUpSearchView(view);

        // The control bar's height is read from its layout params before anything is measured, so
        // it is the height set in the layout.
        bibleToolBar = new BibleToolBar((AppCompatActivity) getActivity(), (ViewGroup) view,
                layoutController.getLayoutParams().height, this);
        isShowToolBar = false;
        searchResultPopup = new SearchResultPopup(getActivity(), this);

        // A rebuilt view, e.g. on coming back from the note screen, finds the presenter still
        // holding the chapter, so the verses are redrawn from it instead of being loaded again.
        if (mPresenter == null) {
            BiblePresenter presenter = new BiblePresenter(this);
            mPresenter = presenter;
            // Loads the chapter into the views
            presenter.setModel(new BibleModel(presenter));
        } else {
            loadDataForVerseListView(mPresenter.getChapter().getVerses());
        }
        return view;
    }

    private void setUpSearchView(View view) {
        searchView = (SearchView) view.findViewById(R.id.searchView);
        searchView.setQueryHint("Tìm kiếm không dấu");
        // Starts with no cursor; onQueryTextChange swaps in each MatrixCursor, whose kinh_thanh
        // column fills txtSuggestItem in search_suggest_item rows.
        suggestionAdapter = new SimpleCursorAdapter(getActivity(), R.layout.search_suggest_item, null,
                new String[]{"kinh_thanh"}, new int[]{R.id.txtSuggestItem}, 0);
        searchView.setSuggestionsAdapter(suggestionAdapter);
        // Submits and text changes go to BibleQueryTextListener, with this as its delegate.
        searchView.setOnQueryTextListener(new BibleQueryTextListener(getActivity(), this));
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                // Returning true marks the selection handled, so SearchView does not rewrite the
                // query when a suggestion is only highlighted.
                return true;
            }

            // Puts the picked keyword in the box without submitting it
            @Override
            public boolean onSuggestionClick(int position) {
                // The adapter's item at a position is its cursor moved to that row.
                Cursor cursor = (Cursor) suggestionAdapter.getItem(position);
                searchView.setQuery(cursor.getString(cursor.getColumnIndex("kinh_thanh")), false);
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
        // Registering here and removing in onPause keeps the receiver from calling into a paused
        // screen.
        getActivity().registerReceiver(networkConnectionBroadcastReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(networkConnectionBroadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps the reading position for the next start
        mPresenter.onDestroy();
        // The chapter audio ends with the screen
        if (popupShowMedia != null) {
            // The player is a static field of PopupShowMedia; it is released only when this
            // fragment made a popup.
            popupShowMedia.stopChapterAudio();
            PopupShowMedia.mp.release();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Ids other than the six buttons do nothing; a JSONException from the presenter is
            // printed and the click is dropped.
            switch (v.getId()) {
                case R.id.btnPreviousChapter:
                    mPresenter.onClickPreviousChapter();
                    break;
                case R.id.btnNextChapter:
                    mPresenter.onClickNextChapter();
                    break;
                case R.id.btnChapterAddress:
                    mPresenter.onClickChapterAddressMenu();
                    break;
                case R.id.btnTranslationName:
                    mPresenter.onClickTranslationNameMenu();
                    break;
                case R.id.btnSetting:
                    mPresenter.onClickShowDialogSetting();
                    break;
                case R.id.btnAudio:
                    showMediaPopup();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showMediaPopup() {
        // A translation without audio gets a short message and no popup.
        if (!mPresenter.getTranslation().getAudio()) {
            Toast.makeText(getActivity(), "Đoạn Kinh Thánh không hỗ trợ audio.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The popup is built once, anchored to the control bar, and reused on later clicks.
        if (popupShowMedia == null) {
            popupShowMedia = new PopupShowMedia(getActivity(), layoutController, this);
        }
        popupShowMedia.show();
    }

    /**
     * Shows the verses with the page and text colours of the low-light setting and the labels of
     * the current address.
     */
    private void showChapter(int verseMark, boolean isScroll) {
        // A stored theme of 2 gives Color.BLACK and 0 or 1 gives Color.WHITE; with nothing stored,
        // AppSetting.DEFAULT_TEXT_COLOR decides.
        int textTheme = AppStartUtils.loadIntReferences(getActivity(), "KEY_SETTING_TEXT_COLOR", AppSetting.DEFAULT_TEXT_COLOR);
        scrollChapter.setBackgroundColor(textTheme > 1 ? Color.BLACK : Color.WHITE);
        btnChapterAddress.setText(getChapterAddress());
        btnTranslationName.setText(mPresenter.getTranslation().getShortName());
        // isScroll tells ReadVerseUtils whether to move to verseMark: callers pass true when a
        // chapter is loaded, and false after highlighting, settings changes or clearing the
        // selection, which keeps the reader's place.
        ReadVerseUtils.readVerse(getActivity(), txtChapterContent, verseObjs, verseMark, this, isScroll);
    }

    /**
     * Entry points for other screens; each goes straight to the presenter and lets its
     * JSONException propagate.
     */
    public void onClickTranslationItem(TranslationObj translationObj) throws JSONException {
        mPresenter.onClickTranslationItem(translationObj);
    }

    public void reloadDataAfterChoseAddress(String bookId, int chapterOrder, int verseMark) throws JSONException {
        mPresenter.reloadDataAfterChoseAddress(bookId, chapterOrder, verseMark);
    }

    //region MVP_Bible.RequiredViewOps
    @Override
    public Context getAppContext() {
        return getActivity().getApplicationContext();
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public Activity getParentActivity() {
        return getActivity();
    }

    @Override
    public void showBibleNavigateBar() {
        layoutController.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBibleNavigateBar() {
        layoutController.setVisibility(View.GONE);
    }

    /**
     * Slides the toolbar of the selected verses up, while any verse is selected.
     */
    @Override
    public void showActionBarOverlay() {
        // Stops at the first selected verse; with none selected nothing changes, and a shown
        // toolbar stays until hideActionBarOverlayAndResetListView.
        for (VerseObj verseObj : verseObjs) {
            if (verseObj.isSelected()) {
                if (!isShowToolBar) {
                    bibleToolBar.show();
                    isShowToolBar = true;
                }
                return;
            }
        }
    }

    @Override
    public void hideActionBarOverlayAndResetListView() {
        if (isShowToolBar) {
            bibleToolBar.hide();
            isShowToolBar = false;
        }
        // Clearing every selected flag before the redraw removes the selection marks from the
        // text, and the redraw keeps the scroll position.
        for (VerseObj verseObj : verseObjs) {
            verseObj.setSelected(false);
        }
        mPresenter.resetBibleListView();
        showChapter(mPresenter.getVerseMarkNumber(), false);
    }

    @Override
    public void startSearchingBible(String searchWord, String translationShortName) throws JSONException {
        searchResultPopup.beginSearching(searchWord, translationShortName);
    }

    @Override
    public void loadDataForVerseListView(ArrayList<VerseObj> verseObjs) {
        // Keeps the list reference passed in; selection flags are later set and cleared on these
        // same objects.
        this.verseObjs = verseObjs;
        showChapter(mPresenter.getVerseMarkNumber(), true);
    }

    @Override
    public void reloadDataForVerseListView(ArrayList<VerseObj> verseObjs, int position) {
        this.verseObjs = verseObjs;
        // position is the verse to mark and scroll to, in place of the presenter's verse mark.
        showChapter(position, true);
    }

    @Override
    public void reloadDataForVerseListViewAfterHighlight(ArrayList<VerseObj> verseObjs) {
        this.verseObjs = verseObjs;
        showChapter(mPresenter.getVerseMarkNumber(), false);
    }

    @Override
    public void refreshMediaController(boolean isPlayingAudio) {
        // Nothing to refresh before the media popup is first opened.
        if (popupShowMedia != null) {
            popupShowMedia.refreshMedia(isPlayingAudio);
        }
    }

    @Override
    public void showDialogSetting() {
        new PopupShowSetting(getActivity(), layoutController, this).show();
    }

    @Override
    public void navigateToChoseBookBible() {
        // Hands the chooser the current translation, book, chapter and verse count; the cast below
        // needs NavigateMeterialActivity as the host, whose onFinishChoseBible brings the choice
        // back.
        Bundle args = new Bundle();
        args.putString("KEY_TRANSLATION_SHORT_NAME", mPresenter.getTranslation().getShortName());
        args.putString("KEY_BOOK_ID", mPresenter.getBook().getId());
        args.putInt("KEY_BOOK_ORDER", mPresenter.getBook().getOrder());
        args.putInt("KEY_CHAPTER_ORDER", mPresenter.getChapter().getOrder());
        args.putInt("KEY_VERSE_COUNT", mPresenter.getChapter().getVerses().size());
        // the container reads the verse mark under this key
        args.putInt("KEY_SELECTED_CHAPTER_NUMBER", mPresenter.getVerseMarkNumber());
        ((NavigateMeterialActivity) getActivity()).showFragment(ChoseBibleContainerFragment.newInstance(args));
    }

    @Override
    public void navigateToCreateNoteFragment(ArrayList<NoteVerseObj> noteVerseObjs) {
        ((NavigateMeterialActivity) getActivity()).showFragment(NoteFragment.newInstance(noteVerseObjs));
    }

    /**
     * Clears and closes the search box.
     */
    @Override
    public void refreshSearchViewAndListView(int verseMarkNumber) {
        searchView.setQuery("", false);
        searchView.setIconified(true);
    }

    @Override
    public void showTranslationSelectingDialog(TranslationObj currentTranslationObj) {
        new TranslationSelectionDialog(getActivity()).show(currentTranslationObj);
    }
    //endregion

    //region BibleToolBar.BibleToolBarDelegate
    @Override
    public void onClickHighlight() {
        // Toolbar actions pass the whole verseObjs list, selected flags included.
        mPresenter.onClickHighlight(verseObjs);
    }

    @Override
    public void onClickCopyTextToClipboard() {
        mPresenter.onClickCopyTextToClipboard(verseObjs);
    }

    @Override
    public void onclickCreateNote() {
        mPresenter.onClickCreateNote(verseObjs);
    }

    @Override
    public void onClickShare() {
        mPresenter.onClickShare(verseObjs);
    }

    @Override
    public void hideToolBarAfterClickAction() {
        // Ends each toolbar action by clearing the selection and hiding the toolbar.
        hideActionBarOverlayAndResetListView();
    }
    //endregion

    //region PopupShowMedia.PopupShowMediaDelegate
    @Override
    public void onClickMediaPreviousButton() throws JSONException {
        // The popup's previous and next buttons move chapters just as the bar's buttons do.
        mPresenter.onClickPreviousChapter();
    }

    @Override
    public void onClickMediaNextButton() throws JSONException {
        mPresenter.onClickNextChapter();
    }

    /**
     * The chapter's audio, named as its text file is: RRB/sa-1.mp3.
     */
    @Override
    public String getChapterMediaUrl() {
        return mPresenter.getTranslation().getShortName() + "/" + mPresenter.getBook().getId() + "-"
                + mPresenter.getChapter().getOrder() + ".mp3";
    }

    @Override
    public String getTranslationName() {
        return mPresenter.getTranslation().getName();
    }

    @Override
    public String getChapterAddress() {
        // Also the text of btnChapterAddress: book Genesis, chapter 3 gives "Genesis 3".
        return mPresenter.getBook().getName() + " " + mPresenter.getChapter().getOrder();
    }
    //endregion

    //region PopupShowSetting.PopupSettingDelegate
    @Override
    public int getSettingTextSize() {
        return mPresenter.getTextSizeSetting();
    }

    @Override
    public void refreshBibleWithNewTextSize(int newTextSize) {
        // The size is stored first, then applied to the shown text directly without rebuilding it.
        mPresenter.saveTextSizeSetting(newTextSize);
        txtChapterContent.setTextSize(newTextSize);
    }

    @Override
    public void setWhileToBlack() {
        // Both colour callbacks only redraw: showChapter reads the stored theme, so one redraw
        // serves either direction and keeps the current place.
        showChapter(mPresenter.getVerseMarkNumber(), false);
    }

    @Override
    public void setBlackToWhite() {
        showChapter(mPresenter.getVerseMarkNumber(), false);
    }
    //endregion

    @Override
    public void onSelectedItemVerseSearching(VerseObj verseObj) throws JSONException {
        mPresenter.onClickVerseSearchItem(verseObj);
    }

    //region BibleQueryTextListener.BibleQueryTextListenerDelegate
    @Override
    public void onQueryTextSubmit(String searchText) throws JSONException {
        mPresenter.onSubmitSearchText(searchText);
    }

    @Override
    public void onQueryTextChange(MatrixCursor matrixCursor) {
        // changeCursor closes the previous cursor, so each MatrixCursor serves until the next
        // change.
        suggestionAdapter.changeCursor(matrixCursor);
    }
    //endregion

    //region ReadVerseUtils.OnClickVerseItemListener
    @Override
    public void onClickVerseItem(VerseObj verse, int verseIndex) {
        mPresenter.onClickVerseItem(verse);
    }

    /**
     * Brings the verse's first line to the top, or the top of the chapter with its heading for the
     * first verse; it runs once the new text is laid out.
     */
    @Override
    public void scrollChapterContentToVerse(final int verseMark) {
        // Posting waits until the new text has been laid out, when getLayout is set.
        scrollChapter.post(new Runnable() {
            @Override
            public void run() {
                final Spanned text = (Spanned) txtChapterContent.getText();
                // one click span a verse, in the verses' order in the text
                ClickableSpan[] verseSpans = text.getSpans(0, text.length(), ClickableSpan.class);
                Arrays.sort(verseSpans, new Comparator<ClickableSpan>() {
                    @Override
                    public int compare(ClickableSpan first, ClickableSpan second) {
                        return text.getSpanStart(first) - text.getSpanStart(second);
                    }
                });
                // verseMark is 1-based: verseMark 5 takes verseSpans[4] and the line where that
                // span starts; 1 or less takes offset 0, the top of the text, so any text before
                // the first span stays in view.
                int offset = verseMark > 1 ? text.getSpanStart(verseSpans[verseMark - 1]) : 0;
                int line = txtChapterContent.getLayout().getLineForOffset(offset);
                // The line top is relative to the TextView, so the TextView's own top inside the
                // scroll content is added.
                scrollChapter.scrollTo(0, txtChapterContent.getTop() + txtChapterContent.getLayout().getLineTop(line));
            }
        });
    }

    @Override
    public void scrollChapterContentToTop() {
        scrollChapter.post(new Runnable() {
            @Override
            public void run() {
                // Posted like the verse scroll, so it runs after the new text is laid out.
                scrollChapter.scrollTo(0, 0);
            }
        });
    }
    //endregion

    //region NetworkConnectionBroadcastReceiver.InternetReceiverDelegate
    @Override
    public void refreshPopupMediaButton() {
        if (popupShowMedia != null) {
            // With the network back, Play is enabled again; the popup is not otherwise reset.
            popupShowMedia.iBtnPlay.setEnabled(true);
        }
    }

    /**
     * Offline the chapter audio can't stream: playing stops, and Play waits for the network.
     */
    @Override
    public void disableMedia() {
        if (popupShowMedia != null) {
            popupShowMedia.resetMediaController();
            popupShowMedia.iBtnPlay.setEnabled(false);
        }
    }
    //endregion
}
