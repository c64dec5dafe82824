/*
 * A JPA entity holding one page's title, URL, view count and date of last view. It is
 * serializable, and the database generates its primary key when the row is inserted.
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
public class Statistique implements Serializable {

    /**
     * IDENTITY strategy: the database assigns the key on insert, so the id stays null on a new
     * instance until it is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String titrePage;
    private String urlPage;
    private Long nbVues;
    /**
     * Jackson writes and reads this date as day/month/year only, so the time of day is left out of
     * the JSON form.
     */
    @JsonFormat(pattern = "dd/MM/yyyy")
    private Date dateDerniereVue;

    /**
     * No-argument constructor, which JPA uses to build instances from loaded rows.
     */
    public Statistique() {
    }

    public Statistique(Long id, String titrePage, String urlPage, Long nbVues, Date dateDerniereVue) {
        this.id = id;
        this.titrePage = titrePage;
        this.urlPage = urlPage;
        this.nbVues = nbVues;
        this.dateDerniereVue = dateDerniereVue;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitrePage() {
        return titrePage;
    }

    public void setTitrePage(String titrePage) {
        this.titrePage = titrePage;
    }

    public String getUrlPage() {
        return urlPage;
    }

    public void setUrlPage(String urlPage) {
        this.urlPage = urlPage;
    }

    public Long getNbVues() {
        return nbVues;
    }

    public void setNbVues(Long nbVues) {
        this.nbVues = nbVues;
    }

    public Date getDateDerniereVue() {
        return dateDerniereVue;
    }

    public void setDateDerniereVue(Date dateDerniereVue) {
        this.dateDerniereVue = dateDerniereVue;
    }
}
