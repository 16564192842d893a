/*
 * Reads Book rows into Book objects through the shared SQLITEREADER helper: all books of a
 * version, or one book by id or by version and book number. Every method builds a where clause
 * from the Table.column constants and gets a cursor. It then copies the five columns of each row
 * into a Book. On both the found and not-found paths it closes the cursor and calls
 * SQLITEREADER.closeDatabase before returning. Nothing here writes to the database.
 */
package drarano.project.bible.repository;

import android.database.Cursor;

import drarano.project.bible.datamodel.Book;
import drarano.project.bible.datatable.BookColumns;

import java.util.ArrayList;

public class BookRepository {
	/**
	 * Columns are qualified as Table.column, e.g. Book.Name, for the query; reads strip the Book.
	 * prefix again to get the bare name passed to getColumnIndex.
	 */
	public static final String Book_Id_Col = BookColumns._TABLE_NAME + "." + BookColumns._ID;
	public static final String Book_Name_Col = BookColumns._TABLE_NAME + "." + BookColumns._NAME;
	public static final String Book_Number_Col = BookColumns._TABLE_NAME + "." + BookColumns._NUMBER;
	public static final String Version_Id_Col = BookColumns._TABLE_NAME + "." + BookColumns._VERSION_ID;
	public static final String Book_Count_Chapter = BookColumns._TABLE_NAME + "." + BookColumns._COUNT_CHAPTER;

	public BookRepository()
	{
		
	}
	
	/**
	 * Returns every book whose VersionId equals versionId, in cursor order; an unmatched id gives
	 * an empty list rather than null, and versionId is not range-checked.
	 */
	public ArrayList<Book> getAllBookByVersionId(int versionId)
	{
		ArrayList<Book> all = new ArrayList<Book>();
		
		String[] columns = new String[] { Book_Id_Col, Book_Name_Col,
				Book_Number_Col, Version_Id_Col, Book_Count_Chapter };

		String where = Version_Id_Col+" == " + versionId;

		Cursor cursor = SQLITEREADER.getAllObjectToCursorByQuery(
				BookColumns._TABLE_NAME, columns, where);
		// moveToFirst is false for an empty result, so the do-while body, which needs a current
		// row, runs only when at least one row exists.
		if (cursor.moveToFirst()) {
			do {
				Book item = new Book();
				item.set_id(cursor.getInt(cursor.getColumnIndex(Book_Id_Col.replace(
						BookColumns._TABLE_NAME + ".", ""))));
				item.setName(cursor.getString(cursor.getColumnIndex(Book_Name_Col
						.replace(BookColumns._TABLE_NAME + ".", ""))));
				item.setBookNumber(cursor.getInt(cursor.getColumnIndex(Book_Number_Col
						.replace(BookColumns._TABLE_NAME + ".", ""))));
				item.setVersionId(cursor.getInt(cursor.getColumnIndex(Version_Id_Col
						.replace(BookColumns._TABLE_NAME + ".", ""))));
				item.setChapterCount(cursor.getInt(cursor.getColumnIndex(Book_Count_Chapter
						.replace(BookColumns._TABLE_NAME + ".", ""))));
				
				all.add(item);
			} while (cursor.moveToNext());
		}
		
		// Runs after the loop whether or not any row was found, so the cursor and database are
		// released on every path.
		cursor.close();
		SQLITEREADER.closeDatabase();
		
		return all;
	}
		
	/**
	 * Static lookup by primary key: ids of 0 or below return null without any query, and a missing
	 * row also returns null after the cursor and database are closed.
	 */
	public static Book getBookById(int bookId)
	{
		if (bookId > 0)
		{
			String[] columns = new String[] { Book_Id_Col, Book_Name_Col,
					Book_Number_Col, Version_Id_Col, Book_Count_Chapter };

			String where = Book_Id_Col+" == " + bookId;

			Cursor cursor = SQLITEREADER.getAllObjectToCursorByQuery(
					BookColumns._TABLE_NAME, columns, where);
			if (cursor.moveToFirst()) {
				Book result = new Book();
				result.set_id(cursor.getInt(cursor.getColumnIndex(Book_Id_Col.replace(
						BookColumns._TABLE_NAME + ".", ""))));
				result.setName(cursor.getString(cursor.getColumnIndex(Book_Name_Col
						.replace(BookColumns._TABLE_NAME + ".", ""))));
				result.setBookNumber(cursor.getInt(cursor.getColumnIndex(Book_Number_Col
						.replace(BookColumns._TABLE_NAME + ".", ""))));
				result.setVersionId(cursor.getInt(cursor.getColumnIndex(Version_Id_Col
						.replace(BookColumns._TABLE_NAME + ".", ""))));
				result.setChapterCount(cursor.getInt(cursor.getColumnIndex(Book_Count_Chapter
						.replace(BookColumns._TABLE_NAME + ".", ""))));
				
				cursor.close();
				SQLITEREADER.closeDatabase();
				
				return result;
			}
			cursor.close();
			SQLITEREADER.closeDatabase();			
		}
		
		return null;
	}
	
	/**
	 * Finds the book with a given order number inside one version. For example, versionId 2 and
	 * bookNumber 5 build Book.VersionId == 2 AND Book.OrderNumber == 5. Only versionId is
	 * range-checked, and only the first matching row is read.
	 */
	public Book getBookInVersionByBookNumber(int versionId, int bookNumber)
	{		
		if (versionId > 0)
		{
			String[] columns = new String[] { Book_Id_Col, Book_Name_Col,
					Book_Number_Col, Version_Id_Col, Book_Count_Chapter };

			String where = Version_Id_Col+" == " + versionId + " AND " + Book_Number_Col +" == " + bookNumber;

			Cursor cursor = SQLITEREADER.getAllObjectToCursorByQuery(
					BookColumns._TABLE_NAME, columns, where);
			if (cursor.moveToFirst()) {
				Book result = new Book();
				result.set_id(cursor.getInt(cursor.getColumnIndex(Book_Id_Col.replace(
						BookColumns._TABLE_NAME + ".", ""))));
				result.setName(cursor.getString(cursor.getColumnIndex(Book_Name_Col
						.replace(BookColumns._TABLE_NAME + ".", ""))));
				result.setBookNumber(cursor.getInt(cursor.getColumnIndex(Book_Number_Col
						.replace(BookColumns._TABLE_NAME + ".", ""))));
				result.setVersionId(cursor.getInt(cursor.getColumnIndex(Version_Id_Col
						.replace(BookColumns._TABLE_NAME + ".", ""))));
				result.setChapterCount(cursor.getInt(cursor.getColumnIndex(Book_Count_Chapter
						.replace(BookColumns._TABLE_NAME + ".", ""))));
				
				cursor.close();
				SQLITEREADER.closeDatabase();
				
				return result;
			}
			cursor.close();
			SQLITEREADER.closeDatabase();			
		}		
		
		return null;
	}
		
}
