/*
 * Fetches text and files over HTTP, with two AsyncTask wrappers. TaskGetStringDataFromServer runs
 * getStringDataFromServer on a worker thread and hands the text to its delegate on the main
 * thread. UpdateDataTask streams a download to disk and calls its delegate in order: show,
 * progress updates, then completion. Both tasks call their delegate without a null check, so
 * setDelegate must come before execute.
 */
package drarano.project.bible.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

/**
 * Reads text and files from the data server, and the delegates that hear of it.
 */
public class ServerUtils {

    /**
     * Receives the fetched text, or "" when the read failed; a JSONException it throws is caught
     * and printed by the task.
     */
    public interface GetStringDataFromServerDelegate {
        void handleStringFromServer(String data) throws JSONException;
    }

    public interface NotifyDownloadDataTaskDelegate {
        void showProgressbarDownloadData();

        void updateValueProgressbarDownloadData(int value);

        void hideProgressbarDownloadData();

        void onDownloadDataComplete(boolean isComplete);
    }

    /**
     * The text at the address, trimmed; "" when it can't be read. It blocks, so it must not run on
     * the main thread.
     */
    public static String getStringDataFromServer(Context context, String url) {
        try {
            InputStream in = new URL(url).openStream();
            // The whole body is read into memory and decoded as UTF-8 before it is trimmed.
            String data = new String(FileManager.readBytes(in), "UTF-8");
            in.close();
            return data.trim();
        } catch (IOException e) {
            e.printStackTrace();
            // Every IOException, a malformed URL included, ends here, so callers cannot tell a
            // failed read from an empty response.
            return "";
        }
    }

    public static class TaskGetStringDataFromServer extends AsyncTask<Object, Void, String> {
        private Context context;
        private String url;
        private GetStringDataFromServerDelegate delegate;

        public TaskGetStringDataFromServer(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        public void setDelegate(GetStringDataFromServerDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        protected String doInBackground(Object... params) {
            // Runs on a worker thread, which is why the blocking read is allowed here.
            return getStringDataFromServer(context, url);
        }

        @Override
        protected void onPostExecute(String data) {
            try {
                // onPostExecute runs on the main thread, so the delegate may touch views.
                delegate.handleStringFromServer(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads a file to the save path, reporting the progress in percent. The data goes to a
     * "dl" file first, which replaces the old file only once it has fully arrived.
     */
    public static class UpdateDataTask extends AsyncTask<Object, Integer, Boolean> {
        private String savePath;
        private String url;
        private NotifyDownloadDataTaskDelegate delegate;

        public UpdateDataTask(Context context, String savePath, String url) {
            this.savePath = savePath;
            this.url = url;
        }

        public void setDelegate(NotifyDownloadDataTaskDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground starts.
            delegate.showProgressbarDownloadData();
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // -1 when the server sends no Content-Length; then no progress is published at
                // all.
                int length = connection.getContentLength();
                InputStream in = connection.getInputStream();
                // The temporary name is savePath with "dl" appended: /data/bible.db is written as
                // /data/bible.dbdl.
                File file = new File(savePath + "dl");
                FileOutputStream out = new FileOutputStream(file);
                // Reads in chunks of up to 102400 bytes.
                byte[] buffer = new byte[1024 * 100];
                long total = 0;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    total += count;
                    if (length > 0) {
                        // total is a long, so total * 100 cannot overflow for large files: 51200
                        // of 102400 bytes gives 50.
                        publishProgress((int) (total * 100 / length));
                    }
                }
                out.close();
                in.close();
                // The task's result is whatever renameTo reports; when it returns false, the dl
                // file stays on disk.
                return file.renameTo(new File(savePath));
            } catch (IOException e) {
                e.printStackTrace();
                // Any IOException ends the task with false, which onPostExecute passes on to
                // onDownloadDataComplete.
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Each publishProgress call above passes exactly one value.
            delegate.updateValueProgressbarDownloadData(values[0]);
        }

        @Override
        protected void onPostExecute(Boolean isComplete) {
            delegate.onDownloadDataComplete(isComplete);
        }
    }
}
