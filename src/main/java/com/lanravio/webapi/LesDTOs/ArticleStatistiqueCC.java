/*
 * Carries one article's view figures for JSON output, next to the same title, thumbnail, category
 * and link strings that ArticleAuteur uses. It has no id field, so its JSON has no id key.
 */
package com.lanravio.webapi.LesDTOs;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

/**
 * Statistics of one article: page views and the day of the last view.
 * dateDerniereVue keeps only the day in JSON, like the Article entity.
 */
public class ArticleStatistiqueCC implements Serializable {
    private String titre;
    private String image82;
    private String categorie;
    private String link;
    /**
     * pageViews is a Long, so a count never set is written as null, which differs from 0.
     */
    private Long pageViews;
    /**
     * The pattern has no time part. A value read back from this JSON therefore parses to midnight
     * of that day in the mapper's time zone, not to the moment of the last view.
     */
    @JsonFormat(pattern = "dd/MM/yyyy")
    private Date dateDerniereVue;

    public String getTitre() {
        return titre;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

    public String getImage82() {
        return image82;
    }

    public void setImage82(String image82) {
        this.image82 = image82;
    }

    public String getCategorie() {
        return categorie;
    }

    public void setCategorie(String categorie) {
        this.categorie = categorie;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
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
