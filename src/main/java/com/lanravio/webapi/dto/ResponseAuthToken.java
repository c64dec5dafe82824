package com.lanravio.webapi.dto;

import java.io.Serializable;

/**
 * Access token handed out by the SMS gateway (POST {sms.api.url}/oauth/token). The token is sent
 * back to the gateway as "Authorization: Bearer <token>"; token stays null when the gateway could
 * not be reached or refused the request.
 */
public class ResponseAuthToken implements Serializable {

    private String token;
    private String tokenType;
    private Long expiresIn;

    public ResponseAuthToken() {
    }

    public ResponseAuthToken(String token, String tokenType, Long expiresIn) {
        this.token = token;
        this.tokenType = tokenType;
        this.expiresIn = expiresIn;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    /**
     * Lifetime of the token in seconds, as announced by the gateway.
     */
    public Long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(Long expiresIn) {
        this.expiresIn = expiresIn;
    }
}
