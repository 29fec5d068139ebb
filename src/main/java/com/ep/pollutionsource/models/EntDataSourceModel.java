/*
 * Serializable pair of a data source code and name, plus a selection flag.
 */
package com.ep.pollutionsource.models;

import java.io.Serializable;

public class EntDataSourceModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * sourceCode and sourceName are independent, and nothing keeps them consistent.
     */
    private String sourceCode;
    private String sourceName;
    /**
     * selceted defaults to false and changes only through setSelceted.
     */
    private boolean selceted;

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public boolean isSelceted() {
        return selceted;
    }

    public void setSelceted(boolean selceted) {
        this.selceted = selceted;
    }
}
