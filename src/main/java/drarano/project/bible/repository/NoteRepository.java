/*
 * Reads and writes Note rows through SQLITEREADER: listing all notes, fetching one by id or the
 * highest-id note, inserting, updating and deleting. Reads go straight to a query and end with
 * closeDatabase, while each write brackets its single call between openDatabase and closeDatabase.
 * Inserts and updates proceed only when title and content are both non-empty. Deleting first
 * removes the note's verse links and deletes the note only if that step reports success.
 */
package drarano.project.bible.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import drarano.project.bible.datamodel.Note;
import drarano.project.bible.datatable.NoteColumns;

import java.util.ArrayList;

public class NoteRepository {
	/**
	 * Qualified as Note.column for queries; reads strip the Note. prefix before calling
	 * getColumnIndex.
	 */
	public static final String Note_Id_Col = NoteColumns._TABLE_NAME + "." + NoteColumns._ID;
	public static final String Note_Title_Col = NoteColumns._TABLE_NAME + "."
			+ NoteColumns._TITLE;
	public static final String Note_Content_Col = NoteColumns._TABLE_NAME + "."
			+ NoteColumns._NOTE_CONTENT;
	public static final String Note_Creation_Date_Col = NoteColumns._TABLE_NAME + "."
			+ NoteColumns._NOTE_CREATION_DATE;
	public static final String Note_Modify_Date_Col = NoteColumns._TABLE_NAME + "."
			+ NoteColumns._NOTE_MODIFY_DATE;

	public NoteRepository() {

	}

	/**
	 * Returns every note, highest _ID first, with id, title, content and creation date filled; the
	 * modify date is not selected, so it is never read here. An empty table gives an empty list.
	 */
	public ArrayList<Note> getAllNote() {
		ArrayList<Note> list = new ArrayList<Note>();

		String[] columns = new String[] { Note_Id_Col, Note_Title_Col,
				Note_Content_Col, Note_Creation_Date_Col };

		Cursor cursor = SQLITEREADER.getAllObjectToCursor(
				NoteColumns._TABLE_NAME, columns, null, NoteColumns._ID + " DESC");

		if (cursor.moveToFirst()) {
			do {
				Note note = new Note();
				note.set_id(cursor.getInt(cursor.getColumnIndex(Note_Id_Col
						.replace(NoteColumns._TABLE_NAME + ".", ""))));
				note.setTitle(cursor.getString(cursor
						.getColumnIndex(Note_Title_Col.replace(
								NoteColumns._TABLE_NAME + ".", ""))));
				note.setContent(cursor.getString(cursor
						.getColumnIndex(Note_Content_Col.replace(
								NoteColumns._TABLE_NAME + ".", ""))));
				note.setCreationDate(cursor.getString(cursor
						.getColumnIndex(Note_Creation_Date_Col.replace(
								NoteColumns._TABLE_NAME + ".", ""))));

				list.add(note);
			} while (cursor.moveToNext());
		}

		cursor.close();
		SQLITEREADER.closeDatabase();

		return list;
	}

	/**
	 * Fetches one note by id, returning null for an id of 0 or less or when no row matches.
	 */
	public Note getNoteById(int id) {
		if (id > 0) {
			String[] columns = new String[] { Note_Id_Col, Note_Title_Col,
					Note_Content_Col, Note_Creation_Date_Col };

			String where = Note_Id_Col + " == " + id;

			Cursor cursor = SQLITEREADER.getAllObjectToCursorByQuery(
					NoteColumns._TABLE_NAME, columns, where);
			if (cursor.moveToFirst()) {
				Note item = new Note();

				item.set_id(cursor.getInt(cursor.getColumnIndex(Note_Id_Col
						.replace(NoteColumns._TABLE_NAME + ".", ""))));
				item.setTitle(cursor.getString(cursor
						.getColumnIndex(Note_Title_Col.replace(
								NoteColumns._TABLE_NAME + ".", ""))));
				item.setContent(cursor.getString(cursor
						.getColumnIndex(Note_Content_Col.replace(
								NoteColumns._TABLE_NAME + ".", ""))));
				item.setCreationDate(cursor.getString(cursor
						.getColumnIndex(Note_Creation_Date_Col.replace(
								NoteColumns._TABLE_NAME + ".", ""))));

				cursor.close();
				SQLITEREADER.closeDatabase();

				return item;
			}

			cursor.close();
			SQLITEREADER.closeDatabase();

		}

		return null;
	}

	/**
	 * Returns the note with the highest _ID, limited to one row, reading only id, title and
	 * content; returns null when the table is empty.
	 */
	public Note getLastNote() {
		String[] columns = new String[] { Note_Id_Col, Note_Title_Col,
				Note_Content_Col };

		Cursor cursor = SQLITEREADER.getAllObjectToCursor(
				NoteColumns._TABLE_NAME, columns, null, NoteColumns._ID + " DESC", "1");
		if (cursor.moveToFirst()) {
			Note item = new Note();

			item.set_id(cursor.getInt(cursor.getColumnIndex(Note_Id_Col
					.replace(NoteColumns._TABLE_NAME + ".", ""))));
			item.setTitle(cursor.getString(cursor.getColumnIndex(Note_Title_Col
					.replace(NoteColumns._TABLE_NAME + ".", ""))));
			item.setContent(cursor.getString(cursor
					.getColumnIndex(Note_Content_Col.replace(
							NoteColumns._TABLE_NAME + ".", ""))));

			cursor.close();
			SQLITEREADER.closeDatabase();
			
			return item;
		}

		cursor.close();
		SQLITEREADER.closeDatabase();
		
		return null;
	}

	/**
	 * TextUtils.isEmpty is true for null or empty text, so a missing or empty title or content
	 * returns false and nothing is written; note itself must not be null. True means the insert
	 * call was made; its outcome is not inspected.
	 */
	public boolean insertNewNote(Note note) {
		if (!(TextUtils.isEmpty(note.getTitle()))
				&& !(note.getTitle().equals(""))
				&& !(TextUtils.isEmpty(note.getContent()))
				&& !(note.getContent().equals(""))) {
			SQLITEREADER.openDatabase();
			
			ContentValues values = new ContentValues();

			values.put(NoteColumns._TITLE, note.getTitle());
			values.put(NoteColumns._NOTE_CONTENT, note.getContent());
			// Only the creation date is stored on insert; the modify date column is left out.
			values.put(NoteColumns._NOTE_CREATION_DATE, note.getCreationDate());

			SQLITEREADER.insertObject(NoteColumns._TABLE_NAME,
					values);
			
			SQLITEREADER.closeDatabase();

			return true;
		}

		return false;
	}

	/**
	 * Applies the same validation as insertNewNote. On success it rewrites the title, content and
	 * modify date of the row whose _ID equals note.get_id(), leaves the creation date untouched,
	 * and returns true once the update is issued.
	 */
	public boolean updateNote(Note note) {
		if (!(TextUtils.isEmpty(note.getTitle()))
				&& !(note.getTitle().equals(""))
				&& !(TextUtils.isEmpty(note.getContent()))
				&& !(note.getContent().equals(""))) {

			ContentValues values = new ContentValues();

			values.put(NoteColumns._TITLE, note.getTitle());
			values.put(NoteColumns._NOTE_CONTENT, note.getContent());
			values.put(NoteColumns._NOTE_MODIFY_DATE, note.getModifyDate());

			SQLITEREADER.openDatabase();
			
			SQLITEREADER.updateObjectInWhere(NoteColumns._TABLE_NAME,
					NoteColumns._ID + " = " + note.get_id(), values);
			
			SQLITEREADER.closeDatabase();

			return true;
		}

		return false;
	}

	/**
	 * Ids of 0 or less return false. The note row is deleted only after
	 * NoteVerseRepository.deleteAllVerseOfNoteByNoteId(id) returns true; if that returns false,
	 * the note stays and false is returned.
	 */
	public static boolean deleteNoteById(int id)
	{ 	
		if (id > 0)
		{
			if (NoteVerseRepository.deleteAllVerseOfNoteByNoteId(id)) {
				SQLITEREADER.openDatabase();
				
				SQLITEREADER.deleteObjectInWhere(NoteColumns._TABLE_NAME,
						NoteColumns._ID + " = " + id);
				
				SQLITEREADER.closeDatabase();
				
				return true;
			}
		}
		
		return false;
	} 
}
