/*
 * Implements MonsupportMapper as a Spring bean. It returns null for a null DTO and otherwise
 * copies seven properties into a new Monsupport.
 */
package com.lanravio.webapi.mapstruct;

import com.lanravio.webapi.LesDTOs.MonsupportDTO;
import com.lanravio.webapi.entities.Monsupport;

import org.springframework.stereotype.Component;

@Component
public class MonsupportMapperImpl implements MonsupportMapper {

    @Override
    public Monsupport MonsupportDTOToMonSupport(MonsupportDTO monsupportDTO) {
        if ( monsupportDTO == null ) {
            return null;
        }

        Monsupport monsupport = new Monsupport();

        // The values idcompte, compteusername and comptename are taken from the DTO as given,
        // alongside departement, souhait, objet and description.
        monsupport.setIdcompte( monsupportDTO.getIdcompte() );
        monsupport.setCompteusername( monsupportDTO.getCompteusername() );
        monsupport.setComptename( monsupportDTO.getComptename() );
        monsupport.setDepartement( monsupportDTO.getDepartement() );
        monsupport.setSouhait( monsupportDTO.getSouhait() );
        monsupport.setObjet( monsupportDTO.getObjet() );
        monsupport.setDescription( monsupportDTO.getDescription() );

        return monsupport;
    }
}
