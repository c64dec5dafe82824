/*
 * Implements both directions of MonCompteMapper as a Spring bean. Each direction builds a fresh
 * target and copies the same eight properties: auteurid, recomjoursms, messagesEmail,
 * messagesWhatsapp, etreAppele, monetisation, desactiverPaiementEnCours and desactiverCompte.
 */
package com.lanravio.webapi.mapstruct;

import com.lanravio.webapi.LesDTOs.MonCompteDTO;
import com.lanravio.webapi.entities.MonCompte;

import org.springframework.stereotype.Component;

@Component
public class MonCompteMapperImpl implements MonCompteMapper {

    @Override
    public MonCompte MonCompteDTOToMonCompte(MonCompteDTO monCompteDTO) {
        if ( monCompteDTO == null ) {
            return null;
        }

        MonCompte monCompte = new MonCompte();

        monCompte.setAuteurid( monCompteDTO.getAuteurid() );
        monCompte.setRecomjoursms( monCompteDTO.getRecomjoursms() );
        monCompte.setMessagesEmail( monCompteDTO.getMessagesEmail() );
        monCompte.setMessagesWhatsapp( monCompteDTO.getMessagesWhatsapp() );
        monCompte.setEtreAppele( monCompteDTO.getEtreAppele() );
        monCompte.setMonetisation( monCompteDTO.getMonetisation() );
        monCompte.setDesactiverPaiementEnCours( monCompteDTO.getDesactiverPaiementEnCours() );
        monCompte.setDesactiverCompte( monCompteDTO.getDesactiverCompte() );

        return monCompte;
    }

    @Override
    public MonCompteDTO MonCompteToMonCompteDTO(MonCompte monCompte) {
        if ( monCompte == null ) {
            return null;
        }

        MonCompteDTO monCompteDTO = new MonCompteDTO();

        monCompteDTO.setAuteurid( monCompte.getAuteurid() );
        monCompteDTO.setRecomjoursms( monCompte.getRecomjoursms() );
        monCompteDTO.setMessagesEmail( monCompte.getMessagesEmail() );
        monCompteDTO.setMessagesWhatsapp( monCompte.getMessagesWhatsapp() );
        monCompteDTO.setEtreAppele( monCompte.getEtreAppele() );
        monCompteDTO.setMonetisation( monCompte.getMonetisation() );
        monCompteDTO.setDesactiverPaiementEnCours( monCompte.getDesactiverPaiementEnCours() );
        monCompteDTO.setDesactiverCompte( monCompte.getDesactiverCompte() );

        return monCompteDTO;
    }
}
