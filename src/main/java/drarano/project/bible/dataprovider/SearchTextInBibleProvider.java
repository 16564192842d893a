/*
 * Searches every book in the list loaded for "RRB" at once, starting one AsyncTask per book on the
 * shared thread pool. Each task scans all of its book's chapters through
 * ChapterProvider.searchTextInChapter. On the main thread, each finished task stores its hits on
 * its BookObj and increments a shared counter. A book with hits is passed to the delegate as an
 * incomplete batch, unless it is the last book to finish. When the counter reaches the book count,
 * the dialog is dismissed and all books' hits are merged in list order and delivered as complete.
 * The same SearchObj instance is reused for every callback.
 */
package drarano.project.bible.dataprovider;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import drarano.project.bible.app.bible.SearchingTask;

import java.util.ArrayList;

import org.json.JSONException;

public class SearchTextInBibleProvider {
    private Context context;
    private BookProvider bookProvider;
    private ChapterProvider chapterProvider;
    private String searchText,shortName;

    private ArrayList<BookObj> allBook;
    private ProgressDialog progressDialog;
    private int countBook;
    private SearchObj searchObj;
    private SearchingTask.SearchingTaskDelegate delegate;


    /**
     * The book list is always loaded for "RRB", while chapter searches use the shortName argument.
     * searchText is lowercased once here.
     */
    public SearchTextInBibleProvider(Context context, String searchText,String shortName,SearchingTask.SearchingTaskDelegate delegate) throws JSONException {
        this.context = context;
        bookProvider=new BookProvider(context);
        chapterProvider=new ChapterProvider(context);
        allBook=bookProvider.getAllBookInTranslationWithShortName("RRB");
        countBook=0;
        this.searchText=searchText.toLowerCase();
        this.shortName=shortName;
        this.searchObj=new SearchObj();
        this.delegate=delegate;
        Log.d("LOG_APP","CALL SEARCH ---");
    }

    /**
     * The progress dialog is created before any task starts, so onPostSearchInBook can always
     * dismiss it. countBook is never reset, so each instance supports one run.
     */
    public void searchingVerseWithText() throws JSONException {
        showProgressBar();
        for(int i=1;i<=allBook.size();i++){
            BookObj bookObj=allBook.get(i-1);
            SearchInBookTask task=new SearchInBookTask(bookObj);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * A non-static inner class, so each task reads searchText, shortName and chapterProvider from
     * the enclosing provider.
     */
    public class SearchInBookTask extends AsyncTask<Object,Void,ArrayList<VerseObj>>{
        BookObj bookObj;
        public SearchInBookTask(BookObj bookObj) {
            this.bookObj = bookObj;
            Log.d("LOG_APP","SEARCH BOOK: "+this.bookObj.getName());
        }

        @Override
        protected ArrayList<VerseObj> doInBackground(Object... params) {
            ArrayList<VerseObj> allResult=new ArrayList<VerseObj>();
            ArrayList<VerseObj> partResult=new ArrayList<VerseObj>();
            // Chapters run from 1 to getChapterCount() inclusive.
            for(int c=1;c<=bookObj.getChapterCount();c++){
                try {
                    // clear() runs before the call, so if searchTextInChapter throws, partResult
                    // stays an empty list and that chapter adds nothing.
                    partResult.clear();
                    partResult = chapterProvider.searchTextInChapter(searchText, shortName, bookObj, c);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(partResult.size()>0){
                    allResult.addAll(partResult);
                }
            }
            return allResult;
        }

        @Override
        protected void onPostExecute(ArrayList<VerseObj> result) {
            super.onPostExecute(result);
            Log.d("LOG_APP","RESULT BOOK: "+bookObj.getName()+" "+result.size()+" ITEM ---");
            bookObj.setArraySearchVerse(result);
            countBook++;
            try {
                onPostSearchInBook(bookObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The merge runs only when every task has finished, and each task sets its book's result list
     * before incrementing countBook, so no getArraySearchVerse() call sees an unset list.
     */
    public void onPostSearchInBook(BookObj bookObj) throws JSONException {
        if(countBook==allBook.size()){
            progressDialog.dismiss();
            ArrayList<VerseObj> allResultArr=new ArrayList<VerseObj>();
            for(int i=1;i<=allBook.size();i++){
                BookObj _bookObj=allBook.get(i-1);
                if(_bookObj.getArraySearchVerse().size()>0){
                    allResultArr.addAll(_bookObj.getArraySearchVerse());
                }
            }

            searchObj.setVerseArr(allResultArr);
            searchObj.setComplete(true);
            delegate.onFinishSearchTask(searchObj);
        }else{
            // A book with no hits produces no partial callback.
            if(bookObj.getArraySearchVerse().size()>0){
                searchObj.setVerseArr(bookObj.getArraySearchVerse());
                searchObj.setComplete(false);
                delegate.onFinishSearchTask(searchObj);
            }
        }
    }

    /**
     * The dialog cannot be cancelled by the user and is dismissed only after all books finish.
     */
    public void showProgressBar(){
        progressDialog=new ProgressDialog(context);
        progressDialog.setTitle("Đang tìm kiếm...");
        progressDialog.setMessage("vui lòng chờ trong giây lát");
        progressDialog.show();
        progressDialog.setCancelable(false);
    }

}
