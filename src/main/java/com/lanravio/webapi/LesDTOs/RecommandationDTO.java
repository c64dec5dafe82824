package com.lanravio.webapi.LesDTOs;

import java.io.Serializable;

public class RecommandationDTO implements Serializable {
    private String lienrecommandation;
    private String parametre;
    private String dateClick;

    /**
     * Jackson needs this no-argument constructor to deserialize, because the three-argument
     * constructor is not annotated.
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
}
