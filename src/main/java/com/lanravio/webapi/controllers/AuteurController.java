/*
 * Exposes the author and contributor account API under /api/taliyo/Auteur: sign-up confirmed by
 * SMS or email code, login and logout, password change and reset, WhatsApp and phone checks,
 * dashboards, profile, country and identity document updates, blocking, monetisation and deletion.
 * Each handler binds path variables, request parameters, multipart files or a JSON body, sometimes
 * prints a banner to standard output, then passes the values unchanged to the one injected
 * AuteurService and returns its result as the response. The controller keeps no state of its own
 * beyond that service reference. Nothing here enforces an order between calls, so steps like
 * sending a code before checking it are left to the client and the service.
 */
package com.lanravio.webapi.controllers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.lanravio.webapi.LesDTOs.AuteurWithMonCompteDTO;
import com.lanravio.webapi.LesDTOs.DashboardAmiDTO;
import com.lanravio.webapi.LesDTOs.DashboardContributeurDTO;
import com.lanravio.webapi.LesDTOs.DesinscriptionEmailDto;
import com.lanravio.webapi.LesDTOs.MonCompteDTO;
import com.lanravio.webapi.LesDTOs.VerifCompteDTO;
import com.lanravio.webapi.LesDTOs.WhatsappDTO;
import com.lanravio.webapi.dto.DashbordStats;
import com.lanravio.webapi.entities.Auteur;
import com.lanravio.webapi.response.UserInfoResponse;
import com.lanravio.webapi.services.AuteurService;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.List;
import java.util.Optional;

import javax.mail.MessagingException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * Because this is a RestController, each return value is written as the response body rather than
 * used as a view name. The class-level mapping puts /api/taliyo before every route below, and
 * CrossOrigin with "*" allows browser pages from any origin to call them.
 */
@RestController
@RequestMapping("/api/taliyo")
@CrossOrigin(origins ="*")
public class AuteurController {

    /**
     * Spring injects this field after construction, so the controller has to come from the Spring
     * context. A plain new AuteurController() would leave it null, and every handler would then
     * throw NullPointerException.
     */
    @Autowired
    private AuteurService auteurService;

    /**
     * Signs a user in from a single link parameter instead of a login and password. The whole
     * string goes to the service untouched, and the UserInfoResponse it builds is returned as is.
     */
    @PostMapping("/Auteur/ConnecterDirectementAuteurLP")
    public UserInfoResponse ConnecterDirectementAuteurLP(@RequestParam("parametrelien") String parametrelien)
    {
        return auteurService.ConnecterDirectementAuteurLP(parametrelien);
    }

    /**
     * The handler returns void, so a successful call gives an empty 200 body. The outcome shows
     * only through the service's side effects or through an exception.
     */
    @PostMapping("/Auteur/validernumwhatsappsecondeinstance")
    public void Validerwhatsappsecondeinstance(@RequestParam("numwhatsapp") String numwhatsapp)
    {
        auteurService.Validerwhatsappsecondeinstance(numwhatsapp);
    }

    /**
     * Takes the same numwhatsapp parameter as the previous route but returns the service's
     * VerifCompteDTO, so the caller does receive a result.
     */
    @PostMapping("/Auteur/verifierComptewhatsapp")
    public VerifCompteDTO verifierComptewhatsapp(@RequestParam("numwhatsapp") String numwhatsapp)
    {
        return auteurService.verifierComptewhatsapp(numwhatsapp);
    }

    @PostMapping("/Auteur/enregistrercode1234")
    public WhatsappDTO enregistrer1234(@RequestParam("numwhatsapp") String numwhatsapp)
    {
        return auteurService.enregistrer1234(numwhatsapp);
    }

    /**
     * The id segment is bound to a Long named amiID. A non-numeric segment fails type conversion,
     * and Spring answers 400 before the service is reached.
     */
    @GetMapping("/Auteur/verifiercode1234/{id}")
    public Boolean verifiercode1234(@PathVariable("id") Long amiID)
    {
        return auteurService.verifiercode1234(amiID);
    }
    
    /**
     * Both login and pwd are required request parameters. If either is missing, Spring rejects the
     * request with 400 without calling the service.
     */
    @PostMapping("/Auteur/admin/signin")
    public UserInfoResponse ConnecterAdmin(@RequestParam("login") String login,
                                      	   @RequestParam("pwd") String pwd)
    {
    	return auteurService.ConnecterAdmin(login, pwd);
    }

    //partie dashboard

    @GetMapping("/Auteur/dashboard/{id}")
    public ResponseEntity<List<DashbordStats>> getDashboardStatsByAuteurID(@PathVariable("id") Long id) throws JsonProcessingException
    {
        // These banner lines mark the start of the request in the console log. They print no
        // request data and have no effect on the response.
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Tableau de bord d'un contributeur");
        System.out.println("-------------------------------------------------------------------------------");
    	// The service builds the whole ResponseEntity, so it decides the HTTP status and headers
    	// for this route. The declared JsonProcessingException is passed up, not handled here.
    	return auteurService.getDashboardStatsByAuteurID(id);
    }

    /**
     * Unlike /dashboard/{id}, this route calls the service's server-side variant and returns a
     * single DashboardContributeurDTO instead of a list of DashbordStats.
     */
    @GetMapping("/Auteur/dashboardStats/{id}")
    public ResponseEntity<DashboardContributeurDTO> getDashboardStatsCoteServeurByAuteurID(@PathVariable("id") Long id) throws JsonProcessingException
    {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Tableau de bord d'un contributeur côté serveur");
        System.out.println("-------------------------------------------------------------------------------");
    	return auteurService.getDashboardStatscoteserveurByAuteurID(id);
    }

    /**
     * Same shape as the contributor variant, but it returns a DashboardAmiDTO. The id is passed
     * through with no check here of which kind of account it belongs to.
     */
    @GetMapping("/Auteur/dashboardStatsAmi/{id}")
    public ResponseEntity<DashboardAmiDTO> getDashboardStatsCoteServeurByAmiID(@PathVariable("id") Long id) throws JsonProcessingException
    {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Tableau de bord d'un ami côté serveur");
        System.out.println("-------------------------------------------------------------------------------");
    	return auteurService.getDashboardStatscoteserveurByAmiID(id);
    }

    //fin partie dashboard

    @GetMapping("/Auteur/all")
    public List<Auteur> getAllAuteurs()
    {
        // Spring ranks the literal pattern /Auteur/all above the template /Auteur/{id}. A request
        // for "all" therefore lands here and is never parsed as an id by getAuteurByID.
        return auteurService.getAllAuteurs();
    }

    /**
     * Three GET routes take a username segment and return a Boolean. This one calls verifUsername,
     * verifcompte calls verifierUsernameUniquement, and verifyCompte calls verifyCompte. Each uses
     * a different service method, so changing one leaves the other two as they are.
     */
    @GetMapping("/Auteur/verif/{username}")
    public Boolean verifUsername(@PathVariable("username") String username)
    {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Vérification de l'existence d'un compte activé par son numéro de téléphone");
        System.out.println("-------------------------------------------------------------------------------");
        return auteurService.verifUsername(username);
    }

    /**
     * Token and email are both required and go to the service as a pair. Its Boolean is written to
     * the body as true or false.
     */
    @PostMapping("/Auteur/verifresetpwdtoken")
    public Boolean verifResetPwdToken(@RequestParam("token") String token,
    								  @RequestParam("email") String email) throws MessagingException, IOException
    {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Vérification de la validité du token de réinitialisation de pwd");
        System.out.println("-------------------------------------------------------------------------------");
        return auteurService.verifResetPwdToken(token, email);
    }

    @GetMapping("/Auteur/verifcompte/{username}")
    public Boolean verifierUsername(@PathVariable("username") String username)
    {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Vérification de l'existence d'un compte");
        System.out.println("-------------------------------------------------------------------------------");
        return auteurService.verifierUsernameUniquement(username);
    }

    @GetMapping("/Auteur/verifier/{pseudonyme}")
    public Boolean verifPseudonyme(@PathVariable("pseudonyme") String pseudonyme)
    {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Vérification de l'existence d'un pseudonyme pour un contributeur");
        System.out.println("-------------------------------------------------------------------------------");
        return auteurService.verifPseudonyme(pseudonyme);
    }

    /**
     * Returns the Auteur entity directly, so the JSON shape follows the entity's own mapping. If
     * the service returns null, the response is a 200 with an empty body.
     */
    @GetMapping("/Auteur/{id}")
    public Auteur getAuteurByID(@PathVariable("id") Long id)
    {
        return auteurService.getAuteurByID(id);
    }

    /**
     * Unlike getAuteurByID, this route goes through a service method that can throw IOException,
     * which propagates from here. The result comes back wrapped in a ResponseEntity whose status
     * the service sets.
     */
    @GetMapping("/Auteur/pieces/{id}")
    public ResponseEntity<Auteur> getAuteurWithPiecesByID(@PathVariable("id") Long id) throws IOException
    {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Récupération de la pièce recto/verso d'un contributeur");
        System.out.println("-------------------------------------------------------------------------------");
        return auteurService.getAuteurWithPiecesByID(id);
    }
    
    
    //partie mon compte
    
    @GetMapping("/Auteur/moncompte/{id}")
    public ResponseEntity<MonCompteDTO> getMoncompteByAuteurID(@PathVariable("id") Long id) throws JsonProcessingException
    {
    	// This GET and the PUT updateMonCompte share the /Auteur/moncompte/{...} path. Spring
    	// tells them apart only by HTTP method.
    	return auteurService.getMoncompteByAuteurID(id);
    }
    
    @GetMapping("/Auteur/verifyCompte/{username}")
    public Boolean verifyCompte(@PathVariable("username") String username)
    {
        return auteurService.verifyCompte(username);
    }

    /**
     * The numero parameter is handed to the service's verifyUsernameAndSendResetSmSCode. The phone
     * number is therefore used where that method takes its username argument.
     */
    @PostMapping("/Auteur/verifynumeroAndSendResetSmSCode")
    public String verifyNumeroAndSendResetSmSCode(@RequestParam("numero") String numero) throws JsonProcessingException, MessagingException, UnsupportedEncodingException
    {
        return auteurService.verifyUsernameAndSendResetSmSCode(numero);
    }
    
    //fin mon compte
    
    @PostMapping("/Auteur/verifyUsernameAndSendSmSCode")
    public String verifyUsernameAndSendSmSCode(@RequestParam("username") String username) throws IOException, MessagingException
    {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Vérification du numéro de téléphone et envoi du code de validation");
        System.out.println("-------------------------------------------------------------------------------");
        // IOException and MessagingException from sending the code are not caught here, so a
        // delivery failure reaches Spring's error handling instead of returning a String.
        return auteurService.verifyUsernameAndSendSmSCode(username);
    }
    
    
    //SmsCode est le SmsCode envoyé au numéro de téléphone de l'utilisateur (si c'est un contributeur) et au numéro whatsapp (si c'est un ami)
    //Canal est le canal par lequel l'utilisateur qui essaie de s'enregistrer reçoit le SmsCode
    
    @PostMapping("/Auteur/VerifierSmsCodeEtSaveAuteur/{code}/{canal}")
    public UserInfoResponse VerifierSmsCodeEtSaveAuteur(@Validated @RequestBody Auteur auteur,
    										  @PathVariable("code") String SmsCodeSaisi,
    										  @PathVariable("canal") String canal) throws MessagingException, IOException
    {
        // The Auteur is read from the JSON body and validated before this method runs. A
        // constraint violation yields 400, and the code is never checked. Code and canal are path
        // segments, so an empty value does not match this route.
        return auteurService.VerifierSmsCodeEtSaveAuteur(auteur, SmsCodeSaisi, canal);
    }
    
    /**
     * Because param is an Optional, it may be left out of the request and then arrives as
     * Optional.empty(). Username and password stay required.
     */
    @PostMapping("/Auteur/SendValidationEmail")
    public String SendValidationEmail(@RequestParam("username") String username,
    								  @RequestParam("password") String password,
    								  @RequestParam("param") Optional<String> param) throws MessagingException, IOException
    {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Verification de l'existence du compte et Envoi du mail de confirmation de création de compte par email");
        System.out.println("-------------------------------------------------------------------------------");
        return auteurService.SendValidationEmail(username, password, param);
    }

    @PostMapping("/Auteur/ResendEmailConfirmation")
    public String ResendEmailConfirmation(@RequestParam("username") String username,
    								  @RequestParam("password") String password,
    								  @RequestParam("param") Optional<String> param) throws MessagingException, IOException
    {

        // Takes the same three parameters as SendValidationEmail, including the optional param,
        // but calls a separate service method and prints no banner.
        return auteurService.ResendEmailConfirmation(username, password, param);
    }

    @PostMapping("/Auteur/verifEmailAndSendResetPwdEmail")
    public String verifEmailAndSendResetPwdEmail(@RequestParam("username") String username) throws MessagingException, IOException
    {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Vérification de l'email et envoi du mail de réinitialisation de pwd");
        System.out.println("-------------------------------------------------------------------------------");
        return auteurService.verifEmailAndSendResetPwdEmail(username);
    }

    @PostMapping("/Auteur/VerifEmailValidationTokenAndSaveAuteur")
    public UserInfoResponse VerifEmailValidationTokenAndSaveAuteur(@RequestParam("token") String token) throws MessagingException, IOException
    {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Vérification du token de confirmation de création de compte et création du compte");
        System.out.println("-------------------------------------------------------------------------------");
        // Only the token is passed on, so no account fields travel with this request.
        return auteurService.VerifEmailValidationTokenAndSaveAuteur(token);
    }

    @PostMapping("/Auteur/authenticate")
    public UserInfoResponse AuthenticateAuteurByUsernameAndPwd(@RequestParam("username") String username,
    											@RequestParam("pwd") String pwd) throws MessagingException, IOException
    {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Authentification d'un contributeur");
        System.out.println("-------------------------------------------------------------------------------");
    	// Delegates to getAuteurByUsernameAndPwd. Both username and pwd are required parameters,
    	// and the UserInfoResponse comes straight from the service.
    	return auteurService.getAuteurByUsernameAndPwd(username, pwd);
    }

    @GetMapping("/Auteur/deconnexion/{idconnexion}")
    public String DeconnecterAuteur(@PathVariable("idconnexion") Long idconnexion) throws ParseException
    {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Déconnexion d'un contributeur");
        System.out.println("-------------------------------------------------------------------------------");
        // Keyed by a connection id rather than the author id. The ParseException the service can
        // throw is not caught here.
        return auteurService.Deconnexion(idconnexion);
    }
        
    @PostMapping("/Auteur")
    public Auteur SaveAuteur(@Validated @RequestBody Auteur auteur) throws MessagingException, IOException
    {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Création d'un compte contributeur");
        System.out.println("-------------------------------------------------------------------------------");
        // Creates the account directly from the validated body. There is no code or token
        // argument, unlike VerifierSmsCodeEtSaveAuteur and VerifEmailValidationTokenAndSaveAuteur.
        return auteurService.SaveAuteur(auteur);
    }

    @GetMapping("/Auteur/verifnumwhatsapp/{id}/{num}")
    public String verifnumwhatsapp(@PathVariable("id") Long auteurid,
                                                        @PathVariable("num") String num)
    {
        // Here both the author id and the number are path segments, while other WhatsApp routes
        // take the number as a request parameter. The service's String answer is returned
        // unchanged.
        return auteurService.verifnumwhatsapp(auteurid, num);
    }

    @GetMapping("/Auteur/verifnumtel/{id}/{num}")
    public String verifnumtel(@PathVariable("id") Long auteurid,
                               @PathVariable("num") String num)
    {
        return auteurService.verifnumtel(auteurid, num);
    }

    @PutMapping("/Auteur/UpdateAlerteLP/{auteurid}/{numMessage}")
    public Auteur UpdateAlerteLP(@PathVariable("auteurid") Long auteurid,
                                             @PathVariable("numMessage") Long numMessage)
    {
        // The message number arrives as a Long path segment, so non-numeric input is rejected with
        // 400 before the service runs.
        return auteurService.UpdateAlerteLP(auteurid, numMessage);
    }

    @PutMapping("/Auteur/updateNumWhatsapp/{auteurid}")
    public ResponseEntity<Auteur> updateNumWhatsapp(@PathVariable("auteurid") Long auteurid,
                                              @RequestParam("numwhatsapp")String numwhatsapp) throws JsonProcessingException
    {
        // The id comes from the path and the new number from a required request parameter.
        // resetoldNumWhatsapp below takes only the id.
        return auteurService.updateNumWhatsapp(auteurid, numwhatsapp);
    }
    
    @PutMapping("/Auteur/resetoldNumWhatsapp/{auteurid}")
    public Auteur resetoldNumWhatsapp(@PathVariable("auteurid") Long auteurid) throws JsonProcessingException
    {
        return auteurService.resetoldNumWhatsapp(auteurid);
    }

    @PutMapping("/Auteur/savepays/{id}")
    public Auteur SavePays(@PathVariable("id") Long id,
                                         @RequestParam("pays") String pays,
                                         @RequestParam("countrycode") String countrycode)
    {
        // Pays and countrycode are both required but passed separately. Nothing at this layer
        // checks that they match.
        return auteurService.SavePays(id, pays, countrycode);
    }

    //Permet d'enregistrer ou de modifier le téléphone du contributeur (changement propre à un téléphone)

    @PutMapping("/Auteur/Validertelephone/{id}")
    public Auteur Validertelephone(@PathVariable("id") Long id,
                                         @RequestParam("telephone") String telephone,
                                         @RequestParam("canal") String canal,
                                         @RequestParam("code") String code)
    {
        // Telephone, canal and code are all required. Checking the code and saving the number
        // happen inside a single service call, and its Auteur is returned.
        return auteurService.Validertelephone(id, telephone, canal, code);
    }
    
    @PutMapping("/Auteur/updateactivercompte/{id}")
    public Auteur updateactivercompte(@PathVariable("id") Long id)
    {
    	// Takes only the id, with no code or body, so whatever the change depends on is decided by
    	// the service.
    	return auteurService.updateactivercompte(id);
    }


    @PutMapping("/Auteur/desinscrireEmail/{id}")
    public String DesinscrireEmail(@PathVariable("id") Long id,
    								 @Validated @RequestBody DesinscriptionEmailDto desinscriptionEmailDto)
    {
        // The DesinscriptionEmailDto body is validated before the call. A failing body yields 400
        // and the service is never reached.
        return auteurService.DesinscrireEmail(id, desinscriptionEmailDto);
    }

    @PutMapping("/Auteur/update/{id}")
    public ResponseEntity<Auteur> UpdateAuteur(@PathVariable("id") Long id,
    		@Validated @RequestBody Auteur newauteur) throws MessagingException, IOException
    {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Modification du profil par un contributeur");
        System.out.println("-------------------------------------------------------------------------------");
        // The path id and the validated body go to the service as separate arguments, and this
        // layer does not reconcile them.
        return auteurService.UpdateAuteur(id, newauteur);
    }

    @PutMapping("/Auteur/centreinterets/{id}")
    public ResponseEntity<Auteur> UpdateCentresInteretsAmi(@PathVariable("id") Long id,@Validated @RequestBody Auteur newauteur) throws MessagingException, IOException
    {
        // Takes the same Auteur body type as UpdateAuteur but routes it to a different service
        // method, with no banner.
        return auteurService.UpdateCentresInteretsAmi(id, newauteur);
    }
    
    
    @PutMapping("/Auteur/moncompte/{auteurID}")
    public ResponseEntity<AuteurWithMonCompteDTO> updateMonCompte(@PathVariable("auteurID") Long auteurID, 
                                                        @Validated @RequestBody MonCompteDTO monCompteDTO) throws JsonProcessingException
    {
        // Accepts a MonCompteDTO and returns an AuteurWithMonCompteDTO, so the response type
        // differs from the request type.
        return auteurService.updateMonCompte(auteurID, monCompteDTO);
    }

   @PutMapping("/Auteur/updatepwd/{id}")
    public ResponseEntity<Auteur> Updatepwd(@PathVariable("id") Long id,
                                @RequestParam("oldpwd") String oldpwd,
                                @RequestParam("newpwd") String newpwd) throws JsonProcessingException
    {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Modification du mot de passe par un contributeur");
        System.out.println("-------------------------------------------------------------------------------");
        // Oldpwd and newpwd are both required request parameters. The status of the returned
        // ResponseEntity is chosen in the service.
        return auteurService.Updatepwd(id, oldpwd, newpwd);
    }

    @PutMapping("/Auteur/resetpwd/{numero}")
    public Boolean ResetPwd(@PathVariable("numero") String numero,
							@RequestParam("newpwd") String newpwd)
    {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Réinitialisation du mot de passe par un contributeur");
        System.out.println("-------------------------------------------------------------------------------");
        // The account is identified by the numero path segment rather than a numeric id, and the
        // service's Boolean is returned.
        return auteurService.ResetPwd(numero, newpwd);
    }
    
    @PutMapping("/Auteur/updateidentitepiece/{id}")
    public Auteur UpdateIdentiteWihPiece(@PathVariable("id") Long id,
                                       @RequestParam("piece") MultipartFile piece)
    {
        // Needs a multipart/form-data request with a file part named piece. If that part is
        // missing, Spring answers 400.
        return auteurService.UpdateIdentiteWihPiece(id, piece);
    }
    
    @PutMapping("/Auteur/updateidentiteautrepiece/{id}")
    public Auteur UpdateIdentiteWihAutrePiece(@PathVariable("id") Long id,
                                       @RequestParam("autrepiece") MultipartFile autrepiece)
    {
        // Same as the previous route, except the single file part must be named autrepiece.
        return auteurService.UpdateIdentiteWihAutrePiece(id, autrepiece);
    }
    
    @PutMapping("/Auteur/updateidentitepieces/{id}")
    public Auteur UpdateIdentiteWihPieceAndAutrePiece(@PathVariable("id") Long id,
    								 @RequestParam("piece") MultipartFile piece,
                                     @RequestParam("autrepiece") MultipartFile autrepiece,
                                     @RequestParam("typepiece") String typepiece,
                                     @RequestParam("numpiece") String numpiece)
    {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Modification de la pièce d'identité par un contributeur");
        System.out.println("-------------------------------------------------------------------------------");
        // All four parts are required: both files plus the typepiece and numpiece fields. If any
        // one is missing, the request fails with 400 before the service runs.
        return auteurService.UpdateIdentiteWihPieceAndAutrePiece(id, piece, autrepiece, typepiece, numpiece);
    }
    
    //etat = 1 pour bloqué le compte pour le dashboard et = 0 pour d"bloqué le compte pour le dashboard
    @PutMapping("/Auteur/updatebloquer/{id}/{etat}")
    public Auteur Updatebloquer(@PathVariable("id") Long id,
                                           @PathVariable("etat") Boolean etat)
    {
        // Spring converts etat to Boolean and accepts true/false as well as 1/0, yes/no and
        // on/off. So the 1 and 0 in the comment above arrive as true and false.
        return auteurService.Updatebloquer(id, etat);
    }
    
    //etat = 1 pour update la monétisation ---> state = 1
    //etat = 0 pour update la dé-monétisation ---> state = 4
    
    @PutMapping("/Auteur/updatemonetisation/{id}/{etat}")
    public ResponseEntity<Auteur> Updatemonetisation(@PathVariable("id") Long id,
                                           		@PathVariable("etat") String etat) throws JsonProcessingException
    {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Modification de la monétisation par un contributeur");
        System.out.println("-------------------------------------------------------------------------------");
        // Unlike Updatebloquer, etat stays a String here. "1" and "0" reach the service as text,
        // and any other value is passed through unchanged.
        return auteurService.Updatemonetisation(id, etat);
    }

    @DeleteMapping("/Auteur/delete/{id}")
    public String DeleteAuteur(@PathVariable("id") Long id)
    {
        // The service's String result is returned as the body. Which id values it accepts is
        // decided there.
        return auteurService.DeleteAuteur(id);
    }

    @DeleteMapping("/Auteur/deleteall")
    public String DeleteAllAuteurs()
    {
        // No id or filter is passed, so the scope of the deletion is left entirely to the service.
        return auteurService.DeleteAllAuteurs();
    }
}
