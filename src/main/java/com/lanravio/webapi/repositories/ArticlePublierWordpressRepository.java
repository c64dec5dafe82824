/*
 * Spring Data JPA repository for ArticlePublierWordpress rows, checked by idarticle and listed by
 * categorie, newest date first.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.ArticlePublierWordpress;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ArticlePublierWordpressRepository extends JpaRepository<ArticlePublierWordpress, Long> {

    Boolean existsByIdarticle(Long idarticle);

    /**
     * Newest row of that category by date, or null when the category has none.
     */
    ArticlePublierWordpress findFirstByCategorieOrderByDateDesc(String categorie);

    /**
     * Rows whose categorie is any one of the listed values, newest first.
     */
    List<ArticlePublierWordpress> findByCategorieInOrderByDateDesc(List<String> categories);
}
