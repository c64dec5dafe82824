/*
 * Spring Data JPA access to Article entities, filtered by author, status, WordPress id or title.
 * Most queries are built from the method name, and four carry explicit JPQL. List variants return
 * every match. The Page variants apply the Pageable's page size and index on top of the same
 * date-descending order.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.Article;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface ArticleRepository extends JpaRepository<Article, Long> {

    /**
     * Returns one matching article, or null when the author has none with that status.
     */
    Article findFirstByAuteurIDAndStatus(Long auteurid, String status);

    Boolean existsByAuteurIDAndStatus(Long auteurid, String status);

    List<Article> findByAuteurIDOrderByDateCreationDesc(Long auteurid);

    List<Article> findByAuteurIDAndStatusOrderByDateCreationDesc(Long auteurid, String status);

    List<Article> findByWordpressIDIn(List<Long> wordpressID);

    /**
     * Shares its name with the list method above, and the Pageable argument alone decides which
     * page of the same ordered result is returned.
     */
    Page<Article> findByAuteurIDOrderByDateCreationDesc(Long auteurID, Pageable pageable);

    Page<Article> findByAuteurIDAndStatusOrderByDateCreationDesc(Long auteurID, String statuts, Pageable pageable);

    /**
     * The title test is a case-insensitive substring match, so 'paix' matches 'La Paix durable'.
     */
    Page<Article> findByAuteurIDAndTitreContainingIgnoreCaseOrderByDateCreationDesc(Long auteurID, String titre, Pageable pageable);

    Page<Article> findByAuteurIDAndStatusAndTitreContainingIgnoreCaseOrderByDateCreationDesc(Long auteurID, String statuts, String titre, Pageable pageable);

    List<Article> findByAuteurID(Long idauteur);

    List<Article> findByStatus(String status);

    List<Article> findByStatusOrderByDateCreationDesc(String status);

    Page<Article> findByStatusOrderByDateCreationDesc(String status, Pageable pageable);

    /**
     * Matches rech as a case-insensitive substring of either the title or the link. The
     * parentheses make the status filter apply to both branches; without them a link match of any
     * status would be returned.
     */
    @Query("SELECT a FROM Article a WHERE (LOWER(a.titre) LIKE LOWER(CONCAT('%', :rech, '%')) OR LOWER(a.link) LIKE LOWER(CONCAT('%', :rech, '%'))) " +
            "AND (a.status  = :status) " +
            "ORDER BY a.dateCreation DESC")
    Page<Article> RechercherArticleStatistiqueOrderByDateCreationDesc(String rech, String status, Pageable pageable);

    List<Article> findByStatusIn(List<String> status);

    List<Article> findByStatusInAndAdesactiverAndAreactiver(List<String> status, Boolean adesactiver, Boolean areactiver);

    List<Article> findByStatusInOrderByDateCreationDesc(List<String> status);

    List<Article> findByAuteurIDAndStatus(Long idauteur, String status);

    @Query("SELECT DISTINCT a.auteurID FROM Article a WHERE a.status = :status")
    List<Long> findDistinctauteurIDByStatus(String status);

    @Query("SELECT a.id FROM Article a WHERE a.auteurID = :auteurid")
    List<Long> findIdByAuteurID(Long auteurid);

    List<Article> findAllByStatus(String status);

    /**
     * At most three articles, latest datepublication first.
     */
    List<Article> findTop3ByAuteurIDAndStatusOrderByDatepublicationDesc(Long auteurid, String status);

    /**
     * Articles with the given status that have no WordPress id yet.
     */
    List<Article> findByStatusAndWordpressIDIsNull(String status);

    List<Article> findByStatusAndAdesactiver(String status, Boolean adesactiver);

    List<Article> findByStatusAndAreactiver(String status, Boolean areactiver);

    /**
     * Returns the article only when it belongs to that author, otherwise null.
     */
    Article findByIdAndAuteurID(Long idarticle, Long auteurid);

    /**
     * The status is fixed in the query, and datedebut is inclusive, so an article created at
     * exactly that instant is included.
     */
    @Query("SELECT a FROM Article a WHERE a.status = 'Validé (en ligne)' AND a.dateCreation >= :datedebut")
    List<Article> findArticlesvalideslastmonth(Date datedebut);

}
