/*
 * Carries a request to recommend to a friend. It holds the friend's id, the sender's first name,
 * last name and number, a list of CoordonneesRecepteurDto recipients, a message and an aenvoyerpar
 * string.
 */
package com.lanravio.webapi.LesDTOs;

import java.io.Serializable;
import java.util.List;

public class RecommandationAunAmiDTO implements Serializable {

    private Long amiID;
    /**
     * The sender's details are free strings; no format is checked on the number or the names here.
     */
    private String prenomExpediteur;
    private String nomExpediteur;
    private String numeroExpediteur;
    /**
     * The setter stores the given list itself, so the DTO and the caller share one list; a null
     * list stays null, and an empty list is kept as it is.
     */
    private List<CoordonneesRecepteurDto> recepteurs;
    private String message;
    private String aenvoyerpar;

    public String getAenvoyerpar() {
        return aenvoyerpar;
    }

    public void setAenvoyerpar(String aenvoyerpar) {
        this.aenvoyerpar = aenvoyerpar;
    }

    public Long getAmiID() {
        return amiID;
    }

    public void setAmiID(Long amiID) {
        this.amiID = amiID;
    }

    public String getPrenomExpediteur() {
        return prenomExpediteur;
    }

    public void setPrenomExpediteur(String prenomExpediteur) {
        this.prenomExpediteur = prenomExpediteur;
    }

    public String getNomExpediteur() {
        return nomExpediteur;
    }

    public void setNomExpediteur(String nomExpediteur) {
        this.nomExpediteur = nomExpediteur;
    }

    public String getNumeroExpediteur() {
        return numeroExpediteur;
    }

    public void setNumeroExpediteur(String numeroExpediteur) {
        this.numeroExpediteur = numeroExpediteur;
    }

    public List<CoordonneesRecepteurDto> getRecepteurs() {
        return recepteurs;
    }

    public void setRecepteurs(List<CoordonneesRecepteurDto> recepteurs) {
        this.recepteurs = recepteurs;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
