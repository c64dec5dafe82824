/*
 * Gathers a friend account's dashboard figures into one flat bean that Jackson turns into JSON,
 * with one key per getter. The fields fall into groups: three month labels with a points figure
 * each, the current month's counters with their points, a cumulative total, three article title
 * and link pairs, and three recommendation texts. Every counter is a Long and every label is a
 * String, so each one can be null on its own. Nothing here checks that a group is complete or
 * consistent.
 */
package com.lanravio.webapi.LesDTOs;

import java.io.Serializable;

/**
 * Dashboard of a friend account: the three month labels with their points, the current month's
 * counters, the three last articles read and the three last recommendations sent by SMS. The
 * Long counters stay null when no figure was found.
 */
public class DashboardAmiDTO implements Serializable {

    /**
     * JSON keys follow the getter names as written, so this key is "premiermois" while the next
     * one is "deuxiemeMois". Renaming a getter to even out the casing changes the key that clients
     * read.
     */
    private String premiermois;
    private String deuxiemeMois;
    private String troisiememois;
    /**
     * nbPointsMois is kept apart from the three per-month figures, and this class does not tie it
     * to any of them, so whoever fills the object decides whether it matches one of the month
     * labels.
     */
    private Long nbPointsMois;
    private Long nbPointsPremierMois;
    private Long nbPointsDeuxiemeMois;
    private Long nbPointsTroisiemeMois;
    /**
     * Each count has a points companion named nbPoints plus the same suffix. The two are set
     * separately, so nothing here keeps a count and its points in step.
     */
    private Long nbArticlesLus;
    private Long nbPointsArticlesLus;
    private Long nbRecommandations;
    private Long nbPointsRecommandations;
    private Long nbMissions;
    private Long nbPointsMissions;
    /**
     * Long like the other counters, so a total too large for an int still fits.
     */
    private Long nbPointsCumules;
    private Long nbComptesPrivilegeEnValidation;
    /**
     * Article fields come in title and link pairs that share a digit, so titrearticle2 belongs
     * with lienarticle2. Setting only one field of a pair leaves the other null in the JSON.
     */
    private String titrearticle1;
    private String lienarticle1;
    private String titrearticle2;
    private String lienarticle2;
    private String titrearticle3;
    private String lienarticle3;
    /**
     * The three recommendation texts are numbered like the article pairs, and any of them left
     * unset stays null.
     */
    private String recomsms1;
    private String recomsms2;
    private String recomsms3;

    /**
     * No-argument constructor used by Jackson and other bean tools; every field starts null and is
     * filled by the setters.
     */
    public DashboardAmiDTO() {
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

    public Long getNbArticlesLus() {
        return nbArticlesLus;
    }

    public void setNbArticlesLus(Long nbArticlesLus) {
        this.nbArticlesLus = nbArticlesLus;
    }

    public Long getNbPointsArticlesLus() {
        return nbPointsArticlesLus;
    }

    public void setNbPointsArticlesLus(Long nbPointsArticlesLus) {
        this.nbPointsArticlesLus = nbPointsArticlesLus;
    }

    public Long getNbRecommandations() {
        return nbRecommandations;
    }

    public void setNbRecommandations(Long nbRecommandations) {
        this.nbRecommandations = nbRecommandations;
    }

    public Long getNbPointsRecommandations() {
        return nbPointsRecommandations;
    }

    public void setNbPointsRecommandations(Long nbPointsRecommandations) {
        this.nbPointsRecommandations = nbPointsRecommandations;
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

    public Long getNbPointsCumules() {
        return nbPointsCumules;
    }

    public void setNbPointsCumules(Long nbPointsCumules) {
        this.nbPointsCumules = nbPointsCumules;
    }

    public Long getNbComptesPrivilegeEnValidation() {
        return nbComptesPrivilegeEnValidation;
    }

    public void setNbComptesPrivilegeEnValidation(Long nbComptesPrivilegeEnValidation) {
        this.nbComptesPrivilegeEnValidation = nbComptesPrivilegeEnValidation;
    }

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

    public String getRecomsms1() {
        return recomsms1;
    }

    public void setRecomsms1(String recomsms1) {
        this.recomsms1 = recomsms1;
    }

    public String getRecomsms2() {
        return recomsms2;
    }

    public void setRecomsms2(String recomsms2) {
        this.recomsms2 = recomsms2;
    }

    public String getRecomsms3() {
        return recomsms3;
    }

    public void setRecomsms3(String recomsms3) {
        this.recomsms3 = recomsms3;
    }
}
