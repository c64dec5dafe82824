/*
 * Triggers emails through MailService from two POST routes. One is about a failed login and passes
 * on the submitted username and password. The other starts a password reset: it first asks
 * JwtUtils for a token built from the username alone, then passes username and token to the mail
 * service. For the reset route, the token is therefore created in the controller, not in the
 * service.
 */
package com.lanravio.webapi.controllers;

import com.lanravio.webapi.security.jwt.JwtUtils;
import com.lanravio.webapi.services.MailService;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.mail.MessagingException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/taliyo")
@CrossOrigin(origins ="*")
public class MailController {

    @Autowired
    private MailService mailService;
    
    /**
     * This package-private field is injected by Spring, and the shown code uses it only in
     * sendValidationResetEmail.
     */
    @Autowired
	JwtUtils jwtUtils;

    @PostMapping("/Mail/erreur")
    public String sendErreurConnexionMail(@RequestParam("username") String username,
    		  @RequestParam("password") String password) throws MessagingException, UnsupportedEncodingException
    {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("envoi mail pour erreur connexion");
        System.out.println("-------------------------------------------------------------------------------");
        return mailService.sendErreurConnexionMail(username, password);

    }
    
    @PostMapping("/Mail/resetpwd")
    public String sendValidationResetEmail(@RequestParam("username") String username) throws IOException, MessagingException
    {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Envoi du mail de réinitialisation de pwd");
        System.out.println("-------------------------------------------------------------------------------");
        // A new token is generated on every call, before and regardless of what the mail service
        // then does with the username.
        String token = jwtUtils.generateTokenFromUsernameOnly(username);
        return mailService.sendValidationResetEmail(username, token);

    }

}
