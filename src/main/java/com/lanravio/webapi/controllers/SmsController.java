/*
 * Fronts SMS verification: one endpoint fetches an auth token from SmsService, one sends a
 * validation code to a phone number, and one checks a code against that number. The authToken used
 * for the check comes back from the caller as a request parameter, since this controller keeps no
 * token between calls. Each handler prints a banner to standard output before delegating.
 */
package com.lanravio.webapi.controllers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.lanravio.webapi.dto.ResponseAuthToken;
import com.lanravio.webapi.dto.VerifCode;
import com.lanravio.webapi.services.SmsService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/demo")
@CrossOrigin("*")
public class SmsController {

	//Injection du service 
	@Autowired
	private SmsService smsService;

	@PostMapping(path = "/AuthToken")
	public ResponseAuthToken getAuthToken() {
		System.out.println("-------------------------------------------------------------------------------");
		System.out.println("Récupération token SMS");
		System.out.println("-------------------------------------------------------------------------------");

		return smsService.getAuthToken();
	}

	@PostMapping(path = "/SendSMSCode")
	public String SendSMSCode(@RequestParam("numero") String numero) throws JsonProcessingException {

		System.out.println("-------------------------------------------------------------------------------");
		System.out.println("Envoi code de validation par SMS");
		System.out.println("-------------------------------------------------------------------------------");
		return smsService.SendValidationCode(numero);
	}

	@PostMapping(path = "/VerifSMSCode")
	public VerifCode VerifSMSCode(@RequestParam("numero") String numero, @RequestParam("code") String code,@RequestParam("authToken") String authToken) {
		System.out.println("-------------------------------------------------------------------------------");
		System.out.println("Vérification code de validation SMS");
		System.out.println("-------------------------------------------------------------------------------");
		// All three parameters are required, and the VerifCode the service returns is sent back as
		// the JSON body.
		return smsService.VerifSMSCode(numero,code,authToken);
	}

}
