/*
 * Keeps per-article points rows for contributors and derives each author's cumulative total from
 * them. Rows are keyed by article link and worth 100 points once the article is validated. They
 * are created or completed either on demand by VerifAndAddPointContributeur or by the monthly job
 * MAJPointsArticlesValides, and both leave a row alone once it has points. MAJPointsContributeur
 * then rewrites totals for monetised authors and adds privilege points. ReloadPointsContributeur
 * rewrites totals from article rows alone. Totals are always overwritten, not incremented, so
 * rerunning any of them on unchanged rows gives the same totals.
 */
package com.lanravio.webapi.services;

import com.lanravio.webapi.entities.Article;
import com.lanravio.webapi.entities.Auteur;
import com.lanravio.webapi.entities.PointsContributeur;
import com.lanravio.webapi.entities.PointsLienPrivilege;
import com.lanravio.webapi.repositories.ArticleRepository;
import com.lanravio.webapi.repositories.AuteurRepository;
import com.lanravio.webapi.repositories.PointLienPrivilegeRepository;
import com.lanravio.webapi.repositories.PointsContributeurRepository;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Holds no state besides the injected repositories, so the scheduled jobs and the on-demand
 * methods share only database rows.
 */
@Service
public class PointsContributeurService {
    @Autowired
    private PointsContributeurRepository pointsContributeurRepository;
    @Autowired
    private PointLienPrivilegeRepository pointLienPrivilegeRepository;
    @Autowired
    private ArticleRepository articleRepository;
    @Autowired
    private AuteurRepository auteurRepository;
    /**
     * Sets every author who has at least one row to the plain sum of their article rows, ignoring
     * monetisation and privilege points, so for a monetised author with privilege rows it lowers
     * the total to the article sum. It all runs in one transaction, so a contributor id with no
     * Auteur makes findById(...).get() throw and rolls back every save of the run.
     */
    @Transactional
    public void ReloadPointsContributeur() {

        List<PointsContributeur> pointsContributeurList = pointsContributeurRepository.findAll();
        if(!pointsContributeurList.isEmpty()){
            // The set yields each contributor id once, so each author is summed and saved once
            // however many rows they have.
            HashSet<Long> contributeursids = new HashSet<>();
            for (PointsContributeur p : pointsContributeurList) {
                contributeursids.add(p.getContributeurid());
            }
            List<Long> contributeuridsList = new ArrayList<>(contributeursids);
            if(!contributeuridsList.isEmpty()){
                for (Long contributeurid : contributeuridsList) {
                    List<PointsContributeur> pointsContributeurs = pointsContributeurList.stream().filter(p -> Objects.equals(p.getContributeurid(), contributeurid)).collect(Collectors.toList());
                    if(!pointsContributeurs.isEmpty()){
                        Auteur contributeur = auteurRepository.findById(contributeurid).get();
                        // Example: rows of 100, null and 100 give a total of 200.
                        Long totalpoints=0L;
                        for (PointsContributeur p : pointsContributeurs) {
                            // A row with null points, such as one created while the article was
                            // not yet validated, adds nothing.
                            totalpoints= totalpoints+(p.getNbpoints()!=null ? p.getNbpoints() : 0);
                        }
                        contributeur.setTotalPointsCumules(totalpoints);
                        auteurRepository.save(contributeur);
                    }
                }
            }
        }

    }
    /**
     * Runs at 04:10:10 on the first day of every month (Spring's six-field cron: second, minute,
     * hour, day of month, month, weekday), in the server's default time zone because no zone is
     * given.
     */
    @Transactional
    @Scheduled(cron = "10 10 4 1 * *")
    public void MAJPointsArticlesValides(){
        LocalDateTime now = LocalDateTime.now(ZoneId.of("GMT"));
        // Whatever the current day, minusMonths(1) then withDayOfMonth(1) lands on the first day
        // of the previous month, and the hour, minute and second are set to zero.
        LocalDateTime datelastmonth = now.minusMonths(1).withDayOfMonth(1).withHour(0).withMinute(0).withSecond(0);
        Date dateelastmonth = Date.from(datelastmonth.atZone(ZoneId.of("GMT")).toInstant());
        // The same formatter later labels each article, so the target label and the article labels
        // are built identically and can be compared as strings.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", new java.util.Locale("fr"));
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String mois = dateFormat.format(dateelastmonth);
        // Chercher les articles publiés le mois dernier
        List<Article> articleList = articleRepository.findArticlesvalideslastmonth(dateelastmonth);
        if(!articleList.isEmpty()){
            // The query result is narrowed to articles whose publication date formats to the same
            // French "month year" label as the target month, so only last month's articles earn
            // points here; the label is taken in GMT, as the month bounds are.
            List<Article> articleList1 = articleList.stream().filter(a -> dateFormat.format(a.getDatepublication()).equals(mois)).collect(Collectors.toList());
            if(!articleList1.isEmpty()){
                for (Article a : articleList1) {
                    // One points row per article link: an article that already has a credited row,
                    // from here or from VerifAndAddPointContributeur, is never credited twice, so the
                    // job can rerun safely for a month; a row left without points is credited.
                    PointsContributeur pointsContributeur = pointsContributeurRepository.findByLienarticle(a.getLink());
                    if(pointsContributeur==null || pointsContributeur.getNbpoints()==null){
                        // Reusing the existing row keeps its identity, so saving it updates that
                        // row instead of adding a second row for the same link.
                        PointsContributeur p = pointsContributeur==null ? new PointsContributeur() : pointsContributeur;
                        // Here mois is the article's publication month, whereas
                        // VerifAndAddPointContributeur stamps the month of the call.
                        p.setMois(mois);
                        p.setNbpoints(100L);
                        p.setContributeurid(a.getAuteurID());
                        p.setTitrearticle(a.getTitre());
                        p.setLienarticle(a.getLink());
                        p.setStatusarticle(a.getStatus());
                        pointsContributeurRepository.save(p);
                    }

                }
            }
        }
    }
    /**
     * Runs at 04:20:10 on the first of each month, ten minutes after MAJPointsArticlesValides, so
     * the totals include the rows that job saved, provided it has finished by then.
     */
    @Transactional
    @Scheduled(cron = "10 20 4 1 * *")
    public void MAJPointsContributeur() {


        List<PointsContributeur> pointsContributeurList = pointsContributeurRepository.findAll();
        if(!pointsContributeurList.isEmpty()){
            HashSet<Long> contributeursids = new HashSet<>();
            for (PointsContributeur p : pointsContributeurList) {
                contributeursids.add(p.getContributeurid());
            }
            List<Long> contributeuridsList = new ArrayList<>(contributeursids);
            if(!contributeuridsList.isEmpty()){
               for (Long contributeurid : contributeuridsList) {
                   List<PointsContributeur> pointsContributeurs = pointsContributeurList.stream().filter(p -> Objects.equals(p.getContributeurid(), contributeurid)).collect(Collectors.toList());
                   if(!pointsContributeurs.isEmpty()){
                       Auteur contributeur = auteurRepository.findById(contributeurid).get();
                       // Only authors whose monetisation value is exactly "Oui" are updated; any
                       // other value, or null, leaves their stored total as it was.
                       if(contributeur.getMonetisation()!=null && contributeur.getMonetisation().equals("Oui")){
                           Long totalpoints=0L;
                           for (PointsContributeur p : pointsContributeurs) {
                               totalpoints= totalpoints+(p.getNbpoints()!=null ? p.getNbpoints() : 0);
                           }
                           contributeur.setTotalPointsCumules(totalpoints);
                           auteurRepository.save(contributeur);
                       }
                   }
               }
            }
        }

        // This second pass overwrites the total written above for monetised authors who also have
        // privilege rows of role "contributeur". Authors without such rows keep the article-only
        // total from the first pass.
        List<PointsLienPrivilege> pointsLienPrivilegeList = pointLienPrivilegeRepository.findByRolecompte("contributeur");
        if(!pointsLienPrivilegeList.isEmpty()){
            HashSet<Long> ids = new HashSet<>();
            for (PointsLienPrivilege p : pointsLienPrivilegeList) {
                ids.add(p.getAuteurid());
            }
            for (Long contributeurid : ids) {
                List<PointsLienPrivilege> pointsLienPrivileges = pointsLienPrivilegeList.stream().filter(p -> Objects.equals(p.getAuteurid(), contributeurid)).collect(Collectors.toList());
                Auteur contributeur = auteurRepository.findById(contributeurid).get();
                if(contributeur.getMonetisation()!=null && contributeur.getMonetisation().equals("Oui")){
                    // Privilege points are added on top of the author's article points, summed
                    // again here, so the total is recomputed on each run.
                    Long totalpointscontributeur=pointsContributeurList.stream().filter(p -> Objects.equals(p.getContributeurid(), contributeurid) && p.getNbpoints()!=null).mapToLong(PointsContributeur::getNbpoints).sum();
                    // Example: article rows of 100 and 100 plus privilege rows of 30 and 20 give a
                    // total of 250.
                    for (PointsLienPrivilege pointsLienPrivilege : pointsLienPrivileges) {
                        totalpointscontributeur= totalpointscontributeur+pointsLienPrivilege.getNbPointsComptesCreer();
                    }
                    contributeur.setTotalPointsCumules(totalpointscontributeur);
                    auteurRepository.save(contributeur);
                }
            }

        }
    }



    /**
     * Returns one author's rows as the repository gives them, including rows whose points are
     * still null.
     */
    public List<PointsContributeur> getAllByContributeurid(Long id) {
        return pointsContributeurRepository.findByContributeurid(id);
    }
    /**
     * Creates or completes the points row for one article link; a row that already has points is
     * left untouched, so repeated calls never credit an article twice. statusarticle must not be
     * null, since equals is called on it.
     */
    @Transactional
    public void VerifAndAddPointContributeur(String lienarticle, String titrearticle,
                                             Long contributeurid,
                                             String statusarticle) {
        PointsContributeur pointsContributeur = pointsContributeurRepository.findByLienarticle(lienarticle);
        if(pointsContributeur==null || pointsContributeur.getNbpoints()==null){
            PointsContributeur p = pointsContributeur==null ? new PointsContributeur() : pointsContributeur;
            p.setLienarticle(lienarticle);
            p.setTitrearticle(titrearticle);
            p.setContributeurid(contributeurid);
            p.setStatusarticle(statusarticle);
            // Only the exact status "Validé (en ligne)" earns the 100 points; any other status
            // saves the row with null points, which a later call or MAJPointsArticlesValides can
            // still credit.
            if(statusarticle.equals("Valid\u00e9 (en ligne)")){
                p.setNbpoints(100L);
            }
            LocalDateTime now = LocalDateTime.now(ZoneId.of("GMT"));
            Date currentdate = Date.from(now.atZone(ZoneId.of("GMT")).toInstant());
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", new java.util.Locale("fr"));
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            // The label is the current GMT month at the time of the call, not the publication
            // month, and it replaces any label already on a reused row.
            String mois = dateFormat.format(currentdate);
            p.setMois(mois);
            pointsContributeurRepository.save(p);
        }
    }
}
