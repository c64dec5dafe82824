/*
 * A flat JPA entity that keeps both kinds of payment details in one row: a mode, an operator and a
 * number, and bank fields such as the RIB, bank and branch codes, domiciliation, SWIFT, account
 * holder, account number and country. No constraints are declared on any column. The entity
 * therefore does not check which fields match the chosen mode, and a field the caller leaves unset
 * is stored as null. The account is referenced only by the auteurID value.
 */
package com.lanravio.webapi.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * How an account wants to be paid: mobile money or bank details. One row per account is expected.
 */
@Entity
public class ModePaiement implements Serializable {
    /**
     * IDENTITY leaves id null until the insert assigns it; a save with a non-null id updates that
     * row instead.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * A plain Long with no JPA relationship to the account.
     */
    private Long auteurID;

    /**
     * Free text, not an enum, so the mapping accepts any value, including null.
     */
    private String mode;

    private String operateur;

    /**
     * Kept as a String so leading zeros and a leading plus sign stay as entered.
     */
    private String numero;

    /**
     * Bank identifiers are Strings because a numeric column would drop leading zeros, turning a
     * code that starts with 0 into a shorter number.
     */
    private String rib;

    private String codebanque;

    private String codeguichet;

    private String domiciliation;

    /**
     * Stored as given; the entity does not check its length or format.
     */
    private String swift;

    private String nomtitucompte;

    /**
     * A String for the same reason as the bank codes: leading zeros must survive.
     */
    private String numcompte;

    private String payscompte;

    private String nomb;

    private String prenomb;

    private String paysdest;

    /**
     * Returns null until the row has been inserted.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAuteurID() {
        return auteurID;
    }

    public void setAuteurID(Long auteurID) {
        this.auteurID = auteurID;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getOperateur() {
        return operateur;
    }

    public void setOperateur(String operateur) {
        this.operateur = operateur;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getRib() {
        return rib;
    }

    public void setRib(String rib) {
        this.rib = rib;
    }

    public String getCodebanque() {
        return codebanque;
    }

    public void setCodebanque(String codebanque) {
        this.codebanque = codebanque;
    }

    public String getCodeguichet() {
        return codeguichet;
    }

    public void setCodeguichet(String codeguichet) {
        this.codeguichet = codeguichet;
    }

    public String getDomiciliation() {
        return domiciliation;
    }

    public void setDomiciliation(String domiciliation) {
        this.domiciliation = domiciliation;
    }

    public String getSwift() {
        return swift;
    }

    public void setSwift(String swift) {
        this.swift = swift;
    }

    public String getNomtitucompte() {
        return nomtitucompte;
    }

    public void setNomtitucompte(String nomtitucompte) {
        this.nomtitucompte = nomtitucompte;
    }

    public String getNumcompte() {
        return numcompte;
    }

    public void setNumcompte(String numcompte) {
        this.numcompte = numcompte;
    }

    public String getPayscompte() {
        return payscompte;
    }

    public void setPayscompte(String payscompte) {
        this.payscompte = payscompte;
    }

    public String getNomb() {
        return nomb;
    }

    public void setNomb(String nomb) {
        this.nomb = nomb;
    }

    public String getPrenomb() {
        return prenomb;
    }

    public void setPrenomb(String prenomb) {
        this.prenomb = prenomb;
    }

    public String getPaysdest() {
        return paysdest;
    }

    public void setPaysdest(String paysdest) {
        this.paysdest = paysdest;
    }
}
