/*
 * Implements RecommandationMapper as a Spring bean, building each target with a no-argument
 * constructor and copying properties from getter to setter. The two list methods loop over their
 * input and delegate per element, one to the public author-DTO method and one to a protected admin
 * helper. Both keep size and order, and both turn null elements into null entries. The author DTO
 * and the admin view share six properties but differ in two: the author view carries fraude and
 * lienrecommandation, while the admin view carries compte and lienarticle.
 */
package com.lanravio.webapi.mapstruct;

import com.lanravio.webapi.LesDTOs.RecommandationAdmin;
import com.lanravio.webapi.LesDTOs.RecommandationAuteurDTO;
import com.lanravio.webapi.entities.Recommandation;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class RecommandationMapperImpl implements RecommandationMapper {

    @Override
    public RecommandationAuteurDTO RecommandationToRecommandateurAuteurDTO(Recommandation recommandation) {
        if ( recommandation == null ) {
            return null;
        }

        RecommandationAuteurDTO recommandationAuteurDTO = new RecommandationAuteurDTO();

        recommandationAuteurDTO.setFraude( recommandation.getFraude() );
        recommandationAuteurDTO.setEstenvoyerpar( recommandation.getEstenvoyerpar() );
        recommandationAuteurDTO.setLienrecommandation( recommandation.getLienrecommandation() );
        recommandationAuteurDTO.setTitrearticle( recommandation.getTitrearticle() );
        recommandationAuteurDTO.setCategoriearticle( recommandation.getCategoriearticle() );
        recommandationAuteurDTO.setEstcliquer( recommandation.getEstcliquer() );
        recommandationAuteurDTO.setDateCreation( recommandation.getDateCreation() );
        recommandationAuteurDTO.setDateenvoi( recommandation.getDateenvoi() );

        return recommandationAuteurDTO;
    }

    /**
     * Null input gives null, not an empty list. For example, two recommendations map to a
     * two-entry list in the same order.
     */
    @Override
    public List<RecommandationAuteurDTO> RecommandationsToRecommandateurAuteurDTO(List<Recommandation> recommandations) {
        if ( recommandations == null ) {
            return null;
        }

        List<RecommandationAuteurDTO> list = new ArrayList<RecommandationAuteurDTO>( recommandations.size() );
        for ( Recommandation recommandation : recommandations ) {
            list.add( RecommandationToRecommandateurAuteurDTO( recommandation ) );
        }

        return list;
    }

    /**
     * Same null and ordering rules as the author list method, but each element goes through
     * recommandationToRecommandationAdmin.
     */
    @Override
    public List<RecommandationAdmin> RecommandationsToRecommandationAdmin(List<Recommandation> recommandations) {
        if ( recommandations == null ) {
            return null;
        }

        List<RecommandationAdmin> list = new ArrayList<RecommandationAdmin>( recommandations.size() );
        for ( Recommandation recommandation : recommandations ) {
            list.add( recommandationToRecommandationAdmin( recommandation ) );
        }

        return list;
    }

    /**
     * Copies back the same eight properties the author DTO holds, so compte and lienarticle on the
     * new Recommandation keep their constructor defaults. A round trip through the author DTO
     * therefore loses them.
     */
    @Override
    public Recommandation RecommandateurAuteurDTOToRecommandation(RecommandationAuteurDTO recommandationAuteurDTO) {
        if ( recommandationAuteurDTO == null ) {
            return null;
        }

        Recommandation recommandation = new Recommandation();

        recommandation.setFraude( recommandationAuteurDTO.getFraude() );
        recommandation.setEstenvoyerpar( recommandationAuteurDTO.getEstenvoyerpar() );
        recommandation.setDateenvoi( recommandationAuteurDTO.getDateenvoi() );
        recommandation.setLienrecommandation( recommandationAuteurDTO.getLienrecommandation() );
        recommandation.setTitrearticle( recommandationAuteurDTO.getTitrearticle() );
        recommandation.setCategoriearticle( recommandationAuteurDTO.getCategoriearticle() );
        recommandation.setEstcliquer( recommandationAuteurDTO.getEstcliquer() );
        recommandation.setDateCreation( recommandationAuteurDTO.getDateCreation() );

        return recommandation;
    }

    /**
     * Protected helper called from RecommandationsToRecommandationAdmin. It never reads fraude or
     * lienrecommandation, so those stay out of the admin view.
     */
    protected RecommandationAdmin recommandationToRecommandationAdmin(Recommandation recommandation) {
        if ( recommandation == null ) {
            return null;
        }

        RecommandationAdmin recommandationAdmin = new RecommandationAdmin();

        recommandationAdmin.setCompte( recommandation.getCompte() );
        recommandationAdmin.setLienarticle( recommandation.getLienarticle() );
        recommandationAdmin.setTitrearticle( recommandation.getTitrearticle() );
        recommandationAdmin.setCategoriearticle( recommandation.getCategoriearticle() );
        recommandationAdmin.setEstcliquer( recommandation.getEstcliquer() );
        recommandationAdmin.setDateCreation( recommandation.getDateCreation() );
        recommandationAdmin.setDateenvoi( recommandation.getDateenvoi() );
        recommandationAdmin.setEstenvoyerpar( recommandation.getEstenvoyerpar() );

        return recommandationAdmin;
    }
}
