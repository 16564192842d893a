/*
 * Reads Version rows and maps their id, name, description and order number into Version objects.
 * The listing leaves out the row whose _id is 1, while the single lookups go by _id or by
 * OrderNumber and return null when nothing matches. Each call opens the shared SQLITEREADER
 * connection through its query and closes the cursor and connection before returning.
 */
package drarano.project.bible.repository;

import android.database.Cursor;

import drarano.project.bible.datamodel.Version;

import java.util.ArrayList;

public class VersionRepository {
    /**
     * Qualified names go into the projection; the cursor is then read by the bare names Name,
     * Description and OrderNumber.
     */
    public static final String Version_Id_Col 			= "Version._id";
    public static final String Version_Name_Col 		= "Version.Name";
    public static final String Version_Description_Col 	= "Version.Description";
    public static final String Version_Order_Number_Col = "Version.OrderNumber";

    /**
     * Returns every version except _id 1 in the order the query yields, since no order is given,
     * or an empty list.
     */
    public ArrayList<Version> getAllVersion(){
        ArrayList<Version> lstVersion = new ArrayList<Version>();
        String columns[] = {Version_Id_Col, Version_Name_Col, Version_Description_Col, Version_Order_Number_Col};
        // This filter is the only thing that sets the listing apart from a plain read of the whole
        // table.
        String query = "Version._id != 1";

        Cursor cursor = SQLITEREADER.getAllObjectToCursorByQuery("Version", columns, query);
        if(cursor.moveToFirst()){
            do {
                Version version = new Version();
                version.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                version.setName(cursor.getString(cursor.getColumnIndex("Name")));
                version.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                version.setOrderNumber(cursor.getInt(cursor.getColumnIndex("OrderNumber")));

                lstVersion.add(version);
            }while (cursor.moveToNext());

        }

        cursor.close();
        SQLITEREADER.closeDatabase();
        return lstVersion;
    }
    /**
     * Returns null for ids of zero or less, which never reach the database, and for ids with no
     * row.
     */
    public Version getVersionById(int version_id){
        if (version_id > 0){
            String columns[] = {Version_Id_Col, Version_Name_Col, Version_Description_Col, Version_Order_Number_Col};
            String query = "Version._id == " + version_id;

            Cursor cursor = SQLITEREADER.getAllObjectToCursorByQuery("Version", columns, query);
            if(cursor.moveToFirst()){
                Version version = new Version();
                version.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                version.setName(cursor.getString(cursor.getColumnIndex("Name")));
                version.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                version.setOrderNumber(cursor.getInt(cursor.getColumnIndex("OrderNumber")));

                cursor.close();
                SQLITEREADER.closeDatabase();

                return version;
            }

            cursor.close();
            SQLITEREADER.closeDatabase();
        }

        return null;
    }
    /**
     * Looks a version up by OrderNumber instead of _id; if several rows share the number, only the
     * first one returned is used. Numbers of zero or less give null.
     */
    public Version getVersionByOrderNumber(int versionNumber){
        if (versionNumber > 0){
            String columns[] = {Version_Id_Col, Version_Name_Col, Version_Description_Col, Version_Order_Number_Col};
            String query = "Version.OrderNumber == " + versionNumber;

            Cursor cursor = SQLITEREADER.getAllObjectToCursorByQuery("Version", columns, query);
            if(cursor.moveToFirst()){
                Version version = new Version();
                version.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                version.setName(cursor.getString(cursor.getColumnIndex("Name")));
                version.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                version.setOrderNumber(cursor.getInt(cursor.getColumnIndex("OrderNumber")));

                cursor.close();
                SQLITEREADER.closeDatabase();

                return version;
            }

            cursor.close();
            SQLITEREADER.closeDatabase();
        }

        return null;
    }
}
