/*
 * Holds one row of the admin article list for JSON output. It names its fields differently from
 * the contributor lists, so the JSON keys differ even where the data match. The author appears
 * only as a name string, not as an id.
 */
package com.lanravio.webapi.LesDTOs;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

/**
 * One article row of the admin list, with its author's name.
 */
public class ArticlesAdminDto implements Serializable {
    /**
     * articleid and lien take the place of the id and link fields in ArticleStatusDTO, so a client
     * reading both lists must handle the two sets of keys.
     */
    private Long articleid;
    private String lien;
    private String titre;
    private String categorie;
    /**
     * The field and its getter are all lower-case, so the JSON key is datecreation, not the
     * dateCreation used in the contributor rows.
     */
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    private Date datecreation;
    private String status;
    /**
     * checked is a Boolean, so it can be null as well as true or false. Unboxing it when it is
     * null throws.
     */
    private Boolean checked;
    /**
     * auteurname is a plain string that whoever builds the row copies in. Nothing here links it
     * back to an account.
     */
    private String auteurname;

    public Long getArticleid() {
        return articleid;
    }

    public void setArticleid(Long articleid) {
        this.articleid = articleid;
    }

    public String getLien() {
        return lien;
    }

    public void setLien(String lien) {
        this.lien = lien;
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

    public Date getDatecreation() {
        return datecreation;
    }

    public void setDatecreation(Date datecreation) {
        this.datecreation = datecreation;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public String getAuteurname() {
        return auteurname;
    }

    public void setAuteurname(String auteurname) {
        this.auteurname = auteurname;
    }
}
