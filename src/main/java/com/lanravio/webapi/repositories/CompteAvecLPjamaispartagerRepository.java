/*
 * Spring Data JPA repository for CompteAvecLPjamaispartager rows, checked by auteurID and listed
 * by the estenvoyer flag.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.CompteAvecLPjamaispartager;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CompteAvecLPjamaispartagerRepository extends JpaRepository<CompteAvecLPjamaispartager, Long> {
    Boolean existsByAuteurID(Long id);

    /**
     * Returns every row with the given estenvoyer value, without paging.
     */
    List<CompteAvecLPjamaispartager> findByEstenvoyer(Boolean estenvoyer);
}
