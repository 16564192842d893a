package drarano.project.bible.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Copies the Bible data that ships in the assets (assets/Bible: Bibles.txt and a folder a
 * translation) into files/Bible, where the providers read it. Each call has finished when it
 * returns.
 */
public class TransferData {
    private static final String ROOT = "Bible";

    private Context mContext;
    private AssetManager assetManager;
    private ServerUtils.NotifyDownloadDataTaskDelegate notifyDownloadDataTaskDelegate;

    public TransferData(Context context, ServerUtils.NotifyDownloadDataTaskDelegate notifyDownloadDataTaskDelegate) {
        this.mContext = context;
        this.assetManager = context.getAssets();
        this.notifyDownloadDataTaskDelegate = notifyDownloadDataTaskDelegate;
    }

    /**
     * Copies all of assets/Bible, reporting the progress entry by entry.
     */
    public void execute() throws IOException {
        // Lists only the names directly under Bible, files and folders alike.
        String[] entries = assetManager.list(ROOT);
        notifyDownloadDataTaskDelegate.showProgressbarDownloadData();
        // With no entries the loop is skipped, so nothing divides by zero and completion is still
        // reported.
        for (int i = 0; i < entries.length; i++) {
            copy(ROOT + "/" + entries[i]);
            // Progress counts entries, not bytes: with 4 entries it shows 25, 50, 75, 100.
            notifyDownloadDataTaskDelegate.updateValueProgressbarDownloadData((i + 1) * 100 / entries.length);
        }
        notifyDownloadDataTaskDelegate.onDownloadDataComplete(true);
    }

    /**
     * Copies each translation (and Bibles.txt) that the assets hold and the device lacks.
     */
    public void executeTransferLostTranslation() throws IOException {
        for (String entry : assetManager.list(ROOT)) {
            // Only the top entry is checked, so a folder that exists is not filled in here even if
            // files inside it are missing.
            if (!target(ROOT + "/" + entry).exists()) {
                Log.d("LOG_APP", "TRANSFER LOST: " + entry);
                copy(ROOT + "/" + entry);
            }
        }
    }

    /**
     * Copies again each stored translation (and Bibles.txt) whose files differ from those in the
     * assets.
     */
    public void executeTransferUpdateTranslation() throws IOException {
        for (String entry : assetManager.list(ROOT)) {
            String path = ROOT + "/" + entry;
            // The stored copy is deleted first, so files no longer in the assets don't remain.
            if (target(path).exists() && differs(path)) {
                Log.d("LOG_APP", "TRANSFER UPDATE: " + entry);
                FileManager.deleteDir(target(path));
                copy(path);
            }
        }
    }

    /**
     * Asset paths map one to one under the files dir: Bible/Bibles.txt goes to
     * files/Bible/Bibles.txt.
     */
    private File target(String assetPath) {
        return new File(mContext.getFilesDir(), assetPath);
    }

    /**
     * An asset path that lists entries is a folder.
     */
    private void copy(String assetPath) throws IOException {
        // An asset folder that lists nothing is treated as a file.
        String[] children = assetManager.list(assetPath);
        if (children.length > 0) {
            target(assetPath).mkdirs();
            for (String child : children) {
                copy(assetPath + "/" + child);
            }
        } else {
            target(assetPath).getParentFile().mkdirs();
            InputStream in = assetManager.open(assetPath);
            FileOutputStream out = new FileOutputStream(target(assetPath));
            // Each file is read whole into memory before it is written.
            out.write(FileManager.readBytes(in));
            in.close();
            out.close();
        }
    }

    private boolean differs(String assetPath) throws IOException {
        String[] children = assetManager.list(assetPath);
        if (children.length > 0) {
            for (String child : children) {
                if (differs(assetPath + "/" + child)) {
                    return true;
                }
            }
            return false;
        }
        File file = target(assetPath);
        // A folder, or nothing, where a file should be counts as different.
        if (!file.isFile()) {
            return true;
        }
        InputStream asset = assetManager.open(assetPath);
        InputStream stored = new FileInputStream(file);
        // Both copies are read whole and compared byte for byte.
        boolean isDifferent = !Arrays.equals(FileManager.readBytes(asset), FileManager.readBytes(stored));
        asset.close();
        stored.close();
        return isDifferent;
    }
}
