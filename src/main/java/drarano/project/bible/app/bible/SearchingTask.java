/*
 * Runs one verse search off the main thread and hands the result to a delegate on the main thread.
 * The constructor captures the search text, translation short name, book and chapter orders and
 * page, and builds the provider that does the query. Before the search, and only for page 1, a
 * blocking progress dialog is shown. After the search that dialog is dismissed again and any
 * non-null result is passed to the delegate.
 */
package drarano.project.bible.app.bible;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import drarano.project.bible.dataprovider.SearchObj;
import drarano.project.bible.dataprovider.SearchingVerseProvider;

import org.json.JSONException;

public class SearchingTask extends AsyncTask<Object, Void, SearchObj> {
    private Context context;
    private SearchingVerseProvider searchingVerseProvider;
    /**
     * Callback contract for whoever starts the search; onFinishSearchTask receives the result on
     * the main thread.
     */
    public interface SearchingTaskDelegate
    {
        void onBeginSearchTask ();
        void onFinishSearchTask (SearchObj searchObj) throws JSONException;
    }
    private ProgressDialog progressDialog;
    private String searchText;
    private String shortName;
    private int bookOrder;
    private int chapterOrder;
    private int page;
    private SearchingTaskDelegate delegate;
    public SearchingTask (Context context, String searchText, String shortName, int bookOrder, int chapterOrder, int page, SearchingTaskDelegate delegate) throws JSONException {
        this.context = context;
        this.searchText = searchText;
        this.shortName = shortName;
        this.bookOrder = bookOrder;
        this.chapterOrder = chapterOrder;
        this.page = page;
        this.delegate = delegate;
        // The provider is built once per task and holds the context for the query in
        // doInBackground.
        this.searchingVerseProvider = new SearchingVerseProvider(this.context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Only the first page gets a modal progress dialog, so loading further pages does not
        // block the screen; onPostExecute dismisses it under the same page check.
        if (page == 1) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("Đang tìm kiếm...");
            progressDialog.setMessage("vui lòng chờ trong giây lát");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

    }

    @Override
    protected SearchObj doInBackground(Object... params) {

        Log.d("LOG_APP", "SEACH TASK ");
        // Starting from an empty SearchObj means a JSONException yields an empty result rather
        // than null, so the delegate is still called.
        SearchObj searchObjList = new SearchObj();
        try {
            // The execute parameters are ignored; every search argument comes from the fields set
            // in the constructor.
            searchObjList = searchingVerseProvider.searchingVerseWithText(searchText, shortName, bookOrder, chapterOrder, page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return searchObjList;
    }

    @Override
    protected void onPostExecute(SearchObj searchObjList) {
        super.onPostExecute(searchObjList);
        // Mirrors the page check in onPreExecute, because progressDialog is only created for page
        // 1.
        if(page == 1){
            progressDialog.dismiss();
        }
        // A null result is only possible if the provider returns null; in that case the delegate
        // is not notified.
        if(searchObjList != null){
            try {
                delegate.onFinishSearchTask(searchObjList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
