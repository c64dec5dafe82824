/*
 * A JPA entity with a username, an account-type label and a timestamp, plus a database-generated
 * id. The mapping declares no unique constraint, so the same username can be stored in more than
 * one row.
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
 * A username known from an earlier platform or created here, used to tell whether a username is
 * taken.
 */
@Entity
public class FusionCompteWPSpeaky implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Compared as stored: the mapping applies no trimming or case folding.
     */
    private String username;

    private String typedecompte;

    /**
     * Has no creation-timestamp annotation, so it stays null unless the code sets it.
     */
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    private Date date;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTypedecompte() {
        return typedecompte;
    }

    public void setTypedecompte(String typedecompte) {
        this.typedecompte = typedecompte;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
