/*
 * Holds one email unsubscription: its id, the author's id, a chosen reason and a free-text field
 * for other reasons, all exposed through plain getters and setters.
 */
package com.lanravio.webapi.LesDTOs;

import java.io.Serializable;

public class DesinscriptionEmailDto implements Serializable {
    private Long id;
    private Long auteurid;
    /**
     * The two reason fields are independent strings; either may be null or empty, and nothing here
     * requires one when the other is absent.
     */
    private String raison;
    private String autresraisons;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAuteurid() {
        return auteurid;
    }

    public void setAuteurid(Long auteurid) {
        this.auteurid = auteurid;
    }

    public String getRaison() {
        return raison;
    }

    public void setRaison(String raison) {
        this.raison = raison;
    }

    public String getAutresraisons() {
        return autresraisons;
    }

    public void setAutresraisons(String autresraisons) {
        this.autresraisons = autresraisons;
    }
}
