/*
 * Names the Version table and its name, order number and description columns, plus BaseColumns'
 * _ID.
 */
package drarano.project.bible.datatable;

import android.provider.BaseColumns;

public class VersionColumns implements BaseColumns {

	public static final String _TABLE_NAME = "Version";
	public static final String _NAME = "Name";
	public static final String _ORDER_NUMBER = "OrderNumber";
	public static final String _DESCRIPTION = "Description";

}
