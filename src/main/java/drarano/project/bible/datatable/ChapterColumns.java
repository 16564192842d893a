/*
 * Names the Chapter table and its columns, linked to books through BookId; _ID is inherited from
 * BaseColumns.
 */
package drarano.project.bible.datatable;

import android.provider.BaseColumns;

public class ChapterColumns implements BaseColumns {

	public static final String _TABLE_NAME = "Chapter";
    public static final String _BOOK_ID = "BookId";
    public static final String _NUMBER = "Number";
    public static final String _IS_MEDIA = "IsMedia";
    public static final String _MEDIA_URL = "MediaUrl";
    
}
