/*
 * Carries two display strings for one article, built through the two-argument constructor or set
 * one at a time.
 */
package com.lanravio.webapi.dto;

import java.io.Serializable;

/**
 * Status and creation date (already formatted as dd/MM/yyyy HH:mm:ss) of one article.
 */
public class DashbordStats implements Serializable {

    private String status;
    /**
     * A plain String, so Jackson writes it out unchanged, and nothing checks it against the
     * dd/MM/yyyy HH:mm:ss shape.
     */
    private String date;

    public DashbordStats() {
    }

    public DashbordStats(String status, String date) {
        this.status = status;
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
