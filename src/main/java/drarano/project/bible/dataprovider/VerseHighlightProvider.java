/*
 * Keeps verse highlights as rows of the NoteVerse table with Type 1, through the static
 * SQLITEREADER helper. getVerseHighlightColor finds the row for a verse and returns its _id and
 * colour. That _id is what updateVerseHighlight and deleteVerseHighlight need. Each write opens
 * the database before its call and closes it after. The lookup calls neither openDatabase nor
 * closeDatabase.
 */
package drarano.project.bible.dataprovider;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.util.Log;

import drarano.project.bible.repository.SQLITEREADER;

public class VerseHighlightProvider
{
	/**
	 * Names are qualified with the table for use in the lookup's projection and where clause;
	 * insert and update use the bare column names.
	 */
	public static final String NoteVerse_Id_Col = "NoteVerse." + BaseColumns._ID;
	public static final String Note_Id_Col = "NoteVerse.NoteId";
	public static final String Translation_Short_Name_Col = "NoteVerse.TranslationShortName";
	public static final String Translation_Name_Col = "NoteVerse.TranslationName";
	public static final String Book_Id_Col = "NoteVerse.BookId";
	public static final String Book_Name_Col = "NoteVerse.BookName";
	public static final String Chapter_Number_Col = "NoteVerse.ChapterNumber";
	public static final String Verse_Number_Col = "NoteVerse.VerseNumber";
	public static final String Type_Col =  "NoteVerse.Type";
	public static final String HighLight_Color_Col =  "NoteVerse.HighlightColor";

	public VerseHighlightProvider()
	{
	}

	/**
	 * Only acts when getNoteId() is 0, so the row is a standalone highlight, and it always stores
	 * NoteId 0 and Type 1. It reports true once insertObject has been called, without checking
	 * what that call did.
	 */
	public boolean insertNewVerseHighlight(NoteVerseObj noteVerseObj)
	{
		boolean isInserted = false;
		
		if(noteVerseObj.getNoteId() == 0)
		{
			SQLITEREADER.openDatabase();
			
			Log.d("LOG_APP", "DATA INSERT HIGHLIGHT: " + noteVerseObj.getVerseNumber());

			ContentValues values = new ContentValues();

			values.put("NoteId", 0);
			values.put("TranslationShortName", noteVerseObj.getTranslation().getShortName());
			values.put("TranslationName", noteVerseObj.getTranslation().getName());
			values.put("BookId", noteVerseObj.getBook().getId());
			values.put("BookName", noteVerseObj.getBook().getName());
			values.put("ChapterNumber", noteVerseObj.getChapterNumber());
			values.put("VerseNumber", noteVerseObj.getVerseNumber());
			values.put("Type", 1);
			values.put("HighlightColor", noteVerseObj.getHighlightColor());

			SQLITEREADER.insertObject("NoteVerse", values);

			SQLITEREADER.closeDatabase();
			
			isInserted = true;
		}
		
		return isInserted;
	}
	
	public boolean updateVerseHighlight(NoteVerseObj noteVerseObj)
	{
		boolean isUpdated = false;
		
		// Needs a positive _id, as filled by getVerseHighlightColor; only the colour column is
		// changed.
		if(noteVerseObj.get_id() > 0)
		{
			ContentValues values = new ContentValues();
			values.put("HighlightColor", noteVerseObj.getHighlightColor());
			
			SQLITEREADER.openDatabase();
			
			SQLITEREADER.updateObjectInWhere("NoteVerse", BaseColumns._ID + " = " + noteVerseObj.get_id(), values);
			
			SQLITEREADER.closeDatabase();
			
			isUpdated = true;
		}
		
		return isUpdated;
	}
	
	//NUMBER = 0 -> BOOKMARK  INT  = 1  -> HIGHLIGHT -> INT = 2-> NOTEVERSE OF VERSE
	public static boolean deleteVerseHighlight(int id)
	{
		boolean isDeleted = false;
		
		if(id > 0)
		{
			SQLITEREADER.openDatabase();
					
			SQLITEREADER.deleteObjectInWhere("NoteVerse", BaseColumns._ID + " = " + id);
			
			SQLITEREADER.closeDatabase();
			
			isDeleted = true;
		}

		
		return isDeleted;
	}
	
	/**
	 * Matches on translation, book, chapter, verse and Type 1. The text values are quoted in the
	 * where clause and the numbers are not. Only the first row found is used.
	 */
	public NoteVerseObj getVerseHighlightColor(String TranslationShortName , String BookId , int ChapterNumber , int VerseNumber){
		
		NoteVerseObj noteVerseObj = new NoteVerseObj();
		// Callers get an empty colour string, not null, when the verse has no highlight.
		noteVerseObj.setHighlightColor("");
		
		Cursor cursor = SQLITEREADER.getAllObjectToCursorByQuery("NoteVerse", new String[] {NoteVerse_Id_Col, HighLight_Color_Col}, 
				Translation_Short_Name_Col + " = '" + TranslationShortName + "' AND " + Book_Id_Col + " = '" + BookId + "' AND " + Chapter_Number_Col + " == " 
		                 + ChapterNumber + " AND " + Verse_Number_Col + " == " + VerseNumber + " AND " + Type_Col + " == 1");
		
		if (cursor.moveToFirst())
		{
			int _id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
			String highLightColor = cursor.getString(cursor.getColumnIndex("HighlightColor"));
			noteVerseObj.set_id(_id);
			noteVerseObj.setHighlightColor(highLightColor);
		}
		// The cursor is closed on both paths, found or not.
		cursor.close();
		
		return noteVerseObj;
	}

}
