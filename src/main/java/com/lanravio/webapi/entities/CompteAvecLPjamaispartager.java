/*
 * A JPA entity that holds one queued reminder: who it is for, which link to send, which channel to
 * use, and whether and when it was sent. Three timestamps are filled in three different ways.
 * Hibernate fills dateCreation on insert and dateModification on every update, and only the
 * application's code sets dateenvoi. Jackson formats all three with the same day-first pattern.
 * Every field is a boxed type or a String, so any of them can be null in a row that has not been
 * fully filled.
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

/**
 * An account that has an accepted privilege link but never shared it, queued for a reminder sent
 * by WhatsApp or SMS.
 */
@Entity
public class CompteAvecLPjamaispartager implements Serializable {
    /**
     * IDENTITY leaves id null until the insert assigns it; a save with a null id inserts a new
     * row.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * A plain Long with no JPA relationship to the account.
     */
    private Long auteurID;

    /**
     * Stored as a copy in this row, so a later change to the account does not reach it through
     * JPA.
     */
    private String username;

    private String prenom;

    private String nom;

    /**
     * Kept as text, so leading zeros and a leading plus sign survive; a numeric type would drop
     * them.
     */
    private String numwhatsapp;

    private String telephone;

    /**
     * Free text, not an enum, so the mapping does not check its values.
     */
    private String typecompte;

    /**
     * The privilege link to remind the account of.
     */
    private String lienprivilege;

    /**
     * A boxed Boolean that is null until it is set. Unboxing null into a boolean throws
     * NullPointerException, so a check on it must treat null separately from false.
     */
    private Boolean estenvoyer;

    /**
     * The channel: "whatsapp" or "sms".
     */
    private String aenvoyerpar;

    /**
     * Hibernate sets this once, when the row is first inserted.
     */
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    @CreationTimestamp
    private Date dateCreation;

    /**
     * Hibernate rewrites this on every update that reaches the database.
     */
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    private Date dateModification;

    /**
     * Set by the code when the reminder is sent.
     */
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateenvoi;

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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPrenom() {
        return prenom;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getNumwhatsapp() {
        return numwhatsapp;
    }

    public void setNumwhatsapp(String numwhatsapp) {
        this.numwhatsapp = numwhatsapp;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getTypecompte() {
        return typecompte;
    }

    public void setTypecompte(String typecompte) {
        this.typecompte = typecompte;
    }

    public String getLienprivilege() {
        return lienprivilege;
    }

    public void setLienprivilege(String lienprivilege) {
        this.lienprivilege = lienprivilege;
    }

    public Boolean getEstenvoyer() {
        return estenvoyer;
    }

    public void setEstenvoyer(Boolean estenvoyer) {
        this.estenvoyer = estenvoyer;
    }

    public String getAenvoyerpar() {
        return aenvoyerpar;
    }

    public void setAenvoyerpar(String aenvoyerpar) {
        this.aenvoyerpar = aenvoyerpar;
    }

    public Date getDateCreation() {
        return dateCreation;
    }

    /**
     * Any value set here before the first insert is replaced by Hibernate's creation timestamp.
     */
    public void setDateCreation(Date dateCreation) {
        this.dateCreation = dateCreation;
    }

    public Date getDateModification() {
        return dateModification;
    }

    /**
     * Any value set here is replaced by Hibernate at the next insert or update that is flushed.
     */
    public void setDateModification(Date dateModification) {
        this.dateModification = dateModification;
    }

    /**
     * Returns null until the code records a send, so a null here can mark a reminder that has not
     * gone out.
     */
    public Date getDateenvoi() {
        return dateenvoi;
    }

    public void setDateenvoi(Date dateenvoi) {
        this.dateenvoi = dateenvoi;
    }
}
