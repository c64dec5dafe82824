/*
 * Spring Data JPA repository for Categorie entities with Long ids, offering only the inherited
 * JpaRepository operations.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.Categorie;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CategorieRepository extends JpaRepository<Categorie, Long> {

}
