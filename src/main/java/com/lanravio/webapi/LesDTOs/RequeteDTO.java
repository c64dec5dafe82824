/*
 * Receives the admin account query as JSON and carries it to whatever runs the search, with each
 * criterion held as a separate bean property. Jackson builds it through the no-argument
 * constructor and the setters, so a key missing from the request leaves its field null, which is
 * distinct from an empty string or false. The class only stores values: it parses no date, checks
 * no choice value and compares no number. Any rule on those values lives in the code that reads
 * the object.
 */
package com.lanravio.webapi.LesDTOs;

import java.io.Serializable;

/**
 * Search criteria of the admin account query. The text criteria are matched when not empty; the
 * choice criteria hold "Tout", "Oui", "Non" (and a few other values); datedebut and datefin are
 * strings in dd/MM/yyyy HH:mm:ss; each numeric threshold goes with an "inf" or "sup" field.
 */
public class RequeteDTO implements Serializable {

    /**
     * Text fields such as prenom, nom, adresse and email are stored exactly as sent, with no
     * trimming or case change. Whether null and an empty string are treated alike is up to the
     * reader.
     */
    private String prenom;
    private String nom;
    private String adresse;
    private String email;
    private String fonction;
    private String civilite;
    private String departement;
    private String pays;
    private String jesuis;
    private String numeromobile;
    private String numerowhatsapp;
    private String parcentresdinteret;
    /**
     * Both bounds stay strings here, so a value outside the stated pattern is not rejected on
     * arrival. They must be parsed before being compared, because the text order of day-first
     * strings is not their order in time.
     */
    private String datedebut;
    private String datefin;
    /**
     * Choice fields such as whatsappinconnu and profil are plain strings rather than an enum, so a
     * value written with different casing or spelling is accepted here, and its effect depends on
     * the reader.
     */
    private String whatsappinconnu;
    private String instancewhatsappinconnu;
    private String profil;
    private String centresdinteret;
    private String monetisation;
    private String pieceidentite;
    private String procedurewhatsapp;
    private String instancewhatsapp8152;
    private String instancewhatsapp1134;
    private String comptedesactives;
    private String notifications;
    /**
     * Unlike the choice fields around them, ami and contributeur are Booleans, so each carries
     * three states: true, false, or null when the key is absent.
     */
    private Boolean ami;
    private Boolean contributeur;
    private String modepaiement;
    private String lienprivilege;
    private String smsrecommandations;
    /**
     * The four par flags are Booleans too, each independent of the others; nothing here requires
     * any of them to be true.
     */
    private Boolean paremail;
    private Boolean parsms;
    private Boolean parwhatsapp;
    private Boolean parlienprivilege;
    /**
     * From here the thresholds come in seven pairs, each an inf/sup string followed by the Long it
     * applies to, for example infsuptotalpoints with totalpoints. The pairing rests on name and
     * position only, so adding a threshold means adding both fields and their accessors.
     */
    private String infsuptotalpoints;
    /**
     * Long rather than long, so an unsent threshold is null instead of 0, and a threshold of 0
     * stays a real value.
     */
    private Long totalpoints;
    private String infsuppointsarticleslus;
    private Long pointsarticleslus;
    private String infsuppointssmsrecoms;
    private Long pointssmsrecoms;
    private String infsuppointslp;
    private Long pointslp;
    private String infsuppointsarticlesvalides;
    private Long pointsarticlesvalides;
    /**
     * revenusgains and paiementseffectues are Longs like the points thresholds, so they hold whole
     * numbers only.
     */
    private String infsuprevenusgains;
    private Long revenusgains;
    private String infsuppaiementseffectues;
    private Long paiementseffectues;

    /**
     * No-argument constructor through which Jackson builds the object before it calls the setters.
     */
    public RequeteDTO() {
    }

    public String getPrenom() {
        return prenom;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getAdresse() {
        return adresse;
    }

    public void setAdresse(String adresse) {
        this.adresse = adresse;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFonction() {
        return fonction;
    }

    public void setFonction(String fonction) {
        this.fonction = fonction;
    }

    public String getCivilite() {
        return civilite;
    }

    public void setCivilite(String civilite) {
        this.civilite = civilite;
    }

    public String getDepartement() {
        return departement;
    }

    public void setDepartement(String departement) {
        this.departement = departement;
    }

    public String getPays() {
        return pays;
    }

    public void setPays(String pays) {
        this.pays = pays;
    }

    public String getJesuis() {
        return jesuis;
    }

    public void setJesuis(String jesuis) {
        this.jesuis = jesuis;
    }

    public String getNumeromobile() {
        return numeromobile;
    }

    public void setNumeromobile(String numeromobile) {
        this.numeromobile = numeromobile;
    }

    public String getNumerowhatsapp() {
        return numerowhatsapp;
    }

    public void setNumerowhatsapp(String numerowhatsapp) {
        this.numerowhatsapp = numerowhatsapp;
    }

    public String getParcentresdinteret() {
        return parcentresdinteret;
    }

    public void setParcentresdinteret(String parcentresdinteret) {
        this.parcentresdinteret = parcentresdinteret;
    }

    /**
     * Returns the raw text without parsing it; an empty string and null both come back as they
     * were given.
     */
    public String getDatedebut() {
        return datedebut;
    }

    public void setDatedebut(String datedebut) {
        this.datedebut = datedebut;
    }

    public String getDatefin() {
        return datefin;
    }

    public void setDatefin(String datefin) {
        this.datefin = datefin;
    }

    public String getWhatsappinconnu() {
        return whatsappinconnu;
    }

    public void setWhatsappinconnu(String whatsappinconnu) {
        this.whatsappinconnu = whatsappinconnu;
    }

    public String getInstancewhatsappinconnu() {
        return instancewhatsappinconnu;
    }

    public void setInstancewhatsappinconnu(String instancewhatsappinconnu) {
        this.instancewhatsappinconnu = instancewhatsappinconnu;
    }

    public String getProfil() {
        return profil;
    }

    public void setProfil(String profil) {
        this.profil = profil;
    }

    public String getCentresdinteret() {
        return centresdinteret;
    }

    public void setCentresdinteret(String centresdinteret) {
        this.centresdinteret = centresdinteret;
    }

    public String getMonetisation() {
        return monetisation;
    }

    public void setMonetisation(String monetisation) {
        this.monetisation = monetisation;
    }

    public String getPieceidentite() {
        return pieceidentite;
    }

    public void setPieceidentite(String pieceidentite) {
        this.pieceidentite = pieceidentite;
    }

    public String getProcedurewhatsapp() {
        return procedurewhatsapp;
    }

    public void setProcedurewhatsapp(String procedurewhatsapp) {
        this.procedurewhatsapp = procedurewhatsapp;
    }

    /**
     * instancewhatsapp8152 and instancewhatsapp1134 are strings here, whereas the result row
     * AuteurRequeteDTO keeps instancewhatsapp1134 as a Boolean, so the criterion and the row value
     * cannot be compared directly.
     */
    public String getInstancewhatsapp8152() {
        return instancewhatsapp8152;
    }

    public void setInstancewhatsapp8152(String instancewhatsapp8152) {
        this.instancewhatsapp8152 = instancewhatsapp8152;
    }

    public String getInstancewhatsapp1134() {
        return instancewhatsapp1134;
    }

    public void setInstancewhatsapp1134(String instancewhatsapp1134) {
        this.instancewhatsapp1134 = instancewhatsapp1134;
    }

    public String getComptedesactives() {
        return comptedesactives;
    }

    public void setComptedesactives(String comptedesactives) {
        this.comptedesactives = comptedesactives;
    }

    public String getNotifications() {
        return notifications;
    }

    public void setNotifications(String notifications) {
        this.notifications = notifications;
    }

    /**
     * Returns the Boolean object, so unboxing it into a boolean throws a NullPointerException when
     * the key was absent.
     */
    public Boolean getAmi() {
        return ami;
    }

    public void setAmi(Boolean ami) {
        this.ami = ami;
    }

    public Boolean getContributeur() {
        return contributeur;
    }

    public void setContributeur(Boolean contributeur) {
        this.contributeur = contributeur;
    }

    public String getModepaiement() {
        return modepaiement;
    }

    public void setModepaiement(String modepaiement) {
        this.modepaiement = modepaiement;
    }

    public String getLienprivilege() {
        return lienprivilege;
    }

    public void setLienprivilege(String lienprivilege) {
        this.lienprivilege = lienprivilege;
    }

    /**
     * smsrecommandations, like lienprivilege and modepaiement, is a plain string criterion with no
     * fixed set of values in this class.
     */
    public String getSmsrecommandations() {
        return smsrecommandations;
    }

    public void setSmsrecommandations(String smsrecommandations) {
        this.smsrecommandations = smsrecommandations;
    }

    public Boolean getParemail() {
        return paremail;
    }

    public void setParemail(Boolean paremail) {
        this.paremail = paremail;
    }

    public Boolean getParsms() {
        return parsms;
    }

    public void setParsms(Boolean parsms) {
        this.parsms = parsms;
    }

    public Boolean getParwhatsapp() {
        return parwhatsapp;
    }

    public void setParwhatsapp(Boolean parwhatsapp) {
        this.parwhatsapp = parwhatsapp;
    }

    public Boolean getParlienprivilege() {
        return parlienprivilege;
    }

    public void setParlienprivilege(Boolean parlienprivilege) {
        this.parlienprivilege = parlienprivilege;
    }

    /**
     * Returns the comparator as sent; nothing here limits it to "inf" or "sup", so any other text
     * reaches the reader unchanged.
     */
    public String getInfsuptotalpoints() {
        return infsuptotalpoints;
    }

    public void setInfsuptotalpoints(String infsuptotalpoints) {
        this.infsuptotalpoints = infsuptotalpoints;
    }

    public Long getTotalpoints() {
        return totalpoints;
    }

    public void setTotalpoints(Long totalpoints) {
        this.totalpoints = totalpoints;
    }

    public String getInfsuppointsarticleslus() {
        return infsuppointsarticleslus;
    }

    public void setInfsuppointsarticleslus(String infsuppointsarticleslus) {
        this.infsuppointsarticleslus = infsuppointsarticleslus;
    }

    public Long getPointsarticleslus() {
        return pointsarticleslus;
    }

    public void setPointsarticleslus(Long pointsarticleslus) {
        this.pointsarticleslus = pointsarticleslus;
    }

    public String getInfsuppointssmsrecoms() {
        return infsuppointssmsrecoms;
    }

    public void setInfsuppointssmsrecoms(String infsuppointssmsrecoms) {
        this.infsuppointssmsrecoms = infsuppointssmsrecoms;
    }

    public Long getPointssmsrecoms() {
        return pointssmsrecoms;
    }

    public void setPointssmsrecoms(Long pointssmsrecoms) {
        this.pointssmsrecoms = pointssmsrecoms;
    }

    public String getInfsuppointslp() {
        return infsuppointslp;
    }

    public void setInfsuppointslp(String infsuppointslp) {
        this.infsuppointslp = infsuppointslp;
    }

    public Long getPointslp() {
        return pointslp;
    }

    public void setPointslp(Long pointslp) {
        this.pointslp = pointslp;
    }

    public String getInfsuppointsarticlesvalides() {
        return infsuppointsarticlesvalides;
    }

    public void setInfsuppointsarticlesvalides(String infsuppointsarticlesvalides) {
        this.infsuppointsarticlesvalides = infsuppointsarticlesvalides;
    }

    public Long getPointsarticlesvalides() {
        return pointsarticlesvalides;
    }

    public void setPointsarticlesvalides(Long pointsarticlesvalides) {
        this.pointsarticlesvalides = pointsarticlesvalides;
    }

    public String getInfsuprevenusgains() {
        return infsuprevenusgains;
    }

    public void setInfsuprevenusgains(String infsuprevenusgains) {
        this.infsuprevenusgains = infsuprevenusgains;
    }

    public Long getRevenusgains() {
        return revenusgains;
    }

    public void setRevenusgains(Long revenusgains) {
        this.revenusgains = revenusgains;
    }

    public String getInfsuppaiementseffectues() {
        return infsuppaiementseffectues;
    }

    public void setInfsuppaiementseffectues(String infsuppaiementseffectues) {
        this.infsuppaiementseffectues = infsuppaiementseffectues;
    }

    /**
     * Last of the seven thresholds. Like the others, it is read alongside its comparator,
     * getInfsuppaiementseffectues, and neither getter checks that the other is set.
     */
    public Long getPaiementseffectues() {
        return paiementseffectues;
    }

    public void setPaiementseffectues(Long paiementseffectues) {
        this.paiementseffectues = paiementseffectues;
    }
}
