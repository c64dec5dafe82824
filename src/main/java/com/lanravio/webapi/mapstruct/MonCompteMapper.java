/*
 * Declares a two-way Spring-registered MapStruct mapper between the MonCompte entity and
 * MonCompteDTO.
 */
package com.lanravio.webapi.mapstruct;

import com.lanravio.webapi.LesDTOs.MonCompteDTO;
import com.lanravio.webapi.entities.MonCompte;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface MonCompteMapper {
    MonCompte MonCompteDTOToMonCompte(MonCompteDTO monCompteDTO);
    MonCompteDTO MonCompteToMonCompteDTO(MonCompte monCompte);

}
