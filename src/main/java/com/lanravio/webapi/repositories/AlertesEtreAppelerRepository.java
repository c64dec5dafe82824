/*
 * Spring Data JPA repository for AlertesEtreAppeler rows, queried by amiid and by the estenvoyer
 * flag.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.AlertesEtreAppeler;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface AlertesEtreAppelerRepository extends JpaRepository<AlertesEtreAppeler, Long> {

    Boolean existsByAmiid(Long id);

    /**
     * Lists every row whose estenvoyer equals the argument, without paging.
     */
    List<AlertesEtreAppeler> findByEstenvoyer(Boolean estenvoyer);
}
