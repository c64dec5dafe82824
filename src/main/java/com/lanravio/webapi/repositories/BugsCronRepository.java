/*
 * Spring Data JPA repository for BugsCrons entities with Long ids, offering only the inherited
 * JpaRepository operations.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.BugsCrons;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface BugsCronRepository extends JpaRepository<BugsCrons, Long> {

}
