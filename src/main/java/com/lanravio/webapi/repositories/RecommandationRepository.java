/*
 * Holds the queries on Recommandation rows, which carry an author id, a click flag with click
 * date, a fraud flag, a sent flag with send date and channel, a numeric parametre, and an article
 * title, link and category. Spring Data builds each query from the method name. The Pageable
 * variants return one page of matches plus the total count, and the single-result finders return
 * null when no row matches. The two @Query methods return bare author ids, not entities.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.Recommandation;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RecommandationRepository extends JpaRepository<Recommandation, Long> {
    List<Recommandation> findByFraude(Boolean fraude);

    Page<Recommandation> findByAuteuridAndEstcliquerAndFraudeOrderByDateClickDesc(Long auteurid, Boolean estcliquer, Boolean fraude, Pageable pageable);

    List<Recommandation> findByEstcliquerAndFraudeOrderByDateClickAsc(Boolean estcliquer, Boolean fraude);

    Page<Recommandation> findAllByOrderByDateCreationDesc(Pageable pageable);

    /**
     * The title test is a case-insensitive substring match; unclicked rows (false) sort before
     * clicked ones (true), then the newest come first.
     */
    Page<Recommandation> findByAuteuridAndTitrearticleContainingIgnoreCaseOrderByEstcliquerAscDateCreationDesc(Long userId, String titre, Pageable pageable);

    Page<Recommandation> findByAuteuridAndTitrearticleContainingIgnoreCase(Long userId,String titre , Pageable pageable);

    Page<Recommandation> findByAuteuridAndEstcliquerOrderByEstcliquerAscDateCreationDesc(Long userId, Boolean estCliquer, Pageable pageable);

    Page<Recommandation> findByAuteuridAndEstcliquerOrderByDateCreationDesc(Long userId, Boolean estCliquer, Pageable pageable);

    Page<Recommandation> findByAuteuridAndEstcliquerAndFraudeOrderByDateCreationDesc(Long userId, Boolean estCliquer, Boolean fraude, Pageable pageable);

    Page<Recommandation> findByAuteuridAndEstcliquer(Long userId, Boolean estCliquer, Pageable pageable);

    Page<Recommandation> findAllByAuteuridOrderByEstcliquerAscDateCreationDesc(Long userId, Pageable pageable);

    Page<Recommandation> findAllByAuteurid(Long userId, Pageable pageable);

    List<Recommandation> findByAuteuridOrderByEstcliquerAscDateCreationDesc(Long userId);

    /**
     * If several rows share a parametre, this single-result lookup throws instead of picking one.
     */
    Recommandation findByParametreAndEstcliquer(Long parametre, Boolean estcliquer);

    Recommandation findByParametre(Long parametre);

    /**
     * Returns the row with the highest id, or null when the table is empty.
     */
    Recommandation findFirstByOrderByIdDesc();

    /**
     * Returns the latest sent row of one category for one author, chosen by send date.
     */
    Recommandation findFirstByCategoriearticleAndAuteuridAndEstenvoyerOrderByDateenvoiDesc(String categorie, Long amiId, Boolean estenvoyer);

    List<Recommandation> findByCategoriearticleAndEstenvoyer(String categorie, Boolean estenvoyer);

    Recommandation findFirstByLienarticleAndAuteuridOrderByDateCreationDesc(String lienarticle, Long amiId);

    Boolean existsByLienarticleAndAuteurid(String lienArticle, Long amiID);

    List<Recommandation> findByEstenvoyerAndNumrecommandation(Boolean estEnvoyer, Long numrecommandation);

    List<Recommandation> findByEstcliquer(Boolean estcliquer);

    List<Recommandation> findByEstcliquerAndFraude(Boolean estcliquer, Boolean fraude);

    List<Recommandation> findByEstcliquerAndAuteurid(Boolean estcliquer, Long auteurid);

    List<Recommandation> findByEstcliquerAndAuteuridAndFraude(Boolean estcliquer, Long auteurid, Boolean fraude);

    List<Recommandation> findByEstenvoyerAndEstcliquer(Boolean estenvoyer, Boolean estcliquer);

    List<Recommandation> findByCategoriearticleAndDateCreationGreaterThan(String categorie, Date date);

    /**
     * Returns at most three rows, latest click first, and fewer when the author has fewer matches.
     */
    List<Recommandation> findTop3ByAuteuridAndEstcliquerOrderByDateClickDesc(Long auteurid, Boolean estCliquer);

    List<Recommandation> findTop3ByAuteuridAndEstenvoyerOrderByDateenvoiDesc(Long auteurId, Boolean estEnvoyer);

    /**
     * Yields one id per matching row, so an author with five rows in the range appears five times;
     * BETWEEN includes both bounds.
     */
    @Query("SELECT e.auteurid FROM Recommandation e WHERE e.dateCreation BETWEEN :startDate AND :endDate")
    List<Long> findAmisIdsByDateBetween(Date startDate, Date endDate);

    /**
     * As above, for the rows of one send number only.
     */
    @Query("SELECT e.auteurid FROM Recommandation e WHERE e.numrecommandation = :numrecommandation AND e.dateCreation BETWEEN :startDate AND :endDate")
    List<Long> findAmisIdsByNumrecommandationAndDateBetween(Long numrecommandation, Date startDate, Date endDate);

    /**
     * True when the author has at least one row with no sending channel set.
     */
    Boolean existsByAuteuridAndEstenvoyerparIsNull(Long auteurid);

    Boolean existsByAuteuridAndEstenvoyerpar(Long auteurid, String estenvoyerpar);

    void deleteByAuteurid(Long auteurid);
}
