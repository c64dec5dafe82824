/*
 * Converts Auteur entities to and from the author DTO shapes declared by AuteurMapper, registered
 * as a Spring bean through @Component so it can be injected wherever that interface is needed.
 * Each single-object method builds a fresh target with its no-argument constructor and copies a
 * fixed set of properties from getter to setter. The list methods loop over their input and hand
 * each element to the matching single-object method. The class holds no fields, so calls do not
 * depend on each other or on their order. Null input gives null output at every level, and any
 * property a method does not list keeps the target's constructor default.
 */
package com.lanravio.webapi.mapstruct;

import com.lanravio.webapi.LesDTOs.AuteurAdminDto;
import com.lanravio.webapi.LesDTOs.AuteurDTO;
import com.lanravio.webapi.LesDTOs.AuteurPwdDTO;
import com.lanravio.webapi.LesDTOs.AuteurRequeteDTO;
import com.lanravio.webapi.entities.Auteur;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class AuteurMapperImpl implements AuteurMapper {

    /**
     * Returns null rather than an empty list when given null. Otherwise the result has the same
     * size and order as the input, since each element goes through auteurToAuteurPwdDTO. A null
     * element yields a null entry, so [a, null, b] maps to three entries with the middle one null.
     */
    @Override
    public List<AuteurPwdDTO> AuteursToAuteurPwdDTO(List<Auteur> auteurs) {
        if ( auteurs == null ) {
            return null;
        }

        List<AuteurPwdDTO> list = new ArrayList<AuteurPwdDTO>( auteurs.size() );
        for ( Auteur auteur : auteurs ) {
            list.add( auteurToAuteurPwdDTO( auteur ) );
        }

        return list;
    }

    /**
     * Same contract as AuteursToAuteurPwdDTO: null in gives null out, and each element, a null one
     * included, goes through AuteurToAuteurAdminDto in input order.
     */
    @Override
    public List<AuteurAdminDto> AuteursToAuteurAdminDtos(List<Auteur> auteurs) {
        if ( auteurs == null ) {
            return null;
        }

        List<AuteurAdminDto> list = new ArrayList<AuteurAdminDto>( auteurs.size() );
        for ( Auteur auteur : auteurs ) {
            list.add( AuteurToAuteurAdminDto( auteur ) );
        }

        return list;
    }

    /**
     * Builds the admin view from thirteen scalar properties plus datesfraudes. Properties such as
     * email, slug or passwordcontrole are never read here, so they stay at whatever a new
     * AuteurAdminDto holds.
     */
    @Override
    public AuteurAdminDto AuteurToAuteurAdminDto(Auteur auteur) {
        if ( auteur == null ) {
            return null;
        }

        AuteurAdminDto auteurAdminDto = new AuteurAdminDto();

        auteurAdminDto.setParamlienprivilege( auteur.getParamlienprivilege() );
        auteurAdminDto.setRole( auteur.getRole() );
        auteurAdminDto.setNumwhatsapp( auteur.getNumwhatsapp() );
        auteurAdminDto.setTelephone( auteur.getTelephone() );
        // The list is wrapped in a new ArrayList, so later edits to the DTO's list do not change
        // the entity's list. When the entity list is null, the setter is skipped and the DTO keeps
        // its own default instead of being set to null.
        List<String> list = auteur.getDatesfraudes();
        if ( list != null ) {
            auteurAdminDto.setDatesfraudes( new ArrayList<String>( list ) );
        }
        auteurAdminDto.setMonetisation( auteur.getMonetisation() );
        auteurAdminDto.setPiece( auteur.getPiece() );
        auteurAdminDto.setBloquer( auteur.getBloquer() );
        auteurAdminDto.setId( auteur.getId() );
        auteurAdminDto.setName( auteur.getName() );
        auteurAdminDto.setUsername( auteur.getUsername() );
        auteurAdminDto.setTypeCompte( auteur.getTypeCompte() );
        auteurAdminDto.setFonction( auteur.getFonction() );
        auteurAdminDto.setDateCreation( auteur.getDateCreation() );

        return auteurAdminDto;
    }

    /**
     * Produces the general author DTO with adresse, region, civilite, groupesWhatsapp,
     * groupesFacebook, totalPointsCumules and more. It never reads dateCreation, datesfraudes,
     * paramlienprivilege or passwordcontrole.
     */
    @Override
    public AuteurDTO AuteurToAuteurDTO(Auteur auteur) {
        if ( auteur == null ) {
            return null;
        }

        AuteurDTO auteurDTO = new AuteurDTO();

        auteurDTO.setId( auteur.getId() );
        auteurDTO.setName( auteur.getName() );
        auteurDTO.setFirst_name( auteur.getFirst_name() );
        auteurDTO.setLast_name( auteur.getLast_name() );
        auteurDTO.setSlug( auteur.getSlug() );
        auteurDTO.setUsername( auteur.getUsername() );
        auteurDTO.setEmail( auteur.getEmail() );
        auteurDTO.setAdresse( auteur.getAdresse() );
        auteurDTO.setRegion( auteur.getRegion() );
        auteurDTO.setPays( auteur.getPays() );
        auteurDTO.setCivilite( auteur.getCivilite() );
        auteurDTO.setTypeCompte( auteur.getTypeCompte() );
        auteurDTO.setFonction( auteur.getFonction() );
        auteurDTO.setMonetisation( auteur.getMonetisation() );
        auteurDTO.setRevenu( auteur.getRevenu() );
        auteurDTO.setPiece( auteur.getPiece() );
        auteurDTO.setAutrepiece( auteur.getAutrepiece() );
        auteurDTO.setBloquer( auteur.getBloquer() );
        auteurDTO.setRole( auteur.getRole() );
        auteurDTO.setTelephone( auteur.getTelephone() );
        auteurDTO.setNumwhatsapp( auteur.getNumwhatsapp() );
        // Same defensive copy as in the admin mapping: a non-null centresdinterets list is copied
        // into a new ArrayList, and a null one leaves the DTO's field untouched.
        List<String> list = auteur.getCentresdinterets();
        if ( list != null ) {
            auteurDTO.setCentresdinterets( new ArrayList<String>( list ) );
        }
        auteurDTO.setRecommandationdujour( auteur.getRecommandationdujour() );
        auteurDTO.setMessagesWhatsapp( auteur.getMessagesWhatsapp() );
        auteurDTO.setGroupesWhatsapp( auteur.getGroupesWhatsapp() );
        auteurDTO.setGroupesFacebook( auteur.getGroupesFacebook() );
        auteurDTO.setPartagerliens( auteur.getPartagerliens() );
        auteurDTO.setEtreappeler( auteur.getEtreappeler() );
        auteurDTO.setCreerpar( auteur.getCreerpar() );
        auteurDTO.setTotalPointsCumules( auteur.getTotalPointsCumules() );
        auteurDTO.setDateavantprochainclic( auteur.getDateavantprochainclic() );
        auteurDTO.setTypepiece( auteur.getTypepiece() );
        auteurDTO.setNumeropiece( auteur.getNumeropiece() );
        auteurDTO.setCountrycodetelephone( auteur.getCountrycodetelephone() );
        auteurDTO.setCountrycodewhatsapp( auteur.getCountrycodewhatsapp() );

        return auteurDTO;
    }

    /**
     * Reverse of AuteurToAuteurDTO over the same thirty-five properties. A round trip from entity
     * to DTO and back therefore drops dateCreation, datesfraudes, paramlienprivilege and
     * passwordcontrole, which on the rebuilt Auteur hold only what its no-argument constructor
     * gives. Any of those values needed later must be set on the result separately.
     */
    @Override
    public Auteur AuteurDTOToAuteur(AuteurDTO auteurDTO) {
        if ( auteurDTO == null ) {
            return null;
        }

        Auteur auteur = new Auteur();

        auteur.setCountrycodetelephone( auteurDTO.getCountrycodetelephone() );
        auteur.setCountrycodewhatsapp( auteurDTO.getCountrycodewhatsapp() );
        auteur.setTypepiece( auteurDTO.getTypepiece() );
        auteur.setNumeropiece( auteurDTO.getNumeropiece() );
        auteur.setDateavantprochainclic( auteurDTO.getDateavantprochainclic() );
        auteur.setCreerpar( auteurDTO.getCreerpar() );
        auteur.setTotalPointsCumules( auteurDTO.getTotalPointsCumules() );
        auteur.setRecommandationdujour( auteurDTO.getRecommandationdujour() );
        auteur.setMessagesWhatsapp( auteurDTO.getMessagesWhatsapp() );
        auteur.setGroupesWhatsapp( auteurDTO.getGroupesWhatsapp() );
        auteur.setGroupesFacebook( auteurDTO.getGroupesFacebook() );
        auteur.setPartagerliens( auteurDTO.getPartagerliens() );
        auteur.setEtreappeler( auteurDTO.getEtreappeler() );
        // The interests list is copied rather than shared, so the new entity and the incoming DTO
        // can be changed independently. A null list skips the setter.
        List<String> list = auteurDTO.getCentresdinterets();
        if ( list != null ) {
            auteur.setCentresdinterets( new ArrayList<String>( list ) );
        }
        auteur.setNumwhatsapp( auteurDTO.getNumwhatsapp() );
        auteur.setTelephone( auteurDTO.getTelephone() );
        auteur.setId( auteurDTO.getId() );
        auteur.setRole( auteurDTO.getRole() );
        auteur.setName( auteurDTO.getName() );
        auteur.setFirst_name( auteurDTO.getFirst_name() );
        auteur.setLast_name( auteurDTO.getLast_name() );
        auteur.setSlug( auteurDTO.getSlug() );
        auteur.setUsername( auteurDTO.getUsername() );
        auteur.setEmail( auteurDTO.getEmail() );
        auteur.setAdresse( auteurDTO.getAdresse() );
        auteur.setRegion( auteurDTO.getRegion() );
        auteur.setPays( auteurDTO.getPays() );
        auteur.setCivilite( auteurDTO.getCivilite() );
        auteur.setTypeCompte( auteurDTO.getTypeCompte() );
        auteur.setFonction( auteurDTO.getFonction() );
        auteur.setMonetisation( auteurDTO.getMonetisation() );
        auteur.setRevenu( auteurDTO.getRevenu() );
        auteur.setPiece( auteurDTO.getPiece() );
        auteur.setAutrepiece( auteurDTO.getAutrepiece() );
        auteur.setBloquer( auteurDTO.getBloquer() );

        return auteur;
    }

    /**
     * Null in gives null out, as in the other list methods. Each author is mapped by
     * auteurToAuteurRequeteDTO in input order, giving one entry per element.
     */
    @Override
    public List<AuteurRequeteDTO> AuteursToAuteurRequeteDTOs(List<Auteur> auteurs) {
        if ( auteurs == null ) {
            return null;
        }

        List<AuteurRequeteDTO> list = new ArrayList<AuteurRequeteDTO>( auteurs.size() );
        for ( Auteur auteur : auteurs ) {
            list.add( auteurToAuteurRequeteDTO( auteur ) );
        }

        return list;
    }

    /**
     * Protected helper called from AuteursToAuteurPwdDTO. Besides id, name, username, role,
     * telephone, numwhatsapp, pays and bloquer, it is the only mapping here that reads
     * getPasswordcontrole.
     */
    protected AuteurPwdDTO auteurToAuteurPwdDTO(Auteur auteur) {
        if ( auteur == null ) {
            return null;
        }

        AuteurPwdDTO auteurPwdDTO = new AuteurPwdDTO();

        auteurPwdDTO.setId( auteur.getId() );
        auteurPwdDTO.setRole( auteur.getRole() );
        auteurPwdDTO.setNumwhatsapp( auteur.getNumwhatsapp() );
        auteurPwdDTO.setTelephone( auteur.getTelephone() );
        auteurPwdDTO.setName( auteur.getName() );
        auteurPwdDTO.setUsername( auteur.getUsername() );
        auteurPwdDTO.setBloquer( auteur.getBloquer() );
        auteurPwdDTO.setPays( auteur.getPays() );
        auteurPwdDTO.setPasswordcontrole( auteur.getPasswordcontrole() );

        return auteurPwdDTO;
    }

    /**
     * Protected helper behind AuteursToAuteurRequeteDTOs. It is the only mapping here that reads
     * numwhatsapp8152, numwhatsapp1134, instancewhatsapp1134, code1234envoyer and
     * whatsappoksecondeinstance, alongside identity, status and totalPointsCumules fields. No list
     * properties are involved, so every value passes straight from getter to setter.
     */
    protected AuteurRequeteDTO auteurToAuteurRequeteDTO(Auteur auteur) {
        if ( auteur == null ) {
            return null;
        }

        AuteurRequeteDTO auteurRequeteDTO = new AuteurRequeteDTO();

        auteurRequeteDTO.setNumwhatsapp8152( auteur.getNumwhatsapp8152() );
        auteurRequeteDTO.setNumwhatsapp1134( auteur.getNumwhatsapp1134() );
        auteurRequeteDTO.setInstancewhatsapp1134( auteur.getInstancewhatsapp1134() );
        auteurRequeteDTO.setEmail( auteur.getEmail() );
        auteurRequeteDTO.setCode1234envoyer( auteur.getCode1234envoyer() );
        auteurRequeteDTO.setWhatsappoksecondeinstance( auteur.getWhatsappoksecondeinstance() );
        auteurRequeteDTO.setId( auteur.getId() );
        auteurRequeteDTO.setName( auteur.getName() );
        auteurRequeteDTO.setFirst_name( auteur.getFirst_name() );
        auteurRequeteDTO.setLast_name( auteur.getLast_name() );
        auteurRequeteDTO.setUsername( auteur.getUsername() );
        auteurRequeteDTO.setDateCreation( auteur.getDateCreation() );
        auteurRequeteDTO.setBloquer( auteur.getBloquer() );
        auteurRequeteDTO.setMonetisation( auteur.getMonetisation() );
        auteurRequeteDTO.setRole( auteur.getRole() );
        auteurRequeteDTO.setNumwhatsapp( auteur.getNumwhatsapp() );
        auteurRequeteDTO.setTelephone( auteur.getTelephone() );
        auteurRequeteDTO.setTotalPointsCumules( auteur.getTotalPointsCumules() );
        auteurRequeteDTO.setPays( auteur.getPays() );

        return auteurRequeteDTO;
    }
}
