package com.lanravio.webapi.LesDTOs;

import java.io.Serializable;

/**
 * Answer to a WhatsApp number check: the number, whether a friend account uses it and whether
 * its code was sent ("oui" or "non").
 */
public class VerifCompteDTO implements Serializable {

    private String num;
    private String compteexiste;
    private String codeenvoyer;

    public VerifCompteDTO() {
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getCompteexiste() {
        return compteexiste;
    }

    public void setCompteexiste(String compteexiste) {
        this.compteexiste = compteexiste;
    }

    public String getCodeenvoyer() {
        return codeenvoyer;
    }

    public void setCodeenvoyer(String codeenvoyer) {
        this.codeenvoyer = codeenvoyer;
    }
}
