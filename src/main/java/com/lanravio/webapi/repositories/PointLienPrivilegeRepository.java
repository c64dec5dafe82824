/*
 * Keeps PointsLienPrivilege rows per author and month, lists them by month or by account role, and
 * totals one author's nbPointsComptesCreer points.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.PointsLienPrivilege;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface PointLienPrivilegeRepository extends JpaRepository<PointsLienPrivilege, Long> {
    PointsLienPrivilege findByAuteuridAndMois(Long amiid, String mois);

    List<PointsLienPrivilege> findByMois(String mois);

    List<PointsLienPrivilege> findByRolecompte(String role);

    void deleteByAuteurid(Long amiId);

    /**
     * SUM over no rows gives null, not zero, so an author with no rows gets null.
     */
    @Query("SELECT SUM(p.nbPointsComptesCreer) FROM PointsLienPrivilege p WHERE p.auteurid = :auteurid")
    Long findPointslp(Long auteurid);
}
