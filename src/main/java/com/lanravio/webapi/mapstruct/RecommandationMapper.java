/*
 * Declares the Spring-registered MapStruct mapper between Recommandation entities and two views:
 * the author-facing RecommandationAuteurDTO, convertible both ways, and the RecommandationAdmin
 * view, produced only as a list.
 */
package com.lanravio.webapi.mapstruct;

import com.lanravio.webapi.LesDTOs.RecommandationAdmin;
import com.lanravio.webapi.LesDTOs.RecommandationAuteurDTO;
import com.lanravio.webapi.entities.Recommandation;

import java.util.List;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface RecommandationMapper {

    RecommandationAuteurDTO RecommandationToRecommandateurAuteurDTO(Recommandation recommandation);

    List<RecommandationAuteurDTO> RecommandationsToRecommandateurAuteurDTO(List<Recommandation> recommandations);

    /**
     * No single-item admin method is declared, so callers pass a list even for one recommendation.
     */
    List<RecommandationAdmin> RecommandationsToRecommandationAdmin(List<Recommandation> recommandations);

    Recommandation RecommandateurAuteurDTOToRecommandation(RecommandationAuteurDTO recommandationAuteurDTO);

}
