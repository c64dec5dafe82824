/*
 * Exposes two HTTP endpoints under /api/demo for Lienprivilege records, a GET that looks one up by
 * author id and a POST that stores one. Each hands its input straight to MissionService with no
 * logic of its own, and the wildcard CrossOrigin lets pages from any origin call them.
 */
package com.lanravio.webapi.controllers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.lanravio.webapi.entities.Lienprivilege;
import com.lanravio.webapi.services.MissionService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/demo")
@CrossOrigin("*")
public class MissionController {

	//Injection du service 
	@Autowired
	private MissionService missionService;

	@GetMapping(path = "/Mission/{auteurid}")
	public ResponseEntity<Lienprivilege> getlienprivilegebyauteurid(@PathVariable("auteurid") Long auteurid) throws JsonProcessingException {

		// The service builds the ResponseEntity, so it chooses the status and body; a
		// JsonProcessingException it throws propagates out to Spring.
		return missionService.getlienprivilegebyauteurid(auteurid);
	}

	@PostMapping(path = "/Mission/save")
	public String GenererLienPrivilege(@RequestBody Lienprivilege lienprivilege) {

		// The JSON body is bound without validation, and the service's String reply is returned as
		// the response text.
		return missionService.GenererLienPrivilege(lienprivilege);
	}
}
