/*
 * Integration tests that run the recommendation endpoints through MockMvc and call the job and
 * service methods directly, then read the repositories to check the results. Each test seeds its
 * rows with the reco, ami and invitation helpers and uses its own author ids, usernames and links,
 * so each test's queries select only its own rows. Any WordPress call goes to a
 * MockRestServiceServer bound to the restTemplate that ApiTest supplies, and mvc also comes from
 * ApiTest.
 */
package com.lanravio.webapi;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.lanravio.webapi.entities.ArticlePublierWordpress;
import com.lanravio.webapi.entities.Auteur;
import com.lanravio.webapi.entities.Categorie;
import com.lanravio.webapi.entities.ClicRecommandation;
import com.lanravio.webapi.entities.MonCompte;
import com.lanravio.webapi.entities.PointsAmi;
import com.lanravio.webapi.entities.Recommandation;
import com.lanravio.webapi.entities.RecommandationAunAmi;
import com.lanravio.webapi.repositories.ArticlePublierWordpressRepository;
import com.lanravio.webapi.repositories.AuteurRepository;
import com.lanravio.webapi.repositories.CategorieRepository;
import com.lanravio.webapi.repositories.ClicRecommandationRepository;
import com.lanravio.webapi.repositories.MonCompteRepository;
import com.lanravio.webapi.repositories.PointsAmiRepository;
import com.lanravio.webapi.repositories.RecommandationAunAmiRepository;
import com.lanravio.webapi.repositories.RecommandationRepository;
import com.lanravio.webapi.services.CronRecommandationJourService;
import com.lanravio.webapi.services.PointsAmiService;
import com.lanravio.webapi.services.RecommandationAunAmiService;
import com.lanravio.webapi.services.RecommandationService;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.test.web.client.MockRestServiceServer;

import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.client.ExpectedCount.manyTimes;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withStatus;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;

class RecommandationJobsTest extends ApiTest {

	/**
	 * Repositories let the tests seed and inspect state directly, and the services let the jobs be
	 * run inside a test rather than through an endpoint.
	 */
	@Autowired RecommandationRepository recommandationRepository;
	@Autowired ClicRecommandationRepository clicRepository;
	@Autowired RecommandationAunAmiRepository aunAmiRepository;
	@Autowired PointsAmiRepository pointsAmiRepository;
	@Autowired AuteurRepository auteurRepository;
	@Autowired PointsAmiService pointsAmiService;
	@Autowired RecommandationService recommandationService;
	@Autowired RecommandationAunAmiService aunAmiService;
	@Autowired CronRecommandationJourService cronService;
	@Autowired ArticlePublierWordpressRepository articlesPubliesRepository;
	@Autowired CategorieRepository categorieRepository;
	@Autowired MonCompteRepository monCompteRepository;

	/**
	 * Saves and returns a recommendation for a raw author id, with the title built from the link.
	 * The fraud flag is a Boolean, so unclicked rows pass null. Callers that set more fields
	 * afterwards must save again, as recordClicks does.
	 */
	private Recommandation reco(long amiId, String lien, boolean clique, Boolean fraude, Date dateClick) {
		Recommandation r = new Recommandation();
		r.setAuteurid(amiId);
		r.setLienrecommandation(lien);
		r.setTitrearticle("Titre " + lien);
		r.setEstcliquer(clique);
		r.setFraude(fraude);
		r.setDateClick(dateClick);
		return recommandationRepository.save(r);
	}

	/**
	 * The username is also stored as the telephone, so inviteFriends can send a receiver whose
	 * number is this username. Points start at 0, so point assertions equal exactly what a test
	 * earned.
	 */
	private Auteur ami(String username) {
		Auteur a = new Auteur();
		a.setUsername(username);
		a.setTelephone(username);
		a.setRole("ami");
		a.setMonetisation("Oui");
		a.setTotalPointsCumules(0L);
		a.getCentresdinterets().add("Sport");
		return auteurRepository.save(a);
	}

	@Test
	void browseFriendRecommendations() throws Exception {
		// A bare number used only as auteurid, with no author row behind it.
		long id = 7_100_001L;
		// Twenty clicked rows plus one unclicked and one fraud row make 22, and at 20 per page the
		// listing has 2 pages.
		for (int i = 0; i < 20; i++) reco(id, "http://r/browse/" + i, true, false, new Date());
		reco(id, "http://r/browse/unclicked", false, null, null);
		reco(id, "http://r/browse/fraud", true, true, new Date());

		// The unclicked row is expected first, ahead of all clicked ones.
		mvc.perform(post("/api/demo/Recommandation/auteur").param("id", "" + id).param("pageNumber", "0"))
				.andExpect(jsonPath("$.totalPages").value(2))
				.andExpect(jsonPath("$.recommandations.length()").value(20))
				.andExpect(jsonPath("$.recommandations[0].lienrecommandation").value("http://r/browse/unclicked"));
		// An upper-case fragment matches a lower-case link, so the search is expected to be a
		// case-insensitive substring match that hits only the unclicked link.
		mvc.perform(post("/api/demo/Recommandation/recherche").param("id", "" + id).param("pageNumber", "0").param("recherche", "BROWSE/UNCLI"))
				.andExpect(jsonPath("$.recommandations.length()").value(1));
		// There are 21 clicked rows, yet one page of 20 is expected, so the fraud-flagged clicked
		// row must be left out of this filter.
		mvc.perform(post("/api/demo/Recommandation/estcliquer").param("id", "" + id).param("pageNumber", "0").param("estcliquer", "true"))
				.andExpect(jsonPath("$.totalPages").value(1))
				.andExpect(jsonPath("$.recommandations.length()").value(20));
		mvc.perform(post("/api/demo/Recommandation/fraude").param("id", "" + id).param("pageNumber", "0"))
				.andExpect(jsonPath("$.recommandations[0].lienrecommandation").value("http://r/browse/fraud"));
	}

	@Test
	void recordClicks() throws Exception {
		// The author must exist so that the stored click can carry its id.
		Auteur ami = ami("clic-ami@example.com");
		Recommandation r = reco(ami.getId(), "http://r/clic/1", false, null, null);
		// The click payload refers to this parametre as a string.
		r.setParametre(7_200_001L);
		recommandationRepository.save(r);
		String clic = "{\"lienrecommandation\":\"http://r/clic/1\",\"parametre\":\"7200001\",\"dateClick\":\"18/12/2026 10:00:00\"}";

		// The same click is sent twice in one batch, and only one row is expected afterwards, so
		// duplicates within a batch collapse.
		mvc.perform(post("/api/demo/Recommandation/update/status").contentType(MediaType.APPLICATION_JSON).content("[" + clic + "," + clic + "]"))
				.andExpect(content().string("OK clics saved successfully"));
		List<ClicRecommandation> clics = clicRepository.findAll().stream()
				.filter(c -> c.getLienrecommandation().equals("http://r/clic/1")).collect(Collectors.toList());
		assertThat(clics).hasSize(1);
		// The click's author is resolved from the recommendation the link points to.
		assertThat(clics.get(0).getAmiid()).isEqualTo(ami.getId());
		// A newly stored click starts unprocessed.
		assertThat(clics.get(0).isEsttraiter()).isFalse();

		// a batch with an unreadable date is not saved, and the caller is told so
		String clicDateIllisible = clic.replace("clic/1", "clic/2").replace("18/12/2026 10:00:00", "2026-12-18T10:00");
		mvc.perform(post("/api/demo/Recommandation/update/status").contentType(MediaType.APPLICATION_JSON).content("[" + clicDateIllisible + "]"))
				.andExpect(content().string("KO clics not saved"));

		// A known parametre answers "lu" and marks the recommendation clicked, while an unknown
		// one answers "non lu".
		mvc.perform(put("/api/demo/Recommandation/update").param("parametre", "7200001")).andExpect(content().string("lu"));
		mvc.perform(put("/api/demo/Recommandation/update").param("parametre", "7299999")).andExpect(content().string("non lu"));
		assertThat(recommandationRepository.findByParametre(7_200_001L).getEstcliquer()).isTrue();

		mvc.perform(put("/api/demo/Recommandation/dateavantprochainclic").param("amiID", "" + ami.getId()));
		long attente = auteurRepository.findById(ami.getId()).get().getDateavantprochainclic().getTime() - System.currentTimeMillis();
		// The next allowed click is expected between 100 and 120 seconds from now.
		assertThat(attente).isBetween(100_000L, 120_000L);
	}

	@Test
	void createRecommendation() throws Exception {
		// The body carries no author, and the lookup below uses author 11, so the endpoint is
		// expected to assign that author.
		mvc.perform(post("/api/demo/Recommandation/new").contentType(MediaType.APPLICATION_JSON)
						.content("{\"lienarticle\":\"https://sn.news.example/creer-reco/\",\"titrearticle\":\"Créée\"}"))
				.andExpect(jsonPath("$.estcliquer").value(false));
		Recommandation r = recommandationRepository.findFirstByLienarticleAndAuteuridOrderByDateCreationDesc("https://sn.news.example/creer-reco/", 11L);
		// The generated link keeps the article's path and appends the generated parametre.
		assertThat(r.getLienrecommandation()).isEqualTo("http://localhost:4300/creer-reco/" + r.getParametre());
	}

	@Test
	void inviteFriends() throws Exception {
		Auteur ami = ami("invite-ami@example.com");
		// The sender's first name has an emoji and the last name has HTML tags, both checked for
		// removal below. The second receiver's number equals the author's username, which is also
		// the telephone set in ami.
		String body = "{\"amiID\":" + ami.getId() + ",\"prenomExpediteur\":\"Awa 😀\",\"nomExpediteur\":\"<b>Diop</b>\",\"numeroExpediteur\":\"221770001000\","
				+ "\"message\":\"Rejoins-nous\",\"aenvoyerpar\":\"sms\",\"recepteurs\":[{\"nom\":\"Fall\",\"prenom\":\"Modou\",\"numeroMobile\":\"221770001001\"},"
				+ "{\"nom\":\"Connu\",\"prenom\":\"Deja\",\"numeroMobile\":\"invite-ami@example.com\"}]}";

		// Only the first receiver is stored, so the count is 1. The receiver matching an existing
		// account is dropped.
		mvc.perform(post("/api/demo/RecommandationAunAmi/new").contentType(MediaType.APPLICATION_JSON).content(body))
				.andExpect(content().string("1"));
		mvc.perform(post("/api/demo/RecommandationAunAmi/ami").param("id", "" + ami.getId()))
				.andExpect(jsonPath("$.length()").value(1))
				.andExpect(jsonPath("$[0].teldestinataire").value("221770001001"))
				.andExpect(jsonPath("$[0].prenomExpediteur").value("Awa "))
				.andExpect(jsonPath("$[0].nomExpediteur").value("Diop"))
				.andExpect(jsonPath("$[0].estenvoyer").value(false));
		// a second batch within 24 hours is refused whole
		mvc.perform(post("/api/demo/RecommandationAunAmi/new").contentType(MediaType.APPLICATION_JSON).content(body.replace("221770001001", "221770001002")))
				.andExpect(content().string("1"));
		// The refused second batch still answers "1" but stores nothing, so the row count stays
		// one.
		assertThat(aunAmiRepository.findByAmiID(ami.getId())).hasSize(1);
	}

	@Test
	void monthlyFriendPoints() {
		// Last month is computed in GMT, and the label is formatted in French as "MMMM yyyy" to
		// match the mois key of PointsAmi.
		Date moisDernier = Date.from(LocalDateTime.now(ZoneId.of("GMT")).minusMonths(1).atZone(ZoneId.of("GMT")).toInstant());
		String mois = new SimpleDateFormat("MMMM yyyy", new Locale("fr")).format(moisDernier);
		Auteur ami = ami("points-ami@example.com");
		// Two clean clicks and one fraud click last month, then one invitation sent last month.
		reco(ami.getId(), "http://r/points/1", true, false, moisDernier);
		reco(ami.getId(), "http://r/points/2", true, false, moisDernier);
		reco(ami.getId(), "http://r/points/fraude", true, true, moisDernier);
		RecommandationAunAmi invitation = new RecommandationAunAmi();
		invitation.setAmiID(ami.getId());
		invitation.setEstenvoyer(true);
		invitation.setDateenvoi(moisDernier);
		aunAmiRepository.save(invitation);

		// Monthly counts are computed first and the cumulative total last, since the total is
		// built from the monthly rows.
		pointsAmiService.MAJPointsrecomsaunami();
		pointsAmiService.MAJPointsarticleslus();
		pointsAmiService.MAJPointsCumules();

		PointsAmi p = pointsAmiRepository.findByMoisAndAmiId(mois, ami.getId());
		assertThat(p.getNbRecommandations()).isEqualTo(1L);
		// The fraud click is not counted, so the two clean clicks give 2.
		assertThat(p.getNbArticlesLus()).isEqualTo(2L);
		// 9 is consistent with 5 for the sent invitation, as sendFriendInvitations shows, plus 2
		// for each of the two read articles.
		assertThat(p.getNbPointsMois()).isEqualTo(9L);
		// The cumulative total equals this month's points because it started at 0.
		assertThat(auteurRepository.findById(ami.getId()).get().getTotalPointsCumules()).isEqualTo(9L);
	}

	@Test
	void sendFriendInvitations() {
		Auteur ami = ami("envoi-invitation@example.com");
		RecommandationAunAmi parSms = invitation(ami, "sms", "221770009001");
		// An email address without a domain cannot be sent.
		RecommandationAunAmi parMailIllisible = invitation(ami, "email", "modou@");

		aunAmiService.EnvoyerSmsRecommandationAunAmi();

		// the bad address stays to retry; the SMS that went out earns its points
		assertThat(aunAmiRepository.findById(parSms.getId()).get().getEstenvoyer()).isTrue();
		assertThat(aunAmiRepository.findById(parMailIllisible.getId()).get().getEstenvoyer()).isFalse();
		// Only the sent SMS earns points: 5.
		assertThat(auteurRepository.findById(ami.getId()).get().getTotalPointsCumules()).isEqualTo(5L);
	}

	/**
	 * Saves first to obtain the id and the stored creation date, then moves the creation date ten
	 * minutes back (600000 ms) and saves again so the job sees an older row.
	 */
	private RecommandationAunAmi invitation(Auteur ami, String par, String destinataire) {
		RecommandationAunAmi r = new RecommandationAunAmi();
		r.setAmiID(ami.getId());
		r.setAenvoyerpar(par);
		r.setEstenvoyer(false);
		r.setNomExpediteur("Diop");
		r.setPrenomExpediteur("Awa");
		r.setNumeroExpediteur("221770009000");
		r.setNomdestinataire("Fall");
		r.setPrenomdestinataire("Modou");
		r.setTeldestinataire(destinataire);
		r = aunAmiRepository.save(r);
		r.setDateCreation(new Date(System.currentTimeMillis() - 600_000L));
		return aunAmiRepository.save(r);
	}

	@Test
	void fraudAlertKeepsFirstDate() {
		Auteur ami = ami("alerte-fraude@example.com");
		// The author is reachable only by email, so the alert goes through that channel.
		ami.setCreerpar("email");
		ami.setMessagesWhatsapp(false);
		ami.setMessagesEmail(true);
		auteurRepository.save(ami);
		// Three fraud clicks, yet a single fraud date is expected afterwards.
		for (int i = 0; i < 3; i++) reco(ami.getId(), "http://r/fraude22/" + i, true, true, new Date());

		recommandationService.EnvoyerAlerteFraudeClicRecommandations();

		assertThat(auteurRepository.findById(ami.getId()).get().getDatesfraudes()).hasSize(1);
	}

	@Test
	void sendRecommendationsPastAFailure() throws Exception {
		// The middle mail has an address without a domain. The expected true, false, true shows
		// that the failure does not stop the rows after it. The cron and service variants each get
		// fresh rows, kept apart by nom.
		Recommandation[] r = recosTroisiemeEnvoi("cron");
		cronService.EnvoyerTroisiemeEnvoi();
		assertThat(Arrays.stream(r).map(x -> recommandationRepository.findById(x.getId()).get().getEstenvoyer())).containsExactly(true, false, true);
		r = recosTroisiemeEnvoi("service");
		recommandationService.EnvoyerTroisiemeEnvoi();
		assertThat(Arrays.stream(r).map(x -> recommandationRepository.findById(x.getId()).get().getEstenvoyer())).containsExactly(true, false, true);
	}

	/** Three unsent third-send mails, the second to an address without a domain. */
	private Recommandation[] recosTroisiemeEnvoi(String nom) {
		// A numrecommandation of 3 marks a third send, and the raw author id 7_300_001 has no
		// author row. Only index 1 gets the domainless address.
		Recommandation[] r = new Recommandation[3];
		for (int i = 0; i < 3; i++) {
			r[i] = reco(7_300_001L, "http://r/envoi-" + nom + "/" + i, false, null, null);
			r[i].setEstenvoyer(false);
			r[i].setEstenvoyerpar("email");
			r[i].setCompte(i == 1 ? "envoi-" + nom + "@" : "envoi-" + nom + "@example.com");
			r[i].setNumrecommandation(3L);
			recommandationRepository.save(r[i]);
		}
		return r;
	}

	@Test
	void importArticlesDespiteMissingImageOrCategory() throws Exception {
		Categorie sport = new Categorie();
		// Only category 4201 exists locally, so post 9103 with category 4999 has none to match.
		sport.setId(4_201L);
		sport.setName("Sport");
		categorieRepository.save(sport);
		String post = "{\"id\":%d,\"date\":\"2026-12-18T08:00:00\",\"status\":\"publish\",\"title\":{\"rendered\":\"Import %d\"},"
				+ "\"link\":\"https://sn.newsportal.example/import-%d/\",\"categories\":%s,\"featured_media\":%d}";
		// ignoreExpectOrder lets the job issue the posts, media and image requests in any order.
		MockRestServiceServer wp = MockRestServiceServer.bindTo(restTemplate).ignoreExpectOrder(true).build();
		// Post 9101 has a known category and media 9201, post 9102 has no category, and post 9103
		// has an unknown one. Only 9101 has an image.
		wp.expect(requestTo(containsString("/wp/v2/posts?"))).andRespond(withSuccess("[" + String.format(post, 9_101, 1, 1, "[4201]", 9_201)
				+ "," + String.format(post, 9_102, 2, 2, "[]", 0) + "," + String.format(post, 9_103, 3, 3, "[4999]", 0) + "]", MediaType.APPLICATION_JSON));
		wp.expect(requestTo(containsString("/wp/v2/media?"))).andRespond(withSuccess(
				"[{\"id\":9201,\"guid\":{\"rendered\":\"https://sn.newsportal.example/wp-content/uploads/sans-copie.jpg\"}}]", MediaType.APPLICATION_JSON));
		// The job requests a 350x196 variant of the media file, and that request is answered 404.
		wp.expect(requestTo("https://sn.newsportal.example/wp-content/uploads/sans-copie-350x196.jpg")).andRespond(withStatus(HttpStatus.NOT_FOUND));

		cronService.MettreAjourArticlesPublies1();

		// 9101 is stored even though its image request failed, while the two posts without a
		// usable category are skipped.
		assertThat(articlesPubliesRepository.existsByIdarticle(9_101L)).isTrue();
		assertThat(articlesPubliesRepository.existsByIdarticle(9_102L)).isFalse();
		assertThat(articlesPubliesRepository.existsByIdarticle(9_103L)).isFalse();
	}

	@Test
	void retrySelections() {
		Auteur ami = ami("relance-selection@example.com");
		// The unique interest matches only the articles created below.
		ami.getCentresdinterets().set(0, "Relance22");
		ami.setCreerpar("téléphone");
		auteurRepository.save(ami);
		MonCompte compte = new MonCompte();
		compte.setAuteurid(ami.getId());
		compte.setDesactiverCompte(false);
		// An active account is needed for the author to be selected.
		monCompteRepository.save(compte);
		for (int i = 0; i < 3; i++) {
			ArticlePublierWordpress a = new ArticlePublierWordpress();
			a.setIdarticle(9_300L + i);
			a.setLink("https://sn.newsportal.example/relance-" + i + "/");
			a.setTitle("Relance " + i);
			a.setCategorie("Relance22");
			// The three articles are dated now, one minute ago and two minutes ago.
			a.setDate(new Date(System.currentTimeMillis() - i * 60_000L));
			articlesPubliesRepository.save(a);
		}
		// nobody at all has a recommendation today: the first selection is retried for everybody
		recommandationRepository.deleteAll();
		cronService.RelancerSelectionnerPremierEnvoi();
		// Exactly one row exists, a first send.
		assertThat(numeros(ami)).containsExactly(1L);

		// a second-send row does not count as the third
		Recommandation second = reco(ami.getId(), "http://r/relance/2", false, null, null);
		second.setNumrecommandation(2L);
		second.setParametre(7_400_001L);
		recommandationRepository.save(second);
		// The existing second-send row must not count as a third send, so a third-send row is
		// expected to be added.
		cronService.RelancerSelectionnerTroisiemeEnvoi();
		assertThat(numeros(ami)).containsExactlyInAnyOrder(1L, 2L, 3L);

		// the same in the catch-up that reads its posts from WordPress
		recommandationRepository.deleteAll(recommandationRepository.findByEstenvoyerAndNumrecommandation(false, 3L));
		MockRestServiceServer wp = MockRestServiceServer.bindTo(restTemplate).ignoreExpectOrder(true).build();
		// The category lookup maps the name Relance22 to 4301, the post query filtered on that
		// category returns one post, and any other posts query returns none.
		wp.expect(manyTimes(), requestTo(containsString("/categories?"))).andRespond(withSuccess("[{\"id\":4301,\"name\":\"Relance22\"}]", MediaType.APPLICATION_JSON));
		wp.expect(manyTimes(), requestTo(containsString("categories=4301&"))).andRespond(withSuccess("[{\"title\":{\"rendered\":\"Relance WP\"},"
				+ "\"link\":\"https://sn.news.example/relance-wp/\",\"date\":\"2026-12-18T09:00:00\",\"categories\":[4301]}]", MediaType.APPLICATION_JSON));
		wp.expect(manyTimes(), requestTo(containsString("/posts?"))).andRespond(withSuccess("[]", MediaType.APPLICATION_JSON));
		recommandationService.RelancerSelectionnerTroisiemeEnvoi();
		assertThat(numeros(ami)).containsExactlyInAnyOrder(1L, 2L, 3L);
		cronService.RelancerSelectionnerQuatriemeEnvoi();
		// Only inclusion is checked for 4 and 5, since the earlier rows remain.
		assertThat(numeros(ami)).contains(4L);
		cronService.RelancerSelectionnerCinquiemeEnvoi();
		assertThat(numeros(ami)).contains(5L);
	}

	/**
	 * Lists the send numbers of the author's recommendations in the repository's order, unclicked
	 * first and newest first within each group.
	 */
	private List<Long> numeros(Auteur ami) {
		return recommandationRepository.findByAuteuridOrderByEstcliquerAscDateCreationDesc(ami.getId()).stream()
				.map(Recommandation::getNumrecommandation).collect(Collectors.toList());
	}
}
