/*
 * Holds one page of search records and its paging cursors: startPage can only be set and nextPage
 * can only be read.
 */
package com.selterel.garvotia.module.service.search;

import java.io.Serializable;
import java.util.List;

/**
 * One page of search results and the page index to ask for next.
 */
public class SearchMultiEntity implements Serializable {
    private String startPage;
    private String nextPage;
    private List<MaterialRecordsBean> materialrecords;

    public void setStartPage(String startPage) {
        this.startPage = startPage;
    }

    /**
     * No setter for nextPage exists here, so it is null unless filled from outside.
     */
    public String getNextPage() {
        return nextPage;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<MaterialRecordsBean> getMaterialrecords() {
        return materialrecords;
    }

    public void setMaterialrecords(List<MaterialRecordsBean> materialrecords) {
        this.materialrecords = materialrecords;
    }
}
