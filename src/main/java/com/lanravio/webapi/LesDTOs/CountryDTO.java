package com.lanravio.webapi.LesDTOs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One entry of countries.json, a JSON array of {"name", "country_code"}. The field names are the
 * keys of that file; other keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CountryDTO implements Serializable {

    private String name;
    private String country_code;

    public CountryDTO() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }
}
