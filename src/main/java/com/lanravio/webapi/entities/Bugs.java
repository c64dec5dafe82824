/*
 * JPA entity for one logged error, holding when it happened (datebug), a compte, a codeerreur, a
 * urlerreur and free-text details. Only id is generated, by the database on insert. datebug is not
 * stamped automatically, so it stays null unless the caller sets it.
 */
package com.lanravio.webapi.entities;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;

@Entity
public class Bugs implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    /**
     * Jackson uses the dd/MM/yyyy HH:mm:ss pattern both when writing this field and when reading
     * it.
     */
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    private Date datebug;
    private String compte;
    @Lob
    private String details;
    private String codeerreur;
    private String urlerreur;

    public String getCodeerreur() {
        return codeerreur;
    }

    public void setCodeerreur(String codeerreur) {
        this.codeerreur = codeerreur;
    }

    public String getUrlerreur() {
        return urlerreur;
    }

    public void setUrlerreur(String urlerreur) {
        this.urlerreur = urlerreur;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getDatebug() {
        return datebug;
    }

    public void setDatebug(Date datebug) {
        this.datebug = datebug;
    }

    public String getCompte() {
        return compte;
    }

    public void setCompte(String compte) {
        this.compte = compte;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
