/*
 * Builds HTML e-mails with Spring's JavaMailSender and sends them, either as internal notices to
 * fixed support mailboxes (account creation, logins, profiles, failed logins, code sends, tickets,
 * call requests, stalled onboarding) or directly to users (validation and reset links,
 * recommendations, click alerts, privilege links, queued messages). Each method creates a
 * MimeMessage, wraps it in a multipart MimeMessageHelper, concatenates a body in which most
 * user-supplied values pass through escapeHtml, sets sender, recipient and subject, then sends.
 * The three batch methods reuse one message and helper across a loop and only mark or collect an
 * item after its send returns; their failures are printed, and two of them also record failures
 * through BugsCronService instead of throwing.
 */
package com.lanravio.webapi.services;

import com.lanravio.webapi.entities.AlerteBlocageProfil;
import com.lanravio.webapi.entities.AlertesEtreAppeler;
import com.lanravio.webapi.entities.Lienprivilege;
import com.lanravio.webapi.entities.Message;
import com.lanravio.webapi.entities.Monsupport;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.util.HtmlUtils;

/**
 * A Spring singleton bean; every method builds its message in local variables, so concurrent calls
 * do not share message state, only the two injected collaborators.
 */
@Service
public class MailService {

    /**
     * Used both to create each MimeMessage and to transmit it, so a message is always built by the
     * same sender that sends it.
     */
    @Autowired
    private JavaMailSender mailSender;

    /**
     * Only EnvoyerLiensPrivileges and EnvoyerMessagesEmail use this, to record a failure as a
     * context label plus the exception message.
     */
    @Autowired
    private BugsCronService bugsCronService;

    // Escapes user-supplied text before it is placed in an HTML body; null stays null
    private static String escapeHtml(String value) {
        // HtmlUtils turns characters such as <, >, & and quotes into entities, so "a<b" becomes
        // "a&lt;b"; because null is returned as is, string concatenation then prints a missing
        // field as the text "null".
        return value == null ? null : HtmlUtils.htmlEscape(value);
    }

    // Same as above for values that are not strings; null stays null
    private static String escapeHtml(Object value) {
        // Calls with a String argument resolve to the String overload, so this one only serves
        // other static types, escaping their toString() output.
        return value == null ? null : HtmlUtils.htmlEscape(value.toString());
    }

    /**
     * Notifies a fixed internal mailbox that an account was created; the escaped username is the
     * only variable content, and any exception from building or sending propagates so the success
     * string is returned only after send completes.
     */
    public String sendCreationCompteEmail(String username) throws IOException, MessagingException {

        MimeMessage message = mailSender.createMimeMessage();
        // The true flag puts the helper in multipart mode; every method in this class builds its
        // helper this way.
        MimeMessageHelper helper = new MimeMessageHelper(message, true);

        String body = "<p>Un nouveau compte vient d'être créé.</p>";
        body += "<p><b>Identifiant:</b> "+escapeHtml(username)+"</p>";

        String subject = "Nouveau compte";

        // Setting a personal display name can raise UnsupportedEncodingException, which is a
        // subclass of IOException and so is covered by this method's throws clause.
        helper.setFrom("info@portail.example", "Portail Demo");
        helper.setTo("creationcompte@portail.example");
        helper.setSubject(subject);
        // The second argument marks the body as text/html, so the <p> and <b> tags render instead
        // of appearing literally.
        helper.setText(body, true);
        mailSender.send(message);

        return "mail successfully sent";
    }

    /**
     * The date arrives as an already formatted string and is only escaped and inserted, never
     * parsed, so any format the caller uses appears unchanged.
     */
    public String connexionEmail(String username, String date) throws IOException, MessagingException {

        MimeMessage message = mailSender.createMimeMessage();
        MimeMessageHelper helper = new MimeMessageHelper(message, true);

        // Both values are escaped, so a username such as "<b>x" shows as literal text rather than
        // bold markup.
        String body = "<p>Le créateur de contenu qui avait créer un compte le <b>"+escapeHtml(date)+"</b> avec l'identifiant <b>"+escapeHtml(username)+"</b> vient de se connecter.</p>";

        String subject = "Nouvelle connexion";

        helper.setFrom("info@portail.example", "Portail Demo");
        helper.setTo("connexioncompte@portail.example");
        helper.setSubject(subject);
        helper.setText(body, true);
        mailSender.send(message);

        return "mail successfully sent";
    }

    /**
     * Writes one paragraph per profile field in a fixed order; a null field is shown as "null"
     * rather than causing a failure.
     */
    public String sendProfilEmail(String username, String civilite, String prenom, String nom, String adresse, String pays, String departement, String typecompte, String pseudonyme) throws IOException, MessagingException {

        MimeMessage message = mailSender.createMimeMessage();
        MimeMessageHelper helper = new MimeMessageHelper(message, true);

        String body = "<p>Un créateur de contenu vient de renseigner son profil.</p>";
        body += "<p><b>Identifiant:</b> "+escapeHtml(username)+"</p>";
        body += "<p><b>Civilité:</b> "+escapeHtml(civilite)+" </p>";
        body += "<p><b>Prénom:</b> "+escapeHtml(prenom)+"</p>";
        body += "<p><b>Nom:</b> "+escapeHtml(nom)+"</p>";
        body += "<p><b>Adresse:</b> "+escapeHtml(adresse)+"</p>";
        body += "<p><b>Pays:</b> "+escapeHtml(pays)+"</p>";
        body += "<p><b>Département:</b> "+escapeHtml(departement)+"</p>";
        body += "<p><b>Type de compte:</b> "+escapeHtml(typecompte)+"</p>";
        body += "<p><b>Pseudonyme:</b> "+escapeHtml(pseudonyme)+"</p>";

        String subject = "Profil renseigné";

        helper.setFrom("info@portail.example", "Portail Demo");
        helper.setTo("creationprofil@portail.example");
        helper.setSubject(subject);
        helper.setText(body, true);
        mailSender.send(message);

        return "mail successfully sent";
    }

    /**
     * Reports a failed login to the support mailbox; the escaped username is the only user value
     * written into the body.
     */
    public String sendErreurConnexionMail(String username, String password) throws MessagingException, UnsupportedEncodingException {

        MimeMessage message = mailSender.createMimeMessage();
        MimeMessageHelper helper = new MimeMessageHelper(message, true);

        String body = "<p>Un utilisateur vient de rencontrer un échec de connexion sur https://app.plateforme.example .</p>";
        body += "<br>";
        body += "<p>Username: "+escapeHtml(username)+"</p>";

        String subject = "Nouvelle tentative de connexion";

        helper.setFrom("info@portail.example", "Portail Demo");
        helper.setTo("dispatching@support.example");
        helper.setSubject(subject);
        helper.setText(body, true);
        mailSender.send(message);

        return "mail successfully sent";
    }

    /**
     * Sends the account validation link to the user, using the username itself as the recipient
     * address, so a username that is not a parsable e-mail address makes setTo throw an
     * AddressException, which is a MessagingException.
     */
    public String sendValidationCompteEmail(String username, String token) throws IOException, MessagingException {

        MimeMessage message = mailSender.createMimeMessage();
        MimeMessageHelper helper = new MimeMessageHelper(message, true);

        String salutation = "";

        LocalTime localTime = LocalTime.now();

        int currentHour = localTime.getHour();

        // The hour comes from the server's default time zone and ranges 0 to 23; hours 0 through
        // 12 inclusive give "Bonjour", so 12:45 (hour 12) still greets "Bonjour" and 13:00 gives
        // "Bonsoir".
        if(currentHour<=12) {
            salutation = "Bonjour, ";
        } else {
            salutation = "Bonsoir, ";
        }

        // Token and username are appended raw as two path segments in that order, and only the
        // complete URL is escaped afterwards.
        String lien = "https://app.plateforme.example/validation-email/"+token+"/"+username;

        // The link is escaped for both the attribute and the visible text. An "&" becomes "&amp;",
        // which mail clients decode back before following the href.
        String lienValidation = "<a href=\""+escapeHtml(lien)+"\"" + ">" + escapeHtml(lien) + "</a>";

        String body = "<p>"+salutation+"</p>";
        body += "<p>Veuillez cliquer sur le lien ci-dessous pour confirmer la création de votre compte : </p>";
        body += "<br><p>"+lienValidation+"</p>";
        body += "<br><br>";
        // The fifteen-minute expiry is fixed wording; nothing in this method computes or checks
        // it.
        body += "<p>Ce lien expire dans 15 minutes.</p>";

        String subject = "Validation de compte app.plateforme sur Portail Demo";

        helper.setFrom("info@portail.example", "Portail Demo");
        // The same username that forms the last link segment is the recipient, so the link always
        // reaches the address it names.
        helper.setTo(username);
        helper.setSubject(subject);
        helper.setText(body, true);
        System.out.println(username);
        mailSender.send(message);

        return "mail successfully sent";
    }

    /**
     * Mirrors sendValidationCompteEmail step for step, differing only in the link path, the
     * wording and the subject; the same username-as-address rule applies.
     */
    public String sendValidationResetEmail(String username, String token) throws IOException, MessagingException {

        MimeMessage message = mailSender.createMimeMessage();
        MimeMessageHelper helper = new MimeMessageHelper(message, true);

        String salutation = "";

        LocalTime localTime = LocalTime.now();

        int currentHour = localTime.getHour();

        if(currentHour<=12) {
            salutation = "Bonjour, ";
        } else {
            salutation = "Bonsoir, ";
        }

        // Built exactly like the validation link, with the token first and the username second.
        String lien = "https://app.plateforme.example/reinitialisation-motdepasse/"+token+"/"+username;

        // Escaped for both the href and the visible text, as in the validation e-mail.
        String lienValidation = "<a href=\"" + escapeHtml(lien) + "\"" + ">" + escapeHtml(lien) + "</a>";

        String body = "<p>"+salutation+"</p>";
        body += "<p>Veuillez cliquer sur le lien ci-dessous pour réinitialiser votre mot de passe : </p>";
        body += "<br><p>"+lienValidation+"</p>";
        body += "<br><br>";
        body += "<p>Ce lien expire dans 15 minutes.</p>";

        String subject = "Réinitialisation de mot de passe app.plateforme sur Portail Demo";

        helper.setFrom("info@portail.example", "Portail Demo");
        // The username is again the recipient address, so it must parse as an e-mail address.
        helper.setTo(username);
        helper.setSubject(subject);
        helper.setText(body, true);
        mailSender.send(message);

        return "mail successfully sent";
    }

    /**
     * Sends a recommendation on behalf of a user: numeroRecepteur is used as the recipient address
     * and numeroExpediteur is shown in the body as the sender's own address, so both are expected
     * to hold e-mail addresses despite their names.
     */
    public String EnvoyerEmailRecommandationAunAmi(String numeroExpediteur, String nomExpediteur, String nomRecepteur, String numeroRecepteur, String msg) throws MessagingException, UnsupportedEncodingException {

        MimeMessage message = mailSender.createMimeMessage();
        MimeMessageHelper helper = new MimeMessageHelper(message, true);

        String salutation = "";

        LocalTime localTime = LocalTime.now();

        int currentHour = localTime.getHour();

        if(currentHour<=12) {
            salutation = "Bonjour";
        } else {
            salutation = "Bonsoir";
        }

        // These anchors contain no user input, so they are inserted without escaping.
        String lien = "<a href=\"https://app.plateforme.example/inscription\">cliquer ici</a>";

        String lien2 = "<a href=\"https://www.portail.example\">cliquant ici</a>";

        // Both names are escaped because they are supplied by the sending user and end up in
        // another person's mailbox.
        String body = "<p>Bonjour "+escapeHtml(nomRecepteur)+", c'est "+escapeHtml(nomExpediteur)+", </p>";
        body +="<p>Comme j'utilise la plateforme de Portail Demo pour t'envoyer ce mail voici mon adresse email pour que tu puisses savoir que c'est bien moi "+escapeHtml(numeroExpediteur)+".</p>";
        body +="<p>Je te recommande de créer ton compte « Ami(e) » sur le site de PORTAIL DEMO, ils ont un système très intéressant de rémunération des visiteurs tout en te donnant des informations utiles.</p>";
        body +="<p>Tu peux "+lien+" pour créer ton compte ou aller sur leur site web en "+lien2+".</p>";
        body +="<p>Bien à toi</p>";
        body +="<p>"+escapeHtml(nomExpediteur)+" <br> "+escapeHtml(numeroExpediteur)+"</p>";
        // The subject is a mail header rather than HTML, so the raw recipient name is placed in it
        // without HTML escaping.
        String subject = nomRecepteur+", donne un coup d'œil sur ma recommandation";

        // The display name is the sending user's name while the address stays the platform's; a
        // name that cannot be encoded raises UnsupportedEncodingException.
        helper.setFrom("info@portail.example", nomExpediteur);
        helper.setTo(numeroRecepteur);
        helper.setSubject(subject);
        helper.setText(body, true);
        mailSender.send(message);

        return "mail successfully sent";
    }

    /**
     * Sends the click-rate warning to each row and returns the friend ids whose mail was sent, in
     * input order; a row whose send fails is printed and left out, and if the helper cannot be
     * built the list comes back empty.
     */
    public List<Long> envoyerAlertesClics(List<List<String>> emails) {

        List<Long> idsamis = new ArrayList<>();

        // One message serves every row: setTo replaces the previous recipient and setText replaces
        // the body, so each send carries only the current row's address and name.
        MimeMessage message = mailSender.createMimeMessage();

        MimeMessageHelper helper = null;

        try {

            // A failure here is caught by the outer handler, so no row is processed and an empty
            // list is returned.
            helper = new MimeMessageHelper(message, true);

            String salutation = "";

            LocalTime localTime = LocalTime.now();

            int currentHour = localTime.getHour();

            if(currentHour<=12) {
                salutation = "Bonjour ";
            } else {
                salutation = "Bonsoir ";
            }

            // each entry: [0] = friend id, [1] = e-mail address, [2] = name
            for(List<String> email: emails) {
                // The name at index 2 is escaped; the greeting comes from the hour check above and
                // is identical for every row.
                String body = "<p>" + salutation + " "+escapeHtml(email.get(2))+", il est interdit de cliquer sur 3 articles en moins de 2 minutes. Nous vous recommandons de lire les articles en prenant votre temps entre chaque clic sur une nouvelle notification afin d'éviter d'avoir des rejets. </p>";
                body += "<p><b>IMPORTANT:</b> Ne pas répondre à ce message sur ce numéro c'est un chatbot ou robot qui vous répond. Si vous souhaitez entrer en contact avec PORTAIL DEMO, appeler ou envoyer un message sur le numéro suivant : +000 00 000 0000</p>";

                String subject = "Alerte clic recommadations";

                try {
                    helper.setFrom("info@portail.example", "Portail Demo");
                    helper.setTo(email.get(1));
                    helper.setSubject(subject);
                    helper.setText(body, true);
                    mailSender.send(message);
                    // The id is added only after send returns; element 0 must parse as a decimal
                    // long, and a NumberFormatException is not caught by either handler, so it
                    // leaves the method.
                    idsamis.add(Long.valueOf(email.get(0)));
                } catch (MessagingException | UnsupportedEncodingException e) {
                    System.out.println(e.getMessage());
                }
            }

        } catch (MessagingException e) {
            System.out.println(e.getMessage());
        }

        return idsamis;

    }

    /**
     * Collects every pending ticket into a single digest for the support mailbox; an empty list
     * still sends a mail with an empty body, and "OK" is returned only after send.
     */
    public String SendAlerteSupport(List<Monsupport> monsupportList) throws MessagingException, UnsupportedEncodingException {

        MimeMessage message = mailSender.createMimeMessage();
        MimeMessageHelper helper = new MimeMessageHelper(message, true);
        String subject = "Nouveaux tickets en attente de réponse";
        String body = "";

        for(Monsupport monsupport: monsupportList) {
            body += "<p>--> Compte : "+escapeHtml(monsupport.getCompteusername());
            body += "<br>    Objet : "+escapeHtml(monsupport.getObjet());
            body += "<br>    Message : "+escapeHtml(monsupport.getDescription());
            body += "</p>";
        }

        helper.setFrom("info@portail.example", "Portail Demo");
        helper.setTo("dispatching@support.example");
        helper.setSubject(subject);
        helper.setText(body, true);
        mailSender.send(message);

        return "OK";
    }

    /**
     * Builds one paragraph per call request; the creation date and points total are concatenated
     * through their toString() without escaping, and an empty list still sends an empty mail.
     */
    public String SendAlerteEtreAppeler(List<AlertesEtreAppeler> alertesEtreAppelerList) throws MessagingException, UnsupportedEncodingException {

        MimeMessage message = mailSender.createMimeMessage();
        MimeMessageHelper helper = new MimeMessageHelper(message, true);
        String subject = "Des amis de Portail Demo veulent être appelés";
        String body = "";

        for(AlertesEtreAppeler a: alertesEtreAppelerList) {
            body += "<p>";
            body += "--> Nom complet: " + escapeHtml(a.getName()) + "<br>";
            body += "--> Nom d'utilisateur: " + escapeHtml(a.getUsername()) + "<br>";
            body += "--> Date de création" + a.getDatedecreation() + "<br>";
            body += "--> Pays de création" + escapeHtml(a.getPays()) + "<br>";
            body += "--> Téléphone : " + escapeHtml(a.getContact()) + "<br>";
            body += "--> Numéro whatsapp : " + escapeHtml(a.getNumwhatsapp()) + "<br>";
            body += "--> Total des points cumulés : " + a.getTotalpoints() + "<br>";
            body += "</p>";
        }

        helper.setFrom("info@portail.example", "Portail Demo");
        helper.setTo("dispatching@support.example");
        helper.setSubject(subject);
        helper.setText(body, true);
        mailSender.send(message);

        return "OK";

    }

    /**
     * Spring runs the call in a transaction, joining one if already active; the method changes
     * only the passed objects' sent flags and issues no save itself.
     */
    @Transactional
    public List<AlerteBlocageProfil> sendAlertProfilIncomplets(List<AlerteBlocageProfil> blocageProfilList, String objet) throws MessagingException, UnsupportedEncodingException {

        // The objet must equal one of these five literals exactly; a null objet throws
        // NullPointerException here, and a value matching none leaves subject and body empty, yet
        // the mail is still sent and every item is flagged.
        Boolean blocagestep2 = objet.equals("Blocage à l'étape de renseignement des informations personnelles");
        Boolean blocagestepcode1234 = objet.equals("Blocage à l'étape d'envoi du code 1234 WhatsApp");
        Boolean blocagestepcategories = objet.equals("Blocage à l'étape de sélection des centres d'intérêts");
        Boolean blocagestepmonetisation = objet.equals("Blocage à l'étape de choix de la monétisation");
        Boolean blocagestepmodepaiement = objet.equals("Blocage à l'étape du mode de paiement");

        MimeMessage message = mailSender.createMimeMessage();
        MimeMessageHelper helper = new MimeMessageHelper(message, true);
        String subject = "";
        String body = "";

        // Because the five literals are all different, at most one of these independent sections
        // runs, so the body holds a single heading and list.
        if(blocagestep2) {
            subject = "Comptes avec profil non renseigné";
            body += "<p>Les comptes bloqués à l'étape de renseignement des informations personnelles : </p>";
            for(AlerteBlocageProfil a: blocageProfilList) {
                body += "<p>";
                body += "--> Nom complet: " + escapeHtml(a.getNamecompte()) + "<br>";
                body += "--> Nom d'utilisateur: " + escapeHtml(a.getUsername()) + "<br>";
                // The creation date is concatenated through toString() and is not passed to
                // escapeHtml, unlike the text fields around it.
                body += "--> Date de création" + a.getDatedecreation() + "<br>";
                body += "--> Pays de création" + escapeHtml(a.getPays()) + "<br>";
                body += "--> type de compte : " + escapeHtml(a.getTypecompte()) + "<br>";
                body += "--> Téléphone : " + escapeHtml(a.getCompte()) + "<br>";
                body += "--> Numéro whatsapp : " + escapeHtml(a.getNumwhatsapp()) + "<br>";
                body += "--> Total des points cumulés : " + a.getTotalpoints() + "<br>";
                body += "</p>";
            }
        }

        if(blocagestepcode1234) {
            subject = "Comptes avec code 1234 WhatsApp non envoyer";
            body += "<p>Les comptes bloqués à l'étape d'envoi du code 1234 sur Whatsapp : </p>";
            for(AlerteBlocageProfil a: blocageProfilList) {
                body += "<p>";
                body += "--> Nom complet: " + escapeHtml(a.getNamecompte()) + "<br>";
                body += "--> Nom d'utilisateur: " + escapeHtml(a.getUsername()) + "<br>";
                body += "--> Date de création" + a.getDatedecreation() + "<br>";
                body += "--> Pays de création" + escapeHtml(a.getPays()) + "<br>";
                body += "--> type de compte : " + escapeHtml(a.getTypecompte()) + "<br>";
                body += "--> Téléphone : " + escapeHtml(a.getCompte()) + "<br>";
                body += "--> Numéro whatsapp : " + escapeHtml(a.getNumwhatsapp()) + "<br>";
                body += "--> Total des points cumulés : " + a.getTotalpoints() + "<br>";
                body += "</p>";
            }
            body += "</p>";
        }

        if(blocagestepcategories) {
            subject = "Comptes avec centres d'intérêts non renseignés";
            body += "<p>Les comptes bloqués à l'étape de sélection des centres d'intérêts : </p>";
            for(AlerteBlocageProfil a: blocageProfilList) {
                body += "<p>";
                body += "--> Nom complet: " + escapeHtml(a.getNamecompte()) + "<br>";
                body += "--> Nom d'utilisateur: " + escapeHtml(a.getUsername()) + "<br>";
                body += "--> Date de création" + a.getDatedecreation() + "<br>";
                body += "--> Pays de création" + escapeHtml(a.getPays()) + "<br>";
                body += "--> type de compte : " + escapeHtml(a.getTypecompte()) + "<br>";
                body += "--> Téléphone : " + escapeHtml(a.getCompte()) + "<br>";
                body += "--> Numéro whatsapp : " + escapeHtml(a.getNumwhatsapp()) + "<br>";
                body += "--> Total des points cumulés : " + a.getTotalpoints() + "<br>";
                body += "</p>";
            }
        }

        if(blocagestepmonetisation) {
            subject = "Comptes avec monétisation non renseigné";
            body += "<p>Les comptes bloqués à l'étape de choix de la monétisation : </p>";
            for(AlerteBlocageProfil a: blocageProfilList) {
                body += "<p>";
                body += "--> Nom complet: " + escapeHtml(a.getNamecompte()) + "<br>";
                body += "--> Nom d'utilisateur: " + escapeHtml(a.getUsername()) + "<br>";
                body += "--> Date de création" + a.getDatedecreation() + "<br>";
                body += "--> Pays de création" + escapeHtml(a.getPays()) + "<br>";
                body += "--> type de compte : " + escapeHtml(a.getTypecompte()) + "<br>";
                body += "--> Téléphone : " + escapeHtml(a.getCompte()) + "<br>";
                body += "--> Numéro whatsapp : " + escapeHtml(a.getNumwhatsapp()) + "<br>";
                body += "--> Total des points cumulés : " + a.getTotalpoints() + "<br>";
                body += "</p>";
            }
        }

        if(blocagestepmodepaiement) {
            subject = "Comptes avec mode de paiement non renseigné";
            body += "<p>Les comptes bloqués à l'étape du mode de paiement : </p>";
            for(AlerteBlocageProfil a: blocageProfilList) {
                body += "<p>";
                body += "--> Nom complet: " + escapeHtml(a.getNamecompte()) + "<br>";
                body += "--> Nom d'utilisateur: " + escapeHtml(a.getUsername()) + "<br>";
                body += "--> Date de création" + a.getDatedecreation() + "<br>";
                body += "--> Pays de création" + escapeHtml(a.getPays()) + "<br>";
                body += "--> type de compte : " + escapeHtml(a.getTypecompte()) + "<br>";
                body += "--> Téléphone : " + escapeHtml(a.getCompte()) + "<br>";
                body += "--> Numéro whatsapp : " + escapeHtml(a.getNumwhatsapp()) + "<br>";
                body += "--> Total des points cumulés : " + a.getTotalpoints() + "<br>";
                body += "</p>";
            }
        }

        // Sending happens before any flag is set, so if send throws, no item is marked and the
        // exception reaches the caller.
        helper.setFrom("info@portail.example", "Portail Demo");
        helper.setTo("dispatching@support.example");
        helper.setSubject(subject);
        helper.setText(body, true);
        mailSender.send(message);

        // The flags are set on the same object instances that are returned, so the caller sees the
        // change through either reference.
        for(AlerteBlocageProfil alerteBlocageProfil: blocageProfilList) {
            alerteBlocageProfil.setEstenvoyer(true);
        }

        return blocageProfilList;

    }

    /**
     * Sends each mission its validated privilege link; sender and subject are set once before the
     * loop, while body and recipient are overwritten for each mission, and the same list is
     * returned with successful missions updated.
     */
    public List<Lienprivilege> EnvoyerLiensPrivileges(List<Lienprivilege> missions) {

        MimeMessage message = mailSender.createMimeMessage();
        try {

            MimeMessageHelper helper = new MimeMessageHelper(message, true);

            String subject = "Validation de lien privilège Plateforme sur Portail Demo";

            helper.setFrom("info@portail.example", "Portail Demo");
            helper.setSubject(subject);

            for(Lienprivilege mission: missions) {

                String body = "<p>Bonjour,</p>";
                body += "<p>Votre lien Privilège a été validé. Vous pouvez dès maintenant partager ce lien dans tous les groupes et réseaux sociaux ou commentaires.</p>";
                body += "<p>A chaque création de compte avec ce lien, vous gagnerez 10 points qui augmenteront vos revenus.</p>";

                // The link is escaped for both the href and the visible text, and getCompte()
                // serves as the recipient address on the following lines.
                String lien = "<a href=\""+escapeHtml(mission.getLienprivilege())+"\" >"+escapeHtml(mission.getLienprivilege())+"</a>";

                body += "<p>"+lien+"</p>";

                helper.setText(body, true);
                // setText and setTo sit outside the inner try, so an invalid address throws to the
                // outer handler, which logs once and skips all remaining missions.
                helper.setTo(mission.getCompte());

                try {

                    mailSender.send(message);
                    // These three updates happen only after send returns, so a failed mission
                    // keeps its previous sent flag, date and status.
                    mission.setEstenvoyer(true);
                    mission.setDateenvoi(new Date());
                    mission.setStatus("Accepté");

                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    // The label includes the mission's account, letting a failure be traced to one
                    // recipient while the loop moves on.
                    bugsCronService.SaveBugCron("cron d'envoi du lien privilège par email à" + mission.getCompte(), e.getMessage());
                }

            }

        } catch (Exception e) {
            System.out.println(e.getMessage());
            // This handler covers helper creation, the shared setup and any exception escaping the
            // loop, recording one general entry.
            bugsCronService.SaveBugCron("cron d'envoi de liens privilèges par email", e.getMessage());
        }

        return missions;

    }

    /**
     * Reports a code send attempt to support; canal is escaped in the HTML body but used raw in
     * the subject, so "SMS" gives the subject "Nouvel envoi de code SMS de création de compte".
     */
    public String sendEnvoiCodeSMSCreationCompte(String numero, String canal) throws MessagingException, UnsupportedEncodingException {

        MimeMessage message = mailSender.createMimeMessage();
        MimeMessageHelper helper = new MimeMessageHelper(message, true);

        String body = "<p>Un utilisateur vient de faire une tentative d'envoi de code "+escapeHtml(canal)+" de création de compte sur "+"https://app.plateforme.example"+" .</p>";
        body += "<br>";
        body += "<span>--> Numéro de téléphone: "+escapeHtml(numero)+"</span>";

        String subject = "Nouvel envoi de code "+canal+" de création de compte";

        helper.setFrom("info@portail.example", "Portail Demo");
        helper.setTo("dispatching@support.example");
        helper.setSubject(subject);
        helper.setText(body, true);
        mailSender.send(message);

        return "mail successfully sent";
    }

    /**
     * Same report as sendEnvoiCodeSMSCreationCompte with the channel fixed as SMS and a
     * password-reset wording.
     */
    public String sendEnvoiCodeSMSResetPwd(String numero) throws MessagingException, UnsupportedEncodingException {

        MimeMessage message = mailSender.createMimeMessage();
        MimeMessageHelper helper = new MimeMessageHelper(message, true);

        String body = "<p>Un utilisateur vient de faire une tentative d'envoi de code SMS de réinitialisation de mot de passe sur https://app.plateforme.example .</p>";
        body += "<br>";
        body += "<span>--> Numéro de téléphone: "+escapeHtml(numero)+"</span>";

        String subject = "Nouvel envoi de code SMS de réinitialisation de mot de passe";

        helper.setFrom("info@portail.example", "Portail Demo");
        helper.setTo("dispatching@support.example");
        helper.setSubject(subject);
        helper.setText(body, true);
        mailSender.send(message);

        return "mail successfully sent";
    }

    /**
     * Sends each queued message by e-mail with one shared message and helper, marking a message as
     * sent with its send date only after send returns; failures are logged per message and the
     * same list is returned.
     */
    public List<Message> EnvoyerMessagesEmail(List<Message> messages) {

        try {

            MimeMessage message = mailSender.createMimeMessage();

            // Built inside the outer try, so a failure here or in setFrom records one general
            // entry and leaves every message unmarked.
            MimeMessageHelper helper = new MimeMessageHelper(message, true);

            helper.setFrom("info@portail.example", "Portail Demo");

            for(Message m: messages) {
                try {

                    // subject uses the recipient name found in the "Bonjour <name>," greeting
                    String subject = m.getMessage().split(",")[0].split("Bonjour ")[1];
                    // For the text "Bonjour Ami, ..." the first split keeps "Bonjour Ami", the
                    // second yields "Ami", and the subject becomes "Ami , ouvre ce message"; text
                    // with no "Bonjour " before the first comma throws
                    // ArrayIndexOutOfBoundsException, which the inner catch logs.
                    subject +=  " , ouvre ce message";

                    helper.setSubject(subject);
                    helper.setTo(m.getNumero());
                    // Without the html flag the body goes out as plain text, so the stored message
                    // is sent exactly as written.
                    helper.setText(m.getMessage());
                    mailSender.send(message);
                    // The sent flag and date are set only after send succeeds, so an unsent
                    // message keeps its previous state.
                    m.setEstenvoyer(true);
                    m.setDateenvoi(new Date());

                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    // The log entry names the recipient and the author id so a single failed
                    // message can be located.
                    bugsCronService.SaveBugCron("cron d'envoi du message par email à " + m.getNumero() + " d'id " + m.getAuteurid(), e.getMessage());
                }

            }

        } catch (Exception e) {

            System.out.println(e.getMessage());
            bugsCronService.SaveBugCron("cron d'envoi des messages par email", e.getMessage());

        }

        // The returned list is the input list, with the successful messages updated in place.
        return messages;

    }

}
