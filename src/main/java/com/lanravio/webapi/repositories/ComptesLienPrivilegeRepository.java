/*
 * Spring Data JPA repository for ComptesLienPrivilege rows, filtered by the esttraiter flag, by
 * idcompteproplien or by a creation-date lower bound.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.ComptesLienPrivilege;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface ComptesLienPrivilegeRepository extends JpaRepository<ComptesLienPrivilege, Long> {

    List<ComptesLienPrivilege> findByEsttraiter(Boolean esttraiter);

    Boolean existsByIdcompteproplien(Long id);

    List<ComptesLienPrivilege> findByIdcompteproplienAndEsttraiter(Long id, Boolean esttraiter);

    /**
     * datedebut is inclusive, and the caller decides how far back it reaches.
     */
    @Query("SELECT c FROM ComptesLienPrivilege c WHERE c.dateCreation >= :datedebut")
    List<ComptesLienPrivilege> findalloflastmonth(Date datedebut);

    /**
     * This derived delete removes every row with that id, and it has to run inside a transaction.
     */
    void deleteByIdcompteproplien(Long id);
}
