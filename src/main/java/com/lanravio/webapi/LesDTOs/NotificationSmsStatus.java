package com.lanravio.webapi.LesDTOs;

import java.io.Serializable;

/**
 * Outcome of one SMS sent through the gateway. A sent SMS has message "success" and code 200L;
 * status is the gateway's status word and sms_id the id the gateway gave the SMS (null when it
 * was not sent).
 */
public class NotificationSmsStatus implements Serializable {

    private String status;
    private Long code;
    private String message;
    private String sms_id;

    public NotificationSmsStatus() {
    }

    public NotificationSmsStatus(String status, Long code, String message, String sms_id) {
        this.status = status;
        this.code = code;
        this.message = message;
        this.sms_id = sms_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getCode() {
        return code;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSms_id() {
        return sms_id;
    }

    public void setSms_id(String sms_id) {
        this.sms_id = sms_id;
    }
}
