/*
 * JPA entity row recording an idarticle with its title, categorie and date_gmt, plus an esttraiter
 * flag that callers set. id comes from the database on insert, and Hibernate stamps dateCreation
 * and datemodification. date_gmt is not stamped and keeps whatever was set.
 */
package com.lanravio.webapi.entities;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

@Entity
public class ArticleWpCorbeille implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Plain Long, not a relation, so it is not checked against any Article row.
     */
    private Long idarticle;
    private String title;
    /**
     * The underscore name is also the JSON property name, since Jackson derives it from
     * getDate_gmt and setDate_gmt; the pattern has no zone field.
     */
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    private Date date_gmt;

    private String categorie;

    /**
     * Boxed, so a row saved without setEsttraiter holds null, which a query for false does not
     * match.
     */
    private Boolean esttraiter;


    /**
     * Filled by Hibernate at insert; datemodification below is refreshed on each update.
     */
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    @CreationTimestamp
    private Date dateCreation;
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    private Date datemodification;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getEsttraiter() {
        return esttraiter;
    }

    public void setEsttraiter(Boolean esttraiter) {
        this.esttraiter = esttraiter;
    }

    public Long getIdarticle() {
        return idarticle;
    }

    public void setIdarticle(Long idarticle) {
        this.idarticle = idarticle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getDate_gmt() {
        return date_gmt;
    }

    public void setDate_gmt(Date date_gmt) {
        this.date_gmt = date_gmt;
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

    public Date getDatemodification() {
        return datemodification;
    }

    public void setDatemodification(Date datemodification) {
        this.datemodification = datemodification;
    }
}
