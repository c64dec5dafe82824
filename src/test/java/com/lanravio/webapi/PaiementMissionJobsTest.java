/*
 * Tests payment modes, earnings, privilege links, monthly point jobs, bug reports and support
 * alerts; endpoints are hit through MockMvc and the point jobs are called directly as services.
 * Fixtures target last month: moisDernier is the current GMT time minus one month, and mois is its
 * French month-and-year label, the key the point tables are read back by. Where a job filters on
 * creation dates, rows are back-dated with plain SQL on date_creation through JdbcTemplate after
 * they are saved. Mail checks read the inherited greenMail server.
 */
package com.lanravio.webapi;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.lanravio.webapi.entities.Article;
import com.lanravio.webapi.entities.Auteur;
import com.lanravio.webapi.entities.ComptesLienPrivilege;
import com.lanravio.webapi.entities.Lienprivilege;
import com.lanravio.webapi.entities.Monsupport;
import com.lanravio.webapi.entities.PointsAmi;
import com.lanravio.webapi.entities.PointsContributeur;
import com.lanravio.webapi.entities.PointsLienPrivilege;
import com.lanravio.webapi.entities.RecommandationAunAmi;
import com.lanravio.webapi.entities.Transaction;
import com.lanravio.webapi.repositories.ArticleRepository;
import com.lanravio.webapi.repositories.AuteurRepository;
import com.lanravio.webapi.repositories.BugRepository;
import com.lanravio.webapi.repositories.ComptesLienPrivilegeRepository;
import com.lanravio.webapi.repositories.LienprivilegeRepository;
import com.lanravio.webapi.repositories.ModePaiementRepository;
import com.lanravio.webapi.repositories.MonsupportRepository;
import com.lanravio.webapi.repositories.PaiementRepository;
import com.lanravio.webapi.repositories.PointLienPrivilegeRepository;
import com.lanravio.webapi.repositories.PointsAmiRepository;
import com.lanravio.webapi.repositories.PointsContributeurRepository;
import com.lanravio.webapi.repositories.RecommandationAunAmiRepository;
import com.lanravio.webapi.repositories.TransactionRepository;
import com.lanravio.webapi.services.MissionService;
import com.lanravio.webapi.services.MonsupportService;
import com.lanravio.webapi.services.PointsAmiService;
import com.lanravio.webapi.services.PointsContributeurService;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

class PaiementMissionJobsTest extends ApiTest {

	@Autowired AuteurRepository auteurRepository;
	@Autowired ModePaiementRepository modePaiementRepository;
	@Autowired PaiementRepository paiementRepository;
	@Autowired TransactionRepository transactionRepository;
	@Autowired LienprivilegeRepository lienprivilegeRepository;
	@Autowired ComptesLienPrivilegeRepository comptesLienPrivilegeRepository;
	@Autowired PointLienPrivilegeRepository pointLienPrivilegeRepository;
	@Autowired PointsAmiRepository pointsAmiRepository;
	@Autowired BugRepository bugRepository;
	@Autowired MonsupportRepository monsupportRepository;
	@Autowired MissionService missionService;
	@Autowired PointsAmiService pointsAmiService;
	@Autowired PointsContributeurService pointsContributeurService;
	@Autowired PointsContributeurRepository pointsContributeurRepository;
	@Autowired RecommandationAunAmiRepository recommandationAunAmiRepository;
	@Autowired ArticleRepository articleRepository;
	@Autowired MonsupportService monsupportService;
	@Autowired BCryptPasswordEncoder encoder;
	@Autowired JdbcTemplate jdbc;

	/**
	 * minusMonths clamps the day, so a run on the 31st of a month lands on the last day of the
	 * previous month.
	 */
	private final Date moisDernier = Date.from(LocalDateTime.now(ZoneId.of("GMT")).minusMonths(1).atZone(ZoneId.of("GMT")).toInstant());
	/**
	 * Full French month name, a space and the four-digit year.
	 */
	private final String mois = new SimpleDateFormat("MMMM yyyy", new Locale("fr")).format(moisDernier);

	/**
	 * The password is encoded with the injected BCrypt encoder, so authenticating with "Secret123"
	 * works. The username is a fixed address, which is why each test passes its own.
	 */
	private Auteur ami(String username) {
		Auteur a = new Auteur();
		a.setUsername(username);
		a.setPassword(encoder.encode("Secret123"));
		a.setRole("ami");
		a.setMonetisation("Oui");
		a.setBloquer(false);
		a.setTotalPointsCumules(0L);
		return auteurRepository.save(a);
	}

	@Test
	void paymentMethod() throws Exception {
		long auteurId = 8_100_001L;
		mvc.perform(get("/api/demo/ModePaiement/auteur/" + auteurId)).andExpect(jsonPath("$.id").doesNotExist());
		mvc.perform(post("/api/demo/ModePaiement").contentType(MediaType.APPLICATION_JSON)
				.content("{\"auteurID\":" + auteurId + ",\"mode\":\"mobile\",\"operateur\":\"Orange\",\"numero\":\"221770002001\"}"));
		mvc.perform(post("/api/demo/ModePaiement").contentType(MediaType.APPLICATION_JSON)
				.content("{\"auteurID\":" + auteurId + ",\"mode\":\"mobile\",\"operateur\":\"Wave\",\"numero\":\"221770002002\"}"))
				.andExpect(jsonPath("$.operateur").value("Wave"));
		// findByAuteurID returns one row, so the two POSTs above must not leave two modes for this
		// account.
		Long id = modePaiementRepository.findByAuteurID(auteurId).getId();
		mvc.perform(put("/api/demo/ModePaiement/update/" + id).contentType(MediaType.APPLICATION_JSON)
				.content("{\"mode\":\"banque\",\"rib\":\"SN012\"}"));
		mvc.perform(get("/api/demo/ModePaiement/auteur/" + auteurId))
				.andExpect(jsonPath("$.id").value(id))
				.andExpect(jsonPath("$.mode").value("banque"))
				.andExpect(jsonPath("$.numero").doesNotExist());
	}

	@Test
	void earnings() throws Exception {
		Auteur ami = ami("gains-ami@example.com");
		Transaction t = new Transaction();
		t.setAuteurid(ami.getId());
		t.setMois(mois);
		t.setEstconfirmer(true);
		t.setEstpayer(false);
		t.setMontantapayer(200L);
		t.setPaiementok(false);
		t.setApayerplustardok(false);
		t = transactionRepository.save(t);
		Transaction nonConfirmee = new Transaction();
		nonConfirmee.setAuteurid(ami.getId());
		nonConfirmee.setEstconfirmer(false);
		transactionRepository.save(nonConfirmee);

		mvc.perform(get("/api/demo/Paiement/auteur/" + ami.getId()))
				.andExpect(jsonPath("$.length()").value(1))
				.andExpect(jsonPath("$[0].id").value(t.getId()));
		String login = "/api/taliyo/Auteur/authenticate?username=gains-ami@example.com&pwd=Secret123";
		mvc.perform(post(login)).andExpect(jsonPath("$.transaction.idtransaction").value(t.getId()));
		mvc.perform(put("/api/demo/Paiement/updateApayerplustardok/" + t.getId())).andExpect(content().string("ok"));
		// Once apayerplustardok is set, login no longer returns the transaction.
		mvc.perform(post(login)).andExpect(jsonPath("$.transaction").doesNotExist());
		mvc.perform(put("/api/demo/Paiement/updatePaiementok/" + t.getId())).andExpect(content().string("ok"));
		assertThat(transactionRepository.findById(t.getId()).get().getPaiementok()).isTrue();

		mvc.perform(post("/api/demo/Paiement").contentType(MediaType.APPLICATION_JSON)
				.content("{\"auteurID\":" + ami.getId() + ",\"mois\":\"" + mois + "\",\"nbpoints\":14}"));
		assertThat(paiementRepository.findByAuteurID(ami.getId())).singleElement()
				.satisfies(p -> assertThat(p.getDate()).isNotNull());
	}

	@Test
	void privilegeLink() throws Exception {
		Auteur ami = ami("lien-ami@example.com");
		String body = "{\"auteurid\":" + ami.getId() + ",\"prenomdemandeur\":\"Awa\",\"nomdemandeur\":\"Diop\"}";
		mvc.perform(post("/api/demo/Mission/save").contentType(MediaType.APPLICATION_JSON).content(body))
				.andExpect(content().string("lien privilège généré"));
		mvc.perform(post("/api/demo/Mission/save").contentType(MediaType.APPLICATION_JSON).content(body))
				.andExpect(content().string("en commission de validation"));
		// given back once it has been sent
		mvc.perform(get("/api/demo/Mission/" + ami.getId())).andExpect(jsonPath("$.lienprivilege").doesNotExist());
		Lienprivilege lien = lienprivilegeRepository.findByAuteurid(ami.getId());
		lien.setEstenvoyer(true);
		lienprivilegeRepository.save(lien);
		mvc.perform(get("/api/demo/Mission/" + ami.getId()))
				.andExpect(jsonPath("$.lienprivilege").value("https://links.example/?p=dev/" + lien.getParametre()));
	}

	@Test
	void privilegeLinkPointsCron() {
		Auteur ami = ami("lp-points-ami@example.com");
		for (long cree : new long[] {1, 2, 3, 4}) {
			ComptesLienPrivilege c = new ComptesLienPrivilege();
			c.setIdcompteproplien(ami.getId());
			c.setIdcomptecreer(cree);
			c.setEsttraiter(cree != 4); // 4 failed the eligibility checks
			c = comptesLienPrivilegeRepository.save(c);
			// Account 3 is skipped here, so it keeps the creation date it was saved with.
			if (cree != 3) jdbc.update("update comptes_lien_privilege set date_creation = ? where id = ?", moisDernier, c.getId());
		}

		missionService.RecalculerLesPointsmissions();

		assertThat(pointLienPrivilegeRepository.findByAuteuridAndMois(ami.getId(), mois).getNbPointsComptesCreer()).isEqualTo(20L);
		assertThat(pointsAmiRepository.findByMoisAndAmiId(mois, ami.getId()).getNbMissions()).isEqualTo(2L);
	}

	@Test
	void friendRecommendationPointsGoToTheSendMonth() {
		Auteur ami = ami("recom-envoi-ami@example.com");
		ami.getCentresdinterets().add("Sport");
		auteurRepository.save(ami);
		PointsAmi p = new PointsAmi();
		p.setAmiId(ami.getId());
		p.setMois(mois);
		p.setNbArticlesLus(0L);
		p.setNbPointsArticlesLus(0L);
		p.setNbPointsMissions(0L);
		pointsAmiRepository.save(p);
		RecommandationAunAmi r = new RecommandationAunAmi();
		r.setAmiID(ami.getId());
		r.setEstenvoyer(true);
		r.setDateenvoi(moisDernier);
		r = recommandationAunAmiRepository.save(r);
		jdbc.update("update recommandation_aun_ami set date_creation = ? where id = ?",
				Date.from(moisDernier.toInstant().minus(31, ChronoUnit.DAYS)), r.getId());

		pointsAmiService.updaterecommandationsaunami();

		assertThat(pointsAmiRepository.findByMoisAndAmiId(mois, ami.getId()).getNbPointsRecommandations()).isEqualTo(5L);
	}

	@Test
	void contributorPointsCrons() {
		Auteur c = ami("points-contributeur@example.com");
		c.setRole("contributeur");
		auteurRepository.save(c);
		PointsLienPrivilege lp = new PointsLienPrivilege();
		lp.setAuteurid(c.getId());
		lp.setMois(mois);
		lp.setRolecompte("contributeur");
		lp.setNbPointsComptesCreer(20L);
		pointLienPrivilegeRepository.save(lp);
		pointsContributeurService.MAJPointsContributeur();
		pointsContributeurService.MAJPointsContributeur();
		assertThat(auteurRepository.findById(c.getId()).get().getTotalPointsCumules()).isEqualTo(20L);

		// registered before validation (no points), published last month
		String lien = "https://sn.news.example/?p=points-contributeur";
		PointsContributeur enAttente = new PointsContributeur();
		enAttente.setContributeurid(c.getId());
		enAttente.setLienarticle(lien);
		enAttente = pointsContributeurRepository.save(enAttente);
		// The pending row has no points yet, so this run must leave the total at 20.
		pointsContributeurService.MAJPointsContributeur();
		Article a = new Article();
		a.setAuteurID(c.getId());
		a.setStatus("Validé (en ligne)");
		a.setLink(lien);
		a.setDatepublication(moisDernier);
		articleRepository.save(a);
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York")); // a server behind GMT
		try {
			// The article's points must still be filed under last month's label while the default
			// zone is behind GMT.
			pointsContributeurService.MAJPointsArticlesValides();
		} finally {
			// Restoring the default in finally keeps later tests in the same JVM from running in
			// the shifted zone.
			TimeZone.setDefault(zone);
		}
		// This run adds the 100 points from the newly valued row to the cumulated total.
		pointsContributeurService.MAJPointsContributeur();

		assertThat(pointsContributeurRepository.findById(enAttente.getId()).get().getNbpoints()).isEqualTo(100L);
		assertThat(pointsContributeurRepository.findById(enAttente.getId()).get().getMois()).isEqualTo(mois);
		assertThat(auteurRepository.findById(c.getId()).get().getTotalPointsCumules()).isEqualTo(120L);
	}

	@Test
	void bugReportOfFailedLogin() throws Exception {
		mvc.perform(post("/api/taliyo/Bug").contentType(MediaType.APPLICATION_JSON)
						.content("{\"compte\":\"bug-login@example.com\",\"codeerreur\":\"401\",\"urlerreur\":\"/api/taliyo/Auteur/authenticate\"}"))
				.andExpect(content().string("bug enregistré"));
		assertThat(bugRepository.findAll()).anyMatch(b -> "bug-login@example.com".equals(b.getCompte()) && b.getDatebug() != null);
		MimeMessage mail = greenMail.getReceivedMessagesForDomain("dispatching@support.example")[0];
		assertThat(GreenMailUtil.getBody(mail)).contains("bug-login@example.com");
	}

	@Test
	void supportAlertCron() throws Exception {
		Monsupport ticket = new Monsupport();
		ticket.setCompteusername("ticket-ami@example.com");
		ticket.setObjet("Paiement en retard");
		ticket.setEstenvoyer(false);
		ticket = monsupportRepository.save(ticket);

		monsupportService.AlerterSupport();

		assertThat(monsupportRepository.findById(ticket.getId()).get().getEstenvoyer()).isTrue();
		assertThat(GreenMailUtil.getBody(greenMail.getReceivedMessagesForDomain("dispatching@support.example")[0])).contains("Paiement en retard");
	}

	@Test
	void testEndpoint() throws Exception {
		mvc.perform(post("/api/demo/test")).andExpect(content().string("Message envoyé"));
	}
}
