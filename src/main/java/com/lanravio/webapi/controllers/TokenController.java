/*
 * Exposes one POST /api/demo/test endpoint that allocates fifty 1 MiB byte arrays into a local
 * list and then returns a fixed message. The list goes out of scope on return, so its memory
 * becomes collectable after each call.
 */
package com.lanravio.webapi.controllers;

import com.lanravio.webapi.repositories.AuteurRepository;
import com.lanravio.webapi.repositories.RecommandationRepository;
import com.lanravio.webapi.security.jwt.JwtUtils;
import com.lanravio.webapi.services.SmsService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

@RestController
@RequestMapping("/api/demo")
@CrossOrigin("*")
public class TokenController {

	@Autowired
	private RestTemplate restTemplate;

	String userPass = "exampleuser:<APP_PASSWORD>";

	@Autowired
	private AuteurRepository auteurRepository;

	@Autowired
	private RecommandationRepository recommandationRepository;

	//Injection du service 
	@Autowired
	private SmsService smsService;

	@Autowired
	private JavaMailSender mailSender;

	@Autowired
	private BCryptPasswordEncoder bCryptPasswordEncoder;

	@Autowired
	private JwtUtils jwtUtils;

	 /**
	  * Each request holds about 50 MiB (50 × 1,048,576 bytes) of heap at its peak and prints one
	  * line per array, so total use grows with concurrent calls.
	  */
	 @PostMapping(path = "/test")
	public String testJwtwithoptional() {

		  // Création d'une liste de tableaux de 1 Mo de données
        List<byte[]> memoryFill = new ArrayList<>();
        
        // Boucle pour ajouter 1 Mo de données à chaque itération
        for (int i = 0; i < 50; i++) {
        	System.out.println("ajouter 1 Mo de données");
            // Création d'un tableau de 1 Mo
            byte[] data = new byte[1024 * 1024]; // 1 Mo en octets
            
            // Ajout à la liste
            memoryFill.add(data);
        }
		// The reply text is fixed and does not depend on the allocation loop.
		return "Message envoyé";
	}
}
