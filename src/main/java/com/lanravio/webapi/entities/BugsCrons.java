/*
 * A JPA entity that maps one error row: a database-generated id, a timestamp, a task label of up
 * to 1000 characters and an unbounded message. The three-argument constructor fills every field
 * except the id, so saving it inserts a new row; JPA uses the no-argument constructor when it
 * loads rows.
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
import javax.persistence.Lob;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * An error raised by a scheduled job, with the job's label and the error message.
 */
@Entity
public class BugsCrons implements Serializable {
    /**
     * IDENTITY leaves id null on a new instance until the insert, when the database assigns it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Nothing sets this automatically, so it is whatever the caller passed in. JSON output drops
     * milliseconds because the pattern stops at seconds.
     */
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    private Date date;

    /**
     * Declares room for 1000 characters instead of the JPA default of 255.
     */
    @Column(length = 1000)
    private String tache;

    @Lob
    private String message;

    public BugsCrons() {
    }

    public BugsCrons(Date date, String tache, String message) {
        this.date = date;
        this.tache = tache;
        this.message = message;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getTache() {
        return tache;
    }

    public void setTache(String tache) {
        this.tache = tache;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
