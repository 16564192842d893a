/*
 * Holds a book's id, name, number within its version, owning version id and chapter count, with a
 * getter and setter for each. writeToParcel and the Parcel constructor must keep the same field
 * order, and CREATOR relies on that order when it rebuilds the book on the receiving side.
 */
package drarano.project.bible.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A book of one version, as a row of the Book table; it can be passed between components as a
 * Parcelable.
 */
public class Book implements Parcelable {

	int _id;
	String name;
	int bookNumber;
	int versionId;
	int chapterCount;

	public Book() {
		super();
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getBookNumber() {
		return bookNumber;
	}

	public void setBookNumber(int bookNumber) {
		this.bookNumber = bookNumber;
	}

	public int getVersionId() {
		return versionId;
	}

	public void setVersionId(int versionId) {
		this.versionId = versionId;
	}

	public int getChapterCount() {
		return chapterCount;
	}

	public void setChapterCount(int chapterCount) {
		this.chapterCount = chapterCount;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is _id, name, bookNumber, versionId, chapterCount; a new field must go in at
		// the same place here and in Book(Parcel).
		dest.writeInt(this._id);
		dest.writeString(this.name);
		dest.writeInt(this.bookNumber);
		dest.writeInt(this.versionId);
		dest.writeInt(this.chapterCount);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are set.
		return 0;
	}

	/**
	 * Reads in the order writeToParcel wrote; one read out of step shifts every later value into
	 * the wrong field.
	 */
	protected Book(Parcel in) {
		this._id = in.readInt();
		this.name = in.readString();
		this.bookNumber = in.readInt();
		this.versionId = in.readInt();
		this.chapterCount = in.readInt();
	}

	public static final Parcelable.Creator<Book> CREATOR = new Parcelable.Creator<Book>() {
		@Override
		public Book createFromParcel(Parcel source) {
			return new Book(source);
		}

		@Override
		public Book[] newArray(int size) {
			return new Book[size];
		}
	};
}
