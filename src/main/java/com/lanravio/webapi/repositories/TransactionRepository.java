/*
 * Queries Transaction rows, which carry an author id, username, month, payment id, paid and
 * confirmed flags and amounts. It lists an author's pending or settled items and sums what the
 * author earned and was paid.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.Transaction;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface TransactionRepository extends JpaRepository<Transaction, Long> {
    /**
     * PaiementidNot excludes the rows of one payment id, and the SQL not-equal test also drops
     * rows whose payment id is null.
     */
    List<Transaction> findByAuteuridAndEstpayerAndPaiementidNot(Long auteurid, Boolean estpayer, Long paiementId);
    List<Transaction> findByAuteuridAndEstpayerAndEstconfirmerAndPaiementidNot(Long userId,Boolean estPayer, Boolean estConfirmer, Long paiementId);
    List<Transaction> findByPaiementidOrderByIdDesc(Long paiementId);

    List<Transaction> findByAuteuridOrderByDateCreationDesc(Long userId);
    List<Transaction> findByAuteuridAndEstpayer(Long userId, Boolean estPayer);
    List<Transaction> findByUsernameAndEstpayer(String username, Boolean estPayer);
    List<Transaction> findByAuteuridAndEstconfirmerOrderByDateCreationDesc(Long userId, Boolean estConfirmer);
    /**
     * Returns the row with the greatest non-null paramref, or null if none has one.
     */
    Transaction findFirstByParamrefIsNotNullOrderByParamrefDesc();
    List<Transaction> findBySmsenvoyerAndEstconfirmerAndEstpayerAndTypepaiement(Boolean smsenvoyer, Boolean estconfirmer, Boolean estpayer, String typepaiement);

    Transaction findByMoisAndAuteuridAndEstpayerAndPaiementok(String mois, Long userId, Boolean estPayer, Boolean estpaiementok);
    Transaction findByMoisAndAuteurid(String mois, Long userId);
    void deleteByPaiementid(Long paiementId);

    /**
     * The earned total counts confirmed rows whatever their paid flag, while the paid total below
     * also needs estpayer true. Both return null when no row matches.
     */
    @Query("SELECT SUM(t.montantcalculer) FROM Transaction t WHERE t.auteurid = :auteurid AND t.estconfirmer = true")
    Long findrevenusgains(Long auteurid);

    @Query("SELECT SUM(t.montantapayer) FROM Transaction t WHERE t.auteurid = :auteurid AND t.estconfirmer = true AND t.estpayer = true")
    Long findpaiementseffectues(Long auteurid);
}
