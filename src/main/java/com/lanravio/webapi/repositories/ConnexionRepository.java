/*
 * Spring Data JPA repository for Connexion records, which tie a username to a token and a
 * connection date; it serves token lookups and admin listings, newest first.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.Connexion;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ConnexionRepository extends JpaRepository<Connexion, Long> {
    /**
     * Unlike the findFirst variant, this query throws when more than one row matches; the
     * findFirst variant returns one of them instead.
     */
    Connexion findByUsernameAndTokenAndDateConnexion(String username,String token ,Date dateConnexion);

    Connexion findFirstByUsernameAndTokenAndDateConnexion(String username,String token ,Date dateConnexion);
    /**
     * A match needs the exact connection timestamp, not just the same day.
     */
    Connexion findFirstByUsernameAndDateConnexion(String username,Date dateConnexion);

    List<Connexion> findByOrderByDateConnexionDesc();

    Page<Connexion> findByOrderByDateConnexionDesc(Pageable pageable);

    /**
     * Case-insensitive substring search on the username, newest first, paged.
     */
    Page<Connexion> findByUsernameContainingIgnoreCaseOrderByDateConnexionDesc(String nomAuteur, Pageable pageable);

    Connexion findByToken(String token);

    /**
     * Removes every connexion of that username, and needs an active transaction.
     */
    void deleteByUsername(String username);

    }
