/*
 * Returns one page of RecommandationAuteurDTO rows together with the page count and a
 * dateavantprochainclic date.
 */
package com.lanravio.webapi.LesDTOs;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class RecommandationAmiDTO implements Serializable {
    private List<RecommandationAuteurDTO> recommandations;
    /**
     * Uses the same dd/MM/yyyy HH:mm:ss JSON shape as the dates on the recommendation rows, so a
     * client can parse all of them in the same way.
     */
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    private Date dateavantprochainclic;
    /**
     * Primitive int, so it is left at 0 when never set.
     */
    private int totalPages;

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public List<RecommandationAuteurDTO> getRecommandations() {
        return recommandations;
    }

    public void setRecommandations(List<RecommandationAuteurDTO> recommandations) {
        this.recommandations = recommandations;
    }

    public Date getDateavantprochainclic() {
        return dateavantprochainclic;
    }

    public void setDateavantprochainclic(Date dateavantprochainclic) {
        this.dateavantprochainclic = dateavantprochainclic;
    }
}
