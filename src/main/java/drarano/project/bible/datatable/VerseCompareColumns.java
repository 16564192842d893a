/*
 * Names the VerseCompare table, whose rows hold verse content keyed by a ChapterId.
 */
package drarano.project.bible.datatable;

import android.provider.BaseColumns;

public class VerseCompareColumns implements BaseColumns {

	public static final String _TABLE_NAME = "VerseCompare";
	public static final String _CHAPTER_ID = "ChapterId";
	public static final String _VERSE_CONTENT = "VerseContent";

}
