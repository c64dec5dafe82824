package com.lanravio.webapi.dto;

import java.io.Serializable;

/**
 * Result of the check of a one-time SMS code. A valid code gives code 200 and the message
 * "Le code a été validé"; any other pair means the code was not accepted.
 */
public class VerifCode implements Serializable {

    private Integer code;
    private String message;

    public VerifCode() {
    }

    public VerifCode(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
