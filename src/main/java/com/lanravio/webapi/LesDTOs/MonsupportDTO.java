/*
 * Holds one support request: the sender's account id, username and name, the target department,
 * the wish, the subject and a description, all stored as plain fields behind getters and setters.
 */
package com.lanravio.webapi.LesDTOs;

import java.io.Serializable;

import javax.persistence.Lob;

public class MonsupportDTO implements Serializable {

    /**
     * The account fields are carried exactly as given; nothing here checks that idcompte,
     * compteusername and comptename refer to the same account.
     */
    private Long idcompte;
    private String compteusername;
    private String comptename;
    private String departement;
    private String souhait;
    private String objet;
    @Lob //Large object
    private String description;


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
}
