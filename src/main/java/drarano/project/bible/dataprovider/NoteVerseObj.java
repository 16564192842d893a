/*
 * Plain holder for one verse attached to a note: the owning note's id, the translation and book as
 * nested objects, chapter and verse numbers, a type code and a highlight colour. NoteVerseProvider
 * fills it from NoteVerse rows and reads it back when inserting or updating. getNoteAddress reads
 * its book id, book name, chapter and verse to build a reference string.
 */
package drarano.project.bible.dataprovider;

public class NoteVerseObj {

    private int _id;
    private int noteId;
    private TranslationObj translation;
    private BookObj book;
    private int chapterNumber;
    private int verseNumber;
    /**
     * NoteVerseProvider writes 0 into the Type column on insert and does not copy this field when
     * reading rows.
     */
    private int type;
    private String highlightColor;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getNoteId() {
        return noteId;
    }

    public void setNoteId(int noteId) {
        this.noteId = noteId;
    }

    public TranslationObj getTranslation() {
        return translation;
    }

    public void setTranslation(TranslationObj translation) {
        this.translation = translation;
    }

    public BookObj getBook() {
        return book;
    }

    public void setBook(BookObj book) {
        this.book = book;
    }

    public int getChapterNumber() {
        return chapterNumber;
    }

    public void setChapterNumber(int chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public int getVerseNumber() {
        return verseNumber;
    }

    public void setVerseNumber(int verseNumber) {
        this.verseNumber = verseNumber;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor(String highlightColor) {
        this.highlightColor = highlightColor;
    }
}
