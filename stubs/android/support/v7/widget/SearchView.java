package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * Stand-in for appcompat-v7's SearchView, which no registry here serves: the framework's
 * SearchView under the support library's name.
 */
public class SearchView extends android.widget.SearchView {

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The support library's cursor adapter: the search field's drop-down shows its rows.
     */
    public void setSuggestionsAdapter(android.support.v4.widget.CursorAdapter adapter) {
        int searchTextId = getContext().getResources().getIdentifier("search_src_text", "id", "android");
        ((AutoCompleteTextView) findViewById(searchTextId)).setAdapter(adapter);
    }

    public interface OnQueryTextListener extends android.widget.SearchView.OnQueryTextListener {
    }

    public interface OnSuggestionListener extends android.widget.SearchView.OnSuggestionListener {
    }
}
