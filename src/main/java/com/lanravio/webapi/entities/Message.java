package com.lanravio.webapi.entities;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A message to one account, queued until a sending job delivers it on the channel in
 * estenvoyerpar.
 */
@Entity
public class Message implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * A plain Long with no JPA relationship; null for a number that belongs to no account.
     */
    private Long auteurid;

    /**
     * The full message body, which can be long.
     */
    @Lob
    private String message;

    /**
     * The channel, such as "sms", "email" or "whatsapp 1134", or the reason it is not sent.
     */
    private String estenvoyerpar;

    /**
     * The phone number or email address the message goes to.
     */
    private String numero;

    private Boolean estenvoyer;

    /**
     * Set by the code when the message is sent; null before that.
     */
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateenvoi;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getEstenvoyerpar() {
        return estenvoyerpar;
    }

    public void setEstenvoyerpar(String estenvoyerpar) {
        this.estenvoyerpar = estenvoyerpar;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public Boolean getEstenvoyer() {
        return estenvoyer;
    }

    public void setEstenvoyer(Boolean estenvoyer) {
        this.estenvoyer = estenvoyer;
    }

    public Date getDateenvoi() {
        return dateenvoi;
    }

    public void setDateenvoi(Date dateenvoi) {
        this.dateenvoi = dateenvoi;
    }
}
