/*
 * Prepares, sends and redeems SMS login links for friend accounts. SelectionnerNotificationsSms
 * creates one unsent NotificationSms row per eligible account, each with a unique random link
 * parameter. EnvoyerNotificationAmiSms later sends each unsent row through SmsService and, on
 * success, marks it sent and gives it an expiry. VerifierParamLienSms and
 * ConnecterDirectementAuteur look a row up by that parameter, provided its expiry is not past; the
 * latter opens an authenticated session, issues a JWT, records the connection and attaches last
 * month's payment alert. The two batch methods catch every exception, print it and store it
 * through BugsCronService instead of rethrowing.
 */
package com.lanravio.webapi.services;

import com.lanravio.webapi.LesDTOs.AlertePaiement;
import com.lanravio.webapi.LesDTOs.NotificationSmsStatus;
import com.lanravio.webapi.entities.Auteur;
import com.lanravio.webapi.entities.Connexion;
import com.lanravio.webapi.entities.ModePaiement;
import com.lanravio.webapi.entities.NotificationSms;
import com.lanravio.webapi.entities.PointsAmi;
import com.lanravio.webapi.entities.Transaction;
import com.lanravio.webapi.repositories.AuteurRepository;
import com.lanravio.webapi.repositories.ConnexionRepository;
import com.lanravio.webapi.repositories.ModePaiementRepository;
import com.lanravio.webapi.repositories.NotificationSmsRepository;
import com.lanravio.webapi.repositories.PointsAmiRepository;
import com.lanravio.webapi.repositories.TransactionRepository;
import com.lanravio.webapi.response.UserInfoResponse;
import com.lanravio.webapi.security.jwt.JwtUtils;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class NotificationSmsService {

    @Autowired
    private NotificationSmsRepository notificationSmsRepository;

    @Autowired
    private AuteurRepository auteurRepository;
    @Autowired
    private SmsService smsService;
    @Autowired
    private BugsCronService bugsCronService;

    @Value("${parametre.lien.sms}")
    private Long param;

    @Autowired
    AuthenticationManager authenticationManager;

    @Autowired
    JwtUtils jwtUtils;

    @Autowired
    private ConnexionRepository connexionRepository;

    @Autowired
    private UserDetailsService userDetailsService;

    @Autowired
    private TransactionRepository transactionRepository;

    @Autowired
    private PointsAmiRepository pointsAmiRepository;

    @Autowired
    private ModePaiementRepository modePaiementRepository;

    /**
     * A single SecureRandom instance is shared by every link parameter this service generates.
     */
    private final SecureRandom secureRandom = new SecureRandom();

    private String genererParametreLien(){
        // Masking with Long.MAX_VALUE clears the sign bit, so the result is a non-negative decimal
        // string of at most 19 digits; for example, a draw of -1 becomes 9223372036854775807.
        return String.valueOf(secureRandom.nextLong() & Long.MAX_VALUE);
    }

    // Service pour rechercher les notifications sms à envoyer //
    @Transactional
    public void SelectionnerNotificationsSms(){

        try{

            // The current GMT time is taken only so that its fields can be overwritten.
            LocalDateTime currentDate = LocalDateTime.now(ZoneId.of("GMT"));
            // Year, month, day, hour, minute and second are all replaced, so the bound is a fixed
            // midnight in GMT that keeps only the clock's sub-second part.
            LocalDateTime datedebut = currentDate.withYear(2024)
                                                .withMonth(2)
                                                .withDayOfMonth(10)
                                                .withHour(0)
                                                .withMinute(0)
                                                .withSecond(0);


            // Converting with the same GMT zone used to build the LocalDateTime keeps the instant
            // unchanged.
            Date datededebut = Date.from(datedebut.atZone(ZoneId.of("GMT")).toInstant());

            // Liste d'amis à notifier par sms //
            List<Auteur> amisSms = auteurRepository.findAmiSms(datededebut);

            // An empty query result skips the filtering and the save entirely.
            if(!amisSms.isEmpty()){

                 // Garder uniquement les comptes dont le nom d'utilisateur commence par 221 //
                 amisSms = amisSms.stream().filter(a -> a.getUsername().startsWith("221")).collect(Collectors.toList());

                 // Si la liste est toujours remplie //
                 if(!amisSms.isEmpty()){

                    // Rows are collected here and written by one saveAll after the loop, so an
                    // exception during any account means no row from this run is saved.
                    List<NotificationSms> notificationSmsList = new ArrayList<NotificationSms>();

                    for(Auteur ami: amisSms){

                        NotificationSms notificationSms = new NotificationSms();

                        notificationSms.setAmiid(ami.getId());
                        // False marks the row as pending, which is what EnvoyerNotificationAmiSms
                        // selects on.
                        notificationSms.setEstenvoyer(false);
                        notificationSms.setNomami(ami.getFirst_name());
                        // The username is stored as the phone number the SMS goes to.
                        notificationSms.setNumero(ami.getUsername());
                        
                        // Recherche si le paramètre est déjà utilisé //
                        String parametre = genererParametreLien();

                        // The retry loop checks both the stored rows and the unsaved batch,
                        // because rows built in this run are not in the repository yet; without
                        // the batch check, two accounts in one run could get the same parameter.
                        while(notificationSmsRepository.findByParametrelien(parametre) != null
                                || estDejaUtiliseDansLot(notificationSmsList, parametre)){
                            parametre = genererParametreLien();
                        }

                        notificationSms.setParametrelien(parametre);

                        notificationSmsList.add(notificationSms);
                    }

                    // One batch write for every row built in this run.
                    notificationSmsRepository.saveAll(notificationSmsList);

                 } 
            }
        }
        catch(Exception e){


            System.out.println("----------------------------------------------------");
            System.out.println("Message du bug");
            System.out.println(e.getMessage());
            System.out.println("----------------------------------------------------");

            bugsCronService.SaveBugCron("Cron de sélection des notifications sms pour compte ami sans email", e.getMessage());
        }
        
       
    }

    // Service pour envoyer les notifications sms préparées //
    @Transactional
    public void EnvoyerNotificationAmiSms(){

        try{

             // Rechercher les notifications préparées pour envoi //
             List<NotificationSms> notificationSmsList = notificationSmsRepository.findByEstenvoyer(false);

             if(!notificationSmsList.isEmpty()){

                 // Envoyer les notifications et actualiser les champs status, sms_id et estenvoyer //
                 for(NotificationSms notificationSms: notificationSmsList){

                    // The stored number, first name and link parameter are passed to
                    // SendNotificationAmi, which returns a status object.
                    NotificationSmsStatus notificationSmsStatus = smsService.SendNotificationAmi(notificationSms.getNumero(), notificationSms.getNomami(), notificationSms.getParametrelien());

                    // Only a reply with message "success" and code 200 counts as sent; any other
                    // reply leaves the row untouched with estenvoyer false, so a later run picks
                    // it up again.
                    if(notificationSmsStatus.getMessage().equals("success") && notificationSmsStatus.getCode().equals(200L)){

                        notificationSms.setStatus(notificationSmsStatus.getStatus());
                        notificationSms.setSms_id(notificationSmsStatus.getSms_id());
                        notificationSms.setDateenvoi(new Date());
                        notificationSms.setEstenvoyer(true);

                        // Mettre la date d'expiration à 22 heures //
                        LocalDateTime currentDate = LocalDateTime.now(ZoneId.of("GMT"));
                        // The expiry is 22 hours after this row's send time, computed separately
                        // for each row.
                        LocalDateTime currentdateplus22heures = currentDate.plusHours(22);

                        Date dateexpiration = Date.from(currentdateplus22heures.atZone(ZoneId.of("GMT")).toInstant());
                        notificationSms.setDateexpiration(dateexpiration);
                    }
                 }

                 // Every row of the list is written back, including those whose send failed and
                 // were left unchanged.
                 notificationSmsRepository.saveAll(notificationSmsList);

             }

        }
        catch(Exception e){

            System.out.println("----------------------------------------------------");
            System.out.println("Message du bug");
            System.out.println(e.getMessage());
            System.out.println("----------------------------------------------------");

            bugsCronService.SaveBugCron("Cron d'envoi des notifications sms pour compte ami sans email", e.getMessage());
        }
        
    }

    // Service pour vérifier statut sms à envoyer //
    public void VerifierStatusNotification(){

    }

    /**
     * Linear scan of the unsaved batch, used by the uniqueness loop in
     * SelectionnerNotificationsSms.
     */
    private boolean estDejaUtiliseDansLot(List<NotificationSms> notificationSmsList, String parametre){
        for(NotificationSms n: notificationSmsList){
            if(parametre.equals(n.getParametrelien())){
                return true;
            }
        }
        return false;
    }

     // Vérifier si le paramètre lien sms n'a pas expiré //
     @Transactional
     public Boolean VerifierParamLienSms(String parametrelien){
 
         // The current time is built in GMT and converted as a GMT Date so it compares on the same
         // basis as the expiries set in EnvoyerNotificationAmiSms.
         LocalDateTime now = LocalDateTime.now(ZoneId.of("GMT"));

         Date currentDate = Date.from(now.atZone(ZoneId.of("GMT")).toInstant());

         // Rechercher une notification contenant le paramètre lien et dont la date d'expiration est supérieure ou égale à la date courante //
         NotificationSms notificationSms = notificationSmsRepository.findByParametrelienAndDateexpirationGreaterThanEqual(parametrelien, currentDate);

         // The result is true only when a row with this parameter exists and its expiry is at or
         // after now; an unknown or expired parameter gives false.
         if (notificationSms == null) {
             return false;
         } else {
             return true;
         }
     }



     // Service pour connecter directement l'ami à son compte via n'importe quel parametre lien non expiré //
    @Transactional
    public UserInfoResponse ConnecterDirectementAuteur(String parametrelien){

        // The lookup is the same as in VerifierParamLienSms, so any parameter that passes that
        // check also opens a session here.
        LocalDateTime now = LocalDateTime.now(ZoneId.of("GMT"));
        
        Date currentDate = Date.from(now.atZone(ZoneId.of("GMT")).toInstant());
        
        // Rechercher la notification correspondant au paramètre lien qui n'a pas expiré //
        NotificationSms notificationSms = notificationSmsRepository.findByParametrelienAndDateexpirationGreaterThanEqual(parametrelien, currentDate);

            
        // A null return tells the caller that the parameter is unknown or expired; no session or
        // token is created.
        if(notificationSms == null){
            return null;
        }

        // Optional.get throws NoSuchElementException if no account matches the stored amiid.
        Auteur auteur = auteurRepository.findById(notificationSms.getAmiid()).get();

        // Principal and authorities are loaded by username, and the authentication token is built
        // from them directly, without going through authenticationManager.
        UserDetails userDetails = userDetailsService.loadUserByUsername(auteur.getUsername());

         // Creer l'authentification de la nouvelle session //
         UsernamePasswordAuthenticationToken authentication = new UsernamePasswordAuthenticationToken(userDetails, null, userDetails.getAuthorities());
            
         // Le chargement de cette authentification dans le contexte de securité //
         SecurityContextHolder.getContext().setAuthentication(authentication);

         // Générer le token et enregistrer la date de connexion //
         String token = jwtUtils.generateTokenFromUsername(userDetails.getUsername(), userDetails.getPassword(), auteur.getId());

         // The same Date serves as both session start and connection date for the new Connexion
         // row.
         Date date = new Date();

        UserInfoResponse userInfoResponse = new UserInfoResponse();

        // The username is lowercased for both this lookup and the stored row, so the two stay
        // comparable.
        Connexion con = connexionRepository.findFirstByUsernameAndDateConnexion(auteur.getUsername().toLowerCase(), date);

        //Si c'est la premiere connexion du jour //
        if(con == null){

            // Enregistrer la date de connexion //
            Connexion connexion = new Connexion();

            connexion.setUsername(auteur.getUsername().toLowerCase());
            connexion.setToken(token);
            connexion.setDebutSession(date);
            connexion.setResultat("Connecté");
            connexion.setDateConnexion(date);
            connexion.setBug(false);

           // The saved entity supplies the generated id returned in the response.
           Connexion connexion1 = connexionRepository.save(connexion);

           userInfoResponse = new UserInfoResponse(token,
            auteur,
            86400000, 
            connexion1.getId());

        }
        else{
            // When a matching connection already exists, its id is reused and no new row is
            // written.
            userInfoResponse = new UserInfoResponse(token,
            auteur,
            86400000, 
            con.getId());

        }

                // Si le compte est monétisé //
                userInfoResponse.setModepaiement(true);

                // The null-safe check means only accounts with monetisation "Oui" are checked, and
                // the flag turns false only when such an account has no payment mode.
                if(auteur.getMonetisation() != null && auteur.getMonetisation().equals("Oui")){

                    // Chercher le mode de paiement //
                    ModePaiement modePaiement = modePaiementRepository.findByAuteurID(auteur.getId());

                    if(modePaiement == null){
                        userInfoResponse.setModepaiement(false);
                    }
                }

                    // Vérifier s'il y a une alerte de paiement pour le mois précédent //
                    LocalDateTime currentdate = LocalDateTime.now(ZoneId.of("GMT"));
                    // Last month is computed in GMT, then formatted below into the month key that
                    // transactions are stored under.
                    LocalDateTime datelastMonth = currentdate.minusMonths(1);

                    Date datelastmois = Date.from(datelastMonth.atZone(ZoneId.of("GMT")).toInstant());

                    // The pattern produces a French full month name followed by a four-digit year,
                    // the same key format PaiementService uses for the mois field.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", new Locale("fr"));
                    String lastmois = dateFormat.format(datelastmois);

                    // Recherche la transaction du mois précédent //
                    Transaction transaction = transactionRepository.findByMoisAndAuteurid(lastmois, auteur.getId());

                    // Si une transaction existe pour le mois précédent //
                    if(transaction != null){
                        
                        // Si le paiement immédiat n'a pas été confirmé ou si le paiement à venir n'a pas été confirmé //
                        if(
                           (!transaction.getPaiementok() && transaction.getEstpayer() && transaction.getDatepaiement() != null) ||
                           (!transaction.getApayerplustardok() && transaction.getEstconfirmer() && !transaction.getEstpayer() && transaction.getMontantapayer() < 300)
                        ){
                            
                            // An alert is built in either case: a payment marked paid with a date
                            // but not acknowledged, or a confirmed but unpaid amount below 300
                            // whose pay-later notice has not been acknowledged.
                            AlertePaiement alertePaiement = new AlertePaiement();

                            alertePaiement.setIdtransaction(transaction.getId());
                            alertePaiement.setDatepaiement(transaction.getDatepaiement());
                            alertePaiement.setEstconfirmer(transaction.getEstconfirmer());
                            alertePaiement.setEstpayer(transaction.getEstpayer());
                            alertePaiement.setMois(transaction.getMois());
                            alertePaiement.setMontantapayer(transaction.getMontantapayer());
                            alertePaiement.setMontantcalculer(transaction.getMontantcalculer());
                            alertePaiement.setPoints(transaction.getPoints());
                            alertePaiement.setTypecompte(transaction.getTypecompte());

                            PointsAmi pointsAmi = pointsAmiRepository.findByMoisAndAmiId(lastmois,auteur.getId());

                            // Click and recommendation counts are only filled when a points row
                            // exists for that month.
                            if(pointsAmi  != null ){
                                alertePaiement.setNbclics(pointsAmi.getNbArticlesLus());
                                alertePaiement.setNbrecommandationsaunami(pointsAmi.getNbRecommandations());
                            }

                            userInfoResponse.setTransaction(alertePaiement);
                        }
                    }

                // The response has a null transaction when no alert condition matched.
                return userInfoResponse;
           
            


    }
    
}
