/*
 * Checks for and removes WhasAppInconnus rows keyed by number and instance together; a row matches
 * only if both values match.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.WhasAppInconnus;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface WhatsAppInconnusRepository extends JpaRepository<WhasAppInconnus, Long> {
    Boolean existsByNumeroAndInstance(String numero, String instance);

    void deleteByNumeroAndInstance(String numero, String instance);
}
