/*
 * Mutable pair of a rendered string and a nullable Boolean protecte; unlike the other holders here
 * it does not implement Serializable.
 */
package com.lanravio.webapi.dto;

public class Content {
    private String rendered;
    /**
     * Boxed, so null is a third state besides true and false.
     */
    private Boolean protecte;

    public Content() {
    }

    public Content(String rendered, Boolean protecte) {
        this.rendered = rendered;
        this.protecte = protecte;
    }

    public String getRendered() {
        return rendered;
    }

    public void setRendered(String rendered) {
        this.rendered = rendered;
    }

    public Boolean getProtecte() {
        return protecte;
    }

    public void setProtecte(Boolean protecte) {
        this.protecte = protecte;
    }
}
