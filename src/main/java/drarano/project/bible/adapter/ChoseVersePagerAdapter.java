/*
 * Gives a ViewPager three pages, for book, chapter and verse, each built from the values held by
 * this adapter. A SparseArray maps each position to its live fragment: getItem records every new
 * page, instantiateItem returns a recorded page before asking the superclass, and destroyItem
 * removes it again. Callers reach live pages through getRegisteredFragment.
 */
package drarano.project.bible.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import drarano.project.bible.app.chooseVerse.BookFragment;
import drarano.project.bible.app.chooseVerse.ChapterFragment;
import drarano.project.bible.app.chooseVerse.VerseFragment;
import drarano.project.bible.dataprovider.BibleManager;

public class ChoseVersePagerAdapter extends FragmentStatePagerAdapter {


    FragmentManager mFragmentManager;
    SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
    String bookId;
    String shortName;
    int chapterOrder;
    int verseCount;
    int book;
    int verseMark;

    /**
     * Reads bookId and chapterOrder from the application, which must be a BibleManager. shortName
     * stays null and verseCount and verseMark stay 0, and those defaults reach BookFragment and
     * VerseFragment.
     */
    public ChoseVersePagerAdapter(FragmentManager fm,Context context){

        super (fm);
        mFragmentManager = fm;

        BibleManager application = (BibleManager) context.getApplicationContext();

        this.bookId = application.getBookObj().getId();
        this.chapterOrder = application.getChapterObj().getOrder();

    }
    public ChoseVersePagerAdapter(FragmentManager fm, String  shortName, String bookID, int chapterOrder, int verseCount, int verseMark) {
        super(fm);

        mFragmentManager = fm;

        this.shortName = shortName;
        this.verseCount = verseCount;
        this.bookId = bookID;
        this.chapterOrder = chapterOrder;
        this.verseMark = verseMark;


    }

    @Override
    public int getCount() {
        // Fixed at three pages, matching the three cases in getItem and getPageTitle.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        // This empty Fragment is returned only for positions outside 0..2.
        Fragment page = new Fragment();
        Bundle args = new Bundle();

        switch (position){
            case 0: //Book
                page = BookFragment.newInstance(shortName);
                break;
            case 1: //Chapter
                page = ChapterFragment.newInstance(shortName, bookId, chapterOrder);
                break;
            case 2: //Verse
                page = VerseFragment.newInstance(this.shortName, this.verseCount, this.verseMark);
                break;
        }

        // Recording the page lets instantiateItem and getRegisteredFragment find it later.
        registeredFragments.put(position, page);

        return page;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        switch (position){
            case 0:                    //Book
                return "Sách";

            case 1:                    //Chapter
                return "Đoạn";

            case 2:                    //Verse
                return "Câu";

        }

        // Positions other than 0..2 fall back to the superclass title.
        return super.getPageTitle(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // A page already recorded for this position is returned directly; otherwise the superclass
        // restores or creates it, and creating one calls getItem.
        Fragment  fragment = registeredFragments.get(position);
        if(fragment != null){
            return fragment;
        }
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Removed after the superclass detaches it, so the map holds only pages the pager still
        // keeps.
        registeredFragments.remove(position);
    }

    public Fragment getRegisteredFragment(int position){

        // Returns null when the pager hasn't built this position or has destroyed it.
        return registeredFragments.get(position);

    }

    /**
     * A state pager adapter gives its fragments no tags, so the live one is the one tracked for
     * this position.
     */
    public Fragment getActiveFragment(ViewPager container, int position) {
        return getRegisteredFragment(position);
    }
}
