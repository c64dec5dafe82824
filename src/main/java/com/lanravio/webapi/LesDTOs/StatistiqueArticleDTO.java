package com.lanravio.webapi.LesDTOs;

import java.io.Serializable;
import java.util.List;

/**
 * One page of article statistics for the admin view, with the total page count. Both stay at
 * their defaults (null and 0) when the page is empty.
 */
public class StatistiqueArticleDTO implements Serializable {

    private List<StatistiquesArticle> statistiquesArticles;
    private int totalPages;

    public StatistiqueArticleDTO() {
    }

    public List<StatistiquesArticle> getStatistiquesArticles() {
        return statistiquesArticles;
    }

    public void setStatistiquesArticles(List<StatistiquesArticle> statistiquesArticles) {
        this.statistiquesArticles = statistiquesArticles;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
