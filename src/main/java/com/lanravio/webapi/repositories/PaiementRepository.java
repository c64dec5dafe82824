/*
 * Lists or deletes every Paiement row for one author id; the delete loads the rows first and must
 * run inside a transaction.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.Paiement;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface PaiementRepository extends JpaRepository<Paiement, Long> {
    List<Paiement> findByAuteurID(Long id);
    void deleteByAuteurID(Long id);
}
