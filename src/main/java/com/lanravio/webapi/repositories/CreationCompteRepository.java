/*
 * Spring Data JPA repository for CreationCompte entities, offering only the inherited
 * JpaRepository operations.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.CreationCompte;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CreationCompteRepository extends JpaRepository<CreationCompte, Long> {



}
