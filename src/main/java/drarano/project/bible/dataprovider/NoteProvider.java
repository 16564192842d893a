/*
 * Reads and writes rows of the Note table through the static SQLITEREADER helpers and maps each
 * row into a NoteObj. Every method ends the same way: it closes its cursor if it has one, then
 * calls SQLITEREADER.closeDatabase(). The write methods call openDatabase() first, while the read
 * methods go straight to the query helpers. Inserts and updates are refused when the title or
 * content is empty. Deletion first clears the note's linked verses through NoteVerseRepository and
 * removes the note only if that step returns true.
 */
package drarano.project.bible.dataprovider;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import drarano.project.bible.datamodel.Note;
import drarano.project.bible.repository.NoteVerseRepository;
import drarano.project.bible.repository.SQLITEREADER;

import java.util.ArrayList;

public class NoteProvider {

    /**
     * The projection uses table-qualified names, but the cursor is read back by bare names such as
     * "_id" and "Title", so both spellings must stay in step.
     */
    public static final String Note_Id_Col = "Note._id";
    public static final String Note_Title_Col = "Note.Title";
    public static final String Note_Content_Col = "Note.NoteContent";
    public static final String Note_Creation_Date_Col = "Note.CreationDate";
    public static final String Note_Modify_Date_Col = "Note.ModifyDate";

    /**
     * Returns every note with the highest _id first; ModifyDate is not loaded. An empty table
     * gives an empty list, not null.
     */
    public ArrayList<NoteObj> getAllNote()
    {
        ArrayList<NoteObj> noteArr=new ArrayList<NoteObj>();

        Cursor cur = SQLITEREADER.getAllObjectToCursor("Note", new String[]{
                        Note_Id_Col,
                        Note_Title_Col,
                        Note_Content_Col,
                        Note_Creation_Date_Col
                },
                null,
                "_id DESC"
        );
        // moveToFirst() already puts the cursor on row one, so a do-while is used to avoid
        // skipping it; on an empty cursor the loop is never entered.
        if(cur.moveToFirst()) {
            do {
                NoteObj _note = new NoteObj();
                _note.set_id(cur.getInt(cur.getColumnIndex("_id")));
                _note.setTitle(cur.getString(cur.getColumnIndex("Title")));
                _note.setContent(cur.getString(cur.getColumnIndex("NoteContent")));
                _note.setCreationDate(cur.getString(cur.getColumnIndex("CreationDate")));
                noteArr.add(_note);
            }while (cur.moveToNext());
        }
        cur.close();
        // The database is closed only after the cursor is closed, because the cursor reads from
        // the open database.
        SQLITEREADER.closeDatabase();
        return noteArr;
    }

    /**
     * An id of zero or less returns null without touching the database; a positive id with no
     * matching row also returns null.
     */
    public NoteObj getNoteById(int noteId)
    {
        if(noteId>0){
            Cursor cur=SQLITEREADER.getAllObjectToCursorByQuery("Note", new String[]{
                            Note_Id_Col,
                            Note_Title_Col,
                            Note_Content_Col,
                            Note_Creation_Date_Col
                    },
                    "Note._id == "+noteId
            );
            if(cur.moveToFirst()) {
                NoteObj _note = new NoteObj();
                _note.set_id(cur.getInt(cur.getColumnIndex("_id")));
                _note.setTitle(cur.getString(cur.getColumnIndex("Title")));
                _note.setContent(cur.getString(cur.getColumnIndex("NoteContent")));
                _note.setCreationDate(cur.getString(cur.getColumnIndex("CreationDate")));
                // This early return skips the cleanup below, so the cursor and database are closed
                // here as well.
                cur.close();
                SQLITEREADER.closeDatabase();
                return _note;
            }
            cur.close();
            SQLITEREADER.closeDatabase();
        }

        return null;
    }

    /**
     * The limit "1" combined with "_id DESC" yields the single row with the highest _id.
     * CreationDate is not selected, so it stays unset on the returned object.
     */
    public NoteObj getLastNote()
    {
        Cursor cur = SQLITEREADER.getAllObjectToCursor("Note", new String[]{
                        Note_Id_Col,
                        Note_Title_Col,
                        Note_Content_Col
                },
                null,
                "_id DESC",
                "1"
        );

        if(cur.moveToFirst()) {
            NoteObj _note = new NoteObj();
            _note.set_id(cur.getInt(cur.getColumnIndex("_id")));
            _note.setTitle(cur.getString(cur.getColumnIndex("Title")));
            _note.setContent(cur.getString(cur.getColumnIndex("NoteContent")));
            cur.close();
            SQLITEREADER.closeDatabase();
            return _note;
        }

        cur.close();
        SQLITEREADER.closeDatabase();
        return null;
    }

    /**
     * Returns true when title and content pass the check and the insert has been issued; it does
     * not read back the insert's own outcome.
     */
    public boolean insertNewNote(NoteObj noteObj){
        boolean result=false;

        // TextUtils.isEmpty is true for null or a zero-length string, so a null title ends the
        // check here before equals("") would be called on it.
        if(!TextUtils.isEmpty(noteObj.getTitle()) && !noteObj.getTitle().equals("") &&
                !TextUtils.isEmpty(noteObj.getContent()) && !noteObj.getContent().equals("")){

            SQLITEREADER.openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("Title", noteObj.getTitle());
            cv.put("NoteContent", noteObj.getContent());
            cv.put("CreationDate", noteObj.getCreationDate());
            SQLITEREADER.insertObject("Note", cv);
            SQLITEREADER.closeDatabase();
            result=true;
        }
        return result;
    }

    /**
     * Takes the datamodel Note rather than NoteObj, matches the row by its _id, and rewrites
     * Title, NoteContent and ModifyDate while leaving CreationDate untouched.
     */
    public boolean updateNote(Note note){
        boolean result=false;
        if(!TextUtils.isEmpty(note.getTitle()) && !note.getTitle().equals("") &&
                !TextUtils.isEmpty(note.getContent()) && !note.getContent().equals("")) {
            ContentValues cv = new ContentValues();
            cv.put("Title", note.getTitle());
            cv.put("NoteContent", note.getContent());
            cv.put("ModifyDate", note.getModifyDate());
            SQLITEREADER.openDatabase();
            SQLITEREADER.updateObjectInWhere("Note", "_id = " + note.get_id(), cv);
            SQLITEREADER.closeDatabase();
            result=true;
        }
        return result;
    }

    /**
     * Verses are removed before the note. If deleteAllVerseOfNoteByNoteId returns false, the note
     * row is kept and the method returns false.
     */
    public static boolean deleteNoteById(int noteId){
        boolean result=false;

        if(noteId>0) {
            if (NoteVerseRepository.deleteAllVerseOfNoteByNoteId(noteId)) {
                SQLITEREADER.openDatabase();
                SQLITEREADER.deleteObjectInWhere("Note", "_id = " + noteId);
                SQLITEREADER.closeDatabase();
                result = true;
            }
        }
        return result;
    }

}
