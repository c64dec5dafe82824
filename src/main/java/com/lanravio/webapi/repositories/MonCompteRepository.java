/*
 * Reads and removes MonCompte rows keyed by author id, and tests whether that author has an
 * account with a given deactivation flag.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.MonCompte;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface MonCompteRepository extends JpaRepository<MonCompte, Long> {
    Boolean existsByAuteuridAndDesactiverCompte(Long userID, Boolean desactiver);

    MonCompte findByAuteurid(Long userID);

    void deleteByAuteurid(Long userID);
}
