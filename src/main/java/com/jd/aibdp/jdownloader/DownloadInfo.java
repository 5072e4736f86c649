package com.jd.aibdp.jdownloader;

/**
 * One file to download: its url and where it goes (the directory, ending with a separator, and
 * the file name inside it).
 */
public class DownloadInfo {
    private String url;
    private String directory;
    private String fileName;

    /**
     * The directory should already end with a separator. Nothing here checks it or adds one.
     */
    public DownloadInfo(String url, String directory, String fileName) {
        this.url = url;
        this.directory = directory;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getDirectory() {
        return directory;
    }

    public String getFileName() {
        return fileName;
    }
}
