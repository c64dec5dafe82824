/*
 * Carries one payment alert as a plain bean: a caller fills it through the setters and Jackson
 * writes it as JSON through the getters, so each getter name fixes a JSON key (getNbclics gives
 * nbclics). Every field is a boxed type or a reference, so a value never set stays null rather
 * than 0 or false. The class implements Serializable with no explicit serialVersionUID, so Java
 * derives one from the class shape, and adding or removing a field changes it.
 */
package com.lanravio.webapi.LesDTOs;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

/**
 * Payment alert for last month's transaction, shown to a friend or contributor on login.
 * The counters that do not apply to the account's role stay null.
 */
public class AlertePaiement implements Serializable {
    private Long idtransaction;
    /**
     * No timezone attribute is given, so the zone used to format datepaiement comes from the
     * ObjectMapper. The pattern writes day, month and four-digit year, then 24-hour time down to
     * the second.
     */
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    private Date datepaiement;
    /**
     * estconfirmer and estpayer are Boolean, not boolean, so each has three states. Code that
     * tests one of them in an if unboxes it, and that throws NullPointerException when the value
     * is null.
     */
    private Boolean estconfirmer;
    private Boolean estpayer;
    /**
     * mois is free text, and nothing here checks its form.
     */
    private String mois;
    /**
     * Nothing in the class ties montantapayer to montantcalculer, so whoever builds the alert sets
     * each one separately.
     */
    private Long montantapayer;
    private Long montantcalculer;
    private Long points;
    private String typecompte;
    /**
     * The three counters are Long, so any arithmetic on them must check for null first, because
     * unboxing a null Long throws.
     */
    private Long nbclics;
    private Long nbrecommandationsaunami;
    private Long nbarticlesvalides;

    public Long getIdtransaction() {
        return idtransaction;
    }

    public void setIdtransaction(Long idtransaction) {
        this.idtransaction = idtransaction;
    }

    public Date getDatepaiement() {
        return datepaiement;
    }

    public void setDatepaiement(Date datepaiement) {
        this.datepaiement = datepaiement;
    }

    public Boolean getEstconfirmer() {
        return estconfirmer;
    }

    public void setEstconfirmer(Boolean estconfirmer) {
        this.estconfirmer = estconfirmer;
    }

    public Boolean getEstpayer() {
        return estpayer;
    }

    public void setEstpayer(Boolean estpayer) {
        this.estpayer = estpayer;
    }

    public String getMois() {
        return mois;
    }

    public void setMois(String mois) {
        this.mois = mois;
    }

    public Long getMontantapayer() {
        return montantapayer;
    }

    public void setMontantapayer(Long montantapayer) {
        this.montantapayer = montantapayer;
    }

    public Long getMontantcalculer() {
        return montantcalculer;
    }

    public void setMontantcalculer(Long montantcalculer) {
        this.montantcalculer = montantcalculer;
    }

    public Long getPoints() {
        return points;
    }

    public void setPoints(Long points) {
        this.points = points;
    }

    public String getTypecompte() {
        return typecompte;
    }

    public void setTypecompte(String typecompte) {
        this.typecompte = typecompte;
    }

    public Long getNbclics() {
        return nbclics;
    }

    public void setNbclics(Long nbclics) {
        this.nbclics = nbclics;
    }

    public Long getNbrecommandationsaunami() {
        return nbrecommandationsaunami;
    }

    public void setNbrecommandationsaunami(Long nbrecommandationsaunami) {
        this.nbrecommandationsaunami = nbrecommandationsaunami;
    }

    public Long getNbarticlesvalides() {
        return nbarticlesvalides;
    }

    public void setNbarticlesvalides(Long nbarticlesvalides) {
        this.nbarticlesvalides = nbarticlesvalides;
    }
}
