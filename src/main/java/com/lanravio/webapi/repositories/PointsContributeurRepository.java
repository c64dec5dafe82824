/*
 * Finds PointsContributeur rows by article link, by contributor and month, or by contributor
 * alone, deletes a contributor's rows and totals their nbpoints.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.PointsContributeur;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface PointsContributeurRepository extends JpaRepository<PointsContributeur, Long> {
    /**
     * Assumes one row per link; several rows with the same link make this single-result lookup
     * throw.
     */
    PointsContributeur findByLienarticle(String lienArticle);

    List<PointsContributeur> findByMoisAndContributeurid(String mois, Long contributeurId);

    List<PointsContributeur> findByContributeurid(Long contributeurId);

    void deleteByContributeurid(Long contributeurId);

    @Query("SELECT SUM(p.nbpoints) FROM PointsContributeur p WHERE p.contributeurid = :auteurid")
    Long findPointsarticlesvalides(Long auteurid);
}
