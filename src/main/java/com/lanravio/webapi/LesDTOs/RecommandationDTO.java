/*
 * Holds one click on a recommendation: the link, a parametre string and the click time as text,
 * with equality based on the values of all three.
 */
package com.lanravio.webapi.LesDTOs;

import java.io.Serializable;
import java.util.Objects;

public class RecommandationDTO implements Serializable {
    private String lienrecommandation;
    private String parametre;
    private String dateClick;

    /**
     * The explicit no-arg constructor is needed because declaring the three-argument constructor
     * removes Java's default one, and frameworks that build the bean and then call its setters
     * rely on it.
     */
    public RecommandationDTO() {
    }
    public RecommandationDTO(String lienrecommandation, String parametre, String dateClick) {
        this.lienrecommandation = lienrecommandation;
        this.parametre = parametre;
        this.dateClick = dateClick;
    }

    public String getDateClick() {
        return dateClick;
    }

    public void setDateClick(String dateClick) {
        this.dateClick = dateClick;
    }

    public String getLienrecommandation() {
        return lienrecommandation;
    }

    public void setLienrecommandation(String lienrecommandation) {
        this.lienrecommandation = lienrecommandation;
    }

    public String getParametre() {
        return parametre;
    }

    public void setParametre(String parametre) {
        this.parametre = parametre;
    }

    // SaveClicRecommandation drops the repeated clicks of one request through a LinkedHashSet
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a separate null
        // check.
        if (!(o instanceof RecommandationDTO)) return false;
        RecommandationDTO r = (RecommandationDTO) o;
        // Two clicks match only when all three strings match, with the time compared as text
        // rather than as an instant; Objects.equals counts two nulls as equal, so ("a", null, "t")
        // equals another ("a", null, "t").
        return Objects.equals(lienrecommandation, r.lienrecommandation) && Objects.equals(parametre, r.parametre) && Objects.equals(dateClick, r.dateClick);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, which hash sets need. The fields stay
        // mutable, so changing one after the object is added to a set leaves it in its old bucket,
        // where lookups no longer find it.
        return Objects.hash(lienrecommandation, parametre, dateClick);
    }
}
