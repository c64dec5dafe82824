/*
 * Carries one account's profile as a flat bean that a caller fills through the setters and Jackson
 * writes through the getters, so each getter name fixes a JSON key. Identity, contact, category
 * and document fields are Strings. The preference switches are Booleans that can also be null,
 * centresdinterets is a list of Strings, and one date is formatted down to the second. The class
 * runs no checks, so any mix of values, even all null, passes through.
 */
package com.lanravio.webapi.LesDTOs;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Profile of one account without its secrets and WordPress ids.
 */
public class AuteurDTO implements Serializable {
    /**
     * id is a Long and stays null until it is set.
     */
    private Long id;
    private String name;
    /**
     * The getters getFirst_name and getLast_name keep the underscore, so the JSON keys are
     * first_name and last_name. Most other keys in this class are camelCase, such as typeCompte or
     * messagesWhatsapp.
     */
    private String first_name;
    private String last_name;
    /**
     * slug is stored as given; nothing here builds it from the name.
     */
    private String slug;
    private String username;
    /**
     * email is a free String with no format check.
     */
    private String email;
    private String adresse;
    private String region;
    private String pays;
    private String civilite;
    /**
     * typeCompte, fonction, monetisation and revenu are free Strings, not enums, so a misspelt
     * value reaches the JSON unchanged.
     */
    private String typeCompte;
    private String fonction;
    private String monetisation;
    private String revenu;
    /**
     * piece, autrepiece, typepiece and numeropiece are four separate Strings, and nothing here
     * links one to another.
     */
    private String piece;
    private String autrepiece;
    /**
     * bloquer is a Boolean with three states. Unboxing it when it is null throws
     * NullPointerException.
     */
    private Boolean bloquer;
    /**
     * role is a plain String. The class does not check it against any fixed set of roles.
     */
    private String role;
    /**
     * telephone and numwhatsapp are Strings, so a leading plus sign or zero is kept. Their country
     * codes sit apart in countrycodetelephone and countrycodewhatsapp, and nothing here joins a
     * number to its code.
     */
    private String telephone;
    private String numwhatsapp;
    /**
     * The setter stores the caller's list reference, so later changes to that list show up here. A
     * null list is written as null in JSON and an empty one as [].
     */
    private List<String> centresdinterets;
    /**
     * recommandationdujour and the five switches after it are Booleans. Each can be null as well
     * as true or false, and testing one directly in an if throws when it is null.
     */
    private Boolean recommandationdujour;
    private Boolean messagesWhatsapp;
    private Boolean groupesWhatsapp;
    private Boolean groupesFacebook;
    private Boolean partagerliens;
    private Boolean etreappeler;
    /**
     * creerpar is a free String, stored unchanged.
     */
    private String creerpar;
    /**
     * totalPointsCumules is a Long that a caller sets. Nothing here computes it, and it stays null
     * until set.
     */
    private Long totalPointsCumules;
    /**
     * The date is written as day, month, year, then 24-hour time down to the second, in the
     * ObjectMapper's time zone, since no timezone attribute is given.
     */
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    private Date dateavantprochainclic;
    /**
     * typepiece and numeropiece are free Strings with no format check.
     */
    private String typepiece;
    private String numeropiece;
    /**
     * Both country codes are Strings and are stored as given.
     */
    private String countrycodetelephone;
    private String countrycodewhatsapp;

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

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAdresse() {
        return adresse;
    }

    public void setAdresse(String adresse) {
        this.adresse = adresse;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPays() {
        return pays;
    }

    public void setPays(String pays) {
        this.pays = pays;
    }

    public String getCivilite() {
        return civilite;
    }

    public void setCivilite(String civilite) {
        this.civilite = civilite;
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

    public String getRevenu() {
        return revenu;
    }

    public void setRevenu(String revenu) {
        this.revenu = revenu;
    }

    public String getPiece() {
        return piece;
    }

    public void setPiece(String piece) {
        this.piece = piece;
    }

    public String getAutrepiece() {
        return autrepiece;
    }

    public void setAutrepiece(String autrepiece) {
        this.autrepiece = autrepiece;
    }

    public Boolean getBloquer() {
        return bloquer;
    }

    public void setBloquer(Boolean bloquer) {
        this.bloquer = bloquer;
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

    public List<String> getCentresdinterets() {
        return centresdinterets;
    }

    public void setCentresdinterets(List<String> centresdinterets) {
        this.centresdinterets = centresdinterets;
    }

    public Boolean getRecommandationdujour() {
        return recommandationdujour;
    }

    public void setRecommandationdujour(Boolean recommandationdujour) {
        this.recommandationdujour = recommandationdujour;
    }

    public Boolean getMessagesWhatsapp() {
        return messagesWhatsapp;
    }

    public void setMessagesWhatsapp(Boolean messagesWhatsapp) {
        this.messagesWhatsapp = messagesWhatsapp;
    }

    public Boolean getGroupesWhatsapp() {
        return groupesWhatsapp;
    }

    public void setGroupesWhatsapp(Boolean groupesWhatsapp) {
        this.groupesWhatsapp = groupesWhatsapp;
    }

    public Boolean getGroupesFacebook() {
        return groupesFacebook;
    }

    public void setGroupesFacebook(Boolean groupesFacebook) {
        this.groupesFacebook = groupesFacebook;
    }

    public Boolean getPartagerliens() {
        return partagerliens;
    }

    public void setPartagerliens(Boolean partagerliens) {
        this.partagerliens = partagerliens;
    }

    public Boolean getEtreappeler() {
        return etreappeler;
    }

    public void setEtreappeler(Boolean etreappeler) {
        this.etreappeler = etreappeler;
    }

    public String getCreerpar() {
        return creerpar;
    }

    public void setCreerpar(String creerpar) {
        this.creerpar = creerpar;
    }

    public Long getTotalPointsCumules() {
        return totalPointsCumules;
    }

    public void setTotalPointsCumules(Long totalPointsCumules) {
        this.totalPointsCumules = totalPointsCumules;
    }

    public Date getDateavantprochainclic() {
        return dateavantprochainclic;
    }

    public void setDateavantprochainclic(Date dateavantprochainclic) {
        this.dateavantprochainclic = dateavantprochainclic;
    }

    public String getTypepiece() {
        return typepiece;
    }

    public void setTypepiece(String typepiece) {
        this.typepiece = typepiece;
    }

    public String getNumeropiece() {
        return numeropiece;
    }

    public void setNumeropiece(String numeropiece) {
        this.numeropiece = numeropiece;
    }

    public String getCountrycodetelephone() {
        return countrycodetelephone;
    }

    public void setCountrycodetelephone(String countrycodetelephone) {
        this.countrycodetelephone = countrycodetelephone;
    }

    public String getCountrycodewhatsapp() {
        return countrycodewhatsapp;
    }

    public void setCountrycodewhatsapp(String countrycodewhatsapp) {
        this.countrycodewhatsapp = countrycodewhatsapp;
    }
}
