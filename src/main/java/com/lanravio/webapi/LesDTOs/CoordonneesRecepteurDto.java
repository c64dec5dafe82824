/*
 * Holds nom, prenom and numeroMobile of one recommendation recipient as three plain strings with
 * no check or formatting, so the number reaches whoever uses it exactly as the client sent it.
 */
package com.lanravio.webapi.LesDTOs;

import java.io.Serializable;

/**
 * Name and mobile number of one recipient of a recommendation to a friend.
 */
public class CoordonneesRecepteurDto implements Serializable {

    private String nom;
    private String prenom;
    private String numeroMobile;

    public CoordonneesRecepteurDto() {
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getPrenom() {
        return prenom;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    public String getNumeroMobile() {
        return numeroMobile;
    }

    public void setNumeroMobile(String numeroMobile) {
        this.numeroMobile = numeroMobile;
    }
}
