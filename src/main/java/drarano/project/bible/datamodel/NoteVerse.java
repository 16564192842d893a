/*
 * Links a note, through noteId, to a verse location made of Version, Book, Chapter and Verse
 * objects, and flattens all of them into one Parcel so the whole link can be passed between
 * components.
 */
package drarano.project.bible.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class NoteVerse implements android.os.Parcelable {

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this._id);
        dest.writeInt(this.noteId);
        // The incoming flags are passed down so nested objects are written under the same write
        // mode as this one.
        dest.writeParcelable(this.version, flags);
        dest.writeParcelable(this.book, flags);
        dest.writeParcelable(this.chapter, flags);
        dest.writeParcelable(this.verse, flags);
    }

    public NoteVerse() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote; each nested read gets the class loader of
     * its expected type so the recorded class name can be resolved.
     */
    protected NoteVerse(Parcel in) {
        this._id = in.readInt();
        this.noteId = in.readInt();
        this.version = in.readParcelable(Version.class.getClassLoader());
        this.book = in.readParcelable(Book.class.getClassLoader());
        this.chapter = in.readParcelable(Chapter.class.getClassLoader());
        this.verse = in.readParcelable(Verse.class.getClassLoader());
    }

    /**
     * Android finds this static field by name to rebuild NoteVerse objects; newArray returns an
     * array of nulls.
     */
    public static final Parcelable.Creator<NoteVerse> CREATOR = new Parcelable.Creator<NoteVerse>() {
        @Override
        public NoteVerse createFromParcel(Parcel source) {
            return new NoteVerse(source);
        }

        @Override
        public NoteVerse[] newArray(int size) {
            return new NoteVerse[size];
        }
    };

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

    /**
     * _id and noteId are separate ints; this class only stores them and neither sets nor checks
     * them.
     */
    private int _id;
    private int noteId;
    private Version version;

    public void setVersion(Version version) {
        this.version = version;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public void setChapter(Chapter chapter) {
        this.chapter = chapter;
    }

    public void setVerse(Verse verse) {
        this.verse = verse;
    }

    private Book book;
    private Chapter chapter;
    private Verse verse;

    public Version getVersion() {
        return version;
    }

    public Book getBook() {
        return book;
    }

    public Chapter getChapter() {
        return chapter;
    }

    public Verse getVerse() {
        return verse;
    }

    
    @Override
    public int describeContents() {
        return 0;
    }
}
