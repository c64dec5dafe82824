/*
 * Holds one article's statistics row for JSON output: its link, title and category, its creation
 * time, a view count, and the day it was last viewed.
 */
package com.lanravio.webapi.LesDTOs;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

/**
 * Statistics of one published article. The dates use the same patterns as the matching
 * Article fields: date and time for the creation, date only for the last view.
 */
public class StatistiquesArticle implements Serializable {

    private String lienarticle;
    private String titrearticle;
    private String categorie;
    /**
     * Day, month, four-digit year, and 24-hour time to the second.
     */
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    private Date dateCreation;
    /**
     * A Long, so a missing count stays null instead of defaulting to 0.
     */
    private Long pageViews;
    /**
     * The date-only pattern drops the time of day on output, and a value read back through this
     * pattern parses to the start of that day.
     */
    @JsonFormat(pattern = "dd/MM/yyyy")
    private Date dateDerniereVue;

    public StatistiquesArticle() {
    }

    public String getLienarticle() {
        return lienarticle;
    }

    public void setLienarticle(String lienarticle) {
        this.lienarticle = lienarticle;
    }

    public String getTitrearticle() {
        return titrearticle;
    }

    public void setTitrearticle(String titrearticle) {
        this.titrearticle = titrearticle;
    }

    public String getCategorie() {
        return categorie;
    }

    public void setCategorie(String categorie) {
        this.categorie = categorie;
    }

    public Date getDateCreation() {
        return dateCreation;
    }

    public void setDateCreation(Date dateCreation) {
        this.dateCreation = dateCreation;
    }

    public Long getPageViews() {
        return pageViews;
    }

    public void setPageViews(Long pageViews) {
        this.pageViews = pageViews;
    }

    public Date getDateDerniereVue() {
        return dateDerniereVue;
    }

    public void setDateDerniereVue(Date dateDerniereVue) {
        this.dateDerniereVue = dateDerniereVue;
    }
}
