/*
 * Pairs one page of admin account rows with the total page count. totalPages is an int, so it
 * reads 0 until set while the list stays null. The class does not check that the count matches the
 * list.
 */
package com.lanravio.webapi.LesDTOs;

import java.io.Serializable;
import java.util.List;

/**
 * One page of AuteurAdminDto items plus the total number of pages.
 */
public class AuteurAdminDtoWithPages implements Serializable {
    private List<AuteurAdminDto> auteurAdminDtos;
    private int totalPages;

    /**
     * The JSON key comes from the getter name: auteurAdminDtos.
     */
    public List<AuteurAdminDto> getAuteurAdminDtos() {
        return auteurAdminDtos;
    }

    public void setAuteurAdminDtos(List<AuteurAdminDto> auteurAdminDtos) {
        this.auteurAdminDtos = auteurAdminDtos;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
