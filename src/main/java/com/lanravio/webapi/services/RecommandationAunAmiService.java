/*
 * Stores friend recommendations and later sends them by SMS or email, crediting the recommending
 * friend with points. AjouterRecommandationAunAmi saves one pending record per accepted recipient,
 * with estenvoyer false. Each Envoyer method is one batch run: it loads the pending records, keeps
 * those past a minimum age, sends each one and flags the successful ones true. It then adds 5
 * points per sent record to a monetised friend's monthly row and lifetime total. The VerifyNumSN
 * methods set estenvoyer to null on SMS records with a badly formed number, so later queries for
 * false no longer return them.
 */
package com.lanravio.webapi.services;

import com.lanravio.webapi.LesDTOs.CoordonneesRecepteurDto;
import com.lanravio.webapi.LesDTOs.NotificationSmsStatus;
import com.lanravio.webapi.LesDTOs.RecommandationAunAmiDTO;
import com.lanravio.webapi.entities.Auteur;
import com.lanravio.webapi.entities.PointsAmi;
import com.lanravio.webapi.entities.RecommandationAunAmi;
import com.lanravio.webapi.repositories.AuteurRepository;
import com.lanravio.webapi.repositories.PointsAmiRepository;
import com.lanravio.webapi.repositories.RecommandationAunAmiRepository;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RecommandationAunAmiService {

    @Autowired
    private RecommandationAunAmiRepository recommandationAunAmiRepository;

    /**
     * Returns a status for each SMS; only a "success" message with code 200 marks a record as
     * sent.
     */
    @Autowired
    private SmsService smsService;

    @Autowired
    private AuteurRepository auteurRepository;

    @Autowired
    private PointsAmiRepository pointsAmiRepository;

    /**
     * Stores a failure label and exception message, so a failing recipient or run is recorded
     * without the exception leaving the cron method.
     */
    @Autowired
    private BugsCronService bugsCronService;

    /**
     * Removes HTML tags and emojis from the names before AjouterRecommandationAunAmi stores them.
     */
    @Autowired
    private EmojiUtilsService emojiUtilsService;

    @Autowired
    private MailService mailService;

    /**
     * Checks only pending records, and only those whose channel is "sms"; email records pass
     * through unchanged.
     */
    @Transactional
    public void VerifyNumSN1() {
        List<RecommandationAunAmi> recommandationAunAmiList = recommandationAunAmiRepository.findByEstenvoyer(false);

        if(! recommandationAunAmiList.isEmpty()){
            for(RecommandationAunAmi r : recommandationAunAmiList){
                if(r.getAenvoyerpar().equals("sms")) {
                    // A number is kept only when it has exactly 12 characters and begins with
                    // "221", for example "221" followed by nine digits; a nine-digit number
                    // without that prefix fails both tests.
                    if ((!r.getTeldestinataire().startsWith("221")) || (r.getTeldestinataire().length() != 12)) {
                       // Null is neither true nor false, so findByEstenvoyer(false) no longer
                       // returns this record and no send run will try it.
                       r.setEstenvoyer(null);
                    }
                }
            }

            // The whole loaded list is saved, including the unchanged records, so only the flagged
            // ones actually change state.
            recommandationAunAmiRepository.saveAll(recommandationAunAmiList);
        }
    }

    /**
     * Applies the same "221" prefix and 12-character rule as VerifyNumSN1 to the pending SMS
     * records.
     */
    @Transactional
    public void VerifyNumSN2() {
        List<RecommandationAunAmi> recommandationAunAmiList = recommandationAunAmiRepository.findByEstenvoyer(false);

        if(! recommandationAunAmiList.isEmpty()){
            for(RecommandationAunAmi r : recommandationAunAmiList){
                if(r.getAenvoyerpar().equals("sms")) {
                    if ((!r.getTeldestinataire().startsWith("221")) || (r.getTeldestinataire().length() != 12)) {
                        r.setEstenvoyer(null);
                    }
                }
            }

            recommandationAunAmiRepository.saveAll(recommandationAunAmiList);
        }
    }
    /**
     * Send run that waits 12 hours after creation before sending a pending record, then credits
     * points for each record that was sent.
     */
    @Transactional
    public void EnvoyerSmsRecommandationAunAmi1(){
        try {
            List<RecommandationAunAmi> recommandationAunAmiList1 = recommandationAunAmiRepository.findByEstenvoyer(false);
            if (!recommandationAunAmiList1.isEmpty()) {

                List<RecommandationAunAmi> recommandationAunAmiList = new ArrayList<>();
                Date currentdate1 = new Date();
                for (RecommandationAunAmi recommandationAunAmi : recommandationAunAmiList1) {
                    long diffInMillies = currentdate1.getTime() - recommandationAunAmi.getDateCreation().getTime();
                    // Integer division truncates, so a record 11 hours 59 minutes old gives 11 and
                    // waits for a later run, while one 12 hours old is taken.
                    long diffInhours = diffInMillies / (60 * 60 * 1000);
                    if (diffInhours >= 12) {
                        recommandationAunAmiList.add(recommandationAunAmi);
                    }
                }

                if (!recommandationAunAmiList.isEmpty()) {
                    for (RecommandationAunAmi r : recommandationAunAmiList) {
                        try {
                            if (r.getAenvoyerpar().equals("sms")) {
                                String expediteurname = "";
                                // Shortens the sender label for SMS: with a 7-letter first name
                                // and an 11-letter last name, 18 exceeds 17, so only the first
                                // name is sent; at 17 or fewer both names are sent.
                                int nbchars = r.getNomExpediteur().length() + r.getPrenomExpediteur().length();
                                if (nbchars > 17) {
                                    expediteurname = r.getPrenomExpediteur();
                                } else {
                                    expediteurname = r.getPrenomExpediteur() + " " + r.getNomExpediteur();
                                }
                                NotificationSmsStatus notificationSmsStatus = smsService.EnvoyerSmsRecommandationAunAmi(r.getNumeroExpediteur(), expediteurname, r.getTeldestinataire(), r.getPrenomdestinataire() + " " + r.getNomdestinataire(), r.getMessage());
                                // getCode is compared with the Long 200L. Any other status leaves
                                // the record pending, so the next run tries it again.
                                if (notificationSmsStatus.getMessage().equals("success") && notificationSmsStatus.getCode().equals(200L)) {
                                    r.setEstenvoyer(true);
                                    r.setDateenvoi(new Date());
                                }
                            } else if (r.getAenvoyerpar().equals("email")) {
                                // The email goes to the address held in the destination-phone
                                // field. The record counts as sent as soon as the call returns
                                // without throwing.
                                mailService.EnvoyerEmailRecommandationAunAmi(r.getNumeroExpediteur(), r.getPrenomExpediteur() + " " + r.getNomExpediteur(), r.getPrenomdestinataire(), r.getTeldestinataire(), r.getMessage());
                                r.setEstenvoyer(true);
                                r.setDateenvoi(new Date());
                            }
                        } catch (Exception e) {
                            System.out.println("----------------------------------------------------");
                            System.out.println("Message du bug");
                            System.out.println(e.getMessage());
                            System.out.println("----------------------------------------------------");
                            // The per-record catch lets the loop go on with the other recipients;
                            // the failed record keeps its earlier flag and is picked up again on a
                            // later run.
                            bugsCronService.SaveBugCron("Cron d'envoi des Recommandations à un ami à " + r.getTeldestinataire(),e.getMessage());
                        }
                    }
                    // Saves the sent flags and send dates of the whole batch before any points are
                    // credited.
                    recommandationAunAmiRepository.saveAll(recommandationAunAmiList);

                    for (RecommandationAunAmi r : recommandationAunAmiList) {
                        if (r.getEstenvoyer()) {
                            LocalDateTime now = LocalDateTime.now(ZoneId.of("GMT"));
                            Date currentdate = Date.from(now.atZone(ZoneId.of("GMT")).toInstant());
                            // Points rows are keyed by the current GMT month, formatted as the
                            // full French month name followed by a four-digit year. Every record
                            // in a run resolves to the same key unless the run crosses a month
                            // boundary.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", new Locale("fr"));
                            String mois = dateFormat.format(currentdate);

                            // get() throws if the friend does not exist. The outer catch then ends
                            // the points loop, so the records after it get no points, although
                            // their sent flags were already passed to saveAll.
                            Auteur ami = auteurRepository.findById(r.getAmiID()).get();

                            // Only a friend whose monetisation value is exactly "Oui" earns
                            // points; null or any other value skips crediting.
                            if(ami.getMonetisation()!=null && ami.getMonetisation().equals("Oui")){

                                PointsAmi pointsAmi = pointsAmiRepository.findByMoisAndAmiId(mois, r.getAmiID());
                                if (pointsAmi == null) {
                                    // The first sent recommendation of a month creates the row
                                    // with 1 recommendation and 5 points, and zero for articles
                                    // and missions.
                                    PointsAmi p = new PointsAmi();
                                    p.setAmiId(r.getAmiID());
                                    p.setMois(mois);
                                    p.setNbArticlesLus(0L);
                                    p.setNbPointsArticlesLus(0L);
                                    p.setNbPointsMois(5L);
                                    p.setNbArticlesLus(0L);
                                    p.setNbRecommandations(1L);
                                    p.setNbPointsRecommandations(5L);
                                    p.setNbMissions(0L);
                                    p.setNbPointsMissions(0L);
                                    // The lifetime total rises by the same 5 points as the monthly
                                    // row, so the two stay in step.
                                    ami.setTotalPointsCumules(ami.getTotalPointsCumules() + 5L);
                                    auteurRepository.save(ami);
                                    pointsAmiRepository.save(p);
                                }
                                else{
                                    // A later recommendation in the same month adds 1 to the count
                                    // and 5 to both the monthly points and the recommendation
                                    // points.
                                    pointsAmi.setNbPointsMois(pointsAmi.getNbPointsMois() + 5L);
                                    pointsAmi.setNbRecommandations(pointsAmi.getNbRecommandations() + 1L);
                                    pointsAmi.setNbPointsRecommandations(pointsAmi.getNbPointsRecommandations() + 5L);
                                    ami.setTotalPointsCumules(ami.getTotalPointsCumules() + 5L);
                                    auteurRepository.save(ami);
                                    pointsAmiRepository.save(pointsAmi);
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            // Catches anything thrown outside the per-record sends, such as during loading, saving
            // or crediting, logs it and stores it as a bug entry instead of rethrowing it.
            System.out.println("----------------------------------------------------");
            System.out.println("Message du bug");
            System.out.println(e.getMessage());
            System.out.println("----------------------------------------------------");
            bugsCronService.SaveBugCron("Cron d'envoi des Recommandations à un ami", e.getMessage());
        }
    }

    /**
     * Send run with the same 12-hour age filter, send rules and 5-point crediting as
     * EnvoyerSmsRecommandationAunAmi1.
     */
    @Transactional
    public void EnvoyerSmsRecommandationAunAmi2(){
        try {
                List<RecommandationAunAmi> recommandationAunAmiList1 = recommandationAunAmiRepository.findByEstenvoyer(false);
                if (!recommandationAunAmiList1.isEmpty()) {

                    List<RecommandationAunAmi> recommandationAunAmiList = new ArrayList<>();
                    Date currentdate1 = new Date();
                    for (RecommandationAunAmi recommandationAunAmi : recommandationAunAmiList1) {
                        long diffInMillies = currentdate1.getTime() - recommandationAunAmi.getDateCreation().getTime();
                        // Whole hours, truncated: a record is taken only after at least 12 full
                        // hours.
                        long diffInhours = diffInMillies / (60 * 60 * 1000);
                        if (diffInhours >= 12) {
                            recommandationAunAmiList.add(recommandationAunAmi);
                        }
                    }

                    if (!recommandationAunAmiList.isEmpty()) {
                        for (RecommandationAunAmi r : recommandationAunAmiList) {
                            try {
                                if (r.getAenvoyerpar().equals("sms")) {
                                    String expediteurname = "";
                                    int nbchars = r.getNomExpediteur().length() + r.getPrenomExpediteur().length();
                                    if (nbchars > 17) {
                                        expediteurname = r.getPrenomExpediteur();
                                    } else {
                                        expediteurname = r.getPrenomExpediteur() + " " + r.getNomExpediteur();
                                    }
                                    NotificationSmsStatus notificationSmsStatus = smsService.EnvoyerSmsRecommandationAunAmi(r.getNumeroExpediteur(), expediteurname, r.getTeldestinataire(), r.getPrenomdestinataire() + " " + r.getNomdestinataire(), r.getMessage());
                                    // Only this exact status pair marks the record as sent;
                                    // anything else leaves it pending for the next run.
                                    if (notificationSmsStatus.getMessage().equals("success") && notificationSmsStatus.getCode().equals(200L)) {
                                        r.setEstenvoyer(true);
                                        r.setDateenvoi(new Date());
                                    }
                                } else if (r.getAenvoyerpar().equals("email")) {
                                    mailService.EnvoyerEmailRecommandationAunAmi(r.getNumeroExpediteur(), r.getPrenomExpediteur() + " " + r.getNomExpediteur(), r.getPrenomdestinataire(), r.getTeldestinataire(), r.getMessage());
                                    r.setEstenvoyer(true);
                                    r.setDateenvoi(new Date());
                                }
                            } catch (Exception e) {
                                System.out.println("----------------------------------------------------");
                                System.out.println("Message du bug");
                                System.out.println(e.getMessage());
                                System.out.println("----------------------------------------------------");
                                bugsCronService.SaveBugCron("Cron d'envoi des Recommandations à un ami à " + r.getTeldestinataire(),e.getMessage());
                            }
                        }
                        recommandationAunAmiRepository.saveAll(recommandationAunAmiList);

                        for (RecommandationAunAmi r : recommandationAunAmiList) {
                            // Points are credited only for records marked sent in this run.
                            if (r.getEstenvoyer()) {
                                LocalDateTime now = LocalDateTime.now(ZoneId.of("GMT"));
                                Date currentdate = Date.from(now.atZone(ZoneId.of("GMT")).toInstant());
                                SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", new Locale("fr"));
                                String mois = dateFormat.format(currentdate);

                                Auteur ami = auteurRepository.findById(r.getAmiID()).get();

                                if(ami.getMonetisation()!=null && ami.getMonetisation().equals("Oui")){

                                    PointsAmi pointsAmi = pointsAmiRepository.findByMoisAndAmiId(mois, r.getAmiID());
                                    if (pointsAmi == null) {
                                        PointsAmi p = new PointsAmi();
                                        p.setAmiId(r.getAmiID());
                                        p.setMois(mois);
                                        p.setNbArticlesLus(0L);
                                        p.setNbPointsArticlesLus(0L);
                                        p.setNbPointsMois(5L);
                                        p.setNbArticlesLus(0L);
                                        p.setNbRecommandations(1L);
                                        p.setNbPointsRecommandations(5L);
                                        p.setNbMissions(0L);
                                        p.setNbPointsMissions(0L);
                                        ami.setTotalPointsCumules(ami.getTotalPointsCumules() + 5L);
                                        auteurRepository.save(ami);
                                        pointsAmiRepository.save(p);
                                    }
                                    else{
                                        pointsAmi.setNbPointsMois(pointsAmi.getNbPointsMois() + 5L);
                                        pointsAmi.setNbRecommandations(pointsAmi.getNbRecommandations() + 1L);
                                        pointsAmi.setNbPointsRecommandations(pointsAmi.getNbPointsRecommandations() + 5L);
                                        ami.setTotalPointsCumules(ami.getTotalPointsCumules() + 5L);
                                        auteurRepository.save(ami);
                                        pointsAmiRepository.save(pointsAmi);
                                    }
                                }
                            }
                        }
                }
            }
        }
        catch (Exception e) {
            System.out.println("----------------------------------------------------");
            System.out.println("Message du bug");
            System.out.println(e.getMessage());
            System.out.println("----------------------------------------------------");
            bugsCronService.SaveBugCron("Cron d'envoi des Recommandations à un ami", e.getMessage());
        }
    }

    /**
     * Send run with a much shorter delay than the 12-hour variants; the points step tests the flag
     * with Boolean.TRUE.equals, so a null flag is skipped rather than unboxed.
     */
    @Transactional
    public void EnvoyerSmsRecommandationAunAmi(){
        try {
            List<RecommandationAunAmi> recommandationAunAmiList = recommandationAunAmiRepository.findByEstenvoyer(false);

            if (!recommandationAunAmiList.isEmpty()) {
                List<RecommandationAunAmi> recommandationAunAmiList2 = new ArrayList<>();
                Date currentdatenow = new Date();
                for (RecommandationAunAmi r : recommandationAunAmiList) {
                    long diffInMillies = currentdatenow.getTime() - r.getDateCreation().getTime();
                    // Whole minutes, truncated: a record 5 minutes 59 seconds old gives 5, which
                    // is not greater than 5, so in practice it needs 6 full minutes.
                    long diffinminutes = diffInMillies / (60 * 1000);
                    if (diffinminutes > 5) {
                        recommandationAunAmiList2.add(r);
                    }
                }

                if (!recommandationAunAmiList2.isEmpty()) {

                    for (RecommandationAunAmi r : recommandationAunAmiList2) {
                        try {
                            if (r.getAenvoyerpar().equals("sms")) {
                                String expediteurname = "";
                                int nbchars = r.getNomExpediteur().length() + r.getPrenomExpediteur().length();
                                if (nbchars > 17) {
                                    expediteurname = r.getPrenomExpediteur();
                                } else {
                                    expediteurname = r.getPrenomExpediteur() + " " + r.getNomExpediteur();
                                }
                                // Sends with the same label shortening as the other runs: the
                                // first name alone once the two names together exceed 17
                                // characters.
                                NotificationSmsStatus notificationSmsStatus = smsService.EnvoyerSmsRecommandationAunAmi(r.getNumeroExpediteur(), expediteurname, r.getTeldestinataire(), r.getPrenomdestinataire() + " " + r.getNomdestinataire(), r.getMessage());
                                if (notificationSmsStatus.getMessage().equals("success") && notificationSmsStatus.getCode().equals(200L)) {
                                    r.setEstenvoyer(true);
                                    r.setDateenvoi(new Date());
                                }
                            } else if (r.getAenvoyerpar().equals("email")) {
                                mailService.EnvoyerEmailRecommandationAunAmi(r.getNumeroExpediteur(), r.getPrenomExpediteur() + " " + r.getNomExpediteur(), r.getPrenomdestinataire(), r.getTeldestinataire(), r.getMessage());
                                r.setEstenvoyer(true);
                                r.setDateenvoi(new Date());
                            }
                        } catch (Exception e) {
                            System.out.println("----------------------------------------------------");
                            System.out.println("Message du bug");
                            System.out.println(e.getMessage());
                            System.out.println("----------------------------------------------------");
                            bugsCronService.SaveBugCron("Cron d'envoi des Recommandations à un ami à " + r.getTeldestinataire(),e.getMessage());
                        }
                    }

                    // Saves the send results for this batch before crediting, as in the other
                    // runs.
                    recommandationAunAmiRepository.saveAll(recommandationAunAmiList2);

                    for (RecommandationAunAmi r : recommandationAunAmiList2) {
                        // Unsent recommendations are retried on the next run and earn no points yet
                        if (!Boolean.TRUE.equals(r.getEstenvoyer())) {
                            continue;
                        }
                        LocalDateTime now = LocalDateTime.now(ZoneId.of("GMT"));
                        Date currentdate = Date.from(now.atZone(ZoneId.of("GMT")).toInstant());
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", new Locale("fr"));
                        String mois = dateFormat.format(currentdate);
                        // The monthly row is looked up before the monetisation check, so this
                        // query also runs for friends who then earn nothing.
                        PointsAmi pointsAmi = pointsAmiRepository.findByMoisAndAmiId(mois, r.getAmiID());
                        Auteur ami = auteurRepository.findById(r.getAmiID()).get();
                        // As in the other variants, only a friend with monetisation on earns points
                        if (ami.getMonetisation()==null || !ami.getMonetisation().equals("Oui")) {
                            continue;
                        }
                        // Same crediting as the other runs: a new row starts at 1 recommendation
                        // and 5 points, and an existing one gains 1 and 5; the lifetime total
                        // gains 5 either way.
                        if (pointsAmi == null) {
                            PointsAmi p = new PointsAmi();
                            p.setAmiId(r.getAmiID());
                            p.setMois(mois);
                            p.setNbArticlesLus(0L);
                            p.setNbPointsArticlesLus(0L);
                            p.setNbPointsMois(5L);
                            p.setNbArticlesLus(0L);
                            p.setNbRecommandations(1L);
                            p.setNbPointsRecommandations(5L);
                            p.setNbMissions(0L);
                            p.setNbPointsMissions(0L);
                            ami.setTotalPointsCumules(ami.getTotalPointsCumules() + 5L);
                            auteurRepository.save(ami);
                            pointsAmiRepository.save(p);
                        }
                        else{
                            pointsAmi.setNbPointsMois(pointsAmi.getNbPointsMois() + 5L);
                            pointsAmi.setNbRecommandations(pointsAmi.getNbRecommandations() + 1L);
                            pointsAmi.setNbPointsRecommandations(pointsAmi.getNbPointsRecommandations() + 5L);
                            ami.setTotalPointsCumules(ami.getTotalPointsCumules() + 5L);
                            auteurRepository.save(ami);
                            pointsAmiRepository.save(pointsAmi);
                        }
                    }
                }
            }
        }
        catch (Exception e){
            System.out.println("----------------------------------------------------");
            System.out.println("Message du bug");
            System.out.println(e.getMessage());
            System.out.println("----------------------------------------------------");
            // This label differs from the one used by the 12-hour runs, so bug entries show which
            // job failed.
            bugsCronService.SaveBugCron("Cron d'envoi des Recommandations à un ami par sms", e.getMessage());
        }
    }


    /**
     * Returns every stored recommendation of the friend, sent or not, exactly as the repository
     * query gives them.
     */
    public List<RecommandationAunAmi> getRecommandationsAunAmiBidAmiID(Long id) {
        return recommandationAunAmiRepository.findByAmiID(id);
    }


    /**
     * Returns, as a string, how many recipients were rejected. It saves one pending record per
     * accepted recipient, for the send runs to pick up.
     */
    @Transactional
    public String AjouterRecommandationAunAmi(RecommandationAunAmiDTO recommandationAunAmiDTO) {

        // Stays "0" when the recipient list is empty.
        String nbrecepteursrejetes ="0";

        Date currentdate = new Date();

        // At most one batch of recommendations per friend every 24 hours
        RecommandationAunAmi r = recommandationAunAmiRepository.findFirstByAmiIDOrderByDateCreationDesc(recommandationAunAmiDTO.getAmiID());
            if(r!=null){
                    // Whole hours since the friend's latest record: one created 23 hours 59
                    // minutes ago gives 23, so the request is refused.
                    long diff = (currentdate.getTime() - r.getDateCreation().getTime())/ (60*60*1000);
                    if(diff < 24){
                        // Nothing is saved here, and the result is "1" whatever the number of
                        // recipients sent.
                        nbrecepteursrejetes = "1";
                        return  nbrecepteursrejetes;
                    }
            }

        List<RecommandationAunAmi> recommandationAunAmiList = new ArrayList<>();

        if (!recommandationAunAmiDTO.getRecepteurs().isEmpty()){
            List<CoordonneesRecepteurDto> recepteurDtos = new ArrayList<>();
            for(CoordonneesRecepteurDto recepteurDto: recommandationAunAmiDTO.getRecepteurs()){
                String numerorecepteur = recepteurDto.getNumeroMobile();
                // A number is rejected when it matches any author's username, email, telephone or
                // WhatsApp value, or any recipient already stored. Two entries with the same
                // number in one request both pass, because this check runs before the batch is
                // saved.
                Boolean recepteurinvalid = auteurRepository.existsByUsernameOrEmailOrTelephoneOrNumwhatsapp(numerorecepteur,numerorecepteur,numerorecepteur,numerorecepteur) || recommandationAunAmiRepository.existsByTeldestinataire(numerorecepteur);
                if(! recepteurinvalid){
                        recepteurDtos.add(recepteurDto);
                }
            }

            if (!recepteurDtos.isEmpty()) {
                for (CoordonneesRecepteurDto recepteur : recepteurDtos) {
                    if (recepteur != null) {

                        RecommandationAunAmi recommandationAunAmi = new RecommandationAunAmi();
                        recommandationAunAmi.setAmiID(recommandationAunAmiDTO.getAmiID());
                        recommandationAunAmi.setNomExpediteur(recommandationAunAmiDTO.getNomExpediteur());
                        recommandationAunAmi.setPrenomExpediteur(recommandationAunAmiDTO.getPrenomExpediteur());
                        recommandationAunAmi.setNumeroExpediteur(recommandationAunAmiDTO.getNumeroExpediteur());
                        // False marks the record as pending, so findByEstenvoyer(false) in the
                        // send runs will pick it up.
                        recommandationAunAmi.setEstenvoyer(false);
                        recommandationAunAmi.setAenvoyerpar(recommandationAunAmiDTO.getAenvoyerpar());
                        recommandationAunAmi.setMessage(recommandationAunAmiDTO.getMessage());
                        recommandationAunAmi.setNomdestinataire(recepteur.getNom());
                        recommandationAunAmi.setPrenomdestinataire(recepteur.getPrenom());
                        recommandationAunAmi.setTeldestinataire(recepteur.getNumeroMobile());
                        // HTML tags are removed before emojis, for both recipient names and both
                        // sender names. The message text is stored as received.
                        recommandationAunAmi.setPrenomdestinataire(emojiUtilsService.removeHtmlTags(recommandationAunAmi.getPrenomdestinataire()));
                        recommandationAunAmi.setNomdestinataire(emojiUtilsService.removeHtmlTags(recommandationAunAmi.getNomdestinataire()));
                        recommandationAunAmi.setPrenomExpediteur(emojiUtilsService.removeHtmlTags(recommandationAunAmi.getPrenomExpediteur()));
                        recommandationAunAmi.setNomExpediteur(emojiUtilsService.removeHtmlTags(recommandationAunAmi.getNomExpediteur()));
                        recommandationAunAmi.setPrenomdestinataire(emojiUtilsService.removeEmojis(recommandationAunAmi.getPrenomdestinataire()));
                        recommandationAunAmi.setNomdestinataire(emojiUtilsService.removeEmojis(recommandationAunAmi.getNomdestinataire()));
                        recommandationAunAmi.setPrenomExpediteur(emojiUtilsService.removeEmojis(recommandationAunAmi.getPrenomExpediteur()));
                        recommandationAunAmi.setNomExpediteur(emojiUtilsService.removeEmojis(recommandationAunAmi.getNomExpediteur()));

                        recommandationAunAmiList.add(recommandationAunAmi);
                    }
                }

                // One saveAll stores every accepted recipient of the request together.
                recommandationAunAmiRepository.saveAll(recommandationAunAmiList);
            }

            // Rejected count is the list size minus the accepted ones: 5 recipients with 2 already
            // known give "2".
            nbrecepteursrejetes = String.valueOf(recommandationAunAmiDTO.getRecepteurs().size() - recepteurDtos.size());
        }
        return nbrecepteursrejetes;
    }

}
