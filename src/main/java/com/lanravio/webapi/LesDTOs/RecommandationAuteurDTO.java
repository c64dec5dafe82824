/*
 * Describes one recommendation as an author sees it: the recommendation link, the article's title
 * and category, the click state, the creation and sending dates, what it was sent by, and a fraud
 * flag. RecommandationAmiDTO returns pages of these rows.
 */
package com.lanravio.webapi.LesDTOs;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

public class RecommandationAuteurDTO implements Serializable {

    /**
     * Unlike RecommandationAdmin, this row has no account field, carries lienrecommandation
     * instead of lienarticle, and adds fraude.
     */
    private String lienrecommandation;
    private String titrearticle;
    private String categoriearticle;
    private Boolean estcliquer;
    /**
     * Both dates serialize with Jackson as dd/MM/yyyy HH:mm:ss, the same shape as in
     * RecommandationAdmin.
     */
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    private Date dateCreation;
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    private Date dateenvoi;
    private String estenvoyerpar;
    /**
     * Boolean wrapper, so null stays distinct from false; unboxing it directly throws
     * NullPointerException.
     */
    private Boolean fraude;

    public Boolean getFraude() {
        return fraude;
    }

    public void setFraude(Boolean fraude) {
        this.fraude = fraude;
    }

    public String getEstenvoyerpar() {
        return estenvoyerpar;
    }

    public void setEstenvoyerpar(String estenvoyerpar) {
        this.estenvoyerpar = estenvoyerpar;
    }

    public String getLienrecommandation() {
        return lienrecommandation;
    }

    public void setLienrecommandation(String lienrecommandation) {
        this.lienrecommandation = lienrecommandation;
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
}
