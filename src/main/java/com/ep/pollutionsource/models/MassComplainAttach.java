/*
 * Describes one attachment file as four strings (extension, URL, size and name), with plain
 * getters and setters and no validation.
 */
package com.ep.pollutionsource.models;

import java.io.Serializable;

public class MassComplainAttach implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fileExt;
    private String fileUrl;
    /**
     * The size is a String, so no unit or number format is imposed. Callers that compare or sum
     * sizes must parse it themselves.
     */
    private String fileSize;
    private String attachName;

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getAttachName() {
        return attachName;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }
}
