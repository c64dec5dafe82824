/*
 * Finds one PaiementAdmin row by its month string, or lists every row with the newest creation
 * date first.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.PaiementAdmin;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface PaiementAdminRepository extends JpaRepository<PaiementAdmin, Long> {
    /**
     * If several rows share a month, this single-result lookup throws.
     */
    PaiementAdmin findByMois(String mois);

    List<PaiementAdmin> findAllByOrderByDateCreationDesc();
}
