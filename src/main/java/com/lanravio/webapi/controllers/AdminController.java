/*
 * Exposes the admin back-office as REST endpoints under /api/speaky/Admin, with cross-origin calls
 * accepted from any origin. Each handler only binds request data (query parameters, path variables
 * or a JSON body) and hands it to the injected AdminService, returning that service's result as
 * the response. Many handlers first print a three-line banner to standard output. Paged endpoints
 * take pageNumber as a string that defaults to "0" and is turned into an int here. The controller
 * keeps no state of its own, so the order of calls depends only on the service.
 */
package com.lanravio.webapi.controllers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.lanravio.webapi.LesDTOs.ArticlesAdminDto;
import com.lanravio.webapi.LesDTOs.AuteurAdminDto;
import com.lanravio.webapi.LesDTOs.AuteurAdminDtoWithPages;
import com.lanravio.webapi.LesDTOs.AuteurPwdDTOWithPages;
import com.lanravio.webapi.LesDTOs.AuteurRequeteDTO;
import com.lanravio.webapi.LesDTOs.BugDTO;
import com.lanravio.webapi.LesDTOs.ConnexionAdminDTO;
import com.lanravio.webapi.LesDTOs.MessageDTO;
import com.lanravio.webapi.LesDTOs.RecommandationAdminDTO;
import com.lanravio.webapi.LesDTOs.RequeteDTO;
import com.lanravio.webapi.LesDTOs.StatistiqueArticleDTO;
import com.lanravio.webapi.dto.DashbordStats;
import com.lanravio.webapi.entities.Auteur;
import com.lanravio.webapi.entities.Message;
import com.lanravio.webapi.entities.PaiementAdmin;
import com.lanravio.webapi.entities.Transaction;
import com.lanravio.webapi.response.UserInfoResponse;
import com.lanravio.webapi.services.AdminService;

import java.io.IOException;
import java.text.ParseException;
import java.util.List;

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

@RestController
@RequestMapping("/api/speaky")
@CrossOrigin(value="*")
public class AdminController {

	/**
	 * Spring injects the AdminService bean here. It is the controller's only field, so all
	 * behaviour and any shared state live in the service, and every request goes through this one
	 * instance.
	 */
	@Autowired
	private AdminService adminService;
	
    //affichage des connexions
	@PostMapping(value = "/Admin/connexion")
	public ResponseEntity<ConnexionAdminDTO> getAllConnexion(@RequestParam(defaultValue = "0") String pageNumber) throws JsonProcessingException 
	{
		// The banner goes to System.out, not to a logger, so it appears on the process's standard
		// output before the service runs and is printed even if the service then throws.
		System.out.println("-------------------------------------------------------------------------------");
		System.out.println("Récupération de toutes les connexions par l'admin");
		System.out.println("-------------------------------------------------------------------------------");
		
		// If pageNumber is absent, "0" is used and page 0 is requested. A non-numeric value such
		// as "abc" makes Integer.parseInt throw NumberFormatException before the service is
		// called, and the exception leaves the handler.
		return this.adminService.getAllConnexion(Integer.parseInt(pageNumber));
	}
	
    //Recherche des connexions
	@PostMapping(value = "/Admin/connexion/rech")
	public ResponseEntity<ConnexionAdminDTO> rechercherConnexion(@RequestParam("rech") String rech, @RequestParam(defaultValue = "0") String pageNumber) throws JsonProcessingException 
	{
		// rech is a required parameter with no default, so Spring rejects a request without it
		// before this method runs. Its value reaches the service unchanged.
		return this.adminService.rechercherConnexion(rech, Integer.parseInt(pageNumber));
	}
	
	
	//Deconnexion de l'admin
	@PutMapping(value="/Admin/deconnexion/{idconnexion}")
	public String DeconnecterAdmin(@PathVariable("idconnexion") Long idconnexion) throws ParseException 
	{
		System.out.println("-------------------------------------------------------------------------------");
		System.out.println("Déconnexion de l'admin");
		System.out.println("-------------------------------------------------------------------------------");
		
		// The path segment is converted to Long by Spring, so a non-numeric id fails before the
		// service is called. The service's String becomes the plain response body.
		return this.adminService.Deconnexion(idconnexion);
	}
	
	//affichage des atricles
	@GetMapping(value = "/Admin/articles")
	public ResponseEntity<List<ArticlesAdminDto>> getAllArticles() throws IOException 
	{
		System.out.println("-------------------------------------------------------------------------------");
		System.out.println("Récupération de tous les articles par l'admin");
		System.out.println("-------------------------------------------------------------------------------");

		// Unlike the connection list, this list is not paged: it is the service's full result,
		// with no page parameter.
		return this.adminService.getAllArticles();
	}

	//Desactiver un article
	@PutMapping(value="/Admin/desactiverarticle")
	public String DeactivateArticle(@RequestParam("id") String id)
	{
		System.out.println("-------------------------------------------------------------------------------");
		System.out.println("Désactivation d'un article par l'admin");
		System.out.println("-------------------------------------------------------------------------------");
			
		// The single-article variant takes the id as a query-string String, while the bulk variant
		// below takes numeric ids in a JSON body.
		return this.adminService.DeactivateArticle(id);
	}
	
	//Desactiver les articles
	@PutMapping(value="/Admin/desactiverarticles")
	public String DeactivateArticles(@Validated @RequestBody List<Long> ids) 
	{
		System.out.println("-------------------------------------------------------------------------------");
		System.out.println("Désactivation de plusieurs articles par l'admin");
		System.out.println("-------------------------------------------------------------------------------");
		
		// The body is a JSON array of numeric ids, for example [3, 7], bound to List<Long> and
		// passed to the service unchanged.
		return this.adminService.DeactivateArticles(ids);
	}
	
	//Reactiver un article
	@PutMapping(value="/Admin/reactiverarticle")
	public String ReactivateArticle(@RequestParam("id") String id)
	{
		System.out.println("-------------------------------------------------------------------------------");
		System.out.println("Réactivation d'un article par l'admin");
		System.out.println("-------------------------------------------------------------------------------");
			
		// This mirrors DeactivateArticle: same id format, routed to the service's reactivation
		// method.
		return this.adminService.ReactivateArticle(id);
	}
	

	//ReActiver les articles
	@PutMapping(value="/Admin/reactiverarticles")
	public String ReactivateArticles(@Validated @RequestBody List<Long> ids) 
	{
		System.out.println("-------------------------------------------------------------------------------");
		System.out.println("Réactivation de plusieurs articles par l'admin");
		System.out.println("-------------------------------------------------------------------------------");
			
		// This mirrors DeactivateArticles: the same JSON array body, routed to the service's bulk
		// reactivation.
		return this.adminService.ReactivateArticles(ids);
	}
	
	//affichage de tous les auteurs
	@GetMapping(value = "/Admin/auteurs")
	public ResponseEntity<List<AuteurAdminDto>> getAllAuteur() throws JsonProcessingException 
	{
		System.out.println("-------------------------------------------------------------------------------");
		System.out.println("Récupération de tous les comptes par l'admin");
		System.out.println("-------------------------------------------------------------------------------");

		// This full author list is not paged, while the author search below returns the paged
		// AuteurAdminDtoWithPages type.
		return this.adminService.getAllAuteur();
	}
	
	//recherche des auteurs
	@PostMapping(value = "/Admin/auteurs/rech")
	public ResponseEntity<AuteurAdminDtoWithPages> RechercherAuteur(@RequestParam("rech") String rech,@RequestParam(defaultValue = "0") String pageNumber) throws JsonProcessingException 
	{
		// A missing pageNumber defaults to "0", and a non-numeric one throws NumberFormatException
		// here, before the search runs.
		return this.adminService.RechercherAuteur(rech, Integer.parseInt(pageNumber));
	}
	
	
	//Création de l'auteur
	@PostMapping(value = "/Admin/auteur")
	public Auteur CreateAuteur(@Validated @RequestBody Auteur auteur) 
	{
		System.out.println("-------------------------------------------------------------------------------");
		System.out.println("Création d'un compte contributeur par l'admin");
		System.out.println("-------------------------------------------------------------------------------");
		
		// The JSON body is bound straight onto the Auteur entity type, and the Auteur the service
		// returns is written back as JSON.
		return this.adminService.CreateAuteur(auteur);
	}
	
	//Modification du mot de passe de l'auteur
	@PutMapping("/Admin/pwdauteur")
	public String UpdatePasswordAuteur(@RequestParam("id") String id, @RequestParam("newpwd") String newpwd) 
	{
		System.out.println("-------------------------------------------------------------------------------");
		System.out.println("Modification du mot de passe d'un compte contributeur par l'admin");
		System.out.println("-------------------------------------------------------------------------------");
		
		// The account id and the new password both arrive as query parameters and are passed to
		// the service as they are.
		return this.adminService.UpdatePasswordAuteur(id, newpwd);
	}
	
	//Modification de la données de la monetisation
	@PutMapping("/Admin/monetisation/{id}")
	public String Updatemonetisation(@PathVariable("id") Long id, @RequestParam("etat") String etat) 
	{
		System.out.println("-------------------------------------------------------------------------------");
		System.out.println("Modification de la monétisation d'un compte par l'admin");
		System.out.println("-------------------------------------------------------------------------------");
		
		// The account id comes from the path as a Long, and etat is passed as an uninterpreted
		// String. The service alone decides what values it accepts.
		return this.adminService.Updatemonetisation(id, etat);
	}
	



	//desactivation de l'auteur
	@PutMapping(value="/Admin/bloquerauteur")
	public String BloquerAuteur(@RequestParam("id") String id)
	{
		System.out.println("-------------------------------------------------------------------------------");
		System.out.println("Désactivation d'un compte contributeur par l'admin");
		System.out.println("-------------------------------------------------------------------------------");
			
		// The single-account block takes a String id from the query string, while the bulk variant
		// takes a JSON array of Long ids.
		return this.adminService.BloquerAuteur(id);
	}
	

	//reactivation de l'auteur
	@PutMapping(value="/Admin/reactiverauteur")
	public String ResactiverAuteur(@RequestParam("id") String id) 
	{
		System.out.println("-------------------------------------------------------------------------------");
		System.out.println("Réactivation d'un compte contributeur par l'admin");
		System.out.println("-------------------------------------------------------------------------------");

		// The Java method is named ResactiverAuteur but calls the service's ReactiverAuteur; only
		// the mapped path matters to clients.
		return this.adminService.ReactiverAuteur(id);
	}
	

	//desactivation des auteurs
	@PutMapping(value="/Admin/bloquerauteurs")
	public String BloquerAuteurs(@Validated @RequestBody List<Long> ids) 
	{
		System.out.println("-------------------------------------------------------------------------------");
		System.out.println("Désactivation de plusieurs comptes contributeur par l'admin");
		System.out.println("-------------------------------------------------------------------------------");
	
		// The body is a JSON array of account ids such as [12, 15], bound to List<Long>.
		return this.adminService.BloquerAuteurs(ids);
	}
	

	//reactivation des auteurs
	@PutMapping(value="/Admin/reactiverauteurs")
	public String ResactiverAuteurs(@Validated @RequestBody List<Long> ids) 
	{
		System.out.println("-------------------------------------------------------------------------------");
		System.out.println("Réactivation de plusieurs comptes contributeur par l'admin");
		System.out.println("-------------------------------------------------------------------------------");
	
		// Same body shape as BloquerAuteurs, routed to the bulk reactivation in the service.
		return this.adminService.ReactiverAuteurs(ids);
	}
	
	//Suppression d'un compte
	@PostMapping("/Admin/delete/{id}")
	public String deleteCompte(@PathVariable("id") Long id) 
	{
		// Account deletion is mapped to POST, not DELETE, so clients must call POST
		// /Admin/delete/{id}; payment deletion further down uses DELETE.
		return this.adminService.deleteCompte(id);
	}

	//se connecter au compte de l'auteur
	@PostMapping(value="/Admin/SeConnecterAuCompteAuteur")
	public UserInfoResponse SeConnecterAuCompteAuteur(@RequestParam("username") String username,@RequestParam("pwd") String pwd)
	{
		// The UserInfoResponse is returned as the body with Spring's default status, because no
		// ResponseEntity wraps it here. Only an exception from the service changes the outcome.
		return this.adminService.SeConnecterAuCompteAuteur(username, pwd);
	}
	
	//affichage de la liste des auteurs
	@PostMapping(value = "/Admin/getAllAuteurPwdDtos")
	public ResponseEntity<AuteurPwdDTOWithPages> getAllAuteurPwdDtos(@RequestParam(defaultValue = "0") String pageNumber) throws JsonProcessingException
	{
		// This uses the same pageNumber handling as the other paged lists: a default of "0" and
		// parsing with Integer.parseInt.
		return this.adminService.getAllAuteurPwdDtos( Integer.parseInt(pageNumber));
	}
	
	//recherche des auteurs
	@PostMapping(value = "/Admin/getAllAuteurPwdDtos/rech")
	public ResponseEntity<AuteurPwdDTOWithPages> RechercherAuteurPwdDtos(@RequestParam("rech") String rech,@RequestParam(defaultValue = "0") String pageNumber) throws JsonProcessingException 
	{
		// Both rech and pageNumber reach the service, and the parse step again runs before the
		// service is called.
		return this.adminService.RechercherAuteurPwdDtos(rech, Integer.parseInt(pageNumber));
	}

	//tableau de bord
		@GetMapping(value = "/Admin/dashboard")
		public ResponseEntity<List<DashbordStats>> getAdminDashboardStats() throws JsonProcessingException 
		{
	        System.out.println("-------------------------------------------------------------------------------");
	        System.out.println("Récupération des données du tableau de bord admin");
	        System.out.println("-------------------------------------------------------------------------------");

			// This endpoint takes no parameters; the service builds the whole list of dashboard
			// statistics.
			return this.adminService.getAdminDashboardStats();
		}

	

	//Tableau de bord Statistique
	@PostMapping(value = "/Admin/statistiques")
	public ResponseEntity<StatistiqueArticleDTO> getAdminStatistiques(@RequestParam(defaultValue = "0") String pageNumber) throws IOException 
	{
	       System.out.println("-------------------------------------------------------------------------------");
	       System.out.println("Récupération de toutes les statistiques par l'admin");
	       System.out.println("-------------------------------------------------------------------------------");
	       
		// This handler declares IOException, so failures the service reports that way leave the
		// handler and are left to Spring's error handling.
		return this.adminService.getAdminStatistiques( Integer.parseInt(pageNumber));
	}
	
	//Recherche dans les statistiques des articles
	@PostMapping(value = "/Admin/statistiques/rech")
	public ResponseEntity<StatistiqueArticleDTO> RechercherArticlesStatistiques(@RequestParam("rech") String rech,@RequestParam(defaultValue = "0") String pageNumber) throws IOException 
	{
		// The article-statistics search pairs the rech string with the parsed page number, like
		// the other search endpoints.
		return this.adminService.RechercherArticlesStatistiques(rech, Integer.parseInt(pageNumber));
	}
	
	//affichage de la  liste des bugs
	@PostMapping(value="/Admin/bugs")
	public ResponseEntity<BugDTO> getAllBugs(@RequestParam(defaultValue = "0") String pageNumber) throws JsonProcessingException  
	{
		System.out.println("-------------------------------------------------------------------------------");
		System.out.println("Récupération de tous les bugs par l'admin");
		System.out.println("-------------------------------------------------------------------------------");
		
		// The bug list is paged through the shared pageNumber convention and returned in the
		// service's BugDTO wrapper.
		return this.adminService.getAllBugs(Integer.parseInt(pageNumber));
	}
	
	//affichage de la  liste des recommandations
	@PostMapping(value="/Admin/recommandations")
	public ResponseEntity<RecommandationAdminDTO> getAllRecommandations(@RequestParam(defaultValue = "0") String pageNumber) throws JsonProcessingException
	{
		// This endpoint prints no banner, unlike the bug list above, but it pages the same way.
		return this.adminService.getAllRecommandations(Integer.parseInt(pageNumber));
	}
	
	
	//affichage tous les paiements
	@GetMapping(value="/Admin/getAllPaiements")
	public ResponseEntity<List<PaiementAdmin>> getAllPaiements() throws JsonProcessingException 
	{
		// All payments are returned at once, with no paging parameter.
		return this.adminService.getAllPaiements();
	}
	
	//Ajout d'un paiement
	@PostMapping(value = "/Admin/addpaiement")
	public ResponseEntity<List<PaiementAdmin>> ajouterPaiementAdmin(@Validated @RequestBody PaiementAdmin paiementAdmin) throws JsonProcessingException
	{
		// The new payment comes in as a JSON body bound to PaiementAdmin. The response carries the
		// list of payments the service returns, not just the one that was added.
		return this.adminService.ajouterPaiementAdmin(paiementAdmin);
	}
	
	//Récupération de toutes les transactions d'un paiement précis
	@GetMapping("/Admin/getTransactions/{id}")
	public ResponseEntity<List<Transaction>> getTransactionsByPaiementAdmin(@PathVariable("id") Long id) throws JsonProcessingException
	{
		// The payment id comes from the path as a Long, and the service returns the transactions
		// tied to that payment.
		return this.adminService.getTransactionsByPaiementAdmin(id);   
	}
	
	//Modification du budget
	@PutMapping("/Admin/UpdateBudget")
	public ResponseEntity<List<PaiementAdmin>> UpdateBudget(@Validated @RequestBody PaiementAdmin paiementAdmin) throws JsonProcessingException
	{
		// UpdateBudget takes the same body type as the add endpoint and also answers with the list
		// the service returns.
		return this.adminService.UpdateBudget(paiementAdmin);
	}
	
	//modification des montants des transactions
	@PutMapping("/Admin/UpdateMontantsTransactions")
	public String UpdateMontantsTransactions(@Validated @RequestBody List<Transaction> transactionList)
	{
		// This endpoint and the two below all take a JSON array of Transaction objects. The path
		// alone decides which service method runs: update amounts, confirm them, or the digimp
		// confirmation.
		return this.adminService.UpdateMontantsTransactions(transactionList);
	}
	
	//confirmation de la monetisation
	@PutMapping("/Admin/ConfirmMontantsTransactions")
	public String ConfirmMontantsTransactions(@Validated @RequestBody List<Transaction> transactionList)
	{
		// Confirmation goes to its own service method, separate from the amount update, so the two
		// are distinct calls.
		return this.adminService.ConfirmMontantsTransactions(transactionList);
	}

	//monetisation du digimp
	@PutMapping("/Admin/ConfirmMontantsDigimp")
	public String ConfirmMontantsDigimp(@Validated @RequestBody List<Transaction> transactionList)
	{
		// The same body shape is routed to ConfirmMontantsDigimp.
		return this.adminService.ConfirmMontantsDigimp(transactionList);
	}

	//suppression d'un paiement
	@DeleteMapping("/Admin/paiement/{id}")
	public String DeletePaiement(@PathVariable("id") Long id)
	{
		// Payment deletion uses HTTP DELETE with a Long path id, unlike account deletion, which
		// uses POST.
		return this.adminService.DeletePaiement(id);
	}
	
	//requetes sur les auteurs
	@PostMapping(value="/Admin/requete")
	public ResponseEntity<List<AuteurRequeteDTO>> getResultatRequete(@Validated @RequestBody RequeteDTO requeteDTO) throws ParseException, JsonProcessingException  
	{
		// The query criteria arrive as a RequeteDTO JSON body. A ParseException from the service
		// leaves the handler and is not caught here.
		return this.adminService.getResultatRequete(requeteDTO);
	}
	
	
	//enregistrement des messages envoyés par l'admin
	@PostMapping(value = "/Admin/messages")
	public String EnregitrerMessages(@Validated @RequestBody MessageDTO messageDTO)
	{
		// POST and GET share the /Admin/messages path. Spring tells them apart by HTTP method:
		// POST stores the message built from the MessageDTO body.
		return this.adminService.EnregitrerMessages(messageDTO);
	}	
	
	//affichage de la liste des messages envoyés
	@GetMapping(value = "/Admin/messages")
	public  ResponseEntity<List<Message>> getMessagesEnvoyer() throws JsonProcessingException 
	{
		// The GET on /Admin/messages returns the list of sent messages from the service and takes
		// no parameters.
		return this.adminService.getMessagesEnvoyer();
	}
}
