/*
 * Wraps one page of RecommandationAdmin rows together with the total number of pages, so that a
 * client can page through the admin list.
 */
package com.lanravio.webapi.LesDTOs;

import java.io.Serializable;
import java.util.List;

public class RecommandationAdminDTO implements Serializable {

    private List<RecommandationAdmin> recommandations;
    /**
     * Primitive int, so it reads 0 when it is never set.
     */
    private int totalPages;



    public List<RecommandationAdmin> getRecommandations() {
        return recommandations;
    }

    public void setRecommandations(List<RecommandationAdmin> recommandations) {
        this.recommandations = recommandations;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
