/*
 * Spring Data JPA repository for Lienprivilege rows, looked up by parametre, by auteurid and by
 * the estenvoyer flag.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.Lienprivilege;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface LienprivilegeRepository extends JpaRepository<Lienprivilege, Long> {
    Lienprivilege findByParametre(Long parametre);

    /**
     * The row with the highest id, or null when the table is empty.
     */
    Lienprivilege findFirstByOrderByIdDesc();

    /**
     * A single result, so several matching rows for the same author raise an error.
     */
    Lienprivilege findByAuteuridAndEstenvoyer(Long id, Boolean estenvoyer);

    Lienprivilege findByAuteurid(Long id);

    Boolean existsByAuteuridAndStatus(Long id, String status);

    Boolean existsByAuteurid(Long id);

    /**
     * This derived delete removes all of the author's rows, and it needs a transaction.
     */
    void deleteByAuteurid(Long id);

    List<Lienprivilege> findByEstenvoyer(Boolean estenvoyer);

}
