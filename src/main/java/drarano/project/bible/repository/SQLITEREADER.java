/*
 * Holds one static SQLiteDatabase handle shared by every repository and wraps the Android insert,
 * update, delete and query calls around it. openDatabase must run before executeSQL, insertObject,
 * updateObjectInWhere and deleteObjectInWhere, which use the handle as it is; the cursor-returning
 * methods open it themselves. Callers read the returned cursor, close it, and call closeDatabase,
 * after which the next openDatabase reopens the same file. Where clauses arrive as raw SQL text,
 * and the boolean helpers turn Android's row ids and affected-row counts into success flags.
 */
package drarano.project.bible.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Environment;
import android.util.Log;

public class SQLITEREADER {
    /**
     * The database is opened from this internal path; the app sets it to its files dir when it
     * starts. PATH_EXTERNAL and FOLDER are not used by any code here.
     */
    public static String PATH_INTERNAL = "/data/data/church.project.bible.ede/files/";
    private static final String PATH_EXTERNAL = Environment.getExternalStorageDirectory().toString();
    /**
     * Appended to PATH_INTERNAL to form the file path. Because the file is opened read-write
     * without a create flag, it must already exist.
     */
    private static final String DB_NAME = "HighlightDB.db";
    private static final String FOLDER = "/Bible/data/";
    /**
     * Starts null and is replaced whenever openDatabase finds it null or closed. Since it is
     * static, a close by one caller affects every other caller.
     */
    private static SQLiteDatabase database;

    /**
     * Reuses the handle when it is already open, so repeated opens do not stack up connections.
     * The null case and the closed case both open the same path.
     */
    public static void openDatabase() {
        if (database != null) {
            if (!database.isOpen()) {
                database = SQLiteDatabase.openDatabase(PATH_INTERNAL + DB_NAME,
                        null, SQLiteDatabase.OPEN_READWRITE);
            }
        } else
            database = SQLiteDatabase.openDatabase(PATH_INTERNAL + DB_NAME,
                    null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Throws a NullPointerException if called before any openDatabase, because database starts
     * null.
     */
    public static void closeDatabase() {
        database.close();
    }

    public static void executeSQL(String query) {
        database.execSQL(query);
    }

    /**
     * SQLiteDatabase.insert returns the new row id, or -1 on failure, so true means a row was
     * written.
     */
    public static boolean insertObject(String table, ContentValues values) {
        return !(database.insert(table,null, values) == -1);
    }

    /**
     * query is the WHERE text with no bound arguments; the method returns true only when at least
     * one row changed.
     */
    public static boolean updateObjectInWhere(String table, String query, ContentValues data) {
        return (database.update(table, data, query, null) > 0);
    }

    public static boolean deleteObjectInWhere(String table, String query) {
        return (database.delete(table, query, null) > 0);
    }

    /**
     * Builds the SELECT text with SQLiteQueryBuilder and runs it through rawQuery. A null or empty
     * query selects the whole table.
     */
    public static Cursor getAllObjectToCursor(String table, String[] columns, String query) {
        openDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(table);
        if (query != null && !query.equals("") && !query.isEmpty()) {
            queryBuilder.appendWhere(query);
        }
        String sqlQuery =  queryBuilder.buildQuery(columns, null, null, null, null, null);
        return database.rawQuery(sqlQuery, null);
    }

    /**
     * Returns one page of search results joined through Chapter and Book, so rows can be
     * restricted to firstVersionId. The joins name Verse directly, so table must be Verse. page
     * counts from zero: with limit 20 and page 2 the OFFSET is 40, giving rows 41 to 60. query
     * follows AND, so it must be a non-empty condition.
     */
    public static Cursor getAllObjectToCursorByRawQuery(String table, String[] columns, String query, int limit, int page, int firstVersionId) {
        String sqlQuery;
        openDatabase();

        String cols = "";
        // Columns are joined with commas, and a null or empty array selects *.
        if (columns != null && columns.length > 0) {
            for (int i = 0; i < columns.length; i++) {
                cols += columns[i];
                if (i < columns.length - 1) {
                    cols += ", ";
                }
            }
        }
        else {
            cols = "*";
        }

        sqlQuery = "SELECT " + cols + " FROM " + table + " JOIN Chapter ON Verse.ChapterId = Chapter._id JOIN Book ON Book._id = Chapter.BookId WHERE Book.VersionId = " + firstVersionId + " AND " + query + " LIMIT " + limit + " OFFSET " + (page * limit);
        Log.d("android", "query : " + sqlQuery);
        return database.rawQuery(sqlQuery, null);
    }

    /**
     * Applies the same filtering as getAllObjectToCursor, but lets SQLiteQueryBuilder.query run
     * the statement against the shared handle.
     */
    public static Cursor getAllObjectToCursorByQuery(String table, String[] columns, String query) {
        openDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(table);
        if (query != null && !query.equals("") && !query.isEmpty()) {
            queryBuilder.appendWhere(query);
        }

        return queryBuilder.query(database, columns, null, null, null, null, null);
    }

    /**
     * order is passed through as the ORDER BY text.
     */
    public static Cursor getAllObjectToCursor(String table, String[] columns, String query,
                                              String order) {
        openDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(table);
        if (query != null && !query.equals("") && !query.isEmpty()) {
            queryBuilder.appendWhere(query);
        }

        Log.d("android", order);

        return queryBuilder.query(database, columns, null, null, null, null, order);
    }

    /**
     * limit is the LIMIT clause text, so a value of 10 returns at most ten rows.
     */
    public static Cursor getAllObjectToCursor(String table, String[] columns, String query,
                                              String order, String limit) {
        openDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(table);
        if (query != null && !query.equals("") && !query.isEmpty()) {
            queryBuilder.appendWhere(query);
        }
        return queryBuilder.query(database, columns, null, null, null, null, order, limit);
    }

}
