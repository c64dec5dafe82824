/*
 * Stores a background-task failure as a BugsCrons row stamped with the current time, the task
 * label and the error message. The catch blocks of BugService and ChatbotService call it.
 */
package com.lanravio.webapi.services;

import com.lanravio.webapi.entities.BugsCrons;
import com.lanravio.webapi.repositories.BugsCronRepository;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BugsCronService {

    @Autowired
    private BugsCronRepository repository ;

    @Transactional
    public void SaveBugCron(String tache , String message){

        repository.save(new BugsCrons(new Date(),tache,message)) ;
    }
}
