package com.lanravio.webapi.LesDTOs;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * One error read from the error-log service and sent back to it with vu set once it has
 * been matched to a bug. Unknown keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErreursSpringBootDTO implements Serializable {

    private String compte;
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    private Date date;
    private String detail;
    private Boolean vu;

    public ErreursSpringBootDTO() {
    }

    public String getCompte() {
        return compte;
    }

    public void setCompte(String compte) {
        this.compte = compte;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public Boolean getVu() {
        return vu;
    }

    public void setVu(Boolean vu) {
        this.vu = vu;
    }
}
