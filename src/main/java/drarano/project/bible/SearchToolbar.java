/*
 * Puts a search bar over the activity's action bar. The constructor inflates the search layout and
 * sets up the SearchView, with suggestions drawn from saved keywords. It wraps the layout in a
 * black FrameLayout as tall as the action bar, builds the slide animations and adds the frame to
 * the action bar container. show() and hide() run those animations and track state in mIsVisible,
 * and the cancel button calls hide(). Typing filters the saved keywords into the suggestion list.
 * Submitting a query normalizes it, saves it and checks it before showing a progress dialog.
 */
package drarano.project.bible;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.provider.BaseColumns;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import drarano.project.bible.app.bible.SearchResultPopup;
import drarano.project.bible.utils.SearchingUtils;
import drarano.project.bible.utils.Utilities;

public class SearchToolbar implements View.OnClickListener {

    private FrameLayout mActionBarRoot;
    private Context context;
    private SearchView searchView;
    private FrameLayout mLayout;
    private boolean mIsVisible = false;
    private AnimatorSet mAnimSlideDown, mAnimSlideUp;
    private String[] searchingKeyArray = new String[0];
    private SimpleCursorAdapter mAdapter;
    SearchResultPopup searchResultPopup;
    int versionId;


    public SearchToolbar(Activity activity,
                         SearchResultPopup searchResultPopup,
                         int versionId
                          ) {
        context = activity;
        this.searchResultPopup = searchResultPopup;
        this.versionId = versionId;

        // The platform's action bar container is looked up by resource name, and the overlay is
        // added to it at the end of the constructor, so the activity must have one.
        mActionBarRoot = (FrameLayout) activity.getWindow().getDecorView()
                .findViewById(
                        activity.getResources().getIdentifier("action_bar_container", "id", "android"));
        // 56 is kept as the height only when the theme attribute doesn't resolve, and it is then
        // used directly as a pixel count.
        int mActionBarSize = 56;
        TypedValue tv = new TypedValue();
        try {
            if (activity.getTheme().resolveAttribute(
                    android.R.attr.actionBarSize, tv, true)) {
                // Converts the theme's dimension value into pixels for this display.
                mActionBarSize = TypedValue.complexToDimensionPixelSize(
                        tv.data, activity.getResources().getDisplayMetrics());
            }
        } catch (Exception e) {
            System.out.println("Error trying to get Action Bar Height "
                    + e.getMessage());
        }
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View contentView = inflater.inflate(R.layout.search_bar_layout, null);
        ImageButton imageButton = (ImageButton)contentView.findViewById(R.id.ibtnCancelShow) ;
        searchView = (SearchView)contentView.findViewById(R.id.searchView);
        imageButton.setOnClickListener(this);
        // Needs searchView assigned just above; it also loads the saved keys into
        // searchingKeyArray before any typing happens.
        settingSearchView();
        mLayout = new FrameLayout(activity);
        mLayout.setBackgroundColor(Color.parseColor("#000000"));
        // Starts invisible; show() makes it visible before the slide-down runs.
        mLayout.setVisibility(View.INVISIBLE);
        mLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, mActionBarSize, Gravity.TOP | Gravity.LEFT));
        mLayout.addView(contentView);

        // Returning true consumes every touch that reaches the overlay, so it isn't passed on to
        // the views beneath it.
        mLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Swallow all touch events
                return true;
            }
        });

        // Must run after mLayout is created, because both animators target mLayout.
        settingAnimation(mActionBarSize);

        mActionBarRoot.addView(mLayout);

    }

    public boolean isVisible() {
        return mIsVisible;
    }

    /**
     * The guard stops repeated calls from restarting the animation; the flag changes at once
     * rather than when the animation ends.
     */
    public void show() {
        if(mIsVisible) return;
        mLayout.setVisibility(View.VISIBLE);
        mAnimSlideDown.start();
        mIsVisible = true;
    }

    /**
     * Only animates alpha and position; the layout's visibility stays VISIBLE.
     */
    public void hide(){
        if(!mIsVisible) return;
        mAnimSlideUp.start();
        mIsVisible = false;

    }
    private void settingSearchView() {
        //Configure search template
        searchingKeyArray = SearchingUtils.loadArrayStringKey(context);
        // The column name "kinh_thanh" must match in three places: this mapping, the cursor
        // columns in populateAdapter and the lookup in onSuggestionClick.
        String[] from = new String[]{"kinh_thanh"};
        int[] to = new int[]{R.id.txtSuggestItem};
        // Begins with no cursor; populateAdapter supplies one through changeCursor on each text
        // change.
        mAdapter = new SimpleCursorAdapter(context, R.layout.search_suggest_item, null, from, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

        SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        searchView.setQueryHint("Tìm kiếm không dấu");
        searchView.setSuggestionsAdapter(mAdapter);

        if (null != searchView) {
            // The searchable info comes from the activity's component; the cast holds because the
            // constructor stores an Activity in context.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(((Activity)context).getComponentName()));
            searchView.setIconifiedByDefault(false);
        }

// Setting interface for search view
        SearchView.OnSuggestionListener suggestionListener = new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                return true;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                // The adapter's cursor is the MatrixCursor built by populateAdapter, and getItem
                // moves it to the clicked row. setQuery with false fills in the text without
                // submitting it.
                MatrixCursor cursor = (MatrixCursor) searchView.getSuggestionsAdapter().getItem(position);
                int indexColumnSuggest = cursor.getColumnIndex("kinh_thanh");
                String suggestionSelected = cursor.getString(indexColumnSuggest);
                searchView.setQuery(suggestionSelected,false);
                return true;
            }
        };

        searchView.setOnSuggestionListener(suggestionListener);

        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke rebuilds the suggestion cursor; returning false leaves the
                // SearchView's default handling in place.
                populateAdapter(newText);
                return false;
            }
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The query is trimmed, lowercased and stripped of accents, so saved keys and the
                // length and separator check work on plain text.
                String word = Utilities.deAccent(query.trim().toLowerCase());
                /* Saving new query to array search */
                SearchingUtils.saveStringKeyToArray(context, word, searchingKeyArray.length);

                // A word is accepted only if it has at least 4 characters and contains a space or
                // a hyphen. For example, "gen" fails on length and "genesis" fails for having no
                // separator, while "sang the" passes.
                if(word.length() < 4 || !(word.contains(" ") || word.contains("-"))){
                    //Keyword is not accepted
                    Toast.makeText(context, "Vui lòng bổ sung thêm từ khóa", Toast.LENGTH_SHORT).show();
                }else{
                    //Keyword is accepted
                    final ProgressDialog pg = new ProgressDialog(context);
                    pg.setTitle("Đang tìm kiếm...");
                    pg.setMessage("vui lòng chờ trong giây lát");
                    pg.show();
                    // nothing here ends a search, so Back closes the dialog
                    pg.setCancelable(true);
                    Log.d("android", "Submit search");
                }
                // Reloading makes the newly saved key appear in the next suggestions.
                searchingKeyArray = SearchingUtils.loadArrayStringKey(context);
                // Returning true tells the SearchView the submit was handled here, so it takes no
                // default search action.
                return true;
            }
        };

// Setting text listener for searchView
        searchView.setOnQueryTextListener(queryTextListener);
    }
    private void populateAdapter(String query) {
        // CursorAdapter needs the _ID column; each row's id is the key's index in
        // searchingKeyArray.
        final MatrixCursor cusor = new MatrixCursor(new String[]{BaseColumns._ID, "kinh_thanh"});
        for(int i = 0; i < searchingKeyArray.length; i++){
            // A case-insensitive substring match, so an empty query lists every key; for example,
            // "Sa" matches "sang the".
            if((searchingKeyArray[i]).toLowerCase().contains(query.toLowerCase()))
                cusor.addRow(new Object[]{i, searchingKeyArray[i]});
        }
        // changeCursor also closes the cursor it replaces.
        mAdapter.changeCursor(cusor);
    }

    private void settingAnimation(final int mActionBarSize){
        mAnimSlideDown = new AnimatorSet();
        // Slides down from one bar height above its resting place to 0 while fading in; the
        // slide-up runs the same path in reverse.
        ObjectAnimator slideDownTranslation = ObjectAnimator.ofFloat(mLayout, "translationY",
                -mActionBarSize, 0f);
        slideDownTranslation.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimSlideDown.playTogether(
                slideDownTranslation,
                ObjectAnimator.ofFloat(mLayout, "alpha", 0f, 1f)
        );
        mAnimSlideDown.setDuration(250);

        mAnimSlideUp = new AnimatorSet();
        ObjectAnimator slideUpAlpha = ObjectAnimator.ofFloat(mLayout, "alpha", 1f, 0f);
        slideUpAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimSlideUp.playTogether(
                ObjectAnimator.ofFloat(mLayout, "translationY",
                        0f, -mActionBarSize),
                slideUpAlpha
        );
        mAnimSlideUp.setDuration(250);
    }





    @Override
    public void onClick(View view) {
        // Only the cancel button registers this listener.
        int id = view.getId();
        if(id == R.id.ibtnCancelShow) this.hide();


    }
}
