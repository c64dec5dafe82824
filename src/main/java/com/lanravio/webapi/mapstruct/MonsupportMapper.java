/*
 * Declares a Spring-registered MapStruct mapper building a Monsupport entity from a MonsupportDTO.
 */
package com.lanravio.webapi.mapstruct;

import com.lanravio.webapi.LesDTOs.MonsupportDTO;
import com.lanravio.webapi.entities.Monsupport;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface MonsupportMapper {
    Monsupport MonsupportDTOToMonSupport(MonsupportDTO monsupportDTO);
}
