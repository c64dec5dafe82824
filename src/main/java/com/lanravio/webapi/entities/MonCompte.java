/*
 * Holds seven independent Boolean settings tied to one author id, with a database-assigned id and
 * Hibernate-managed timestamps. Each flag is a nullable wrapper, so a row can mix true, false and
 * unset values, and nothing here makes one flag depend on another. The id has no getter or setter,
 * so it is mapped through field access but, under default Jackson settings, left out of JSON.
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
public class MonCompte implements Serializable {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	
	/**
	 * The mapping declares no uniqueness on auteurid, so nothing here prevents several settings
	 * rows for the same author.
	 */
	private Long auteurid;
	/**
	 * Like every flag below, this is null until a caller sets it, and it is stored as given with
	 * no default.
	 */
	private Boolean recomjoursms;
	
	private Boolean messagesEmail;
	
	private Boolean messagesWhatsapp;
	
	private Boolean etreAppele;
	
	private Boolean monetisation;
	
	private Boolean desactiverPaiementEnCours;
	
	/**
	 * Only stored; no method in this class acts on its value.
	 */
	private Boolean desactiverCompte;
	
	

	@JsonFormat(pattern="dd/MM/yyyy HH:mm:ss")
	@Temporal(TemporalType.TIMESTAMP)
	@CreationTimestamp
	private Date dateCreation;

	/**
	 * Hibernate updates this on every flushed change, so flipping any single flag moves it.
	 */
	@JsonFormat(pattern="dd/MM/yyyy HH:mm:ss")
	@Temporal(TemporalType.TIMESTAMP)
	@UpdateTimestamp
	private Date dateModification;
	

	public Long getAuteurid() {
		return auteurid;
	}

	public void setAuteurid(Long auteurid) {
		this.auteurid = auteurid;
	}

	public Boolean getRecomjoursms() {
		return recomjoursms;
	}

	public void setRecomjoursms(Boolean recomjoursms) {
		this.recomjoursms = recomjoursms;
	}

	public Boolean getMessagesEmail() {
		return messagesEmail;
	}

	public void setMessagesEmail(Boolean messagesEmail) {
		this.messagesEmail = messagesEmail;
	}

	public Boolean getMessagesWhatsapp() {
		return messagesWhatsapp;
	}

	public void setMessagesWhatsapp(Boolean messagesWhatsapp) {
		this.messagesWhatsapp = messagesWhatsapp;
	}

	public Boolean getEtreAppele() {
		return etreAppele;
	}

	public void setEtreAppele(Boolean etreAppele) {
		this.etreAppele = etreAppele;
	}

	public Boolean getMonetisation() {
		return monetisation;
	}

	public void setMonetisation(Boolean monetisation) {
		this.monetisation = monetisation;
	}

	public Boolean getDesactiverPaiementEnCours() {
		return desactiverPaiementEnCours;
	}

	public void setDesactiverPaiementEnCours(Boolean desactiverPaiementEnCours) {
		this.desactiverPaiementEnCours = desactiverPaiementEnCours;
	}

	public Boolean getDesactiverCompte() {
		return desactiverCompte;
	}

	public void setDesactiverCompte(Boolean desactiverCompte) {
		this.desactiverCompte = desactiverCompte;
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
