/*
 * Counts the accounts created in a month through an author and the points those sign-ups earned,
 * one JPA row per record, tagged with the role of the created accounts. Callers set every value.
 * The key and audit timestamps are generated by the database and Hibernate.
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
public class PointsLienPrivilege implements Serializable {

    /**
     * Null until insert; the database identity column assigns it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    /**
     * Plain Long reference; no JPA association is mapped, so the author is not loaded or checked.
     */
    private Long auteurid;
    private String mois; //MOIS

    private Long nbComptesCreer; //Nb de comptes créés
    /**
     * Stored separately from nbComptesCreer; this class does not derive one from the other.
     */
    private Long nbPointsComptesCreer; //Nb de points des comptes créés
    /**
     * Free-text role label with no enforced values. Nothing here prevents two rows with the same
     * author, month and role.
     */
    private String rolecompte;

    /**
     * Hibernate sets this on insert and sets the modification time below on every insert and
     * update, overriding values passed to the setters.
     */
    @JsonFormat(pattern="dd/MM/yyyy HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    @CreationTimestamp
    private Date dateCreation;

    @JsonFormat(pattern="dd/MM/yyyy HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    private Date dateModification;

    public String getRolecompte() {
        return rolecompte;
    }

    public void setRolecompte(String rolecompte) {
        this.rolecompte = rolecompte;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAuteurid() {
        return auteurid;
    }

    public void setAuteurid(Long auteurid) {
        this.auteurid = auteurid;
    }

    public String getMois() {
        return mois;
    }

    public void setMois(String mois) {
        this.mois = mois;
    }

    public Long getNbComptesCreer() {
        return nbComptesCreer;
    }

    public void setNbComptesCreer(Long nbComptesCreer) {
        this.nbComptesCreer = nbComptesCreer;
    }

    public Long getNbPointsComptesCreer() {
        return nbPointsComptesCreer;
    }

    public void setNbPointsComptesCreer(Long nbPointsComptesCreer) {
        this.nbPointsComptesCreer = nbPointsComptesCreer;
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
