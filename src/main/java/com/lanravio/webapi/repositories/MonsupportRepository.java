/*
 * Fetches Monsupport rows by their sent flag and removes every row of one account id; the derived
 * delete must run inside a transaction.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.Monsupport;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface MonsupportRepository extends JpaRepository<Monsupport, Long> {
    List<Monsupport> findByEstenvoyer(Boolean envoyer);

    void deleteByIdcompte(Long userId);
}
