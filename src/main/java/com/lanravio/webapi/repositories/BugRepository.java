/*
 * Spring Data JPA repository for Bugs records, listed newest first by datebug, either whole or
 * paged, and optionally filtered by their exact details text.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.Bugs;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface BugRepository extends JpaRepository<Bugs, Long> {

    List<Bugs> findByOrderByDatebugDesc();

    Page<Bugs> findByOrderByDatebugDesc(Pageable pageable);

    List<Bugs> findByDetailsOrderByDatebugDesc(String details);

    /**
     * Between includes both ends, so bugs dated exactly at datedebut or at datefin are returned.
     */
    List<Bugs> findByDetailsAndDatebugBetweenOrderByDatebugDesc(String details, Date datedebut, Date datefin);


}
