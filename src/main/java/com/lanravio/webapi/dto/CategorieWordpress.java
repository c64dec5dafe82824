/*
 * Holds one category as Jackson reads it from JSON, filling id and name through the no-argument
 * constructor and the setters.
 */
package com.lanravio.webapi.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One WordPress category (GET /wp-json/wp/v2/categories): id and name. Other keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CategorieWordpress implements Serializable {

    /**
     * Boxed Long, so a JSON answer without the id key leaves null here rather than zero.
     */
    private Long id;
    private String name;

    public CategorieWordpress() {
    }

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
