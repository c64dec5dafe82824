/*
 * Serializable holder that pairs a list of Article entities with one Auteur, filled through either
 * constructor or the setters and read back unchanged by the getters.
 */
package com.lanravio.webapi.dto;

import com.lanravio.webapi.entities.Article;
import com.lanravio.webapi.entities.Auteur;

import java.io.Serializable;
import java.util.List;

public class ArticlesDTO implements Serializable {
    private List<Article> articles;
    private Auteur auteur;

    public ArticlesDTO() {
    }

    /**
     * Stores both references as given, so later changes to the caller's list show through
     * getArticles.
     */
    public ArticlesDTO(List<Article> articles, Auteur auteur) {
        this.articles = articles;
        this.auteur = auteur;
    }

    public List<Article> getArticles() {
        return articles;
    }

    public void setArticles(List<Article> articles) {
        this.articles = articles;
    }

    public Auteur getAuteur() {
        return auteur;
    }

    public void setAuteur(Auteur auteur) {
        this.auteur = auteur;
    }
}
