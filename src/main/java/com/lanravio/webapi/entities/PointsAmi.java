/*
 * Records one member's monthly scorecard as a JPA row. It holds counts of articles read,
 * recommendations and missions, the points earned for each, and a month total. Nothing here
 * computes or checks the points; the totals are whatever callers store. The database generates the
 * key and Hibernate fills the audit timestamps.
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
public class PointsAmi implements Serializable {
    /**
     * Null until insert; the database identity column assigns it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    /**
     * Plain Long reference with no JPA mapping. Together with mois it names a member's month, but
     * no unique constraint is declared, so duplicate rows for the same pair can be stored.
     */
    private Long amiId;
    private String mois; //MOIS

    /**
     * Raw counts. The matching nbPoints fields below hold the points for them, and this class
     * keeps no ratio between a count and its points.
     */
    private Long nbArticlesLus; //Nombre d'articles lus
    private Long nbRecommandations; //Nombre d'articles recommandés
    private Long nbMissions; //Nombre de missions effectuées
    /**
     * Nullable wrapper like every count here; code adding the point fields must treat null
     * explicitly or unboxing will throw.
     */
    private Long nbPointsArticlesLus; //Nombre de points articles lus

    private Long nbPointsRecommandations; //Nombre de points recommandations
    private Long nbPointsMissions; //Nombre de points missions
    /**
     * Never recalculated from the three point fields, so a caller must set it to keep it
     * consistent. For example, if those fields hold 10, 5 and 20, the total should be 10 + 5 + 20
     * = 35.
     */
    private Long nbPointsMois; //Nombre de points sur le mois

    /**
     * Hibernate sets this on insert and sets the modification time below on every insert and
     * update, overriding anything passed to the setters.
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

    public Long getAmiId() {
        return amiId;
    }

    public void setAmiId(Long amiId) {
        this.amiId = amiId;
    }

    public String getMois() {
        return mois;
    }

    public void setMois(String mois) {
        this.mois = mois;
    }

    public Long getNbArticlesLus() {
        return nbArticlesLus;
    }

    public void setNbArticlesLus(Long nbArticlesLus) {
        this.nbArticlesLus = nbArticlesLus;
    }

    public Long getNbRecommandations() {
        return nbRecommandations;
    }

    public void setNbRecommandations(Long nbRecommandations) {
        this.nbRecommandations = nbRecommandations;
    }

    public Long getNbMissions() {
        return nbMissions;
    }

    public void setNbMissions(Long nbMissions) {
        this.nbMissions = nbMissions;
    }

    public Long getNbPointsArticlesLus() {
        return nbPointsArticlesLus;
    }

    public void setNbPointsArticlesLus(Long nbPointsArticlesLus) {
        this.nbPointsArticlesLus = nbPointsArticlesLus;
    }

    public Long getNbPointsRecommandations() {
        return nbPointsRecommandations;
    }

    public void setNbPointsRecommandations(Long nbPointsRecommandations) {
        this.nbPointsRecommandations = nbPointsRecommandations;
    }

    public Long getNbPointsMissions() {
        return nbPointsMissions;
    }

    public void setNbPointsMissions(Long nbPointsMissions) {
        this.nbPointsMissions = nbPointsMissions;
    }

    public Long getNbPointsMois() {
        return nbPointsMois;
    }

    public void setNbPointsMois(Long nbPointsMois) {
        this.nbPointsMois = nbPointsMois;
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
