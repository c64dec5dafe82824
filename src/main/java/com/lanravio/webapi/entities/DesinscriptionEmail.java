/*
 * Stores one unsubscribe record per row: the author's numeric id, a reason string and a free-text
 * string of further reasons. The id is assigned by the database and both timestamps by Hibernate.
 * Nothing limits how many rows share an auteurid, so repeated submissions become separate rows.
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
public class DesinscriptionEmail implements Serializable {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	
	/**
	 * A plain number with no association or uniqueness declared on it.
	 */
	private Long auteurid;
	private String raison;
	private String autresraisons;
	
	/**
	 * Filled by Hibernate at insert; any value set through setDateCreation before saving is
	 * overwritten.
	 */
	@JsonFormat(pattern="dd/MM/yyyy HH:mm:ss")
	@Temporal(TemporalType.TIMESTAMP)
	@CreationTimestamp
	private Date dateCreation;

	/**
	 * Rewritten on each flushed update, so it equals dateCreation until the row is first changed.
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

	public String getRaison() {
		return raison;
	}

	public void setRaison(String raison) {
		this.raison = raison;
	}

	public String getAutresraisons() {
		return autresraisons;
	}

	public void setAutresraisons(String autresraisons) {
		this.autresraisons = autresraisons;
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
