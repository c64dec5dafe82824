package com.lanravio.webapi.LesDTOs;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * Body of a post sent to the WordPress REST API (wp/v2/posts).
 * Null fields are left out of the JSON, so an unset featured_media or author is not sent.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ArticleWP implements Serializable {
    private String status;
    private String title;
    private String content;
    private Long author;
    private Long categories;
    private Long featured_media;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getAuthor() {
        return author;
    }

    public void setAuthor(Long author) {
        this.author = author;
    }

    public Long getCategories() {
        return categories;
    }

    public void setCategories(Long categories) {
        this.categories = categories;
    }

    public Long getFeatured_media() {
        return featured_media;
    }

    public void setFeatured_media(Long featured_media) {
        this.featured_media = featured_media;
    }
}
