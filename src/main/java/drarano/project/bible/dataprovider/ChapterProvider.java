/*
 * Reads one chapter of a translation from the JSON array file "<app files
 * dir>/Bible/<version>/<bookId>-<chapter>.txt", where each element holds a verse's id, title and
 * content. getChapterByOrder builds the verses for display: it parses titles into heading parts,
 * strips a few inline tags and marks verses that VerseHighlightProvider reports as highlighted.
 * searchTextInChapter reads the same file but strips notes and all HTML, then matches against an
 * accent-free lowercase copy of the text. In both, a verse's order is its 1-based index in the
 * array.
 */
package drarano.project.bible.dataprovider;

import android.content.Context;
import android.util.Log;

import drarano.project.bible.utils.FileManager;
import drarano.project.bible.utils.ReadVerseUtils;
import drarano.project.bible.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class ChapterProvider {
    private static String KEY_ID = "id";
    private static String KEY_TITLE = "title";
    private static String KEY_CONTENT = "content";

    /**
     * Non-greedy, so each match runs from a "[note]" to the nearest "[/note]"; "." does not cross
     * line breaks, so a note spanning lines is not matched.
     */
    private static String NOTE_PATTERN = "\\[note\\].*?\\[/note\\]";

    Context mContext;

    /**
     * Created once per provider and asked once per verse while a chapter loads.
     */
    private VerseHighlightProvider verseHighlightProvider;

    public ChapterProvider(Context context){
        this.mContext = context;
        verseHighlightProvider = new VerseHighlightProvider();
    }

    /**
     * Returns null when the chapter file read returns null, for example for a chapter number the
     * book does not have; a missing id, title or content field throws JSONException.
     */
    public ChapterObj getChapterByOrder(String versionName, String currentBookId, int order) throws JSONException {
        Log.d("LOG_APP", "LOAD CHAPTER: " + order + " - BOOK: " + currentBookId + " - VERSION: " + versionName);

        ChapterObj result = null;
        //Get json file that contain information
        String bookJson = FileManager.getJsonDataFromStorageWithPath(mContext.getFilesDir().toString() + "/Bible" + File.separator + versionName + File.separator + currentBookId + "-" + order + ".txt");
        if (bookJson != null) {
            //Create new chapter obj
            ChapterObj chapterObj = new ChapterObj();

            //Get all verse in chapter
            ArrayList<VerseObj> verseObjList = new ArrayList<>();
            // The file's top level must be a JSON array, unlike Books.txt, which is an object.
            JSONArray verseFileInJsonArrayObject = new JSONArray(bookJson);
            JSONObject bookFileInJsonObject = new JSONObject();
            for (int index = 0; index < verseFileInJsonArrayObject.length(); ++index) {
                //Get object in chapter file
                bookFileInJsonObject = verseFileInJsonArrayObject.getJSONObject(index);
                //Get verse content, id and title
                String verseId = bookFileInJsonObject.getString(KEY_ID);
                String verseTitle = bookFileInJsonObject.getString(KEY_TITLE);
                String verseContent = bookFileInJsonObject.getString(KEY_CONTENT);
                //Create a temp verse object
                VerseObj tempVerse = new VerseObj();
                tempVerse.setId(verseId);
                tempVerse.setTitle(verseTitle);
                //Set title object
                if (!verseTitle.equals("")) {
                    tempVerse.setHasTitle(true);
                    tempVerse.setTitleObject(getTitleObject(verseTitle));
                } else
                    tempVerse.setHasTitle(false);

                //Remove formatting tags
                verseContent = removeHtmlFromText(verseContent);

                tempVerse.setContent(verseContent);
                // Verse order comes from the array position, not from the id field; the third
                // element gets order 3.
                tempVerse.setOrder(index + 1);

                //Check verse is highlight or not to set status into verse object
                NoteVerseObj noteVerseObj = verseHighlightProvider.getVerseHighlightColor(versionName, currentBookId, order, index + 1);
                // An empty highlight colour means not highlighted; in that case the highlight
                // fields keep VerseObj's defaults.
                if (!noteVerseObj.getHighlightColor().equals("")) {
                    tempVerse.setHighLight(true);
                    tempVerse.setHighLightColor(noteVerseObj.getHighlightColor());
                    tempVerse.setIdHighlightVerse(noteVerseObj.get_id());
                }

                //Add new verse object into verse list
                verseObjList.add(tempVerse);

            }

            //Add all verse object into chapter object
            chapterObj.setOrder(order);
            chapterObj.setVerses(verseObjList);

            //result
            result = chapterObj;

        }

        return result;
    }

    /**
     * Returns the verses of one chapter whose cleaned text contains searchText, each tagged with
     * the book and chapter so results from many chapters can be merged. It returns an empty list
     * when the file read returns null.
     */
    public ArrayList<VerseObj> searchTextInChapter(String searchText, String bookVersionName, BookObj selectedBook, int selectedChapter) throws JSONException {
        //Create an arraylist
        ArrayList<VerseObj> verseObjArrayList = new ArrayList<>();
        //Get json file that contain information
        String bookJson = FileManager.getJsonDataFromStorageWithPath(mContext.getFilesDir().toString() + "/Bible" + File.separator + bookVersionName + File.separator + selectedBook.getId() + "-" + selectedChapter + ".txt");
        if (bookJson != null) {
            //Get all verse in chapter
            JSONArray verseFileInJsonArrayObject = new JSONArray(bookJson);
            JSONObject bookFileInJsonObject = new JSONObject();
            for (int index = 0; index < verseFileInJsonArrayObject.length(); ++index) {
                //Get object in chapter file
                bookFileInJsonObject = verseFileInJsonArrayObject.getJSONObject(index);
                //Get verse content, id and title
                String verseId = bookFileInJsonObject.getString(KEY_ID);
                String verseTitle = bookFileInJsonObject.getString(KEY_TITLE);
                String verseText = bookFileInJsonObject.getString(KEY_CONTENT);

                //Remove note and html text
                String verseContent = removeNoteAndHtmlFromVerse(verseText);

                // The comparison is case-sensitive against this lowercased, accent-stripped text.
                // searchText only matches when the caller has put it in the same form, so "Jesus"
                // would never match but "jesus" can.
                String verseContentWithoutAccents = StringUtils.stripAccents(verseContent).toLowerCase();

                //Check if verse is have search text
                if (verseContentWithoutAccents.contains(searchText)) {

                    VerseObj tempVerse = new VerseObj();
                    tempVerse.setId(verseId);
                    tempVerse.setTitle(verseTitle);
                    // The stored content is the cleaned text with accents kept; only the
                    // comparison copy is normalized.
                    tempVerse.setContent(verseContent);
                    tempVerse.setOrder(index + 1);
                    //Set verse detail object for result purpose
                    tempVerse.setBookId(selectedBook.getId());
                    tempVerse.setBookName(selectedBook.getName());
                    tempVerse.setBookOrder(selectedBook.getOrder());
                    tempVerse.setCountChapter(selectedBook.getChapterCount());
                    tempVerse.setChapterNumber(selectedChapter);

                    //Add new verse into verse array list
                    verseObjArrayList.add(tempVerse);
                }
            }
        }

        //Result
        return verseObjArrayList;
    }

    /**
     * Removes every note block and then all HTML. For example, "In [note]a[/note]<b>the</b>
     * beginning" gives "In the beginning".
     */
    public String removeNoteAndHtmlFromVerse(String versteText) {
        Pattern pattern = Pattern.compile(NOTE_PATTERN);
        Matcher matcher = pattern.matcher(versteText);
        // The matcher runs over the original string while replace drops every copy of the matched
        // text, so a note that appears twice is removed on its first match.
        while (matcher.find()) {
            //Remove note
            versteText = versteText.replace(matcher.group(), "");

        }

        //Remove html info
        org.jsoup.nodes.Document doc = Jsoup.parse(versteText);
        String verseContent = doc.text();

        return verseContent;
    }

    /**
     * Splits a title into its first h1, h2, h3 and p texts after removing notes. For
     * "<h2>Intro</h2><p>Text</p>", textH2 is "Intro" and textP is "Text".
     */
    private Title getTitleObject(String titleHtmlString) {
        Title result = new Title();

        //Remove note from content
        String contentString = ReadVerseUtils.removeNoteFromText(titleHtmlString);
        result.setContent(contentString);
        if (contentString.contains("<h1>")) {
            // The offset 4 skips the four characters of "<h1>". An opening tag with no closing tag
            // makes indexOf return -1, and substring then throws StringIndexOutOfBoundsException.
            String textH1 = contentString.substring(contentString.indexOf("<h1>") + 4, contentString.indexOf("</h1>"));
            result.setTextH1(textH1);
        }
        if (contentString.contains("<h2>")) {
            String textH1 = contentString.substring(contentString.indexOf("<h2>") + 4, contentString.indexOf("</h2>"));
            result.setTextH2(textH1);
        }
        if (contentString.contains("<h3>")) {
            String textH1 = contentString.substring(contentString.indexOf("<h3>") + 4, contentString.indexOf("</h3>"));
            result.setTextH3(textH1);
        }
        if (contentString.contains("<p>")) {
            // The offset here is 3 because "<p>" is one character shorter than the heading tags.
            String textH1 = contentString.substring(contentString.indexOf("<p>") + 3, contentString.indexOf("</p>"));
            result.setTextP(textH1);
        }

        return result;
    }

    /**
     * Removes only the listed tags and leaves any other markup in place.
     */
    private String removeHtmlFromText(String htmlText) {
        String result = "";

        // Each closing "</i>" becomes a line break, so "<i>Note</i>text" becomes "Note" and "text"
        // on two lines, while the other listed tags simply disappear.
        result = htmlText.replace("<i>", "")
                .replace("</i>", "\n")
                .replace("<strong>", "")
                .replace("</strong>", "")
                .replace("<em>", "")
                .replace("</em>", "")
                .replace("<font color=\"red\">", "")
                .replace("</font>", "");

        return result;
    }


}
