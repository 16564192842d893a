/*
 * Holds one chapter's 1-based number, its list of verses in file order and an integer verse mark,
 * with plain getters and setters and no checks.
 */
package drarano.project.bible.dataprovider;

import java.util.ArrayList;

public class ChapterObj {
    private int Order;
    private ArrayList<VerseObj> Verses;

    public int getOrder() {
        return Order;
    }

    public void setOrder(int order) {
        Order = order;
    }

    public ArrayList<VerseObj> getVerses() {
        return Verses;
    }

    public void setVerses(ArrayList<VerseObj> verses) {
        Verses = verses;
    }

    private int verseMark;

    public int getVerseMark() {
        return verseMark;
    }

    public void setVerseMark(int verseMark) {
        this.verseMark = verseMark;
    }
}
