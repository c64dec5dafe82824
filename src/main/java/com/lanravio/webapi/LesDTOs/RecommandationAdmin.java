/*
 * Describes one recommendation row for an admin listing: the account, the article's link, title
 * and category, whether it was clicked, when it was created and sent, and what it was sent by.
 * RecommandationAdminDTO carries a list of these rows together with a page count.
 */
package com.lanravio.webapi.LesDTOs;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

public class RecommandationAdmin implements Serializable {
    private String compte;
    private String lienarticle;
    private String titrearticle;
    private String categoriearticle;
    /**
     * Boolean wrapper, so null is a third state apart from clicked and not clicked; unboxing a
     * null value directly throws NullPointerException.
     */
    private Boolean estcliquer;
    /**
     * Jackson writes and reads both dates as two-digit day, two-digit month and four-digit year,
     * followed by 24-hour time to the second, so a client must send that exact shape. The
     * annotation names no time zone, so Jackson's default of UTC applies unless the mapper is set
     * otherwise.
     */
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    private Date dateCreation;
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    private Date dateenvoi;
    private String estenvoyerpar;


    public String getCompte() {
        return compte;
    }

    public void setCompte(String compte) {
        this.compte = compte;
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

    public String getCategoriearticle() {
        return categoriearticle;
    }

    public void setCategoriearticle(String categoriearticle) {
        this.categoriearticle = categoriearticle;
    }

    public Boolean getEstcliquer() {
        return estcliquer;
    }

    public void setEstcliquer(Boolean estcliquer) {
        this.estcliquer = estcliquer;
    }

    public Date getDateCreation() {
        return dateCreation;
    }

    public void setDateCreation(Date dateCreation) {
        this.dateCreation = dateCreation;
    }

    public Date getDateenvoi() {
        return dateenvoi;
    }

    public void setDateenvoi(Date dateenvoi) {
        this.dateenvoi = dateenvoi;
    }

    public String getEstenvoyerpar() {
        return estenvoyerpar;
    }

    public void setEstenvoyerpar(String estenvoyerpar) {
        this.estenvoyerpar = estenvoyerpar;
    }
}
