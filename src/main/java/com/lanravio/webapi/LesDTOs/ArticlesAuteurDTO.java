package com.lanravio.webapi.LesDTOs;

import java.io.Serializable;
import java.util.List;

/**
 * One page of ArticleAuteur items plus the total number of pages.
 * Both stay at their defaults (null, 0) when the page is empty.
 */
public class ArticlesAuteurDTO implements Serializable {
    private List<ArticleAuteur> articles;
    private int totalPages;

    public List<ArticleAuteur> getArticles() {
        return articles;
    }

    public void setArticles(List<ArticleAuteur> articles) {
        this.articles = articles;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
