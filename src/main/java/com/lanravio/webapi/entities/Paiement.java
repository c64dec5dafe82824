/*
 * A JPA entity that stores one monthly points record: the account id, copies of the holder's names
 * and identity-document fields, the month as text, a point count and a save timestamp. The account
 * is linked only by a plain Long, so the database mapping neither joins nor checks it. No unique
 * constraint is declared, so nothing in the mapping stops two rows for the same account and month.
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

/**
 * The points of an account for one month, the basis of a payment.
 */
@Entity
public class Paiement implements Serializable {
    /**
     * IDENTITY leaves id null until the insert assigns it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * A plain Long with no JPA relationship to the account.
     */
    private Long auteurID;

    private String nom;

    private String prenom;

    /**
     * Kept as text so leading zeros and letters in a document number are preserved.
     */
    private String identification;

    private String typepiece;

    /**
     * The month in French words, such as "mars 2024".
     */
    private String mois;

    /**
     * A boxed Long that can be null. Adding it up with auto-unboxing throws NullPointerException
     * on a null row, so totals must skip or default nulls.
     */
    private Long nbpoints;

    /**
     * Set by the code when the payment is saved.
     */
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    private Date date;

    /**
     * Returns null until the row has been inserted.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAuteurID() {
        return auteurID;
    }

    public void setAuteurID(Long auteurID) {
        this.auteurID = auteurID;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getPrenom() {
        return prenom;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getTypepiece() {
        return typepiece;
    }

    public void setTypepiece(String typepiece) {
        this.typepiece = typepiece;
    }

    public String getMois() {
        return mois;
    }

    /**
     * Because the month is stored as words, sorting on it is alphabetical rather than
     * chronological: "avril" sorts before "mars" even though April comes later.
     */
    public void setMois(String mois) {
        this.mois = mois;
    }

    public Long getNbpoints() {
        return nbpoints;
    }

    public void setNbpoints(Long nbpoints) {
        this.nbpoints = nbpoints;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
