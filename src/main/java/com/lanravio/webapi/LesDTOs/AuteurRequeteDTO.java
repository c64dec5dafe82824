/*
 * Carries one result row of an admin query as a flat bean that Jackson reads and writes through
 * its getters and setters. Each JSON key is the getter name without "get", with a lowercase first
 * letter, such as "first_name" or "numwhatsapp8152". Every field is a wrapper or reference type,
 * and the only constructor is Java's implicit one, so each field starts null until a setter runs.
 * The two dates go to and from JSON as text in one fixed pattern.
 */
package com.lanravio.webapi.LesDTOs;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

/**
 * One recipient found by an admin query. For an unknown WhatsApp number only numwhatsapp8152
 * or numwhatsapp1134 is set and id stays null.
 */
public class AuteurRequeteDTO implements Serializable {
    /**
     * Long rather than long, so a missing id is written to the JSON as null instead of 0.
     */
    private Long id;
    private String name;
    private String first_name;
    private String last_name;
    private String username;
    private String email;
    private String role;
    private String pays;
    private String telephone;
    /**
     * numwhatsapp, numwhatsapp8152 and numwhatsapp1134 are separate strings, and nothing in this
     * class copies one into another, so whoever fills the row decides which of them are set.
     */
    private String numwhatsapp;
    private String numwhatsapp8152;
    private String numwhatsapp1134;
    /**
     * The four Boolean fields can be null as well as true or false, so unboxing one into a boolean
     * throws a NullPointerException when it was never set.
     */
    private Boolean instancewhatsapp1134;
    private Boolean code1234envoyer;
    private Boolean whatsappoksecondeinstance;
    private Boolean bloquer;
    private String monetisation;
    /**
     * A Long, so a null total can be told apart from a total of 0.
     */
    private Long totalPointsCumules;
    /**
     * Written and parsed with this pattern: two-digit day and month, four-digit year, and 24-hour
     * time to the second. A JSON value in another form fails to parse into this field.
     */
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    private Date dateCreation;
    /**
     * Same pattern as dateCreation, so both dates of a row read alike in the JSON.
     */
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    private Date datederniermessage;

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

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getPays() {
        return pays;
    }

    public void setPays(String pays) {
        this.pays = pays;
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

    public String getNumwhatsapp8152() {
        return numwhatsapp8152;
    }

    public void setNumwhatsapp8152(String numwhatsapp8152) {
        this.numwhatsapp8152 = numwhatsapp8152;
    }

    public String getNumwhatsapp1134() {
        return numwhatsapp1134;
    }

    public void setNumwhatsapp1134(String numwhatsapp1134) {
        this.numwhatsapp1134 = numwhatsapp1134;
    }

    public Boolean getInstancewhatsapp1134() {
        return instancewhatsapp1134;
    }

    public void setInstancewhatsapp1134(Boolean instancewhatsapp1134) {
        this.instancewhatsapp1134 = instancewhatsapp1134;
    }

    public Boolean getCode1234envoyer() {
        return code1234envoyer;
    }

    public void setCode1234envoyer(Boolean code1234envoyer) {
        this.code1234envoyer = code1234envoyer;
    }

    public Boolean getWhatsappoksecondeinstance() {
        return whatsappoksecondeinstance;
    }

    public void setWhatsappoksecondeinstance(Boolean whatsappoksecondeinstance) {
        this.whatsappoksecondeinstance = whatsappoksecondeinstance;
    }

    public Boolean getBloquer() {
        return bloquer;
    }

    public void setBloquer(Boolean bloquer) {
        this.bloquer = bloquer;
    }

    public String getMonetisation() {
        return monetisation;
    }

    public void setMonetisation(String monetisation) {
        this.monetisation = monetisation;
    }

    public Long getTotalPointsCumules() {
        return totalPointsCumules;
    }

    public void setTotalPointsCumules(Long totalPointsCumules) {
        this.totalPointsCumules = totalPointsCumules;
    }

    public Date getDateCreation() {
        return dateCreation;
    }

    public void setDateCreation(Date dateCreation) {
        this.dateCreation = dateCreation;
    }

    public Date getDatederniermessage() {
        return datederniermessage;
    }

    public void setDatederniermessage(Date datederniermessage) {
        this.datederniermessage = datederniermessage;
    }
}
