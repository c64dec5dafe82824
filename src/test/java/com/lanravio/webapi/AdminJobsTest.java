/*
 * Tests the admin endpoints through mvc and the admin jobs through direct AdminService calls, then
 * reload rows from the repositories to check what changed. Each test creates its own accounts,
 * articles, sessions or months and tags them with a nanoTime suffix, so text searches and
 * totalPages counts match only that test's rows. WordPress calls made through restTemplate go to a
 * MockRestServiceServer that is bound before the job runs and verified after it. Mails are read
 * back from greenMail, and SMS sends are read back from a local HTTP endpoint.
 */
package com.lanravio.webapi;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.jsonPath;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.method;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withStatus;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.lanravio.webapi.entities.Article;
import com.lanravio.webapi.entities.Auteur;
import com.lanravio.webapi.entities.Connexion;
import com.lanravio.webapi.entities.Message;
import com.lanravio.webapi.entities.PaiementAdmin;
import com.lanravio.webapi.entities.PointsAmi;
import com.lanravio.webapi.entities.PointsContributeur;
import com.lanravio.webapi.entities.Transaction;
import com.lanravio.webapi.repositories.ArticleRepository;
import com.lanravio.webapi.repositories.AuteurRepository;
import com.lanravio.webapi.repositories.CompteASupprimerRepository;
import com.lanravio.webapi.repositories.ConnexionRepository;
import com.lanravio.webapi.repositories.MessageRepository;
import com.lanravio.webapi.repositories.MonCompteRepository;
import com.lanravio.webapi.repositories.PaiementAdminRepository;
import com.lanravio.webapi.repositories.PointsAmiRepository;
import com.lanravio.webapi.repositories.PointsContributeurRepository;
import com.lanravio.webapi.repositories.TransactionRepository;
import com.lanravio.webapi.services.AdminService;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.web.client.RestTemplate;

class AdminJobsTest extends ApiTest {

	/**
	 * Base path of every admin endpoint called below; the job methods are called on adminService
	 * directly.
	 */
	private static final String A = "/api/speaky/Admin";

	@Autowired AdminService adminService;
	@Autowired BCryptPasswordEncoder encoder;
	@Autowired AuteurRepository auteurs;
	@Autowired ArticleRepository articles;
	@Autowired ConnexionRepository connexions;
	@Autowired CompteASupprimerRepository comptesASupprimer;
	@Autowired MonCompteRepository monComptes;
	@Autowired PaiementAdminRepository paiements;
	@Autowired TransactionRepository transactions;
	@Autowired PointsAmiRepository pointsAmis;
	@Autowired PointsContributeurRepository pointsContributeurs;
	@Autowired MessageRepository messages;

	/**
	 * The nanoTime suffix keeps usernames, titles and phone numbers distinct across tests and
	 * runs. For example, "sess" becomes "sess123456789", so a search for it returns one row and
	 * totalPages is 1.
	 */
	private static String unique(String prefix) {
		return prefix + System.nanoTime();
	}

	/**
	 * Saves a minimal unblocked account whose email equals its username, with a bcrypt-encoded
	 * password, country Sénégal and first name Awa. Callers change fields on the returned entity
	 * and save it again.
	 */
	private Auteur compte(String username, String role) {
		Auteur a = new Auteur();
		a.setUsername(username);
		a.setEmail(username);
		a.setPassword(encoder.encode("Secret123"));
		a.setRole(role);
		a.setPays("Sénégal");
		a.setCreerpar("email");
		a.setFirst_name("Awa");
		a.setLast_name("Diop");
		a.setBloquer(false);
		return auteurs.save(a);
	}

	/**
	 * The search is sent in upper case, so it passes only if the lookup ignores case.
	 * content().json compares leniently, so the session needs only its username to match.
	 */
	@Test
	void sessionsListedSearchedAndClosed() throws Exception {
		String u = unique("sess") + "@example.com";
		Connexion c = new Connexion();
		c.setUsername(u);
		c.setDateConnexion(new Date());
		c = connexions.save(c);
		mvc.perform(post(A + "/connexion/rech").param("rech", u.toUpperCase()))
				.andExpect(content().json("{\"connexions\":[{\"username\":\"" + u + "\"}],\"totalPages\":1}"));
		// Closing the session by id is checked through finSession, which the deconnexion endpoint
		// sets.
		mvc.perform(put(A + "/deconnexion/" + c.getId())).andExpect(content().string("Déconnexion réussie"));
		assertThat(connexions.findById(c.getId()).get().getFinSession()).isNotNull();
	}

	/**
	 * Two articles go through the same deactivation endpoint. Only the one on a platform subdomain
	 * is expected to cause a WordPress PUT with status pending.
	 */
	@Test
	void moderatedArticleIsSetPendingInWordPressThenReactivated() throws Exception {
		Article art = new Article();
		art.setTitre(unique("Mod"));
		art.setStatus("Validé (en ligne)");
		art.setDatepublication(new Date());
		art.setSousdomaine("https://sn.site-alpha.example");
		// Taking the nanoTime modulo 1000000 gives a varying WordPress id below one million. This
		// makes the mocked post URL specific to this run.
		art.setWordpressID(System.nanoTime() % 1000000);
		art = articles.save(art);
		String url = "https://sn.site-alpha.example/wp-json/wp/v2/posts/" + art.getWordpressID();
		// an article whose subdomain is no site of the platform gets no request
		Article autre = new Article();
		autre.setStatus("Validé (en ligne)");
		autre.setSousdomaine("https://blog.autre-site.example");
		autre = articles.save(autre);

		mvc.perform(put(A + "/desactiverarticle").param("id", art.getId().toString())).andExpect(status().isOk());
		mvc.perform(put(A + "/desactiverarticle").param("id", autre.getId().toString())).andExpect(status().isOk());
		// The mock is bound after the endpoint calls and before the job, so it sees only the job's
		// requests. Its single expectation is the PUT for art; a request to any other URL would
		// not match it.
		MockRestServiceServer wp = MockRestServiceServer.bindTo(restTemplate).ignoreExpectOrder(true).build();
		wp.expect(requestTo(url)).andExpect(method(HttpMethod.PUT)).andExpect(jsonPath("$.status").value("pending"))
				.andRespond(withSuccess("{}", MediaType.APPLICATION_JSON));
		adminService.DeactivateArticlesInWP();
		wp.verify();
		// After the job, the article on the platform site is "Rejeté". The article on the other
		// site keeps its adesactiver flag, since no request was made for it.
		assertThat(articles.findById(art.getId()).get().getStatus()).isEqualTo("Rejeté");
		assertThat(articles.findById(autre.getId()).get().getAdesactiver()).isTrue();

		// Reactivation takes a JSON array of ids. It sets the status back to online and raises
		// areactiver, which the reactivation job then clears once its PUT with status publish has
		// been sent.
		mvc.perform(put(A + "/reactiverarticles").contentType(MediaType.APPLICATION_JSON).content("[" + art.getId() + "]"))
				.andExpect(status().isOk());
		Article apres = articles.findById(art.getId()).get();
		assertThat(apres.getStatus()).isEqualTo("Validé (en ligne)");
		assertThat(apres.getAreactiver()).isTrue();
		// Binding a new server replaces the first mock on restTemplate, this time with ordered
		// expectations.
		wp = MockRestServiceServer.bindTo(restTemplate).build();
		wp.expect(requestTo(url)).andExpect(method(HttpMethod.PUT)).andExpect(jsonPath("$.status").value("publish"))
				.andRespond(withSuccess("{}", MediaType.APPLICATION_JSON));
		adminService.ReactivateArticlesInWP();
		wp.verify();
		assertThat(articles.findById(art.getId()).get().getAreactiver()).isFalse();
	}

	@Test
	void accountListsFindTheAccount() throws Exception {
		// The same account has to appear in both admin listings when searched by its exact
		// username.
		Auteur a = compte(unique("liste") + "@example.com", "ami");
		mvc.perform(post(A + "/auteurs/rech").param("rech", a.getUsername()))
				.andExpect(content().json("{\"auteurAdminDtos\":[{\"id\":" + a.getId() + "}],\"totalPages\":1}"));
		mvc.perform(post(A + "/getAllAuteurPwdDtos/rech").param("rech", a.getUsername()))
				.andExpect(content().json("{\"auteurPwdDTOS\":[{\"id\":" + a.getId() + "}]}"));
	}

	@Test
	void accountUpkeep() throws Exception {
		// The username is a phone-like string. The account created from it gets an email built
		// from that number and the main platform domain, as the assertion below shows.
		String tel = unique("22177");
		mvc.perform(post(A + "/auteur").contentType(MediaType.APPLICATION_JSON)
				.content("{\"username\":\"" + tel + "\",\"password\":\"Pass1234\"}")).andExpect(status().isOk());
		Auteur a = auteurs.findByUsername(tel);
		assertThat(a.getEmail()).isEqualTo(tel + "@portail-principal.example");
		// The password change, monetisation switch and blocking calls set no expectations. Their
		// effects are checked together after the account is reloaded.
		mvc.perform(put(A + "/pwdauteur").param("id", a.getId().toString()).param("newpwd", "Nouveau99"));
		mvc.perform(put(A + "/monetisation/" + a.getId()).param("etat", "Oui"));
		mvc.perform(put(A + "/bloquerauteurs").contentType(MediaType.APPLICATION_JSON).content("[" + a.getId() + "]"));
		a = auteurs.findById(a.getId()).get();
		assertThat(encoder.matches("Nouveau99", a.getPassword())).isTrue();
		assertThat(a.getMonetisation()).isEqualTo("Oui");
		// Setting monetisation to "Oui" on the account must also set the boolean flag on its
		// MonCompte row.
		assertThat(monComptes.findByAuteurid(a.getId()).getMonetisation()).isTrue();
		assertThat(a.getBloquer()).isTrue();
	}

	@Test
	void deletionRequestIsRecordedThenCarriedOut() throws Exception {
		Auteur a = compte(unique("del") + "@example.com", "contributeur");
		a.setWordpressID(System.nanoTime() % 1000000);
		auteurs.save(a);
		// The delete endpoint only records the request: a CompteASupprimer row is written and
		// asupprimer is set on the account, which still exists.
		mvc.perform(post(A + "/delete/" + a.getId())).andExpect(content().string("Compte prêt à être supprimé"));
		assertThat(comptesASupprimer.findByCompteID(a.getId()).getUsername()).isEqualTo(a.getUsername());
		assertThat(auteurs.findById(a.getId()).get().getAsupprimer()).isTrue();

		// already gone from WordPress; no account on the other sites
		MockRestServiceServer wp = MockRestServiceServer.bindTo(restTemplate).build();
		// WordPress answers 404 for the user. The record then stores "le compte n'existe pas", and
		// the second job still removes the account. The two jobs are run in this order.
		wp.expect(requestTo("https://sn.portail-principal.example/wp-json/wp/v2/users/" + a.getWordpressID()))
				.andExpect(method(HttpMethod.DELETE)).andRespond(withStatus(HttpStatus.NOT_FOUND));
		adminService.SupprimerAuteurWP();
		adminService.SupprimerAuteursSpeakyfree();
		wp.verify();
		assertThat(comptesASupprimer.findByCompteID(a.getId()).getStatusSNwordpress()).isEqualTo("le compte n'existe pas");
		assertThat(auteurs.findById(a.getId())).isEmpty();
	}

	@Test
	void adminLogsInAsAuthor() throws Exception {
		Auteur a = compte(unique("log") + "@example.com", "contributeur");
		// The password "x" is not the account's password, yet the admin login returns the author.
		// It also records one session under that username.
		mvc.perform(post(A + "/SeConnecterAuCompteAuteur").param("username", a.getUsername()).param("pwd", "x"))
				.andExpect(content().json("{\"auteur\":{\"id\":" + a.getId() + "}}"));
		assertThat(connexions.findByUsernameContainingIgnoreCaseOrderByDateConnexionDesc(a.getUsername(),
				PageRequest.of(0, 1)).getContent()).hasSize(1);
	}

	@Test
	void statisticsSearchFindsOnlineArticleByTitle() throws Exception {
		String titre = unique("Stat paix ");
		Article art = new Article();
		art.setTitre(titre);
		art.setStatus("Validé (en ligne)");
		art.setDatepublication(new Date());
		articles.save(art);
		mvc.perform(post(A + "/statistiques/rech").param("rech", titre.toUpperCase()))
				.andExpect(content().json("{\"statistiquesArticles\":[{\"titrearticle\":\"" + titre + "\"}],\"totalPages\":1}"));
	}

	@Test
	void monthlyPaymentSharesBudgetByPoints() throws Exception {
		// A month name with a large year, for example "juin 3000" up to "juin 7999", keeps
		// findByMois on this test's payment.
		String mois = "juin " + (3000 + System.nanoTime() % 5000);
		Auteur ami = compte(unique("pami") + "@example.com", "ami");
		Auteur contr = compte(unique("pcon") + "@example.com", "contributeur");
		for (Auteur a : List.of(ami, contr)) {
			a.setMonetisation("Oui");
			auteurs.save(a);
		}
		PointsAmi pa = new PointsAmi();
		pa.setAmiId(ami.getId());
		pa.setMois(mois);
		pa.setNbPointsMois(100L);
		pointsAmis.save(pa);
		for (int i = 0; i < 2; i++) {
			PointsContributeur pc = new PointsContributeur();
			pc.setContributeurid(contr.getId());
			pc.setMois(mois);
			pc.setNbpoints(100L);
			pointsContributeurs.save(pc);
		}
		// The friend has 100 points and the contributor has two rows of 100, so the total is 300
		// points. A budget of 3000 gives 10 per point, which is 1000 for the friend and 2000 for
		// the contributor.
		mvc.perform(post(A + "/addpaiement").contentType(MediaType.APPLICATION_JSON)
				.content("{\"mois\":\"" + mois + "\",\"budget\":3000,\"periode\":\"p\"}")).andExpect(status().isOk());
		PaiementAdmin p = paiements.findByMois(mois);
		assertThat(p.getPoints()).isEqualTo(300L);
		assertThat(montants(p)).containsExactlyInAnyOrder(1000L, 2000L);

		// Doubling the budget to 6000 over the same 300 points recomputes the transactions as 2000
		// and 4000.
		mvc.perform(put(A + "/UpdateBudget").contentType(MediaType.APPLICATION_JSON)
				.content("{\"id\":" + p.getId() + ",\"mois\":\"" + mois + "\",\"budget\":6000,\"points\":300,\"nbmembres\":2,\"estconfirmer\":false}"))
				.andExpect(status().isOk());
		assertThat(montants(p)).containsExactlyInAnyOrder(2000L, 4000L);

		mvc.perform(delete(A + "/paiement/" + p.getId())).andExpect(status().isOk());
		// Deleting the payment also removes its transactions.
		assertThat(transactions.findByPaiementidOrderByIdDesc(p.getId())).isEmpty();
	}

	@Test
	void walletPaymentConfirmationIsTextedToMainCountryAuthors() {
		// The French contributor is saved first and the Senegalese one, who has a telephone, last.
		// So envoyee holds the Senegalese transaction when the loop ends.
		Auteur fr = compte(unique("wfr") + "@example.com", "contributeur");
		fr.setPays("France");
		Auteur sn = compte(unique("wsn") + "@example.com", "contributeur");
		sn.setTelephone(unique("22179"));
		Transaction envoyee = null;
		for (Auteur a : List.of(auteurs.save(fr), auteurs.save(sn))) {
			Transaction t = new Transaction();
			t.setAuteurid(a.getId());
			t.setPoints(100L);
			t.setMontantcalculer(1000L);
			t.setEstconfirmer(true);
			t.setEstpayer(true);
			t.setSmsenvoyer(false);
			t.setTypepaiement("wallet");
			envoyee = transactions.save(t);
		}
		// Only the Senegalese wallet transaction is checked. It has to be flagged smsenvoyer once
		// the confirmation job has run.
		adminService.SendConfirmationPaiement();
		assertThat(transactions.findById(envoyee.getId()).get().getSmsenvoyer()).isTrue();
	}

	/**
	 * Reads the amounts to pay of every transaction attached to the payment, in descending id
	 * order.
	 */
	private List<Long> montants(PaiementAdmin p) {
		return transactions.findByPaiementidOrderByIdDesc(p.getId()).stream().map(Transaction::getMontantapayer).collect(Collectors.toList());
	}

	@Test
	void targetedMessagesAreQueuedThenSentBySmsAndEmail() throws Exception {
		String prenom = unique("Msg");
		String tel = unique("22178");
		Auteur sms = compte(unique("msms") + "@example.com", "ami");
		sms.setTelephone(tel);
		Auteur mail = compte(unique("mmail") + "@example.org", "contributeur");
		mail.setPays("France");
		for (Auteur a : List.of(sms, mail)) {
			a.setFirst_name(prenom);
			auteurs.save(a);
		}
		String requete = "{\"prenom\":\"" + prenom + "\",\"nom\":\"\",\"adresse\":\"\",\"email\":\"\",\"fonction\":\"\",\"civilite\":\"\","
				+ "\"departement\":\"\",\"pays\":\"\",\"jesuis\":\"\",\"numeromobile\":\"\",\"numerowhatsapp\":\"\",\"parcentresdinteret\":\"\","
				+ "\"whatsappinconnu\":\"Non\",\"profil\":\"Tout\",\"centresdinteret\":\"Tout\",\"monetisation\":\"Tout\",\"pieceidentite\":\"Tout\","
				+ "\"procedurewhatsapp\":\"Tout\",\"instancewhatsapp8152\":\"Tout\",\"instancewhatsapp1134\":\"Tout\",\"comptedesactives\":\"Tout\","
				+ "\"notifications\":\"Tout\",\"ami\":true,\"contributeur\":true,\"modepaiement\":\"Tout\",\"lienprivilege\":\"Tout\","
				+ "\"smsrecommandations\":\"Tout\",\"paremail\":false,\"parsms\":false,\"parwhatsapp\":false,\"parlienprivilege\":false,"
				+ "\"infsuptotalpoints\":\"\",\"infsuppointsarticleslus\":\"\",\"infsuppointssmsrecoms\":\"\",\"infsuppointslp\":\"\","
				+ "\"infsuppointsarticlesvalides\":\"\",\"infsuprevenusgains\":\"\",\"infsuppaiementseffectues\":\"\"}";
		// The first query returns both accounts as a JSON array, which is passed unchanged as the
		// auteurs list of the messages request.
		String trouves = mvc.perform(post(A + "/requete").contentType(MediaType.APPLICATION_JSON).content(requete))
				.andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
		// Setting paramlienprivilege makes the email account also match the privilege link
		// criterion. The second query selects it by two criteria, and the expected array still
		// lists it once.
		mail.setParamlienprivilege(1L);
		auteurs.save(mail);
		mvc.perform(post(A + "/requete").contentType(MediaType.APPLICATION_JSON)
				.content(requete.replace("\"paremail\":false", "\"paremail\":true").replace("\"parlienprivilege\":false", "\"parlienprivilege\":true")))
				.andExpect(content().json("[{\"id\":" + sms.getId() + "},{\"id\":" + mail.getId() + "}]")); // each once
		// Asking for SMS and email to two authors answers "2", the number of messages queued.
		mvc.perform(post(A + "/messages").contentType(MediaType.APPLICATION_JSON)
				.content("{\"message\":\"Bonne lecture.\",\"salutation\":\"Prénom\",\"sms\":true,\"email\":true,\"whatsapp1234\":false,"
						+ "\"whatsapp8152\":false,\"whatsapp1134\":false,\"speakyfree\":false,\"auteurs\":" + trouves + "}"))
				.andExpect(content().string("2"));

		// Both sending jobs run. The second run must not send the SMS again.
		adminService.EnvoyerMessages1();
		adminService.EnvoyerMessages2();

		// The email message must be marked sent by email. A greenMail message to that address must
		// have a subject starting with the first name, as requested by the "Prénom" salutation.
		Message m = messages.findFirstByAuteuridAndEstenvoyerOrderByDateenvoiDesc(mail.getId(), true);
		assertThat(m.getEstenvoyerpar()).isEqualTo("email");
		assertThat(greenMail.getReceivedMessages()).anyMatch(x -> {
			try {
				return x.getAllRecipients()[0].toString().equals(mail.getEmail()) && x.getSubject().startsWith(prenom);
			} catch (Exception e) {
				return false;
			}
		});
		assertThat(messages.findFirstByAuteuridAndEstenvoyerOrderByDateenvoiDesc(sms.getId(), true).getNumero()).isEqualTo(tel);
		String envoyes = new RestTemplate().getForObject("http://localhost:8091/messages", String.class);
		// Splitting the endpoint's response on the quoted number with limit -1 gives one more part
		// than there are occurrences. A size of 2 therefore means the number was sent exactly
		// once.
		assertThat(envoyes.split("\"" + tel + "\"", -1)).hasSize(2); // sent once, not again by the second run
		// The admin message listing must show the text with the first-name greeting, "Bonjour"
		// followed by the first name.
		mvc.perform(get(A + "/messages")).andExpect(content().string(containsString("Bonjour " + prenom)));
	}
}
