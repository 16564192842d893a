/*
 * Runs a sequential, resumable search. It walks books from startBook and chapters from
 * startChapter, removes note markup and HTML from each verse, and checks whether the
 * accent-stripped text contains searchText. It returns after the first chapter that brings the
 * running total to five or more hits, recording that book and chapter so a caller can continue
 * from there.
 */
package drarano.project.bible.dataprovider;

import android.content.Context;
import android.util.Log;

import drarano.project.bible.utils.Utilities;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.jsoup.Jsoup;

public class SearchingVerseProvider {
    private Context context;
    private BookProvider bookProvider;
    private ChapterProvider chapterProvider;
    private ArrayList<BookObj> allBook;
    private static String KEY_ID = "id";
    private static String KEY_TITLE = "title";
    private static String KEY_CONTENT = "content";

    /**
     * The non-greedy match removes each [note]...[/note] span with its contents. Without DOTALL,
     * '.' does not cross a line break, so a span broken across lines is not matched.
     */
    private static String NOTE_PATTERN = "\\[note\\].*?\\[/note\\]";
    private int stopBookOrder=1,stopChapterOrder=1;

    public SearchingVerseProvider(Context context) throws JSONException {
        this.context = context;
        bookProvider=new BookProvider(context);
        chapterProvider=new ChapterProvider(context);
        this.allBook=bookProvider.getAllBookInTranslationWithShortName("RRB");
    }

    /**
     * searchText is compared exactly as given against Utilities.deAccent(verseContent); no case
     * folding happens here. If the last book is reached with fewer than five hits, bookOrder and
     * chapterOrder stay at their default of 0.
     */
    public SearchObj searchingVerseWithText(String searchText,String shortName,int startBook,int startChapter,int startVerse) throws JSONException {
        SearchObj searchObj=new SearchObj();

        ArrayList<VerseObj> verseArr=new ArrayList<VerseObj>();
        searchObj.setVerseArr(verseArr);
        for(int b=startBook;b<=allBook.size();b++){
            BookObj bookObj=allBook.get(b-1);
            // Only the first book starts at startChapter. For example, startBook 2 and
            // startChapter 5 scan book 2 from chapter 5, then book 3 from chapter 1.
            for(int c=startChapter;c<=bookObj.getChapterCount();c++){
                ArrayList<VerseObj> verses=chapterProvider.getChapterByOrder(shortName,bookObj.getId(),c).getVerses();
                for(VerseObj verseObj : verses){

                    String verseContent=removeNoteAndHtmlFromVerse(verseObj.getContent());
                    if(Utilities.deAccent(verseContent).contains(searchText)){
                        // Matched verse objects returned by ChapterProvider are changed in place:
                        // their content becomes the stripped text and their book fields are filled
                        // in.
                        verseObj.setContent(verseContent);
                        verseObj.setBookId(bookObj.getId());
                        verseObj.setBookName(bookObj.getName());
                        verseObj.setBookOrder(b);
                        verseObj.setCountChapter(bookObj.getChapterCount());
                        verseObj.setChapterNumber(c);
                        Log.i("LOG_APP","FINDED: "+verseObj.getBookId()+" "+verseObj.getChapterNumber()+":"+verseObj.getOrder());
                        verseArr.add(verseObj);
                    }
                }
                // The check runs after a whole chapter, so the batch can exceed five. For example,
                // 3 earlier hits plus a chapter with 4 hits returns 7, and the recorded chapter
                // has been fully scanned.
                if(verseArr.size()>=5) {
                    searchObj.setVerseArr(verseArr);
                    searchObj.setBookOrder(b);
                    searchObj.setChapterOrder(c);
                    Log.i("LOG_APP","RETURN SEARCHING WITH COUNT: "+verseArr.size());
                    return searchObj;
                }
            }
            // Resetting startChapter here keeps the caller's start chapter from applying to later
            // books.
            startChapter=1;
        }
        return searchObj;
    }

    public String removeNoteAndHtmlFromVerse(String verseContent) {
        Pattern pattern = Pattern.compile(NOTE_PATTERN);
        Matcher matcher = pattern.matcher(verseContent);
        while (matcher.find()) {
            // replace() removes every copy of the matched text in one pass. The matcher keeps
            // scanning the original string, so later matches are still found.
            verseContent = verseContent.replace(matcher.group(), "");
        }
        // Jsoup's text() drops the remaining tags, decodes entities and collapses whitespace.
        return Jsoup.parse(verseContent).text();
    }
}
