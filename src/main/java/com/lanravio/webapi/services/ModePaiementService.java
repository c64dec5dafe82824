/*
 * Stores and returns each author's payment details, one ModePaiement row per author. Saving by
 * author updates the existing row if there is one, and updating by id changes a row only when it
 * exists. Reads always answer 200, with an empty object when nothing is stored.
 */
package com.lanravio.webapi.services;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanravio.webapi.entities.ModePaiement;
import com.lanravio.webapi.repositories.ModePaiementRepository;

import java.nio.charset.StandardCharsets;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ModePaiementService {
    @Autowired
    private ModePaiementRepository modePaiementRepository;

    /**
     * Returns an empty ModePaiement when the author has none. The Content-Length header is taken
     * from the UTF-8 byte length of a separate Jackson serialisation of the object.
     */
    public ResponseEntity<ModePaiement> getModePaiementByAuteurID(Long id) throws JsonProcessingException {
        ModePaiement modePaiement = modePaiementRepository.findByAuteurID(id);
        if(modePaiement == null) {
            modePaiement = new ModePaiement();
        }
        ObjectMapper mapper = new ObjectMapper();
        String jsonString = mapper.writeValueAsString(modePaiement);
        long contentLength = jsonString.getBytes(StandardCharsets.UTF_8).length;
        HttpHeaders headers = new HttpHeaders();
        headers.setContentLength(contentLength);
        return ResponseEntity.ok().headers(headers).body(modePaiement);
    }
    /**
     * Upserts by author id. A new author's object is saved as given; otherwise the 14 payment
     * fields are copied onto the stored row, which keeps its own id and author id.
     */
    @Transactional
    public ModePaiement saveModePaiement(ModePaiement modePaiement) {
        // This lookup expects at most one payment row per author, and saving through this method
        // keeps it that way.
        ModePaiement modePaiement1 = modePaiementRepository.findByAuteurID(modePaiement.getAuteurID());
        if(modePaiement1 == null) {
            return modePaiementRepository.save(modePaiement);
        } else {
            modePaiement1.setNumero(modePaiement.getNumero());
            modePaiement1.setMode(modePaiement.getMode());
            modePaiement1.setOperateur(modePaiement.getOperateur());
            modePaiement1.setRib(modePaiement.getRib());
            modePaiement1.setCodebanque(modePaiement.getCodebanque());
            modePaiement1.setCodeguichet(modePaiement.getCodeguichet());
            modePaiement1.setDomiciliation(modePaiement.getDomiciliation());
            modePaiement1.setSwift(modePaiement.getSwift());
            modePaiement1.setNomtitucompte(modePaiement.getNomtitucompte());
            modePaiement1.setNumcompte(modePaiement.getNumcompte());
            modePaiement1.setPayscompte(modePaiement.getPayscompte());
            modePaiement1.setNomb(modePaiement.getNomb());
            modePaiement1.setPrenomb(modePaiement.getPrenomb());
            modePaiement1.setPaysdest(modePaiement.getPaysdest());
            return modePaiementRepository.save(modePaiement1);
        }
    }
    /**
     * Updates by primary key and returns null when no row has that id. The same 14 fields are
     * copied as in saveModePaiement, and the author id is never changed.
     */
    @Transactional
    public ModePaiement updateModePaiement(Long id, ModePaiement newmodepaiement) {
        Optional<ModePaiement> modePaiement = modePaiementRepository.findById(id);
        if(modePaiement.isPresent()) {
            modePaiement.get().setMode(newmodepaiement.getMode());
            modePaiement.get().setOperateur(newmodepaiement.getOperateur());
            modePaiement.get().setNumero(newmodepaiement.getNumero());
            modePaiement.get().setRib(newmodepaiement.getRib());
            modePaiement.get().setCodebanque(newmodepaiement.getCodebanque());
            modePaiement.get().setCodeguichet(newmodepaiement.getCodeguichet());
            modePaiement.get().setDomiciliation(newmodepaiement.getDomiciliation());
            modePaiement.get().setSwift(newmodepaiement.getSwift());
            modePaiement.get().setNomtitucompte(newmodepaiement.getNomtitucompte());
            modePaiement.get().setNumcompte(newmodepaiement.getNumcompte());
            modePaiement.get().setPayscompte(newmodepaiement.getPayscompte());
            modePaiement.get().setNomb(newmodepaiement.getNomb());
            modePaiement.get().setPrenomb(newmodepaiement.getPrenomb());
            modePaiement.get().setPaysdest(newmodepaiement.getPaysdest());
            return modePaiementRepository.save(modePaiement.get());
        }
        return null;
    }
}
