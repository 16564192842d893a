/*
 * Reads, inserts, updates and deletes rows of the NoteVerse table, each linking a note to one
 * verse along with copies of that verse's version, book and chapter ids, names and numbers. Every
 * method goes through the shared SQLITEREADER connection and closes it before returning, so calls
 * can follow one another without holding a handle. Reads map each row into a NoteVerse with fresh
 * Version, Book, Chapter and Verse objects, and writes flatten those objects back into
 * ContentValues. getNoteAddress turns a list of such rows into a readable reference string,
 * joining consecutive verses of one chapter into ranges.
 */
package drarano.project.bible.repository;

import android.content.ContentValues;
import android.database.Cursor;

import drarano.project.bible.datamodel.Book;
import drarano.project.bible.datamodel.Chapter;
import drarano.project.bible.datamodel.NoteVerse;
import drarano.project.bible.datamodel.Verse;
import drarano.project.bible.datamodel.Version;

import java.util.ArrayList;

public class NoteVerseRepository {
    /**
     * Table-qualified column names used in the projection; the cursor is then read by the bare
     * names such as NoteId and VerseNumber.
     */
    public static final String NoteVerse_Id_Col			 = "NoteVerse._id";
    public static final String Note_Id_Col			     = "NoteVerse.NoteId";
    public static final String Version_Id_Col			 = "NoteVerse.VersionId";
    public static final String Version_Name_Col			 = "NoteVerse.VersionName";
    public static final String Book_Number_Col			 = "NoteVerse.BookNumber";
    public static final String Book_Id_Col				 = "NoteVerse.BookId";
    public static final String Book_Name_Col			 = "NoteVerse.BookName";
    public static final String Chapter_Id_Col			 = "NoteVerse.ChapterId";
    public static final String Chapter_Number_Col		 = "NoteVerse.ChapterNumber";
    public static final String Verse_Id_Col			     = "NoteVerse.VerseId";
    public static final String Verse_Number_Col			 = "NoteVerse.VerseNumber";

    /**
     * Returns every NoteVerse row whose NoteId equals the given id, or an empty list when none
     * match. The id is concatenated into the WHERE text, and getAllObjectToCursorByQuery opens the
     * connection, so this method only has to close the cursor and the database afterwards.
     */
    public ArrayList<NoteVerse> getAllNoteVerseByNoteId(int _id){
        ArrayList<NoteVerse> lstNoteVerse = new ArrayList<NoteVerse>();
        String query = "NoteVerse.NoteId == " + _id;
        String columns[] = {NoteVerse_Id_Col, Note_Id_Col, Version_Id_Col, Version_Name_Col, Book_Id_Col, Book_Name_Col
                , Book_Number_Col, Chapter_Id_Col, Chapter_Number_Col, Verse_Id_Col, Verse_Number_Col};

        Cursor cursor = SQLITEREADER.getAllObjectToCursorByQuery("NoteVerse", columns, query);
        // moveToFirst returns false on an empty result, which skips the do-while and leaves the
        // list empty.
        if (cursor.moveToFirst()){
            do {
                NoteVerse noteVerse = new NoteVerse();
                noteVerse.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                noteVerse.setNoteId(cursor.getInt(cursor.getColumnIndex("NoteId")));

                Version version = new Version();
                version.set_id(cursor.getInt(cursor.getColumnIndex("VersionId")));
                version.setName(cursor.getString(cursor.getColumnIndex("VersionName")));

                Book book = new Book();
                book.set_id(cursor.getInt(cursor.getColumnIndex("BookId")));
                book.setName(cursor.getString(cursor.getColumnIndex("BookName")));

                Chapter chapter = new Chapter();
                chapter.set_id(cursor.getInt(cursor.getColumnIndex("ChapterId")));
                chapter.setNumber(cursor.getInt(cursor.getColumnIndex("ChapterNumber")));

                Verse verse = new Verse();
                verse.set_id(cursor.getInt(cursor.getColumnIndex("VerseId")));
                verse.setNumber(cursor.getInt(cursor.getColumnIndex("VerseNumber")));

                // The nested objects carry only the ids, names and numbers stored in this row, not
                // full records from their own tables.
                noteVerse.setVersion(version);
                noteVerse.setBook(book);
                noteVerse.setBook(book);
                noteVerse.setChapter(chapter);
                noteVerse.setVerse(verse);

                lstNoteVerse.add(noteVerse);
            }while (cursor.moveToNext());
        }

        // Both are closed on the empty and the non-empty path, since the connection is shared and
        // the next call reopens it.
        cursor.close();
        SQLITEREADER.closeDatabase();

        return lstNoteVerse;
    }

    /**
     * Inserts one row for a verse attached to a note; a NoteId of zero or less returns false
     * without touching the database. Version, Book, Chapter and Verse must be non-null because
     * each is dereferenced. True means the id passed the check and the insert was issued.
     */
    public boolean insertNewVerseOfNote(NoteVerse noteVerse){
        if (noteVerse.getNoteId() > 0){
            // Opened explicitly because insertObject uses the shared handle as it is and does not
            // open it.
            SQLITEREADER.openDatabase();
            ContentValues values = new ContentValues();
            values.put("NoteId", noteVerse.getNoteId());
            values.put("VersionId", noteVerse.getVersion().get_id());
            values.put("VersionName", noteVerse.getVersion().getName());
            values.put("BookId", noteVerse.getBook().get_id());
            values.put("BookName", noteVerse.getBook().getName());
            values.put("BookNumber", noteVerse.getBook().getBookNumber());
            values.put("ChapterId", noteVerse.getChapter().get_id());
            values.put("ChapterNumber", noteVerse.getChapter().getNumber());
            values.put("VerseId", noteVerse.getVerse().get_id());
            values.put("VerseNumber", noteVerse.getVerse().getNumber());

            SQLITEREADER.insertObject("NoteVerse", values);
            SQLITEREADER.closeDatabase();

            return true;
        }

        return false;
    }

    /**
     * Rewrites every column of the row whose _id matches noteVerse.get_id(), including NoteId, so
     * the verse can also be moved to another note. An id of zero or less returns false without
     * touching the database.
     */
    public boolean updateVerseOfNote(NoteVerse noteVerse){
        if (noteVerse.get_id() > 0){
            ContentValues values = new ContentValues();
            values.put("NoteId", noteVerse.getNoteId());
            values.put("VersionId", noteVerse.getVersion().get_id());
            values.put("VersionName", noteVerse.getVersion().getName());
            values.put("BookId", noteVerse.getBook().get_id());
            values.put("BookName", noteVerse.getBook().getName());
            values.put("BookNumber", noteVerse.getBook().getBookNumber());
            values.put("ChapterId", noteVerse.getChapter().get_id());
            values.put("ChapterNumber", noteVerse.getChapter().getNumber());
            values.put("VerseId", noteVerse.getVerse().get_id());
            values.put("VerseNumber", noteVerse.getVerse().getNumber());

            // The connection is opened only after the values are built, and updateObjectInWhere
            // needs it open.
            SQLITEREADER.openDatabase();
            SQLITEREADER.updateObjectInWhere("NoteVerse", "_id = " + noteVerse.get_id(), values);
            SQLITEREADER.closeDatabase();

            return true;
        }

        return false;
    }

    /**
     * Deletes the single NoteVerse row with this _id; ids of zero or less return false without any
     * query. True is returned once the delete is issued, even if no row matched.
     */
    public static boolean deleteVerseOfNoteById(int verse_id){
        if (verse_id > 0) {
            SQLITEREADER.openDatabase();
            SQLITEREADER.deleteObjectInWhere("NoteVerse", "_id = " + verse_id);
            SQLITEREADER.closeDatabase();

            return true;
        }

        return false;
    }

    /**
     * Removes every NoteVerse row whose NoteId matches, with the same true and false rule as
     * deleteVerseOfNoteById.
     */
    public static boolean deleteAllVerseOfNoteByNoteId(int note_id){
        if (note_id > 0){
            SQLITEREADER.openDatabase();
            SQLITEREADER.deleteObjectInWhere("NoteVerse", "NoteId = " + note_id);
            SQLITEREADER.closeDatabase();

            return true;
        }

        return false;
    }

    /**
     * Builds a reference string from the list in the order given. A run forms only between
     * adjacent entries with the same chapter _id whose verse numbers differ by one, so ranges
     * appear only when the list is sorted by chapter and verse. An empty list gives an empty
     * string. Trace for verses 16, 17, 18 and 20 of John 3: John 3:16, then -17 is appended, then
     * 17 is replaced by 18, then , John 3:20, giving John 3:16-18, John 3:20.
     */
    public static String getNoteAddress(ArrayList<NoteVerse> lstNoteVerse){
        String address = "";
        // i is 1 while the address ends in an open range. lastVerse and lastChapter describe the
        // previous entry, and count decides whether a comma separator is needed.
        int i = 0, lastVerse = -1, lastChapter = 0, count = 0;
        for (NoteVerse noteVerse : lstNoteVerse){
            if (noteVerse.getChapter().get_id() == lastChapter){
                if (noteVerse.getVerse().getNumber() - lastVerse == 1){
                    // The first follow-on verse after a single reference starts a range with a
                    // dash.
                    if (i == 0){
                        address += "-" + noteVerse.getVerse().getNumber();
                    }
                    else{
                        // replace the previous range end with the current verse number
                        int numberLetter = String.valueOf(lastVerse).length();
                        // This works because, while i is 1, the address ends with exactly the
                        // digits of lastVerse: for 17 two characters are cut, leaving John 3:16-
                        // before 18 is appended.
                        address = address.substring(0, address.length() - numberLetter);
                        address += noteVerse.getVerse().getNumber();
                    }

                    i = 1;
                }
                else {
                    // A gap inside the same chapter still repeats the book and chapter, so 3:16
                    // and 3:20 read as two full references.
                    if (count > 0){
                        address += ", ";
                    }
                    address += noteVerse.getBook().getName() + " " + noteVerse.getChapter().getNumber() + ":" + noteVerse.getVerse().getNumber();

                    i = 0;
                }
            }
            else{
                // A new chapter always starts a full reference; the comparison uses the chapter
                // _id, so the same chapter number in another book still counts as a change.
                if (count > 0){
                    address += ", ";
                }
                address += noteVerse.getBook().getName() + " " + noteVerse.getChapter().getNumber() + ":" + noteVerse.getVerse().getNumber();

                i = 0;
            }

            lastVerse = noteVerse.getVerse().getNumber();
            lastChapter = noteVerse.getChapter().get_id();
            count++;
        }

        return address;
    }
}
