package drarano.project.bible.dataprovider;

public class TranslationObj {
    /**
     * The fields are capitalised and the setters take lowercase parameters, so each assignment
     * resolves to the field without needing this.
     */
    private String ShortName;
    private String Name;
    private String Author;
    private String Publishing;
    private String Language;
    private String Copyright;
    private boolean isAudio;
    private boolean isIntro;
    private int BookCount;

    public String getShortName() {
        return ShortName;
    }

    public void setShortName(String shortName) {
        ShortName = shortName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public String getPublishing() {
        return Publishing;
    }

    public void setPublishing(String publishing) {
        Publishing = publishing;
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public String getCopyright() {
        return Copyright;
    }

    public void setCopyright(String copyright) {
        Copyright = copyright;
    }

    public boolean getAudio() {
        return isAudio;
    }

    public void setAudio(boolean audio) {
        isAudio = audio;
    }

    public boolean getIntro() {
        return isIntro;
    }

    public void setIntro(boolean intro) {
        isIntro = intro;
    }

    public int getBookCount() {
        return BookCount;
    }

    public void setBookCount(int bookCount) {
        BookCount = bookCount;
    }
}
