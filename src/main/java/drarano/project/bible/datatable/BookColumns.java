/*
 * Names the Book table and its columns; _ID comes from BaseColumns and is the key BookRepository
 * queries by.
 */
package drarano.project.bible.datatable;

import android.provider.BaseColumns;

public class BookColumns implements BaseColumns{
    
	public static final String _TABLE_NAME = "Book";
    public static final String _NAME = "Name";
    public static final String _NUMBER = "OrderNumber";
    public static final String _VERSION_ID = "VersionId";
    public static final String _COUNT_CHAPTER = "CountChapter";
    
}
