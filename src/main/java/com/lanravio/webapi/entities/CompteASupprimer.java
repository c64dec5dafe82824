/*
 * Maps one database row per account carrying a deletion flag, with the account's numeric
 * reference, its username, a role string and sixteen independent status strings named by
 * two-letter codes. Hibernate assigns the id on insert and keeps both timestamps up to date, so
 * callers set only the plain fields through the setters and then persist the object. The
 * persistence provider reads the fields directly because @Id sits on a field. Jackson goes through
 * the getters and setters and writes the timestamps with the day-first pattern on them. No method
 * holds logic; each accessor reads or writes exactly one field.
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

/**
 * The provider creates rows through the implicit no-argument constructor. If a constructor with
 * parameters is ever added, an explicit no-argument one must be kept alongside it.
 */
@Entity
public class CompteASupprimer implements Serializable {
	/**
	 * IDENTITY leaves key generation to the database column, so id stays null on a new object
	 * until it has been inserted and flushed.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	
	/**
	 * A plain number rather than a mapped association, so nothing in this mapping checks that it
	 * points to an existing account row.
	 */
	private Long compteID;
	private String username;
	/**
	 * Boolean wrapper, so the column can hold null as well as true or false. Unboxing a null value
	 * into a primitive boolean throws NullPointerException.
	 */
	private Boolean asupprimer;
	
	private String role;

	/**
	 * Each of these sixteen status strings is read and written on its own. The class enforces no
	 * allowed values, and any left unset is stored as null.
	 */
	private String statusSNwordpress;
	private String statusBJwordpress;
	private String statusBFwordpress;
	private String statusCIwordpress;
	private String statusGNwordpress;
	private String statusMLwordpress;
	private String statusNEwordpress;
	private String statusTGwordpress;
	private String statusCDwordpress;
	private String statusCMwordpress;
	private String statusGAwordpress;
	private String statusMRwordpress;
	private String statusCGwordpress;
	private String statusMGwordpress;
	private String statusFRwordpress;
	private String statusCAwordpress;
	

	
	
	
	
	/**
	 * Hibernate fills this from the current time at insert, replacing any value passed to
	 * setDateCreation beforehand. The pattern pads day and month to two digits and uses a 24-hour
	 * clock, so 2:07:09 PM is written as 14:07:09.
	 */
	@JsonFormat(pattern="dd/MM/yyyy HH:mm:ss")
	@Temporal(TemporalType.TIMESTAMP)
	@CreationTimestamp
	private Date dateCreation;

	/**
	 * Hibernate sets this at insert and rewrites it on each flushed update, so a value from
	 * setDateModification does not survive a save.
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

	
	
	
	
	public Long getCompteID() {
		return compteID;
	}

	public void setCompteID(Long compteID) {
		this.compteID = compteID;
	}

		

	


	
	
	
	



	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	
	

	/**
	 * Returns the stored wrapper unchanged, which may be null.
	 */
	public Boolean getAsupprimer() {
		return asupprimer;
	}

	public void setAsupprimer(Boolean asupprimer) {
		this.asupprimer = asupprimer;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	/**
	 * Every status accessor pair below has this same shape. With default Jackson settings a
	 * private field without a getter is left out of the JSON, so a new status field needs both
	 * accessors to appear there, while the provider still maps it through field access.
	 */
	public String getStatusSNwordpress() {
		return statusSNwordpress;
	}

	public void setStatusSNwordpress(String statusSNwordpress) {
		this.statusSNwordpress = statusSNwordpress;
	}

	public String getStatusBJwordpress() {
		return statusBJwordpress;
	}

	public void setStatusBJwordpress(String statusBJwordpress) {
		this.statusBJwordpress = statusBJwordpress;
	}

	public String getStatusBFwordpress() {
		return statusBFwordpress;
	}

	public void setStatusBFwordpress(String statusBFwordpress) {
		this.statusBFwordpress = statusBFwordpress;
	}

	public String getStatusCIwordpress() {
		return statusCIwordpress;
	}

	public void setStatusCIwordpress(String statusCIwordpress) {
		this.statusCIwordpress = statusCIwordpress;
	}

	public String getStatusGNwordpress() {
		return statusGNwordpress;
	}

	public void setStatusGNwordpress(String statusGNwordpress) {
		this.statusGNwordpress = statusGNwordpress;
	}

	public String getStatusMLwordpress() {
		return statusMLwordpress;
	}

	public void setStatusMLwordpress(String statusMLwordpress) {
		this.statusMLwordpress = statusMLwordpress;
	}

	public String getStatusNEwordpress() {
		return statusNEwordpress;
	}

	public void setStatusNEwordpress(String statusNEwordpress) {
		this.statusNEwordpress = statusNEwordpress;
	}

	public String getStatusTGwordpress() {
		return statusTGwordpress;
	}

	public void setStatusTGwordpress(String statusTGwordpress) {
		this.statusTGwordpress = statusTGwordpress;
	}

	public String getStatusCDwordpress() {
		return statusCDwordpress;
	}

	public void setStatusCDwordpress(String statusCDwordpress) {
		this.statusCDwordpress = statusCDwordpress;
	}

	public String getStatusCMwordpress() {
		return statusCMwordpress;
	}

	public void setStatusCMwordpress(String statusCMwordpress) {
		this.statusCMwordpress = statusCMwordpress;
	}

	public String getStatusGAwordpress() {
		return statusGAwordpress;
	}

	public void setStatusGAwordpress(String statusGAwordpress) {
		this.statusGAwordpress = statusGAwordpress;
	}

	public String getStatusMRwordpress() {
		return statusMRwordpress;
	}

	public void setStatusMRwordpress(String statusMRwordpress) {
		this.statusMRwordpress = statusMRwordpress;
	}

	public String getStatusCGwordpress() {
		return statusCGwordpress;
	}

	public void setStatusCGwordpress(String statusCGwordpress) {
		this.statusCGwordpress = statusCGwordpress;
	}

	public String getStatusMGwordpress() {
		return statusMGwordpress;
	}

	public void setStatusMGwordpress(String statusMGwordpress) {
		this.statusMGwordpress = statusMGwordpress;
	}

	public String getStatusFRwordpress() {
		return statusFRwordpress;
	}

	public void setStatusFRwordpress(String statusFRwordpress) {
		this.statusFRwordpress = statusFRwordpress;
	}

	public String getStatusCAwordpress() {
		return statusCAwordpress;
	}

	public void setStatusCAwordpress(String statusCAwordpress) {
		this.statusCAwordpress = statusCAwordpress;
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
