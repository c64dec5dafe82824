/*
 * Tracks one article recommendation from an author to a contact as a JPA row and JSON object. It
 * holds the article's link, title and category, the recommendation link, and who sent and clicked
 * it and when. It also holds a fraud flag and the state of its alert. The class has no logic:
 * callers set each step's flag, actor and date. The database and Hibernate supply the key and
 * audit timestamps. Fields are declared in several places in the class body, which does not change
 * how they are mapped.
 */
package com.lanravio.webapi.entities;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

@Entity
public class Recommandation implements Serializable {
    /**
     * Null until insert; the database identity column assigns it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    /**
     * Plain Long reference with no association mapped, so the author is neither loaded nor checked
     * on save.
     */
    private Long auteurid;
    /**
     * Stored as given; the class does not validate its format or link it to any account entity.
     */
    private String compte;
    private String nomami;
    private String lienarticle;
    private String lienrecommandation;
    private String titrearticle;
    private String categoriearticle;
    /**
     * Numeric value stored as given; the class attaches no range or meaning to it.
     */
    private Long parametre;

    /**
     * The click, send, fraud and alert flags are all wrapper Booleans, so null means never set and
     * must be handled apart from false before unboxing.
     */
    private Boolean estcliquer;

    private Boolean estenvoyer;

    /**
     * The Strings ending in par record who performed the matching action. They are independent of
     * the flags, so a flag can be true while its par field is still null, or the reverse.
     */
    private String estenvoyerpar;

    /**
     * Caller-set and never auto-stamped; it stays null until the click is recorded by whoever sets
     * estcliquer.
     */
    @JsonFormat(pattern="dd/MM/yyyy HH:mm:ss")
    private Date dateClick;

    private String estcliquerpar;

    /**
     * Stored as given; no sequence or uniqueness is generated for it in this class.
     */
    private Long numrecommandation;

    /**
     * Set by callers only; nothing here sets it from the click or send data, and it is independent
     * of whether an alert was sent.
     */
    private Boolean fraude;

    private Boolean alertefraudeenvoyer; //SI L'ALERTE DE FRAUDE A ETE ENVOYEE
    private String alertefraudeenvoyerpar; //PAR QUI L'ALERTE FRAUDE A ETE ENVOYEE


    public Boolean getAlertefraudeenvoyer() {
        return alertefraudeenvoyer;
    }

    public void setAlertefraudeenvoyer(Boolean alertefraudeenvoyer) {
        this.alertefraudeenvoyer = alertefraudeenvoyer;
    }

    public String getAlertefraudeenvoyerpar() {
        return alertefraudeenvoyerpar;
    }

    public void setAlertefraudeenvoyerpar(String alertefraudeenvoyerpar) {
        this.alertefraudeenvoyerpar = alertefraudeenvoyerpar;
    }

    public Boolean getFraude() {
        return fraude;
    }

    public void setFraude(Boolean fraude) {
        this.fraude = fraude;
    }

    public Long getNumrecommandation() {
        return numrecommandation;
    }

    public void setNumrecommandation(Long numrecommandation) {
        this.numrecommandation = numrecommandation;
    }

    public String getEstcliquerpar() {
        return estcliquerpar;
    }

    public void setEstcliquerpar(String estcliquerpar) {
        this.estcliquerpar = estcliquerpar;
    }

    public String getNomami() {
        return nomami;
    }

    public void setNomami(String nomami) {
        this.nomami = nomami;
    }

    public String getEstenvoyerpar() {
        return estenvoyerpar;
    }

    public void setEstenvoyerpar(String estenvoyerpar) {
        this.estenvoyerpar = estenvoyerpar;
    }

    /**
     * Declared after several methods; field position does not matter in Java, so it is mapped like
     * the other columns. Like dateClick, it is set by callers rather than stamped.
     */
    @JsonFormat(pattern="dd/MM/yyyy HH:mm:ss")
    private Date dateenvoi;


    public Date getDateenvoi() {
        return dateenvoi;
    }

    public void setDateenvoi(Date dateenvoi) {
        this.dateenvoi = dateenvoi;
    }

    public Boolean getEstenvoyer() {
        return estenvoyer;
    }

    public void setEstenvoyer(Boolean estenvoyer) {
        this.estenvoyer = estenvoyer;
    }

    /**
     * Hibernate sets this on insert, replacing any value passed to setDateCreation.
     */
    @JsonFormat(pattern="dd/MM/yyyy HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    @CreationTimestamp
    private Date dateCreation;

    /**
     * Hibernate refreshes this on insert and on every update, so values passed to
     * setDateModification are overwritten on flush.
     */
    @JsonFormat(pattern="dd/MM/yyyy HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    private Date dateModification;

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

    public String getCompte() {
        return compte;
    }

    public void setCompte(String compte) {
        this.compte = compte;
    }

    public String getLienarticle() {
        return lienarticle;
    }

    public void setLienarticle(String lienarticle) {
        this.lienarticle = lienarticle;
    }

    public String getLienrecommandation() {
        return lienrecommandation;
    }

    public void setLienrecommandation(String lienrecommandation) {
        this.lienrecommandation = lienrecommandation;
    }

    public String getTitrearticle() {
        return titrearticle;
    }

    public void setTitrearticle(String titrearticle) {
        this.titrearticle = titrearticle;
    }

    public String getCategoriearticle() {
        return categoriearticle;
    }

    public void setCategoriearticle(String categoriearticle) {
        this.categoriearticle = categoriearticle;
    }

    public Long getParametre() {
        return parametre;
    }

    public void setParametre(Long parametre) {
        this.parametre = parametre;
    }

    public Boolean getEstcliquer() {
        return estcliquer;
    }

    public void setEstcliquer(Boolean estcliquer) {
        this.estcliquer = estcliquer;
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

    public Date getDateClick() {
        return dateClick;
    }

    public void setDateClick(Date dateClick) {
        this.dateClick = dateClick;
    }
}
