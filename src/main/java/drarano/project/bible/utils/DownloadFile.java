package drarano.project.bible.utils;

public class DownloadFile {
    //region DECLARATION-----------------------------------------
    //save path with form: ROOT/DirName or ROOT/DirName/OtherDir ...
    private String savePathFolder;
    //file title without extension
    private String fileTitle;
    //file extension (.txt/.mp3/ ...)
    private String fileExtension;
    //download link
    private String urlDownload;
    //Download key
    private String downloadKey;
    //endregion

    //region GETTER AND SETTER-----------------------------------
    public String getDownloadKey() {
        return downloadKey;
    }

    public void setDownloadKey(String downloadKey) {
        this.downloadKey = downloadKey;
    }

    //region Url Download
    public String getUrlDownload() {
        return urlDownload;
    }

    public void setUrlDownload(String urlDownload) {
        this.urlDownload = urlDownload;
    }
    //endregion

    //region File Title
    public String getFileTitle() {
        return fileTitle;
    }

    public void setFileTitle(String fileTitle) {
        this.fileTitle = fileTitle;
    }
    //endregion

    //region Save Path
    public String getSavePathFolder() {
        return savePathFolder;
    }

    public void setSavePathFolder(String savePathFolder) {
        this.savePathFolder = savePathFolder;
    }
    //endregion

    //region File Extension
    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }
    //endregion

    //endregion
}
