package com.lanravio.webapi.LesDTOs;

import java.io.Serializable;
import java.util.List;

/**
 * One page of ArticleRejete items plus the total number of pages.
 * Both stay at their defaults (null, 0) when the page is empty.
 */
public class ArticlesRejetesAuteurDTO implements Serializable {
    private List<ArticleRejete> articles;
    private int totalPages;

    public List<ArticleRejete> getArticles() {
        return articles;
    }

    public void setArticles(List<ArticleRejete> articles) {
        this.articles = articles;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
