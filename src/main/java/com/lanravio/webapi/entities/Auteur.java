/*
 * Maps one account row for JPA and is also the JSON shape of an account through Jackson, with a
 * getter and setter for each field and no other logic. Scalar fields map to columns of the
 * entity's own table, while the interest categories and the fraud-alert dates live in two
 * element-collection tables loaded together with the account. Hibernate fills id on insert and
 * keeps the creation and modification timestamps. Apart from those, the two empty lists and the 0
 * points total, every field starts null and changes only through its setter. The three Date fields
 * travel in JSON as dd/MM/yyyy HH:mm:ss text.
 */
package com.lanravio.webapi.entities;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.UpdateTimestamp;

/**
 * An account: a friend ("ami"), a contributor ("contributeur") or an admin. The id is assigned by
 * the database identity column on insert.
 */
@Entity
public class Auteur implements Serializable {
    /**
     * Null until the entity is persisted; with IDENTITY, Hibernate runs the INSERT as soon as the
     * entity is persisted, since only the database can hand out the key, and such inserts are not
     * JDBC-batched.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * The login: an email address or a phone number, stored in lower case.
     */
    private String username;

    /**
     * Stored apart from username, which can hold a phone number instead of an address.
     */
    private String email;

    /**
     * The BCrypt hash once saved. It has no JSON annotation, so a sign-up body can carry the clear
     * password in "password".
     */
    private String password;

    /**
     * A random control password generated at sign-up.
     */
    private String passwordcontrole;

    /**
     * The BCrypt hash of passwordcontrole.
     */
    private String passwordcontroleEncrypted;

    /**
     * "ami", "contributeur" or "admin".
     */
    private String role;

    /**
     * How the account was created: "email" or "téléphone".
     */
    private String creerpar;

    /**
     * name, first_name, last_name and slug carry the same keys as a WordPress REST user; Jackson
     * derives first_name and last_name from getFirst_name and getLast_name without renaming them.
     */
    private String name;

    private String first_name;

    private String last_name;

    private String slug;

    private String civilite;

    private String adresse;

    private String region;

    private String ville;

    private String pays;

    private String typeCompte;

    private String fonction;

    private String revenu;

    /**
     * "Oui" or "Non", or null until the account chooses.
     */
    private String monetisation;

    private String telephone;

    private String countrycodetelephone;

    /**
     * A new row holds null here until it is set, so null and false are separate states for this
     * flag.
     */
    private Boolean telephonevalider;

    /**
     * The number and its country code are separate strings; nothing in this class joins them or
     * checks their format.
     */
    private String numwhatsapp;

    private String countrycodewhatsapp;

    /**
     * The WhatsApp number held before the last change.
     */
    private String lastnumwhatsapp;

    private String numwhatsapp8152;

    private String numwhatsapp1134;

    private Boolean instancewhatsapp1134;

    private Boolean whatsappoksecondeinstance;

    private Boolean code1234envoyer;

    /**
     * File name of the identity document photo.
     */
    private String piece;

    private String autrepiece;

    /**
     * typepiece and numeropiece are free text; no check here ties the number's format to the
     * document type.
     */
    private String typepiece;

    private String numeropiece;

    /**
     * The interest categories of the account. Loaded eagerly, since jobs read them outside any
     * transaction; the subselect keeps the two eager lists from being fetched in one join.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    private List<String> centresdinterets = new ArrayList<>();

    /**
     * Dates (dd/MM/yyyy HH:mm:ss text) at which fraud alerts were sent to the account.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    private List<String> datesfraudes = new ArrayList<>();

    /**
     * The account settings below are boxed Booleans, so a new row holds null for each until it is
     * set.
     */
    private Boolean recommandationdujour;

    private Boolean messagesWhatsapp;

    private Boolean messagesEmail;

    private Boolean groupesWhatsapp;

    private Boolean groupesFacebook;

    private Boolean partagerliens;

    private Boolean etreappeler;

    private Boolean bloquer;

    private Boolean estactiver;

    private Boolean mailenvoyer;

    private Boolean asupprimer;

    /**
     * True when the contributor must be created on WordPress.
     */
    private Boolean arepliquer;

    /**
     * True when the contributor's WordPress profile must be updated.
     */
    private Boolean amodifierWP;

    /**
     * Starts at 0 (not null): the points jobs and the admin's account query add to it and compare it as it is.
     */
    private Long totalPointsCumules = 0L;

    /**
     * The earliest time of the next counted click.
     */
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateavantprochainclic;

    /**
     * Held as text next to paramMatricule; this class derives neither from the other, so both have
     * to be set.
     */
    private String matricule;

    /**
     * The number behind matricule; the next account takes the highest plus one.
     */
    private Long paramMatricule;

    /**
     * The parameter of the privilege link the account signed up through, if any.
     */
    private Long paramlienprivilege;

    /**
     * Boxed like the settings flags, so a new account holds null here, not false.
     */
    private Boolean lienprivilegetraiter;

    /**
     * The number of the last privilege-link alert message shown.
     */
    private Long alerteLP;

    /**
     * The WordPress user id on the main site.
     */
    private Long wordpressID;

    /**
     * The WordPress user id of the contributor on each country site; null until the account is
     * copied there.
     */
    private Long bfWordpressID;

    /**
     * Each site id below is a separate column with its own getter and setter, so covering another
     * site means adding a field, a pair of accessors and a column.
     */
    private Long bjWordpressID;

    private Long caWordpressID;

    private Long cdWordpressID;

    private Long cgWordpressID;

    private Long ciWordpressID;

    private Long cmWordpressID;

    private Long frWordpressID;

    private Long gaWordpressID;

    private Long gnWordpressID;

    private Long mgWordpressID;

    private Long mlWordpressID;

    private Long mrWordpressID;

    private Long neWordpressID;

    private Long tgWordpressID;

    /**
     * Hibernate sets this once, when the row is first inserted.
     */
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    @CreationTimestamp
    private Date dateCreation;

    /**
     * Hibernate rewrites this on every update that reaches the database.
     */
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    private Date dateModification;

    /**
     * Returns null for an account that has not been saved yet.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Stores the value as given; nothing here lower-cases it, so that is left to whoever calls
     * this setter.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Stores whatever string it gets; nothing in this class hashes it, so the field holds clear
     * text until a BCrypt hash is written over it.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getPasswordcontrole() {
        return passwordcontrole;
    }

    public void setPasswordcontrole(String passwordcontrole) {
        this.passwordcontrole = passwordcontrole;
    }

    public String getPasswordcontroleEncrypted() {
        return passwordcontroleEncrypted;
    }

    /**
     * Independent of setPasswordcontrole: changing either leaves the other as it was, so the hash
     * matches the control password only while both are set together.
     */
    public void setPasswordcontroleEncrypted(String passwordcontroleEncrypted) {
        this.passwordcontroleEncrypted = passwordcontroleEncrypted;
    }

    public String getRole() {
        return role;
    }

    /**
     * Takes any string; the three role names are not enforced here, and a different spelling is
     * simply stored.
     */
    public void setRole(String role) {
        this.role = role;
    }

    public String getCreerpar() {
        return creerpar;
    }

    public void setCreerpar(String creerpar) {
        this.creerpar = creerpar;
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

    public String getCivilite() {
        return civilite;
    }

    public void setCivilite(String civilite) {
        this.civilite = civilite;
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

    public String getVille() {
        return ville;
    }

    public void setVille(String ville) {
        this.ville = ville;
    }

    public String getPays() {
        return pays;
    }

    public void setPays(String pays) {
        this.pays = pays;
    }

    public String getTypeCompte() {
        return typeCompte;
    }

    /**
     * Stored next to role with no link checked between them; changing one leaves the other as it
     * was.
     */
    public void setTypeCompte(String typeCompte) {
        this.typeCompte = typeCompte;
    }

    public String getFonction() {
        return fonction;
    }

    public void setFonction(String fonction) {
        this.fonction = fonction;
    }

    public String getRevenu() {
        return revenu;
    }

    public void setRevenu(String revenu) {
        this.revenu = revenu;
    }

    public String getMonetisation() {
        return monetisation;
    }

    /**
     * No check here: any string, including other casings of Oui or Non, is stored unchanged.
     */
    public void setMonetisation(String monetisation) {
        this.monetisation = monetisation;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getCountrycodetelephone() {
        return countrycodetelephone;
    }

    public void setCountrycodetelephone(String countrycodetelephone) {
        this.countrycodetelephone = countrycodetelephone;
    }

    public Boolean getTelephonevalider() {
        return telephonevalider;
    }

    public void setTelephonevalider(Boolean telephonevalider) {
        this.telephonevalider = telephonevalider;
    }

    public String getNumwhatsapp() {
        return numwhatsapp;
    }

    public void setNumwhatsapp(String numwhatsapp) {
        this.numwhatsapp = numwhatsapp;
    }

    public String getCountrycodewhatsapp() {
        return countrycodewhatsapp;
    }

    public void setCountrycodewhatsapp(String countrycodewhatsapp) {
        this.countrycodewhatsapp = countrycodewhatsapp;
    }

    public String getLastnumwhatsapp() {
        return lastnumwhatsapp;
    }

    /**
     * setNumwhatsapp does not move the old number here; keeping the previous value means copying
     * getNumwhatsapp into this field before overwriting it.
     */
    public void setLastnumwhatsapp(String lastnumwhatsapp) {
        this.lastnumwhatsapp = lastnumwhatsapp;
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

    public Boolean getWhatsappoksecondeinstance() {
        return whatsappoksecondeinstance;
    }

    public void setWhatsappoksecondeinstance(Boolean whatsappoksecondeinstance) {
        this.whatsappoksecondeinstance = whatsappoksecondeinstance;
    }

    public Boolean getCode1234envoyer() {
        return code1234envoyer;
    }

    public void setCode1234envoyer(Boolean code1234envoyer) {
        this.code1234envoyer = code1234envoyer;
    }

    /**
     * Holds only the file name, not the image; the folder the file sits in is not recorded on this
     * entity.
     */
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

    /**
     * Returns the live list, not a copy: adding or removing a category through it changes the
     * entity, and a managed account writes the change at the next flush.
     */
    public List<String> getCentresdinterets() {
        return centresdinterets;
    }

    /**
     * Replaces the whole list; with no order column the collection is a bag, so on a change
     * Hibernate deletes the account's stored rows and inserts the new list, which keeps duplicates
     * and has no guaranteed order on reload.
     */
    public void setCentresdinterets(List<String> centresdinterets) {
        this.centresdinterets = centresdinterets;
    }

    /**
     * Returns the live list too; each entry is text, so sorting or comparing the alerts means
     * parsing dd/MM/yyyy HH:mm:ss, since plain string order ranks by day before month or year.
     */
    public List<String> getDatesfraudes() {
        return datesfraudes;
    }

    /**
     * Passing null leaves the field null, and getDatesfraudes on this instance then returns null
     * rather than an empty list.
     */
    public void setDatesfraudes(List<String> datesfraudes) {
        this.datesfraudes = datesfraudes;
    }

    /**
     * Returns Boolean, not boolean: using a null result directly in an if or with ! unboxes it and
     * throws NullPointerException, while Boolean.TRUE.equals(getRecommandationdujour()) treats
     * null as false; the same holds for every Boolean getter here.
     */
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

    public Boolean getMessagesEmail() {
        return messagesEmail;
    }

    public void setMessagesEmail(Boolean messagesEmail) {
        this.messagesEmail = messagesEmail;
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

    public Boolean getBloquer() {
        return bloquer;
    }

    public void setBloquer(Boolean bloquer) {
        this.bloquer = bloquer;
    }

    public Boolean getEstactiver() {
        return estactiver;
    }

    public void setEstactiver(Boolean estactiver) {
        this.estactiver = estactiver;
    }

    public Boolean getMailenvoyer() {
        return mailenvoyer;
    }

    public void setMailenvoyer(Boolean mailenvoyer) {
        this.mailenvoyer = mailenvoyer;
    }

    public Boolean getAsupprimer() {
        return asupprimer;
    }

    public void setAsupprimer(Boolean asupprimer) {
        this.asupprimer = asupprimer;
    }

    public Boolean getArepliquer() {
        return arepliquer;
    }

    /**
     * Like setAmodifierWP, it only stores the flag; nothing in this class contacts WordPress.
     */
    public void setArepliquer(Boolean arepliquer) {
        this.arepliquer = arepliquer;
    }

    public Boolean getAmodifierWP() {
        return amodifierWP;
    }

    public void setAmodifierWP(Boolean amodifierWP) {
        this.amodifierWP = amodifierWP;
    }

    /**
     * The 0L start holds only for accounts built in Java, or from JSON without this key; Hibernate
     * builds a loaded row with the no-argument constructor and then writes the column, so a NULL
     * column gives null here.
     */
    public Long getTotalPointsCumules() {
        return totalPointsCumules;
    }

    /**
     * Accepts null, which undoes the 0 start; adding to the total after that, as in
     * getTotalPointsCumules() + 5, unboxes null and throws NullPointerException, whereas with 120
     * stored the same sum gives 125.
     */
    public void setTotalPointsCumules(Long totalPointsCumules) {
        this.totalPointsCumules = totalPointsCumules;
    }

    /**
     * Null until first set, so a test such as now.before(getDateavantprochainclic()) throws
     * NullPointerException for a new account.
     */
    public Date getDateavantprochainclic() {
        return dateavantprochainclic;
    }

    /**
     * Stores the Date reference itself, so later changes to the passed object show in this field.
     */
    public void setDateavantprochainclic(Date dateavantprochainclic) {
        this.dateavantprochainclic = dateavantprochainclic;
    }

    public String getMatricule() {
        return matricule;
    }

    public void setMatricule(String matricule) {
        this.matricule = matricule;
    }

    public Long getParamMatricule() {
        return paramMatricule;
    }

    public void setParamMatricule(Long paramMatricule) {
        this.paramMatricule = paramMatricule;
    }

    public Long getParamlienprivilege() {
        return paramlienprivilege;
    }

    /**
     * A Long, while UsernamePassword carries the link parameter as a String, so moving it here
     * needs Long.parseLong, which throws NumberFormatException on text that is not a whole number.
     */
    public void setParamlienprivilege(Long paramlienprivilege) {
        this.paramlienprivilege = paramlienprivilege;
    }

    public Boolean getLienprivilegetraiter() {
        return lienprivilegetraiter;
    }

    public void setLienprivilegetraiter(Boolean lienprivilegetraiter) {
        this.lienprivilegetraiter = lienprivilegetraiter;
    }

    public Long getAlerteLP() {
        return alerteLP;
    }

    /**
     * Boxed: null until the first alert number is stored.
     */
    public void setAlerteLP(Long alerteLP) {
        this.alerteLP = alerteLP;
    }

    public Long getWordpressID() {
        return wordpressID;
    }

    /**
     * Separate from the country-site ids: setting it fills none of bfWordpressID through
     * tgWordpressID.
     */
    public void setWordpressID(Long wordpressID) {
        this.wordpressID = wordpressID;
    }

    /**
     * There is no lookup by site code: code that picks a site has to call the matching getter,
     * from getBfWordpressID to getTgWordpressID.
     */
    public Long getBfWordpressID() {
        return bfWordpressID;
    }

    public void setBfWordpressID(Long bfWordpressID) {
        this.bfWordpressID = bfWordpressID;
    }

    public Long getBjWordpressID() {
        return bjWordpressID;
    }

    public void setBjWordpressID(Long bjWordpressID) {
        this.bjWordpressID = bjWordpressID;
    }

    public Long getCaWordpressID() {
        return caWordpressID;
    }

    public void setCaWordpressID(Long caWordpressID) {
        this.caWordpressID = caWordpressID;
    }

    public Long getCdWordpressID() {
        return cdWordpressID;
    }

    public void setCdWordpressID(Long cdWordpressID) {
        this.cdWordpressID = cdWordpressID;
    }

    public Long getCgWordpressID() {
        return cgWordpressID;
    }

    public void setCgWordpressID(Long cgWordpressID) {
        this.cgWordpressID = cgWordpressID;
    }

    public Long getCiWordpressID() {
        return ciWordpressID;
    }

    public void setCiWordpressID(Long ciWordpressID) {
        this.ciWordpressID = ciWordpressID;
    }

    public Long getCmWordpressID() {
        return cmWordpressID;
    }

    public void setCmWordpressID(Long cmWordpressID) {
        this.cmWordpressID = cmWordpressID;
    }

    public Long getFrWordpressID() {
        return frWordpressID;
    }

    public void setFrWordpressID(Long frWordpressID) {
        this.frWordpressID = frWordpressID;
    }

    public Long getGaWordpressID() {
        return gaWordpressID;
    }

    public void setGaWordpressID(Long gaWordpressID) {
        this.gaWordpressID = gaWordpressID;
    }

    public Long getGnWordpressID() {
        return gnWordpressID;
    }

    public void setGnWordpressID(Long gnWordpressID) {
        this.gnWordpressID = gnWordpressID;
    }

    public Long getMgWordpressID() {
        return mgWordpressID;
    }

    public void setMgWordpressID(Long mgWordpressID) {
        this.mgWordpressID = mgWordpressID;
    }

    public Long getMlWordpressID() {
        return mlWordpressID;
    }

    public void setMlWordpressID(Long mlWordpressID) {
        this.mlWordpressID = mlWordpressID;
    }

    public Long getMrWordpressID() {
        return mrWordpressID;
    }

    public void setMrWordpressID(Long mrWordpressID) {
        this.mrWordpressID = mrWordpressID;
    }

    public Long getNeWordpressID() {
        return neWordpressID;
    }

    public void setNeWordpressID(Long neWordpressID) {
        this.neWordpressID = neWordpressID;
    }

    public Long getTgWordpressID() {
        return tgWordpressID;
    }

    public void setTgWordpressID(Long tgWordpressID) {
        this.tgWordpressID = tgWordpressID;
    }

    public Date getDateCreation() {
        return dateCreation;
    }

    public void setDateCreation(Date dateCreation) {
        this.dateCreation = dateCreation;
    }

    public Date getDateModification() {
        return dateModification;
    }

    public void setDateModification(Date dateModification) {
        this.dateModification = dateModification;
    }
}
