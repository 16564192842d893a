/*
 * Plain holder for a note's id, title, body and creation and modify dates, with one getter and
 * setter per field and no checks. NoteObj extends it to add the verse address.
 */
package drarano.project.bible.datamodel;

/**
 * A row of the Note table; both dates are kept as text.
 */
public class Note {
	int _id;
	String title;
	String content;
	String creationDate;
	String modifyDate;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public String getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}
}
