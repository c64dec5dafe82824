/*
 * Describes one outgoing message: its text, a salutation, an aenvoyerpar string, one Boolean flag
 * per delivery channel, and the list of AuteurRequeteDTO recipients. The class only stores these
 * values. Which channels are used and how the final text is built is decided by the code that
 * reads it.
 */
package com.lanravio.webapi.LesDTOs;

import java.io.Serializable;
import java.util.List;

public class MessageDTO implements Serializable {

    private String message;
    private String aenvoyerpar;
    private String salutation;
    /**
     * Channel flags are Boolean wrappers, so each one is true, false or null; unboxing a null flag
     * in a plain if test throws NullPointerException, while Boolean.TRUE.equals(flag) treats null
     * as false.
     */
    private Boolean sms;
    private Boolean email;
    private Boolean whatsapp1234;
    private Boolean whatsapp8152;
    private Boolean whatsapp1134;
    private Boolean speakyfree;
    /**
     * The setter keeps the caller's list itself, not a copy, so later changes to that list show
     * through getAuteurs, and a null list stays null.
     */
    private List<AuteurRequeteDTO> auteurs;




    public Boolean getSpeakyfree() {
        return speakyfree;
    }
    public Boolean getWhatsapp1134() {
        return whatsapp1134;
    }
    public void setWhatsapp1134(Boolean whatsapp1134) {
        this.whatsapp1134 = whatsapp1134;
    }
    public void setSpeakyfree(Boolean speakyfree) {
        this.speakyfree = speakyfree;
    }
    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public Boolean getSms() {
        return sms;
    }

    public void setSms(Boolean sms) {
        this.sms = sms;
    }

    public Boolean getEmail() {
        return email;
    }

    public void setEmail(Boolean email) {
        this.email = email;
    }

    public Boolean getWhatsapp1234() {
        return whatsapp1234;
    }

    public void setWhatsapp1234(Boolean whatsapp1234) {
        this.whatsapp1234 = whatsapp1234;
    }

    public Boolean getWhatsapp8152() {
        return whatsapp8152;
    }

    public void setWhatsapp8152(Boolean whatsapp8152) {
        this.whatsapp8152 = whatsapp8152;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAenvoyerpar() {
        return aenvoyerpar;
    }

    public void setAenvoyerpar(String aenvoyerpar) {
        this.aenvoyerpar = aenvoyerpar;
    }

    public List<AuteurRequeteDTO> getAuteurs() {
        return auteurs;
    }

    public void setAuteurs(List<AuteurRequeteDTO> auteurs) {
        this.auteurs = auteurs;
    }
}
