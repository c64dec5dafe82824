package com.lanravio.webapi.LesDTOs;

import java.io.Serializable;
import java.util.List;

/**
 * One page of ArticleEnCoursDeValidation items plus the total number of pages.
 * Both stay at their defaults (null, 0) when the page is empty.
 */
public class ArticlesValidationEnCoursAuteurDTO implements Serializable {
    private List<ArticleEnCoursDeValidation> articles;
    private int totalPages;

    public List<ArticleEnCoursDeValidation> getArticles() {
        return articles;
    }

    public void setArticles(List<ArticleEnCoursDeValidation> articles) {
        this.articles = articles;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
