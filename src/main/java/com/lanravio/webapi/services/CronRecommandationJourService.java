/*
 * Runs the daily recommendation cycle for readers. It copies recently published WordPress posts
 * into a local article table, then picks for each active reader one article in their interest
 * categories that has not been recommended to them before. That choice is stored as a numbered
 * recommendation row with a short tracking link, and unsent rows are later delivered by WhatsApp
 * or email. Import methods (getArticlesPubliesdepuishier17heures and
 * getArticlesPubliesdernieres5heures) must run before selection, which fills rows numbered 1 to 5,
 * or 6 for the Météo category; send methods load unsent rows of one number and hand them to
 * EnvoyerRecommandations. The field param is shared by every selection method as the next link
 * number and is realigned with the stored rows whenever its current value is already taken. Most
 * public methods are transactional wrappers that repeat one of these calls, and a few of them
 * catch every exception and record it through bugsCronService.
 */
package com.lanravio.webapi.services;

import com.lanravio.webapi.config.UrlConfig;
import com.lanravio.webapi.LesDTOs.MediaWP;
import com.lanravio.webapi.dto.ArticleWordpress;
import com.lanravio.webapi.entities.ArticlePublierWordpress;
import com.lanravio.webapi.entities.Auteur;
import com.lanravio.webapi.entities.Categorie;
import com.lanravio.webapi.entities.MonCompte;
import com.lanravio.webapi.entities.Recommandation;
import com.lanravio.webapi.mapstruct.CategorieMapper;
import com.lanravio.webapi.mapstruct.RecommandationMapper;
import com.lanravio.webapi.repositories.ArticlePublierWordpressRepository;
import com.lanravio.webapi.repositories.AuteurRepository;
import com.lanravio.webapi.repositories.CategorieRepository;
import com.lanravio.webapi.repositories.MonCompteRepository;
import com.lanravio.webapi.repositories.RecommandationRepository;

import java.io.FileOutputStream;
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
import java.util.HashSet;
import java.util.List;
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
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.HtmlUtils;

/**
 * Spring keeps one instance of this service by default, so param below keeps its value across
 * every scheduled call until the application restarts, and every selection method reads and
 * advances that same value.
 */
@Service
public class CronRecommandationJourService {
    /**
     * Next number to append to a recommendation link; it starts at the configured value. Each
     * selection first looks for a stored row that already uses it and, if one exists, moves it to
     * one past the parametre of the row with the highest id. Example: configured 1000, a row
     * already holds 1000 and the newest row holds 1057, so the next link ends in 1058 and param
     * becomes 1059 after the save.
     */
    @Value("${parametre.lien.recommandation}")
    private Long param;
    @Autowired
    private RecommandationMapper recommandationMapper;
    /**
     * Stores the recommendation rows; its existence checks on article link plus reader id are what
     * keep one article from being offered twice to the same reader.
     */
    @Autowired
    private RecommandationRepository recommandationRepository;
    /**
     * Source of the readers and their interest lists; the selection methods query it by interest
     * and reload readers by id.
     */
    @Autowired
    private AuteurRepository auteurRepository;
    /**
     * Carries every WordPress REST call and each image download; the WhatsApp send in
     * EnvoyerRecommandations uses its own OkHttp client instead.
     */
    @Autowired
    private RestTemplate restTemplate;
    /**
     * Receives a job label and the exception message from the catch blocks, so failed runs are
     * stored as well as printed to the console.
     */
    @Autowired
    private BugsCronService bugsCronService;

    @Autowired
    private CategorieMapper categorieMapper;
    /**
     * Table of imported posts: existsByIdarticle keeps an import from storing the same post twice,
     * and the selection methods read it by category, newest first.
     */
    @Autowired
    private ArticlePublierWordpressRepository articlePublierWordpressRepository;
    /**
     * Builds and sends the HTML mails in the email branch of EnvoyerRecommandations.
     */
    @Autowired
    private JavaMailSender mailSender;

    /**
     * Turns the first WordPress category id of a post into the category name stored on the
     * article, which is the text the selection methods compare with readers' interests.
     */
    @Autowired
    private CategorieRepository categorieRepository;

    /**
     * Looked up once per reader so that readers with no account row, or with a disabled account,
     * are dropped before any article is chosen.
     */
    @Autowired
    private MonCompteRepository monCompteRepository;
    /**
     * Folder that downloaded 350x196 images are written into, read once from UrlConfig when the
     * service is created; each file name is appended after a slash.
     */
    private final String ImagesArticlespubliesPath=UrlConfig.ImagesArticlespubliesPath;

    /**
     * Builds the plain-text WhatsApp body from the row's numrecommandation: each value from 1 to 6
     * has its own opening sentence, followed by the title wrapped in asterisks on its own line and
     * the tracking link on the last line. Any other number yields an empty string, and a null
     * number throws a NullPointerException on the first equals call, so the number must be set.
     */
    public String getMessageRecommandationWhatsapp(Recommandation recommandation){
        String message="";
        // Long.equals only matches another Long, which is why the literals carry the L suffix;
        // comparing with plain 1 would box to Integer and never match.
        if (recommandation.getNumrecommandation().equals(1L)){
            message="Bonjour "+recommandation.getNomami()+"\n\n";
            message=message+"Nous vous recommandons de cliquer sur le lien ci-dessous pour gagner 2 points supplémentaires afin d'augmenter vos revenus.\n\n";
            message=message+"*"+recommandation.getTitrearticle()+"*"+"\n";
            message=message+recommandation.getLienrecommandation();

        }
        else if(recommandation.getNumrecommandation().equals(2L)){
            // From the second template on, the text starts with the first name alone rather than a
            // greeting word, and the reader is addressed in the familiar form.
            message=recommandation.getNomami()+"\n\n";
            message=message+"Le lien ci-dessous correspond à tes centres d'intérêts, 2 points supplémentaires s'ajouteront lors du clic afin d'augmenter tes revenus.\n\n";
            message=message+"*"+recommandation.getTitrearticle()+"*"+"\n";
            message=message+recommandation.getLienrecommandation();
        }
        else if(recommandation.getNumrecommandation().equals(3L)){
            message=recommandation.getNomami()+"\n\n";
            message=message+"Clique sur la recommandation du jour, 2 points supplémentaires s'ajouteront lors du clic afin d'augmenter tes revenus.\n\n";
            message=message+"*"+recommandation.getTitrearticle()+"*"+"\n";
            message=message+recommandation.getLienrecommandation();
        }
        else if(recommandation.getNumrecommandation().equals(4L)){
            message=recommandation.getNomami()+"\n\n";
            message=message+"Notre IA a sélectionné pour toi une recommandation, en cliquant 2 points supplémentaires s'ajouteront afin d'augmenter tes revenus.\n\n";
            message=message+"*"+recommandation.getTitrearticle()+"*"+"\n";
            message=message+recommandation.getLienrecommandation();
        }
        else if(recommandation.getNumrecommandation().equals(5L)){
            message=recommandation.getNomami()+"\n\n";
            message=message+"Une nouvelle recommandation pour toi, en cliquant 2 points supplémentaires s'ajouteront afin d'augmenter tes revenus.\n\n";
            message=message+"*"+recommandation.getTitrearticle()+"*"+"\n";
            message=message+recommandation.getLienrecommandation();
        }
        else if(recommandation.getNumrecommandation().equals(6L)){
            message=recommandation.getNomami()+"\n\n";
            message=message+"Dernière recommandation du jour, en cliquant 2 points supplémentaires s'ajouteront afin d'augmenter tes revenus.\n\n";
            message=message+"*"+recommandation.getTitrearticle()+"*"+"\n";
            message=message+recommandation.getLienrecommandation();
        }
        return message;
    }
    /**
     * Returns an HTML fragment made of a greeting paragraph, one paragraph chosen by
     * numrecommandation, and a last paragraph holding the title as a link. Link, title and first
     * name are HTML-escaped and null becomes an empty string, so a title such as A & B reaches the
     * mail as A &amp; B and cannot break the surrounding markup. Numbers outside 1 to 6 add no
     * middle paragraph.
     */
    public String getMessageRecommandationEmail(Recommandation recommandation){
        // The link sits inside a single-quoted href, so it is escaped too; a raw quote or angle
        // bracket in it would otherwise end the attribute or the tag early.
        String lien=recommandation.getLienrecommandation()==null?"":HtmlUtils.htmlEscape(recommandation.getLienrecommandation());
        // The title is unescaped before it is escaped, so text that is already encoded is not
        // encoded twice. For example, "&amp;" becomes "&" and then "&amp;" again, not "&amp;amp;".
        String titre=recommandation.getTitrearticle()==null?"":HtmlUtils.htmlEscape(HtmlUtils.htmlUnescape(recommandation.getTitrearticle()));
        String nomami=recommandation.getNomami()==null?"":HtmlUtils.htmlEscape(recommandation.getNomami());
        String message="<p>Bonjour "+nomami+", <br></p>";
        if (recommandation.getNumrecommandation().equals(1L)){
            message=message+"<p>Nous vous recommandons de cliquer sur le lien ci-dessous pour gagner 2 points supplémentaires afin d'augmenter vos revenus.</p>";

        }
        else if(recommandation.getNumrecommandation().equals(2L)){
            message=message+"<p>Le lien ci-dessous correspond à tes centres d'intérêts, 2 points supplémentaires s'ajouteront lors du clic afin d'augmenter tes revenus.</p>";
        }
        else if(recommandation.getNumrecommandation().equals(3L)){
            message=message+"<p>Clique sur la recommandation du jour, 2 points supplémentaires s'ajouteront lors du clic afin d'augmenter tes revenus.</p>";
        }
        else if(recommandation.getNumrecommandation().equals(4L)){
            message=message+"<p>Notre IA a sélectionné pour toi une recommandation, en cliquant 2 points supplémentaires s'ajouteront afin d'augmenter tes revenus.</p>";
        }
        else if(recommandation.getNumrecommandation().equals(5L)){
            message=message+"<p>Une nouvelle recommandation pour toi, en cliquant 2 points supplémentaires s'ajouteront afin d'augmenter tes revenus.</p>";
        }
        else if(recommandation.getNumrecommandation().equals(6L)){
            message=message+"<p>Dernière recommandation du jour, en cliquant 2 points supplémentaires s'ajouteront afin d'augmenter tes revenus.</p>";
        }
        // The link paragraph is appended whatever the number, so even an unknown number still
        // produces a mail with a greeting and a working link.
        message=message+"<p><a href='"+lien+"' >"+titre+"</a></p>";
        return message;
    }
    /**
     * Gives a short lowercase subject line keyed on numrecommandation; EnvoyerRecommandations
     * prefixes it with a greeting and the first name. Numbers outside 1 to 6 return an empty
     * string, which leaves only the greeting and a trailing comma in the subject.
     */
    public String getMessageRecommandationEmailSubject(Recommandation recommandation) {
        String objetdumail="";
        if (recommandation.getNumrecommandation().equals(1L)) {
            objetdumail = "voici une recommandation pour augmenter tes revenus";
        } else if (recommandation.getNumrecommandation().equals(2L)) {
            objetdumail = "clique sur le lien et augmente tes revenus";
        } else if (recommandation.getNumrecommandation().equals(3L)) {
            objetdumail = "ouvre ce message et augmente tes revenus";
        } else if (recommandation.getNumrecommandation().equals(4L)) {
            objetdumail = "une nouvelle recommandation pour augmenter tes revenus";
        } else if (recommandation.getNumrecommandation().equals(5L)) {
            objetdumail = "ouvre ce mail et augmente tes revenus";
        } else if (recommandation.getNumrecommandation().equals(6L)) {
            objetdumail = "en cliquant sur ce message tu augmenteras tes revenus";
        }
        return objetdumail;
    }

    /**
     * Sends each row through the channel named in estenvoyerpar and sets estenvoyer and dateenvoi
     * only when delivery did not fail. Rows with no channel, or with the email channel but a null
     * compte, are passed over unchanged. Rows that stay unsent keep estenvoyer false, so the same
     * find query in a later run loads them again.
     */
    public void EnvoyerRecommandations(List<Recommandation> recommandations,int i) throws MessagingException, IOException, ParseException {
        // An empty list returns at once, without even the final saveAll.
        if (!recommandations.isEmpty()){
            // Format and parse both use GMT, so the text round trip in each branch keeps the
            // instant but drops the milliseconds: 12:34:56.789 GMT is written with seconds 56 and
            // read back as 12:34:56.000.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            for (Recommandation recommandation : recommandations){
                try {
                    // A null channel means the selection left estenvoyerpar unset, either for lack
                    // of a contact or because the matching opt-in flag was false; such rows are
                    // skipped here and stay unsent.
                    if (recommandation.getEstenvoyerpar()!=null){
                        if (recommandation.getEstenvoyerpar().equals("WhatsApp")) {
                            OkHttpClient client = new OkHttpClient();
                            String message=getMessageRecommandationWhatsapp(recommandation);
                            // Form fields are the account token, the recipient as a plus sign
                            // followed by compte, and the text body; compte holds the number
                            // without that sign, since the selection copies numwhatsapp into it.
                            RequestBody body = new FormBody.Builder()
                                    .add("token", "ULTRAMSG_TOKEN")
                                    .add("to", "+"+recommandation.getCompte())
                                    .add("body", message).build();
                            // A form-encoded POST to the messaging service; execute is synchronous
                            // and blocks this loop until the reply arrives or the call throws.
                            Request request = new Request.Builder()
                                    .url("https://api.ultramsg.com/INSTANCE_ID/messages/chat")
                                    .post(body)
                                    .addHeader("content-type", "application/x-www-form-urlencoded").build();
                            // Only a success status from the WhatsApp call counts as sent.
                            Response response = client.newCall(request).execute();
                            // The reply body can be read only once, so it is consumed here for the
                            // console log; the success test below looks only at the status code.
                            System.out.println(response.body().string());
                            if (response.isSuccessful()) {
                                System.out.println("recommandation envoyée");
                                recommandation.setEstenvoyer(true);
                                String gmtDateTime = sdf.format(new Date());
                                Date date = sdf.parse(gmtDateTime);
                                recommandation.setDateenvoi(date);
                            }
                            continue;

                        }
                        else if(recommandation.getEstenvoyerpar().equals("email")&&recommandation.getCompte()!=null){
                            MimeMessage message = mailSender.createMimeMessage();
                            // The second argument true creates a multipart message; the body is
                            // set as HTML further down.
                            MimeMessageHelper helper = new MimeMessageHelper(message, true);

                            // Subject example: first name X with number 2 gives Bonjour X,
                            // followed by the second subject line; a null first name is
                            // concatenated as the text null.
                            String subject="Bonjour "+recommandation.getNomami()+", "+getMessageRecommandationEmailSubject(recommandation);

                            String body = getMessageRecommandationEmail(recommandation);

                            helper.setFrom("infos@newsportal.example", "News Portal");

                            helper.setTo(recommandation.getCompte());

                            helper.setSubject(subject);

                            // The flag true marks the text as HTML, which matches the markup
                            // returned by getMessageRecommandationEmail.
                            helper.setText(body, true);
                            // send throws when delivery fails, so the sent flag and date below are
                            // reached only after it returns normally.
                            mailSender.send(message);
                            System.out.println("recommandation envoyée");
                            recommandation.setEstenvoyer(true);
                            String gmtDateTime = sdf.format(new Date());
                            Date date = sdf.parse(gmtDateTime);
                            recommandation.setDateenvoi(date);
                        }
                    }
                } catch (Exception e) {
                    // A failed send leaves this row unsent for the next run; the other rows go on.
                    System.out.println("----------------------------------------------------");
                    System.out.println("Message du bug");
                    System.out.println(e.getMessage());
                    System.out.println("----------------------------------------------------");
                    // The label carries the row's compte, so a stored bug entry points at the
                    // recipient whose send failed.
                    bugsCronService.SaveBugCron("Cron d'envoi des recommandations à " + recommandation.getCompte(), e.getMessage());
                }
            }
            // All rows are saved once, after the loop, the ones sent and the ones left unsent.
            recommandationRepository.saveAll(recommandations);

        }
    }
    /**
     * Imports posts published since 10:00:00 GMT of the previous day. One REST call lists up to
     * 100 published posts newer than that time, newest first, and posts whose id is already stored
     * are dropped. The rest become article rows with a cleaned title, a normalised date and the
     * name of their first category; then one media call resolves their featured images, each image
     * is fetched in its 350x196 variant into the local folder, and all rows are saved together.
     * Posts beyond the first 100 are not listed, because only one page is requested.
     */
    public void getArticlesPubliesdepuishier17heures() throws ParseException {
        LocalDateTime currentdate=LocalDateTime.now(ZoneId.of("GMT"));
        // withSecond keeps the nanoseconds of now, but the pattern below prints none, so the bound
        // sent is exact to the second. Example: run at 08:15 GMT, the bound is 10:00:00 of the day
        // before, written without a zone.
        LocalDateTime hier10heures= currentdate.minusDays(1).withHour(10).withMinute(0).withSecond(0);
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
        String hier10heuresstring = hier10heures.format(dateTimeFormatter);
        // _fields trims each post to what ArticleWordpress reads, and the status and order
        // parameters put the newest published posts first.
        String baseUrl = "https://sn.newsportal.example/wp-json/wp/v2/posts?_fields=id,date,status,title,link,categories,featured_media&status=publish&orderby=date&order=desc&after="+hier10heuresstring+"&per_page=100";
        // Créer la requête.
        ResponseEntity<ArticleWordpress[]> response = restTemplate.exchange(baseUrl, HttpMethod.GET, null, ArticleWordpress[].class);

        // Obtenir le tableau d'objets.
        List<ArticleWordpress> articleWordpressList = Arrays.asList(response.getBody());
        // Each post costs one existsByIdarticle query, so a rerun over the same window stores
        // nothing it already has.
        if (!articleWordpressList.isEmpty()) {
            articleWordpressList=articleWordpressList.stream()
                    .filter(a->!articlePublierWordpressRepository.existsByIdarticle(a.getId())).collect(Collectors.toList());
        }
        else{
            return;
        }
        // When every listed post is already stored, nothing else happens and no media call is
        // made.
        if (!articleWordpressList.isEmpty()){
            // Neither format sets a time zone, so both use the JVM default; parsing the WordPress
            // text and reparsing the reformatted text therefore yield the same instant, and the
            // stored date keeps whole seconds.
            SimpleDateFormat wordpressDateFormat =
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat desiredDateFormat =
                    new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            List<ArticlePublierWordpress> articlePublierWordpresses=new ArrayList<>();
            for (ArticleWordpress articleWordpress:articleWordpressList){
                // The row is filled before the category test, so a post rejected there has still
                // been parsed but is never added to the batch.
                ArticlePublierWordpress a =new ArticlePublierWordpress();
                a.setIdarticle(articleWordpress.getId());
                a.setLink(articleWordpress.getLink());
                // Only four entities are decoded: &rsquo; and &#8217; become an apostrophe,
                // &#8230; becomes three dots and &#8211; a hyphen. Any other entity in the
                // rendered title is stored as it came.
                String titre=articleWordpress.getTitle().getRendered().replace("&rsquo;", "'");
                titre=titre.replace("&#8230;", "...").replace("&#8211;", "-");
                titre=titre.replace("&#8217;","'");
                a.setTitle(titre);
                // The featured media id is the join key with the media call below; a post whose id
                // matches no returned media item keeps no image fields.
                a.setImageid(articleWordpress.getFeatured_media());
                // Any date text in another shape throws ParseException, which ends the whole
                // import without saving.
                Date date=wordpressDateFormat.parse(articleWordpress.getDate());
                String finaldatestring = desiredDateFormat.format(date);
                a.setDate(desiredDateFormat.parse(finaldatestring));
                // Only the first WordPress category is kept. A post with no category, or whose
                // first category is missing from the category table, is left out of the batch.
                if (articleWordpress.getCategories().length==0 || !categorieRepository.existsById(articleWordpress.getCategories()[0])){
                    continue;
                }
                Long categorieID=articleWordpress.getCategories()[0];
                // existsById just above guarantees the Optional is present, so get cannot fail
                // here.
                a.setCategorie(categorieRepository.findById(categorieID).get().getName());
                articlePublierWordpresses.add(a);
            }
            String baseWPimagesUrl="https://sn.newsportal.example/wp-json/wp/v2/media?_fields=id,guid&per_page=100";
            String imagesids="";
            // Builds a comma list of the featured media ids with no trailing comma: ids 11, 12 and
            // 13 give 11,12,13. The last element is appended without a comma, which is why the
            // loop tests the index.
            for (int i=0;i<articlePublierWordpresses.size();i++){
                if (i==articlePublierWordpresses.size()-1) {
                    imagesids=imagesids+articlePublierWordpresses.get(i).getImageid();
                    continue;
                }
                imagesids=imagesids+articlePublierWordpresses.get(i).getImageid()+",";
            }
            // One call resolves up to 100 images through include; with an empty batch the request
            // is still made with an empty include value.
            ResponseEntity<MediaWP[]> resp = restTemplate.exchange(baseWPimagesUrl+"&include="+imagesids, HttpMethod.GET, null, MediaWP[].class);
            List<MediaWP> mediaWPList = Arrays.asList(resp.getBody());
            // A nested scan pairs each article with the media item of the same id; Objects.equals
            // compares the boxed ids by value, where == would compare references.
            for (ArticlePublierWordpress articlePublierWordpress:articlePublierWordpresses){
                for (MediaWP mediaWP:mediaWPList ){
                    if (Objects.equals(articlePublierWordpress.getImageid(), mediaWP.getId())){
                        String imageurl=mediaWP.getGuid().getRendered();
                        // The last four characters of the guid are cut and the size suffix added,
                        // so the URL must end in a dot and a three-letter extension: a name ending
                        // photo.png becomes photo-350x196.jpg, and the variant is always requested
                        // as .jpg.
                        String imageurl350x196=imageurl.substring(0, imageurl.length()-4)+"-350x196.jpg";
                        articlePublierWordpress.setImageUrl(imageurl350x196);
                        // The last path segment is used as the local file name, so two posts whose
                        // images share a file name write to the same file, the later download
                        // replacing the earlier.
                        String[] tableau=imageurl350x196.split("/");
                        String imagesArticlespubliesPath=this.ImagesArticlespubliesPath+"/"+tableau[tableau.length-1];
                        ResponseEntity<byte[]> Imageresponse;
                        // An error status throws HttpStatusCodeException; turning it into a
                        // bodiless response with the same status lets one status test below handle
                        // both outcomes. Other errors, such as a refused connection, are not
                        // caught and end the import before saveAll.
                        try {
                            Imageresponse = restTemplate.getForEntity(imageurl350x196, byte[].class);
                        } catch (HttpStatusCodeException e) {
                            Imageresponse = ResponseEntity.status(e.getStatusCode()).build();
                        }
                        if (Imageresponse.getStatusCode().is2xxSuccessful()) {
                            // try-with-resources closes the stream even when write throws, and
                            // imagelocal is set only after the bytes are written, so it names a
                            // file that was written.
                            try (FileOutputStream fos = new FileOutputStream(imagesArticlespubliesPath)) {
                                fos.write(Imageresponse.getBody());
                                articlePublierWordpress.setImagelocal(tableau[tableau.length-1]);
                                System.out.println("L'image a été téléchargée avec succès dans " + imagesArticlespubliesPath);
                            } catch (IOException e) {
                                // A write failure only prints its stack trace; imageUrl is already
                                // set, and the row is still saved without imagelocal.
                                e.printStackTrace();
                            }
                        } else {
                            System.err.println("Échec du téléchargement de l'image depuis WordPress. Code de statut : " + Imageresponse.getStatusCodeValue());
                        }
                        // Stops at the first media item with the matching id, so each article is
                        // downloaded at most once.
                        break;
                    }
                }
            }
            // Saved once, after every download, so each row holds both image fields when one was
            // obtained.
            articlePublierWordpressRepository.saveAll(articlePublierWordpresses);

        }
    }
    /**
     * Same import as getArticlesPubliesdepuishier17heures, step for step, except that the lower
     * bound is five hours before the current GMT time rather than 10:00 of the previous day.
     * Example: run at 14:20:07 GMT, only posts after 09:20:07 the same day are listed; run at
     * 02:00 GMT, the bound falls at 21:00 the day before.
     */
    public void getArticlesPubliesdernieres5heures() throws ParseException {
        LocalDateTime currentdate=LocalDateTime.now(ZoneId.of("GMT"));
        LocalDateTime currentdatemoins5heures= currentdate.minusHours(5);
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
        String currentdatemoins5heuresstring = currentdatemoins5heures.format(dateTimeFormatter);
        String baseUrl = "https://sn.newsportal.example/wp-json/wp/v2/posts?_fields=id,date,status,title,link,categories,featured_media&status=publish&orderby=date&order=desc&after="+currentdatemoins5heuresstring+"&per_page=100";
        // Créer la requête.
        ResponseEntity<ArticleWordpress[]> response = restTemplate.exchange(baseUrl, HttpMethod.GET, null, ArticleWordpress[].class);

        // Obtenir le tableau d'objets.
        List<ArticleWordpress> articleWordpressList = Arrays.asList(response.getBody());
        // Both imports write to the same table and test the same id, so a post brought in by
        // either one is skipped by the other.
        if (!articleWordpressList.isEmpty()) {
            articleWordpressList=articleWordpressList.stream()
                    .filter(a->!articlePublierWordpressRepository.existsByIdarticle(a.getId())).collect(Collectors.toList());
        }
        else{
            return;
        }
        // A window in which every post is already stored ends here with no media call.
        if (!articleWordpressList.isEmpty()){
            SimpleDateFormat wordpressDateFormat =
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat desiredDateFormat =
                    new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            List<ArticlePublierWordpress> articlePublierWordpresses=new ArrayList<>();
            for (ArticleWordpress articleWordpress:articleWordpressList){
                ArticlePublierWordpress a =new ArticlePublierWordpress();
                a.setIdarticle(articleWordpress.getId());
                a.setLink(articleWordpress.getLink());
                String titre=articleWordpress.getTitle().getRendered().replace("&rsquo;", "'");
                titre=titre.replace("&#8230;", "...").replace("&#8211;", "-");
                titre=titre.replace("&#8217;","'");
                a.setTitle(titre);
                a.setImageid(articleWordpress.getFeatured_media());
                Date date=wordpressDateFormat.parse(articleWordpress.getDate());
                String finaldatestring = desiredDateFormat.format(date);
                a.setDate(desiredDateFormat.parse(finaldatestring));
                // As in the other import, only the first category is tried; a post whose first
                // category is unknown locally is dropped even when a later category is known.
                if (articleWordpress.getCategories().length==0 || !categorieRepository.existsById(articleWordpress.getCategories()[0])){
                    continue;
                }
                Long categorieID=articleWordpress.getCategories()[0];
                a.setCategorie(categorieRepository.findById(categorieID).get().getName());
                articlePublierWordpresses.add(a);
            }
            // The image steps below mirror the other import: one media call for the whole batch,
            // then one download per matched article.
            String baseWPimagesUrl="https://sn.newsportal.example/wp-json/wp/v2/media?_fields=id,guid&per_page=100";
            String imagesids="";
            for (int i=0;i<articlePublierWordpresses.size();i++){
                if (i==articlePublierWordpresses.size()-1) {
                    imagesids=imagesids+articlePublierWordpresses.get(i).getImageid();
                    continue;
                }
                imagesids=imagesids+articlePublierWordpresses.get(i).getImageid()+",";
            }
            ResponseEntity<MediaWP[]> resp = restTemplate.exchange(baseWPimagesUrl+"&include="+imagesids, HttpMethod.GET, null, MediaWP[].class);
            List<MediaWP> mediaWPList = Arrays.asList(resp.getBody());
            for (ArticlePublierWordpress articlePublierWordpress:articlePublierWordpresses){
                for (MediaWP mediaWP:mediaWPList ){
                    if (Objects.equals(articlePublierWordpress.getImageid(), mediaWP.getId())){
                        String imageurl=mediaWP.getGuid().getRendered();
                        // The same three-letter extension rule applies: the last four characters
                        // are replaced by the 350x196 suffix and .jpg.
                        String imageurl350x196=imageurl.substring(0, imageurl.length()-4)+"-350x196.jpg";
                        articlePublierWordpress.setImageUrl(imageurl350x196);
                        String[] tableau=imageurl350x196.split("/");
                        String imagesArticlespubliesPath=this.ImagesArticlespubliesPath+"/"+tableau[tableau.length-1];
                        ResponseEntity<byte[]> Imageresponse;
                        try {
                            // Error statuses are turned into a response so the status test below
                            // logs them; other client errors leave the method before the save.
                            Imageresponse = restTemplate.getForEntity(imageurl350x196, byte[].class);
                        } catch (HttpStatusCodeException e) {
                            Imageresponse = ResponseEntity.status(e.getStatusCode()).build();
                        }
                        if (Imageresponse.getStatusCode().is2xxSuccessful()) {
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
            // All kept rows are written together after the downloads, as in the other import.
            articlePublierWordpressRepository.saveAll(articlePublierWordpresses);

        }
    }
    /**
     * Creates a number-6 recommendation of the newest Météo article for each active reader who
     * lists Météo, provided that article is recent enough and the reader has no row for its link
     * yet. The heure argument sets the cut-off hour, and each stored row uses up one value of
     * param.
     */
    public void SelectionnerArticleMétéo(int heure){
        List<Auteur> amis=auteurRepository.findBycentresdinteretsContainingElement("Météo");
        if (!amis.isEmpty()) {
            // A reader counts only with an existing MonCompte whose account is not disabled; this
            // costs one lookup per reader.
            List<Auteur> amis2 = new ArrayList<>();
            for (Auteur ami : amis) {
                MonCompte monCompte=monCompteRepository.findByAuteurid(ami.getId());
                if (monCompte!=null&&!monCompte.getDesactiverCompte()) {
                    amis2.add(ami);
                }
            }
            amis = amis2;
            if (!amis.isEmpty()) {
                // Only the single newest Météo article is considered; when it fails the date test,
                // no older Météo article is offered instead.
                ArticlePublierWordpress article = articlePublierWordpressRepository.findFirstByCategorieOrderByDateDesc("Météo");
                if (article != null) {
                    LocalDateTime gmtDateTime = LocalDateTime.now(ZoneOffset.UTC);
                    // Going back three hours before fixing the hour moves the reference day back
                    // near midnight: at 01:30 UTC with heure 20 the cut-off is 20:00 of the
                    // previous day, while at 15:00 UTC it is 20:00 of the same day.
                    LocalDateTime gmtDateTime2Compare = gmtDateTime.minusHours(3).withHour(heure).withMinute(0).withSecond(0);
                    // The stored Date is printed in the JVM default time zone and read back as a
                    // LocalDateTime, so it lines up with the UTC cut-off only when the JVM runs in
                    // UTC.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    DateTimeFormatter outputFormatter = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");
                    String datemeteostring = sdf.format(article.getDate());
                    LocalDateTime dateMeteo = LocalDateTime.parse(datemeteostring, outputFormatter);
                    //comparing
                    Boolean b = dateMeteo.isAfter(gmtDateTime2Compare);
                    if (b) {
                        for (Auteur ami : amis) {
                            // Readers who already have a row for this article link are skipped, so
                            // a later pass with another hour does not give them the same article
                            // again.
                            if (recommandationRepository.findFirstByLienarticleAndAuteuridOrderByDateCreationDesc(article.getLink(), ami.getId()) == null) {
                                // If the current param is already used by a stored row, param
                                // jumps to one past the parametre of the row with the highest id;
                                // this relies on the newest row holding the largest value in use.
                                Recommandation recommandation1 = recommandationRepository.findByParametre(param);
                                if (recommandation1 != null) {
                                    Recommandation recommandation2 = recommandationRepository.findFirstByOrderByIdDesc();
                                    param = recommandation2.getParametre() + 1;
                                }
                                // Link example: an article link whose path after the site's domain
                                // and slash is meteo-du-jour/, with param 743, gives the
                                // short-link prefix followed by meteo-du-jour/743.
                                String lienRecommandation = "https://lk.newsportal.example/?p=";
                                lienRecommandation = lienRecommandation + article.getLink().split("newsportal.example/")[1];
                                lienRecommandation = lienRecommandation + param;
                                Recommandation recommandation = new Recommandation();
                                recommandation.setParametre(param);
                                recommandation.setCategoriearticle("Météo");
                                recommandation.setLienrecommandation(lienRecommandation);
                                recommandation.setAuteurid(ami.getId());
                                recommandation.setEstenvoyer(false);
                                recommandation.setEstcliquer(false);
                                recommandation.setLienarticle(article.getLink());
                                recommandation.setTitrearticle(article.getTitle());
                                recommandation.setNomami(ami.getFirst_name());
                // Channel rules, repeated in every selection method: an email-created account with
                // a phone number gets its WhatsApp number as compte, or its email if it has none;
                // a phone-created account gets its WhatsApp number, else its username when its
                // email is empty or on the site's own domain, else its email. The channel is set
                // only when the matching opt-in holds, WhatsApp also needing getCode1234envoyer.
                // Any other case, such as an email-created account without a phone number, leaves
                // compte and channel unset.
                if (ami.getCreerpar().equals("email") && ami.getTelephone() != null && !ami.getTelephone().equals("")) {

                        if (ami.getNumwhatsapp() != null && !ami.getNumwhatsapp().equals("")) {

                            if (ami.getNumwhatsapp()!=null&&!ami.getNumwhatsapp().equals("")) {
                                recommandation.setCompte(ami.getNumwhatsapp());
                            if (ami.getMessagesWhatsapp() && ami.getCode1234envoyer()) {
                                recommandation.setEstenvoyerpar("WhatsApp");
                            }
                        }

                    } else {
                        recommandation.setCompte(ami.getEmail());
                        if (ami.getMessagesEmail()) {
                            recommandation.setEstenvoyerpar("email");
                        }
                    }
                } else if (ami.getCreerpar().equals("téléphone")) {
                    if (ami.getNumwhatsapp() != null && !ami.getNumwhatsapp().equals("")) {
                        recommandation.setCompte(ami.getNumwhatsapp());
                        if (ami.getMessagesWhatsapp() && ami.getCode1234envoyer()) {
                            recommandation.setEstenvoyerpar("WhatsApp");
                        }

                    } else if (ami.getNumwhatsapp() != null && !ami.getNumwhatsapp().equals("")
                            || ami.getEmail() == null || ami.getEmail().equals("") || ami.getEmail().endsWith("@newsportal.example")) {
                        if ((ami.getNumwhatsapp() == null || ami.getNumwhatsapp().equals("")) && (ami.getEmail() == null || ami.getEmail().equals("") || ami.getEmail().endsWith("@newsportal.example"))) {
                            // A username stored as compte gets no channel, so such a row is kept
                            // but EnvoyerRecommandations never sends it.
                            recommandation.setCompte(ami.getUsername());
                        }
                    } else {
                        recommandation.setCompte(ami.getEmail());
                        if (ami.getMessagesEmail()) {
                            recommandation.setEstenvoyerpar("email");
                        }
                    }

                }
                // Every row made here gets number 6, which picks the sixth WhatsApp, email and
                // subject texts at send time.
                recommandation.setNumrecommandation(6L);
                recommandationRepository.save(recommandation);
                // Advances the shared counter so the next reader's link gets the next value.
                param = param + 1;
                            }
                        }

                    }

                }
            }

        }
    }



    /**
     * Runs the five-hour import; posts already stored are skipped by the id check, so repeating
     * the call only adds posts published since the last run.
     */
    @Transactional

    public void MettreAjourArticlesPublies1Meteo() throws ParseException {
        getArticlesPubliesdernieres5heures();
    }


    /**
     * Same body as MettreAjourArticlesPublies1Meteo; a separate public entry point for the same
     * import.
     */
    @Transactional

    public void MettreAjourArticlesPublies2Meteo() throws ParseException {
        getArticlesPubliesdernieres5heures();
    }


    /**
     * Third identical entry point for the five-hour import; exceptions are not caught here and
     * propagate to the caller.
     */
    @Transactional

    public void MettreAjourArticlesPublies3Meteo() throws ParseException {
        getArticlesPubliesdernieres5heures();
    }




    /**
     * First Météo pass with cut-off hour 20: only a Météo article dated after 20:00 of the
     * reference day is recommended, and readers who already have it are skipped.
     */
    @Transactional

    public void SelectionnerArticleMétéo1(){

        SelectionnerArticleMétéo(20);
    }


    /**
     * Second Météo pass with cut-off hour 21, run only when some reader listing Météo has no Météo
     * row created after 22:44 of the day that was current three hours ago in UTC. The id list is
     * not filtered by account state, so a disabled reader without a row can also trigger the pass;
     * SelectionnerArticleMétéo still leaves that reader out.
     */
    @Transactional

    public void SelectionnerArticleMétéo2() throws ParseException {
        List<Long> IdsAmis=auteurRepository.findIdAmisBycentresdinteretsContainingElement("Météo");
        if (!IdsAmis.isEmpty()) {
            LocalDateTime gmtDateTime = LocalDateTime.now(ZoneOffset.UTC);
            // Example: at 01:00 UTC the three-hour step lands on 22:00 of the previous day, so the
            // threshold is 22:44 of that day; at 18:00 UTC it is 22:44 of the same day.
            LocalDateTime gmtDateTime2Compare = gmtDateTime.minusHours(3).withHour(22).withMinute(44).withSecond(0);
            DateTimeFormatter outputFormatter = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");
            // The UTC fields are printed and parsed back by a SimpleDateFormat in the JVM default
            // zone, which turns the LocalDateTime into the Date the repository query takes.
            String outputDateTime = gmtDateTime2Compare.format(outputFormatter);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date gmtDate2Compare = sdf.parse(outputDateTime);
            List<Recommandation> recommandations=recommandationRepository.findByCategoriearticleAndDateCreationGreaterThan("Météo",gmtDate2Compare);
            if (!recommandations.isEmpty()){
                List<Long> amisIdsrec=new ArrayList<>();
                for (Recommandation recommandation:recommandations){
                    amisIdsrec.add(recommandation.getAuteurid());
                }
                // Readers listing Météo who are not the reader of any recent Météo row; duplicates
                // in the row list do not matter, since only membership is tested.
                List<Long> difference=IdsAmis.stream().filter(element->!amisIdsrec.contains(element)).collect(Collectors.toList());
                if (!difference.isEmpty()){
                    SelectionnerArticleMétéo(21);
                }
            }
            else{
                // No recent Météo row at all means nobody has been served, so the pass runs
                // without the difference check.
                SelectionnerArticleMétéo(21);
            }

        }
    }


    /**
     * Third Météo pass, the same test as SelectionnerArticleMétéo2 with cut-off hour 22; every
     * exception, including a ParseException from the threshold, is caught, printed and stored
     * through bugsCronService instead of escaping.
     */
    @Transactional

    public void SelectionnerArticleMétéo3(){

        try {
            List<Long> IdsAmis=auteurRepository.findIdAmisBycentresdinteretsContainingElement("Météo");
            if (!IdsAmis.isEmpty()) {
                LocalDateTime gmtDateTime = LocalDateTime.now(ZoneOffset.UTC);
                LocalDateTime gmtDateTime2Compare = gmtDateTime.minusHours(3).withHour(22).withMinute(44).withSecond(0);

                DateTimeFormatter outputFormatter = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");
                String outputDateTime = gmtDateTime2Compare.format(outputFormatter);
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                Date gmtDate2Compare = sdf.parse(outputDateTime);
                List<Recommandation> recommandations=recommandationRepository.findByCategoriearticleAndDateCreationGreaterThan("Météo",gmtDate2Compare);
                if (!recommandations.isEmpty()){
                    List<Long> amisIdsrec=new ArrayList<>();
                    for (Recommandation recommandation:recommandations){
                        amisIdsrec.add(recommandation.getAuteurid());
                    }
                    List<Long> difference=IdsAmis.stream().filter(element->!amisIdsrec.contains(element)).collect(Collectors.toList());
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
            bugsCronService.SaveBugCron("Cron de la 3ème sélection de Météo", e.getMessage());
        }
    }


    /**
     * Sends every unsent row in the Météo category, whatever its number; rows made by
     * SelectionnerArticleMétéo carry 6 and so use the sixth texts.
     */
    @Transactional

    public void EnvoyerArticleMétéo1() throws MessagingException, IOException, ParseException {

            List<Recommandation> recommandations=recommandationRepository.findByCategoriearticleAndEstenvoyer("Météo",false);
            if (!recommandations.isEmpty()){
                EnvoyerRecommandations(recommandations, 6);
            }


    }


    /**
     * Same as EnvoyerArticleMétéo1; rows marked sent by an earlier run are not loaded again, so a
     * second run only retries what was left unsent.
     */
    @Transactional

    public void EnvoyerArticleMétéo2() throws MessagingException, IOException, ParseException {
            List<Recommandation> recommandations=recommandationRepository.findByCategoriearticleAndEstenvoyer("Météo",false);
            if (!recommandations.isEmpty()){
                EnvoyerRecommandations(recommandations, 6);

            }

    }


    /**
     * Third send of the unsent Météo rows; any failure, including one from the query, is printed
     * and stored under the label of the third Météo send instead of propagating.
     */
    @Transactional

    public void EnvoyerArticleMétéo3(){

            try {
                List<Recommandation> recommandations = recommandationRepository.findByCategoriearticleAndEstenvoyer("Météo", false);
                if (!recommandations.isEmpty()) {
                    EnvoyerRecommandations(recommandations, 6);

                }
            } catch (Exception e) {
                System.out.println("----------------------------------------------------");
                System.out.println("Message du bug");
                System.out.println(e.getMessage());
                System.out.println("----------------------------------------------------");
                bugsCronService.SaveBugCron("Cron du 3ème envoi de Météo", e.getMessage());
            }


    }

//3 mises à jour articles publiés depuis hier 10 heures du matin
    @Transactional

    public void MettreAjourArticlesPublies1() throws ParseException {
        // Runs the import from 10:00 of the previous day; the three MettreAjourArticlesPublies
        // wrappers share this body, and reruns add only posts not already stored.
        getArticlesPubliesdepuishier17heures();
    }


    /**
     * Second identical entry point for the import from 10:00 of the previous day.
     */
    @Transactional

    public void MettreAjourArticlesPublies2() throws ParseException {
        getArticlesPubliesdepuishier17heures();
    }


    /**
     * Third identical entry point; a WordPress error or an unparsable date propagates to the
     * caller.
     */
    @Transactional

    public void MettreAjourArticlesPublies3() throws ParseException {
        getArticlesPubliesdepuishier17heures();
    }
// un programme pour la réselectionner des articles à recommander s'il n'a pas encore de recommandation pour le premier envoi
    public void reSelectionnerPremierenvoi(List<Auteur> amis) {
        // Same choice as SelectionnerPremierEnvoi for a given list of readers; the caller has
        // already kept only active readers without a recent row, so no account check is repeated
        // here. Météo is left out of the categories, Horoscope is preferred for readers who list
        // it, and each reader who gets an article receives a number-1 row.
        if (!amis.isEmpty()) {
            HashSet<String> centresinterets = new HashSet<>();
            for (Auteur ami : amis) {
                // getCentresdinterets must not be null for any reader passed in;
                // RelancerSelectionnerPremierEnvoi only passes readers that
                // findBycentresdinteretsIsNotNull returned.
                centresinterets.addAll(ami.getCentresdinterets());
            }
            List<String> centresinteretsList = new ArrayList<>(centresinterets);
            centresinteretsList=centresinteretsList.stream().filter(c->!c.equals("Météo")).collect(Collectors.toList());
            // One query covers all readers: the union of their interests is the category filter,
            // and results come newest first.
            List<ArticlePublierWordpress> articles = articlePublierWordpressRepository.findByCategorieInOrderByDateDesc(centresinteretsList);
            if (!articles.isEmpty()) {
                for (Auteur ami : amis) {
                    // Each reader's slice is the shared result filtered by their own interests, so
                    // one reader never gets an article from another reader's category.
                    List<ArticlePublierWordpress> articlesami = articles.stream().filter(a -> ami.getCentresdinterets().contains(a.getCategorie())).collect(Collectors.toList());

                    Collections.sort(articlesami, Comparator.comparing(ArticlePublierWordpress::getDate).reversed());

                    if (!articlesami.isEmpty()) {
                        ArticlePublierWordpress articlePublierWordpress = new ArticlePublierWordpress();
                        // Example: a reader listing Horoscope and Sport gets the newest Horoscope
                        // article; if a row for that link already exists for them, the newest
                        // Sport article not yet offered is taken, and Horoscope is not tried
                        // again.
                        if (ami.getCentresdinterets().contains("Horoscope")) {
                            for (int i = 0; i < articlesami.size(); i++) {
                                if (articlesami.get(i).getCategorie().equals("Horoscope")) {
                                    articlePublierWordpress = articlesami.get(i);
                                    break;
                                }
                            }
                            if (recommandationRepository.existsByLienarticleAndAuteurid(articlePublierWordpress.getLink(), ami.getId())) {
                                for (int i = 0; i < articlesami.size(); i++) {
                                    ArticlePublierWordpress a = articlesami.get(i);
                                    Boolean b = !a.getCategorie().equals("Horoscope") && !recommandationRepository.existsByLienarticleAndAuteurid(a.getLink(), ami.getId());
                                    if (b) {
                                        articlePublierWordpress = a;
                                        break;
                                    }
                                }
                            }
                        } else {
                            // Without Horoscope, the newest article in the reader's categories
                            // that has no row for this reader wins; each candidate costs one
                            // existence query.
                            for (int i = 0; i < articlesami.size(); i++) {
                                ArticlePublierWordpress a = articlesami.get(i);
                                Boolean b = !recommandationRepository.existsByLienarticleAndAuteurid(a.getLink(), ami.getId());
                                if (b) {
                                    articlePublierWordpress = a;
                                    break;
                                }
                            }
                        }
                        // A failure for one reader, in the link or the save, is printed with that
                        // reader's username and the loop moves on to the next reader.
                        try {
                            Recommandation recommandation1 = recommandationRepository.findByParametre(param);
                            if (recommandation1 != null) {
                                Recommandation recommandation2 = recommandationRepository.findFirstByOrderByIdDesc();
                                param = recommandation2.getParametre() + 1;
                            }
                            String lienRecommandation = "https://lk.newsportal.example/?p=";
                            // Throws when the article link lacks the site's domain followed by a
                            // slash; the catch below then skips the reader.
                            lienRecommandation = lienRecommandation + articlePublierWordpress.getLink().split("newsportal.example/")[1];
                            lienRecommandation = lienRecommandation + param;
                            Recommandation r = new Recommandation();
                            r.setParametre(param);
                            r.setCategoriearticle(articlePublierWordpress.getCategorie());
                            r.setLienrecommandation(lienRecommandation);
                            r.setAuteurid(ami.getId());
                            r.setEstenvoyer(false);
                            r.setEstcliquer(false);
                            r.setLienarticle(articlePublierWordpress.getLink());
                            r.setTitrearticle(articlePublierWordpress.getTitle());
                            r.setNomami(ami.getFirst_name());
                            if (ami.getCreerpar().equals("email") && ami.getTelephone() != null && !ami.getTelephone().equals("")) {

                                    if (ami.getNumwhatsapp() != null && !ami.getNumwhatsapp().equals("")) {

                                        if (ami.getNumwhatsapp()!=null&&!ami.getNumwhatsapp().equals("")) {
                                            r.setCompte(ami.getNumwhatsapp());
                                            if (ami.getMessagesWhatsapp() && ami.getCode1234envoyer()) {
                                                r.setEstenvoyerpar("WhatsApp");
                                            }
                                        }

                                    } else {
                                        r.setCompte(ami.getEmail());
                                        if (ami.getMessagesEmail()) {
                                            r.setEstenvoyerpar("email");
                                        }
                                    }
                            } else if (ami.getCreerpar().equals("téléphone")) {
                                if (ami.getNumwhatsapp() != null && !ami.getNumwhatsapp().equals("")) {
                                    r.setCompte(ami.getNumwhatsapp());
                                    if (ami.getMessagesWhatsapp() && ami.getCode1234envoyer()) {
                                        r.setEstenvoyerpar("WhatsApp");
                                    }

                                } else if (ami.getNumwhatsapp() != null && !ami.getNumwhatsapp().equals("")
                                        || ami.getEmail() == null || ami.getEmail().equals("") || ami.getEmail().endsWith("@newsportal.example")) {
                                    if ((ami.getNumwhatsapp() == null || ami.getNumwhatsapp().equals("")) && (ami.getEmail() == null || ami.getEmail().equals("") || ami.getEmail().endsWith("@newsportal.example"))) {
                                        r.setCompte(ami.getUsername());
                                    }
                                } else {
                                    r.setCompte(ami.getEmail());
                                    if (ami.getMessagesEmail()) {
                                        r.setEstenvoyerpar("email");
                                    }
                                }

                            }
                            // Number 1 is what EnvoyerPremierEnvoi loads, and it picks the first
                            // texts at send time.
                            r.setNumrecommandation(1L);
                            recommandationRepository.save(r);
                            param = param + 1;
                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                            System.out.println("Compte :" + ami.getUsername());
                        }
                    }
                }
            }
        }
    }
    /**
     * First-send selection: for every active reader with interests, picks one article in their
     * interest categories, Météo excluded, that has never been recommended to them, and stores it
     * as a number-1 row with a fresh link. Readers who list Horoscope get the newest Horoscope
     * article first and fall back to the newest other article when that one was already offered.
     * Nothing here checks for an existing number-1 row, so each run can add one more row per
     * reader.
     */
    @Transactional

    public void SelectionnerPremierEnvoi() {

            // Only readers with an interest list are loaded; the loop below keeps those whose
            // MonCompte exists and is not disabled.
            List<Auteur> amis=auteurRepository.findBycentresdinteretsIsNotNull();
            if (!amis.isEmpty()) {
                List<Auteur> amis2 = new ArrayList<>();
                for (Auteur ami : amis) {
                    MonCompte monCompte=monCompteRepository.findByAuteurid(ami.getId());
                    if (monCompte!=null&&!monCompte.getDesactiverCompte()) {
                        amis2.add(ami);
                    }
                }
                amis = amis2;
                if (!amis.isEmpty()) {
                    HashSet<String> centresinterets = new HashSet<>();
                    for (Auteur ami : amis) {
                        centresinterets.addAll(ami.getCentresdinterets());
                    }
                    List<String> centresinteretsList = new ArrayList<>(centresinterets);
                    // Météo is removed from the shared category list, so Météo articles come only
                    // from SelectionnerArticleMétéo.
                    centresinteretsList=centresinteretsList.stream().filter(c->!c.equals("Météo")).collect(Collectors.toList());
                    List<ArticlePublierWordpress> articles = articlePublierWordpressRepository.findByCategorieInOrderByDateDesc(centresinteretsList);
                    if (!articles.isEmpty()) {
                        for (Auteur ami : amis) {
                            List<ArticlePublierWordpress> articlesami = articles.stream().filter(a -> ami.getCentresdinterets().contains(a.getCategorie())).collect(Collectors.toList());

                            // The sort repeats the query's order: reversed natural date order puts
                            // the newest first, and Collections.sort is stable, so equal dates
                            // keep the query's order.
                            Collections.sort(articlesami, Comparator.comparing(ArticlePublierWordpress::getDate).reversed());

                            if (!articlesami.isEmpty()) {
                                // A blank article is the starting value and stays only if no
                                // candidate below replaces it.
                                ArticlePublierWordpress articlePublierWordpress = new ArticlePublierWordpress();
                                if (ami.getCentresdinterets().contains("Horoscope")) {
                                    for (int i = 0; i < articlesami.size(); i++) {
                                        if (articlesami.get(i).getCategorie().equals("Horoscope")) {
                                            articlePublierWordpress = articlesami.get(i);
                                            break;
                                        }
                                    }
                                    // The fallback runs only when the Horoscope pick is already
                                    // recorded for this reader, and it skips every Horoscope
                                    // article.
                                    if (recommandationRepository.existsByLienarticleAndAuteurid(articlePublierWordpress.getLink(), ami.getId())) {
                                        for (int i = 0; i < articlesami.size(); i++) {
                                            ArticlePublierWordpress a = articlesami.get(i);
                                            Boolean b = !a.getCategorie().equals("Horoscope") && !recommandationRepository.existsByLienarticleAndAuteurid(a.getLink(), ami.getId());
                                            if (b) {
                                                articlePublierWordpress = a;
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    for (int i = 0; i < articlesami.size(); i++) {
                                        ArticlePublierWordpress a = articlesami.get(i);
                                        Boolean b = !recommandationRepository.existsByLienarticleAndAuteurid(a.getLink(), ami.getId());
                                        if (b) {
                                            articlePublierWordpress = a;
                                            break;
                                        }
                                    }
                                }
                                try {
                                    // Same param realignment as in SelectionnerArticleMétéo: a
                                    // value already in use is replaced by one past the parametre
                                    // of the row with the highest id.
                                    Recommandation recommandation1 = recommandationRepository.findByParametre(param);
                                    if (recommandation1 != null) {
                                        Recommandation recommandation2 = recommandationRepository.findFirstByOrderByIdDesc();
                                        param = recommandation2.getParametre() + 1;
                                    }
                                    String lienRecommandation = "https://lk.newsportal.example/?p=";
                                    lienRecommandation = lienRecommandation + articlePublierWordpress.getLink().split("newsportal.example/")[1];
                                    lienRecommandation = lienRecommandation + param;
                                    Recommandation r = new Recommandation();
                                    r.setParametre(param);
                                    r.setCategoriearticle(articlePublierWordpress.getCategorie());
                                    r.setLienrecommandation(lienRecommandation);
                                    r.setAuteurid(ami.getId());
                                    r.setEstenvoyer(false);
                                    r.setEstcliquer(false);
                                    r.setLienarticle(articlePublierWordpress.getLink());
                                    r.setTitrearticle(articlePublierWordpress.getTitle());
                                    r.setNomami(ami.getFirst_name());
                // compte and channel follow the rules described in SelectionnerArticleMétéo.
                if (ami.getCreerpar().equals("email") && ami.getTelephone() != null && !ami.getTelephone().equals("")) {

                    if (ami.getNumwhatsapp() != null && !ami.getNumwhatsapp().equals("")) {

                        if (ami.getNumwhatsapp()!=null&&!ami.getNumwhatsapp().equals("")) {
                            r.setCompte(ami.getNumwhatsapp());
                            if (ami.getMessagesWhatsapp() && ami.getCode1234envoyer()) {
                                r.setEstenvoyerpar("WhatsApp");
                            }
                        }

                    } else {
                        r.setCompte(ami.getEmail());
                        if (ami.getMessagesEmail()) {
                            r.setEstenvoyerpar("email");
                        }
                    }
                } else if (ami.getCreerpar().equals("téléphone")) {
                    if (ami.getNumwhatsapp() != null && !ami.getNumwhatsapp().equals("")) {
                        r.setCompte(ami.getNumwhatsapp());
                        if (ami.getMessagesWhatsapp() && ami.getCode1234envoyer()) {
                            r.setEstenvoyerpar("WhatsApp");
                        }

                    } else if (ami.getNumwhatsapp() != null && !ami.getNumwhatsapp().equals("")
                            || ami.getEmail() == null || ami.getEmail().equals("") || ami.getEmail().endsWith("@newsportal.example")) {
                        if ((ami.getNumwhatsapp() == null || ami.getNumwhatsapp().equals("")) && (ami.getEmail() == null || ami.getEmail().equals("") || ami.getEmail().endsWith("@newsportal.example"))) {
                            r.setCompte(ami.getUsername());
                        }
                    } else {
                        r.setCompte(ami.getEmail());
                        if (ami.getMessagesEmail()) {
                            r.setEstenvoyerpar("email");
                        }
                    }

                }
                                    // These rows are loaded by EnvoyerPremierEnvoi through
                                    // estenvoyer false and number 1.
                                    r.setNumrecommandation(1L);
                                    recommandationRepository.save(r);
                                    param = param + 1;
                                } catch (Exception e) {
                                    System.out.println(e.getMessage());
                                    System.out.println("Compte :" + ami.getUsername());
                                }
                            }
                        }
                    }
                }
            }
    }
//Pragramme pour relancer la sélection des articles à recommander s'il n'a pas encore de recommandation pour le premier envoi
    @Transactional

    public void RelancerSelectionnerPremierEnvoi() {

            // Retry for the first send: finds active readers for whom findAmisIdsByDateBetween
            // returns nothing between 05:43:00 today and now, whatever the row number, and runs
            // reSelectionnerPremierenvoi for just those readers.
            List<Auteur> amis=auteurRepository.findBycentresdinteretsIsNotNull();
            if (!amis.isEmpty()) {
                List<Auteur> amis2 = new ArrayList<>();
                for (Auteur ami : amis) {
                    MonCompte monCompte=monCompteRepository.findByAuteurid(ami.getId());
                    if (monCompte!=null&&!monCompte.getDesactiverCompte()) {
                        amis2.add(ami);
                    }
                }
                amis = amis2;
                if (!amis.isEmpty()) {
                    List<Long> idsAmis = new ArrayList<>();
                    for (Auteur ami : amis) {
                        idsAmis.add(ami.getId());
                    }
                    if (!idsAmis.isEmpty()){
                        LocalDateTime localDateTime=LocalDateTime.now();
                        // Today's date and time come from LocalDateTime.now in the JVM default
                        // zone and are then read as GMT, so the bounds match GMT clock times only
                        // when the JVM runs in GMT. Example: run at 07:10, the bounds are 05:43:00
                        // and 07:10 of the same day.
                        Date debut=Date.from(localDateTime.withHour(5).withMinute(43).withSecond(0).atZone(ZoneId.of("GMT")).toInstant());
                        Date fin=Date.from(localDateTime.atZone(ZoneId.of("GMT")).toInstant());
                        List<Long> amisIdsRecom=recommandationRepository.findAmisIdsByDateBetween(debut, fin);
                        // Keeps readers missing from that result; contains on a list is a linear
                        // search for each reader.
                        idsAmis = idsAmis.stream().filter(a -> !amisIdsRecom.contains(a)).collect(Collectors.toList());
                        if (!idsAmis.isEmpty()) {
                            // Reloads the remaining readers by id so reSelectionnerPremierenvoi
                            // receives full Auteur objects with their interests.
                            List<Auteur> amisNonRecom = auteurRepository.findAllById(idsAmis);
                            if (!amisNonRecom.isEmpty()) {
                                reSelectionnerPremierenvoi(amisNonRecom);
                            }
                        }

                    }
                }
            }
        }
//3 fois la selection des articles à recommander, s'il n'a pas encore de recommandation, dans le premier envoi
    @Transactional

    public void RelancerEncoreSelectionnerPremierEnvoi(){
        // Second entry point for the first-send retry; it runs inside this method's transaction
        // and lets exceptions propagate to the caller.
        RelancerSelectionnerPremierEnvoi();
    }


    /**
     * Third first-send retry; any exception is printed and stored under the label of the first
     * selection, so this job does not throw.
     */
    @Transactional

    public void RelancerEncore2SelectionnerPremierEnvoi(){
        try {
            RelancerSelectionnerPremierEnvoi();
        } catch (Exception e) {
            System.out.println("----------------------------------------------------");
            System.out.println("Message du bug");
            System.out.println(e.getMessage());
            System.out.println("----------------------------------------------------");
            bugsCronService.SaveBugCron("Cron de la 1ère sélection de recommandation", e.getMessage());
        }
    }
// Le programme du premier envoi de recommandations
    @Transactional

    public void EnvoyerPremierEnvoi() throws MessagingException, IOException, ParseException {

            // Loads unsent number-1 rows and sends them; rows left unsent, whether for lack of a
            // channel or after a failed send, are loaded again by each later call.
            List<Recommandation> recommandations=recommandationRepository.findByEstenvoyerAndNumrecommandation(false,1L);
            if (!recommandations.isEmpty()){
                EnvoyerRecommandations(recommandations,1);
            }


    }
//L'envoi des recommandations, trois fois dans le premier envoi
    @Transactional

    public void EnvoyerEncorePremierEnvoi() throws MessagingException, IOException, ParseException {
        // Repeats EnvoyerPremierEnvoi; rows already marked sent are not loaded again, so only what
        // is still unsent is retried.
        EnvoyerPremierEnvoi();
    }


    /**
     * Third identical call of EnvoyerPremierEnvoi; mail, parse or IO errors that escape
     * EnvoyerRecommandations propagate from here.
     */
    @Transactional

    public void EnvoyerEncore2PremierEnvoi() throws MessagingException, IOException, ParseException {
        EnvoyerPremierEnvoi();
    }


    /**
     * Last first-send attempt; any failure is printed and stored through bugsCronService instead
     * of escaping.
     */
    @Transactional

    public void EnvoyerEncore3PremierEnvoi(){
        try {
            EnvoyerPremierEnvoi();
        } catch (Exception e) {
            System.out.println("----------------------------------------------------");
            System.out.println("Message du bug");
            System.out.println(e.getMessage());
            System.out.println("----------------------------------------------------");
            bugsCronService.SaveBugCron("Cron du premier envoi de recommandation", e.getMessage());
        }
    }

//3 fois la mise à jour des articles des 5 dernières heures
    @Transactional

    public void MettreAjourArticlesPublies1Recom2() throws ParseException {
        // Five-hour import, identical to the other MettreAjour wrappers that call
        // getArticlesPubliesdernieres5heures.
        getArticlesPubliesdernieres5heures();
    }


    /**
     * Second identical call of the five-hour import.
     */
    @Transactional

    public void MettreAjourArticlesPublies2Recom2() throws ParseException {
        getArticlesPubliesdernieres5heures();
    }


    /**
     * Third identical call of the five-hour import; only posts not already stored are added.
     */
    @Transactional

    public void MettreAjourArticlesPublies3Recom2() throws ParseException {
        getArticlesPubliesdernieres5heures();
    }
// un programme pour la réselectionner des articles à recommander s'il n'a pas encore de recommandation pour le 2ème envoi
    public void reSelectionnerSecondenvoi(List<Auteur> amis) {
        // Like reSelectionnerPremierenvoi but for the second send: Horoscope is removed along with
        // Météo, there is no Horoscope preference, and rows get number 2. The newest article in
        // the reader's remaining categories without a row for that reader is picked.
        if (!amis.isEmpty()) {
            HashSet<String> centresinterets = new HashSet<>();
            for (Auteur ami : amis) {
                centresinterets.addAll(ami.getCentresdinterets());
            }
            List<String> centresinteretsList = new ArrayList<>(centresinterets);
            // With Horoscope and Météo both removed, a reader whose only interests are those two
            // gets an empty slice and no row.
            centresinteretsList=centresinteretsList.stream().filter(c->!c.equals("Météo")&&!c.equals("Horoscope")).collect(Collectors.toList());
            List<ArticlePublierWordpress> articles = articlePublierWordpressRepository.findByCategorieInOrderByDateDesc(centresinteretsList);
            if (!articles.isEmpty()) {
                for (Auteur ami : amis) {
                    List<ArticlePublierWordpress> articlesami = articles.stream().filter(a -> ami.getCentresdinterets().contains(a.getCategorie())).collect(Collectors.toList());

                    Collections.sort(articlesami, Comparator.comparing(ArticlePublierWordpress::getDate).reversed());

                    if (!articlesami.isEmpty()) {
                        ArticlePublierWordpress articlePublierWordpress = new ArticlePublierWordpress();

                        for (int i = 0; i < articlesami.size(); i++) {
                            ArticlePublierWordpress a = articlesami.get(i);
                            // The existence check spans every earlier row, so the article already
                            // given for the first send is never picked again for the same reader.
                            Boolean b = !recommandationRepository.existsByLienarticleAndAuteurid(a.getLink(), ami.getId());
                            if (b) {
                                articlePublierWordpress = a;
                                break;
                            }
                        }
                        try {
                            Recommandation recommandation1 = recommandationRepository.findByParametre(param);
                            if (recommandation1 != null) {
                                Recommandation recommandation2 = recommandationRepository.findFirstByOrderByIdDesc();
                                param = recommandation2.getParametre() + 1;
                            }
                            String lienRecommandation = "https://lk.newsportal.example/?p=";
                            lienRecommandation = lienRecommandation + articlePublierWordpress.getLink().split("newsportal.example/")[1];
                            lienRecommandation = lienRecommandation + param;
                            Recommandation r = new Recommandation();
                            r.setParametre(param);
                            r.setCategoriearticle(articlePublierWordpress.getCategorie());
                            r.setLienrecommandation(lienRecommandation);
                            r.setAuteurid(ami.getId());
                            r.setEstenvoyer(false);
                            r.setEstcliquer(false);
                            r.setLienarticle(articlePublierWordpress.getLink());
                            r.setTitrearticle(articlePublierWordpress.getTitle());
                            r.setNomami(ami.getFirst_name());
                            if (ami.getCreerpar().equals("email") && ami.getTelephone() != null && !ami.getTelephone().equals("")) {

                                    if (ami.getNumwhatsapp() != null && !ami.getNumwhatsapp().equals("")) {

                                        if (ami.getNumwhatsapp()!=null&&!ami.getNumwhatsapp().equals("")) {
                                            r.setCompte(ami.getNumwhatsapp());
                                            if (ami.getMessagesWhatsapp() && ami.getCode1234envoyer()) {
                                                r.setEstenvoyerpar("WhatsApp");
                                            }
                                        }

                                    } else {
                                        r.setCompte(ami.getEmail());
                                        if (ami.getMessagesEmail()) {
                                            r.setEstenvoyerpar("email");
                                        }
                                    }
                            } else if (ami.getCreerpar().equals("téléphone")) {
                                if (ami.getNumwhatsapp() != null && !ami.getNumwhatsapp().equals("")) {
                                    r.setCompte(ami.getNumwhatsapp());
                                    if (ami.getMessagesWhatsapp() && ami.getCode1234envoyer()) {
                                        r.setEstenvoyerpar("WhatsApp");
                                    }

                                } else if (ami.getNumwhatsapp() != null && !ami.getNumwhatsapp().equals("")
                                        || ami.getEmail() == null || ami.getEmail().equals("") || ami.getEmail().endsWith("@newsportal.example")) {
                                    if ((ami.getNumwhatsapp() == null || ami.getNumwhatsapp().equals("")) && (ami.getEmail() == null || ami.getEmail().equals("") || ami.getEmail().endsWith("@newsportal.example"))) {
                                        r.setCompte(ami.getUsername());
                                    }
                                } else {
                                    r.setCompte(ami.getEmail());
                                    if (ami.getMessagesEmail()) {
                                        r.setEstenvoyerpar("email");
                                    }
                                }

                            }
                            // Number 2 is what EnvoyerSecondEnvoi loads, and it picks the second
                            // texts at send time.
                            r.setNumrecommandation(2L);
                            recommandationRepository.save(r);
                            param = param + 1;
                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                            System.out.println("Compte :" + ami.getUsername());
                        }
                    }
                }
            }
        }
    }
    /**
     * Second-send selection over all active readers: the same steps as SelectionnerPremierEnvoi,
     * except that Horoscope is removed along with Météo, there is no Horoscope preference and rows
     * get number 2. Because the existence check covers all earlier rows, the pick differs from any
     * article already offered to the reader.
     */
    @Transactional

    public void SelectionnerSecondEnvoi() {
            List<Auteur> amis=auteurRepository.findBycentresdinteretsIsNotNull();
            if (!amis.isEmpty()) {
                List<Auteur> amis2 = new ArrayList<>();
                for (Auteur ami : amis) {
                    MonCompte monCompte=monCompteRepository.findByAuteurid(ami.getId());
                    if (monCompte!=null&&!monCompte.getDesactiverCompte()) {
                        amis2.add(ami);
                    }
                }
                amis = amis2;
                if (!amis.isEmpty()) {
                    HashSet<String> centresinterets = new HashSet<>();
                    for (Auteur ami : amis) {
                        centresinterets.addAll(ami.getCentresdinterets());
                    }
                    List<String> centresinteretsList = new ArrayList<>(centresinterets);
                    // Removing Horoscope here means readers who list only Météo and Horoscope get
                    // no second-send row.
                    centresinteretsList=centresinteretsList.stream().filter(c->!c.equals("Météo")&&!c.equals("Horoscope")).collect(Collectors.toList());
                    List<ArticlePublierWordpress> articles = articlePublierWordpressRepository.findByCategorieInOrderByDateDesc(centresinteretsList);
                    if (!articles.isEmpty()) {
                        for (Auteur ami : amis) {
                            List<ArticlePublierWordpress> articlesami = articles.stream().filter(a -> ami.getCentresdinterets().contains(a.getCategorie())).collect(Collectors.toList());

                            Collections.sort(articlesami, Comparator.comparing(ArticlePublierWordpress::getDate).reversed());

                            if (!articlesami.isEmpty()) {
                                ArticlePublierWordpress articlePublierWordpress = new ArticlePublierWordpress();

                                for (int i = 0; i < articlesami.size(); i++) {
                                    ArticlePublierWordpress a = articlesami.get(i);
                                    // One existence query per candidate, newest first; the first
                                    // article with no row for this reader is taken.
                                    Boolean b = !recommandationRepository.existsByLienarticleAndAuteurid(a.getLink(), ami.getId());
                                    if (b) {
                                        articlePublierWordpress = a;
                                        break;
                                    }
                                }
                                try {
                                    // param is realigned before the link is built, so the number
                                    // written into the link matches the parametre stored on the
                                    // row.
                                    Recommandation recommandation1 = recommandationRepository.findByParametre(param);
                                    if (recommandation1 != null) {
                                        Recommandation recommandation2 = recommandationRepository.findFirstByOrderByIdDesc();
                                        param = recommandation2.getParametre() + 1;
                                    }
                                    String lienRecommandation = "https://lk.newsportal.example/?p=";
                                    lienRecommandation = lienRecommandation + articlePublierWordpress.getLink().split("newsportal.example/")[1];
                                    lienRecommandation = lienRecommandation + param;
                                    Recommandation r = new Recommandation();
                                    r.setParametre(param);
                                    r.setCategoriearticle(articlePublierWordpress.getCategorie());
                                    r.setLienrecommandation(lienRecommandation);
                                    r.setAuteurid(ami.getId());
                                    r.setEstenvoyer(false);
                                    r.setEstcliquer(false);
                                    r.setLienarticle(articlePublierWordpress.getLink());
                                    r.setTitrearticle(articlePublierWordpress.getTitle());
                                    r.setNomami(ami.getFirst_name());
                                    if (ami.getCreerpar().equals("email") && ami.getTelephone() != null && !ami.getTelephone().equals("")) {
                                        if (ami.getNumwhatsapp() != null && !ami.getNumwhatsapp().equals("")) {
                                            if (ami.getNumwhatsapp()!=null&&!ami.getNumwhatsapp().equals("")) {
                                                r.setCompte(ami.getNumwhatsapp());
                                                if (ami.getMessagesWhatsapp() && ami.getCode1234envoyer()) {
                                                    r.setEstenvoyerpar("WhatsApp");
                                                }
                                            }
                                        } else {
                                            r.setCompte(ami.getEmail());
                                            if (ami.getMessagesEmail()) {
                                                r.setEstenvoyerpar("email");
                                            }
                                        }
                                    } else if (ami.getCreerpar().equals("téléphone")) {
                                        if (ami.getNumwhatsapp() != null && !ami.getNumwhatsapp().equals("")) {
                                            r.setCompte(ami.getNumwhatsapp());
                                            if (ami.getMessagesWhatsapp() && ami.getCode1234envoyer()) {
                                                r.setEstenvoyerpar("WhatsApp");
                                            }

                                        } else if (ami.getNumwhatsapp() != null && !ami.getNumwhatsapp().equals("")
                                                || ami.getEmail() == null || ami.getEmail().equals("") || ami.getEmail().endsWith("@newsportal.example")) {
                                            if ((ami.getNumwhatsapp() == null || ami.getNumwhatsapp().equals("")) && (ami.getEmail() == null || ami.getEmail().equals("") || ami.getEmail().endsWith("@newsportal.example"))) {
                                                r.setCompte(ami.getUsername());
                                            }
                                        } else {
                                            r.setCompte(ami.getEmail());
                                            if (ami.getMessagesEmail()) {
                                                r.setEstenvoyerpar("email");
                                            }
                                        }

                                    }
                                    // Each saved row moves param forward by one just below.
                                    r.setNumrecommandation(2L);
                                    recommandationRepository.save(r);
                                    param = param + 1;
                                } catch (Exception e) {
                                    System.out.println(e.getMessage());
                                    System.out.println("Compte :" + ami.getUsername());
                                }
                            }
                        }
                    }
                }
            }
        }
//Pragramme pour relancer la sélection des articles à recommander s'il n'a pas encore de recommandation pour le deuxième envoi
    @Transactional

    public void RelancerSelectionnerSecondEnvoi() {

            // Retry for the second send: the window starts at 08:33:00 today and counts rows of
            // any number, so a reader with any recommendation since then, first send included, is
            // not reselected.
            List<Auteur> amis=auteurRepository.findBycentresdinteretsIsNotNull();
            if (!amis.isEmpty()) {
                List<Auteur> amis2 = new ArrayList<>();
                for (Auteur ami : amis) {
                    MonCompte monCompte=monCompteRepository.findByAuteurid(ami.getId());
                    if (monCompte!=null&&!monCompte.getDesactiverCompte()) {
                        amis2.add(ami);
                    }
                }
                amis = amis2;
                if (!amis.isEmpty()) {
                    List<Long> idsAmis = new ArrayList<>();
                    for (Auteur ami : amis) {
                        idsAmis.add(ami.getId());
                    }
                    if (!idsAmis.isEmpty()){
                        LocalDateTime localDateTime=LocalDateTime.now();
                        // Same time-zone handling as the first-send retry: the local clock fields
                        // are read as GMT. Example: run at 10:05, the bounds are 08:33:00 and
                        // 10:05 of the same day.
                        Date debut=Date.from(localDateTime.withHour(8).withMinute(33).withSecond(0).atZone(ZoneId.of("GMT")).toInstant());
                        Date fin=Date.from(localDateTime.atZone(ZoneId.of("GMT")).toInstant());
                        List<Long> amisIdsRecom=recommandationRepository.findAmisIdsByDateBetween(debut, fin);
                        idsAmis = idsAmis.stream().filter(a -> !amisIdsRecom.contains(a)).collect(Collectors.toList());
                        if (!idsAmis.isEmpty()) {
                            List<Auteur> amisNonRecom = auteurRepository.findAllById(idsAmis);
                            if (!amisNonRecom.isEmpty()) {
                                // Readers here get number-2 rows with the Horoscope and Météo
                                // categories left out.
                                reSelectionnerSecondenvoi(amisNonRecom);
                            }
                        }

                    }
                }
            }
        }
//3 fois la selection des articles à recommander, s'il n'a pas encore de recommandation, dans le second envoi
    @Transactional

    public void RelancerEncoreSelectionnerSecondEnvoi(){
        // Second entry point for the second-send retry; exceptions propagate to the caller.
        RelancerSelectionnerSecondEnvoi();
    }


    /**
     * Third second-send retry; failures are printed and stored under the label of the second
     * selection, so this job does not throw.
     */
    @Transactional

    public void RelancerEncre2SelectionnerSecondEnvoi(){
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
// Le programme du second envoi de recommandations
    @Transactional

    public void EnvoyerSecondEnvoi() throws MessagingException, IOException, ParseException {

            // Loads unsent number-2 rows and sends them with the second texts; rows without a
            // channel stay unsent and come back on each call.
            List<Recommandation> recommandations=recommandationRepository.findByEstenvoyerAndNumrecommandation(false,2L);
            if (!recommandations.isEmpty()){
                EnvoyerRecommandations(recommandations,2);
            }


    }
//L'envoi des recommandations, trois fois dans le second envoi
    @Transactional

    public void EnvoyerEncoreSecondEnvoi() throws MessagingException, IOException, ParseException {
        // Repeats EnvoyerSecondEnvoi; only rows still unsent are retried.
        EnvoyerSecondEnvoi();
    }


    /**
     * Third identical call of EnvoyerSecondEnvoi; errors propagate to the caller.
     */
    @Transactional

    public void EnvoyerEncore2SecondEnvoi() throws MessagingException, IOException, ParseException {
        EnvoyerSecondEnvoi();
    }


    /**
     * Last second-send attempt; any failure is printed and stored through bugsCronService instead
     * of escaping.
     */
    @Transactional

    public void EnvoyerEncore3SecondEnvoi(){
        try {
            EnvoyerSecondEnvoi();
        } catch (Exception e) {
            System.out.println("----------------------------------------------------");
            System.out.println("Message du bug");
            System.out.println(e.getMessage());
            System.out.println("----------------------------------------------------");
            bugsCronService.SaveBugCron("Cron du second envoi de recommandation", e.getMessage());
        }
    }

//3 fois la mise à jour des articles des 5 dernières heures
    @Transactional

    public void MettreAjourArticlesPublies1Recom3() throws ParseException {
        // Same five-hour import as the other MettreAjour wrappers; the three Recom3 methods share
        // this body.
        getArticlesPubliesdernieres5heures();
    }


    /**
     * Second identical call of the five-hour import.
     */
    @Transactional

    public void MettreAjourArticlesPublies2Recom3() throws ParseException {
        getArticlesPubliesdernieres5heures();
    }


    /**
     * Third identical call of the five-hour import.
     */
    @Transactional

    public void MettreAjourArticlesPublies3Recom3() throws ParseException {
        getArticlesPubliesdernieres5heures();
    }
//un programme pour la sélection des articles à recommander s'il n'a pas encore de recommandation pur le troisième envoi
    @Transactional

    public void SélectionnerTroisiemeEnvoi() {

            // Third-send selection, identical to SelectionnerSecondEnvoi except that rows get
            // number 3 and the chosen link is printed to the console while the choice is made.
            List<Auteur> amis=auteurRepository.findBycentresdinteretsIsNotNull();
            if (!amis.isEmpty()) {
                List<Auteur> amis2 = new ArrayList<>();
                for (Auteur ami : amis) {
                    MonCompte monCompte=monCompteRepository.findByAuteurid(ami.getId());
                    if (monCompte!=null&&!monCompte.getDesactiverCompte()) {
                        amis2.add(ami);
                    }
                }
                amis = amis2;
                if (!amis.isEmpty()) {
                    HashSet<String> centresinterets = new HashSet<>();
                    for (Auteur ami : amis) {
                        centresinterets.addAll(ami.getCentresdinterets());
                    }
                    List<String> centresinteretsList = new ArrayList<>(centresinterets);
                    // Horoscope and Météo are removed, as in the second send.
                    centresinteretsList=centresinteretsList.stream().filter(c->!c.equals("Météo")&&!c.equals("Horoscope")).collect(Collectors.toList());
                    List<ArticlePublierWordpress> articles = articlePublierWordpressRepository.findByCategorieInOrderByDateDesc(centresinteretsList);
                    if (!articles.isEmpty()) {
                        for (Auteur ami : amis) {
                            List<ArticlePublierWordpress> articlesami = articles.stream().filter(a -> ami.getCentresdinterets().contains(a.getCategorie())).collect(Collectors.toList());

                            Collections.sort(articlesami, Comparator.comparing(ArticlePublierWordpress::getDate).reversed());

                            if (!articlesami.isEmpty()) {
                                ArticlePublierWordpress articlePublierWordpress = new ArticlePublierWordpress();

                                for (int i = 0; i < articlesami.size(); i++) {
                                    ArticlePublierWordpress a = articlesami.get(i);
                                    // Readers who have already had their newest articles for
                                    // earlier sends get the next newest article that has no row
                                    // for them.
                                    Boolean b = !recommandationRepository.existsByLienarticleAndAuteurid(a.getLink(), ami.getId());
                                    System.out.println("lien de l'article : "+articlePublierWordpress.getLink());
                                    if (b) {
                                        articlePublierWordpress = a;
                                        System.out.println("lien de l'article : "+articlePublierWordpress.getLink());
                                        break;
                                    }
                                }
                                try {
                                    System.out.println("lien de l'article : "+articlePublierWordpress.getLink());
                                    Recommandation recommandation1 = recommandationRepository.findByParametre(param);
                                    if (recommandation1 != null) {
                                        Recommandation recommandation2 = recommandationRepository.findFirstByOrderByIdDesc();
                                        param = recommandation2.getParametre() + 1;
                                    }
                                    String lienRecommandation = "https://lk.newsportal.example/?p=";
                                    lienRecommandation = lienRecommandation + articlePublierWordpress.getLink().split("newsportal.example/")[1];
                                    lienRecommandation = lienRecommandation + param;
                                    Recommandation r = new Recommandation();
                                    r.setParametre(param);
                                    r.setCategoriearticle(articlePublierWordpress.getCategorie());
                                    r.setLienrecommandation(lienRecommandation);
                                    r.setAuteurid(ami.getId());
                                    r.setEstenvoyer(false);
                                    r.setEstcliquer(false);
                                    r.setLienarticle(articlePublierWordpress.getLink());
                                    r.setTitrearticle(articlePublierWordpress.getTitle());
                                    r.setNomami(ami.getFirst_name());
                                    if (ami.getCreerpar().equals("email") && ami.getTelephone() != null && !ami.getTelephone().equals("")) {

                                            if (ami.getNumwhatsapp() != null && !ami.getNumwhatsapp().equals("")) {

                                                if (ami.getNumwhatsapp()!=null&&!ami.getNumwhatsapp().equals("")) {
                                                    r.setCompte(ami.getNumwhatsapp());
                                                    if (ami.getMessagesWhatsapp() && ami.getCode1234envoyer()) {
                                                        r.setEstenvoyerpar("WhatsApp");
                                                    }
                                                }

                                            } else {
                                                r.setCompte(ami.getEmail());
                                                if (ami.getMessagesEmail()) {
                                                    r.setEstenvoyerpar("email");
                                                }
                                            }
                                    } else if (ami.getCreerpar().equals("téléphone")) {
                                        if (ami.getNumwhatsapp() != null && !ami.getNumwhatsapp().equals("")) {
                                            r.setCompte(ami.getNumwhatsapp());
                                            if (ami.getMessagesWhatsapp() && ami.getCode1234envoyer()) {
                                                r.setEstenvoyerpar("WhatsApp");
                                            }

                                        } else if (ami.getNumwhatsapp() != null && !ami.getNumwhatsapp().equals("")
                                                || ami.getEmail() == null || ami.getEmail().equals("") || ami.getEmail().endsWith("@newsportal.example")) {
                                            if ((ami.getNumwhatsapp() == null || ami.getNumwhatsapp().equals("")) && (ami.getEmail() == null || ami.getEmail().equals("") || ami.getEmail().endsWith("@newsportal.example"))) {
                                                r.setCompte(ami.getUsername());
                                            }
                                        } else {
                                            r.setCompte(ami.getEmail());
                                            if (ami.getMessagesEmail()) {
                                                r.setEstenvoyerpar("email");
                                            }
                                        }

                                    }
                                    // Number 3 is what EnvoyerTroisiemeEnvoi loads.
                                    r.setNumrecommandation(3L);
                                    recommandationRepository.save(r);
                                    param = param + 1;
                                } catch (Exception e) {
                                    System.out.println(e.getMessage());
                                    System.out.println("Compte :" + ami.getUsername());
                                }
                            }
                        }
                    }
                }
            }
        }

    /**
     * Third-send counterpart of reSelectionnerSecondenvoi for a given list of readers; rows get
     * number 3 and no account check is repeated.
     */
    public void reSelectionnerTroisiemeenvoi(List<Auteur> amis) {
        if (!amis.isEmpty()) {
            HashSet<String> centresinterets = new HashSet<>();
            for (Auteur ami : amis) {
                centresinterets.addAll(ami.getCentresdinterets());
            }
            List<String> centresinteretsList = new ArrayList<>(centresinterets);
            // Same category filter as the other later sends: neither Météo nor Horoscope articles
            // are considered.
            centresinteretsList=centresinteretsList.stream().filter(c->!c.equals("Météo")&&!c.equals("Horoscope")).collect(Collectors.toList());
            List<ArticlePublierWordpress> articles = articlePublierWordpressRepository.findByCategorieInOrderByDateDesc(centresinteretsList);
            if (!articles.isEmpty()) {
                for (Auteur ami : amis) {
                    List<ArticlePublierWordpress> articlesami = articles.stream().filter(a -> ami.getCentresdinterets().contains(a.getCategorie())).collect(Collectors.toList());

                    Collections.sort(articlesami, Comparator.comparing(ArticlePublierWordpress::getDate).reversed());

                    if (!articlesami.isEmpty()) {
                        ArticlePublierWordpress articlePublierWordpress = new ArticlePublierWordpress();

                        for (int i = 0; i < articlesami.size(); i++) {
                            ArticlePublierWordpress a = articlesami.get(i);
                            // Any row for the same link and reader, of any number, rules the
                            // article out.
                            Boolean b = !recommandationRepository.existsByLienarticleAndAuteurid(a.getLink(), ami.getId());

                            if (b) {
                                articlePublierWordpress = a;

                                break;
                            }
                        }
                        try {
                            Recommandation recommandation1 = recommandationRepository.findByParametre(param);
                            if (recommandation1 != null) {
                                Recommandation recommandation2 = recommandationRepository.findFirstByOrderByIdDesc();
                                param = recommandation2.getParametre() + 1;
                            }
                            String lienRecommandation = "https://lk.newsportal.example/?p=";
                            lienRecommandation = lienRecommandation + articlePublierWordpress.getLink().split("newsportal.example/")[1];
                            lienRecommandation = lienRecommandation + param;
                            Recommandation r = new Recommandation();
                            r.setParametre(param);
                            r.setCategoriearticle(articlePublierWordpress.getCategorie());
                            r.setLienrecommandation(lienRecommandation);
                            r.setAuteurid(ami.getId());
                            r.setEstenvoyer(false);
                            r.setEstcliquer(false);
                            r.setLienarticle(articlePublierWordpress.getLink());
                            r.setTitrearticle(articlePublierWordpress.getTitle());
                            r.setNomami(ami.getFirst_name());
                            if (ami.getCreerpar().equals("email") && ami.getTelephone() != null && !ami.getTelephone().equals("")) {
                                if (ami.getNumwhatsapp() != null && !ami.getNumwhatsapp().equals("")) {
                                    if (ami.getNumwhatsapp()!=null&&!ami.getNumwhatsapp().equals("")) {
                                        r.setCompte(ami.getNumwhatsapp());
                                        if (ami.getMessagesWhatsapp() && ami.getCode1234envoyer()) {
                                            r.setEstenvoyerpar("WhatsApp");
                                        }
                                    }
                                } else {
                                    r.setCompte(ami.getEmail());
                                    if (ami.getMessagesEmail()) {
                                        r.setEstenvoyerpar("email");
                                    }
                                }
                            } else if (ami.getCreerpar().equals("téléphone")) {
                                if (ami.getNumwhatsapp() != null && !ami.getNumwhatsapp().equals("")) {
                                    r.setCompte(ami.getNumwhatsapp());
                                    if (ami.getMessagesWhatsapp() && ami.getCode1234envoyer()) {
                                        r.setEstenvoyerpar("WhatsApp");
                                    }

                                } else if (ami.getNumwhatsapp() != null && !ami.getNumwhatsapp().equals("")
                                        || ami.getEmail() == null || ami.getEmail().equals("") || ami.getEmail().endsWith("@newsportal.example")) {
                                    if ((ami.getNumwhatsapp() == null || ami.getNumwhatsapp().equals("")) && (ami.getEmail() == null || ami.getEmail().equals("") || ami.getEmail().endsWith("@newsportal.example"))) {
                                        r.setCompte(ami.getUsername());
                                    }
                                } else {
                                    r.setCompte(ami.getEmail());
                                    if (ami.getMessagesEmail()) {
                                        r.setEstenvoyerpar("email");
                                    }
                                }

                            }
                            // Number 3 matches the query in EnvoyerTroisiemeEnvoi.
                            r.setNumrecommandation(3L);
                            recommandationRepository.save(r);
                            param = param + 1;
                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                            System.out.println("Compte :" + ami.getUsername());
                        }
                    }
                }
            }
        }
    }
//Pragramme pour relancer la sélection des articles à recommander s'il n'a pas encore de recommandation pour le troisième envoi
    @Transactional

    public void RelancerSelectionnerTroisiemeEnvoi() {
            // Active people with no recommendation since 08:33 today are reselected for the third
            // send; only rows of the third send count.
            List<Auteur> amis=auteurRepository.findBycentresdinteretsIsNotNull();
            // Accounts are checked here rather than in reSelectionnerTroisiemeenvoi, which trusts
            // its input list.
            if (!amis.isEmpty()) {
                List<Auteur> amis2 = new ArrayList<>();
                for (Auteur ami : amis) {
                    MonCompte monCompte=monCompteRepository.findByAuteurid(ami.getId());
                    if (monCompte!=null&&!monCompte.getDesactiverCompte()) {
                        amis2.add(ami);
                    }
                }
                amis = amis2;
                if (!amis.isEmpty()) {
                    List<Long> idsAmis = new ArrayList<>();
                    for (Auteur ami : amis) {
                        idsAmis.add(ami.getId());
                    }
                    if (!idsAmis.isEmpty()){
                        LocalDateTime localDateTime=LocalDateTime.now();
                        // Example: run at 14:00, the bounds are 08:33:00 and 14:00 of the same
                        // day, both read as GMT.
                        Date debut=Date.from(localDateTime.withHour(8).withMinute(33).withSecond(0).atZone(ZoneId.of("GMT")).toInstant());
                        Date fin=Date.from(localDateTime.atZone(ZoneId.of("GMT")).toInstant());
                        // Unlike the first and second retries, the query is limited to number 3,
                        // so a reader's rows from the first or second send do not stop reselection
                        // here.
                        List<Long> amisIdsRecom=recommandationRepository.findAmisIdsByNumrecommandationAndDateBetween(3L, debut, fin);
                        idsAmis = idsAmis.stream().filter(a -> !amisIdsRecom.contains(a)).collect(Collectors.toList());
                        if (!idsAmis.isEmpty()) {
                            List<Auteur> amisNonRecom = auteurRepository.findAllById(idsAmis);
                            if (!amisNonRecom.isEmpty()) {
                                reSelectionnerTroisiemeenvoi(amisNonRecom);
                            }
                        }

                    }
                }
            }
        }
    //3 fois la selection des articles à recommander, s'il n'a pas encore de recommandation, dans le troisième envoi
    @Transactional

    public void RelancerEncoreSelectionnerTroisiemeEnvoi(){
        // Second entry point for the third-send retry; exceptions propagate to the caller.
        RelancerSelectionnerTroisiemeEnvoi();
    }


    /**
     * Third third-send retry; failures are printed and stored under the label of the third
     * selection.
     */
    @Transactional

    public void RelancerEncre2SelectionnerTroisiemeEnvoi(){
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
    // Le programme du 3ème envoi de recommandations
    @Transactional

    public void EnvoyerTroisiemeEnvoi() throws MessagingException, IOException, ParseException {

            // Loads unsent number-3 rows and sends them with the third texts.
            List<Recommandation> recommandations=recommandationRepository.findByEstenvoyerAndNumrecommandation(false,3L);
            if (!recommandations.isEmpty()){
                EnvoyerRecommandations(recommandations,3);
            }

    }
    //L'envoi des recommandations, trois fois dans le troisième envoi
    @Transactional

    public void EnvoyerEncoreTroisiemeEnvoi() throws MessagingException, IOException, ParseException {
        // Repeats EnvoyerTroisiemeEnvoi; only rows still unsent are retried.
        EnvoyerTroisiemeEnvoi();
    }


    /**
     * Third identical call of EnvoyerTroisiemeEnvoi; errors propagate to the caller.
     */
    @Transactional

    public void EnvoyerEncore2TroisiemeEnvoi() throws MessagingException, IOException, ParseException {
        EnvoyerTroisiemeEnvoi();
    }


    /**
     * Last third-send attempt; any failure is printed and stored through bugsCronService.
     */
    @Transactional

    public void EnvoyerEncore3TroisiemeEnvoi(){
        try {
            EnvoyerTroisiemeEnvoi();
        } catch (Exception e) {
            System.out.println("----------------------------------------------------");
            System.out.println("Message du bug");
            System.out.println(e.getMessage());
            System.out.println("----------------------------------------------------");
            bugsCronService.SaveBugCron("Cron du 3ème envoi de recommandation", e.getMessage());
        }
    }

    //3 fois la mise à jour des articles des 5 dernières heures
    @Transactional

    public void MettreAjourArticlesPublies1Recom4() throws ParseException {
        // Same five-hour import as the other MettreAjour wrappers; the three Recom4 methods share
        // this body.
        getArticlesPubliesdernieres5heures();
    }


    /**
     * Second identical call of the five-hour import.
     */
    @Transactional

    public void MettreAjourArticlesPublies2Recom4() throws ParseException {
        getArticlesPubliesdernieres5heures();
    }


    /**
     * Third identical call of the five-hour import.
     */
    @Transactional

    public void MettreAjourArticlesPublies3Recom4() throws ParseException {
        getArticlesPubliesdernieres5heures();
    }
    //un programme pour la sélection des articles à recommander s'il n'a pas encore de recommandation pur le quatrième envoi
    @Transactional

    public void SélectionnerQuatriemeEnvoi() {
            // Fourth-send selection, identical to SelectionnerSecondEnvoi except that rows get
            // number 4; each reader gets the newest article in their categories, Horoscope and
            // Météo excluded, that has no row for them yet.
            List<Auteur> amis=auteurRepository.findBycentresdinteretsIsNotNull();
            if (!amis.isEmpty()) {
                List<Auteur> amis2 = new ArrayList<>();
                for (Auteur ami : amis) {
                    MonCompte monCompte=monCompteRepository.findByAuteurid(ami.getId());
                    if (monCompte!=null&&!monCompte.getDesactiverCompte()) {
                        amis2.add(ami);
                    }
                }
                amis = amis2;
                if (!amis.isEmpty()) {
                    HashSet<String> centresinterets = new HashSet<>();
                    for (Auteur ami : amis) {
                        centresinterets.addAll(ami.getCentresdinterets());
                    }
                    List<String> centresinteretsList = new ArrayList<>(centresinterets);
                    centresinteretsList=centresinteretsList.stream().filter(c->!c.equals("Météo")&&!c.equals("Horoscope")).collect(Collectors.toList());
                    List<ArticlePublierWordpress> articles = articlePublierWordpressRepository.findByCategorieInOrderByDateDesc(centresinteretsList);
                    if (!articles.isEmpty()) {
                        for (Auteur ami : amis) {
                            List<ArticlePublierWordpress> articlesami = articles.stream().filter(a -> ami.getCentresdinterets().contains(a.getCategorie())).collect(Collectors.toList());

                            Collections.sort(articlesami, Comparator.comparing(ArticlePublierWordpress::getDate).reversed());

                            if (!articlesami.isEmpty()) {
                                ArticlePublierWordpress articlePublierWordpress = new ArticlePublierWordpress();

                                for (int i = 0; i < articlesami.size(); i++) {
                                    ArticlePublierWordpress a = articlesami.get(i);
                                    // After three earlier sends, this usually moves further down
                                    // the reader's date-ordered slice; if every article there
                                    // already has a row, no candidate replaces the blank starting
                                    // value.
                                    Boolean b = !recommandationRepository.existsByLienarticleAndAuteurid(a.getLink(), ami.getId());
                                    if (b) {
                                        articlePublierWordpress = a;
                                        break;
                                    }
                                }
                                try {
                                    Recommandation recommandation1 = recommandationRepository.findByParametre(param);
                                    if (recommandation1 != null) {
                                        Recommandation recommandation2 = recommandationRepository.findFirstByOrderByIdDesc();
                                        param = recommandation2.getParametre() + 1;
                                    }
                                    String lienRecommandation = "https://lk.newsportal.example/?p=";
                                    lienRecommandation = lienRecommandation + articlePublierWordpress.getLink().split("newsportal.example/")[1];
                                    lienRecommandation = lienRecommandation + param;
                                    Recommandation r = new Recommandation();
                                    r.setParametre(param);
                                    r.setCategoriearticle(articlePublierWordpress.getCategorie());
                                    r.setLienrecommandation(lienRecommandation);
                                    r.setAuteurid(ami.getId());
                                    r.setEstenvoyer(false);
                                    r.setEstcliquer(false);
                                    r.setLienarticle(articlePublierWordpress.getLink());
                                    r.setTitrearticle(articlePublierWordpress.getTitle());
                                    r.setNomami(ami.getFirst_name());
                                    if (ami.getCreerpar().equals("email") && ami.getTelephone() != null && !ami.getTelephone().equals("")) {

                                            if (ami.getNumwhatsapp() != null && !ami.getNumwhatsapp().equals("")) {

                                                if (ami.getNumwhatsapp()!=null&&!ami.getNumwhatsapp().equals("")) {
                                                    r.setCompte(ami.getNumwhatsapp());
                                                    if (ami.getMessagesWhatsapp() && ami.getCode1234envoyer()) {
                                                        r.setEstenvoyerpar("WhatsApp");
                                                    }
                                                }

                                            } else {
                                                r.setCompte(ami.getEmail());
                                                if (ami.getMessagesEmail()) {
                                                    r.setEstenvoyerpar("email");
                                                }
                                            }
                                    } else if (ami.getCreerpar().equals("téléphone")) {
                                        if (ami.getNumwhatsapp() != null && !ami.getNumwhatsapp().equals("")) {
                                            r.setCompte(ami.getNumwhatsapp());
                                            if (ami.getMessagesWhatsapp() && ami.getCode1234envoyer()) {
                                                r.setEstenvoyerpar("WhatsApp");
                                            }

                                        } else if (ami.getNumwhatsapp() != null && !ami.getNumwhatsapp().equals("")
                                                || ami.getEmail() == null || ami.getEmail().equals("") || ami.getEmail().endsWith("@newsportal.example")) {
                                            if ((ami.getNumwhatsapp() == null || ami.getNumwhatsapp().equals("")) && (ami.getEmail() == null || ami.getEmail().equals("") || ami.getEmail().endsWith("@newsportal.example"))) {
                                                r.setCompte(ami.getUsername());
                                            }
                                        } else {
                                            r.setCompte(ami.getEmail());
                                            if (ami.getMessagesEmail()) {
                                                r.setEstenvoyerpar("email");
                                            }
                                        }

                                    }
                                    // Number 4 is what EnvoyerQuatriemeEnvoi loads.
                                    r.setNumrecommandation(4L);
                                    recommandationRepository.save(r);
                                    param = param + 1;
                                } catch (Exception e) {
                                    System.out.println(e.getMessage());
                                    System.out.println("Compte :" + ami.getUsername());
                                }
                            }
                        }
                    }
                }
            }
        }
    /**
     * Fourth-send counterpart of reSelectionnerSecondenvoi for a given list of readers; rows get
     * number 4.
     */
    public void reSelectionnerQuatriemeenvoi(List<Auteur> amis) {
        if (!amis.isEmpty()) {
            HashSet<String> centresinterets = new HashSet<>();
            for (Auteur ami : amis) {
                centresinterets.addAll(ami.getCentresdinterets());
            }
            List<String> centresinteretsList = new ArrayList<>(centresinterets);
            centresinteretsList=centresinteretsList.stream().filter(c->!c.equals("Météo")&&!c.equals("Horoscope")).collect(Collectors.toList());
            List<ArticlePublierWordpress> articles = articlePublierWordpressRepository.findByCategorieInOrderByDateDesc(centresinteretsList);
            if (!articles.isEmpty()) {
                for (Auteur ami : amis) {
                    List<ArticlePublierWordpress> articlesami = articles.stream().filter(a -> ami.getCentresdinterets().contains(a.getCategorie())).collect(Collectors.toList());

                    Collections.sort(articlesami, Comparator.comparing(ArticlePublierWordpress::getDate).reversed());

                    if (!articlesami.isEmpty()) {
                        ArticlePublierWordpress articlePublierWordpress = new ArticlePublierWordpress();

                        for (int i = 0; i < articlesami.size(); i++) {
                            ArticlePublierWordpress a = articlesami.get(i);
                            // Any earlier row for the same link and reader, whatever its number,
                            // rules the article out.
                            Boolean b = !recommandationRepository.existsByLienarticleAndAuteurid(a.getLink(), ami.getId());
                            if (b) {
                                articlePublierWordpress = a;
                                break;
                            }
                        }
                        try {
                            Recommandation recommandation1 = recommandationRepository.findByParametre(param);
                            if (recommandation1 != null) {
                                Recommandation recommandation2 = recommandationRepository.findFirstByOrderByIdDesc();
                                param = recommandation2.getParametre() + 1;
                            }
                            String lienRecommandation = "https://lk.newsportal.example/?p=";
                            lienRecommandation = lienRecommandation + articlePublierWordpress.getLink().split("newsportal.example/")[1];
                            lienRecommandation = lienRecommandation + param;
                            Recommandation r = new Recommandation();
                            r.setParametre(param);
                            r.setCategoriearticle(articlePublierWordpress.getCategorie());
                            r.setLienrecommandation(lienRecommandation);
                            r.setAuteurid(ami.getId());
                            r.setEstenvoyer(false);
                            r.setEstcliquer(false);
                            r.setLienarticle(articlePublierWordpress.getLink());
                            r.setTitrearticle(articlePublierWordpress.getTitle());
                            r.setNomami(ami.getFirst_name());
                            if (ami.getCreerpar().equals("email") && ami.getTelephone() != null && !ami.getTelephone().equals("")) {

                                    if (ami.getNumwhatsapp() != null && !ami.getNumwhatsapp().equals("")) {

                                        if (ami.getNumwhatsapp()!=null&&!ami.getNumwhatsapp().equals("")) {
                                            r.setCompte(ami.getNumwhatsapp());
                                            if (ami.getMessagesWhatsapp() && ami.getCode1234envoyer()) {
                                                r.setEstenvoyerpar("WhatsApp");
                                            }
                                        }

                                    } else {
                                        r.setCompte(ami.getEmail());
                                        if (ami.getMessagesEmail()) {
                                            r.setEstenvoyerpar("email");
                                        }
                                    }
                            } else if (ami.getCreerpar().equals("téléphone")) {
                                if (ami.getNumwhatsapp() != null && !ami.getNumwhatsapp().equals("")) {
                                    r.setCompte(ami.getNumwhatsapp());
                                    if (ami.getMessagesWhatsapp() && ami.getCode1234envoyer()) {
                                        r.setEstenvoyerpar("WhatsApp");
                                    }

                                } else if (ami.getNumwhatsapp() != null && !ami.getNumwhatsapp().equals("")
                                        || ami.getEmail() == null || ami.getEmail().equals("") || ami.getEmail().endsWith("@newsportal.example")) {
                                    if ((ami.getNumwhatsapp() == null || ami.getNumwhatsapp().equals("")) && (ami.getEmail() == null || ami.getEmail().equals("") || ami.getEmail().endsWith("@newsportal.example"))) {
                                        r.setCompte(ami.getUsername());
                                    }
                                } else {
                                    r.setCompte(ami.getEmail());
                                    if (ami.getMessagesEmail()) {
                                        r.setEstenvoyerpar("email");
                                    }
                                }

                            }
                            // Number 4 matches the query in EnvoyerQuatriemeEnvoi.
                            r.setNumrecommandation(4L);
                            recommandationRepository.save(r);
                            param = param + 1;
                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                            System.out.println("Compte :" + ami.getUsername());
                        }
                    }
                }
            }
        }
    }
//Pragramme pour relancer la sélection des articles à recommander s'il n'a pas encore de recommandation pour le quatrième envoi
    @Transactional

    public void RelancerSelectionnerQuatriemeEnvoi() {
            // Active people with no recommendation since 08:33 today are reselected for the fourth
            // send; only rows of the fourth send count.
            List<Auteur> amis=auteurRepository.findBycentresdinteretsIsNotNull();
            // Accounts are checked here because reSelectionnerQuatriemeenvoi trusts its input
            // list.
            if (!amis.isEmpty()) {
                List<Auteur> amis2 = new ArrayList<>();
                for (Auteur ami : amis) {
                    MonCompte monCompte=monCompteRepository.findByAuteurid(ami.getId());
                    if (monCompte!=null&&!monCompte.getDesactiverCompte()) {
                        amis2.add(ami);
                    }
                }
                amis = amis2;
                if (!amis.isEmpty()) {
                    List<Long> idsAmis = new ArrayList<>();
                    for (Auteur ami : amis) {
                        idsAmis.add(ami.getId());
                    }
                    if (!idsAmis.isEmpty()){
                        LocalDateTime localDateTime=LocalDateTime.now();
                        Date debut=Date.from(localDateTime.withHour(8).withMinute(33).withSecond(0).atZone(ZoneId.of("GMT")).toInstant());
                        Date fin=Date.from(localDateTime.atZone(ZoneId.of("GMT")).toInstant());
                        // Only number-4 rows inside the 08:33 window count, so readers with only
                        // rows of earlier sends are reselected.
                        List<Long> amisIdsRecom=recommandationRepository.findAmisIdsByNumrecommandationAndDateBetween(4L, debut, fin);
                        idsAmis = idsAmis.stream().filter(a -> !amisIdsRecom.contains(a)).collect(Collectors.toList());
                        if (!idsAmis.isEmpty()) {
                            List<Auteur> amisNonRecom = auteurRepository.findAllById(idsAmis);
                            if (!amisNonRecom.isEmpty()) {
                                reSelectionnerQuatriemeenvoi(amisNonRecom);
                            }
                        }

                    }
                }
            }
        }
    //3 fois la selection des articles à recommander, s'il n'a pas encore de recommandation, dans le quatrième envoi
    @Transactional

    public void RelancerEncoreSelectionnerQuatriemeEnvoi(){
        // Second entry point for the fourth-send retry; exceptions propagate to the caller.
        RelancerSelectionnerQuatriemeEnvoi();
    }


    /**
     * Third fourth-send retry; failures are printed and stored under the label of the fourth
     * selection.
     */
    @Transactional

    public void RelancerEncre2SelectionnerQuatriemeEnvoi(){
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
    // Le programme du 4ème envoi de recommandations
    @Transactional

    public void EnvoyerQuatriemeEnvoi() throws MessagingException, IOException, ParseException {

            // Loads unsent number-4 rows and sends them with the fourth texts.
            List<Recommandation> recommandations=recommandationRepository.findByEstenvoyerAndNumrecommandation(false,4L);
            if (!recommandations.isEmpty()){
                EnvoyerRecommandations(recommandations,4);
            }


    }
    //L'envoi des recommandations, trois fois dans le quatrième envoi
    @Transactional

    public void EnvoyerEncoreQuatriemeEnvoi() throws MessagingException, IOException, ParseException {
        // Repeats EnvoyerQuatriemeEnvoi; only rows still unsent are retried.
        EnvoyerQuatriemeEnvoi();
    }


    /**
     * Third identical call of EnvoyerQuatriemeEnvoi; errors propagate to the caller.
     */
    @Transactional

    public void EnvoyerEncore2QuatriemeEnvoi() throws MessagingException, IOException, ParseException {
        EnvoyerQuatriemeEnvoi();
    }


    /**
     * Last fourth-send attempt; any failure is printed and stored through bugsCronService.
     */
    @Transactional

    public void EnvoyerEncore3QuatriemeEnvoi(){
        try {
            EnvoyerQuatriemeEnvoi();
        } catch (Exception e) {
            System.out.println("----------------------------------------------------");
            System.out.println("Message du bug");
            System.out.println(e.getMessage());
            System.out.println("----------------------------------------------------");
            bugsCronService.SaveBugCron("Cron du 4ème envoi de recommandation", e.getMessage());
        }
    }
    //3 fois la mise à jour des articles des 5 dernières heures
    @Transactional

    public void MettreAjourArticlesPublies1Recom5() throws ParseException {
        // Same five-hour import as the other MettreAjour wrappers; the three Recom5 methods share
        // this body.
        getArticlesPubliesdernieres5heures();
    }


    /**
     * Second identical call of the five-hour import.
     */
    @Transactional

    public void MettreAjourArticlesPublies2Recom5() throws ParseException {
        getArticlesPubliesdernieres5heures();
    }


    /**
     * Third identical call of the five-hour import.
     */
    @Transactional

    public void MettreAjourArticlesPublies3Recom5() throws ParseException {
        getArticlesPubliesdernieres5heures();
    }
//un programme pour la sélection des articles à recommander s'il n'a pas encore de recommandation pur le cinquième envoi
    @Transactional

    public void SélectionnerCinquiemeEnvoi() {
            // Fifth-send selection, identical to SelectionnerSecondEnvoi except that rows get
            // number 5; Horoscope and Météo are excluded and the newest article with no row for
            // the reader is taken.
            List<Auteur> amis=auteurRepository.findBycentresdinteretsIsNotNull();
            if (!amis.isEmpty()) {
                List<Auteur> amis2 = new ArrayList<>();
                for (Auteur ami : amis) {
                    MonCompte monCompte=monCompteRepository.findByAuteurid(ami.getId());
                    if (monCompte!=null&&!monCompte.getDesactiverCompte()) {
                        amis2.add(ami);
                    }
                }
                amis = amis2;
                if (!amis.isEmpty()) {
                    HashSet<String> centresinterets = new HashSet<>();
                    for (Auteur ami : amis) {
                        centresinterets.addAll(ami.getCentresdinterets());
                    }
                    List<String> centresinteretsList = new ArrayList<>(centresinterets);
                    centresinteretsList=centresinteretsList.stream().filter(c->!c.equals("Météo")&&!c.equals("Horoscope")).collect(Collectors.toList());
                    List<ArticlePublierWordpress> articles = articlePublierWordpressRepository.findByCategorieInOrderByDateDesc(centresinteretsList);
                    if (!articles.isEmpty()) {
                        for (Auteur ami : amis) {
                            List<ArticlePublierWordpress> articlesami = articles.stream().filter(a -> ami.getCentresdinterets().contains(a.getCategorie())).collect(Collectors.toList());

                            Collections.sort(articlesami, Comparator.comparing(ArticlePublierWordpress::getDate).reversed());

                            if (!articlesami.isEmpty()) {
                                ArticlePublierWordpress articlePublierWordpress = new ArticlePublierWordpress();

                                for (int i = 0; i < articlesami.size(); i++) {
                                    ArticlePublierWordpress a = articlesami.get(i);
                                    // The check covers the rows of all earlier sends, so none of
                                    // the four articles already offered today can be picked again.
                                    Boolean b = !recommandationRepository.existsByLienarticleAndAuteurid(a.getLink(), ami.getId());
                                    if (b) {
                                        articlePublierWordpress = a;

                                        break;
                                    }
                                }
                                try {
                                    Recommandation recommandation1 = recommandationRepository.findByParametre(param);
                                    if (recommandation1 != null) {
                                        Recommandation recommandation2 = recommandationRepository.findFirstByOrderByIdDesc();
                                        param = recommandation2.getParametre() + 1;
                                    }
                                    String lienRecommandation = "https://lk.newsportal.example/?p=";
                                    lienRecommandation = lienRecommandation + articlePublierWordpress.getLink().split("newsportal.example/")[1];
                                    lienRecommandation = lienRecommandation + param;
                                    Recommandation r = new Recommandation();
                                    r.setParametre(param);
                                    r.setCategoriearticle(articlePublierWordpress.getCategorie());
                                    r.setLienrecommandation(lienRecommandation);
                                    r.setAuteurid(ami.getId());
                                    r.setEstenvoyer(false);
                                    r.setEstcliquer(false);
                                    r.setLienarticle(articlePublierWordpress.getLink());
                                    r.setTitrearticle(articlePublierWordpress.getTitle());
                                    r.setNomami(ami.getFirst_name());
                                    if (ami.getCreerpar().equals("email") && ami.getTelephone() != null && !ami.getTelephone().equals("")) {

                                            if (ami.getNumwhatsapp() != null && !ami.getNumwhatsapp().equals("")) {

                                                if (ami.getNumwhatsapp()!=null&&!ami.getNumwhatsapp().equals("")) {
                                                    r.setCompte(ami.getNumwhatsapp());
                                                    if (ami.getMessagesWhatsapp() && ami.getCode1234envoyer()) {
                                                        r.setEstenvoyerpar("WhatsApp");
                                                    }
                                                }

                                            } else {
                                                r.setCompte(ami.getEmail());
                                                if (ami.getMessagesEmail()) {
                                                    r.setEstenvoyerpar("email");
                                                }
                                            }
                                    } else if (ami.getCreerpar().equals("téléphone")) {
                                        if (ami.getNumwhatsapp() != null && !ami.getNumwhatsapp().equals("")) {
                                            r.setCompte(ami.getNumwhatsapp());
                                            if (ami.getMessagesWhatsapp() && ami.getCode1234envoyer()) {
                                                r.setEstenvoyerpar("WhatsApp");
                                            }

                                        } else if (ami.getNumwhatsapp() != null && !ami.getNumwhatsapp().equals("")
                                                || ami.getEmail() == null || ami.getEmail().equals("") || ami.getEmail().endsWith("@newsportal.example")) {
                                            if ((ami.getNumwhatsapp() == null || ami.getNumwhatsapp().equals("")) && (ami.getEmail() == null || ami.getEmail().equals("") || ami.getEmail().endsWith("@newsportal.example"))) {
                                                r.setCompte(ami.getUsername());
                                            }
                                        } else {
                                            r.setCompte(ami.getEmail());
                                            if (ami.getMessagesEmail()) {
                                                r.setEstenvoyerpar("email");
                                            }
                                        }

                                    }
                                    // Number 5 is what EnvoyerCinquiemeEnvoi loads, and it picks
                                    // the fifth texts.
                                    r.setNumrecommandation(5L);
                                    recommandationRepository.save(r);
                                    param = param + 1;
                                } catch (Exception e) {
                                    System.out.println(e.getMessage());
                                    System.out.println("Compte :" + ami.getUsername());
                                }
                            }
                        }
                    }
                }
            }
        }
    /**
     * Fifth-send counterpart of reSelectionnerSecondenvoi for a given list of readers; rows get
     * number 5.
     */
    public void reSelectionnerCinquiemeenvoi(List<Auteur> amis) {
        if (!amis.isEmpty()) {
            HashSet<String> centresinterets = new HashSet<>();
            for (Auteur ami : amis) {
                centresinterets.addAll(ami.getCentresdinterets());
            }
            List<String> centresinteretsList = new ArrayList<>(centresinterets);
            centresinteretsList=centresinteretsList.stream().filter(c->!c.equals("Météo")&&!c.equals("Horoscope")).collect(Collectors.toList());
            List<ArticlePublierWordpress> articles = articlePublierWordpressRepository.findByCategorieInOrderByDateDesc(centresinteretsList);
            if (!articles.isEmpty()) {
                for (Auteur ami : amis) {
                    List<ArticlePublierWordpress> articlesami = articles.stream().filter(a -> ami.getCentresdinterets().contains(a.getCategorie())).collect(Collectors.toList());

                    Collections.sort(articlesami, Comparator.comparing(ArticlePublierWordpress::getDate).reversed());

                    if (!articlesami.isEmpty()) {
                        ArticlePublierWordpress articlePublierWordpress = new ArticlePublierWordpress();

                        for (int i = 0; i < articlesami.size(); i++) {
                            ArticlePublierWordpress a = articlesami.get(i);
                            // Any earlier row for the same link and reader rules the article out,
                            // whatever its number.
                            Boolean b = !recommandationRepository.existsByLienarticleAndAuteurid(a.getLink(), ami.getId());
                            if (b) {
                                articlePublierWordpress = a;
                                break;
                            }
                        }
                        try {
                            Recommandation recommandation1 = recommandationRepository.findByParametre(param);
                            if (recommandation1 != null) {
                                Recommandation recommandation2 = recommandationRepository.findFirstByOrderByIdDesc();
                                param = recommandation2.getParametre() + 1;
                            }
                            String lienRecommandation = "https://lk.newsportal.example/?p=";
                            lienRecommandation = lienRecommandation + articlePublierWordpress.getLink().split("newsportal.example/")[1];
                            lienRecommandation = lienRecommandation + param;
                            Recommandation r = new Recommandation();
                            r.setParametre(param);
                            r.setCategoriearticle(articlePublierWordpress.getCategorie());
                            r.setLienrecommandation(lienRecommandation);
                            r.setAuteurid(ami.getId());
                            r.setEstenvoyer(false);
                            r.setEstcliquer(false);
                            r.setLienarticle(articlePublierWordpress.getLink());
                            r.setTitrearticle(articlePublierWordpress.getTitle());
                            r.setNomami(ami.getFirst_name());
                            if (ami.getCreerpar().equals("email") && ami.getTelephone() != null && !ami.getTelephone().equals("")) {

                                    if (ami.getNumwhatsapp() != null && !ami.getNumwhatsapp().equals("")) {

                                        if (ami.getNumwhatsapp()!=null&&!ami.getNumwhatsapp().equals("")) {
                                            r.setCompte(ami.getNumwhatsapp());
                                            if (ami.getMessagesWhatsapp() && ami.getCode1234envoyer()) {
                                                r.setEstenvoyerpar("WhatsApp");
                                            }
                                        }

                                    } else {
                                        r.setCompte(ami.getEmail());
                                        if (ami.getMessagesEmail()) {
                                            r.setEstenvoyerpar("email");
                                        }
                                    }
                            } else if (ami.getCreerpar().equals("téléphone")) {
                                if (ami.getNumwhatsapp() != null && !ami.getNumwhatsapp().equals("")) {
                                    r.setCompte(ami.getNumwhatsapp());
                                    if (ami.getMessagesWhatsapp() && ami.getCode1234envoyer()) {
                                        r.setEstenvoyerpar("WhatsApp");
                                    }

                                } else if (ami.getNumwhatsapp() != null && !ami.getNumwhatsapp().equals("")
                                        || ami.getEmail() == null || ami.getEmail().equals("") || ami.getEmail().endsWith("@newsportal.example")) {
                                    if ((ami.getNumwhatsapp() == null || ami.getNumwhatsapp().equals("")) && (ami.getEmail() == null || ami.getEmail().equals("") || ami.getEmail().endsWith("@newsportal.example"))) {
                                        r.setCompte(ami.getUsername());
                                    }
                                } else {
                                    r.setCompte(ami.getEmail());
                                    if (ami.getMessagesEmail()) {
                                        r.setEstenvoyerpar("email");
                                    }
                                }

                            }
                            // Number 5 matches the query in EnvoyerCinquiemeEnvoi.
                            r.setNumrecommandation(5L);
                            recommandationRepository.save(r);
                            param = param + 1;
                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                            System.out.println("Compte :" + ami.getUsername());
                        }
                    }
                }
            }
        }
    }
//Pragramme pour relancer la sélection des articles à recommander s'il n'a pas encore de recommandation pour le cinquième envoi
    @Transactional

    public void RelancerSelectionnerCinquiemeEnvoi() {
            // Active people with no recommendation since 08:33 today are reselected for the fifth
            // send; only rows of the fifth send count.
            List<Auteur> amis=auteurRepository.findBycentresdinteretsIsNotNull();
            // Accounts are checked here because reSelectionnerCinquiemeenvoi trusts its input
            // list.
            if (!amis.isEmpty()) {
                List<Auteur> amis2 = new ArrayList<>();
                for (Auteur ami : amis) {
                    MonCompte monCompte=monCompteRepository.findByAuteurid(ami.getId());
                    if (monCompte!=null&&!monCompte.getDesactiverCompte()) {
                        amis2.add(ami);
                    }
                }
                amis = amis2;
                if (!amis.isEmpty()) {
                    List<Long> idsAmis = new ArrayList<>();
                    for (Auteur ami : amis) {
                        idsAmis.add(ami.getId());
                    }
                    if (!idsAmis.isEmpty()){
                        LocalDateTime localDateTime=LocalDateTime.now();
                        Date debut=Date.from(localDateTime.withHour(8).withMinute(33).withSecond(0).atZone(ZoneId.of("GMT")).toInstant());
                        Date fin=Date.from(localDateTime.atZone(ZoneId.of("GMT")).toInstant());
                        // Only number-5 rows inside the 08:33 window count, so readers with only
                        // rows of earlier sends are reselected.
                        List<Long> amisIdsRecom=recommandationRepository.findAmisIdsByNumrecommandationAndDateBetween(5L, debut, fin);
                        idsAmis = idsAmis.stream().filter(a -> !amisIdsRecom.contains(a)).collect(Collectors.toList());
                        if (!idsAmis.isEmpty()) {
                            List<Auteur> amisNonRecom = auteurRepository.findAllById(idsAmis);
                            if (!amisNonRecom.isEmpty()) {
                                reSelectionnerCinquiemeenvoi(amisNonRecom);
                            }
                        }

                    }
                }
            }
        }
//3 fois la selection des articles à recommander, s'il n'a pas encore de recommandation, dans le cinquième envoi
    @Transactional

    public void RelancerEncoreSelectionnerCinquiemeEnvoi(){
        // Second entry point for the fifth-send retry; exceptions propagate to the caller.
        RelancerSelectionnerCinquiemeEnvoi();
    }


    /**
     * Third fifth-send retry; failures are printed and stored under the label of the fifth
     * selection.
     */
    @Transactional

    public void RelancerEncre2SelectionnerCinquiemeEnvoi(){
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

    // Le programme du 5ème envoi de recommandations
    @Transactional

    public void EnvoyerCinquiemeEnvoi() throws MessagingException, IOException, ParseException {

            // Loads unsent number-5 rows and sends them with the fifth texts.
            List<Recommandation> recommandations=recommandationRepository.findByEstenvoyerAndNumrecommandation(false,5L);
            if (!recommandations.isEmpty()){
                EnvoyerRecommandations(recommandations,5);
            }


    }
//L'envoi des recommandations, trois fois dans le sinquième envoi
    @Transactional

    public void EnvoyerEncoreCinquiemeEnvoi() throws MessagingException, IOException, ParseException {
        // Repeats EnvoyerCinquiemeEnvoi; only rows still unsent are retried.
        EnvoyerCinquiemeEnvoi();
    }


    /**
     * Third identical call of EnvoyerCinquiemeEnvoi; errors propagate to the caller.
     */
    @Transactional

    public void EnvoyerEncore2CinquiemeEnvoi() throws MessagingException, IOException, ParseException {
        EnvoyerCinquiemeEnvoi();
    }


    /**
     * Last fifth-send attempt; any failure is printed and stored through bugsCronService instead
     * of escaping.
     */
    @Transactional

    public void EnvoyerEncore3CinquiemeEnvoi(){
        try {
            EnvoyerCinquiemeEnvoi();
        } catch (Exception e) {
            System.out.println("----------------------------------------------------");
            System.out.println("Message du bug");
            System.out.println(e.getMessage());
            System.out.println("----------------------------------------------------");
            bugsCronService.SaveBugCron("Cron du 5ème envoi de recommandation", e.getMessage());
        }
    }

}
