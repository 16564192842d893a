/*
 * Describes one book of a translation: its ids, name, testament, group, chapter count and order,
 * plus a selection flag and a list of VerseObj that is null until set.
 */
package drarano.project.bible.dataprovider;

import java.util.ArrayList;

public class BookObj {

    /**
     * Id and versionId are Strings, unlike the int ids in the datamodel classes, so they must be
     * compared with equals, not ==.
     */
    private String Id;
    private String versionId; // Link to Translation item
    private String Name;
    private String Testament;
    private String Group;
    private int ChapterCount;
    private int Order;
    /**
     * Null until setArraySearchVerse is called; the setter stores the caller's list by reference,
     * so later changes the caller makes to it show here.
     */
    private ArrayList<VerseObj> arraySearchVerse;

    public BookObj() {
    }
    /**
     * Flips isSelected; because it starts false, the first call selects the book.
     */
    public void toggleSelected(){
        isSelected = !isSelected;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTestament() {
        return Testament;
    }

    public void setTestament(String testament) {
        Testament = testament;
    }

    public String getGroup() {
        return Group;
    }

    public void setGroup(String group) {
        Group = group;
    }

    public int getChapterCount() {
        return ChapterCount;
    }

    public void setChapterCount(int chapterCount) {
        ChapterCount = chapterCount;
    }

    public int getOrder() {
        return Order;
    }

    public void setOrder(int order) {
        Order = order;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
    public ArrayList<VerseObj> getArraySearchVerse() {
        return arraySearchVerse;
    }

    public void setArraySearchVerse(ArrayList<VerseObj> arraySearchVerse) {
        this.arraySearchVerse = arraySearchVerse;
    }


    /**
     * Declared after the accessors but still set to false before the constructor body runs, like
     * any field initializer.
     */
    private boolean isSelected = false;

}
