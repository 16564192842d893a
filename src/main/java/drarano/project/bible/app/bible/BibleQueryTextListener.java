/*
 * Handles the Bible search box. A submitted query is trimmed, lowercased and passed through
 * Utilities.deAccent, then saved to the search history. It is forwarded to the delegate only when
 * it is long enough and contains a space or hyphen. Each text change filters the saved history
 * into a cursor that the delegate receives. The history array is loaded at construction and
 * reloaded after each submit, so a new key shows up on the next text change.
 */
package drarano.project.bible.app.bible;

import android.content.Context;
import android.database.MatrixCursor;
import android.provider.BaseColumns;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.widget.Toast;

import drarano.project.bible.R;
import drarano.project.bible.utils.SearchingUtils;
import drarano.project.bible.utils.Utilities;

import org.json.JSONException;

public class BibleQueryTextListener implements SearchView.OnQueryTextListener {
    private Context context;
    private BibleQueryTextListenerDelegate bibleQueryTextListenerDelegate;

    private String[] searchingKeyArray = new String[0]; // declare class level so the variable can be updated when press ENTER keyboard

    public BibleQueryTextListener(Context context, BibleQueryTextListenerDelegate bibleQueryTextListenerDelegate){
        this.context = context;
        searchingKeyArray = SearchingUtils.loadArrayStringKey(context);
        this.bibleQueryTextListenerDelegate =bibleQueryTextListenerDelegate;
    }

    @Override
    public boolean onQueryTextSubmit(String queryText) {

        String searchText = Utilities.deAccent(queryText.trim().toLowerCase());
        // The query is saved even when it is rejected below; the number of keys loaded so far is
        // passed along with it.
        SearchingUtils.saveStringKeyToArray(context,searchText,searchingKeyArray.length);

        // Accepts four or more characters that contain a space or hyphen: "ab c" is sent on, while
        // "john" gets the search_add_more toast.
        if(searchText.length() >= 4 && (searchText.contains(" ") || searchText.contains("-"))){
            Log.d("LOG_APP","Submit search");
            try {
                // A JSONException from the delegate is printed and swallowed, so the listener
                // still reloads the history and returns.
                bibleQueryTextListenerDelegate.onQueryTextSubmit(searchText);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else{
            Toast.makeText(context, context.getResources().getString(R.string.search_add_more), Toast.LENGTH_SHORT).show();
        }

        // reload saved search keys when press enter keyboard
        searchingKeyArray = SearchingUtils.loadArrayStringKey(context);
        // Returning true marks the submit as handled, so SearchView does not run its default
        // search action.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        populateAdapter(newText);
        // Returning false lets SearchView go on with its default handling, including showing
        // suggestions.
        return false;
    }

    // creates a fake cursor from the saved search keys matching what the user is typing
    private void populateAdapter(String query) {
        // CursorAdapter-based suggestions need an _id column; each row's id is the key's index in
        // the history array.
        MatrixCursor c = new MatrixCursor(new String[]{ BaseColumns._ID, "kinh_thanh" });
        // Matching is a case-insensitive substring test, so an empty query matches every saved
        // key.
        for (int i=0; i<searchingKeyArray.length; i++) {
            if (searchingKeyArray[i].toLowerCase().contains(query.toLowerCase()))
                c.addRow(new Object[] {i, searchingKeyArray[i] });
        }
        // Pass it to the delegate
        bibleQueryTextListenerDelegate.onQueryTextChange(c);
    }

    /**
     * Interface
     * Receives the query text events handled by this listener
     */
    public interface BibleQueryTextListenerDelegate{
        void onQueryTextSubmit(String searchText) throws JSONException;
        void onQueryTextChange(MatrixCursor matrixCursor);
    }



}
