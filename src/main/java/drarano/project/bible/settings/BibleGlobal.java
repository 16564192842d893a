/*
 * Keeps the current version, book and chapter, the text size and a note-list update flag on the
 * Application object, where any component can read them through getApplication. The values live
 * only in memory and are lost when the process ends. Until set, the getters return null, 0 or
 * false.
 */
package drarano.project.bible.settings;

import android.app.Application;

import drarano.project.bible.datamodel.Book;
import drarano.project.bible.datamodel.Chapter;
import drarano.project.bible.datamodel.Version;

public class BibleGlobal extends Application {
    private Version version;
    private Book book;
    private Chapter chapter;

    private int text_size;
    /**
     * A plain flag with no listener, so readers must poll it and clear it themselves.
     */
    private boolean isUpdateNoteList = false;

    public void setVersion(Version version) {
        this.version = version;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public void setChapter(Chapter chapter) {
        this.chapter = chapter;
    }

    public Version getVersion() {
        return version;
    }

    public Book getBook() {
        return book;
    }

    public Chapter getChapter() {
        return chapter;
    }

    public void setText_size(int text_size) {
        this.text_size = text_size;
    }

    public void setUpdateNoteList(boolean updateNoteList) {
        isUpdateNoteList = updateNoteList;
    }

    public int getText_size() {
        return text_size;
    }

    public boolean isUpdateNoteList() {
        return isUpdateNoteList;
    }
}
