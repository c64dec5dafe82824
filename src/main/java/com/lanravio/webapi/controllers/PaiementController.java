/*
 * Serves payment endpoints: listing an author's transactions, saving a validated Paiement, and two
 * PUT actions, updatePaiementok and updateApayerplustardok, that each take a transaction id from
 * the path and return the service's String result. Every handler delegates to PaiementService with
 * no logic of its own.
 */
package com.lanravio.webapi.controllers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.lanravio.webapi.entities.Paiement;
import com.lanravio.webapi.entities.Transaction;
import com.lanravio.webapi.services.PaiementService;

import java.util.List;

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
public class PaiementController {

	//Injection du service 
	@Autowired
	private PaiementService paiementService;

	@GetMapping(path = "/Paiement/auteur/{id}")
	public ResponseEntity<List<Transaction>> getTransactionsByAuteurID(@PathVariable("id") Long id) throws JsonProcessingException {

		// The service wraps the transaction list in a ResponseEntity and chooses the status
		// itself.
		return paiementService.getTransactionsByAuteurID(id);
	}

	@PostMapping(path = "/Paiement")
	public Paiement savePaiement(@Validated @RequestBody Paiement paiement) {

		return paiementService.savePaiement(paiement);
	}

	@PutMapping("/Paiement/updatePaiementok/{id}")
	public String updatePaiementok(@PathVariable("id") Long idtransaction) {

		return paiementService.updatePaiementok(idtransaction);
	}

	@PutMapping("/Paiement/updateApayerplustardok/{id}")
	public String updateApayerplustardok(@PathVariable("id") Long idtransaction) {

		return paiementService.updateApayerplustardok(idtransaction);
	}
}
