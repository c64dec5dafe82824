/*
 * Holds a token, an Auteur, an int duration and a connection id, which the four-argument
 * constructor sets together. It also holds three optional fields, a payment-mode flag, an
 * AlertePaiement and an alert flag, which only their setters fill. Every field is read and written
 * through plain getter and setter pairs.
 */
package com.lanravio.webapi.response;

import com.lanravio.webapi.LesDTOs.AlertePaiement;
import com.lanravio.webapi.entities.Auteur;

public class UserInfoResponse {
    private String token;
    private Auteur auteur;
    private int duree;
    private Long idconnexion;

    /**
     * Boxed Boolean, so null means the flag was never set, as opposed to false.
     */
    private Boolean modepaiement ;
    private AlertePaiement transaction;

    private Boolean alerteLP;

    /**
     * Builds an empty object to be filled through setters; object fields stay null and duree stays
     * 0.
     */
    public UserInfoResponse(){}
    public UserInfoResponse(String token, Auteur auteur, int duree,Long idconnexion) {
        this.token = token;
        this.auteur = auteur;
        this.duree = duree;
        this.idconnexion = idconnexion;
    }

    public Boolean getAlerteLP() {
        return alerteLP;
    }

    public void setAlerteLP(Boolean alerteLP) {
        this.alerteLP = alerteLP;
    }

    public AlertePaiement getTransaction() {
        return transaction;
    }

    public void setTransaction(AlertePaiement transaction) {
        this.transaction = transaction;
    }

    public Boolean getModepaiement() {
        return modepaiement;
    }

    public void setModepaiement(Boolean modepaiement) {
        this.modepaiement = modepaiement;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Auteur getAuteur() {
        return auteur;
    }

    public void setAuteur(Auteur auteur) {
        this.auteur = auteur;
    }

    public int getDuree() {
        return duree;
    }

    public void setDuree(int duree) {
        this.duree = duree;
    }

    public Long getIdconnexion() {
        return idconnexion;
    }

    public void setIdconnexion(Long idconnexion) {
        this.idconnexion = idconnexion;
    }
}
