/*
 * Stores one payout record as a JPA row. It holds month and period labels, a budget, member and
 * points totals, and confirmation and payment flags. It is a plain data holder: nothing here
 * relates the budget to the points. The database assigns the key, and Hibernate sets the two audit
 * timestamps.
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
public class PaiementAdmin implements Serializable {
    /**
     * Null until insert; the database identity column provides the value.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String mois;

    /**
     * Whole-number amount held in a Long with no currency or scale recorded; null is allowed.
     */
    private Long budget;
    private String periode;
    /**
     * This flag and estpayer are wrapper Booleans, so each can be null as well as true or false.
     * Nothing here forces payment to follow confirmation.
     */
    private Boolean estconfirmer;

    /**
     * Stored as given; neither count is derived from other rows by this class.
     */
    private Long nbmembres;
    private Long points;
    private Boolean estpayer;

    /**
     * Hibernate sets this on insert, and sets the modification time below on insert and on each
     * update, so values passed to either setter are not kept once flushed.
     */
    @JsonFormat(pattern="dd/MM/yyyy HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    @CreationTimestamp
    private Date dateCreation;

    @JsonFormat(pattern="dd/MM/yyyy HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    private Date dateModification;

    public Boolean getEstpayer() {
        return estpayer;
    }

    public void setEstpayer(Boolean estpayer) {
        this.estpayer = estpayer;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getNbmembres() {
        return nbmembres;
    }

    public void setNbmembres(Long nbmembres) {
        this.nbmembres = nbmembres;
    }

    public Long getPoints() {
        return points;
    }

    public void setPoints(Long points) {
        this.points = points;
    }

    public String getMois() {
        return mois;
    }

    public void setMois(String mois) {
        this.mois = mois;
    }

    public Long getBudget() {
        return budget;
    }

    public void setBudget(Long budget) {
        this.budget = budget;
    }

    public String getPeriode() {
        return periode;
    }

    public void setPeriode(String periode) {
        this.periode = periode;
    }

    public Boolean getEstconfirmer() {
        return estconfirmer;
    }

    public void setEstconfirmer(Boolean estconfirmer) {
        this.estconfirmer = estconfirmer;
    }

    public Date getDateCreation() {
        return dateCreation;
    }

    public void setDateCreation(Date dateCreation) {
        this.dateCreation = dateCreation;
    }

    public Date getDateModification() {
        return dateModification;
    }

    public void setDateModification(Date dateModification) {
        this.dateModification = dateModification;
    }
}
