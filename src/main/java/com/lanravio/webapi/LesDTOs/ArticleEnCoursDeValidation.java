/*
 * Holds one pending row with only a creation date, a title and a category. It has no id or link
 * field, so its JSON has no id or link key.
 */
package com.lanravio.webapi.LesDTOs;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

/**
 * One article of a contributor that waits for validation.
 */
public class ArticleEnCoursDeValidation implements Serializable {
    /**
     * The date is written with the time down to the second, in the ObjectMapper's time zone, since
     * no timezone attribute is set.
     */
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    private Date dateCreation;
    private String titre;
    private String categorie;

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
}
