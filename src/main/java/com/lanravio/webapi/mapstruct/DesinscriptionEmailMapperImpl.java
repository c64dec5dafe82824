/*
 * Implements DesinscriptionEmailMapper as a Spring bean. A null DTO yields null; otherwise a new
 * DesinscriptionEmail receives id, auteurid, raison and autresraisons by direct getter-to-setter
 * copy.
 */
package com.lanravio.webapi.mapstruct;

import com.lanravio.webapi.LesDTOs.DesinscriptionEmailDto;
import com.lanravio.webapi.entities.DesinscriptionEmail;

import org.springframework.stereotype.Component;

@Component
public class DesinscriptionEmailMapperImpl implements DesinscriptionEmailMapper {

    @Override
    public DesinscriptionEmail DesinscriptionEmailDtoToDesinscriptionEmail(DesinscriptionEmailDto desinscriptionEmailDto) {
        if ( desinscriptionEmailDto == null ) {
            return null;
        }

        DesinscriptionEmail desinscriptionEmail = new DesinscriptionEmail();

        // The id is copied as sent, so whatever the caller puts in the DTO's id reaches the entity
        // unchanged.
        desinscriptionEmail.setId( desinscriptionEmailDto.getId() );
        desinscriptionEmail.setAuteurid( desinscriptionEmailDto.getAuteurid() );
        desinscriptionEmail.setRaison( desinscriptionEmailDto.getRaison() );
        desinscriptionEmail.setAutresraisons( desinscriptionEmailDto.getAutresraisons() );

        return desinscriptionEmail;
    }
}
