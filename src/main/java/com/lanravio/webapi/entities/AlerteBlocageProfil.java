/*
 * JPA entity row holding copied values such as idcompte, compte, namecompte, totalpoints,
 * numwhatsapp and pays, together with an objet and an estenvoyer flag. The database assigns id on
 * insert. Hibernate fills dateCreation on insert and datemodification on each update, and Jackson
 * writes both as dd/MM/yyyy HH:mm:ss. Every other field is a plain column set through its setter.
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
public class AlerteBlocageProfil implements Serializable {
    /**
     * IDENTITY leaves generation to the database column, so id stays null until the row is
     * inserted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private Long idcompte;
    private String compte;
    private String objet;
    private String namecompte;
    /**
     * A free string, separate from the dateCreation timestamp; nothing here parses or checks its
     * format.
     */
    private String datedecreation;
    private Long totalpoints;
    private String typecompte;
    private String numwhatsapp;
    private String monetisation;
    private String username;
    private String pays;




    /**
     * Boxed Boolean, so rows can hold null as well as true or false; a query for false will not
     * match the null rows.
     */
    private Boolean estenvoyer;
    /**
     * Set by Hibernate when the row is inserted, so a value given through setDateCreation before
     * saving is replaced. TIMESTAMP keeps both the date and the time.
     */
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    @CreationTimestamp
    private Date dateCreation;
    /**
     * Refreshed by Hibernate on every update that writes this entity, so it tracks the last change
     * rather than when the row was made.
     */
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

    public Long getTotalpoints() {
        return totalpoints;
    }

    public void setTotalpoints(Long totalpoints) {
        this.totalpoints = totalpoints;
    }

    public String getTypecompte() {
        return typecompte;
    }

    public void setTypecompte(String typecompte) {
        this.typecompte = typecompte;
    }

    public String getNumwhatsapp() {
        return numwhatsapp;
    }

    public void setNumwhatsapp(String numwhatsapp) {
        this.numwhatsapp = numwhatsapp;
    }

    public String getMonetisation() {
        return monetisation;
    }

    public void setMonetisation(String monetisation) {
        this.monetisation = monetisation;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdcompte() {
        return idcompte;
    }

    public void setIdcompte(Long idcompte) {
        this.idcompte = idcompte;
    }

    public String getCompte() {
        return compte;
    }

    public void setCompte(String compte) {
        this.compte = compte;
    }

    public String getObjet() {
        return objet;
    }

    public void setObjet(String objet) {
        this.objet = objet;
    }

    public String getNamecompte() {
        return namecompte;
    }

    public void setNamecompte(String namecompte) {
        this.namecompte = namecompte;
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
