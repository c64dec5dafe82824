/*
 * Implements CategorieMapper as a Spring bean, copying only id and name from a CategorieWordpress
 * into a new Categorie. Null input returns null.
 */
package com.lanravio.webapi.mapstruct;

import com.lanravio.webapi.dto.CategorieWordpress;
import com.lanravio.webapi.entities.Categorie;

import org.springframework.stereotype.Component;

@Component
public class CategorieMapperImpl implements CategorieMapper {

    @Override
    public Categorie CategorieWordpressToCategorie(CategorieWordpress categorieWordpress) {
        if ( categorieWordpress == null ) {
            return null;
        }

        // Every Categorie field other than id and name keeps its constructor default.
        Categorie categorie = new Categorie();

        categorie.setId( categorieWordpress.getId() );
        categorie.setName( categorieWordpress.getName() );

        return categorie;
    }
}
