/*
 * Spring Data JPA repository for ClicRecommandation rows, queried by link, by the esttraiter flag
 * and by amiid.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.ClicRecommandation;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ClicRecommandationRepository extends JpaRepository<ClicRecommandation, Long> {

    Boolean existsByLienrecommandation(String lien);

    /**
     * Oldest click first, so the rows are handled in the order the clicks happened.
     */
    List<ClicRecommandation> findByEsttraiterOrderByDateClickAsc(Boolean esttraiter);

    /**
     * The latest click for that amiid with the given flag, or null when there is none.
     */
    ClicRecommandation findFirstByEsttraiterAndAmiidOrderByDateClickDesc(Boolean esttraiter, Long amiid);
}
