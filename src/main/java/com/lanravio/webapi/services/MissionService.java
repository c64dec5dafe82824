/*
 * Manages referral ("privilege") links: it creates one link per author, records accounts opened
 * through a link, passes unsent links to the SMS service, and turns qualifying referred accounts
 * into points for the link owner. All methods share the Lienprivilege and ComptesLienPrivilege
 * tables, and each link row's numeric parametre is what ties a new account back to its owner.
 * AffecterlespointsLP adds points incrementally and marks referrals as treated.
 * RecalculerLesPointsmissions later rebuilds the previous month's totals from those treated
 * referrals, so it depends on AffecterlespointsLP having set the esttraiter flags first.
 */
package com.lanravio.webapi.services;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanravio.webapi.entities.Auteur;
import com.lanravio.webapi.entities.ComptesLienPrivilege;
import com.lanravio.webapi.entities.Lienprivilege;
import com.lanravio.webapi.entities.PointsAmi;
import com.lanravio.webapi.entities.PointsLienPrivilege;
import com.lanravio.webapi.entities.Recommandation;
import com.lanravio.webapi.repositories.ArticleRepository;
import com.lanravio.webapi.repositories.AuteurRepository;
import com.lanravio.webapi.repositories.ComptesLienPrivilegeRepository;
import com.lanravio.webapi.repositories.LienprivilegeRepository;
import com.lanravio.webapi.repositories.PointLienPrivilegeRepository;
import com.lanravio.webapi.repositories.PointsAmiRepository;
import com.lanravio.webapi.repositories.RecommandationRepository;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MissionService {
    @Autowired
    private LienprivilegeRepository lienprivilegeRepository;
    @Autowired
    private ComptesLienPrivilegeRepository comptesLienPrivilegeRepository;
    @Autowired
    private AuteurRepository auteurRepository;
    @Autowired
    private SmsService smsService;
    @Autowired
    private MailService mailService;
    @Autowired
    private WhatsappService whatsappService;

    @Autowired
    private PointLienPrivilegeRepository pointLienPrivilegeRepository;
    @Autowired
    private PointsAmiRepository pointsAmiRepository;
    @Autowired
    private ArticleRepository articleRepository;
    @Autowired
    private RecommandationRepository recommandationRepository;
    /**
     * Starting link parameter, read from the parametre.lien.privilege property.
     * GenererLienPrivilege overwrites it, and because the service is a singleton the new value
     * carries over to later calls.
     */
    @Value("${parametre.lien.privilege}")
    private Long param;

    /**
     * Hands every unsent link that is at least 24 whole hours old to the SMS service, then saves
     * the list that the SMS service returns.
     */
    @Transactional
    public void envoyerLiensPrivileges1() {
        List<Lienprivilege> missions = lienprivilegeRepository.findByEstenvoyer(false);
        if(!missions.isEmpty()) {
            Date currentdate = new Date();
            List<Lienprivilege> missions2 = new ArrayList<>();
            for(Lienprivilege m:missions) {
                // Milliseconds divided by 3600000 gives whole hours and truncates, so a link that
                // is 23 h 59 min old counts as 23 and waits for a later call.
                if ((currentdate.getTime()-m.getDateCreation().getTime())/3600000 >= 24) {
                    missions2.add(m);
                }
            }
            if(!missions2.isEmpty()) {
                List<Lienprivilege> missionList = new ArrayList<>();
                // Only the rows returned by the SMS service are saved, so any change to estenvoyer
                // has to be made on those returned objects.
                missionList.addAll(smsService.EnvoyerLiensPrivileges(missions2));
                lienprivilegeRepository.saveAll(missionList);
            }
        }
    }
    /**
     * Runs the same selection and sending steps as envoyerLiensPrivileges1.
     */
    @Transactional
    public void envoyerLiensPrivileges2() {
        List<Lienprivilege> missions = lienprivilegeRepository.findByEstenvoyer(false);
        if(!missions.isEmpty()) {
            Date currentdate = new Date();
            List<Lienprivilege> missions2 = new ArrayList<>();
            for(Lienprivilege m:missions) {
                if ((currentdate.getTime()-m.getDateCreation().getTime())/3600000 >= 24) {
                    missions2.add(m);
                }
            }
            if(!missions2.isEmpty()) {
                List<Lienprivilege> missionList = new ArrayList<>();
                missionList.addAll(smsService.EnvoyerLiensPrivileges(missions2));
                lienprivilegeRepository.saveAll(missionList);
            }
        }
    }
    /**
     * Gives an author a link unless they already have one. In that case it returns "en commission
     * de validation" and changes nothing.
     */
    @Transactional
    public String GenererLienPrivilege(Lienprivilege lienprivilege) {
        Lienprivilege lienprivilege1 = lienprivilegeRepository.findByAuteurid(lienprivilege.getAuteurid());
        if(lienprivilege1 != null) {
            return "en commission de validation";
        }
        // If the current parameter is already taken, it jumps to one more than the parameter of
        // the row with the highest id. For example, if 100 is in use and the newest row has 157,
        // the link gets 158.
        Lienprivilege mission1 = lienprivilegeRepository.findByParametre(param);
        if(mission1 != null) {
            Lienprivilege mission2 = lienprivilegeRepository.findFirstByOrderByIdDesc();
            param = mission2.getParametre()+1;
        }
        // The link is the fixed prefix followed by the parameter, and the parameter is stored on
        // the row so SaveComptelienPrivilege can find the row again.
        String lienPrivilege = "https://links.example/?p=dev/";
        lienPrivilege = lienPrivilege+param;
        lienprivilege.setLienprivilege(lienPrivilege);
        lienprivilege.setParametre(param);
        lienprivilegeRepository.save(lienprivilege);
        return "lien privilège généré";
    }
    /**
     * Records that account idcompte was opened through the link carrying paramlien, with the link
     * owner as referrer and esttraiter false. An unknown parameter records nothing.
     */
    public void SaveComptelienPrivilege(Long paramlien, Long idcompte, String usernamecompte) {
        Lienprivilege lienprivilege = lienprivilegeRepository.findByParametre(paramlien);
        if(lienprivilege != null) {
            ComptesLienPrivilege comptesLienPrivilege = new ComptesLienPrivilege();
            comptesLienPrivilege.setIdcomptecreer(idcompte);
            comptesLienPrivilege.setIdcompteproplien(lienprivilege.getAuteurid());
            comptesLienPrivilege.setUsernamecomptecreer(usernamecompte);
            comptesLienPrivilege.setLienprivilege(lienprivilege.getLienprivilege());
            comptesLienPrivilege.setEsttraiter(false);
            // Optional.get throws NoSuchElementException if the link's owner author no longer
            // exists, so nothing is saved in that case.
            Auteur auteur = auteurRepository.findById(lienprivilege.getAuteurid()).get();
            comptesLienPrivilege.setUsernamecompteproplien(auteur.getUsername());
            comptesLienPrivilegeRepository.save(comptesLienPrivilege);
        }
    }

    /**
     * Returns only a link that has already been sent. Otherwise it returns an empty Lienprivilege,
     * so the caller always gets a 200 response.
     */
    @Transactional
    public ResponseEntity<Lienprivilege> getlienprivilegebyauteurid(Long auteurid) throws JsonProcessingException {
        Lienprivilege lienprivilege = lienprivilegeRepository.findByAuteuridAndEstenvoyer(auteurid,true);
        if(lienprivilege == null) {
            lienprivilege = new Lienprivilege();
        }
        // The object is serialised here only to measure it, and the Content-Length header is set
        // from that JSON's byte count in the platform default charset.
        ObjectMapper mapper = new ObjectMapper();
        String jsonString = mapper.writeValueAsString(lienprivilege);
        long contentLength = jsonString.getBytes().length;
        HttpHeaders headers = new HttpHeaders();
        headers.setContentLength(contentLength);
        return ResponseEntity.ok().headers(headers).body(lienprivilege);
    }
    /**
     * Awards 10 points per qualifying referred account to each link owner for the current month.
     * Referrals that do not qualify stay untreated and are checked again on the next call.
     */
    @Transactional
    public void AffecterlespointsLP() {
        List<ComptesLienPrivilege> comptesLienPrivilegeList = comptesLienPrivilegeRepository.findByEsttraiter(false);
        if(!comptesLienPrivilegeList.isEmpty()) {
            // The month label, such as "mars 2024", is formatted in French from the current GMT
            // time and keys both PointsAmi and PointsLienPrivilege.
            LocalDateTime now = LocalDateTime.now( ZoneId.of("GMT"));
            Date currentdate = Date.from(now.atZone(ZoneId.of( "GMT" )).toInstant());
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", new Locale("fr"));
            String mois = dateFormat.format(currentdate);
            // Collects the distinct link owners so each owner's referrals are scored and saved
            // once.
            HashSet<Long> idsauteur = new HashSet<>();
            for(ComptesLienPrivilege c:comptesLienPrivilegeList) {
                idsauteur.add(c.getIdcompteproplien());
            }
            for(Long id:idsauteur) {
                List<ComptesLienPrivilege> comptesLienPrivileges = comptesLienPrivilegeList.stream().
                        filter(c->Objects.equals(c.getIdcompteproplien(),id)).collect(Collectors.toList());
                List<Long> ids = new ArrayList<>();
                for(ComptesLienPrivilege c:comptesLienPrivileges) {
                    ids.add(c.getIdcomptecreer());
                }
                // Loads the referred accounts that still exist; ids with no Auteur are simply
                // skipped.
                List<Auteur> auteurs = auteurRepository.findByIdIn(ids);
                if(!auteurs.isEmpty()) {
                    Long totalpoints = 0L;
                    for(Auteur auteur:auteurs) {
                        // Roles other than "ami" and "contributeur" earn nothing.
                        if (auteur.getRole().equals("ami")) {
                            Boolean ok = false;
                            // Eligibility check: an account created by email with country
                            // "Sénégal" needs a non-empty, validated phone number, and every other
                            // account passes.
                            if (auteur.getCreerpar().equals("email")) {
                                if (auteur.getPays().equals("Sénégal")) {
                                    if (auteur.getTelephone() != null && !auteur.getTelephone().equals("") && auteur.getTelephonevalider()) {
                                        ok = true;
                                    }
                                } else {
                                    ok = true;
                                }
                            } else {
                                ok = true;
                            }
                            if (ok){
                                PointsAmi pointsAmi = pointsAmiRepository.findByMoisAndAmiId(mois, auteur.getId());
                                // A referred "ami" qualifies only after reading at least 5
                                // articles this month and having clicked non-fraud recommendations
                                // on at least 5 distinct calendar days.
                                if (pointsAmi != null && pointsAmi.getNbArticlesLus() >= 5) {
                                    List<Recommandation> recommandations = recommandationRepository.findByEstcliquerAndAuteuridAndFraude(true, auteur.getId(), false);
                                    if (!recommandations.isEmpty()) {
                                        // Click dates are reduced to dd/MM/yyyy, so several clicks
                                        // on one day count once. For example, 7 clicks over 4 days
                                        // do not qualify.
                                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                        HashSet<String> dateclicks = new HashSet<>();
                                        for (Recommandation recommandation : recommandations) {
                                            dateclicks.add(sdf.format(recommandation.getDateClick()));
                                        }
                                        if (!dateclicks.isEmpty() && dateclicks.size() >= 5) {
                                            totalpoints += 10;
                                            // Only the first referral row for this referred
                                            // account is marked treated, and the loop then stops.
                                            for (ComptesLienPrivilege c:comptesLienPrivilegeList) {
                                                if (Objects.equals(c.getIdcomptecreer(), auteur.getId())) {
                                                    c.setEsttraiter(true);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (auteur.getRole().equals("contributeur")) {
                            Boolean ok = false;
                            if (auteur.getCreerpar().equals("email")) {
                                if (auteur.getPays().equals("Sénégal")) {
                                    if (auteur.getTelephone() != null && !auteur.getTelephone().equals("") && auteur.getTelephonevalider()) {
                                        ok = true;
                                    }
                                } else {
                                    ok = true;
                                }
                            } else {
                                ok = true;
                            }
                            if (ok) {
                                // A referred "contributeur" qualifies once any of their articles
                                // has the status "Validé (en ligne)".
                                Boolean b = articleRepository.existsByAuteurIDAndStatus(auteur.getId(), "Validé (en ligne)");
                                if (b) {
                                    totalpoints += 10;
                                    for (ComptesLienPrivilege c:comptesLienPrivilegeList) {
                                        if (Objects.equals(c.getIdcomptecreer(), auteur.getId())) {
                                            c.setEsttraiter(true);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Points are booked only when the owner exists and has monetisation set to
                    // "Oui". The treated flags set above are saved at the end regardless of this
                    // check.
                    if(totalpoints > 0) {
                        Optional<Auteur> auteurr = auteurRepository.findById(id);
                        if (auteurr.isPresent()) {
                            Auteur auteur = auteurr.get();
                            if (auteur.getMonetisation() != null && auteur.getMonetisation().equals("Oui")) {
                                // Each qualifying account is worth 10 points, so dividing gives
                                // the account count; for example, 3 referrals with 2 qualifying
                                // give 20 points and 2 accounts.
                                Long nbcomptes = totalpoints / 10;
                                // Creates the owner's monthly link-points row, or adds this call's
                                // figures to the existing one.
                                PointsLienPrivilege pointsLienPrivilege = pointLienPrivilegeRepository.findByAuteuridAndMois(id, mois);
                                if (pointsLienPrivilege == null) {
                                    PointsLienPrivilege p = new PointsLienPrivilege();
                                    p.setAuteurid(id);
                                    p.setMois(mois);
                                    p.setNbPointsComptesCreer(totalpoints);
                                    p.setNbComptesCreer(nbcomptes);
                                    p.setRolecompte(auteur.getRole());
                                    pointLienPrivilegeRepository.save(p);
                                } else {
                                    pointsLienPrivilege.setNbComptesCreer(pointsLienPrivilege.getNbComptesCreer() + nbcomptes);
                                    pointsLienPrivilege.setNbPointsComptesCreer(pointsLienPrivilege.getNbPointsComptesCreer() + totalpoints);
                                    pointsLienPrivilege.setRolecompte(auteur.getRole());
                                    pointLienPrivilegeRepository.save(pointsLienPrivilege);
                                }
                                // For an "ami" owner the same amounts also go into their monthly
                                // PointsAmi row, which is created with zero article and
                                // recommendation counters if it is missing.
                                if (auteur.getRole().equals("ami")) {
                                    PointsAmi pointsAmi = pointsAmiRepository.findByMoisAndAmiId(mois, id);
                                    if (pointsAmi != null) {
                                        pointsAmi.setNbMissions(pointsAmi.getNbMissions() + nbcomptes);
                                        pointsAmi.setNbPointsMissions(pointsAmi.getNbPointsMissions() + totalpoints);
                                        pointsAmi.setNbPointsMois(pointsAmi.getNbPointsMois() + totalpoints);
                                        pointsAmiRepository.save(pointsAmi);
                                    } else {
                                        PointsAmi p = new PointsAmi();
                                        p.setAmiId(id);
                                        p.setNbMissions(nbcomptes);
                                        p.setNbPointsMissions(totalpoints);
                                        p.setNbPointsMois(totalpoints);
                                        p.setNbPointsArticlesLus(Long.valueOf(0));
                                        p.setNbArticlesLus(Long.valueOf(0));
                                        p.setNbRecommandations(Long.valueOf(0));
                                        p.setNbPointsRecommandations(Long.valueOf(0));
                                        p.setMois(mois);
                                        pointsAmiRepository.save(p);
                                    }
                                }
                                // The owner's lifetime total grows by this call's points.
                                auteur.setTotalPointsCumules(auteur.getTotalPointsCumules() + totalpoints);
                                auteurRepository.save(auteur);
                            }
                        }
                    }
                }
            }
            // Saves every fetched referral, both the ones marked treated and the ones left
            // untreated for a later retry.
            comptesLienPrivilegeRepository.saveAll(comptesLienPrivilegeList);
        }
    }

    /**
     * Runs at 04:15:30 GMT on the 1st of each month and overwrites the previous month's link
     * totals with counts recomputed from its treated referrals.
     */
    @Transactional
    @Scheduled(cron = "30 15 4 1 * *", zone = "GMT")
    public void RecalculerLesPointsmissions() {
        LocalDateTime now = LocalDateTime.now( ZoneId.of("GMT"));
        // Goes back one month, then to day 1 at midnight; for a run on 1 April this gives 1 March
        // 00:00 and the label "mars 2024".
        LocalDateTime datelastmonth = now.minusMonths(1).withDayOfMonth(1).withHour(0).
                withMinute(0).withSecond(0);
        Date dateelastmonth = Date.from(datelastmonth.atZone(ZoneId.of( "GMT" )).toInstant());
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", new Locale("fr"));
        String mois = dateFormat.format(dateelastmonth);
        List<ComptesLienPrivilege> comptesLienPrivilegeList1 = comptesLienPrivilegeRepository.findalloflastmonth(dateelastmonth);
        if(!comptesLienPrivilegeList1.isEmpty()) {
            // Keeps only referrals created in that month and already treated, so these counts
            // match what AffecterlespointsLP has awarded.
            List<ComptesLienPrivilege> comptesLienPrivilegeList = comptesLienPrivilegeList1.stream().
                    filter(c -> dateFormat.format(c.getDateCreation()).equals(mois) && c.getEsttraiter()).collect(Collectors.toList());
            if (!comptesLienPrivilegeList.isEmpty()) {
                HashSet<Long> idsauteur = new HashSet<>();
                for(ComptesLienPrivilege c:comptesLienPrivilegeList) {
                    idsauteur.add(c.getIdcompteproplien());
                }
                for(Long id:idsauteur) {
                    // Counts treated referrals per owner; for example, 4 referrals give 4 accounts
                    // and 40 points.
                    Long nbcomptes = comptesLienPrivilegeList.stream().
                            filter(c->Objects.equals(c.getIdcompteproplien(),id)).count();
                    // Optional.get throws if the owner's Auteur row is missing, which ends the
                    // whole run.
                    Auteur auteur = auteurRepository.findById(id).get();
                    if (auteur.getMonetisation() != null && auteur.getMonetisation().equals("Oui")) {
                        PointsLienPrivilege pointsLienPrivilege = pointLienPrivilegeRepository.findByAuteuridAndMois(id, mois);
                        if (pointsLienPrivilege == null) {
                            PointsLienPrivilege p = new PointsLienPrivilege();
                            p.setAuteurid(id);
                            p.setMois(mois);
                            p.setNbPointsComptesCreer(nbcomptes*10);
                            p.setNbComptesCreer(nbcomptes);
                            p.setRolecompte(auteur.getRole());
                            pointLienPrivilegeRepository.save(p);
                        } else {
                            // Unlike AffecterlespointsLP, this sets the totals rather than adding
                            // to them, so rerunning the job gives the same figures.
                            pointsLienPrivilege.setNbComptesCreer(nbcomptes);
                            pointsLienPrivilege.setNbPointsComptesCreer(nbcomptes*10);
                            pointsLienPrivilege.setRolecompte(auteur.getRole());
                            pointLienPrivilegeRepository.save(pointsLienPrivilege);
                        }
                        if (auteur.getRole().equals("ami")) {
                            PointsAmi pointsAmi = pointsAmiRepository.findByMoisAndAmiId(mois, id);
                            if (pointsAmi != null) {
                                pointsAmi.setNbMissions(nbcomptes);
                                pointsAmi.setNbPointsMissions(nbcomptes*10);
                                // The monthly total is rebuilt from its three parts: article
                                // points, recommendation points and the recomputed mission points.
                                pointsAmi.setNbPointsMois(pointsAmi.getNbPointsArticlesLus() + pointsAmi.getNbPointsRecommandations()+nbcomptes*10);
                                pointsAmiRepository.save(pointsAmi);
                            } else {
                                PointsAmi p = new PointsAmi();
                                p.setAmiId(id);
                                p.setNbMissions(nbcomptes);
                                p.setNbPointsMissions(nbcomptes*10);
                                p.setNbPointsMois(nbcomptes*10);
                                p.setNbPointsArticlesLus(Long.valueOf(0));
                                p.setNbArticlesLus(Long.valueOf(0));
                                p.setNbRecommandations(Long.valueOf(0));
                                p.setNbPointsRecommandations(Long.valueOf(0));
                                p.setMois(mois);
                                pointsAmiRepository.save(p);
                            }
                        }
                        // Marks this owner's referrals as treated; all of them already passed the
                        // esttraiter filter above.
                        for (ComptesLienPrivilege comptesLienPrivilege:comptesLienPrivilegeList) {
                            if (Objects.equals(comptesLienPrivilege.getIdcompteproplien(), id)) {
                                comptesLienPrivilege.setEsttraiter(true);
                            }
                        }
                    }
                }
            }
        }
    }
}
