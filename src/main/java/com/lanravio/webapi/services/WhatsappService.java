package com.lanravio.webapi.services;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanravio.webapi.entities.Auteur;
import com.lanravio.webapi.entities.CompteAvecLPjamaispartager;
import com.lanravio.webapi.entities.CompteSansLienPrivilege;
import com.lanravio.webapi.entities.Message;
import com.lanravio.webapi.entities.Transaction;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.mail.MessagingException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WhatsappService {

    @Autowired
    private CodeWhatsappService codeWhatsappService;

    @Autowired
    private MailService mailService;

    @Autowired
    private BugsCronService bugsCronService;

    // Usages stored with the codes; AuteurService checks the first two when the code comes back.
    private static final String USAGE_CREATION_COMPTE = "création compte";
    private static final String USAGE_VALIDATION_TELEPHONE = "validation téléphone";
    private static final String USAGE_RESET_PWD = "réinitialisation mot de passe";

    // The WhatsApp instances: 1134 and 8152 are the two extra numbers, 1234 the number to which
    // the accounts sent their "1234" code (numwhatsapp, code1234envoyer).
    private static final String INSTANCE_1134 = "1134";
    private static final String INSTANCE_8152 = "8152";
    private static final String INSTANCE_1234 = "1234";

    // One client for every send: OkHttp keeps its connection pool and threads per client.
    private final OkHttpClient client = new OkHttpClient();

    private final ObjectMapper mapper = new ObjectMapper();

    // ---------------------------------------------------------------------------------------
    // Codes
    // ---------------------------------------------------------------------------------------

    /**
     * Sends an account creation code on WhatsApp (usage "création compte", checked by
     * AuteurService.VerifierSmsCodeEtSaveAuteur), then tells the support by mail.
     */
    public String Sendcodevalidation(String numero) throws IOException, MessagingException {

        String resp = codeWhatsappService.GenerercodeWhatsapp(numero, USAGE_CREATION_COMPTE);

        // The alert mail is only informative: its failure does not undo the code sent.
        try {
            mailService.sendEnvoiCodeSMSCreationCompte(numero, "WhatsApp");
        } catch (Exception e) {
            System.out.println(e.getMessage());
            bugsCronService.SaveBugCron("envoi de l'alerte email lors de l'envoi du code WhatsApp de création de compte à " + numero, e.getMessage());
        }

        return resp;
    }

    /**
     * Sends a phone number validation code on WhatsApp (usage "validation téléphone", checked by
     * AuteurService.Validertelephone).
     */
    public String Sendcodevalidationtelephone(String numero) throws IOException, MessagingException {

        return codeWhatsappService.GenerercodeWhatsapp(numero, USAGE_VALIDATION_TELEPHONE);
    }

    /**
     * Sends a password reset code on WhatsApp.
     */
    public String Sendcodereset(String numero) throws IOException, MessagingException {

        return codeWhatsappService.GenerercodeResetWhatsapp(numero, USAGE_RESET_PWD);
    }

    // ---------------------------------------------------------------------------------------
    // Lists of messages written by the admin
    // ---------------------------------------------------------------------------------------

    public List<Message> EnvoyerMessages1134(List<Message> messages) {
        return envoyerMessages(messages, INSTANCE_1134);
    }

    public List<Message> EnvoyerMessages8152(List<Message> messages) {
        return envoyerMessages(messages, INSTANCE_8152);
    }

    public List<Message> EnvoyerMessages1234(List<Message> messages) {
        return envoyerMessages(messages, INSTANCE_1234);
    }

    /**
     * Sends each message to its number on the given instance. Only the messages that went out get
     * estenvoyer and dateenvoi; the others stay unsent for the next run. The same list is
     * returned, for the caller to save.
     */
    private List<Message> envoyerMessages(List<Message> messages, String instance) {

        for (Message m : messages) {
            try {
                if (envoyerWhatsapp(instance, m.getNumero(), m.getMessage())) {
                    m.setEstenvoyer(true);
                    m.setDateenvoi(new Date());
                } else {
                    bugsCronService.SaveBugCron("cron d'envoi du message par whatsapp " + instance + " à " + m.getNumero() + " d'id " + m.getAuteurid(), "message refusé par l'instance whatsapp " + instance);
                }
            } catch (Exception e) {
                System.out.println(e.getMessage());
                bugsCronService.SaveBugCron("cron d'envoi du message par whatsapp " + instance + " à " + m.getNumero() + " d'id " + m.getAuteurid(), e.getMessage());
            }
        }

        return messages;
    }

    // ---------------------------------------------------------------------------------------
    // Privilege link reminders
    // ---------------------------------------------------------------------------------------

    /**
     * Reminds the friends without a privilege link, with their direct login link (liencreation),
     * on the second instance (8152: the caller picks WhatsApp for whatsappoksecondeinstance).
     * Entries already marked by the caller (they created a link meanwhile) are not messaged. A
     * sent entry gets estenvoyer, dateenvoi and dateexpiration (now + 22 hours, after which
     * AuteurService.ConnecterDirectementAuteurLP refuses the link).
     */
    public List<CompteSansLienPrivilege> EnvoyerAmisSansLiensPrivileges(List<CompteSansLienPrivilege> comptes) {

        for (CompteSansLienPrivilege c : comptes) {
            if (Boolean.TRUE.equals(c.getEstenvoyer())) {
                continue;
            }
            try {
                String message = MessagesNotification.messageAmiSansLienPrivilege(c.getPrenom(), c.getLiencreation());
                if (envoyerWhatsapp(INSTANCE_8152, c.getNumwhatsapp(), message)) {
                    c.setEstenvoyer(true);
                    c.setDateenvoi(new Date());
                    c.setDateexpiration(MessagesNotification.dateExpirationLien());
                } else {
                    bugsCronService.SaveBugCron("cron d'envoi par whatsapp aux amis sans lien privilège à " + c.getNumwhatsapp(), "message refusé par l'instance whatsapp " + INSTANCE_8152);
                }
            } catch (Exception e) {
                System.out.println(e.getMessage());
                bugsCronService.SaveBugCron("cron d'envoi par whatsapp aux amis sans lien privilège à " + c.getNumwhatsapp(), e.getMessage());
            }
        }

        return comptes;
    }

    /**
     * Reminds the friends whose accepted privilege link was never shared, on the second instance
     * (8152). Entries already marked by the caller are not messaged; a sent entry gets estenvoyer
     * and dateenvoi.
     */
    public List<CompteAvecLPjamaispartager> EnvoyerAmisAvecLiensPrivileges(List<CompteAvecLPjamaispartager> comptes) {

        for (CompteAvecLPjamaispartager c : comptes) {
            if (Boolean.TRUE.equals(c.getEstenvoyer())) {
                continue;
            }
            try {
                String message = MessagesNotification.messageAmiAvecLienPrivilege(c.getPrenom(), c.getLienprivilege());
                if (envoyerWhatsapp(INSTANCE_8152, c.getNumwhatsapp(), message)) {
                    c.setEstenvoyer(true);
                    c.setDateenvoi(new Date());
                } else {
                    bugsCronService.SaveBugCron("cron d'envoi par whatsapp aux amis avec lien privilège jamais partagé à " + c.getNumwhatsapp(), "message refusé par l'instance whatsapp " + INSTANCE_8152);
                }
            } catch (Exception e) {
                System.out.println(e.getMessage());
                bugsCronService.SaveBugCron("cron d'envoi par whatsapp aux amis avec lien privilège jamais partagé à " + c.getNumwhatsapp(), e.getMessage());
            }
        }

        return comptes;
    }

    // ---------------------------------------------------------------------------------------
    // Click fraud alerts and payment confirmations
    // ---------------------------------------------------------------------------------------

    /**
     * Each entry: [0] = friend id, [1] = WhatsApp number (numwhatsapp), [2] = first name. Returns
     * the ids of the friends whose alert went out.
     */
    public List<Long> envoyerAlertesfraudesclicrecommandations(List<List<String>> numwhatsapps) {

        List<Long> idsamis = new ArrayList<>();

        for (List<String> numwhatsapp : numwhatsapps) {
            try {
                String message = MessagesNotification.messageAlerteFraude(numwhatsapp.get(2));
                if (envoyerWhatsapp(INSTANCE_1234, numwhatsapp.get(1), message)) {
                    idsamis.add(Long.valueOf(numwhatsapp.get(0)));
                } else {
                    bugsCronService.SaveBugCron("cron d'envoi des alertes fraudes clics par whatsapp à " + numwhatsapp.get(1), "message refusé par l'instance whatsapp " + INSTANCE_1234);
                }
            } catch (Exception e) {
                System.out.println(e.getMessage());
                bugsCronService.SaveBugCron("cron d'envoi des alertes fraudes clics par whatsapp", e.getMessage());
            }
        }

        return idsamis;
    }

    /**
     * Tells a friend on WhatsApp (numwhatsapp, instance 1234) that the payment of the transaction
     * was made. nbclics is the number of articles read that month. The transaction gets smsenvoyer
     * only when the message went out, so that an unsent one is picked up again.
     */
    public Transaction EnvoyerWhatsappConfirmationPaiement(Auteur auteur, Transaction t, long nbclics) {

        try {
            String message = MessagesNotification.messageConfirmationPaiement(auteur, t, nbclics);
            if (envoyerWhatsapp(INSTANCE_1234, auteur.getNumwhatsapp(), message)) {
                t.setSmsenvoyer(true);
            } else {
                bugsCronService.SaveBugCron("envoi de la confirmation de paiement par whatsapp à " + auteur.getNumwhatsapp(), "message refusé par l'instance whatsapp " + INSTANCE_1234);
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            bugsCronService.SaveBugCron("envoi de la confirmation de paiement par whatsapp à " + auteur.getNumwhatsapp(), e.getMessage());
        }

        return t;
    }

    // ---------------------------------------------------------------------------------------
    // Sending
    // ---------------------------------------------------------------------------------------

    /**
     * Posts one message to an instance, as CodeWhatsappService does. True when the instance
     * answered 2xx without an "error" member (UltraMsg answers 200 with {"error": ...} when it
     * refuses a message).
     */
    private boolean envoyerWhatsapp(String instance, String numero, String message) throws IOException {

        if (numero == null || numero.trim().isEmpty() || message == null) {
            return false;
        }

        // The numbers are stored without the leading plus.
        String to = numero.trim();
        if (!to.startsWith("+")) {
            to = "+" + to;
        }

        RequestBody body = new FormBody.Builder()
                .add("token", "ULTRAMSG_TOKEN").add("to", to)
                .add("body", message)
                .build();

        Request request = new Request.Builder()
                .url("https://api.ultramsg.com/INSTANCE_ID_" + instance + "/messages/chat")
                .post(body)
                .addHeader("content-type", "application/x-www-form-urlencoded")
                .build();

        try (Response response = client.newCall(request).execute()) {

            String reponse = response.body() != null ? response.body().string() : "";
            System.out.println("whatsapp " + instance + " -> " + to + " : " + response.code() + " " + reponse);

            if (!response.isSuccessful()) {
                return false;
            }
            try {
                JsonNode json = mapper.readTree(reponse);
                return json == null || !json.has("error");
            } catch (Exception e) {
                // Not JSON: the HTTP status decides.
                return true;
            }
        }
    }

    /**
     * Salutation of the server's local time, as in CodeWhatsappService: Bonjour until 12:59,
     * Bonsoir after.
     */
    static String salutation() {
        return LocalTime.now().getHour() <= 12 ? "Bonjour" : "Bonsoir";
    }

    /**
     * Texts shared by WhatsappService and SmsService.
     */
    static final class MessagesNotification {

        private MessagesNotification() {
        }

        // Lifetime of the direct login link sent to the friends without a privilege link, the
        // same as the one of the SMS notification links (NotificationSmsService).
        static final long HEURES_VALIDITE_LIEN = 22;

        static Date dateExpirationLien() {
            LocalDateTime expiration = LocalDateTime.now(ZoneId.of("GMT")).plusHours(HEURES_VALIDITE_LIEN);
            return Date.from(expiration.atZone(ZoneId.of("GMT")).toInstant());
        }

        private static String nom(String prenom) {
            return prenom == null ? "" : " " + prenom;
        }

        static String messageAmiSansLienPrivilege(String prenom, String liencreation) {
            return salutation() + nom(prenom) + ", vous n'avez pas encore créé votre lien privilège sur Portail Demo. "
                    + "Avec ce lien, chaque compte créé vous rapporte 10 points. "
                    + "Connectez-vous directement et créez-le ici : " + liencreation
                    + " (ce lien expire dans " + HEURES_VALIDITE_LIEN + " heures).";
        }

        static String messageAmiAvecLienPrivilege(String prenom, String lienprivilege) {
            return salutation() + nom(prenom) + ", votre lien privilège Portail Demo n'a encore jamais été partagé. "
                    + "Partagez-le dans vos groupes, réseaux sociaux et commentaires : chaque compte créé avec ce lien vous rapporte 10 points. "
                    + "Votre lien : " + lienprivilege;
        }

        static String messageAlerteFraude(String prenom) {
            return salutation() + nom(prenom) + ", il est interdit de cliquer sur 3 articles en moins de 2 minutes. "
                    + "Nous vous recommandons de lire les articles en prenant votre temps entre chaque clic sur une nouvelle notification afin d'éviter d'avoir des rejets.";
        }

        /**
         * nombre is the number of articles read for a friend, and the amount paid per point for a
         * contributor (the two values that AdminService.SendConfirmationPaiement passes).
         */
        static String messageConfirmationPaiement(Auteur auteur, Transaction t, long nombre) {
            String montant = t.getMontantapayer() != null ? String.valueOf(t.getMontantapayer()) : String.valueOf(t.getMontantcalculer());
            String texte = salutation() + nom(auteur.getFirst_name()) + ", votre paiement Portail Demo de " + montant + " FCFA";
            if (t.getMois() != null) {
                texte += " pour le mois de " + t.getMois();
            }
            texte += " a été effectué";
            if (t.getDestinataire() != null && !t.getDestinataire().isEmpty()) {
                texte += " sur le numéro " + t.getDestinataire();
                if (t.getOperateur() != null && !t.getOperateur().isEmpty()) {
                    texte += " (" + t.getOperateur() + ")";
                }
            }
            texte += ".";
            if ("contributeur".equals(auteur.getRole())) {
                if (t.getPoints() != null) {
                    texte += " Points : " + t.getPoints() + " à " + nombre + " FCFA le point.";
                }
            } else {
                texte += " Articles lus : " + nombre + ".";
            }
            if (t.getRefInterne() != null) {
                texte += " Référence : " + t.getRefInterne() + ".";
            }
            texte += " Merci de votre confiance.";
            return texte;
        }

        static String messageNotificationAmi(String nomami, String lien) {
            return salutation() + nom(nomami) + ", de nouveaux articles vous attendent sur Portail Demo. "
                    + "Lisez-les et augmentez vos revenus en vous connectant directement ici : " + lien
                    + " (ce lien expire dans 22 heures).";
        }

        static String messageRecommandationAunAmi(String numeroExpediteur, String nomExpediteur, String nomDestinataire) {
            return "Bonjour " + (nomDestinataire == null ? "" : nomDestinataire.trim()) + ", c'est " + nomExpediteur
                    + " (" + numeroExpediteur + "). Je te recommande de créer ton compte Ami(e) sur Portail Demo, "
                    + "qui rémunère ses visiteurs tout en leur donnant des informations utiles : https://app.plateforme.example/inscription";
        }

        static String messageLienPrivilege(String lienprivilege) {
            return "Bonjour, votre lien privilège Portail Demo a été validé. Vous pouvez dès maintenant le partager dans tous les groupes, réseaux sociaux ou commentaires. "
                    + "A chaque création de compte avec ce lien, vous gagnerez 10 points qui augmenteront vos revenus. " + lienprivilege;
        }
    }
}
