/*
 * Maps one row per account record. It holds an author reference, username, first and last name,
 * two phone-style strings, an account type, a sent flag with the value of aenvoyerpar, a creation
 * link with a numeric parameter, and expiry and send dates. Hibernate assigns the id and maintains
 * the creation and modification timestamps. dateexpiration and dateenvoi hold only what callers
 * set. Some accessors sit between field declarations; this affects neither the mapping nor
 * serialization.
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
public class CompteSansLienPrivilege implements Serializable {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	
	private Long auteurID;
	private String username;
	private String prenom;
	private String nom;
	private String numwhatsapp;
	private String telephone;
	private String  typecompte;
	/**
	 * Nullable wrapper, so a row never marked holds null rather than false.
	 */
	private Boolean  estenvoyer;
	
	private String aenvoyerpar;
	
	
	/**
	 * liencreation and paramcreation are separate columns; nothing in this class derives one from
	 * the other or checks that they match.
	 */
	private String  liencreation;
	public String getLiencreation() {
		return liencreation;
	}

	public void setLiencreation(String liencreation) {
		this.liencreation = liencreation;
	}

	public Long getParamcreation() {
		return paramcreation;
	}

	public void setParamcreation(Long paramcreation) {
		this.paramcreation = paramcreation;
	}

	private Long  paramcreation;

	public String getAenvoyerpar() {
		return aenvoyerpar;
	}

	public void setAenvoyerpar(String aenvoyerpar) {
		this.aenvoyerpar = aenvoyerpar;
	}

public Date getDateexpiration() {
		return dateexpiration;
	}

	public void setDateexpiration(Date dateexpiration) {
		this.dateexpiration = dateexpiration;
	}

@JsonFormat(pattern="dd/MM/yyyy HH:mm:ss")
private Date  dateexpiration;
	
	/**
	 * Hibernate sets this at insert, overwriting any value given to setDateCreation before the
	 * save.
	 */
	@JsonFormat(pattern="dd/MM/yyyy HH:mm:ss")
	@Temporal(TemporalType.TIMESTAMP)
	@CreationTimestamp
	private Date dateCreation;

	@JsonFormat(pattern="dd/MM/yyyy HH:mm:ss")
	@Temporal(TemporalType.TIMESTAMP)
	@UpdateTimestamp
	private Date dateModification;
	
	
	
	/**
	 * The blank line does not detach the annotation, which still applies to dateenvoi. This date
	 * is set only by callers, and setEstenvoyer does not touch it, so the flag and the date can
	 * disagree.
	 */
	@JsonFormat(pattern="dd/MM/yyyy HH:mm:ss")

	private Date dateenvoi;
	
	
	
	
	
	
	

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

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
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

	public String getNumwhatsapp() {
		return numwhatsapp;
	}

	public void setNumwhatsapp(String numwhatsapp) {
		this.numwhatsapp = numwhatsapp;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getTypecompte() {
		return typecompte;
	}

	public void setTypecompte(String typecompte) {
		this.typecompte = typecompte;
	}

	
	
	public Boolean getEstenvoyer() {
		return estenvoyer;
	}

	public void setEstenvoyer(Boolean estenvoyer) {
		this.estenvoyer = estenvoyer;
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

	public Date getDateenvoi() {
		return dateenvoi;
	}

	public void setDateenvoi(Date dateenvoi) {
		this.dateenvoi = dateenvoi;
	}
	
	

}
