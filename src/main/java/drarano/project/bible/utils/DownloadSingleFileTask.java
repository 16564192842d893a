/*
 * Downloads one file described by a DownloadFile on a background thread and reports completion
 * through SingleDownloadDelegate. doInBackground builds the target path from folder, title and
 * extension, streams the GET response into that path with "dl" appended, renames it into place and
 * returns a message string. onPostExecute uses that string together with a file-existence check to
 * decide whether to call the delegate with the file's download key. DownloadData chains its steps
 * this way, with one new task per file.
 */
package drarano.project.bible.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

public class DownloadSingleFileTask extends AsyncTask<Object, String, String> {
    Context mContext;
    DownloadFile mDownloadFile;
    SingleDownloadDelegate mDownloadDelegate;

    public DownloadSingleFileTask(Context context, DownloadFile downloadFile, SingleDownloadDelegate singleDownloadDelegate) {
        super();
        mContext = context;
        mDownloadFile = downloadFile;
        mDownloadDelegate = singleDownloadDelegate;
    }

    @Override
    protected String doInBackground(Object... params) {
        // Starting value; the try block and each catch replace it, so onPostExecute sees either
        // the success text or the failure text.
        String message = "false";

        //full path
        String savePath = mDownloadFile.getSavePathFolder() + "/" + mDownloadFile.getFileTitle() + mDownloadFile.getFileExtension();
        Log.d("LOG_APP", "SAVE PATH: " + savePath);
        try {
            //region connect to server
            Log.d("LOG_APP", "URL: " + mDownloadFile.getUrlDownload());
            //Create a URL object holding our url
            URL urlOnlineData = new URL(mDownloadFile.getUrlDownload());
            HttpURLConnection connection = (HttpURLConnection) urlOnlineData.openConnection();

            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            connection.connect();

            Log.d("LOG_APP", "URL DOWNLOAD: " + mDownloadFile.getUrlDownload());
            connection.getContentLength();

            // During the transfer a target such as ".../Books.txt" is written as
            // ".../Books.txtdl".
            File fileToDownload = new File(savePath + "dl");
            if (!fileToDownload.exists()) {
                fileToDownload.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(fileToDownload);

            // HttpURLConnection throws an IOException here for error statuses such as 404, which
            // lands in the catch below and sets the failure message.
            InputStream is = connection.getInputStream();

            Log.d("LOG_APP", "URL DOWNLOAD AFTER: " + mDownloadFile.getUrlDownload());
            byte data[] = new byte[1024 * 100];
            int count = 0;
            while ((count = is.read(data)) != -1) {
                fos.write(data, 0, count);
            }

            fos.close();
            is.close();

            // The rename puts the file under its final name, which onPostExecute then checks for.
            fileToDownload.renameTo(new File(savePath));
            //endregion

            message = "Bạn đã tải file: " + mDownloadFile.getFileTitle();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            message = "Download không thành công!";
        } catch (IllegalStateException e) {
            e.printStackTrace();
            message = "Download không thành công!";
        } catch (IOException e) {
            e.printStackTrace();
            message = "Download không thành công!";
        }

        Log.d("LOG_APP", "MESSAGE: " + message);
        return message;
    }

    @Override
    protected void onPostExecute(String message) {
        super.onPostExecute(message);
        //notify only when the downloaded file exists
        // A failed download keeps an older copy from an earlier run from triggering the next step.
        boolean isFileExisted = !message.equals("Download không thành công!")
                && FileManager.checkFileExisted(mDownloadFile.getSavePathFolder(), mDownloadFile.getFileTitle() + mDownloadFile.getFileExtension());
        // The delegate is called with the file's download key only when both conditions hold.
        if (isFileExisted) {
            try {
                mDownloadDelegate.notifyFinishDownload(mDownloadFile.getDownloadKey());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The chain ends here and the delegate is never called, so DownloadData does not start
            // its next step.
            Log.d("LOG_APP", "FILE NOT EXISTED");
        }
    }

    /**
     * Implemented by DownloadData; its callback runs on the UI thread from onPostExecute, and a
     * JSONException it throws is caught and printed there.
     */
    public interface SingleDownloadDelegate {
        void notifyFinishDownload(final String key) throws JSONException;
    }
}
