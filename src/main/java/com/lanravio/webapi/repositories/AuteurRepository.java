/*
 * Spring Data JPA repository for Auteur accounts. It serves duplicate checks, lookups by username,
 * phone or WhatsApp number, admin listings, and the selection of accounts for alert and messaging
 * runs. Queries built from method names get their filter from the name. The @Query methods carry
 * fixed JPQL with literal role values, and they test the centresdinterets collection through
 * MEMBER OF and IS EMPTY. Date windows take their bounds from the caller, so the window length is
 * set outside this interface.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.Auteur;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface AuteurRepository extends JpaRepository<Auteur, Long> {

    /**
     * Selects unblocked 'ami' accounts that meet every condition below, and failing any one
     * condition drops the account: a name, at least one interest, a monetisation choice, two or
     * more cumulated points, a non-empty WhatsApp number and code1234envoyer set to true.
     */
    @Query("SELECT a FROM Auteur a WHERE a.bloquer = false AND a.role = 'ami' AND a.name IS NOT NULL AND a.centresdinterets IS NOT EMPTY AND a.monetisation IS NOT NULL AND a.totalPointsCumules >= 2 AND a.numwhatsapp IS NOT NULL AND a.numwhatsapp != '' AND a.code1234envoyer = true")
    List<Auteur> findAmisNonLienPrivilege();

    /**
     * The account with the highest paramMatricule, or null when no account has one.
     */
    Auteur findFirstByParamMatriculeIsNotNullOrderByParamMatriculeDesc();

    List<Auteur> findByMatriculeIsNullAndRoleIn(List<String> roles);

    List<Auteur> findByLienprivilegetraiterAndParamlienprivilegeIsNotNull(Boolean lienprivilegetraiter);

    /**
     * The four clauses are joined with OR, so a single shared value, such as the same telephone
     * alone, is enough to return true.
     */
    Boolean existsByUsernameOrEmailOrTelephoneOrNumwhatsapp(String username, String email, String telephone, String numwhatsapp);

    Boolean existsByUsernameContaining(String username);

    /**
     * Tries one identifier against both columns and returns the first account whose username or
     * telephone matches.
     */
    Auteur findFirstByUsernameOrTelephone(String username, String telephone);
    Boolean existsByTelephone(String telephone);

    Boolean existsByIdAndRole(Long auteurid, String role);

    List<Auteur> findByRoleAndEtreappeler(String role, Boolean etreappele);

    Auteur findByUsername(String username);

    List<Auteur> findByIdIn(List<Long> ids);

    List<Auteur> findByArepliquerAndRole(Boolean arepliquer, String role);

    List<Auteur> findByAsupprimer(Boolean asupprimer);

    Auteur findFirstByNumwhatsapp(String numwhatsapp);

    Auteur findFirstByTelephone(String telephone);
    Auteur findByNumwhatsapp(String numwhatsapp);

    /**
     * Top1 returns at most one account, even when several accounts share the number.
     */
    Auteur findTop1ByNumwhatsappAndBloquerAndRole(String numwhatsapp, Boolean bloquer, String role);

    Auteur findFirstByFonction(String fonction);

    Auteur findByUsernameAndBloquerAndRole(String username, Boolean bloquer, String role);

    Auteur findByUsernameAndBloquer(String username, Boolean bloquer);

    List<Auteur> findByAmodifierWP(Boolean amodifierwp);

    Boolean existsByUsernameAndPays(String username, String pays);

    Boolean existsByUsername(String username);

    Boolean existsByUsernameAndBloquer(String username, Boolean bloquer);

    Boolean existsBySlug(String slug);

    /**
     * Each Object[] holds username, last_name and civilite at indexes 0, 1 and 2, and the list is
     * empty when the id does not exist.
     */
    @Query("SELECT a.username, a.last_name, a.civilite FROM Auteur a WHERE a.id = :id")
    List<Object[]> findcolonnessmsById(Long id);

    /**
     * Selects only the wordpressID column, and gives null when no account has that id.
     */
    @Query("SELECT a.wordpressID FROM Auteur a WHERE a.id = :id")
    Long getAuthorByAuteurID(Long id);

    List<Auteur> findByOrderByDateCreationDesc();

    /**
     * Keeps accounts whose asupprimer equals the argument or is null, so passing false also
     * returns accounts that were never flagged.
     */
    List<Auteur> findByAsupprimerOrAsupprimerIsNullOrderByDateCreationDesc(Boolean asupprimer);

    Page<Auteur> findByAsupprimerOrAsupprimerIsNullOrderByDateCreationDesc(Boolean asupprimer, Pageable pageable);

    /**
     * Each argument is a case-insensitive substring test on its own column, and a row matches when
     * any one of the four hits. To search one term across all four columns, pass it in all four
     * places.
     */
    Page<Auteur> findByUsernameContainingIgnoreCaseOrNameContainingIgnoreCaseOrTelephoneContainingIgnoreCaseOrNumwhatsappContainingIgnoreCaseOrderByDateCreationDesc(
            String username,
            String auteurname,
            String telephone,
            String numwhatsapp,
            Pageable pageable);

    List<Auteur> findByArepliquer(Boolean arepliquer);

    List<Auteur> findByCentresdinterets(String centresdinterets);

    /**
     * Covers every role; accounts with no interests at all also match, since the element is not a
     * member of an empty collection.
     */
    @Query("SELECT e FROM Auteur e WHERE :element NOT MEMBER OF e.centresdinterets")
    List<Auteur> findBycentresdinteretsNotContainingElement(String element);
    @Query("SELECT e FROM Auteur e WHERE e.role = 'ami' AND :element MEMBER OF e.centresdinterets")
    List<Auteur> findBycentresdinteretsContainingElement(String element);

    @Query("SELECT e.id FROM Auteur e WHERE e.role = 'ami' AND :element MEMBER OF e.centresdinterets")
    List<Long> findIdAmisBycentresdinteretsContainingElement(String element);

    /**
     * Both values must be absent from the account's interests.
     */
    @Query("SELECT e FROM Auteur e WHERE :value1 NOT MEMBER OF e.centresdinterets AND :value2 NOT MEMBER OF e.centresdinterets")
    List<Auteur> findBycentresdinteretsNotContainingValues(String value1, String value2);


    /**
     * The account must lack value1 and hold value2.
     */
    @Query("SELECT e FROM Auteur e WHERE :value1 NOT MEMBER OF e.centresdinterets AND :value2 MEMBER OF e.centresdinterets")
    List<Auteur> findBycentresdinteretsNotContainingValue1AndContainingValue2(String value1, String value2);
    @Query("SELECT e FROM Auteur e WHERE e.centresdinterets IS NOT EMPTY AND :element NOT MEMBER OF e.centresdinterets")
    List<Auteur> findBycentresdinteretsIsNotNullAndNotContainingElement(String element);
    /**
     * Filters on role 'ami' and a non-empty interests collection, the same filter as
     * findAmisWithCentreInterets.
     */
    @Query("SELECT e FROM Auteur e WHERE e.role = 'ami' AND e.centresdinterets IS NOT EMPTY")
    List<Auteur> findBycentresdinteretsIsNotNull();


    /**
     * Not limited by role: returns the ids of every account with at least one interest.
     */
    @Query("SELECT e.id FROM Auteur e WHERE e.centresdinterets IS NOT EMPTY")
    List<Long> findIdsAmisBycentresdinteretsIsNotNull();

    @Query("SELECT e FROM Auteur e WHERE e.role = 'ami' AND e.centresdinterets IS NOT EMPTY")
    List<Auteur> findAmisWithCentreInterets();

    /**
     * Also requires recommandationdujour true and an unblocked account; dateCreation must be
     * strictly after datededebut.
     */
    @Query("SELECT a FROM Auteur a WHERE a.role = 'ami' AND a.recommandationdujour = true AND a.bloquer = false AND a.centresdinterets IS NOT EMPTY AND a.dateCreation > :datededebut")
    List<Auteur> findAmiSms(Date datededebut);

    /**
     * The window is open at the start and closed at the end, so an account created exactly at
     * datededebut is excluded and one created at datefin is included. Only the creation date is
     * tested.
     */
    @Query("SELECT a FROM Auteur a WHERE a.dateCreation > :datededebut AND a.dateCreation <= :datefin")
    List<Auteur> findAuteursIncomplets(Date datededebut, Date datefin);

    @Query("SELECT a FROM Auteur a WHERE a.role = 'ami' AND  a.dateCreation > :datededebut AND a.dateCreation <= :datefin")
    List<Auteur> findAmisIncomplets(Date datededebut, Date datefin);

    /**
     * Same window, limited to accounts whose monetisation is still null.
     */
    @Query("SELECT a FROM Auteur a WHERE a.monetisation IS NULL AND a.dateCreation > :datededebut AND a.dateCreation <= :datefin")
    List<Auteur> findAuteursmonetisationIncomplets(Date datededebut, Date datefin);

    @Query("SELECT a FROM Auteur a WHERE a.monetisation = 'Oui' AND a.dateCreation > :datededebut AND a.dateCreation <= :datefin")
    List<Auteur> findAuteursmonetisationOuiIncomplets(Date datededebut, Date datefin);

    /**
     * An account created after datededebut qualifies when it matches any one of these: no name, an
     * 'ami' with a WhatsApp number but code1234envoyer false, an 'ami' with no interests, or
     * monetisation null or 'Oui'.
     */
    @Query("SELECT a FROM Auteur a WHERE (a.name IS NULL OR (a.role = 'ami' AND a.numwhatsapp != '' AND a.numwhatsapp IS NOT NULL AND a.code1234envoyer = false) OR (a.centresdinterets IS EMPTY AND a.role = 'ami') OR a.monetisation IS NULL OR a.monetisation = 'Oui') AND a.dateCreation > :datededebut")
    List<Auteur> findAuteursAlertesProfil(Date datededebut);

    List<Auteur> findByPasswordcontroleIsNull();

    List<Auteur> findByRoleNot(String role);

    List<Auteur> findByRoleIn(List<String> roles);

    /**
     * Returns every non-admin account whose asupprimer is false or null, newest first.
     */
    @Query("SELECT a FROM Auteur a WHERE a.role != 'admin' AND (a.asupprimer = false OR a.asupprimer IS NULL) ORDER BY a.dateCreation DESC")
    List<Auteur> findPwdsOrderByDateCreationDesc();

    List<Auteur> findByMonetisationAndRoleIn(String monetisation, List<String> roles);

}
