/*
 * A JPA entity storing one row keyed by a generated id. Each row links an auteurid and a
 * paiementid and holds identity fields (username, prenom, nom, cni), channel fields (typepaiement,
 * operateur, destinataire), two references, points, the montantcalculer and montantapayer amounts,
 * and several Boolean flags. Hibernate stamps dateCreation on insert and dateModification on
 * update, while callers must set datepaiement and dateCreationCompte themselves. All four Date
 * fields are written to JSON as day/month/year with a 24-hour time.
 */
package com.lanravio.webapi.entities;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

@Entity
public class Transaction implements Serializable {

    /**
     * IDENTITY strategy: the database assigns the key on insert, so a new Transaction has a null
     * id until it is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    /**
     * auteurid and paiementid are plain Long columns, not JPA associations, so loading a
     * Transaction fetches no related entity and no cascade applies through them.
     */
    private Long auteurid;
    private Long paiementid;
    private String periode;
    private String mois;
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    private Date dateCreationCompte;
    private String username;
    private String prenom;
    private String nom;
    private String typecompte;
    private String monetisation;
    private String typepaiement;
    private String operateur;
    private String destinataire;
    /**
     * Unique constraint: the database rejects a second row with the same refInterne. JPA only
     * emits this constraint when it generates the schema.
     */
    @Column(unique = true)
    private String refInterne;
    private String refDigimp;
    /**
     * points and the two montant fields are Longs, so they hold whole numbers only.
     */
    private Long points;
    private Long montantcalculer;
    private Long montantapayer;
    /**
     * These Boolean wrappers start as null, not false. Unboxing one in a condition such as if
     * (t.getEstpayer()) throws NullPointerException until it has been set.
     */
    private Boolean estconfirmer;
    private Boolean estpayer;
    private Boolean smsenvoyer;
    private Long paramref;
    /**
     * No generation annotation: datepaiement stays null until setDatepaiement is called.
     */
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    private Date datepaiement;
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    @CreationTimestamp
    private Date dateCreation;
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    private Date dateModification;
    /**
     * These two flags are Booleans as well, so they share the null default described above.
     */
    private Boolean paiementok;
    private Boolean apayerplustardok;
    /**
     * Starts at 0 (not null): UpdateBudget adds it to montantapayer as it is.
     */
    private Long revenusanterieurs = 0L;
    private String cni;

    /**
     * The only constructor: every field is filled through setters, and JPA uses it to build
     * entities from loaded rows.
     */
    public Transaction() {
    }

    public String getCni() {
        return cni;
    }

    public void setCni(String cni) {
        this.cni = cni;
    }

    public Long getRevenusanterieurs() {
        return revenusanterieurs;
    }

    /**
     * Passing null here replaces the 0L default with null.
     */
    public void setRevenusanterieurs(Long revenusanterieurs) {
        this.revenusanterieurs = revenusanterieurs;
    }

    public Boolean getApayerplustardok() {
        return apayerplustardok;
    }

    public void setApayerplustardok(Boolean apayerplustardok) {
        this.apayerplustardok = apayerplustardok;
    }

    public Boolean getPaiementok() {
        return paiementok;
    }

    public void setPaiementok(Boolean paiementok) {
        this.paiementok = paiementok;
    }

    public Date getDatepaiement() {
        return datepaiement;
    }

    public void setDatepaiement(Date datepaiement) {
        this.datepaiement = datepaiement;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Boolean getSmsenvoyer() {
        return smsenvoyer;
    }

    public void setSmsenvoyer(Boolean smsenvoyer) {
        this.smsenvoyer = smsenvoyer;
    }

    public Long getParamref() {
        return paramref;
    }

    public void setParamref(Long paramref) {
        this.paramref = paramref;
    }

    public Long getPaiementid() {
        return paiementid;
    }

    public void setPaiementid(Long paiementid) {
        this.paiementid = paiementid;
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

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAuteurid() {
        return auteurid;
    }

    public void setAuteurid(Long auteurid) {
        this.auteurid = auteurid;
    }

    public String getMois() {
        return mois;
    }

    public void setMois(String mois) {
        this.mois = mois;
    }


    public String getPeriode() {
        return periode;
    }

    public void setPeriode(String periode) {
        this.periode = periode;
    }

    public Date getDateCreationCompte() {
        return dateCreationCompte;
    }

    public void setDateCreationCompte(Date dateCreationCompte) {
        this.dateCreationCompte = dateCreationCompte;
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

    public String getTypecompte() {
        return typecompte;
    }

    public void setTypecompte(String typecompte) {
        this.typecompte = typecompte;
    }

    public String getMonetisation() {
        return monetisation;
    }

    public void setMonetisation(String monetisation) {
        this.monetisation = monetisation;
    }

    public String getTypepaiement() {
        return typepaiement;
    }

    public void setTypepaiement(String typepaiement) {
        this.typepaiement = typepaiement;
    }

    public String getOperateur() {
        return operateur;
    }

    public void setOperateur(String operateur) {
        this.operateur = operateur;
    }

    public String getDestinataire() {
        return destinataire;
    }

    public void setDestinataire(String destinataire) {
        this.destinataire = destinataire;
    }

    public String getRefInterne() {
        return refInterne;
    }

    public void setRefInterne(String refInterne) {
        this.refInterne = refInterne;
    }

    public String getRefDigimp() {
        return refDigimp;
    }

    public void setRefDigimp(String refDigimp) {
        this.refDigimp = refDigimp;
    }

    public Long getPoints() {
        return points;
    }

    public void setPoints(Long points) {
        this.points = points;
    }

    public Long getMontantcalculer() {
        return montantcalculer;
    }

    public void setMontantcalculer(Long montantcalculer) {
        this.montantcalculer = montantcalculer;
    }

    public Long getMontantapayer() {
        return montantapayer;
    }

    public void setMontantapayer(Long montantapayer) {
        this.montantapayer = montantapayer;
    }

    public Date getDateCreation() {
        return dateCreation;
    }

    /**
     * On a new entity, Hibernate overwrites any value set here with its own creation timestamp at
     * insert.
     */
    public void setDateCreation(Date dateCreation) {
        this.dateCreation = dateCreation;
    }

    public Date getDateModification() {
        return dateModification;
    }

    /**
     * Any value set here is overwritten by Hibernate's update timestamp on the next flushed
     * change.
     */
    public void setDateModification(Date dateModification) {
        this.dateModification = dateModification;
    }
}
