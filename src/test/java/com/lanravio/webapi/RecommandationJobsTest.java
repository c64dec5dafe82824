package com.lanravio.webapi;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.lanravio.webapi.entities.Auteur;
import com.lanravio.webapi.entities.ClicRecommandation;
import com.lanravio.webapi.entities.PointsAmi;
import com.lanravio.webapi.entities.Recommandation;
import com.lanravio.webapi.entities.RecommandationAunAmi;
import com.lanravio.webapi.repositories.AuteurRepository;
import com.lanravio.webapi.repositories.ClicRecommandationRepository;
import com.lanravio.webapi.repositories.PointsAmiRepository;
import com.lanravio.webapi.repositories.RecommandationAunAmiRepository;
import com.lanravio.webapi.repositories.RecommandationRepository;
import com.lanravio.webapi.services.PointsAmiService;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;

class RecommandationJobsTest extends ApiTest {

	@Autowired RecommandationRepository recommandationRepository;
	@Autowired ClicRecommandationRepository clicRepository;
	@Autowired RecommandationAunAmiRepository aunAmiRepository;
	@Autowired PointsAmiRepository pointsAmiRepository;
	@Autowired AuteurRepository auteurRepository;
	@Autowired PointsAmiService pointsAmiService;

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
		long id = 7_100_001L;
		for (int i = 0; i < 20; i++) reco(id, "http://r/browse/" + i, true, false, new Date());
		reco(id, "http://r/browse/unclicked", false, null, null);
		reco(id, "http://r/browse/fraud", true, true, new Date());

		mvc.perform(post("/api/demo/Recommandation/auteur").param("id", "" + id).param("pageNumber", "0"))
				.andExpect(jsonPath("$.totalPages").value(2))
				.andExpect(jsonPath("$.recommandations.length()").value(20))
				.andExpect(jsonPath("$.recommandations[0].lienrecommandation").value("http://r/browse/unclicked"));
		mvc.perform(post("/api/demo/Recommandation/recherche").param("id", "" + id).param("pageNumber", "0").param("recherche", "BROWSE/UNCLI"))
				.andExpect(jsonPath("$.recommandations.length()").value(1));
		mvc.perform(post("/api/demo/Recommandation/estcliquer").param("id", "" + id).param("pageNumber", "0").param("estcliquer", "true"))
				.andExpect(jsonPath("$.totalPages").value(1))
				.andExpect(jsonPath("$.recommandations.length()").value(20));
		mvc.perform(post("/api/demo/Recommandation/fraude").param("id", "" + id).param("pageNumber", "0"))
				.andExpect(jsonPath("$.recommandations[0].lienrecommandation").value("http://r/browse/fraud"));
	}

	@Test
	void recordClicks() throws Exception {
		Auteur ami = ami("clic-ami@example.com");
		Recommandation r = reco(ami.getId(), "http://r/clic/1", false, null, null);
		r.setParametre(7_200_001L);
		recommandationRepository.save(r);
		String clic = "{\"lienrecommandation\":\"http://r/clic/1\",\"parametre\":\"7200001\",\"dateClick\":\"18/12/2026 10:00:00\"}";

		mvc.perform(post("/api/demo/Recommandation/update/status").contentType(MediaType.APPLICATION_JSON).content("[" + clic + "," + clic + "]"))
				.andExpect(content().string("OK clics saved successfully"));
		List<ClicRecommandation> clics = clicRepository.findAll().stream()
				.filter(c -> c.getLienrecommandation().equals("http://r/clic/1")).collect(Collectors.toList());
		assertThat(clics).hasSize(1);
		assertThat(clics.get(0).getAmiid()).isEqualTo(ami.getId());
		assertThat(clics.get(0).isEsttraiter()).isFalse();

		mvc.perform(put("/api/demo/Recommandation/update").param("parametre", "7200001")).andExpect(content().string("lu"));
		mvc.perform(put("/api/demo/Recommandation/update").param("parametre", "7299999")).andExpect(content().string("non lu"));
		assertThat(recommandationRepository.findByParametre(7_200_001L).getEstcliquer()).isTrue();

		mvc.perform(put("/api/demo/Recommandation/dateavantprochainclic").param("amiID", "" + ami.getId()));
		long attente = auteurRepository.findById(ami.getId()).get().getDateavantprochainclic().getTime() - System.currentTimeMillis();
		assertThat(attente).isBetween(100_000L, 120_000L);
	}

	@Test
	void createRecommendation() throws Exception {
		mvc.perform(post("/api/demo/Recommandation/new").contentType(MediaType.APPLICATION_JSON)
						.content("{\"lienarticle\":\"https://sn.news.example/creer-reco/\",\"titrearticle\":\"Créée\"}"))
				.andExpect(jsonPath("$.estcliquer").value(false));
		Recommandation r = recommandationRepository.findFirstByLienarticleAndAuteuridOrderByDateCreationDesc("https://sn.news.example/creer-reco/", 11L);
		assertThat(r.getLienrecommandation()).isEqualTo("http://localhost:4300/creer-reco/" + r.getParametre());
	}

	@Test
	void inviteFriends() throws Exception {
		Auteur ami = ami("invite-ami@example.com");
		String body = "{\"amiID\":" + ami.getId() + ",\"prenomExpediteur\":\"Awa 😀\",\"nomExpediteur\":\"<b>Diop</b>\",\"numeroExpediteur\":\"221770001000\","
				+ "\"message\":\"Rejoins-nous\",\"aenvoyerpar\":\"sms\",\"recepteurs\":[{\"nom\":\"Fall\",\"prenom\":\"Modou\",\"numeroMobile\":\"221770001001\"},"
				+ "{\"nom\":\"Connu\",\"prenom\":\"Deja\",\"numeroMobile\":\"invite-ami@example.com\"}]}";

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
		assertThat(aunAmiRepository.findByAmiID(ami.getId())).hasSize(1);
	}

	@Test
	void monthlyFriendPoints() {
		Date moisDernier = Date.from(LocalDateTime.now(ZoneId.of("GMT")).minusMonths(1).atZone(ZoneId.of("GMT")).toInstant());
		String mois = new SimpleDateFormat("MMMM yyyy", new Locale("fr")).format(moisDernier);
		Auteur ami = ami("points-ami@example.com");
		reco(ami.getId(), "http://r/points/1", true, false, moisDernier);
		reco(ami.getId(), "http://r/points/2", true, false, moisDernier);
		reco(ami.getId(), "http://r/points/fraude", true, true, moisDernier);
		RecommandationAunAmi invitation = new RecommandationAunAmi();
		invitation.setAmiID(ami.getId());
		invitation.setEstenvoyer(true);
		invitation.setDateenvoi(moisDernier);
		aunAmiRepository.save(invitation);

		pointsAmiService.MAJPointsrecomsaunami();
		pointsAmiService.MAJPointsarticleslus();
		pointsAmiService.MAJPointsCumules();

		PointsAmi p = pointsAmiRepository.findByMoisAndAmiId(mois, ami.getId());
		assertThat(p.getNbRecommandations()).isEqualTo(1L);
		assertThat(p.getNbArticlesLus()).isEqualTo(2L);
		assertThat(p.getNbPointsMois()).isEqualTo(9L);
		assertThat(auteurRepository.findById(ami.getId()).get().getTotalPointsCumules()).isEqualTo(9L);
	}
}
