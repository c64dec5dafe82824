/*
 * Spring Data JPA repository for FusionCompteWPSpeaky rows, checked and deleted by username.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.FusionCompteWPSpeaky;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface FusionCompteWPSpeakyRepository extends JpaRepository<FusionCompteWPSpeaky, Long> {

    Boolean existsByUsername(String username);

    void deleteByUsername(String username);
}
