/*
 * Loads the list of books for one Bible translation from the JSON file at "<app files
 * dir>/Bible/<shortName>/Books.txt" and turns each entry of its "books" object into a BookObj.
 * Each book first gets its position in key iteration order as its order. setOrderForListBook then
 * replaces that order from a fixed 66-entry table of book ids, and the list is sorted by the
 * result. The lookup methods by position or by id all rebuild this sorted list on every call, so
 * they always see the same ordering, at the cost of re-reading and re-parsing the file each time.
 * runMultiTask and MyAsyncTask only start background tasks that log a number.
 */
package drarano.project.bible.dataprovider;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import drarano.project.bible.utils.FileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BookProvider {
    /**
     * Field names read inside each entry of the "books" object; the entry's own key in that object
     * is used as the book id, not any of these fields.
     */
    private static String KEY_NAME = "name";
    private static String KEY_TESTAMENT = "testament";
    private static String KEY_GROUP = "group";
    private static String KEY_CHAPTER = "chapter";

    /**
     * Used only to resolve the app's private files directory when building file paths.
     */
    private Context mContext;

    public BookProvider(Context context) {
        this.mContext = context;
    }

    /**
     * Returns every book of the translation sorted by order, or an empty list when the file read
     * returns null; a malformed file or a missing field throws JSONException instead of giving a
     * partial list.
     */
    public ArrayList<BookObj> getAllBookInTranslationWithShortName(String shortName) throws JSONException {
        //Store info into list
        ArrayList<BookObj> bookObjList = new ArrayList<>();

        //Get json file that contain information
        String bookJson = FileManager.getJsonDataFromStorageWithPath(mContext.getFilesDir().toString() + "/Bible" + File.separator + shortName + File.separator + "Books.txt");
        if (bookJson != null) {
            JSONObject bookFileInJsonObject = new JSONObject(bookJson);
            JSONObject bookObject = bookFileInJsonObject.getJSONObject("books");
            // count is the 1-based position of each key in iteration order, and it stays as the
            // book's order only when its id is not in the fixed table.
            Iterator<?> bookObjectKeys = bookObject.keys();
            int count = 0;
            while (bookObjectKeys.hasNext()) {
                ++count;
                String key = (String) bookObjectKeys.next();
                JSONObject bookInfoObject = bookObject.getJSONObject(key);
                String name = bookInfoObject.getString(KEY_NAME);
                String testament = bookInfoObject.getString(KEY_TESTAMENT);
                String group = bookInfoObject.getString(KEY_GROUP);
                // getString and getInt throw JSONException when an entry lacks one of the four
                // fields, which aborts the whole method rather than skipping that book.
                int chapter = bookInfoObject.getInt(KEY_CHAPTER);

                //create a temp object
                BookObj bookObj = new BookObj();
                bookObj.setId(key);
                bookObj.setName(name);
                bookObj.setTestament(testament);
                bookObj.setGroup(group);
                bookObj.setChapterCount(chapter);
                bookObj.setOrder(count);

                //Add object to check list
                bookObjList.add(bookObj);
            }

            //Sort list by book order
            bookObjList = setOrderForListBook(bookObjList);
            // Ascending by order, for example books with orders 40, 1 and 2 come out as 1, 2, 40;
            // Collections.sort is stable, so equal orders keep their iteration order.
            Collections.sort(bookObjList, new Comparator<BookObj>() {
                @Override
                public int compare(BookObj bookObj, BookObj t1) {
                    return Integer.valueOf(bookObj.getOrder()).compareTo(Integer.valueOf(t1.getOrder()));
                }
            });
        }

        return bookObjList;
    }

    /**
     * Counts the keys of the "books" object without reading any entry's fields; gives 0 when the
     * file read returns null or when "books" is empty.
     */
    public int getBookCountInTranslationWithShortName(String shortName) throws JSONException {
        int result = 0;

        //Get json file that contain information
        String bookJson = FileManager.getJsonDataFromStorageWithPath(mContext.getFilesDir().toString() + "/Bible" + File.separator + shortName + File.separator + "Books.txt");
        if (bookJson != null) {
            JSONObject bookFileInJsonObject = new JSONObject(bookJson);
            JSONObject bookObject = bookFileInJsonObject.getJSONObject("books");
            Iterator<?> bookObjectKeys = bookObject.keys();
            int count = 0;
            while (bookObjectKeys.hasNext()) {
                ++count;
                bookObjectKeys.next();
            }
            result = count;
        }

        return result;
    }

    /**
     * Builds one book straight from its entry without computing an order, so the returned object's
     * order keeps BookObj's default. It returns null when the file read returns null or "books"
     * has no keys.
     */
    private BookObj getBookByBookId(String bookId, String versionShortName) throws JSONException {
        BookObj bookObj = null;

        //Get json file that contain information
        String bookJson = FileManager.getJsonDataFromStorageWithPath(mContext.getFilesDir().toString() + "/Bible" + File.separator + versionShortName + File.separator + "Books.txt");
        if (bookJson != null) {
            JSONObject bookFileInJsonObject = new JSONObject(bookJson);
            JSONObject bookObject = bookFileInJsonObject.getJSONObject("books");
            Iterator<?> bookObjectKeys = bookObject.keys();
            if (bookObjectKeys.hasNext()) {
                // Throws JSONException when bookId is not a key of "books", rather than returning
                // null.
                JSONObject bookInfoObject = bookObject.getJSONObject(bookId);
                //Get detail object in main object
                String name = bookInfoObject.getString(KEY_NAME);
                String testament = bookInfoObject.getString(KEY_TESTAMENT);
                String group = bookInfoObject.getString(KEY_GROUP);
                int chapter = bookInfoObject.getInt(KEY_CHAPTER);

                //create a temp book object
                bookObj = new BookObj();
                bookObj.setId(bookId);
                bookObj.setName(name);
                bookObj.setTestament(testament);
                bookObj.setGroup(group);
                bookObj.setChapterCount(chapter);
            }

        }

        return bookObj;
    }

    /**
     * Treats order as a 1-based position in the sorted list, so order 1 gives element 0. A value
     * below 1 or above the book count throws IndexOutOfBoundsException, and with no file every
     * value throws, since the list is empty.
     */
    public BookObj getBookByBookOrder(String versionCode, int order) throws JSONException {
        BookObj bookObj = null;
        //Get the book list
        ArrayList<BookObj> bookObjArrayList = getAllBookInTranslationWithShortName(versionCode);
        //Get current book object
        bookObj = bookObjArrayList.get(order - 1);

        Log.d("LOG_APP", "GET BOOK ORDER: " + bookObj.getOrder());

        return bookObj;
    }

    /**
     * Linear search of the freshly sorted list; returns 0 both when the id is absent and when the
     * file read returns null, so 0 never means a real position.
     */
    public int getBookOrderBybookId(String versionName, String bookId) throws JSONException {
        int result = 0;

        //Get the book list
        ArrayList<BookObj> bookObjArrayList = getAllBookInTranslationWithShortName(versionName);

        // Ids are compared with equals, so the match is case-sensitive, and the first book with
        // that id wins.
        for (BookObj bookObj : bookObjArrayList) {
            if (bookObj.getId().equals(bookId)) {
                result = bookObj.getOrder();
                break;
            }
        }

        return result;
    }

    /**
     * Same 1-based positional lookup as getBookByBookOrder, without the log line; out-of-range
     * positions throw IndexOutOfBoundsException.
     */
    private BookObj getBookInListByBookOrder(int order, String versionShortName) throws JSONException {
        BookObj result = null;

        //Get all book in json file
        ArrayList<BookObj> bookObjList = getAllBookInTranslationWithShortName(versionShortName);
        result = bookObjList.get(order - 1);

        return result;
    }

    /**
     * Scans the keys until one equals bookId, and returns null when none does or the file read
     * returns null. The order is taken from the sorted list, not from the scan position.
     */
    public BookObj getBookInListByBookId(String bookId, String versionShortName) throws JSONException {
        BookObj bookObj = null;

        //Get json file that contain information
        String bookJson = FileManager.getJsonDataFromStorageWithPath(mContext.getFilesDir().toString() + "/Bible" + File.separator + versionShortName + File.separator + "Books.txt");
        if (bookJson != null) {
            JSONObject bookFileInJsonObject = new JSONObject(bookJson);
            JSONObject bookObject = bookFileInJsonObject.getJSONObject("books");
            Iterator<?> bookObjectKeys = bookObject.keys();
            // count is the position of the key in iteration order; it is only logged and is not
            // stored on the book.
            int count = 0;
            while (bookObjectKeys.hasNext()) {
                ++count;
                String key = (String) bookObjectKeys.next();

                if (key.equals(bookId)) {
                    JSONObject bookInfoObject = bookObject.getJSONObject(key);
                    //Get detail object in main object
                    String name = bookInfoObject.getString(KEY_NAME);
                    String testament = bookInfoObject.getString(KEY_TESTAMENT);
                    String group = bookInfoObject.getString(KEY_GROUP);
                    int chapter = bookInfoObject.getInt(KEY_CHAPTER);

                    //create a temp book object
                    bookObj = new BookObj();
                    bookObj.setId(key);
                    bookObj.setName(name);
                    bookObj.setTestament(testament);
                    bookObj.setGroup(group);
                    bookObj.setChapterCount(chapter);

                    //Set order of book
                    bookObj.setOrder(getBookOrderBybookId(versionShortName, bookId));

                    Log.d("LOG_APP", "INIT BOOK ORDER: " + count);

                    break;
                }

            }

        }

        return bookObj;
    }

    /**
     * Pairs one book id with its fixed position in the standard ordering table.
     */
    private class BookOrder {
        String bookId;
        int bookOrder;

        BookOrder(int order, String bookId) {
            this.bookId = bookId;
            this.bookOrder = order;
        }

        public String getBookId() {
            return bookId;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public int getBookOrder() {
            return bookOrder;
        }

        public void setBookOrder(int bookOrder) {
            this.bookOrder = bookOrder;
        }
    }

    /**
     * Changes the books in sourceList in place and returns the same list, not a copy.
     */
    private ArrayList<BookObj> setOrderForListBook(ArrayList<BookObj> sourceList) {
        //Create a standard list for setting important book order
        BookOrder bookOrder01 = new BookOrder(1, "sa");
        BookOrder bookOrder02 = new BookOrder(2, "xu");
        BookOrder bookOrder03 = new BookOrder(3, "le");
        BookOrder bookOrder04 = new BookOrder(4, "dan");
        BookOrder bookOrder05 = new BookOrder(5, "phu");
        BookOrder bookOrder06 = new BookOrder(6, "gios");
        BookOrder bookOrder07 = new BookOrder(7, "cac");
        BookOrder bookOrder08 = new BookOrder(8, "ru");
        BookOrder bookOrder09 = new BookOrder(9, "1sa");
        BookOrder bookOrder10 = new BookOrder(10, "2sa");
        BookOrder bookOrder11 = new BookOrder(11, "1vua");
        BookOrder bookOrder12 = new BookOrder(12, "2vua");
        BookOrder bookOrder13 = new BookOrder(13, "1su");
        BookOrder bookOrder14 = new BookOrder(14, "2su");
        BookOrder bookOrder15 = new BookOrder(15, "exo");
        BookOrder bookOrder16 = new BookOrder(16, "ne");
        BookOrder bookOrder17 = new BookOrder(17, "et");
        BookOrder bookOrder18 = new BookOrder(18, "giop");
        BookOrder bookOrder19 = new BookOrder(19, "thi");
        BookOrder bookOrder20 = new BookOrder(20, "ch");
        BookOrder bookOrder21 = new BookOrder(21, "tr");
        BookOrder bookOrder22 = new BookOrder(22, "nha");
        BookOrder bookOrder23 = new BookOrder(23, "es");
        BookOrder bookOrder24 = new BookOrder(24, "gie");
        BookOrder bookOrder25 = new BookOrder(25, "ca");
        BookOrder bookOrder26 = new BookOrder(26, "exe");
        BookOrder bookOrder27 = new BookOrder(27, "da");
        BookOrder bookOrder28 = new BookOrder(28, "os");
        BookOrder bookOrder29 = new BookOrder(29, "gio");
        BookOrder bookOrder30 = new BookOrder(30, "am");
        BookOrder bookOrder31 = new BookOrder(31, "ap");
        BookOrder bookOrder32 = new BookOrder(32, "gion");
        BookOrder bookOrder33 = new BookOrder(33, "mi");
        BookOrder bookOrder34 = new BookOrder(34, "na");
        BookOrder bookOrder35 = new BookOrder(35, "ha");
        BookOrder bookOrder36 = new BookOrder(36, "so");
        BookOrder bookOrder37 = new BookOrder(37, "ag");
        BookOrder bookOrder38 = new BookOrder(38, "xa");
        BookOrder bookOrder39 = new BookOrder(39, "ma");
        BookOrder bookOrder40 = new BookOrder(40, "mat");
        BookOrder bookOrder41 = new BookOrder(41, "mac");
        BookOrder bookOrder42 = new BookOrder(42, "lu");
        BookOrder bookOrder43 = new BookOrder(43, "gi");
        BookOrder bookOrder44 = new BookOrder(44, "cong");
        BookOrder bookOrder45 = new BookOrder(45, "ro");
        BookOrder bookOrder46 = new BookOrder(46, "1co");
        BookOrder bookOrder47 = new BookOrder(47, "2co");
        BookOrder bookOrder48 = new BookOrder(48, "ga");
        BookOrder bookOrder49 = new BookOrder(49, "eph");
        BookOrder bookOrder50 = new BookOrder(50, "phi");
        BookOrder bookOrder51 = new BookOrder(51, "co");
        BookOrder bookOrder52 = new BookOrder(52, "1te");
        BookOrder bookOrder53 = new BookOrder(53, "2te");
        BookOrder bookOrder54 = new BookOrder(54, "1ti");
        BookOrder bookOrder55 = new BookOrder(55, "2ti");
        BookOrder bookOrder56 = new BookOrder(56, "tit");
        BookOrder bookOrder57 = new BookOrder(57, "phil");
        BookOrder bookOrder58 = new BookOrder(58, "he");
        BookOrder bookOrder59 = new BookOrder(59, "gia");
        BookOrder bookOrder60 = new BookOrder(60, "1phi");
        BookOrder bookOrder61 = new BookOrder(61, "2phi");
        BookOrder bookOrder62 = new BookOrder(62, "1gi");
        BookOrder bookOrder63 = new BookOrder(63, "2gi");
        BookOrder bookOrder64 = new BookOrder(64, "3gi");
        BookOrder bookOrder65 = new BookOrder(65, "giu");
        BookOrder bookOrder66 = new BookOrder(66, "kh");

        ArrayList<BookOrder> standardBookList = new ArrayList<>();

        standardBookList.add(bookOrder01);
        standardBookList.add(bookOrder02);
        standardBookList.add(bookOrder03);
        standardBookList.add(bookOrder04);
        standardBookList.add(bookOrder05);
        standardBookList.add(bookOrder06);
        standardBookList.add(bookOrder07);
        standardBookList.add(bookOrder08);
        standardBookList.add(bookOrder09);
        standardBookList.add(bookOrder10);
        standardBookList.add(bookOrder11);
        standardBookList.add(bookOrder12);
        standardBookList.add(bookOrder13);
        standardBookList.add(bookOrder14);
        standardBookList.add(bookOrder15);
        standardBookList.add(bookOrder16);
        standardBookList.add(bookOrder17);
        standardBookList.add(bookOrder18);
        standardBookList.add(bookOrder19);
        standardBookList.add(bookOrder20);
        standardBookList.add(bookOrder21);
        standardBookList.add(bookOrder22);
        standardBookList.add(bookOrder23);
        standardBookList.add(bookOrder24);
        standardBookList.add(bookOrder25);
        standardBookList.add(bookOrder26);
        standardBookList.add(bookOrder27);
        standardBookList.add(bookOrder28);
        standardBookList.add(bookOrder29);
        standardBookList.add(bookOrder30);
        standardBookList.add(bookOrder31);
        standardBookList.add(bookOrder32);
        standardBookList.add(bookOrder33);
        standardBookList.add(bookOrder34);
        standardBookList.add(bookOrder35);
        standardBookList.add(bookOrder36);
        standardBookList.add(bookOrder37);
        standardBookList.add(bookOrder38);
        standardBookList.add(bookOrder39);
        standardBookList.add(bookOrder40);
        standardBookList.add(bookOrder41);
        standardBookList.add(bookOrder42);
        standardBookList.add(bookOrder43);
        standardBookList.add(bookOrder44);
        standardBookList.add(bookOrder45);
        standardBookList.add(bookOrder46);
        standardBookList.add(bookOrder47);
        standardBookList.add(bookOrder48);
        standardBookList.add(bookOrder49);
        standardBookList.add(bookOrder50);
        standardBookList.add(bookOrder51);
        standardBookList.add(bookOrder52);
        standardBookList.add(bookOrder53);
        standardBookList.add(bookOrder54);
        standardBookList.add(bookOrder55);
        standardBookList.add(bookOrder56);
        standardBookList.add(bookOrder57);
        standardBookList.add(bookOrder58);
        standardBookList.add(bookOrder59);
        standardBookList.add(bookOrder60);
        standardBookList.add(bookOrder61);
        standardBookList.add(bookOrder62);
        standardBookList.add(bookOrder63);
        standardBookList.add(bookOrder64);
        standardBookList.add(bookOrder65);
        standardBookList.add(bookOrder66);

        // Each book is checked against all 66 entries. For example a book keyed "mat" found first
        // in the file starts with order 1 and leaves with order 40, while a key absent from the
        // table keeps its iteration position.
        for (BookObj obj : sourceList) {
            for (BookOrder order : standardBookList) {
                if (obj.getId().equals(order.getBookId())) {
                    obj.setOrder(order.getBookOrder());
                }
            }
        }

        return sourceList;
    }

    /**
     * Starts 100 tasks numbered 1 to 100 on the shared thread pool executor, so they can run in
     * parallel and their log lines can appear in any order.
     */
    public void runMultiTask() {
        for (int x = 1; x <= 100; x++) {
            MyAsyncTask myAsyncTask = new MyAsyncTask(x);
            myAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }


    }

    /**
     * Task that carries only its number; it reports no progress and returns no result.
     */
    public class MyAsyncTask extends AsyncTask<Void, Integer, Void> {
        int taskOrder;

        public MyAsyncTask(int order) {
            this.taskOrder = order;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.d("LOG_APP", "TASK " + taskOrder);

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }
}
