/*
 * Holds one account row for admin screens. A caller builds it through the setters, and Jackson
 * writes it through the getters. It pairs identity and contact strings with status flags, a list
 * of date strings and the privilege-link fields. Every field is a boxed type or a reference, so
 * each may be null, and the class runs no checks. AuteurAdminDtoWithPages wraps a list of these
 * rows together with a page count.
 */
package com.lanravio.webapi.LesDTOs;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Admin view of one account, with its privilege link and payment number.
 */
public class AuteurAdminDto implements Serializable {
    /**
     * id is a Long and stays null until it is set.
     */
    private Long id;
    private String name;
    private String username;
    private String role;
    private String telephone;
    private String numwhatsapp;
    private String typeCompte;
    private String fonction;
    private String monetisation;
    /**
     * piece is a free String, stored unchanged.
     */
    private String piece;
    /**
     * bloquer is a Boolean, so it has three states. Code that unboxes it when it is null throws
     * NullPointerException.
     */
    private Boolean bloquer;
    /**
     * dateCreation is written with the time down to the second, in the ObjectMapper's time zone.
     */
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    private Date dateCreation;
    private List<String> datesfraudes;
    /**
     * paramlienprivilege is a Long, while lienprivilege and validationlienprivilege are Strings.
     * Nothing in the class keeps the three in step.
     */
    private Long paramlienprivilege;
    private String lienprivilege;
    private String validationlienprivilege;
    /**
     * lienprivilegevalider is a Boolean, separate from the string validationlienprivilege; the
     * class does not derive one from the other.
     */
    private Boolean lienprivilegevalider;
    /**
     * telpaiement is kept apart from telephone and numwhatsapp, and nothing copies one into
     * another.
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

    public String getTypeCompte() {
        return typeCompte;
    }

    public void setTypeCompte(String typeCompte) {
        this.typeCompte = typeCompte;
    }

    public String getFonction() {
        return fonction;
    }

    public void setFonction(String fonction) {
        this.fonction = fonction;
    }

    public String getMonetisation() {
        return monetisation;
    }

    public void setMonetisation(String monetisation) {
        this.monetisation = monetisation;
    }

    public String getPiece() {
        return piece;
    }

    public void setPiece(String piece) {
        this.piece = piece;
    }

    public Boolean getBloquer() {
        return bloquer;
    }

    public void setBloquer(Boolean bloquer) {
        this.bloquer = bloquer;
    }

    public Date getDateCreation() {
        return dateCreation;
    }

    public void setDateCreation(Date dateCreation) {
        this.dateCreation = dateCreation;
    }

    public List<String> getDatesfraudes() {
        return datesfraudes;
    }

    public void setDatesfraudes(List<String> datesfraudes) {
        this.datesfraudes = datesfraudes;
    }

    public Long getParamlienprivilege() {
        return paramlienprivilege;
    }

    public void setParamlienprivilege(Long paramlienprivilege) {
        this.paramlienprivilege = paramlienprivilege;
    }

    public String getLienprivilege() {
        return lienprivilege;
    }

    public void setLienprivilege(String lienprivilege) {
        this.lienprivilege = lienprivilege;
    }

    public String getValidationlienprivilege() {
        return validationlienprivilege;
    }

    public void setValidationlienprivilege(String validationlienprivilege) {
        this.validationlienprivilege = validationlienprivilege;
    }

    public Boolean getLienprivilegevalider() {
        return lienprivilegevalider;
    }

    public void setLienprivilegevalider(Boolean lienprivilegevalider) {
        this.lienprivilegevalider = lienprivilegevalider;
    }

    public String getTelpaiement() {
        return telpaiement;
    }

    public void setTelpaiement(String telpaiement) {
        this.telpaiement = telpaiement;
    }
}
