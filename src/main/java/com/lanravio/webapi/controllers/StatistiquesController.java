/*
 * Serves page statistics, all fetched through StatistiquesService: per-article statistics for one
 * author, a full list of StatcounterPageStats, and a test list of Statistique. The author endpoint
 * returns the service's ResponseEntity and declares IOException, while the other two return plain
 * lists and declare JsonProcessingException.
 */
package com.lanravio.webapi.controllers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.lanravio.webapi.LesDTOs.ArticleStatistiqueCC;
import com.lanravio.webapi.dto.StatcounterPageStats;
import com.lanravio.webapi.entities.Statistique;
import com.lanravio.webapi.services.StatistiquesService;

import java.io.IOException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/demo")
@CrossOrigin("*")
public class StatistiquesController {

	//Injection du service 
	@Autowired
	private StatistiquesService statistiquesService;
	
	@GetMapping(path = "/Statistiques/test")
	public List<Statistique> getStatcounterStatsForTests() throws JsonProcessingException {
		
		return statistiquesService.getStatcounterStatsForTests();
	}
	
	/**
	 * The literal paths /Statistiques/test and /Statistiques/all win over this {auteurID} pattern
	 * in Spring's matching, so only other segments come here, and a non-numeric one fails
	 * conversion to Long.
	 */
	@GetMapping(path = "/Statistiques/{auteurID}")
	public ResponseEntity<List<ArticleStatistiqueCC>> getAuteurStatistiques(@PathVariable("auteurID") Long auteurID) throws IOException {
		
		System.out.println("-------------------------------------------------------------------------------");
		System.out.println("Récupération des statistiques par leur contributeur");
		System.out.println("-------------------------------------------------------------------------------");
		
			return statistiquesService.getStatistiquesByAuteurID(auteurID);
	}	
		@GetMapping(path = "/Statistiques/all")
		public List<StatcounterPageStats> getAllStatistiques() throws JsonProcessingException {
			
			// The list is returned directly, so Spring serialises it with its default status.
			return statistiquesService.getAllStatistiques();
		}
}
