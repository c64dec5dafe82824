/*
 * Holds one article row for a list filtered by status. It has the same five fields as
 * ArticleValide but no status field of its own, so the JSON does not say which status was used to
 * filter.
 */
package com.lanravio.webapi.LesDTOs;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

/**
 * One article of a contributor filtered by status, with its link.
 */
public class ArticleStatusDTO implements Serializable {
    /**
     * id is a Long and stays null until it is set.
     */
    private Long id;
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    private Date dateCreation;
    private String titre;
    private String categorie;
    /**
     * link is stored as given, with no check.
     */
    private String link;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getDateCreation() {
        return dateCreation;
    }

    public void setDateCreation(Date dateCreation) {
        this.dateCreation = dateCreation;
    }

    public String getTitre() {
        return titre;
    }

    public void setTitre(String titre) {
        this.titre = titre;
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
}
