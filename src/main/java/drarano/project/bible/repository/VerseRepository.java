/*
 * Loads rows from the Verse table into Verse objects, by chapter, by id, or by a paged text search
 * within one version. Each method lets SQLITEREADER open the shared connection through its query
 * call, reads the cursor by bare column names, and closes both the cursor and the connection
 * before returning. The search also looks up each hit's chapter and book through ChapterRepository
 * and BookRepository to fill in details such as the book name and chapter number.
 */
package drarano.project.bible.repository;

import android.database.Cursor;
import android.util.Log;

import drarano.project.bible.datamodel.Book;
import drarano.project.bible.datamodel.Chapter;
import drarano.project.bible.datamodel.Verse;

import java.util.ArrayList;

public class VerseRepository {
    /**
     * Table-qualified columns used in projections and WHERE text; OrderNumber is the value each
     * Verse receives through setNumber.
     */
    public static final String Verse_Id_Col 			= "Verse._id";
    public static final String Chapter_Id_Col 			= "Verse.ChapterId";
    public static final String Version_Content_Col 		= "Verse.VerseContent";
    public static final String Verse_Raw_Content_Col 	= "Verse.RawVerse";
    public static final String Verse_Number_Col 		= "Verse.OrderNumber";
    public static final String Verse_Compare_Col 		= "Verse.VerseCompare";

    /**
     * Returns all verses whose ChapterId matches, or an empty list. VerseCompare is read here but
     * not in the search or the id lookup.
     */
    public ArrayList<Verse> getAllVerseByChapterId(int chapterId) {
        ArrayList<Verse> lstVerse = new ArrayList<>();
        String query = Chapter_Id_Col + " == " + chapterId;

        String columns[] = {Verse_Id_Col, Chapter_Id_Col, Version_Content_Col, Verse_Raw_Content_Col,
                Verse_Number_Col, Verse_Compare_Col};

        Cursor cursor = SQLITEREADER.getAllObjectToCursorByQuery("Verse", columns, query);
        if (cursor.moveToFirst()) {
            do {
                Verse verse = new Verse();
                verse.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                verse.setChapterId(cursor.getInt(cursor.getColumnIndex("ChapterId")));
                verse.setVerseContent(cursor.getString(cursor.getColumnIndex("VerseContent")));
                verse.setRawContent(cursor.getString(cursor.getColumnIndex("RawVerse")));
                verse.setNumber(cursor.getInt(cursor.getColumnIndex("OrderNumber")));
                verse.setVerseCompare(cursor.getString(cursor.getColumnIndex("VerseCompare")));

                lstVerse.add(verse);
            } while (cursor.moveToNext());
        }

        cursor.close();
        SQLITEREADER.closeDatabase();

        return lstVerse;
    }

    /**
     * Returns one page of up to 20 verses whose RawVerse contains txt, restricted to the version
     * whose id is versionId. page counts from zero, so page 1 covers hits 21 to 40. A null txt
     * becomes the text null through String.valueOf.
     */
    public static ArrayList<Verse> getAllVerseBySearchingText(String txt, int versionId, int page) {
        ArrayList<Verse> lstVerse = new ArrayList<Verse>();
        int limit = 20;
        // escape single quotes so the search text cannot break out of the LIKE literal
        String query = Verse_Raw_Content_Col + " LIKE '%" + String.valueOf(txt).replace("'", "''") + "%'";
        String columns[] = {Verse_Id_Col, Chapter_Id_Col, Version_Content_Col, Verse_Raw_Content_Col,
                Verse_Number_Col};

        Cursor cursor = SQLITEREADER.getAllObjectToCursorByRawQuery("Verse", columns, query, limit, page, versionId);
        Log.d("android", "query finish... ");
        if (cursor.moveToFirst()) {
            do {
                // Each hit makes two more repository lookups, one for its chapter and one for that
                // chapter's book, so a full page makes up to 40 of them.
                Chapter chapter = ChapterRepository.getChapterById(cursor.getInt(cursor.getColumnIndex("ChapterId")));
                Book book = BookRepository.getBookById(chapter.getBookId());
                book.getVersionId();

                Verse verse = new Verse();
                verse.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                verse.setChapterId(cursor.getInt(cursor.getColumnIndex("ChapterId")));
                verse.setVerseContent(cursor.getString(cursor.getColumnIndex("VerseContent")));
                verse.setRawContent(cursor.getString(cursor.getColumnIndex("RawVerse")));
                verse.setNumber(cursor.getInt(cursor.getColumnIndex("OrderNumber")));
                // Copies book and chapter details onto the verse; getAllVerseByChapterId and
                // getVerseById leave these fields unset.
                verse.setBookId(book.get_id());
                verse.setBookName(book.getName());
                verse.setBookNumber(book.getBookNumber());
                verse.setChapterNumber(chapter.getNumber());
                verse.setChapterCount(book.getChapterCount());
                verse.setChapterMedia(chapter.isMedia());
                verse.setMediaChapterUrl(chapter.getMediaUrl());
                lstVerse.add(verse);
            } while (cursor.moveToNext());
        }

        cursor.close();
        SQLITEREADER.closeDatabase();

        return lstVerse;
    }

    /**
     * Returns the verse with this _id, or null when the id is zero or less or no row matches. The
     * cursor and connection are closed on both the found and the not-found path.
     */
    public Verse getVerseById(int verseId) {
        if (verseId > 0) {
            String query = Verse_Id_Col + " == " + verseId;

            String columns[] = {Verse_Id_Col, Chapter_Id_Col, Version_Content_Col, Verse_Raw_Content_Col,
                    Verse_Number_Col};

            Cursor cursor = SQLITEREADER.getAllObjectToCursorByQuery("Verse", columns, query);
            // Only the first row is read.
            if (cursor.moveToFirst()) {
                Verse verse = new Verse();
                verse.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                verse.setChapterId(cursor.getInt(cursor.getColumnIndex("ChapterId")));
                verse.setVerseContent(cursor.getString(cursor.getColumnIndex("VerseContent")));
                verse.setRawContent(cursor.getString(cursor.getColumnIndex("RawVerse")));
                verse.setNumber(cursor.getInt(cursor.getColumnIndex("OrderNumber")));

                cursor.close();
                SQLITEREADER.closeDatabase();

                return verse;
            }

            cursor.close();
            SQLITEREADER.closeDatabase();
        }

        return null;
    }
}
