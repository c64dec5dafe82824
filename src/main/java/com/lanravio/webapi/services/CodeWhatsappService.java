/*
 * Issues six-digit codes, stores each with its number, usage and an unexpired flag, and sends it
 * by WhatsApp through the UltraMsg HTTP API. The two generation methods differ only in the message
 * they send. Verification looks up an unexpired code matching the code, number and usage. No
 * method here sets a code to expired.
 */
package com.lanravio.webapi.services;

import com.lanravio.webapi.entities.CodeWhatsApp;
import com.lanravio.webapi.repositories.CodeWhatsappRepository;

import java.io.IOException;
import java.security.SecureRandom;
import java.time.LocalTime;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CodeWhatsappService {


    @Autowired
    private CodeWhatsappRepository codeWhatsappRepository ;

    @Transactional
    public void Save(CodeWhatsApp codeWhatsApp){
        codeWhatsappRepository.save(codeWhatsApp) ;
    }

    /**
     * Six independent digits from SecureRandom, with leading zeros kept (for example "004271"),
     * which gives 1,000,000 possible codes.
     */
    private String Generercode(){

        final String SYMBOLS = "0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(6);
        for (int i = 0; i < 6; i++) {
            int randomIndex = random.nextInt(SYMBOLS.length());
            char randomChar = SYMBOLS.charAt(randomIndex);
            sb.append(randomChar);
        }

        return sb.toString();

    }


    @Transactional
    public String GenerercodeWhatsapp(String numero , String usage) throws IOException {

        Boolean codeexits = true ;
        String code = "" ;

        // The list is loaded once before the loop and covers expired codes too. Each retry draws a
        // fresh code, and the expected number of draws grows as more of the million codes are
        // already stored.
        List<CodeWhatsApp> codeWhatsAppList = codeWhatsappRepository.findAll() ;

        while(codeexits){

            code = Generercode() ;

            codeexits = false ;

            for(CodeWhatsApp codeWhatsApp : codeWhatsAppList){

                if(codeWhatsApp.getCode().equals(code)){
                    codeexits = true ;
                    break;
                }
            }
        }

        CodeWhatsApp codeWhatsApp = new CodeWhatsApp() ;
        codeWhatsApp.setCode(code);
        codeWhatsApp.setExpirer(false);
        codeWhatsApp.setNumero(numero);
        codeWhatsApp.setUsage(usage);

        // Saved before sending. Spring rolls back by default only on unchecked exceptions, so an
        // IOException from the send leaves this code committed.
        codeWhatsappRepository.save(codeWhatsApp);

        envoyerCodeValidation(numero,code) ;

        return "code envoyé";

    }


    @Transactional
    public String GenerercodeResetWhatsapp(String numero , String usage) throws IOException {

        Boolean codeexits = true ;
        String code = "" ;

        List<CodeWhatsApp> codeWhatsAppList = codeWhatsappRepository.findAll() ;

        while(codeexits){

            code = Generercode() ;

            codeexits = false ;

            for(CodeWhatsApp codeWhatsApp : codeWhatsAppList){

                if(codeWhatsApp.getCode().equals(code)){
                    codeexits = true ;
                    break;
                }
            }
        }

        CodeWhatsApp codeWhatsApp = new CodeWhatsApp() ;
        codeWhatsApp.setCode(code);
        codeWhatsApp.setExpirer(false);
        codeWhatsApp.setNumero(numero);
        codeWhatsApp.setUsage(usage);

        codeWhatsappRepository.save(codeWhatsApp);

        envoyerCodeResetPwd(numero,code) ;

        return "code envoyé";

    }


    /**
     * Returns null when no unexpired code matches. A matching code is returned without being
     * marked expired.
     */
    @Transactional
    public CodeWhatsApp VerifcodeWhatsapp(String code,String numero,String usage){

        return codeWhatsappRepository.findByCodeAndNumeroAndUsageAndExpirer(code,numero,usage,false) ;

    }

    public String envoyerCodeValidation(String numero , String code) throws IOException {

        OkHttpClient client = new OkHttpClient();

        String salutation = "" ;

        LocalTime localTime =  LocalTime.now();

        int currentHour = localTime.getHour();

        // Uses the server's local hour: 12:59 still gets "Bonjour", and 13:00 gets "Bonsoir".
        if(currentHour <= 12){
            salutation = "Bonjour, " ;
        }
        else
        {
            salutation = "Bonsoir, " ;
        }

        String message = salutation + "ceci est votre code de validation : " + code ;

        // A "+" is prepended, so numero is expected without a leading plus sign.
        RequestBody body = new FormBody.Builder()
                .add("token", "ULTRAMSG_TOKEN").add("to", "+" + numero)
                .add("body", message)
                .build();

        Request request = new Request.Builder()
                .url("https://api.ultramsg.com/INSTANCE_ID/messages/chat")
                .post(body)
                .addHeader("content-type", "application/x-www-form-urlencoded")
                .build();

        // The response is closed unread and unchecked, so a rejected send still returns success.
        client.newCall(request).execute().close();

        return "code envoyé" ;

    }

    public String envoyerCodeResetPwd(String numero , String code) throws IOException {

        // A new OkHttpClient is created for every send.
        OkHttpClient client = new OkHttpClient();

        String salutation = "" ;

        LocalTime localTime =  LocalTime.now();

        int currentHour = localTime.getHour();

        if(currentHour <= 12){
            salutation = "Bonjour, " ;
        }
        else
        {
            salutation = "Bonsoir, " ;
        }

        String message = salutation + "ceci est votre code de réinitialisation de mot de passe : " + code ;

        RequestBody body = new FormBody.Builder()
                .add("token", "ULTRAMSG_TOKEN").add("to", "+" + numero)
                .add("body", message)
                .build();

        Request request = new Request.Builder()
                .url("https://api.ultramsg.com/INSTANCE_ID/messages/chat")
                .post(body)
                .addHeader("content-type", "application/x-www-form-urlencoded")
                .build();

        client.newCall(request).execute().close();

        return "code de réinitialisation envoyé" ;

    }

}
