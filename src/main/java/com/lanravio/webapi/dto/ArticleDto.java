/*
 * Pairs one Article entity with a list of further image strings and holds no logic; both fields
 * stay null until set, since the constructor assigns nothing.
 */
package com.lanravio.webapi.dto;

import com.lanravio.webapi.entities.Article;

import java.io.Serializable;
import java.util.List;

/**
 * One article with its other images as returned by PhotoService.getAllPhotos.
 */
public class ArticleDto implements Serializable {

    private Article article;
    /**
     * The list reference is stored and returned as given, so changes to it show through this
     * object.
     */
    private List<String> autresimags;

    public ArticleDto() {
    }

    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    public List<String> getAutresimags() {
        return autresimags;
    }

    public void setAutresimags(List<String> autresimags) {
        this.autresimags = autresimags;
    }
}
