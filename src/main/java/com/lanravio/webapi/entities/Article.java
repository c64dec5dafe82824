/*
 * JPA entity for an article with a titre, a @Lob contenu, image and media links, categorie and
 * author fields, external ids (wordpressID and related), view counters and several Boolean flags.
 * id is assigned by the database on insert, and Hibernate stamps dateCreation and
 * datemodification. datepublication, dateDerniereVue and pageViews hold only what callers set.
 * Jackson formats the timestamps as dd/MM/yyyy HH:mm:ss but dateDerniereVue as dd/MM/yyyy, so its
 * time of day is not written to JSON.
 */
package com.lanravio.webapi.entities;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

@Entity
public class Article implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    /**
     * A bare Long with no JPA relation, so nothing at the mapping level ties it to another row or
     * checks that the row exists.
     */
    private Long auteurID;
    /**
     * Free-form string; nothing here limits it to a set of values. lastStatus below is likewise
     * set only by callers.
     */
    private String status;
    /**
     * Set by Hibernate at insert, and datemodification below on each update; both change without
     * any call to their setters.
     */
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    @CreationTimestamp
    private Date dateCreation;
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    private Date datemodification;

    /**
     * Not stamped automatically, so it stays null until a caller sets it. JSON reads and writes
     * both use this pattern, so an incoming value must give day, month, year, hours, minutes and
     * seconds in that order.
     */
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    private Date datepublication;

    private String titre;
    @Lob
    private String contenu;
    private String image;
    private String autresImages;

    /**
     * Separate columns from image and autresImages; each pair is set on its own and nothing keeps
     * them in step.
     */
    private String image82;
    private String autresImages82;

    private String apercu;
    private String video;
    private String audio;
    private String lienyoutube;
    private String categorie;

    private String pseudoauteur;
    private String anonymat;

    /**
     * Null until a caller stores an external id; wordpressImageID and wordpressvideoOUaudioID
     * below follow the same rule.
     */
    private Long wordpressID;

    private String link;
    private Long wordpressImageID;
    private Long wordpressvideoOUaudioID;

    /**
     * Boxed Long, so it starts null rather than 0, and adding to it without a null check throws
     * NullPointerException on unboxing.
     */
    private Long pageViews;
    /**
     * The pattern has no time part, so JSON output drops hours and minutes, and a parsed value
     * lands at the start of that day.
     */
    @JsonFormat(pattern = "dd/MM/yyyy")
    private Date dateDerniereVue;

    private String sousdomaine;

    /**
     * These two flags and smsenvoyer are boxed, so each can be null, true or false, and a null one
     * throws if unboxed into a boolean.
     */
    private Boolean adesactiver;
    private Boolean areactiver;

    private String lastStatus;
    private Boolean smsenvoyer;

    public Date getDatepublication() {
        return datepublication;
    }

    public void setDatepublication(Date datepublication) {
        this.datepublication = datepublication;
    }

    public Boolean getSmsenvoyer() {
        return smsenvoyer;
    }

    public void setSmsenvoyer(Boolean smsenvoyer) {
        this.smsenvoyer = smsenvoyer;
    }

    public Boolean getAdesactiver() {
        return adesactiver;
    }

    public void setAdesactiver(Boolean adesactiver) {
        this.adesactiver = adesactiver;
    }

    public Boolean getAreactiver() {
        return areactiver;
    }

    public void setAreactiver(Boolean areactiver) {
        this.areactiver = areactiver;
    }

    public String getLastStatus() {
        return lastStatus;
    }

    public void setLastStatus(String lastStatus) {
        this.lastStatus = lastStatus;
    }

    public String getSousdomaine() {
        return sousdomaine;
    }

    public void setSousdomaine(String sousdomaine) {
        this.sousdomaine = sousdomaine;
    }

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getDateCreation() {
        return dateCreation;
    }

    public void setDateCreation(Date dateCreation) {
        this.dateCreation = dateCreation;
    }

    public Date getDatemodification() {
        return datemodification;
    }

    public void setDatemodification(Date datemodification) {
        this.datemodification = datemodification;
    }

    public String getTitre() {
        return titre;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

    public String getContenu() {
        return contenu;
    }

    public void setContenu(String contenu) {
        this.contenu = contenu;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAutresImages() {
        return autresImages;
    }

    public String getImage82() {
        return image82;
    }

    public void setImage82(String image82) {
        this.image82 = image82;
    }

    public String getAutresImages82() {
        return autresImages82;
    }

    public void setAutresImages82(String autresImages82) {
        this.autresImages82 = autresImages82;
    }

    public void setAutresImages(String autresImages) {
        this.autresImages = autresImages;
    }

    public String getApercu() {
        return apercu;
    }

    public void setApercu(String apercu) {
        this.apercu = apercu;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getLienyoutube() {
        return lienyoutube;
    }

    public void setLienyoutube(String lienyoutube) {
        this.lienyoutube = lienyoutube;
    }

    public String getCategorie() {
        return categorie;
    }

    public void setCategorie(String categorie) {
        this.categorie = categorie;
    }

    public String getPseudoauteur() {
        return pseudoauteur;
    }

    public void setPseudoauteur(String pseudoauteur) {
        this.pseudoauteur = pseudoauteur;
    }

    public String getAnonymat() {
        return anonymat;
    }

    public void setAnonymat(String anonymat) {
        this.anonymat = anonymat;
    }

    public Long getWordpressID() {
        return wordpressID;
    }

    public void setWordpressID(Long wordpressID) {
        this.wordpressID = wordpressID;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Long getWordpressImageID() {
        return wordpressImageID;
    }

    public void setWordpressImageID(Long wordpressImageID) {
        this.wordpressImageID = wordpressImageID;
    }

    public Long getWordpressvideoOUaudioID() {
        return wordpressvideoOUaudioID;
    }

    public void setWordpressvideoOUaudioID(Long wordpressvideoOUaudioID) {
        this.wordpressvideoOUaudioID = wordpressvideoOUaudioID;
    }

    public Long getPageViews() {
        return pageViews;
    }

    public void setPageViews(Long pageViews) {
        this.pageViews = pageViews;
    }

    public Date getDateDerniereVue() {
        return dateDerniereVue;
    }

    public void setDateDerniereVue(Date dateDerniereVue) {
        this.dateDerniereVue = dateDerniereVue;
    }
}
