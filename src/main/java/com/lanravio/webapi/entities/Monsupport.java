/*
 * A JPA entity for one support request. It holds the account id and copies of the username and
 * name, the department, wish, subject, an unbounded description and a sent flag. The account is
 * referenced only by a plain Long, so loading a ticket does not load the account. A later change
 * to the account's name does not reach these copies through JPA.
 */
package com.lanravio.webapi.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;

/**
 * A support ticket sent by an account; estenvoyer tells whether the support team was alerted.
 */
@Entity
public class Monsupport implements Serializable {
    /**
     * IDENTITY leaves id null until the insert assigns it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * A plain Long with no JPA relationship, so nothing in the mapping checks that the account
     * exists.
     */
    private Long idcompte;

    private String compteusername;

    private String comptename;

    private String departement;

    private String souhait;

    private String objet;

    /**
     * The ticket text, which can be long.
     */
    @Lob
    private String description;

    /**
     * A boxed Boolean that is null on a new row until it is set. Unboxing null throws
     * NullPointerException, so checks must handle null apart from false.
     */
    private Boolean estenvoyer;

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

    public String getCompteusername() {
        return compteusername;
    }

    public void setCompteusername(String compteusername) {
        this.compteusername = compteusername;
    }

    public String getComptename() {
        return comptename;
    }

    public void setComptename(String comptename) {
        this.comptename = comptename;
    }

    public String getDepartement() {
        return departement;
    }

    public void setDepartement(String departement) {
        this.departement = departement;
    }

    public String getSouhait() {
        return souhait;
    }

    public void setSouhait(String souhait) {
        this.souhait = souhait;
    }

    public String getObjet() {
        return objet;
    }

    public void setObjet(String objet) {
        this.objet = objet;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getEstenvoyer() {
        return estenvoyer;
    }

    public void setEstenvoyer(Boolean estenvoyer) {
        this.estenvoyer = estenvoyer;
    }
}
