/*
 * Copies categories (id and name) from a WordPress REST endpoint into the local repository on a
 * weekly schedule. It also serves the stored categories with an explicit Content-Length header.
 * The two methods share nothing except the repository they write to and read from.
 */
package com.lanravio.webapi.services;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanravio.webapi.entities.Categorie;
import com.lanravio.webapi.repositories.CategorieRepository;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.RestTemplate;

@Service
public class CategorieService {

    @Autowired
    private CategorieRepository categorieRepository;

    @Autowired
    private RestTemplate restTemplate;
    /**
     * Six cron fields (second, minute, hour, day, month, weekday): every Sunday at 03:00:00 GMT.
     */
    @Transactional
    @Scheduled(cron = "0 0 3 * * SUN" , zone = "GMT")
    public void UpdateCategoriesWP() {

        // per_page=100 with no further page requests, so only the first 100 categories returned
        // are fetched.
        List<Categorie> categories = Arrays.asList(restTemplate.exchange("https://blog.site.example/wp-json/wp/v2/categories?_fields=id,name&per_page=100", HttpMethod.GET, null, Categorie[].class).getBody());

        // An empty response saves nothing and leaves the stored categories unchanged.
        if(!categories.isEmpty()){
            for (Categorie categorie : categories)
            {
                // Decodes only the &amp; entity; other HTML entities are stored as they arrive.
                categorie.setName(categorie.getName().replace("&amp;", "&"));
            }

            categorieRepository.saveAll(categories);
        }

    }

    /**
     * Throws JsonProcessingException if the list cannot be serialized.
     */
    public ResponseEntity<List<Categorie>> getAllCategories() throws JsonProcessingException {

        List<Categorie> categories = categorieRepository.findAll() ;

        ObjectMapper objectMapper = new ObjectMapper();
        // This serialization is used only to measure the length. The body is written again by the
        // framework, so the header matches only if that second serialization produces the same
        // bytes.
        String jsonstring = objectMapper.writeValueAsString(categories);
        // measured in UTF-8, the encoding in which the JSON body is written
        long contentlength = jsonstring.getBytes(StandardCharsets.UTF_8).length;

        HttpHeaders headers = new HttpHeaders() ;
        headers.setContentLength(contentlength) ;

        return ResponseEntity.ok().headers(headers).body(categories);
    }
}
