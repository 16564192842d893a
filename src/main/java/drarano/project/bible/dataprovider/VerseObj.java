/*
 * Plain holder for one verse and the display state around it: its text, title, position, book and
 * chapter, list selection and highlight data. It has no logic beyond accessors and toggleChecked.
 */
package drarano.project.bible.dataprovider;

public class VerseObj
{
	/**
	 * Verse id kept as text, as read from the chapter file's "id" field.
	 */
	private String Id;
	
	private String Title;
	
	private Title titleObject;
	
	/**
	 * Set on its own, separately from Title and titleObject.
	 */
	private boolean hasTitle;
	
	private String Content;
	
	/**
	 * 1-based position of the verse in its chapter array, as set by VerseProvider.
	 */
	private int Order;
	
	/**
	 * List selection state, flipped by toggleChecked.
	 */
	private boolean selected = false;
	
	private String bookId;
	
	private String bookName;
	
	private int chapterNumber;

	private int countChapter;
	
	private int bookOrder;
	
	/**
	 * Row _id of the matching NoteVerse highlight, when one is set.
	 */
	private int idHighlightVerse;
	
	private String highLightColor;
	
	/**
	 * Starts false; highLightColor starts null.
	 */
	private boolean isHighLight = false;

	public String getId()
	{
		return Id;
	}

	public void setId(String id)
	{
		Id = id;
	}

	public String getTitle()
	{
		return Title;
	}

	public void setTitle(String title)
	{
		Title = title;
	}
	
	public boolean isHasTitle()
	{
		return hasTitle;
	}

	public void setHasTitle(boolean hasTitle)
	{
		this.hasTitle = hasTitle;
	}

	public Title getTitleObject()
	{
		return titleObject;
	}

	public void setTitleObject(Title titleObject)
	{
		this.titleObject = titleObject;
	}

	public String getContent()
	{
		return Content;
	}

	public void setContent(String content)
	{
		Content = content;
	}

	public int getOrder()
	{
		return Order;
	}

	public void setOrder(int order)
	{
		Order = order;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public int getBookOrder() {
		return bookOrder;
	}

	public void setBookOrder(int bookOrder) {
		this.bookOrder = bookOrder;
	}

	public int getChapterNumber() {
		return chapterNumber;
	}

	public void setChapterNumber(int chapterNumber) {
		this.chapterNumber = chapterNumber;
	}

	/**
	 * Inverts the current selection, so two calls restore it.
	 */
	public void toggleChecked()
	{
	    selected = !selected;
	}

	public int getCountChapter() {
		return countChapter;
	}

	public void setCountChapter(int countChapter) {
		this.countChapter = countChapter;
	}
	
	public int getIdHighlightVerse()
	{
		return idHighlightVerse;
	}

	public void setIdHighlightVerse(int idHighlightVerse)
	{
		this.idHighlightVerse = idHighlightVerse;
	}
	
	public String getHighLightColor() {
		return highLightColor;
	}

	public void setHighLightColor(String highLightColor) {
		this.highLightColor = highLightColor;
	}

	public boolean isHighLight() {
		return isHighLight;
	}

	public void setHighLight(boolean isHighLight) {
		this.isHighLight = isHighLight;
	}
	
}
