/*
 * Records a link between two accounts: the link string, the username and numeric id of both the
 * created account and the link's owner, and a processed flag. Ids and usernames are stored side by
 * side with no cross-check, so callers must keep each pair consistent. Hibernate assigns the
 * primary key and both timestamps, and the remaining methods are plain single-field accessors.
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
public class ComptesLienPrivilege implements Serializable {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	
	
	private String lienprivilege;
	
	private String usernamecomptecreer;
	private String usernamecompteproplien;
	
	/**
	 * Plain Long columns rather than associations, so removing the accounts they name leaves these
	 * values in place.
	 */
	private Long idcomptecreer;
	private Long idcompteproplien;
	
	/**
	 * Can be null, true or false; a newly built object stays null until setEsttraiter is called.
	 */
	private Boolean esttraiter;
	

	/**
	 * Hibernate fills this at insert; a value set beforehand through setDateCreation is replaced.
	 */
	@JsonFormat(pattern="dd/MM/yyyy HH:mm:ss")
	@Temporal(TemporalType.TIMESTAMP)
	@CreationTimestamp
	private Date dateCreation;

	/**
	 * Hibernate refreshes this on every flushed change, so marking a row processed also moves this
	 * time.
	 */
	@JsonFormat(pattern="dd/MM/yyyy HH:mm:ss")
	@Temporal(TemporalType.TIMESTAMP)
	@UpdateTimestamp
	private Date dateModification;
	
	
	
	
	
	
	
	

	public Boolean getEsttraiter() {
		return esttraiter;
	}

	public void setEsttraiter(Boolean esttraiter) {
		this.esttraiter = esttraiter;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLienprivilege() {
		return lienprivilege;
	}

	public void setLienprivilege(String lienprivilege) {
		this.lienprivilege = lienprivilege;
	}

	public String getUsernamecomptecreer() {
		return usernamecomptecreer;
	}

	public void setUsernamecomptecreer(String usernamecomptecreer) {
		this.usernamecomptecreer = usernamecomptecreer;
	}

	public String getUsernamecompteproplien() {
		return usernamecompteproplien;
	}

	public void setUsernamecompteproplien(String usernamecompteproplien) {
		this.usernamecompteproplien = usernamecompteproplien;
	}

	public Long getIdcomptecreer() {
		return idcomptecreer;
	}

	public void setIdcomptecreer(Long idcomptecreer) {
		this.idcomptecreer = idcomptecreer;
	}

	public Long getIdcompteproplien() {
		return idcompteproplien;
	}

	public void setIdcompteproplien(Long idcompteproplien) {
		this.idcompteproplien = idcompteproplien;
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
