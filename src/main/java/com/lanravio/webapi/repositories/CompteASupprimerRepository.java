/*
 * Spring Data JPA repository for CompteASupprimer rows, keyed by compteID and marked by the
 * asupprimer flag.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.CompteASupprimer;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CompteASupprimerRepository extends JpaRepository<CompteASupprimer, Long> {

    /**
     * Returns a single result: null when absent, and an error when several rows share the same
     * compteID.
     */
    CompteASupprimer findByCompteID(Long compteID);

    List<CompteASupprimer> findByAsupprimer(Boolean asupprimer);

    Boolean existsByCompteID(Long compteID);

}
