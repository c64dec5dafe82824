/*
 * Holds one row of a contributor's article list for JSON output. status is a free String, so any
 * status value passes through unchecked, and dateCreation is written with the date and the time
 * down to the second.
 */
package com.lanravio.webapi.LesDTOs;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

/**
 * One article in a contributor's list of articles, with its status and thumbnail.
 */
public class ArticleAuteur implements Serializable {
    /**
     * id is a Long and stays null until it is set.
     */
    private Long id;
    private String status;
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    private Date dateCreation;
    private String titre;
    /**
     * image82 holds the thumbnail as a String exactly as supplied. The class neither builds nor
     * checks it.
     */
    private String image82;
    private String categorie;
    /**
     * link is stored and returned unchanged, with no format check.
     */
    private String link;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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
}
