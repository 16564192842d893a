/*
 * Loads the translation catalogue, a JSON object in Bible/Bibles.txt under the app's internal
 * files directory, and turns its entries into TranslationObj instances. The two public lookups
 * read and parse the file again on every call and build each entry through
 * getTranslationFromJsonObj. getAllDownloadedTranslation works out which of five fixed short names
 * have a folder under Bible, then loads each one through getTranslationByShortName. Any malformed
 * entry raises JSONException to the caller rather than being skipped.
 */
package drarano.project.bible.dataprovider;

import android.content.Context;

import drarano.project.bible.utils.FileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslationProvider
{
	private static String KEY_SHORT_NAME = "short_name";
	private static String KEY_NAME = "name";
	private static String KEY_AUTHOR = "author";
	private static String KEY_PUBLISHING = "publishing";
	private static String KEY_LANGUAGE = "language";
	private static String KEY_COPYRIGHT = "copyright";
	private static String KEY_AUDIO = "audio";
	private static String KEY_INTRO = "intro";
	private Context mContext;

	public TranslationProvider(Context context)
	{
		this.mContext = context;
	}

	public ArrayList<TranslationObj> getAllTranslation() throws JSONException
	{
		ArrayList<TranslationObj> listTranslationObj = new ArrayList<TranslationObj>();

		// When the file yields no data the result is an empty list, never null.
		String fileBible = mContext.getFilesDir().toString() + "/Bible" + File.separator + "Bibles.txt";
		String data = FileManager.getJsonDataFromStorageWithPath(fileBible);

		if (data != null)
		{
			JSONObject json = new JSONObject(data);

			Iterator<String> keys = json.keys();
			while(keys.hasNext()) 
			{
				String key = keys.next();
				// Every top-level value must be an object with all required keys; one bad entry
				// throws and the whole list is lost.
				JSONObject jsonObject = json.getJSONObject(key);

				TranslationObj translation = getTranslationFromJsonObj(jsonObject);
				listTranslationObj.add(translation);
			}
		}

		return listTranslationObj;
	}

	/**
	 * Returns null when the catalogue is missing or has no keys; the hasNext check only guards
	 * that empty case, so an unknown shortName throws JSONException from getJSONObject.
	 */
	public TranslationObj getTranslationByShortName(String shortName) throws JSONException
	{
		TranslationObj translationObj = null;
		String fileBible = mContext.getFilesDir().toString() + "/Bible" + File.separator + "Bibles.txt";
		String data = FileManager.getJsonDataFromStorageWithPath(fileBible);

		if (data != null)
		{
			JSONObject json = new JSONObject(data);

			Iterator<String> keys = json.keys();
			if(keys.hasNext()) 
			{
				JSONObject jsonObject = json.getJSONObject(shortName);
				translationObj = getTranslationFromJsonObj(jsonObject);
			}
		}

		return translationObj;
	}

	/**
	 * All eight keys are required, since getString and getBoolean throw when a key is absent. The
	 * BRU entry always gets audio false, whatever its JSON says.
	 */
	private TranslationObj getTranslationFromJsonObj(JSONObject jsonObject) throws JSONException
	{
		String shortName = jsonObject.getString(KEY_SHORT_NAME);
		String name = jsonObject.getString(KEY_NAME);
		String author = jsonObject.getString(KEY_AUTHOR);
		String publishing = jsonObject.getString(KEY_PUBLISHING);
		String language = jsonObject.getString(KEY_LANGUAGE);
		String copyright = jsonObject.getString(KEY_COPYRIGHT);
		boolean audio = jsonObject.getBoolean(KEY_AUDIO);
		boolean intro = jsonObject.getBoolean(KEY_INTRO);

		TranslationObj translation = new TranslationObj();
		translation.setShortName(shortName);
		translation.setName(name);
		translation.setAuthor(author);
		translation.setPublishing(publishing);
		translation.setLanguage(language);
		translation.setCopyright(copyright);
		if(translation.getShortName().equals("BRU")){
			translation.setAudio(false);
		}else {
			translation.setAudio(audio);
		}
		translation.setIntro(intro);

		return translation;
	}

	/**
	 * Returns entries in the order of the bibles array, not folder order. The result is empty when
	 * none of the five names is found.
	 */
	public ArrayList<TranslationObj> getAllDownloadedTranslation() throws JSONException
	{
		ArrayList<String> listSubFolderName = null;
		String rrbShortName ="RRB";
		String vi1934ShortName = "VI1934";
		String rvv11ShortName = "RVV11";
		String nkjvShortName = "NKJV";
		String nivShortName = "NIV";


		String[] bibles = new String[] { rrbShortName, vi1934ShortName, rvv11ShortName, nkjvShortName, nivShortName };

		String bibleShortName = "";
		ArrayList<TranslationObj> listDownloadedTranslation = new ArrayList<TranslationObj>();

		String baseFolderBible = mContext.getFilesDir().toString() + "/Bible";
		listSubFolderName = FileManager.getAllSubFolderNameInFolder(baseFolderBible);

		for(String subfolder : listSubFolderName)
		{
			// The folder names are joined into one space-separated string, so folders "NIV" and
			// "RRB" give " NIV RRB", and the check below is a substring test on it.
			bibleShortName = bibleShortName + " " + subfolder;
		}

		for (int i = 0; i < bibles.length; i++)
		{	

			if (bibleShortName.contains(bibles[i]))
			{
				TranslationObj translation = getTranslationByShortName(bibles[i]);
				if(bibles[i].equals("HMOBSV")){
					translation.setAudio(false);
				}
				if(bibles[i].equals("RVV11")){
					// The display name from the catalogue is replaced for RVV11 only.
					translation.setName("Bản Truyền Thống Hiệu Đính");
				}
				listDownloadedTranslation.add(translation);
			}
		}

		return listDownloadedTranslation;
	}
}
