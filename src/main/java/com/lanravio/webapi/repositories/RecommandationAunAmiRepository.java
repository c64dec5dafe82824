/*
 * Queries RecommandationAunAmi rows by ami id, sent flag or recipient phone, returns the latest
 * created row, and checks for existing sends and recipient numbers.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.RecommandationAunAmi;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface RecommandationAunAmiRepository extends JpaRepository<RecommandationAunAmi, Long> {
    List<RecommandationAunAmi> findByAmiID(Long amiID);

    List<RecommandationAunAmi> findByEstenvoyer(Boolean estEnvoyer);

    List<RecommandationAunAmi> findByAmiIDAndEstenvoyerOrderByDateenvoiDesc(Long amiId, Boolean estEnvoyer);

    /**
     * Sorts by creation date descending, so the newest row comes back, or null when the ami has
     * none.
     */
    RecommandationAunAmi findFirstByAmiIDOrderByDateCreationDesc(Long amiID);

    Boolean existsByAmiIDAndEstenvoyer(Long amiID, Boolean estenvoyer);

    Boolean existsByTeldestinataire(String telstring);

    void deleteByAmiID(Long amiID);
}
