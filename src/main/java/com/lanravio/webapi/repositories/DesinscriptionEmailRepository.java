/*
 * Spring Data JPA repository for DesinscriptionEmail entities, offering only the inherited
 * JpaRepository operations.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.DesinscriptionEmail;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface DesinscriptionEmailRepository extends JpaRepository<DesinscriptionEmail, Long> {


}
