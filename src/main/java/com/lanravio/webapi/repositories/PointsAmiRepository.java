/*
 * Reads PointsAmi rows by month and ami id, deletes an ami's rows, and sums that ami's
 * article-read and recommendation points across all months.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.PointsAmi;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface PointsAmiRepository extends JpaRepository<PointsAmi, Long> {
    PointsAmi findByMois(String mois);
    PointsAmi findByMoisAndAmiId(String mois, Long amiid);
    List<PointsAmi> findByAmiId(Long amiId);

    void deleteByAmiId(Long amiId);

    /**
     * Both sums return null rather than zero when the ami has no rows.
     */
    @Query("SELECT SUM(p.nbPointsArticlesLus) FROM PointsAmi p WHERE p.amiId = :amiid")
    Long findPointsarticleslus(Long amiid);

    @Query("SELECT SUM(p.nbPointsRecommandations) FROM PointsAmi p WHERE p.amiId = :amiid")
    Long findPointssmsrecoms(Long amiid);
}
