/*
 * Hosts the three-step book, chapter and verse picker as a ViewPager of child fragments kept in
 * sync with a TabLayout. onCreate reads the translation, book, chapter, verse count and selected
 * verse from the arguments and builds the pager adapter from them. Child fragments call back in
 * order: goToChoseChapter after a book is picked, goToChoseVerse after a chapter, and
 * setVerseNumber after a verse. setVerseNumber reports the final book id, chapter and verse to the
 * host activity. The current selection lives in this fragment's fields, which each step updates
 * before moving to the next tab.
 */
package drarano.project.bible.app.chooseVerse;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import drarano.project.bible.R;
import drarano.project.bible.adapter.ChoseVersePagerAdapter;
import drarano.project.bible.dataprovider.BookObj;

import org.json.JSONException;

public class ChoseBibleContainerFragment extends Fragment{
    public ViewPager mViewPager;
    private ChoseVersePagerAdapter mPagerAdapter;
    private String shortName;
    private String bookId;
    private int bookOrder;
    private int chapterOrder;
    private int verseCount;
    /**
     * Selected verse number; goToChoseChapter resets it to 1 and setVerseNumber overwrites it.
     */
    private int verseMark = 1;
    private Bundle args;
    private OnFinishChoseBibleListener choseBibleListener;
    public static ChoseBibleContainerFragment newInstance(Bundle args){

        ChoseBibleContainerFragment fragment = new ChoseBibleContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        args = getArguments();

        shortName = args.getString("KEY_TRANSLATION_SHORT_NAME");
        bookId = args.getString("KEY_BOOK_ID");
        bookOrder = args.getInt("KEY_BOOK_ORDER");
        chapterOrder = args.getInt("KEY_CHAPTER_ORDER");
        verseCount = args.getInt("KEY_VERSE_COUNT");
        // The initial verse selection is read from the key named KEY_SELECTED_CHAPTER_NUMBER.
        verseMark = args.getInt("KEY_SELECTED_CHAPTER_NUMBER");

        // Child fragments are created through the child fragment manager, so they are nested under
        // this fragment and their getParentFragment() returns it.
        mPagerAdapter = new ChoseVersePagerAdapter(getChildFragmentManager(),shortName,bookId, chapterOrder, verseCount, verseMark);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activiy_chose_verse,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set up the tab layout
        final TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabLayoutVerse);
        // The tabs are added in the same order as the pager pages: book at 0, chapter at 1 and
        // verse at 2. The indexes used below rely on this order.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.choose_book)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.choose_chapter)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.choose_verse)));
        tabLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        tabLayout.setTabTextColors(Color.BLACK,Color.BLACK);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#3cb0b9"));
        // Set up the pager

        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        mViewPager.setAdapter(mPagerAdapter);

        // Swiping the pager moves the tab indicator, and the tab listener below does the reverse,
        // keeping the two in step.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Switch pages when a tab is selected
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    public interface OnFinishChoseBibleListener{
        void onFinishChoseBible(String bookId, int chapterOrder, int verseMark) throws JSONException;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFinishChoseBibleListener, or this cast throws when
        // the fragment attaches.
        choseBibleListener = (OnFinishChoseBibleListener) getActivity();
    }

    /**
     * Only acts if the chapter page has already been created and registered by the adapter.
     * Otherwise the selected book is not stored and the pager stays where it is.
     */
    public void goToChoseChapter(BookObj book) throws JSONException {
        ChapterFragment chapterFragment = (ChapterFragment)mPagerAdapter.getRegisteredFragment(1);
        if(chapterFragment != null){
            Log.d("LOG_APP","EXISTED CHAPTER ---");
            // The book fields are updated before the refresh, so the chapter grid is rebuilt for
            // the new book. Chapter and verse go back to 1 because the old values belong to the
            // previous book.
            this.bookId = book.getId();
            this.bookOrder = book.getOrder();
            this.chapterOrder = 1;
            this.verseMark = 1;
            chapterFragment.reFreshFragment(bookId);
            mViewPager.setCurrentItem(1);
        }else{
            Log.d("LOG_APP","NO CHAPTER ---");
        }


    }
    /**
     * Needs the verse page to be registered; if it is not, the chapter is not recorded and the
     * pager does not move.
     */
    public void goToChoseVerse(int chapterOrder) throws JSONException {
        VerseFragment verseFragment = (VerseFragment)mPagerAdapter.getRegisteredFragment(2);
        if(verseFragment != null){
            this.chapterOrder = chapterOrder;
            // Uses the bookId stored by goToChoseChapter (or from the arguments), so the verse
            // list matches the currently chosen book.
            verseFragment.reFreshFragment(bookId, chapterOrder);
            mViewPager.setCurrentItem(2);
        }
    }
    /**
     * The last step: it stores the verse and reports the current book id, chapter and verse to the
     * host activity.
     */
    public void setVerseNumber(int verseNumber) throws JSONException {
        this.verseMark = verseNumber;
        choseBibleListener.onFinishChoseBible(bookId,chapterOrder,verseMark);
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getBookOrder() {
        return bookOrder;
    }

    public void setBookOrder(int bookOrder) {
        this.bookOrder = bookOrder;
    }

    public int getChapterOrder() {
        return chapterOrder;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public int getVerseMark() {
        return verseMark;
    }

    public void setVerseMark(int verseMark) {
        this.verseMark = verseMark;
    }
}
