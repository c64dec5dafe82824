/*
 * Forwards a required numero request parameter to one of three WhatsappService methods, for a
 * validation code, a telephone validation code and a reset code, and returns the service's String.
 */
package com.lanravio.webapi.controllers;

import com.lanravio.webapi.services.WhatsappService;

import java.io.IOException;

import javax.mail.MessagingException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/demo")
@CrossOrigin("*")
public class WhatsappController {

	//Injection du service 
	@Autowired
	private WhatsappService whatsappService;

	@PostMapping(path = "/whatsapp/sendcodevalidation")
	public String  Sendcodevalidation(@RequestParam("numero") String numero) throws IOException, MessagingException {

		// IOException and MessagingException from the service are not caught here and propagate to
		// Spring's error handling.
		return whatsappService.Sendcodevalidation(numero);
	}
	
	@PostMapping(path = "/whatsapp/sendcodevalidationtelephone")
	public String  Sendcodevalidationtelephone(@RequestParam("numero") String numero) throws IOException, MessagingException {

		return whatsappService.Sendcodevalidationtelephone(numero);
	}
		
	@PostMapping(path = "/whatsapp/sendcodereset")
	public   String Sendcodereset(@RequestParam("numero") String numero) throws IOException, MessagingException {

		return whatsappService.Sendcodereset(numero);
	}
}
