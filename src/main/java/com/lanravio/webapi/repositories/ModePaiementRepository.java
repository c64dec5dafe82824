/*
 * Looks up ModePaiement rows by author id, by number, or by mode and number together, and deletes
 * them by author id.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.ModePaiement;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ModePaiementRepository extends JpaRepository<ModePaiement, Long> {

    ModePaiement findByAuteurID(Long id);
    /**
     * Takes only the first match, so rows that share a number never make this lookup fail.
     */
    ModePaiement findFirstByNumero(String numero);
    Boolean existsByAuteurID(Long id);
    ModePaiement findByModeAndNumero(String mode, String numero);
    void deleteByAuteurID(Long id);
}
