/*
 * Names the Verse table and its columns: ChapterId links a verse to its Chapter row, and _ID comes
 * from BaseColumns.
 */
package drarano.project.bible.datatable;

import android.provider.BaseColumns;

public class VerseColumns implements BaseColumns {

	public static final String _TABLE_NAME = "Verse";
	public static final String _CHAPTER_ID = "ChapterId";
	public static final String _ORDER_NUMBER = "OrderNumber";
	public static final String _VERSE_CONTENT = "VerseContent";
	public static final String _VERSE_COMPARE = "VerseCompare";
	public static final String _RAW_VERSE = "RawVerse";

}
