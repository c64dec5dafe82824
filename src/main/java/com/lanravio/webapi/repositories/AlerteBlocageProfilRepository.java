/*
 * Spring Data JPA repository for AlerteBlocageProfil rows, with queries built from the method
 * names on the estenvoyer, objet and idcompte columns.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.AlerteBlocageProfil;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface AlerteBlocageProfilRepository extends JpaRepository<AlerteBlocageProfil, Long> {

    List<AlerteBlocageProfil> findByEstenvoyerAndObjet(Boolean estenvoyer, String objet);

    /**
     * True when at least one row matches all three values at once.
     */
    Boolean existsByIdcompteAndEstenvoyerAndObjet(Long idcompte, Boolean estenvoyer, String objet);

}
