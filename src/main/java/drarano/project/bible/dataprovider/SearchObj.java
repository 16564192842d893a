/*
 * Carries one batch of search results along with where the search stopped. SearchingVerseProvider
 * sets bookOrder and chapterOrder when it returns early. SearchTextInBibleProvider uses isComplete
 * to tell one book's partial results from the final merged list.
 */
package drarano.project.bible.dataprovider;

import java.util.ArrayList;

public class SearchObj {
    private String shortName;
    private int bookOrder;
    private int chapterOrder;
    /**
     * false marks a batch holding one finished book's hits; true marks the merged results of all
     * books.
     */
    private boolean isComplete;
    private ArrayList<VerseObj> verseArr;

    public ArrayList<VerseObj> getVerseArr() {
        return verseArr;
    }

    public void setVerseArr(ArrayList<VerseObj> verseArr) {
        this.verseArr = verseArr;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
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

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }
}
