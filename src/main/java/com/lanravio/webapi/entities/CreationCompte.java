/*
 * A JPA entity with one username per row and a database-generated id.
 */
package com.lanravio.webapi.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * A username that was checked at account creation.
 */
@Entity
public class CreationCompte implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String username;

    public CreationCompte() {
    }

    /**
     * Leaves the id null, so saving the result inserts a new row; JPA needs the no-argument
     * constructor.
     */
    public CreationCompte(String username) {
        this.username = username;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
