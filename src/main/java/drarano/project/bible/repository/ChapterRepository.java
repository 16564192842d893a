/*
 * Reads Chapter rows into Chapter objects through SQLITEREADER: all chapters of a book, or a
 * single chapter by id, by number within a book, or as the first or last chapter of a book. Every
 * method selects the same five columns and maps them the same way, converting the integer IsMedia
 * into a boolean. Each path closes the cursor and calls SQLITEREADER.closeDatabase before
 * returning. The single-row lookups return null when their id check fails or nothing matches.
 */
package drarano.project.bible.repository;

import android.database.Cursor;

import drarano.project.bible.datamodel.Chapter;
import drarano.project.bible.datatable.ChapterColumns;

import java.util.ArrayList;

public class ChapterRepository {
	/**
	 * Qualified as Chapter.column for the query; each read removes the Chapter. prefix to get the
	 * cursor's bare column name.
	 */
	public static final String Chapter_Id_Col = ChapterColumns._TABLE_NAME + "." + ChapterColumns._ID;
	public static final String Book_Id_Col = ChapterColumns._TABLE_NAME + "." + ChapterColumns._BOOK_ID;
	public static final String Chapter_Number_Col = ChapterColumns._TABLE_NAME + "." + ChapterColumns._NUMBER;
	public static final String Chaper_Is_Media = ChapterColumns._TABLE_NAME + "." + ChapterColumns._IS_MEDIA;
	public static final String Chaper_Media_Url = ChapterColumns._TABLE_NAME + "." + ChapterColumns._MEDIA_URL;
	
	public ChapterRepository()
	{
		
	}
	
	/**
	 * Returns all chapters whose BookId equals bookId, as an empty list when none match; bookId is
	 * not range-checked here.
	 */
	public ArrayList<Chapter> getAllChapterByBookId(int bookId)
	{
		ArrayList<Chapter> all = new ArrayList<Chapter>();
		
		String[] columns = new String[] { Chapter_Id_Col, Book_Id_Col,
				Chapter_Number_Col, Chaper_Is_Media, Chaper_Media_Url };

		String where = Book_Id_Col+" == " + bookId;

		Cursor cursor = SQLITEREADER.getAllObjectToCursorByQuery(
				ChapterColumns._TABLE_NAME, columns, where);
		if (cursor.moveToFirst()) {
			do {
				Chapter item = new Chapter();
				item.set_id(cursor.getInt(cursor.getColumnIndex(Chapter_Id_Col.replace(
						ChapterColumns._TABLE_NAME + ".", ""))));
				item.setBookId(cursor.getInt(cursor.getColumnIndex(Book_Id_Col
						.replace(ChapterColumns._TABLE_NAME + ".", ""))));
				item.setNumber(cursor.getInt(cursor.getColumnIndex(Chapter_Number_Col
						.replace(ChapterColumns._TABLE_NAME + ".", ""))));
				// IsMedia is read as an integer and only exactly 1 maps to true; 0 or any other
				// number gives false.
				item.setMedia((cursor.getInt(cursor.getColumnIndex(Chaper_Is_Media
						.replace(ChapterColumns._TABLE_NAME + ".", ""))) == 1) ? true : false);
				item.setMediaUrl(cursor.getString(cursor.getColumnIndex(Chaper_Media_Url
						.replace(ChapterColumns._TABLE_NAME + ".", ""))));
				
				all.add(item);
			} while (cursor.moveToNext());
		}
		
		cursor.close();
		SQLITEREADER.closeDatabase();
		
		return all;
	}
	
	/**
	 * Static lookup by primary key; a chapterId of 0 or less, or no matching row, returns null.
	 */
	public static Chapter getChapterById(int chapterId)
	{
		if (chapterId > 0)
		{
			String[] columns = new String[] { Chapter_Id_Col, Book_Id_Col,
					Chapter_Number_Col, Chaper_Is_Media, Chaper_Media_Url };

			String where = Chapter_Id_Col+" == " + chapterId;

			Cursor cursor = SQLITEREADER.getAllObjectToCursorByQuery(
					ChapterColumns._TABLE_NAME, columns, where);
			
			if (cursor.moveToFirst()) {
				Chapter result = new Chapter();
				result.set_id(cursor.getInt(cursor.getColumnIndex(Chapter_Id_Col.replace(
						ChapterColumns._TABLE_NAME + ".", ""))));
				result.setBookId(cursor.getInt(cursor.getColumnIndex(Book_Id_Col
						.replace(ChapterColumns._TABLE_NAME + ".", ""))));
				result.setNumber(cursor.getInt(cursor.getColumnIndex(Chapter_Number_Col
						.replace(ChapterColumns._TABLE_NAME + ".", ""))));
				result.setMedia((cursor.getInt(cursor.getColumnIndex(Chaper_Is_Media
						.replace(ChapterColumns._TABLE_NAME + ".", ""))) == 1) ? true : false);
				result.setMediaUrl(cursor.getString(cursor.getColumnIndex(Chaper_Media_Url
						.replace(ChapterColumns._TABLE_NAME + ".", ""))));
				
				// Closing happens here before the return on the found path and again below on the
				// miss path, so the cursor is released either way.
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
	 * Looks up a chapter by its Number inside one book. For example, bookId 7 and chapterNumber 3
	 * build Chapter.BookId == 7 AND Chapter.Number == 3. The rows are ordered by _ID and capped at
	 * "1", so if duplicates exist, the lowest-id row wins.
	 */
	public Chapter getChapterInBookByNumber(int bookId, int chapterNumber)
	{
		if (bookId > 0)
		{
			String[] columns = new String[] { Chapter_Id_Col, Book_Id_Col,
					Chapter_Number_Col, Chaper_Is_Media, Chaper_Media_Url };

			String where = Book_Id_Col + " == " + bookId + " AND " + Chapter_Number_Col +" == " + chapterNumber;

			Cursor cursor = SQLITEREADER.getAllObjectToCursor(
					ChapterColumns._TABLE_NAME, columns, where, ChapterColumns._ID, "1");
			
			// Tests the row count before moving, where the other lookups test moveToFirst; either
			// way the mapping is skipped on an empty result.
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				Chapter result = new Chapter();
				result.set_id(cursor.getInt(cursor.getColumnIndex(Chapter_Id_Col.replace(
						ChapterColumns._TABLE_NAME + ".", ""))));
				result.setBookId(cursor.getInt(cursor.getColumnIndex(Book_Id_Col
						.replace(ChapterColumns._TABLE_NAME + ".", ""))));
				result.setNumber(cursor.getInt(cursor.getColumnIndex(Chapter_Number_Col
						.replace(ChapterColumns._TABLE_NAME + ".", ""))));
				result.setMedia((cursor.getInt(cursor.getColumnIndex(Chaper_Is_Media
						.replace(ChapterColumns._TABLE_NAME + ".", ""))) == 1) ? true : false);
				result.setMediaUrl(cursor.getString(cursor.getColumnIndex(Chaper_Media_Url
						.replace(ChapterColumns._TABLE_NAME + ".", ""))));
				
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
	 * Returns the book's chapter with the lowest _ID, not the lowest Number; e.g. chapters with
	 * ids 40, 41 and 42 in book 3 give 40. Returns null when bookId is not positive or the book
	 * has no chapters.
	 */
	public Chapter getFirstChapterInBook(int bookId)
	{
		if (bookId > 0)
		{
			String[] columns = new String[] { Chapter_Id_Col, Book_Id_Col,
					Chapter_Number_Col, Chaper_Is_Media, Chaper_Media_Url };

			String where = Book_Id_Col + " == " + bookId ;

			Cursor cursor = SQLITEREADER.getAllObjectToCursor(
					ChapterColumns._TABLE_NAME, columns, where, ChapterColumns._ID, "1");
			
			if (cursor.getCount() > 0) {
				// The count is already known to be positive, so moveToFirst is called only to
				// position the cursor, and its result is not needed.
				cursor.moveToFirst();
				Chapter result = new Chapter();
				result.set_id(cursor.getInt(cursor.getColumnIndex(Chapter_Id_Col.replace(
						ChapterColumns._TABLE_NAME + ".", ""))));
				result.setBookId(cursor.getInt(cursor.getColumnIndex(Book_Id_Col
						.replace(ChapterColumns._TABLE_NAME + ".", ""))));
				result.setNumber(cursor.getInt(cursor.getColumnIndex(Chapter_Number_Col
						.replace(ChapterColumns._TABLE_NAME + ".", ""))));
				result.setMedia((cursor.getInt(cursor.getColumnIndex(Chaper_Is_Media
						.replace(ChapterColumns._TABLE_NAME + ".", ""))) == 1) ? true : false);
				result.setMediaUrl(cursor.getString(cursor.getColumnIndex(Chaper_Media_Url
						.replace(ChapterColumns._TABLE_NAME + ".", ""))));
				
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
	 * Works like getFirstChapterInBook but sorts _ID descending, so for ids 40, 41 and 42 it
	 * returns 42; the null cases are the same.
	 */
	public Chapter getLastChapterInBook(int bookId)
	{
		if (bookId > 0)
		{
			String[] columns = new String[] { Chapter_Id_Col, Book_Id_Col,
					Chapter_Number_Col, Chaper_Is_Media, Chaper_Media_Url };

			String where = Book_Id_Col + " == " + bookId;

			// Highest id first, so the single row is the book's last chapter
			Cursor cursor = SQLITEREADER.getAllObjectToCursor(
					ChapterColumns._TABLE_NAME, columns, where, ChapterColumns._ID + " DESC", "1");
			
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				Chapter result = new Chapter();
				result.set_id(cursor.getInt(cursor.getColumnIndex(Chapter_Id_Col.replace(
						ChapterColumns._TABLE_NAME + ".", ""))));
				result.setBookId(cursor.getInt(cursor.getColumnIndex(Book_Id_Col
						.replace(ChapterColumns._TABLE_NAME + ".", ""))));
				result.setNumber(cursor.getInt(cursor.getColumnIndex(Chapter_Number_Col
						.replace(ChapterColumns._TABLE_NAME + ".", ""))));
				result.setMedia((cursor.getInt(cursor.getColumnIndex(Chaper_Is_Media
						.replace(ChapterColumns._TABLE_NAME + ".", ""))) == 1) ? true : false);
				result.setMediaUrl(cursor.getString(cursor.getColumnIndex(Chaper_Media_Url
						.replace(ChapterColumns._TABLE_NAME + ".", ""))));
				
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
