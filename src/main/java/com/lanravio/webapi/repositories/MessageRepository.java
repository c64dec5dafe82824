/*
 * Spring Data JPA builds each query on Message rows from the method name, filtering on the sent
 * flag, sender channel and number, and sorting by send date.
 */
package com.lanravio.webapi.repositories;

import com.lanravio.webapi.entities.Message;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface MessageRepository extends JpaRepository<Message, Long> {
    List<Message> findByEstenvoyerOrderByDateenvoiDesc(Boolean estenvoyer);
    List<Message> findByEstenvoyerAndEstenvoyerparIsNotNullAndNumeroIsNotNull(Boolean estenvoyer);
    Message findFirstByAuteuridAndEstenvoyerOrderByDateenvoiDesc(Long auteurid, Boolean estenvoyer);
    /**
     * The In clause matches any of the given channel values.
     */
    List<Message> findByEstenvoyerAndEstenvoyerparInAndNumeroIsNotNull(Boolean estenvoyer, List<String> estenvoyerpar);
}
