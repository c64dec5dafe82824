/*
 * Serves recommendation lists for an ami id in pages, either plain, filtered by search text,
 * filtered by the estcliquer flag, or marked as fraud, plus endpoints that add a recommendation,
 * update a status, save clicks in bulk and change an author's dateavantprochainclic. Ids, page
 * numbers and flags arrive as strings and are converted here before the call, so a malformed
 * number fails in the controller with NumberFormatException before the service runs.
 */
package com.lanravio.webapi.controllers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.lanravio.webapi.LesDTOs.RecommandationAmiDTO;
import com.lanravio.webapi.LesDTOs.RecommandationDTO;
import com.lanravio.webapi.entities.Auteur;
import com.lanravio.webapi.entities.Recommandation;
import com.lanravio.webapi.services.RecommandationService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/demo")
@CrossOrigin("*")
public class RecommandationController {

	//Injection du service 
	@Autowired
	private RecommandationService recommandationService;

	@PostMapping(path = "/Recommandation/auteur")
	public ResponseEntity<RecommandationAmiDTO> getAllRecommandationsByAmiId(@RequestParam("id") String id, @RequestParam(defaultValue = "0") String pageNumber) throws JsonProcessingException {

		return recommandationService.getAllRecommandationsByAmiId(Long.valueOf(id), Integer.parseInt(pageNumber));
	}

	@PostMapping(path = "/Recommandation/recherche")
	public ResponseEntity<RecommandationAmiDTO> rechercherRecommandationsByAmiId(@RequestParam("id") String id,
			@RequestParam(defaultValue = "0") String pageNumber,@RequestParam("recherche") String recherche) throws JsonProcessingException {

		return recommandationService.rechercherRecommandationsByAmiId(Long.valueOf(id), Integer.parseInt(pageNumber),recherche);
	}

	@PostMapping(path = "/Recommandation/estcliquer")
	public ResponseEntity<RecommandationAmiDTO> getRecommandationsByAmiIdandEstcliquer(@RequestParam("id") String id,
			@RequestParam(defaultValue = "0") String pageNumber,@RequestParam("estcliquer") String estcliquer) throws JsonProcessingException {

		// Boolean.valueOf yields true only for "true" in any letter case; "1", "yes" or any other
		// text becomes false, so the list is then filtered on false.
		return recommandationService.getRecommandationsByAmiIdandEstcliquer(Long.valueOf(id), Integer.parseInt(pageNumber),
				Boolean.valueOf(estcliquer));
	}

	@PostMapping(path = "/Recommandation/fraude")
	public ResponseEntity<RecommandationAmiDTO> getRecommandationsFraudesByAmiId(@RequestParam("id") String id,
			@RequestParam(defaultValue = "0") String pageNumber) throws JsonProcessingException {

		return recommandationService.getRecommandationsFraudesByAmiId(Long.valueOf(id), Integer.parseInt(pageNumber));
	}

	@PostMapping(path = "/Recommandation/new")
	public Recommandation AddRecommandation( @Validated @RequestBody Recommandation recommandation ) {

		return recommandationService.AddRecommandation(recommandation);
	}

	@PutMapping(path = "/Recommandation/update")
	public String UpdateStatusRecommandation(@RequestParam("parametre") String parametre) {

		// The parametre string is parsed to a Long and handed to the service, whose String reply
		// is returned.
		return recommandationService.UpdateStatusRecommandation(Long.valueOf(parametre) );
	}

	@PostMapping(path = "/Recommandation/update/status")
	public String SaveClicRecommandation(@Validated @RequestBody List<RecommandationDTO> recommandationDTOList) {

		// The whole list arrives in one request and goes to the service in a single call.
		return recommandationService.SaveClicRecommandation(recommandationDTOList);
	}

	@PutMapping(path = "/Recommandation/dateavantprochainclic")
	public Auteur Add2MinutesTodateavantprochainclic(@RequestParam("amiID") String amiID) {

		// The amiID string is parsed to a Long, and the Auteur the service returns becomes the
		// response body.
		return recommandationService.Add2MinutesTodateavantprochainclic(Long.valueOf(amiID));
	}
}
