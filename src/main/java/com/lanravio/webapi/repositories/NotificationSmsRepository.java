/*
 * Queries NotificationSms rows by sent flag, send batch or link parameter, returns the row with
 * the highest id, and deletes by ami id.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.NotificationSms;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface NotificationSmsRepository extends JpaRepository<NotificationSms, Long> {
    List<NotificationSms> findByEstenvoyerAndLotenvoi(Boolean estEnvoyer, String lotId);

    List<NotificationSms> findByEstenvoyer(Boolean estEnvoyer);

    NotificationSms findByParametrelien(String parametre);

    /**
     * Matches only rows whose expiration date is on or after the given date, so an expired link
     * yields null.
     */
    NotificationSms findByParametrelienAndDateexpirationGreaterThanEqual(String parametre, Date dateCourante);

    NotificationSms findFirstByOrderByIdDesc();

    void deleteByAmiid(Long amiId);
}
