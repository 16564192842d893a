/*
 * Second tab of the picker: draws a grid of round chapter buttons for one book, five per row.
 * onCreate reads the translation, book id and selected chapter from the arguments and asks
 * BookProvider for the book's chapter count. onCreateView sizes the buttons from the screen width
 * and builds the rows inside a scroll view. Tapping a button passes that chapter to the parent
 * container and redraws the grid with the new highlight. The parent calls reFreshFragment when
 * another book is chosen, which resets to chapter 1 and rebuilds the grid.
 */
package drarano.project.bible.app.chooseVerse;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import drarano.project.bible.R;
import drarano.project.bible.dataprovider.BookObj;
import drarano.project.bible.dataprovider.BookProvider;

import org.json.JSONException;

public class ChapterFragment extends Fragment {
    String shortName;
    String bookId;
    LinearLayout layoutContainer;
    ScrollView scrollView;
    BookProvider bookProvider;
    private ChoseBibleContainerFragment parentFragment;
    int chapterCount;
    /**
     * Buttons per row; the button-size formula and the row count both depend on it.
     */
    int limitButtonNumber = 5;
    int buttonSize;
    private int selectedChapterNumber = 1;
    public static ChapterFragment newInstance(String shortName, String bookId, int selectedChapterNumber){
        Bundle args = new Bundle();
        args.putString("KEY_TRANSLATION_SHORT_NAME",shortName);
        args.putString("KEY_BOOK_ID",bookId);
        args.putInt("KEY_SELECTED_CHAPTER_NUMBER",selectedChapterNumber);
        ChapterFragment fragment = new ChapterFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Only the chapter count is kept from the looked-up book; it drives how many buttons are
     * drawn.
     */
    void getDataForArrayList(String bookId) throws JSONException {
        BookObj selectedBook = bookProvider.getBookInListByBookId(bookId, shortName);
        chapterCount = selectedBook.getChapterCount();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("LOG_APP","onCreate ChapterFragment");
        parentFragment = (ChoseBibleContainerFragment) getParentFragment();
        shortName = getArguments().getString("KEY_TRANSLATION_SHORT_NAME");
        bookId = getArguments().getString("KEY_BOOK_ID");
        selectedChapterNumber = getArguments().getInt("KEY_SELECTED_CHAPTER_NUMBER");
        bookProvider = new BookProvider(getActivity());
        try {
            getDataForArrayList(bookId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The width is scaled by 4 so the division below works in quarter-button units. Each row
        // is 5 buttons of 4 quarters plus 5 left margins of one quarter, plus one spare quarter,
        // which makes 26 quarters in all.
        int width = 4 * displaymetrics.widthPixels;
        // For a 1080 px wide screen: 4320 / 26 = 166 px per button, with left margins of 41 px.
        buttonSize = width / (limitButtonNumber*4 + limitButtonNumber + 1);

        scrollView = new ScrollView(getActivity());
        layoutContainer = new LinearLayout(getActivity());
        layoutContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutContainer.setLayoutParams(containerParams);
        // Top and bottom padding reuse the quarter-button margin, so spacing matches the gaps
        // between buttons.
        layoutContainer.setPadding(0,buttonSize/4,0, buttonSize/4);
        addButtonToView();
        scrollView.addView(layoutContainer);
        Log.d("LOG_APP","onCreateView Chapter");
        return scrollView;
    }
    /**
     * Builds ceil(chapterCount / 5) horizontal rows. For example, 23 chapters gives 4 full rows
     * plus 1 for the remainder 3, and the last row stops after 3 buttons. A count of 0 adds no
     * rows.
     */
    void addButtonToView(){
        int remain = chapterCount % limitButtonNumber;
        int numberContainer = chapterCount / limitButtonNumber;
        int chapterNumber = 0;
        if(remain != 0){
            numberContainer = numberContainer + 1;
        }
        for(int i = 0 ; i < numberContainer; i ++){

            LinearLayout horizontalLayout = new LinearLayout(getActivity());
            horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams horizontalParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            horizontalParam.setMargins(0,4,0,4);
            horizontalLayout.setLayoutParams(horizontalParam);
            layoutContainer.addView(horizontalLayout);
            for(int j = 1; j <= limitButtonNumber; j++){
                // Stops the inner loop once every chapter has a button, which leaves the last row
                // short when the count is not a multiple of 5.
                if(chapterNumber == chapterCount){break;}
                chapterNumber ++;
                Button button = new Button(getActivity());
                LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(buttonSize,buttonSize);
                parmas.leftMargin = buttonSize/4;
                button.setLayoutParams(parmas);
                button.setText(String.valueOf(chapterNumber));
                button.setTextSize(18);
                // Only the button matching selectedChapterNumber gets the filled style with white
                // text; all the others get the plain grey style.
                if(chapterNumber == selectedChapterNumber){
                    button.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.circle_button_selected, null));
                    button.setTextColor(Color.WHITE);
                }else{
                    button.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.circle_button, null));
                    button.setTextColor(Color.parseColor("#afafaf"));
                }
                // The chapter number is kept as the tag, so the shared click logic can recover it
                // without capturing the loop variable.
                button.setTag(chapterNumber);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tagChapter = (int)v.getTag();
                        // Recorded before the grid is rebuilt, so reloadChapterButton highlights
                        // the tapped chapter. If goToChoseVerse throws, the redraw is skipped.
                        selectedChapterNumber = (int) v.getTag();
                        try {
                            parentFragment.goToChoseVerse(tagChapter);
                            reloadChapterButton();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                horizontalLayout.addView(button);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("LOG_APP","onResume Chapter");

    }

    /**
     * Called by the parent when a new book is picked. It resets the selection to chapter 1,
     * rereads the chapter count for that book and redraws. onCreateView must already have run,
     * because layoutContainer is needed.
     */
    public void reFreshFragment(String bookId) throws JSONException {
        Log.d("LOG_APP","Refresh Chapter");
        selectedChapterNumber = 1;
        getDataForArrayList(bookId);
        reloadChapterButton();
    }
    /**
     * Rebuilds the grid from scratch by clearing the rows and adding them again, because each
     * button's style is fixed when it is created.
     */
    private void reloadChapterButton(){
        layoutContainer.removeAllViews();
        addButtonToView();
    }
}
