/*
 * Keeps contributor articles in the database in step with the platform's WordPress sites through
 * their REST API. Upload and edit methods write the cover, album and audio or video files into the
 * configured folders, name them by author id and the current second, and save the Article row;
 * delete methods remove those files before the row. Scheduled jobs run every third GMT hour at
 * staggered minutes. They push articles awaiting validation to WordPress as pending posts with
 * their media, queue trashed posts, and map WordPress statuses onto local ones, keeping the
 * previous status in lastStatus and crediting points to monetised authors. Other methods copy
 * recently published posts and their covers into a local table and folder, and return paged author
 * listings whose Content-Length is measured from a separate JSON serialization.
 */
package com.lanravio.webapi.services;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanravio.webapi.LesDTOs.ArticleAuteur;
import com.lanravio.webapi.LesDTOs.ArticleBrouillon;
import com.lanravio.webapi.LesDTOs.ArticleEnCoursDeValidation;
import com.lanravio.webapi.LesDTOs.ArticleRejete;
import com.lanravio.webapi.LesDTOs.ArticleStatusDTO;
import com.lanravio.webapi.LesDTOs.ArticleValide;
import com.lanravio.webapi.LesDTOs.ArticleWP;
import com.lanravio.webapi.LesDTOs.ArticlesAuteurDTO;
import com.lanravio.webapi.LesDTOs.ArticlesBrouillonAuteurDTO;
import com.lanravio.webapi.LesDTOs.ArticlesRejetesAuteurDTO;
import com.lanravio.webapi.LesDTOs.ArticlesValidationEnCoursAuteurDTO;
import com.lanravio.webapi.LesDTOs.ArticlesValidesAuteurDTO;
import com.lanravio.webapi.LesDTOs.MediaDTO;
import com.lanravio.webapi.LesDTOs.MediaWP;
import com.lanravio.webapi.config.UrlConfig;
import com.lanravio.webapi.dto.ArticleDto;
import com.lanravio.webapi.dto.ArticleWordpress;
import com.lanravio.webapi.entities.Article;
import com.lanravio.webapi.entities.ArticlePublierWordpress;
import com.lanravio.webapi.entities.ArticleWpCorbeille;
import com.lanravio.webapi.entities.Auteur;
import com.lanravio.webapi.entities.Categorie;
import com.lanravio.webapi.entities.PointsContributeur;
import com.lanravio.webapi.enumeration.SubdomainsPaysEnum;
import com.lanravio.webapi.mapstruct.ArticleMapper;
import com.lanravio.webapi.repositories.ArticlePublierWordpressRepository;
import com.lanravio.webapi.repositories.ArticleRepository;
import com.lanravio.webapi.repositories.ArticleWpCorbeilleRepository;
import com.lanravio.webapi.repositories.AuteurRepository;
import com.lanravio.webapi.repositories.CategorieRepository;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;


import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.FileSystemResource;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.multipart.MultipartFile;

/**
 * Spring creates one instance and injects the beans below. The only state is those beans, the
 * configured paths and the two credential strings. Date formats and request headers are created
 * inside each call, so the scheduled jobs and the request methods share no mutable data in memory.
 */
@Service
public class ArticleService {

    /**
     * Folder that uploads are copied into with Files.copy and deleted from. imagesPath must name
     * this same folder, because resizeImage and the WordPress upload read the files back by string
     * path.
     */
    private final Path root = UrlConfig.root;

    private final Path root82 = UrlConfig.root82;

    /**
     * String form of the upload folder, used to build the paths given to resizeImage and the files
     * opened for upload in PublierArticles.
     */
    private final String imagesPath = UrlConfig.imagesPath;

    /**
     * Destination folder for the 82-pixel copies made by resizeImage. ModifyArticle also deletes
     * the previous copy here when the cover changes.
     */
    private final String imagesPath82 = UrlConfig.imagesPath82;

    /**
     * Timestamp pattern used in stored file names. It contains a space and colons, so a cover for
     * author 5 is named like article-5-dd-MM-yyyy HH:mm:ss.png, with the current second filled in.
     */
    private final String dateFormat = "dd-MM-yyyy HH:mm:ss";

    @Autowired
    private ArticleRepository articleRepository;

    @Autowired
    private AuteurRepository auteurRepository;

    @Autowired
    private PhotoService photoService;

    /**
     * Shared client for every WordPress call. Callers wrap their calls in try blocks and report
     * failures through bugsCronService, so one failing request does not end a whole run.
     */
    @Autowired
    private RestTemplate restTemplate;

    @Autowired
    private SmsService smsService;

    /**
     * Receives a label and the exception message for each failure caught in the cron and
     * publishing methods, so a failing article is recorded while the batch goes on.
     */
    @Autowired
    private BugsCronService bugsCronService;

    /**
     * Records a point for a published article of a monetised author and lists that author's point
     * records; the number of records sets the cumulative total.
     */
    @Autowired
    private PointsContributeurService pointsContributeurService;

    /**
     * Holds local copies of published posts built by the two getArticlesPublies methods. The
     * hourly import checks existsByIdarticle against it so that a post is stored once.
     */
    @Autowired
    private ArticlePublierWordpressRepository articlePublierWordpressRepository;

    @Autowired
    private ArticleMapper articleMapper;

    /**
     * Category ids here equal WordPress category ids. PublierArticles turns a category name into
     * that id, and the import methods turn the id back into a name.
     */
    @Autowired
    private CategorieRepository categorieRepository;

    /**
     * Queue of trashed WordPress posts. RecupererArticlesCorbeille adds rows with esttraiter
     * false, and MAJArticlesRejetes consumes them and sets the flag to true.
     */
    @Autowired
    private ArticleWpCorbeilleRepository articleWpCorbeilleRepository;

    /**
     * Removes emojis and HTML tags from titles, content, pseudonyms and YouTube links before they
     * are stored.
     */
    @Autowired
    private EmojiUtilsService emojiUtilsService;

    private final String ImagesArticlespubliesPath = UrlConfig.ImagesArticlespubliesPath;

    /**
     * Sent in a Basic Authorization header as Base64 of its bytes in the platform charset. HTTP
     * Basic expects the user name and password joined by a colon, so the property must hold them
     * in that form.
     */
    @Value("${wordpress.userpassci}")
    String userPassci; //identifiants wp (sous-domaines autres que sn)

    /**
     * Used by every fixed-URL job against the SN site, and for any article whose subdomain equals
     * the SN value.
     */
    @Value("${wordpress.userpass}")
    String userPass; //identifiants wp (sous-domaine sn)

    /**
     * Cleans every stored article in one transaction. Emojis are stripped before HTML tags, from
     * both title and content, and all rows are saved in one call. An empty table causes no write.
     * The whole table is loaded at once, so memory use grows with the number of articles.
     */
    @Transactional
    public void SupprimerEmoji() {
        List<Article> articles = articleRepository.findAll();
        if(!articles.isEmpty()) {
            for(Article a : articles) {
                a.setTitre(emojiUtilsService.removeEmojis(a.getTitre()));
                a.setContenu(emojiUtilsService.removeEmojis(a.getContenu()));

                a.setTitre(emojiUtilsService.removeHtmlTags(a.getTitre()));
                a.setContenu(emojiUtilsService.removeHtmlTags(a.getContenu()));
            }
            articleRepository.saveAll(articles);
        }
    }

    /**
     * Collects every trashed post of the SN site and queues each one not seen before. It runs at
     * minute 7, six minutes before MAJArticlesRejetes reads the queue at minute 13 of the same
     * hour. A post trashed in WordPress therefore becomes Rejeté locally within the same
     * three-hour slot, provided this run has finished by then.
     */
    @Transactional
    @Scheduled(cron = "0 7 */3 * * *", zone = "GMT") //toutes les 3 heures à la 7ème minute
    public void RecupererArticlesCorbeille() {

        // page is one-based, as the WordPress REST API expects. totalPages starts at 1 so the loop
        // runs at least once, and the first response then corrects it.
        int page = 1;
        int totalPages = 1;
        List<ArticleWordpress> articleWordpressList = new ArrayList<>();
        try {
            HttpHeaders headers = new HttpHeaders();
            // Built once, because every page of this query goes to the same site with the same
            // credentials.
            String authHeader = "Basic " + Base64.getEncoder().encodeToString(userPass.getBytes());
            headers.set(HttpHeaders.AUTHORIZATION, authHeader);
            HttpEntity<Void> requestEntity = new HttpEntity<>(headers);

            do {
                // Requests only id, date_gmt, status, title and categories, newest first, 100
                // posts per page. The page number changes on each pass.
                String baseUrl = "https://sn.news.example/wp-json/wp/v2/posts?_fields=id,date_gmt,status,title,categories&status=trash&orderby=date&order=desc&per_page=100&page=" + page;
                ResponseEntity<ArticleWordpress[]> response = restTemplate.exchange(baseUrl, HttpMethod.GET, requestEntity, ArticleWordpress[].class);

                if (response.getBody() != null) {
                    for (ArticleWordpress a : response.getBody()) {
                        articleWordpressList.add(a);
                    }
                }

                if (page == 1) {
                    // The page count is read from the X-WP-TotalPages header of the first response
                    // only. For example, 250 trashed posts at 100 per page give a header of 3, and
                    // the loop fetches pages 1, 2 and 3. If the header is missing, parseInt throws
                    // NumberFormatException and the catch below logs it.
                    totalPages = Integer.parseInt(response.getHeaders().getFirst("X-WP-TotalPages"));
                }

                page++;
            }
            while(page <= totalPages);
        }

        catch(Exception e) {
            // A failure on any page stops the paging. Posts gathered from earlier pages remain in
            // the list and are still queued below.
            System.out.println("----------------------------------------------------");
            System.out.println("Message du bug");
            System.out.println(e.getMessage());
            System.out.println("----------------------------------------------------");
            bugsCronService.SaveBugCron("Cron de récupération des articles corbeille", e.getMessage());
        }

        if(!articleWordpressList.isEmpty()) {
            System.out.println(articleWordpressList.size());
            // Both formats are created inside this call because SimpleDateFormat holds mutable
            // state. Both use the JVM default time zone, so the stored Date carries the clock
            // reading of date_gmt as if it were local time.
            SimpleDateFormat wordpressDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat desiredDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            List<ArticleWpCorbeille> articleWpCorbeilles = new ArrayList<>();

            for(ArticleWordpress a : articleWordpressList) {
                // A post already queued in an earlier run, whatever its esttraiter value, is
                // skipped, so the queue does not receive it again.
                if(!articleWpCorbeilleRepository.existsByIdarticle(a.getId())) {
                    ArticleWpCorbeille articleWpCorbeille = new ArticleWpCorbeille();

                    try {
                        // The parse, format and parse round trip yields a Date with second
                        // precision. A malformed date_gmt throws, and only that post is logged and
                        // left out.
                        Date date = wordpressDateFormat.parse(a.getDate_gmt());
                        String finaldatestring = desiredDateFormat.format(date);
                        articleWpCorbeille.setDate_gmt(desiredDateFormat.parse(finaldatestring));

                        articleWpCorbeille.setIdarticle(a.getId());
                        articleWpCorbeille.setEsttraiter(false);
                        articleWpCorbeilles.add(articleWpCorbeille);
                        System.out.println(articleWpCorbeilles.size());
                    }

                    catch(Exception e) {
                        System.out.println("----------------------------------------------------");
                        System.out.println("Message du bug");
                        System.out.println(e.getMessage());
                        System.out.println("----------------------------------------------------");
                        bugsCronService.SaveBugCron("Cron de récupération de l'article corbeille (idWP: "+a.getId()+")", e.getMessage());
                    }
                }
            }

            System.out.println("---- "+articleWpCorbeilles.size());
            if(!articleWpCorbeilles.isEmpty()) {
                System.out.println("---->> "+articleWpCorbeilles.size());
                // All new rows are saved in one call at the end. When every post was already
                // known, nothing is written.
                articleWpCorbeilleRepository.saveAll(articleWpCorbeilles);
                articleWpCorbeilles = null;
                articleWordpressList = null;
            }
        }
    }

    /**
     * Marks as Rejeté every local article whose WordPress id is in an unprocessed trash row, then
     * flags all those rows as processed. lastStatus is overwritten only when the status actually
     * changes, so an article already Rejeté keeps the status it had before it was rejected. Rows
     * whose id matches no local article are flagged as well and are never retried.
     */
    @Transactional
    @Scheduled(cron = "0 13 */3 * * *", zone = "GMT") //toutes les 3 heures à la 13ème minute
    public void MAJArticlesRejetes() {

        List<ArticleWpCorbeille> articleWpCorbeilles = articleWpCorbeilleRepository.findByEsttraiter(false);
        if(!articleWpCorbeilles.isEmpty()) {
            // The HashSet removes repeated ids, for example when the queue holds the same post
            // twice, before the IN query.
            HashSet<Long> ids = new HashSet<>();
            for(ArticleWpCorbeille a : articleWpCorbeilles) {
                ids.add(a.getIdarticle());
            }
            List<Long> idds = new ArrayList<>(ids);

            List<Article> articles = articleRepository.findByWordpressIDIn(idds);
            if(!articles.isEmpty()) {
                for(Article article : articles) {
                    if(!article.getStatus().equals("Rejeté")) {
                        article.setLastStatus(article.getStatus());
                    }
                    article.setStatus("Rejeté");
                }
                articleRepository.saveAll(articles);
            }

            // Rows are flagged only after the articles are saved, and the whole method shares one
            // transaction, so articles and queue rows are updated together.
            for(ArticleWpCorbeille articleWpCorbeille : articleWpCorbeilles) {
                articleWpCorbeille.setEsttraiter(true);
            }
            articleWpCorbeilleRepository.saveAll(articleWpCorbeilles);
        }
    }

    /**
     * Gathers scheduled and pending SN posts, plus posts published in the last 24 hours, into one
     * list, then updates each local article that matches. future becomes Planifié, pending becomes
     * Validation en cours, and publish becomes Validé (en ligne). The publish branch fills the
     * link and publication date and awards points only while the article has no link. This keeps a
     * post that stays inside the 24-hour window from being credited again on each run.
     */
    @Transactional
    @Scheduled(cron = "0 19 */3 * * *", zone = "GMT") //toutes les 3 heures à la 19ème minute
    public void MAJStatusArticles() {
        //recuperation de tous les articles planifié et en attente de relecture dans wordpress
        int page = 1;
        int totalPages = 1;
        List<ArticleWordpress> articleWordpressList = new ArrayList<>();
        try {
            HttpHeaders headers = new HttpHeaders();
            String authHeader = "Basic " + Base64.getEncoder().encodeToString(userPass.getBytes());
            headers.set(HttpHeaders.AUTHORIZATION, authHeader);
            HttpEntity<Void> requestEntity = new HttpEntity<>(headers);
            do {
                // status=future,pending fetches both statuses in one paged query. Only id and
                // status are needed for the comparison.
                String baseUrl = "https://sn.news.example/wp-json/wp/v2/posts?_fields=id,status&status=future,pending&orderby=date&order=desc&per_page=100&page=" + page;
                ResponseEntity<ArticleWordpress[]> response = restTemplate.exchange(baseUrl, HttpMethod.GET, requestEntity, ArticleWordpress[].class);
                if (response.getBody() != null) {
                    for (ArticleWordpress a : response.getBody()) {
                        articleWordpressList.add(a);
                    }
                }
                if(page == 1) {
                    totalPages = Integer.parseInt(response.getHeaders().getFirst("X-WP-TotalPages"));
                    System.out.println("total pages articles planifiés et en attente de relecture : "+totalPages);
                }
                page++;
            }
            while(page <= totalPages);
        }
        catch(Exception e) {
            System.out.println("----------------------------------------------------");
            System.out.println("Message du bug");
            System.out.println(e.getMessage());
            System.out.println("----------------------------------------------------");
            bugsCronService.SaveBugCron("Cron de récupération des articles planifiés et en attente de relecture", e.getMessage());
        }
        System.out.println("total articles planifiés et en attente de relecture : "+articleWordpressList.size());

        //récupérer tous les articles publiés depuis les dernières 24heures
        page = 1;
        totalPages = 1;
        // The cutoff is the current GMT time minus 24 hours, formatted without a zone. A run at
        // 09:19 GMT therefore asks for posts published after 09:19 of the previous day.
        LocalDateTime currentdate = LocalDateTime.now(ZoneId.of("GMT"));
        LocalDateTime currentdatemoins24heures = currentdate.minusHours(24);
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
        String currentdatemoins24heurestring = currentdatemoins24heures.format(dateTimeFormatter);
        System.out.println("date actuelle moins 24 heures : "+currentdatemoins24heurestring);

        try {
            HttpHeaders headers = new HttpHeaders();
            String authHeader = "Basic " + Base64.getEncoder().encodeToString(userPass.getBytes());
            headers.set(HttpHeaders.AUTHORIZATION, authHeader);
            HttpEntity<Void> requestEntity = new HttpEntity<>(headers);
            do {
                // after= filters on the publication date. link and date_gmt are requested because
                // the publish branch stores them.
                String baseUrl = "https://sn.news.example/wp-json/wp/v2/posts?_fields=id,status,date_gmt,link&status=publish&after="+currentdatemoins24heurestring+"&per_page=100&page=" + page;
                ResponseEntity<ArticleWordpress[]> response = restTemplate.exchange(baseUrl, HttpMethod.GET, requestEntity, ArticleWordpress[].class);
                if (response.getBody() != null) {
                    for (ArticleWordpress a : response.getBody()) {
                        articleWordpressList.add(a);
                    }
                }
                if(page == 1) {
                    totalPages = Integer.parseInt(response.getHeaders().getFirst("X-WP-TotalPages"));
                    System.out.println("total pages articles publiés depuis 24 heures : "+totalPages);
                }
                page++;
            }
            while(page <= totalPages);
        }
        catch(Exception e) {
            System.out.println("----------------------------------------------------");
            System.out.println("Message du bug");
            System.out.println(e.getMessage());
            System.out.println("----------------------------------------------------");
            bugsCronService.SaveBugCron("Cron de récupération des articles publiés depuis 24h", e.getMessage());
        }
        System.out.println("total articles planifiés, en attente de relecture et publiés (depuis 24h) : "+articleWordpressList.size());

        if(!articleWordpressList.isEmpty()) {

            SimpleDateFormat wordpressDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat desiredDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

            // Ids are made unique for the IN query, although the list itself may still hold the
            // same id twice.
            HashSet<Long> idsarticles = new HashSet<>();
            for(ArticleWordpress articleWordpress : articleWordpressList) {
                idsarticles.add(articleWordpress.getId());
            }
            List<Long> ids = new ArrayList<>(idsarticles);

            List<Article> articleList = articleRepository.findByWordpressIDIn(ids);

            if (!articleList.isEmpty()) {
                System.out.println("début de la comparaison");
                // For each local article, the inner scan stops at the first WordPress entry with
                // the same id. When an id appears in both queries, the scheduled or pending entry,
                // fetched first, decides the status.
                for(int i = 0; i < articleList.size(); i++) {
                    for (int j = 0; j < articleWordpressList.size(); j++) {
                        if (Objects.equals(articleList.get(i).getWordpressID(), articleWordpressList.get(j).getId())) {

                            System.out.println("correspondance");

                            if(articleWordpressList.get(j).getStatus().equals("future")) { //planifié
                                // lastStatus is written only on a real change. Otherwise every run
                                // would replace the earlier status with the current one.
                                if(!articleList.get(i).getStatus().equals("Planifié")) {
                                    articleList.get(i).setLastStatus(articleList.get(i).getStatus());
                                }
                                articleList.get(i).setStatus("Planifié");
                            }

                            else if (articleWordpressList.get(j).getStatus().equals("pending")) { //en attente de relecture
                                if(!articleList.get(i).getStatus().equals("Validation en cours")) {
                                    articleList.get(i).setLastStatus(articleList.get(i).getStatus());
                                }
                                articleList.get(i).setStatus("Validation en cours");
                            }

                            else if (articleWordpressList.get(j).getStatus().equals("publish")) { //publié (depuis les dernières 24 heures)
                                try {
                                    if(!articleList.get(i).getStatus().equals("Validé (en ligne)")) {
                                        articleList.get(i).setLastStatus(articleList.get(i).getStatus());
                                    }
                                    articleList.get(i).setStatus("Validé (en ligne)");
                                    // A null link means the article has not yet been handled as
                                    // published here. Once the link is stored, later runs skip the
                                    // link, date and points steps.
                                    if(articleList.get(i).getLink() == null) {
                                        articleList.get(i).setLink(articleWordpressList.get(j).getLink());
                                        //parse date
                                        Date date = wordpressDateFormat.parse(articleWordpressList.get(j).getDate_gmt());
                                        String finaldatestring = desiredDateFormat.format(date);
                                        articleList.get(i).setDatepublication(desiredDateFormat.parse(finaldatestring));

                                        // Points go only to authors whose monetisation value is
                                        // exactly Oui. A missing author row skips points without a
                                        // log.
                                        Optional<Auteur> auteur = auteurRepository.findById(articleList.get(i).getAuteurID());
                                        if (auteur.isPresent()) {
                                            Auteur auteur1 = auteur.get();
                                            if (auteur1.getMonetisation() != null && auteur1.getMonetisation().equals("Oui")) {
                                                //ajouter le point
                                                pointsContributeurService.VerifAndAddPointContributeur(articleList.get(i).getLink(), articleList.get(i).getTitre(), articleList.get(i).getAuteurID(), articleList.get(i).getStatus());
                                                //mise à jour du total Points (cumulés et payés)
                                                List<PointsContributeur> pointsContributeurList = pointsContributeurService.getAllByContributeurid(auteur1.getId());
                                                if(!pointsContributeurList.isEmpty()) {
                                                    // The cumulative total is recomputed at 100 per
                                                    // point record, so 7 records give 700. It is not
                                                    // added to the previous total.
                                                    Long total = 100L * pointsContributeurList.size();
                                                    auteur1.setTotalPointsCumules(total);
                                                    auteurRepository.save(auteur1);
                                                }
                                            }
                                        }
                                    }
                                }
                                catch (Exception e) {
                                    // If parsing or point handling throws, the link set just
                                    // before stays on the entity and is saved at the end. Later
                                    // runs then treat the article as already handled.
                                    e.printStackTrace();
                                    System.out.println("----------------------------------------------------");
                                    System.out.println("Message du bug");
                                    System.out.println(e.getMessage());
                                    System.out.println("----------------------------------------------------");
                                    bugsCronService.SaveBugCron("parsing de la date de l'article worpdressid : "+articleWordpressList.get(j).getId(), e.getMessage());
                                }
                            }
                            break;
                        }
                    }
                }
                System.out.println("fin de la comparaison");
            }
            // Runs even when no article matched. Each changed entity is written here within the
            // same transaction.
            articleRepository.saveAll(articleList);
        }

    }

    @Transactional
    public void VerifValidation() {

        try {
            List<String> statusList = new ArrayList<>();
            statusList.add("Validation en cours");
            statusList.add("Validé (en ligne)");
            statusList.add("Rejeté");
            // Articles flagged adesactiver or areactiver are excluded from the poll.
            List<Article> articles = articleRepository.findByStatusInAndAdesactiverAndAreactiver(statusList, false, false);

            SimpleDateFormat wordpressDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat desiredDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");


            for(int i = 0; i < articles.size(); i++) {
                Long id = articles.get(i).getWordpressID();

                //identifiants selon le sous-domaine de l'article
                HttpHeaders headers = new HttpHeaders();
                String authHeader = "";
                // Only the SN subdomain uses userPass. Every other subdomain gets userPassci,
                // including unknown ones, which the check below then rejects before any request is
                // sent.
                if(articles.get(i).getSousdomaine().equals(SubdomainsPaysEnum.SN.getSubdomain())) {
                    authHeader = "Basic " + Base64.getEncoder().encodeToString(userPass.getBytes());
                }
                else {
                    authHeader = "Basic " + Base64.getEncoder().encodeToString(userPassci.getBytes());
                }
                headers.set(HttpHeaders.AUTHORIZATION, authHeader);
                HttpEntity<Void> requestEntity = new HttpEntity<>(headers);

                try {
                    //le sous-domaine contient l'URL de base du site wordpress : seulement un des sites de la plateforme
                    if(!SubdomainsPaysEnum.estSiteDeLaPlateforme(articles.get(i).getSousdomaine())) throw new IllegalArgumentException("Sous-domaine inconnu : " + articles.get(i).getSousdomaine());
                    // The post id is the stored WordpressID. _fields limits the reply to status,
                    // title, link and date_gmt.
                    ResponseEntity<ArticleWordpress> response = restTemplate.exchange(articles.get(i).getSousdomaine()+"/wp-json/wp/v2/posts/"+id+"?_fields=status,title,link,date_gmt",
                            HttpMethod.GET,
                            requestEntity,
                            ArticleWordpress.class);

                    ArticleWordpress articleWordpress = response.getBody();
                    if(articleWordpress != null){

                        if(articleWordpress.getStatus().equals("publish")) //publié
                        {
                            // Any change toward Validé (en ligne) is recorded in lastStatus. The
                            // status, link, date, title and points are updated only for an article
                            // coming from Validation en cours.
                            if(!articles.get(i).getStatus().equals("Validé (en ligne)")) {
                                articles.get(i).setLastStatus(articles.get(i).getStatus());
                            }
                            if(articles.get(i).getStatus().equals("Validation en cours")) {
                                articles.get(i).setStatus("Validé (en ligne)"); //on met à jour le nouveau status
                                articles.get(i).setLink(articleWordpress.getLink()); //on ajoute le lien de l'article
                                // The publication date is the time of this poll, not the post's
                                // date_gmt from WordPress.
                                articles.get(i).setDatepublication(new Date());

                                //on recupère le titre et on met à jour
                                articles.get(i).setTitre(articleWordpress.getTitle().getRendered().replace("&rsquo;", "'").replace("&#8211;", "-"));

                                //ajouter le point
                                Optional<Auteur> auteur = auteurRepository.findById(articles.get(i).getAuteurID());
                                if (auteur.isPresent()) {
                                    Auteur auteur1 = auteur.get();
                                    if (auteur1.getMonetisation() != null && auteur1.getMonetisation().equals("Oui")) {
                                        //ajouter le point
                                        pointsContributeurService.VerifAndAddPointContributeur(articles.get(i).getLink(), articles.get(i).getTitre(), articles.get(i).getAuteurID(), articles.get(i).getStatus());
                                        //mise à jour du total Points (cumulés et payés)
                                        List<PointsContributeur> pointsContributeurList = pointsContributeurService.getAllByContributeurid(auteur1.getId());
                                        if(!pointsContributeurList.isEmpty()) {
                                            // As in MAJStatusArticles, the total is recomputed at
                                            // 100 per point record rather than incremented.
                                            Long total = 100L * pointsContributeurList.size();
                                            auteur1.setTotalPointsCumules(total);
                                            auteurRepository.save(auteur1);
                                        }
                                    }
                                }
                                if(!articles.get(i).getSmsenvoyer() && articles.get(i).getSousdomaine().equals(SubdomainsPaysEnum.SN.getSubdomain())) {
                                }
                            }
                        }

                        else if(articleWordpress.getStatus().equals("trash"))
                        {
                            // Status and lastStatus change together here, so repeated trash
                            // answers leave both untouched.
                            if(!articles.get(i).getStatus().equals("Rejeté")) {
                                articles.get(i).setLastStatus(articles.get(i).getStatus());
                                articles.get(i).setStatus("Rejeté"); //on met à jour le nouveau status
                            }
                        }

                        else if(articleWordpress.getStatus().equals("draft"))
                        {
                            // A post moved back to draft in WordPress still counts as under
                            // validation locally.
                            if(!articles.get(i).getStatus().equals("Validation en cours")) {
                                articles.get(i).setLastStatus(articles.get(i).getStatus());
                                articles.get(i).setStatus("Validation en cours"); //on met à jour le nouveau status
                            }
                        }

                        else if(articleWordpress.getStatus().equals("pending"))
                        {
                            if(!articles.get(i).getStatus().equals("Validation en cours")) {
                                articles.get(i).setLastStatus(articles.get(i).getStatus());
                                articles.get(i).setStatus("Validation en cours"); //on met à jour le nouveau status
                            }
                        }
                    }

                }

                catch(Exception e) {
                    // A failing article is logged with its title and id, and the loop moves on.
                    // Changes made to that article before the failure stay in memory and are
                    // saved.
                    System.out.println("----------------------------------------------------");
                    System.out.println("Message du bug");
                    System.out.println(e.getMessage());
                    System.out.println("----------------------------------------------------");
                    bugsCronService.SaveBugCron("Cron de mise à jour du status de l'article"+articles.get(i).getTitre()+"(id: "+articles.get(i).getId()+")", e.getMessage());
                }

            }

            // All polled articles are saved in one call after the loop, not one by one.
            articleRepository.saveAll(articles);
            articles = null;

        }

        catch(Exception e) {
            // Reached when the query or the final save throws. The failure is logged instead of
            // being passed to the caller.
            System.out.println("----------------------------------------------------");
            System.out.println("Message du bug");
            System.out.println(e.getMessage());
            System.out.println("----------------------------------------------------");
            bugsCronService.SaveBugCron("Cron de mise à jour du status des articles", e.getMessage());
        }
    }

    /**
     * Runs the same poll as VerifValidation and adds nothing of its own, so callers get the same
     * behaviour from either entry point.
     */
    @Transactional
    public void VerifValidation2() {
        VerifValidation();
    }

    /**
     * Same delegation as VerifValidation2.
     */
    @Transactional
    public void VerifValidation3() {
        VerifValidation();
    }

    /**
     * Runs at second 20 of minute 11 of every third GMT hour, between the trash import at minute 7
     * and the rejection update at minute 13. Candidates are articles in Validation en cours that
     * have no WordPress id. Setting the id right after the post is created is what removes an
     * article from later runs, even when its media uploads then fail.
     */
    @Scheduled(cron = "20 11 */3 * * *", zone = "GMT") //toutes les 3 heures à la 11ème minute plus 20sec
    @Transactional
    public void PublierArticles() //Publie sur wordpress tous les articles en validation qui n'y sont pas encore, avec leurs images et leur vidéo
    {
        try {
            List<Article> articles = articleRepository.findByStatusAndWordpressIDIsNull("Validation en cours");
            if(!articles.isEmpty()) {

                HttpHeaders headers = new HttpHeaders();
                String authHeader = "Basic " + Base64.getEncoder().encodeToString(userPass.getBytes());
                headers.set(HttpHeaders.AUTHORIZATION, authHeader);

                // Categories are loaded once per run and scanned by name for each article.
                List<Categorie> categories = categorieRepository.findAll();

                for(Article article : articles)
                {
                    try {
                        // An unknown subdomain throws before anything is sent, and the per-article
                        // catch logs it.
                        if(!SubdomainsPaysEnum.estSiteDeLaPlateforme(article.getSousdomaine())) throw new IllegalArgumentException("Sous-domaine inconnu : " + article.getSousdomaine());
                        headers = new HttpHeaders();
                        // Credentials are chosen per article, as in VerifValidation: userPass for
                        // SN, userPassci for every other site.
                        if(article.getSousdomaine().equals(SubdomainsPaysEnum.SN.getSubdomain())) {
                            authHeader = "Basic " + Base64.getEncoder().encodeToString(userPass.getBytes());
                        }
                        else {
                            authHeader = "Basic " + Base64.getEncoder().encodeToString(userPassci.getBytes());
                        }
                        headers.set(HttpHeaders.AUTHORIZATION, authHeader);

                        ArticleWP articleWP = new ArticleWP();
                        articleWP.setStatus("pending");
                        // The footer starts with three line breaks and adds one line per field
                        // present. For example, a pseudonym and anonymity Non with no YouTube link
                        // add two lines.
                        String footerarticle = "\n\n\n";
                        //on récupère le pseudo => le mettre dans l'article: suivi du pseudo
                        if (article.getPseudoauteur() != null && !article.getPseudoauteur().equals("")) {
                            footerarticle += "\nPseudonyme du contributeur : " + article.getPseudoauteur();
                        }
                        //on récupère l'anonymat => le mettre dans l'article: suivi de l'anonymat
                        if(article.getAnonymat().equals("Non") || article.getAnonymat().equals("Oui")) {
                            footerarticle += "\nAfficher le nom du contributeur : " + article.getAnonymat();
                        }
                        //on récupère la lienyoutube => le mettre dans l'article: suivi du lienyoutube
                        if(article.getLienyoutube() != null && !article.getLienyoutube().equals("")) {
                            footerarticle += "\nLien Youtube : " + article.getLienyoutube();
                        }
                        articleWP.setContent(article.getContenu() + footerarticle);
                        articleWP.setTitle(article.getTitre());
                        // Optional.get throws when the author row is missing, and the article is
                        // skipped and logged.
                        Auteur auteur = auteurRepository.findById(article.getAuteurID()).get();
                        // The same author has a separate WordPress user id on each site, kept in a
                        // per-site field. A subdomain that matches none of these branches leaves
                        // the author unset in the request.
                        if (article.getSousdomaine().equals(SubdomainsPaysEnum.SN.getSubdomain())) {
                            articleWP.setAuthor(auteur.getWordpressID());
                        } else if (article.getSousdomaine().equals(SubdomainsPaysEnum.CA.getSubdomain())) {
                            articleWP.setAuthor(auteur.getCaWordpressID());
                        } else if (article.getSousdomaine().equals(SubdomainsPaysEnum.BJ.getSubdomain())) {
                            articleWP.setAuthor(auteur.getBjWordpressID());
                        } else if (article.getSousdomaine().equals(SubdomainsPaysEnum.BF.getSubdomain())) {
                            articleWP.setAuthor(auteur.getBfWordpressID());
                        } else if (article.getSousdomaine().equals(SubdomainsPaysEnum.CG.getSubdomain())) {
                            articleWP.setAuthor(auteur.getCgWordpressID());
                        } else if (article.getSousdomaine().equals(SubdomainsPaysEnum.CD.getSubdomain())) {
                            articleWP.setAuthor(auteur.getCdWordpressID());
                        } else if (article.getSousdomaine().equals(SubdomainsPaysEnum.CI.getSubdomain())) {
                            articleWP.setAuthor(auteur.getCiWordpressID());
                        } else if (article.getSousdomaine().equals(SubdomainsPaysEnum.CM.getSubdomain())) {
                            articleWP.setAuthor(auteur.getCmWordpressID());
                        } else if (article.getSousdomaine().equals(SubdomainsPaysEnum.FR.getSubdomain())) {
                            articleWP.setAuthor(auteur.getFrWordpressID());
                        } else if (article.getSousdomaine().equals(SubdomainsPaysEnum.GA.getSubdomain())) {
                            articleWP.setAuthor(auteur.getGaWordpressID());
                        } else if (article.getSousdomaine().equals(SubdomainsPaysEnum.GN.getSubdomain())) {
                            articleWP.setAuthor(auteur.getGnWordpressID());
                        } else if (article.getSousdomaine().equals(SubdomainsPaysEnum.MG.getSubdomain())) {
                            articleWP.setAuthor(auteur.getMgWordpressID());
                        } else if (article.getSousdomaine().equals(SubdomainsPaysEnum.ML.getSubdomain())) {
                            articleWP.setAuthor(auteur.getMlWordpressID());
                        } else if (article.getSousdomaine().equals(SubdomainsPaysEnum.MR.getSubdomain())) {
                            articleWP.setAuthor(auteur.getMrWordpressID());
                        } else if (article.getSousdomaine().equals(SubdomainsPaysEnum.NE.getSubdomain())) {
                            articleWP.setAuthor(auteur.getNeWordpressID());
                        } else if (article.getSousdomaine().equals(SubdomainsPaysEnum.TG.getSubdomain())) {
                            articleWP.setAuthor(auteur.getTgWordpressID());
                        }
                        //pour récupérer la catégorie et mettre à jour son code côté wordpress
                        //on récupère la liste des categories et on fait la comparaison pour recuperer l'id de la catégorie dans wp
                        for (Categorie categorie : categories) {
                            if (categorie.getName().equals(article.getCategorie())) {
                                articleWP.setCategories(categorie.getId()); // Récupérer l'id de la catégorie dans wp
                                break;
                            }
                        }

                        HttpEntity<ArticleWP> articleRequestEntity = new HttpEntity<>(articleWP, headers);
                        // The POST creates the post with status pending, so it waits for review on
                        // the WordPress side.
                        String response = restTemplate.exchange(article.getSousdomaine()+"/wp-json/wp/v2/posts",
                                HttpMethod.POST, articleRequestEntity, String.class).getBody();

                        //l'id du post créé est la première valeur de la réponse JSON
                        Long id = Long.valueOf(response.split(",")[0].split(":")[1]);

                        //on enregistre l'id wordpress de l'article dès la création du post, même si l'envoi d'un média échoue ensuite
                        article.setWordpressID(id);
                        // smsenvoyer starts false for every post created here.
                        article.setSmsenvoyer(false);

                        // Media uploads use the same credentials but are sent as multipart form
                        // data.
                        HttpHeaders headersfiles = new HttpHeaders();
                        headersfiles.set(HttpHeaders.AUTHORIZATION, authHeader);
                        headersfiles.setContentType(MediaType.MULTIPART_FORM_DATA);


                        // Every uploaded image, cover or album, is sent under the title plus
                        // .jpeg, whatever its real format.
                        String newFileName = article.getTitre()+".jpeg";

                        // One form body is created here and replaced before each later upload, so
                        // earlier file and post entries do not pile up.
                        MultiValueMap<String, Object> body = new LinkedMultiValueMap<>();

                        // Without a stored cover image, no featured media is set on the post.
                        if(article.getImage() != null) {
                            File fileToUpload = new File(imagesPath+"/"+article.getImage());
                            // Overriding getFilename changes only the name sent in the multipart
                            // part, not the file read from disk.
                            FileSystemResource fileSystemResource = new FileSystemResource(fileToUpload) {
                                @Override
                                public String getFilename() {
                                    return newFileName; // Nouveau nom de fichier
                                }
                            };


                        body.add("file", fileSystemResource);
                        // The post field attaches the media to the post just created.
                        body.add("post", id);

                        HttpEntity<MultiValueMap<String, Object>> imageEntity = new HttpEntity<>(body, headersfiles);

                            ResponseEntity<MediaDTO> responseEntity = restTemplate.exchange(article.getSousdomaine()+"/wp-json/wp/v2/media",
                                    HttpMethod.POST, imageEntity, MediaDTO.class);

                        // The media id returned by WordPress becomes featured_media on the same
                        // ArticleWP object, which still carries the title, content, author,
                        // category and pending status.
                        Long idimage = responseEntity.getBody().getId();

                        articleWP.setFeatured_media(idimage);

                        //update article with its media
                        HttpEntity<ArticleWP> articleRequestEntityUpdate = new HttpEntity<>(articleWP, headers);

                        // The PUT resends the whole post with featured_media set, which attaches
                        // the cover after its upload.
                        String body1 = restTemplate.exchange(article.getSousdomaine()+"/wp-json/wp/v2/posts/"+id,
                                        HttpMethod.PUT, articleRequestEntityUpdate, String.class).getBody();
                        }

                        if(article.getAutresImages() != null) //meme logique pour  les autres images
                        {
                        // Names are stored joined by slashes with a trailing slash, for example
                        // a.png/b.png/. String.split drops the trailing empty entry, which gives
                        // two uploads.
                        String[] nomsImages = article.getAutresImages().split("/");
                        for(String file : nomsImages) {
                                File imageToUpload = new File(imagesPath+"/"+file);
                                FileSystemResource fileSystemResource = new FileSystemResource(imageToUpload) {
                                    @Override
                                    public String getFilename() {
                                        return newFileName; // Nouveau nom de fichier
                                    }
                                };

                                body = new LinkedMultiValueMap<>(); //pour vider le contenu de la requete after media upload

                                body.add("file", fileSystemResource);
                                body.add("post", id);

                                HttpEntity<MultiValueMap<String, Object>> imageEntity = new HttpEntity<>(body, headersfiles);

                                // Album images are only attached to the post. Their media ids are
                                // neither stored nor used.
                                ResponseEntity<String> responseEntity = restTemplate.exchange(article.getSousdomaine()+"/wp-json/wp/v2/media",
                                        HttpMethod.POST, imageEntity, String.class);

                            }
                        }

                        if(article.getVideo() != null) {
                            File videoToUpload = new File(imagesPath+"/"+article.getVideo());

                            // The video is sent only when the file exists and is smaller than
                            // MAX_FILE_SIZE, 64 MB. Otherwise it is skipped with no log entry.
                            if(videoToUpload.exists() && videoToUpload.length() < MAX_FILE_SIZE) {

                                FileSystemResource fileSystemResourcevideo = new FileSystemResource(videoToUpload) {
                                        @Override
                                        public String getFilename() {
                                            return article.getTitre()+"-video.mp4"; // Nouveau nom de fichier
                                    }
                                };

                                body = new LinkedMultiValueMap<>(); //pour vider le contenu de la requete after media upload
                                body.add("file", fileSystemResourcevideo);
                                body.add("post", id);

                                HttpEntity<MultiValueMap<String, Object>> imageEntity = new HttpEntity<>(body, headersfiles);

                                ResponseEntity<MediaDTO> responseEntity = restTemplate.exchange(article.getSousdomaine()+"/wp-json/wp/v2/media",
                                        HttpMethod.POST, imageEntity, MediaDTO.class);

                                // The video's guid URL is placed before the content. Because
                                // articleWP still holds featured_media from the cover step, this
                                // PUT keeps the cover attached.
                                String lienvideo = responseEntity.getBody().getGuid().getRendered();
                                articleWP.setContent(lienvideo+"\n\n"+articleWP.getContent());

                                //update article with its media
                                HttpEntity<ArticleWP> articleRequestEntityUpdate = new HttpEntity<>(articleWP, headers);

                                String body1 = restTemplate.exchange(article.getSousdomaine()+"/wp-json/wp/v2/posts/"+id,
                                        HttpMethod.PUT, articleRequestEntityUpdate, String.class).getBody();
                            }
                        }
                    }

                    catch(Exception e) {
                        System.out.println("----------------------------------------------------");
                        System.out.println("Message du bug");
                        System.out.println(e.getMessage());
                        System.out.println("----------------------------------------------------");
                        bugsCronService.SaveBugCron("Cron de publication de l'article identifié "+article.getId()+" vers Wordpress", e.getMessage());
                    }
                }

                // Flushing writes the new WordPress ids to the database before the transaction
                // ends. Articles that failed after their post was created are saved with their id
                // as well.
                articleRepository.saveAllAndFlush(articles);
            }

        }

        catch(Exception e) {
            // Reached when loading the candidates or the final flush throws. Failures of single
            // articles are handled by the inner catch.
            System.out.println("----------------------------------------------------");
            System.out.println("Message du bug");
            System.out.println(e.getMessage());
            System.out.println("----------------------------------------------------");
            bugsCronService.SaveBugCron("Cron de publication des articles vers Wordpress", e.getMessage());
        }

    }

    /**
     * Copies posts published on the SN site during the last hour into ArticlePublierWordpress
     * rows, each with title, link, date, category name and a downloaded 350x196 cover. It sends no
     * credentials, reads a single page of at most 100 posts, and skips posts already stored. A
     * date that fails to parse makes the method throw ParseException before anything is saved.
     */
    @Transactional
    public void getArticlesPubliesderniereheure() throws ParseException
    {
        LocalDateTime currentdate = LocalDateTime.now(ZoneId.of("GMT"));
        LocalDateTime currentdatemoins1heure = currentdate.minusHours(1);
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
        String currentdatemoins1heurestring = currentdatemoins1heure.format(dateTimeFormatter);

        String baseUrl = "https://sn.news.example/wp-json/wp/v2/posts?_fields=id,date,status,title,link,categories,featured_media&status=publish&orderby=date&order=desc&after="+currentdatemoins1heurestring+"&per_page=100";

        // A null request entity means no Authorization header is sent with this call.
        ResponseEntity<ArticleWordpress[]> response = restTemplate.exchange(baseUrl, HttpMethod.GET, null, ArticleWordpress[].class);

        // Arrays.asList gives a fixed-size list, so the filter below assigns a new list rather
        // than removing items.
        List<ArticleWordpress> articleWordpressList = Arrays.asList(response.getBody());

        if(!articleWordpressList.isEmpty()) {

            //on élimine ceux déjà récupérés en bdd
            articleWordpressList = articleWordpressList.stream()
                    .filter(a -> !articlePublierWordpressRepository.existsByIdarticle(a.getId()))
                    .collect(Collectors.toList());

            if(!articleWordpressList.isEmpty()) {

                SimpleDateFormat wordpressDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                SimpleDateFormat desiredDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                List<ArticlePublierWordpress> articlePublierWordpresses = new ArrayList<>();
                for (ArticleWordpress articleWordpress : articleWordpressList) {
                    ArticlePublierWordpress a = new ArticlePublierWordpress();
                    a.setIdarticle(articleWordpress.getId());
                    a.setLink(articleWordpress.getLink());
                    // Entity replacement example: Suite&#8230; L&#8217;avis becomes Suite...
                    // L'avis. Other entities are left unchanged.
                    String titre = articleWordpress.getTitle().getRendered().replace("&rsquo;", "'");
                    titre = titre.replace("&#8230;", "...").replace("&#8211;", "-");
                    titre = titre.replace("&#8217;", "'");
                    a.setTitle(titre);
                    a.setImageid(articleWordpress.getFeatured_media());
                    //parse date
                    Date date = wordpressDateFormat.parse(articleWordpress.getDate());
                    String finaldatestring = desiredDateFormat.format(date);
                    a.setDate(desiredDateFormat.parse(finaldatestring));

                    //un post sans catégorie, ou dont la première catégorie manque en base, reste hors du lot
                    if(articleWordpress.getCategories().length == 0 || !categorieRepository.existsById(articleWordpress.getCategories()[0])) {
                        continue;
                    }
                    // Only the first category id is kept, replaced by the stored category name.
                    Long categorieID = articleWordpress.getCategories()[0];
                    a.setCategorie(categorieRepository.findById(categorieID).get().getName());
                    articlePublierWordpresses.add(a);
                }

                //récupérer les photos ici
                String baseWPimagesUrl = "https://sn.news.example/wp-json/wp/v2/media?_fields=id,guid&per_page=100";

                // Cover ids are joined with commas in list order, so 12, 40 and 7 give 12,40,7.
                // All covers are then fetched in one media request.
                String imagesids = "";

                for(int i = 0; i < articlePublierWordpresses.size(); i++) {
                    if(i == (articlePublierWordpresses.size()-1)) {
                        imagesids += articlePublierWordpresses.get(i).getImageid();
                    }
                    else {
                        imagesids += articlePublierWordpresses.get(i).getImageid()+",";
                    }
                }

                // include limits the media query to those ids. per_page=100 matches the cap of 100
                // on the post query.
                ResponseEntity<MediaWP[]> resp = restTemplate.exchange(baseWPimagesUrl+"&include="+imagesids, HttpMethod.GET, null, MediaWP[].class);
                List<MediaWP> mediaWPList = Arrays.asList(resp.getBody());

                for(ArticlePublierWordpress articlePublierWordpress : articlePublierWordpresses) {
                    for(MediaWP mediaWP : mediaWPList) {
                        if(Objects.equals(articlePublierWordpress.getImageid(), mediaWP.getId())) {
                            String imageurl = mediaWP.getGuid().getRendered();
                            // -350x196 is inserted before the last dot, so .../photo.jpg becomes
                            // .../photo-350x196.jpg, the URL of the 350x196 variant.
                            String imageurl350x196 = imageurl.substring(0, imageurl.lastIndexOf('.'))+"-350x196"+imageurl.substring(imageurl.lastIndexOf('.'));
                            articlePublierWordpress.setImageUrl(imageurl350x196);
                            String[] tableau = imageurl350x196.split("/");
                            // The local file name is the last path segment of that URL, placed
                            // inside the configured folder.
                            String imagesArticlespubliesPath = UrlConfig.ImagesArticlespubliesPath+"/"+tableau[tableau.length-1];

                            //téléchargement des images dans le dossier ImagesArticlespublies
                            ResponseEntity<byte[]> Imageresponse;
                            try {
                                // An HTTP error status becomes an empty response with that status,
                                // so the branch below logs it instead of ending the whole import.
                                Imageresponse = restTemplate.getForEntity(imageurl350x196, byte[].class);
                            } catch (HttpStatusCodeException e) {
                                Imageresponse = ResponseEntity.status(e.getStatusCode()).build();
                            }
                            if(Imageresponse.getStatusCode().is2xxSuccessful()) {
                                // The file is written only for a 2xx answer, and imagelocal is set
                                // only after the write succeeds. After an IOException, imagelocal
                                // stays unset but the row is still saved.
                                try (FileOutputStream fos = new FileOutputStream(imagesArticlespubliesPath)) {
                                    fos.write(Imageresponse.getBody());
                                    articlePublierWordpress.setImagelocal(tableau[tableau.length-1]);
                                    System.out.println("L'image a été téléchargée avec succès dans " + imagesArticlespubliesPath);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                System.err.println("Échec du téléchargement de l'image depuis WordPress. Code de statut : " + Imageresponse.getStatusCodeValue());
                            }


                            // Each post has one cover, so the scan stops at the first media with
                            // its id.
                            break;
                        }
                    }
                }

                // All rows built in this run are saved in one call, including those whose cover
                // download failed.
                articlePublierWordpressRepository.saveAll(articlePublierWordpresses);
            }

        }

    }

    /**
     * Bulk form of the hourly import. It pages through every post published after a fixed start
     * date, copies all of them without checking existsByIdarticle, and splits the media lookups
     * into chunks. Like the hourly import, it sends no credentials and lets a date ParseException
     * escape before anything is saved.
     */
    @Transactional
    public void getArticlesPublies2derniersmois() throws ParseException
    {
        String baseUrl = "https://sn.news.example/wp-json/wp/v2/posts?_fields=id,date,status,title,link,categories,featured_media&status=publish&orderby=date&order=desc&after=2024-02-04T00:00:00&per_page=100";

        ResponseEntity<ArticleWordpress[]> response = restTemplate.exchange(baseUrl, HttpMethod.GET, null, ArticleWordpress[].class);

        // Vous pouvez récupérer les en-têtes
        HttpHeaders headers = response.getHeaders();

        // Récupérer une en-tête spécifique =>> les pages
        List<String> headerNbPages = headers.get("X-WP-TotalPages");
        if (headerNbPages != null && !headerNbPages.isEmpty()) {
            // The header count drives a loop over pages 1 to n with the page number added. The
            // first request without a page number is used only for its headers.
            Long nbTotalPages = Long.valueOf(headerNbPages.get(0));
            List<ArticleWordpress> articleWordpressList = new ArrayList<>();
            for(int i = 1; i <= nbTotalPages; i++) {
                ResponseEntity<ArticleWordpress[]> resp = restTemplate.exchange(baseUrl+"&page="+i, HttpMethod.GET, null, ArticleWordpress[].class);
                articleWordpressList.addAll(Arrays.asList(resp.getBody()));
            }

            if(!articleWordpressList.isEmpty()) {

                SimpleDateFormat wordpressDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                SimpleDateFormat desiredDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                List<ArticlePublierWordpress> articlePublierWordpresses = new ArrayList<>();
                for (ArticleWordpress articleWordpress : articleWordpressList) {
                    ArticlePublierWordpress a = new ArticlePublierWordpress();
                    a.setIdarticle(articleWordpress.getId());
                    a.setLink(articleWordpress.getLink());
                    String titre = articleWordpress.getTitle().getRendered().replace("&rsquo;", "'");
                    titre = titre.replace("&#8230;", "...").replace("&#8211;", "-");
                    titre = titre.replace("&#8217;", "'");
                    a.setTitle(titre);
                    a.setImageid(articleWordpress.getFeatured_media());
                    //parse date
                    Date date = wordpressDateFormat.parse(articleWordpress.getDate());
                    String finaldatestring = desiredDateFormat.format(date);
                    a.setDate(desiredDateFormat.parse(finaldatestring));

                    //un post sans catégorie, ou dont la première catégorie manque en base, reste hors du lot
                    if(articleWordpress.getCategories().length == 0 || !categorieRepository.existsById(articleWordpress.getCategories()[0])) {
                        continue;
                    }
                    Long categorieID = articleWordpress.getCategories()[0];
                    a.setCategorie(categorieRepository.findById(categorieID).get().getName());
                    articlePublierWordpresses.add(a);
                }

                String baseWPimagesUrl = "https://sn.news.example/wp-json/wp/v2/media?_fields=id,guid&per_page=100";

                String imagesids = "";

                for(int i = 0; i < articlePublierWordpresses.size(); i++) {
                    if(i == (articlePublierWordpresses.size()-1)) {
                        imagesids += articlePublierWordpresses.get(i).getImageid();
                    }
                    else {
                        imagesids += articlePublierWordpresses.get(i).getImageid()+",";
                    }
                }

                //diviser en plusieurs tableaux et faire autant de requêtes pour ne pas avoir le problème 414
                String[] imagesidsarray = imagesids.split(",");
                String[][] sousTableauximagesids = diviserTableau(imagesidsarray, 100);
                List<MediaWP> mediaWPList = new ArrayList<>();

                for(int i = 0; i < sousTableauximagesids.length; i++) {
                    String imgids = String.join(",", sousTableauximagesids[i]);
                    ResponseEntity<MediaWP[]> resp = restTemplate.exchange(baseWPimagesUrl+"&include="+imgids, HttpMethod.GET, null, MediaWP[].class);
                    mediaWPList.addAll(Arrays.asList(resp.getBody()));
                }


                // The covers are matched, downloaded and stored exactly as in
                // getArticlesPubliesderniereheure.
                for(ArticlePublierWordpress articlePublierWordpress : articlePublierWordpresses) {
                    for(MediaWP mediaWP : mediaWPList) {
                        if(Objects.equals(articlePublierWordpress.getImageid(), mediaWP.getId())) {
                            String imageurl = mediaWP.getGuid().getRendered();
                            String imageurl350x196 = imageurl.substring(0, imageurl.lastIndexOf('.'))+"-350x196"+imageurl.substring(imageurl.lastIndexOf('.'));
                            articlePublierWordpress.setImageUrl(imageurl350x196);
                            String[] tableau = imageurl350x196.split("/");
                            String imagesArticlespubliesPath = UrlConfig.ImagesArticlespubliesPath+"/"+tableau[tableau.length-1];

                            //téléchargement des images dans le dossier ImagesArticlespublies
                            ResponseEntity<byte[]> Imageresponse;
                            try {
                                Imageresponse = restTemplate.getForEntity(imageurl350x196, byte[].class);
                            } catch (HttpStatusCodeException e) {
                                Imageresponse = ResponseEntity.status(e.getStatusCode()).build();
                            }
                            if(Imageresponse.getStatusCode().is2xxSuccessful()) {
                                try (FileOutputStream fos = new FileOutputStream(imagesArticlespubliesPath)) {
                                    fos.write(Imageresponse.getBody());
                                    articlePublierWordpress.setImagelocal(tableau[tableau.length-1]);
                                    System.out.println("L'image a été téléchargée avec succès dans " + imagesArticlespubliesPath);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                System.err.println("Échec du téléchargement de l'image depuis WordPress. Code de statut : " + Imageresponse.getStatusCodeValue());
                            }


                            break;
                        }
                    }
                }

                articlePublierWordpressRepository.saveAll(articlePublierWordpresses);
            }

        }

    }

    /**
     * Cuts an array into consecutive chunks of at most tailleSousTableau elements, with the last
     * one shorter. For 250 elements and size 100, ceil(2.5) gives 3 chunks, and the third runs
     * from 200 to min(300, 250) = 250. An empty array gives no chunks. The size must be positive.
     */
    public String[][] diviserTableau(String[] tableau, int tailleSousTableau) {
        // Calculer le nombre de sous-tableaux nécessaires
        int nombreSousTableaux = (int) Math.ceil((double) tableau.length / tailleSousTableau);

        // Créer un tableau bidimensionnel pour stocker les sous-tableaux
        String[][] sousTableaux = new String[nombreSousTableaux][];

        // Diviser le tableau d'origine en sous-tableaux
        for (int i = 0; i < nombreSousTableaux; i++) {
            int debut = i * tailleSousTableau;
            int fin = Math.min(debut + tailleSousTableau, tableau.length);
            String[] sousTableau = Arrays.copyOfRange(tableau, debut, fin);
            sousTableaux[i] = sousTableau;
        }

        return sousTableaux;
    }

    /**
     * Delegates to photoService, which reads the original at the first path and writes the copy at
     * the second. Upload methods pass paths in imagesPath and imagesPath82.
     */
    public void resizeImage(String inputImagePath, String outputImagePath) { //une image jpeg 82x82 en sortie, qualité 1.0 (meilleure qualité)
        photoService.resizeImage(inputImagePath, outputImagePath);
    }

    /**
     * Returns whatever photoService.getVideo produces for the stored name. Its IOException passes
     * straight to the caller.
     */
    public String getvideo(String videoname) throws IOException
    {
        return photoService.getVideo(videoname);
    }

    /**
     * Same delegation as getvideo, for audio files.
     */
    public String getaudio(String audioname) throws IOException
    {
        return photoService.getAudio(audioname);
    }

    /**
     * Returns an empty list when the article is missing or has no album. Otherwise the
     * slash-separated names go to photoService.getAllPhotos and its results are returned.
     */
    public List<String> getAutresimagesbyArticle(Long id) throws IOException {
        Optional<Article> article = articleRepository.findById(id);
        List<String> medias = new ArrayList<>();
        if(article.isPresent() && article.get().getAutresImages() != null) {

            medias.addAll(photoService.getAllPhotos(article.get().getAutresImages().split("/")));

        }

        return medias;
    }

    public List<Article> getAllArticles() {
        return articleRepository.findAll();
    }

    /**
     * Measures the JSON form of the list in UTF-8 bytes, where a character such as é counts as
     * two. The listing methods repeat this calculation inline for their own DTOs.
     */
    private long calculateContentLength(List<Article> list) throws JsonProcessingException {

        ObjectMapper mapper = new ObjectMapper();
        String jsonString = mapper.writeValueAsString(list);
        return jsonString.getBytes(StandardCharsets.UTF_8).length;

    }

    /**
     * Returns all of an author's articles, newest first, as ArticleAuteur objects. Each image82
     * name is replaced by what photoService.getPhoto82 returns for it. The body is serialized once
     * with a new ObjectMapper only to set Content-Length, and Spring serializes it again when
     * writing the response.
     */
    public ResponseEntity<List<ArticleAuteur>> getAllByActeurID(Long id) throws IOException
    {
        List<Article> articles = articleRepository.findByAuteurIDOrderByDateCreationDesc(id);

        List<ArticleAuteur> articleAuteurs = new ArrayList<>();
        if(!articles.isEmpty()) {
            articleAuteurs = articleMapper.ArticlesToArticleAuteurs(articles);

            for(ArticleAuteur a : articleAuteurs) {
                if(a.getImage82() != null) {
                    a.setImage82(photoService.getPhoto82(a.getImage82()));

                }
            }
        }

        // Content-Length counts UTF-8 bytes of that JSON, not characters.
        ObjectMapper mapper = new ObjectMapper();
        String jsonString = mapper.writeValueAsString(articleAuteurs);
        long contentLength = jsonString.getBytes(StandardCharsets.UTF_8).length;

        HttpHeaders headers = new HttpHeaders();
        headers.setContentLength(contentLength);

        return ResponseEntity.ok()
                .headers(headers)
                .body(articleAuteurs);
    }

    /**
     * Pages are zero-based with 10 articles each, so pageNumber 0 returns the newest ten and 23
     * articles give 3 pages. An empty page leaves the DTO's articles and totalPages unset, so the
     * client receives the DTO defaults. A negative pageNumber makes PageRequest.of throw.
     */
    @Transactional
    public ResponseEntity<ArticlesAuteurDTO> getAllArticlesByActeurID(Long id, int pageNumber) throws IOException
    {
        // Créer un objet PageRequest pour spécifier le numéro de page et la taille de page
        Pageable pageRequest = PageRequest.of(pageNumber, 10); // 10 éléments par page
        System.out.println(pageRequest);
        Page<Article> page = articleRepository.findByAuteurIDOrderByDateCreationDesc(id, pageRequest);
        System.out.println(page);

        List<Article> articles = page.getContent();
        System.out.println("nombre total de pages : "+page.getTotalPages());

        ArticlesAuteurDTO articlesAuteurDTO = new ArticlesAuteurDTO();

        if(!articles.isEmpty()) {
            List<ArticleAuteur> articleAuteurs = articleMapper.ArticlesToArticleAuteurs(articles);

            for(ArticleAuteur a : articleAuteurs) {
                if(a.getImage82() != null) {
                    a.setImage82(photoService.getPhoto82(a.getImage82()));

                }
            }

            articlesAuteurDTO.setArticles(articleAuteurs);
            articlesAuteurDTO.setTotalPages(page.getTotalPages());
        }

        ObjectMapper mapper = new ObjectMapper();
        String jsonString = mapper.writeValueAsString(articlesAuteurDTO);
        long contentLength = jsonString.getBytes(StandardCharsets.UTF_8).length;

        HttpHeaders headers = new HttpHeaders();
        headers.setContentLength(contentLength);

        return ResponseEntity.ok()
                .headers(headers)
                .body(articlesAuteurDTO);
    }

    //Filtrer par status
    @Transactional
    public ResponseEntity<ArticlesAuteurDTO> FiltrerArticlesByActeurIDAndStatus(Long id, String status, int pageNumber) throws IOException
    {
        // Same paging and image82 handling as getAllArticlesByActeurID, with the status matched
        // exactly, for example Rejeté or Validé (en ligne).
        Pageable pageRequest = PageRequest.of(pageNumber, 10); // 10 éléments par page
        System.out.println(pageRequest);
        Page<Article> page = articleRepository.findByAuteurIDAndStatusOrderByDateCreationDesc(id, status, pageRequest);
        System.out.println(page);

        List<Article> articles = page.getContent();
        System.out.println("nombre total de pages : "+page.getTotalPages());

        ArticlesAuteurDTO articlesAuteurDTO = new ArticlesAuteurDTO();

        if(!articles.isEmpty()) {
            List<ArticleAuteur> articleAuteurs = articleMapper.ArticlesToArticleAuteurs(articles);

            for(ArticleAuteur a : articleAuteurs) {
                if(a.getImage82() != null) {
                    a.setImage82(photoService.getPhoto82(a.getImage82()));

                }
            }

            articlesAuteurDTO.setArticles(articleAuteurs);
            articlesAuteurDTO.setTotalPages(page.getTotalPages());
        }

        ObjectMapper mapper = new ObjectMapper();
        String jsonString = mapper.writeValueAsString(articlesAuteurDTO);
        long contentLength = jsonString.getBytes(StandardCharsets.UTF_8).length;

        HttpHeaders headers = new HttpHeaders();
        headers.setContentLength(contentLength);

        return ResponseEntity.ok()
                .headers(headers)
                .body(articlesAuteurDTO);
    }

    //Rechercher par titre
    @Transactional
    public ResponseEntity<ArticlesAuteurDTO> RechercherArticlesByActeurID(Long id, String rech, int pageNumber) throws IOException
    {
        // Title search is a case-insensitive substring match, so ville finds titles containing
        // Ville or Grandeville.
        Pageable pageRequest = PageRequest.of(pageNumber, 10); // 10 éléments par page
        System.out.println(pageRequest);
        Page<Article> page = articleRepository.findByAuteurIDAndTitreContainingIgnoreCaseOrderByDateCreationDesc(id, rech, pageRequest);
        System.out.println(page);

        List<Article> articles = page.getContent();
        System.out.println("nombre total de pages : "+page.getTotalPages());

        ArticlesAuteurDTO articlesAuteurDTO = new ArticlesAuteurDTO();

        if(!articles.isEmpty()) {
            List<ArticleAuteur> articleAuteurs = articleMapper.ArticlesToArticleAuteurs(articles);

            for(ArticleAuteur a : articleAuteurs) {
                if(a.getImage82() != null) {
                    a.setImage82(photoService.getPhoto82(a.getImage82()));

                }
            }

            articlesAuteurDTO.setArticles(articleAuteurs);
            articlesAuteurDTO.setTotalPages(page.getTotalPages());
        }

        ObjectMapper mapper = new ObjectMapper();
        String jsonString = mapper.writeValueAsString(articlesAuteurDTO);
        long contentLength = jsonString.getBytes(StandardCharsets.UTF_8).length;

        HttpHeaders headers = new HttpHeaders();
        headers.setContentLength(contentLength);

        return ResponseEntity.ok()
                .headers(headers)
                .body(articlesAuteurDTO);
    }

    @Transactional
    public ResponseEntity<List<ArticleStatusDTO>> getAllByActeurIDAndStatus(Long id, String status) throws IOException
    {
        // Unpaged list of an author's articles with one status, mapped to ArticleStatusDTO. No
        // image conversion is done here.
        List<Article> articles = articleRepository.findByAuteurIDAndStatusOrderByDateCreationDesc(id, status);

        List<ArticleStatusDTO> articleStatusDTOS = new ArrayList<>();

        if(!articles.isEmpty()) {
            articleStatusDTOS = articleMapper.ArticlesToArticleStatusDTOs(articles);
        }

        ObjectMapper mapper = new ObjectMapper();
        String jsonString = mapper.writeValueAsString(articleStatusDTOS);
        long contentLength = jsonString.getBytes(StandardCharsets.UTF_8).length;

        HttpHeaders headers = new HttpHeaders();
        headers.setContentLength(contentLength);

        return ResponseEntity.ok()
                .headers(headers)
                .body(articleStatusDTOS);
    }

    @Transactional
    public ResponseEntity<ArticlesBrouillonAuteurDTO> getArticlesBrouillonsByAuteurId(Long id, String rech, int pageNumber) throws JsonProcessingException
    {
        // Drafts are articles with status Brouillon. A null rech returns all of them, and a
        // non-null rech filters titles case-insensitively. Pages hold 10 items, as in the other
        // listings.
        Pageable pageRequest = PageRequest.of(pageNumber, 10); // 10 éléments par page

        Page<Article> page = null;
        System.out.println(pageRequest);
        if(rech != null) {
            page = articleRepository.findByAuteurIDAndStatusAndTitreContainingIgnoreCaseOrderByDateCreationDesc(id, "Brouillon", rech, pageRequest);
        }

        else {
            page = articleRepository.findByAuteurIDAndStatusOrderByDateCreationDesc(id, "Brouillon", pageRequest);
        }

        System.out.println(page);

        List<Article> articles = page.getContent();
        System.out.println("nombre total de pages : "+page.getTotalPages());

        ArticlesBrouillonAuteurDTO articlesBrouillonAuteurDTO = new ArticlesBrouillonAuteurDTO();

        if(!articles.isEmpty()) {
            List<ArticleBrouillon> articleBrouillons = articleMapper.ArticlesToArticleBrouillons(articles);
            articlesBrouillonAuteurDTO.setArticles(articleBrouillons);
            articlesBrouillonAuteurDTO.setTotalPages(page.getTotalPages());
        }

        ObjectMapper mapper = new ObjectMapper();
        String jsonString = mapper.writeValueAsString(articlesBrouillonAuteurDTO);
        long contentLength = jsonString.getBytes(StandardCharsets.UTF_8).length;

        HttpHeaders headers = new HttpHeaders();
        headers.setContentLength(contentLength);

        return ResponseEntity.ok()
                .headers(headers)
                .body(articlesBrouillonAuteurDTO);

    }

    @Transactional
    public ResponseEntity<ArticlesRejetesAuteurDTO> getArticlesRejetesByAuteurId(Long id, String rech, int pageNumber) throws JsonProcessingException
    {
        // Same shape as the drafts listing, for status Rejeté, mapped to ArticleRejete.
        Pageable pageRequest = PageRequest.of(pageNumber, 10); // 10 éléments par page
        System.out.println(pageRequest);

        Page<Article> page = null;

        if(rech != null) {
            page = articleRepository.findByAuteurIDAndStatusAndTitreContainingIgnoreCaseOrderByDateCreationDesc(id, "Rejeté", rech, pageRequest);
        }

        else {
            page = articleRepository.findByAuteurIDAndStatusOrderByDateCreationDesc(id, "Rejeté", pageRequest);
        }

        System.out.println(page);

        List<Article> articles = page.getContent();
        System.out.println("nombre total de pages : "+page.getTotalPages());

        ArticlesRejetesAuteurDTO articlesRejetesAuteurDTO = new ArticlesRejetesAuteurDTO();

        if(!articles.isEmpty()) {
            List<ArticleRejete> articleRejetes = articleMapper.ArticlesToArticleRejetes(articles);

            articlesRejetesAuteurDTO.setArticles(articleRejetes);
            articlesRejetesAuteurDTO.setTotalPages(page.getTotalPages());
        }

        ObjectMapper mapper = new ObjectMapper();
        String jsonString = mapper.writeValueAsString(articlesRejetesAuteurDTO);
        long contentLength = jsonString.getBytes(StandardCharsets.UTF_8).length;

        HttpHeaders headers = new HttpHeaders();
        headers.setContentLength(contentLength);

        return ResponseEntity.ok()
                .headers(headers)
                .body(articlesRejetesAuteurDTO);
    }

    @Transactional
    public ResponseEntity<ArticlesValidesAuteurDTO> getArticlesValidesByAuteurId(Long id, String rech, int pageNumber) throws JsonProcessingException
    {
        // Same shape, for Validé (en ligne), mapped to ArticleValide. These are the articles the
        // cron jobs found published.
        Pageable pageRequest = PageRequest.of(pageNumber, 10); // 10 éléments par page
        System.out.println(pageRequest);

        Page<Article> page = null;

        if(rech != null) {
            page = articleRepository.findByAuteurIDAndStatusAndTitreContainingIgnoreCaseOrderByDateCreationDesc(id, "Validé (en ligne)", rech, pageRequest);
        }

        else {
            page = articleRepository.findByAuteurIDAndStatusOrderByDateCreationDesc(id, "Validé (en ligne)", pageRequest);
        }

        System.out.println(page);

        List<Article> articles = page.getContent();
        System.out.println("nombre total de pages : "+page.getTotalPages());

        ArticlesValidesAuteurDTO articlesValidesAuteurDTO = new ArticlesValidesAuteurDTO();

        if(!articles.isEmpty()) {
            List<ArticleValide> articleValides = articleMapper.ArticlesToArticleValides(articles);
            articlesValidesAuteurDTO.setArticles(articleValides);
            articlesValidesAuteurDTO.setTotalPages(page.getTotalPages());
        }

        ObjectMapper mapper = new ObjectMapper();
        String jsonString = mapper.writeValueAsString(articlesValidesAuteurDTO);
        long contentLength = jsonString.getBytes(StandardCharsets.UTF_8).length;

        HttpHeaders headers = new HttpHeaders();
        headers.setContentLength(contentLength);

        return ResponseEntity.ok()
                .headers(headers)
                .body(articlesValidesAuteurDTO);

    }

    @Transactional
    public ResponseEntity<ArticlesValidationEnCoursAuteurDTO> getArticlesValidationencoursByAuteurId(Long id, String rech, int pageNumber) throws JsonProcessingException
    {
        // Same shape, for Validation en cours. This status covers articles not yet sent to
        // WordPress as well as posts pending there.
        Pageable pageRequest = PageRequest.of(pageNumber, 10); // 10 éléments par page
        System.out.println(pageRequest);

        Page<Article> page = null;

        if(rech != null) {
            page = articleRepository.findByAuteurIDAndStatusAndTitreContainingIgnoreCaseOrderByDateCreationDesc(id, "Validation en cours", rech, pageRequest);
        }

        else {
            page = articleRepository.findByAuteurIDAndStatusOrderByDateCreationDesc(id, "Validation en cours", pageRequest);
        }

        System.out.println(page);

        List<Article> articles = page.getContent();
        System.out.println("nombre total de pages : "+page.getTotalPages());

        ArticlesValidationEnCoursAuteurDTO articlesValidationEnCoursAuteurDTO = new ArticlesValidationEnCoursAuteurDTO();

        if(!articles.isEmpty()) {
            List<ArticleEnCoursDeValidation> articleEnCoursDeValidations = articleMapper.ArticlesToArticleEnCoursDeValidations(articles);

            articlesValidationEnCoursAuteurDTO.setArticles(articleEnCoursDeValidations);
            articlesValidationEnCoursAuteurDTO.setTotalPages(page.getTotalPages());
        }

        ObjectMapper mapper = new ObjectMapper();
        String jsonString = mapper.writeValueAsString(articlesValidationEnCoursAuteurDTO);
        long contentLength = jsonString.getBytes(StandardCharsets.UTF_8).length;

        HttpHeaders headers = new HttpHeaders();
        headers.setContentLength(contentLength);

        return ResponseEntity.ok()
                .headers(headers)
                .body(articlesValidationEnCoursAuteurDTO);

    }

    /**
     * Returns one article with its image field replaced by what photoService.getPhoto returns for
     * the stored name. When the article has an album, the converted album goes into autresimags.
     * When no article has that id, it returns null instead of a response, so callers must handle
     * that case.
     */
    public ResponseEntity<ArticleDto> getArticleByID(Long id) throws IOException {
        Optional<Article> article = articleRepository.findById(id);

        if(article.isPresent()) {
            ArticleDto articleDto = new ArticleDto();
            article.get().setImage(photoService.getPhoto(article.get().getImage()));
            articleDto.setArticle(article.get());
            if(article.get().getAutresImages() != null) {
                articleDto.setAutresimags(photoService.getAllPhotos(article.get().getAutresImages().split("/")));
            }

            ObjectMapper mapper = new ObjectMapper();
            String jsonString = mapper.writeValueAsString(articleDto);
            long contentLength = jsonString.getBytes(StandardCharsets.UTF_8).length;

            HttpHeaders headers = new HttpHeaders();
            headers.setContentLength(contentLength);

            return ResponseEntity.ok()
                    .headers(headers)
                    .body(articleDto);
        }
        return null;
    }

    /**
     * 16 × 1024 × 1024 × 4 = 67,108,864 bytes. PublierArticles compares the video file length
     * against it before uploading.
     */
    private static final long MAX_FILE_SIZE  = 16 *1024*1024 *4; // 64 MB

    /**
     * Builds an Article from the JSON text, resets page views and the adesactiver and areactiver
     * flags, strips emojis then HTML tags from title, content, pseudonym and YouTube link, stores
     * the files and saves the row. A cover file is required; album images and one audio or video
     * file are optional. Any IOException becomes a RuntimeException, which rolls the transaction
     * back, while files already copied stay on disk.
     */
    @Transactional
    public Article AddArticle(MultipartFile file, Optional<MultipartFile[]> files, Optional<MultipartFile> audioVideo, String article) throws JsonProcessingException {

        Article article1 = new ObjectMapper().readValue(article, Article.class);

        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        // One timestamp is taken up front, so the cover, album and media names from one upload
        // share the same second.
        String dateString = format.format(new Date());
        // setter la page view ici à 0L
        article1.setPageViews(0L);
        article1.setAreactiver(false);
        article1.setAdesactiver(false);

        //retirer les emojis et les balises html
        article1.setTitre(emojiUtilsService.removeEmojis(article1.getTitre()));
        article1.setContenu(emojiUtilsService.removeEmojis(article1.getContenu()));

        article1.setTitre(emojiUtilsService.removeHtmlTags(article1.getTitre()));
        article1.setContenu(emojiUtilsService.removeHtmlTags(article1.getContenu()));

        article1.setPseudoauteur(emojiUtilsService.removeEmojis(article1.getPseudoauteur()));
        article1.setPseudoauteur(emojiUtilsService.removeHtmlTags(article1.getPseudoauteur()));

        article1.setLienyoutube(emojiUtilsService.removeEmojis(article1.getLienyoutube()));
        article1.setLienyoutube(emojiUtilsService.removeHtmlTags(article1.getLienyoutube()));

        try {

            String extension = "";
            // The extension is the subtype of the content type, so image/png gives png. Without a
            // content type, jpeg is assumed.
            if(file.getContentType() != null) {
                 extension = (file.getContentType().split("/"))[1];
            }
            else {
                 extension = "jpeg";
            }


            //énregistre l'image de la une
            String filename = "article-" + article1.getAuteurID() + "-" + dateString + '.' + extension; //nom distinct à la seconde près
            // Files.copy without options refuses an existing target. A second upload by the same
            // author within the same second therefore fails with FileAlreadyExistsException.
            Files.copy(file.getInputStream(), this.root.resolve(filename));
            // The resize reads back, by string path, the file just written through root, so both
            // must point to the same folder.
            resizeImage(imagesPath+"/"+filename, imagesPath82+"/"+filename);
            article1.setImage(filename);
            // The original and the resized copy share a file name and differ only by folder.
            article1.setImage82(filename);

            //enregistre les autres images s'il y en a
            if(files.isPresent())
            {
                String autresFilenames = "";

                for(int i = 0; i < files.get().length; i++) {

                    // The index keeps the album names of one upload apart, as in article-0-5-...
                    // and article-1-5-.... Each extension comes from that file's own content type.
                    String filenamee = "article-"+i+"-" + article1.getAuteurID() + "-" + dateString + '.' + (files.get()[i].getContentType().split("/"))[1]; //i differencie les images de l'album
                    Files.copy(files.get()[i].getInputStream(), this.root.resolve(filenamee));
                    resizeImage(imagesPath+"/"+filenamee, imagesPath82+"/"+filenamee);
                    // Each name is followed by a slash, giving the trailing-slash form that the
                    // publishing and delete methods split.
                    autresFilenames += filenamee+"/";
                }

                article1.setAutresImages(autresFilenames);
                article1.setAutresImages82(autresFilenames);

            }

            if(audioVideo.isPresent() && audioVideo.get().getContentType() != null)
            {

                // The type prefix picks the branch. audio/mpeg is stored as audio-5-<time>.mpeg,
                // any video type as video-5-<time>.mp4, and other types are not stored.
                if(audioVideo.get().getContentType().split("/")[0].equals("audio")) { //si c'est un audio

                    String audioOuVideoname = "audio-" + article1.getAuteurID() + "-" + dateString + '.' + (audioVideo.get().getContentType().split("/"))[1];
                    Files.copy(audioVideo.get().getInputStream(), this.root.resolve(audioOuVideoname));
                    article1.setAudio(audioOuVideoname);
                }
                else if(audioVideo.get().getContentType().split("/")[0].equals("video")) {
                    String audioOuVideoname = "video-"+article1.getAuteurID()+"-"+dateString+".mp4";
                    Files.copy(audioVideo.get().getInputStream(), this.root.resolve(audioOuVideoname));
                    article1.setVideo(audioOuVideoname);
                }
            }

            // The returned entity comes from save and carries the generated id.
            return articleRepository.save(article1);

        } catch (IOException e) {
            throw new RuntimeException("Could not store the file . Error: " + e.getMessage());
        }
    }

    /**
     * Creates an article from JSON with a single audio or video upload and no cover. Only emojis
     * are stripped from title and content here, not HTML tags. The upload is written first under
     * an articleVideo- name and then again under an audio- or video- name; only the second name is
     * recorded on the article.
     */
    @Transactional
    public Article AddVideo(MultipartFile audioVideo, String article) throws JsonProcessingException {

        Article article1 = new ObjectMapper().readValue(article, Article.class);

        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        String dateString = format.format(new Date());

        article1.setTitre(emojiUtilsService.removeEmojis(article1.getTitre()));
        article1.setContenu(emojiUtilsService.removeEmojis(article1.getContenu()));

        try {

            //enregistre le fichier audio/vidéo
            String filename = "articleVideo-" + article1.getAuteurID() + "-" + dateString + '.' + (audioVideo.getContentType().split("/") )[1];
            Files.copy(audioVideo.getInputStream(), this.root.resolve(filename));

                if(audioVideo.getContentType().split("/")[0].equals("audio")) { //si c'est un audio

                    String audioOuVideoname = "audio-"+article1.getAuteurID()+"-"+dateString+'.' + (audioVideo.getContentType().split("/"))[1];
                    Files.copy(audioVideo.getInputStream(), this.root.resolve(audioOuVideoname));
                    article1.setAudio(audioOuVideoname);
                }
                else if(audioVideo.getContentType().split("/")[0].equals("video")) {
                    String audioOuVideoname = "video-"+article1.getAuteurID()+"-"+dateString+".mp4";
                    Files.copy(audioVideo.getInputStream(), this.root.resolve(audioOuVideoname));
                    article1.setVideo(audioOuVideoname);
                }


            return articleRepository.save(article1);

        } catch (IOException e) {
            throw new RuntimeException("Could not store the file . Error: " + e.getMessage());
        }
    }

    /**
     * Applies an edited article, sent as JSON, to the stored row with the same id, replacing files
     * only for the parts supplied. Album images are saved without 82-pixel copies, and only
     * autresImages is updated. Status and WordPress id are taken from the incoming JSON, so the
     * client must send them back unchanged to keep them.
     */
    @Transactional
    public Article ModifierArticle(Optional<MultipartFile> file, Optional<MultipartFile[]> files, Optional<MultipartFile> audioVideo, String newarticle) throws JsonProcessingException {

        Article article = new ObjectMapper().readValue(newarticle, Article.class);

        //retirer les emojis et les balises html
        article.setTitre(emojiUtilsService.removeEmojis(article.getTitre()));
        article.setContenu(emojiUtilsService.removeEmojis(article.getContenu()));

        article.setTitre(emojiUtilsService.removeHtmlTags(article.getTitre()));
        article.setContenu(emojiUtilsService.removeHtmlTags(article.getContenu()));

        article.setPseudoauteur(emojiUtilsService.removeEmojis(article.getPseudoauteur()));
        article.setPseudoauteur(emojiUtilsService.removeHtmlTags(article.getPseudoauteur()));

        article.setLienyoutube(emojiUtilsService.removeEmojis(article.getLienyoutube()));
        article.setLienyoutube(emojiUtilsService.removeHtmlTags(article.getLienyoutube()));

        // get() throws NoSuchElementException when the id matches no article, before any file is
        // touched.
        Article article1 = articleRepository.findById(article.getId()).get();

        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        String dateString = format.format(new Date());

        try {

            //enregistre l'image de la une
            if(file.isPresent()) {
                Files.deleteIfExists(this.root.resolve(article1.getImage()));

                String filename = "article-" + article1.getAuteurID() + "-" + dateString + '.' + ((file.get().getContentType().split("/"))[1]); //nom distinct à la seconde près

                Files.copy(file.get().getInputStream(), this.root.resolve(filename));
                resizeImage(imagesPath+"/"+filename, imagesPath82+"/"+filename);

                article1.setImage(filename);
                article1.setImage82(filename);
            }

            //enregistre les autres images s'il y en a
            if(files.isPresent())
            {
                // The incoming autresImages works as a flag. When it is null, the stored album
                // files stay on disk even though the row's list is replaced.
                if(article.getAutresImages() != null) { //cela veut dire que ce sont les anciennes images
                    photoService.deleteAllPhotos(article1.getAutresImages().split("/"));
                }

                String autresFilenames = "";

                for(int i = 0; i < files.get().length; i++) {

                    String filenamee = "article-"+i+"-" + article1.getAuteurID() + "-" + dateString + '.' + (files.get()[i].getContentType().split("/"))[1]; //i differencie les images de l'album
                    Files.copy(files.get()[i].getInputStream(), this.root.resolve(filenamee));
                    autresFilenames += filenamee+"/";
                }

                article1.setAutresImages(autresFilenames);

            }

            if(audioVideo.isPresent())
            {
                if(article1.getVideo() != null) {
                    Files.deleteIfExists(this.root.resolve(article1.getVideo()));
                }

                if(article1.getAudio() != null) {
                    Files.deleteIfExists(this.root.resolve(article1.getAudio()));
                }

                // One audioOuVideo- name, with the content subtype as extension, serves both
                // kinds. The type prefix only decides whether it is recorded as audio or video.
                // Both old media files are deleted first, whichever kind arrives.
                String audioOuVideoname = "audioOuVideo-"+article1.getAuteurID()+"-"+dateString+'.' + (audioVideo.get().getContentType().split("/"))[1];
                Files.copy(audioVideo.get().getInputStream(), this.root.resolve(audioOuVideoname));

                if(audioVideo.get().getContentType().split("/")[0].equals("audio")) { //si c'est un audio
                    article1.setAudio(audioOuVideoname);
                }
                else if(audioVideo.get().getContentType().split("/")[0].equals("video")) {
                    article1.setVideo(audioOuVideoname);
                }
            }

            // Only these fields are copied. Fields not listed, such as sousdomaine, keep their
            // stored values.
            article1.setAnonymat(article.getAnonymat());
            article1.setApercu(article.getApercu());
            article1.setContenu(article.getContenu());
            article1.setCategorie(article.getCategorie());
            article1.setLienyoutube(article.getLienyoutube());
            article1.setTitre(article.getTitre());
            article1.setPseudoauteur(article.getPseudoauteur());
            article1.setStatus(article.getStatus());
            article1.setWordpressID(article.getWordpressID());

            return articleRepository.save(article1);

        } catch (IOException e) {
            throw new RuntimeException("Could not store the file . Error: " + e.getMessage());
        }
    }

    /**
     * Variant of ModifierArticle in which the album arrives as one string of entries separated by
     * @ and is saved through photoService.SaveFiles, and in which 82-pixel copies are kept up to
     * date. Leaving the album out clears both album fields. A video field equal to asupprimer,
     * with no new media, removes the stored video.
     */
    @Transactional
    public Article ModifyArticle(Optional<MultipartFile> file, Optional<String> files, Optional<MultipartFile> audioVideo, String newarticle) throws JsonProcessingException {

        Article article = new ObjectMapper().readValue(newarticle, Article.class);

        //retirer les emojis et les balises html
        article.setTitre(emojiUtilsService.removeEmojis(article.getTitre()));
        article.setContenu(emojiUtilsService.removeEmojis(article.getContenu()));

        article.setTitre(emojiUtilsService.removeHtmlTags(article.getTitre()));
        article.setContenu(emojiUtilsService.removeHtmlTags(article.getContenu()));

        article.setPseudoauteur(emojiUtilsService.removeEmojis(article.getPseudoauteur()));
        article.setPseudoauteur(emojiUtilsService.removeHtmlTags(article.getPseudoauteur()));

        article.setLienyoutube(emojiUtilsService.removeEmojis(article.getLienyoutube()));
        article.setLienyoutube(emojiUtilsService.removeHtmlTags(article.getLienyoutube()));

        Article article1 = articleRepository.findById(article.getId()).get();

        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        String dateString = format.format(new Date());

        try {

            //enregistre l'image de la une
            if(file.isPresent()) {
                // Both the original cover and its 82-pixel copy are removed before the replacement
                // is written. The result of File.delete is not checked, so a missing copy is
                // ignored.
                Files.deleteIfExists(this.root.resolve(article1.getImage()));
                //supprimer aussi les images de root82
                File fileToDelete = new File(imagesPath82+"/"+article1.getImage82());
                fileToDelete.delete();

                String filename = "article-" + article1.getAuteurID() + "-" + dateString + '.' + ((file.get().getContentType().split("/"))[1]); //nom distinct à la seconde près

                Files.copy(file.get().getInputStream(), this.root.resolve(filename));
                resizeImage(imagesPath+"/"+filename, imagesPath82+"/"+filename);

                article1.setImage(filename);
                article1.setImage82(filename);
            }

            //enregistre les autres images s'il y en a
            if(files.isPresent())
            {
                if(article.getAutresImages() != null) { //cela veut dire que ce sont les anciennes images
                    photoService.deleteAllPhotos(article1.getAutresImages().split("/"));
                }

                // An album string a@b is split into two entries, and SaveFiles, given the author
                // id, returns the names that are stored.
                String autresFilenames = photoService.SaveFiles(Arrays.asList(files.get().split("@")), article1.getAuteurID());

                article1.setAutresImages(autresFilenames);
                article1.setAutresImages82(autresFilenames);

            }
            else {
                // Without an album part, both lists become null, while the old files stay on disk.
                article1.setAutresImages82(null);
                article1.setAutresImages(null);
            }

            if(audioVideo.isPresent())
            {
                if(article1.getVideo() != null) {
                    Files.deleteIfExists(this.root.resolve(article1.getVideo()));
                }

                if(article1.getAudio() != null) {
                    Files.deleteIfExists(this.root.resolve(article1.getAudio()));
                }

                // Names follow AddArticle here: audio keeps its subtype as extension, and video
                // always ends in .mp4.
                if(audioVideo.get().getContentType().split("/")[0].equals("audio")) { //si c'est un audio
                    String audioOuVideoname = "audio-"+article1.getAuteurID()+"-"+dateString+'.' + (audioVideo.get().getContentType().split("/"))[1];
                    Files.copy(audioVideo.get().getInputStream(), this.root.resolve(audioOuVideoname));

                    article1.setAudio(audioOuVideoname);
                }
                else if(audioVideo.get().getContentType().split("/")[0].equals("video")) {
                    String audioOuVideoname = "video-"+article1.getAuteurID()+"-"+dateString+".mp4";
                    Files.copy(audioVideo.get().getInputStream(), this.root.resolve(audioOuVideoname));

                    article1.setVideo(audioOuVideoname);
                }
            }
            else if(article.getVideo() != null && article.getVideo().equals("asupprimer")) {
                    // Reached only when no new media is uploaded and the client marks the video
                    // with asupprimer.
                    Files.deleteIfExists(this.root.resolve(article1.getVideo()));
                    article1.setVideo(null);
            }
            // Unlike ModifierArticle, the subdomain is copied too, which changes the site that
            // later polls and publishing use.
            article1.setSousdomaine(article.getSousdomaine());
            article1.setAnonymat(article.getAnonymat());
            article1.setApercu(article.getApercu());
            article1.setContenu(article.getContenu());
            article1.setCategorie(article.getCategorie());
            article1.setLienyoutube(article.getLienyoutube());
            article1.setTitre(article.getTitre());
            article1.setPseudoauteur(article.getPseudoauteur());
            article1.setStatus(article.getStatus());
            article1.setWordpressID(article.getWordpressID());

            return articleRepository.save(article1);

        } catch (IOException e) {
            throw new RuntimeException("Could not store the file . Error: " + e.getMessage());
        }
    }

    @Transactional
    public Article UpdateStatus(Long id, String status)
    {
        // Sets the status directly without recording lastStatus, unlike the cron methods. An
        // unknown id makes get() throw NoSuchElementException.
        Article article = articleRepository.findById(id).get();
        article.setStatus(status);
        return articleRepository.save(article);
    }

    @Transactional
    public String deleteArticle(Long id)
    {
        // Removes the cover, video, audio and album files, then the row. If a file deletion
        // throws, the RuntimeException rolls back the row deletion, while files already deleted
        // stay gone.
        Article article = articleRepository.findById(id).get();
        try {
            Files.deleteIfExists(this.root.resolve(article.getImage()));
            if(article.getVideo() != null) {
                Files.deleteIfExists(this.root.resolve(article.getVideo()));
            }
            if(article.getAudio() != null) {
                Files.deleteIfExists(this.root.resolve(article.getAudio()));
            }

            if(article.getAutresImages() != null) {
                photoService.deleteAllPhotos(article.getAutresImages().split("/"));
            }


            articleRepository.deleteById(id);
            return "Article supprimé !!!";
        } catch (IOException e) {
            throw new RuntimeException("Could not delete the file . Error: " + e.getMessage());
        }
    }

    @Transactional
    public String deleteArticles(List<Long> ids)
    {
        // findAllById skips ids that have no row, so files are removed only for articles that
        // exist.
        List<Article> articles = articleRepository.findAllById(ids);
        try {
        for(int i=0; i< articles.size(); i++) {

                Files.deleteIfExists(this.root.resolve(articles.get(i).getImage()));
                if(articles.get(i).getVideo() != null) {
                    Files.deleteIfExists(this.root.resolve(articles.get(i).getVideo()));
                }

                if(articles.get(i).getAudio() != null) {
                    Files.deleteIfExists(this.root.resolve(articles.get(i).getAudio()));
                }

                if(articles.get(i).getAutresImages() != null) {
                    photoService.deleteAllPhotos(articles.get(i).getAutresImages().split("/"));
                }
            }

            // Rows are deleted only after the files of every article are removed. An IOException
            // on any of them stops the batch before any row is deleted.
            articleRepository.deleteAllById(ids);
            return "Articles supprimés !!!";
        } catch (IOException e) {
            throw new RuntimeException("Could not delete the file . Error: " + e.getMessage());
        }
    }
}
