package com.lanravio.webapi.LesDTOs;

import java.io.Serializable;

/**
 * Username, password and optional privilege-link parameter read back from an account
 * confirmation token. param is null when the token carries none.
 */
public class UsernamePassword implements Serializable {

    private String username;
    private String password;
    private String param;

    public UsernamePassword() {
    }

    public UsernamePassword(String username, String password, String param) {
        this.username = username;
        this.password = password;
        this.param = param;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
