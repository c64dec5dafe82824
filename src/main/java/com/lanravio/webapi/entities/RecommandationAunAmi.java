/*
 * Records a recommendation message sent from one member to another person. It holds the sender's
 * names and number, the message text, and the recipient's names and phone, plus whether, when and
 * by whom it was sent. It holds data only: callers fill the send fields when delivery happens. The
 * database generates the key, and Hibernate stamps creation and modification times.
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
public class RecommandationAunAmi implements Serializable {
    /**
     * Null until insert; the database identity column assigns it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    /**
     * Plain Long reference to the member with no JPA mapping. The accessors keep the capital ID,
     * as getAmiID and setAmiID.
     */
    private Long amiID;
    private String prenomExpediteur;
    private String nomExpediteur;
    /**
     * Phone numbers are Strings, so leading zeros and a leading plus sign survive; no format is
     * checked.
     */
    private String numeroExpediteur;
    /**
     * Free text stored as given; this class sets no length limit on the message.
     */
    private String message;

    private String prenomdestinataire;
    private String nomdestinataire;
    /**
     * Same String storage for the recipient's phone; the class neither normalises nor validates
     * it.
     */
    private String teldestinataire;

    /**
     * Hibernate fills this on insert and sets the modification time below on insert and every
     * update, so values passed to either setter are replaced on flush.
     */
    @JsonFormat(pattern="dd/MM/yyyy HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    @CreationTimestamp
    private Date dateCreation;

    @JsonFormat(pattern="dd/MM/yyyy HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    private Date dateModification;

    /**
     * Caller-set send time that stays null until set. It is not tied to estenvoyer by this class.
     */
    @JsonFormat(pattern="dd/MM/yyyy HH:mm:ss")
    private Date dateenvoi;

    /**
     * Wrapper Boolean: null, false and true are three distinct states that callers must tell
     * apart.
     */
    private Boolean estenvoyer;

    /**
     * Who performed the send, as free text; nothing here requires it to be set when estenvoyer is
     * true.
     */
    private String aenvoyerpar;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAmiID() {
        return amiID;
    }

    public void setAmiID(Long amiID) {
        this.amiID = amiID;
    }

    public String getPrenomExpediteur() {
        return prenomExpediteur;
    }

    public void setPrenomExpediteur(String prenomExpediteur) {
        this.prenomExpediteur = prenomExpediteur;
    }

    public String getNomExpediteur() {
        return nomExpediteur;
    }

    public void setNomExpediteur(String nomExpediteur) {
        this.nomExpediteur = nomExpediteur;
    }

    public String getNumeroExpediteur() {
        return numeroExpediteur;
    }

    public void setNumeroExpediteur(String numeroExpediteur) {
        this.numeroExpediteur = numeroExpediteur;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPrenomdestinataire() {
        return prenomdestinataire;
    }

    public void setPrenomdestinataire(String prenomdestinataire) {
        this.prenomdestinataire = prenomdestinataire;
    }

    public String getNomdestinataire() {
        return nomdestinataire;
    }

    public void setNomdestinataire(String nomdestinataire) {
        this.nomdestinataire = nomdestinataire;
    }

    public String getTeldestinataire() {
        return teldestinataire;
    }

    public void setTeldestinataire(String teldestinataire) {
        this.teldestinataire = teldestinataire;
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

    public Date getDateenvoi() {
        return dateenvoi;
    }

    public void setDateenvoi(Date dateenvoi) {
        this.dateenvoi = dateenvoi;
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
}
