package com.lanravio.webapi.LesDTOs;

import java.io.Serializable;

/**
 * Answer to a WhatsApp registration: the number and "OK" or "auteurnonexists".
 */
public class WhatsappDTO implements Serializable {

    private String numero;
    private String reponse;

    public WhatsappDTO() {
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getReponse() {
        return reponse;
    }

    public void setReponse(String reponse) {
        this.reponse = reponse;
    }
}
