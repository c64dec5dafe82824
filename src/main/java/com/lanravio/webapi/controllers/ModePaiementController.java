/*
 * Reads, creates and updates a ModePaiement over HTTP, each handler passing its input unchanged to
 * ModePaiementService and returning the service's result. The create and update bodies go through
 * bean validation first, so a body that breaks its constraints is rejected before the service is
 * reached.
 */
package com.lanravio.webapi.controllers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.lanravio.webapi.entities.ModePaiement;
import com.lanravio.webapi.services.ModePaiementService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/demo")
@CrossOrigin("*")
public class ModePaiementController {

	//Injection du service 
	@Autowired
	private ModePaiementService modePaiementService;

	@GetMapping(path = "/ModePaiement/auteur/{id}")
	public ResponseEntity<ModePaiement> getModePaiementByAuteurID(@PathVariable("id") Long id) throws JsonProcessingException {

		// The path id goes to the service's author-id lookup, and the service's ResponseEntity
		// decides the status and body.
		return modePaiementService.getModePaiementByAuteurID(id);
	}

	@PostMapping(path = "/ModePaiement")
	public ModePaiement saveModePaiement(@Validated @RequestBody  ModePaiement modePaiement) {

		return modePaiementService.saveModePaiement(modePaiement);
	}

	@PutMapping("/ModePaiement/update/{id}")
	public ModePaiement updateModePaiement(@PathVariable("id") Long id,@Validated @RequestBody ModePaiement newmodepaiement) {

		// The path id picks the record to change and the validated body carries the new values;
		// both are handed to the service in one call.
		return modePaiementService.updateModePaiement(id, newmodepaiement);
	}
}
