/*
 * Runs the account side of the platform: sign-up by email link or by SMS/WhatsApp code, login by
 * password, control password or privilege-link parameter, profile and preference updates,
 * identity-document uploads, and dashboard figures read from the points, article and
 * recommendation repositories. Batch methods come in select/send pairs. A Select method writes
 * pending rows with estenvoyer false into an alert or campaign table, and the matching Send method
 * hands those rows to the mail, SMS or WhatsApp service and saves what it returns. Authors flagged
 * arepliquer or amodifierWP are pushed to WordPress REST instances by cron jobs. Each
 * account-creating method draws its matricule from the shared counter after re-seeding it from the
 * highest stored value. Several update methods keep an author's MonCompte row in step with its
 * Auteur flags.
 */
package com.lanravio.webapi.services;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanravio.webapi.LesDTOs.AlertePaiement;
import com.lanravio.webapi.LesDTOs.AuteurWithMonCompteDTO;
import com.lanravio.webapi.LesDTOs.CompteWP;
import com.lanravio.webapi.LesDTOs.CountryDTO;
import com.lanravio.webapi.LesDTOs.DashboardAmiDTO;
import com.lanravio.webapi.LesDTOs.DashboardContributeurDTO;
import com.lanravio.webapi.LesDTOs.DesinscriptionEmailDto;
import com.lanravio.webapi.LesDTOs.MonCompteDTO;
import com.lanravio.webapi.LesDTOs.UsernamePassword;
import com.lanravio.webapi.LesDTOs.VerifCompteDTO;
import com.lanravio.webapi.LesDTOs.WhatsappDTO;
import com.lanravio.webapi.config.UrlConfig;
import com.lanravio.webapi.dto.CompteWordpress;
import com.lanravio.webapi.dto.DashbordStats;
import com.lanravio.webapi.dto.VerifCode;
import com.lanravio.webapi.entities.AlerteBlocageProfil;
import com.lanravio.webapi.entities.AlertesEtreAppeler;
import com.lanravio.webapi.entities.Article;
import com.lanravio.webapi.entities.Auteur;
import com.lanravio.webapi.entities.Bugs;
import com.lanravio.webapi.entities.CodeWhatsApp;
import com.lanravio.webapi.entities.CompteAvecLPjamaispartager;
import com.lanravio.webapi.entities.CompteSansLienPrivilege;
import com.lanravio.webapi.entities.ComptesLienPrivilege;
import com.lanravio.webapi.entities.Connexion;
import com.lanravio.webapi.entities.CreationCompte;
import com.lanravio.webapi.entities.FusionCompteWPSpeaky;
import com.lanravio.webapi.entities.Lienprivilege;
import com.lanravio.webapi.entities.ModePaiement;
import com.lanravio.webapi.entities.MonCompte;
import com.lanravio.webapi.entities.PointsAmi;
import com.lanravio.webapi.entities.PointsContributeur;
import com.lanravio.webapi.entities.PointsLienPrivilege;
import com.lanravio.webapi.entities.Recommandation;
import com.lanravio.webapi.entities.RecommandationAunAmi;
import com.lanravio.webapi.entities.Transaction;
import com.lanravio.webapi.enumeration.SubdomainsPaysEnum;
import com.lanravio.webapi.mapstruct.DesinscriptionEmailMapper;
import com.lanravio.webapi.mapstruct.MonCompteMapper;
import com.lanravio.webapi.repositories.AlerteBlocageProfilRepository;
import com.lanravio.webapi.repositories.AlertesEtreAppelerRepository;
import com.lanravio.webapi.repositories.ArticleRepository;
import com.lanravio.webapi.repositories.AuteurRepository;
import com.lanravio.webapi.repositories.CompteAvecLPjamaispartagerRepository;
import com.lanravio.webapi.repositories.CompteSansLienPrivilegeRepository;
import com.lanravio.webapi.repositories.ComptesLienPrivilegeRepository;
import com.lanravio.webapi.repositories.ConnexionRepository;
import com.lanravio.webapi.repositories.CreationCompteRepository;
import com.lanravio.webapi.repositories.DesinscriptionEmailRepository;
import com.lanravio.webapi.repositories.FusionCompteWPSpeakyRepository;
import com.lanravio.webapi.repositories.LienprivilegeRepository;
import com.lanravio.webapi.repositories.ModePaiementRepository;
import com.lanravio.webapi.repositories.MonCompteRepository;
import com.lanravio.webapi.repositories.PointLienPrivilegeRepository;
import com.lanravio.webapi.repositories.PointsAmiRepository;
import com.lanravio.webapi.repositories.PointsContributeurRepository;
import com.lanravio.webapi.repositories.RecommandationAunAmiRepository;
import com.lanravio.webapi.repositories.RecommandationRepository;
import com.lanravio.webapi.repositories.TransactionRepository;
import com.lanravio.webapi.response.UserInfoResponse;
import com.lanravio.webapi.security.jwt.JwtUtils;
import com.lanravio.webapi.security.services.UserDetailsImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.mail.MessagingException;

import net.coobird.thumbnailator.Thumbnails;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.multipart.MultipartFile;

@Service
public class AuteurService {
    /**
     * Directory where uploaded identity documents are written; the upload methods resolve their
     * generated file names against it.
     */
    private final Path rootIdentites= UrlConfig.rootIdentites;

    /**
     * Path of the semicolon-separated file read by FusionnerComptesWPDev.
     */
    private final String fusionBDDFilePath=UrlConfig.fusionBDDFilePath;
    /**
     * Pattern used to timestamp identity-document file names, so the stored names contain its
     * spaces and colons.
     */
    private final String dateFormat="dd-MM-yyyy HH:mm:ss";

    /**
     * Counter behind generateMatricule. It starts from configuration, but account-creating methods
     * overwrite it with the highest stored paramMatricule plus one before using it, so the stored
     * accounts rather than the property decide the next value. The value is shared by all calls on
     * this service instance.
     */
    @Value("${parametre.matricule}")
    private Long matricule;
    /**
     * Starts from configuration, then is replaced by a fresh random value for each campaign row
     * built in SelectionnerAmisAcifsSansLienPrivilege.
     */
    @Value("${parametre.creation.lien.privilege}")
    private Long paramcreationlp;
    @Autowired
    private PhotoService photoService;
    @Autowired
    private MailService mailService;
    @Autowired
    private AuteurRepository auteurRepository;
    @Autowired
    private ConnexionRepository connexionRepository;
    @Autowired
    AuthenticationManager authenticationManager;
    @Autowired
    JwtUtils jwtUtils;
    @Autowired
    private ArticleRepository articleRepository;
    @Autowired
    private PointsAmiRepository pointsAmiRepository;
    @Autowired
    private ComptesLienPrivilegeRepository comptesLienPrivilegeRepository;
    @Autowired
    private PointsContributeurRepository pointsContributeurRepository;
    @Autowired
    private BCryptPasswordEncoder bCryptPasswordEncoder;
    @Autowired
    private RestTemplate restTemplate;
    @Autowired
    private BugsCronService bugsCronService;
    @Autowired
    private SmsService smsService;
    @Autowired
    private WhatsappService whatsappService;
    @Autowired
    private RecommandationRepository recommandationRepository;
    @Autowired
    private RecommandationAunAmiRepository recommandationAunAmiRepository;
    @Autowired
    private UserDetailsService userDetailsService;
    @Autowired
    private FusionCompteWPSpeakyRepository fusionCompteWPSpeakyRepository;
    @Autowired
    private MonCompteMapper monCompteMapper;
    @Autowired
    private MonCompteRepository monCompteRepository;
    @Autowired
    private AlertesEtreAppelerRepository alertesEtreAppelerRepository;
    @Autowired
    private ModePaiementRepository modePaiementRepository;
    @Autowired
    private AlerteBlocageProfilRepository alerteBlocageProfilRepository;
    @Autowired
    private TransactionRepository transactionRepository;
    @Autowired
    private BugService bugService;
    @Autowired
    private MissionService missionService;
    @Autowired
    private PointLienPrivilegeRepository pointLienPrivilegeRepository;
    @Autowired
    private CodeWhatsappService codeWhatsappService;
    @Autowired
    private DesinscriptionEmailMapper desinscriptionEmailMapper;
    @Autowired
    private DesinscriptionEmailRepository desinscriptionEmailRepository;
    @Autowired
    private CreationCompteRepository creationCompteRepository;
    @Autowired
    private CompteSansLienPrivilegeRepository compteSansLienPrivilegeRepository;
    @Autowired
    private CompteAvecLPjamaispartagerRepository compteAvecLPjamaispartagerRepository;
    @Autowired
    private LienprivilegeRepository lienprivilegeRepository;
    @Autowired
    private EmojiUtilsService emojiUtilsService;
    /**
     * Encoded as-is into an HTTP Basic Authorization header for every WordPress instance other
     * than SN, so the property must hold the text that the Basic scheme expects.
     */
    @Value("${wordpress.userpassci}")
    String userPassci;
    /**
     * Encoded the same way for requests to the SN WordPress instance.
     */
    @Value("${wordpress.userpass}")
    String userPass;

    /**
     * Formats the current counter as a matricule and then advances it. Example: with matricule 105
     * it returns "NC105" and leaves 106 for the next call. Callers store the counter in
     * paramMatricule just before calling, so both fields carry the same number.
     */
    private String generateMatricule() {
        String nummatricule = "NC" + matricule;
        matricule = matricule + 1L;
        return nummatricule;
    }

    /**
     * Stores the given message number in the author's alerteLP field; findById().get() throws
     * NoSuchElementException for an unknown id.
     */
    public Auteur UpdateAlerteLP(Long auteurid,Long numMessage){
        Auteur auteur=auteurRepository.findById(auteurid).get();
        auteur.setAlerteLP(numMessage);
        return auteurRepository.save(auteur);
    }
    /**
     * First half of the campaign aimed at friends who have no privilege link: it builds one
     * CompteSansLienPrivilege row per eligible author, and SendAmisAcifsSansLienPrivilege sends
     * them later. Nothing is selected when either the candidate list or the whole Lienprivilege
     * table is empty, because the filter needs the ids of authors who own a link.
     */
    @Transactional
    public void SelectionnerAmisAcifsSansLienPrivilege(){
        // Candidate authors come entirely from this repository query; the code below only narrows
        // them down.
        List<Auteur> auteurList= auteurRepository.findAmisNonLienPrivilege();
        if (!auteurList.isEmpty()){
            List<Lienprivilege> lienprivileges=lienprivilegeRepository.findAll();
            if (!lienprivileges.isEmpty()){
                //recuperer les auteurs id des liens privilege
                List<Long> idsLP=new ArrayList<>();
                // Collects the owner ids. contains() on a list is a linear scan, so the filter
                // below costs roughly candidates times links.
                for (Lienprivilege lienprivilege : lienprivileges){
                    idsLP.add(lienprivilege.getAuteurid());
                }
                //recuperer les auteurs qui n'ont pas cree de lien privilege
                List<Auteur> auteurs=auteurList.stream()
                        .filter(a-> !idsLP.contains(a.getId()))
                        .collect(Collectors.toList());
                if (!auteurs.isEmpty()){
                    List<CompteSansLienPrivilege> compteSansLienPrivileges=new ArrayList<>();
                    for (Auteur auteur : auteurs){
                        // Three exclusions: a row already queued for this author (so reruns add no
                        // duplicate), test accounts recognised by their username domain, and
                        // accounts whose MonCompte is marked deactivated.
                        Boolean isexist= compteSansLienPrivilegeRepository.existsByAuteurID(auteur.getId());
                        Boolean estcomptetest=auteur.getUsername().contains("@test-comptes.example");
                        Boolean estdesactiver=monCompteRepository.existsByAuteuridAndDesactiverCompte(auteur.getId(),true);
                        if (!isexist && !estcomptetest && !estdesactiver){
                            CompteSansLienPrivilege c=new CompteSansLienPrivilege();
                            c.setAuteurID(auteur.getId());
                            c.setNom(auteur.getLast_name());
                            c.setEstenvoyer(false);
                            c.setPrenom(auteur.getFirst_name());
                            c.setNumwhatsapp(auteur.getNumwhatsapp());
                            c.setTypecompte(auteur.getRole());
                            c.setTelephone(auteur.getTelephone());
                            c.setUsername(auteur.getUsername());
                            // The channel follows the second-instance WhatsApp validation flag:
                            // true gives WhatsApp, false gives SMS. A null flag throws on
                            // unboxing.
                            if(auteur.getWhatsappoksecondeinstance()){
                                c.setAenvoyerpar("whatsapp");
                            } else if (!auteur.getWhatsappoksecondeinstance()) {
                                c.setAenvoyerpar("sms");
                            }

                            // paramètre tiré au hasard: un lien ne mène pas au suivant
                            paramcreationlp=new SecureRandom().nextLong() & Long.MAX_VALUE;
                            c.setParamcreation(paramcreationlp);
                            String lien="www.liens.example/l/"+paramcreationlp;
                            c.setLiencreation(lien);
                            compteSansLienPrivileges.add(c);
                        }
                    }
                    // All new rows are persisted in one saveAll; setting the locals to null
                    // afterwards only drops references.
                    if (!compteSansLienPrivileges.isEmpty()){
                        compteSansLienPrivilegeRepository.saveAll(compteSansLienPrivileges);
                        //libere espace memoire
                        compteSansLienPrivileges=null;
                        auteurs=null;
                        auteurList=null;
                    }
                }
            }
        }
    }
    /**
     * Second half of the campaign. It loads the unsent rows, marks as sent those whose author has
     * since created a link, splits the rows by channel, and persists whatever lists the WhatsApp
     * and SMS services return.
     */
    @Transactional
    public void SendAmisAcifsSansLienPrivilege(){
        List<CompteSansLienPrivilege> compteSansLienPrivileges=compteSansLienPrivilegeRepository.findByEstenvoyer(false);
        // An empty queue ends the method without contacting any service.
        if (!compteSansLienPrivileges.isEmpty()){
            // marquer comme envoyes les comptes qui ont deja cree un lien privilege
            for (CompteSansLienPrivilege compteSansLienPrivilege : compteSansLienPrivileges){
                // One lookup per row; a non-null result means the author created a link after
                // being queued.
                Lienprivilege lienprivilege=lienprivilegeRepository.findByAuteurid(compteSansLienPrivilege.getAuteurID());
                if (lienprivilege!=null){
                    compteSansLienPrivilege.setEstenvoyer(true);
                }
            }
            List<CompteSansLienPrivilege> compteSansLienPrivilegeList=new ArrayList<>();
            // The channel text is compared exactly, so only rows holding "whatsapp" or "sms" reach
            // a service; a null channel throws.
            List<CompteSansLienPrivilege> compteSansLienPrivilegeswhatsapp=compteSansLienPrivileges.stream()
                    .filter(c->c.getAenvoyerpar().equals("whatsapp"))
                    .collect(Collectors.toList());
            List<CompteSansLienPrivilege> compteSansLienPrivilegesSMS=compteSansLienPrivileges.stream()
                    .filter(c->c.getAenvoyerpar().equals("sms"))
                    .collect(Collectors.toList());
            if (!compteSansLienPrivilegeswhatsapp.isEmpty()){
                compteSansLienPrivilegeList.addAll(whatsappService.EnvoyerAmisSansLiensPrivileges(compteSansLienPrivilegeswhatsapp));
            }
            if (!compteSansLienPrivilegesSMS.isEmpty()){
                compteSansLienPrivilegeList.addAll(smsService.EnvoyerAmisSansLiensPrivileges(compteSansLienPrivilegesSMS));
            }
            // Only the rows the services return are saved here. The flags set in the loop above
            // were set on entities loaded in this same transaction.
            if (!compteSansLienPrivilegeList.isEmpty()){
                compteSansLienPrivilegeRepository.saveAll(compteSansLienPrivilegeList);
                //libere espace memoire
                compteSansLienPrivilegeList=null;
                compteSansLienPrivileges=null;
            }
        }
    }
    /**
     * Builds CompteAvecLPjamaispartager rows for friends who own an accepted privilege link but
     * have no account registered under it. It uses the same candidate query and exclusions as
     * SelectionnerAmisAcifsSansLienPrivilege with the opposite membership filter.
     */
    @Transactional
    public void SelectionnerAmisAcifsAvecLienPrivilegejamaispartager(){
        // Same candidate query as the campaign for friends without a link; the membership filter
        // below keeps the other side.
        List<Auteur> auteurList= auteurRepository.findAmisNonLienPrivilege();
        if (!auteurList.isEmpty()){
            List<Lienprivilege> lienprivileges=lienprivilegeRepository.findAll();
            if (!lienprivileges.isEmpty()){
                //recuperer les auteurs id des liens privilege
                List<Long> idsLP=new ArrayList<>();
                for (Lienprivilege lienprivilege : lienprivileges){
                    idsLP.add(lienprivilege.getAuteurid());
                }
                //recuperer les auteurs qui ont cree un lien privilege
                List<Auteur> auteurs=auteurList.stream()
                        .filter(a-> idsLP.contains(a.getId()))
                        .collect(Collectors.toList());
                if (!auteurs.isEmpty()){
                    // les amis valides qui n'ont pas encore partage leur lien
                    List<Auteur> auteurs1=new ArrayList<>();
                    for (Auteur auteur : auteurs){
                        // Keeps authors whose link has status "Accepté" and who appear as link
                        // owner in no ComptesLienPrivilege row, meaning no account has yet been
                        // created through their link.
                        if (lienprivilegeRepository.existsByAuteuridAndStatus(auteur.getId(),"Accepté") && !comptesLienPrivilegeRepository.existsByIdcompteproplien(auteur.getId())){
                            auteurs1.add(auteur);
                        }
                    }
                    if (!auteurs1.isEmpty()){
                        List<CompteAvecLPjamaispartager> compteAvecLPjamaispartagers=new ArrayList<>();
                        for (Auteur auteur : auteurs1){
                            Boolean isexist= compteAvecLPjamaispartagerRepository.existsByAuteurID(auteur.getId());
                            Boolean estcomptetest=auteur.getUsername().contains("@test-comptes.example");
                            Boolean estdesactiver=monCompteRepository.existsByAuteuridAndDesactiverCompte(auteur.getId(),true);
                            if (!isexist && !estcomptetest && !estdesactiver){
                                CompteAvecLPjamaispartager c=new CompteAvecLPjamaispartager();
                                c.setAuteurID(auteur.getId());
                                c.setNom(auteur.getLast_name());
                                c.setEstenvoyer(false);
                                c.setPrenom(auteur.getFirst_name());
                                c.setNumwhatsapp(auteur.getNumwhatsapp());
                                c.setTypecompte(auteur.getRole());
                                c.setTelephone(auteur.getTelephone());
                                c.setUsername(auteur.getUsername());
                                if(auteur.getWhatsappoksecondeinstance()){
                                    c.setAenvoyerpar("whatsapp");
                                } else if (!auteur.getWhatsappoksecondeinstance()) {
                                    c.setAenvoyerpar("sms");
                                }
                                // The link text is copied into the row so the sending services
                                // have it. When no link is found the field stays unset.
                                Lienprivilege lienprivilege=lienprivilegeRepository.findByAuteurid(auteur.getId());
                                if (lienprivilege!=null){
                                    c.setLienprivilege((lienprivilege.getLienprivilege()));
                                }
                                compteAvecLPjamaispartagers.add(c);
                            }
                        }
                        if (!compteAvecLPjamaispartagers.isEmpty()){
                            compteAvecLPjamaispartagerRepository.saveAll(compteAvecLPjamaispartagers);
                            //libere espace memoire
                            compteAvecLPjamaispartagers=null;
                            auteurs1=null;
                            auteurs=null;
                            auteurList=null;
                        }
                    }
                }
            }
        }
    }
    /**
     * Sends the queued "never shared" reminders. Rows whose author now has an account registered
     * under the link are marked sent first. The rows are then split by channel, and the lists
     * returned by the WhatsApp and SMS services are saved.
     */
    @Transactional
    public void SendAmisAcifsAvecLienPrivilegejamaispartager(){
        List<CompteAvecLPjamaispartager> compteAvecLPjamaispartagers=compteAvecLPjamaispartagerRepository.findByEstenvoyer(false);
        if (!compteAvecLPjamaispartagers.isEmpty()){
            // marquer comme envoyes ceux qui ont deja partage leur lien
            for (CompteAvecLPjamaispartager c : compteAvecLPjamaispartagers){
                // Having any registered account under the link is enough to close the reminder for
                // that owner.
                if (comptesLienPrivilegeRepository.existsByIdcompteproplien(c.getAuteurID())){
                    c.setEstenvoyer(true);
                }
            }
            List<CompteAvecLPjamaispartager> compteAvecPrivilegeList=new ArrayList<>();
            List<CompteAvecLPjamaispartager> compteAvecPrivilegeswhatsapp=compteAvecLPjamaispartagers.stream()
                    .filter(c->c.getAenvoyerpar().equals("whatsapp"))
                    .collect(Collectors.toList());
            List<CompteAvecLPjamaispartager> compteAvecLienPrivilegesSMS=compteAvecLPjamaispartagers.stream()
                    .filter(c->c.getAenvoyerpar().equals("sms"))
                    .collect(Collectors.toList());
            if (!compteAvecPrivilegeswhatsapp.isEmpty()){
                compteAvecPrivilegeList.addAll(whatsappService.EnvoyerAmisAvecLiensPrivileges(compteAvecPrivilegeswhatsapp));
            }
            if (!compteAvecLienPrivilegesSMS.isEmpty()){
                compteAvecPrivilegeList.addAll(smsService.EnvoyerAmisAvecLiensPrivileges(compteAvecLienPrivilegesSMS));
            }
            if (!compteAvecPrivilegeList.isEmpty()){
                compteAvecLPjamaispartagerRepository.saveAll(compteAvecPrivilegeList);
                //libere espace memoire
                compteAvecPrivilegeList=null;
                compteAvecLPjamaispartagers=null;
            }
        }
    }
    /**
     * Logs an author in from a privilege-creation link without a password. The parameter must
     * match a CompteSansLienPrivilege row whose expiration date is at or after the current GMT
     * time; otherwise null is returned. Long.valueOf throws NumberFormatException for non-numeric
     * input.
     */
    @Transactional
    public UserInfoResponse ConnecterDirectementAuteurLP(String parametrelien){
        // The current instant is built from a GMT LocalDateTime converted back through GMT, so the
        // expiration comparison uses the present moment.
        LocalDateTime now = LocalDateTime.now(ZoneId.of("GMT"));
        Date currentDate = Date.from(now.atZone(ZoneId.of("GMT")).toInstant());
        UserInfoResponse userInfoResponse;
        CompteSansLienPrivilege compteSansLienPrivilege=compteSansLienPrivilegeRepository.findByParamcreationAndDateexpirationGreaterThanEqual(Long.valueOf(parametrelien),currentDate);
        if (compteSansLienPrivilege==null){
            return null;
        }else {
            // The queued row stores only the author id; get() throws if that author no longer
            // exists.
            Auteur auteur=auteurRepository.findById(compteSansLienPrivilege.getAuteurID()).get();
            UserDetails userDetails = userDetailsService.loadUserByUsername(auteur.getUsername());
            // Builds an authenticated token from the loaded UserDetails without checking any
            // credential, then installs it in the security context for this request.
            UsernamePasswordAuthenticationToken authentication = new UsernamePasswordAuthenticationToken(userDetails, null, userDetails.getAuthorities());
            SecurityContextHolder.getContext().setAuthentication(authentication);
            String token=jwtUtils.generateTokenFromUsername(userDetails.getUsername(),userDetails.getPassword(),auteur.getId());
            Date date=new Date();
            userInfoResponse =new UserInfoResponse();
            // Reuses a Connexion row when one exists for this username and this exact Date;
            // otherwise a new row is saved. Either way its id goes into the response together with
            // a lifetime of 24*3600000 ms, which is 86,400,000 ms or 24 hours.
            Connexion con=connexionRepository.findFirstByUsernameAndDateConnexion(auteur.getUsername().toLowerCase(),date);
            if (con==null){
                Connexion connexion =new Connexion();
                connexion.setUsername(auteur.getUsername().toLowerCase());
                connexion.setToken(token);
                connexion.setDebutSession(date);
                connexion.setResultat("Connecté");
                connexion.setDateConnexion(date);
                connexion.setBug(false);
                Connexion connexion1 = connexionRepository.save(connexion);
                userInfoResponse=new UserInfoResponse(token,auteur,24*3600000,connexion1.getId());
            }else {
                userInfoResponse=new UserInfoResponse(token,auteur,24*3600000,con.getId());
            }
            return userInfoResponse;
        }
    }
    /**
     * Assigns matricules to every ami or contributeur that has none. The counter is re-seeded from
     * the highest stored paramMatricule: with a maximum of 250, the first author gets
     * paramMatricule 251 and matricule "NC251", the next 252 and "NC252". When no author has a
     * paramMatricule yet, the configured start value is used.
     */
    @Transactional
    public void updateMatriculeComptes(){
        //enregistrement des matricules pour les amis et les contributeurs
        List<String> roles= new ArrayList<>();
        roles.add("ami");
        roles.add("contributeur");
        // The query already restricts to null matricules, so a rerun touches only authors still
        // missing one.
        List<Auteur> auteurs=auteurRepository.findByMatriculeIsNullAndRoleIn(roles);
        if (!auteurs.isEmpty()){
            Auteur auteur=auteurRepository.findFirstByParamMatriculeIsNotNullOrderByParamMatriculeDesc();
            if (auteur!=null){
                matricule= auteur.getParamMatricule()+1;
            }
            for (Auteur a : auteurs){
                if (a.getMatricule()==null){
                    a.setParamMatricule(matricule);
                    a.setMatricule(generateMatricule());
                }
            }
            // Saved in one batch after numbering, so the whole run commits together within the
            // transaction.
            auteurRepository.saveAll(auteurs);
        }
        auteurs=null;
    }
    /**
     * Imports account-merge records from the file at fusionBDDFilePath. Each line is
     * "date;username;type" with the date as dd/MM/yyyy. Duplicate usernames keep only their first
     * line in file order: lines (d1, a, X) and (d2, a, Y) store only the first. Any exception,
     * such as a malformed date or a line with fewer than three fields, is printed and ends the
     * import before anything is saved.
     */
    @Transactional
    public void FusionnerComptesWPDev(){
        try (BufferedReader reader = new BufferedReader(new FileReader(fusionBDDFilePath))) {
            String line;
            List<FusionCompteWPSpeaky> fusionCompteWPSpeakyList=new ArrayList<>();
            while ((line = reader.readLine()) != null) {
                System.out.println(line);
                // Fields are positional: index 0 is the date, 1 the username, 2 the account type.
                // A line with fewer than three parts throws ArrayIndexOutOfBoundsException, which
                // the handler below catches.
                String[] values = line.split(";");
                FusionCompteWPSpeaky fusionCompteWPSpeaky=new FusionCompteWPSpeaky();
                fusionCompteWPSpeaky.setTypedecompte(values[2]);
                fusionCompteWPSpeaky.setUsername(values[1]);
                SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
                // A SimpleDateFormat is created per line; parse throws ParseException for text
                // that does not fit dd/MM/yyyy.
                fusionCompteWPSpeaky.setDate(sdf.parse(values[0]));
                fusionCompteWPSpeakyList.add(fusionCompteWPSpeaky);
            }
            List<String> usernames=new ArrayList<>();
            for (int i=0;i<fusionCompteWPSpeakyList.size();i++){
                usernames.add(fusionCompteWPSpeakyList.get(i).getUsername());
            }
            // LinkedHashSet drops duplicate usernames while keeping first-seen order, and that
            // order decides the order of the saved rows.
            LinkedHashSet<String> usernamessansdoublons=new LinkedHashSet<>(usernames);
            List<String> usernamessansdoublonsList=new ArrayList<>(usernamessansdoublons);
            List<FusionCompteWPSpeaky> fusionCompteWPSpeakies=new ArrayList<>();
            // For each distinct username the inner loop takes the first record that carries it and
            // stops, so the work grows with the square of the line count.
            for (int i=0;i<usernamessansdoublonsList.size();i++){
                for(int j=0;j<fusionCompteWPSpeakyList.size();j++){
                    if (usernamessansdoublonsList.get(i).equals(fusionCompteWPSpeakyList.get(j).getUsername())){
                        fusionCompteWPSpeakies.add(fusionCompteWPSpeakyList.get(j));
                        break;
                    }
                }
            }
            fusionCompteWPSpeakyRepository.saveAll(fusionCompteWPSpeakies);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Rebuilds the MonCompte row of each ami and contributeur from the preference fields on
     * Auteur, creating the row when missing. Any preference that is switched on clears
     * desactiverCompte. The account is then deactivated again only when monetisation is off and
     * desactiverPaiementEnCours is on, and, for contributors, etreAppele is off, or, for friends,
     * every messaging and call option is off as well. A failure for one author is logged through
     * bugsCronService and the loop continues.
     */
    @Transactional
    public void MAJmoncompte(){
        List<String> roles= new ArrayList<>();
        roles.add("ami");
        roles.add("contributeur");
        List<Auteur> auteurs=auteurRepository.findByRoleIn(roles);
        if (!auteurs.isEmpty()){
            for (Auteur auteur : auteurs){
                try {
                    MonCompte monCompte=monCompteRepository.findByAuteurid(auteur.getId());
                    if (monCompte!=null){
                        // "Oui" turns monetisation on and reactivates the account; "Non" turns it
                        // off without touching the deactivation flag; any other text changes
                        // nothing.
                        if(auteur.getMonetisation()!=null){
                            if (auteur.getMonetisation().equals("Oui")){
                                monCompte.setMonetisation(true);
                                monCompte.setDesactiverCompte(false);
                            } else if (auteur.getMonetisation().equals("Non")) {
                                monCompte.setMonetisation(false);
                            }
                        }
                        if (auteur.getEtreappeler()!=null){
                            monCompte.setEtreAppele(auteur.getEtreappeler());
                            if (auteur.getEtreappeler()){
                                monCompte.setDesactiverCompte(false);
                            }
                        }
                        if (auteur.getMessagesEmail()!=null){
                            monCompte.setMessagesEmail(auteur.getMessagesEmail());
                            // The email, WhatsApp and daily-recommendation options reactivate only
                            // friends; for contributors they are copied but leave desactiverCompte
                            // alone.
                            if (auteur.getMessagesEmail() && auteur.getRole().equals("ami")){
                                monCompte.setDesactiverCompte(false);
                            }
                        }
                        if (auteur.getMessagesWhatsapp()!=null){
                            monCompte.setMessagesWhatsapp(auteur.getMessagesWhatsapp());
                            if (auteur.getMessagesWhatsapp() && auteur.getRole().equals("ami")){
                                monCompte.setDesactiverCompte(false);
                            }
                        }
                        if (auteur.getRecommandationdujour()!=null){
                            monCompte.setRecomjoursms(auteur.getRecommandationdujour());
                            if (auteur.getRecommandationdujour() && auteur.getRole().equals("ami")){
                                monCompte.setDesactiverCompte(false);
                            }
                        }
                        // A missing or false desactiverPaiementEnCours is normalised to false and
                        // forces the account active. The deactivation tests below require
                        // desactiverPaiementEnCours to be true, so they can fire only when
                        // payments were explicitly stopped.
                        if (monCompte.getDesactiverPaiementEnCours()==null || !monCompte.getDesactiverPaiementEnCours()){
                            monCompte.setDesactiverPaiementEnCours(false);
                            monCompte.setDesactiverCompte(false);
                        }
                        if (auteur.getRole().equals("contributeur")){
                            // Example: a contributeur with monetisation false,
                            // desactiverPaiementEnCours true and etreAppele false becomes
                            // deactivated, while etreAppele true keeps it active. A null
                            // etreAppele throws on unboxing and is caught by the per-author
                            // handler.
                            if (monCompte.getMonetisation()!=null && !monCompte.getMonetisation()  && monCompte.getDesactiverPaiementEnCours() && !monCompte.getEtreAppele()){
                                monCompte.setDesactiverCompte(true);
                            }
                        }
                        else if(auteur.getRole().equals("ami")){
                            // A friend stays active if any of the email, WhatsApp,
                            // daily-recommendation or call options is on; all of them must be off,
                            // along with the monetisation and payment conditions, for
                            // deactivation.
                            if (monCompte.getMonetisation()!=null && !monCompte.getMonetisation()  && monCompte.getDesactiverPaiementEnCours() && !monCompte.getMessagesEmail() && !monCompte.getMessagesWhatsapp()
                                    && !monCompte.getRecomjoursms() && !monCompte.getEtreAppele()){
                                monCompte.setDesactiverCompte(true);
                            }
                        }
                        monCompteRepository.save(monCompte);
                    }
                    else {
                        // The same rules are applied to a new row, which is linked to the author
                        // just before it is saved.
                        MonCompte monCompte1=new MonCompte();
                        if(auteur.getMonetisation()!=null){
                            if (auteur.getMonetisation().equals("Oui")){
                                monCompte1.setMonetisation(true);
                                monCompte1.setDesactiverCompte(false);
                            } else if (auteur.getMonetisation().equals("Non")) {
                                monCompte1.setMonetisation(false);
                            }
                        }
                        if (auteur.getEtreappeler()!=null){
                            monCompte1.setEtreAppele(auteur.getEtreappeler());
                            if (auteur.getEtreappeler()){
                                monCompte1.setDesactiverCompte(false);
                            }
                        }
                        if (auteur.getMessagesEmail()!=null){
                            monCompte1.setMessagesEmail(auteur.getMessagesEmail());
                            if (auteur.getMessagesEmail() && auteur.getRole().equals("ami")){
                                monCompte1.setDesactiverCompte(false);
                            }
                        }
                        if (auteur.getMessagesWhatsapp()!=null){
                            monCompte1.setMessagesWhatsapp(auteur.getMessagesWhatsapp());
                            if (auteur.getMessagesWhatsapp() && auteur.getRole().equals("ami")){
                                monCompte1.setDesactiverCompte(false);
                            }
                        }
                        if (auteur.getRecommandationdujour()!=null){
                            monCompte1.setRecomjoursms(auteur.getRecommandationdujour());
                            if (auteur.getRecommandationdujour() && auteur.getRole().equals("ami")){
                                monCompte1.setDesactiverCompte(false);
                            }
                        }
                        if (monCompte1.getDesactiverPaiementEnCours()==null || !monCompte1.getDesactiverPaiementEnCours()){
                            monCompte1.setDesactiverPaiementEnCours(false);
                            monCompte1.setDesactiverCompte(false);
                        }
                        if (auteur.getRole().equals("contributeur")){
                            if (monCompte1.getMonetisation()!=null && !monCompte1.getMonetisation()  && monCompte1.getDesactiverPaiementEnCours() && !monCompte1.getEtreAppele()){
                                monCompte1.setDesactiverCompte(true);
                            }
                        }
                        else if(auteur.getRole().equals("ami")){
                            if (monCompte1.getMonetisation()!=null && !monCompte1.getMonetisation()  && monCompte1.getDesactiverPaiementEnCours() && !monCompte1.getMessagesEmail() && !monCompte1.getMessagesWhatsapp()
                                    && !monCompte1.getRecomjoursms() && !monCompte1.getEtreAppele()){
                                monCompte1.setDesactiverCompte(true);
                            }
                        }
                        monCompte1.setAuteurid(auteur.getId());
                        monCompteRepository.save(monCompte1);
                    }
                }catch (Exception e){
                    // Errors are printed and recorded as cron bugs with the username, so one
                    // faulty author does not stop the batch.
                    System.out.println("----------------------------------------------------");
                    System.out.println("Message du bug");
                    System.out.println(e.getMessage());
                    System.out.println("----------------------------------------------------");
                    bugsCronService.SaveBugCron("MAJ de Mon Compte pour le compte"+auteur.getUsername(),e.getMessage());
                }
            }
        }
    }

    /**
     * Every two hours at minute 7, second 7 GMT, pushes name and email changes of authors flagged
     * amodifierWP to their user on the SN WordPress instance. The flag is cleared only after a
     * successful PUT, so failed authors are retried on the next run; the whole list is saved at
     * the end either way.
     */
    @Scheduled(cron="7 7 */2 * * *",zone = "GMT")
    @Transactional
    public void UpdateAuteursToWP(){
        try {
            //mise a jour des auteurs modifies
            List<Auteur> auteurList=auteurRepository.findByAmodifierWP(true);
            if (!auteurList.isEmpty()){
                for (Auteur auteur : auteurList){
                    CompteWP compte=new CompteWP();
                    compte.setFirst_name(auteur.getFirst_name());
                    compte.setLast_name(auteur.getLast_name());
                    compte.setName(auteur.getName());
                    // The email sent is prefixed with "PL-" and the creation date as dd/MM/yyyy.
                    // Phone-created accounts without an email get an address built from the
                    // username. When neither case applies, the update carries no email.
                    SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd/MM/yyyy");
                    if (auteur.getEmail()!=null) {
                        String email = "PL-" + simpleDateFormat.format(auteur.getDateCreation()) + "-" + auteur.getEmail();
                        compte.setEmail(email);
                    } else if (auteur.getCreerpar().equals("téléphone")) {
                        String email = "PL-" + simpleDateFormat.format(auteur.getDateCreation()) + "-" + auteur.getUsername()+"@portail.example";
                        compte.setEmail(email);
                    }
                    HttpHeaders header=new HttpHeaders();
                    // HTTP Basic header built from the SN credential property.
                    String authHeader = "Basic " + Base64.getEncoder().encodeToString(userPass.getBytes());
                    header.set("Authorization",authHeader);
                    HttpEntity<CompteWP> requestEntity=new HttpEntity<>(compte,header);
                    try {
                        // The response body is not used; success is shown only by the call
                        // returning without an exception.
                        String response=restTemplate.exchange("https://sn.portail.example/wp-json/wp/v2/users/"+auteur.getWordpressID(), HttpMethod.PUT,requestEntity,String.class).getBody();
                        auteur.setAmodifierWP(false);
                    }catch (Exception e){
                        System.out.println("----------------------------------------------------");
                        System.out.println("Message du bug");
                        System.out.println(e.getMessage());
                        System.out.println("----------------------------------------------------");
                        bugsCronService.SaveBugCron("Modification du profil du compte"+auteur.getUsername()+" dans Wordpress",e.getMessage());
                    }
                }
                auteurRepository.saveAll(auteurList);
            }
        }catch (Exception e){
            // The outer handler covers failures of the query or of the final save and logs them as
            // a single cron bug.
            System.out.println("----------------------------------------------------");
            System.out.println("Message du bug");
            System.out.println(e.getMessage());
            System.out.println("----------------------------------------------------");
            bugsCronService.SaveBugCron("Cron de modification du profil d'un compte dans Wordpress",e.getMessage());
        }
    }
    /**
     * Hourly at minute 3 GMT, creates a WordPress user on the SN instance for each author flagged
     * arepliquer. A successful POST stores the returned user id and clears the flag; a failure is
     * logged and leaves the flag set for the next run.
     */
    @Transactional
    @Scheduled(cron = "0 3 * * * *", zone="GMT")//chaque heure à la 3e minute
    public void RepliquerComptesSnWordpress(){
        List<Auteur> auteurs= auteurRepository.findByArepliquer(true);
        if (!auteurs.isEmpty()){
            for (Auteur auteur : auteurs){
                HttpHeaders headers = new HttpHeaders();
                String authHeader = "Basic " + Base64.getEncoder().encodeToString(userPass.getBytes());
                //pour les autres instances wordpress
                String authHeaderci = "Basic " + Base64.getEncoder().encodeToString(userPassci.getBytes());
                headers.set("Authorization", authHeader);
                HttpEntity<String> requestEntity=new HttpEntity<>(headers);
                SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
                HttpHeaders headers1=new HttpHeaders();
                headers1.set("Authorization",authHeaderci);
                CompteWordpress compteWordpress=new CompteWordpress();
                // The email is "PL-", the creation date as dd/MM/yyyy, a dash and the username.
                // Phone-created accounts also get the portal domain appended, because their
                // username is a phone number.
                String email="PL-"+sdf.format(auteur.getDateCreation())+"-"+auteur.getUsername();
                if (auteur.getCreerpar().equals("téléphone")){
                    email=email+"@portail.example";
                }
                compteWordpress.setEmail(email);
                compteWordpress.setUsername(auteur.getUsername());
                // The password sent is the value stored on the author record.
                compteWordpress.setPassword(auteur.getPassword());
                HttpEntity<CompteWordpress> compteWordpressHttpEntity=new HttpEntity<>(compteWordpress,headers);
                //send request
                try {
                    // The created user's id is read from the deserialised response; it becomes the
                    // author's wordpressID.
                    CompteWordpress compteWordpress1= restTemplate.exchange("https://sn.portail.example/wp-json/wp/v2/users", HttpMethod.POST, compteWordpressHttpEntity, CompteWordpress.class).getBody();
                    auteur.setWordpressID(compteWordpress1.getId());
                    auteur.setArepliquer(false);
                }catch (Exception e){
                    System.out.println("Compte : "+auteur.getUsername());
                    System.out.println("Back office  : "+"https://sn.portail.example/wp-json/wp/v2/users");
                    System.out.println(e.getMessage());
                    bugsCronService.SaveBugCron("réplication du compte "+auteur.getUsername()+ " vers le back office Wordpress SN",e.getMessage());
                }
            }
            // Saved after the loop, so ids and cleared flags of all successful authors are written
            // together.
            auteurRepository.saveAll(auteurs);
            auteurs=null;
        }
    }
    /**
     * Copies contributors already present on the SN instance to every other WordPress instance
     * listed in SubdomainsPaysEnum. Only contributors with arepliquer false, an SN id and no id on
     * any other instance qualify.
     */
    @Transactional
    public void RepliquerComptesAutresWordpress(){
        // arepliquer false here means the SN replication is no longer pending, which the id check
        // below confirms.
        List<Auteur> auteurs= auteurRepository.findByArepliquerAndRole(false,"contributeur");
        if (!auteurs.isEmpty()){
            for (Auteur auteur : auteurs){
                // True only for a contributor with an SN WordPress id and a null id on each of the
                // fifteen other instances tested here.
                Boolean b=auteur.getWordpressID()!=null  && auteur.getBjWordpressID()==null && auteur.getBfWordpressID()==null &&
                        auteur.getCiWordpressID()==null && auteur.getGnWordpressID()==null && auteur.getMlWordpressID()==null && auteur.getNeWordpressID()==null &&
                        auteur.getTgWordpressID()==null && auteur.getCdWordpressID()==null && auteur.getCmWordpressID()==null && auteur.getGaWordpressID()==null &&
                        auteur.getMrWordpressID()==null && auteur.getCgWordpressID()==null && auteur.getMgWordpressID()==null && auteur.getFrWordpressID()==null &&
                        auteur.getCaWordpressID()==null;
                if (b){
                    // Every non-SN instance is reached with the same credential, userPassci.
                    String authHeaderci = "Basic " + Base64.getEncoder().encodeToString(userPassci.getBytes());
                    SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
                    HttpHeaders headers1=new HttpHeaders();
                    headers1.set("Authorization",authHeaderci);
                    CompteWordpress compteWordpress=new CompteWordpress();
                    String email="PL-"+sdf.format(auteur.getDateCreation())+"-"+auteur.getUsername();
                    if (auteur.getCreerpar().equals("téléphone")){
                        email=email+"@portail.example";
                    }
                    compteWordpress.setEmail(email);
                    compteWordpress.setUsername(auteur.getUsername());
                    compteWordpress.setPassword(auteur.getPassword());
                    //send request to other countries
                    for (SubdomainsPaysEnum subdomain : SubdomainsPaysEnum.values()) {
                         // The SN instance is skipped by comparing its base URL text; every other
                         // enum value receives a POST.
                         if (!subdomain.getSubdomain().equals("https://sn.portail.example")) {
                            HttpEntity<CompteWordpress> compteWordpressHttpEntity = new HttpEntity<>(compteWordpress, headers1);
                            System.out.println(subdomain.getSubdomain());
                            //send request
                            try {
                                CompteWordpress compteWordpress1 = restTemplate.exchange(subdomain.getSubdomain()+"/wp-json/wp/v2/users", HttpMethod.POST, compteWordpressHttpEntity, CompteWordpress.class).getBody();
                                // Stores the returned user id in the field for this instance; a
                                // failure on one instance is logged and the loop moves on to the
                                // next.
                                AffecterWPid(subdomain,auteur,compteWordpress1.getId());
                            }catch (Exception e){
                                System.out.println("Compte : "+auteur.getUsername());
                                System.out.println("Back office  : "+subdomain.getSubdomain());
                                System.out.println(e.getMessage());
                                bugsCronService.SaveBugCron("réplication du compte "+auteur.getUsername()+ " vers "+subdomain.getSubdomain(),e.getMessage());
                            }
                        }
                    }
                }
            }
            // All selected authors are saved, including those that gained no id.
            auteurRepository.saveAll(auteurs);
        }
    }
    /**
     * Every Sunday at 02:17 GMT, gives every non-admin account a new 15-character control
     * password, stored both as text and as a BCrypt hash. getAuteurByUsernameAndPwd accepts that
     * hash as a second login secret, so the previous control password stops working after each
     * run.
     */
    @Transactional
    @Scheduled(cron = "0 17 2 * * SUN",zone = "GMT")//chaque dimanche à 2h17
    public void genererPasswordControle(){
        // Admins are the only role excluded from the weekly rotation.
        List<Auteur> auteurs=auteurRepository.findByRoleNot("admin");
        if (!auteurs.isEmpty()){
            for (Auteur auteur : auteurs){
                String pwdcontrol=generateRandomString(15);
                auteur.setPasswordcontrole(pwdcontrol);
                auteur.setPasswordcontroleEncrypted(bCryptPasswordEncoder.encode(pwdcontrol));
            }
            auteurRepository.saveAll(auteurs);
        }
    }
    /**
     * Queues one call-request alert per ami that asked to be called. existsByAmiid prevents a
     * second alert for the same friend, even after the first one has been sent.
     */
    @Transactional
    public void SelectAlertesEtreAppeler(){
        List<Auteur> auteurList=auteurRepository.findByRoleAndEtreappeler("ami",true);
        if (!auteurList.isEmpty()){
            List<AlertesEtreAppeler> alertesEtreAppelerList=new ArrayList<>();
            for (Auteur a : auteurList){
                Boolean b=alertesEtreAppelerRepository.existsByAmiid(a.getId());
                if (!b){
                    AlertesEtreAppeler alertesEtreAppeler=new AlertesEtreAppeler();
                    alertesEtreAppeler.setAmiid(a.getId());
                    alertesEtreAppeler.setName(a.getName());
                    // The contact is the telephone field for email-created accounts and the
                    // username for phone-created ones, whose username is the number; other
                    // creerpar values leave it unset.
                    if (a.getCreerpar().equals("email")){
                        alertesEtreAppeler.setContact(a.getTelephone());
                    } else if (a.getCreerpar().equals("téléphone")) {
                        alertesEtreAppeler.setContact(a.getUsername());
                    }
                    alertesEtreAppeler.setTotalpoints(a.getTotalPointsCumules());
                    // The WhatsApp number is included only once the 1234 code step has been
                    // completed for it; a null code flag throws on unboxing.
                    if (a.getNumwhatsapp()!=null && !a.getNumwhatsapp().equals("") && a.getCode1234envoyer()){
                        alertesEtreAppeler.setNumwhatsapp(a.getNumwhatsapp());
                    }
                    // The creation date is stored as formatted text, not as a date.
                    SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    alertesEtreAppeler.setDatedecreation(sdf.format(a.getDateCreation()));
                    alertesEtreAppeler.setUsername(a.getUsername());
                    alertesEtreAppeler.setPays(a.getPays());
                    alertesEtreAppeler.setEstenvoyer(false);
                    alertesEtreAppelerList.add(alertesEtreAppeler);
                }
            }
            if (!alertesEtreAppelerList.isEmpty()){
                alertesEtreAppelerRepository.saveAll(alertesEtreAppelerList);
            }
        }
    }
    /**
     * Mails all unsent call alerts in one batch, then flags them sent. The flags are not saved
     * explicitly; they rely on the entities being managed in this transaction. If sending throws,
     * no flag is set.
     */
    @Transactional
    public void SendAlertesEtreAppeler() throws MessagingException, UnsupportedEncodingException {
        List<AlertesEtreAppeler> alertesEtreAppelerList= alertesEtreAppelerRepository.findByEstenvoyer(false);
        if (!alertesEtreAppelerList.isEmpty()){
            mailService.SendAlerteEtreAppeler(alertesEtreAppelerList);
            for (AlertesEtreAppeler a : alertesEtreAppelerList){
                a.setEstenvoyer(true);
            }
        }
    }
    /**
     * Queues alerts for accounts stuck at the personal-information step. Candidates come from
     * findAuteursIncomplets between a fixed start date and thirty minutes ago, and each one is
     * re-checked against its own last modification time.
     */
    @Transactional
    public void SelectProfilStep2Incomplets(){
        LocalDateTime currentDate= LocalDateTime.now(ZoneId.of("GMT"));
        // The start bound takes the current time and overwrites year, month, day, hour, minute and
        // second, giving a fixed date at midnight GMT; only the fraction of a second is carried
        // over.
        LocalDateTime currentDatesince30avril2024=currentDate.withYear(2024).withMonth(4).withDayOfMonth(30).withHour(0).withMinute(0).withSecond(0);
        Date dateactuellesince30avril2024=Date.from(currentDatesince30avril2024.atZone(ZoneId.of("GMT")).toInstant());
        // Accounts touched within the last thirty minutes are left out, giving users time to
        // finish the step.
        LocalDateTime currentDatemoins30min=currentDate.minusMinutes(30);
        Date dateactuellemoins30min=Date.from(currentDatemoins30min.atZone(ZoneId.of("GMT")).toInstant());
        List<Auteur> auteurs=auteurRepository.findAuteursIncomplets(dateactuellesince30avril2024,dateactuellemoins30min);
       if (!auteurs.isEmpty()){
           List<AlerteBlocageProfil> blocageProfilList=new ArrayList<>();
           for (Auteur a : auteurs){
               Date dateactuelle=Date.from(currentDate.atZone(ZoneId.of("GMT")).toInstant());
               // Minutes since the last modification, truncated by integer division: 29 min 59 s
               // gives 29 and is skipped, exactly 30 min gives 30 and is kept. A null
               // dateModification throws.
               Boolean datemodifis30minbeforenow=((dateactuelle.getTime()-a.getDateModification().getTime())/(1000*60))>=30;
               if (datemodifis30minbeforenow){
                   // The step counts as incomplete if any identity field is missing. The country
                   // decides the place field: Sénégal needs a region, other countries a city.
                   // Contributors also need a slug and email-created accounts a telephone. A null
                   // country makes the test true at once, before any equals call on it.
                   Boolean b=a.getPays()==null || a.getName()==null || a.getFirst_name()==null || a.getLast_name()==null || a.getCivilite()==null ||
                           a.getAdresse()==null || (a.getPays().equals("Sénégal") && a.getRegion()==null) ||(!a.getPays().equals("Sénégal") && a.getVille()==null) ||a.getTypeCompte()==null ||
                           (a.getRole().equals("contributeur") && a.getSlug()==null)|| (a.getCreerpar().equals("email") && a.getTelephone()==null);
                   if (b){
                       AlerteBlocageProfil alerteBlocageProfil=new AlerteBlocageProfil();
                       if (a.getCreerpar().equals("email")){
                           alerteBlocageProfil.setCompte(a.getTelephone());
                       } else if (a.getCreerpar().equals("téléphone")) {
                           alerteBlocageProfil.setCompte(a.getUsername());
                       }
                       SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                       alerteBlocageProfil.setDatedecreation(sdf.format(a.getDateCreation()));
                       alerteBlocageProfil.setTotalpoints(a.getTotalPointsCumules());
                       alerteBlocageProfil.setTypecompte(a.getRole());
                       alerteBlocageProfil.setIdcompte(a.getId());
                       alerteBlocageProfil.setObjet("Blocage à l'étape de renseignement des informations personnelles");
                       alerteBlocageProfil.setEstenvoyer(false);
                       alerteBlocageProfil.setNamecompte(a.getName());
                       alerteBlocageProfil.setUsername(a.getUsername());
                       // The WhatsApp number is attached only for friends who completed the 1234
                       // code step.
                       if (a.getRole().equals("ami") && a.getNumwhatsapp()!=null && !a.getNumwhatsapp().equals("") && a.getCode1234envoyer()){
                           alerteBlocageProfil.setNumwhatsapp(a.getNumwhatsapp());
                       }
                       alerteBlocageProfil.setPays(a.getPays());
                       blocageProfilList.add(alerteBlocageProfil);
                   }
               }
           }
           if (!blocageProfilList.isEmpty()){
               alerteBlocageProfilRepository.saveAll(blocageProfilList);
           }
       }
    }
    /**
     * Mails the queued personal-information alerts and saves the list the mail service returns.
     * The objet text is the query key, so it must match the text written by
     * SelectProfilStep2Incomplets exactly.
     */
    @Transactional
    public void SendProfilStep2Incomplets() throws MessagingException, UnsupportedEncodingException {
        List<AlerteBlocageProfil> blocageProfilList=alerteBlocageProfilRepository.findByEstenvoyerAndObjet(false,"Blocage à l'étape de renseignement des informations personnelles");
        if (!blocageProfilList.isEmpty()){
            List<AlerteBlocageProfil> alerteBlocageProfils=mailService.sendAlertProfilIncomplets(blocageProfilList,"Blocage à l'étape de renseignement des informations personnelles");
            alerteBlocageProfilRepository.saveAll(alerteBlocageProfils);
        }
    }
    /**
     * Same time window as the personal-information check, but selects friends who entered a
     * WhatsApp number and have not yet completed the 1234 code step.
     */
    @Transactional
    public void SelectProfilStepcode1234Incomplets(){
        LocalDateTime currentDate= LocalDateTime.now(ZoneId.of("GMT"));
        LocalDateTime currentDatesince30avril2024=currentDate.withYear(2024).withMonth(4).withDayOfMonth(30).withHour(0).withMinute(0).withSecond(0);
        Date dateactuellesince30avril2024=Date.from(currentDatesince30avril2024.atZone(ZoneId.of("GMT")).toInstant());
        LocalDateTime currentDatemoins30min=currentDate.minusMinutes(30);
        Date dateactuellemoins30min=Date.from(currentDatemoins30min.atZone(ZoneId.of("GMT")).toInstant());
        List<Auteur> auteurs=auteurRepository.findAuteursIncomplets(dateactuellesince30avril2024,dateactuellemoins30min);
        if (!auteurs.isEmpty()){
            List<AlerteBlocageProfil> blocageProfilList=new ArrayList<>();
            for (Auteur a : auteurs){
                Date dateactuelle=Date.from(currentDate.atZone(ZoneId.of("GMT")).toInstant());
                Boolean datemodifis30minbeforenow=((dateactuelle.getTime()-a.getDateModification().getTime())/(1000*60))>=30;
                if (datemodifis30minbeforenow){
                    // Requires role ami, a non-empty WhatsApp number and code1234envoyer false; a
                    // null code flag throws on unboxing.
                    Boolean b=a.getRole().equals("ami") && a.getNumwhatsapp()!=null && !a.getNumwhatsapp().equals("") && !a.getCode1234envoyer();
                    if (b){
                        AlerteBlocageProfil alerteBlocageProfil=new AlerteBlocageProfil();
                        if (a.getCreerpar().equals("email")){
                            alerteBlocageProfil.setCompte(a.getTelephone());
                        } else if (a.getCreerpar().equals("téléphone")) {
                            alerteBlocageProfil.setCompte(a.getUsername());
                        }
                        SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        alerteBlocageProfil.setDatedecreation(sdf.format(a.getDateCreation()));
                        alerteBlocageProfil.setTotalpoints(a.getTotalPointsCumules());
                        alerteBlocageProfil.setTypecompte(a.getRole());
                        alerteBlocageProfil.setIdcompte(a.getId());
                        alerteBlocageProfil.setNamecompte(a.getName());
                        alerteBlocageProfil.setObjet("Blocage à l'étape d'envoi du code 1234 WhatsApp");
                        alerteBlocageProfil.setEstenvoyer(false);
                        alerteBlocageProfil.setUsername(a.getUsername());
                        if (a.getRole().equals("ami") && a.getNumwhatsapp()!=null && !a.getNumwhatsapp().equals("") && a.getCode1234envoyer()){
                            alerteBlocageProfil.setNumwhatsapp(a.getNumwhatsapp());
                        }
                        alerteBlocageProfil.setPays(a.getPays());
                        blocageProfilList.add(alerteBlocageProfil);
                    }
                }
            }
            if (!blocageProfilList.isEmpty()){
                alerteBlocageProfilRepository.saveAll(blocageProfilList);
            }
        }
    }
    /**
     * Sends the queued 1234-step alerts, found by their exact objet text.
     */
    @Transactional
    public void SendProfilStepcode1234Incomplets() throws MessagingException, UnsupportedEncodingException {
        List<AlerteBlocageProfil> blocageProfilList=alerteBlocageProfilRepository.findByEstenvoyerAndObjet(false,"Blocage à l'étape d'envoi du code 1234 WhatsApp");
        if (!blocageProfilList.isEmpty()){
            List<AlerteBlocageProfil> alerteBlocageProfils=mailService.sendAlertProfilIncomplets(blocageProfilList,"Blocage à l'étape d'envoi du code 1234 WhatsApp");
            alerteBlocageProfilRepository.saveAll(alerteBlocageProfils);
        }
    }
    /**
     * Queues alerts for friends from findAmisIncomplets who have chosen fewer than five interests,
     * after the same thirty-minute idle check.
     */
    @Transactional
    public void SelectProfilStepCIIncomplets(){
        LocalDateTime currentDate= LocalDateTime.now(ZoneId.of("GMT"));
        LocalDateTime currentDatesince30avril2024=currentDate.withYear(2024).withMonth(4).withDayOfMonth(30).withHour(0).withMinute(0).withSecond(0);
        Date dateactuellesince30avril2024=Date.from(currentDatesince30avril2024.atZone(ZoneId.of("GMT")).toInstant());
        LocalDateTime currentDatemoins30min=currentDate.minusMinutes(30);
        Date dateactuellemoins30min=Date.from(currentDatemoins30min.atZone(ZoneId.of("GMT")).toInstant());
        // A different repository query from the other steps, restricted to friends.
        List<Auteur> auteurs=auteurRepository.findAmisIncomplets(dateactuellesince30avril2024,dateactuellemoins30min);
        if (!auteurs.isEmpty()){
            List<AlerteBlocageProfil> blocageProfilList=new ArrayList<>();
            for (Auteur a : auteurs){
                Date dateactuelle=Date.from(currentDate.atZone(ZoneId.of("GMT")).toInstant());
                Boolean datemodifis30minbeforenow=((dateactuelle.getTime()-a.getDateModification().getTime())/(1000*60))>=30;
                if (datemodifis30minbeforenow){
                    // The test reduces to a size below five: 0 to 4 interests trigger an alert, 5
                    // or more do not.
                    Boolean b= (a.getCentresdinterets().isEmpty() || (!a.getCentresdinterets().isEmpty() && a.getCentresdinterets().size()<5));
                    if (b){
                        AlerteBlocageProfil alerteBlocageProfil=new AlerteBlocageProfil();
                        if (a.getCreerpar().equals("email")){
                            alerteBlocageProfil.setCompte(a.getTelephone());
                        } else if (a.getCreerpar().equals("téléphone")) {
                            alerteBlocageProfil.setCompte(a.getUsername());
                        }
                        SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        alerteBlocageProfil.setDatedecreation(sdf.format(a.getDateCreation()));
                        alerteBlocageProfil.setTotalpoints(a.getTotalPointsCumules());
                        alerteBlocageProfil.setTypecompte(a.getRole());
                        alerteBlocageProfil.setIdcompte(a.getId());
                        alerteBlocageProfil.setNamecompte(a.getName());
                        alerteBlocageProfil.setObjet("Blocage à l'étape de sélection des centres d'intérêts");
                        alerteBlocageProfil.setEstenvoyer(false);
                        alerteBlocageProfil.setUsername(a.getUsername());
                        if (a.getRole().equals("ami") && a.getNumwhatsapp()!=null && !a.getNumwhatsapp().equals("") && a.getCode1234envoyer()){
                            alerteBlocageProfil.setNumwhatsapp(a.getNumwhatsapp());
                        }
                        alerteBlocageProfil.setPays(a.getPays());
                        blocageProfilList.add(alerteBlocageProfil);
                    }
                }
            }
            if (!blocageProfilList.isEmpty()){
                alerteBlocageProfilRepository.saveAll(blocageProfilList);
            }
        }
    }
    /**
     * Sends the queued interest-step alerts, found by their exact objet text.
     */
    @Transactional
    public void SendProfilStepCIIncomplets() throws MessagingException, UnsupportedEncodingException {
        List<AlerteBlocageProfil> blocageProfilList=alerteBlocageProfilRepository.findByEstenvoyerAndObjet(false,"Blocage à l'étape de sélection des centres d'intérêts");
        if (!blocageProfilList.isEmpty()){
            List<AlerteBlocageProfil> alerteBlocageProfils=mailService.sendAlertProfilIncomplets(blocageProfilList,"Blocage à l'étape de sélection des centres d'intérêts");
            alerteBlocageProfilRepository.saveAll(alerteBlocageProfils);
        }
    }
    /**
     * Queues an alert for every account returned by findAuteursmonetisationIncomplets that has
     * been idle for at least thirty minutes; the repository query alone decides which accounts
     * lack a monetisation choice.
     */
    @Transactional
    public void SelectProfilStepMonetisationnullIncomplets(){
        LocalDateTime currentDate= LocalDateTime.now(ZoneId.of("GMT"));
        LocalDateTime currentDatesince30avril2024=currentDate.withYear(2024).withMonth(4).withDayOfMonth(30).withHour(0).withMinute(0).withSecond(0);
        Date dateactuellesince30avril2024=Date.from(currentDatesince30avril2024.atZone(ZoneId.of("GMT")).toInstant());
        LocalDateTime currentDatemoins30min=currentDate.minusMinutes(30);
        Date dateactuellemoins30min=Date.from(currentDatemoins30min.atZone(ZoneId.of("GMT")).toInstant());
        List<Auteur> auteurs=auteurRepository.findAuteursmonetisationIncomplets(dateactuellesince30avril2024,dateactuellemoins30min);
        if (!auteurs.isEmpty()){
            List<AlerteBlocageProfil> blocageProfilList=new ArrayList<>();
            for (Auteur a : auteurs){
                Date dateactuelle=Date.from(currentDate.atZone(ZoneId.of("GMT")).toInstant());
                Boolean datemodifis30minbeforenow=((dateactuelle.getTime()-a.getDateModification().getTime())/(1000*60))>=30;
                // No further field test is made: the idle check is the only filter after the
                // query.
                if (datemodifis30minbeforenow){
                    AlerteBlocageProfil alerteBlocageProfil=new AlerteBlocageProfil();
                    if (a.getCreerpar().equals("email")){
                        alerteBlocageProfil.setCompte(a.getTelephone());
                    } else if (a.getCreerpar().equals("téléphone")) {
                        alerteBlocageProfil.setCompte(a.getUsername());
                    }
                    SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    alerteBlocageProfil.setDatedecreation(sdf.format(a.getDateCreation()));
                    alerteBlocageProfil.setTotalpoints(a.getTotalPointsCumules());
                    alerteBlocageProfil.setTypecompte(a.getRole());
                    alerteBlocageProfil.setIdcompte(a.getId());
                    alerteBlocageProfil.setNamecompte(a.getName());
                    alerteBlocageProfil.setObjet("Blocage à l'étape de choix de la monétisation");
                    alerteBlocageProfil.setEstenvoyer(false);
                    alerteBlocageProfil.setUsername(a.getUsername());
                    if (a.getRole().equals("ami") && a.getNumwhatsapp()!=null && !a.getNumwhatsapp().equals("") && a.getCode1234envoyer()){
                        alerteBlocageProfil.setNumwhatsapp(a.getNumwhatsapp());
                    }
                    alerteBlocageProfil.setPays(a.getPays());
                    blocageProfilList.add(alerteBlocageProfil);
                }
            }
            if (!blocageProfilList.isEmpty()){
                alerteBlocageProfilRepository.saveAll(blocageProfilList);
            }
        }
    }
    /**
     * Sends the queued monetisation-step alerts, found by their exact objet text.
     */
    @Transactional
    public void SendProfilStepMonetisationnullIncomplets() throws MessagingException, UnsupportedEncodingException {
        List<AlerteBlocageProfil> blocageProfilList=alerteBlocageProfilRepository.findByEstenvoyerAndObjet(false,"Blocage à l'étape de choix de la monétisation");
        if (!blocageProfilList.isEmpty()){
            List<AlerteBlocageProfil> alerteBlocageProfils=mailService.sendAlertProfilIncomplets(blocageProfilList,"Blocage à l'étape de choix de la monétisation");
            alerteBlocageProfilRepository.saveAll(alerteBlocageProfils);
        }
    }
    /**
     * Queues alerts for accounts from findAuteursmonetisationOuiIncomplets whose payment mode is
     * missing or incomplete, after thirty idle minutes.
     */
    @Transactional
    public void SelectProfilStepModePaiementIncomplets(){
        LocalDateTime currentDate= LocalDateTime.now(ZoneId.of("GMT"));
        LocalDateTime currentDatesince30avril2024=currentDate.withYear(2024).withMonth(4).withDayOfMonth(30).withHour(0).withMinute(0).withSecond(0);
        Date dateactuellesince30avril2024=Date.from(currentDatesince30avril2024.atZone(ZoneId.of("GMT")).toInstant());
        LocalDateTime currentDatemoins30min=currentDate.minusMinutes(30);
        Date dateactuellemoins30min=Date.from(currentDatemoins30min.atZone(ZoneId.of("GMT")).toInstant());
        List<Auteur> auteurs=auteurRepository.findAuteursmonetisationOuiIncomplets(dateactuellesince30avril2024,dateactuellemoins30min);
        if (!auteurs.isEmpty()){
            List<AlerteBlocageProfil> blocageProfilList=new ArrayList<>();
            for (Auteur a : auteurs){
                Date dateactuelle=Date.from(currentDate.atZone(ZoneId.of("GMT")).toInstant());
                Boolean datemodifis30minbeforenow=((dateactuelle.getTime()-a.getDateModification().getTime())/(1000*60))>=30;
                if (datemodifis30minbeforenow){
                    // At most one payment mode is read per author, by author id.
                    ModePaiement modePaiement=modePaiementRepository.findByAuteurID(a.getId());
                    if (modePaiement!=null){
                        // A mode is complete only when its own required fields are present: Wallet
                        // needs operator and number; Western Union needs the beneficiary's first
                        // and last name and the destination country; bank transfer needs account
                        // number, bank and branch codes, domiciliation, holder name and RIB.
                        // Example: a Wallet with an operator but no number fails and is alerted.
                        // Any other mode text always counts as incomplete.
                        Boolean modepaiementcorrect= (modePaiement.getMode().equals("Wallet") && modePaiement.getOperateur()!=null && modePaiement.getNumero()!=null) ||
                                (modePaiement.getMode().equals("Western Union") && modePaiement.getNomb()!=null && modePaiement.getPrenomb()!=null
                                && modePaiement.getPaysdest()!=null) || (modePaiement.getMode().equals("Virement bancaire") && modePaiement.getNumcompte()!=null
                                && modePaiement.getCodebanque()!=null && modePaiement.getCodeguichet()!=null && modePaiement.getDomiciliation()!=null
                                && modePaiement.getNomtitucompte()!=null && modePaiement.getRib()!=null);
                        if (!modepaiementcorrect){
                            AlerteBlocageProfil alerteBlocageProfil=new AlerteBlocageProfil();
                            alerteBlocageProfil.setNamecompte(a.getName());
                            if (a.getCreerpar().equals("email")){
                                alerteBlocageProfil.setCompte(a.getTelephone());
                            } else if (a.getCreerpar().equals("téléphone")) {
                                alerteBlocageProfil.setCompte(a.getUsername());
                            }
                            SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                            alerteBlocageProfil.setDatedecreation(sdf.format(a.getDateCreation()));
                            alerteBlocageProfil.setTotalpoints(a.getTotalPointsCumules());
                            alerteBlocageProfil.setTypecompte(a.getRole());
                            alerteBlocageProfil.setIdcompte(a.getId());
                            alerteBlocageProfil.setObjet("Blocage à l'étape du mode de paiement");
                            alerteBlocageProfil.setEstenvoyer(false);
                            alerteBlocageProfil.setUsername(a.getUsername());
                            if (a.getRole().equals("ami") && a.getNumwhatsapp()!=null && !a.getNumwhatsapp().equals("") && a.getCode1234envoyer()){
                                alerteBlocageProfil.setNumwhatsapp(a.getNumwhatsapp());
                            }
                            alerteBlocageProfil.setPays(a.getPays());
                            blocageProfilList.add(alerteBlocageProfil);
                        }
                   } else if (modePaiement==null) {
                        AlerteBlocageProfil alerteBlocageProfil=new AlerteBlocageProfil();
                        alerteBlocageProfil.setNamecompte(a.getName());
                        if (a.getCreerpar().equals("email")){
                            alerteBlocageProfil.setCompte(a.getTelephone());
                        } else if (a.getCreerpar().equals("téléphone")) {
                            alerteBlocageProfil.setCompte(a.getUsername());
                        }
                        SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        alerteBlocageProfil.setDatedecreation(sdf.format(a.getDateCreation()));
                        alerteBlocageProfil.setTotalpoints(a.getTotalPointsCumules());
                        alerteBlocageProfil.setTypecompte(a.getRole());
                        alerteBlocageProfil.setIdcompte(a.getId());
                        alerteBlocageProfil.setUsername(a.getUsername());
                        if (a.getRole().equals("ami") && a.getNumwhatsapp()!=null && !a.getNumwhatsapp().equals("") && a.getCode1234envoyer()){
                            alerteBlocageProfil.setNumwhatsapp(a.getNumwhatsapp());
                        }
                        alerteBlocageProfil.setPays(a.getPays());
                        alerteBlocageProfil.setObjet("Blocage à l'étape du mode de paiement");
                        alerteBlocageProfil.setEstenvoyer(false);
                        blocageProfilList.add(alerteBlocageProfil);
                   }
                }
            }
            if (!blocageProfilList.isEmpty()){
                alerteBlocageProfilRepository.saveAll(blocageProfilList);
            }
        }
    }
    /**
     * Sends the queued payment-mode alerts, found by their exact objet text.
     */
    @Transactional
    public void SendProfilStepModePaiementIncomplets() throws MessagingException, UnsupportedEncodingException {
        List<AlerteBlocageProfil> blocageProfilList=alerteBlocageProfilRepository.findByEstenvoyerAndObjet(false,"Blocage à l'étape du mode de paiement");
        if (!blocageProfilList.isEmpty()){
            List<AlerteBlocageProfil> alerteBlocageProfils=mailService.sendAlertProfilIncomplets(blocageProfilList,"Blocage à l'étape du mode de paiement");
            alerteBlocageProfilRepository.saveAll(alerteBlocageProfils);
        }
    }
    /**
     * Reports whether an unblocked ami uses this WhatsApp number and, if so, whether its 1234 code
     * step is done, both as "oui" or "non".
     */
    @Transactional
    public VerifCompteDTO verifierComptewhatsapp(String numwhatsapp){
        Auteur auteur=auteurRepository.findTop1ByNumwhatsappAndBloquerAndRole(numwhatsapp,false,"ami");
        VerifCompteDTO verifCompteDTO=new VerifCompteDTO();
        verifCompteDTO.setNum(numwhatsapp);
        if (auteur!=null){
            verifCompteDTO.setCompteexiste("oui");
            if (auteur.getCode1234envoyer()){
                verifCompteDTO.setCodeenvoyer("oui");
            }
            else {
                verifCompteDTO.setCodeenvoyer("non");
            }
        }
        else {
            verifCompteDTO.setCompteexiste("non");
            verifCompteDTO.setCodeenvoyer("non");
        }
        return verifCompteDTO;
    }
    /**
     * Marks the 1234 code as received for the first author holding this WhatsApp number; the reply
     * is "OK" or "auteurnonexists".
     */
    @Transactional
    public WhatsappDTO enregistrer1234(String numwhatsapp){
        Auteur auteur=auteurRepository.findFirstByNumwhatsapp(numwhatsapp);
        WhatsappDTO whatsappDTO=new WhatsappDTO();
        if (auteur!=null){
            auteur.setCode1234envoyer(true);
            auteurRepository.save(auteur);
            whatsappDTO.setNumero(numwhatsapp);
            whatsappDTO.setReponse("OK");
        }
        else {
            whatsappDTO.setNumero(numwhatsapp);
            whatsappDTO.setReponse("auteurnonexists");
        }
        return whatsappDTO;
    }
    /**
     * Returns the friend's code1234envoyer flag; it throws for an unknown id or a null flag.
     */
    public Boolean verifiercode1234(Long amiID){
        Auteur ami=auteurRepository.findById(amiID).get();
        if (ami.getCode1234envoyer()){
            return true;
        }
        else {
            return false;
        }
    }
    /**
     * Returns "oui" only when the number is free: no author has it as username or telephone, and
     * no Wallet payment mode uses it. Any match returns "non".
     */
    public String verifierusernameetnumtelephoneetmodepaiement(String numero){
        Auteur auteur=auteurRepository.findFirstByUsernameOrTelephone(numero,numero);
        if (auteur!=null){
            return "non";
        }else {
            ModePaiement modePaiement=modePaiementRepository.findByModeAndNumero("Wallet",numero);
            if (modePaiement!=null){
                return "non";
            }
            else {
                return "oui";
            }
        }
    }
    /**
     * Marks a WhatsApp number as validated on the second instance. Authors already validated are
     * left untouched; any exception is caught and recorded as a cron bug instead of propagating.
     */
    @Transactional
    public void Validerwhatsappsecondeinstance(String numwhatsapp){
        try {
            System.out.println("début");
            Auteur auteur=auteurRepository.findByNumwhatsapp(numwhatsapp);
            if(auteur!=null && !auteur.getWhatsappoksecondeinstance()){
                auteur.setWhatsappoksecondeinstance(true);
                auteurRepository.save(auteur);
            }
        }catch (Exception e){
            System.out.println(e.getMessage());
            bugsCronService.SaveBugCron("Validation du numéro whatsapp "+numwhatsapp+" pour la seconde instance 8152",e.getMessage());
        }
    }
    /**
     * Admin login. The lowercased username must belong to an unblocked admin, and the password is
     * checked with BCrypt before the authentication manager runs. Failed attempts are logged as
     * Connexion rows unless one already exists for that username and Date, and return null.
     */
    @Transactional
    public UserInfoResponse ConnecterAdmin(String login, String pwd){
        UserInfoResponse userInfoResponse;
        Auteur admin=auteurRepository.findByUsernameAndBloquerAndRole(login.toLowerCase(),false,"admin");
        if (admin==null){
            Date date=new Date();
            // The failure is logged under the username that was typed, lowercased, even though no
            // admin has it.
            Connexion con=connexionRepository.findFirstByUsernameAndDateConnexion(login.toLowerCase(),date);
            if (con==null){
                Connexion connexion =new Connexion();
                connexion.setUsername(login.toLowerCase());
                connexion.setResultat("Login admin incorrect");
                connexion.setDateConnexion(date);
                connexionRepository.save(connexion);
            }
            return null;
        }else {
            // Checking the hash first means a wrong password ends with null and a log entry
            // instead of an exception from the authentication manager.
            if (bCryptPasswordEncoder.matches(pwd,admin.getPassword())){
                Authentication authentication = authenticationManager.authenticate(new UsernamePasswordAuthenticationToken(login.toLowerCase(), pwd));
                SecurityContextHolder.getContext().setAuthentication(authentication);
                UserDetailsImpl userDetails = (UserDetailsImpl) authentication.getPrincipal();
                // The token embeds the admin's id along with the username and password value taken
                // from the authenticated principal.
                String token=jwtUtils.generateTokenFromUsername(userDetails.getUsername(),userDetails.getPassword(),admin.getId());
                Date date=new Date();
                userInfoResponse =new UserInfoResponse();
                Connexion con=connexionRepository.findFirstByUsernameAndDateConnexion(login.toLowerCase(),date);
                if (con==null){
                    Connexion connexion =new Connexion();
                    connexion.setUsername(login.toLowerCase());
                    connexion.setToken(token);
                    connexion.setDebutSession(date);
                    connexion.setResultat("Connecté");
                    connexion.setDateConnexion(date);
                    connexion.setBug(false);
                    Connexion connexion1=connexionRepository.save(connexion);
                    userInfoResponse =new UserInfoResponse(token,admin,24*3600000,connexion1.getId());
                }else {
                    userInfoResponse =new UserInfoResponse(token,admin,24*3600000,con.getId());
                }
                return userInfoResponse;
            }
            else {
                Date date=new Date();
                Connexion con=connexionRepository.findFirstByUsernameAndDateConnexion(login.toLowerCase(),date);
                if (con==null){
                    Connexion connexion =new Connexion();
                    connexion.setUsername(login.toLowerCase());
                    connexion.setResultat("Mot de passe incorrect");
                    connexion.setDateConnexion(date);
                    connexionRepository.save(connexion);
                }
                return null;
            }
        }
    }
    /**
     * Builds a string of the requested length from an 88-character alphabet of letters, digits and
     * punctuation, each character drawn independently with SecureRandom. Length 0 gives an empty
     * string; a negative length throws from the StringBuilder constructor.
     */
    public String generateRandomString(int length) {
        final String SYMBOLS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+-=[]{}|;:,.<>?";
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
     * Writes a JPEG copy of the input scaled to fit within 200 by 200 pixels. An existing output
     * file is deleted first so the new image replaces it. An IOException is printed and swallowed,
     * so callers cannot tell that the resize failed.
     */
    public void resizeImage(String inputImagePath, String outputImagePath) {
        try {
            // first check if file already exists
            File fileToDelete=new File(outputImagePath);
            if (fileToDelete.exists()){
                fileToDelete.delete();
            }
            Thumbnails.of(inputImagePath).size(200, 200)
                    .outputQuality(1.0)
                    .outputFormat("jpeg")
                    .toFile(outputImagePath);
            System.out.println("image resized to 200 x 200");
        } catch (IOException e) {
            System.out.println("IMAGE NOT RESIZED TO 200 x 200");
        }
    }
    /**
     * Byte length of the list serialised to JSON by a new ObjectMapper; getBytes uses the platform
     * default charset.
     */
    private long calculateContentLength(List<DashbordStats> list) throws JsonProcessingException {
        ObjectMapper mapper = new ObjectMapper();
        String jsonString = mapper.writeValueAsString(list);
        return jsonString.getBytes().length;
    }
    /**
     * Returns one entry per article of the author, holding its status and its creation date as
     * dd/MM/yyyy HH:mm:ss, with the Content-Length header set from the serialised list. An author
     * without articles gets an empty list.
     */
    public ResponseEntity<List<DashbordStats>> getDashboardStatsByAuteurID(Long id) throws JsonProcessingException {
        List<Article> articles=articleRepository.findByAuteurID(id);
        List<DashbordStats> dashbordStats=new ArrayList<>();
        SimpleDateFormat format=new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        if (!articles.isEmpty()){
            for (int i=0;i<articles.size();i++){
                DashbordStats dashbordStats1=new DashbordStats(articles.get(i).getStatus(),format.format(articles.get(i).getDateCreation()));
                dashbordStats.add(dashbordStats1);
            }
        }
        long contentLength= calculateContentLength(dashbordStats);
        HttpHeaders headers=new HttpHeaders();
        headers.setContentLength(contentLength);
        return ResponseEntity.ok().headers(headers).body(dashbordStats);
    }
    /**
     * Builds the contributor dashboard: points for the current month and the two before, total
     * points, article counts by status, the three latest published articles, pending
     * privilege-link accounts and this month's mission figures. Points and article fields are
     * filled only when the author has at least one article; month labels, the pending count and
     * mission figures are set regardless.
     */
    @Transactional
    public ResponseEntity<DashboardContributeurDTO> getDashboardStatscoteserveurByAuteurID(Long id) throws JsonProcessingException {
        List<Article> articles=articleRepository.findByAuteurID(id);
        SimpleDateFormat dateFormat=new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        DashboardContributeurDTO dashboardContributeurDTO=new DashboardContributeurDTO();
        // Trouver les points des contributeurs
        //récupérer le mois en cours et les deux derniers
        LocalDate currentDate=LocalDate.now();
        // Month keys are the French full month name, a space and the year, and they must match the
        // mois text stored in the points tables. minusMonths rolls the year back across January,
        // so the previous month's label then carries the previous year.
        String premiermois=currentDate.getMonth().getDisplayName(TextStyle.FULL, Locale.FRANCE)+ " "+ currentDate.getYear();
        LocalDate currentDateminus1Month=currentDate.minusMonths(1);
        String deuxiemeMois=currentDateminus1Month.getMonth().getDisplayName(TextStyle.FULL, Locale.FRANCE)+" "+ currentDateminus1Month.getYear();
        LocalDate currentDateminus2Month=currentDate.minusMonths(2);
        String troisiememois=currentDateminus2Month.getMonth().getDisplayName(TextStyle.FULL, Locale.FRANCE)+" "+ currentDateminus2Month.getYear();
        dashboardContributeurDTO.setDeuxiemeMois(deuxiemeMois);
        dashboardContributeurDTO.setPremiermois(premiermois);
        dashboardContributeurDTO.setTroisiememois(troisiememois);
        //recuperer les elements pour calculer les points
        if (!articles.isEmpty()){
            // A month may hold several PointsContributeur rows, hence a list per month.
            List<PointsContributeur> pointscontributeurPremierMois= pointsContributeurRepository.findByMoisAndContributeurid(premiermois,id);
            List<PointsContributeur> pointscontributeursecondMois=pointsContributeurRepository.findByMoisAndContributeurid(deuxiemeMois,id);
            List<PointsContributeur> pointscontributeurtroisiemeMois=pointsContributeurRepository.findByMoisAndContributeurid(troisiememois,id);
            Long nbpointspremiermois=0L;
            Long nbpointssecondmois=0L;
            Long nbpointstroisiememois=0L;
            SimpleDateFormat sdf=new SimpleDateFormat("MMMM yyyy",new Locale("fr"));
            // Monthly points add every PointsContributeur row of that month, then the
            // privilege-link points of the same month. Example: rows of 10 and 15 points plus 5
            // privilege-link points give 30.
            if (!pointscontributeurPremierMois.isEmpty()){
                for (PointsContributeur p : pointscontributeurPremierMois){
                    nbpointspremiermois+= p.getNbpoints();
                }
            }
            if (!pointscontributeursecondMois.isEmpty()){
                for (PointsContributeur p : pointscontributeursecondMois){
                    nbpointssecondmois+=p.getNbpoints();
                }
            }
            if (!pointscontributeurtroisiemeMois.isEmpty()){
                for (PointsContributeur p : pointscontributeurtroisiemeMois){
                    nbpointstroisiememois+=p.getNbpoints();
                }
            }
            //ajouter les points missions des comptes LPs
            PointsLienPrivilege pointsLienPrivilege1= pointLienPrivilegeRepository.findByAuteuridAndMois(id,premiermois);
            PointsLienPrivilege pointsLienPrivilege2= pointLienPrivilegeRepository.findByAuteuridAndMois(id,deuxiemeMois);
            PointsLienPrivilege pointsLienPrivilege3= pointLienPrivilegeRepository.findByAuteuridAndMois(id,troisiememois);
            if (pointsLienPrivilege1!=null){
                nbpointspremiermois=nbpointspremiermois+pointsLienPrivilege1.getNbPointsComptesCreer();
            }
            if (pointsLienPrivilege2!=null){
                nbpointssecondmois=nbpointssecondmois+pointsLienPrivilege2.getNbPointsComptesCreer();
            }
            if (pointsLienPrivilege3!=null){
                nbpointstroisiememois=nbpointstroisiememois+pointsLienPrivilege3.getNbPointsComptesCreer();
            }
            dashboardContributeurDTO.setNbPointsMois(nbpointspremiermois);
            dashboardContributeurDTO.setNbPointsPremierMois(nbpointspremiermois);
            dashboardContributeurDTO.setNbPointsDeuxiemeMois(nbpointssecondmois);
            dashboardContributeurDTO.setNbPointsTroisiemeMois(nbpointstroisiememois);
            // trouver le nombre de points cumules
            Auteur contributeur=auteurRepository.findById(id).get();
            dashboardContributeurDTO.setTotalPointsCumules(contributeur.getTotalPointsCumules());
            //trouver le nombre d'articles valides, en cours de validation et brouillon
            int nbArticlesValides= (int) articles.stream()
                    .filter(a->a.getStatus().equals("Validé (en ligne)"))
                    .count();
            // The counts rely on exact status texts; an article with any other status falls in
            // none of the three.
            int nbArticlesValidationencours=(int) articles.stream()
                    .filter(a->a.getStatus().equals("Validation en cours"))
                    .count();
            int nbArticlesBrouillon=(int) articles.stream()
                    .filter(a->a.getStatus().equals("Brouillon"))
                    .count();
            dashboardContributeurDTO.setNbArticlesBrouillon(nbArticlesBrouillon);
            dashboardContributeurDTO.setNbArticlesValides(nbArticlesValides);
            dashboardContributeurDTO.setNbArticlesValidationencours(nbArticlesValidationencours);
            // appliquer le titre et le lien des articles valides
            List<Article> articlesValides=articles.stream()
                    .filter(a->a.getStatus().equals("Validé (en ligne)"))
                    .collect(Collectors.toList());
            // Sorted newest publication first, so indexes 0 to 2 are the three latest published
            // articles; a null datepublication throws from the comparator.
            Collections.sort(articlesValides,Comparator.comparing(Article::getDatepublication).reversed());
            if (!articlesValides.isEmpty()){
                dashboardContributeurDTO.setTitrearticle1(articlesValides.get(0).getTitre());
                dashboardContributeurDTO.setLienarticle1(articlesValides.get(0).getLink());
                if (articlesValides.size()>=2){
                    dashboardContributeurDTO.setLienarticle2(articlesValides.get(1).getLink());
                    dashboardContributeurDTO.setTitrearticle2(articlesValides.get(1).getTitre());
                }
                if (articlesValides.size()>=3){
                    dashboardContributeurDTO.setLienarticle3(articlesValides.get(2).getLink());
                    dashboardContributeurDTO.setTitrearticle3(articlesValides.get(2).getTitre());
                }
            }
        }
        //verifier les comptes LP en attentes de validation
        List<ComptesLienPrivilege> comptesLienPrivilegeList=comptesLienPrivilegeRepository.findByIdcompteproplienAndEsttraiter(id,false);
        // An unprocessed ComptesLienPrivilege row counts as pending only when the created account
        // has answered the monetisation question with "Oui" or "Non". Example: three pending rows
        // where one account has a null monetisation give 2. The field stays unset when there are
        // no pending rows.
        if (!comptesLienPrivilegeList.isEmpty()){
            Long nbcomptes=0L;
            for (ComptesLienPrivilege c : comptesLienPrivilegeList){
                // Each pending row costs one author lookup, and get() throws if the created
                // account no longer exists.
                Auteur auteur=auteurRepository.findById(c.getIdcomptecreer()).get();
                if (auteur.getMonetisation()!=null && (auteur.getMonetisation().equals("Oui") || auteur.getMonetisation().equals("Non"))){
                    nbcomptes+=1;
                }
            }
            dashboardContributeurDTO.setNbComptesPrivilegeEnValidation(nbcomptes);
        }
        // Mission figures are read again for the current month and come only from the
        // privilege-link points row.
        PointsLienPrivilege pointsLienPrivilege=pointLienPrivilegeRepository.findByAuteuridAndMois(id,premiermois);
        if (pointsLienPrivilege!=null){
            dashboardContributeurDTO.setNbPointsMissions(pointsLienPrivilege.getNbPointsComptesCreer());
            dashboardContributeurDTO.setNbMissions(pointsLienPrivilege.getNbComptesCreer());
        }
        // Content-Length is computed from a separate ObjectMapper serialisation of the DTO.
        ObjectMapper mapper = new ObjectMapper();
        String jsonString = mapper.writeValueAsString(dashboardContributeurDTO);
        long contentLength= jsonString.getBytes().length;
        HttpHeaders headers=new HttpHeaders();
        headers.setContentLength(contentLength);
        return ResponseEntity.ok().headers(headers).body(dashboardContributeurDTO);
    }
    /**
     * Builds the friend dashboard from the PointsAmi rows of the current and two previous months,
     * the total points, the last three clicked recommendations and the sent recommendations to
     * friends. The pending privilege-link count defaults to 0 here, whereas the contributor
     * dashboard leaves it unset.
     */
    public ResponseEntity<DashboardAmiDTO> getDashboardStatscoteserveurByAmiID(Long id) {
        DashboardAmiDTO dashboardAmiDTO=new DashboardAmiDTO();
        //récupérer le mois en cours et les deux derniers
        LocalDate currentDate=LocalDate.now();
        String premiermois=currentDate.getMonth().getDisplayName(TextStyle.FULL, Locale.FRANCE)+ " "+ currentDate.getYear();
        LocalDate currentDateminus1Month=currentDate.minusMonths(1);
        String deuxiemeMois=currentDateminus1Month.getMonth().getDisplayName(TextStyle.FULL, Locale.FRANCE)+" "+ currentDateminus1Month.getYear();
        LocalDate currentDateminus2Month=currentDate.minusMonths(2);
        String troisiememois=currentDateminus2Month.getMonth().getDisplayName(TextStyle.FULL, Locale.FRANCE)+" "+ currentDateminus2Month.getYear();
        dashboardAmiDTO.setDeuxiemeMois(deuxiemeMois);
        dashboardAmiDTO.setPremiermois(premiermois);
        dashboardAmiDTO.setTroisiememois(troisiememois);
        // Set before the lookup, so the response carries 0 when no pending row exists.
        dashboardAmiDTO.setNbComptesPrivilegeEnValidation(0L);
        //verifier les comptes LP en attentes de validation
        List<ComptesLienPrivilege> comptesLienPrivilegeList=comptesLienPrivilegeRepository.findByIdcompteproplienAndEsttraiter(id,false);
        if (!comptesLienPrivilegeList.isEmpty()){
            Long nbcomptes=0L;
            for (ComptesLienPrivilege c : comptesLienPrivilegeList){
                Auteur auteur=auteurRepository.findById(c.getIdcomptecreer()).get();
                if (auteur.getMonetisation()!=null && (auteur.getMonetisation().equals("Oui") || auteur.getMonetisation().equals("Non"))){
                    nbcomptes+=1;
                }
            }
            dashboardAmiDTO.setNbComptesPrivilegeEnValidation(nbcomptes);
        }
        try{
            // The current-month row supplies the monthly points and the breakdown by reads,
            // recommendations and missions; previous months contribute only their total. Missing
            // rows leave the fields unset.
            PointsAmi pointsAmiPremierMois=pointsAmiRepository.findByMoisAndAmiId(premiermois,id);
            PointsAmi pointsAmisecondMois=pointsAmiRepository.findByMoisAndAmiId(deuxiemeMois,id);
            PointsAmi pointsAmitroisiemeMois=pointsAmiRepository.findByMoisAndAmiId(troisiememois,id);
            if (pointsAmiPremierMois!=null){
                dashboardAmiDTO.setNbPointsMois(pointsAmiPremierMois.getNbPointsMois());
                dashboardAmiDTO.setNbPointsPremierMois(pointsAmiPremierMois.getNbPointsMois());
                dashboardAmiDTO.setNbArticlesLus(pointsAmiPremierMois.getNbArticlesLus());
                dashboardAmiDTO.setNbPointsArticlesLus(pointsAmiPremierMois.getNbPointsArticlesLus());
                dashboardAmiDTO.setNbRecommandations(pointsAmiPremierMois.getNbRecommandations());
                dashboardAmiDTO.setNbPointsRecommandations(pointsAmiPremierMois.getNbPointsRecommandations());
                dashboardAmiDTO.setNbMissions(pointsAmiPremierMois.getNbMissions());
                dashboardAmiDTO.setNbPointsMissions(pointsAmiPremierMois.getNbPointsMissions());
            }
            if(pointsAmisecondMois!=null){
                dashboardAmiDTO.setNbPointsDeuxiemeMois(pointsAmisecondMois.getNbPointsMois());
            }
            if(pointsAmitroisiemeMois!=null){
                dashboardAmiDTO.setNbPointsTroisiemeMois(pointsAmitroisiemeMois.getNbPointsMois());
            }
            // trouver le nombre de points cumules
            Auteur ami=auteurRepository.findById(id).get();
            dashboardAmiDTO.setNbPointsCumules(ami.getTotalPointsCumules());
            //afficher les 3 dernier articles lus
            List<Recommandation> recommandations=recommandationRepository.findTop3ByAuteuridAndEstcliquerOrderByDateClickDesc(id,true);
            if(!recommandations.isEmpty()){
                dashboardAmiDTO.setTitrearticle1(recommandations.get(0).getTitrearticle());
                dashboardAmiDTO.setLienarticle1(recommandations.get(0).getLienarticle());
                if (recommandations.size()>=2){
                    dashboardAmiDTO.setLienarticle2(recommandations.get(1).getLienarticle());
                    dashboardAmiDTO.setTitrearticle2(recommandations.get(1).getTitrearticle());
                }
                if (recommandations.size()==3){
                    dashboardAmiDTO.setLienarticle3(recommandations.get(2).getLienarticle());
                    dashboardAmiDTO.setTitrearticle3(recommandations.get(2).getTitrearticle());
                }
            }
            //afficher les recommandations aux amis envoyés
            List<RecommandationAunAmi> recommandationAunAmis=recommandationAunAmiRepository.findByAmiIDAndEstenvoyerOrderByDateenvoiDesc(id,true);
            if(!recommandationAunAmis.isEmpty()){
                dashboardAmiDTO.setRecomsms1(recommandationAunAmis.get(0).getPrenomdestinataire()+" "+recommandationAunAmis.get(0).getNomdestinataire()+" ("+recommandationAunAmis.get(0).getTeldestinataire()+")");
                if (recommandationAunAmis.size()>=2){
                    dashboardAmiDTO.setRecomsms2(recommandationAunAmis.get(1).getPrenomdestinataire()+" "+recommandationAunAmis.get(1).getNomdestinataire()+" ("+recommandationAunAmis.get(1).getTeldestinataire()+")");
                }
                if (recommandationAunAmis.size()>=3){
                    dashboardAmiDTO.setRecomsms3(recommandationAunAmis.get(2).getPrenomdestinataire()+" "+recommandationAunAmis.get(2).getNomdestinataire()+" ("+recommandationAunAmis.get(2).getTeldestinataire()+")");
                }
            }
            ObjectMapper mapper = new ObjectMapper();
            String jsonString = mapper.writeValueAsString(dashboardAmiDTO);
            long contentLength= jsonString.getBytes().length;
            HttpHeaders headers=new HttpHeaders();
            headers.setContentLength(contentLength);
            return ResponseEntity.ok().headers(headers).body(dashboardAmiDTO);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }
    public List<Auteur> getAllAuteurs(){
        return auteurRepository.findAll();
    }
    /**
     * True when an unblocked account has this username, compared in lowercase.
     */
    public Boolean verifUsername(String username){
        return auteurRepository.existsByUsernameAndBloquer(username.toLowerCase(),false);
    }
    /**
     * Starts a password reset. An unknown or blocked username returns "comptedésactivé" if it
     * still appears in the merge table and "notexists" otherwise. A known one gets a username-only
     * JWT sent by email, and the mail service's reply is returned.
     */
    @Transactional
    public String verifEmailAndSendResetPwdEmail(String username) throws MessagingException, IOException {
        String token="";
        Boolean b=auteurRepository.existsByUsernameAndBloquer(username.toLowerCase(),false);
        if (!b){
            Boolean usernameExists=fusionCompteWPSpeakyRepository.existsByUsername(username.toLowerCase());
            if (usernameExists){
                return "comptedésactivé";
            }else {
                return "notexists";
            }
        }
        // The token carries only the lowercased username, which verifResetPwdToken later compares
        // with the email.
        token=jwtUtils.generateTokenFromUsernameOnly(username.toLowerCase());
        return  mailService.sendValidationResetEmail(username.toLowerCase(), token);
    }
    /**
     * Accepts the token only if it validates and its subject equals the lowercased email. The
     * subject itself is not lowercased, so it matches only when it was issued in lowercase, as
     * verifEmailAndSendResetPwdEmail does.
     */
    @Transactional
    public Boolean verifResetPwdToken(String token,String email) throws MessagingException, IOException {
        Boolean b=jwtUtils.validateJwtToken(token);
        if (b){
            String mail=jwtUtils.getUserNameFromJwtToken(token);
            if (mail.equals(email.toLowerCase())){
                return true;
            }
            else {
                return false;
            }
        }
        return false;
    }
    /**
     * Existence check on the lowercased username, ignoring the blocked flag.
     */
    public Boolean verifierUsernameUniquement(String username){
        return auteurRepository.existsByUsername(username.toLowerCase());
    }
    /**
     * The pseudonym is passed as given, without lowercasing.
     */
    public Boolean verifPseudonyme(String pseudonyme){
        return auteurRepository.existsBySlug(pseudonyme);
    }
    /**
     * Returns null for an unknown id instead of throwing.
     */
    public Auteur getAuteurByID(Long id){
        return auteurRepository.findById(id).orElse(null);
    }
    /**
     * Returns the author with both identity-document fields replaced by what photoService returns
     * for the stored file names, and Content-Length set from the JSON. An unknown id returns null
     * rather than a response.
     */
    public ResponseEntity<Auteur> getAuteurWithPiecesByID(Long id) throws IOException {
        Optional<Auteur> auteur=auteurRepository.findById(id);
        if (auteur.isPresent()){
            if (auteur.get().getPiece()!=null){
                auteur.get().setPiece(photoService.getPhotoIdentite(auteur.get().getPiece()));
            }
            if (auteur.get().getAutrepiece()!=null){
                auteur.get().setAutrepiece(photoService.getPhotoIdentite(auteur.get().getAutrepiece()));
            }
            ObjectMapper mapper = new ObjectMapper();
            String jsonString = mapper.writeValueAsString(auteur.get());
            long contentlength= jsonString.getBytes().length;
            HttpHeaders headers=new HttpHeaders();
            headers.setContentLength(contentlength);
            return ResponseEntity.ok().headers(headers).body(auteur.get());
        }
        return null;
    }
    /**
     * Records a CreationCompte entry on every check, then reports whether the lowercased username
     * already exists in the merge table.
     */
    @Transactional
    public Boolean verifyCompte(String username){
        CreationCompte creationCompte=new CreationCompte(username.toLowerCase());
        creationCompteRepository.save(creationCompte);
        return fusionCompteWPSpeakyRepository.existsByUsername(username.toLowerCase());
    }
    /**
     * Sends a sign-up SMS code unless the number is already used as a merge-table username, an
     * author telephone or a Wallet payment number, each answered with "auteurExists". The SMS
     * service's reply is returned. A failure of the follow-up email alert is stored as a Bugs row
     * and does not change the result.
     */
    @Transactional
    public String verifyUsernameAndSendSmSCode(String username) throws IOException, MessagingException {
        Boolean auteurExists=fusionCompteWPSpeakyRepository.existsByUsername(username.toLowerCase());
        if (auteurExists){
            return "auteurExists";
        }else {
            auteurExists=auteurRepository.existsByTelephone(username.toLowerCase());
            if (auteurExists){
                return "auteurExists";
            }
            else {
                // The Wallet lookup uses the username as typed, not lowercased.
                ModePaiement modePaiement=modePaiementRepository.findByModeAndNumero("Wallet",username);
                if (modePaiement!=null){
                    return "auteurExists";
                }
            }
        }
        String resp="";
        resp=smsService.SendValidationCode(username);
        try {
            mailService.sendEnvoiCodeSMSCreationCompte(username,"SMS");
        }
        catch (Exception e){
            Bugs bugs=new Bugs();
            bugs.setCompte(username);
            bugs.setDetails("envoi de l'alerte email lors de l'envoi du code SMS de création de compte. "+ e.getMessage());
            bugs.setUrlerreur("/api/taliyo/Auteur/verifyUsernameAndSendSmSCode");
            bugService.SaveBug(bugs);
        }
        return resp;
    }
    /**
     * Starts email sign-up. Unless the username is in the merge table, it puts the lowercased
     * username, a BCrypt hash of the password and the optional privilege-link parameter into JWT
     * claims and mails the token. VerifEmailValidationTokenAndSaveAuteur later reads these claims
     * back to create the account.
     */
    @Transactional
    public String SendValidationEmail(String username,String password, Optional<String> param) throws MessagingException, IOException {
        Boolean auteurExists = fusionCompteWPSpeakyRepository.existsByUsername(username.toLowerCase());
        System.out.println(auteurExists);
        if (auteurExists){
            return "auteurExists";
        }
        Map<String, Object> additionalClaims = new HashMap<>();
        additionalClaims.put("username", username.toLowerCase());
        // Only the hash travels in the token; the plain password is never placed in it.
        additionalClaims.put("pwd", bCryptPasswordEncoder.encode(password));
        if(param.isPresent()) {
            additionalClaims.put("param", param.get());
            System.out.println(param.get());
        }

        String token=jwtUtils.generateTokenFromUsernameAndPasswordAndparam(username.toLowerCase(), additionalClaims);
        System.out.println(username);
        UsernamePassword usernamePassword=jwtUtils.getUserNameAndPasswordandparamFromJwtToken(token);
        return  mailService.sendValidationCompteEmail(username.toLowerCase(), token);
    }
    /**
     * Re-sends the confirmation with a token holding only username and hashed password; the
     * privilege-link parameter is not carried over and the merge-table check is not repeated.
     */
    @Transactional
    public String ResendEmailConfirmation(String username,String password, Optional<String> param) throws MessagingException, IOException {
            String token=jwtUtils.generateTokenFromUsernameAndPassword(username.toLowerCase(), bCryptPasswordEncoder.encode(password));
            System.out.println(username);
            return mailService.sendValidationCompteEmail(username.toLowerCase(),token);
    }
    /**
     * Writes a WordPress user id into the author field for the given instance; SN maps to the main
     * wordpressID field.
     */
    public void AffecterWPid(SubdomainsPaysEnum subdomain,Auteur auteur,Long id){
        switch (subdomain){
            case SN:
                auteur.setWordpressID(id);
                break;
            case CA:
                auteur.setCaWordpressID(id);
                break;
            case BF:
                auteur.setBfWordpressID(id);
                break;
            case BJ:
                auteur.setBjWordpressID(id);
                break;
            case CD:
                auteur.setCdWordpressID(id);
                break;
            case CG:
                auteur.setCgWordpressID(id);
                break;
            case CI:
                auteur.setCiWordpressID(id);
                break;
            case CM:
                auteur.setCmWordpressID(id);
                break;
            case FR:
                auteur.setFrWordpressID(id);
                break;
            case GA:
                auteur.setGaWordpressID(id);
                break;
            case GN:
                auteur.setGnWordpressID(id);
                break;
            case MG:
                auteur.setMgWordpressID(id);
                break;
            case ML:
                auteur.setMlWordpressID(id);
                break;
            case MR:
                auteur.setMrWordpressID(id);
                break;
            case NE:
                auteur.setNeWordpressID(id);
                break;
            case TG:
                auteur.setTgWordpressID(id);
                break;
        }
    }
    /**
     * Sets the country and uses the same code for both the telephone and WhatsApp country codes;
     * throws for an unknown id.
     */
    public Auteur SavePays(Long id,String pays,String countrycode){
        Auteur auteur=auteurRepository.findById(id).get();
        auteur.setPays(pays);
        auteur.setCountrycodewhatsapp(countrycode);
        auteur.setCountrycodetelephone(countrycode);
        return auteurRepository.save(auteur);
    }
    /**
     * Finishes email sign-up from the token issued by SendValidationEmail. An invalid token or an
     * existing username returns null. Otherwise it creates an ami account with the hashed password
     * from the claims, a fresh control password and matricule, records it in the merge table,
     * links it to the privilege link when the token carried one, mails a confirmation and logs the
     * new user in with a 24-hour session.
     */
    @Transactional
    public UserInfoResponse VerifEmailValidationTokenAndSaveAuteur(String token) throws MessagingException, IOException {
        Boolean isValid=jwtUtils.validateJwtToken(token);
        System.out.println(isValid);
        if (!isValid) {
            return null;
        } else {
            UsernamePassword usernamePassword=jwtUtils.getUserNameAndPasswordandparamFromJwtToken(token);
            // Rechecking the username here stops the same token from creating a second account.
            Boolean isExist= auteurRepository.existsByUsername(usernamePassword.getUsername());
            System.out.println(isExist);
            if (isExist){
                return null;
            }
            else {
                Auteur auteur=new Auteur();
                auteur.setCreerpar("email");
                auteur.setUsername(usernamePassword.getUsername());
                auteur.setEmail(usernamePassword.getUsername());
                // The optional parameter becomes paramlienprivilege; Long.valueOf throws on
                // non-numeric text.
                if (usernamePassword.getParam()!=null){
                    auteur.setParamlienprivilege(Long.valueOf(usernamePassword.getParam()));
                }
                auteur.setLienprivilegetraiter(false);
                String pwd=usernamePassword.getPassword();
                // The claim already holds a BCrypt hash, so it is stored without encoding again.
                auteur.setPassword(pwd);
                String pwdcontrol=generateRandomString(15);
                auteur.setPasswordcontrole(pwdcontrol);
                auteur.setPasswordcontroleEncrypted(bCryptPasswordEncoder.encode(pwdcontrol));
                auteur.setBloquer(false);
                auteur.setMailenvoyer(false);
                auteur.setRole("ami");
                auteur.setMessagesEmail(true);
                auteur.setMessagesWhatsapp(false);
                auteur.setTotalPointsCumules(0L);
                auteur.setArepliquer(false);
                auteur.setAmodifierWP(false);
                auteur.setInstancewhatsapp1134(false);
                auteur.setWhatsappoksecondeinstance(false);
                auteur.setAsupprimer(false);
                auteur.setEstactiver(false);
                auteur.setCode1234envoyer(false);
                auteur.setTelephonevalider(false);
                auteur.setWhatsappoksecondeinstance(false);
                // Re-seeding from the highest stored paramMatricule keeps the new matricule above
                // every existing one: a maximum of 480 gives 481 and "NC481".
                Auteur auteurverif=auteurRepository.findFirstByParamMatriculeIsNotNullOrderByParamMatriculeDesc();
                if (auteurverif!=null){
                    matricule= auteurverif.getParamMatricule()+1;
                }
                auteur.setParamMatricule(matricule);
                auteur.setMatricule(generateMatricule());
                //objectMapper to read country json file
                ObjectMapper objectMapper=new ObjectMapper();
                // Reads the countries JSON file on every call and copies the code of the first
                // country whose name equals the account's country field.
                File file=new File(UrlConfig.countriespath);
                CountryDTO[] countryDTOS=objectMapper.readValue(file,CountryDTO[].class);
                List<CountryDTO> countryDTOList=Arrays.asList(countryDTOS);
                for (CountryDTO countryDTO : countryDTOList){
                    if (countryDTO.getName().equals(auteur.getPays())){
                        auteur.setCountrycodewhatsapp(countryDTO.getCountry_code());
                        auteur.setCountrycodetelephone(countryDTO.getCountry_code());
                        break;
                    }
                }
                Auteur auteur1=auteurRepository.save(auteur);
                // The merge-table row is what the username checks elsewhere query, so new accounts
                // are recorded there as well.
                FusionCompteWPSpeaky fusionCompteWPSpeaky=new FusionCompteWPSpeaky();
                fusionCompteWPSpeaky.setUsername(auteur1.getUsername());
                fusionCompteWPSpeaky.setTypedecompte("WP-DEV");
                fusionCompteWPSpeaky.setDate(new Date());
                fusionCompteWPSpeakyRepository.save(fusionCompteWPSpeaky);
                //affecter le compte au lien privilege
                if (auteur1.getParamlienprivilege()!=null){
                    // Hands the new account to the mission service under the privilege-link
                    // parameter it arrived with.
                    missionService.SaveComptelienPrivilege(auteur1.getParamlienprivilege(),auteur1.getId(),auteur1.getUsername());
                }
                //envoyer mail de confirmation de creation de Compte
                mailService.sendCreationCompteEmail(auteur1.getUsername());
                // The authentication is built from the loaded user details without a password
                // check, since the token already proved control of the email.
                UserDetails details = userDetailsService.loadUserByUsername(auteur1.getUsername());
                Authentication authentication = new UsernamePasswordAuthenticationToken(details, null, details.getAuthorities());
                SecurityContextHolder.getContext().setAuthentication(authentication);
                UserDetailsImpl userDetails = (UserDetailsImpl) authentication.getPrincipal();
                String token1=jwtUtils.generateTokenFromUsername(userDetails.getUsername(),userDetails.getPassword(),auteur1.getId());
                Date date=new Date();
                UserInfoResponse userInfoResponse =new UserInfoResponse();
                Connexion connexion =new Connexion();
                connexion.setUsername(auteur1.getUsername());
                connexion.setToken(token1);
                connexion.setDebutSession(date);
                connexion.setResultat("Connecté");
                connexion.setDateConnexion(date);
                connexion.setBug(false);
                Connexion connexion1=connexionRepository.save(connexion);
                userInfoResponse=new UserInfoResponse(token1,auteur1,24*3600000,connexion1.getId());
                return userInfoResponse;
            }
        }
    }
    /**
     * Password login for any unblocked account. The password may match the real hash or the weekly
     * control-password hash; anything else, or an unknown user, logs a failed Connexion and
     * returns null. On success a new Connexion row is always written, and the response carries a
     * payment-mode flag plus either a payment alert about last month's transaction or a
     * privilege-link alert.
     */
    @Transactional
    public UserInfoResponse getAuteurByUsernameAndPwd(String username, String pwd) throws MessagingException, IOException {
        String token="";
        UserInfoResponse userInfoResponse;
        Auteur auteur= auteurRepository.findByUsernameAndBloquer(username.toLowerCase(),false);
        if (auteur==null){
            Connexion connexion =new Connexion();
            connexion.setUsername(username.toLowerCase());
            connexion.setResultat("Login incorrect");
            connexion.setDateConnexion(new Date());
            connexionRepository.save(connexion);
            return null;
        }
        else {
            if (!bCryptPasswordEncoder.matches(pwd,auteur.getPassword())){
                // Reached only when the real password fails, so the control password is a second
                // accepted secret.
                if (!bCryptPasswordEncoder.matches(pwd,auteur.getPasswordcontroleEncrypted())){
                    Connexion connexion =new Connexion();
                    connexion.setUsername(username.toLowerCase());
                    connexion.setResultat("Mot de passe incorrect");
                    connexion.setDateConnexion(new Date());
                    connexionRepository.save(connexion);
                    return null;
                }
            }
        }
        // The real password goes through the authentication manager and sets the security context;
        // the control-password path only loads the user details and builds the token from them.
        if (bCryptPasswordEncoder.matches(pwd,auteur.getPassword())){
            Authentication authentication = authenticationManager.authenticate(new UsernamePasswordAuthenticationToken(username.toLowerCase(), pwd));
            SecurityContextHolder.getContext().setAuthentication(authentication);
            UserDetailsImpl userDetails = (UserDetailsImpl) authentication.getPrincipal();
            token=jwtUtils.generateTokenFromUsername(userDetails.getUsername(),userDetails.getPassword(),auteur.getId());
        }
        else if(bCryptPasswordEncoder.matches(pwd,auteur.getPasswordcontroleEncrypted())){
            UserDetails userDetails = userDetailsService.loadUserByUsername(username);
            UsernamePasswordAuthenticationToken authentication = new UsernamePasswordAuthenticationToken(userDetails, null, userDetails.getAuthorities());
            token=jwtUtils.generateTokenFromUsername(userDetails.getUsername(),userDetails.getPassword(),auteur.getId());
        }
        userInfoResponse =new UserInfoResponse();
        Connexion connexion =new Connexion();
        connexion.setUsername(username.toLowerCase());
        connexion.setToken(token);
        connexion.setDebutSession(new Date());
        connexion.setResultat("Connecté");
        connexion.setDateConnexion(new Date());
        connexion.setBug(false);
        Connexion connexion1=connexionRepository.save(connexion);
        userInfoResponse =new UserInfoResponse(token,auteur,24*3600000,connexion1.getId());
        // Defaults to true; only monetised authors with no payment mode at all get false.
        userInfoResponse.setModepaiement(true);//par defaut mis true
        if (auteur.getMonetisation()!=null && auteur.getMonetisation().equals("Oui")){
            ModePaiement modePaiement=modePaiementRepository.findByAuteurID(auteur.getId());
            if (modePaiement==null){
                userInfoResponse.setModepaiement(false);
            }
        }
        if (auteur.getRole().equals("ami") || auteur.getRole().equals("contributeur")){
            // Last month's label is the French month name and year of the GMT date one month back,
            // matching the mois stored on transactions.
            LocalDateTime currentdate=LocalDateTime.now(ZoneId.of("GMT"));
            LocalDateTime datelastMonth=currentdate.minusMonths(1);
            Date datelastmois=Date.from(datelastMonth.atZone(ZoneId.of("GMT")).toInstant());
            SimpleDateFormat dateFormat= new SimpleDateFormat("MMMM yyyy",new Locale("fr"));
            String lastmois=dateFormat.format(datelastmois);
           Transaction transaction=transactionRepository.findByMoisAndAuteurid(lastmois,auteur.getId());
           // A payment alert is raised when the transaction was paid but not acknowledged
           // (paiementok false, estpayer true, a payment date set), or when it is confirmed,
           // unpaid, below 300 and the pay-later choice has not been acknowledged.
           if (transaction!=null && ((!transaction.getPaiementok() && transaction.getEstpayer() && transaction.getDatepaiement()!=null) ||
                   (!transaction.getApayerplustardok() && transaction.getEstconfirmer() && !transaction.getEstpayer() && transaction.getMontantapayer()<300L))){
                AlertePaiement alertePaiement=new AlertePaiement();
                alertePaiement.setIdtransaction(transaction.getId());
                alertePaiement.setDatepaiement(transaction.getDatepaiement());
                alertePaiement.setEstconfirmer(transaction.getEstconfirmer());
                alertePaiement.setEstpayer(transaction.getEstpayer());
                alertePaiement.setMois(transaction.getMois());
                alertePaiement.setMontantapayer(transaction.getMontantapayer());
                alertePaiement.setMontantcalculer(transaction.getMontantcalculer());
                alertePaiement.setPoints(transaction.getPoints());
                alertePaiement.setTypecompte(transaction.getTypecompte());
                // Friends get their click and recommendation counts from PointsAmi; contributors
                // get the number of PointsContributeur rows for that month as their
                // validated-article count.
                if (auteur.getRole().equals("ami")){
                    PointsAmi pointsAmi=pointsAmiRepository.findByMoisAndAmiId(lastmois,auteur.getId());
                    if (pointsAmi!=null){
                        alertePaiement.setNbclics(pointsAmi.getNbArticlesLus());
                        alertePaiement.setNbrecommandationsaunami(pointsAmi.getNbRecommandations());
                    }
                }else if (auteur.getRole().equals("contributeur")) {
                    List<PointsContributeur> pointsContributeurs=pointsContributeurRepository.findByMoisAndContributeurid(lastmois,auteur.getId());
                    if(!pointsContributeurs.isEmpty()){
                        alertePaiement.setNbarticlesvalides((long) pointsContributeurs.size());
                    }
                }
                userInfoResponse.setTransaction(alertePaiement);
           }else {
               // Without a payment alert, an active account with no privilege link gets alerteLP.
               // Active means a name and a monetisation choice, plus at least one interest for
               // friends.
               Boolean estactif=auteur.getName()!=null && auteur.getMonetisation()!=null
                       && (((auteur.getRole().equals("ami")) && !auteur.getCentresdinterets().isEmpty()) || auteur.getRole().equals("contributeur") );
               if (estactif){
                   Boolean aunLP=lienprivilegeRepository.existsByAuteurid(auteur.getId());
                   if (!aunLP){
                       userInfoResponse.setAlerteLP(true);
                   }
               }
           }
        }
        return userInfoResponse;
    }
    /**
     * Finishes phone sign-up after checking the code. A WhatsApp code must have been issued for
     * this username for account creation and be at most 15 minutes old: issued 15 minutes ago it
     * passes, 16 minutes ago it fails, and either way it is marked expired so it cannot be reused.
     * An SMS code is checked by the SMS service, which must answer 200 with CODE_VALIDE. On
     * success the account is created as a Senegal ami and logged in; otherwise null is returned.
     */
    @Transactional
    public UserInfoResponse VerifierSmsCodeEtSaveAuteur(Auteur auteur, String code, String canal) throws MessagingException, IOException {
        Boolean codecorrect=false;
        if (canal.equals("whatsapp")){
            CodeWhatsApp codeWhatsApp=codeWhatsappService.VerifcodeWhatsapp(code,auteur.getUsername(),"création compte");
            if (codeWhatsApp!=null){
                Date currentdate=new Date();
                // Whole minutes since issue, truncated by integer division, so 15 min 59 s still
                // counts as 15.
                long diffinminutes=(currentdate.getTime()-codeWhatsApp.getDateCreation().getTime())/(1000*60);
                if (diffinminutes<=15){
                    codecorrect=true;
                    codeWhatsApp.setExpirer(true);
                    codeWhatsappService.Save(codeWhatsApp);
                }
                else {
                    codeWhatsApp.setExpirer(true);
                    codeWhatsappService.Save(codeWhatsApp);
                }
            }
        }
        else if (canal.equals("sms")){
            // A fresh SMS service token is fetched for each verification.
            String authToken=smsService.getAuthToken().getToken();
            VerifCode verifCode=smsService.VerifSMSCode(auteur.getUsername(),code,authToken);
            if (verifCode.getCode()==200 && verifCode.getMessage().equals(SmsService.CODE_VALIDE)){
                codecorrect=true;
            }
        }
        if(codecorrect){
            String Telephone=auteur.getUsername();
            // The plain password is kept before hashing because the authentication manager below
            // needs it.
            String password=auteur.getPassword();
            auteur.setCountrycodetelephone("SN");
            auteur.setCountrycodewhatsapp("SN");
            auteur.setLienprivilegetraiter(false);
            String pwd=bCryptPasswordEncoder.encode(auteur.getPassword());
            auteur.setPassword(pwd);
            auteur.setCreerpar("téléphone");
            String pwdcontrol=generateRandomString(15);
            auteur.setPasswordcontrole(pwdcontrol);
            auteur.setPasswordcontroleEncrypted(bCryptPasswordEncoder.encode(pwdcontrol));
            auteur.setBloquer(false);
            auteur.setMailenvoyer(false);
            auteur.setRole("ami");
            auteur.setMessagesEmail(false);
            auteur.setMessagesWhatsapp(false);
            auteur.setTotalPointsCumules(0L);
            auteur.setPays("Sénégal");
            auteur.setTelephone(Telephone);
            auteur.setArepliquer(false);
            auteur.setAmodifierWP(false);
            auteur.setAsupprimer(false);
            auteur.setEstactiver(false);
            auteur.setInstancewhatsapp1134(false);
            auteur.setWhatsappoksecondeinstance(false);
            auteur.setCode1234envoyer(false);
            auteur.setTelephonevalider(true);
            auteur.setWhatsappoksecondeinstance(false);
            // Phone-created accounts get an email built from the username and the portal domain.
            auteur.setEmail(auteur.getUsername()+"@portail.example");
            Auteur auteurverif=auteurRepository.findFirstByParamMatriculeIsNotNullOrderByParamMatriculeDesc();
            if (auteurverif!=null){
                matricule= auteurverif.getParamMatricule()+1;
            }
            auteur.setParamMatricule(matricule);
            auteur.setMatricule(generateMatricule());
            Auteur auteur1=auteurRepository.save(auteur);
            FusionCompteWPSpeaky fusionCompteWPSpeaky=new FusionCompteWPSpeaky();
            fusionCompteWPSpeaky.setUsername(auteur1.getUsername());
            fusionCompteWPSpeaky.setTypedecompte("WP-DEV");
            fusionCompteWPSpeaky.setDate(new Date());
            fusionCompteWPSpeakyRepository.save(fusionCompteWPSpeaky);
            //affecter le compte au lien privilege
            if (auteur1.getParamlienprivilege()!=null){
                missionService.SaveComptelienPrivilege(auteur1.getParamlienprivilege(),auteur1.getId(),auteur1.getUsername());
            }
            //envoyer mail de confirmation de creation de Compte
            mailService.sendCreationCompteEmail(auteur1.getUsername());
            // Authenticates with the plain password against the hash just saved, which also loads
            // the principal used for the token.
            Authentication authentication = authenticationManager.authenticate(new UsernamePasswordAuthenticationToken(auteur1.getUsername(), password));
            SecurityContextHolder.getContext().setAuthentication(authentication);
            UserDetailsImpl userDetails = (UserDetailsImpl) authentication.getPrincipal();
            String token=jwtUtils.generateTokenFromUsername(userDetails.getUsername(),userDetails.getPassword(),auteur1.getId());
            Date date=new Date();
            UserInfoResponse userInfoResponse =new UserInfoResponse();
            Connexion connexion =new Connexion();
            connexion.setUsername(auteur1.getUsername());
            connexion.setToken(token);
            connexion.setDebutSession(date);
            connexion.setResultat("Connecté");
            connexion.setDateConnexion(date);
            connexion.setBug(false);
            Connexion connexion1=connexionRepository.save(connexion);
            userInfoResponse=new UserInfoResponse(token,auteur1,24*3600000,connexion1.getId());
            return userInfoResponse;
        }
        else {
            return null;
        }
    }
    /**
     * Creates an ami account from a phone username unless one already exists for that username and
     * country. The telephone copy of the username gets a bar after its third character, so
     * "12345678" becomes "123|45678", and usernames shorter than three characters throw. The
     * password is hashed, a control password and matricule are set, and a confirmation mail is
     * sent.
     */
    @Transactional
    public Auteur SaveAuteur(Auteur auteur) throws MessagingException, IOException {
        Boolean b = auteurRepository.existsByUsernameAndPays(auteur.getUsername(),auteur.getPays());
        if (b) {
            return null;
        }
        String Telephone=auteur.getUsername();
        Telephone=Telephone.substring(0,3)+ "|" +Telephone.substring(3);
        String pwd=bCryptPasswordEncoder.encode(auteur.getPassword());
        auteur.setPassword(pwd);
        auteur.setBloquer(false);
        auteur.setMailenvoyer(false);
        String pwdcontrol=generateRandomString(15);
        auteur.setPasswordcontrole(pwdcontrol);
        auteur.setPasswordcontroleEncrypted(bCryptPasswordEncoder.encode(pwdcontrol));
        auteur.setRole("ami");
        auteur.setMessagesEmail(false);
        auteur.setMessagesWhatsapp(false);
        auteur.setPays("Sénégal");
        auteur.setTelephone(Telephone);
        auteur.setArepliquer(false);
        auteur.setAmodifierWP(false);
        auteur.setInstancewhatsapp1134(false);
        auteur.setWhatsappoksecondeinstance(false);
        auteur.setCode1234envoyer(false);
        auteur.setAsupprimer(false);
        auteur.setLienprivilegetraiter(false);
        auteur.setWhatsappoksecondeinstance(false);
        auteur.setTelephonevalider(false);
        Auteur auteurverif=auteurRepository.findFirstByParamMatriculeIsNotNullOrderByParamMatriculeDesc();
        if (auteurverif!=null){
            matricule= auteurverif.getParamMatricule()+1;
        }
        auteur.setParamMatricule(matricule);
        auteur.setMatricule(generateMatricule());
        Auteur auteur1=auteurRepository.save(auteur);
        FusionCompteWPSpeaky fusionCompteWPSpeaky=new FusionCompteWPSpeaky();
        fusionCompteWPSpeaky.setUsername(auteur1.getUsername());
        fusionCompteWPSpeaky.setTypedecompte("WP-DEV");
        fusionCompteWPSpeaky.setDate(new Date());
        fusionCompteWPSpeakyRepository.save(fusionCompteWPSpeaky);
        //envoyer mail de confirmation de creation de Compte
        mailService.sendCreationCompteEmail(auteur1.getUsername());
        return auteur1;
    }
    /**
     * Turns off email messages for the author, re-syncs the MonCompte row and stores the
     * unsubscribe DTO. The DTO is saved only when the author exists, but the same confirmation
     * text is returned either way.
     */
    @Transactional
    public String DesinscrireEmail(Long auteurid, DesinscriptionEmailDto desinscriptionEmailDto){
        Optional<Auteur> auteur=auteurRepository.findById(auteurid);
        if (auteur.isPresent()){
            Auteur auteur1=auteur.get();
            auteur1.setMessagesEmail(false);
            auteurRepository.save(auteur1);
            MonCompte monCompte=monCompteRepository.findByAuteurid(auteurid);
            if (monCompte!=null){
                monCompte.setRecomjoursms(auteur1.getRecommandationdujour());
                monCompte.setEtreAppele(auteur1.getEtreappeler());
                monCompte.setMessagesWhatsapp(auteur1.getMessagesWhatsapp());
                monCompte.setMessagesEmail(auteur1.getMessagesEmail());
                if (auteur1.getMonetisation()!=null){
                    if (auteur1.getMonetisation().equals("Oui")){
                        monCompte.setMonetisation(true);
                        monCompte.setDesactiverCompte(false);
                    } else if (auteur1.getMonetisation().equals("Non")) {
                        monCompte.setMonetisation(false);
                    }
                }
                // Null flags are normalised to false before the reactivation check.
                if (monCompte.getDesactiverCompte()==null){
                    monCompte.setDesactiverCompte(false);
                }
                if (monCompte.getDesactiverPaiementEnCours()==null){
                    monCompte.setDesactiverPaiementEnCours(false);
                }
                // Any active option reactivates the account: daily recommendation, WhatsApp or
                // email for friends, or the call option for any role. Email was just set to false,
                // so it cannot contribute here.
                Boolean b=(auteur1.getRole().equals("ami") && (auteur1.getRecommandationdujour()!=null && auteur1.getRecommandationdujour())) ||
                        (auteur1.getEtreappeler()!=null && auteur1.getEtreappeler()) || (auteur1.getRole().equals("ami")
                        && (auteur1.getMessagesWhatsapp()!=null && auteur1.getMessagesWhatsapp())) ||
                        (auteur1.getRole().equals("ami") && (auteur1.getMessagesEmail()!=null && auteur1.getMessagesEmail()));
                if (b){
                    monCompte.setDesactiverCompte(false);
                }
                monCompteRepository.save(monCompte);
            }
            else {
                MonCompte monCompte1=new MonCompte();
                monCompte1.setAuteurid(auteurid);
                monCompte1.setRecomjoursms(auteur1.getRecommandationdujour());
                monCompte1.setEtreAppele(auteur1.getEtreappeler());
                monCompte1.setMessagesWhatsapp(auteur1.getMessagesWhatsapp());
                monCompte1.setMessagesEmail(auteur1.getMessagesEmail());
                if (auteur1.getMonetisation()!=null){
                    if (auteur1.getMonetisation().equals("Oui")){
                        monCompte1.setMonetisation(true);
                    } else if (auteur1.getMonetisation().equals("Non")) {
                        monCompte1.setMonetisation(false);
                    }
                }
                // A new row always starts active, whatever the author's options.
                monCompte1.setDesactiverCompte(false);
                monCompte1.setDesactiverPaiementEnCours(false);
                monCompteRepository.save(monCompte1);
            }
            desinscriptionEmailRepository.save(desinscriptionEmailMapper.DesinscriptionEmailDtoToDesinscriptionEmail(desinscriptionEmailDto));
        }
        return "Désinscription ok";
    }
    /**
     * Closes a session by stamping the end time on the Connexion row whose id was returned at
     * login; an unknown id throws NoSuchElementException.
     */
    @Transactional
    public String Deconnexion(Long id) throws ParseException {
        Connexion connexion = connexionRepository.findById(id).get();
        connexion.setFinSession(new Date());
        connexionRepository.save(connexion);
        return "Déconnexion réussie";
    }
    /**
     * Sends a PUT with the given body to the author's user on the selected WordPress instance,
     * using the id field kept for that instance. Instances where the author has no id are skipped,
     * and the response body is ignored.
     */
    public void ModifierCompteWP(SubdomainsPaysEnum subdomain, Auteur auteur, HttpEntity<CompteWP> requestEntity){
        switch (subdomain){
            case SN:
                if (auteur.getWordpressID()!=null){
                    String response=restTemplate.exchange(subdomain.getSubdomain()+"/wp-json/wp/v2/users/"+auteur.getWordpressID(), HttpMethod.PUT,requestEntity,String.class).getBody();
                }
                break;
            case CA:
                if (auteur.getCaWordpressID()!=null){
                    String response=restTemplate.exchange(subdomain.getSubdomain()+"/wp-json/wp/v2/users/"+auteur.getCaWordpressID(), HttpMethod.PUT,requestEntity,String.class).getBody();
                }
                break;
            case BF:
                if (auteur.getBfWordpressID()!=null){
                    String response=restTemplate.exchange(subdomain.getSubdomain()+"/wp-json/wp/v2/users/"+auteur.getBfWordpressID(), HttpMethod.PUT,requestEntity,String.class).getBody();
                }
                break;
            case BJ:
                if (auteur.getBjWordpressID()!=null){
                    String response=restTemplate.exchange(subdomain.getSubdomain()+"/wp-json/wp/v2/users/"+auteur.getBjWordpressID(), HttpMethod.PUT,requestEntity,String.class).getBody();
                }
                break;
            case CD:
                if (auteur.getCdWordpressID()!=null){
                    String response=restTemplate.exchange(subdomain.getSubdomain()+"/wp-json/wp/v2/users/"+auteur.getCdWordpressID(), HttpMethod.PUT,requestEntity,String.class).getBody();
                }
                break;
            case CG:
                if (auteur.getCgWordpressID()!=null){
                    String response=restTemplate.exchange(subdomain.getSubdomain()+"/wp-json/wp/v2/users/"+auteur.getCgWordpressID(), HttpMethod.PUT,requestEntity,String.class).getBody();
                }
                break;
            case CI:
                if (auteur.getCiWordpressID()!=null){
                    String response=restTemplate.exchange(subdomain.getSubdomain()+"/wp-json/wp/v2/users/"+auteur.getCiWordpressID(), HttpMethod.PUT,requestEntity,String.class).getBody();
                }
                break;
            case CM:
                if (auteur.getCmWordpressID()!=null){
                    String response=restTemplate.exchange(subdomain.getSubdomain()+"/wp-json/wp/v2/users/"+auteur.getCmWordpressID(), HttpMethod.PUT,requestEntity,String.class).getBody();
                }
                break;
            case FR:
                if (auteur.getFrWordpressID()!=null){
                    String response=restTemplate.exchange(subdomain.getSubdomain()+"/wp-json/wp/v2/users/"+auteur.getFrWordpressID(), HttpMethod.PUT,requestEntity,String.class).getBody();
                }
                break;
            case GA:
                if (auteur.getGaWordpressID()!=null){
                    String response=restTemplate.exchange(subdomain.getSubdomain()+"/wp-json/wp/v2/users/"+auteur.getGaWordpressID(), HttpMethod.PUT,requestEntity,String.class).getBody();
                }
                break;
            case GN:
                if (auteur.getGnWordpressID()!=null){
                    String response=restTemplate.exchange(subdomain.getSubdomain()+"/wp-json/wp/v2/users/"+auteur.getGnWordpressID(), HttpMethod.PUT,requestEntity,String.class).getBody();
                }
                break;
            case MG:
                if (auteur.getMgWordpressID()!=null){
                    String response=restTemplate.exchange(subdomain.getSubdomain()+"/wp-json/wp/v2/users/"+auteur.getMgWordpressID(), HttpMethod.PUT,requestEntity,String.class).getBody();
                }
                break;
            case ML:
                if (auteur.getMlWordpressID()!=null){
                    String response=restTemplate.exchange(subdomain.getSubdomain()+"/wp-json/wp/v2/users/"+auteur.getMlWordpressID(), HttpMethod.PUT,requestEntity,String.class).getBody();
                }
                break;
            case MR:
                if (auteur.getMrWordpressID()!=null){
                    String response=restTemplate.exchange(subdomain.getSubdomain()+"/wp-json/wp/v2/users/"+auteur.getMrWordpressID(), HttpMethod.PUT,requestEntity,String.class).getBody();
                }
                break;
            case NE:
                if (auteur.getNeWordpressID()!=null){
                    String response=restTemplate.exchange(subdomain.getSubdomain()+"/wp-json/wp/v2/users/"+auteur.getNeWordpressID(), HttpMethod.PUT,requestEntity,String.class).getBody();
                }
                break;
            case TG:
                if (auteur.getTgWordpressID()!=null){
                    String response=restTemplate.exchange(subdomain.getSubdomain()+"/wp-json/wp/v2/users/"+auteur.getTgWordpressID(), HttpMethod.PUT,requestEntity,String.class).getBody();
                }
                break;
        }
    }
    /**
     * JSON byte length of an author, used for Content-Length headers.
     */
    private long CalculateLength(Auteur auteur) throws JsonProcessingException {
        ObjectMapper mapper = new ObjectMapper();
        String jsonString = mapper.writeValueAsString(auteur);
        return jsonString.getBytes().length;
    }
    /**
     * Returns "ok" when no author has this WhatsApp number or the first one found is the calling
     * author, and "numexiste" otherwise.
     */
    @Transactional
    public String verifnumwhatsapp(Long auteurid,String num){
        String response="";
        Auteur auteurverif=auteurRepository.findFirstByNumwhatsapp(num);
        if (auteurverif==null){
            response="ok";
        }
        else {
            if (Objects.equals(auteurverif.getId(), auteurid)){
                response="ok";
            }
            else {
                response="numexiste";
            }
        }
        return response;
    }
    /**
     * Validates a telephone change. The SMS code is checked against the currently stored
     * telephone, and the WhatsApp code is looked up for that telephone with the purpose
     * "validation téléphone" under the same 15-minute rule as sign-up. Only a correct code stores
     * the new number and sets telephonevalider; otherwise null is returned.
     */
    @Transactional
    public Auteur Validertelephone(Long auteurid,String telephone,String canal,String code){
        Boolean codecorrect=false;
        Auteur auteur=auteurRepository.findById(auteurid).get();
        if (canal.equals("sms")){
            String authToken=smsService.getAuthToken().getToken();
            // The code was sent to the old number, so verification uses the stored telephone
            // rather than the new one.
            VerifCode verifCode=smsService.VerifSMSCode(auteur.getTelephone(),code,authToken);
            if (verifCode.getCode()==200 && verifCode.getMessage().equals(SmsService.CODE_VALIDE)){
                codecorrect=true;
            }
        } else if (canal.equals("whatsapp")) {
            CodeWhatsApp codeWhatsApp=codeWhatsappService.VerifcodeWhatsapp(code,auteur.getTelephone(),"validation téléphone");
            if (codeWhatsApp!=null){
                Date currentdate=new Date();
                long diffinminutes=(currentdate.getTime()-codeWhatsApp.getDateCreation().getTime())/(1000*60);
                if (diffinminutes<=15){
                    codecorrect=true;
                    codeWhatsApp.setExpirer(true);
                    codeWhatsappService.Save(codeWhatsApp);
                }
                else {
                    codeWhatsApp.setExpirer(true);
                    codeWhatsappService.Save(codeWhatsApp);
                }
            }
        }
        if(codecorrect){
           auteur.setTelephonevalider(true);
           auteur.setTelephone(telephone);
           return auteurRepository.save(auteur);
        }
        else {
            return null;
        }
    }
    /**
     * Marks the account activated; throws for an unknown id.
     */
    @Transactional
    public Auteur updateactivercompte(Long id){
        Auteur auteur=auteurRepository.findById(id).get();
        auteur.setEstactiver(true);
        return auteurRepository.save(auteur);
    }
    /**
     * Same ownership rule as verifnumwhatsapp, checked against both username and telephone.
     */
    @Transactional
    public String verifnumtel(Long auteurid,String num){
        String response="";
        Auteur auteurverif=auteurRepository.findFirstByUsernameOrTelephone(num,num);
        if (auteurverif==null){
            response="ok";
        }
        else {
            if (Objects.equals(auteurverif.getId(), auteurid)){
                response="ok";
            }
            else {
                response="numexiste";
            }
        }
        return response;
    }

    /**
     * Updates the profile from a client object. Text fields are cleaned of emojis and then of HTML
     * tags, in that order, before use. Which fields are copied depends on country, creation
     * channel and role; contributors are flagged for WordPress replication or update; the
     * MonCompte row is re-synced and a profile email is sent. An unknown id returns null.
     */
    @Transactional
    public ResponseEntity<Auteur> UpdateAuteur(Long id, Auteur newauteur) throws MessagingException, IOException {
        newauteur.setFirst_name(emojiUtilsService.removeEmojis(newauteur.getFirst_name()));
        newauteur.setLast_name(emojiUtilsService.removeEmojis(newauteur.getLast_name()));
        newauteur.setAdresse(emojiUtilsService.removeEmojis(newauteur.getAdresse()));
        newauteur.setEmail(emojiUtilsService.removeEmojis(newauteur.getEmail()));
        newauteur.setVille(emojiUtilsService.removeEmojis(newauteur.getVille()));
        newauteur.setFonction(emojiUtilsService.removeEmojis(newauteur.getFonction()));
        newauteur.setSlug(emojiUtilsService.removeEmojis(newauteur.getSlug()));
        newauteur.setFirst_name(emojiUtilsService.removeHtmlTags(newauteur.getFirst_name()));
        newauteur.setLast_name(emojiUtilsService.removeHtmlTags(newauteur.getLast_name()));
        newauteur.setAdresse(emojiUtilsService.removeHtmlTags(newauteur.getAdresse()));
        newauteur.setEmail(emojiUtilsService.removeHtmlTags(newauteur.getEmail()));
        newauteur.setVille(emojiUtilsService.removeHtmlTags(newauteur.getVille()));
        newauteur.setFonction(emojiUtilsService.removeHtmlTags(newauteur.getFonction()));
        newauteur.setSlug(emojiUtilsService.removeHtmlTags(newauteur.getSlug()));
        Optional<Auteur> auteur=auteurRepository.findById(id);
        if (auteur.isPresent()){
            auteur.get().setPays(newauteur.getPays());
            // Only email-created accounts may change their telephone here; for phone-created
            // accounts the telephone is the username.
            if (auteur.get().getCreerpar().equals("email")){
                auteur.get().setTelephone(newauteur.getTelephone());
            }
            // The country was assigned just above, so this follows the new country: Sénégal copies
            // region and email, other countries copy the city.
            if (auteur.get().getPays().equals("Sénégal")){
                auteur.get().setRegion(newauteur.getRegion());
                auteur.get().setEmail(newauteur.getEmail());
            }
            // Contributors without an SN WordPress user are queued for creation by
            // RepliquerComptesSnWordpress, and every contributor update is queued for
            // UpdateAuteursToWP.
            if(newauteur.getRole().equals("contributeur")){
                if (auteur.get().getWordpressID()==null){
                    auteur.get().setArepliquer(true);
                }
                auteur.get().setSlug(newauteur.getSlug());
                auteur.get().setAmodifierWP(true);
            }
            if(!auteur.get().getPays().equals("Sénégal")){
                auteur.get().setVille(newauteur.getVille());
            }
            if(newauteur.getRole().equals("ami")){
                // Interests are taken only when the requested role is ami.
                auteur.get().setCentresdinterets(newauteur.getCentresdinterets());
            }
            if (newauteur.getCountrycodetelephone()!=null){
                auteur.get().setCountrycodetelephone(newauteur.getCountrycodetelephone());
            }
            if (newauteur.getCountrycodewhatsapp()!=null){
                auteur.get().setCountrycodewhatsapp(newauteur.getCountrycodewhatsapp());
            }
            auteur.get().setFirst_name(newauteur.getFirst_name());
            auteur.get().setLast_name(newauteur.getLast_name());
            auteur.get().setName(newauteur.getName());
            auteur.get().setAdresse(newauteur.getAdresse());
            auteur.get().setCivilite(newauteur.getCivilite());
            auteur.get().setTypeCompte(newauteur.getTypeCompte());
            auteur.get().setFonction(newauteur.getFonction());
            auteur.get().setNumwhatsapp(newauteur.getNumwhatsapp());
            auteur.get().setPays(newauteur.getPays());
            // Keeps the existing telephone country code when the new one is null, repeating the
            // rule already applied above.
            auteur.get().setCountrycodetelephone(Optional.ofNullable(newauteur.getCountrycodetelephone()).orElse(auteur.get().getCountrycodetelephone()));
            // The role is accepted only when it is ami or contributeur, or when the stored account
            // is an admin; any other requested role leaves the current one.
            if (newauteur.getRole().equals("ami") || newauteur.getRole().equals("contributeur") || auteur.get().getRole().equals("admin")){
                auteur.get().setRole(newauteur.getRole());
            }
            auteur.get().setEtreappeler(newauteur.getEtreappeler());
            auteur.get().setGroupesFacebook(newauteur.getGroupesFacebook());
            auteur.get().setGroupesWhatsapp(newauteur.getGroupesWhatsapp());
            auteur.get().setMessagesWhatsapp(newauteur.getMessagesWhatsapp());
            auteur.get().setMessagesEmail(newauteur.getMessagesEmail());
            auteur.get().setPartagerliens(newauteur.getPartagerliens());
            auteur.get().setRecommandationdujour(newauteur.getRecommandationdujour());
            Auteur auteur1=auteurRepository.save(auteur.get());
            MonCompte monCompte=monCompteRepository.findByAuteurid(id);
            if (monCompte!=null){
                monCompte.setRecomjoursms(auteur1.getRecommandationdujour());
                monCompte.setEtreAppele(auteur1.getEtreappeler());
                monCompte.setMessagesWhatsapp(auteur1.getMessagesWhatsapp());
                monCompte.setMessagesEmail(auteur1.getMessagesEmail());
                if (auteur1.getMonetisation()!=null){
                    if (auteur1.getMonetisation().equals("Oui")){
                        monCompte.setMonetisation(true);
                        monCompte.setDesactiverCompte(false);
                    } else if (auteur1.getMonetisation().equals("Non")) {
                        monCompte.setMonetisation(false);
                    }
                }
                if (monCompte.getDesactiverCompte()==null){
                    monCompte.setDesactiverCompte(false);
                }
                if (monCompte.getDesactiverPaiementEnCours()==null){
                    monCompte.setDesactiverPaiementEnCours(false);
                }
                // Same reactivation rule as DesinscrireEmail, here with the email option taken
                // from the update.
                Boolean b=(auteur1.getRole().equals("ami") && (auteur1.getRecommandationdujour()!=null && auteur1.getRecommandationdujour())) ||
                        (auteur1.getEtreappeler()!=null && auteur1.getEtreappeler()) || (auteur1.getRole().equals("ami")
                        && (auteur1.getMessagesWhatsapp()!=null && auteur1.getMessagesWhatsapp())) ||
                        (auteur1.getRole().equals("ami") && (auteur1.getMessagesEmail()!=null && auteur1.getMessagesEmail()));
                if (b){
                    monCompte.setDesactiverCompte(false);
                }
                monCompteRepository.save(monCompte);
            }
            else {
                MonCompte monCompte1=new MonCompte();
                monCompte1.setAuteurid(id);
                monCompte1.setRecomjoursms(auteur1.getRecommandationdujour());
                monCompte1.setEtreAppele(auteur1.getEtreappeler());
                monCompte1.setMessagesWhatsapp(auteur1.getMessagesWhatsapp());
                monCompte1.setMessagesEmail(auteur1.getMessagesEmail());
                if (auteur1.getMonetisation()!=null){
                    if (auteur1.getMonetisation().equals("Oui")){
                        monCompte1.setMonetisation(true);
                    } else if (auteur1.getMonetisation().equals("Non")) {
                        monCompte1.setMonetisation(false);
                    }
                }
                monCompte1.setDesactiverCompte(false);
                monCompte1.setDesactiverPaiementEnCours(false);
                monCompteRepository.save(monCompte1);
            }
            //send mail
            mailService.sendProfilEmail(auteur1.getUsername(),auteur1.getCivilite(),auteur1.getFirst_name(),
                    auteur1.getLast_name(),auteur1.getAdresse(),auteur1.getPays(),auteur1.getRegion(),auteur1.getTypeCompte(),auteur1.getSlug());
            HttpHeaders headers=new HttpHeaders();
            headers.setContentLength(CalculateLength(auteur1));
            return ResponseEntity.ok().headers(headers).body(auteur1);
        }
        else {
            return null;
        }
    }
    /**
     * Returns the MonCompte row as a DTO; when no row exists, an empty DTO carrying only the
     * author id is returned.
     */
    @Transactional
    public ResponseEntity<MonCompteDTO> getMoncompteByAuteurID(Long id) throws JsonProcessingException {
        MonCompte monCompte= monCompteRepository.findByAuteurid(id);
        MonCompteDTO monCompteDTO=new MonCompteDTO();
        monCompteDTO.setAuteurid(id);
        if (monCompte!=null){
            monCompteDTO=monCompteMapper.MonCompteToMonCompteDTO(monCompte);
        }
        ObjectMapper mapper = new ObjectMapper();
        String jsonString = mapper.writeValueAsString(monCompteDTO);
        long contentLength= jsonString.getBytes().length;
        HttpHeaders headers=new HttpHeaders();
        headers.setContentLength(contentLength);
        return ResponseEntity.ok().headers(headers).body(monCompteDTO);
    }
    /**
     * Applies the user's account settings to both MonCompte and Auteur. Deactivating switches
     * every option off and stops payments; otherwise the DTO values are copied. Unpaid
     * transactions are then detached from or reattached to the author depending on
     * desactiverPaiementEnCours. The DTO's Boolean fields are unboxed, so null values throw.
     */
    @Transactional
    public ResponseEntity<AuteurWithMonCompteDTO> updateMonCompte(Long auteurID, MonCompteDTO monCompteDTO) throws JsonProcessingException {
        MonCompte monCompte=monCompteRepository.findByAuteurid(auteurID);
        Auteur auteur= auteurRepository.findById(auteurID).get();
        MonCompte compte=new MonCompte();
        if (monCompte!=null){
            monCompte.setDesactiverCompte(monCompteDTO.getDesactiverCompte());
            if (monCompteDTO.getDesactiverCompte()){
                monCompte.setEtreAppele(false);
                monCompte.setMessagesEmail(false);
                monCompte.setMessagesWhatsapp(false);
                monCompte.setMonetisation(false);
                monCompte.setRecomjoursms(false);
                monCompte.setDesactiverPaiementEnCours(true);
            }
            else {
                monCompte.setEtreAppele(monCompteDTO.getEtreAppele());
                monCompte.setMessagesEmail(monCompteDTO.getMessagesEmail());
                monCompte.setMessagesWhatsapp(monCompteDTO.getMessagesWhatsapp());
                monCompte.setMonetisation(monCompteDTO.getMonetisation());
                monCompte.setRecomjoursms(monCompteDTO.getRecomjoursms());
                monCompte.setDesactiverPaiementEnCours(monCompteDTO.getDesactiverPaiementEnCours());
                monCompte.setDesactiverCompte(monCompteDTO.getDesactiverCompte());
            }
            compte=monCompteRepository.save(monCompte);
        }
        else {
            MonCompte monCompte1=new MonCompte();
            monCompte1.setDesactiverCompte(monCompteDTO.getDesactiverCompte());
            if (monCompteDTO.getDesactiverCompte()){
                monCompte1.setAuteurid(auteurID);
                monCompte1.setEtreAppele(false);
                monCompte1.setMessagesEmail(false);
                monCompte1.setMessagesWhatsapp(false);
                monCompte1.setMonetisation(false);
                monCompte1.setRecomjoursms(false);
                monCompte1.setDesactiverPaiementEnCours(true);
            }
            else {
                // For a new active row, the mapper builds the whole entity from the DTO, including
                // whatever author id the DTO carries.
                monCompte1=monCompteMapper.MonCompteDTOToMonCompte(monCompteDTO);
            }
            compte=monCompteRepository.save(monCompte1);
        }
        if (monCompteDTO.getDesactiverCompte()){
            auteur.setEtreappeler(false);
            auteur.setMessagesEmail(false);
            auteur.setMessagesWhatsapp(false);
            auteur.setMonetisation("Non");
            auteur.setRecommandationdujour(false);
        }
        else {
            auteur.setEtreappeler(monCompteDTO.getEtreAppele());
            auteur.setMessagesEmail(monCompteDTO.getMessagesEmail());
            auteur.setMessagesWhatsapp(monCompteDTO.getMessagesWhatsapp());
            // The Boolean monetisation of MonCompte maps to the "Oui"/"Non" text on Auteur.
            if (monCompteDTO.getMonetisation()){
                auteur.setMonetisation("Oui");
            }
            else {
                auteur.setMonetisation("Non");
            }
            auteur.setRecommandationdujour(monCompteDTO.getRecomjoursms());
        }
        Auteur auteur1=auteurRepository.save(auteur);
        // Stopping payments clears auteurid on the author's unpaid transactions; resuming
        // reattaches the unpaid ones found by username whose auteurid is null. The username is
        // what lets detached transactions be found again.
        if (monCompteDTO.getDesactiverPaiementEnCours()){
            List<Transaction> transactions=transactionRepository.findByAuteuridAndEstpayer(auteurID,false);
            if (!transactions.isEmpty()){
                for (Transaction t: transactions){
                    if (t.getAuteurid()!=null){
                        t.setAuteurid(null);
                    }
                }
                transactionRepository.saveAll(transactions);
            }
        }
        else if (!monCompteDTO.getDesactiverPaiementEnCours()) {
            List<Transaction> transactions=transactionRepository.findByUsernameAndEstpayer(auteur1.getUsername(),false);
            if (!transactions.isEmpty()){
                for (Transaction t: transactions){
                    if (t.getAuteurid()==null){
                        t.setAuteurid(auteurID);
                    }
                }
                transactionRepository.saveAll(transactions);
            }
        }
        MonCompteDTO monCompteDTO1= monCompteMapper.MonCompteToMonCompteDTO(compte);
        AuteurWithMonCompteDTO auteurWithMonCompteDTO=new AuteurWithMonCompteDTO();
        auteurWithMonCompteDTO.setMonCompteDTO(monCompteDTO1);
        auteurWithMonCompteDTO.setAuteur(auteur1);

        ObjectMapper mapper = new ObjectMapper();
        String jsonString = mapper.writeValueAsString(auteurWithMonCompteDTO);
        long contentLength= jsonString.getBytes().length;
        HttpHeaders headers=new HttpHeaders();
        headers.setContentLength(contentLength);
        return ResponseEntity.ok().headers(headers).body(auteurWithMonCompteDTO);
    }
    /**
     * Changes the WhatsApp number and resets the 1234 step. The previous number is kept in
     * lastnumwhatsapp only if its 1234 step was completed, so resetoldNumWhatsapp can restore it.
     */
    @Transactional
    public ResponseEntity<Auteur> updateNumWhatsapp(Long auteurid, String numwhatsapp) throws JsonProcessingException {
        Auteur auteur=auteurRepository.findById(auteurid).get();
        if (auteur.getNumwhatsapp()!=null && !auteur.getNumwhatsapp().equals("") && auteur.getCode1234envoyer()){
            auteur.setLastnumwhatsapp(auteur.getNumwhatsapp());
        }
        auteur.setNumwhatsapp(numwhatsapp);
        auteur.setCode1234envoyer(false);
        Auteur auteur1=auteurRepository.save(auteur);
        HttpHeaders headers=new HttpHeaders();
        headers.setContentLength(CalculateLength(auteur1));
        return ResponseEntity.ok().headers(headers).body(auteur1);
    }
    /**
     * Restores the last confirmed WhatsApp number and marks its 1234 step done; with no previous
     * number stored, the author is saved unchanged.
     */
    @Transactional
    public Auteur resetoldNumWhatsapp(Long auteurid) throws JsonProcessingException {
        Auteur auteur=auteurRepository.findById(auteurid).get();
        if (auteur.getLastnumwhatsapp()!=null && !auteur.getLastnumwhatsapp().equals("")){
            auteur.setNumwhatsapp(auteur.getLastnumwhatsapp());
            auteur.setCode1234envoyer(true);
        }
        return auteurRepository.save(auteur);
    }
    /**
     * Updates interests and contact preferences, syncs the matching MonCompte fields and sends the
     * profile email. Comparing with "Oui".equals keeps a null monetisation from throwing; other
     * values leave the MonCompte monetisation unchanged.
     */
    @Transactional
    public ResponseEntity<Auteur> UpdateCentresInteretsAmi(Long id, Auteur newauteur) throws MessagingException, IOException {
        Optional<Auteur> auteur=auteurRepository.findById(id);
        if (auteur.isPresent()){
            auteur.get().setCentresdinterets(newauteur.getCentresdinterets());
            auteur.get().setEtreappeler(newauteur.getEtreappeler());
            auteur.get().setGroupesFacebook(newauteur.getGroupesFacebook());
            auteur.get().setGroupesWhatsapp(newauteur.getGroupesWhatsapp());
            auteur.get().setMessagesWhatsapp(newauteur.getMessagesWhatsapp());
            auteur.get().setMessagesEmail(newauteur.getMessagesEmail());
            auteur.get().setPartagerliens(newauteur.getPartagerliens());
            auteur.get().setRecommandationdujour(newauteur.getRecommandationdujour());
            Auteur auteur1=auteurRepository.save(auteur.get());
            MonCompte monCompte=monCompteRepository.findByAuteurid(id);
            if (monCompte!=null){
                monCompte.setRecomjoursms(auteur1.getRecommandationdujour());
                monCompte.setEtreAppele(auteur1.getEtreappeler());
                monCompte.setMessagesWhatsapp(auteur1.getMessagesWhatsapp());
                monCompte.setMessagesEmail(auteur1.getMessagesEmail());
                if ("Oui".equals(auteur1.getMonetisation())){
                    monCompte.setMonetisation(true);
                } else if ("Non".equals(auteur1.getMonetisation())) {
                    monCompte.setMonetisation(false);
                }
                monCompteRepository.save(monCompte);
            }
            else {
                MonCompte monCompte1=new MonCompte();
                monCompte1.setAuteurid(id);
                monCompte1.setRecomjoursms(auteur1.getRecommandationdujour());
                monCompte1.setEtreAppele(auteur1.getEtreappeler());
                monCompte1.setMessagesWhatsapp(auteur1.getMessagesWhatsapp());
                monCompte1.setMessagesEmail(auteur1.getMessagesEmail());
                if ("Oui".equals(auteur1.getMonetisation())){
                    monCompte1.setMonetisation(true);
                } else if ("Non".equals(auteur1.getMonetisation())) {
                    monCompte1.setMonetisation(false);
                }
                monCompte1.setDesactiverCompte(false);
                monCompte1.setDesactiverPaiementEnCours(false);
                monCompteRepository.save(monCompte1);
            }
            //send mail
            mailService.sendProfilEmail(auteur1.getUsername(),auteur1.getCivilite(),auteur1.getFirst_name(),
                    auteur1.getLast_name(),auteur1.getAdresse(),auteur1.getPays(),auteur1.getRegion(),auteur1.getTypeCompte(),auteur1.getSlug());
            HttpHeaders headers=new HttpHeaders();
            headers.setContentLength(CalculateLength(auteur1));
            return ResponseEntity.ok().headers(headers).body(auteur1);
        }
        else {
            return null;
        }
    }
    /**
     * Changes the password only when the old one matches the stored hash; otherwise, or for an
     * unknown id, returns null.
     */
    public ResponseEntity<Auteur> Updatepwd(Long id, String oldpwd, String newpwd) throws JsonProcessingException {
        Optional<Auteur> auteur=auteurRepository.findById(id);
        if (auteur.isPresent()){
            boolean b=bCryptPasswordEncoder.matches(oldpwd,auteur.get().getPassword());
            if (!b){
                return null;
            }else {
                String pwd=bCryptPasswordEncoder.encode(newpwd);
                auteur.get().setPassword(pwd);
                Auteur auteur1=auteurRepository.save(auteur.get());
                // Set after the save, so the stored hash is the new one and only the in-memory
                // value changes.
                auteur1.setPassword("");
                ObjectMapper mapper = new ObjectMapper();
                String jsonString = mapper.writeValueAsString(auteur.get());
                long contentlength= jsonString.getBytes().length;
                HttpHeaders headers=new HttpHeaders();
                headers.setContentLength(contentlength);
                return ResponseEntity.ok().headers(headers).body(auteur.get());
            }
        }
        else {
            return null;
        }
    }
    /**
     * Sends a reset SMS code to an existing username. A missing username answers "comptedésactivé"
     * if it is still in the merge table and "auteurNonExists" otherwise. A failing email alert is
     * recorded as a Bugs row and does not change the result.
     */
    @Transactional
    public String verifyUsernameAndSendResetSmSCode(String username) throws JsonProcessingException, MessagingException, UnsupportedEncodingException {
        Boolean auteurExists=verifierUsernameUniquement(username.toLowerCase());
        if (!auteurExists){
            Boolean usernameExists=fusionCompteWPSpeakyRepository.existsByUsername(username.toLowerCase());
            if (usernameExists){
                return "comptedésactivé";
            }
            else {
                return "auteurNonExists";
            }
        }
        String resp="";
        resp=smsService.SendValidationCode(username);
        try {
            mailService.sendEnvoiCodeSMSResetPwd(username);
        }
        catch (Exception e){
            Bugs bugs=new Bugs();
            bugs.setCompte(username);
            bugs.setDetails("envoi de l'alerte email lors de l'envoi du code SMS de réinitialisation de mot de passe. "+e.getMessage());
            bugs.setUrlerreur("/api/taliyo/Auteur/verifynumeroAndSendResetSmSCode");
            bugService.SaveBug(bugs);
        }
        return resp;
    }
    /**
     * Sets a new hashed password for the lowercased username and returns whether an account was
     * found; no code or token is checked in this method.
     */
    @Transactional
    public Boolean ResetPwd(String numero, String newpwd){
        boolean b=false;
        Auteur auteur=auteurRepository.findByUsername(numero.toLowerCase());
        if (auteur!=null){
            String pwd=bCryptPasswordEncoder.encode(newpwd);
            auteur.setPassword(pwd);
            auteurRepository.save(auteur);
            b=true;
        }
        return b;
    }
    /**
     * Stores an uploaded identity document under rootIdentites as
     * "piece-<id>-<timestamp>.<subtype>", where the subtype is the part of the content type after
     * the slash, so image/png gives png. Files.copy refuses an existing target, so two uploads for
     * the same author within one second end in a RuntimeException. Returns the saved author with
     * its password blanked, or null for an unknown id.
     */
    public Auteur UpdateIdentiteWihPiece(Long id, MultipartFile piece){
        Optional<Auteur> auteur=auteurRepository.findById(id);
        if (auteur.isPresent()){
            SimpleDateFormat format=new SimpleDateFormat(dateFormat);
            String dateString=format.format(new Date());
            try {
                String filename="piece"+"-"+ auteur.get().getId()+"-"+dateString+"."+piece.getContentType().split("/")[1];
                try (InputStream in=piece.getInputStream()){
                    Files.copy(in, rootIdentites.resolve(filename));
                }
                auteur.get().setPiece(filename);
                Auteur auteur1=auteurRepository.save(auteur.get());
                auteur1.setPassword("");
                return auteur1;
            } catch (IOException e) {
                throw new RuntimeException("Could not store the file . Error: " + e.getMessage());
            }
        }
        else {
            return null;
        }
    }
    /**
     * Same as UpdateIdentiteWihPiece for the second document, with the prefix "autrepiece".
     */
    public Auteur UpdateIdentiteWihAutrePiece(Long id, MultipartFile autrepiece){
        Optional<Auteur> auteur=auteurRepository.findById(id);
        if (auteur.isPresent()){
            SimpleDateFormat format=new SimpleDateFormat(dateFormat);
            String dateString=format.format(new Date());
            try {
                String autrepiecefilename="autrepiece"+"-"+ auteur.get().getId()+"-"+dateString+"."+autrepiece.getContentType().split("/")[1];
                try (InputStream in=autrepiece.getInputStream()){
                    Files.copy(in, rootIdentites.resolve(autrepiecefilename));
                }
                auteur.get().setAutrepiece(autrepiecefilename);
                Auteur auteur1=auteurRepository.save(auteur.get());
                auteur1.setPassword("");
                return auteur1;
            } catch (IOException e) {
                throw new RuntimeException("Could not store the files . Error: " + e.getMessage());
            }
        }
        else {
            return null;
        }
    }
    /**
     * Stores both documents under one timestamp, then records their names, the document type and
     * number. If the second copy fails, the first file stays on disk while the author is left
     * unchanged.
     */
    @Transactional
    public Auteur UpdateIdentiteWihPieceAndAutrePiece(Long id, MultipartFile piece, MultipartFile autrepiece, String typepiece, String numpiece){
        Optional<Auteur> auteur=auteurRepository.findById(id);
        if (auteur.isPresent()){
            SimpleDateFormat format=new SimpleDateFormat(dateFormat);
            String dateString=format.format(new Date());
            try {
                String piecefilename="piece"+"-"+ auteur.get().getId()+"-"+dateString+"."+piece.getContentType().split("/")[1];
                String autrepiecefilename="autrepiece"+"-"+ auteur.get().getId()+"-"+dateString+"."+autrepiece.getContentType().split("/")[1];
                try (InputStream in=piece.getInputStream()){
                    Files.copy(in, rootIdentites.resolve(piecefilename));
                }
                try (InputStream in=autrepiece.getInputStream()){
                    Files.copy(in, rootIdentites.resolve(autrepiecefilename));
                }
                auteur.get().setPiece(piecefilename);
                auteur.get().setAutrepiece(autrepiecefilename);
                auteur.get().setTypepiece(typepiece);
                auteur.get().setNumeropiece(numpiece);
                return auteurRepository.save(auteur.get());
            } catch (IOException e) {
                throw new RuntimeException("Could not store the files . Error: " + e.getMessage());
            }
        }
        else {
            return null;
        }
    }
    /**
     * Sets the blocked flag; lookups that filter on bloquer false, such as login, then skip the
     * account.
     */
    public Auteur Updatebloquer(Long id, Boolean etat){
        Optional<Auteur> auteur=auteurRepository.findById(id);
        if (auteur.isPresent()){
            auteur.get().setBloquer(etat);
            return auteurRepository.save(auteur.get());
        }
        else {
            return null;
        }
    }
    /**
     * Sets the monetisation text and mirrors it onto MonCompte, creating the row if needed. Only
     * "Oui" and "Non" change the MonCompte flag, and a null etat throws on equals.
     */
    public ResponseEntity<Auteur> Updatemonetisation(Long id, String etat) throws JsonProcessingException {
        Optional<Auteur> auteur=auteurRepository.findById(id);
        if (auteur.isPresent()){
            auteur.get().setMonetisation(etat);
            Auteur auteur1=auteurRepository.save(auteur.get());
            MonCompte monCompte=monCompteRepository.findByAuteurid(id);
            if (monCompte!=null){
                if (auteur1.getMonetisation().equals("Oui")){
                    monCompte.setMonetisation(true);
                } else if (auteur1.getMonetisation().equals("Non")) {
                    monCompte.setMonetisation(false);
                }
                monCompteRepository.save(monCompte);
            }
            else {
                MonCompte monCompte1=new MonCompte();
                monCompte1.setAuteurid(id);
                if (auteur1.getMonetisation().equals("Oui")){
                    monCompte1.setMonetisation(true);
                } else if (auteur1.getMonetisation().equals("Non")) {
                    monCompte1.setMonetisation(false);
                }
                monCompte1.setDesactiverCompte(false);
                monCompte1.setDesactiverPaiementEnCours(false);
                monCompteRepository.save(monCompte1);
            }
            HttpHeaders headers=new HttpHeaders();
            headers.setContentLength(CalculateLength(auteur1));
            return ResponseEntity.ok().headers(headers).body(auteur1);
        }
        else {
            return null;
        }
    }
    /**
     * Deletes the author by id and returns a fixed confirmation text.
     */
    public String DeleteAuteur(Long id){
        auteurRepository.deleteById(id);
        return "Auteur supprimé !";
    }
    /**
     * Removes every author record and returns a fixed confirmation text.
     */
    public String DeleteAllAuteurs(){
        auteurRepository.deleteAll();
        return "Auteurs supprimés !";
    }
}
