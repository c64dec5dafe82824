/*
 * Spring Data JPA repository for FusionCompteWPSpeaky rows, checked and deleted by username.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.FusionCompteWPSpeaky;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface FusionCompteWPSpeakyRepository extends JpaRepository<FusionCompteWPSpeaky, Long> {

    /**
     * A substring match, so a short username can also match longer ones that contain it.
     */
    Boolean existsByUsernameContaining(String username);

    void deleteByUsername(String username);
}
