/*
 * Declares a Spring-registered MapStruct mapper that builds a DesinscriptionEmail entity from a
 * DesinscriptionEmailDto.
 */
package com.lanravio.webapi.mapstruct;

import com.lanravio.webapi.LesDTOs.DesinscriptionEmailDto;
import com.lanravio.webapi.entities.DesinscriptionEmail;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface DesinscriptionEmailMapper {
    DesinscriptionEmail DesinscriptionEmailDtoToDesinscriptionEmail(DesinscriptionEmailDto desinscriptionEmailDto);
}
