/*
 * Carries one author's account settings, keyed by auteurid. The settings are Boolean switches for
 * SMS recommendations, email messages, WhatsApp messages, being called, monetisation, disabling a
 * payment in progress and disabling the account.
 */
package com.lanravio.webapi.LesDTOs;

import java.io.Serializable;

public class MonCompteDTO implements Serializable {
    /**
     * Identifies the account the settings apply to; it is a Long, so a request that omits it
     * leaves it null.
     */
    private Long auteurid;
    /**
     * Each switch is a Boolean wrapper, so an unset one is null, a third state distinct from
     * false; unboxing a null switch into a boolean throws NullPointerException.
     */
    private Boolean recomjoursms;
    private Boolean messagesEmail;
    private Boolean messagesWhatsapp;
    private Boolean etreAppele;
    private Boolean monetisation;
    private Boolean desactiverPaiementEnCours;
    private Boolean desactiverCompte;

    public Long getAuteurid() {
        return auteurid;
    }

    public void setAuteurid(Long auteurid) {
        this.auteurid = auteurid;
    }

    public Boolean getRecomjoursms() {
        return recomjoursms;
    }

    public void setRecomjoursms(Boolean recomjoursms) {
        this.recomjoursms = recomjoursms;
    }

    public Boolean getMessagesEmail() {
        return messagesEmail;
    }

    public void setMessagesEmail(Boolean messagesEmail) {
        this.messagesEmail = messagesEmail;
    }

    public Boolean getMessagesWhatsapp() {
        return messagesWhatsapp;
    }

    public void setMessagesWhatsapp(Boolean messagesWhatsapp) {
        this.messagesWhatsapp = messagesWhatsapp;
    }

    public Boolean getEtreAppele() {
        return etreAppele;
    }

    public void setEtreAppele(Boolean etreAppele) {
        this.etreAppele = etreAppele;
    }

    public Boolean getMonetisation() {
        return monetisation;
    }

    public void setMonetisation(Boolean monetisation) {
        this.monetisation = monetisation;
    }

    public Boolean getDesactiverPaiementEnCours() {
        return desactiverPaiementEnCours;
    }

    public void setDesactiverPaiementEnCours(Boolean desactiverPaiementEnCours) {
        this.desactiverPaiementEnCours = desactiverPaiementEnCours;
    }

    public Boolean getDesactiverCompte() {
        return desactiverCompte;
    }

    public void setDesactiverCompte(Boolean desactiverCompte) {
        this.desactiverCompte = desactiverCompte;
    }
}
