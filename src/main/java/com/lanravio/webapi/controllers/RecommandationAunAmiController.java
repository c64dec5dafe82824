/*
 * Lists RecommandationAunAmi records for an id and adds a new one from a RecommandationAunAmiDTO,
 * both through POST endpoints that hand off to RecommandationAunAmiService.
 */
package com.lanravio.webapi.controllers;

import com.lanravio.webapi.LesDTOs.RecommandationAunAmiDTO;
import com.lanravio.webapi.entities.RecommandationAunAmi;
import com.lanravio.webapi.services.RecommandationAunAmiService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/demo")
@CrossOrigin("*")
public class RecommandationAunAmiController {

	//Injection du service 
	@Autowired
	private RecommandationAunAmiService recommandationAunAmiService;

	@PostMapping(path = "/RecommandationAunAmi/ami")
	public List<RecommandationAunAmi> getRecommandationsAunAmiBidAmiID(@RequestParam("id") Long id) {

		return recommandationAunAmiService.getRecommandationsAunAmiBidAmiID(id);
	}

	@PostMapping(path = "/RecommandationAunAmi/new")
	public String AjouterRecommandationAunAmi(@Validated @RequestBody RecommandationAunAmiDTO recommandationAunAmiDTO) {

		return recommandationAunAmiService.AjouterRecommandationAunAmi(recommandationAunAmiDTO);
	}
}
