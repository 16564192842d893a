/*
 * Holds one chapter's ids, number, verse count, verse mark, media flag and media URL, and lets it
 * pass between Android components through a Parcel via writeToParcel, the Parcel constructor and
 * CREATOR.
 */
package drarano.project.bible.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class Chapter implements Parcelable {

	int _id;
	int bookId;
	int number;
	int verseCount;
	boolean isMedia;

	public String getMediaUrl() {
		return MediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		MediaUrl = mediaUrl;
	}

	/**
	 * May be null; writeString and readString carry a null across the Parcel unchanged.
	 */
	String MediaUrl;

	int verseMark;

	public int getVerseCount() {
		return verseCount;
	}

	public void setVerseCount(int verseCount) {
		this.verseCount = verseCount;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getBookId() {
		return bookId;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public boolean isMedia() {
		return isMedia;
	}

	public void setMedia(boolean isMedia) {
		this.isMedia = isMedia;
	}

	public int getVerseMark() {
		return verseMark;
	}

	public void setVerseMark(int verseMark) {
		this.verseMark = verseMark;
	}

	public Chapter() {
		super();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this._id);
		dest.writeInt(this.bookId);
		dest.writeInt(this.number);
		dest.writeInt(this.verseCount);
		dest.writeInt(this.verseMark);
		// The boolean is stored as one byte, 1 or 0, and any nonzero byte reads back as true.
		dest.writeByte((byte) (this.isMedia ? 1 : 0));
		dest.writeString(this.MediaUrl);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	protected Chapter(Parcel in) {
		this._id = in.readInt();
		this.bookId = in.readInt();
		this.number = in.readInt();
		this.verseCount = in.readInt();
		this.verseMark = in.readInt();
		this.isMedia = in.readByte() != 0;
		this.MediaUrl = in.readString();
	}

	/**
	 * Android finds this static field by name to rebuild Chapter objects; newArray only allocates
	 * an array of nulls.
	 */
	public static final Parcelable.Creator<Chapter> CREATOR = new Parcelable.Creator<Chapter>() {
		@Override
		public Chapter createFromParcel(Parcel source) {
			return new Chapter(source);
		}

		@Override
		public Chapter[] newArray(int size) {
			return new Chapter[size];
		}
	};
}
