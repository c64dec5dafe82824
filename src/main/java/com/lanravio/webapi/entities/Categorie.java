package com.lanravio.webapi.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * A WordPress category. The id is the category id that WordPress gives, so it is assigned and
 * never generated; saving a category whose id exists updates that row.
 */
@Entity
public class Categorie implements Serializable {
    /**
     * Set from the WordPress category id, not by the database.
     */
    @Id
    private Long id;

    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
