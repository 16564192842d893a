/*
 * Application subclass that lives for the whole app process: it sets SQLITEREADER's internal path
 * at start-up and keeps the current translation, book and chapter selections, a text size and a
 * note-list flag for screens to share.
 */
package drarano.project.bible.dataprovider;

import android.app.Application;

import drarano.project.bible.repository.SQLITEREADER;

public class BibleManager extends Application {
	public BibleManager(){}

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before any activity is created, so later readers of PATH_INTERNAL get the files
		// directory with a trailing slash, ready for a file name to be appended.
		SQLITEREADER.PATH_INTERNAL = getFilesDir() + "/";
	}

	private TranslationObj translationObj;
	private BookObj bookObj;
	private ChapterObj chapterObj;

	public TranslationObj getTranslationObj() {
		return translationObj;
	}

	public void setTranslationObj(TranslationObj translationObj) {
		this.translationObj = translationObj;
	}

	public BookObj getBookObj() {
		return bookObj;
	}

	public void setBookObj(BookObj bookObj) {
		this.bookObj = bookObj;
	}

	public ChapterObj getChapterObj() {
		return chapterObj;
	}

	public void setChapterObj(ChapterObj chapterObj) {
		this.chapterObj = chapterObj;
	}

	/**
	 * Stays 0 until setText_size is called and is held only in memory.
	 */
	private int text_size;

	public void setText_size(int text_size) {
		this.text_size = text_size;
	}

	public void setUpdateNoteList(boolean isUpdateNoteList) {
		this.isUpdateNoteList = isUpdateNoteList;
	}

	/**
	 * Starts false and changes only through setUpdateNoteList.
	 */
	private boolean isUpdateNoteList = false;

	public int getText_size() {
		return text_size;
	}

	public boolean isUpdateNoteList() {
		return isUpdateNoteList;
	}
}
