/*
 * Computes monthly payout rows and serves transaction and payment data per account.
 * CalculerPointsMoisPrecedent takes every monetised account with role ami or contributeur and
 * reads its points for the previous month, keyed by a French "month year" string. It then writes
 * one Paiement row for each account that has points. updatePaiementok and updateApayerplustardok
 * set the acknowledgement flags that NotificationSmsService reads when deciding whether to show a
 * payment alert at login.
 */
package com.lanravio.webapi.services;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanravio.webapi.entities.Auteur;
import com.lanravio.webapi.entities.Paiement;
import com.lanravio.webapi.entities.PointsAmi;
import com.lanravio.webapi.entities.PointsContributeur;
import com.lanravio.webapi.entities.Transaction;
import com.lanravio.webapi.repositories.AuteurRepository;
import com.lanravio.webapi.repositories.ModePaiementRepository;
import com.lanravio.webapi.repositories.PaiementRepository;
import com.lanravio.webapi.repositories.PointsAmiRepository;
import com.lanravio.webapi.repositories.PointsContributeurRepository;
import com.lanravio.webapi.repositories.TransactionRepository;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PaiementService {

    @Autowired
    private PaiementRepository paiementRepository;

    @Autowired
    private AuteurRepository auteurRepository;
    
    @Autowired
    private PointsAmiRepository pointsAmiRepository;

    @Autowired
    private PointsContributeurRepository pointsContributeurRepository;

    @Autowired
    private ModePaiementRepository modePaiementRepository;

    @Autowired
    private TransactionRepository transactionRepository;

    @Autowired
    private ObjectMapper mapper;

    @Autowired
    private BugsCronService bugsCronService;

     // Recherche des transactions d'un compte //
     public ResponseEntity<List<Transaction>> getTransactionsByAuteurID (Long id) throws JsonProcessingException{

        // Only confirmed transactions are returned, newest creation date first.
        List<Transaction> transactions = transactionRepository.findByAuteuridAndEstconfirmerOrderByDateCreationDesc(id, true);

        if(!transactions.isEmpty()){

            // Content-Length is the byte length of the list serialised with the same ObjectMapper
            // that writes the body.
            long contentLength = mapper.writeValueAsString(transactions).getBytes().length;
            HttpHeaders headers = new HttpHeaders();
    
            headers.setContentLength(contentLength);
            return ResponseEntity.ok().headers(headers).body(transactions);
        }

        // No matching transactions still gives 200 with an empty list; its serialised form "[]"
        // makes the Content-Length 2.
        List<Transaction> transactionList = new ArrayList<Transaction>();

        long contentLength = mapper.writeValueAsString(transactionList).getBytes().length;
        HttpHeaders headers = new HttpHeaders();
    
        headers.setContentLength(contentLength);

        return ResponseEntity.ok().headers(headers).body(transactionList);
    }



    // Confirmer l'existence du paiement //
    @Transactional
    public String updatePaiementok(Long idtransaction){

        // Optional.get throws NoSuchElementException for an unknown id, so the flag is never set
        // for it.
        Transaction transaction = transactionRepository.findById(idtransaction).get();
        // Once true, the unacknowledged-payment branch of the login alert in
        // NotificationSmsService no longer fires for this transaction.
        transaction.setPaiementok(true);

        transactionRepository.save(transaction);

        return "ok";
    }

    // Confirmer l'existence du paiement plus tard //
    @Transactional
    public String updateApayerplustardok(Long idtransaction){

        Transaction transaction = transactionRepository.findById(idtransaction).get();
        // Once true, the pay-later branch of the login alert no longer fires for this transaction.
        transaction.setApayerplustardok(true);

        transactionRepository.save(transaction);

        return "ok";
    }




    
     // Service pour calculer les points de chaque compte //
     @Transactional
     public void CalculerPointsMoisPrecedent(){
 
 
         // Rechercher tous les comptes ami et contributeur monétisés //
         List<String> roles = new ArrayList<String>();
         // Only these two roles are fetched; each is handled by its own branch below.
         roles.add("ami");
         roles.add("contributeur");
 
         // Only accounts whose monetisation is exactly "Oui" are included.
         List<Auteur> auteurs = auteurRepository.findByMonetisationAndRoleIn("Oui", roles);
 
         if(!auteurs.isEmpty()){
 
            // Date du mois précédent //

            SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", new Locale("fr"));

            LocalDateTime currentdate = LocalDateTime.now(ZoneId.of("GMT"));
            LocalDateTime oneMonthBeforeCurrentdate = currentdate.minusMonths(1);

            Date dateMoisPrecedent = Date.from(oneMonthBeforeCurrentdate.atZone(ZoneId.of("GMT")).toInstant());

            // The month key is built once before the loop, so every row from one run carries the
            // same month, in the same format NotificationSmsService searches by.
            String moisprecedent = dateFormat.format(dateMoisPrecedent);


             // Rows from all accounts are collected and written together after the loop.
             List<Paiement> paiementList = new ArrayList<Paiement>();
             
             for(Auteur auteur: auteurs){
   
                    // The try block wraps each account separately, so a failure is logged against
                    // that account and the loop moves on to the next one.
                    try{

                         // Si c'est un ami //
                        if(auteur.getRole().equals("ami")){

                            // Recherche ses points le mois précédent en tant qu'ami //
                            PointsAmi pointsAmi = pointsAmiRepository.findByMoisAndAmiId(moisprecedent, auteur.getId());

                            // An ami with no points row for the month gets no Paiement row.
                            if(pointsAmi != null){

                                Paiement paiement = new Paiement();

                                paiement.setNom(auteur.getLast_name());
                                paiement.setPrenom(auteur.getFirst_name());
                                paiement.setIdentification(auteur.getNumeropiece());
                                paiement.setTypepiece(auteur.getTypepiece());
                                paiement.setAuteurID(auteur.getId());
                                paiement.setMois(moisprecedent);
                                paiement.setNbpoints(pointsAmi.getNbPointsMois());

                                paiementList.add(paiement);
                            }
                             

                        }
                        // Si c'est un contributeur //
                        else if(auteur.getRole().equals("contributeur")){

                            // Recherche ses points le mois précédent en tant que contributeur //
                            List<PointsContributeur> pointsContributeurs = pointsContributeurRepository.findByMoisAndContributeurid(moisprecedent, auteur.getId());

                           // A contributor can have several points rows for one month, and they
                           // are totalled below.
                           if(!pointsContributeurs.isEmpty()){

                               Paiement paiement = new Paiement();

                               paiement.setNom(auteur.getLast_name());
                               paiement.setPrenom(auteur.getFirst_name());
                               paiement.setIdentification(auteur.getNumeropiece());
                               paiement.setTypepiece(auteur.getTypepiece());
                               paiement.setAuteurID(auteur.getId());
                               paiement.setMois(moisprecedent);

                               // Calculer le nombre de points //
                               Long nbpointsmois = 0L;
                               
                               // For example, rows with 3 and 5 points give nbpointsmois 8.
                               for(PointsContributeur p: pointsContributeurs){
                                    nbpointsmois = nbpointsmois + p.getNbpoints();
                               }

                               paiement.setNbpoints(nbpointsmois);

                               paiementList.add(paiement);
                           }
                            

                        }
                    }
                    catch(Exception e){

                        System.out.println("----------------------------------------------------");
                        System.out.println("Message du bug");
                        System.out.println(e.getMessage());
                        System.out.println("----------------------------------------------------");
                        
                        bugsCronService.SaveBugCron("Cron de calcul des points du compte" + auteur.getUsername() + "pour le mois de " + moisprecedent , e.getMessage());

                    }
                   
 
             }
 
             // Every collected row is saved in one call, including when the list is empty.
             paiementRepository.saveAll(paiementList);
 
 
 
         }

     }
     





    /**
     * Payments are returned as the repository gives them, with no filtering or sorting here.
     */
    public List<Paiement> getPaiementsByAuteurID(Long id) {
        return paiementRepository.findByAuteurID(id);
    }

    @Transactional
    public Paiement savePaiement(Paiement paiement) {
        // The date is always overwritten with the current time, replacing any value the caller
        // set.
        paiement.setDate(new Date());
        return paiementRepository.save(paiement);
    }


}
