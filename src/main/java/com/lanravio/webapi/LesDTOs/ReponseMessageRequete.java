/*
 * Carries two Long counts, nbmessages and nbenvois; both are null until set, and nothing here
 * relates one to the other.
 */
package com.lanravio.webapi.LesDTOs;

import java.io.Serializable;

public class ReponseMessageRequete implements Serializable {
    private Long nbmessages;
    private Long nbenvois;

    public Long getNbmessages() {
        return nbmessages;
    }

    public void setNbmessages(Long nbmessages) {
        this.nbmessages = nbmessages;
    }

    public Long getNbenvois() {
        return nbenvois;
    }

    public void setNbenvois(Long nbenvois) {
        this.nbenvois = nbenvois;
    }
}
