/*
 * Shows search results for Bible text in a list dialog near the top of the screen and lets the
 * user pick a verse. beginSearching passes this dialog to SearchTextInBibleProvider as its
 * callback, and onFinishSearchTask shows the dialog if needed and hands each SearchObj to
 * showSearchResult. startSearchingTask and update instead run SearchingTask page by page, and
 * update chains a further task while a page holds five or more verses. Both paths keep arrayList
 * in step with the adapter and swap the list for a separate no-result TextView when nothing is
 * found. A tap passes the chosen verse to the delegate and closes the dialog.
 */
package drarano.project.bible.app.bible;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import drarano.project.bible.R;
import drarano.project.bible.adapter.SearchingVerseArrayAdapter;
import drarano.project.bible.dataprovider.SearchObj;
import drarano.project.bible.dataprovider.SearchTextInBibleProvider;
import drarano.project.bible.dataprovider.VerseObj;

import java.util.ArrayList;

import org.json.JSONException;

public class SearchResultPopup extends Dialog implements AdapterView.OnItemClickListener, SearchingTask.SearchingTaskDelegate {

    private Context context;
    private SearchResultPopupDelegate searchResultPopupDelegate;
    /**
     * Backing list shared with the adapter; each change must be followed by notifyDataSetChanged
     * to reach the screen.
     */
    private ArrayList<VerseObj> arrayList;
    private SearchingVerseArrayAdapter adapter;
    private ListView lvSearchingResult;

    private String searchText;

      /**
       * Translation short name reused by each chained SearchingTask.
       */
      private String shortName;

      /**
       * Start book of a fresh paged search; startSearchingTask resets it to 1, and chained tasks
       * take their book from the last result.
       */
      private int bookOrder = 1;

      private int chapterOrder = 1;

      /**
       * Page counter: 1 marks the first page of a new search, which clears old results, and each
       * chained task raises it by one.
       */
      private int page = 0;

    /**
     * Fixed id assigned to the separate TextView, so findViewById can tell whether it is attached
     * to the container.
     */
    private static final int NO_RESULT_TEXTVIEW_ID = 2015;
    private LinearLayout layoutSearchResultContainer;
    private TextView noResultNotify;

    public SearchResultPopup(Context context, SearchResultPopupDelegate delegate) {
        super(context);
        this.context = context;
        searchResultPopupDelegate = delegate;
        arrayList = new ArrayList<>();
    }

    /**
     * Called when the dialog is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_searching_result);
        Log.d("LOG_APP", "ONCREATE SEARCH POPUP --");
        WindowManager.LayoutParams param = getWindow().getAttributes();
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        param.gravity = Gravity.TOP;

        // context must be an Activity, since it is cast to read the display metrics.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float scale = context.getResources().getDisplayMetrics().density;
        Log.d("android", "scale: " + scale);
        Log.d("android", "height screen: " + displayMetrics.heightPixels);

        // Height is the screen height less 112 dp, offset 50 dp down; for example, density 2.0 on
        // a 1920 px screen gives 1696 px tall and 100 px down.
        param.height = displayMetrics.heightPixels - (int) (112 * scale);
        param.y = (int) (50 * scale);

        param.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getWindow().setAttributes(param);

        layoutSearchResultContainer = (LinearLayout) findViewById(R.id.layoutSearchResultContainer);

        lvSearchingResult = (ListView) findViewById(R.id.lvSearchingResult);
        adapter = new SearchingVerseArrayAdapter(context, R.layout.list_item_verse_searching, arrayList);
        lvSearchingResult.setAdapter(adapter);
        lvSearchingResult.setOnItemClickListener(this);


        // Built once and kept detached; it takes the ListView's place in the container when a
        // search finds nothing.
        noResultNotify = new TextView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        noResultNotify.setLayoutParams(layoutParams);
        noResultNotify.setText(context.getResources().getString(R.string.notify_search_no_result));
        noResultNotify.setId(NO_RESULT_TEXTVIEW_ID);
        noResultNotify.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        noResultNotify.setPadding(20, 0, 20, 0);
    }

    public void update(SearchObj searchObj) throws JSONException {
        // First page of a search: put the ListView back if the no-result view replaced it, then
        // drop the earlier results.
        if (page == 1) {
            if (findViewById(R.id.lvSearchingResult) == null) {
                if (findViewById(NO_RESULT_TEXTVIEW_ID) != null) {
                    layoutSearchResultContainer.removeView(noResultNotify);
                    layoutSearchResultContainer.addView(lvSearchingResult);
                    layoutSearchResultContainer.setGravity(Gravity.TOP);
                }
            }
            arrayList.clear();
        }
        if (searchObj.getVerseArr().size() > 0) {
            for (VerseObj verseObj : searchObj.getVerseArr()) {
                arrayList.add(verseObj);
            }
            adapter.notifyDataSetChanged();
        }

        // Title for a non-empty list; when the page's book order is 0 it shows the running count
        // instead.
        if (arrayList.size() > 0) {
            setTitle("Kết quả tìm kiếm");
            if (searchObj.getBookOrder() == 0)
                setTitle("Có " + arrayList.size() + " kết quả");
        } else {
            setTitle("Không tìm thấy");
            layoutSearchResultContainer.removeView(lvSearchingResult);
            layoutSearchResultContainer.addView(noResultNotify);
            layoutSearchResultContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        }

        Log.d("LOG_APP", "UPDATE FIND SEARCHING Book: " + searchObj.getBookOrder() + " COUNT: " + searchObj.getVerseArr().size());
        // When a page has five or more verses, the next page is requested from the following
        // chapter of the same book with page raised by one; fewer than five ends the chain.
        if (searchObj.getVerseArr().size() >= 5) {
            page++;
            new SearchingTask(context, searchText, shortName, searchObj.getBookOrder(),
                    searchObj.getChapterOrder() + 1, page, this).execute();

        }

    }

    /**
     * Starts a paged search at book 1, chapter 1, page 1, so the first update call clears any
     * earlier results.
     */
    public void startSearchingTask(String text, String translationShortName) throws JSONException {
        searchText = text;
        shortName = translationShortName;
        bookOrder = 1;
        chapterOrder = 1;
        page = 1;
        new SearchingTask(context, searchText, shortName, bookOrder, chapterOrder, page, this).execute();
    }


    /**
     * Clears the list and hands the search to SearchTextInBibleProvider with this dialog as its
     * callback; the list is not redrawn here.
     */
    public void beginSearching(String searchText, String translationShortName) throws JSONException {
        this.searchText = searchText;
        this.shortName = translationShortName;
        arrayList.clear();
        Log.d("LOG_APP", "BEGIN SEARCH --");
        new SearchTextInBibleProvider(context, searchText, translationShortName, this).searchingVerseWithText();


    }

    /**
     * A complete result replaces the list and puts its size in the title, while a partial one is
     * appended under a searching title. For example, partial results of 3 followed by a complete
     * result of 10 leave 10 rows, not 13. If the list is empty after merging, the no-result view
     * takes its place.
     */
    public void showSearchResult(SearchObj searchObj) {
        if (findViewById(R.id.lvSearchingResult) == null) {
            if (findViewById(NO_RESULT_TEXTVIEW_ID) != null) {
                layoutSearchResultContainer.removeView(noResultNotify);
                layoutSearchResultContainer.addView(lvSearchingResult);
                layoutSearchResultContainer.setGravity(Gravity.TOP);
            }
        }

        if (searchObj.isComplete()) {
            arrayList.clear();
            setTitle("Có " + searchObj.getVerseArr().size() + " kết quả");
        } else {
            setTitle("Đang tìm kiếm ...");

        }

        if (searchObj.getVerseArr().size() > 0) {
            for (VerseObj verseObj : searchObj.getVerseArr()) {
                arrayList.add(verseObj);
            }

            Log.d("LOG_APP", "SEARCHING - RELOAD " + arrayList.size());
            adapter.notifyDataSetChanged();
        }

        if (arrayList.size() == 0) {
            setTitle("Không tìm thấy");

            layoutSearchResultContainer.removeView(lvSearchingResult);
            layoutSearchResultContainer.addView(noResultNotify);
            layoutSearchResultContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes arrayList directly, because the adapter was built on that same list.
        VerseObj verseObj = arrayList.get(position);
        try {
            searchResultPopupDelegate.onSelectedItemVerseSearching(verseObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Closes after the delegate call, even when that call threw a JSONException.
        this.dismiss();

    }

    @Override
    public void onBeginSearchTask() {

    }

    @Override
    public void onFinishSearchTask(SearchObj searchObj) throws JSONException {
        // The first delivered result shows the dialog, which runs onCreate and builds the views
        // that showSearchResult uses.
        if (!isShowing())
            show();

        showSearchResult(searchObj);
    }

    /**
     * Receives the verse the user picked from the results.
     */
    public interface SearchResultPopupDelegate {

        void onSelectedItemVerseSearching(VerseObj verseObj) throws JSONException;
    }
}
