/*
 * Pairs an Auteur entity with a MonCompteDTO so that both travel as one JSON object under the keys
 * "auteur" and "monCompteDTO"; neither is derived from the other here, and either may be null.
 */
package com.lanravio.webapi.LesDTOs;

import com.lanravio.webapi.entities.Auteur;

import java.io.Serializable;

/**
 * An account together with its saved account preferences.
 */
public class AuteurWithMonCompteDTO implements Serializable {
    private Auteur auteur;
    private MonCompteDTO monCompteDTO;

    public Auteur getAuteur() {
        return auteur;
    }

    public void setAuteur(Auteur auteur) {
        this.auteur = auteur;
    }

    public MonCompteDTO getMonCompteDTO() {
        return monCompteDTO;
    }

    public void setMonCompteDTO(MonCompteDTO monCompteDTO) {
        this.monCompteDTO = monCompteDTO;
    }
}
