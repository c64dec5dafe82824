package com.lanravio.webapi.entities;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.CreationTimestamp;

/**
 * A one-time code sent by WhatsApp for a number and a purpose. The id is assigned by the database
 * identity column on insert.
 */
@Entity
public class CodeWhatsApp implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String code;

    /**
     * The number (or username) the code was sent for.
     */
    private String numero;

    /**
     * What the code is for, such as "création compte". USAGE is a reserved word in MariaDB, so the
     * column has another name.
     */
    @Column(name = "usage_code")
    private String usage;

    /**
     * A boxed Boolean: a new row holds null until it is set.
     */
    private Boolean expirer;

    /**
     * Hibernate sets this once, when the row is first inserted.
     */
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    @CreationTimestamp
    private Date dateCreation;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public Boolean getExpirer() {
        return expirer;
    }

    public void setExpirer(Boolean expirer) {
        this.expirer = expirer;
    }

    public Date getDateCreation() {
        return dateCreation;
    }

    public void setDateCreation(Date dateCreation) {
        this.dateCreation = dateCreation;
    }
}
