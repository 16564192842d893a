/*
 * Reads one chapter file, Bible/<translation>/<bookId>-<chapter>.txt, as a JSON array of verse
 * objects with id, title and content fields. A verse is found either by comparing its id text or
 * by its 1-based position. getVerseByNoteVerse uses the position form with the note's verse
 * number. getRawTextFromVerse turns verse markup into plain text.
 */
package drarano.project.bible.dataprovider;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;

import drarano.project.bible.utils.FileManager;
import drarano.project.bible.utils.Utilities;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class VerseProvider
{
	private static String KEY_ID = "id";
	private static String KEY_TITLE = "title";
	private static String KEY_CONTENT = "content";
	
	/**
	 * Matches a bracketed note block; the lazy .*? keeps two blocks on one line as separate
	 * matches.
	 */
	private static String NOTE_PATTERN =  "\\[note\\].*?\\[/note\\]";
	
	private Context mContext;
	
	public VerseProvider(Context context)
	{
		this.mContext = context;
	}
	
	/**
	 * Scans the array until an object's id equals the given text, for example id "3" found at
	 * index 2 gives order 3. Returns null when the file yields no data or nothing matches.
	 */
	public VerseObj getVerseById(String translation, String bookId, int chapter, String id) throws JSONException
	{
		VerseObj verseObj = null;		
		String fileBook = mContext.getFilesDir().toString() + "/Bible" + File.separator + translation + File.separator + bookId + "-" + chapter + ".txt";
		String data = FileManager.getJsonDataFromStorageWithPath(fileBook);
		if (data != null)
		{
			JSONArray json = new JSONArray(data);
			JSONObject jsonObject = new JSONObject();
			
			for(int i=0;i<json.length();i++)
			{
			    jsonObject = json.getJSONObject(i);

			    String idJson = jsonObject.getString(KEY_ID);
			    
			    if (idJson.equals(id))
			    {
			    	String idVerse = jsonObject.getString(KEY_ID);
			    	String titleVerse = jsonObject.getString(KEY_TITLE);
			    	String contentVerse = jsonObject.getString(KEY_CONTENT);
			    	
			    	verseObj = new VerseObj();
			    	verseObj.setId(idVerse);
			    	verseObj.setTitle(titleVerse);
			    	verseObj.setContent(contentVerse);
			    	verseObj.setOrder(i+1);
			    	
			    	return verseObj;
			    }
			}
		}
		
		return null;
	}
	
	/**
	 * Takes id as a 1-based position, so 1 reads element 0. A position outside the array throws
	 * JSONException. Order is set to id whatever the stored id field says.
	 */
	public VerseObj getVerseById(String translation, String bookId, int chapter, int id) throws JSONException
	{
		VerseObj verseObj = null;		
		String fileBook = mContext.getFilesDir().toString() + "/Bible" + File.separator + translation + File.separator + bookId + "-" + chapter + ".txt";
		String data = FileManager.getJsonDataFromStorageWithPath(fileBook);
		if (data != null)
		{
			JSONArray json = new JSONArray(data);
			JSONObject jsonObject = json.getJSONObject(id - 1);
			if(jsonObject != null)
		    {
			    String idVerse = jsonObject.getString(KEY_ID);
		    	String titleVerse = jsonObject.getString(KEY_TITLE);
		    	String contentVerse = jsonObject.getString(KEY_CONTENT);
		    	
		    	verseObj = new VerseObj();
		    	verseObj.setId(idVerse);
		    	verseObj.setTitle(titleVerse);
		    	verseObj.setContent(contentVerse);
		    	verseObj.setOrder(id);
		    	
		    	return verseObj;
			}
		}
		
		return verseObj;
	}
	
	public VerseObj getVerseByNoteVerse(NoteVerseObj noteVerseObj) throws JSONException
	{
		return getVerseById(noteVerseObj.getTranslation().getShortName(), noteVerseObj.getBook().getId(), noteVerseObj.getChapterNumber(), noteVerseObj.getVerseNumber());
		
	}
	
	/**
	 * Each regex match is removed by a literal replace on the whole string, which also replaces
	 * later copies of the same text. The matcher keeps scanning the original input. For example,
	 * "a[note]x[/note]b" with NOTE_PATTERN and "" gives "ab".
	 */
	public String getRawTextFromVerse(String contentVerse, String pattern, String replacement)
	{
		Pattern r = Pattern.compile(pattern);
	    Matcher m = r.matcher(contentVerse);
	    while (m.find())
	    {
	    	contentVerse = contentVerse.replace(m.group(), replacement);
	    }

	    new SpannableString(Html.fromHtml(contentVerse));
	    
	    // strip HTML tags, then remove accents
	    contentVerse = Jsoup.parse(contentVerse).text();	
	   
		contentVerse = Utilities.deAccent(contentVerse);
	    return contentVerse;
	}
	
}
