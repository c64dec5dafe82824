/*
 * Spring Data JPA repository for CompteSansLienPrivilege rows, looked up by auteurID, by
 * paramcreation with an expiry check, and by the estenvoyer flag.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.CompteSansLienPrivilege;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CompteSansLienPrivilegeRepository extends JpaRepository<CompteSansLienPrivilege, Long> {
    Boolean existsByAuteurID(Long id);

    /**
     * The row with the highest paramcreation, or null when the table is empty.
     */
    CompteSansLienPrivilege findFirstByOrderByParamcreationDesc();

    /**
     * Matches paramcreation exactly and requires a dateexpiration on or after the given date, so
     * an expired entry yields null.
     */
    CompteSansLienPrivilege findByParamcreationAndDateexpirationGreaterThanEqual(Long param, Date dateexpiration);

    List<CompteSansLienPrivilege> findByEstenvoyer(Boolean estenvoyer);
}
