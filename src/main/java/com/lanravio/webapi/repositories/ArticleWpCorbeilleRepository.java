package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.ArticleWpCorbeille;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ArticleWpCorbeilleRepository extends JpaRepository<ArticleWpCorbeille, Long> {
    Boolean existsByIdarticle(Long idarticle);

    List<ArticleWpCorbeille> findByEsttraiter(Boolean esttraiter);


}
