/*
 * Carries the figures for one contributor dashboard as a flat bean of getters and setters with no
 * logic of its own. Three month labels pair by position with three article counts and three point
 * counts: premiermois goes with nbArticlePremierMois and nbPointsPremierMois, and the second and
 * third months follow the same pattern. Beside these sit totals by article state, a mission count
 * and mission points, and three title and link pairs for articles. Whoever fills it must set each
 * trio in the same month order, because nothing here ties a label to its counts.
 */
package com.lanravio.webapi.LesDTOs;

import java.io.Serializable;

public class DashboardContributeurDTO implements Serializable {

    /**
     * Label of the first month, as a free string; nothing here checks that the three labels are
     * distinct, ordered or even set.
     */
    private String premiermois;
    private String deuxiemeMois;
    private String troisiememois;

    /**
     * Monthly counts are primitive int, so an unset count reads as 0 rather than null, unlike the
     * Long figures; a reader cannot tell a count that was never computed from a real zero.
     */
    private int nbArticlePremierMois;
    private int nbArticleDeuxiemeMois;
    private int nbArticleTroisiemeMois;


    /**
     * Totals per article state, kept apart from the monthly counts above; nothing here requires
     * the three states to add up to the monthly figures or to each other.
     */
    private int nbArticlesValides;
    private int nbArticlesValidationencours;
    private int nbArticlesBrouillon;
    /**
     * Long wrappers stay null until set, so unboxing one into a primitive long, for example in
     * arithmetic or a comparison with a number, throws NullPointerException.
     */
    private Long nbMissions;
    private Long nbPointsMissions;
    /**
     * Another nullable Long count, held separately from the article and mission figures and used
     * by nothing else in this class.
     */
    private Long nbComptesPrivilegeEnValidation;

    public Long getNbComptesPrivilegeEnValidation() {
        return nbComptesPrivilegeEnValidation;
    }

    public void setNbComptesPrivilegeEnValidation(Long nbComptesPrivilegeEnValidation) {
        this.nbComptesPrivilegeEnValidation = nbComptesPrivilegeEnValidation;
    }

    public Long getNbMissions() {
        return nbMissions;
    }

    public void setNbMissions(Long nbMissions) {
        this.nbMissions = nbMissions;
    }

    public Long getNbPointsMissions() {
        return nbPointsMissions;
    }

    public void setNbPointsMissions(Long nbPointsMissions) {
        this.nbPointsMissions = nbPointsMissions;
    }

    public String getPremiermois() {
        return premiermois;
    }

    public void setPremiermois(String premiermois) {
        this.premiermois = premiermois;
    }

    public String getDeuxiemeMois() {
        return deuxiemeMois;
    }

    public void setDeuxiemeMois(String deuxiemeMois) {
        this.deuxiemeMois = deuxiemeMois;
    }

    public String getTroisiememois() {
        return troisiememois;
    }

    public void setTroisiememois(String troisiememois) {
        this.troisiememois = troisiememois;
    }

    public int getNbArticlePremierMois() {
        return nbArticlePremierMois;
    }

    public void setNbArticlePremierMois(int nbArticlePremierMois) {
        this.nbArticlePremierMois = nbArticlePremierMois;
    }

    public int getNbArticleDeuxiemeMois() {
        return nbArticleDeuxiemeMois;
    }

    public void setNbArticleDeuxiemeMois(int nbArticleDeuxiemeMois) {
        this.nbArticleDeuxiemeMois = nbArticleDeuxiemeMois;
    }

    public int getNbArticleTroisiemeMois() {
        return nbArticleTroisiemeMois;
    }

    public void setNbArticleTroisiemeMois(int nbArticleTroisiemeMois) {
        this.nbArticleTroisiemeMois = nbArticleTroisiemeMois;
    }

    public int getNbArticlesValides() {
        return nbArticlesValides;
    }

    public void setNbArticlesValides(int nbArticlesValides) {
        this.nbArticlesValides = nbArticlesValides;
    }

    public int getNbArticlesValidationencours() {
        return nbArticlesValidationencours;
    }

    public void setNbArticlesValidationencours(int nbArticlesValidationencours) {
        this.nbArticlesValidationencours = nbArticlesValidationencours;
    }

    public int getNbArticlesBrouillon() {
        return nbArticlesBrouillon;
    }

    public void setNbArticlesBrouillon(int nbArticlesBrouillon) {
        this.nbArticlesBrouillon = nbArticlesBrouillon;
    }

    /**
     * Accessors for fields declared further down; Java lets fields follow the methods that use
     * them, so declaration order has no effect here.
     */
    public Long getTotalPointsCumules() {
        return totalPointsCumules;
    }

    public void setTotalPointsCumules(Long totalPointsCumules) {
        this.totalPointsCumules = totalPointsCumules;
    }

    public Long getNbPointsMois() {
        return nbPointsMois;
    }

    public void setNbPointsMois(Long nbPointsMois) {
        this.nbPointsMois = nbPointsMois;
    }

    public Long getNbPointsPremierMois() {
        return nbPointsPremierMois;
    }

    public void setNbPointsPremierMois(Long nbPointsPremierMois) {
        this.nbPointsPremierMois = nbPointsPremierMois;
    }

    public Long getNbPointsDeuxiemeMois() {
        return nbPointsDeuxiemeMois;
    }

    public void setNbPointsDeuxiemeMois(Long nbPointsDeuxiemeMois) {
        this.nbPointsDeuxiemeMois = nbPointsDeuxiemeMois;
    }

    public Long getNbPointsTroisiemeMois() {
        return nbPointsTroisiemeMois;
    }

    public void setNbPointsTroisiemeMois(Long nbPointsTroisiemeMois) {
        this.nbPointsTroisiemeMois = nbPointsTroisiemeMois;
    }

    /**
     * Point totals are Long, so each may be null; totalPointsCumules and nbPointsMois are separate
     * values, and no method here derives one from the other or from the monthly points.
     */
    private Long totalPointsCumules;
    private Long nbPointsMois;
    /**
     * The monthly points follow the same first, second and third order as the month labels and
     * article counts, so a shift in one trio misaligns the dashboard.
     */
    private Long nbPointsPremierMois;
    private Long nbPointsDeuxiemeMois;
    private Long nbPointsTroisiemeMois;
    /**
     * Three article slots, each made of a title and its link; setting a title without its link
     * leaves that link null, and no method checks that a pair is complete.
     */
    private String titrearticle1;
    private String lienarticle1;
    private String titrearticle2;
    private String lienarticle2;
    private String titrearticle3;
    private String lienarticle3;

    public String getTitrearticle1() {
        return titrearticle1;
    }

    public void setTitrearticle1(String titrearticle1) {
        this.titrearticle1 = titrearticle1;
    }

    public String getLienarticle1() {
        return lienarticle1;
    }

    public void setLienarticle1(String lienarticle1) {
        this.lienarticle1 = lienarticle1;
    }

    public String getTitrearticle2() {
        return titrearticle2;
    }

    public void setTitrearticle2(String titrearticle2) {
        this.titrearticle2 = titrearticle2;
    }

    public String getLienarticle2() {
        return lienarticle2;
    }

    public void setLienarticle2(String lienarticle2) {
        this.lienarticle2 = lienarticle2;
    }

    public String getTitrearticle3() {
        return titrearticle3;
    }

    public void setTitrearticle3(String titrearticle3) {
        this.titrearticle3 = titrearticle3;
    }

    public String getLienarticle3() {
        return lienarticle3;
    }

    public void setLienarticle3(String lienarticle3) {
        this.lienarticle3 = lienarticle3;
    }
}
