package com.lanravio.webapi.services;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanravio.webapi.LesDTOs.ArticlesAdminDto;
import com.lanravio.webapi.LesDTOs.AuteurAdminDto;
import com.lanravio.webapi.LesDTOs.AuteurAdminDtoWithPages;
import com.lanravio.webapi.LesDTOs.AuteurPwdDTO;
import com.lanravio.webapi.LesDTOs.AuteurPwdDTOWithPages;
import com.lanravio.webapi.LesDTOs.AuteurRequeteDTO;
import com.lanravio.webapi.LesDTOs.BugDTO;
import com.lanravio.webapi.LesDTOs.ConnexionAdminDTO;
import com.lanravio.webapi.LesDTOs.MessageDTO;
import com.lanravio.webapi.LesDTOs.RecommandationAdmin;
import com.lanravio.webapi.LesDTOs.RecommandationAdminDTO;
import com.lanravio.webapi.LesDTOs.RequeteDTO;
import com.lanravio.webapi.LesDTOs.StatistiqueArticleDTO;
import com.lanravio.webapi.LesDTOs.StatistiquesArticle;
import com.lanravio.webapi.dto.ArticleWpDesactiver;
import com.lanravio.webapi.dto.DashbordStats;
import com.lanravio.webapi.entities.Article;
import com.lanravio.webapi.entities.Auteur;
import com.lanravio.webapi.entities.Bugs;
import com.lanravio.webapi.entities.CompteASupprimer;
import com.lanravio.webapi.entities.Connexion;
import com.lanravio.webapi.entities.Lienprivilege;
import com.lanravio.webapi.entities.Message;
import com.lanravio.webapi.entities.ModePaiement;
import com.lanravio.webapi.entities.MonCompte;
import com.lanravio.webapi.entities.PaiementAdmin;
import com.lanravio.webapi.entities.PointsAmi;
import com.lanravio.webapi.entities.PointsContributeur;
import com.lanravio.webapi.entities.PointsLienPrivilege;
import com.lanravio.webapi.entities.Recommandation;
import com.lanravio.webapi.entities.Transaction;
import com.lanravio.webapi.entities.WhasAppInconnus;
import com.lanravio.webapi.enumeration.SubdomainsPaysEnum;
import com.lanravio.webapi.mapstruct.AuteurMapper;
import com.lanravio.webapi.mapstruct.RecommandationMapper;
import com.lanravio.webapi.mapstruct.TransactionMapper;
import com.lanravio.webapi.repositories.ArticleRepository;
import com.lanravio.webapi.repositories.AuteurRepository;
import com.lanravio.webapi.repositories.BugRepository;
import com.lanravio.webapi.repositories.CodeWhatsappRepository;
import com.lanravio.webapi.repositories.CompteASupprimerRepository;
import com.lanravio.webapi.repositories.ComptesLienPrivilegeRepository;
import com.lanravio.webapi.repositories.ConnexionRepository;
import com.lanravio.webapi.repositories.FusionCompteWPSpeakyRepository;
import com.lanravio.webapi.repositories.LienprivilegeRepository;
import com.lanravio.webapi.repositories.MessageRepository;
import com.lanravio.webapi.repositories.ModePaiementRepository;
import com.lanravio.webapi.repositories.MonCompteRepository;
import com.lanravio.webapi.repositories.MonsupportRepository;
import com.lanravio.webapi.repositories.NotificationSmsRepository;
import com.lanravio.webapi.repositories.PaiementAdminRepository;
import com.lanravio.webapi.repositories.PaiementRepository;
import com.lanravio.webapi.repositories.PointLienPrivilegeRepository;
import com.lanravio.webapi.repositories.PointsAmiRepository;
import com.lanravio.webapi.repositories.PointsContributeurRepository;
import com.lanravio.webapi.repositories.RecommandationAunAmiRepository;
import com.lanravio.webapi.repositories.RecommandationRepository;
import com.lanravio.webapi.repositories.StatistiqueRepository;
import com.lanravio.webapi.repositories.TransactionRepository;
import com.lanravio.webapi.repositories.WhatsAppInconnusRepository;
import com.lanravio.webapi.response.UserInfoResponse;
import com.lanravio.webapi.security.jwt.JwtUtils;
import com.lanravio.webapi.security.services.UserDetailsServiceImpl;

import java.io.IOException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.RestTemplate;

/**
 * A Spring service bean, so a single instance serves every caller and the ref field below keeps
 * its value from one call to the next.
 */
@Service
public class AdminService {

    /**
     * Next number for internal transaction references ("NC" + ref), seeded from the
     * parametre.ref.interne property at startup. The payment methods overwrite it with the highest
     * stored paramref + 1 when a numbered transaction exists, then increment it once per reference
     * they hand out, so the property value only matters while no transaction has a paramref yet.
     */
    @Value("${parametre.ref.interne}")
    private Long ref;
    @Autowired
    private AuteurRepository auteurRepository;
    @Autowired
    private ArticleRepository articleRepository;
    @Autowired
    private ConnexionRepository connexionRepository;
    @Autowired
    private EmojiUtilsService emojiUtilsService;
    @Autowired
    private PhotoService photoService;
    @Autowired
    private BCryptPasswordEncoder bCryptPasswordEncoder;
    /**
     * Shared HTTP client used for the WordPress PUT calls on articles; with its error handler a
     * 4xx or 5xx answer surfaces as an exception. SupprimerAuteurWP builds its own client on the
     * same request factory so that it can read 404 and 500 as plain answers.
     */
    @Autowired
    private RestTemplate restTemplate;
    /**
     * Injected Jackson mapper, used here only to measure the serialized size of response bodies
     * for the Content-Length header; getResultatRequete measures with a fresh mapper of its own
     * instead.
     */
    @Autowired
    private ObjectMapper mapper;
    @Autowired
    private BugRepository bugRepository;
    /**
     * Receives the error text when a WordPress account deletion throws, tagged with the site
     * concerned, so failures of the background deletion are kept for later review.
     */
    @Autowired
    private BugsCronService bugsCronService;
    @Autowired
    private ArticleService articleService;
    @Autowired
    private AuteurMapper auteurMapper;
    @Autowired
    private UserDetailsServiceImpl userDetailsService;
    @Autowired
    AuthenticationManager authenticationManager;
    @Autowired
    private RecommandationRepository recommandationRepository;
    @Autowired
    private CompteASupprimerRepository compteASupprimerRepository;
    @Autowired
    private RecommandationMapper recommandationMapper;
    @Autowired
    private PaiementRepository paiementRepository;
    @Autowired
    private WhatsappService whatsappService;
    @Autowired
    private MailService mailService;
    @Autowired
    private ModePaiementRepository modePaiementRepository;
    @Autowired
    private StatistiqueRepository statistiqueRepository;
    @Autowired
    private PointsContributeurRepository pointsContributeurRepository;
    @Autowired
    private PointsAmiRepository pointsAmiRepository;
    @Autowired
    private RecommandationAunAmiRepository recommandationAunAmiRepository;
    @Autowired
    private MonCompteRepository monCompteRepository;
    @Autowired
    private CodeWhatsappRepository codeWhatsappRepository;
    @Autowired
    private TransactionRepository transactionRepository;
    @Autowired
    private PaiementAdminRepository paiementAdminRepository;
    @Autowired
    private WhatsAppInconnusRepository whatsAppInconnusRepository;
    @Autowired
    private SmsService smsService;
    @Autowired
    private TransactionMapper transactionMapper;
    @Autowired
    private FusionCompteWPSpeakyRepository fusionCompteWPSpeakyRepository;
    @Autowired
    private PointLienPrivilegeRepository pointLienPrivilegeRepository;
    @Autowired
    private ComptesLienPrivilegeRepository comptesLienPrivilegeRepository;
    @Autowired
    private NotificationSmsRepository notificationSmsRepository;
    @Autowired
    private MonsupportRepository monsupportRepository;
    @Autowired
    private LienprivilegeRepository lienprivilegeRepository;
    @Autowired
    private MessageRepository messageRepository;
    /**
     * Issues the JWT that SeConnecterAuCompteAuteur hands back when an administrator opens a
     * session as an author.
     */
    @Autowired
    JwtUtils jwtUtils;
    /**
     * Credential string encoded into an HTTP Basic Authorization header for every WordPress site
     * except the one whose subdomain matches SubdomainsPaysEnum.SN, and for every site except SN
     * when deleting users.
     */
    @Value("${wordpress.userpassci}")
    String userPassci;
    /**
     * Credential string encoded into the Basic Authorization header for the SN WordPress site,
     * both for article status changes and for user deletion.
     */
    @Value("${wordpress.userpass}")
    String userPass;


    /**
     * Returns one page of 20 login records, newest connection date first; pageNumber counts from
     * 0. When the page is empty the DTO is sent with no list and no page count set, so the client
     * must treat missing fields as "no results".
     */
    public ResponseEntity<ConnexionAdminDTO> getAllConnexion(int pageNumber) throws JsonProcessingException {
        // PageRequest.of rejects a negative page number with IllegalArgumentException; a page past
        // the end gives an empty content list rather than an error.
        Pageable pageRequest = PageRequest.of(pageNumber,20);
        Page<Connexion> connexions = connexionRepository.findByOrderByDateConnexionDesc(pageRequest);
        ConnexionAdminDTO connexionAdminDTO = new ConnexionAdminDTO();
        List<Connexion> connexionList = connexions.getContent();
        if(!connexionList.isEmpty()){
            connexionAdminDTO.setConnexions(connexionList);
            connexionAdminDTO.setTotalPages(connexions.getTotalPages());
        }
        // The body is serialized once here only to know its length; getBytes() uses the platform
        // default charset, so the header matches the bytes sent only if the response writer
        // produces the same JSON in the same encoding.
        long contentLength = mapper.writeValueAsString(connexionAdminDTO).getBytes().length;
        HttpHeaders headers = new HttpHeaders();
        headers.setContentLength(contentLength);
        return ResponseEntity.ok().headers(headers).body(connexionAdminDTO);
    }

    /**
     * Same paging and empty-page behaviour as getAllConnexion, restricted to records whose
     * username contains rech ignoring case; for example rech "ami" matches both "Amina" and
     * "samira".
     */
    public ResponseEntity<ConnexionAdminDTO> rechercherConnexion(String rech,int pageNumber) throws JsonProcessingException {
        Pageable pageRequest = PageRequest.of(pageNumber,20);
        Page<Connexion> connexions = connexionRepository.findByUsernameContainingIgnoreCaseOrderByDateConnexionDesc(rech,pageRequest);
        ConnexionAdminDTO connexionAdminDTO = new ConnexionAdminDTO();
        List<Connexion> connexionList = connexions.getContent();
        if(!connexionList.isEmpty()){
            connexionAdminDTO.setConnexions(connexionList);
            connexionAdminDTO.setTotalPages(connexions.getTotalPages());
        }
        long contentLength = mapper.writeValueAsString(connexionAdminDTO).getBytes().length;
        HttpHeaders headers = new HttpHeaders();
        headers.setContentLength(contentLength);
        return ResponseEntity.ok().headers(headers).body(connexionAdminDTO);
    }

    /**
     * Closes a session by stamping its end time. findById(...).get() throws NoSuchElementException
     * for an unknown id, which rolls the transaction back; no check is made on whether the session
     * was already closed, so a second call moves the end time forward.
     */
    @Transactional
    public String Deconnexion(Long idconnexion) throws ParseException {
        Connexion connexion = connexionRepository.findById(idconnexion).get();
        connexion.setFinSession(new Date());
        connexionRepository.save(connexion);
        return "Déconnexion réussie";
    }

    /**
     * Lists every article whose status is one of the three moderation states below, newest first,
     * unpaged; articles in any other status never appear. Each row starts unchecked so the admin
     * screen can use it for bulk selection.
     */
    @Transactional
    public ResponseEntity<List<ArticlesAdminDto>> getAllArticles() throws IOException {
        List<String> statusList = new ArrayList<>();
        statusList.add("Validation en cours");
        statusList.add("Validé (en ligne)");
        statusList.add("Rejeté");
        // The three strings must match the stored status values exactly, including accents and
        // case, since the query compares them with IN.
        List<Article> articles = articleRepository.findByStatusInOrderByDateCreationDesc(statusList);
        List<ArticlesAdminDto> articlesAdmin = new ArrayList<>();
        if(!articles.isEmpty()){
            for(Article article : articles){
                ArticlesAdminDto articleAdmin = new ArticlesAdminDto();
                articleAdmin.setArticleid(article.getId());
                articleAdmin.setLien(article.getLink());
                articleAdmin.setTitre(article.getTitre());
                articleAdmin.setCategorie(article.getCategorie());
                articleAdmin.setDatecreation(article.getDateCreation());
                articleAdmin.setStatus(article.getStatus());
                articleAdmin.setChecked(false);
               // One author lookup per article; get() throws NoSuchElementException when the
               // article's author row no longer exists, which aborts the whole listing.
               articleAdmin.setAuteurname(auteurRepository.findById(article.getAuteurID()).get().getName());
                articlesAdmin.add(articleAdmin);
            }
        }
        // The list is serialized once to size the Content-Length header; an empty list still gives
        // a valid body of "[]".
        long contentLength = mapper.writeValueAsString(articlesAdmin).getBytes().length;
        HttpHeaders headers = new HttpHeaders();
        headers.setContentLength(contentLength);
        return ResponseEntity.ok().headers(headers).body(articlesAdmin);
    }

    /**
     * First half of article deactivation: the article is rejected locally at once and flagged with
     * adesactiver so that DeactivateArticlesInWP later switches the WordPress post to "pending".
     * An unknown id does nothing but still returns the success message; a non-numeric id throws
     * NumberFormatException from Long.valueOf.
     */
    @Transactional
    public String DeactivateArticle(String id) {
        Optional<Article> article = articleRepository.findById(Long.valueOf(id));
        if(article.isPresent()){
            Article article1 = article.get();
            HttpHeaders headers = new HttpHeaders();
            String authHeader = "";
            if(article1.getSousdomaine().equals(SubdomainsPaysEnum.SN.getSubdomain())){
                authHeader = "Basic " + Base64.getEncoder().encodeToString(userPass.getBytes());
            }else{
                authHeader = "Basic " + Base64.getEncoder().encodeToString(userPassci.getBytes());
            }
            headers.set(HttpHeaders.AUTHORIZATION, authHeader);
            ArticleWpDesactiver articleWpDesactiver = new ArticleWpDesactiver();
            // The current status has to be copied into lastStatus before it is overwritten,
            // because ReactivateArticle restores exactly that value; for example "Validé (en
            // ligne)" goes to lastStatus and the status becomes "Rejeté". Deactivating an article
            // that is already "Rejeté" stores "Rejeté" as lastStatus, so a later reactivation
            // brings back "Rejeté".
            article1.setLastStatus(article1.getStatus());
            article1.setAdesactiver(true);
            article1.setStatus("Rejeté");
            article1.setDatemodification(new Date());
            articleRepository.save(article1);
        }
        return "Article désactivé";
    }

    /**
     * Bulk form of DeactivateArticle. findAllById silently skips ids that do not exist, so the
     * message is the same whether all, some or none of the ids were found.
     */
    @Transactional
    public String DeactivateArticles(List<Long> ids) {
        List<Article> articles = articleRepository.findAllById(ids);
        if(!articles.isEmpty()){
            HttpHeaders headers = new HttpHeaders();
            String authHeader = "";
            for(Article article : articles){
                headers = new HttpHeaders();
                if(article.getSousdomaine().equals(SubdomainsPaysEnum.SN.getSubdomain())){
                    authHeader = "Basic " + Base64.getEncoder().encodeToString(userPass.getBytes());
                }else{
                    authHeader = "Basic " + Base64.getEncoder().encodeToString(userPassci.getBytes());
                }
                headers.set(HttpHeaders.AUTHORIZATION, authHeader);
                ArticleWpDesactiver articleWpDesactiver = new ArticleWpDesactiver();
            }
            // Same state change as the single-article version: lastStatus is captured before
            // status becomes "Rejeté", and adesactiver queues each article for
            // DeactivateArticlesInWP.
            for(Article article : articles){
                article.setLastStatus(article.getStatus());
                article.setAdesactiver(true);
                article.setStatus("Rejeté");
                article.setDatemodification(new Date());
            }
            // One saveAll for the whole batch; inside the transaction either every article is
            // updated or, on failure, none is.
            articleRepository.saveAll(articles);
        }
        return "Articles désactivés";
    }

    /**
     * First half of reactivation: the status returns immediately to lastStatus and areactiver
     * queues the article for ReactivateArticlesInWP. If lastStatus was never set the status
     * becomes null, and such an article is then matched by neither of the queries in
     * ReactivateArticlesInWP.
     */
    @Transactional
    public String ReactivateArticle(String id) {
        Optional<Article> article = articleRepository.findById(Long.valueOf(id));
        if(article.isPresent()){
            Article article1 = article.get();
            article1.setAreactiver(true);
            article1.setDatemodification(new Date());
            article1.setStatus(article1.getLastStatus());
            articleRepository.save(article1);
        }
        return "Article réactivé";
    }

    /**
     * Bulk form of ReactivateArticle; ids that are not found are skipped without error.
     */
    @Transactional
    public String ReactivateArticles(List<Long> ids) {
        List<Article> articles = articleRepository.findAllById(ids);
        if(!articles.isEmpty()){
            for(Article article : articles){
                article.setAreactiver(true);
                article.setStatus(article.getLastStatus());
                article.setDatemodification(new Date());
            }
            articleRepository.saveAll(articles);
        }
        return "Articles réactivés";
    }

    /**
     * Second half of deactivation: takes every rejected article still flagged adesactiver and sets
     * its WordPress post to "pending" with a PUT on the posts endpoint, then clears the flag. The
     * RestTemplate throws on error statuses and that runtime exception rolls the transaction back,
     * so every article of the batch keeps its flag and is tried again on the next call.
     */
    @Transactional
    public void DeactivateArticlesInWP() {
        List<Article> articles = articleRepository.findByStatusAndAdesactiver("Rejeté",true);
        if(!articles.isEmpty()){
            HttpHeaders headers = new HttpHeaders();
            String authHeader = "";
            ArticleWpDesactiver articleWpDesactiver = new ArticleWpDesactiver();
            for(Article article : articles){
                headers = new HttpHeaders();
                // Articles on the SN subdomain authenticate with userPass, all others with
                // userPassci; the header is rebuilt for each article because the sites differ.
                if(article.getSousdomaine().equals(SubdomainsPaysEnum.SN.getSubdomain())){
                    authHeader = "Basic " + Base64.getEncoder().encodeToString(userPass.getBytes());
                }else{
                    authHeader = "Basic " + Base64.getEncoder().encodeToString(userPassci.getBytes());
                }
                headers.set(HttpHeaders.AUTHORIZATION, authHeader);
                articleWpDesactiver = new ArticleWpDesactiver();
                // WordPress post status sent to hide the post without deleting it.
                articleWpDesactiver.setStatus("pending");
                HttpEntity<ArticleWpDesactiver> requestEntity = new HttpEntity<>(articleWpDesactiver, headers);
                //le sous-domaine contient l'URL de base du site wordpress : seulement un des sites de la plateforme
                if(!SubdomainsPaysEnum.estSiteDeLaPlateforme(article.getSousdomaine())) continue;
                // Target URL is the article's stored base URL followed by the posts path and its
                // WordPress post id, so wordpressID 57 on a site gives
                // ".../wp-json/wp/v2/posts/57". Articles skipped by the platform-site check above
                // keep adesactiver true and are selected again on every run.
                ResponseEntity<String> response = restTemplate.exchange(article.getSousdomaine()+"/wp-json/wp/v2/posts/"+article.getWordpressID(), HttpMethod.PUT, requestEntity, String.class);
                String result = response.getBody();
                // The flag is cleared only after the PUT has returned, so an article is never
                // marked as synced before WordPress accepted the change.
                article.setAdesactiver(false);
            }
            articleRepository.saveAll(articles);
        }
    }

    /**
     * Second half of reactivation: takes articles flagged areactiver whose restored status is
     * "Validation en cours" or "Validé (en ligne)", sets the matching WordPress status and clears
     * the flag. Two queries are merged into one mutable list because the repository returns each
     * status separately.
     */
    @Transactional
    public void ReactivateArticlesInWP() {
        // ReactivateArticle(s) already gave back the last status, which the switch below reads
        List<Article> articles = new ArrayList<>(articleRepository.findByStatusAndAreactiver("Validation en cours",true));
        articles.addAll(articleRepository.findByStatusAndAreactiver("Validé (en ligne)",true));
        if(!articles.isEmpty()){
            HttpHeaders headers = new HttpHeaders();
            String authHeader = "";
            ArticleWpDesactiver articleWpDesactiver = new ArticleWpDesactiver();
            for(Article article : articles){
                headers = new HttpHeaders();
                if(article.getSousdomaine().equals(SubdomainsPaysEnum.SN.getSubdomain())){
                    authHeader = "Basic " + Base64.getEncoder().encodeToString(userPass.getBytes());
                }else{
                    authHeader = "Basic " + Base64.getEncoder().encodeToString(userPassci.getBytes());
                }
                headers.set(HttpHeaders.AUTHORIZATION, authHeader);
                articleWpDesactiver = new ArticleWpDesactiver();
                 // Maps the stored status to the WordPress one: "Validation en cours" becomes
                 // "draft" and "Validé (en ligne)" becomes "publish"; any other value leaves the
                 // status field unset in the request body.
                 switch (article.getLastStatus()) {
                    case "Validation en cours":
                        articleWpDesactiver.setStatus("draft");
                        break;
                    case "Validé (en ligne)":
                        articleWpDesactiver.setStatus("publish");
                        break;
                }
                HttpEntity<ArticleWpDesactiver> requestEntity = new HttpEntity<>(articleWpDesactiver, headers);
                //le sous-domaine contient l'URL de base du site wordpress : seulement un des sites de la plateforme
                if(!SubdomainsPaysEnum.estSiteDeLaPlateforme(article.getSousdomaine())) continue;
                // Same URL scheme and error behaviour as in DeactivateArticlesInWP: a thrown error
                // rolls back the whole batch and articles on sites outside the platform stay
                // flagged.
                ResponseEntity<String> response = restTemplate.exchange(article.getSousdomaine()+"/wp-json/wp/v2/posts/"+article.getWordpressID(), HttpMethod.PUT, requestEntity, String.class);
                String result = response.getBody();
                article.setAreactiver(false);
                // Keeps the local status aligned with what was just sent to WordPress.
                article.setStatus(article.getLastStatus());
            }
            articleRepository.saveAll(articles);
        }
    }

    /**
     * Lists every author not marked for deletion (asupprimer false or null), newest first and
     * unpaged, then enriches each DTO in three passes. Each pass makes one repository call per
     * author, so a list of N authors costs 3N extra queries.
     */
    public ResponseEntity<List<AuteurAdminDto>> getAllAuteur() throws JsonProcessingException {
        List<Auteur> auteurs = auteurRepository.findByAsupprimerOrAsupprimerIsNullOrderByDateCreationDesc(false);
        List<AuteurAdminDto> auteurAdminDtos = new ArrayList<>();
        if(!auteurs.isEmpty()){
            auteurAdminDtos = auteurMapper.AuteursToAuteurAdminDtos(auteurs);
            for(AuteurAdminDto auteur:auteurAdminDtos){
                // First pass: the privilege link owned by the author, if any, fills
                // validationlienprivilege, and lienprivilegevalider is set only when its status is
                // exactly "Accepté".
                Lienprivilege lienprivilege = lienprivilegeRepository.findByAuteurid(auteur.getId());
                if(lienprivilege!=null){
                    auteur.setValidationlienprivilege(lienprivilege.getLienprivilege());
                    if(lienprivilege.getStatus()!=null && lienprivilege.getStatus().equals("Accepté")){
                        auteur.setLienprivilegevalider(true);
                    }
                }
            }
            // Second pass: authors who arrived through someone else's privilege link carry that
            // link's parametre in paramlienprivilege; resolving it gives the link they used, shown
            // as lienprivilege.
            for(AuteurAdminDto auteur:auteurAdminDtos){
                if(auteur.getParamlienprivilege()!=null){
                    Lienprivilege lienprivilege = lienprivilegeRepository.findByParametre(auteur.getParamlienprivilege());
                    if(lienprivilege!=null){
                        auteur.setLienprivilege(lienprivilege.getLienprivilege());
                    }
                }
            }
            // Third pass: only a payment mode of type "Wallet" exposes its number as telpaiement;
            // other modes leave the field empty.
            for(AuteurAdminDto auteur : auteurAdminDtos){
                ModePaiement modePaiement = modePaiementRepository.findByAuteurID(auteur.getId());
                if(modePaiement!=null && modePaiement.getMode().equals("Wallet")){
                    auteur.setTelpaiement(modePaiement.getNumero());
                }
            }
        }
        long contentLength = mapper.writeValueAsString(auteurAdminDtos).getBytes().length;
        HttpHeaders headers = new HttpHeaders();
        headers.setContentLength(contentLength);
        return ResponseEntity.ok().headers(headers).body(auteurAdminDtos);
    }

    /**
     * Search form of getAllAuteur: rech is matched, ignoring case, as a substring of username,
     * name, telephone or WhatsApp number, 20 per page. The query has no asupprimer condition, so
     * accounts waiting for deletion can appear here. The same three enrichment passes run on the
     * page, and an empty page leaves the DTO without list or page count.
     */
    public ResponseEntity<AuteurAdminDtoWithPages> RechercherAuteur(String rech, int pageNumber) throws JsonProcessingException {
        Pageable pageRequest = PageRequest.of(pageNumber,20);
        Page<Auteur> auteurPage = auteurRepository.findByUsernameContainingIgnoreCaseOrNameContainingIgnoreCaseOrTelephoneContainingIgnoreCaseOrNumwhatsappContainingIgnoreCaseOrderByDateCreationDesc(rech,rech,rech,rech,pageRequest);
        List<Auteur> auteurs = auteurPage.getContent();
        List<AuteurAdminDto> auteurAdminDtos = new ArrayList<>();
        AuteurAdminDtoWithPages auteurAdminDtoWithPages = new AuteurAdminDtoWithPages();
        if(!auteurs.isEmpty()){
            auteurAdminDtos = auteurMapper.AuteursToAuteurAdminDtos(auteurs);
            for(AuteurAdminDto auteur:auteurAdminDtos){
                Lienprivilege lienprivilege = lienprivilegeRepository.findByAuteurid(auteur.getId());
                if(lienprivilege!=null){
                    auteur.setValidationlienprivilege(lienprivilege.getLienprivilege());
                    if(lienprivilege.getStatus()!=null && lienprivilege.getStatus().equals("Accepté")){
                        auteur.setLienprivilegevalider(true);
                    }
                }
            }
            for(AuteurAdminDto auteur:auteurAdminDtos){
                if(auteur.getParamlienprivilege()!=null){
                    Lienprivilege lienprivilege = lienprivilegeRepository.findByParametre(auteur.getParamlienprivilege());
                    if(lienprivilege!=null){
                        auteur.setLienprivilege(lienprivilege.getLienprivilege());
                    }
                }
            }
            for(AuteurAdminDto auteur : auteurAdminDtos){
                ModePaiement modePaiement = modePaiementRepository.findByAuteurID(auteur.getId());
                if(modePaiement!=null && modePaiement.getMode().equals("Wallet")){
                    auteur.setTelpaiement(modePaiement.getNumero());
                }
            }
            auteurAdminDtoWithPages.setAuteurAdminDtos(auteurAdminDtos);
            auteurAdminDtoWithPages.setTotalPages(auteurPage.getTotalPages());
        }
        long contentLength = mapper.writeValueAsString(auteurAdminDtoWithPages).getBytes().length;
        HttpHeaders headers = new HttpHeaders();
        headers.setContentLength(contentLength);
        return ResponseEntity.ok().headers(headers).body(auteurAdminDtoWithPages);
    }

    /**
     * Builds a string of length characters, each drawn independently and uniformly by SecureRandom
     * from an alphabet of 88 symbols (letters, digits and punctuation); length 15 gives 88^15
     * possible values. Length 0 returns an empty string and a negative length makes the
     * StringBuilder constructor throw NegativeArraySizeException.
     */
    public String generateRandomString(int length) {
        String SYMBOLS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+-=[]{}|;:,.<>?";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);

        for (int i = 0; i < length; i++) {
            int randomIndex = random.nextInt(SYMBOLS.length());
            char randomChar = SYMBOLS.charAt(randomIndex);
            sb.append(randomChar);
        }

        return sb.toString();
    }

    /**
     * Creates an account that signs in with a phone number: the username is reused as telephone
     * and as the local part of a generated email, and the account gets fixed defaults (role "ami",
     * country "Sénégal", SN country codes, not blocked). Returns null when a non-blocked author
     * already has this username; a blocked author with the same username does not prevent
     * creation.
     */
    @Transactional
    public Auteur CreateAuteur(Auteur auteur) {
        Boolean b = auteurRepository.existsByUsernameAndBloquer(auteur.getUsername(),false);
        if(b) return null;
        auteur.setEmail(auteur.getUsername()+ "@portail-principal.example");
        // The raw password from the request is replaced by its BCrypt hash before saving, so the
        // plain value exists only in the incoming object.
        String pwd = bCryptPasswordEncoder.encode(auteur.getPassword());
        auteur.setPassword(pwd);
        auteur.setPays("Sénégal");
        auteur.setCreerpar("téléphone");
        auteur.setRole("ami");
        auteur.setTelephone(auteur.getUsername());
        auteur.setCountrycodetelephone("SN");
        auteur.setCountrycodewhatsapp("SN");
        auteur.setBloquer(false);
        auteur.setMailenvoyer(false);
        // A random 15-character control password is generated; it is stored both as generated and
        // in BCrypt form.
        String pwdcontrol = generateRandomString(15);
        auteur.setPasswordcontrole(pwdcontrol);
        auteur.setPasswordcontroleEncrypted(bCryptPasswordEncoder.encode(pwdcontrol));
        return auteurRepository.save(auteur);
    }

    /**
     * Replaces the author's password with the BCrypt hash of newpwd and stamps the modification
     * date. An unknown id changes nothing but still returns the success message.
     */
    @Transactional
    public String UpdatePasswordAuteur(String id, String newpwd) {
        Optional<Auteur> auteur = auteurRepository.findById(Long.valueOf(id));
        if(auteur.isPresent()){
            Auteur auteur1 = auteur.get();
            String pwd = bCryptPasswordEncoder.encode(newpwd);
            auteur1.setPassword(pwd);
            auteur1.setDateModification(new Date());
            auteurRepository.save(auteur1);
        }
        return "Mot de passe modifié";
    }

    /**
     * Sets the author's monetisation value, then mirrors it as a boolean on the author's MonCompte
     * row, creating the row when missing. Only "Oui" and "Non" change the boolean; any other etat
     * leaves an existing row's flag as it was, or a new row's flag at its default. etat must not
     * be null, since the comparisons call equals on the saved value.
     */
    @Transactional
    public String Updatemonetisation(Long id, String etat) {
        Optional<Auteur> auteur = auteurRepository.findById(id);
        if(auteur.isPresent()){
            auteur.get().setMonetisation(etat);
            Auteur auteur1 = auteurRepository.save(auteur.get());
            //chercher le compte du monétisation
            MonCompte monCompte = monCompteRepository.findByAuteurid(id);
            // Upsert: at most one MonCompte is looked up per author; its absence leads to the
            // creation branch below instead of an error.
            if(monCompte!=null){
                if(auteur1.getMonetisation().equals("Oui")){
                    monCompte.setMonetisation(true);
                }else if(auteur1.getMonetisation().equals("Non")){
                    monCompte.setMonetisation(false);
                }
                monCompteRepository.save(monCompte);
            }else{
                 MonCompte monCompte1 = new MonCompte();
                 monCompte1.setAuteurid(id);
                if(auteur1.getMonetisation().equals("Oui")){
                    monCompte1.setMonetisation(true);
                }else if(auteur1.getMonetisation().equals("Non")){
                    monCompte1.setMonetisation(false);
                }
                 monCompteRepository.save(monCompte1);
            }
        }
        return "Monétisation mise à jour";
    }

    /**
     * Blocks a single author and stamps the modification date; an unknown id is ignored and the
     * message is returned anyway.
     */
    @Transactional
    public String BloquerAuteur(String id) {
        Optional<Auteur> auteur = auteurRepository.findById(Long.valueOf(id));
        if(auteur.isPresent()){
            Auteur auteur1 = auteur.get();
            auteur1.setBloquer(true);
            auteur1.setDateModification(new Date());
            auteurRepository.save(auteur1);
        }
        return "Auteur bloqué";
    }

    /**
     * Reverse of BloquerAuteur, with the same handling of unknown ids.
     */
    @Transactional
    public String ReactiverAuteur(String id) {
        Optional<Auteur> auteur = auteurRepository.findById(Long.valueOf(id));
        if(auteur.isPresent()){
            Auteur auteur1 = auteur.get();
            auteur1.setBloquer(false);
            auteur1.setDateModification(new Date());
            auteurRepository.save(auteur1);
        }
        return "Auteur réactivé";
    }

    /**
     * Bulk block: ids not found are skipped, each found author gets its own modification date, and
     * all are saved in one call.
     */
    @Transactional
    public String BloquerAuteurs(List<Long> ids) {
        List<Auteur> auteurs = auteurRepository.findAllById(ids);
        if(!auteurs.isEmpty()){
            for(Auteur auteur : auteurs){
                auteur.setBloquer(true);
                auteur.setDateModification(new Date());
            }
            auteurRepository.saveAll(auteurs);
        }
        return "Auteurs bloqués";
    }

    /**
     * Bulk reverse of BloquerAuteurs with the same skipping of unknown ids.
     */
    @Transactional
    public String ReactiverAuteurs(List<Long> ids) {
        List<Auteur> auteurs = auteurRepository.findAllById(ids);
        if(!auteurs.isEmpty()){
            for(Auteur auteur : auteurs){
                auteur.setBloquer(false);
                auteur.setDateModification(new Date());
            }
            auteurRepository.saveAll(auteurs);
        }
        return "Auteurs réactivés";
    }

    /**
     * First step of account removal: the author is blocked and flagged asupprimer, which hides it
     * from getAllAuteur and queues it for SupprimerAuteurWP, and a CompteASupprimer record is
     * created to hold the per-site deletion results. The existsByCompteID guard means a repeated
     * call creates no second record; the message is returned whether or not anything was done.
     */
    @Transactional
    public String deleteCompte(Long id) {
        Optional<Auteur> auteur = auteurRepository.findById(id);
        //chercher si l'id existe déjà dans la table compteasupprimer
        if(auteur.isPresent() && !compteASupprimerRepository.existsByCompteID(id)){
            Auteur auteur1 = auteur.get();
            auteur1.setAsupprimer(true);
            auteur1.setBloquer(true);
            CompteASupprimer compteASupprimer = new CompteASupprimer();
            compteASupprimer.setCompteID(id);
            compteASupprimer.setUsername(auteur1.getUsername());
            compteASupprimer.setAsupprimer(true);
            // The role is copied into the record because SupprimerAuteursSpeakyfree decides from
            // it, after the author row itself may be gone, which rules apply.
            compteASupprimer.setRole(auteur1.getRole());
            compteASupprimerRepository.save(compteASupprimer);
            auteurRepository.save(auteur1);
        }
        return "Compte prêt à être supprimé";
    }

    /**
     * Second step of account removal: for each author flagged asupprimer, sends a DELETE to the
     * WordPress users endpoint of every one of the sixteen sites where the author has a WordPress
     * id and the site is not yet recorded as "compte supprimé", and stores each site's outcome in
     * the CompteASupprimer record. Authors without a record are skipped. A status other than 200,
     * 404 or 500 that does not throw leaves the site's status unchanged.
     */
    @Transactional
    public void SupprimerAuteurWP() {
        List<Auteur> auteurs = auteurRepository.findByAsupprimer(true);
        if(!auteurs.isEmpty()){
            // 404 and 500 come back as answers, not exceptions, so that the branches below record them
            RestTemplate restTemplate = new RestTemplate(this.restTemplate.getRequestFactory());
            restTemplate.setErrorHandler(new DefaultResponseErrorHandler() {
                @Override
                protected boolean hasError(HttpStatus statusCode) {
                    // 404 and 500 are excluded from error detection; every other status that the
                    // default handler treats as an error still throws and is handled by the catch
                    // blocks below.
                    return statusCode != HttpStatus.NOT_FOUND && statusCode != HttpStatus.INTERNAL_SERVER_ERROR && super.hasError(statusCode);
                }
            });
            // One header object is reused for all sites; each block overwrites its Authorization
            // value before building its request.
            HttpHeaders header = new HttpHeaders();
            String authHeader = "";
            for(Auteur auteur : auteurs){
                CompteASupprimer compteASupprimer = compteASupprimerRepository.findByCompteID(auteur.getId());
                if(compteASupprimer!=null){
                    // A site is called when the author has an id there and its status is null or
                    // anything other than "compte supprimé"; a site that answered "le compte
                    // n'existe pas" or "erreur interne du serveur WP" is therefore called again on
                    // each run.
                    if(auteur.getWordpressID()!=null && ((compteASupprimer.getStatusSNwordpress() == null) ||
                             (compteASupprimer.getStatusSNwordpress()!=null && !compteASupprimer.getStatusSNwordpress().equals("compte supprimé")) )) {
                        // SN is the only site that authenticates with userPass; every other block
                        // below uses userPassci.
                        authHeader = "Basic " + Base64.getEncoder().encodeToString(userPass.getBytes());
                        header.set(HttpHeaders.AUTHORIZATION, authHeader);
                        HttpEntity<Void> requestEntity = new HttpEntity<>(header);
                        String deleteUserUrl = "https://sn.portail-principal.example/wp-json/wp/v2/users/";
                        try{
                        // The user id is appended to the site's fixed users endpoint; 200 means
                        // deleted, 404 that WordPress has no such user, 500 a server failure on
                        // the site.
                        ResponseEntity<String> response = restTemplate.exchange(deleteUserUrl + auteur.getWordpressID(), HttpMethod.DELETE, requestEntity, String.class);
                        int statusCode = response.getStatusCodeValue();
                        if(statusCode == 200){
                            compteASupprimer.setStatusSNwordpress("compte supprimé");
                        }else if(statusCode == 404){
                            compteASupprimer.setStatusSNwordpress("le compte n'existe pas");
                        }else if(statusCode == 500){
                            compteASupprimer.setStatusSNwordpress("erreur interne du serveur WP");
                        }
                    }catch (Exception e){
                            // On any exception the site's status is left as it was, so
                            // SupprimerAuteursSpeakyfree keeps waiting and the next run tries the
                            // site again; the error text is printed and recorded with a label
                            // naming the site.
                            System.out.println(e.getMessage());
                            System.out.println(e.getLocalizedMessage());
                        String messageErreurs = e.getMessage()+"\n"+e.getLocalizedMessage();
                        bugsCronService.SaveBugCron("Suppression compte dans SN Wordpress", messageErreurs);
                    }
                    }
                    // Each remaining block repeats the SN pattern for one site, pairing that
                    // site's WordPress id getter with its own status field and its own bug label;
                    // a change to the outcome handling has to be made in all sixteen blocks to
                    // stay consistent.
                    if(auteur.getMlWordpressID()!=null && ((compteASupprimer.getStatusMLwordpress() == null) ||
                            (compteASupprimer.getStatusMLwordpress()!=null && !compteASupprimer.getStatusMLwordpress().equals("compte supprimé")) )) {
                        // From here on every site uses userPassci for its Basic header.
                        authHeader = "Basic " + Base64.getEncoder().encodeToString(userPassci.getBytes());
                        header.set(HttpHeaders.AUTHORIZATION, authHeader);
                        HttpEntity<Void> requestEntity = new HttpEntity<>(header);
                        String deleteUserUrl = "https://ml.portail-regional.example/wp-json/wp/v2/users/";
                        try{
                        ResponseEntity<String> response = restTemplate.exchange(deleteUserUrl + auteur.getMlWordpressID(), HttpMethod.DELETE, requestEntity, String.class);
                        int statusCode = response.getStatusCodeValue();
                        if(statusCode == 200){
                            compteASupprimer.setStatusMLwordpress("compte supprimé");
                        }else if(statusCode == 404){
                            compteASupprimer.setStatusMLwordpress("le compte n'existe pas");
                        }else if(statusCode == 500){
                            compteASupprimer.setStatusMLwordpress("erreur interne du serveur WP");
                        }
                    }catch (Exception e){
                            System.out.println(e.getMessage());
                            System.out.println(e.getLocalizedMessage());
                            String messageErreurs = e.getMessage()+"\n"+e.getLocalizedMessage();
                            bugsCronService.SaveBugCron("Suppression compte dans ML Wordpress", messageErreurs);
                        }
                    }
                    // Same pattern for the GN site: id from getGnWordpressID, outcome in
                    // statusGNwordpress.
                    if(auteur.getGnWordpressID()!=null && ((compteASupprimer.getStatusGNwordpress() == null) ||
                            (compteASupprimer.getStatusGNwordpress()!=null && !compteASupprimer.getStatusGNwordpress().equals("compte supprimé")) )) {
                        authHeader = "Basic " + Base64.getEncoder().encodeToString(userPassci.getBytes());
                        header.set(HttpHeaders.AUTHORIZATION, authHeader);
                        HttpEntity<Void> requestEntity = new HttpEntity<>(header);
                        String deleteUserUrl = "https://gn.portail-regional.example/wp-json/wp/v2/users/";
                        try{
                        ResponseEntity<String> response = restTemplate.exchange(deleteUserUrl + auteur.getGnWordpressID(), HttpMethod.DELETE, requestEntity, String.class);
                        int statusCode = response.getStatusCodeValue();
                        if(statusCode == 200){
                            compteASupprimer.setStatusGNwordpress("compte supprimé");
                        }else if(statusCode == 404){
                            compteASupprimer.setStatusGNwordpress("le compte n'existe pas");
                        }else if(statusCode == 500){
                            compteASupprimer.setStatusGNwordpress("erreur interne du serveur WP");
                        }
                    }catch (Exception e){
                            System.out.println(e.getMessage());
                            System.out.println(e.getLocalizedMessage());
                            String messageErreurs = e.getMessage()+"\n"+e.getLocalizedMessage();
                            bugsCronService.SaveBugCron("Suppression compte dans GN Wordpress", messageErreurs);
                        }
                    }
                    // Same pattern for the GA site: id from getGaWordpressID, outcome in
                    // statusGAwordpress.
                    if(auteur.getGaWordpressID()!=null && ((compteASupprimer.getStatusGAwordpress() == null) ||
                            (compteASupprimer.getStatusGAwordpress()!=null && !compteASupprimer.getStatusGAwordpress().equals("compte supprimé")) )) {
                        authHeader = "Basic " + Base64.getEncoder().encodeToString(userPassci.getBytes());
                        header.set(HttpHeaders.AUTHORIZATION, authHeader);
                        HttpEntity<Void> requestEntity = new HttpEntity<>(header);
                        String deleteUserUrl = "https://ga.portail-regional.example/wp-json/wp/v2/users/";
                        try{
                        ResponseEntity<String> response = restTemplate.exchange(deleteUserUrl + auteur.getGaWordpressID(), HttpMethod.DELETE, requestEntity, String.class);
                        int statusCode = response.getStatusCodeValue();
                        if(statusCode == 200){
                            compteASupprimer.setStatusGAwordpress("compte supprimé");
                        }else if(statusCode == 404){
                            compteASupprimer.setStatusGAwordpress("le compte n'existe pas");
                        }else if(statusCode == 500){
                            compteASupprimer.setStatusGAwordpress("erreur interne du serveur WP");
                        }
                    }catch (Exception e){
                            System.out.println(e.getMessage());
                            System.out.println(e.getLocalizedMessage());
                            String messageErreurs = e.getMessage()+"\n"+e.getLocalizedMessage();
                            bugsCronService.SaveBugCron("Suppression compte dans GA Wordpress", messageErreurs);
                        }
                    }
                    // Same pattern for the BJ site: id from getBjWordpressID, outcome in
                    // statusBJwordpress.
                    if(auteur.getBjWordpressID()!=null && ((compteASupprimer.getStatusBJwordpress() == null) ||
                            (compteASupprimer.getStatusBJwordpress()!=null && !compteASupprimer.getStatusBJwordpress().equals("compte supprimé")) )) {
                        authHeader = "Basic " + Base64.getEncoder().encodeToString(userPassci.getBytes());
                        header.set(HttpHeaders.AUTHORIZATION, authHeader);
                        HttpEntity<Void> requestEntity = new HttpEntity<>(header);
                        String deleteUserUrl = "https://bj.portail-regional.example/wp-json/wp/v2/users/";
                        try{
                        ResponseEntity<String> response = restTemplate.exchange(deleteUserUrl + auteur.getBjWordpressID(), HttpMethod.DELETE, requestEntity, String.class);
                        int statusCode = response.getStatusCodeValue();
                        if(statusCode == 200){
                            compteASupprimer.setStatusBJwordpress("compte supprimé");
                        }else if(statusCode == 404){
                            compteASupprimer.setStatusBJwordpress("le compte n'existe pas");
                        }else if(statusCode == 500){
                            compteASupprimer.setStatusBJwordpress("erreur interne du serveur WP");
                        }
                    }catch (Exception e){
                            System.out.println(e.getMessage());
                            System.out.println(e.getLocalizedMessage());
                            String messageErreurs = e.getMessage()+"\n"+e.getLocalizedMessage();
                            bugsCronService.SaveBugCron("Suppression compte dans BJ Wordpress", messageErreurs);
                        }
                    }
                    // Same pattern for the BF site: id from getBfWordpressID, outcome in
                    // statusBFwordpress.
                    if(auteur.getBfWordpressID()!=null && ((compteASupprimer.getStatusBFwordpress() == null) ||
                            (compteASupprimer.getStatusBFwordpress()!=null && !compteASupprimer.getStatusBFwordpress().equals("compte supprimé")) )) {
                        authHeader = "Basic " + Base64.getEncoder().encodeToString(userPassci.getBytes());
                        header.set(HttpHeaders.AUTHORIZATION, authHeader);
                        HttpEntity<Void> requestEntity = new HttpEntity<>(header);
                        String deleteUserUrl = "https://bf.portail-regional.example/wp-json/wp/v2/users/";
                        try{
                        ResponseEntity<String> response = restTemplate.exchange(deleteUserUrl + auteur.getBfWordpressID(), HttpMethod.DELETE, requestEntity, String.class);
                        int statusCode = response.getStatusCodeValue();
                        if(statusCode == 200){
                            compteASupprimer.setStatusBFwordpress("compte supprimé");
                        }else if(statusCode == 404){
                            compteASupprimer.setStatusBFwordpress("le compte n'existe pas");
                        }else if(statusCode == 500){
                            compteASupprimer.setStatusBFwordpress("erreur interne du serveur WP");
                        }
                    }catch (Exception e){
                            System.out.println(e.getMessage());
                            System.out.println(e.getLocalizedMessage());
                            String messageErreurs = e.getMessage()+"\n"+e.getLocalizedMessage();
                            bugsCronService.SaveBugCron("Suppression compte dans BF Wordpress", messageErreurs);
                        }
                    }
                    // Same pattern for the NE site: id from getNeWordpressID, outcome in
                    // statusNEwordpress.
                    if(auteur.getNeWordpressID()!=null && ((compteASupprimer.getStatusNEwordpress() == null) ||
                            (compteASupprimer.getStatusNEwordpress()!=null && !compteASupprimer.getStatusNEwordpress().equals("compte supprimé")) )) {
                        authHeader = "Basic " + Base64.getEncoder().encodeToString(userPassci.getBytes());
                        header.set(HttpHeaders.AUTHORIZATION, authHeader);
                        HttpEntity<Void> requestEntity = new HttpEntity<>(header);
                        String deleteUserUrl = "https://ne.portail-regional.example/wp-json/wp/v2/users/";
                        try{
                        ResponseEntity<String> response = restTemplate.exchange(deleteUserUrl + auteur.getNeWordpressID(), HttpMethod.DELETE, requestEntity, String.class);
                        int statusCode = response.getStatusCodeValue();
                        if(statusCode == 200){
                            compteASupprimer.setStatusNEwordpress("compte supprimé");
                        }else if(statusCode == 404){
                            compteASupprimer.setStatusNEwordpress("le compte n'existe pas");
                        }else if(statusCode == 500){
                            compteASupprimer.setStatusNEwordpress("erreur interne du serveur WP");
                        }
                    }catch (Exception e){
                            System.out.println(e.getMessage());
                            System.out.println(e.getLocalizedMessage());
                            String messageErreurs = e.getMessage()+"\n"+e.getLocalizedMessage();
                            bugsCronService.SaveBugCron("Suppression compte dans NE Wordpress", messageErreurs);
                        }
                    }
                    // Same pattern for the CI site: id from getCiWordpressID, outcome in
                    // statusCIwordpress.
                    if(auteur.getCiWordpressID()!=null && ((compteASupprimer.getStatusCIwordpress() == null) ||
                            (compteASupprimer.getStatusCIwordpress()!=null && !compteASupprimer.getStatusCIwordpress().equals("compte supprimé")) )) {
                        authHeader = "Basic " + Base64.getEncoder().encodeToString(userPassci.getBytes());
                        header.set(HttpHeaders.AUTHORIZATION, authHeader);
                        HttpEntity<Void> requestEntity = new HttpEntity<>(header);
                        String deleteUserUrl = "https://ci.portail-regional.example/wp-json/wp/v2/users/";
                        try{
                        ResponseEntity<String> response = restTemplate.exchange(deleteUserUrl + auteur.getCiWordpressID(), HttpMethod.DELETE, requestEntity, String.class);
                        int statusCode = response.getStatusCodeValue();
                        if(statusCode == 200){
                            compteASupprimer.setStatusCIwordpress("compte supprimé");
                        }else if(statusCode == 404){
                            compteASupprimer.setStatusCIwordpress("le compte n'existe pas");
                        }else if(statusCode == 500){
                            compteASupprimer.setStatusCIwordpress("erreur interne du serveur WP");
                        }
                    }catch (Exception e){
                            System.out.println(e.getMessage());
                            System.out.println(e.getLocalizedMessage());
                            String messageErreurs = e.getMessage()+"\n"+e.getLocalizedMessage();
                            bugsCronService.SaveBugCron("Suppression compte dans CI Wordpress", messageErreurs);
                        }
                    }
                    // Same pattern for the CD site: id from getCdWordpressID, outcome in
                    // statusCDwordpress.
                    if(auteur.getCdWordpressID()!=null && ((compteASupprimer.getStatusCDwordpress() == null) ||
                            (compteASupprimer.getStatusCDwordpress()!=null && !compteASupprimer.getStatusCDwordpress().equals("compte supprimé")) )) {
                        authHeader = "Basic " + Base64.getEncoder().encodeToString(userPassci.getBytes());
                        header.set(HttpHeaders.AUTHORIZATION, authHeader);
                        HttpEntity<Void> requestEntity = new HttpEntity<>(header);
                        String deleteUserUrl = "https://cd.portail-regional.example/wp-json/wp/v2/users/";
                        try{
                        ResponseEntity<String> response = restTemplate.exchange(deleteUserUrl + auteur.getCdWordpressID(), HttpMethod.DELETE, requestEntity, String.class);
                        int statusCode = response.getStatusCodeValue();
                        if(statusCode == 200){
                            compteASupprimer.setStatusCDwordpress("compte supprimé");
                        }else if(statusCode == 404){
                            compteASupprimer.setStatusCDwordpress("le compte n'existe pas");
                        }else if(statusCode == 500){
                            compteASupprimer.setStatusCDwordpress("erreur interne du serveur WP");
                        }
                    }catch (Exception e){
                            System.out.println(e.getMessage());
                            System.out.println(e.getLocalizedMessage());
                            String messageErreurs = e.getMessage()+"\n"+e.getLocalizedMessage();
                            bugsCronService.SaveBugCron("Suppression compte dans CD Wordpress", messageErreurs);
                        }
                    }
                    // Same pattern for the CG site: id from getCgWordpressID, outcome in
                    // statusCGwordpress.
                    if(auteur.getCgWordpressID()!=null && ((compteASupprimer.getStatusCGwordpress() == null) ||
                            (compteASupprimer.getStatusCGwordpress()!=null && !compteASupprimer.getStatusCGwordpress().equals("compte supprimé")) )) {
                        authHeader = "Basic " + Base64.getEncoder().encodeToString(userPassci.getBytes());
                        header.set(HttpHeaders.AUTHORIZATION, authHeader);
                        HttpEntity<Void> requestEntity = new HttpEntity<>(header);
                        String deleteUserUrl = "https://cg.portail-regional.example/wp-json/wp/v2/users/";
                        try{
                        ResponseEntity<String> response = restTemplate.exchange(deleteUserUrl + auteur.getCgWordpressID(), HttpMethod.DELETE, requestEntity, String.class);
                        int statusCode = response.getStatusCodeValue();
                        if(statusCode == 200){
                            compteASupprimer.setStatusCGwordpress("compte supprimé");
                        }else if(statusCode == 404){
                            compteASupprimer.setStatusCGwordpress("le compte n'existe pas");
                        }else if(statusCode == 500){
                            compteASupprimer.setStatusCGwordpress("erreur interne du serveur WP");
                        }
                    }catch (Exception e){
                            System.out.println(e.getMessage());
                            System.out.println(e.getLocalizedMessage());
                            String messageErreurs = e.getMessage()+"\n"+e.getLocalizedMessage();
                            bugsCronService.SaveBugCron("Suppression compte dans CG Wordpress", messageErreurs);
                        }
                    }
                    // Same pattern for the MR site: id from getMrWordpressID, outcome in
                    // statusMRwordpress.
                    if(auteur.getMrWordpressID()!=null && ((compteASupprimer.getStatusMRwordpress() == null) ||
                            (compteASupprimer.getStatusMRwordpress()!=null && !compteASupprimer.getStatusMRwordpress().equals("compte supprimé")) )) {
                        authHeader = "Basic " + Base64.getEncoder().encodeToString(userPassci.getBytes());
                        header.set(HttpHeaders.AUTHORIZATION, authHeader);
                        HttpEntity<Void> requestEntity = new HttpEntity<>(header);
                        String deleteUserUrl = "https://mr.portail-regional.example/wp-json/wp/v2/users/";
                        try{
                        ResponseEntity<String> response = restTemplate.exchange(deleteUserUrl + auteur.getMrWordpressID(), HttpMethod.DELETE, requestEntity, String.class);
                        int statusCode = response.getStatusCodeValue();
                        if(statusCode == 200){
                            compteASupprimer.setStatusMRwordpress("compte supprimé");
                        }else if(statusCode == 404){
                            compteASupprimer.setStatusMRwordpress("le compte n'existe pas");
                        }else if(statusCode == 500){
                            compteASupprimer.setStatusMRwordpress("erreur interne du serveur WP");
                        }
                    }catch (Exception e){
                            System.out.println(e.getMessage());
                            System.out.println(e.getLocalizedMessage());
                            String messageErreurs = e.getMessage()+"\n"+e.getLocalizedMessage();
                            bugsCronService.SaveBugCron("Suppression compte dans MR Wordpress", messageErreurs);
                        }
                    }
                    // Same pattern for the MG site: id from getMgWordpressID, outcome in
                    // statusMGwordpress.
                    if(auteur.getMgWordpressID()!=null && ((compteASupprimer.getStatusMGwordpress() == null) ||
                            (compteASupprimer.getStatusMGwordpress()!=null && !compteASupprimer.getStatusMGwordpress().equals("compte supprimé")) )) {
                        authHeader = "Basic " + Base64.getEncoder().encodeToString(userPassci.getBytes());
                        header.set(HttpHeaders.AUTHORIZATION, authHeader);
                        HttpEntity<Void> requestEntity = new HttpEntity<>(header);
                        String deleteUserUrl = "https://mg.portail-regional.example/wp-json/wp/v2/users/";
                        try{
                        ResponseEntity<String> response = restTemplate.exchange(deleteUserUrl + auteur.getMgWordpressID(), HttpMethod.DELETE, requestEntity, String.class);
                        int statusCode = response.getStatusCodeValue();
                        if(statusCode == 200){
                            compteASupprimer.setStatusMGwordpress("compte supprimé");
                        }else if(statusCode == 404){
                            compteASupprimer.setStatusMGwordpress("le compte n'existe pas");
                        }else if(statusCode == 500){
                            compteASupprimer.setStatusMGwordpress("erreur interne du serveur WP");
                        }
                    }catch (Exception e){
                            System.out.println(e.getMessage());
                            System.out.println(e.getLocalizedMessage());
                            String messageErreurs = e.getMessage()+"\n"+e.getLocalizedMessage();
                            bugsCronService.SaveBugCron("Suppression compte dans MG Wordpress", messageErreurs);
                        }
                    }
                    // Same pattern for the TG site: id from getTgWordpressID, outcome in
                    // statusTGwordpress.
                    if(auteur.getTgWordpressID()!=null && ((compteASupprimer.getStatusTGwordpress() == null) ||
                            (compteASupprimer.getStatusTGwordpress()!=null && !compteASupprimer.getStatusTGwordpress().equals("compte supprimé")) )) {
                        authHeader = "Basic " + Base64.getEncoder().encodeToString(userPassci.getBytes());
                        header.set(HttpHeaders.AUTHORIZATION, authHeader);
                        HttpEntity<Void> requestEntity = new HttpEntity<>(header);
                        String deleteUserUrl = "https://tg.portail-regional.example/wp-json/wp/v2/users/";
                        try{
                        ResponseEntity<String> response = restTemplate.exchange(deleteUserUrl + auteur.getTgWordpressID(), HttpMethod.DELETE, requestEntity, String.class);
                        int statusCode = response.getStatusCodeValue();
                        if(statusCode == 200){
                            compteASupprimer.setStatusTGwordpress("compte supprimé");
                        }else if(statusCode == 404){
                            compteASupprimer.setStatusTGwordpress("le compte n'existe pas");
                        }else if(statusCode == 500){
                            compteASupprimer.setStatusTGwordpress("erreur interne du serveur WP");
                        }
                    }catch (Exception e){
                            System.out.println(e.getMessage());
                            System.out.println(e.getLocalizedMessage());
                            String messageErreurs = e.getMessage()+"\n"+e.getLocalizedMessage();
                            bugsCronService.SaveBugCron("Suppression compte dans TG Wordpress", messageErreurs);
                        }
                    }
                    // Same pattern for the FR site: id from getFrWordpressID, outcome in
                    // statusFRwordpress.
                    if(auteur.getFrWordpressID()!=null && ((compteASupprimer.getStatusFRwordpress() == null) ||
                            (compteASupprimer.getStatusFRwordpress()!=null && !compteASupprimer.getStatusFRwordpress().equals("compte supprimé")) )) {
                        authHeader = "Basic " + Base64.getEncoder().encodeToString(userPassci.getBytes());
                        header.set(HttpHeaders.AUTHORIZATION, authHeader);
                        HttpEntity<Void> requestEntity = new HttpEntity<>(header);
                        String deleteUserUrl = "https://fr.portail-regional.example/wp-json/wp/v2/users/";
                        try{
                        ResponseEntity<String> response = restTemplate.exchange(deleteUserUrl + auteur.getFrWordpressID(), HttpMethod.DELETE, requestEntity, String.class);
                        int statusCode = response.getStatusCodeValue();
                        if(statusCode == 200){
                            compteASupprimer.setStatusFRwordpress("compte supprimé");
                        }else if(statusCode == 404){
                            compteASupprimer.setStatusFRwordpress("le compte n'existe pas");
                        }else if(statusCode == 500){
                            compteASupprimer.setStatusFRwordpress("erreur interne du serveur WP");
                        }
                    }catch (Exception e){
                            System.out.println(e.getMessage());
                            System.out.println(e.getLocalizedMessage());
                            String messageErreurs = e.getMessage()+"\n"+e.getLocalizedMessage();
                            bugsCronService.SaveBugCron("Suppression compte dans FR Wordpress", messageErreurs);
                        }
                    }
                    // Same pattern for the CA site: id from getCaWordpressID, outcome in
                    // statusCAwordpress.
                    if(auteur.getCaWordpressID()!=null && ((compteASupprimer.getStatusCAwordpress() == null) ||
                            (compteASupprimer.getStatusCAwordpress()!=null && !compteASupprimer.getStatusCAwordpress().equals("compte supprimé")) )) {
                        authHeader = "Basic " + Base64.getEncoder().encodeToString(userPassci.getBytes());
                        header.set(HttpHeaders.AUTHORIZATION, authHeader);
                        HttpEntity<Void> requestEntity = new HttpEntity<>(header);
                        String deleteUserUrl = "https://ca.portail-regional.example/wp-json/wp/v2/users/";
                        try{
                        ResponseEntity<String> response = restTemplate.exchange(deleteUserUrl + auteur.getCaWordpressID(), HttpMethod.DELETE, requestEntity, String.class);
                        int statusCode = response.getStatusCodeValue();
                        if(statusCode == 200){
                            compteASupprimer.setStatusCAwordpress("compte supprimé");
                        }else if(statusCode == 404){
                            compteASupprimer.setStatusCAwordpress("le compte n'existe pas");
                        }else if(statusCode == 500){
                            compteASupprimer.setStatusCAwordpress("erreur interne du serveur WP");
                        }
                    }catch (Exception e){
                            System.out.println(e.getMessage());
                            System.out.println(e.getLocalizedMessage());
                            String messageErreurs = e.getMessage()+"\n"+e.getLocalizedMessage();
                            bugsCronService.SaveBugCron("Suppression compte dans CA Wordpress", messageErreurs);
                        }
                    }
                    // Same pattern for the CM site: id from getCmWordpressID, outcome in
                    // statusCMwordpress.
                    if(auteur.getCmWordpressID()!=null && ((compteASupprimer.getStatusCMwordpress() == null) ||
                            (compteASupprimer.getStatusCMwordpress()!=null && !compteASupprimer.getStatusCMwordpress().equals("compte supprimé")) )) {
                        authHeader = "Basic " + Base64.getEncoder().encodeToString(userPassci.getBytes());
                        header.set(HttpHeaders.AUTHORIZATION, authHeader);
                        HttpEntity<Void> requestEntity = new HttpEntity<>(header);
                        String deleteUserUrl = "https://cm.portail-regional.example/wp-json/wp/v2/users/";
                        try{
                        ResponseEntity<String> response = restTemplate.exchange(deleteUserUrl + auteur.getCmWordpressID(), HttpMethod.DELETE, requestEntity, String.class);
                        int statusCode = response.getStatusCodeValue();
                        if(statusCode == 200){
                            compteASupprimer.setStatusCMwordpress("compte supprimé");
                        }else if(statusCode == 404){
                            compteASupprimer.setStatusCMwordpress("le compte n'existe pas");
                        }else if(statusCode == 500){
                            compteASupprimer.setStatusCMwordpress("erreur interne du serveur WP");
                        }
                    }catch (Exception e){
                            System.out.println(e.getMessage());
                            System.out.println(e.getLocalizedMessage());
                            String messageErreurs = e.getMessage()+"\n"+e.getLocalizedMessage();
                            bugsCronService.SaveBugCron("Suppression compte dans CM Wordpress", messageErreurs);
                        }
                    }
                    // The record is saved once, after all sixteen sites, so the outcomes of one
                    // run for one author are written together.
                    compteASupprimerRepository.save(compteASupprimer);
                }
            }
            auteurRepository.saveAll(auteurs);
        }
    }

    /**
     * Last step of account removal: for each record still flagged asupprimer, decides whether the
     * account may be purged and, if so, deletes its local data in dependency order and finally the
     * author row. An "ami" is purged at once; a "contributeur" only once no site is still pending;
     * any other role is never purged here. A checked IOException from photo deletion ends the
     * method, and under Spring's default rule a checked exception does not roll the transaction
     * back.
     */
    @Transactional
    public void SupprimerAuteursSpeakyfree() throws IOException {
        List<CompteASupprimer> compteASupprimers = compteASupprimerRepository.findByAsupprimer(true);
        if (!compteASupprimers.isEmpty()){
            String CS = "compte supprimé";
            String CEP = "le compte n'existe pas";
            for(CompteASupprimer c : compteASupprimers){
                Boolean b = false;
                // Example for a contributor: SN "compte supprimé", ML "le compte n'existe pas" and
                // all others null gives b true; if CI still holds "erreur interne du serveur WP",
                // b is false and the account waits for another SupprimerAuteurWP run.
                if(c.getRole().equals("ami")){
                   b=true;
                }else if(c.getRole().equals("contributeur")){
                    // a status left null: no account on that site (SupprimerAuteurWP calls only the sites where it has one)
                    b = ((c.getStatusSNwordpress() == null || c.getStatusSNwordpress().equals(CS) || c.getStatusSNwordpress().equals(CEP)) &&
                            (c.getStatusGNwordpress() == null || c.getStatusGNwordpress().equals(CS) || c.getStatusGNwordpress().equals(CEP)) &&
                            (c.getStatusBFwordpress() == null || c.getStatusBFwordpress().equals(CS) || c.getStatusBFwordpress().equals(CEP)) &&
                            (c.getStatusCDwordpress() == null || c.getStatusCDwordpress().equals(CS) || c.getStatusCDwordpress().equals(CEP)) &&
                            (c.getStatusCAwordpress() == null || c.getStatusCAwordpress().equals(CS) || c.getStatusCAwordpress().equals(CEP)) &&
                            (c.getStatusBJwordpress() == null || c.getStatusBJwordpress().equals(CS) || c.getStatusBJwordpress().equals(CEP)) &&
                            (c.getStatusCGwordpress() == null || c.getStatusCGwordpress().equals(CS) || c.getStatusCGwordpress().equals(CEP)) &&
                            (c.getStatusCIwordpress() == null || c.getStatusCIwordpress().equals(CS) || c.getStatusCIwordpress().equals(CEP)) &&
                            (c.getStatusCMwordpress() == null || c.getStatusCMwordpress().equals(CS) || c.getStatusCMwordpress().equals(CEP)) &&
                            (c.getStatusFRwordpress() == null || c.getStatusFRwordpress().equals(CS) || c.getStatusFRwordpress().equals(CEP)) &&
                            (c.getStatusGAwordpress() == null || c.getStatusGAwordpress().equals(CS) || c.getStatusGAwordpress().equals(CEP)) &&
                            (c.getStatusMGwordpress() == null || c.getStatusMGwordpress().equals(CS) || c.getStatusMGwordpress().equals(CEP)) &&
                            (c.getStatusMLwordpress() == null || c.getStatusMLwordpress().equals(CS) || c.getStatusMLwordpress().equals(CEP)) &&
                            (c.getStatusMRwordpress() == null || c.getStatusMRwordpress().equals(CS) || c.getStatusMRwordpress().equals(CEP)) &&
                            (c.getStatusNEwordpress() == null || c.getStatusNEwordpress().equals(CS) || c.getStatusNEwordpress().equals(CEP)) &&
                            (c.getStatusTGwordpress() == null || c.getStatusTGwordpress().equals(CS) || c.getStatusTGwordpress().equals(CEP)));
                }
                if(b){
                    //supprimer toutes ses connexions
                    connexionRepository.deleteByUsername(c.getUsername());
                    //supprimer les pièces d'identité
                    Optional<Auteur> auteur = auteurRepository.findById(c.getCompteID());
                    if(auteur.isPresent()){
                        // Identity photos are removed only when a file name is stored; null and
                        // empty string are both treated as "no photo".
                        if (auteur.get().getPiece() != null && !Objects.equals(auteur.get().getPiece(), "")){
                            photoService.deletePhotoIdentite(auteur.get().getPiece());
                        }
                        if (auteur.get().getAutrepiece() != null && !Objects.equals(auteur.get().getAutrepiece(), "")){
                            photoService.deletePhotoIdentite(auteur.get().getAutrepiece());
                        }
                        //supprimer son compte du lien avec l'application speakyfree
                        fusionCompteWPSpeakyRepository.deleteByUsername(auteur.get().getUsername());
                        // For an "ami" the interest list is emptied and saved before the author
                        // row is deleted at the end of this block.
                        if(auteur.get().getRole().equals("ami")){
                            auteur.get().setCentresdinterets(new ArrayList<>());
                            auteurRepository.save(auteur.get());
                        }
                    }
                    //supprimer tout ce qui concerne son lien privilège
                    lienprivilegeRepository.deleteByAuteurid(c.getCompteID());
                    monCompteRepository.deleteByAuteurid(c.getCompteID());
                    //supprimer ses tickets service clients
                    monsupportRepository.deleteByIdcompte(c.getCompteID());
                    //supprimer ses points de liens-privilege
                    pointLienPrivilegeRepository.deleteByAuteurid(c.getCompteID());
                    //supprimer ses points comptes liens-privilege
                    comptesLienPrivilegeRepository.deleteByIdcompteproplien(c.getCompteID());
                    modePaiementRepository.deleteByAuteurID(c.getCompteID());
                    paiementRepository.deleteByAuteurID(c.getCompteID());
                    // Contributors lose their articles through articleService.deleteArticles,
                    // called only when there is at least one, and their points; amis lose their
                    // recommendations, friend recommendations, points and SMS notifications.
                    if(c.getRole().equals("contributeur")){
                        List<Long> idsArticles =  articleRepository.findIdByAuteurID(c.getCompteID());
                        if(!idsArticles.isEmpty()) {
                            articleService.deleteArticles(idsArticles);
                        }
                        pointsContributeurRepository.deleteByContributeurid(c.getCompteID());
                    }else if(c.getRole().equals("ami")){
                        recommandationRepository.deleteByAuteurid(c.getCompteID());
                        recommandationAunAmiRepository.deleteByAmiID(c.getCompteID());
                        pointsAmiRepository.deleteByAmiId(c.getCompteID());
                        notificationSmsRepository.deleteByAmiid(c.getCompteID());
                    }
                    // The author row goes last, after every dependent row listed above.
                    auteurRepository.deleteById(c.getCompteID());
                    // The record is kept but unflagged so it is not processed again; the entity
                    // was loaded in this transaction, so the change is written when the
                    // transaction commits without an explicit save.
                    c.setAsupprimer(false);
                }
            }
        }
    }

    /**
     * Opens a session as the given author for an administrator: the user details are loaded,
     * placed in the security context with null credentials, and a JWT is issued from the username,
     * the stored password value and the author id. The pwd argument plays no part in the result.
     * Returns null for an unknown username, since findByUsername is checked first.
     */
    @Transactional
    public UserInfoResponse SeConnecterAuCompteAuteur(String username, String pwd) {
        Auteur auteur = auteurRepository.findByUsername(username);
        if(auteur == null) return null;
        UserDetails userDetails = userDetailsService.loadUserByUsername(username);
        UsernamePasswordAuthenticationToken authentication = new UsernamePasswordAuthenticationToken(userDetails, null, userDetails.getAuthorities());
        SecurityContextHolder.getContext().setAuthentication(authentication);
        // The token is created before any Connexion row so the same value can be stored on the new
        // row and returned to the caller.
        String token = jwtUtils.generateTokenFromUsername(userDetails.getUsername(), userDetails.getPassword(),auteur.getId());
        //enregistrement de connexion
        Date date = new Date();
        UserInfoResponse userInfoResponse = new UserInfoResponse();
        // The existing-session lookup uses the username in lower case and the exact current
        // instant, so it matches only a row stamped at that same millisecond; otherwise a new
        // "Connecté" session is recorded.
        Connexion con = connexionRepository.findFirstByUsernameAndDateConnexion(username.toLowerCase(), date);
        if (con == null) {
            Connexion connexion = new Connexion();
            connexion.setUsername(username.toLowerCase());
            connexion.setToken(token);
            connexion.setDebutSession(date);
            connexion.setResultat("Connecté");
            connexion.setDateConnexion(date);
            connexion.setBug(false);
            Connexion connexion1 = connexionRepository.save(connexion);
            // 86400000 ms is 24 hours, the validity passed along with the token; the response also
            // carries the session id so the client can close it later with Deconnexion.
            userInfoResponse = new UserInfoResponse(token, auteur, 86400000,connexion1.getId());
        }else{
            userInfoResponse = new UserInfoResponse(token, auteur, 86400000,con.getId());
        }
        return userInfoResponse;
    }

    /**
     * Returns a page of 20 non-deleted authors, newest first, with their password-related DTO.
     * Admins are removed after paging, so a page can hold fewer than 20 rows and totalPages still
     * counts pages that include admins; for example a page of 20 with 2 admins shows 18, and a
     * page of only admins comes back with no list and no page count.
     */
    public ResponseEntity<AuteurPwdDTOWithPages> getAllAuteurPwdDtos(int pageNumber) throws JsonProcessingException {
        Pageable pageRequest = PageRequest.of(pageNumber,20);
        Page<Auteur> page = auteurRepository.findByAsupprimerOrAsupprimerIsNullOrderByDateCreationDesc(false,pageRequest);
        List<Auteur> auteurs = page.getContent();
        AuteurPwdDTOWithPages auteurPwdDTOWithPages = new AuteurPwdDTOWithPages();
        if(!auteurs.isEmpty()){
            // The role comparison calls equals on the stored role, so every author row on the page
            // is expected to have one.
            auteurs = auteurs.stream().filter(a -> !a.getRole().equals("admin")).collect(Collectors.toList());
            if(!auteurs.isEmpty()) {
                List<AuteurPwdDTO> auteurPwdDTOS = auteurMapper.AuteursToAuteurPwdDTO(auteurs);
                for (AuteurPwdDTO auteur : auteurPwdDTOS) {
                    // Only a "Wallet" payment mode fills telpaiement, one lookup per author.
                    ModePaiement modePaiement = modePaiementRepository.findByAuteurID(auteur.getId());
                    if (modePaiement != null && modePaiement.getMode().equals("Wallet")) {
                        auteur.setTelpaiement(modePaiement.getNumero());
                    }
                }
                auteurPwdDTOWithPages.setAuteurPwdDTOS(auteurPwdDTOS);
                auteurPwdDTOWithPages.setTotalPages(page.getTotalPages());
            }
        }
        long contentLength = mapper.writeValueAsString(auteurPwdDTOWithPages).getBytes().length;
        HttpHeaders headers = new HttpHeaders();
        headers.setContentLength(contentLength);
        return ResponseEntity.ok().headers(headers).body(auteurPwdDTOWithPages);
    }

    /**
     * Search form of getAllAuteurPwdDtos over the same four fields as RechercherAuteur; admins are
     * filtered out after paging, with the same effect on page size and page count, and accounts
     * flagged for deletion are not excluded.
     */
    public ResponseEntity<AuteurPwdDTOWithPages> RechercherAuteurPwdDtos(String rech, int pageNumber) throws JsonProcessingException {
        Pageable pageRequest = PageRequest.of(pageNumber,20);
        Page<Auteur> page = auteurRepository.findByUsernameContainingIgnoreCaseOrNameContainingIgnoreCaseOrTelephoneContainingIgnoreCaseOrNumwhatsappContainingIgnoreCaseOrderByDateCreationDesc(rech,rech,rech,rech,pageRequest);
        List<Auteur> auteurs = page.getContent();
        AuteurPwdDTOWithPages auteurPwdDTOWithPages = new AuteurPwdDTOWithPages();
        if(!auteurs.isEmpty()){
            auteurs = auteurs.stream().filter(a -> !a.getRole().equals("admin")).collect(Collectors.toList());
            if(!auteurs.isEmpty()) {
                List<AuteurPwdDTO> auteurPwdDTOS = auteurMapper.AuteursToAuteurPwdDTO(auteurs);
                for (AuteurPwdDTO auteur : auteurPwdDTOS) {
                    ModePaiement modePaiement = modePaiementRepository.findByAuteurID(auteur.getId());
                    if (modePaiement != null && modePaiement.getMode().equals("Wallet")) {
                        auteur.setTelpaiement(modePaiement.getNumero());
                    }
                }
                auteurPwdDTOWithPages.setAuteurPwdDTOS(auteurPwdDTOS);
                auteurPwdDTOWithPages.setTotalPages(page.getTotalPages());
            }
        }
        long contentLength = mapper.writeValueAsString(auteurPwdDTOWithPages).getBytes().length;
        HttpHeaders headers = new HttpHeaders();
        headers.setContentLength(contentLength);
        return ResponseEntity.ok().headers(headers).body(auteurPwdDTOWithPages);
    }

    /**
     * Returns the status and creation time of every article, unpaged and in repository order, for
     * client-side charts. The time is formatted as "dd/MM/yyyy HH:mm:ss" in the JVM's default time
     * zone; the formatter is created per call because SimpleDateFormat is not thread-safe.
     */
    public ResponseEntity<List<DashbordStats>> getAdminDashboardStats() throws JsonProcessingException {
        List<Article> articles = articleRepository.findAll();
        List<DashbordStats> dashbordStats = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        if(!articles.isEmpty()){
            for(int i=0; i<articles.size(); i++){
                DashbordStats dashbordStats1 = new DashbordStats(articles.get(i).getStatus(),
                        format.format(articles.get(i).getDateCreation()));
                dashbordStats.add(dashbordStats1);
            }
        }
        long contentLength = mapper.writeValueAsString(dashbordStats).getBytes().length;
        HttpHeaders headers = new HttpHeaders();
        headers.setContentLength(contentLength);
        return ResponseEntity.ok().headers(headers).body(dashbordStats);
    }

    /**
     * Pages of 20 published articles ("Validé (en ligne)" only), newest first, with their view
     * counts and last view date; an empty page leaves the DTO without list or page count.
     */
    @Transactional
    public ResponseEntity<StatistiqueArticleDTO> getAdminStatistiques(int pageNumber) throws IOException {
        Pageable pageRequest = PageRequest.of(pageNumber,20);
        Page<Article> articlesPage = articleRepository.findByStatusOrderByDateCreationDesc("Validé (en ligne)",pageRequest);
        StatistiqueArticleDTO statistiqueArticleDTO = new StatistiqueArticleDTO();
        List<Article> articles = articlesPage.getContent();
        List<StatistiquesArticle> statistiquesArticles = new ArrayList<>();
        if(!articles.isEmpty()){
            for(Article article : articles){
                StatistiquesArticle s = new StatistiquesArticle();
                s.setLienarticle(article.getLink());
                s.setTitrearticle(article.getTitre());
                s.setCategorie(article.getCategorie());
                s.setDateCreation(article.getDateCreation());
                s.setPageViews(article.getPageViews());
                s.setDateDerniereVue(article.getDateDerniereVue());
                statistiquesArticles.add(s);
            }
            statistiqueArticleDTO.setStatistiquesArticles(statistiquesArticles);
            statistiqueArticleDTO.setTotalPages(articlesPage.getTotalPages());
        }
        long contentLength = mapper.writeValueAsString(statistiqueArticleDTO).getBytes().length;
        HttpHeaders headers = new HttpHeaders();
        headers.setContentLength(contentLength);
        return ResponseEntity.ok().headers(headers).body(statistiqueArticleDTO);
    }

    /**
     * Search form of getAdminStatistiques; the matching rule for rech lives in the repository
     * query, and the status filter is passed as the same published value.
     */
    public ResponseEntity<StatistiqueArticleDTO> RechercherArticlesStatistiques(String rech, int pageNumber) throws IOException {
        Pageable pageRequest = PageRequest.of(pageNumber,20);
        Page<Article> articlesPage = articleRepository.RechercherArticleStatistiqueOrderByDateCreationDesc(rech,"Validé (en ligne)",pageRequest);
        StatistiqueArticleDTO statistiqueArticleDTO = new StatistiqueArticleDTO();
        List<Article> articles = articlesPage.getContent();
        List<StatistiquesArticle> statistiquesArticles = new ArrayList<>();
        if(!articles.isEmpty()){
            for(Article article : articles){
                StatistiquesArticle s = new StatistiquesArticle();
                s.setLienarticle(article.getLink());
                s.setTitrearticle(article.getTitre());
                s.setCategorie(article.getCategorie());
                s.setDateCreation(article.getDateCreation());
                s.setPageViews(article.getPageViews());
                s.setDateDerniereVue(article.getDateDerniereVue());
                statistiquesArticles.add(s);
            }
            statistiqueArticleDTO.setStatistiquesArticles(statistiquesArticles);
            statistiqueArticleDTO.setTotalPages(articlesPage.getTotalPages());
        }
        long contentLength = mapper.writeValueAsString(statistiqueArticleDTO).getBytes().length;
        HttpHeaders headers = new HttpHeaders();
        headers.setContentLength(contentLength);
        return ResponseEntity.ok().headers(headers).body(statistiqueArticleDTO);
    }

    /**
     * Pages of 20 recorded bugs, newest first, including those saved by bugsCronService during
     * WordPress deletions; empty page handling is the same as for connections.
     */
    @Transactional
    public ResponseEntity<BugDTO> getAllBugs(int pageNumber) throws JsonProcessingException {
        Pageable pageRequest = PageRequest.of(pageNumber,20);
        Page<Bugs> page = bugRepository.findByOrderByDatebugDesc(pageRequest);
        BugDTO bugDTO = new BugDTO();
        List<Bugs> bugs = page.getContent();
        if(!bugs.isEmpty()){
            bugDTO.setBugs(bugs);
            bugDTO.setTotalPages(page.getTotalPages());
        }
        long contentLength = mapper.writeValueAsString(bugDTO).getBytes().length;
        HttpHeaders headers = new HttpHeaders();
        headers.setContentLength(contentLength);
        return ResponseEntity.ok().headers(headers).body(bugDTO);
    }

    /**
     * Pages of 20 recommendations, newest first, mapped to their admin form. Unlike the other
     * listings this returns null, not an empty body, when the page is empty, so callers must
     * handle a null ResponseEntity.
     */
    @Transactional
    public ResponseEntity<RecommandationAdminDTO> getAllRecommandations(int pageNumber) throws JsonProcessingException {
        Pageable pageable = PageRequest.of(pageNumber,20);
        Page<Recommandation> page = recommandationRepository.findAllByOrderByDateCreationDesc(pageable);
        List<Recommandation> recommandations = page.getContent();
        if(!recommandations.isEmpty()){
            List<RecommandationAdmin> recommandationAdmins = recommandationMapper.RecommandationsToRecommandationAdmin(recommandations);
            RecommandationAdminDTO recommandationAdminDTO = new RecommandationAdminDTO();
            recommandationAdminDTO.setRecommandations(recommandationAdmins);
            recommandationAdminDTO.setTotalPages(page.getTotalPages());
            long contentLength = mapper.writeValueAsString(recommandationAdminDTO).getBytes().length;
            HttpHeaders headers = new HttpHeaders();
            headers.setContentLength(contentLength);
            return ResponseEntity.ok().headers(headers).body(recommandationAdminDTO);
        }
        return null;
    }

    /**
     * Returns all payment headers, newest first, or null when there are none.
     */
    @Transactional
    public ResponseEntity<List<PaiementAdmin>> getAllPaiements() throws JsonProcessingException {
        List<PaiementAdmin> paiementAdmins = paiementAdminRepository.findAllByOrderByDateCreationDesc();
        if(!paiementAdmins.isEmpty()){
            long contentLength = mapper.writeValueAsString(paiementAdmins).getBytes().length;
            HttpHeaders headers = new HttpHeaders();
            headers.setContentLength(contentLength);
            return ResponseEntity.ok().headers(headers).body(paiementAdmins);
        }
        return null;
    }

    /**
     * Creates the payment for one month and its transactions. If a payment for that month already
     * exists nothing is created and the current list is returned. Otherwise every monetised "ami"
     * or "contributeur" with points that month gets a transaction whose share of the budget is
     * proportional to its points, plus any confirmed but unpaid amounts from earlier months, and
     * each transaction gets an "NC" reference. The returned list comes from findAll, so it is not
     * sorted by date like getAllPaiements.
     */
    @Transactional
    public ResponseEntity<List<PaiementAdmin>> ajouterPaiementAdmin(PaiementAdmin paiementAdmin) throws JsonProcessingException {
        //verifier si le mois existe déjà
        PaiementAdmin p = paiementAdminRepository.findByMois(paiementAdmin.getMois());
        if (p == null) {
            // Parses month strings written as a full French month name followed by a four-digit
            // year; a transaction whose month does not parse makes the filter below throw a
            // RuntimeException, which rolls back the whole creation.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", new Locale("fr")); // mois en français

            paiementAdmin.setEstconfirmer(false);
            // The header is saved first so that it has an id for the transactions built below; it
            // starts unconfirmed and is saved again once its totals are known.
            paiementAdminRepository.save(paiementAdmin);
            List<Auteur> auteurs = auteurRepository.findByMonetisationAndRoleIn("Oui", Arrays.asList("ami", "contributeur"));
            if (!auteurs.isEmpty()) {
                // Month used to read points for amis, contributors and privilege links, and stored
                // on every transaction.
                String moisprecedent = paiementAdmin.getMois();
                List<Auteur> amis = new ArrayList<>();
                List<Auteur> contributeurs = new ArrayList<>();
                List<Transaction> transactionList = new ArrayList<>();
                for (Auteur a : auteurs) {
                    if (a.getRole().equals("ami")) {
                        amis.add(a);
                    } else if (a.getRole().equals("contributeur")) {
                        contributeurs.add(a);
                    }
                }
                List<PointsAmi> pointsAmis = new ArrayList<>();
                List<PointsContributeur> pointsContributeurs = new ArrayList<>();
                if (!amis.isEmpty()) {
                    for (Auteur ami : amis) {
                        PointsAmi pointsAmi = pointsAmiRepository.findByMoisAndAmiId(moisprecedent, ami.getId());
                        // An ami is paid only with a points row for the month holding more than
                        // zero points; the transaction takes that month's points as they are.
                        if (pointsAmi != null && pointsAmi.getNbPointsMois() > 0) {
                            Transaction transaction = new Transaction();
                            transaction.setAuteurid(ami.getId());
                            transaction.setUsername(ami.getUsername());
                            transaction.setPoints(pointsAmi.getNbPointsMois());
                            transaction.setMois(moisprecedent);
                            transaction.setMonetisation(ami.getMonetisation());
                            transaction.setNom(ami.getLast_name());
                            transaction.setPeriode(paiementAdmin.getPeriode());
                            transaction.setPrenom(ami.getFirst_name());
                            transaction.setTypecompte(ami.getRole());
                            transaction.setPaiementid(paiementAdmin.getId());
                            transaction.setEstconfirmer(false);
                            transaction.setEstpayer(false);
                            transaction.setSmsenvoyer(false);
                            transaction.setPaiementok(false);
                            transaction.setApayerplustardok(false);
                            transaction.setDateCreationCompte(ami.getDateCreation());
                            transaction.setRefDigimp(ami.getMatricule());
                            transaction.setCni(ami.getNumeropiece());
                            transactionList.add(transaction);
                        }
                    }
                }
                if (!contributeurs.isEmpty()) {
                    for (Auteur contributeur : contributeurs) {
                        List<PointsContributeur> pointsContr = pointsContributeurRepository.findByMoisAndContributeurid(moisprecedent, contributeur.getId());
                        // A contributor is paid only when it has at least one points row for the
                        // month; privilege-link points are added only in that case, so a
                        // contributor with privilege points but no rows gets no transaction.
                        if (!pointsContr.isEmpty()) {
                            Transaction transaction = new Transaction();
                            transaction.setAuteurid(contributeur.getId());
                            transaction.setUsername(contributeur.getUsername());
                            // Each contributor row is worth 100 points: 3 rows give 300, and with
                            // a privilege-link record of 40 created accounts the total becomes
                            // 340.
                            transaction.setPoints(100L * pointsContr.size());
                            transaction.setMois(moisprecedent);
                            transaction.setMonetisation(contributeur.getMonetisation());
                            transaction.setNom(contributeur.getLast_name());
                            transaction.setPeriode(paiementAdmin.getPeriode());
                            transaction.setPrenom(contributeur.getFirst_name());
                            transaction.setTypecompte(contributeur.getRole());
                            transaction.setPaiementid(paiementAdmin.getId());
                            transaction.setEstconfirmer(false);
                            transaction.setEstpayer(false);
                            transaction.setSmsenvoyer(false);
                            transaction.setPaiementok(false);
                            transaction.setApayerplustardok(false);
                            transaction.setDateCreationCompte(contributeur.getDateCreation());
                            transaction.setRefDigimp(contributeur.getMatricule());
                            transaction.setCni(contributeur.getNumeropiece());
                            PointsLienPrivilege pointsLienPrivilege = pointLienPrivilegeRepository.findByAuteuridAndMois(contributeur.getId(), moisprecedent);
                            if (pointsLienPrivilege != null) {
                                transaction.setPoints(transaction.getPoints() + pointsLienPrivilege.getNbPointsComptesCreer());
                            }
                            transactionList.add(transaction);
                        }
                    }
                }
                // When no one qualifies, the header stays saved without member count or point
                // total and no transaction is written.
                if (!transactionList.isEmpty()) {
                    paiementAdmin.setNbmembres((long) transactionList.size());
                    // Every transaction holds at least 1 point (amis need more than zero,
                    // contributors at least 100), so the total used as divisor below is always
                    // greater than zero.
                    Long totalpoints = 0L;
                    for (Transaction t : transactionList) {
                        totalpoints += t.getPoints();
                    }
                    paiementAdmin.setPoints(totalpoints);
                    paiementAdminRepository.save(paiementAdmin);
                    for (Transaction t : transactionList) {
                        // Share = points × budget ÷ total points, rounded to the nearest unit
                        // through a float division; for example 340 points of a 10000-point total
                        // with a budget of 50000 gives 340 × 50000 ÷ 10000 = 1700, stored both as
                        // computed amount and as amount to pay.
                        Long montant = (long) (Math.round((float) (t.getPoints() * paiementAdmin.getBudget()) / paiementAdmin.getPoints()));
                        t.setMontantcalculer(montant);
                        t.setMontantapayer(montant);
                        // trouver les transactions confirmées non payées des mois précédents
                        List<Transaction> transactionsanterieurs = transactionRepository.findByAuteuridAndEstpayerAndEstconfirmerAndPaiementidNot(t.getAuteurid(), false, true, t.getPaiementid());
                        if (!transactionsanterieurs.isEmpty()) {
                            transactionsanterieurs = transactionsanterieurs.stream().filter(tr -> {
                                try {
                                    return dateFormat.parse(tr.getMois()).before(dateFormat.parse(moisprecedent));
                                } catch (ParseException e) {
                                    throw new RuntimeException(e);
                                }
                            }).collect(Collectors.toList());
                            if (!transactionsanterieurs.isEmpty()) {
                                Long revenusant = 0L;
                                for (Transaction tra : transactionsanterieurs) {
                                    revenusant += tra.getMontantcalculer();
                                }
                                t.setRevenusanterieurs(revenusant);
                                t.setMontantapayer(t.getMontantapayer() + revenusant);
                            }
                        }
                    }
                    //numéroter les transactions
                    Transaction transaction = transactionRepository.findFirstByParamrefIsNotNullOrderByParamrefDesc();
                    if (transaction != null) {
                        ref = transaction.getParamref() + 1;
                    }
                    for (Transaction t : transactionList) {
                        String refinterne = "NC"+ref;
                        t.setRefInterne(refinterne);
                        t.setParamref(ref);
                        ref++;
                    }
                    // Transactions are saved only after amounts and references are set, so none is
                    // stored half-filled.
                    transactionRepository.saveAll(transactionList);
                }
            }
        }

        List<PaiementAdmin> paiementAdmins = paiementAdminRepository.findAll();
        if (!paiementAdmins.isEmpty()) {
            long contentLength = mapper.writeValueAsString(paiementAdmins).getBytes().length;
            HttpHeaders headers = new HttpHeaders();
            headers.setContentLength(contentLength);
            return ResponseEntity.ok().headers(headers).body(paiementAdmins);
        }
        return null;
    }

    /**
     * Returns the transactions of one payment, highest id first, keeping only those with an amount
     * to pay of at least 300; for example 299 is dropped and 300 kept. Each kept transaction is
     * filled with its payee's current payment details and username and saved again. Returns null
     * when none remain.
     */
    @Transactional
    public ResponseEntity<List<Transaction>> getTransactionsByPaiementAdmin(Long id) throws JsonProcessingException {
        List<Transaction> transactionList = transactionRepository.findByPaiementidOrderByIdDesc(id);
        if(!transactionList.isEmpty()){
            transactionList = transactionList.stream().filter(t -> t.getMontantapayer() >= 300).collect(Collectors.toList());
        }
        if(!transactionList.isEmpty()){
            for(Transaction t : transactionList){
                if(t.getAuteurid()!=null){
                    ModePaiement modePaiement = modePaiementRepository.findByAuteurID(t.getAuteurid());
                    if(modePaiement!=null){
                        // The mode is stored in lower case, so a "Wallet" mode becomes "wallet",
                        // the value SendConfirmationPaiement looks for.
                        t.setTypepaiement( modePaiement.getMode().toLowerCase());
                        // For "Western Union" the operator field holds the beneficiary's first and
                        // last name and the destination holds the destination country.
                        if (modePaiement.getMode().equals("Western Union")){
                            t.setOperateur(modePaiement.getPrenomb()+" "+ modePaiement.getNomb());
                            t.setDestinataire(modePaiement.getPaysdest());
                        }else if(modePaiement.getMode().equals("Wallet")){
                            // For "Wallet" the destination is the stored number without its first
                            // three characters, so "12345678901" becomes "45678901"; a stored
                            // number shorter than three characters makes substring throw.
                            t.setDestinataire(modePaiement.getNumero().substring(3));
                            // "Free Money Sénégal" is sent as "freemoney"; any other operator name
                            // is only lower-cased.
                            if(modePaiement.getOperateur().equals("Free Money Sénégal")){
                                t.setOperateur("freemoney");
                            }else{
                                t.setOperateur(modePaiement.getOperateur().toLowerCase());
                            }
                            
                        }
                    }
                    // The username is refreshed from the author row so the list shows the current
                    // one even if it changed after the transaction was built.
                    Optional<Auteur> auteur = auteurRepository.findById(t.getAuteurid());
                    if(auteur.isPresent()){
                        Auteur auteur1 = auteur.get();
                        t.setUsername(auteur1.getUsername());
                    }
                }
            }
            transactionRepository.saveAll(transactionList);
            long contentLength = mapper.writeValueAsString(transactionList).getBytes().length;
            HttpHeaders headers = new HttpHeaders();
            headers.setContentLength(contentLength);
            return ResponseEntity.ok().headers(headers).body(transactionList);
        }
        return null;
    }

    /**
     * Saves the edited payment header as received, then recomputes every transaction of that
     * payment with the new budget and the header's point total, using the same formula as
     * ajouterPaiementAdmin, and adds each transaction's stored carry-over back to its amount to
     * pay. Every transaction is set back to unpaid. Returns the payment list, newest first, or
     * null when empty.
     */
    @Transactional
    public ResponseEntity<List<PaiementAdmin>> UpdateBudget(PaiementAdmin paiementAdmin) throws JsonProcessingException {
       paiementAdminRepository.save(paiementAdmin);
        List<Transaction> transactionList = transactionRepository.findByPaiementidOrderByIdDesc(paiementAdmin.getId());
        if(!transactionList.isEmpty()){
            for(Transaction t : transactionList){
                t.setEstpayer(false);
                // Budget and point total both come from the header sent by the caller, so a
                // changed point total changes every share; for example 340 points of 10000 with a
                // new budget of 60000 gives 2040.
                Long montant = (long) (Math.round((float)(t.getPoints()*paiementAdmin.getBudget()) / paiementAdmin.getPoints()));
                t.setMontantcalculer(montant);
                t.setMontantapayer(montant);
                t.setMontantapayer(t.getMontantapayer()+t.getRevenusanterieurs());
            }
        }
        //numéroter les transactions
        Transaction transaction = transactionRepository.findFirstByParamrefIsNotNullOrderByParamrefDesc();
        if (transaction != null) {
            ref = transaction.getParamref() + 1;
        }
        for(Transaction t:transactionList){
            if(t.getRefInterne()==null){
                String refinterne = "NC"+ref;
                t.setRefInterne(refinterne);
                t.setParamref(ref);
                ref++;
            }
        }
        transactionRepository.saveAll(transactionList);
        List<PaiementAdmin> paiementAdmins = paiementAdminRepository.findAllByOrderByDateCreationDesc();
        if(!paiementAdmins.isEmpty()){
            long contentLength = mapper.writeValueAsString(paiementAdmins).getBytes().length;
            HttpHeaders headers = new HttpHeaders();
            headers.setContentLength(contentLength);
            return ResponseEntity.ok().headers(headers).body(paiementAdmins);
        }
        return null;
    }

    /**
     * Saves transactions edited by the caller, setting each back to unpaid and numbering those
     * that have no reference yet. Transactions of the payment that are not in the list are left
     * untouched; an empty list returns "OK" without any database call.
     */
    @Transactional
    public String UpdateMontantsTransactions(List<Transaction> transactionList) {
        if(!transactionList.isEmpty()){
            //numéroter les transactions
            Transaction transaction = transactionRepository.findFirstByParamrefIsNotNullOrderByParamrefDesc();
            if (transaction != null) {
                ref = transaction.getParamref() + 1;
            }
            for (Transaction t : transactionList) {
                t.setEstpayer(false);
                if (t.getRefInterne() == null) {
                    String refinterne = "NC" + ref;
                    t.setRefInterne(refinterne);
                    t.setParamref(ref);
                    ref++;
                }
            }
            transactionRepository.saveAll(transactionList);
        }
        return "OK";
    }

    /**
     * Marks every given transaction and its payment as confirmed, numbering any without a
     * reference. Confirmation is what makes a transaction count as carry-over in later payments
     * and what SendConfirmationPaiement requires.
     */
    @Transactional
    public String ConfirmMontantsTransactions(List<Transaction> transactionList) {
        if(!transactionList.isEmpty()){
            for(Transaction t : transactionList){
                t.setEstconfirmer(true);
            }
            //numéroter les transactions
            Transaction transaction = transactionRepository.findFirstByParamrefIsNotNullOrderByParamrefDesc();
            if (transaction != null) {
                ref = transaction.getParamref() + 1;
            }
            for(Transaction t:transactionList){
                if(t.getRefInterne()==null){
                    String refinterne = "NC"+ref;
                    t.setRefInterne(refinterne);
                    t.setParamref(ref);
                    ref++;
                }
            }
            transactionRepository.saveAll(transactionList);
            // The payment is taken from the first transaction, so the list is expected to hold
            // transactions of a single payment; get() throws NoSuchElementException when that
            // payment no longer exists, rolling back the confirmation.
            PaiementAdmin paiementAdmin = paiementAdminRepository.findById(transactionList.get(0).getPaiementid()).get();
            paiementAdmin.setEstconfirmer(true);
            paiementAdminRepository.save(paiementAdmin);
        }
        return "OK";
    }

    /**
     * Settles transactions marked paid by the caller: each paid one without a payment date gets
     * today's date, and for each paid one that carried earlier amounts, the earlier confirmed and
     * unpaid transactions are closed, since their money was included in this payment. References
     * are given to any transaction still without one.
     */
    @Transactional
    public String ConfirmMontantsDigimp(List<Transaction> transactionList) {
        if(!transactionList.isEmpty()){
            // enregistrer la date de paiement à la date du jour pour tous ceux qui n'ont pas cette date
            for(Transaction t : transactionList){
                if(t.getEstpayer() && t.getDatepaiement()==null){
                    t.setDatepaiement(new Date());
                }
            }
            //solder les transactions des revenus antérieurs
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", new Locale("fr"));
            for(Transaction t : transactionList){
                // Only paid transactions that actually carried something (revenusanterieurs above
                // zero) close earlier ones; the date was set just above, so every paid transaction
                // reaches this check.
                if(t.getEstpayer() && t.getDatepaiement()!=null && t.getRevenusanterieurs()!=null && t.getRevenusanterieurs()>0){
                    List<Transaction> transactionsanterieurs = transactionRepository.findByAuteuridAndEstpayerAndEstconfirmerAndPaiementidNot(t.getAuteurid(),false,true,t.getPaiementid());
                    if(!transactionsanterieurs.isEmpty()){
                        // The earlier transactions are selected as in ajouterPaiementAdmin: same
                        // author, confirmed, unpaid, another payment, month strictly before this
                        // transaction's month.
                        transactionsanterieurs = transactionsanterieurs.stream().filter(tr -> {
                            try {
                                return dateFormat.parse(tr.getMois()).before(dateFormat.parse(t.getMois()));
                            } catch (ParseException e) {
                                throw new RuntimeException(e);
                            }
                        }).collect(Collectors.toList());
                        if(!transactionsanterieurs.isEmpty()){
                            for(Transaction tra : transactionsanterieurs){
                                // Closing sets the earlier transaction to paid with nothing left
                                // to pay; for example a carry-over of 2000 made of 1200 and 800
                                // closes both rows at 0.
                                tra.setEstpayer(true);
                                tra.setMontantapayer(0L);
                            }
                            transactionRepository.saveAll(transactionsanterieurs);
                        }
                    }
                }
            }
            //numéroter les transactions
            Transaction transaction = transactionRepository.findFirstByParamrefIsNotNullOrderByParamrefDesc();
            if (transaction != null) {
                ref = transaction.getParamref() + 1;
            }
            for(Transaction t:transactionList){
                if(t.getRefInterne()==null){
                    String refinterne = "NC"+ref;
                    t.setRefInterne(refinterne);
                    t.setParamref(ref);
                    ref++;
                }
            }
            transactionRepository.saveAll(transactionList);
        }
        return "OK";
    }

    /**
     * Deletes a payment and all its transactions, transactions first so none is left pointing at a
     * missing payment; an unknown id does nothing and the message is returned anyway.
     */
    @Transactional
    public String DeletePaiement(Long id) {
        Optional<PaiementAdmin> paiementAdmin = paiementAdminRepository.findById(id);
        if(paiementAdmin.isPresent()){
        transactionRepository.deleteByPaiementid(id);
        paiementAdminRepository.deleteById(id);
        }
        return "paiement supprimé";
    }

    /**
     * Returns "NC" followed by the current ref and advances the counter, without first reading the
     * highest stored paramref as the payment methods do.
     */
    private String generateRefInterne() {
        String refinterne = "NC"+ref;
        ref++;
        return refinterne;
    }

    /**
     * Notifies payees of wallet transactions that are confirmed, paid and not yet notified. Only
     * authors living in "Sénégal" and not blocked are handled; an ami is notified through WhatsApp
     * when a WhatsApp number is set and code1234envoyer is true, otherwise by SMS, and a
     * contributor always by SMS. Transactions of other authors stay unnotified and are selected
     * again on the next call.
     */
    @Transactional
    public void SendConfirmationPaiement() {
        List<Transaction> transactions = transactionRepository.findBySmsenvoyerAndEstconfirmerAndEstpayerAndTypepaiement(false,true,true, "wallet");
        if(!transactions.isEmpty()){
            // The month and the per-point rate are read from the first transaction and applied to
            // all; for example 1700 for 340 points gives a rate of 5. The batch is therefore
            // expected to belong to a single payment.
            String mois = transactions.get(0).getMois();
            long coeff = Math.round((float)transactions.get(0).getMontantcalculer() / transactions.get(0).getPoints());
            // Author ids are deduplicated so all authors load with one query, even when an author
            // has several qualifying transactions.
            HashSet<Long> ids = new HashSet<>();
            for(Transaction t : transactions){
                ids.add(t.getAuteurid());
            }
            List<Auteur> auteurs = auteurRepository.findByIdIn(new ArrayList<>(ids));
            if(!auteurs.isEmpty()){
                List<Auteur> auteursSN = auteurs.stream().filter(a-> a.getPays().equals("Sénégal")).collect(Collectors.toList());
                if(!auteursSN.isEmpty()) {
                    // One SMS authentication token is fetched per run and reused for every SMS
                    // sent.
                    String token = smsService.getAuthToken().getToken();
                    List<Transaction> transactionList = new ArrayList<>();
                    for (Transaction t : transactions) {
                        Auteur auteur = auteursSN.stream().filter(a -> Objects.equals(a.getId(), t.getAuteurid())).findFirst().orElse(null);
                        if (auteur != null && !auteur.getBloquer()) {
                            if (auteur.getRole().equals("ami")) {
                                PointsAmi pointsAmi = pointsAmiRepository.findByMoisAndAmiId(mois, auteur.getId());
                                // An ami with no points row for the month is skipped, so its
                                // transaction stays unnotified; with one, the number of articles
                                // read that month is sent in the message.
                                if (pointsAmi != null) {
                                    long nbclics = pointsAmi.getNbArticlesLus();
                                    if (auteur.getNumwhatsapp() != null && !auteur.getNumwhatsapp().equals("") && auteur.getCode1234envoyer()) {
                                        Transaction transaction = whatsappService.EnvoyerWhatsappConfirmationPaiement(auteur, t, nbclics);
                                        transactionList.add(transaction);
                                    } else {
                                        Transaction transaction = smsService.EnvoyerSMSConfirmationPaiement(token, auteur, t, nbclics);
                                        transactionList.add(transaction);
                                    }
                                }
                            } else if (auteur.getRole().equals("contributeur")) {
                                Transaction transaction = smsService.EnvoyerSMSConfirmationPaiement(token, auteur, t, coeff);
                                transactionList.add(transaction);
                            }
                        }
                    }
                    // Only the transactions returned by the sending services are saved.
                    if(!transactionList.isEmpty()){
                        transactionRepository.saveAll(transactionList);
                    }
                }
            }
        }
    }

    /**
     * Selects recipients for a bulk message. When whatsappinconnu is "Oui", the result is the
     * stored unknown WhatsApp numbers, optionally narrowed to instance "8152" or "1134". Otherwise
     * every "ami" and "contributeur" is loaded and narrowed in memory by a chain of optional
     * filters, each skipped when its value is "Tout" or the empty string; several of them query
     * the database once or twice per remaining author. The last sent message date is then attached
     * to each result.
     */
    public ResponseEntity<List<AuteurRequeteDTO>> getResultatRequete(RequeteDTO requeteDTO) throws JsonProcessingException, ParseException {
        // The five free-text criteria are stripped of emojis and then of HTML tags before any
        // comparison, so the text filters below match on the cleaned values.
        requeteDTO.setPrenom(emojiUtilsService.removeEmojis(requeteDTO.getPrenom()));
        requeteDTO.setNom(emojiUtilsService.removeEmojis(requeteDTO.getNom()));
        requeteDTO.setAdresse(emojiUtilsService.removeEmojis(requeteDTO.getAdresse()));
        requeteDTO.setEmail(emojiUtilsService.removeEmojis(requeteDTO.getEmail()));
        requeteDTO.setFonction(emojiUtilsService.removeEmojis(requeteDTO.getFonction()));
        requeteDTO.setPrenom(emojiUtilsService.removeHtmlTags(requeteDTO.getPrenom()));
        requeteDTO.setNom(emojiUtilsService.removeHtmlTags(requeteDTO.getNom()));
        requeteDTO.setAdresse(emojiUtilsService.removeHtmlTags(requeteDTO.getAdresse()));
        requeteDTO.setEmail(emojiUtilsService.removeHtmlTags(requeteDTO.getEmail()));
        requeteDTO.setFonction(emojiUtilsService.removeHtmlTags(requeteDTO.getFonction()));
        List<AuteurRequeteDTO> auteurRequeteDTOS = new ArrayList<>();
        if(requeteDTO.getWhatsappinconnu().equals("Oui")){
            List<WhasAppInconnus> whasAppInconnusList = whatsAppInconnusRepository.findAll();
            if(!whasAppInconnusList.isEmpty()){
                // Any instance value other than "8152" or "1134" keeps numbers from every
                // instance.
                if(requeteDTO.getInstancewhatsappinconnu().equals("8152")){
                  whasAppInconnusList = whasAppInconnusList.stream().filter(w->w.getInstance().equals("8152")).collect(Collectors.toList());
                }else if(requeteDTO.getInstancewhatsappinconnu().equals("1134")) {
                    whasAppInconnusList = whasAppInconnusList.stream().filter(w -> w.getInstance().equals("1134")).collect(Collectors.toList());
                }
                if(!whasAppInconnusList.isEmpty()){
                    for(WhasAppInconnus whasAppInconnus : whasAppInconnusList){
                        AuteurRequeteDTO a = new AuteurRequeteDTO();
                        // Each unknown number becomes a DTO with no author id; EnregitrerMessages
                        // relies on that null id to send through the matching WhatsApp instance.
                        if(whasAppInconnus.getInstance().equals("8152")){
                            a.setNumwhatsapp8152(whasAppInconnus.getNumero());
                        }else if(whasAppInconnus.getInstance().equals("1134")){
                            a.setNumwhatsapp1134(whasAppInconnus.getNumero());
                        }
                        auteurRequeteDTOS.add(a);
                    }
                }
            }
        }else {
            List<String> roles = new ArrayList<>();
            roles.add("ami");
            roles.add("contributeur");
            List<Auteur> auteurs = auteurRepository.findByRoleIn(roles);
            if (!auteurs.isEmpty()) {
                // Date range filter applied only when both bounds are given, in "dd/MM/yyyy
                // HH:mm:ss"; both ends are inclusive through the equals checks, and an unparsable
                // bound throws ParseException to the caller.
                if (requeteDTO.getDatedebut() != null && requeteDTO.getDatefin() != null) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    Date datedebut = simpleDateFormat.parse(requeteDTO.getDatedebut());
                    Date datefin = simpleDateFormat.parse(requeteDTO.getDatefin());
                    auteurs = auteurs.stream().filter(a -> a.getDateCreation().equals(datedebut) || a.getDateCreation().equals(datefin) ||
                            (a.getDateCreation().after(datedebut) && a.getDateCreation().before(datefin))).collect(Collectors.toList());
                }
                if (!auteurs.isEmpty() && !requeteDTO.getProfil().equals("Tout")) {
                    // "Oui" keeps authors whose profile is complete: civility, names, display
                    // name, telephone, address, account type, plus region for "Sénégal" or city
                    // for any other country. "Non" keeps exactly the others.
                    if (requeteDTO.getProfil().equals("Oui")) {
                        auteurs = auteurs.stream().filter(a -> a.getCivilite() != null && a.getFirst_name() != null && a.getLast_name() != null &&
                                a.getName() != null && a.getTelephone() != null && a.getAdresse() != null &&
                                ((a.getPays().equals("Sénégal") && a.getRegion() != null) || (!a.getPays().equals("Sénégal") && a.getVille() != null)) &&
                                a.getTypeCompte()!=null).collect(Collectors.toList());
                    } else if (requeteDTO.getProfil().equals("Non")) {
                        auteurs = auteurs.stream().filter(a -> a.getCivilite() == null || a.getFirst_name() == null || a.getLast_name() == null ||
                                a.getName() == null || a.getTelephone() == null || a.getAdresse() == null ||
                                (a.getPays().equals("Sénégal") && a.getRegion() == null) || (!a.getPays().equals("Sénégal") && a.getVille() == null) ||
                                a.getTypeCompte()==null).collect(Collectors.toList());
                    }
                }
                if (!auteurs.isEmpty() && !requeteDTO.getCentresdinteret().equals("Tout")) {
                    // Filters on whether the author has chosen at least one centre d'intérêt.
                    if (requeteDTO.getCentresdinteret().equals("Oui")) {
                        auteurs = auteurs.stream().filter(a -> !a.getCentresdinterets().isEmpty()).collect(Collectors.toList());
                    } else if (requeteDTO.getCentresdinteret().equals("Non")) {
                        auteurs = auteurs.stream().filter(a -> a.getCentresdinterets().isEmpty()).collect(Collectors.toList());
                    }
                }
                // "Oui" and "Non" match the stored value exactly and "Null" keeps authors who
                // never had a value.
                if (!auteurs.isEmpty() && !requeteDTO.getMonetisation().equals("Tout")) {
                    if (requeteDTO.getMonetisation().equals("Oui")) {
                        auteurs = auteurs.stream().filter(a -> a.getMonetisation() != null && a.getMonetisation().equals("Oui")).collect(Collectors.toList());
                    } else if (requeteDTO.getMonetisation().equals("Non")) {
                        auteurs = auteurs.stream().filter(a -> a.getMonetisation() != null && a.getMonetisation().equals("Non")).collect(Collectors.toList());
                    } else if (requeteDTO.getMonetisation().equals("Null")) {
                        auteurs = auteurs.stream().filter(a -> a.getMonetisation() == null).collect(Collectors.toList());
                    }
                }
                if (!auteurs.isEmpty() && !requeteDTO.getPieceidentite().equals("Tout")) {
                    // "Oui" needs both identity images plus the document type and number; "Non"
                    // keeps authors missing any one of them.
                    if (requeteDTO.getPieceidentite().equals("Oui")) {
                        auteurs = auteurs.stream().filter(a -> a.getPiece() != null && a.getAutrepiece() != null && a.getTypepiece() != null && a.getNumeropiece() != null).collect(Collectors.toList());
                    } else if (requeteDTO.getPieceidentite().equals("Non")) {
                        auteurs = auteurs.stream().filter(a -> a.getPiece() == null || a.getAutrepiece() == null || a.getTypepiece() == null || a.getNumeropiece() == null).collect(Collectors.toList());
                    }
                }
                if (!auteurs.isEmpty() && !requeteDTO.getProcedurewhatsapp().equals("Tout")) {
                    // "Oui" keeps authors with a WhatsApp number and code1234envoyer true; "Non"
                    // keeps every other author.
                    if (requeteDTO.getProcedurewhatsapp().equals("Oui")) {
                        auteurs = auteurs.stream().filter(a -> a.getNumwhatsapp() != null && !a.getNumwhatsapp().equals("") && a.getCode1234envoyer()).collect(Collectors.toList());
                    } else if (requeteDTO.getProcedurewhatsapp().equals("Non")) {
                        auteurs = auteurs.stream().filter(a -> a.getNumwhatsapp() == null || a.getNumwhatsapp().equals("") || !a.getCode1234envoyer()).collect(Collectors.toList());
                    }
                }
                // Same presence-and-flag test for the "8152" number, whose flag is
                // whatsappoksecondeinstance.
                if (!auteurs.isEmpty() && !requeteDTO.getInstancewhatsapp8152().equals("Tout")) {
                    if (requeteDTO.getInstancewhatsapp8152().equals("Oui")) {
                        auteurs = auteurs.stream().filter(a -> a.getNumwhatsapp8152() != null && !a.getNumwhatsapp8152().equals("") && a.getWhatsappoksecondeinstance()).collect(Collectors.toList());
                    } else if (requeteDTO.getInstancewhatsapp8152().equals("Non")) {
                        auteurs = auteurs.stream().filter(a -> a.getNumwhatsapp8152() == null || a.getNumwhatsapp8152().equals("") || !a.getWhatsappoksecondeinstance()).collect(Collectors.toList());
                    }
                }
                // Same presence-and-flag test for the "1134" number and its instancewhatsapp1134
                // flag.
                if (!auteurs.isEmpty() && !requeteDTO.getInstancewhatsapp1134().equals("Tout")) {
                    if (requeteDTO.getInstancewhatsapp1134().equals("Oui")) {
                        auteurs = auteurs.stream().filter(a -> a.getNumwhatsapp1134() != null && !a.getNumwhatsapp1134().equals("") && a.getInstancewhatsapp1134()).collect(Collectors.toList());
                    } else if (requeteDTO.getInstancewhatsapp1134().equals("Non")) {
                        auteurs = auteurs.stream().filter(a -> a.getNumwhatsapp1134() == null || a.getNumwhatsapp1134().equals("") || !a.getInstancewhatsapp1134()).collect(Collectors.toList());
                    }
                }
                // Both answers need a MonCompte row: "Oui" with desactiverCompte true, "Non" with
                // false; an author without such a row matches neither.
                if (!auteurs.isEmpty() && !requeteDTO.getComptedesactives().equals("Tout")) {
                    if (requeteDTO.getComptedesactives().equals("Oui")) {
                        auteurs = auteurs.stream().filter(a -> monCompteRepository.existsByAuteuridAndDesactiverCompte(a.getId(), true)).collect(Collectors.toList());
                    } else if (requeteDTO.getComptedesactives().equals("Non")) {
                        auteurs = auteurs.stream().filter(a -> monCompteRepository.existsByAuteuridAndDesactiverCompte(a.getId(), false)).collect(Collectors.toList());
                    }
                }
                // "Articles à lire" keeps authors with a recommendation whose sending channel is
                // null; "WhatsApp" and "email" match that field with exactly these spellings.
                if (!auteurs.isEmpty() && !requeteDTO.getNotifications().equals("Tout")) {
                    if (requeteDTO.getNotifications().equals("Articles à lire")) {
                        auteurs = auteurs.stream().filter(a -> recommandationRepository.existsByAuteuridAndEstenvoyerparIsNull(a.getId())).collect(Collectors.toList());
                    } else if (requeteDTO.getNotifications().equals("WhatsApp")) {
                        auteurs = auteurs.stream().filter(a -> recommandationRepository.existsByAuteuridAndEstenvoyerpar(a.getId(), "WhatsApp")).collect(Collectors.toList());
                    } else if (requeteDTO.getNotifications().equals("Email")) {
                        auteurs = auteurs.stream().filter(a -> recommandationRepository.existsByAuteuridAndEstenvoyerpar(a.getId(), "email")).collect(Collectors.toList());
                    }
                }
                if (!auteurs.isEmpty()) {
                    // Narrows to one role only when exactly one of the two boxes is set; both set
                    // or both unset keep both roles.
                    if (requeteDTO.getAmi() && !requeteDTO.getContributeur()) {
                        auteurs = auteurs.stream().filter(a -> a.getRole().equals("ami")).collect(Collectors.toList());
                    } else if (!requeteDTO.getAmi() && requeteDTO.getContributeur()) {
                        auteurs = auteurs.stream().filter(a -> a.getRole().equals("contributeur")).collect(Collectors.toList());
                    }
                }
                if (!auteurs.isEmpty() && !requeteDTO.getModepaiement().equals("Tout")) {
                    if (requeteDTO.getModepaiement().equals("Oui")) {
                        // Keeps authors with, or without, a stored payment mode.
                        auteurs = auteurs.stream().filter(a -> modePaiementRepository.existsByAuteurID(a.getId())).collect(Collectors.toList());
                    } else if (requeteDTO.getModepaiement().equals("Non")) {
                        auteurs = auteurs.stream().filter(a -> !modePaiementRepository.existsByAuteurID(a.getId())).collect(Collectors.toList());
                    }
                }
                if (!auteurs.isEmpty() && !requeteDTO.getLienprivilege().equals("Tout")) {
                    if (requeteDTO.getLienprivilege().equals("Oui")) {
                        // Keeps authors who own, or do not own, a privilege link.
                        auteurs = auteurs.stream().filter(a -> lienprivilegeRepository.existsByAuteurid(a.getId())).collect(Collectors.toList());
                    } else if (requeteDTO.getLienprivilege().equals("Non")) {
                        auteurs = auteurs.stream().filter(a -> !lienprivilegeRepository.existsByAuteurid(a.getId())).collect(Collectors.toList());
                    }
                }
                if (!auteurs.isEmpty() && !requeteDTO.getSmsrecommandations().equals("Tout")) {
                    if (requeteDTO.getSmsrecommandations().equals("Oui")) {
                        // Keeps authors with, or without, at least one friend recommendation
                        // marked sent.
                        auteurs = auteurs.stream().filter(a -> recommandationAunAmiRepository.existsByAmiIDAndEstenvoyer(a.getId(), true)).collect(Collectors.toList());
                    } else if (requeteDTO.getSmsrecommandations().equals("Non")) {
                        auteurs = auteurs.stream().filter(a -> !recommandationAunAmiRepository.existsByAmiIDAndEstenvoyer(a.getId(), true)).collect(Collectors.toList());
                    }
                }
                // Creation channels are combined as a union: an author passes if it matches any
                // ticked channel. Phone-created accounts are split by whether an expired "création
                // compte" WhatsApp code exists for their username (WhatsApp) or not (SMS), and
                // authors from a privilege link are those with paramlienprivilege set.
                if (!auteurs.isEmpty() && (requeteDTO.getParemail() || requeteDTO.getParsms() || requeteDTO.getParwhatsapp() || requeteDTO.getParlienprivilege())) {
                    List<Auteur> auteurList = new ArrayList<>();
                    if (requeteDTO.getParemail()) {
                        List<Auteur> auteursparemail = auteurs.stream().filter(a -> a.getCreerpar().equals("email")).collect(Collectors.toList());
                        if (!auteursparemail.isEmpty()) {
                            auteurList.addAll(auteursparemail);
                        }
                    }
                    if (requeteDTO.getParlienprivilege()) {
                        List<Auteur> auteursparlienprivilege = auteurs.stream().filter(a -> a.getParamlienprivilege() != null).collect(Collectors.toList());
                        if (!auteursparlienprivilege.isEmpty()) {
                            auteurList.addAll(auteursparlienprivilege);
                        }
                    }
                    if (requeteDTO.getParsms()) {
                        List<Auteur> auteursparsms = auteurs.stream().filter(a -> a.getCreerpar().equals("téléphone") && !codeWhatsappRepository.existsByNumeroAndUsageAndExpirer(a.getUsername(), "création compte", true)).collect(Collectors.toList());
                        if (!auteursparsms.isEmpty()) {
                            auteurList.addAll(auteursparsms);
                        }
                    }
                    if (requeteDTO.getParwhatsapp()) {
                        List<Auteur> auteursparwhatsapp = auteurs.stream().filter(a -> a.getCreerpar().equals("téléphone") && codeWhatsappRepository.existsByNumeroAndUsageAndExpirer(a.getUsername(), "création compte", true)).collect(Collectors.toList());
                        if (!auteursparwhatsapp.isEmpty()) {
                            auteurList.addAll(auteursparwhatsapp);
                        }
                    }
                    // An author matched by two ticked channels, such as email and privilege link,
                    // is kept once through distinct; the result is ordered by channel group rather
                    // than by the original order.
                    auteurs = auteurList.stream().distinct().collect(Collectors.toList());
                }
                if (!auteurs.isEmpty() && !requeteDTO.getCivilite().equals("")) {
                    // Civility must match exactly, while first name, last name, email, address and
                    // function below are case-insensitive substring matches.
                    auteurs = auteurs.stream().filter(a -> a.getCivilite() != null && a.getCivilite().equals(requeteDTO.getCivilite())).collect(Collectors.toList());
                }
                if (!auteurs.isEmpty() && !requeteDTO.getPrenom().equals("")) {
                    auteurs = auteurs.stream().filter(a -> a.getFirst_name() != null && a.getFirst_name().toLowerCase().contains(requeteDTO.getPrenom().toLowerCase())).collect(Collectors.toList());
                }
                if (!auteurs.isEmpty() && !requeteDTO.getNom().equals("")) {
                    auteurs = auteurs.stream().filter(a -> a.getLast_name() != null && a.getLast_name().toLowerCase().contains(requeteDTO.getNom().toLowerCase())).collect(Collectors.toList());
                }
                if (!auteurs.isEmpty() && !requeteDTO.getEmail().equals("")) {
                    auteurs = auteurs.stream().filter(a -> a.getEmail() != null && a.getEmail().toLowerCase().contains(requeteDTO.getEmail().toLowerCase())).collect(Collectors.toList());
                }
                if (!auteurs.isEmpty() && !requeteDTO.getAdresse().equals("")) {
                    auteurs = auteurs.stream().filter(a -> a.getAdresse() != null && a.getAdresse().toLowerCase().contains(requeteDTO.getAdresse().toLowerCase())).collect(Collectors.toList());
                }
                if (!auteurs.isEmpty() && !requeteDTO.getFonction().equals("")) {
                    auteurs = auteurs.stream().filter(a -> a.getFonction() != null && a.getFonction().toLowerCase().contains(requeteDTO.getFonction().toLowerCase())).collect(Collectors.toList());
                }
                if (!auteurs.isEmpty() && !requeteDTO.getDepartement().equals("")) {
                    // The departement criterion is compared with the author's region field, by
                    // exact value.
                    auteurs = auteurs.stream().filter(a -> a.getRegion() != null && a.getRegion().equals(requeteDTO.getDepartement())).collect(Collectors.toList());
                }
                if (!auteurs.isEmpty() && !requeteDTO.getPays().equals("")) {
                    auteurs = auteurs.stream().filter(a -> a.getPays() != null && a.getPays().equals(requeteDTO.getPays())).collect(Collectors.toList());
                }
                if (!auteurs.isEmpty() && !requeteDTO.getJesuis().equals("")) {
                    auteurs = auteurs.stream().filter(a -> a.getTypeCompte() != null && a.getTypeCompte().equals(requeteDTO.getJesuis())).collect(Collectors.toList());
                }
                  if (!auteurs.isEmpty() && !requeteDTO.getNumeromobile().equals("")) {
                    // The first character of the typed number is dropped before the prefix test,
                    // so "+77" keeps telephones starting with "77"; the WhatsApp filter below
                    // works the same way.
                    auteurs = auteurs.stream().filter(a -> a.getTelephone() != null && a.getTelephone().startsWith(requeteDTO.getNumeromobile().substring(1))).collect(Collectors.toList());
                }
                if (!auteurs.isEmpty() && !requeteDTO.getNumerowhatsapp().equals("")) {
                    auteurs = auteurs.stream().filter(a -> a.getNumwhatsapp() != null && a.getNumwhatsapp().startsWith(requeteDTO.getNumerowhatsapp().substring(1))).collect(Collectors.toList());
                }
                if (!auteurs.isEmpty() && !requeteDTO.getParcentresdinteret().equals("")) {
                    // The criterion is a comma-separated list with no trimming; an author passes
                    // when any of its centres d'intérêt equals one of the items, so
                    // "sport,musique" keeps an author with "musique".
                    auteurs = auteurs.stream().filter(a -> a.getCentresdinterets().stream().anyMatch(Arrays.asList(requeteDTO.getParcentresdinteret().split(","))::contains)).collect(Collectors.toList());
                }
                // Comparisons are strict: with threshold 100, "inf" keeps 99 and "sup" keeps 101,
                // and an author at exactly 100 is dropped by both.
                if (!auteurs.isEmpty() && !requeteDTO.getInfsuptotalpoints().equals("") && requeteDTO.getTotalpoints() != null) {
                    if (requeteDTO.getInfsuptotalpoints().equals("inf")) {
                        auteurs = auteurs.stream().filter(a -> a.getTotalPointsCumules() < requeteDTO.getTotalpoints()).collect(Collectors.toList());
                    } else if (requeteDTO.getInfsuptotalpoints().equals("sup")) {
                        auteurs = auteurs.stream().filter(a -> a.getTotalPointsCumules() > requeteDTO.getTotalpoints()).collect(Collectors.toList());
                    }
                }
                // Points totals come from repository queries per author; an author with no total
                // (null) is excluded whichever direction is chosen. The same rule holds for the
                // later point, revenue and payment filters.
                if (!auteurs.isEmpty() && !requeteDTO.getInfsuppointsarticleslus().equals("") && requeteDTO.getPointsarticleslus() != null) {
                    if (requeteDTO.getInfsuppointsarticleslus().equals("inf")) {
                        auteurs = auteurs.stream().filter(a -> pointsAmiRepository.findPointsarticleslus(a.getId())!=null && pointsAmiRepository.findPointsarticleslus(a.getId()) < requeteDTO.getPointsarticleslus()).collect(Collectors.toList());
                    } else if (requeteDTO.getInfsuppointsarticleslus().equals("sup")) {
                        auteurs = auteurs.stream().filter(a -> pointsAmiRepository.findPointsarticleslus(a.getId())!=null && pointsAmiRepository.findPointsarticleslus(a.getId()) > requeteDTO.getPointsarticleslus()).collect(Collectors.toList());
                    }
                }
                if (!auteurs.isEmpty() && !requeteDTO.getInfsuppointssmsrecoms().equals("") && requeteDTO.getPointssmsrecoms() != null) {
                    if (requeteDTO.getInfsuppointssmsrecoms().equals("inf")) {
                        auteurs = auteurs.stream().filter(a -> pointsAmiRepository.findPointssmsrecoms(a.getId())!=null && pointsAmiRepository.findPointssmsrecoms(a.getId()) < requeteDTO.getPointssmsrecoms()).collect(Collectors.toList());
                    } else if (requeteDTO.getInfsuppointssmsrecoms().equals("sup")) {
                        auteurs = auteurs.stream().filter(a -> pointsAmiRepository.findPointssmsrecoms(a.getId())!=null && pointsAmiRepository.findPointssmsrecoms(a.getId()) > requeteDTO.getPointssmsrecoms()).collect(Collectors.toList());
                    }
                }
                if (!auteurs.isEmpty() && !requeteDTO.getInfsuppointslp().equals("") && requeteDTO.getPointslp() != null) {
                    if (requeteDTO.getInfsuppointslp().equals("inf")) {
                        auteurs = auteurs.stream().filter(a -> pointLienPrivilegeRepository.findPointslp(a.getId())!=null && pointLienPrivilegeRepository.findPointslp(a.getId()) < requeteDTO.getPointslp()).collect(Collectors.toList());
                    } else if (requeteDTO.getInfsuppointslp().equals("sup")) {
                        auteurs = auteurs.stream().filter(a -> pointLienPrivilegeRepository.findPointslp(a.getId())!=null && pointLienPrivilegeRepository.findPointslp(a.getId()) > requeteDTO.getPointslp()).collect(Collectors.toList());
                    }
                }
                if (!auteurs.isEmpty() && !requeteDTO.getInfsuppointsarticlesvalides().equals("") && requeteDTO.getPointsarticlesvalides() != null) {
                    if (requeteDTO.getInfsuppointsarticlesvalides().equals("inf")) {
                        auteurs = auteurs.stream().filter(a -> pointsContributeurRepository.findPointsarticlesvalides(a.getId())!=null && pointsContributeurRepository.findPointsarticlesvalides(a.getId()) < requeteDTO.getPointsarticlesvalides()).collect(Collectors.toList());
                    } else if (requeteDTO.getInfsuppointsarticlesvalides().equals("sup")) {
                        auteurs = auteurs.stream().filter(a -> pointsContributeurRepository.findPointsarticlesvalides(a.getId())!=null && pointsContributeurRepository.findPointsarticlesvalides(a.getId()) > requeteDTO.getPointsarticlesvalides()).collect(Collectors.toList());
                    }
                }
                if (!auteurs.isEmpty() && !requeteDTO.getInfsuprevenusgains().equals("") && requeteDTO.getRevenusgains() != null) {
                    if (requeteDTO.getInfsuprevenusgains().equals("inf")) {
                        auteurs = auteurs.stream().filter(a -> transactionRepository.findrevenusgains(a.getId())!=null && transactionRepository.findrevenusgains(a.getId()) < requeteDTO.getRevenusgains()).collect(Collectors.toList());
                    } else if (requeteDTO.getInfsuprevenusgains().equals("sup")) {
                        auteurs = auteurs.stream().filter(a -> transactionRepository.findrevenusgains(a.getId())!=null && transactionRepository.findrevenusgains(a.getId()) > requeteDTO.getRevenusgains()).collect(Collectors.toList());
                    }
                }
                if (!auteurs.isEmpty() && !requeteDTO.getInfsuppaiementseffectues().equals("") && requeteDTO.getPaiementseffectues() != null) {
                    if (requeteDTO.getInfsuppaiementseffectues().equals("inf")) {
                        auteurs = auteurs.stream().filter(a -> transactionRepository.findpaiementseffectues(a.getId())!=null && transactionRepository.findpaiementseffectues(a.getId()) < requeteDTO.getPaiementseffectues()).collect(Collectors.toList());
                    } else if (requeteDTO.getInfsuppaiementseffectues().equals("sup")) {
                        auteurs = auteurs.stream().filter(a -> transactionRepository.findpaiementseffectues(a.getId())!=null && transactionRepository.findpaiementseffectues(a.getId()) > requeteDTO.getPaiementseffectues()).collect(Collectors.toList());
                    }
                }
            }
            if (!auteurs.isEmpty()) {
                // Remaining authors are mapped to DTOs, and each one gets the date of its most
                // recent sent message, one query per author.
                auteurRequeteDTOS = auteurMapper.AuteursToAuteurRequeteDTOs(auteurs);
                for (AuteurRequeteDTO a : auteurRequeteDTOS) {
                    Message message = messageRepository.findFirstByAuteuridAndEstenvoyerOrderByDateenvoiDesc(a.getId(), true);
                    if (message != null) {
                        a.setDatederniermessage(message.getDateenvoi());
                        System.out.println(a.getDatederniermessage());
                    }
                }
            }
        }
        // A new ObjectMapper, not the injected one, measures the body here, so the length reflects
        // its default configuration.
        ObjectMapper mapper = new ObjectMapper();
        long contentLength = mapper.writeValueAsString(auteurRequeteDTOS).getBytes().length;
        HttpHeaders headers = new HttpHeaders();
        headers.setContentLength(contentLength);
        return ResponseEntity.ok().headers(headers).body(auteurRequeteDTOS);
    }

    /**
     * Records one Message per selected recipient, with an optional greeting and a channel chosen
     * per recipient, and returns as text the number of messages that the scheduled jobs will
     * actually send. Messages for which no channel applies are saved too, labelled with the reason
     * or with no channel, but are not counted. For example 10 recipients of which 2 are blocked
     * and 1 has no usable channel gives "7".
     */
    public String EnregitrerMessages(MessageDTO messageDTO) {
        //le message à envoyer
        List<Message> messages = new ArrayList<>();
        String salutation = "";
        for(AuteurRequeteDTO a: messageDTO.getAuteurs()){
            salutation = "";
            // "Prénom" greets by first name and "Nom" by last name; when the chosen name is
            // missing, or the setting is anything else, the message has no greeting.
            if(messageDTO.getSalutation().equals("Prénom") && a.getFirst_name()!=null) {
                salutation += "Bonjour " + a.getFirst_name() + ",\n";
            }else if(messageDTO.getSalutation().equals("Nom") && a.getLast_name()!=null){
                salutation += "Bonjour " + a.getLast_name() + ",\n";
            }

            Message message = new Message();
            message.setMessage(salutation+messageDTO.getMessage());
            message.setEstenvoyer(false);
            message.setAuteurid(a.getId());

            // A null id marks an unknown WhatsApp number from getResultatRequete; it is sent
            // through whichever instance number it carries, "1134" first.
            if(a.getId()==null){
                //envoyer by whatsapp 1134 ou 8152
                if(a.getNumwhatsapp1134()!=null && !a.getNumwhatsapp1134().equals("")){
                    message.setEstenvoyerpar("whatsapp 1134");
                    message.setNumero(a.getNumwhatsapp1134());
                }else if(a.getNumwhatsapp8152()!=null && !a.getNumwhatsapp8152().equals("")){
                    message.setEstenvoyerpar("whatsapp 8152");
                    message.setNumero(a.getNumwhatsapp8152());
                }
            }else {
                // For known authors the checks run in order: a partner-domain email, a blocked
                // account and a deactivated account each give a label that is not a sending
                // channel, so those messages are stored but never sent. The email must not be null
                // here, since endsWith is called on it.
                if (a.getEmail().endsWith("@portail-partenaire.example")) {
                    message.setEstenvoyerpar("compte clickofafrica");
                } else if (a.getBloquer()) {
                    message.setEstenvoyerpar("compte bloqué");
                } else if (monCompteRepository.existsByAuteuridAndDesactiverCompte(a.getId(), true)) {
                    message.setEstenvoyerpar("compte désactivé");
                } else if (messageDTO.getSpeakyfree()) {
                    //envoyer by whatsapp 1134 ou 8152 ou 1234, sinon par sms
                    if (a.getNumwhatsapp1134() != null && !a.getNumwhatsapp1134().equals("") && a.getInstancewhatsapp1134()) {
                        message.setEstenvoyerpar("whatsapp 1134");
                        message.setNumero(a.getNumwhatsapp1134());
                    } else if (a.getNumwhatsapp8152() != null && !a.getNumwhatsapp8152().equals("") && a.getWhatsappoksecondeinstance()) {
                        message.setEstenvoyerpar("whatsapp 8152");
                        message.setNumero(a.getNumwhatsapp8152());
                    } else if (a.getNumwhatsapp() != null && !a.getNumwhatsapp().equals("") && a.getCode1234envoyer()) {
                        message.setEstenvoyerpar("whatsapp 1234");
                        message.setNumero(a.getNumwhatsapp());
                    } else if (a.getPays().equals("Sénégal")) {
                        message.setEstenvoyerpar("sms");
                        message.setNumero(a.getTelephone());
                    }
                }else if (messageDTO.getSms() || messageDTO.getWhatsapp1234() || messageDTO.getWhatsapp8152() || messageDTO.getWhatsapp1134() || messageDTO.getEmail()) {
                    //envoyer par le premier canal choisi disponible
                    if (messageDTO.getWhatsapp1134() && a.getNumwhatsapp1134() != null && !a.getNumwhatsapp1134().equals("") && a.getInstancewhatsapp1134()) {
                        message.setEstenvoyerpar("whatsapp 1134");
                        message.setNumero(a.getNumwhatsapp1134());
                    } else if (messageDTO.getWhatsapp8152() && a.getNumwhatsapp8152() != null && !a.getNumwhatsapp8152().equals("") && a.getWhatsappoksecondeinstance()) {
                        message.setEstenvoyerpar("whatsapp 8152");
                        message.setNumero(a.getNumwhatsapp8152());
                    } else if (messageDTO.getWhatsapp1234() && a.getNumwhatsapp() != null && !a.getNumwhatsapp().equals("") && a.getCode1234envoyer()) {
                        message.setEstenvoyerpar("whatsapp 1234");
                        message.setNumero(a.getNumwhatsapp());
                    } else if (messageDTO.getSms() && a.getPays().equals("Sénégal")) {
                        message.setEstenvoyerpar("sms");
                        message.setNumero(a.getTelephone());
                    } else if (messageDTO.getEmail() && a.getEmail() != null && !a.getEmail().equals("") && !a.getEmail().endsWith("@portail-principal.example")
                    && !a.getEmail().endsWith("@portail-partenaire.example")) {
                        message.setEstenvoyerpar("email");
                        message.setNumero(a.getEmail());
                    }
                }
            }
            messages.add(message);
            }
        // Counted with the same conditions the scheduled jobs use to pick messages: not sent, a
        // number present and a channel in the list below.
        Long nbresp = 0L;
        if(!messages.isEmpty()){
            messageRepository.saveAll(messages);
            List<String> canaux = new ArrayList<>();
            canaux.add("sms");
            canaux.add("whatsapp 1134");
            canaux.add("whatsapp 8152");
            canaux.add("whatsapp 1234");
            canaux.add("email");
            for(Message m : messages){
                if(!m.getEstenvoyer() && m.getNumero()!=null && m.getEstenvoyerpar()!=null && canaux.contains(m.getEstenvoyerpar())){
                    nbresp+=1;
                }
            }
            messages= null;
        }
        return nbresp.toString();
    }


    /**
     * Daily sending run at 08:15 GMT (cron fields second, minute, hour): picks every unsent
     * message with a number and a known channel, groups them by channel, passes each group to its
     * sending service and saves the messages those services return. EnvoyerMessages2 repeats it at
     * 16:15, so a message recorded by EnregitrerMessages leaves at the next of the two runs.
     */
    @Transactional
    @Scheduled(cron="0 15 8 * * *",zone = "GMT")
    public void EnvoyerMessages1() {
        List<String> canaux = new ArrayList<>();
        canaux.add("sms");
        canaux.add("whatsapp 1134");
        canaux.add("whatsapp 8152");
        canaux.add("whatsapp 1234");
        canaux.add("email");
        List<Message> messageList = messageRepository.findByEstenvoyerAndEstenvoyerparInAndNumeroIsNotNull(false,canaux);
        if(!messageList.isEmpty()){
            // Five passes over the same list split it by exact channel label; a label outside
            // these five never reaches this point because the query already restricts the
            // channels.
            List<Message> messagesSMS = messageList.stream().filter(m->m.getEstenvoyerpar().equals("sms")).collect(Collectors.toList());
            List<Message> messages1134 = messageList.stream().filter(m->m.getEstenvoyerpar().equals("whatsapp 1134")).collect(Collectors.toList());
            List<Message> messages8152 = messageList.stream().filter(m->m.getEstenvoyerpar().equals("whatsapp 8152")).collect(Collectors.toList());
            List<Message> messages1234 = messageList.stream().filter(m->m.getEstenvoyerpar().equals("whatsapp 1234")).collect(Collectors.toList());
            List<Message> messagesEmail = messageList.stream().filter(m->m.getEstenvoyerpar().equals("email")).collect(Collectors.toList());
            List<Message> messageList1 = new ArrayList<>();
            if(!messagesSMS.isEmpty()){
                messageList1.addAll(smsService.EnvoyerMessages(messagesSMS));
            }
            if(!messages1134.isEmpty()){
                messageList1.addAll(whatsappService.EnvoyerMessages1134(messages1134));
            }
            if(!messages8152.isEmpty()){
                messageList1.addAll(whatsappService.EnvoyerMessages8152(messages8152));
            }
            if(!messages1234.isEmpty()){
                messageList1.addAll(whatsappService.EnvoyerMessages1234(messages1234));
            }
            if(!messagesEmail.isEmpty()){
                messageList1.addAll(mailService.EnvoyerMessagesEmail(messagesEmail));
            }
           // Only what the services hand back is saved, so the sent state of each message is
           // whatever the service set on it.
           if(!messageList1.isEmpty()) {
                messageRepository.saveAll(messageList1);
            }
        }
    }

    /**
     * Second daily run at 16:15 GMT, identical to EnvoyerMessages1; any change to the channel
     * handling must be made in both to keep the two runs the same.
     */
    @Transactional
    @Scheduled(cron="0 15 16 * * *",zone = "GMT")
    public void EnvoyerMessages2() {
        List<String> canaux = new ArrayList<>();
        canaux.add("sms");
        canaux.add("whatsapp 1134");
        canaux.add("whatsapp 8152");
        canaux.add("whatsapp 1234");
        canaux.add("email");
        List<Message> messageList = messageRepository.findByEstenvoyerAndEstenvoyerparInAndNumeroIsNotNull(false,canaux);
        if(!messageList.isEmpty()){
            List<Message> messagesSMS = messageList.stream().filter(m->m.getEstenvoyerpar().equals("sms")).collect(Collectors.toList());
            List<Message> messages1134 = messageList.stream().filter(m->m.getEstenvoyerpar().equals("whatsapp 1134")).collect(Collectors.toList());
            List<Message> messages8152 = messageList.stream().filter(m->m.getEstenvoyerpar().equals("whatsapp 8152")).collect(Collectors.toList());
            List<Message> messages1234 = messageList.stream().filter(m->m.getEstenvoyerpar().equals("whatsapp 1234")).collect(Collectors.toList());
            List<Message> messagesEmail = messageList.stream().filter(m->m.getEstenvoyerpar().equals("email")).collect(Collectors.toList());
            List<Message> messageList1 = new ArrayList<>();
            if(!messagesSMS.isEmpty()){
                messageList1.addAll(smsService.EnvoyerMessages(messagesSMS));
            }
            if(!messages1134.isEmpty()){
                messageList1.addAll(whatsappService.EnvoyerMessages1134(messages1134));
            }
            if(!messages8152.isEmpty()){
                messageList1.addAll(whatsappService.EnvoyerMessages8152(messages8152));
            }
            if(!messages1234.isEmpty()){
                messageList1.addAll(whatsappService.EnvoyerMessages1234(messages1234));
            }
            if(!messagesEmail.isEmpty()){
                messageList1.addAll(mailService.EnvoyerMessagesEmail(messagesEmail));
            }
            if(!messageList1.isEmpty()) {
                messageRepository.saveAll(messageList1);
            }
        }
    }

    /**
     * Returns every sent message, newest send date first and unpaged; with none, an empty list is
     * sent rather than null.
     */
    public ResponseEntity<List<Message>> getMessagesEnvoyer() throws JsonProcessingException {
        List<Message> messagesList = new ArrayList<>();
        List<Message> messages = messageRepository.findByEstenvoyerOrderByDateenvoiDesc(true);
        if(!messages.isEmpty()){
            messagesList = messages;
        }
        long contentlength = mapper.writeValueAsString(messagesList).getBytes().length;
        HttpHeaders headers = new HttpHeaders();
        headers.setContentLength(contentlength);
        return ResponseEntity.ok().headers(headers).body(messagesList);
    }
}
