/*
 * Serializable bean for one search hit: the id, name and file type that the search adapter shows
 * and passes to its click listener. Its fields are filled from the search response through the
 * setters or by the converter.
 */
package com.galmetra.android.defaults.search.domain;

import java.io.Serializable;

/** A knowledge found by a search. */
public class Knowledge implements Serializable {
    private String knowledgeId;
    private String knowledgeName;
    /** File type of the knowledge's file, e.g. "pdf", "mp4". */
    private String fileType;

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
