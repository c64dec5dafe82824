package com.lanravio.webapi.LesDTOs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.lanravio.webapi.dto.Content;

import java.io.Serializable;

/**
 * Answer of WordPress to a media upload (POST /wp-json/wp/v2/media): the media id and its
 * guid, whose rendered value is the file's URL. Other keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MediaDTO implements Serializable {

    private Long id;
    private Content guid;

    public MediaDTO() {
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
