/*
 * Gives Statistique entities only the inherited JpaRepository operations, with Long ids and no
 * custom queries.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.Statistique;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface StatistiqueRepository extends JpaRepository<Statistique, Long> {
}
