package com.lanravio.webapi.services;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.lanravio.webapi.LesDTOs.NotificationSmsStatus;
import com.lanravio.webapi.dto.ResponseAuthToken;
import com.lanravio.webapi.dto.VerifCode;
import com.lanravio.webapi.entities.Auteur;
import com.lanravio.webapi.entities.CompteAvecLPjamaispartager;
import com.lanravio.webapi.entities.CompteSansLienPrivilege;
import com.lanravio.webapi.entities.Lienprivilege;
import com.lanravio.webapi.entities.Message;
import com.lanravio.webapi.entities.Transaction;
import com.lanravio.webapi.services.WhatsappService.MessagesNotification;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class SmsService {

    // Base URL of the SMS gateway (POST /oauth/token, /sms, /otp/send, /otp/verify).
    @Value("${sms.api.url}")
    private String smsApiUrl;

    @Autowired
    private BugsCronService bugsCronService;

    public static final String CODE_VALIDE = "Le code a été validé";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();

    private final ObjectMapper mapper = new ObjectMapper();

    // ---------------------------------------------------------------------------------------
    // Token and one-time codes
    // ---------------------------------------------------------------------------------------

    /**
     * Asks the gateway for an access token. When the gateway cannot be reached or refuses, the
     * token is null (the calls made with it then fail as with a bad token).
     */
    public ResponseAuthToken getAuthToken() {

        ResponseAuthToken responseAuthToken = new ResponseAuthToken();

        try {
            Request request = new Request.Builder()
                    .url(url("/oauth/token"))
                    .post(RequestBody.create("{}", JSON))
                    .build();

            try (Response response = client.newCall(request).execute()) {
                String reponse = response.body() != null ? response.body().string() : "";
                if (response.isSuccessful()) {
                    JsonNode json = mapper.readTree(reponse);
                    responseAuthToken.setToken(texte(json, "access_token"));
                    responseAuthToken.setTokenType(texte(json, "token_type"));
                    if (json.hasNonNull("expires_in")) {
                        responseAuthToken.setExpiresIn(json.get("expires_in").asLong());
                    }
                } else {
                    System.out.println("Token SMS refusé : " + response.code() + " " + reponse);
                }
            }
        } catch (Exception e) {
            System.out.println("Token SMS non obtenu : " + e.getMessage());
        }

        return responseAuthToken;
    }

    /**
     * Asks the gateway to text a one-time code to the number (the gateway makes and keeps the
     * code). Returns "code envoyé", or "code non envoyé" when the gateway did not send it; the
     * caller hands the string on to the front end.
     */
    public String SendValidationCode(String numero) throws JsonProcessingException {

        String token = getAuthToken().getToken();

        ObjectNode corps = mapper.createObjectNode();
        corps.put("to", numero(numero));

        try {
            ReponseGateway reponse = post("/otp/send", token, corps);
            JsonNode json = reponse.json;
            if (reponse.httpCode == 200 && json != null && "success".equals(texte(json, "status"))) {
                return "code envoyé";
            }
            System.out.println("Code SMS non envoyé à " + numero + " : " + reponse.httpCode + " " + reponse.corps);
        } catch (IOException e) {
            System.out.println("Code SMS non envoyé à " + numero + " : " + e.getMessage());
        }

        return "code non envoyé";
    }

    /**
     * Checks with the gateway the code texted to the number. Code 200 and "Le code a été validé"
     * when the code is right (the gateway then consumes it); 400 when it is wrong or used, 401 on
     * a bad token, 500 when the gateway could not be asked.
     */
    public VerifCode VerifSMSCode(String numero, String code, String authToken) {

        ObjectNode corps = mapper.createObjectNode();
        corps.put("to", numero(numero));
        corps.put("code", code == null ? "" : code.trim());

        try {
            ReponseGateway reponse = post("/otp/verify", authToken, corps);
            JsonNode json = reponse.json;
            if (reponse.httpCode == 200 && json != null && json.path("valid").asBoolean(false)) {
                return new VerifCode(200, CODE_VALIDE);
            }
            if (reponse.httpCode == 200) {
                return new VerifCode(400, "Le code n'est pas valide");
            }
            String message = json != null && json.hasNonNull("message") ? json.get("message").asText() : "Le code n'a pas pu être vérifié";
            return new VerifCode(reponse.httpCode, message);
        } catch (IOException e) {
            System.out.println("Vérification du code SMS impossible : " + e.getMessage());
            return new VerifCode(500, "Le code n'a pas pu être vérifié");
        }
    }

    // ---------------------------------------------------------------------------------------
    // Single SMS
    // ---------------------------------------------------------------------------------------

    /**
     * Texts a friend the link that logs them in directly (parametrelien, checked by
     * NotificationSmsService.ConnecterDirectementAuteur).
     */
    public NotificationSmsStatus SendNotificationAmi(String numero, String nomami, String parametrelien) {

        String lien = "https://app.plateforme.example/notification-sms/" + parametrelien;

        return envoyerSms(null, numero, MessagesNotification.messageNotificationAmi(nomami, lien));
    }

    /**
     * Texts the recommendation of a friend (the sender) to the number of the person recommended.
     */
    public NotificationSmsStatus EnvoyerSmsRecommandationAunAmi(String numeroExpediteur, String nomExpediteur, String numeroDestinataire, String nomDestinataire, String msg) {

        return envoyerSms(null, numeroDestinataire, MessagesNotification.messageRecommandationAunAmi(numeroExpediteur, nomExpediteur, nomDestinataire));
    }

    /**
     * Texts the payment confirmation of the transaction to the account's phone. nombre is the
     * number of articles read (friend) or the amount per point (contributor). The transaction gets
     * smsenvoyer only when the SMS went out.
     */
    public Transaction EnvoyerSMSConfirmationPaiement(String token, Auteur auteur, Transaction t, long nombre) {

        String message = MessagesNotification.messageConfirmationPaiement(auteur, t, nombre);
        NotificationSmsStatus status = envoyerSms(token, auteur.getTelephone(), message);

        if (estEnvoye(status)) {
            t.setSmsenvoyer(true);
        } else {
            bugsCronService.SaveBugCron("envoi de la confirmation de paiement par sms à " + auteur.getTelephone(), status.getMessage());
        }

        return t;
    }

    // ---------------------------------------------------------------------------------------
    // Lists
    // ---------------------------------------------------------------------------------------

    /**
     * Texts each message to its number; only the messages that went out get estenvoyer and
     * dateenvoi. The same list is returned, for the caller to save.
     */
    public List<Message> EnvoyerMessages(List<Message> messages) {

        String token = getAuthToken().getToken();

        for (Message m : messages) {
            NotificationSmsStatus status = envoyerSms(token, m.getNumero(), m.getMessage());
            if (estEnvoye(status)) {
                m.setEstenvoyer(true);
                m.setDateenvoi(new Date());
            } else {
                bugsCronService.SaveBugCron("cron d'envoi du message par sms à " + m.getNumero() + " d'id " + m.getAuteurid(), status.getMessage());
            }
        }

        return messages;
    }

    /**
     * Texts each validated privilege link to its owner: to the account (compte) when it is a
     * phone number, else to the number of the requester. A sent link gets estenvoyer, dateenvoi,
     * status "Accepté" (what AuteurService looks for) and estenvoyerpar.
     */
    public List<Lienprivilege> EnvoyerLiensPrivileges(List<Lienprivilege> missions) {

        String token = getAuthToken().getToken();

        for (Lienprivilege mission : missions) {

            String numero = estNumero(mission.getCompte()) ? mission.getCompte() : mission.getNumerodemandeur();

            NotificationSmsStatus status = envoyerSms(token, numero, MessagesNotification.messageLienPrivilege(mission.getLienprivilege()));
            if (estEnvoye(status)) {
                mission.setEstenvoyer(true);
                mission.setDateenvoi(new Date());
                mission.setStatus("Accepté");
                mission.setEstenvoyerpar("sms");
            } else {
                bugsCronService.SaveBugCron("cron d'envoi du lien privilège par sms à " + numero, status.getMessage());
            }
        }

        return missions;
    }

    /**
     * As WhatsappService.EnvoyerAmisSansLiensPrivileges, by SMS to the phone: entries already
     * marked by the caller are skipped; a sent entry gets estenvoyer, dateenvoi and
     * dateexpiration (now + 22 hours).
     */
    public List<CompteSansLienPrivilege> EnvoyerAmisSansLiensPrivileges(List<CompteSansLienPrivilege> comptes) {

        String token = getAuthToken().getToken();

        for (CompteSansLienPrivilege c : comptes) {
            if (Boolean.TRUE.equals(c.getEstenvoyer())) {
                continue;
            }
            String message = MessagesNotification.messageAmiSansLienPrivilege(c.getPrenom(), c.getLiencreation());
            NotificationSmsStatus status = envoyerSms(token, c.getTelephone(), message);
            if (estEnvoye(status)) {
                c.setEstenvoyer(true);
                c.setDateenvoi(new Date());
                c.setDateexpiration(MessagesNotification.dateExpirationLien());
            } else {
                bugsCronService.SaveBugCron("cron d'envoi par sms aux amis sans lien privilège à " + c.getTelephone(), status.getMessage());
            }
        }

        return comptes;
    }

    /**
     * As WhatsappService.EnvoyerAmisAvecLiensPrivileges, by SMS to the phone.
     */
    public List<CompteAvecLPjamaispartager> EnvoyerAmisAvecLiensPrivileges(List<CompteAvecLPjamaispartager> comptes) {

        String token = getAuthToken().getToken();

        for (CompteAvecLPjamaispartager c : comptes) {
            if (Boolean.TRUE.equals(c.getEstenvoyer())) {
                continue;
            }
            String message = MessagesNotification.messageAmiAvecLienPrivilege(c.getPrenom(), c.getLienprivilege());
            NotificationSmsStatus status = envoyerSms(token, c.getTelephone(), message);
            if (estEnvoye(status)) {
                c.setEstenvoyer(true);
                c.setDateenvoi(new Date());
            } else {
                bugsCronService.SaveBugCron("cron d'envoi par sms aux amis avec lien privilège jamais partagé à " + c.getTelephone(), status.getMessage());
            }
        }

        return comptes;
    }

    /**
     * Each entry: [0] = friend id, [1] = phone number, [2] = first name. Returns the ids of the
     * friends whose alert went out.
     */
    public List<Long> Envoyeralertesfraudesclicrecommandations(List<List<String>> numeros) {

        List<Long> idsamis = new ArrayList<>();

        String token = getAuthToken().getToken();

        for (List<String> numero : numeros) {
            try {
                NotificationSmsStatus status = envoyerSms(token, numero.get(1), MessagesNotification.messageAlerteFraude(numero.get(2)));
                if (estEnvoye(status)) {
                    idsamis.add(Long.valueOf(numero.get(0)));
                } else {
                    bugsCronService.SaveBugCron("cron d'envoi des alertes fraudes clics par sms à " + numero.get(1), status.getMessage());
                }
            } catch (Exception e) {
                System.out.println(e.getMessage());
                bugsCronService.SaveBugCron("cron d'envoi des alertes fraudes clics par sms", e.getMessage());
            }
        }

        return idsamis;
    }

    // ---------------------------------------------------------------------------------------
    // Gateway
    // ---------------------------------------------------------------------------------------

    private static boolean estEnvoye(NotificationSmsStatus status) {
        return status != null && "success".equals(status.getMessage()) && Long.valueOf(200L).equals(status.getCode());
    }

    /**
     * Sends one SMS. With a null token, or when the gateway refuses the token given (401), a new
     * token is asked for once. Never throws: a failure comes back as a status whose message is not
     * "success".
     */
    private NotificationSmsStatus envoyerSms(String token, String numero, String message) {

        if (numero == null || numero.trim().isEmpty() || message == null) {
            return new NotificationSmsStatus("error", 400L, "numéro ou message manquant", null);
        }

        ObjectNode corps = mapper.createObjectNode();
        corps.put("to", numero(numero));
        corps.put("message", message);

        try {
            if (token == null) {
                token = getAuthToken().getToken();
            }
            ReponseGateway reponse = post("/sms", token, corps);
            if (reponse.httpCode == 401) {
                reponse = post("/sms", getAuthToken().getToken(), corps);
            }

            JsonNode json = reponse.json;
            String statut = json != null ? texte(json, "status") : null;
            Long code = json != null && json.hasNonNull("code") ? json.get("code").asLong() : (long) reponse.httpCode;
            String id = json != null ? texte(json, "id") : null;

            System.out.println("sms -> " + numero + " : " + reponse.httpCode + " " + reponse.corps);

            if (reponse.httpCode == 200 && "success".equals(statut) && code == 200L) {
                return new NotificationSmsStatus(statut, 200L, "success", id);
            }
            String erreur = json != null && json.hasNonNull("message") ? json.get("message").asText() : "sms non envoyé (" + reponse.httpCode + ")";
            return new NotificationSmsStatus(statut != null ? statut : "error", code, erreur, id);

        } catch (Exception e) {
            System.out.println("sms non envoyé à " + numero + " : " + e.getMessage());
            return new NotificationSmsStatus("error", 500L, e.getMessage() != null ? e.getMessage() : "sms non envoyé", null);
        }
    }

    private ReponseGateway post(String chemin, String token, JsonNode corps) throws IOException {

        Request request = new Request.Builder()
                .url(url(chemin))
                .post(RequestBody.create(mapper.writeValueAsString(corps), JSON))
                .addHeader("Authorization", "Bearer " + token)
                .build();

        try (Response response = client.newCall(request).execute()) {
            String reponse = response.body() != null ? response.body().string() : "";
            JsonNode json = null;
            try {
                json = reponse.isEmpty() ? null : mapper.readTree(reponse);
            } catch (JsonProcessingException e) {
                // Not JSON: only the HTTP status is known.
            }
            return new ReponseGateway(response.code(), reponse, json);
        }
    }

    private String url(String chemin) {
        String base = smsApiUrl.endsWith("/") ? smsApiUrl.substring(0, smsApiUrl.length() - 1) : smsApiUrl;
        return base + chemin;
    }

    /**
     * The numbers are kept as the accounts store them (e.g. 221771234567): spaces and a leading
     * "+" or "00" are dropped, so that the code sent and the code checked use the same number.
     */
    private static String numero(String numero) {
        if (numero == null) {
            return "";
        }
        String n = numero.replaceAll("\\s", "");
        if (n.startsWith("+")) {
            n = n.substring(1);
        } else if (n.startsWith("00")) {
            n = n.substring(2);
        }
        return n;
    }

    private static boolean estNumero(String valeur) {
        return valeur != null && numero(valeur).matches("[0-9]{6,15}");
    }

    private static String texte(JsonNode json, String champ) {
        return json != null && json.hasNonNull(champ) ? json.get(champ).asText() : null;
    }

    private static final class ReponseGateway {
        private final int httpCode;
        private final String corps;
        private final JsonNode json;

        private ReponseGateway(int httpCode, String corps, JsonNode json) {
            this.httpCode = httpCode;
            this.corps = corps;
            this.json = json;
        }
    }
}
