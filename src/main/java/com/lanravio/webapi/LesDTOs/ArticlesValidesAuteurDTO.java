package com.lanravio.webapi.LesDTOs;

import java.io.Serializable;
import java.util.List;

/**
 * One page of ArticleValide items plus the total number of pages.
 * Both stay at their defaults (null, 0) when the page is empty.
 */
public class ArticlesValidesAuteurDTO implements Serializable {
    private List<ArticleValide> articles;
    private int totalPages;

    public List<ArticleValide> getArticles() {
        return articles;
    }

    public void setArticles(List<ArticleValide> articles) {
        this.articles = articles;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
