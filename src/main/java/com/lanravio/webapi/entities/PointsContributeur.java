/*
 * Stores the points a contributor earned for one article in a given month, with the article's
 * link, title and status kept alongside the points. It holds data only: the point value and status
 * text come from callers. The database generates the key and Hibernate fills the timestamps.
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
public class PointsContributeur implements Serializable {
    /**
     * Null until insert; the database identity column assigns it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    /**
     * Plain Long with no association mapping, so no contributor row is loaded or validated here.
     */
    private Long contributeurid;
    private String lienarticle;
    private String titrearticle;
    /**
     * Free-form String; this class enforces no set of allowed status values.
     */
    private String statusarticle;
    private String mois; //MOIS
    /**
     * Nullable wrapper. A caller summing a contributor's month must treat null as zero or skip it,
     * since unboxing null throws.
     */
    private Long nbpoints;

    /**
     * Hibernate sets this on insert and sets the modification time below on insert and every
     * update, so setter values are replaced on flush.
     */
    @JsonFormat(pattern="dd/MM/yyyy HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    @CreationTimestamp
    private Date dateCreation;

    @JsonFormat(pattern="dd/MM/yyyy HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    private Date dateModification;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getContributeurid() {
        return contributeurid;
    }

    public void setContributeurid(Long contributeurid) {
        this.contributeurid = contributeurid;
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

    public String getStatusarticle() {
        return statusarticle;
    }

    public void setStatusarticle(String statusarticle) {
        this.statusarticle = statusarticle;
    }

    public String getMois() {
        return mois;
    }

    public void setMois(String mois) {
        this.mois = mois;
    }

    public Long getNbpoints() {
        return nbpoints;
    }

    public void setNbpoints(Long nbpoints) {
        this.nbpoints = nbpoints;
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
