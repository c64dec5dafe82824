/*
 * Accepts a bug report as a JSON body at POST /api/taliyo/Bug, validates it, logs a banner and
 * hands the Bugs entity to BugService. The service's String reply is returned as the response.
 */
package com.lanravio.webapi.controllers;

import com.lanravio.webapi.entities.Bugs;
import com.lanravio.webapi.services.BugService;

import java.io.UnsupportedEncodingException;

import javax.mail.MessagingException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/taliyo")
@CrossOrigin(origins ="*")
public class BugController {

    @Autowired
    private BugService bugService;

    @PostMapping("/Bug")
    public String SaveBug(@Validated @RequestBody Bugs bugs) throws MessagingException, UnsupportedEncodingException
    {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Enregistrement d'un bug");
        System.out.println("-------------------------------------------------------------------------------");
        // MessagingException and UnsupportedEncodingException in the signature are not caught
        // here. A failure while saving or mailing therefore leaves this handler as an exception,
        // not as a String.
        return bugService.SaveBug(bugs);
    }
}
