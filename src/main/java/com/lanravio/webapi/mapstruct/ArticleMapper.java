/*
 * Declares conversions from Article entities to seven DTO shapes, five singly and all seven as
 * lists. The spring component model makes the implementation a Spring bean that can be injected
 * wherever an ArticleMapper is needed.
 */
package com.lanravio.webapi.mapstruct;

import com.lanravio.webapi.LesDTOs.ArticleAuteur;
import com.lanravio.webapi.LesDTOs.ArticleBrouillon;
import com.lanravio.webapi.LesDTOs.ArticleEnCoursDeValidation;
import com.lanravio.webapi.LesDTOs.ArticleRejete;
import com.lanravio.webapi.LesDTOs.ArticleStatistiqueCC;
import com.lanravio.webapi.LesDTOs.ArticleStatusDTO;
import com.lanravio.webapi.LesDTOs.ArticleValide;
import com.lanravio.webapi.entities.Article;

import java.util.List;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface ArticleMapper {
    ArticleBrouillon ArticleToArticleBrouillon(Article article);

    ArticleValide ArticleToArticleValide(Article article);

    ArticleRejete ArticleToArticleRejete(Article article);

    ArticleEnCoursDeValidation ArticleToArticleEnCoursDeValidation(Article article);

    ArticleAuteur ArticleToArticleAuteur(Article article);
    /**
     * In the implementation, each list method converts element by element through a single-article
     * mapping and keeps the input order.
     */
    List<ArticleBrouillon> ArticlesToArticleBrouillons(List<Article> articles);

    List<ArticleValide> ArticlesToArticleValides(List<Article> articles);

    List<ArticleRejete> ArticlesToArticleRejetes(List<Article> articles);

    List<ArticleEnCoursDeValidation> ArticlesToArticleEnCoursDeValidations(List<Article> articles);

    List<ArticleAuteur> ArticlesToArticleAuteurs(List<Article> articles);
    /**
     * These two list methods have no public single-article counterpart, so the implementation maps
     * their elements through protected helpers.
     */
    List<ArticleStatistiqueCC> ArticlesToArticleStatistiqueCCs(List<Article> articles);
    List<ArticleStatusDTO> ArticlesToArticleStatusDTOs(List<Article> articles);
}
