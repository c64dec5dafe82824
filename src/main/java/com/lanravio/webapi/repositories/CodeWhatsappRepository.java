/*
 * Spring Data JPA repository for CodeWhatsApp records, each matched by code, numero, usage and the
 * expirer flag.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.CodeWhatsApp;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CodeWhatsappRepository extends JpaRepository<CodeWhatsApp, Long> {

    /**
     * All four values must match; the result is null when no row matches and an error when several
     * do, because the return type is a single entity.
     */
    CodeWhatsApp findByCodeAndNumeroAndUsageAndExpirer(String code, String numero, String usage, Boolean expirer);

    List<CodeWhatsApp> findByExpirer(Boolean expirer);

    Boolean existsByNumeroAndUsageAndExpirer(String numero, String usage,Boolean expirer);

}
