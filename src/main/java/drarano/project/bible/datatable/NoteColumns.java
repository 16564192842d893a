/*
 * Names the Note table and its columns; NoteRepository reads and writes these, keyed by the _ID
 * inherited from BaseColumns.
 */
package drarano.project.bible.datatable;

import android.provider.BaseColumns;

public class NoteColumns implements BaseColumns {
	public static final String _TABLE_NAME = "Note"; 
    public static final String _TITLE = "Title";
    public static final String _NOTE_CONTENT = "NoteContent";
    public static final String _NOTE_CREATION_DATE = "CreationDate";
    public static final String _NOTE_MODIFY_DATE = "ModifyDate";
}
