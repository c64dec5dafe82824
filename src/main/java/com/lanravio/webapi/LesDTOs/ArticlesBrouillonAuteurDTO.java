package com.lanravio.webapi.LesDTOs;

import java.io.Serializable;
import java.util.List;

/**
 * One page of ArticleBrouillon items plus the total number of pages.
 * Both stay at their defaults (null, 0) when the page is empty.
 */
public class ArticlesBrouillonAuteurDTO implements Serializable {
    private List<ArticleBrouillon> articles;
    private int totalPages;

    public List<ArticleBrouillon> getArticles() {
        return articles;
    }

    public void setArticles(List<ArticleBrouillon> articles) {
        this.articles = articles;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
