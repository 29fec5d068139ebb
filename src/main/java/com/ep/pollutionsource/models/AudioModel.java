/*
 * Serializable record of one audio file's tags and file data, held as plain fields with getters
 * and setters and no checks.
 */
package com.ep.pollutionsource.models;

import java.io.Serializable;

public class AudioModel implements Serializable {

    /**
     * The fixed serial id keeps serialized copies readable as long as the field types stay the
     * same.
     */
    private static final long serialVersionUID = 1L;

    private String fileName;
    private String title;
    private String singer;
    private String album;
    /**
     * year and size are kept as text, so any string, empty included, is accepted and nothing here
     * parses them.
     */
    private String year;
    private String type;
    private String size;
    /**
     * fileUrl is stored as given, separately from fileName, and nothing ties the two together.
     */
    private String fileUrl;
    /**
     * duration and modifiedDate are numbers with no unit fixed by this class; both default to 0
     * when unset.
     */
    private int duration;
    private long modifiedDate;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(long modifiedDate) {
        this.modifiedDate = modifiedDate;
    }
}
