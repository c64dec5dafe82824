/*
 * Links stored bugs to entries of a remote error log and also records and lists bugs. comparerBugs
 * fetches the error entries and loads the bugs that have no details yet. For each bug it attaches
 * the detail of the first unseen error from the same account that falls in the second before the
 * bug, and marks that error seen. It then saves the bugs and PUTs the whole error list back. Any
 * failure in that run is stored through BugsCronService. SaveBug stamps the time that later
 * matching relies on.
 */
package com.lanravio.webapi.services;

import com.lanravio.webapi.LesDTOs.ErreursSpringBootDTO;
import com.lanravio.webapi.entities.Bugs;
import com.lanravio.webapi.repositories.BugRepository;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.mail.MessagingException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.RestTemplate;

@Service
public class BugService {

    @Autowired
    private BugRepository bugRepository ;

    @Autowired
    private RestTemplate restTemplate;

    @Autowired
    private BugsCronService bugsCronService;

    @Autowired
    private MailService mailService;

    /**
     * Used for both the GET that reads the errors and the PUT that writes them back with updated
     * seen flags.
     */
    private String ErrorApiUrl = "http://localhost:8083/api/jdupont/logs/errors" ;



    @Transactional
    public void comparerBugs(){

        System.out.println("----------------------------------------------------");
        System.out.println("Comparaison des bugs");
        System.out.println("----------------------------------------------------");

        try{
            ErreursSpringBootDTO[] erreursSpringBoots = restTemplate.getForObject(ErrorApiUrl , ErreursSpringBootDTO[].class);
            // Arrays.asList wraps the fetched array, so the setVu calls below change the same
            // objects that the PUT sends back.
            List<ErreursSpringBootDTO> erreursSpringBootDTOList = Arrays.asList(erreursSpringBoots) ;

            if(!erreursSpringBootDTOList.isEmpty()){

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS") ;

                // Passing null makes the derived query look for bugs whose details are null,
                // newest first, so bugs that already have details are never rematched.
                List<Bugs> bugsList = bugRepository.findByDetailsOrderByDatebugDesc(null) ;

                if(!bugsList.isEmpty()){
                    for (Bugs bug : bugsList){

                        // a log error matches a bug when it happened within the second before the bug
                        Calendar calendare  = Calendar.getInstance() ;
                        calendare.setTime(bug.getDatebug());
                        // Example: a bug at 10:00:05.500 gives a window from 10:00:04.500 to
                        // 10:00:05.500. Both ends are exclusive, because after and before are
                        // used.
                        calendare.add(Calendar.SECOND, -1) ;
                        Date datebugMoinsXmillisecondes = calendare.getTime() ;

                        Date datebug = bug.getDatebug() ;
                        datebug = simpleDateFormat.parse(simpleDateFormat.format(datebug)) ;

                        datebugMoinsXmillisecondes = simpleDateFormat.parse(simpleDateFormat.format(datebugMoinsXmillisecondes)) ;

                        List<String> detailsBugs = new ArrayList<>() ;


                        for(int i = 0 ; i <erreursSpringBootDTOList.size();i ++ )
                        {
                            ErreursSpringBootDTO erreursSpringBootDTO = erreursSpringBootDTOList.get(i) ;
                            // The later !b unboxes this value, so an entry with a null seen flag
                            // throws. The catch below then ends the run before saveAll.
                            Boolean b=erreursSpringBootDTOList.get(i).getVu();
                            Date dateErrorInstant = erreursSpringBootDTOList.get(i).getDate() ;
                            dateErrorInstant = simpleDateFormat.parse(simpleDateFormat.format(dateErrorInstant)) ;



                            // Errors without an account are skipped. equals is called on the
                            // error's account, so a bug with a null account simply never matches.
                            if(erreursSpringBootDTO.getCompte() != null)
                            {
                                Boolean condition = erreursSpringBootDTO.getCompte().equals(bug.getCompte()) && !b && dateErrorInstant.after(datebugMoinsXmillisecondes) && dateErrorInstant.before(datebug) ;

                                if(condition)
                                {
                                    bug.setDetails(erreursSpringBootDTOList.get(i).getDetail());
                                    // Marking the error seen stops it from being attached to a
                                    // second bug in the same run. break keeps only the first
                                    // matching error, in list order.
                                    erreursSpringBootDTOList.get(i).setVu(true);
                                    break ;
                                }
                            }
                        }
                    }

                    // Saves every bug that was loaded, whether or not it received details.
                    bugRepository.saveAll(bugsList) ;

                    HttpEntity<List<ErreursSpringBootDTO>> ErreurRequestEntity = new HttpEntity<>(erreursSpringBootDTOList);

                    // Sends the full list, including entries that were not matched. The response
                    // body is not used.
                    String body = restTemplate.exchange(ErrorApiUrl, HttpMethod.PUT, ErreurRequestEntity, String.class).getBody() ;
                }

            }
        }
        catch (Exception e)
        {
            System.out.println("----------------------------------------------------");
            System.out.println("Message du bug");
            System.out.println(e.getMessage());
            System.out.println("----------------------------------------------------");

            // Stores the failure under a fixed task label with the exception message.
            bugsCronService.SaveBugCron("Cron de comparaison des Bugs avec les logs",e.getMessage());
        }


    }


    @Transactional
    public String SaveBug(Bugs bugs) throws MessagingException, UnsupportedEncodingException {

        // Overwrites any incoming date with the server time. comparerBugs measures its one-second
        // window from this value.
        bugs.setDatebug(new Date());

        // The mail is sent before the save. If sending throws, the method exits and the bug is not
        // saved.
        if(bugs.getUrlerreur().endsWith("Auteur/authenticate"))
            mailService.sendErreurConnexionMail(bugs.getCompte(),"");

        bugRepository.save(bugs) ;

        return "bug enregistré" ;
    }


    /**
     * Returns every bug, newest first.
     */
    public List<Bugs> getAllBugs(){
        return bugRepository.findByOrderByDatebugDesc() ;
    }

}
