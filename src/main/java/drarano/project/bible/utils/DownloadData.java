/*
 * Fetches a version list, a book list and then every chapter of one version into internal storage,
 * as a chain of asynchronous steps. execute prepares a "Bible" folder and starts a
 * DownloadSingleFileTask for the versions file; when that task reports DOWNLOAD_BIBLE_KEY through
 * notifyFinishDownload, the "RRB" folder is prepared and the books file is fetched; the second
 * callback parses that JSON file and starts DownloadAllChapterTask. The chapter task reports
 * start, progress and result through the NotifyDownloadDataTaskDelegate given to the constructor.
 * Each step starts only from the callback of the step before it, so no step runs before the
 * earlier file was saved.
 */
package drarano.project.bible.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import drarano.project.bible.dataprovider.BookObj;
import drarano.project.bible.settings.AppSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadData implements DownloadSingleFileTask.SingleDownloadDelegate {

    //region DECLARATION---------------------------------------------
    private Context mContext;
    //Download delegate
    private ServerUtils.NotifyDownloadDataTaskDelegate notifyDownloadDataTaskDelegate;
    //Progress bar
    private ProgressDialog downloadChapterProgress;

    public static final String DOWNLOAD_BIBLE_KEY = "DOWNLOAD_BIBLE_KEY";
    public static final String DOWNLOAD_BOOK_KEY = "DOWNLOAD_BOOK_KEY";

    String[] bibleVersionArr = {"VI1934", "RVV11", "BD2011", "NVB", "BPT",
            "BDY", "NKJV", "NIV", "RCUVSS", "RRB",
            "JBSV", "BRU", "IUMINR", "HMOWSV", "HWB",
            "HMOBSV", "BBSV"};

    String bibleVersionURL = "https://bible-data.example/bible/bible.txt";
    /**
     * The books file is requested for the same version RRB that the folder name and the chapter
     * task use later.
     */
    String booksDownloadUrl = "https://bible-data.example/json?v=RRB";
    //endregion

    //Constructor
    public DownloadData(Context context, final ServerUtils.NotifyDownloadDataTaskDelegate notifyDownloadDataTaskDelegate) {
        mContext = context;
        this.notifyDownloadDataTaskDelegate = notifyDownloadDataTaskDelegate;
    }

    /**
     * If the root folder cannot be prepared, nothing downloads and the delegate is never called,
     * so no progress bar is shown.
     */
    public void execute() {
        //Create root folder
        boolean isRootFodlerReady = FileManager.checkAndCreateFolderInInternalStorage(mContext, "Bible");
        if (isRootFodlerReady) {
            Log.d("LOG_APP", "DownLoad Version Data ---");
            downloadVersionsFile();
        } else {
            Log.d("LOG_APP", "Root Not Existed ---");
        }
    }

    @Override
    public void notifyFinishDownload(String fileKey) throws JSONException {
        // Any key other than DOWNLOAD_BIBLE_KEY is handled as the finished books step.
        if (fileKey.equals(DOWNLOAD_BIBLE_KEY)) {
            boolean isBookFolderReady = FileManager.checkAndCreateFolderInRootFolder(
                    mContext,
                    "RRB"
            );
            // If the RRB folder cannot be prepared the chain stops here without notifying the
            // delegate.
            if (isBookFolderReady) {
                downloadBooksFile();
            }
        } else {
            //Download all chapters in bible
            boolean isBookFileExisted = FileManager.checkFileInInternalStorage(
                    mContext,
                    AppSetting.PATH_BIBLE_VERSION,
                    "Books.txt"
            );
            if (isBookFileExisted) {
                // The full path repeats the folder given to the books download, getFilesDir plus
                // AppSetting.PATH_BIBLE_VERSION, so both must stay in step.
                downloadAllBookAndChapterInBibleVersion(
                        mContext.getFilesDir() + AppSetting.PATH_BIBLE_VERSION + File.separator + "Books.txt",
                        "RRB"
                );
            }
        }
    }

    //region DOWNLOAD BOOK------------------------------------------------

    /**
     * Step 1
     */
    private void downloadVersionsFile() {
        Log.d("LOG_APP", "DownLoad All Version ---");
        // With these settings the task saves to the app files directory plus "/Bible/Bibles.txt"
        // and reports DOWNLOAD_BIBLE_KEY on success.
        DownloadFile downloadFile = new DownloadFile();
        downloadFile.setUrlDownload(bibleVersionURL);
        downloadFile.setSavePathFolder(mContext.getFilesDir().toString() + "/Bible");
        downloadFile.setFileTitle("Bibles");
        downloadFile.setFileExtension(".txt");
        downloadFile.setDownloadKey(DOWNLOAD_BIBLE_KEY);

        downloadFile(downloadFile);
    }

    /**
     * Step 2
     */
    private void downloadBooksFile() {
        Log.d("LOG_APP", "DownLoad All Books ---");
        DownloadFile downloadFile = new DownloadFile();
        downloadFile.setUrlDownload(booksDownloadUrl);
        downloadFile.setSavePathFolder(mContext.getFilesDir().toString() + AppSetting.PATH_BIBLE_VERSION);
        downloadFile.setFileTitle("Books");
        downloadFile.setFileExtension(".txt");
        downloadFile.setDownloadKey(DOWNLOAD_BOOK_KEY);

        downloadFile(downloadFile);
    }

    private void downloadFile(DownloadFile downloadFile) {
        // A new task is built for each file because an AsyncTask instance may be executed only
        // once.
        DownloadSingleFileTask downloadSingleFileTask = new DownloadSingleFileTask(mContext, downloadFile, this);
        downloadSingleFileTask.execute();
    }
    //endregion

    //region DOWNLOAD CHAPTER------------------------------------------------

    private void downloadAllBookAndChapterInBibleVersion(String bookFileName, String versionID) throws JSONException {
        // A null result means the file could not be read; then no chapter task starts and the
        // delegate is never told.
        String contentChapterValue = FileManager.getJsonDataFromStorageWithPath(bookFileName);

        if (contentChapterValue != null) {
            JSONObject jsonObject = new JSONObject(contentChapterValue);
            JSONObject bookHolder = jsonObject.getJSONObject("books");
            //put to array
            Iterator bookIds = bookHolder.keys();
            ArrayList<BookObj> bookObjectArrayList = new ArrayList();
            // Sums chapter counts rather than books: two books with 50 and 40 chapters give 90,
            // the divisor for the progress percent.
            int countTotalBook = 0;
            while (bookIds.hasNext()) {
                String id = (String) bookIds.next();
                // A missing field throws JSONException out through notifyFinishDownload;
                // DownloadSingleFileTask.onPostExecute catches and prints it, and no chapter
                // download starts.
                JSONObject item = bookHolder.getJSONObject(id);
                String name = item.getString("name");
                String testament = item.getString("testament");
                String group = item.getString("group");
                int chapter = item.getInt("chapter");

                BookObj bookObject = new BookObj();
                bookObject.setId(id);
                bookObject.setName(name);
                bookObject.setTestament(testament);
                bookObject.setGroup(group);
                bookObject.setChapterCount(chapter);
                bookObjectArrayList.add(bookObject);

                countTotalBook += chapter;
            }

            DownloadAllChapterTask downloadAllChapterTask = new DownloadAllChapterTask(
                    bookObjectArrayList,
                    countTotalBook,
                    "RRB"
            );
            downloadAllChapterTask.execute();
        }
    }
    //endregion

    /**
     * Tải và tạo chapter
     * TASK IMPLEMENTION -------------------------------------------------------------------
     */
    class DownloadAllChapterTask extends AsyncTask<Object, Boolean, Boolean> {

        private ArrayList<BookObj> mBookArr;
        private int mTotalChapter;
        //save path
        private String saveFolderPath;
        //download base url
        private String urlDownload;
        //bible version id
        private String mVersionId;

        public DownloadAllChapterTask(ArrayList<BookObj> bookObjectArrayList, int totalChapterValue, String versionId) {
            mBookArr = bookObjectArrayList;
            mTotalChapter = totalChapterValue;
            mVersionId = versionId;
            // Chapters are saved in the same folder as Books.txt.
            saveFolderPath = mContext.getFilesDir().toString() + AppSetting.PATH_BIBLE_VERSION;
            urlDownload = "https://bible-data.example/json/";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground, so the delegate can show
            // its progress bar here.
            notifyDownloadDataTaskDelegate.showProgressbarDownloadData();
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            // True once every chapter has arrived; onDownloadDataComplete receives it.
            Boolean flag = false;

            //region Download Chapter
            int currentCount = 0;
            // One request per chapter, numbered 1 up to the book's chapter count, one book after
            // another in list order.
            for (int i = 0; i < mBookArr.size(); i++) {
                BookObj bookObject = mBookArr.get(i);
                String bookName = bookObject.getId();
                int chapterAmount = bookObject.getChapterCount();
                for (int k = 1; k <= chapterAmount; k++) {

                    // A book with id 1 and chapter 3 is saved as "1-3.txt" in saveFolderPath.
                    String savePath = saveFolderPath + "/" + bookName + "-" + k + ".txt";

                    //region download from server
                    try {
                        URL url = new URL(urlDownload + "/" + bookName + "/" + k + "?v=" + mVersionId);
                        HttpURLConnection conection = (HttpURLConnection) url.openConnection();

                        conection.setRequestMethod("GET");
                        conection.setDoOutput(false);
                        conection.connect();

                        // The chapter is written under its name with "dl" appended and renamed
                        // only after the stream ends.
                        File f = new File(savePath + "dl");
                        FileOutputStream fos = new FileOutputStream(f);

                        InputStream is = conection.getInputStream();

                        byte buffer[] = new byte[1024 * 100];
                        int count = 0;
                        while ((count = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, count);
                        }

                        fos.close();
                        is.close();

                        f.renameTo(new File(savePath));

                        // The count rises only after a chapter was fully written, so a failed
                        // chapter is skipped for both progress and the final result.
                        currentCount++;
                        // With 90 chapters, the 45th finished one gives 45 * 100 / 90 = 50; the
                        // progress callback runs on the background thread. When the total is 0, no
                        // book has chapters, the inner loop never runs and this division is never
                        // reached.
                        int persent = currentCount * 100 / mTotalChapter;
                        //set progress
                        notifyDownloadDataTaskDelegate.updateValueProgressbarDownloadData(persent);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    //endregion
                }
            }
            //endregion

            flag = currentCount == mTotalChapter;
            // With 90 chapters and one failure, currentCount ends at 89 and the result is false,
            // while the 89 saved files stay on disk.
            return flag;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            // Runs on the UI thread and hands the result to the delegate.
            notifyDownloadDataTaskDelegate.onDownloadDataComplete(isSuccess);
        }
    }
}
