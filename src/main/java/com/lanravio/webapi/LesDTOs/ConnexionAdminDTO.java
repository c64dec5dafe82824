package com.lanravio.webapi.LesDTOs;

import com.lanravio.webapi.entities.Connexion;

import java.io.Serializable;
import java.util.List;

/**
 * One page of connections for the admin view, with the total page count. Both stay at their
 * defaults (null and 0) when the page is empty.
 */
public class ConnexionAdminDTO implements Serializable {

    private List<Connexion> connexions;
    private int totalPages;

    public ConnexionAdminDTO() {
    }

    public List<Connexion> getConnexions() {
        return connexions;
    }

    public void setConnexions(List<Connexion> connexions) {
        this.connexions = connexions;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
