/*
 * Shows the verses of the current chapter as a scrollable grid of numbered buttons, five per row,
 * and passes a tapped verse number to the enclosing ChoseBibleContainerFragment. onCreate reads
 * the book, the chapter order and the marked verse from that parent and counts the chapter's
 * verses through ChapterProvider. onCreateView sizes the buttons from the screen width and builds
 * the grid, and reFreshFragment rebuilds the same grid for another chapter. The verse count,
 * marked verse, button size and row container are fields shared by these steps, so the grid can
 * only be built after both lifecycle methods have run.
 */
package drarano.project.bible.app.chooseVerse;

import android.graphics.Color;
import android.os.Bundle;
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
import drarano.project.bible.dataprovider.ChapterProvider;

import org.json.JSONException;

public class VerseFragment extends Fragment {

    String shortName;
    private int verseCount;
    private ChoseBibleContainerFragment parentFragment;
    ScrollView scrollView;
    /**
     * Buttons per row; both the row count and the button size formula depend on it.
     */
    int limitButtonNumber = 5;
    int buttonSize;
    LinearLayout layoutContainer;
    private ChapterProvider chapterProvider;
    /**
     * Verse drawn with the selected background; it starts at 1 and is replaced from the parent in
     * onCreate.
     */
    private int verseMark = 1;

    public VerseFragment() {
        // Required empty public constructor
    }

    public static VerseFragment newInstance(String translation_shortName, int verseNumber, int sectedChapterNumber) {
        Bundle args = new Bundle();
        args.putString("KEY_TRANSLATION_SHORT_NAME", translation_shortName);
        args.putInt("KEY_VERSE_COUNT", verseNumber);
        args.putInt("KEY_SELECTED_CHAPTER_NUMBER", sectedChapterNumber);
        VerseFragment fragment = new VerseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the verse count of the given chapter in the current translation; if the provider
     * throws, the assignment is skipped and the previous count stays.
     */
    void getVerseCount(String bookID, int chapterOder) throws JSONException {
        verseCount = chapterProvider.getChapterByOrder(shortName, bookID, chapterOder).getVerses().size();
        Log.d("LOG_APP", "verse number: " + verseCount);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        chapterProvider = new ChapterProvider(getActivity());

        // The parent must be a ChoseBibleContainerFragment or this cast throws; the book id,
        // chapter order and verse mark all come from it.
        parentFragment = (ChoseBibleContainerFragment) getParentFragment();
        shortName = getArguments().getString("KEY_TRANSLATION_SHORT_NAME");
        // If the chapter cannot be read, verseCount stays 0 and the grid is built with no rows.
        try {
            getVerseCount(parentFragment.getBookId(), parentFragment.getChapterOrder());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        verseMark = parentFragment.getVerseMark();

        Log.d("LOG_APP", "onCreate verse");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //get device width
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels * 4;
        // Fits five buttons and six quarter-button gaps into the width: 5 sizes plus 6 quarters
        // make 26 quarter-widths, hence width times 4 divided by 26. For a 1080-pixel screen, 4320
        // / 26 = 166, with 41-pixel margins.
        buttonSize = width / (limitButtonNumber * 4 + limitButtonNumber + 1);

        scrollView = new ScrollView(getActivity());
        layoutContainer = new LinearLayout(getActivity());
        layoutContainer.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutContainer.setLayoutParams(vlp);
        // Top and bottom padding equal the quarter-size gap used between buttons.
        layoutContainer.setPadding(0, buttonSize / 4, 0, buttonSize / 4);
        addButtonToView();

        // add layoutContainer to ScrollView
        scrollView.addView(layoutContainer);
        Log.d("LOG_APP", "onCreateView verse");
        return scrollView;
    }

    void addButtonToView() {

        int verseNumberInserted = 0;
        int rowNumber;
        // Rounds the row count up so a partial last row is kept: 23 verses give 23 / 5 = 4 plus 1
        // for the remainder, so 5 rows, the last holding 3 buttons.
        if (verseCount % limitButtonNumber != 0)
            rowNumber = verseCount / limitButtonNumber + 1;
        else
            rowNumber = verseCount / limitButtonNumber;

        for (int rowNumberIndex = 0; rowNumberIndex < rowNumber; rowNumberIndex++) {
            LinearLayout rowContainer = new LinearLayout(getActivity());
            rowContainer.setOrientation(LinearLayout.HORIZONTAL);
            rowContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            for (int number = 0; number < limitButtonNumber; number++) {
                // Stops filling the last row once every verse has a button.
                if (verseNumberInserted == verseCount)
                    break;
                verseNumberInserted++;

                Button button = new Button(getActivity());
                LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(buttonSize, buttonSize);
                // Quarter-size left margin on each button; with the size formula this leaves about
                // a quarter button of space at the right end of each row.
                plp.leftMargin = buttonSize / 4;
                button.setLayoutParams(plp);
                // The tag carries the verse number to the click listener, which reads it back from
                // the clicked view instead of capturing the loop counter.
                button.setTag(verseNumberInserted);
                button.setText(String.valueOf(verseNumberInserted));
                button.setTextSize(18);

                // Only the marked verse gets the selected look; after reFreshFragment that is
                // verse 1.
                if (verseNumberInserted == verseMark) {
                    button.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.circle_button_selected, null));
                    button.setTextColor(Color.WHITE);
                } else {
                    button.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.circle_button, null));
                    button.setTextColor(Color.parseColor("#afafaf"));
                }

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int verseNumber = (int) view.getTag();
                        try {
                            parentFragment.setVerseNumber(verseNumber);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                rowContainer.addView(button);

            }
            layoutContainer.addView(rowContainer);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("LOG_APP", "onResume verse");
    }

    /**
     * Rebuilds the grid for another chapter in place and resets the mark to verse 1. It uses
     * layoutContainer and buttonSize, so it must only be called after onCreateView has run. If the
     * chapter lookup throws, the old grid stays because the views are removed only after the count
     * succeeds.
     */
    public void reFreshFragment(String bookID, int chapter_order) throws JSONException {
        verseMark = 1;
        getVerseCount(bookID, chapter_order);
        layoutContainer.removeAllViews();
        addButtonToView();
    }
}
