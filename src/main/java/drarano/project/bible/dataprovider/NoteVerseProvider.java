/*
 * Handles the NoteVerse table, whose rows are keyed by _id and tied to a note by NoteId, through
 * the static SQLITEREADER helpers. Reads turn the flat translation and book columns into nested
 * TranslationObj and BookObj values, and writes flatten them again. Each operation ends with
 * closeDatabase(). getNoteAddress is separate from the database work: it formats a list of these
 * objects into a readable reference string.
 */
package drarano.project.bible.dataprovider;

import android.content.ContentValues;
import android.database.Cursor;

import drarano.project.bible.repository.SQLITEREADER;

import java.util.ArrayList;

public class NoteVerseProvider {


    /**
     * The projection is table-qualified, while the loop below reads columns by their bare names,
     * for example "TranslationShortName".
     */
    public static final String NoteVerse_Id_Col = "NoteVerse._id";
    public static final String Note_Id_Col = "NoteVerse.NoteId";
    public static final String Translation_Short_Name_Col = "NoteVerse.TranslationShortName";
    public static final String Translation_Name_Col = "NoteVerse.TranslationName";
    public static final String Book_Id_Col = "NoteVerse.BookId";
    public static final String Book_Name_Col = "NoteVerse.BookName";
    public static final String Chapter_Number_Col = "NoteVerse.ChapterNumber";
    public static final String Verse_Number_Col = "NoteVerse.VerseNumber";
    public static final String Type_Col = "NoteVerse.Type";


    /**
     * No sort order is passed, so rows come back in whatever order the query helper yields. The
     * Type column is selected but not copied into the objects, and an unmatched id gives an empty
     * list.
     */
    public ArrayList<NoteVerseObj> getAllNoteVerseByNoteId(int noteId)
    {
        ArrayList<NoteVerseObj> noteVerseArr=new ArrayList<NoteVerseObj>();

        Cursor cur=SQLITEREADER.getAllObjectToCursorByQuery("NoteVerse", new String[]{
                        NoteVerse_Id_Col,
                        Note_Id_Col,
                        Translation_Short_Name_Col,
                        Translation_Name_Col,
                        Book_Id_Col,
                        Book_Name_Col,
                        Chapter_Number_Col,
                        Verse_Number_Col,
                        Type_Col
                },
                Note_Id_Col + " == "+noteId
        );
        if(cur.moveToFirst()) {
            do {
                NoteVerseObj _noteVerse = new NoteVerseObj();
                int _id = cur.getInt(cur.getColumnIndex("_id"));
                // The NoteId value is read and discarded; setNoteId uses the argument instead,
                // which equals it because of the where clause.
                cur.getInt(cur.getColumnIndex("NoteId"));

                TranslationObj _translation = new TranslationObj();
                _translation.setShortName(cur.getString(cur.getColumnIndex("TranslationShortName")));
                _translation.setName(cur.getString(cur.getColumnIndex("TranslationName")));

                BookObj _book = new BookObj();
                _book.setId(cur.getString(cur.getColumnIndex("BookId")));
                _book.setName(cur.getString(cur.getColumnIndex("BookName")));

                int _chapterNumber = cur.getInt(cur.getColumnIndex("ChapterNumber"));
                int _verseNumber = cur.getInt(cur.getColumnIndex("VerseNumber"));

                _noteVerse.set_id(_id);
                _noteVerse.setNoteId(noteId);
                _noteVerse.setTranslation(_translation);
                _noteVerse.setBook(_book);
                _noteVerse.setChapterNumber(_chapterNumber);
                _noteVerse.setVerseNumber(_verseNumber);
                noteVerseArr.add(_noteVerse);
            }while (cur.moveToNext());
        }
        cur.close();
        SQLITEREADER.closeDatabase();
        return noteVerseArr;
    }

    /**
     * Requires a positive note id. getTranslation() and getBook() are dereferenced directly, so
     * both must be set before the call. Type is always stored as 0.
     */
    public boolean insertNewVerseOfNote(NoteVerseObj noteVerseObj){
        boolean result=false;
        if(noteVerseObj.getNoteId()>0) {
            SQLITEREADER.openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("NoteId", noteVerseObj.getNoteId());
            cv.put("TranslationShortName", noteVerseObj.getTranslation().getShortName());
            cv.put("TranslationName", noteVerseObj.getTranslation().getName());
            cv.put("BookId", noteVerseObj.getBook().getId());
            cv.put("BookName", noteVerseObj.getBook().getName());
            cv.put("ChapterNumber", noteVerseObj.getChapterNumber());
            cv.put("VerseNumber", noteVerseObj.getVerseNumber());
            cv.put("Type", 0);
            SQLITEREADER.insertObject("NoteVerse", cv);
            SQLITEREADER.closeDatabase();
            result=true;
        }

        return result;
    }

    /**
     * Matches the row by its own _id, not the note id, and rewrites every column except Type,
     * including NoteId.
     */
    public boolean updateVerseOfNote(NoteVerseObj noteVerseObj){
        boolean result=false;
        if(noteVerseObj.get_id()>0) {
            ContentValues cv = new ContentValues();
            cv.put("NoteId", noteVerseObj.getNoteId());
            cv.put("TranslationShortName", noteVerseObj.getTranslation().getShortName());
            cv.put("TranslationName", noteVerseObj.getTranslation().getName());
            cv.put("BookId", noteVerseObj.getBook().getId());
            cv.put("BookName", noteVerseObj.getBook().getName());
            cv.put("ChapterNumber", noteVerseObj.getChapterNumber());
            cv.put("VerseNumber", noteVerseObj.getVerseNumber());
            SQLITEREADER.openDatabase();
            SQLITEREADER.updateObjectInWhere("NoteVerse", "_id = " + noteVerseObj.get_id(), cv);
            SQLITEREADER.closeDatabase();
            result=true;
        }
        return result;
    }

    /**
     * Deletes one verse row by its _id. It returns true for any positive id, even when no row
     * matched.
     */
    public static boolean deleteVerseOfNoteById(int verseId){
        boolean result=false;
        if(verseId>0) {
            SQLITEREADER.openDatabase();
            SQLITEREADER.deleteObjectInWhere("NoteVerse", "_id = "+verseId);
            SQLITEREADER.closeDatabase();
            result=true;
        }
        return result;
    }

    /**
     * Deletes every verse of the given note in one statement. It returns true for any positive
     * note id, including a note that had no verses.
     */
    public static boolean deleteAllVerseOfNoteByNoteId(int noteId){
        boolean result=false;
        if(noteId>0) {
            SQLITEREADER.openDatabase();
            SQLITEREADER.deleteObjectInWhere("NoteVerse", "NoteId = "+noteId);
            SQLITEREADER.closeDatabase();
            result=true;
        }
        return result;
    }


    /**
     * Walks the list in its given order, so ranges form only if the caller sorts it. Consecutive
     * verses in the same book and chapter collapse into "start-end", and entries are joined with
     * ", ". For example, Gen 1:1, 1:2, 1:3, 1:5 and Exo 2:4 give "Gen 1:1-3, Gen 1:5, Exo 2:4": 2
     * appends "-2", 3 overwrites the "2", 5 breaks the run and repeats the book name, and Exo
     * starts a new entry. An empty list returns an empty string.
     */
    public static String getNoteAddress(ArrayList<NoteVerseObj> noteVerseArr){
        String noteAddress="";
        int preVerseNumber=-1,preChapterNumber=0,count=0,verseOffset=0;
        String preBookId="";
        // Becomes true once the current run already ends in "-end", so the next consecutive verse
        // overwrites that end instead of appending another dash.
        boolean isFirstMulti=false;
        for(NoteVerseObj nvObj : noteVerseArr){
            if(nvObj.getBook().getId().equals(preBookId) && nvObj.getChapterNumber()==preChapterNumber){//same chapter
                if((nvObj.getVerseNumber()-preVerseNumber)==1){//inrow
                    if(!isFirstMulti) {
                        noteAddress=noteAddress+"-"+nvObj.getVerseNumber();
                    }
                    else{
                        // replace the previous range end with the current verse number
                        verseOffset=String.valueOf(preVerseNumber).length();
                        // verseOffset is the digit count of the previous verse. Going from 9 to 10
                        // strips the one character "9" and appends "10", giving "1-10" from "1-9".
                        noteAddress=noteAddress.substring(0,noteAddress.length()-verseOffset)+nvObj.getVerseNumber();
                    }
                    isFirstMulti=true;
                }else{//not inrow
                    // count is greater than zero only after an earlier item has been written, so
                    // the first entry gets no leading separator.
                    if(count>0){
                        noteAddress=noteAddress+", ";
                    }
                    noteAddress=noteAddress+nvObj.getBook().getName()+" "+nvObj.getChapterNumber()+":"+nvObj.getVerseNumber();
                    isFirstMulti=false;
                }
            }else{
                if(count>0){
                    noteAddress=noteAddress+", ";
                }
                noteAddress=noteAddress+nvObj.getBook().getName()+" "+nvObj.getChapterNumber()+":"+nvObj.getVerseNumber();
                isFirstMulti=false;
            }
            preVerseNumber=nvObj.getVerseNumber();
            preChapterNumber=nvObj.getChapterNumber();
            preBookId=nvObj.getBook().getId();
            count++;
        }
        return noteAddress;
    }
}
