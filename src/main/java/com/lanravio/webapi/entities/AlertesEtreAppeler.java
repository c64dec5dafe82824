/*
 * JPA entity row tying an amiid to a name, contact, numwhatsapp, totalpoints and pays, plus an
 * estenvoyer flag. As in the other entities here, id comes from the database on insert, and the
 * two Date fields are maintained by Hibernate and formatted by Jackson as dd/MM/yyyy HH:mm:ss.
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
public class AlertesEtreAppeler implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    /**
     * Holds only the number and declares no JPA relation, so nothing checks that a matching row
     * exists elsewhere.
     */
    private Long amiid;
    private String name;
    private String contact;
    private String numwhatsapp;
    private Long totalpoints;
    /**
     * Plain string kept apart from dateCreation; its content is whatever the caller stored.
     */
    private String datedecreation;
    /**
     * Nullable: a new row built without calling setEstenvoyer is saved with null, not false.
     */
    private Boolean estenvoyer;
    private String username;
    private String pays;
    /**
     * Filled by Hibernate at insert, so a value set before saving is replaced; datemodification
     * below is rewritten by Hibernate on each update.
     */
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    @CreationTimestamp
    private Date dateCreation;
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    private Date datemodification;

    public String getPays() {
        return pays;
    }

    public void setPays(String pays) {
        this.pays = pays;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDatedecreation() {
        return datedecreation;
    }

    public void setDatedecreation(String datedecreation) {
        this.datedecreation = datedecreation;
    }

    public String getNumwhatsapp() {
        return numwhatsapp;
    }

    public void setNumwhatsapp(String numwhatsapp) {
        this.numwhatsapp = numwhatsapp;
    }

    public Long getTotalpoints() {
        return totalpoints;
    }

    public void setTotalpoints(Long totalpoints) {
        this.totalpoints = totalpoints;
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

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getEstenvoyer() {
        return estenvoyer;
    }

    public void setEstenvoyer(Boolean estenvoyer) {
        this.estenvoyer = estenvoyer;
    }

    public Date getDateCreation() {
        return dateCreation;
    }

    public void setDateCreation(Date dateCreation) {
        this.dateCreation = dateCreation;
    }

    public Date getDatemodification() {
        return datemodification;
    }

    public void setDatemodification(Date datemodification) {
        this.datemodification = datemodification;
    }
}
