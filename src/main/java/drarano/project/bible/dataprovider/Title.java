package drarano.project.bible.dataprovider;

/**
 * The heading of a verse: the whole heading markup, and the text of its first <h1>, <h2>, <h3>
 * and <p> blocks.
 */
public class Title {
    /**
     * The whole heading markup. Its setter leaves the four text fields untouched, so they must be
     * set along with it to stay in step.
     */
    private String content;
    private String textH1;
    private String textH2;
    private String textH3;
    private String textP;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTextH1() {
        return textH1;
    }

    public void setTextH1(String textH1) {
        this.textH1 = textH1;
    }

    public String getTextH2() {
        return textH2;
    }

    public void setTextH2(String textH2) {
        this.textH2 = textH2;
    }

    public String getTextH3() {
        return textH3;
    }

    public void setTextH3(String textH3) {
        this.textH3 = textH3;
    }

    public String getTextP() {
        return textP;
    }

    public void setTextP(String textP) {
        this.textP = textP;
    }
}
