package com.lanravio.webapi.LesDTOs;

import com.lanravio.webapi.entities.Bugs;

import java.io.Serializable;
import java.util.List;

/**
 * One page of bugs for the admin view, with the total page count. Both stay at their
 * defaults (null and 0) when the page is empty.
 */
public class BugDTO implements Serializable {

    private List<Bugs> bugs;
    private int totalPages;

    public BugDTO() {
    }

    public List<Bugs> getBugs() {
        return bugs;
    }

    public void setBugs(List<Bugs> bugs) {
        this.bugs = bugs;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
