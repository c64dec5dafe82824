/*
 * Implements each ArticleMapper conversion by copying a fixed subset of Article properties through
 * getters and setters into a newly built DTO. Single-article methods return null for a null
 * article. List methods return null for a null list, and otherwise return a new ArrayList sized to
 * the input, holding one converted element per article in the same order. Two protected helpers
 * convert elements for the list methods that have no public single mapping. As a Spring
 * @Component, the class is picked up as a bean.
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

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class ArticleMapperImpl implements ArticleMapper {

    /**
     * Copies id, dateCreation, titre and categorie only, so link, status and the other Article
     * fields are not carried over.
     */
    @Override
    public ArticleBrouillon ArticleToArticleBrouillon(Article article) {
        if ( article == null ) {
            return null;
        }

        ArticleBrouillon articleBrouillon = new ArticleBrouillon();

        articleBrouillon.setId( article.getId() );
        articleBrouillon.setDateCreation( article.getDateCreation() );
        articleBrouillon.setTitre( article.getTitre() );
        articleBrouillon.setCategorie( article.getCategorie() );

        return articleBrouillon;
    }

    /**
     * The same four fields as the draft mapping, plus link.
     */
    @Override
    public ArticleValide ArticleToArticleValide(Article article) {
        if ( article == null ) {
            return null;
        }

        ArticleValide articleValide = new ArticleValide();

        articleValide.setId( article.getId() );
        articleValide.setDateCreation( article.getDateCreation() );
        articleValide.setTitre( article.getTitre() );
        articleValide.setCategorie( article.getCategorie() );
        articleValide.setLink( article.getLink() );

        return articleValide;
    }

    /**
     * Copies dateCreation, titre and categorie only. The id is not copied, so this DTO carries no
     * article key.
     */
    @Override
    public ArticleRejete ArticleToArticleRejete(Article article) {
        if ( article == null ) {
            return null;
        }

        ArticleRejete articleRejete = new ArticleRejete();

        articleRejete.setDateCreation( article.getDateCreation() );
        articleRejete.setTitre( article.getTitre() );
        articleRejete.setCategorie( article.getCategorie() );

        return articleRejete;
    }

    /**
     * Same three fields as the rejected mapping, again without the id.
     */
    @Override
    public ArticleEnCoursDeValidation ArticleToArticleEnCoursDeValidation(Article article) {
        if ( article == null ) {
            return null;
        }

        ArticleEnCoursDeValidation articleEnCoursDeValidation = new ArticleEnCoursDeValidation();

        articleEnCoursDeValidation.setDateCreation( article.getDateCreation() );
        articleEnCoursDeValidation.setTitre( article.getTitre() );
        articleEnCoursDeValidation.setCategorie( article.getCategorie() );

        return articleEnCoursDeValidation;
    }

    /**
     * The widest single mapping: it adds status and image82 to id, dateCreation, titre, categorie
     * and link.
     */
    @Override
    public ArticleAuteur ArticleToArticleAuteur(Article article) {
        if ( article == null ) {
            return null;
        }

        ArticleAuteur articleAuteur = new ArticleAuteur();

        articleAuteur.setId( article.getId() );
        articleAuteur.setStatus( article.getStatus() );
        articleAuteur.setDateCreation( article.getDateCreation() );
        articleAuteur.setTitre( article.getTitre() );
        articleAuteur.setImage82( article.getImage82() );
        articleAuteur.setCategorie( article.getCategorie() );
        articleAuteur.setLink( article.getLink() );

        return articleAuteur;
    }

    /**
     * A null element in the input becomes a null entry in the output, since the single mapping
     * returns null for it. An empty input yields a new empty list, not null.
     */
    @Override
    public List<ArticleBrouillon> ArticlesToArticleBrouillons(List<Article> articles) {
        if ( articles == null ) {
            return null;
        }

        // Capacity equals the input size, so the list does not grow while filling. The result is a
        // new list, not the input.
        List<ArticleBrouillon> list = new ArrayList<ArticleBrouillon>( articles.size() );
        for ( Article article : articles ) {
            list.add( ArticleToArticleBrouillon( article ) );
        }

        return list;
    }

    /**
     * Same null, empty and ordering rules as ArticlesToArticleBrouillons.
     */
    @Override
    public List<ArticleValide> ArticlesToArticleValides(List<Article> articles) {
        if ( articles == null ) {
            return null;
        }

        List<ArticleValide> list = new ArrayList<ArticleValide>( articles.size() );
        for ( Article article : articles ) {
            list.add( ArticleToArticleValide( article ) );
        }

        return list;
    }

    /**
     * Same null, empty and ordering rules as ArticlesToArticleBrouillons.
     */
    @Override
    public List<ArticleRejete> ArticlesToArticleRejetes(List<Article> articles) {
        if ( articles == null ) {
            return null;
        }

        List<ArticleRejete> list = new ArrayList<ArticleRejete>( articles.size() );
        for ( Article article : articles ) {
            list.add( ArticleToArticleRejete( article ) );
        }

        return list;
    }

    /**
     * Same null, empty and ordering rules as ArticlesToArticleBrouillons.
     */
    @Override
    public List<ArticleEnCoursDeValidation> ArticlesToArticleEnCoursDeValidations(List<Article> articles) {
        if ( articles == null ) {
            return null;
        }

        List<ArticleEnCoursDeValidation> list = new ArrayList<ArticleEnCoursDeValidation>( articles.size() );
        for ( Article article : articles ) {
            list.add( ArticleToArticleEnCoursDeValidation( article ) );
        }

        return list;
    }

    /**
     * Same null, empty and ordering rules as ArticlesToArticleBrouillons.
     */
    @Override
    public List<ArticleAuteur> ArticlesToArticleAuteurs(List<Article> articles) {
        if ( articles == null ) {
            return null;
        }

        List<ArticleAuteur> list = new ArrayList<ArticleAuteur>( articles.size() );
        for ( Article article : articles ) {
            list.add( ArticleToArticleAuteur( article ) );
        }

        return list;
    }

    /**
     * Goes through the protected helper below, because the interface declares no single-article
     * method for this DTO.
     */
    @Override
    public List<ArticleStatistiqueCC> ArticlesToArticleStatistiqueCCs(List<Article> articles) {
        if ( articles == null ) {
            return null;
        }

        List<ArticleStatistiqueCC> list = new ArrayList<ArticleStatistiqueCC>( articles.size() );
        for ( Article article : articles ) {
            list.add( articleToArticleStatistiqueCC( article ) );
        }

        return list;
    }

    /**
     * Goes through the protected helper below, for the same reason as the statistics list.
     */
    @Override
    public List<ArticleStatusDTO> ArticlesToArticleStatusDTOs(List<Article> articles) {
        if ( articles == null ) {
            return null;
        }

        List<ArticleStatusDTO> list = new ArrayList<ArticleStatusDTO>( articles.size() );
        for ( Article article : articles ) {
            list.add( articleToArticleStatusDTO( article ) );
        }

        return list;
    }

    /**
     * Copies titre, image82, categorie, link, pageViews and dateDerniereVue. Neither id nor
     * dateCreation is copied, so statistics entries carry no article key or creation date.
     */
    protected ArticleStatistiqueCC articleToArticleStatistiqueCC(Article article) {
        if ( article == null ) {
            return null;
        }

        ArticleStatistiqueCC articleStatistiqueCC = new ArticleStatistiqueCC();

        articleStatistiqueCC.setTitre( article.getTitre() );
        articleStatistiqueCC.setImage82( article.getImage82() );
        articleStatistiqueCC.setCategorie( article.getCategorie() );
        articleStatistiqueCC.setLink( article.getLink() );
        articleStatistiqueCC.setPageViews( article.getPageViews() );
        articleStatistiqueCC.setDateDerniereVue( article.getDateDerniereVue() );

        return articleStatistiqueCC;
    }

    /**
     * Copies the same five fields as ArticleToArticleValide: id, dateCreation, titre, categorie
     * and link.
     */
    protected ArticleStatusDTO articleToArticleStatusDTO(Article article) {
        if ( article == null ) {
            return null;
        }

        ArticleStatusDTO articleStatusDTO = new ArticleStatusDTO();

        articleStatusDTO.setId( article.getId() );
        articleStatusDTO.setDateCreation( article.getDateCreation() );
        articleStatusDTO.setTitre( article.getTitre() );
        articleStatusDTO.setCategorie( article.getCategorie() );
        articleStatusDTO.setLink( article.getLink() );

        return articleStatusDTO;
    }
}
