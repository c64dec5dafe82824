/*
 * Holds one SMS notification as a JPA row and as a JSON object. It records who the notification
 * targets, its text and link parameter, its send state, batch and provider id, and an expiry date.
 * The class has no logic: callers fill fields through setters and the persistence layer stores
 * them. The database assigns the key, and Hibernate stamps the creation and modification times.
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
public class NotificationSms implements Serializable {
    /**
     * Null until the row is inserted; the database identity column then supplies the value and
     * Hibernate copies it back into the object.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    /**
     * Plain numeric column with no JPA association, so the referenced row is neither loaded nor
     * checked when this entity is saved.
     */
    private Long amiid;
    private String numero;
    private String nomami;

    /**
     * Hibernate fills this on insert, replacing any value set before. The JSON pattern is
     * day/month/four-digit year plus 24-hour time with seconds, used both when writing and when
     * reading a request body.
     */
    @JsonFormat(pattern="dd/MM/yyyy HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    @CreationTimestamp
    private Date dateCreation;

    /**
     * Hibernate fills this on insert and refreshes it on every update, so a value passed to the
     * setter does not survive a flush.
     */
    @JsonFormat(pattern="dd/MM/yyyy HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    private Date dateModification;

    /**
     * Not stamped automatically, unlike the two dates above; it stays null until a caller sets it.
     */
    @JsonFormat(pattern="dd/MM/yyyy HH:mm:ss")
    private Date dateenvoi;

    /**
     * Wrapper Boolean, so null (never set) is a third state distinct from false; code testing it
     * must handle null before unboxing.
     */
    private Boolean estenvoyer;

    private String status;

    private String lotenvoi;

    /**
     * The accessors keep the underscore, so Jackson exposes this as the JSON property sms_id.
     */
    private String sms_id;

    private String parametrelien;

    /**
     * Also caller-set and never auto-stamped; nothing in this class compares it with the current
     * time.
     */
    @JsonFormat(pattern="dd/MM/yyyy HH:mm:ss")
    private Date dateexpiration;

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getParametrelien() {
        return parametrelien;
    }

    public void setParametrelien(String parametrelien) {
        this.parametrelien = parametrelien;
    }

    public Date getDateexpiration() {
        return dateexpiration;
    }

    public void setDateexpiration(Date dateexpiration) {
        this.dateexpiration = dateexpiration;
    }

    public String getSms_id() {
        return sms_id;
    }

    public void setSms_id(String sms_id) {
        this.sms_id = sms_id;
    }

    public String getLotenvoi() {
        return lotenvoi;
    }

    public void setLotenvoi(String lotenvoi) {
        this.lotenvoi = lotenvoi;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAmiid() {
        return amiid;
    }

    public void setAmiid(Long amiid) {
        this.amiid = amiid;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getNomami() {
        return nomami;
    }

    public void setNomami(String nomami) {
        this.nomami = nomami;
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
}
