package com.lanravio.webapi.LesDTOs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.lanravio.webapi.dto.Content;

import java.io.Serializable;

/**
 * One item of a WordPress media listing (GET /wp-json/wp/v2/media?_fields=id,guid): the media id
 * and its guid, whose rendered value is the file's URL. Other keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MediaWP implements Serializable {

    private Long id;
    private Content guid;

    public MediaWP() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Content getGuid() {
        return guid;
    }

    public void setGuid(Content guid) {
        this.guid = guid;
    }
}
