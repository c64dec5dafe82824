/*
 * Declares a Spring-registered MapStruct mapper that turns a CategorieWordpress object into a
 * Categorie entity.
 */
package com.lanravio.webapi.mapstruct;

import com.lanravio.webapi.dto.CategorieWordpress;
import com.lanravio.webapi.entities.Categorie;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface CategorieMapper {
    Categorie CategorieWordpressToCategorie(CategorieWordpress categorieWordpress);
}
