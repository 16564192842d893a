/*
 * Keeps a list of search keys in default SharedPreferences as a count under "string_key_size" plus
 * one entry per index under "string_key_" + i. saveStringKeyToArray skips keys already stored and
 * writes the new key at index size, so callers pass the current count to append.
 */
package drarano.project.bible.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class SearchingUtils {

    /**
     * A duplicate returns false without writing; otherwise the result of commit is returned. A
     * size smaller than the stored count overwrites that slot and shrinks the count.
     */
    public static boolean saveStringKeyToArray(Context context, String key,int size) {
        String[] keys = loadArrayStringKey(context);
        if(keys.length > 0){
            for(int i=0; i< keys.length; i++){
                if(key.equals(keys[i])){
                    return false;
                }
            }
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("string_key_size", size + 1);
        editor.putString("string_key_" + size, key);
        return editor.commit();
    }

    public static String[] loadArrayStringKey(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int size = prefs.getInt("string_key_size", 0);
        Log.d("android", "key count: "+size);
        // Any index missing from preferences comes back as a null entry.
        String array[] = new String[size];
        if(size>0){
            for (int i = 0; i < size; i++)
                array[i] = prefs.getString("string_key_" + i, null);
        }

        return array;
    }
}
