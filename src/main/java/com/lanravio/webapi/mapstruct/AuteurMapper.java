/*
 * Declares MapStruct conversions from Auteur entities to several DTO shapes, singly and in lists,
 * with Spring as the component model, plus one reverse mapping back to an entity.
 */
package com.lanravio.webapi.mapstruct;

import com.lanravio.webapi.LesDTOs.AuteurAdminDto;
import com.lanravio.webapi.LesDTOs.AuteurDTO;
import com.lanravio.webapi.LesDTOs.AuteurPwdDTO;
import com.lanravio.webapi.LesDTOs.AuteurRequeteDTO;
import com.lanravio.webapi.entities.Auteur;

import java.util.List;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface AuteurMapper {
    List<AuteurPwdDTO> AuteursToAuteurPwdDTO(List<Auteur> auteurs);
    List<AuteurAdminDto> AuteursToAuteurAdminDtos(List<Auteur> auteurs);
    /**
     * A null Auteur maps to null.
     */
    AuteurAdminDto AuteurToAuteurAdminDto(Auteur auteur);
    AuteurDTO AuteurToAuteurDTO(Auteur auteur);
    /**
     * The only reverse mapping: the Auteur it returns holds just the properties it shares by name
     * with AuteurDTO.
     */
    Auteur AuteurDTOToAuteur(AuteurDTO auteurDTO);
    List<AuteurRequeteDTO> AuteursToAuteurRequeteDTOs(List<Auteur> auteurs);
}
