package com.lanravio.webapi.LesDTOs;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * Body of a WordPress REST user update (PUT /wp-json/wp/v2/users/{id}). The field names are the
 * keys that WordPress accepts, and null fields are left out so that WordPress keeps their value.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CompteWP implements Serializable {

    private String first_name;
    private String last_name;
    private String name;
    private String email;

    public CompteWP() {
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
