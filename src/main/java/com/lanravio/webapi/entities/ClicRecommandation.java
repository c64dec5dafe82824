/*
 * JPA entity recording a click with its lienrecommandation, a parametre, the dateClick and an
 * amiid, plus the esttraiter and fraude flags. The database generates id on insert. No date here
 * is stamped automatically.
 */
package com.lanravio.webapi.entities;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

@Entity
public class ClicRecommandation implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String lienrecommandation;
    private String parametre;
    /**
     * Not stamped by Hibernate, so it stays null unless the caller sets it.
     */
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    private Date dateClick;
    /**
     * Primitive boolean, so it is false on a new object and never null, unlike fraude below;
     * Jackson names it esttraiter from isEsttraiter.
     */
    private boolean esttraiter;

    /**
     * Boxed, so a row where it was never set stores null, which is distinct from false.
     */
    private Boolean fraude;

    private Long amiid;

    public Long getAmiid() {
        return amiid;
    }

    public void setAmiid(Long amiid) {
        this.amiid = amiid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLienrecommandation() {
        return lienrecommandation;
    }

    public void setLienrecommandation(String lienrecommandation) {
        this.lienrecommandation = lienrecommandation;
    }

    public String getParametre() {
        return parametre;
    }

    public void setParametre(String parametre) {
        this.parametre = parametre;
    }

    public Date getDateClick() {
        return dateClick;
    }

    public void setDateClick(Date dateClick) {
        this.dateClick = dateClick;
    }

    public boolean isEsttraiter() {
        return esttraiter;
    }

    public void setEsttraiter(boolean esttraiter) {
        this.esttraiter = esttraiter;
    }

    public Boolean getFraude() {
        return fraude;
    }

    public void setFraude(Boolean fraude) {
        this.fraude = fraude;
    }
}
