/*
 * Drives the account endpoints end to end through the inherited MockMvc and checks what they
 * persist by reading the repositories back; scheduled service methods are called directly instead.
 * Each test creates its own accounts through compte, whose usernames and phone numbers come from
 * the static NUM counter, so no two calls in one run share a number. Outgoing mail is read from
 * the inherited greenMail server. Outgoing HTTP to the publishing site is intercepted by a
 * MockRestServiceServer bound to the inherited restTemplate, and that binding has to happen before
 * the cron under test runs.
 */
package com.lanravio.webapi;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.header;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.method;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanravio.webapi.entities.Article;
import com.lanravio.webapi.entities.Auteur;
import com.lanravio.webapi.entities.CodeWhatsApp;
import com.lanravio.webapi.entities.CompteSansLienPrivilege;
import com.lanravio.webapi.entities.Lienprivilege;
import com.lanravio.webapi.entities.PointsContributeur;
import com.lanravio.webapi.repositories.ArticleRepository;
import com.lanravio.webapi.repositories.AuteurRepository;
import com.lanravio.webapi.repositories.CodeWhatsappRepository;
import com.lanravio.webapi.repositories.CompteSansLienPrivilegeRepository;
import com.lanravio.webapi.repositories.DesinscriptionEmailRepository;
import com.lanravio.webapi.repositories.LienprivilegeRepository;
import com.lanravio.webapi.repositories.MonCompteRepository;
import com.lanravio.webapi.repositories.PointsContributeurRepository;
import com.lanravio.webapi.repositories.WhatsAppInconnusRepository;
import com.lanravio.webapi.services.AuteurService;
import com.lanravio.webapi.services.MailService;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.client.ExpectedCount;
import org.springframework.test.web.client.MockRestServiceServer;

/** Account jobs: profile, phone and WhatsApp numbers, identity documents, settings, dashboards, admin, SMS codes, WordPress crons. */
class AuteurProfilTest extends ApiTest {

	private static final String A = "/api/taliyo/Auteur";
	/**
	 * Seed for numeric usernames and phone numbers: the clock's last five millisecond digits,
	 * times ten, are added to a 12-digit base. For example, millis ending in 04217 give
	 * 221790042170, and incrementAndGet then hands out 221790042171, 221790042172 and so on. Being
	 * static, it is shared by every test in the class.
	 */
	private static final AtomicLong NUM = new AtomicLong(221790000000L + System.currentTimeMillis() % 100000 * 10);
	/**
	 * Used only to pull the token field out of the AuthToken response body.
	 */
	private static final ObjectMapper JSON = new ObjectMapper();

	@Autowired AuteurRepository auteurRepository;
	@Autowired MonCompteRepository monCompteRepository;
	@Autowired CodeWhatsappRepository codeWhatsappRepository;
	@Autowired WhatsAppInconnusRepository whatsAppInconnusRepository;
	@Autowired DesinscriptionEmailRepository desinscriptionEmailRepository;
	@Autowired ArticleRepository articleRepository;
	@Autowired PointsContributeurRepository pointsContributeurRepository;
	@Autowired AuteurService auteurService;
	@Autowired MailService mailService;
	@Autowired LienprivilegeRepository lienprivilegeRepository;
	@Autowired CompteSansLienPrivilegeRepository compteSansLienPrivilegeRepository;

	/**
	 * Saves a minimal account with the given role and a fresh username from NUM, and returns the
	 * saved entity with its generated id. The boolean flags are set to false explicitly, so
	 * assertions that a call turned one of them on start from a known value.
	 */
	private Auteur compte(String role) {
		Auteur a = new Auteur();
		a.setUsername(String.valueOf(NUM.incrementAndGet()));
		a.setPassword("x");
		a.setRole(role);
		a.setCreerpar("email");
		a.setPays("Sénégal");
		a.setBloquer(false);
		a.setCode1234envoyer(false);
		a.setWhatsappoksecondeinstance(false);
		a.setArepliquer(false);
		a.setAmodifierWP(false);
		return auteurRepository.save(a);
	}

	/**
	 * Expects monetisation to be stored twice and kept in step: as the string "Oui" on the account
	 * and as a boolean on the separate MonCompte row.
	 */
	@Test
	void profil_centresInteretsAvantMonetisation_puisMonetisation() throws Exception {
		Auteur a = compte("ami");
		mvc.perform(put(A + "/centreinterets/" + a.getId()).contentType(MediaType.APPLICATION_JSON)
				.content("{\"centresdinterets\":[\"Sport\",\"Culture\"],\"messagesWhatsapp\":true,\"messagesEmail\":false,\"etreappeler\":false,\"recommandationdujour\":true}"))
				.andExpect(status().isOk()).andExpect(jsonPath("$.centresdinterets.length()").value(2));
		// The interests payload's recommandationdujour flag is expected to reach the MonCompte row
		// as recomjoursms, not the account itself.
		assertThat(monCompteRepository.findByAuteurid(a.getId()).getRecomjoursms()).isTrue();
		mvc.perform(put(A + "/updatemonetisation/" + a.getId() + "/Oui")).andExpect(status().isOk());
		mvc.perform(put(A + "/savepays/" + a.getId()).param("pays", "Sénégal").param("countrycode", "221")).andExpect(status().isOk());
		mvc.perform(put(A + "/UpdateAlerteLP/" + a.getId() + "/3")).andExpect(status().isOk());
		// A single GET checks three separate updates: monetisation, the country code sent as
		// countrycode, and the alert level taken from the path.
		mvc.perform(get(A + "/" + a.getId())).andExpect(jsonPath("$.monetisation").value("Oui"))
				.andExpect(jsonPath("$.countrycodewhatsapp").value("221")).andExpect(jsonPath("$.alerteLP").value(3));
		assertThat(monCompteRepository.findByAuteurid(a.getId()).getMonetisation()).isTrue();
	}

	@Test
	void profil_miseAJourContributeur_aRepliquerEtMail() throws Exception {
		Auteur a = compte("ami");
		mvc.perform(put(A + "/update/" + a.getId()).contentType(MediaType.APPLICATION_JSON)
				.content("{\"first_name\":\"<b>Awa</b>\",\"last_name\":\"Diop\",\"pays\":\"Sénégal\",\"region\":\"Dakar\",\"telephone\":\"221771112233\",\"role\":\"contributeur\",\"slug\":\"awa\",\"etreappeler\":true}"))
				.andExpect(status().isOk()).andExpect(jsonPath("$.first_name").value("Awa"));
		Auteur lu = auteurRepository.findById(a.getId()).get();
		assertThat(lu.getArepliquer()).isTrue();
		assertThat(lu.getAmodifierWP()).isTrue();
		assertThat(lu.getTelephone()).isEqualTo("221771112233");
		assertThat(greenMail.getReceivedMessagesForDomain("creationprofil@portail.example")).isNotEmpty();
		// Asking for the admin role in either letter case must leave the stored role at
		// contributeur.
		for (String role : new String[] {"admin", "Admin"}) {
			mvc.perform(put(A + "/update/" + a.getId()).contentType(MediaType.APPLICATION_JSON).content("{\"pays\":\"Sénégal\",\"role\":\"" + role + "\"}"))
					.andExpect(status().isOk());
			assertThat(auteurRepository.findById(a.getId()).get().getRole()).isEqualTo("contributeur");
		}
	}

	@Test
	void validationTelephone_parCodeWhatsapp() throws Exception {
		Auteur a = compte("contributeur");
		// A fresh NUM value is used as the phone number, so the code lookup below finds only this
		// test's code.
		String tel = String.valueOf(NUM.incrementAndGet());
		a.setTelephone(tel);
		auteurRepository.save(a);
		mvc.perform(post("/api/demo/whatsapp/sendcodevalidationtelephone").param("numero", tel))
				.andExpect(content().string("code envoyé"));
		// findFirst on the fresh number takes the code that was just sent; get() fails the test if
		// none was stored.
		CodeWhatsApp code = codeWhatsappRepository.findAll().stream().filter(c -> tel.equals(c.getNumero())).findFirst().get();
		String url = A + "/Validertelephone/" + a.getId();
		mvc.perform(put(url).param("telephone", tel).param("canal", "whatsapp").param("code", "x"))
				.andExpect(content().string(""));
		mvc.perform(put(url).param("telephone", tel).param("canal", "whatsapp").param("code", code.getCode()))
				.andExpect(jsonPath("$.telephonevalider").value(true));
		assertThat(codeWhatsappRepository.findById(code.getId()).get().getExpirer()).isTrue();
	}

	@Test
	void numeroWhatsappEtCode1234_etInstances() throws Exception {
		Auteur a = compte("ami");
		String n1 = String.valueOf(NUM.incrementAndGet()), n2 = String.valueOf(NUM.incrementAndGet());
		mvc.perform(put(A + "/updateNumWhatsapp/" + a.getId()).param("numwhatsapp", n1)).andExpect(status().isOk());
		// Before any code has been recorded for the number, the check answers "false".
		mvc.perform(get(A + "/verifiercode1234/" + a.getId())).andExpect(content().string("false"));
		mvc.perform(post(A + "/enregistrercode1234").param("numwhatsapp", n1)).andExpect(jsonPath("$.reponse").value("OK"));
		mvc.perform(post(A + "/verifierComptewhatsapp").param("numwhatsapp", n1))
				.andExpect(jsonPath("$.compteexiste").value("oui")).andExpect(jsonPath("$.codeenvoyer").value("oui"));
		// Changing to n2 keeps n1 as lastnumwhatsapp; resetoldNumWhatsapp then swaps n1 back in
		// and reports the code as already sent.
		mvc.perform(put(A + "/updateNumWhatsapp/" + a.getId()).param("numwhatsapp", n2)).andExpect(jsonPath("$.lastnumwhatsapp").value(n1));
		mvc.perform(put(A + "/resetoldNumWhatsapp/" + a.getId())).andExpect(jsonPath("$.numwhatsapp").value(n1))
				.andExpect(jsonPath("$.code1234envoyer").value(true));
		// The account's number is n1 again at this point, so n1 is known to both instances while
		// n2 is unknown.
		mvc.perform(post("/api/taliyo/Chatbot/VerifierNumWhatsapp8152").param("numero", n1)).andExpect(status().isOk());
		mvc.perform(post("/api/taliyo/Chatbot/VerifierNumWhatsapp1134").param("numero", n1)).andExpect(status().isOk());
		mvc.perform(post("/api/taliyo/Chatbot/VerifierNumWhatsapp1134").param("numero", n2)).andExpect(status().isOk());
		Auteur lu = auteurRepository.findById(a.getId()).get();
		assertThat(lu.getWhatsappoksecondeinstance()).isTrue();
		assertThat(lu.getNumwhatsapp8152()).isEqualTo(n1);
		assertThat(lu.getNumwhatsapp1134()).isEqualTo(n1);
		// The unknown number n2 must be logged against instance 1134.
		assertThat(whatsAppInconnusRepository.existsByNumeroAndInstance(n2, "1134")).isTrue();

		// A second account now owns n2, so validation by number alone has a match and flags that
		// account's second instance.
		Auteur b = compte("ami");
		b.setNumwhatsapp(n2);
		auteurRepository.save(b);
		mvc.perform(post(A + "/validernumwhatsappsecondeinstance").param("numwhatsapp", n2)).andExpect(status().isOk());
		assertThat(auteurRepository.findById(b.getId()).get().getWhatsappoksecondeinstance()).isTrue();
	}

	@Test
	void piecesIdentite_enregistreesPuisRenduesEnDataUri() throws Exception {
		Auteur a = compte("contributeur");
		// One small image payload is reused for both files; only the declared content type
		// differs.
		byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
		mvc.perform(multipart(HttpMethod.PUT, A + "/updateidentitepieces/" + a.getId())
				.file(new MockMultipartFile("piece", "r.png", "image/png", png))
				.file(new MockMultipartFile("autrepiece", "v.jpeg", "image/jpeg", png))
				.param("typepiece", "CNI").param("numpiece", "123"))
				.andExpect(jsonPath("$.numeropiece").value("123"));
		String b64 = Base64.getEncoder().encodeToString(png);
		// Each stored piece must be prefixed with the MIME type it was uploaded with, followed by
		// the same base64 bytes.
		mvc.perform(get(A + "/pieces/" + a.getId()))
				.andExpect(jsonPath("$.piece").value("data:image/png;base64," + b64))
				.andExpect(jsonPath("$.autrepiece").value("data:image/jpeg;base64," + b64));
	}

	@Test
	void monCompte_etDesinscriptionEmail() throws Exception {
		Auteur a = compte("ami");
		mvc.perform(put(A + "/moncompte/" + a.getId()).contentType(MediaType.APPLICATION_JSON)
				.content("{\"auteurid\":" + a.getId() + ",\"recomjoursms\":true,\"messagesEmail\":true,\"messagesWhatsapp\":false,\"etreAppele\":false,\"monetisation\":true,\"desactiverPaiementEnCours\":false,\"desactiverCompte\":false}"))
				.andExpect(jsonPath("$.auteur.monetisation").value("Oui"));
		mvc.perform(get(A + "/moncompte/" + a.getId())).andExpect(jsonPath("$.messagesEmail").value(true));
		mvc.perform(put(A + "/desinscrireEmail/" + a.getId()).contentType(MediaType.APPLICATION_JSON)
				.content("{\"auteurid\":" + a.getId() + ",\"raison\":\"trop\"}"))
				.andExpect(content().string("Désinscription ok"));
		assertThat(monCompteRepository.findByAuteurid(a.getId()).getMessagesEmail()).isFalse();
		assertThat(desinscriptionEmailRepository.findAll()).anyMatch(d -> a.getId().equals(d.getAuteurid()));
		Auteur b = compte("ami");
		// This body has no auteurid, yet the later GET returns b's id, so the id in the path is
		// what links the row to the account.
		mvc.perform(put(A + "/moncompte/" + b.getId()).contentType(MediaType.APPLICATION_JSON)
				.content("{\"desactiverPaiementEnCours\":false,\"desactiverCompte\":true}"))
				.andExpect(jsonPath("$.auteur.monetisation").value("Non"));
		mvc.perform(get(A + "/moncompte/" + b.getId())).andExpect(jsonPath("$.auteurid").value(b.getId()))
				.andExpect(jsonPath("$.desactiverCompte").value(true));
	}

	@Test
	void comptesSansLienPrivilege_liensDeConnexionQuiNeSeSuiventPas() {
		Lienprivilege lien = new Lienprivilege();
		lien.setAuteurid(compte("ami").getId());
		lienprivilegeRepository.save(lien);
		List<Long> ids = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			Auteur a = compte("ami");
			a.setName("Ami");
			a.setCentresdinterets(new ArrayList<>(List.of("Sport")));
			a.setMonetisation("Oui");
			a.setTotalPointsCumules(2L);
			a.setNumwhatsapp(a.getUsername());
			a.setCode1234envoyer(true);
			ids.add(auteurRepository.save(a).getId());
		}
		auteurService.SelectionnerAmisAcifsSansLienPrivilege();
		// Filtering on this test's ids ignores rows that other tests leave in the shared database.
		List<Long> params = compteSansLienPrivilegeRepository.findAll().stream().filter(c -> ids.contains(c.getAuteurID()))
				.map(CompteSansLienPrivilege::getParamcreation).collect(Collectors.toList());
		assertThat(params).hasSize(2);
		// The two creation parameters must differ by at least 2, not just be distinct: 41 and 43
		// pass, 41 and 42 fail.
		assertThat(Math.abs(params.get(0) - params.get(1))).isGreaterThan(1L);
	}

	/** Cron only (RecommandationService's click alerts): the test calls MailService. */
	@Test
	void alertesClicsParMail_uneAdresseMalFormeeNArretePasLesAutres() {
		// The first address has a doubled dot in its domain. The result must hold only 2, the id
		// of the recipient actually mailed, so the bad address is skipped rather than aborting the
		// batch.
		assertThat(mailService.envoyerAlertesClics(List.of(List.of("1", "awa@mail..example", "Awa"), List.of("2", "binta@mail.example", "Binta"))))
				.containsExactly(2L);
	}

	@Test
	void tableauDeBordContributeur() throws Exception {
		Auteur a = compte("contributeur");
		for (String s : new String[] {"Validé (en ligne)", "Brouillon"}) {
			Article art = new Article();
			art.setAuteurID(a.getId());
			art.setStatus(s);
			art.setTitre(s);
			// The link suffix is the status length, 17 and 9, which gives the two articles
			// distinct links.
			art.setLink("https://sn.news.example/" + s.length());
			art.setDatepublication(new Date());
			articleRepository.save(art);
		}
		LocalDate d = LocalDate.now();
		PointsContributeur p = new PointsContributeur();
		p.setContributeurid(a.getId());
		// Month label: the full French month name, a space and the year. The stats endpoint is
		// expected to find these 12 points under it as nbPointsPremierMois.
		p.setMois(d.getMonth().getDisplayName(TextStyle.FULL, Locale.FRANCE) + " " + d.getYear());
		p.setNbpoints(12L);
		pointsContributeurRepository.save(p);
		mvc.perform(get(A + "/dashboard/" + a.getId())).andExpect(jsonPath("$.length()").value(2));
		mvc.perform(get(A + "/dashboardStats/" + a.getId()))
				.andExpect(jsonPath("$.nbArticlesValides").value(1)).andExpect(jsonPath("$.nbArticlesBrouillon").value(1))
				.andExpect(jsonPath("$.nbPointsPremierMois").value(12)).andExpect(jsonPath("$.titrearticle1").value("Validé (en ligne)"));
		mvc.perform(get(A + "/dashboardStatsAmi/" + a.getId())).andExpect(jsonPath("$.nbComptesPrivilegeEnValidation").value(0));
	}

	@Test
	void administration_bloquerEtSupprimer() throws Exception {
		Auteur a = compte("ami");
		mvc.perform(put(A + "/updatebloquer/" + a.getId() + "/true")).andExpect(jsonPath("$.bloquer").value(true));
		mvc.perform(get(A + "/verif/" + a.getUsername())).andExpect(content().string("false"));
		mvc.perform(get(A + "/all")).andExpect(content().string(org.hamcrest.Matchers.containsString(a.getUsername())));
		mvc.perform(delete(A + "/delete/" + a.getId())).andExpect(status().isOk());
		assertThat(auteurRepository.findById(a.getId())).isEmpty();
	}

	@Test
	void codeSms_envoyeEtVerifie() throws Exception {
		String tel = String.valueOf(NUM.incrementAndGet());
		// A token is requested first and passed back as authToken on both verification calls.
		String token = JSON.readTree(mvc.perform(post("/api/demo/AuthToken")).andReturn().getResponse().getContentAsString()).get("token").asText();
		mvc.perform(post("/api/demo/SendSMSCode").param("numero", tel)).andExpect(content().string("code envoyé"));
		String code = codeSms(tel);
		// A wrong code is reported through the code field of the JSON body (400), not through the
		// HTTP status.
		mvc.perform(post("/api/demo/VerifSMSCode").param("numero", tel).param("code", "000000x").param("authToken", token))
				.andExpect(jsonPath("$.code").value(400));
		mvc.perform(post("/api/demo/VerifSMSCode").param("numero", tel).param("code", code).param("authToken", token))
				.andExpect(jsonPath("$.code").value(200)).andExpect(jsonPath("$.message").value("Le code a été validé"));
	}

	@Test
	void cronsWordpress_replicationMiseAJourEtMotDePasseControle() {
		Auteur a = compte("contributeur");
		a.setArepliquer(true);
		a.setPasswordcontrole("ancien");
		auteurRepository.save(a);
		// Expected Authorization header: "Basic " followed by the base64 of the literal credential
		// pair; a request without exactly this header does not match the expectation.
		String auth = "Basic " + Base64.getEncoder().encodeToString("WP_USER:WP_APP_PASSWORD".getBytes());
		// Other tests also leave accounts with arepliquer true, so the cron may post several
		// users; manyTimes with unordered matching accepts each of those calls.
		MockRestServiceServer wp = MockRestServiceServer.bindTo(restTemplate).ignoreExpectOrder(true).build();
		wp.expect(ExpectedCount.manyTimes(), requestTo("https://sn.portail.example/wp-json/wp/v2/users"))
				.andExpect(method(HttpMethod.POST)).andExpect(header("Authorization", auth))
				.andRespond(withSuccess("{\"id\":8801,\"username\":\"x\"}", MediaType.APPLICATION_JSON));
		auteurService.RepliquerComptesSnWordpress();
		Auteur lu = auteurRepository.findById(a.getId()).get();
		// The id from the mocked response must be stored as the account's remote id.
		assertThat(lu.getWordpressID()).isEqualTo(8801L);
		assertThat(lu.getArepliquer()).isFalse();

		lu.setAmodifierWP(true);
		auteurRepository.save(lu);
		// Binding a new server replaces the POST expectation, so only PUTs to a users/ subpath are
		// accepted from here on.
		wp = MockRestServiceServer.bindTo(restTemplate).ignoreExpectOrder(true).build();
		wp.expect(ExpectedCount.manyTimes(), requestTo(org.hamcrest.Matchers.startsWith("https://sn.portail.example/wp-json/wp/v2/users/")))
				.andExpect(method(HttpMethod.PUT)).andExpect(header("Authorization", auth))
				.andRespond(withSuccess("{}", MediaType.APPLICATION_JSON));
		auteurService.UpdateAuteursToWP();
		assertThat(auteurRepository.findById(a.getId()).get().getAmodifierWP()).isFalse();

		auteurService.genererPasswordControle();
		// The new control password must be 15 characters long and differ from the previous value.
		assertThat(auteurRepository.findById(a.getId()).get().getPasswordcontrole()).hasSize(15).isNotEqualTo("ancien");
	}
}
