// The common library's attachment bean (local path, name, suffix, server URLs, length).
package com.android.common.baseui.webviewtookit;

import java.io.Serializable;

/**
 * Mutable bean with no validation: each String field stays null and timelength stays 0 until its
 * setter runs, and Java serialization writes every field because none is transient.
 */
public class AttachModel implements Serializable {

    /**
     * Kept fixed so serialized instances stay readable across builds; if fields change
     * incompatibly this number has to change, or reading older data can fail or mismatch.
     */
    private static final long serialVersionUID = 1L;

    // Setters also serve fastjson, which fills the bean from task detail JSON.
    private String id;
    private String attPath;
    private String attFilename;
    private String attSuffix;
    private String attFilesize;
    /**
     * DownloadUtil reads this as a byte count when the server sends no Content-Length; it must be
     * plain digits (surrounding spaces allowed), or the fallback becomes 0 and no progress is
     * reported.
     */
    private String fileSize;
    /**
     * When non-empty, DownloadUtil's four-argument constructor downloads from this URL instead of
     * the name it is passed.
     */
    private String setUpDownloadUrl;
    private String setUpImageUrl;
    private String thumbnailPath;
    private int timelength;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAttPath() {
        return attPath;
    }

    public void setAttPath(String attPath) {
        this.attPath = attPath;
    }

    public String getAttFilename() {
        return attFilename;
    }

    public void setAttFilename(String attFilename) {
        this.attFilename = attFilename;
    }

    public String getAttSuffix() {
        return attSuffix;
    }

    public void setAttSuffix(String attSuffix) {
        this.attSuffix = attSuffix;
    }

    public void setAttFilesize(String attFilesize) {
        this.attFilesize = attFilesize;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getSetUpDownloadUrl() {
        return setUpDownloadUrl;
    }

    public void setSetUpDownloadUrl(String setUpDownloadUrl) {
        this.setUpDownloadUrl = setUpDownloadUrl;
    }

    public String getSetUpImageUrl() {
        return setUpImageUrl;
    }

    public void setSetUpImageUrl(String setUpImageUrl) {
        this.setUpImageUrl = setUpImageUrl;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public int getTimelength() {
        return timelength;
    }

    public void setTimelength(int timelength) {
        this.timelength = timelength;
    }
}
