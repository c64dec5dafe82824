/*
 * Stores one link request. It holds the author id, the requester's first name, last name and
 * number, the link string with a numeric parameter, a compte string and a status string. It also
 * holds send details: a flag, the value of estenvoyerpar and a send date. Hibernate assigns the id
 * and both audit timestamps. dateenvoi, estenvoyer and estenvoyerpar change only through their own
 * setters and are not kept in step with each other.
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
public class Lienprivilege implements Serializable {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	
	private Long auteurid;
	
	
	private String prenomdemandeur;
	private String nomdemandeur;
	private String numerodemandeur;
	
	private String lienprivilege;
	/**
	 * Stored independently of lienprivilege; nothing here computes or validates one from the
	 * other.
	 */
	private Long parametre;
	private String compte;
	
	/**
	 * A free-form string; this class defines no allowed values or order of transitions.
	 */
	private String status;
	
	

	@JsonFormat(pattern="dd/MM/yyyy HH:mm:ss")
	@Temporal(TemporalType.TIMESTAMP)
	@CreationTimestamp
	private Date dateCreation;

	@JsonFormat(pattern="dd/MM/yyyy HH:mm:ss")
	@Temporal(TemporalType.TIMESTAMP)
	@UpdateTimestamp
	private Date dateModification;
	

	
	@JsonFormat(pattern="dd/MM/yyyy HH:mm:ss")

	private Date dateenvoi;
	
	/**
	 * Nullable wrapper; check for null before unboxing.
	 */
	private Boolean estenvoyer;

	private String estenvoyerpar;
	
	

	public String getCompte() {
		return compte;
	}

	public void setCompte(String compte) {
		this.compte = compte;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPrenomdemandeur() {
		return prenomdemandeur;
	}

	public void setPrenomdemandeur(String prenomdemandeur) {
		this.prenomdemandeur = prenomdemandeur;
	}

	public String getNomdemandeur() {
		return nomdemandeur;
	}

	public void setNomdemandeur(String nomdemandeur) {
		this.nomdemandeur = nomdemandeur;
	}

	public String getNumerodemandeur() {
		return numerodemandeur;
	}

	public void setNumerodemandeur(String numerodemandeur) {
		this.numerodemandeur = numerodemandeur;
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

	public String getLienprivilege() {
		return lienprivilege;
	}

	public void setLienprivilege(String lienprivilege) {
		this.lienprivilege = lienprivilege;
	}

	public Long getParametre() {
		return parametre;
	}

	public void setParametre(Long parametre) {
		this.parametre = parametre;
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

	public Boolean getEstenvoyer() {
		return estenvoyer;
	}

	public void setEstenvoyer(Boolean estenvoyer) {
		this.estenvoyer = estenvoyer;
	}

	public String getEstenvoyerpar() {
		return estenvoyerpar;
	}

	public void setEstenvoyerpar(String estenvoyerpar) {
		this.estenvoyerpar = estenvoyerpar;
	}
	
	
	

}
