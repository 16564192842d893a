/*
 * Carries one verse's text in several forms, copies of its book and chapter details, a selection
 * flag used when verses are checked in a list, and the chapter's media flag and URL. writeToParcel
 * and the Parcel constructor must list all fifteen fields in the same order, since Parcel stores
 * values by position, not by name.
 */
package drarano.project.bible.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class Verse implements Parcelable {
	int _id;
	int chapterId;
	int number;
	String verseContent;
	String verseCompare;
	String	rawContent;
	String address;
	/**
	 * Public, and also changed by setSelected and toggleChecked, so code outside this class can
	 * flip it directly.
	 */
	public boolean	selected;
	/**
	 * Book and chapter values here are plain copies filled in by callers; nothing in this class
	 * keeps them in step with a Chapter object's own fields.
	 */
	int 	bookId;
	int		bookNumber;
	String 	bookName;
	int 	chapterNumber;
	int 	chapterCount;
	boolean isChapterMedia;
	String 	mediaChapterUrl;
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getVerseCompare() {
		return verseCompare;
	}

	public void setVerseCompare(String verseCompare) {
		this.verseCompare = verseCompare;
	}

	/**
	 * A new verse starts unselected; int fields start at 0 and string fields at null.
	 */
	public Verse () {
		selected = false;
	}
	
	/**
	 * Flips the selection, so two calls in a row return it to where it started.
	 */
	public void toggleChecked(){
		selected = !selected;
	}

	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public int getChapterId() {
		return chapterId;
	}
	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public String getVerseContent() {
		return verseContent;
	}
	public void setVerseContent(String verseContent) {
		this.verseContent = verseContent;
	}
	public String getRawContent() {
		return rawContent;
	}
	public void setRawContent(String rawContent) {
		this.rawContent = rawContent;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}

	public int getBookId() {
		return bookId;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public int getBookNumber() {
		return bookNumber;
	}

	public void setBookNumber(int bookNumber) {
		this.bookNumber = bookNumber;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public int getChapterNumber() {
		return chapterNumber;
	}

	public void setChapterNumber(int chapterNumber) {
		this.chapterNumber = chapterNumber;
	}

	public int getChapterCount() {
		return chapterCount;
	}

	public void setChapterCount(int chapterCount) {
		this.chapterCount = chapterCount;
	}

	public boolean isChapterMedia() {
		return isChapterMedia;
	}

	public void setChapterMedia(boolean isChapterMedia) {
		this.isChapterMedia = isChapterMedia;
	}

	public String getMediaChapterUrl() {
		return mediaChapterUrl;
	}

	public void setMediaChapterUrl(String mediaChapterUrl) {
		this.mediaChapterUrl = mediaChapterUrl;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this._id);
		dest.writeInt(this.chapterId);
		dest.writeInt(this.number);
		dest.writeString(this.verseContent);
		dest.writeString(this.verseCompare);
		dest.writeString(this.rawContent);
		dest.writeString(this.address);
		// The selection travels with the parcel, so a verse rebuilt from a Parcel keeps its
		// checked state.
		dest.writeByte((byte) (this.selected ? 1 : 0));
		dest.writeInt(this.bookId);
		dest.writeInt(this.bookNumber);
		dest.writeString(this.bookName);
		dest.writeInt(this.chapterNumber);
		dest.writeInt(this.chapterCount);
		// Written as one byte, 1 or 0, because the read side turns any nonzero byte into true.
		dest.writeByte((byte) (this.isChapterMedia ? 1 : 0));
		dest.writeString(this.mediaChapterUrl);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads the fifteen fields in the same order writeToParcel wrote them; a mismatch shifts every
	 * later value.
	 */
	protected Verse(Parcel in) {
		this._id = in.readInt();
		this.chapterId = in.readInt();
		this.number = in.readInt();
		this.verseContent = in.readString();
		this.verseCompare = in.readString();
		this.rawContent = in.readString();
		this.address = in.readString();
		this.selected = in.readByte() != 0;
		this.bookId = in.readInt();
		this.bookNumber = in.readInt();
		this.bookName = in.readString();
		this.chapterNumber = in.readInt();
		this.chapterCount = in.readInt();
		this.isChapterMedia = in.readByte() != 0;
		this.mediaChapterUrl = in.readString();
	}

	/**
	 * Android finds this static field by name to rebuild Verse objects; newArray only allocates
	 * empty slots.
	 */
	public static final Parcelable.Creator<Verse> CREATOR = new Parcelable.Creator<Verse>() {
		@Override
		public Verse createFromParcel(Parcel source) {
			return new Verse(source);
		}

		@Override
		public Verse[] newArray(int size) {
			return new Verse[size];
		}
	};
}
