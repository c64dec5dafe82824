package com.lanravio.webapi.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * Body of a WordPress REST post update that only changes its status ("pending", "draft",
 * "publish"). Null fields are left out.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ArticleWpDesactiver implements Serializable {

    private String status;

    public ArticleWpDesactiver() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
