/*
 * Holds one account row for an admin list. Besides contact and status fields, it carries
 * passwordcontrole and telpaiement as plain Strings. No field is marked to be ignored, so Jackson
 * writes each one, passwordcontrole included, into the JSON of any response that holds this
 * object. AuteurPwdDTOWithPages wraps a list of these rows together with a page count.
 */
package com.lanravio.webapi.LesDTOs;

import java.io.Serializable;

/**
 * Admin view of one account with its control password and payment number.
 */
public class AuteurPwdDTO implements Serializable {
    /**
     * id is a Long and stays null until it is set.
     */
    private Long id;
    private String name;
    private String username;
    private String role;
    private String telephone;
    private String numwhatsapp;
    /**
     * pays appears here but has no counterpart in AuteurAdminDto, so the two admin rows expose
     * different keys.
     */
    private String pays;
    /**
     * bloquer is a Boolean with three states. Unboxing it when it is null throws
     * NullPointerException.
     */
    private Boolean bloquer;
    /**
     * passwordcontrole is stored and returned unchanged; the class does no hashing or masking.
     */
    private String passwordcontrole;
    /**
     * telpaiement is separate from telephone and numwhatsapp, and nothing copies one into another.
     */
    private String telpaiement;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getNumwhatsapp() {
        return numwhatsapp;
    }

    public void setNumwhatsapp(String numwhatsapp) {
        this.numwhatsapp = numwhatsapp;
    }

    public String getPays() {
        return pays;
    }

    public void setPays(String pays) {
        this.pays = pays;
    }

    public Boolean getBloquer() {
        return bloquer;
    }

    public void setBloquer(Boolean bloquer) {
        this.bloquer = bloquer;
    }

    public String getPasswordcontrole() {
        return passwordcontrole;
    }

    public void setPasswordcontrole(String passwordcontrole) {
        this.passwordcontrole = passwordcontrole;
    }

    public String getTelpaiement() {
        return telpaiement;
    }

    public void setTelpaiement(String telpaiement) {
        this.telpaiement = telpaiement;
    }
}
