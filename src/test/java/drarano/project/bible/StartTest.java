/*
 * Robolectric tests of start-up: the first start copies the Bible data out of the assets, a second
 * start copies nothing, and a saved position is opened at start. The tests also call TransferData
 * and FileManager directly. File modification times, set to a known value before a step and
 * checked after it, show whether a file was rewritten. Two helpers read an asset and a copied file
 * whole, so the copy can be compared byte for byte.
 */
package drarano.project.bible;

import android.content.Context;

import drarano.project.bible.dataprovider.NoteObj;
import drarano.project.bible.dataprovider.NoteProvider;
import drarano.project.bible.utils.AppStartUtils;
import drarano.project.bible.utils.FileManager;
import drarano.project.bible.utils.ServerUtils;
import drarano.project.bible.utils.TransferData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestCase {

    @Test
    public void firstStartCopiesTheDataAndShowsGenesisOne() {
        startApp();

        assertEquals("Sáng Thế Ký 1 RRB", chapterAddress());
        String text = chapterText();
        // The chapter shows the book name, a section heading and verse numbers inline; the texts
        // "note" and "Hay là" must not appear in it.
        assertTrue(text, text.startsWith("SÁNG THẾ KÝ\nSự sáng tạo\n1 Ban đầu Đức Chúa Trời sáng tạo trời và đất. 2 Đất"));
        assertTrue(text, text.contains("3 Đức Chúa Trời phán: “Phải có ánh sáng”"));
        assertFalse(text, text.contains("note"));
        assertFalse(text, text.contains("Hay là"));
        // The first start copies the second translation too, not only the one on screen.
        assertTrue(new File(activity.getFilesDir(), "Bible/VI1934/kh-1.txt").exists());
    }

    @Test
    public void secondStartCopiesNothingAgain() {
        startApp();
        // A stored note and an old modification time mark state that a second copy would reset;
        // both must survive the restart below.
        NoteObj note = new NoteObj();
        note.setTitle("Tiêu đề");
        note.setContent("Nội dung");
        new NoteProvider().insertNewNote(note);
        File chapter = new File(activity.getFilesDir(), "Bible/RRB/sa-1.txt");
        chapter.setLastModified(1000000);

        restartApp();

        assertEquals("Sáng Thế Ký 1 RRB", chapterAddress());
        assertEquals(1000000, chapter.lastModified());
        assertEquals(1, new NoteProvider().getAllNote().size());
    }

    @Test
    public void startOpensTheSavedPosition() {
        Context context = RuntimeEnvironment.getApplication();
        // Saved before startApp, these keys pick the translation, the book id "gi" and chapter 1,
        // which opens John 1 of VI1934.
        AppStartUtils.saveStringPreferences(context, "KEY_TRANSLATION_SHORT_NAME", "VI1934");
        AppStartUtils.saveStringPreferences(context, "KEY_BOOK_ID", "gi");
        AppStartUtils.saveIntPreferences(context, "KEY_CHAPTER_NUMBER", 1);

        startApp();

        assertEquals("Giăng 1 VI1934", chapterAddress());
        assertTrue(chapterText().contains("1 Câu mẫu 1, sách Giăng, đoạn 1, bản 1934."));
    }

    @Test
    public void transferDataCopiesAllThenWhatIsLostOrChanged() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        final ArrayList<Integer> progress = new ArrayList<>();
        // The delegate records each progress value, and records completion in the same list as -1
        // for success or -2 for failure, so the order can be checked.
        TransferData transferData = new TransferData(context, new ServerUtils.NotifyDownloadDataTaskDelegate() {
            public void showProgressbarDownloadData() {
            }

            public void updateValueProgressbarDownloadData(int value) {
                progress.add(value);
            }

            public void hideProgressbarDownloadData() {
            }

            public void onDownloadDataComplete(boolean isComplete) {
                progress.add(isComplete ? -1 : -2);
            }
        });
        File bible = new File(context.getFilesDir(), "Bible");

        // The checks follow execute directly, so the copy has to be done by then; the last two
        // entries must be 100, then -1.
        transferData.execute();
        assertArrayEquals(asset(context, "Bible/RRB/sa-1.txt"), read(new File(bible, "RRB/sa-1.txt")));
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 2));
        assertEquals(Integer.valueOf(-1), progress.get(progress.size() - 1));

        // Deleting a whole translation folder, then transferring lost translations, brings back
        // its Books.txt.
        FileManager.deleteDir(new File(bible, "VI1934"));
        transferData.executeTransferLostTranslation();
        assertTrue(new File(bible, "VI1934/Books.txt").exists());

        // RRB/sa-2 is overwritten with "[]" so it differs from the asset. The update must restore
        // that file but leave the matching VI1934/sa-2 alone, as its kept time of 1000000 shows.
        FileWriter writer = new FileWriter(new File(bible, "RRB/sa-2.txt"));
        writer.write("[]");
        writer.close();
        File unchanged = new File(bible, "VI1934/sa-2.txt");
        unchanged.setLastModified(1000000);
        transferData.executeTransferUpdateTranslation();
        assertArrayEquals(asset(context, "Bible/RRB/sa-2.txt"), read(new File(bible, "RRB/sa-2.txt")));
        assertEquals(1000000, unchanged.lastModified());
    }

    @Test
    public void aFileIsLookedForWhereItIsCopiedOrDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        File folder = new File(context.getFilesDir(), "data");
        folder.mkdirs();
        File copy = new File(folder, "HighlightDB.db");
        // The first copy returns true; the second one leaves the existing file untouched, so its
        // modification time stays 1000000.
        assertTrue(FileManager.copyFileFromAssetToInternalStorage(context, folder.getPath(), "HighlightDB.db"));
        copy.setLastModified(1000000);
        FileManager.copyFileFromAssetToInternalStorage(context, folder.getPath(), "HighlightDB.db");
        assertEquals(1000000, copy.lastModified());

        // The delete takes a folder name relative to the app's files directory, not the full path
        // used for the copy.
        assertTrue(FileManager.deleteFileFromInternalStorage(context, "data", "HighlightDB.db"));
        assertFalse(copy.exists());
    }

    /**
     * Reads the whole asset through FileManager.readBytes, then closes the stream.
     */
    private static byte[] asset(Context context, String path) throws IOException {
        InputStream in = context.getAssets().open(path);
        byte[] bytes = FileManager.readBytes(in);
        in.close();
        return bytes;
    }

    /**
     * Reads a copied file the same way, so the two byte arrays can be compared.
     */
    private static byte[] read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        byte[] bytes = FileManager.readBytes(in);
        in.close();
        return bytes;
    }
}
