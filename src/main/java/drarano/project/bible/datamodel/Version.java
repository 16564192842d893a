/*
 * Holds a version's id, name, description and order number. Only id and name have getters;
 * description and orderNumber can be set, and are otherwise read back only through the parcel. The
 * Parcel constructor reads the four fields in the order writeToParcel writes them.
 */
package drarano.project.bible.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Bible version, as a row of the Version table; it can be passed between components as a
 * Parcelable.
 */
public class Version implements Parcelable {

	int _id;
	String name;
	String description;
	int orderNumber;

	public Version() {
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

	public void setDescription(String description) {
		this.description = description;
	}

	public void setOrderNumber(int orderNumber) {
		this.orderNumber = orderNumber;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// name and description go through writeString, which carries null through the parcel as
		// null.
		dest.writeInt(this._id);
		dest.writeString(this.name);
		dest.writeString(this.description);
		dest.writeInt(this.orderNumber);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	protected Version(Parcel in) {
		this._id = in.readInt();
		this.name = in.readString();
		this.description = in.readString();
		this.orderNumber = in.readInt();
	}

	public static final Parcelable.Creator<Version> CREATOR = new Parcelable.Creator<Version>() {
		@Override
		public Version createFromParcel(Parcel source) {
			return new Version(source);
		}

		@Override
		public Version[] newArray(int size) {
			return new Version[size];
		}
	};
}
