/*
 * Pairs one page of AuteurPwdDTO rows with the total page count. totalPages reads 0 until set, the
 * list stays null until set, and nothing checks that the two agree.
 */
package com.lanravio.webapi.LesDTOs;

import java.io.Serializable;
import java.util.List;

/**
 * One page of AuteurPwdDTO items plus the total number of pages.
 */
public class AuteurPwdDTOWithPages implements Serializable {
    private List<AuteurPwdDTO> auteurPwdDTOS;
    private int totalPages;

    /**
     * The JSON key comes from the getter name: auteurPwdDTOS.
     */
    public List<AuteurPwdDTO> getAuteurPwdDTOS() {
        return auteurPwdDTOS;
    }

    public void setAuteurPwdDTOS(List<AuteurPwdDTO> auteurPwdDTOS) {
        this.auteurPwdDTOS = auteurPwdDTOS;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
