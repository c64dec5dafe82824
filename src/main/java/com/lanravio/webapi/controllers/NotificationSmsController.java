/*
 * Takes a parametrelien request parameter on both endpoints and passes it to
 * NotificationSmsService. VerifierParamLienSms returns the service's Boolean, and
 * ConnecterDirectementAuteur returns a UserInfoResponse built from the same parameter.
 */
package com.lanravio.webapi.controllers;

import com.lanravio.webapi.response.UserInfoResponse;
import com.lanravio.webapi.services.NotificationSmsService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@CrossOrigin("*")
@RequestMapping("/api/demo")
public class NotificationSmsController {

	//Injection du service
	@Autowired
	private NotificationSmsService notificationSmsService;

	@PostMapping(path = "/NotificationSms/ConnecterDirectementAuteur")
	public UserInfoResponse ConnecterDirectementAuteur(@RequestParam("parametrelien") String parametrelien) {

		return notificationSmsService.ConnecterDirectementAuteur(parametrelien);
	}

	@PostMapping(path = "/NotificationSms/VerifierParamLienSms")
	public Boolean VerifierParamLienSms(@RequestParam("parametrelien") String parametrelien) {

		return notificationSmsService.VerifierParamLienSms(parametrelien);
	}
}
