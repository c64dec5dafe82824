/*
 * Builds, sends and tracks daily article recommendations for friends (Auteur rows) of a WordPress
 * site. Selection methods read each friend's interests, query the WordPress REST API for matching
 * published posts, drop posts already recommended to that friend, and save one Recommandation per
 * friend. Each saved row gets a slot number (1 to 5, or 6 for weather) and a tracking link built
 * from the shared param counter. Send methods later load the unsent rows of a slot and deliver
 * them over WhatsApp or by mail, marking them sent. Clicks arrive through SaveClicRecommandation
 * and are judged for fraud and turned into points by UpdateRecommandationStatus; repeated fraud
 * triggers alerts. Most cron entry points either let a step throw or catch the failure and record
 * it through BugsCronService.
 */
package com.lanravio.webapi.services;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanravio.webapi.LesDTOs.RecommandationAmiDTO;
import com.lanravio.webapi.LesDTOs.RecommandationAuteurDTO;
import com.lanravio.webapi.LesDTOs.RecommandationDTO;
import com.lanravio.webapi.dto.ArticleWordpress;
import com.lanravio.webapi.entities.Auteur;
import com.lanravio.webapi.entities.Categorie;
import com.lanravio.webapi.entities.ClicRecommandation;
import com.lanravio.webapi.entities.PointsAmi;
import com.lanravio.webapi.entities.Recommandation;
import com.lanravio.webapi.mapstruct.CategorieMapper;
import com.lanravio.webapi.mapstruct.RecommandationMapper;
import com.lanravio.webapi.repositories.AuteurRepository;
import com.lanravio.webapi.repositories.ClicRecommandationRepository;
import com.lanravio.webapi.repositories.PointsAmiRepository;
import com.lanravio.webapi.repositories.RecommandationRepository;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.stream.Collectors;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.HtmlUtils;

@Service
public class RecommandationService {
    /**
     * Next tracking number to hand out. It starts from the configured property and lives only in
     * memory, so every restart begins again from the property value. Each creation path first
     * checks whether a row already holds this number and, if so, moves to one past the parametre
     * of the row with the highest id. It then bumps the counter after saving.
     */
    @Value("${parametre.lien.recommandation}")
    private Long param;
    @Autowired
    private RecommandationMapper recommandationMapper;
    @Autowired
    private RecommandationRepository recommandationRepository;
    @Autowired
    private AuteurRepository auteurRepository;
    @Autowired
    private PointsAmiRepository pointsAmiRepository;
    @Autowired
    private ClicRecommandationRepository clicRecommandationRepository;
    /**
     * Every WordPress REST call goes through this template; each exchange maps the JSON array body
     * onto Categorie[] or ArticleWordpress[].
     */
    @Autowired
    private RestTemplate restTemplate;
    /**
     * Sends the HTML recommendation mails that getMessageRecommandationEmail builds.
     */
    @Autowired
    private JavaMailSender mailSender;
    /**
     * Receives a label and the exception message whenever one of the catching cron wrappers fails.
     */
    @Autowired
    private BugsCronService bugsCronService;
    @Autowired
    private CategorieMapper categorieMapper;
    /**
     * The mail, SMS and WhatsApp services below are used only for fraud alerts. Each one takes
     * rows of [id, contact, first name] and returns the friend ids that
     * EnvoyerAlerteFraudeClicRecommandations then treats as alerted.
     */
    @Autowired
    private MailService mailService;
    @Autowired
    private SmsService smsService;
    @Autowired
    private WhatsappService whatsappService;
            String userPass = "USERNAME:APPLICATION_PASSWORD";


    /**
     * Creates one slot-6 weather recommendation for each friend whose interests contain Météo. It
     * uses the single newest published post of the Météo category, only when that post is strictly
     * newer than heure:00 on the threshold day. Friends who already have that exact link are
     * skipped. The threshold day is the current UTC day shifted back three hours; the three
     * weather passes call it with 20, 21 and 22.
     */
    public void SelectionnerArticleMétéo(int heure){
        List<Auteur> amis =auteurRepository.findBycentresdinteretsContainingElement("Météo");
        // With no Météo friend the method returns before any HTTP call.
        if (!amis.isEmpty()){
            //récupérer toutes les catégories dans wordpress
            List<Categorie> categories=Arrays.asList(restTemplate.exchange("https://sn.news.example/wp-json/wp/v2/categories?_fields=id,name&per_page=100", HttpMethod.GET, null, Categorie[].class).getBody());
            //Récupérer l'id de la catégorie Météo
            long idCategorie=1;
            // Exact, case-sensitive name match against up to 100 categories; when no name matches,
            // idCategorie keeps its initial value.
            for (Categorie categorie : categories){
                if (categorie.getName().equals("Météo")){
                    idCategorie=categorie.getId();
                    break;
                }
            }
            //Récupérer le dernier article de la catégorie Météo dans word press
            String BASE_URL="https://sn.news.example/wp-json/wp/v2/posts?_fields=title,link,date&status=publish&categories="+idCategorie+"&orderby=date&order=desc&per_page=1";
            // per_page=1 with order=desc asks for at most one post, the most recent. Index 0 is
            // read below, so an empty array throws ArrayIndexOutOfBoundsException and nothing is
            // saved.
            ResponseEntity<ArticleWordpress[]> response = restTemplate.exchange(BASE_URL, HttpMethod.GET, null, ArticleWordpress[].class);
            String lien=response.getBody()[0].getLink();
            // Only the two apostrophe entities are turned into a plain apostrophe; any other
            // entity in the rendered title stays as it is.
            String titre=response.getBody()[0].getTitle().getRendered().replace("&rsquo;","'").replace("&#8217;","'");

            System.out.println("Article Météo : "+titre);
            System.out.println("Lien article Météo : "+lien);
            //Evaluer si l'article date d'aujourd'hui
            //date converted into gmt
            LocalDateTime gmtDateTime = LocalDateTime.now(ZoneOffset.UTC);
            // Example: at 01:30 UTC, minus three hours is 22:30 of the previous day, and
            // withHour(20) gives 20:00:00 of that previous day. At 15:00 UTC the shift stays on
            // the same day, so the threshold is 20:00 that day, which is still ahead of now.
            LocalDateTime gmtDateTime2Compare = gmtDateTime.minusHours(3).withHour(heure).withMinute(0).withSecond(0);

            String inputDateTime = response.getBody()[0].getDate();
            DateTimeFormatter inputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
            // The post date has no zone. Formatting it to dd-MM-yyyy HH:mm:ss and parsing it back
            // gives the same LocalDateTime, so dateMeteo equals dateTime.
            LocalDateTime dateTime = LocalDateTime.parse(inputDateTime, inputFormatter);
            DateTimeFormatter outputFormatter = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");

            String outputDateTime = dateTime.format(outputFormatter);
            LocalDateTime dateMeteo=LocalDateTime.parse(outputDateTime,outputFormatter);
            // isAfter is strict: a post stamped exactly at the threshold does not qualify.
            Boolean b=dateMeteo.isAfter(gmtDateTime2Compare);
            if (b){
                for (Auteur ami : amis){
                    // Any earlier recommendation of this link to this friend, in any slot, skips
                    // the friend. Running the method again with the same post therefore creates
                    // nothing new for friends already served.
                    if (recommandationRepository.findFirstByLienarticleAndAuteuridOrderByDateCreationDesc(lien,ami.getId())==null){
                        //Obtenir le nuwmero de recommandation (param)
                        Recommandation recommandation1= recommandationRepository.findByParametre(param);
                        // Example: param is 100 but a row already holds parametre 100, and the row
                        // with the highest id holds 250, so param becomes 251. This relies on the
                        // highest-id row also carrying the highest parametre.
                        if (recommandation1!=null){
                            Recommandation recommandation2= recommandationRepository.findFirstByOrderByIdDesc();
                            param=recommandation2.getParametre()+1;
                        }
                        //Création du lien de la recommandation
                        String lienRecommandation="https://lk.news.example/?p=";
                        // split keeps the text after the first occurrence of the site marker, and
                        // param is appended to it. For an article path such as meteo/bulletin/ and
                        // param 251, the tracking link is the prefix followed by
                        // meteo/bulletin/251. A link without the marker makes index 1 throw
                        // ArrayIndexOutOfBoundsException.
                        lienRecommandation = lienRecommandation + lien.split("news.example/")[1]+param;

                        //Création de l'objet Recommandation
                        Recommandation recommandation=new Recommandation();
                        // Every new row starts unsent and unclicked; EnvoyerRecommandations and
                        // UpdateRecommandationStatus flip those flags later.
                        recommandation.setParametre(param);
                        recommandation.setCategoriearticle("Météo");
                        recommandation.setLienrecommandation(lienRecommandation);
                        recommandation.setAuteurid(ami.getId());
                        recommandation.setEstenvoyer(false);
                        recommandation.setEstcliquer(false);
                        recommandation.setLienarticle(lien);
                        recommandation.setTitrearticle(titre);
                        recommandation.setNomami(ami.getFirst_name());
                        // Friends created by email who have a phone get WhatsApp when a WhatsApp
                        // number is stored, and their email otherwise. The account is always
                        // filled, but estenvoyerpar is set only when the friend has opted in to
                        // that channel. Email-created friends with no phone get neither field.
                        if (ami.getCreerpar().equals("email") && ami.getTelephone()!=null && !ami.getTelephone().equals("")){
                            if (ami.getNumwhatsapp()!=null && !ami.getNumwhatsapp().equals("")){

                                if (ami.getNumwhatsapp()!=null && !ami.getNumwhatsapp().equals("")){
                                    recommandation.setCompte(ami.getNumwhatsapp());
                                    if (ami.getMessagesWhatsapp()){
                                        recommandation.setEstenvoyerpar("WhatsApp");
                                    }
                                }

                            }
                            else{
                                recommandation.setCompte(ami.getEmail());
                                if (ami.getMessagesEmail()){
                                    recommandation.setEstenvoyerpar("email");
                                }
                            }
                        }
                        else if (ami.getCreerpar().equals("téléphone")){
                            if (ami.getNumwhatsapp()!=null && !ami.getNumwhatsapp().equals("")){
                                recommandation.setCompte(ami.getNumwhatsapp());
                                if (ami.getMessagesWhatsapp()){
                                    recommandation.setEstenvoyerpar("WhatsApp");
                                }
                            }
                            else if ((ami.getNumwhatsapp()==null || ami.getNumwhatsapp().equals("")) && (ami.getEmail()!=null && !ami.getEmail().equals("")) && !ami.getEmail().endsWith("@news.example")){
                                recommandation.setCompte(ami.getEmail());
                                if (ami.getMessagesEmail()){
                                    recommandation.setEstenvoyerpar("email");
                                }
                            }
                            else if ((ami.getNumwhatsapp()==null || ami.getNumwhatsapp().equals("")) && (ami.getEmail()==null || ami.getEmail().equals("") || ami.getEmail().endsWith("@news.example"))){
                                // No estenvoyerpar is set here, and EnvoyerRecommandations skips
                                // rows whose channel is null, so this row is never delivered.
                                recommandation.setCompte(ami.getUsername());
                            }
                        }


                        // Slot 6 is the weather slot; the message builders word it as the last
                        // recommendation of the evening.
                        recommandation.setNumrecommandation(6L);
                        recommandationRepository.save(recommandation);
                        // The counter is bumped only after a save, so each row saved in this loop
                        // gets a distinct parametre.
                        param++;
                    }
                }
            }

        }
    }
    /**
     * First weather pass: only a post newer than 20:00 on the threshold day qualifies.
     */
    @Transactional
    public void SelectionnerArticleMétéo1(){
        SelectionnerArticleMétéo(20);
    }

    /**
     * Second weather pass. It reruns the selection with a 21:00 threshold only when some Météo
     * friend has no Météo recommendation created after 22:44 of the threshold day, or when no such
     * recommendation exists at all. Friends already holding the post are still skipped inside
     * SelectionnerArticleMétéo, so a rerun adds only the missing rows.
     */
    @Transactional
    public void SelectionnerArticleMétéo2() throws ParseException {
        List<Long> IdsAmis =auteurRepository.findIdAmisBycentresdinteretsContainingElement("Météo");
        if (!IdsAmis.isEmpty()){
            //date converted into gmt
            LocalDateTime gmtDateTime = LocalDateTime.now(ZoneOffset.UTC);
            // Example: a run at 23:00 UTC compares against 22:44 of the same day, while a run at
            // 02:00 UTC compares against 22:44 of the previous day. A run at 21:30 UTC gets a
            // threshold still ahead of now, the query finds nothing, and the else branch runs the
            // selection.
            LocalDateTime gmtDateTime2Compare = gmtDateTime.minusHours(3).withHour(22).withMinute(44).withSecond(0);
            DateTimeFormatter outputFormatter = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");

            String outputDateTime = gmtDateTime2Compare.format(outputFormatter);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            // SimpleDateFormat parses in the JVM default time zone, so the UTC wall-clock fields
            // become a Date in that zone.
            Date gmtDate2Compare = sdf.parse(outputDateTime);
            List<Recommandation> recommandations=recommandationRepository.findByCategoriearticleAndDateCreationGreaterThan("Météo",gmtDate2Compare);
            if (!recommandations.isEmpty()){
                List<Long> amisIdsrec=new ArrayList<>();
                for (Recommandation recommandation : recommandations){
                    amisIdsrec.add(recommandation.getAuteurid());
                }
                // difference holds the Météo friends with no recommendation in the window;
                // contains is used, so several rows for one friend change nothing.
                List<Long> difference = IdsAmis.stream()
                    .filter(element -> !amisIdsrec.contains(element))
                    .collect(Collectors.toList());
                if (!difference.isEmpty()){
                    SelectionnerArticleMétéo(21);
                }
            }
            else{
                SelectionnerArticleMétéo(21);
            }
        }
    }
    /**
     * Third weather pass with the same check as the second and a 22:00 threshold. Every exception,
     * including HTTP and parse failures, is caught, printed and stored through BugsCronService
     * instead of reaching the caller.
     */
    @Transactional
    public void SelectionnerArticleMétéo3(){
        try {
            List<Long> IdsAmis =auteurRepository.findIdAmisBycentresdinteretsContainingElement("Météo");
            if (!IdsAmis.isEmpty()){
                //date converted into gmt
                LocalDateTime gmtDateTime = LocalDateTime.now(ZoneOffset.UTC);
                LocalDateTime gmtDateTime2Compare = gmtDateTime.minusHours(3).withHour(22).withMinute(44).withSecond(0);
                DateTimeFormatter outputFormatter = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");

                String outputDateTime = gmtDateTime2Compare.format(outputFormatter);
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                Date gmtDate2Compare = sdf.parse(outputDateTime);
                List<Recommandation> recommandations=recommandationRepository.findByCategoriearticleAndDateCreationGreaterThan("Météo",gmtDate2Compare);
                if (!recommandations.isEmpty()){
                    List<Long> amisIdsrec=new ArrayList<>();
                    for (Recommandation recommandation : recommandations){
                        amisIdsrec.add(recommandation.getAuteurid());
                    }
                    List<Long> difference = IdsAmis.stream()
                            .filter(element -> !amisIdsrec.contains(element))
                            .collect(Collectors.toList());
                    if (!difference.isEmpty()){
                        SelectionnerArticleMétéo(22);
                    }
                }
                else{
                    SelectionnerArticleMétéo(22);
                }
            }
        }
        catch (Exception e){
            System.out.println("----------------------------------------------------");
            System.out.println("Message du bug");
            System.out.println(e.getMessage());
            System.out.println("----------------------------------------------------");
            bugsCronService.SaveBugCron("Cron de la 3ème sélection de Météo",e.getMessage());
        }
    }

    /**
     * Builds the WhatsApp text: a greeting that varies by slot, the friend's first name, a
     * slot-specific sentence, the title between asterisks so WhatsApp shows it in bold, and the
     * tracking link on its own line. Slots outside 1 to 6 return an empty string, and
     * EnvoyerRecommandations sends it as is.
     */
    public String getMessageRecommandationWhatsapp(Recommandation recommandation){
        String message="";
        if (recommandation.getNumrecommandation().equals(1L)){

            message ="Bonjour "+recommandation.getNomami()+"\n\n";
            message +="Voici la 1ère recommandation de la journée, en cliquant sur le lien tu augmenteras tes revenus.\n\n";
            message +="*"+recommandation.getTitrearticle()+"*"+"\n";
            message +=recommandation.getLienrecommandation();
        }
        else if (recommandation.getNumrecommandation().equals(2L)){
            message ="Rebonjour "+recommandation.getNomami()+"\n\n";
            message +="2ème recommandation du jour, clique sur le lien ci-dessous et gagne des points qui augmenteront tes revenus.\n\n";
            message +="*"+recommandation.getTitrearticle()+"*"+"\n";
            message +=recommandation.getLienrecommandation();
        }
        else if (recommandation.getNumrecommandation().equals(3L)){
            message =recommandation.getNomami()+"\n\n";
            message +="Le lien ci-dessous est la 3ème recommandation liée à tes centres d'intérêts, clique et augmente tes revenus.\n\n";
            message +="*"+recommandation.getTitrearticle()+"*"+"\n";
            message +=recommandation.getLienrecommandation();
        }
        else if (recommandation.getNumrecommandation().equals(4L)){
            message =recommandation.getNomami()+"\n\n";
            message +="Notre IA a sélectionné pour toi la 4ème recommandation, en cliquant tu augmenteras tes revenus.\n\n";
            message +="*"+recommandation.getTitrearticle()+"*"+"\n";
            message +=recommandation.getLienrecommandation();
        }
        else if (recommandation.getNumrecommandation().equals(5L)){
            message =recommandation.getNomami()+"\n\n";
            message +="Ci-dessous la 5ème recommandation de la journée, clique et augmente tes revenus.\n\n";
            message +="*"+recommandation.getTitrearticle()+"*"+"\n";
            message += recommandation.getLienrecommandation();
        }
        else if (recommandation.getNumrecommandation().equals(6L)){
            message =recommandation.getNomami()+"\n\n";
            message +="En cette fin de soirée, voici la dernière recommandation, clique et augmente tes revenus.\n\n";
            message +="*"+recommandation.getTitrearticle()+"*"+"\n";
            message +=recommandation.getLienrecommandation();
        }
        return message;
    }
    /**
     * Builds the HTML mail body. Every dynamic value goes through texteHtml before it is placed in
     * markup. The greeting is the same for every slot, and an unknown slot only leaves out the
     * middle paragraph.
     */
    public String getMessageRecommandationEmail(Recommandation recommandation){
        String lien=texteHtml(recommandation.getLienrecommandation());
        String titre=texteHtml(recommandation.getTitrearticle());
        String message="<p>Bonjour "+texteHtml(recommandation.getNomami())+", <br></p>";
        if (recommandation.getNumrecommandation().equals(1L)){
            message +="<p>Voici la 1ère recommandation de la journée, en cliquant sur le lien tu augmenteras tes revenus.</p>";
        }
        else if (recommandation.getNumrecommandation().equals(2L)){
            message +="<p>2ème recommandation du jour, clique sur le lien ci-dessous et gagne des points qui augmenteront tes revenus.</p>";
        }
        else if (recommandation.getNumrecommandation().equals(3L)){
            message +="<p>Le lien ci-dessous est la 3ème recommandation liée à tes centres d'intérêts, clique et augmente tes revenus.</p>";
        }
        else if (recommandation.getNumrecommandation().equals(4L)){
            message +="<p>Notre IA a sélectionné pour toi la 4ème recommandation, en cliquant tu augmenteras tes revenus.</p>";
        }
        else if (recommandation.getNumrecommandation().equals(5L)){
            message +="<p>Ci-dessous la 5ème recommandation de la journée, clique et augmente tes revenus.</p>";
        }
        else if (recommandation.getNumrecommandation().equals(6L)){
            message +="<p>En cette fin de soirée, voici la dernière recommandation, clique et augmente tes revenus.</p>";
        }
        // The escaped link goes into a single-quoted href, and the escaped title is the anchor
        // text.
        message +="<p><a href='"+lien+"' >"+titre+"</a></p>";
        return message;

    }
    /**
     * Unescapes first and then escapes, so text that already holds entities is not escaped twice.
     * "A &amp; B" becomes "A & B" and then "A &amp; B" again, and raw "A & B" ends as "A &amp; B"
     * too. Null stays null.
     */
    private static String texteHtml(String texte){
        return texte==null ? null : HtmlUtils.htmlEscape(HtmlUtils.htmlUnescape(texte));
    }
    /**
     * Delivers each row over the channel named in estenvoyerpar and marks it sent with a send
     * time. Rows with no channel, or with the email channel but no account, stay unsent and are
     * picked up again by the next pass, as do rows whose send fails. i only appears in the mail
     * subject. All rows are saved together at the end.
     */
    public void EnvoyerRecommandations(List<Recommandation> recommandations , int i) throws MessagingException, IOException, ParseException {
        if (!recommandations.isEmpty()){
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            // The formatter runs in GMT. Formatting and reparsing only drops the milliseconds: a
            // send at 12:00:05.678 is stored as 12:00:05.000 of the same instant.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            for (Recommandation recommandation : recommandations){
                try {
                    if (recommandation.getEstenvoyerpar()!=null){
                        if (recommandation.getEstenvoyerpar().equals("WhatsApp")){
                            //envoi de message Whatsapp
                            OkHttpClient client = new OkHttpClient();
                            String message=getMessageRecommandationWhatsapp(recommandation);
                            RequestBody body = new FormBody.Builder()
                                    .add("token","ULTRAMSG_TOKEN")
                                    .add("to","+"+recommandation.getCompte())
                                    .add("body",message)
                                    .build();

                            Request request = new Request.Builder()
                                    .url("https://api.ultramsg.com/INSTANCE_ID/messages/chat")
                                    .post(body)
                                    .addHeader("content-type", "application/x-www-form-urlencoded")
                                    .build();

                            // execute blocks until the reply arrives. The row is marked sent only
                            // on a success status; the body is only printed.
                            Response response = client.newCall(request).execute();
                            System.out.println(response.body().string());
                            if (response.isSuccessful()){
                                System.out.println("recommandation envoyée");
                                recommandation.setEstenvoyer(true);
                                String gmtDateTime = sdf.format(new Date());
                                Date date = sdf.parse(gmtDateTime);
                                recommandation.setDateenvoi(date);
                            }

                        }
                        else if (recommandation.getEstenvoyerpar().equals("email")){
                            //envoi d'email
                            if (recommandation.getCompte()!=null){
                                MimeMessage message = mailSender.createMimeMessage();
                                // The second argument true builds a multipart message, which
                                // setText(body, true) fills as HTML.
                                MimeMessageHelper helper = new MimeMessageHelper(message, true);
                                // Example: first name Awa and i equal to 3 give a subject naming Awa
                                // and recommendation 3 of the day.
                                String subject=recommandation.getNomami()+", ouvre ce message recommandation "+i+" du jour";
                                String body = getMessageRecommandationEmail(recommandation);

                                helper.setFrom("info@news.example", "News Example");
                                helper.setTo(recommandation.getCompte());
                                helper.setSubject(subject);
                                helper.setText(body, true);

                                mailSender.send(message);
                                System.out.println("recommandation envoyée");
                                recommandation.setEstenvoyer(true);
                                String gmtDateTime = sdf.format(new Date());
                                Date date = sdf.parse(gmtDateTime);
                                recommandation.setDateenvoi(date);
                            }
                        }
                    }
                }
                catch (Exception e){
                    // A failed send leaves this row unsent for the next pass; the other rows go on.
                    System.out.println("----------------------------------------------------");
                    System.out.println("Message du bug");
                    System.out.println(e.getMessage());
                    System.out.println("----------------------------------------------------");
                    bugsCronService.SaveBugCron("Cron d'envoi des recommandations à "+recommandation.getCompte(),e.getMessage());
                }
            }
            // Every row in the list is saved, sent or not; rows left unsent keep estenvoyer false.
            recommandationRepository.saveAll(recommandations);
        }
    }
    /**
     * Sends every unsent Météo row of any age and labels the mail subject with 6, the weather
     * slot.
     */
    @Transactional
    public void EnvoyerArticleMétéo1() throws MessagingException, IOException, ParseException {
        List<Recommandation> recommandations=recommandationRepository.findByCategoriearticleAndEstenvoyer("Météo",false);
        if (!recommandations.isEmpty()){
            EnvoyerRecommandations(recommandations,6);
        }
    }
    /**
     * Second weather send pass. Rows delivered by the first pass no longer match the unsent query,
     * so only rows created since then or left without a channel are handled.
     */
    @Transactional
    public void EnvoyerArticleMétéo2() throws MessagingException, IOException, ParseException {
        List<Recommandation> recommandations=recommandationRepository.findByCategoriearticleAndEstenvoyer("Météo",false);
        if (!recommandations.isEmpty()){
            EnvoyerRecommandations(recommandations,6);
        }
    }
    /**
     * Third weather send pass. Exceptions are caught and recorded under the third weather send
     * label, so a failure does not propagate.
     */
    @Transactional
    public void EnvoyerArticleMétéo3(){
        try {
            List<Recommandation> recommandations=recommandationRepository.findByCategoriearticleAndEstenvoyer("Météo",false);
            if (!recommandations.isEmpty()){
                EnvoyerRecommandations(recommandations,6);
            }
        }
        catch (Exception e){
            System.out.println("----------------------------------------------------");
            System.out.println("Message du bug");
            System.out.println(e.getMessage());
            System.out.println("----------------------------------------------------");
            bugsCronService.SaveBugCron("Cron du 3ème envoi de Météo",e.getMessage());
        }
    }
    /**
     * Sends all unsent slot-1 rows whatever their creation day, so rows that failed on an earlier
     * pass are retried here.
     */
    @Transactional
    public void EnvoyerPremierEnvoi() throws MessagingException, IOException, ParseException {

        List<Recommandation> recommandations=recommandationRepository.findByEstenvoyerAndNumrecommandation(false, 1L);
        if (!recommandations.isEmpty()){
            EnvoyerRecommandations(recommandations,1);
        }
    }
    /**
     * Repeat pass for slot 1. With Spring's default proxy-based transactions, the call on this
     * does not go through the proxy, so the work runs in this method's transaction.
     */
    @Transactional
    public void EnvoyerEncorePremierEnvoi() throws MessagingException, IOException, ParseException {
        EnvoyerPremierEnvoi();
    }
    /**
     * Another slot-1 retry; any exception still propagates to the caller.
     */
    @Transactional
    public void EnvoyerEncore2PremierEnvoi() throws MessagingException, IOException, ParseException {
        EnvoyerPremierEnvoi();
    }
    /**
     * Last slot-1 pass. Failures are printed and stored through BugsCronService instead of
     * propagating.
     */
    @Transactional
    public void EnvoyerEncore3PremierEnvoi(){
        try {
            EnvoyerPremierEnvoi();
        }
        catch (Exception e){
            System.out.println("----------------------------------------------------");
            System.out.println("Message du bug");
            System.out.println(e.getMessage());
            System.out.println("----------------------------------------------------");
            bugsCronService.SaveBugCron("Cron du premier envoi de recommandation",e.getMessage());
        }
    }
    /**
     * Slot-2 counterpart of EnvoyerPremierEnvoi: every unsent row numbered 2 is delivered, with 2
     * in the mail subject.
     */
    @Transactional
    public void EnvoyerSecondEnvoi() throws MessagingException, IOException, ParseException {

        List<Recommandation> recommandations=recommandationRepository.findByEstenvoyerAndNumrecommandation(false, 2L);
        if (!recommandations.isEmpty()){
            EnvoyerRecommandations(recommandations,2);
        }
    }
    /**
     * Retry pass for slot 2. Rows delivered earlier drop out of the unsent query, so only
     * leftovers are sent.
     */
    @Transactional
    public void EnvoyerEncoreSecondEnvoi() throws MessagingException, IOException, ParseException {
        EnvoyerSecondEnvoi();
    }
    /**
     * Further slot-2 retry that lets exceptions reach the caller.
     */
    @Transactional
    public void EnvoyerEncore2SecondEnvoi() throws MessagingException, IOException, ParseException {
        EnvoyerSecondEnvoi();
    }
    /**
     * Final slot-2 pass. Failures are recorded under the second-send label and do not propagate.
     */
    @Transactional
    public void EnvoyerEncore3SecondEnvoi(){
        try {
            EnvoyerSecondEnvoi();
        }
        catch (Exception e){
            System.out.println("----------------------------------------------------");
            System.out.println("Message du bug");
            System.out.println(e.getMessage());
            System.out.println("----------------------------------------------------");
            bugsCronService.SaveBugCron("Cron du second envoi de recommandation",e.getMessage());
        }
    }
    /**
     * Delivers every unsent row numbered 3, with 3 in the mail subject.
     */
    @Transactional
    public void EnvoyerTroisiemeEnvoi() throws MessagingException, IOException, ParseException {
        List<Recommandation> recommandations=recommandationRepository.findByEstenvoyerAndNumrecommandation(false, 3L);
        if (!recommandations.isEmpty()){
            EnvoyerRecommandations(recommandations,3);
        }
    }
    /**
     * Retry pass for slot 3 that only sees rows still unsent.
     */
    @Transactional
    public void EnvoyerEncoreTroisiemeEnvoi() throws MessagingException, IOException, ParseException {
        EnvoyerTroisiemeEnvoi();
    }
    /**
     * Further slot-3 retry; exceptions propagate.
     */
    @Transactional
    public void EnvoyerEncore2TroisiemeEnvoi() throws MessagingException, IOException, ParseException {
        EnvoyerTroisiemeEnvoi();
    }
    /**
     * Final slot-3 pass. The catch records failures under the third-send label.
     */
    @Transactional
    public void EnvoyerEncore3TroisiemeEnvoi(){
        try {
            EnvoyerTroisiemeEnvoi();
        }
        catch (Exception e){
            System.out.println("----------------------------------------------------");
            System.out.println("Message du bug");
            System.out.println(e.getMessage());
            System.out.println("----------------------------------------------------");
            bugsCronService.SaveBugCron("Cron du 3ème envoi de recommandation",e.getMessage());
        }
    }
    /**
     * Delivers every unsent row numbered 4, with 4 in the mail subject.
     */
    @Transactional
    public void EnvoyerQuatriemeEnvoi() throws MessagingException, IOException, ParseException {
        List<Recommandation> recommandations=recommandationRepository.findByEstenvoyerAndNumrecommandation(false, 4L);
        if (!recommandations.isEmpty()){
            EnvoyerRecommandations(recommandations,4);
        }
    }
    /**
     * Retry pass for slot 4, handling only rows still marked unsent.
     */
    @Transactional
    public void EnvoyerEncoreQuatriemeEnvoi() throws MessagingException, IOException, ParseException {
        EnvoyerQuatriemeEnvoi();
    }
    /**
     * Further slot-4 retry; exceptions propagate.
     */
    @Transactional
    public void EnvoyerEncore2QuatriemeEnvoi() throws MessagingException, IOException, ParseException {
        EnvoyerQuatriemeEnvoi();
    }
    /**
     * Final slot-4 pass. Failures are caught and recorded under the fourth-send label.
     */
    @Transactional
    public void EnvoyerEncore3QuatriemeEnvoi(){
        try {
            EnvoyerQuatriemeEnvoi();
        }
        catch (Exception e){
            System.out.println("----------------------------------------------------");
            System.out.println("Message du bug");
            System.out.println(e.getMessage());
            System.out.println("----------------------------------------------------");
            bugsCronService.SaveBugCron("Cron du 4ème envoi de recommandation",e.getMessage());
        }
    }
    /**
     * Delivers every unsent row numbered 5, with 5 in the mail subject.
     */
    @Transactional
    public void EnvoyerCinquiemeEnvoi() throws MessagingException, IOException, ParseException {
        List<Recommandation> recommandations=recommandationRepository.findByEstenvoyerAndNumrecommandation(false, 5L);
        if (!recommandations.isEmpty()){
            EnvoyerRecommandations(recommandations,5);
        }
    }
    /**
     * Retry pass for slot 5 over the rows still unsent.
     */
    @Transactional
    public void EnvoyerEncoreCinquiemeEnvoi() throws MessagingException, IOException, ParseException {
        EnvoyerCinquiemeEnvoi();
    }
    /**
     * Further slot-5 retry; exceptions propagate.
     */
    @Transactional
    public void EnvoyerEncore2CinquiemeEnvoi() throws MessagingException, IOException, ParseException {
        EnvoyerCinquiemeEnvoi();
    }

    /**
     * Final slot-5 pass. Failures are caught and recorded under the fifth-send label.
     */
    @Transactional
    public void EnvoyerEncore3CinquiemeEnvoi(){
        try {
            EnvoyerCinquiemeEnvoi();
        }
        catch (Exception e){
            System.out.println("----------------------------------------------------");
            System.out.println("Message du bug");
            System.out.println(e.getMessage());
            System.out.println("----------------------------------------------------");
            bugsCronService.SaveBugCron("Cron du 5ème envoi de recommandation",e.getMessage());
        }
    }
    /**
     * Slot-1 selection for a given list of friends, used by the catch-up run. It follows the same
     * rules as SelectionnerPremierEnvoi: posts published after 17:00 UTC yesterday in the friend's
     * interest categories other than Météo, minus links the friend already has. It prefers a
     * Horoscope post when the friend follows Horoscope and otherwise takes the newest post.
     */
    public void reSelectionnerPremierenvoi(List<Auteur> amis){
        if (!amis.isEmpty()){
            LocalDateTime gmtDateTime = LocalDateTime.now(ZoneOffset.UTC);
            // Example: a run at 06:00 UTC gives 17:00:00 of the previous UTC day, formatted as
            // yyyy-MM-ddTHH:mm:ss for the after parameter of the WordPress query.
            LocalDateTime gmtDateTime2Compare = gmtDateTime.minusDays(1).withHour(17).withMinute(0).withSecond(0);
            DateTimeFormatter outputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

            String outputDateTime = gmtDateTime2Compare.format(outputFormatter);
            System.out.println("date de 17h : "+outputDateTime);
            // The category list is fetched once per call and reused for every friend.
            List<Categorie> categories=Arrays.asList(restTemplate.exchange("https://sn.news.example/wp-json/wp/v2/categories?_fields=id,name&per_page=100", HttpMethod.GET, null, Categorie[].class).getBody());

            for (Auteur ami : amis){
                List<String> centredinterets=ami.getCentresdinterets();
                // Météo is removed because weather has its own slot 6.
                centredinterets =centredinterets.stream().filter(c -> !c.equals("Météo")).collect(Collectors.toList());

                System.out.println("centres d'intérêts : "+centredinterets);
                String categoriesAmi="";
                // Builds a comma-separated id list in interest order: interests Sport and Culture
                // with category ids 12 and 40 give "12,40". An interest with no category of
                // exactly that name adds nothing.
                for (int i=0;i<centredinterets.size();i++){

                    for (Categorie categorie : categories){
                        if (categorie.getName().equals(centredinterets.get(i))){
                            if (i<centredinterets.size()-1){
                                categoriesAmi=categoriesAmi+categorie.getId()+",";
                            }
                            else{
                                categoriesAmi=categoriesAmi+categorie.getId();
                            }
                        }
                    }
                }
                System.out.println("centres d'intérêts ids: "+categoriesAmi);
                // At most 50 posts, newest first, limited to the joined categories and to the
                // after bound.
                String BASE_URL="https://sn.news.example/wp-json/wp/v2/posts?_fields=title,link,date,categories&status=publish&categories="+categoriesAmi+"&after="+outputDateTime+"&orderby=date&order=desc&per_page=50";
                ArticleWordpress[] response = restTemplate.exchange(BASE_URL, HttpMethod.GET, null, ArticleWordpress[].class).getBody();
                List<ArticleWordpress> articleWordpresses=Arrays.asList(response);
                System.out.println("taille articles : "+articleWordpresses.size());
                for (ArticleWordpress a : articleWordpresses){
                    System.out.println(a.getLink());
                    System.out.println(a.getTitle().getRendered());
                }
                // Drops every post already recommended to this friend in any slot. This makes one
                // repository query per post.
                articleWordpresses=articleWordpresses.stream().filter(a -> recommandationRepository.findFirstByLienarticleAndAuteuridOrderByDateCreationDesc(a.getLink(),ami.getId())==null).collect(Collectors.toList());
                System.out.println("Fin");
                if (!articleWordpresses.isEmpty()){

                    String  categorieArticle="";
                    ArticleWordpress  articleWordpress=new ArticleWordpress();
                    // When the friend follows Horoscope, the Horoscope category id is looked up by
                    // name and a post carrying it is preferred.
                    if (centredinterets.contains("Horoscope")){
                        Long idCatHoroscope=1L;
                        for (Categorie categorie: categories){
                            if (categorie.getName().equals("Horoscope")){
                                idCatHoroscope=categorie.getId();
                                break;
                            }
                        }
                        for (ArticleWordpress a : articleWordpresses){
                            // The post's category ids are compared with contains against a Long.
                            // The first match in API order, which is the newest Horoscope post,
                            // wins.
                            if (Arrays.asList(a.getCategories()).contains(idCatHoroscope)){
                                articleWordpress=a;
                                categorieArticle="Horoscope";
                                System.out.println("horoscope existe");
                                System.out.println(articleWordpress.getLink());
                                System.out.println(articleWordpress.getTitle().getRendered());
                                System.out.println(categorieArticle);
                                break;
                            }
                        }
                        // Equality with a fresh ArticleWordpress is how the code detects that the
                        // loop above assigned no Horoscope post; the fallback then takes the
                        // newest post.
                        if (articleWordpress.equals(new ArticleWordpress())){
                            int i=0;
                            // The scan starts at index 0 and moves only on a strictly later date,
                            // so ties keep the earlier entry, and with the API's descending order
                            // index 0 usually stays. getDate must be an ISO local date-time or
                            // parse throws.
                            LocalDateTime latestDate = LocalDateTime.parse(articleWordpresses.get(0).getDate());
                            for (ArticleWordpress articleWordpress1 : articleWordpresses){
                                LocalDateTime currentDate = LocalDateTime.parse(articleWordpress1.getDate());

                                // Les deux ilbno yi gis ni yi la date la plus récente
                                if (currentDate.isAfter(latestDate)) {
                                    latestDate = currentDate;
                                    i=articleWordpresses.indexOf(articleWordpress1);
                                }
                            }
                            articleWordpress=articleWordpresses.get(i);
                            for (Categorie categorie : categories){
                                // The stored category name comes from the post's first category id
                                // only. If that id matches no fetched category, the name stays
                                // empty.
                                if (Objects.equals(categorie.getId(), articleWordpress.getCategories()[0])){
                                    System.out.println(categorie.getName());
                                    categorieArticle=categorie.getName();
                                    break;
                                }
                            }
                            System.out.println("pas de horoscope");
                            System.out.println(articleWordpress.getLink());
                            System.out.println(articleWordpress.getTitle().getRendered());
                            System.out.println(categorieArticle);
                        }
                    }
                    else {
                        //sinon on prend l'article le plus récent de la liste
                        int i=0;
                        LocalDateTime latestDate = LocalDateTime.parse(articleWordpresses.get(0).getDate());
                        for (ArticleWordpress articleWordpress1 : articleWordpresses){
                            LocalDateTime currentDate = LocalDateTime.parse(articleWordpress1.getDate());

                            // Les deux ilbno yi gis ni yi la date la plus récente
                            if (currentDate.isAfter(latestDate)) {
                                latestDate = currentDate;
                                i=articleWordpresses.indexOf(articleWordpress1);
                            }
                        }
                        articleWordpress=articleWordpresses.get(i);
                        for (Categorie categorie : categories){
                            if (Objects.equals(categorie.getId(), articleWordpress.getCategories()[0])){
                                System.out.println(categorie.getName());
                                categorieArticle=categorie.getName();
                                break;
                            }
                        }
                        System.out.println("pas de horoscope dans centres d'intérêts");
                        System.out.println(articleWordpress.getLink());
                        System.out.println(articleWordpress.getTitle().getRendered());
                        System.out.println(categorieArticle);
                    }


                    //Obtenir le nuwmero de recommandation (param)
                    Recommandation recommandation= recommandationRepository.findByParametre(param);
                    // Same counter rule as in every creation path: an occupied parametre sends
                    // param to one past the parametre of the highest-id row.
                    if (recommandation!=null){
                        Recommandation recommandation1= recommandationRepository.findFirstByOrderByIdDesc();
                        param=recommandation1.getParametre()+1;
                    }
                    String lien=articleWordpress.getLink();
                    // Four entities are replaced by plain characters: two apostrophe forms, a dash
                    // and an ellipsis. Other entities remain in the stored title.
                    String titre=articleWordpress.getTitle().getRendered().replace("&rsquo;","'").replace("&#8211;", "-");
                    titre=titre.replace("&#8230;","...").replace("&#8217;","'");

                    //Création du lien de la recommandation
                    String lienRecommandation="https://lk.news.example/?p=";
                    // The tracking link is the article path after the site marker with param
                    // appended; a link lacking the marker throws here.
                    lienRecommandation = lienRecommandation + lien.split("news.example/")[1]+param;

                    //Création de l'objet Recommandation
                    Recommandation recommandation2=new Recommandation();
                    recommandation2.setParametre(param);
                    recommandation2.setCategoriearticle(categorieArticle);
                    recommandation2.setLienrecommandation(lienRecommandation);
                    recommandation2.setAuteurid(ami.getId());
                    recommandation2.setEstenvoyer(false);
                    recommandation2.setEstcliquer(false);
                    recommandation2.setLienarticle(lien);
                    recommandation2.setTitrearticle(titre);
                    recommandation2.setNomami(ami.getFirst_name());
                    // Channel choice as in the weather selection: WhatsApp, then email, then
                    // username. A channel is set only for the opted-in medium, and email-created
                    // friends without a phone get no account.
                    if (ami.getCreerpar().equals("email") && ami.getTelephone()!=null && !ami.getTelephone().equals("")){

                        if (ami.getNumwhatsapp()!=null && !ami.getNumwhatsapp().equals("")){

                            if (ami.getNumwhatsapp()!=null && !ami.getNumwhatsapp().equals("")){
                                recommandation2.setCompte(ami.getNumwhatsapp());
                                if (ami.getMessagesWhatsapp()){
                                    recommandation2.setEstenvoyerpar("WhatsApp");
                                }
                            }

                        }
                        else{
                            recommandation2.setCompte(ami.getEmail());
                            if (ami.getMessagesEmail()){
                                recommandation2.setEstenvoyerpar("email");
                            }
                        }
                    }
                    else if (ami.getCreerpar().equals("téléphone")){
                        if (ami.getNumwhatsapp()!=null && !ami.getNumwhatsapp().equals("")){
                            recommandation2.setCompte(ami.getNumwhatsapp());
                            if (ami.getMessagesWhatsapp()){
                                recommandation2.setEstenvoyerpar("WhatsApp");
                            }
                        }
                        else if ((ami.getNumwhatsapp()==null || ami.getNumwhatsapp().equals("")) && (ami.getEmail()!=null && !ami.getEmail().equals("")) && !ami.getEmail().endsWith("@news.example")){
                            recommandation2.setCompte(ami.getEmail());
                            if (ami.getMessagesEmail()){
                                recommandation2.setEstenvoyerpar("email");
                            }
                        }
                        else if ((ami.getNumwhatsapp()==null || ami.getNumwhatsapp().equals("")) && (ami.getEmail()==null || ami.getEmail().equals("") || ami.getEmail().endsWith("@news.example"))){
                            recommandation2.setCompte(ami.getUsername());
                        }
                    }

                    // Slot 1, which the message builders word as the first recommendation of the
                    // day.
                    recommandation2.setNumrecommandation(1L);
                    recommandationRepository.save(recommandation2);
                    // Incremented only after the save, so the next friend in the loop gets the
                    // following number.
                    param++;

                }
            }
        }
    }

    /**
     * Daily slot-1 selection for every friend whose interests are not null. The per-friend steps
     * match reSelectionnerPremierenvoi, which serves the catch-up runs on a narrower list of
     * friends.
     */
    @Transactional
    public void SelectionnerPremierEnvoi(){
        List<Auteur> amis =auteurRepository.findBycentresdinteretsIsNotNull();
        if (!amis.isEmpty()){
            LocalDateTime gmtDateTime = LocalDateTime.now(ZoneOffset.UTC);
            // The lower bound is 17:00 of the previous UTC day; a run at 05:50 UTC only considers
            // posts published since 17:00 the evening before.
            LocalDateTime gmtDateTime2Compare = gmtDateTime.minusDays(1).withHour(17).withMinute(0).withSecond(0);
            DateTimeFormatter outputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

            String outputDateTime = gmtDateTime2Compare.format(outputFormatter);
            System.out.println("date de 17h : "+outputDateTime);
            List<Categorie> categories=Arrays.asList(restTemplate.exchange("https://sn.news.example/wp-json/wp/v2/categories?_fields=id,name&per_page=100", HttpMethod.GET, null, Categorie[].class).getBody());

            for (Auteur ami : amis){
                List<String> centredinterets=ami.getCentresdinterets();
                // A friend whose only interest is Météo is left with an empty list here, and the
                // categories parameter is sent empty.
                centredinterets =centredinterets.stream().filter(c -> !c.equals("Météo")).collect(Collectors.toList());

                System.out.println("centres d'intérêts : "+centredinterets);
                String categoriesAmi="";
                for (int i=0;i<centredinterets.size();i++){

                    for (Categorie categorie : categories){
                        if (categorie.getName().equals(centredinterets.get(i))){
                            if (i<centredinterets.size()-1){
                                categoriesAmi=categoriesAmi+categorie.getId()+",";
                            }
                            else{
                                categoriesAmi=categoriesAmi+categorie.getId();
                            }
                        }
                    }
                }
                System.out.println("centres d'intérêts ids: "+categoriesAmi);
                // Up to 50 posts newer than the bound, across all of the friend's categories,
                // newest first.
                String BASE_URL="https://sn.news.example/wp-json/wp/v2/posts?_fields=title,link,date,categories&status=publish&categories="+categoriesAmi+"&after="+outputDateTime+"&orderby=date&order=desc&per_page=50";
                ArticleWordpress[] response = restTemplate.exchange(BASE_URL, HttpMethod.GET, null, ArticleWordpress[].class).getBody();
                List<ArticleWordpress> articleWordpresses=Arrays.asList(response);
                System.out.println("taille articles : "+articleWordpresses.size());
                for (ArticleWordpress a : articleWordpresses){
                    System.out.println(a.getLink());
                    System.out.println(a.getTitle().getRendered());
                }
                // Posts this friend has already received in any slot are removed. When all of them
                // are removed, the friend gets no slot-1 row today.
                articleWordpresses=articleWordpresses.stream().filter(a -> recommandationRepository.findFirstByLienarticleAndAuteuridOrderByDateCreationDesc(a.getLink(),ami.getId())==null).collect(Collectors.toList());
                System.out.println("Fin");
                if (!articleWordpresses.isEmpty()){

                    String  categorieArticle="";
                    ArticleWordpress  articleWordpress=new ArticleWordpress();
                    // Horoscope followers get the newest unused Horoscope post when the window has
                    // one.
                    if (centredinterets.contains("Horoscope")){
                        Long idCatHoroscope=1L;
                        for (Categorie categorie: categories){
                            if (categorie.getName().equals("Horoscope")){
                                idCatHoroscope=categorie.getId();
                                break;
                            }
                        }
                        for (ArticleWordpress a : articleWordpresses){
                            if (Arrays.asList(a.getCategories()).contains(idCatHoroscope)){
                                articleWordpress=a;
                                categorieArticle="Horoscope";
                                System.out.println("horoscope existe");
                                System.out.println(articleWordpress.getLink());
                                System.out.println(articleWordpress.getTitle().getRendered());
                                System.out.println(categorieArticle);
                                break;
                            }
                        }
                        // No Horoscope post was assigned, so the newest remaining post of any
                        // followed category is used instead.
                        if (articleWordpress.equals(new ArticleWordpress())){
                            int i=0;
                            LocalDateTime latestDate = LocalDateTime.parse(articleWordpresses.get(0).getDate());
                            for (ArticleWordpress articleWordpress1 : articleWordpresses){
                                LocalDateTime currentDate = LocalDateTime.parse(articleWordpress1.getDate());

                                // Les deux ilbno yi gis ni yi la date la plus récente
                                if (currentDate.isAfter(latestDate)) {
                                    latestDate = currentDate;
                                    i=articleWordpresses.indexOf(articleWordpress1);
                                }
                            }
                            articleWordpress=articleWordpresses.get(i);
                            for (Categorie categorie : categories){
                                // Only the first category id of the chosen post names the row's
                                // category; no match leaves it empty.
                                if (Objects.equals(categorie.getId(), articleWordpress.getCategories()[0])){
                                    System.out.println(categorie.getName());
                                    categorieArticle=categorie.getName();
                                    break;
                                }
                            }
                            System.out.println("pas de horoscope");
                            System.out.println(articleWordpress.getLink());
                            System.out.println(articleWordpress.getTitle().getRendered());
                            System.out.println(categorieArticle);
                        }
                    }
                    else {
                        //sinon on prend l'article le plus récent de la liste
                        int i=0;
                        LocalDateTime latestDate = LocalDateTime.parse(articleWordpresses.get(0).getDate());
                        for (ArticleWordpress articleWordpress1 : articleWordpresses){
                            LocalDateTime currentDate = LocalDateTime.parse(articleWordpress1.getDate());

                            // Les deux ilbno yi gis ni yi la date la plus récente
                            if (currentDate.isAfter(latestDate)) {
                                latestDate = currentDate;
                                i=articleWordpresses.indexOf(articleWordpress1);
                            }
                        }
                        articleWordpress=articleWordpresses.get(i);
                        for (Categorie categorie : categories){
                            if (Objects.equals(categorie.getId(), articleWordpress.getCategories()[0])){
                                System.out.println(categorie.getName());
                                categorieArticle=categorie.getName();
                                break;
                            }
                        }
                        System.out.println("pas de horoscope dans centres d'intérêts");
                        System.out.println(articleWordpress.getLink());
                        System.out.println(articleWordpress.getTitle().getRendered());
                        System.out.println(categorieArticle);
                    }


                    //Obtenir le nuwmero de recommandation (param)
                    Recommandation recommandation= recommandationRepository.findByParametre(param);
                    // Counter check before use: an occupied parametre makes param one past the
                    // parametre of the row with the highest id.
                    if (recommandation!=null){
                        Recommandation recommandation1= recommandationRepository.findFirstByOrderByIdDesc();
                        param=recommandation1.getParametre()+1;
                    }
                    String lien=articleWordpress.getLink();
                    String titre=articleWordpress.getTitle().getRendered().replace("&rsquo;","'").replace("&#8211;", "-");
                    titre=titre.replace("&#8230;","...").replace("&#8217;","'");

                    //Création du lien de la recommandation
                    String lienRecommandation="https://lk.news.example/?p=";
                    // Example: article path sante/conseils/ with param 305 gives the tracking
                    // prefix followed by sante/conseils/305.
                    lienRecommandation = lienRecommandation + lien.split("news.example/")[1]+param;

                    //Création de l'objet Recommandation
                    Recommandation recommandation2=new Recommandation();
                    recommandation2.setParametre(param);
                    recommandation2.setCategoriearticle(categorieArticle);
                    recommandation2.setLienrecommandation(lienRecommandation);
                    recommandation2.setAuteurid(ami.getId());
                    recommandation2.setEstenvoyer(false);
                    recommandation2.setEstcliquer(false);
                    recommandation2.setLienarticle(lien);
                    recommandation2.setTitrearticle(titre);
                    recommandation2.setNomami(ami.getFirst_name());
                    // Same channel rules as the other creation paths; estenvoyerpar stays null
                    // unless the friend opted in to the chosen channel.
                    if (ami.getCreerpar().equals("email") && ami.getTelephone()!=null && !ami.getTelephone().equals("")){

                        if (ami.getNumwhatsapp()!=null && !ami.getNumwhatsapp().equals("")){

                            if (ami.getNumwhatsapp()!=null && !ami.getNumwhatsapp().equals("")){
                                recommandation2.setCompte(ami.getNumwhatsapp());
                                if (ami.getMessagesWhatsapp()){
                                    recommandation2.setEstenvoyerpar("WhatsApp");
                                }
                            }

                        }
                        else{
                            recommandation2.setCompte(ami.getEmail());
                            if (ami.getMessagesEmail()){
                                recommandation2.setEstenvoyerpar("email");
                            }
                        }
                    }
                    else if (ami.getCreerpar().equals("téléphone")){
                        if (ami.getNumwhatsapp()!=null && !ami.getNumwhatsapp().equals("")){
                            recommandation2.setCompte(ami.getNumwhatsapp());
                            if (ami.getMessagesWhatsapp()){
                                recommandation2.setEstenvoyerpar("WhatsApp");
                            }
                        }
                        else if ((ami.getNumwhatsapp()==null || ami.getNumwhatsapp().equals("")) && (ami.getEmail()!=null && !ami.getEmail().equals("")) && !ami.getEmail().endsWith("@news.example")){
                            recommandation2.setCompte(ami.getEmail());
                            if (ami.getMessagesEmail()){
                                recommandation2.setEstenvoyerpar("email");
                            }
                        }
                        else if ((ami.getNumwhatsapp()==null || ami.getNumwhatsapp().equals("")) && (ami.getEmail()==null || ami.getEmail().equals("") || ami.getEmail().endsWith("@news.example"))){
                            recommandation2.setCompte(ami.getUsername());
                        }
                    }

                    // Slot 1 rows are delivered by EnvoyerPremierEnvoi and its retry passes.
                    recommandation2.setNumrecommandation(1L);
                    recommandationRepository.save(recommandation2);
                    param++;

                }
            }
        }
    }

    /**
     * Catch-up for slot 1. Friends with interests who have no recommendation dated between 05:43
     * today and now get a fresh slot-1 selection.
     */
    @Transactional
    public void RelancerSelectionnerPremierEnvoi() {
        List<Auteur> amis =auteurRepository.findBycentresdinteretsIsNotNull();
        if (!amis.isEmpty()){
            List<Long> idsAmis=new ArrayList<>();
            for (Auteur ami : amis){
                idsAmis.add(ami.getId());
            }
            if (!idsAmis.isEmpty()){
                LocalDateTime localDateTime= LocalDateTime.now();
                // LocalDateTime.now() reads the JVM default zone, and atZone(GMT) then reads that
                // wall-clock time as GMT.
                Date debut = Date.from(localDateTime.withHour(5).withMinute(43).withSecond(0).atZone(ZoneId.of("GMT")).toInstant());//date début ici c'est 05h43
                Date fin = Date.from(localDateTime.atZone(ZoneId.of("GMT")).toInstant());//date fin ici c'est maintenant
                // Ids of friends with a recommendation in the window, as returned by
                // findAmisIdsByDateBetween.
                List<Long> amisIdsRecom=recommandationRepository.findAmisIdsByDateBetween(debut,fin);
                // Example: friends 1, 2 and 3 with 1 and 3 found in the window leave [2].
                idsAmis=idsAmis.stream().filter(a->!amisIdsRecom.contains(a)).collect(Collectors.toList());
                if (!idsAmis.isEmpty()){
                    List<Auteur> amisNonRecom=auteurRepository.findAllById(idsAmis);
                    if (!amisNonRecom.isEmpty()){
                        reSelectionnerPremierenvoi(amisNonRecom);
                    }
                }

            }
        }
    }
    /**
     * Second catch-up run for slot 1; exceptions propagate to the caller.
     */
    @Transactional
    public void RelancerEncoreSelectionnerPremierEnvoi(){
        RelancerSelectionnerPremierEnvoi();
    }
    /**
     * Third catch-up run for slot 1. Any exception is printed and stored under the first-selection
     * label.
     */
    @Transactional
    public void RelancerEncore2SelectionnerPremierEnvoi(){
        try {
            RelancerSelectionnerPremierEnvoi();
        }
        catch (Exception e){
            System.out.println("----------------------------------------------------");
            System.out.println("Message du bug");
            System.out.println(e.getMessage());
            System.out.println("----------------------------------------------------");
            bugsCronService.SaveBugCron("Cron de la 1ère sélection de recommandation",e.getMessage());
        }
    }

    /**
     * Slot-2 selection for the given friends. Interests lose Horoscope and Météo, and one
     * WordPress query over all their categories returns the 5 newest posts with no date bound.
     * Posts already recommended to the friend are removed, and the newest remaining one is chosen.
     */
    public void reSelectionnerSecondenvoi(List<Auteur> amis){
        if (!amis.isEmpty()){
            //récupérer toutes les catégories dans wordpress
            List<Categorie> categories=Arrays.asList(restTemplate.exchange("https://sn.news.example/wp-json/wp/v2/categories?_fields=id,name&per_page=100", HttpMethod.GET, null, Categorie[].class).getBody());
            long idCategorie=1;

            for (Auteur ami : amis){
                List<String> centredinterets=ami.getCentresdinterets();
                //retirer les catégories (centres d'intérêts) Horoscope et Météo de ceux de l'auteur
                centredinterets =centredinterets.stream().filter(c -> !c.equals("Horoscope") && !c.equals("Météo")).collect(Collectors.toList());

                String categoriesAmi="";
                // Example: interests Sport, Horoscope and Culture reduce to Sport and Culture;
                // with ids 12 and 40 the parameter is "12,40".
                for (int i=0;i<centredinterets.size();i++){

                    for (Categorie categorie : categories){
                        if (categorie.getName().equals(centredinterets.get(i))){
                            if (i<centredinterets.size()-1){
                                categoriesAmi=categoriesAmi+categorie.getId()+",";
                            }
                            else{
                                categoriesAmi=categoriesAmi+categorie.getId();
                            }
                        }
                    }
                }
                // Only five posts are fetched. If the friend has already received all five, no
                // slot-2 row is created on this run.
                String BASE_URL="https://sn.news.example/wp-json/wp/v2/posts?_fields=title,link,date,categories&status=publish&categories="+categoriesAmi+"&orderby=date&order=desc&per_page=5";
                ArticleWordpress[] response = restTemplate.exchange(BASE_URL, HttpMethod.GET, null, ArticleWordpress[].class).getBody();
                List<ArticleWordpress> articleWordpresses=Arrays.asList(response);

                // Filter by link and friend id: any earlier recommendation of the link, in any
                // slot, excludes the post.
                articleWordpresses=articleWordpresses.stream().filter(a -> recommandationRepository.findFirstByLienarticleAndAuteuridOrderByDateCreationDesc(a.getLink(),ami.getId())==null).collect(Collectors.toList());
                if (!articleWordpresses.isEmpty()){
                    ArticleWordpress articleWordpress=new ArticleWordpress();
                    int i=0;
                    // Newest-date scan; a strictly later date moves the choice, and ties keep the
                    // earlier index.
                    LocalDateTime latestDate = LocalDateTime.parse(articleWordpresses.get(0).getDate());
                    for (ArticleWordpress articleWordpress1 : articleWordpresses){
                        LocalDateTime currentDate = LocalDateTime.parse(articleWordpress1.getDate());

                        // Les deux ilbno yi gis ni yi la date la plus récente
                        if (currentDate.isAfter(latestDate)) {
                            latestDate = currentDate;
                            i=articleWordpresses.indexOf(articleWordpress1);
                        }
                    }
                    articleWordpress=articleWordpresses.get(i);
                    String categorieArticle="";
                    for (Categorie categorie : categories){
                        // The category name stored on the row is taken from the post's first
                        // category id.
                        if (Objects.equals(categorie.getId(), articleWordpress.getCategories()[0])){
                            System.out.println(categorie.getName());
                            categorieArticle=categorie.getName();
                            break;
                        }
                    }

                    //Obtenir le numero de recommandation (param)
                    Recommandation recommandation= recommandationRepository.findByParametre(param);
                    // Occupied parametre: move to one past the parametre of the highest-id row
                    // before building the link.
                    if (recommandation!=null){
                        Recommandation recommandation1= recommandationRepository.findFirstByOrderByIdDesc();
                        param=recommandation1.getParametre()+1;
                    }
                    String lien=articleWordpress.getLink();
                    // Four HTML entities are replaced by plain characters before the title is
                    // stored and later shown in messages.
                    String titre=articleWordpress.getTitle().getRendered().replace("&rsquo;","'");
                    titre=titre.replace("&#8230;","...").replace("&#8211;", "-");
                    titre=titre.replace("&#8217;","'");


                    //Création du lien de la recommandation
                    String lienRecommandation="https://lk.news.example/?p=";
                    // The tracking link is the prefix, then the article path after the site
                    // marker, then param.
                    lienRecommandation = lienRecommandation + lien.split("news.example/")[1]+param;

                    //Création de l'objet Recommandation
                    Recommandation recommandation2=new Recommandation();
                    recommandation2.setParametre(param);
                    recommandation2.setCategoriearticle(categorieArticle);
                    recommandation2.setLienrecommandation(lienRecommandation);
                    recommandation2.setAuteurid(ami.getId());
                    recommandation2.setEstenvoyer(false);
                    recommandation2.setEstcliquer(false);
                    recommandation2.setLienarticle(lien);
                    recommandation2.setTitrearticle(titre);
                    recommandation2.setNomami(ami.getFirst_name());
                    // Channel rules shared with every creation path: WhatsApp number, then a
                    // usable email, then username with no channel.
                    if (ami.getCreerpar().equals("email") && ami.getTelephone()!=null && !ami.getTelephone().equals("")){

                        if (ami.getNumwhatsapp()!=null && !ami.getNumwhatsapp().equals("")){

                            if (ami.getNumwhatsapp()!=null && !ami.getNumwhatsapp().equals("")){
                                recommandation2.setCompte(ami.getNumwhatsapp());
                                if (ami.getMessagesWhatsapp()){
                                    recommandation2.setEstenvoyerpar("WhatsApp");
                                }
                            }

                        }
                        else{
                            recommandation2.setCompte(ami.getEmail());
                            if (ami.getMessagesEmail()){
                                recommandation2.setEstenvoyerpar("email");
                            }
                        }
                    }
                    else if (ami.getCreerpar().equals("téléphone")){
                        if (ami.getNumwhatsapp()!=null && !ami.getNumwhatsapp().equals("")){
                            recommandation2.setCompte(ami.getNumwhatsapp());
                            if (ami.getMessagesWhatsapp()){
                                recommandation2.setEstenvoyerpar("WhatsApp");
                            }
                        }
                        else if ((ami.getNumwhatsapp()==null || ami.getNumwhatsapp().equals("")) && (ami.getEmail()!=null && !ami.getEmail().equals("")) && !ami.getEmail().endsWith("@news.example")){
                            recommandation2.setCompte(ami.getEmail());
                            if (ami.getMessagesEmail()){
                                recommandation2.setEstenvoyerpar("email");
                            }
                        }
                        else if ((ami.getNumwhatsapp()==null || ami.getNumwhatsapp().equals("")) && (ami.getEmail()==null || ami.getEmail().equals("") || ami.getEmail().endsWith("@news.example"))){
                            recommandation2.setCompte(ami.getUsername());
                        }
                    }

                    // Slot 2, sent by EnvoyerSecondEnvoi and its retry passes.
                    recommandation2.setNumrecommandation(2L);
                    recommandationRepository.save(recommandation2);
                    param++;

                }

            }
        }
    }
    /**
     * Catch-up for slot 2. Friends with interests who have no recommendation between 08:33 today
     * and now get a slot-2 selection.
     */
    @Transactional
    public void RelancerSelectionnerSecondEnvoi() {
        List<Auteur> amis =auteurRepository.findBycentresdinteretsIsNotNull();
        if (!amis.isEmpty()){
            List<Long> idsAmis=new ArrayList<>();
            for (Auteur ami : amis){
                idsAmis.add(ami.getId());
            }
            if (!idsAmis.isEmpty()){
                LocalDateTime localDateTime= LocalDateTime.now();
                // The window starts at 08:33 of the JVM's current date, with the local wall-clock
                // time read as GMT.
                Date debut = Date.from(localDateTime.withHour(8).withMinute(33).withSecond(0).atZone(ZoneId.of("GMT")).toInstant());//date début ici c'est 08h33
                Date fin = Date.from(localDateTime.atZone(ZoneId.of("GMT")).toInstant());//date fin ici c'est maintenant
                List<Long> amisIdsRecom=recommandationRepository.findAmisIdsByDateBetween(debut,fin);
                // Only friends missing from the window's id list are reselected.
                idsAmis=idsAmis.stream().filter(a->!amisIdsRecom.contains(a)).collect(Collectors.toList());
                if (!idsAmis.isEmpty()){
                    List<Auteur> amisNonRecom=auteurRepository.findAllById(idsAmis);
                    if (!amisNonRecom.isEmpty()){
                        reSelectionnerSecondenvoi(amisNonRecom);
                    }
                }

            }
        }
    }
    /**
     * Second slot-2 catch-up run; exceptions propagate.
     */
    @Transactional
    public void RelancerEncoreSelectionnerSecondEnvoi() {
        RelancerSelectionnerSecondEnvoi();
    }
    /**
     * Third slot-2 catch-up run. The catch records failures under the second-selection label.
     */
    @Transactional
    public void RelancerEncre2SelectionnerSecondEnvoi() {
        try {
            RelancerSelectionnerSecondEnvoi();
        } catch (Exception e) {
            System.out.println("----------------------------------------------------");
            System.out.println("Message du bug");
            System.out.println(e.getMessage());
            System.out.println("----------------------------------------------------");
            bugsCronService.SaveBugCron("Cron de la 2ème sélection de recommandation", e.getMessage());
        }
    }
    /**
     * Daily slot-2 selection for every friend with interests. The rules match
     * reSelectionnerSecondenvoi: no Horoscope or Météo, the 5 newest posts across the remaining
     * categories, posts already given to the friend removed, newest remaining chosen.
     */
    @Transactional
    public void SelectionnerSecondEnvoi(){
        List<Auteur> amis =auteurRepository.findBycentresdinteretsIsNotNull();
        if (!amis.isEmpty()){
            //récupérer toutes les catégories dans wordpress
            List<Categorie> categories=Arrays.asList(restTemplate.exchange("https://sn.news.example/wp-json/wp/v2/categories?_fields=id,name&per_page=100", HttpMethod.GET, null, Categorie[].class).getBody());
            long idCategorie=1;

            for (Auteur ami : amis){
                List<String> centredinterets=ami.getCentresdinterets();
                //retirer les catégories (centres d'intérêts) Horoscope et Météo de ceux de l'auteur
                centredinterets =centredinterets.stream().filter(c -> !c.equals("Horoscope") && !c.equals("Météo")).collect(Collectors.toList());

                String categoriesAmi="";
                for (int i=0;i<centredinterets.size();i++){

                    for (Categorie categorie : categories){
                        if (categorie.getName().equals(centredinterets.get(i))){
                            if (i<centredinterets.size()-1){
                                categoriesAmi=categoriesAmi+categorie.getId()+",";
                            }
                            else{
                                categoriesAmi=categoriesAmi+categorie.getId();
                            }
                        }
                    }
                }
                // No after bound here, unlike slot 1: the 5 newest posts of the followed
                // categories are eligible whatever their age.
                String BASE_URL="https://sn.news.example/wp-json/wp/v2/posts?_fields=title,link,date,categories&status=publish&categories="+categoriesAmi+"&orderby=date&order=desc&per_page=5";
                ArticleWordpress[] response = restTemplate.exchange(BASE_URL, HttpMethod.GET, null, ArticleWordpress[].class).getBody();
                List<ArticleWordpress> articleWordpresses=Arrays.asList(response);

                // Every post the friend has already received is removed; the rest keep their API
                // order.
                articleWordpresses=articleWordpresses.stream().filter(a -> recommandationRepository.findFirstByLienarticleAndAuteuridOrderByDateCreationDesc(a.getLink(),ami.getId())==null).collect(Collectors.toList());
                if (!articleWordpresses.isEmpty()){
                    ArticleWordpress articleWordpress=new ArticleWordpress();
                    int i=0;
                    // Newest remaining post wins; equal dates keep the first one in the list.
                    LocalDateTime latestDate = LocalDateTime.parse(articleWordpresses.get(0).getDate());
                    for (ArticleWordpress articleWordpress1 : articleWordpresses){
                        LocalDateTime currentDate = LocalDateTime.parse(articleWordpress1.getDate());

                        // Les deux ilbno yi gis ni yi la date la plus récente
                        if (currentDate.isAfter(latestDate)) {
                            latestDate = currentDate;
                            i=articleWordpresses.indexOf(articleWordpress1);
                        }
                    }
                    articleWordpress=articleWordpresses.get(i);
                    String categorieArticle="";
                    for (Categorie categorie : categories){
                        // The first category id of the chosen post gives the stored category name,
                        // or an empty string when it matches none.
                        if (Objects.equals(categorie.getId(), articleWordpress.getCategories()[0])){
                            System.out.println(categorie.getName());
                            categorieArticle=categorie.getName();
                            break;
                        }
                    }

                    //Obtenir le numero de recommandation (param)
                    Recommandation recommandation= recommandationRepository.findByParametre(param);
                    // Counter rule: if param is taken, param becomes one past the parametre of the
                    // row with the highest id.
                    if (recommandation!=null){
                        Recommandation recommandation1= recommandationRepository.findFirstByOrderByIdDesc();
                        param=recommandation1.getParametre()+1;
                    }
                    String lien=articleWordpress.getLink();
                    String titre=articleWordpress.getTitle().getRendered().replace("&rsquo;","'");
                    titre=titre.replace("&#8230;","...").replace("&#8211;", "-");
                    titre=titre.replace("&#8217;","'");


                    //Création du lien de la recommandation
                    String lienRecommandation="https://lk.news.example/?p=";
                    // Example: path economie/marche/ and param 412 give the prefix followed by
                    // economie/marche/412.
                    lienRecommandation = lienRecommandation + lien.split("news.example/")[1]+param;

                    //Création de l'objet Recommandation
                    Recommandation recommandation2=new Recommandation();
                    recommandation2.setParametre(param);
                    recommandation2.setCategoriearticle(categorieArticle);
                    recommandation2.setLienrecommandation(lienRecommandation);
                    recommandation2.setAuteurid(ami.getId());
                    recommandation2.setEstenvoyer(false);
                    recommandation2.setEstcliquer(false);
                    recommandation2.setLienarticle(lien);
                    recommandation2.setTitrearticle(titre);
                    recommandation2.setNomami(ami.getFirst_name());
                    // Account and channel are chosen as in the other selections; the row is
                    // unsendable when no channel is set.
                    if (ami.getCreerpar().equals("email") && ami.getTelephone()!=null && !ami.getTelephone().equals("")){

                        if (ami.getNumwhatsapp()!=null && !ami.getNumwhatsapp().equals("")){

                            if (ami.getNumwhatsapp()!=null && !ami.getNumwhatsapp().equals("")){
                                recommandation2.setCompte(ami.getNumwhatsapp());
                                if (ami.getMessagesWhatsapp()){
                                    recommandation2.setEstenvoyerpar("WhatsApp");
                                }
                            }

                        }
                        else{
                            recommandation2.setCompte(ami.getEmail());
                            if (ami.getMessagesEmail()){
                                recommandation2.setEstenvoyerpar("email");
                            }
                        }
                    }
                    else if (ami.getCreerpar().equals("téléphone")){
                        if (ami.getNumwhatsapp()!=null && !ami.getNumwhatsapp().equals("")){
                            recommandation2.setCompte(ami.getNumwhatsapp());
                            if (ami.getMessagesWhatsapp()){
                                recommandation2.setEstenvoyerpar("WhatsApp");
                            }
                        }
                        else if ((ami.getNumwhatsapp()==null || ami.getNumwhatsapp().equals("")) && (ami.getEmail()!=null && !ami.getEmail().equals("")) && !ami.getEmail().endsWith("@news.example")){
                            recommandation2.setCompte(ami.getEmail());
                            if (ami.getMessagesEmail()){
                                recommandation2.setEstenvoyerpar("email");
                            }
                        }
                        else if ((ami.getNumwhatsapp()==null || ami.getNumwhatsapp().equals("")) && (ami.getEmail()==null || ami.getEmail().equals("") || ami.getEmail().endsWith("@news.example"))){
                            recommandation2.setCompte(ami.getUsername());
                        }
                    }

                    // Slot 2; the message builders use the second-of-the-day wording.
                    recommandation2.setNumrecommandation(2L);
                    recommandationRepository.save(recommandation2);
                    param++;

                }
            }
        }
    }

    /**
     * Slot-3 selection. For each interest other than Horoscope and Météo it fetches the 3 newest
     * posts of that one category and pools them. It then drops posts already recommended to the
     * friend and keeps the newest remaining one.
     */
    @Transactional
    public void SélectionnerTroisiemeEnvoi(){
        List<Auteur> amis =auteurRepository.findBycentresdinteretsIsNotNull();
        if (!amis.isEmpty()){
            //récupérer toutes les catégories dans wordpress
            List<Categorie> categories=Arrays.asList(restTemplate.exchange("https://sn.news.example/wp-json/wp/v2/categories?_fields=id,name&per_page=100", HttpMethod.GET, null, Categorie[].class).getBody());
            long idCategorie=1;
            for (Auteur ami : amis){
                List<String> centredinterets=ami.getCentresdinterets();
                // Horoscope and Météo are removed before the per-category requests.
                centredinterets =centredinterets.stream().filter(c -> !c.equals("Horoscope") && !c.equals("Météo")).collect(Collectors.toList());

                List<ArticleWordpress> articleWordpresses=new ArrayList<>();
                // One request per interest. Example: interests Sport and Culture give two requests
                // and a pool of up to 6 posts.
                for (int i=0;i<centredinterets.size();i++){
                    idCategorie=0;
                    for (Categorie categorie : categories){
                        if (categorie.getName().equals(centredinterets.get(i))){
                            // Exact name lookup; the break keeps the first category with that
                            // name.
                            idCategorie=categorie.getId();
                            break;
                        }
                    }
                    // An interest that names no category asks for no posts.
                    if (idCategorie==0){
                        continue;
                    }
                    //Récupérer les 3 derniers articles de la catégorie dans wordpress
                    String BASE_URL="https://sn.news.example/wp-json/wp/v2/posts?_fields=title,link,date,categories&status=publish&categories="+idCategorie+"&per_page=3&orderby=date&order=desc";
                    // Per category: published only, 3 posts, newest first.
                    ArticleWordpress[] response = restTemplate.exchange(BASE_URL, HttpMethod.GET, null, ArticleWordpress[].class).getBody();
                    articleWordpresses.addAll(Arrays.asList(response));

                }
                // removeIf works because the pool is an ArrayList; it drops every post already
                // recommended to this friend in any slot.
                articleWordpresses.removeIf(a -> recommandationRepository.findFirstByLienarticleAndAuteuridOrderByDateCreationDesc(a.getLink(),ami.getId())!=null);
                if (!articleWordpresses.isEmpty()){

                    ArticleWordpress  articleWordpress=new ArticleWordpress();
                    int i=0;
                    // The pool mixes categories and is not date-ordered as a whole, so the scan
                    // over all entries finds the newest post; ties keep the earlier entry.
                    LocalDateTime latestDate = LocalDateTime.parse(articleWordpresses.get(0).getDate());
                    for (ArticleWordpress articleWordpress1 : articleWordpresses){
                        LocalDateTime currentDate = LocalDateTime.parse(articleWordpress1.getDate());

                        // Les deux ilbno yi gis ni yi la date la plus récente
                        if (currentDate.isAfter(latestDate)) {
                            latestDate = currentDate;
                            i=articleWordpresses.indexOf(articleWordpress1);
                        }
                    }
                    articleWordpress=articleWordpresses.get(i);
                    String categorieArticle="";
                    for (Categorie categorie : categories){
                        // The stored category name comes from the post's first category id, which
                        // can differ from the interest that fetched it.
                        if (Objects.equals(categorie.getId(), articleWordpress.getCategories()[0])){
                            System.out.println(categorie.getName());
                            categorieArticle=categorie.getName();
                            break;
                        }
                    }

                    //Obtenir le numero de recommandation (param)
                    Recommandation recommandation= recommandationRepository.findByParametre(param);
                    // An occupied parametre sends param to one past the parametre of the
                    // highest-id row.
                    if (recommandation!=null){
                        Recommandation recommandation1= recommandationRepository.findFirstByOrderByIdDesc();
                        param=recommandation1.getParametre()+1;
                    }
                    String lien=articleWordpress.getLink();
                    // Apostrophe, ellipsis and dash entities are replaced by plain characters;
                    // others stay in the title.
                    String titre=articleWordpress.getTitle().getRendered().replace("&rsquo;","'").replace("&#8217;","'");
                    titre=titre.replace("&#8230;","...").replace("&#8211;", "-");


                    //Création du lien de la recommandation
                    String lienRecommandation="https://lk.news.example/?p=";
                    // The link is the article path after the site marker followed by param;
                    // without the marker index 1 throws.
                    lienRecommandation = lienRecommandation + lien.split("news.example/")[1]+param;

                    //Création de l'objet Recommandation
                    Recommandation recommandation2=new Recommandation();
                    recommandation2.setParametre(param);
                    recommandation2.setCategoriearticle(categorieArticle);
                    recommandation2.setLienrecommandation(lienRecommandation);
                    recommandation2.setAuteurid(ami.getId());
                    recommandation2.setEstenvoyer(false);
                    recommandation2.setEstcliquer(false);
                    recommandation2.setLienarticle(lien);
                    recommandation2.setTitrearticle(titre);
                    recommandation2.setNomami(ami.getFirst_name());
                    // Channel choice follows the same rules as the other creation paths.
                    if (ami.getCreerpar().equals("email") && ami.getTelephone()!=null && !ami.getTelephone().equals("")){

                        if (ami.getNumwhatsapp()!=null && !ami.getNumwhatsapp().equals("")){

                            if (ami.getNumwhatsapp()!=null && !ami.getNumwhatsapp().equals("")){
                                recommandation2.setCompte(ami.getNumwhatsapp());
                                if (ami.getMessagesWhatsapp()){
                                    recommandation2.setEstenvoyerpar("WhatsApp");
                                }
                            }

                        }
                        else{
                            recommandation2.setCompte(ami.getEmail());
                            if (ami.getMessagesEmail()){
                                recommandation2.setEstenvoyerpar("email");
                            }
                        }
                    }
                    else if (ami.getCreerpar().equals("téléphone")){
                        if (ami.getNumwhatsapp()!=null && !ami.getNumwhatsapp().equals("")){
                            recommandation2.setCompte(ami.getNumwhatsapp());
                            if (ami.getMessagesWhatsapp()){
                                recommandation2.setEstenvoyerpar("WhatsApp");
                            }
                        }
                        else if ((ami.getNumwhatsapp()==null || ami.getNumwhatsapp().equals("")) && (ami.getEmail()!=null && !ami.getEmail().equals("")) && !ami.getEmail().endsWith("@news.example")){
                            recommandation2.setCompte(ami.getEmail());
                            if (ami.getMessagesEmail()){
                                recommandation2.setEstenvoyerpar("email");
                            }
                        }
                        else if ((ami.getNumwhatsapp()==null || ami.getNumwhatsapp().equals("")) && (ami.getEmail()==null || ami.getEmail().equals("") || ami.getEmail().endsWith("@news.example"))){
                            recommandation2.setCompte(ami.getUsername());
                        }
                    }

                    // Slot 3, delivered by EnvoyerTroisiemeEnvoi and its retries.
                    recommandation2.setNumrecommandation(3L);
                    recommandationRepository.save(recommandation2);
                    param++;
                }
            }
        }
    }

    /**
     * Slot-3 catch-up selection for the given friends. Unlike SélectionnerTroisiemeEnvoi, it uses
     * one query over all remaining categories limited to the 5 newest posts, like the slot-2
     * catch-up.
     */
    public void reSelectionnerTroisiemeenvoi(List<Auteur> amis){
        if (!amis.isEmpty()){
            //récupérer toutes les catégories dans wordpress
            List<Categorie> categories=Arrays.asList(restTemplate.exchange("https://sn.news.example/wp-json/wp/v2/categories?_fields=id,name&per_page=100", HttpMethod.GET, null, Categorie[].class).getBody());
            long idCategorie=1;

            for (Auteur ami : amis){
                List<String> centredinterets=ami.getCentresdinterets();
                //retirer les catégories (centres d'intérêts) Horoscope et Météo de ceux de l'auteur
                centredinterets =centredinterets.stream().filter(c -> !c.equals("Horoscope") && !c.equals("Météo")).collect(Collectors.toList());

                String categoriesAmi="";
                for (int i=0;i<centredinterets.size();i++){

                    for (Categorie categorie : categories){
                        if (categorie.getName().equals(centredinterets.get(i))){
                            if (i<centredinterets.size()-1){
                                categoriesAmi=categoriesAmi+categorie.getId()+",";
                            }
                            else{
                                categoriesAmi=categoriesAmi+categorie.getId();
                            }
                        }
                    }
                }
                // Five newest posts across the joined categories, with no date bound.
                String BASE_URL="https://sn.news.example/wp-json/wp/v2/posts?_fields=title,link,date,categories&status=publish&categories="+categoriesAmi+"&orderby=date&order=desc&per_page=5";
                ArticleWordpress[] response = restTemplate.exchange(BASE_URL, HttpMethod.GET, null, ArticleWordpress[].class).getBody();
                List<ArticleWordpress> articleWordpresses=Arrays.asList(response);

                // Posts already recommended to this friend are filtered out by link.
                articleWordpresses=articleWordpresses.stream().filter(a -> recommandationRepository.findFirstByLienarticleAndAuteuridOrderByDateCreationDesc(a.getLink(),ami.getId())==null).collect(Collectors.toList());
                if (!articleWordpresses.isEmpty()){
                    ArticleWordpress articleWordpress=new ArticleWordpress();
                    int i=0;
                    // The newest remaining post is chosen; equal dates keep the earlier one.
                    LocalDateTime latestDate = LocalDateTime.parse(articleWordpresses.get(0).getDate());
                    for (ArticleWordpress articleWordpress1 : articleWordpresses){
                        LocalDateTime currentDate = LocalDateTime.parse(articleWordpress1.getDate());

                        // Les deux ilbno yi gis ni yi la date la plus récente
                        if (currentDate.isAfter(latestDate)) {
                            latestDate = currentDate;
                            i=articleWordpresses.indexOf(articleWordpress1);
                        }
                    }
                    articleWordpress=articleWordpresses.get(i);
                    String categorieArticle="";
                    for (Categorie categorie : categories){
                        // The first category id of the post names the row's category.
                        if (Objects.equals(categorie.getId(), articleWordpress.getCategories()[0])){
                            System.out.println(categorie.getName());
                            categorieArticle=categorie.getName();
                            break;
                        }
                    }

                    //Obtenir le numero de recommandation (param)
                    Recommandation recommandation= recommandationRepository.findByParametre(param);
                    // Counter rule before building the link: an occupied value moves to one past
                    // the parametre of the highest-id row.
                    if (recommandation!=null){
                        Recommandation recommandation1= recommandationRepository.findFirstByOrderByIdDesc();
                        param=recommandation1.getParametre()+1;
                    }
                    String lien=articleWordpress.getLink();
                    // Entity replacement on the rendered title: apostrophes, ellipsis and dash.
                    String titre=articleWordpress.getTitle().getRendered().replace("&rsquo;","'");
                    titre=titre.replace("&#8230;","...");
                    titre=titre.replace("&#8217;","'").replace("&#8211;", "-");


                    //Création du lien de la recommandation
                    String lienRecommandation="https://lk.news.example/?p=";
                    // Example: path culture/expo/ with param 520 gives the prefix followed by
                    // culture/expo/520.
                    lienRecommandation = lienRecommandation + lien.split("news.example/")[1]+param;

                    //Création de l'objet Recommandation
                    Recommandation recommandation2=new Recommandation();
                    recommandation2.setParametre(param);
                    recommandation2.setCategoriearticle(categorieArticle);
                    recommandation2.setLienrecommandation(lienRecommandation);
                    recommandation2.setAuteurid(ami.getId());
                    recommandation2.setEstenvoyer(false);
                    recommandation2.setEstcliquer(false);
                    recommandation2.setLienarticle(lien);
                    recommandation2.setTitrearticle(titre);
                    recommandation2.setNomami(ami.getFirst_name());
                    // Same account and channel rules as every creation path.
                    if (ami.getCreerpar().equals("email") && ami.getTelephone()!=null && !ami.getTelephone().equals("")){

                        if (ami.getNumwhatsapp()!=null && !ami.getNumwhatsapp().equals("")){

                            if (ami.getNumwhatsapp()!=null && !ami.getNumwhatsapp().equals("")){
                                recommandation2.setCompte(ami.getNumwhatsapp());
                                if (ami.getMessagesWhatsapp()){
                                    recommandation2.setEstenvoyerpar("WhatsApp");
                                }
                            }

                        }
                        else{
                            recommandation2.setCompte(ami.getEmail());
                            if (ami.getMessagesEmail()){
                                recommandation2.setEstenvoyerpar("email");
                            }
                        }
                    }
                    else if (ami.getCreerpar().equals("téléphone")){
                        if (ami.getNumwhatsapp()!=null && !ami.getNumwhatsapp().equals("")){
                            recommandation2.setCompte(ami.getNumwhatsapp());
                            if (ami.getMessagesWhatsapp()){
                                recommandation2.setEstenvoyerpar("WhatsApp");
                            }
                        }
                        else if ((ami.getNumwhatsapp()==null || ami.getNumwhatsapp().equals("")) && (ami.getEmail()!=null && !ami.getEmail().equals("")) && !ami.getEmail().endsWith("@news.example")){
                            recommandation2.setCompte(ami.getEmail());
                            if (ami.getMessagesEmail()){
                                recommandation2.setEstenvoyerpar("email");
                            }
                        }
                        else if ((ami.getNumwhatsapp()==null || ami.getNumwhatsapp().equals("")) && (ami.getEmail()==null || ami.getEmail().equals("") || ami.getEmail().endsWith("@news.example"))){
                            recommandation2.setCompte(ami.getUsername());
                        }
                    }

                    // Slot 3 again, so these rows go out with the regular third-send passes.
                    recommandation2.setNumrecommandation(3L);
                    recommandationRepository.save(recommandation2);
                    param++;

                }

            }
        }
    }
    /**
     * Catch-up for slot 3. Friends with interests and no slot-3 recommendation between 08:33 today
     * and now get reSelectionnerTroisiemeenvoi.
     */
    @Transactional
    public void RelancerSelectionnerTroisiemeEnvoi() {
        List<Auteur> amis =auteurRepository.findBycentresdinteretsIsNotNull();
        if (!amis.isEmpty()){
            List<Long> idsAmis=new ArrayList<>();
            for (Auteur ami : amis){
                idsAmis.add(ami.getId());
            }
            if (!idsAmis.isEmpty()){
                LocalDateTime localDateTime= LocalDateTime.now();
                // The window starts at 08:33 of the JVM's current date, read as GMT, just as in
                // the slot-2 catch-up.
                Date debut = Date.from(localDateTime.withHour(8).withMinute(33).withSecond(0).atZone(ZoneId.of("GMT")).toInstant());//date début ici c'est 08h33
                Date fin = Date.from(localDateTime.atZone(ZoneId.of("GMT")).toInstant());//date fin ici c'est maintenant
                List<Long> amisIdsRecom=recommandationRepository.findAmisIdsByNumrecommandationAndDateBetween(3L, debut,fin);
                // Friends present in the window are removed; the others are reloaded by id and
                // reselected.
                idsAmis=idsAmis.stream().filter(a->!amisIdsRecom.contains(a)).collect(Collectors.toList());
                if (!idsAmis.isEmpty()){
                    List<Auteur> amisNonRecom=auteurRepository.findAllById(idsAmis);
                    if (!amisNonRecom.isEmpty()){
                        reSelectionnerTroisiemeenvoi(amisNonRecom);
                    }
                }

            }
        }
    }
    /**
     * Second slot-3 catch-up run; exceptions propagate.
     */
    @Transactional
    public void RelancerEncoreSelectionnerTroisiemeEnvoi() {
        RelancerSelectionnerTroisiemeEnvoi();
    }
    /**
     * Third slot-3 catch-up run. Failures are recorded under the third-selection label.
     */
    @Transactional
    public void RelancerEncre2SelectionnerTroisiemeEnvoi() {
        try {
            RelancerSelectionnerTroisiemeEnvoi();
        } catch (Exception e) {
            System.out.println("----------------------------------------------------");
            System.out.println("Message du bug");
            System.out.println(e.getMessage());
            System.out.println("----------------------------------------------------");
            bugsCronService.SaveBugCron("Cron de la 3ème sélection de recommandation", e.getMessage());
        }
    }

    /**
     * Slot-4 selection with the same pooled per-category method as slot 3. Each remaining interest
     * contributes its 3 newest posts, posts already given are dropped, and the newest remaining
     * one is used. Because slot 3 has already taken the newest unused post, slot 4 normally gets
     * the next one.
     */
    @Transactional
    public void SélectionnerQuatriemeEnvoi(){
        List<Auteur> amis =auteurRepository.findBycentresdinteretsIsNotNull();
        if (!amis.isEmpty()){
            //récupérer toutes les catégories dans wordpress
            List<Categorie> categories=Arrays.asList(restTemplate.exchange("https://sn.news.example/wp-json/wp/v2/categories?_fields=id,name&per_page=100", HttpMethod.GET, null, Categorie[].class).getBody());
            long idCategorie=1;

            for (Auteur ami : amis){
                List<String> centredinterets=ami.getCentresdinterets();
                // Interests lose Horoscope and Météo.
                centredinterets =centredinterets.stream().filter(c -> !c.equals("Horoscope") && !c.equals("Météo")).collect(Collectors.toList());

                List<ArticleWordpress> articleWordpresses=new ArrayList<>();
                // One WordPress request per remaining interest, each returning up to 3 posts.
                for (int i=0;i<centredinterets.size();i++){
                    idCategorie=0;
                    for (Categorie categorie : categories){
                        if (categorie.getName().equals(centredinterets.get(i))){
                            idCategorie=categorie.getId();
                            break;
                        }
                    }
                    // An interest that names no category asks for no posts.
                    if (idCategorie==0){
                        continue;
                    }
                    //Récupérer les 3 derniers articles de la catégorie dans wordpress
                    String BASE_URL="https://sn.news.example/wp-json/wp/v2/posts?_fields=title,link,date,categories&status=publish&categories="+idCategorie+"&per_page=3&orderby=date&order=desc";
                    ArticleWordpress[] response = restTemplate.exchange(BASE_URL, HttpMethod.GET, null, ArticleWordpress[].class).getBody();
                    articleWordpresses.addAll(Arrays.asList(response));

                }
                // Everything the friend has already received, including the slot-3 post saved
                // earlier, is removed from the pool.
                articleWordpresses.removeIf(a -> recommandationRepository.findFirstByLienarticleAndAuteuridOrderByDateCreationDesc(a.getLink(),ami.getId())!=null);
                if (!articleWordpresses.isEmpty()){

                    ArticleWordpress  articleWordpress=new ArticleWordpress();
                    int i=0;
                    // Newest-date scan over the pooled posts; ties keep the earlier entry.
                    LocalDateTime latestDate = LocalDateTime.parse(articleWordpresses.get(0).getDate());
                    for (ArticleWordpress articleWordpress1 : articleWordpresses){
                        LocalDateTime currentDate = LocalDateTime.parse(articleWordpress1.getDate());

                        // Les deux ilbno yi gis ni yi la date la plus récente
                        if (currentDate.isAfter(latestDate)) {
                            latestDate = currentDate;
                            i=articleWordpresses.indexOf(articleWordpress1);
                        }
                    }
                    articleWordpress=articleWordpresses.get(i);
                    String categorieArticle="";
                    for (Categorie categorie : categories){
                        // The category name is taken from the post's first category id.
                        if (Objects.equals(categorie.getId(), articleWordpress.getCategories()[0])){
                            System.out.println(categorie.getName());
                            categorieArticle=categorie.getName();
                            break;
                        }
                    }

                    //Obtenir le numero de recommandation (param)
                    Recommandation recommandation= recommandationRepository.findByParametre(param);
                    // Occupied parametre: move to one past the parametre of the highest-id row.
                    if (recommandation!=null){
                        Recommandation recommandation1= recommandationRepository.findFirstByOrderByIdDesc();
                        param=recommandation1.getParametre()+1;
                    }
                    String lien=articleWordpress.getLink();
                    String titre=articleWordpress.getTitle().getRendered().replace("&rsquo;","'");
                    // Ellipsis, dash and apostrophe entities are replaced by plain characters.
                    titre=titre.replace("&#8230;","...").replace("&#8211;", "-").replace("&#8217;","'");


                    //Création du lien de la recommandation
                    String lienRecommandation="https://lk.news.example/?p=";
                    // Example: path sport/finale/ and param 633 give the prefix followed by
                    // sport/finale/633.
                    lienRecommandation = lienRecommandation + lien.split("news.example/")[1]+param;

                    //Création de l'objet Recommandation
                    Recommandation recommandation2=new Recommandation();
                    recommandation2.setParametre(param);
                    recommandation2.setCategoriearticle(categorieArticle);
                    recommandation2.setLienrecommandation(lienRecommandation);
                    recommandation2.setAuteurid(ami.getId());
                    recommandation2.setEstenvoyer(false);
                    recommandation2.setEstcliquer(false);
                    recommandation2.setLienarticle(lien);
                    recommandation2.setTitrearticle(titre);
                    recommandation2.setNomami(ami.getFirst_name());
                    // Channel rules shared with every creation path.
                    if (ami.getCreerpar().equals("email") && ami.getTelephone()!=null && !ami.getTelephone().equals("")){

                        if (ami.getNumwhatsapp()!=null && !ami.getNumwhatsapp().equals("")){

                            if (ami.getNumwhatsapp()!=null && !ami.getNumwhatsapp().equals("")){
                                recommandation2.setCompte(ami.getNumwhatsapp());
                                if (ami.getMessagesWhatsapp()){
                                    recommandation2.setEstenvoyerpar("WhatsApp");
                                }
                            }

                        }
                        else{
                            recommandation2.setCompte(ami.getEmail());
                            if (ami.getMessagesEmail()){
                                recommandation2.setEstenvoyerpar("email");
                            }
                        }
                    }
                    else if (ami.getCreerpar().equals("téléphone")){
                        if (ami.getNumwhatsapp()!=null && !ami.getNumwhatsapp().equals("")){
                            recommandation2.setCompte(ami.getNumwhatsapp());
                            if (ami.getMessagesWhatsapp()){
                                recommandation2.setEstenvoyerpar("WhatsApp");
                            }
                        }
                        else if ((ami.getNumwhatsapp()==null || ami.getNumwhatsapp().equals("")) && (ami.getEmail()!=null && !ami.getEmail().equals("")) && !ami.getEmail().endsWith("@news.example")){
                            recommandation2.setCompte(ami.getEmail());
                            if (ami.getMessagesEmail()){
                                recommandation2.setEstenvoyerpar("email");
                            }
                        }
                        else if ((ami.getNumwhatsapp()==null || ami.getNumwhatsapp().equals("")) && (ami.getEmail()==null || ami.getEmail().equals("") || ami.getEmail().endsWith("@news.example"))){
                            recommandation2.setCompte(ami.getUsername());
                        }
                    }

                    // Slot 4; the message builders use the fourth-recommendation wording.
                    recommandation2.setNumrecommandation(4L);
                    recommandationRepository.save(recommandation2);
                    param++;
                }
            }
        }
    }

    /**
     * Slot-4 catch-up for the given friends. One query returns the 5 newest posts across all
     * remaining categories, posts already given are removed, and the newest remaining one is used.
     */
    public void reSelectionnerQuatriemeenvoi(List<Auteur> amis){
        if (!amis.isEmpty()){
            //récupérer toutes les catégories dans wordpress
            List<Categorie> categories=Arrays.asList(restTemplate.exchange("https://sn.news.example/wp-json/wp/v2/categories?_fields=id,name&per_page=100", HttpMethod.GET, null, Categorie[].class).getBody());
            long idCategorie=1;

            for (Auteur ami : amis){
                List<String> centredinterets=ami.getCentresdinterets();
                //retirer les catégories (centres d'intérêts) Horoscope et Météo de ceux de l'auteur
                centredinterets =centredinterets.stream().filter(c -> !c.equals("Horoscope") && !c.equals("Météo")).collect(Collectors.toList());

                String categoriesAmi="";
                for (int i=0;i<centredinterets.size();i++){

                    for (Categorie categorie : categories){
                        if (categorie.getName().equals(centredinterets.get(i))){
                            if (i<centredinterets.size()-1){
                                categoriesAmi=categoriesAmi+categorie.getId()+",";
                            }
                            else{
                                categoriesAmi=categoriesAmi+categorie.getId();
                            }
                        }
                    }
                }
                // Five newest published posts in the joined categories, with no date bound.
                String BASE_URL="https://sn.news.example/wp-json/wp/v2/posts?_fields=title,link,date,categories&status=publish&categories="+categoriesAmi+"&orderby=date&order=desc&per_page=5";
                ArticleWordpress[] response = restTemplate.exchange(BASE_URL, HttpMethod.GET, null, ArticleWordpress[].class).getBody();
                List<ArticleWordpress> articleWordpresses=Arrays.asList(response);

                // Filter by link and friend id against every earlier recommendation.
                articleWordpresses=articleWordpresses.stream().filter(a -> recommandationRepository.findFirstByLienarticleAndAuteuridOrderByDateCreationDesc(a.getLink(),ami.getId())==null).collect(Collectors.toList());
                if (!articleWordpresses.isEmpty()){
                    ArticleWordpress articleWordpress=new ArticleWordpress();
                    int i=0;
                    // The newest remaining post is chosen; equal dates keep the first.
                    LocalDateTime latestDate = LocalDateTime.parse(articleWordpresses.get(0).getDate());
                    for (ArticleWordpress articleWordpress1 : articleWordpresses){
                        LocalDateTime currentDate = LocalDateTime.parse(articleWordpress1.getDate());

                        // Les deux ilbno yi gis ni yi la date la plus récente
                        if (currentDate.isAfter(latestDate)) {
                            latestDate = currentDate;
                            i=articleWordpresses.indexOf(articleWordpress1);
                        }
                    }
                    articleWordpress=articleWordpresses.get(i);
                    String categorieArticle="";
                    for (Categorie categorie : categories){
                        // The post's first category id gives the stored name, or an empty string
                        // when nothing matches.
                        if (Objects.equals(categorie.getId(), articleWordpress.getCategories()[0])){
                            System.out.println(categorie.getName());
                            categorieArticle=categorie.getName();
                            break;
                        }
                    }

                    //Obtenir le numero de recommandation (param)
                    Recommandation recommandation= recommandationRepository.findByParametre(param);
                    // Counter rule: a taken param becomes one past the parametre of the highest-id
                    // row.
                    if (recommandation!=null){
                        Recommandation recommandation1= recommandationRepository.findFirstByOrderByIdDesc();
                        param=recommandation1.getParametre()+1;
                    }
                    String lien=articleWordpress.getLink();
                    // HTML entity replacement for apostrophes, ellipsis and dash.
                    String titre=articleWordpress.getTitle().getRendered().replace("&rsquo;","'");
                    titre=titre.replace("&#8230;","...");
                    titre=titre.replace("&#8217;","'").replace("&#8211;", "-");


                    //Création du lien de la recommandation
                    String lienRecommandation="https://lk.news.example/?p=";
                    // The tracking link is the path after the site marker with param appended.
                    lienRecommandation = lienRecommandation + lien.split("news.example/")[1]+param;

                    //Création de l'objet Recommandation
                    Recommandation recommandation2=new Recommandation();
                    recommandation2.setParametre(param);
                    recommandation2.setCategoriearticle(categorieArticle);
                    recommandation2.setLienrecommandation(lienRecommandation);
                    recommandation2.setAuteurid(ami.getId());
                    recommandation2.setEstenvoyer(false);
                    recommandation2.setEstcliquer(false);
                    recommandation2.setLienarticle(lien);
                    recommandation2.setTitrearticle(titre);
                    recommandation2.setNomami(ami.getFirst_name());
                    // Account and channel selection as in the other paths.
                    if (ami.getCreerpar().equals("email") && ami.getTelephone()!=null && !ami.getTelephone().equals("")){

                        if (ami.getNumwhatsapp()!=null && !ami.getNumwhatsapp().equals("")){

                            if (ami.getNumwhatsapp()!=null && !ami.getNumwhatsapp().equals("")){
                                recommandation2.setCompte(ami.getNumwhatsapp());
                                if (ami.getMessagesWhatsapp()){
                                    recommandation2.setEstenvoyerpar("WhatsApp");
                                }
                            }

                        }
                        else{
                            recommandation2.setCompte(ami.getEmail());
                            if (ami.getMessagesEmail()){
                                recommandation2.setEstenvoyerpar("email");
                            }
                        }
                    }
                    else if (ami.getCreerpar().equals("téléphone")){
                        if (ami.getNumwhatsapp()!=null && !ami.getNumwhatsapp().equals("")){
                            recommandation2.setCompte(ami.getNumwhatsapp());
                            if (ami.getMessagesWhatsapp()){
                                recommandation2.setEstenvoyerpar("WhatsApp");
                            }
                        }
                        else if ((ami.getNumwhatsapp()==null || ami.getNumwhatsapp().equals("")) && (ami.getEmail()!=null && !ami.getEmail().equals("")) && !ami.getEmail().endsWith("@news.example")){
                            recommandation2.setCompte(ami.getEmail());
                            if (ami.getMessagesEmail()){
                                recommandation2.setEstenvoyerpar("email");
                            }
                        }
                        else if ((ami.getNumwhatsapp()==null || ami.getNumwhatsapp().equals("")) && (ami.getEmail()==null || ami.getEmail().equals("") || ami.getEmail().endsWith("@news.example"))){
                            recommandation2.setCompte(ami.getUsername());
                        }
                    }

                    // Slot 4, sent by EnvoyerQuatriemeEnvoi and its retries.
                    recommandation2.setNumrecommandation(4L);
                    recommandationRepository.save(recommandation2);
                    param++;

                }

            }
        }
    }
    /**
     * Catch-up for slot 4. Friends with interests and no slot-4 recommendation since 08:33 today
     * get reSelectionnerQuatriemeenvoi.
     */
    @Transactional
    public void RelancerSelectionnerQuatriemeEnvoi() {
        List<Auteur> amis =auteurRepository.findBycentresdinteretsIsNotNull();
        if (!amis.isEmpty()){
            List<Long> idsAmis=new ArrayList<>();
            for (Auteur ami : amis){
                idsAmis.add(ami.getId());
            }
            if (!idsAmis.isEmpty()){
                LocalDateTime localDateTime= LocalDateTime.now();
                // Window from 08:33 of the JVM's current date, read as GMT, up to now.
                Date debut = Date.from(localDateTime.withHour(8).withMinute(33).withSecond(0).atZone(ZoneId.of("GMT")).toInstant());//date début ici c'est 08h33
                Date fin = Date.from(localDateTime.atZone(ZoneId.of("GMT")).toInstant());//date fin ici c'est maintenant
                List<Long> amisIdsRecom=recommandationRepository.findAmisIdsByNumrecommandationAndDateBetween(4L, debut,fin);
                // Friends found in the window are removed from the list of ids to reselect.
                idsAmis=idsAmis.stream().filter(a->!amisIdsRecom.contains(a)).collect(Collectors.toList());
                if (!idsAmis.isEmpty()){
                    List<Auteur> amisNonRecom=auteurRepository.findAllById(idsAmis);
                    if (!amisNonRecom.isEmpty()){
                        reSelectionnerQuatriemeenvoi(amisNonRecom);
                    }
                }

            }
        }
    }

    /**
     * Second slot-4 catch-up run; exceptions propagate.
     */
    @Transactional
    public void RelancerEncoreSelectionnerQuatriemeEnvoi() {
        RelancerSelectionnerQuatriemeEnvoi();
    }
    /**
     * Third slot-4 catch-up run. The catch records failures under the fourth-selection label.
     */
    @Transactional
    public void RelancerEncre2SelectionnerQuatriemeEnvoi() {
        try {
            RelancerSelectionnerQuatriemeEnvoi();
        } catch (Exception e) {
            System.out.println("----------------------------------------------------");
            System.out.println("Message du bug");
            System.out.println(e.getMessage());
            System.out.println("----------------------------------------------------");
            bugsCronService.SaveBugCron("Cron de la 4ème sélection de recommandation", e.getMessage());
        }
    }

    /**
     * Slot-5 selection with the pooled per-category method of slots 3 and 4. After those slots
     * have taken the newest unused posts, this one normally lands on the next newest post in the
     * pool.
     */
    @Transactional
    public void SélectionnerCinquiemeEnvoi(){
        List<Auteur> amis =auteurRepository.findBycentresdinteretsIsNotNull();
        if (!amis.isEmpty()){
            //récupérer toutes les catégories dans wordpress
            List<Categorie> categories=Arrays.asList(restTemplate.exchange("https://sn.news.example/wp-json/wp/v2/categories?_fields=id,name&per_page=100", HttpMethod.GET, null, Categorie[].class).getBody());
            long idCategorie=1;
            for (Auteur ami : amis){
                List<String> centredinterets=ami.getCentresdinterets();
                // Horoscope and Météo are excluded from the interests used here.
                centredinterets =centredinterets.stream().filter(c -> !c.equals("Horoscope") && !c.equals("Météo")).collect(Collectors.toList());

                List<ArticleWordpress> articleWordpresses=new ArrayList<>();
                // Each remaining interest adds up to 3 of its newest posts to the pool.
                for (int i=0;i<centredinterets.size();i++){
                    idCategorie=0;
                    for (Categorie categorie : categories){
                        if (categorie.getName().equals(centredinterets.get(i))){
                            idCategorie=categorie.getId();
                            break;
                        }
                    }
                    // An interest that names no category asks for no posts.
                    if (idCategorie==0){
                        continue;
                    }
                    //Récupérer les 3 derniers articles de la catégorie dans wordpress
                    String BASE_URL="https://sn.news.example/wp-json/wp/v2/posts?_fields=title,link,date,categories&status=publish&categories="+idCategorie+"&per_page=3&orderby=date&order=desc";
                    ArticleWordpress[] response = restTemplate.exchange(BASE_URL, HttpMethod.GET, null, ArticleWordpress[].class).getBody();
                    articleWordpresses.addAll(Arrays.asList(response));

                }
                // removeIf drops posts the friend already received in any slot, including today's
                // slots 3 and 4.
                articleWordpresses.removeIf(a -> recommandationRepository.findFirstByLienarticleAndAuteuridOrderByDateCreationDesc(a.getLink(),ami.getId())!=null);
                if (!articleWordpresses.isEmpty()){

                    ArticleWordpress  articleWordpress=new ArticleWordpress();
                    int i=0;
                    // The newest remaining post wins; ties keep the earlier entry.
                    LocalDateTime latestDate = LocalDateTime.parse(articleWordpresses.get(0).getDate());
                    for (ArticleWordpress articleWordpress1 : articleWordpresses){
                        LocalDateTime currentDate = LocalDateTime.parse(articleWordpress1.getDate());

                        // Les deux ilbno yi gis ni yi la date la plus récente
                        if (currentDate.isAfter(latestDate)) {
                            latestDate = currentDate;
                            i=articleWordpresses.indexOf(articleWordpress1);
                        }
                    }
                    articleWordpress=articleWordpresses.get(i);
                    String categorieArticle="";
                    for (Categorie categorie : categories){
                        // The stored category name comes from the first category id of the chosen
                        // post.
                        if (Objects.equals(categorie.getId(), articleWordpress.getCategories()[0])){
                            System.out.println(categorie.getName());
                            categorieArticle=categorie.getName();
                            break;
                        }
                    }

                    //Obtenir le numero de recommandation (param)
                    Recommandation recommandation= recommandationRepository.findByParametre(param);
                    // An occupied parametre sends param to one past the parametre of the
                    // highest-id row.
                    if (recommandation!=null){
                        Recommandation recommandation1= recommandationRepository.findFirstByOrderByIdDesc();
                        param=recommandation1.getParametre()+1;
                    }
                    String lien=articleWordpress.getLink();
                    // Apostrophe, ellipsis and dash entities are replaced in the title.
                    String titre=articleWordpress.getTitle().getRendered().replace("&rsquo;","'").replace("&#8217;","'");
                    titre=titre.replace("&#8230;","...").replace("&#8211;", "-");


                    //Création du lien de la recommandation
                    String lienRecommandation="https://lk.news.example/?p=";
                    // Example: path politique/debat/ with param 744 gives the prefix followed by
                    // politique/debat/744.
                    lienRecommandation = lienRecommandation + lien.split("news.example/")[1]+param;

                    //Création de l'objet Recommandation
                    Recommandation recommandation2=new Recommandation();
                    recommandation2.setParametre(param);
                    recommandation2.setCategoriearticle(categorieArticle);
                    recommandation2.setLienrecommandation(lienRecommandation);
                    recommandation2.setAuteurid(ami.getId());
                    recommandation2.setEstenvoyer(false);
                    recommandation2.setEstcliquer(false);
                    recommandation2.setLienarticle(lien);
                    recommandation2.setTitrearticle(titre);
                    recommandation2.setNomami(ami.getFirst_name());
                    // Channel rules shared with every creation path.
                    if (ami.getCreerpar().equals("email") && ami.getTelephone()!=null && !ami.getTelephone().equals("")){

                        if (ami.getNumwhatsapp()!=null && !ami.getNumwhatsapp().equals("")){

                            if (ami.getNumwhatsapp()!=null && !ami.getNumwhatsapp().equals("")){
                                recommandation2.setCompte(ami.getNumwhatsapp());
                                if (ami.getMessagesWhatsapp()){
                                    recommandation2.setEstenvoyerpar("WhatsApp");
                                }
                            }

                        }
                        else{
                            recommandation2.setCompte(ami.getEmail());
                            if (ami.getMessagesEmail()){
                                recommandation2.setEstenvoyerpar("email");
                            }
                        }
                    }
                    else if (ami.getCreerpar().equals("téléphone")){
                        if (ami.getNumwhatsapp()!=null && !ami.getNumwhatsapp().equals("")){
                            recommandation2.setCompte(ami.getNumwhatsapp());
                            if (ami.getMessagesWhatsapp()){
                                recommandation2.setEstenvoyerpar("WhatsApp");
                            }
                        }
                        else if ((ami.getNumwhatsapp()==null || ami.getNumwhatsapp().equals("")) && (ami.getEmail()!=null && !ami.getEmail().equals("")) && !ami.getEmail().endsWith("@news.example")){
                            recommandation2.setCompte(ami.getEmail());
                            if (ami.getMessagesEmail()){
                                recommandation2.setEstenvoyerpar("email");
                            }
                        }
                        else if ((ami.getNumwhatsapp()==null || ami.getNumwhatsapp().equals("")) && (ami.getEmail()==null || ami.getEmail().equals("") || ami.getEmail().endsWith("@news.example"))){
                            recommandation2.setCompte(ami.getUsername());
                        }
                    }

                    // Slot 5; the message builders use the fifth-recommendation wording.
                    recommandation2.setNumrecommandation(5L);
                    recommandationRepository.save(recommandation2);
                    param++;
                }
            }
        }
    }

    /**
     * Slot-5 catch-up for the given friends, using one query over all remaining categories limited
     * to the 5 newest posts.
     */
    public void reSelectionnerCinquiemeenvoi(List<Auteur> amis){
        if (!amis.isEmpty()){
            //récupérer toutes les catégories dans wordpress
            List<Categorie> categories=Arrays.asList(restTemplate.exchange("https://sn.news.example/wp-json/wp/v2/categories?_fields=id,name&per_page=100", HttpMethod.GET, null, Categorie[].class).getBody());
            long idCategorie=1;

            for (Auteur ami : amis){
                List<String> centredinterets=ami.getCentresdinterets();
                //retirer les catégories (centres d'intérêts) Horoscope et Météo de ceux de l'auteur
                centredinterets =centredinterets.stream().filter(c -> !c.equals("Horoscope") && !c.equals("Météo")).collect(Collectors.toList());

                String categoriesAmi="";
                for (int i=0;i<centredinterets.size();i++){

                    for (Categorie categorie : categories){
                        if (categorie.getName().equals(centredinterets.get(i))){
                            if (i<centredinterets.size()-1){
                                categoriesAmi=categoriesAmi+categorie.getId()+",";
                            }
                            else{
                                categoriesAmi=categoriesAmi+categorie.getId();
                            }
                        }
                    }
                }
                // Five newest published posts across the joined category ids.
                String BASE_URL="https://sn.news.example/wp-json/wp/v2/posts?_fields=title,link,date,categories&status=publish&categories="+categoriesAmi+"&orderby=date&order=desc&per_page=5";
                ArticleWordpress[] response = restTemplate.exchange(BASE_URL, HttpMethod.GET, null, ArticleWordpress[].class).getBody();
                List<ArticleWordpress> articleWordpresses=Arrays.asList(response);

                // Posts already recommended to this friend are excluded.
                articleWordpresses=articleWordpresses.stream().filter(a -> recommandationRepository.findFirstByLienarticleAndAuteuridOrderByDateCreationDesc(a.getLink(),ami.getId())==null).collect(Collectors.toList());
                if (!articleWordpresses.isEmpty()){
                    ArticleWordpress articleWordpress=new ArticleWordpress();
                    int i=0;
                    // The newest remaining post is chosen, keeping the earlier entry on a tie.
                    LocalDateTime latestDate = LocalDateTime.parse(articleWordpresses.get(0).getDate());
                    for (ArticleWordpress articleWordpress1 : articleWordpresses){
                        LocalDateTime currentDate = LocalDateTime.parse(articleWordpress1.getDate());

                        // Les deux ilbno yi gis ni yi la date la plus récente
                        if (currentDate.isAfter(latestDate)) {
                            latestDate = currentDate;
                            i=articleWordpresses.indexOf(articleWordpress1);
                        }
                    }
                    articleWordpress=articleWordpresses.get(i);
                    String categorieArticle="";
                    for (Categorie categorie : categories){
                        // The post's first category id names the row's category.
                        if (Objects.equals(categorie.getId(), articleWordpress.getCategories()[0])){
                            System.out.println(categorie.getName());
                            categorieArticle=categorie.getName();
                            break;
                        }
                    }

                    //Obtenir le numero de recommandation (param)
                    Recommandation recommandation= recommandationRepository.findByParametre(param);
                    // Counter check: an occupied param jumps to one past the parametre of the
                    // highest-id row.
                    if (recommandation!=null){
                        Recommandation recommandation1= recommandationRepository.findFirstByOrderByIdDesc();
                        param=recommandation1.getParametre()+1;
                    }
                    String lien=articleWordpress.getLink();
                    // Replaces the apostrophe, ellipsis and dash entities in the title.
                    String titre=articleWordpress.getTitle().getRendered().replace("&rsquo;","'");
                    titre=titre.replace("&#8230;","...");
                    titre=titre.replace("&#8217;","'").replace("&#8211;", "-");


                    //Création du lien de la recommandation
                    String lienRecommandation="https://lk.news.example/?p=";
                    // The link is the prefix, the article path after the site marker, and param.
                    lienRecommandation = lienRecommandation + lien.split("news.example/")[1]+param;

                    //Création de l'objet Recommandation
                    Recommandation recommandation2=new Recommandation();
                    recommandation2.setParametre(param);
                    recommandation2.setCategoriearticle(categorieArticle);
                    recommandation2.setLienrecommandation(lienRecommandation);
                    recommandation2.setAuteurid(ami.getId());
                    recommandation2.setEstenvoyer(false);
                    recommandation2.setEstcliquer(false);
                    recommandation2.setLienarticle(lien);
                    recommandation2.setTitrearticle(titre);
                    recommandation2.setNomami(ami.getFirst_name());
                    // Same account and channel rules as the other creation paths.
                    if (ami.getCreerpar().equals("email") && ami.getTelephone()!=null && !ami.getTelephone().equals("")){

                        if (ami.getNumwhatsapp()!=null && !ami.getNumwhatsapp().equals("")){

                            if (ami.getNumwhatsapp()!=null && !ami.getNumwhatsapp().equals("")){
                                recommandation2.setCompte(ami.getNumwhatsapp());
                                if (ami.getMessagesWhatsapp()){
                                    recommandation2.setEstenvoyerpar("WhatsApp");
                                }
                            }

                        }
                        else{
                            recommandation2.setCompte(ami.getEmail());
                            if (ami.getMessagesEmail()){
                                recommandation2.setEstenvoyerpar("email");
                            }
                        }
                    }
                    else if (ami.getCreerpar().equals("téléphone")){
                        if (ami.getNumwhatsapp()!=null && !ami.getNumwhatsapp().equals("")){
                            recommandation2.setCompte(ami.getNumwhatsapp());
                            if (ami.getMessagesWhatsapp()){
                                recommandation2.setEstenvoyerpar("WhatsApp");
                            }
                        }
                        else if ((ami.getNumwhatsapp()==null || ami.getNumwhatsapp().equals("")) && (ami.getEmail()!=null && !ami.getEmail().equals("")) && !ami.getEmail().endsWith("@news.example")){
                            recommandation2.setCompte(ami.getEmail());
                            if (ami.getMessagesEmail()){
                                recommandation2.setEstenvoyerpar("email");
                            }
                        }
                        else if ((ami.getNumwhatsapp()==null || ami.getNumwhatsapp().equals("")) && (ami.getEmail()==null || ami.getEmail().equals("") || ami.getEmail().endsWith("@news.example"))){
                            recommandation2.setCompte(ami.getUsername());
                        }
                    }

                    // Slot 5, delivered by EnvoyerCinquiemeEnvoi and its retries.
                    recommandation2.setNumrecommandation(5L);
                    recommandationRepository.save(recommandation2);
                    param++;

                }

            }
        }
    }
    /**
     * Catch-up for slot 5. Friends with interests and no slot-5 recommendation since 08:33 today
     * get reSelectionnerCinquiemeenvoi.
     */
    @Transactional
    public void RelancerSelectionnerCinquiemeEnvoi() {
        List<Auteur> amis =auteurRepository.findBycentresdinteretsIsNotNull();
        if (!amis.isEmpty()){
            List<Long> idsAmis=new ArrayList<>();
            for (Auteur ami : amis){
                idsAmis.add(ami.getId());
            }
            if (!idsAmis.isEmpty()){
                LocalDateTime localDateTime= LocalDateTime.now();
                // Window start at 08:33 of the JVM's current date, read as GMT.
                Date debut = Date.from(localDateTime.withHour(8).withMinute(33).withSecond(0).atZone(ZoneId.of("GMT")).toInstant());//date début ici c'est 08h33
                Date fin = Date.from(localDateTime.atZone(ZoneId.of("GMT")).toInstant());//date fin ici c'est maintenant
                List<Long> amisIdsRecom=recommandationRepository.findAmisIdsByNumrecommandationAndDateBetween(5L, debut,fin);
                // Only friends absent from the window's id list are reselected.
                idsAmis=idsAmis.stream().filter(a->!amisIdsRecom.contains(a)).collect(Collectors.toList());
                if (!idsAmis.isEmpty()){
                    List<Auteur> amisNonRecom=auteurRepository.findAllById(idsAmis);
                    if (!amisNonRecom.isEmpty()){
                        reSelectionnerCinquiemeenvoi(amisNonRecom);
                    }
                }

            }
        }
    }
    /**
     * Second slot-5 catch-up run; exceptions propagate.
     */
    @Transactional
    public void RelancerEncoreSelectionnerCinquiemeEnvoi() {
        RelancerSelectionnerCinquiemeEnvoi();
    }
    /**
     * Third slot-5 catch-up run. Failures are recorded under the fifth-selection label.
     */
    @Transactional
    public void RelancerEncre2SelectionnerCinquiemeEnvoi() {
        try {
            RelancerSelectionnerCinquiemeEnvoi();
        } catch (Exception e) {
            System.out.println("----------------------------------------------------");
            System.out.println("Message du bug");
            System.out.println(e.getMessage());
            System.out.println("----------------------------------------------------");
            bugsCronService.SaveBugCron("Cron de la 5ème sélection de recommandation", e.getMessage());
        }
    }
    //GET ALL RECOMMENDATIONS OF AN AMI
    public ResponseEntity<RecommandationAmiDTO> getAllRecommandationsByAmiId(Long id,int pageNumber) throws JsonProcessingException {
        // Page size is fixed at 20, and pageNumber is zero-based as PageRequest.of requires; a
        // negative number throws IllegalArgumentException.
        Pageable pageRequest = PageRequest.of(pageNumber, 20);
        System.out.println(pageRequest);
        // Rows are ordered by estcliquer ascending, then by newest creation date.
        Page<Recommandation> page = recommandationRepository.findAllByAuteuridOrderByEstcliquerAscDateCreationDesc(id,pageRequest);
        System.out.println(page);
        // Get the content of the current page
        List<Recommandation> recommandations = page.getContent();

        // Get the total number of pages
        System.out.println("nombre total de pages : "+page.getTotalPages());
        RecommandationAmiDTO recommandationAmiDTO=new RecommandationAmiDTO();
        // An empty page returns a DTO with no list and no totalPages set.
        if (!recommandations.isEmpty()){
            List<RecommandationAuteurDTO> recommandationAuteurDTOS=recommandationMapper.RecommandationsToRecommandateurAuteurDTO(recommandations);
            recommandationAmiDTO.setRecommandations(recommandationAuteurDTOS);
            recommandationAmiDTO.setTotalPages(page.getTotalPages());
        }
        ObjectMapper mapper = new ObjectMapper();
        // Content-Length is taken from this separate Jackson serialization, encoded with the
        // platform default charset. Spring serializes the returned DTO again to write the body.
        String jsonString = mapper.writeValueAsString(recommandationAmiDTO);
        long contentLength =jsonString.getBytes().length;
        HttpHeaders headers = new HttpHeaders();
        headers.setContentLength(contentLength);
        return ResponseEntity.ok().headers(headers).body(recommandationAmiDTO);
    }
    //rechercher recommandation by titre
    public ResponseEntity<RecommandationAmiDTO> rechercherRecommandationsByAmiId(Long id,int pageNumber,String recherche ) throws JsonProcessingException {
        // Same page size and DTO building as getAllRecommandationsByAmiId, restricted to titles
        // that contain recherche in any letter case.
        Pageable pageRequest = PageRequest.of(pageNumber, 20);
        System.out.println(pageRequest);
        // Search and friend id are combined in one derived query, with the same ordering as the
        // full list.
        Page<Recommandation> page = recommandationRepository.findByAuteuridAndTitrearticleContainingIgnoreCaseOrderByEstcliquerAscDateCreationDesc(id,recherche,pageRequest);
        System.out.println(page);
        // Get the content of the current page
        List<Recommandation> recommandations = page.getContent();

        // Get the total number of pages
        System.out.println("nombre total de page : "+page.getTotalPages());
        RecommandationAmiDTO recommandationAmiDTO=new RecommandationAmiDTO();
        // With no matching title the DTO stays empty, including totalPages.
        if (!recommandations.isEmpty()){
            List<RecommandationAuteurDTO> recommandationAuteurDTOS=recommandationMapper.RecommandationsToRecommandateurAuteurDTO(recommandations);
            recommandationAmiDTO.setRecommandations(recommandationAuteurDTOS);
            recommandationAmiDTO.setTotalPages(page.getTotalPages());
        }
        ObjectMapper mapper = new ObjectMapper();
        // Length is computed from Jackson's output of the same DTO, with the platform default
        // charset.
        String jsonString = mapper.writeValueAsString(recommandationAmiDTO);
        long contentLength =jsonString.getBytes().length;
        HttpHeaders headers = new HttpHeaders();
        headers.setContentLength(contentLength);
        return ResponseEntity.ok().headers(headers).body(recommandationAmiDTO);
    }
    //GET RECOMMANDATIONS BY AUTEUR id BY ESTCLIQUER
    public ResponseEntity<RecommandationAmiDTO> getRecommandationsByAmiIdandEstcliquer(Long id,int pageNumber,Boolean estcliquer) throws JsonProcessingException {
        // Pages of 20, zero-based pageNumber.
        Pageable pageRequest = PageRequest.of(pageNumber, 20);
        System.out.println(pageRequest);
        Page<Recommandation> page=null;
        // true returns clicked rows not flagged as fraud, newest click first; false returns
        // unclicked rows. A null estcliquer fails on unboxing.
        if (estcliquer){
            page = recommandationRepository.findByAuteuridAndEstcliquerAndFraudeOrderByDateClickDesc(id,true,false,pageRequest);
        }
        else{
            page = recommandationRepository.findByAuteuridAndEstcliquerOrderByEstcliquerAscDateCreationDesc(id, estcliquer,pageRequest);
        }

        System.out.println(page);
        // Get the content of the current page
        List<Recommandation> recommandations = page.getContent();

        // Get the total number of pages
        System.out.println("nombre total de pages : "+page.getTotalPages());
        RecommandationAmiDTO recommandationAmiDTO=new RecommandationAmiDTO();
        // An empty page leaves the DTO without list or totalPages.
        if (!recommandations.isEmpty()){
            List<RecommandationAuteurDTO> recommandationAuteurDTOS=recommandationMapper.RecommandationsToRecommandateurAuteurDTO(recommandations);
            recommandationAmiDTO.setRecommandations(recommandationAuteurDTOS);
            recommandationAmiDTO.setTotalPages(page.getTotalPages());
        }
        ObjectMapper mapper = new ObjectMapper();
        // Length from a separate Jackson serialization of the DTO, as in the other list endpoints.
        String jsonString = mapper.writeValueAsString(recommandationAmiDTO);
        long contentLength =jsonString.getBytes().length;
        HttpHeaders headers = new HttpHeaders();
        headers.setContentLength(contentLength);
        return ResponseEntity.ok().headers(headers).body(recommandationAmiDTO);
    }
    //GET RECOMMENDATIONS FRAUDES OF AN AMI
    public ResponseEntity<RecommandationAmiDTO> getRecommandationsFraudesByAmiId(Long id,int pageNumber) throws JsonProcessingException {
        // Fraud list: pages of 20 with a zero-based pageNumber.
        Pageable pageRequest = PageRequest.of(pageNumber, 20);
        System.out.println(pageRequest);
        // Clicked rows flagged as fraud, newest click first.
        Page<Recommandation> page = recommandationRepository.findByAuteuridAndEstcliquerAndFraudeOrderByDateClickDesc(id,true,true,pageRequest);

        System.out.println(page);
        // Get the content of the current page
        List<Recommandation> recommandations = page.getContent();

        // Get the total number of pages
        System.out.println("nombre total de pages : "+page.getTotalPages());
        RecommandationAmiDTO recommandationAmiDTO=new RecommandationAmiDTO();
        // Only a non-empty page fills the list and totalPages.
        if (!recommandations.isEmpty()){
            List<RecommandationAuteurDTO> recommandationAuteurDTOS=recommandationMapper.RecommandationsToRecommandateurAuteurDTO(recommandations);
            recommandationAmiDTO.setRecommandations(recommandationAuteurDTOS);
            recommandationAmiDTO.setTotalPages(page.getTotalPages());
        }
        ObjectMapper mapper = new ObjectMapper();
        // Content-Length is derived from Jackson's output in the platform default charset.
        String jsonString = mapper.writeValueAsString(recommandationAmiDTO);
        long contentLength =jsonString.getBytes().length;
        HttpHeaders headers = new HttpHeaders();
        headers.setContentLength(contentLength);
        return ResponseEntity.ok().headers(headers).body(recommandationAmiDTO);
    }
    /**
     * Saves a caller-supplied recommendation with the next free parametre, estcliquer false, fixed
     * account and author id values, and a tracking link. The link is a local prefix plus the
     * article path after the site marker plus the parametre. lienarticle must be non-null and
     * contain the marker, or the split throws before anything is saved.
     */
    @Transactional
    public Recommandation AddRecommandation(Recommandation recommandation){
        //Obtenir le nuwmero de recommandation (param)
        Recommandation recommandation1= recommandationRepository.findByParametre(param);
        // An occupied param becomes one past the parametre of the highest-id row.
        if (recommandation1!=null){
            Recommandation recommandation2= recommandationRepository.findFirstByOrderByIdDesc();
            param=recommandation2.getParametre()+1;
        }
        recommandation.setParametre(param);
        recommandation.setEstcliquer(false);
        recommandation.setCompte("ami@mail.example");
        recommandation.setAuteurid(11L);
        String lienrecommandation="http://localhost:4300/";
        lienrecommandation = lienrecommandation + recommandation.getLienarticle().split("news.example/")[1]+recommandation.getParametre();
        recommandation.setLienrecommandation(lienrecommandation);
        Recommandation recommandation2=recommandationRepository.save(recommandation);
        // Bumped after the save so the next creation uses a new number.
        param++;
        return recommandation2;
    }
    /**
     * Marks the recommendation with this parametre as clicked and saves only when it was still
     * unclicked. It returns "lu" whenever the row exists and "non lu" when no row has that
     * parametre. findByParametre must find at most one row.
     */
    @Transactional
    public String UpdateStatusRecommandation(Long parametre){
        String message="";
        Recommandation recommandation=recommandationRepository.findByParametre(parametre);
        if (recommandation!=null){
            if (!recommandation.getEstcliquer()){
                recommandation.setEstcliquer(true);
                recommandationRepository.save(recommandation);
            }
            message="lu";

        }
        else {
            message="non lu";
        }
        return message;

    }
    /**
     * Stores incoming clicks as unprocessed ClicRecommandation rows, without fraud decided, and
     * attaches the friend id from the matching unclicked recommendation.
     * UpdateRecommandationStatus processes them later.
     */
    @Transactional
    public String SaveClicRecommandation(List<RecommandationDTO> recommandationDTOList){
        try {
            if (!recommandationDTOList.isEmpty()){
                // The LinkedHashSet removes duplicates as RecommandationDTO's equals and hashCode
                // define them and keeps first-seen order.
                LinkedHashSet<RecommandationDTO> recommandationDTOSansDoublons = new LinkedHashSet<>(recommandationDTOList);
                recommandationDTOList=new ArrayList<>(recommandationDTOSansDoublons);

                // Every stored click is loaded and compared by link; a link that already has a
                // stored click is ignored, so repeated submissions of one link are not stored
                // again.
                List<ClicRecommandation> clicRecommandationListAcomparer=clicRecommandationRepository.findAll();
                // Click dates must match dd/MM/yyyy HH:mm:ss and are read in the JVM default zone;
                // a mismatch throws ParseException, and the catch below handles it.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                List<ClicRecommandation> clicRecommandations=new ArrayList<>();
                // Unclicked recommendations are loaded to supply the friend id for each new click.
                List<Recommandation> recommandations=recommandationRepository.findByEstcliquer(false);
                if (!clicRecommandationListAcomparer.isEmpty()){
                    for (RecommandationDTO r : recommandationDTOList){
                        if (clicRecommandationListAcomparer.stream().noneMatch(c -> c.getLienrecommandation().equals(r.getLienrecommandation()))){
                            ClicRecommandation clicRecommandation=new ClicRecommandation();
                            clicRecommandation.setLienrecommandation(r.getLienrecommandation());
                            clicRecommandation.setParametre(r.getParametre());
                            clicRecommandation.setDateClick(sdf.parse(r.getDateClick()));
                            clicRecommandation.setEsttraiter(false);
                            clicRecommandation.setFraude(null);
                            clicRecommandations.add(clicRecommandation);
                        }
                    }
                }
                else{
                    // With no stored clicks at all, every DTO becomes a new click without the link
                    // comparison.
                    for (RecommandationDTO r : recommandationDTOList){
                        ClicRecommandation clicRecommandation=new ClicRecommandation();
                        clicRecommandation.setLienrecommandation(r.getLienrecommandation());
                        clicRecommandation.setParametre(r.getParametre());
                        clicRecommandation.setDateClick(sdf.parse(r.getDateClick()));
                        clicRecommandation.setEsttraiter(false);
                        clicRecommandation.setFraude(null);
                        clicRecommandations.add(clicRecommandation);
                    }
                }


                if (!recommandations.isEmpty()){
                    for (Recommandation r : recommandations){
                        for (ClicRecommandation c : clicRecommandations){
                            // The link must match exactly. A click whose link matches no unclicked
                            // recommendation keeps a null amiid.
                            if (r.getLienrecommandation().equals(c.getLienrecommandation())){
                                c.setAmiid(r.getAuteurid());
                            }
                        }
                    }
                }
                // One batch save; an exception earlier means none of this batch is saved.
                clicRecommandationRepository.saveAll(clicRecommandations);
            }
        }
        catch (Exception e){
            // Any failure, such as an unparsable date, is printed and stored under the
            // click-storage label.
            System.out.println("----------------------------------------------------");
            System.out.println("Message du bug");
            System.out.println(e.getMessage());
            System.out.println("----------------------------------------------------");
            bugsCronService.SaveBugCron("Cron de stockage des clics de recommandation",e.getMessage());
            return "KO clics not saved";
        }

        return "OK clics saved successfully";
    }
    /**
     * Processes the unprocessed clicks. It groups them per friend and flags each one as fraud when
     * it comes less than two whole minutes after that friend's previous click, then saves them. It
     * then marks matching unclicked recommendations as clicked and gives 2 points for each
     * non-fraud click of a monetised friend. Every exception is caught and recorded.
     */
    @Transactional
    public void UpdateRecommandationStatus(){
        try {
            // Unprocessed clicks, oldest first.
            List<ClicRecommandation> clicRecommandations=clicRecommandationRepository.findByEsttraiterOrderByDateClickAsc(false);
            if (!clicRecommandations.isEmpty()){

                // Distinct friend ids in order of first click. A null amiid forms its own group,
                // because Objects.equals matches null with null.
                LinkedHashSet<Long> clicamiids = new LinkedHashSet<>();
                for (ClicRecommandation r : clicRecommandations){
                    clicamiids.add(r.getAmiid());
                }

                List<List<ClicRecommandation>> clicsParAmi=new ArrayList<>();
                for (Long id : clicamiids){
                    List<ClicRecommandation> clicRecommandations1=(clicRecommandations.stream().filter(c2 -> Objects.equals(c2.getAmiid(), id)).collect(Collectors.toList()));
                    if (!clicRecommandations1.isEmpty()){
                        clicsParAmi.add(clicRecommandations1);
                    }
                }
                //clicsParAmi contient les liste des clics de recommandations regroupés par id d'ami
                //trié par ordre croissant des dates de clics pour chaque ami
                for(List<ClicRecommandation> clicRecommandationList : clicsParAmi){
                    // Each group is sorted by click date, so the comparisons below always run from
                    // earlier to later within a friend.
                    Collections.sort(clicRecommandationList, Comparator.comparing(ClicRecommandation::getDateClick));
                }

                //maintenant on évalue les clics frauduleux
                for(List<ClicRecommandation> clicRecommandationList : clicsParAmi){
                    // The first click of the group is compared against the friend's latest
                    // already-processed click.
                    ClicRecommandation c1=clicRecommandationList.get(0);
                    //pour le premier clic on compare avec le dernier clic de l'ami dans la base
                    ClicRecommandation clicRecommandation=clicRecommandationRepository.findFirstByEsttraiterAndAmiidOrderByDateClickDesc(true,c1.getAmiid());
                    // With no processed click for this friend, the first new click is never fraud.
                    if (clicRecommandation==null){
                        clicRecommandationList.get(0).setFraude(false);
                    }
                    else{
                        long time1 = clicRecommandation.getDateClick().getTime();
                        long time2 = c1.getDateClick().getTime();
                        // Example: baseline 10:00:00 and new click 10:01:59 give 119000 ms, and
                        // 119000 / 60000 is 1, so the click is fraud. At 10:02:00 the result is 2
                        // and the click is valid. A click dated before the baseline gives a
                        // negative value and is flagged.
                        long diffInMinutes = (time2 - time1) / (60 * 1000);
                        if (diffInMinutes<2){
                            clicRecommandationList.get(0).setFraude(true);
                        }
                        else {
                            clicRecommandationList.get(0).setFraude(false);
                        }
                    }
                    clicRecommandationList.get(0).setEsttraiter(true);
                    // Each later click is compared with the one just before it, so clicks 30
                    // seconds apart flag every click after the first.
                    for (int i=0;i<clicRecommandationList.size();i++){
                        if (i+1<clicRecommandationList.size()){
                            ClicRecommandation clic1=clicRecommandationList.get(i);
                            ClicRecommandation clic2=clicRecommandationList.get(i+1);

                            long time1 = clic1.getDateClick().getTime();
                            long time2 = clic2.getDateClick().getTime();

                            //minutes
                            long diffInMinutes = (time2 - time1) / (60 * 1000);
                            // The same rule applies between neighbours: fewer than two whole
                            // minutes after the previous click means fraud.
                            if (diffInMinutes<2){
                                //clic frauduleux
                                clicRecommandationList.get(i+1).setFraude(true);
                            }
                            else {
                                //clic valide
                                clicRecommandationList.get(i+1).setFraude(false);
                            }
                            clicRecommandationList.get(i+1).setEsttraiter(true);
                        }

                    }
                }

                List<ClicRecommandation> clicRecommandationListFinal=new ArrayList<>();
                for (List<ClicRecommandation> clicRecommandationList : clicsParAmi){
                    clicRecommandationListFinal.addAll(clicRecommandationList);
                }
                // All groups are saved with their verdicts before recommendations are updated.
                clicRecommandationRepository.saveAll(clicRecommandationListFinal);
                // Unclicked recommendations are matched by tracking link against the processed
                // clicks; the break applies only the first matching click to each recommendation.
                List<Recommandation> recommandations=recommandationRepository.findByEstcliquer(false);

                if (!recommandations.isEmpty()){
                    System.out.println("recommandations size : "+recommandations.size());
                    for (Recommandation r : recommandations){
                        for (ClicRecommandation c : clicRecommandationListFinal){
                            if (r.getLienrecommandation().equals(c.getLienrecommandation())){
                                r.setEstcliquer(true);
                                // The click date and fraud verdict are copied onto the
                                // recommendation, which the fraud listings then read.
                                r.setDateClick(c.getDateClick());
                                r.setFraude(c.getFraude());
                                // Points go only to non-fraud clicks, and only when the friend's
                                // monetisation field is exactly "Oui".
                                if (!r.getFraude()){
                                    Auteur ami=auteurRepository.findById(r.getAuteurid()).get();
                                    System.out.println(ami.toString());
                                    if (ami.getMonetisation()!=null && ami.getMonetisation().equals("Oui")){
                                        LocalDateTime now= LocalDateTime.now(ZoneId.of("GMT"));
                                        Date currentdate = Date.from(now.atZone(ZoneId.of("GMT")).toInstant());

                                        // The month key is the French month name and the year,
                                        // such as "mars" followed by the four-digit year,
                                        // formatted from the current instant in the JVM default
                                        // zone.
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", new Locale("fr"));
                                        String mois = dateFormat.format(currentdate);
                                        PointsAmi pointsAmi=pointsAmiRepository.findByMoisAndAmiId(mois,r.getAuteurid());
                                        System.out.println("début affectation points");
                                        // The first point of the month creates the monthly record
                                        // with one article read worth 2 points and zero for
                                        // recommendations and missions. Later clicks add 1 article
                                        // and 2 points to both the article and month totals. The
                                        // friend's cumulative total also gains 2 either way.
                                        if (pointsAmi==null){
                                            PointsAmi p= new PointsAmi();
                                            p.setAmiId(r.getAuteurid());
                                            p.setMois(mois);
                                            p.setNbArticlesLus(1L);
                                            p.setNbPointsArticlesLus(2L);
                                            p.setNbPointsMois(2L);
                                            p.setNbRecommandations(0L);
                                            p.setNbPointsRecommandations(0L);
                                            p.setNbMissions(0L);
                                            p.setNbPointsMissions(0L);
                                            ami.setTotalPointsCumules(ami.getTotalPointsCumules()+2);
                                            pointsAmiRepository.save(p);
                                        }
                                        else {
                                            pointsAmi.setNbPointsMois(pointsAmi.getNbPointsMois()+2);
                                            pointsAmi.setNbPointsArticlesLus(pointsAmi.getNbPointsArticlesLus()+2);
                                            pointsAmi.setNbArticlesLus(pointsAmi.getNbArticlesLus()+1);
                                            ami.setTotalPointsCumules(ami.getTotalPointsCumules()+2);
                                            pointsAmiRepository.save(pointsAmi);
                                        }
                                        System.out.println("fin affectation points & save ami");
                                        // The friend is saved after every rewarded click, so
                                        // several clicks in one run each add their 2 points.
                                        auteurRepository.save(ami);
                                    }
                                }
                                // The click is marked processed again after being applied.
                                c.setEsttraiter(true);
                                break;

                            }

                        }
                    }
                    // Every loaded unclicked recommendation is saved, matched or not.
                    recommandationRepository.saveAll(recommandations);

                }
            }

        }
        catch (Exception e){
            // A failure anywhere is printed and stored under the points-update label and does not
            // propagate.
            System.out.println("----------------------------------------------------");
            System.out.println("Message du bug");
            System.out.println(e.getMessage());
            System.out.println("----------------------------------------------------");
            bugsCronService.SaveBugCron("Cron de MAJ des points pour les clics de recommandation",e.getMessage());
        }
    }
    /**
     * Repeat run of UpdateRecommandationStatus. Clicks processed earlier are no longer
     * unprocessed, so only newly stored ones are handled.
     */
    @Transactional
    public void UpdateAgainRecommandationStatus(){
        UpdateRecommandationStatus();
    }
    /**
     * Another repeat run over the clicks still unprocessed.
     */
    @Transactional
    public void UpdateAgain2RecommandationStatus(){
        UpdateRecommandationStatus();
    }
    @Transactional
    public void mettreAjourDatesalertesfraudes(){
        recommandationRepository.findByFraude(true);
    }

    /**
     * Sends fraud alerts to friends with at least three fraud clicks today, choosing WhatsApp,
     * mail or SMS per friend. It then sets alertefraudeenvoyer on their fraud recommendations.
     */
    @Transactional
    public void EnvoyerAlerteFraudeClicRecommandations(){
        // All clicked rows flagged as fraud, oldest click first, from every day.
        List<Recommandation> recommandationsAlerteaenvoyer=recommandationRepository.findByEstcliquerAndFraudeOrderByDateClickAsc(true,true);
        if (!recommandationsAlerteaenvoyer.isEmpty()){

            //on filtre selon la date de la journée
            List<Recommandation> recommandations=new ArrayList<>();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            // Only clicks whose date falls on today's calendar date in the JVM default zone are
            // kept.
            String todayString = sdf.format(new Date());
            for (Recommandation r : recommandationsAlerteaenvoyer ){
                if (sdf.format(r.getDateClick()).equals(todayString)){
                    recommandations.add(r);
                }
            }
            if (!recommandations.isEmpty()){
                LinkedHashSet<Long> recomamiids = new LinkedHashSet<>();
                for (Recommandation r : recommandations){
                    recomamiids.add(r.getAuteurid());
                }
                List<List<Recommandation>> recommandationsParAmi=new ArrayList<>();
                for (Long id : recomamiids){
                    // One list per friend, in order of first appearance.
                    recommandationsParAmi.add(recommandations.stream().filter(r1 -> Objects.equals(r1.getAuteurid(), id)).collect(Collectors.toList()));
                }

                //recommandationsParAmi contient les listes des recommandations frauduleuses regroupées par id d'ami
                //trié par ordre croissant des dates de clics pour chaque ami
                for(List<Recommandation> recommandationList : recommandationsParAmi){
                    // Each friend's list is sorted by click date.
                    Collections.sort(recommandationList, Comparator.comparing(Recommandation::getDateClick));
                }

                LinkedHashSet<Long> idsamis=new LinkedHashSet<>();
                for (List<Recommandation> recommandationList: recommandationsParAmi){
                    for (int i=0;i<recommandationList.size();i++){
                        if (i+2<recommandationList.size()){
                            // Every row here is already fraud, so this test holds exactly when a
                            // friend has at least three fraud clicks today. The break records the
                            // friend once.
                            if (recommandationList.get(i).getFraude() && recommandationList.get(i+1).getFraude() && recommandationList.get(i+2).getFraude()){
                                idsamis.add(recommandationList.get(i).getAuteurid());
                                break;
                            }
                        }
                    }
                }
                if (!idsamis.isEmpty()){
                    // The alerted friends are loaded by id in one query.
                    List<Auteur> amisalerte=auteurRepository.findByIdIn(new ArrayList<>(idsamis));
                    if (!amisalerte.isEmpty()){
                        List<List<String>> numeros=new ArrayList<>();
                        List<List<String>> emails=new ArrayList<>();
                        List<List<String>> numwhatsapps=new ArrayList<>();

                        for (Auteur ami: amisalerte){
                            // Channel order: WhatsApp when the friend opted in and has a number,
                            // then mail, then SMS. Each contact row is [id, contact, first name].
                            if (ami.getMessagesWhatsapp() && ami.getNumwhatsapp()!=null && !Objects.equals(ami.getNumwhatsapp(), "")){
                                List<String> list=new ArrayList<>();
                                list.add(String.valueOf(ami.getId()));
                                list.add(ami.getNumwhatsapp());
                                list.add(ami.getFirst_name());
                                numwhatsapps.add(list);
                            }
                            else if (ami.getMessagesEmail() && ami.getCreerpar().equals("email")){
                                // For email-created friends the username is used as the mail
                                // address.
                                List<String> list=new ArrayList<>();
                                list.add(String.valueOf(ami.getId()));
                                list.add(ami.getUsername());
                                list.add(ami.getFirst_name());
                                emails.add(list);
                            }
                            else if (ami.getMessagesEmail() &&
                                    ami.getCreerpar().equals("téléphone") &&
                                    ami.getEmail()!=null &&
                                    !Objects.equals(ami.getEmail(), "") &&
                                    !ami.getEmail().endsWith("@news.example")
                            ){
                                // Phone-created friends are mailed at their stored email when it
                                // is non-empty and does not end with the excluded domain suffix.
                                List<String> list=new ArrayList<>();
                                list.add(String.valueOf(ami.getId()));
                                list.add(ami.getEmail());
                                list.add(ami.getFirst_name());
                                emails.add(list);
                            }
                            else if (ami.getCreerpar().equals("téléphone") && ami.getPays().equals("Sénégal") && ami.getUsername().startsWith("221")){
                                // SMS goes only to phone-created friends that match the country
                                // value and username prefix tested above.
                                List<String> list=new ArrayList<>();
                                list.add(String.valueOf(ami.getId()));
                                list.add(ami.getUsername());
                                list.add(ami.getFirst_name());
                                numeros.add(list);
                            }
                        }
                        // Union of the ids that each service reports as alerted; a friend reached
                        // on no channel is not in it.
                        LinkedHashSet<Long> longLinkedHashSet=new LinkedHashSet<>();
                        if (!numwhatsapps.isEmpty()){
                            List<Long> ids=whatsappService.envoyerAlertesfraudesclicrecommandations(numwhatsapps);

                            if (!ids.isEmpty()){
                                longLinkedHashSet.addAll(ids);
                            }
                        }
                        if (!numeros.isEmpty()){
                            List<Long> ids=smsService.Envoyeralertesfraudesclicrecommandations(numeros);
                            if (!ids.isEmpty()){
                                longLinkedHashSet.addAll(ids);
                            }
                        }
                        if (!emails.isEmpty()){
                            List<Long> ids=mailService.envoyerAlertesClics(emails);
                            if (!ids.isEmpty()){
                                longLinkedHashSet.addAll(ids);
                            }
                        }


                        if (!longLinkedHashSet.isEmpty()){
                            List<Long> longList= new ArrayList<>(longLinkedHashSet);

                            // The flag is set on all of the friend's fraud rows loaded at the
                            // start, not only today's.
                            for (Recommandation r : recommandationsAlerteaenvoyer){
                                if (longList.contains(r.getAuteurid())){
                                    r.setAlertefraudeenvoyer(true);
                                }
                            }
                            recommandationRepository.saveAll(recommandationsAlerteaenvoyer);
                        }
                        //enregistrer les dates d'envoi d'alertes
                        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        for (Auteur ami : amisalerte){
                            List<String> datesalertes=new ArrayList<>();
                            if (!ami.getDatesfraudes().isEmpty()){
                                datesalertes=ami.getDatesfraudes();
                            }
                            datesalertes.add(simpleDateFormat.format(new Date()));
                            ami.setDatesfraudes(datesalertes);
                        }
                        auteurRepository.saveAll(amisalerte);
                    }
                }
            }
        }
    }
    /**
     * Stores now plus 1 minute 59 seconds, taken in GMT, as the friend's dateavantprochainclic and
     * returns the saved friend. This is just under the two-minute gap UpdateRecommandationStatus
     * uses. An unknown id makes Optional.get throw NoSuchElementException.
     */
    @Transactional
    public Auteur Add2MinutesTodateavantprochainclic(Long amiID){
        LocalDateTime dateavantprochainclic=LocalDateTime.now(ZoneId.of("GMT"));
        dateavantprochainclic=dateavantprochainclic.plusMinutes(1).plusSeconds(59);
        Auteur ami=auteurRepository.findById(amiID).get();
        ami.setDateavantprochainclic(Date.from(dateavantprochainclic.atZone(ZoneId.of("GMT")).toInstant()));
        return auteurRepository.save(ami);
    }
}
