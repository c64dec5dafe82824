/*
 * Exercises the article endpoints and the WordPress-driven crons on the shared Spring context:
 * helpers build authors, in-memory images and article JSON, then each test either goes through
 * MockMvc or calls a service cron method directly. Tests that talk to WordPress bind a
 * MockRestServiceServer to the autowired RestTemplate, script the expected requests, run the cron,
 * call verify(), and then check the repositories and the files written under UrlConfig's folders.
 * Each test makes its own author with a random username, and random WordPress ids where it needs
 * them, so its rows stay apart from those of other tests in the same database.
 */
package com.lanravio.webapi;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanravio.webapi.config.UrlConfig;
import com.lanravio.webapi.entities.Article;
import com.lanravio.webapi.entities.Auteur;
import com.lanravio.webapi.entities.Categorie;
import com.lanravio.webapi.repositories.ArticlePublierWordpressRepository;
import com.lanravio.webapi.repositories.ArticleRepository;
import com.lanravio.webapi.repositories.AuteurRepository;
import com.lanravio.webapi.repositories.CategorieRepository;
import com.lanravio.webapi.repositories.PointsContributeurRepository;
import com.lanravio.webapi.services.ArticleService;
import com.lanravio.webapi.services.CategorieService;
import com.lanravio.webapi.services.PointsContributeurService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.client.MockRestServiceServer;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.startsWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.client.ExpectedCount.manyTimes;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.method;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withServerError;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withStatus;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/** Article jobs: ArticleController, StatistiquesController, the article, category and points crons. */
class ArticleJobsTest extends ApiTest {

	/**
	 * Base path of the article controller; every MockMvc request in this class is built on it.
	 */
	private static final String A = "/api/momar/Article";
	/**
	 * Sub-domain written into every article JSON; the publishing test expects the WordPress calls
	 * on this host's wp-json paths, and a different host is used to show an article that is not
	 * sent.
	 */
	private static final String SN = "https://sn.site-alpha.example";

	@Autowired ArticlePublierWordpressRepository articlePublierWordpressRepository;
	@Autowired ArticleRepository articleRepository;
	@Autowired AuteurRepository auteurRepository;
	@Autowired CategorieRepository categorieRepository;
	@Autowired PointsContributeurRepository pointsRepository;
	/**
	 * The cron methods live on these services, so tests invoke them by name instead of waiting for
	 * a schedule.
	 */
	@Autowired ArticleService articleService;
	@Autowired CategorieService categorieService;
	@Autowired PointsContributeurService pointsService;

	/**
	 * Each call saves a new contributor whose username is random, so it gets its own id. The
	 * caller chooses monetisation; the tests that expect points to be credited pass "Oui", the
	 * others "Non". The WordPress id is fixed at 7 for every author.
	 */
	private Auteur auteur(String monetisation) {
		Auteur a = new Auteur();
		a.setUsername("art-" + UUID.randomUUID() + "@example.com");
		a.setRole("contributeur");
		a.setMonetisation(monetisation);
		a.setWordpressID(7L);
		return auteurRepository.save(a);
	}

	/**
	 * Writes a blank 120x90 RGB picture in the given ImageIO format name ("jpeg" or "png"), giving
	 * real encoded image bytes for uploads and for files written to disk.
	 */
	private static byte[] image(String format) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), format, out);
		return out.toByteArray();
	}

	/**
	 * Plain string concatenation with no escaping, so the title must not contain quotes or
	 * backslashes. The content carries a bold tag; the submit test expects only "Texte" back, so
	 * markup is removed on the way in.
	 */
	private static String json(long auteur, String status, String titre) {
		return "{\"auteurID\":" + auteur + ",\"status\":\"" + status + "\",\"titre\":\"" + titre
				+ "\",\"contenu\":\"<b>Texte</b>\",\"categorie\":\"Sport\",\"sousdomaine\":\"" + SN + "\",\"anonymat\":\"Non\"}";
	}

	/** An article saved directly, its cover (and thumbnail) written under UrlConfig's folders. */
	private Article article(long auteur, String status, String titre, Long wordpressID) throws Exception {
		// Deserialising the same JSON the endpoints receive keeps a directly saved article
		// field-for-field like one sent through the controller.
		Article a = new ObjectMapper().readValue(json(auteur, status, titre), Article.class);
		// A random file name, used for both the full cover and the thumbnail, keeps files from
		// different tests or runs from overwriting each other.
		String nom = "test-" + UUID.randomUUID() + ".jpeg";
		Files.write(UrlConfig.root.resolve(nom), image("jpeg"));
		Files.write(UrlConfig.root82.resolve(nom), image("jpeg"));
		a.setImage(nom);
		a.setImage82(nom);
		a.setWordpressID(wordpressID);
		// Matches "Validé (en ligne)"; any other status leaves the publication date null.
		if (status.startsWith("Validé")) {
			a.setDatepublication(new java.util.Date()); // as the status crons do when they validate
		}
		return articleRepository.save(a);
	}

	/**
	 * Posts a multipart submission with a JPEG cover as "file", one PNG as "files" and a
	 * three-byte video as "audioVideo". The title ends in an emoji written as a surrogate pair;
	 * the expected title keeps only the trailing space, so characters outside the basic plane are
	 * dropped.
	 */
	private Article submitted(long auteur, String status) throws Exception {
		String body = mvc.perform(multipart(A + "/new")
						.file(new MockMultipartFile("file", "c.jpg", "image/jpeg", image("jpeg")))
						.file(new MockMultipartFile("files", "o.png", "image/png", image("png")))
						.file(new MockMultipartFile("audioVideo", "v.mp4", "video/mp4", new byte[] {1, 2, 3}))
						.param("article", json(auteur, status, "La paix durable \uD83D\uDE00")))
				.andExpect(status().isOk()).andExpect(jsonPath("$.titre").value("La paix durable "))
				.andExpect(jsonPath("$.contenu").value("Texte")).andReturn().getResponse().getContentAsString();
		// The new id is read by splitting the body on ':' or ',' and taking the second piece,
		// which only works while id is the first field of the JSON: {"id":12,"titre":...} splits
		// into {"id" then 12, giving 12.
		return articleRepository.findById(Long.valueOf(body.split("[:,]")[1])).get();
	}

	@Test
	void submitArticleWithMediaAndVideoArticle() throws Exception {
		long auteur = auteur("Non").getId();
		Article a = submitted(auteur, "Brouillon");
		assertTrue(Files.exists(UrlConfig.root.resolve(a.getImage())));
		// The video from "audioVideo" is stored in the main folder next to the cover.
		assertTrue(Files.exists(UrlConfig.root.resolve(a.getVideo())));
		assertTrue(Files.exists(UrlConfig.root82.resolve(a.getImage82())));
		// a PNG gets its 82 px thumbnail under its own name, where the lists look for it
		assertTrue(Files.exists(UrlConfig.root82.resolve(a.getAutresImages82().split("/")[0])));

		// The audio-only endpoint names the stored file with "audio-", the author's id and a dash,
		// then a suffix the test does not check.
		mvc.perform(multipart(A + "/newvideo")
						.file(new MockMultipartFile("audioVideo", "s.mp3", "audio/mpeg", new byte[] {4, 5}))
						.param("article", json(auteur, "Brouillon", "Un son")))
				.andExpect(status().isOk()).andExpect(jsonPath("$.audio").value(startsWith("audio-" + auteur + "-")));
	}

	@Test
	void editArticleWithFilesOrDataUris() throws Exception {
		Article a = submitted(auteur("Non").getId(), "Brouillon");
		// The edit JSON carries the article id, so the endpoint updates that row rather than
		// creating one.
		String modif = "{\"id\":" + a.getId() + ",\"titre\":\"Titre v2\",\"contenu\":\"c2\",\"status\":\"Brouillon\",\"sousdomaine\":\"" + SN + "\"}";
		mvc.perform(multipart(HttpMethod.PUT, A + "/modifier")
						.file(new MockMultipartFile("audioVideo", "s.mp3", "audio/mpeg", new byte[] {4}))
						.param("newarticle", modif))
				.andExpect(status().isOk()).andExpect(jsonPath("$.titre").value("Titre v2"));
		// The audio part sent with the edit is written to disk and its name saved on the article.
		assertTrue(Files.exists(UrlConfig.root.resolve(articleRepository.findById(a.getId()).get().getAudio())));

		// Two data URIs, a PNG then a JPEG, joined by '@'; the check below expects both to end up
		// stored as separate images.
		String uris = "data:image/png;base64," + Base64.getEncoder().encodeToString(image("png"))
				+ "@data:image/jpeg;base64," + Base64.getEncoder().encodeToString(image("jpeg"));
		// The single "{" of the edit JSON is replaced to prepend a dummy autresImages value "x";
		// after the call the stored list holds exactly the two uploaded images, not that value.
		mvc.perform(multipart(HttpMethod.PUT, A + "/modify").param("files", uris)
						.param("newarticle", modif.replace("Titre v2", "Titre v3").replace("{", "{\"autresImages\":\"x\",")))
				.andExpect(status().isOk()).andExpect(jsonPath("$.titre").value("Titre v3"));
		// The thumbnail list is '/'-separated; each entry must exist both as a full image and as a
		// thumbnail.
		String[] autres = articleRepository.findById(a.getId()).get().getAutresImages82().split("/");
		assertEquals(2, autres.length);
		for (String f : autres) {
			assertTrue(Files.exists(UrlConfig.root.resolve(f)) && Files.exists(UrlConfig.root82.resolve(f)));
		}
	}

	@Test
	void listAndSearchOnesArticles() throws Exception {
		long auteur = auteur("Non").getId();
		Article paix = article(auteur, "Brouillon", "La Paix durable", null);
		Article guerre = article(auteur, "Validé (en ligne)", "Guerre et culture", null);
		// Compared as sets because the repository's order is not part of the check.
		assertEquals(Set.of(paix.getId(), guerre.getId()), Set.copyOf(articleRepository.findIdByAuteurID(auteur)));
		assertTrue(articleRepository.findDistinctauteurIDByStatus("Brouillon").contains(auteur));
		mvc.perform(get(A + "/auteur/" + auteur)).andExpect(jsonPath("$.length()").value(2));
		// Two articles fit on page 0, so the paged response reports one page.
		mvc.perform(get(A + "/auteur/all/" + auteur + "/0"))
				.andExpect(jsonPath("$.articles.length()").value(2)).andExpect(jsonPath("$.totalPages").value(1));
		// The list returns thumbnails inline as data URIs rather than file names.
		mvc.perform(get(A + "/auteur/filtre/" + auteur + "/Brouillon/0"))
				.andExpect(jsonPath("$.articles[0].image82").value(startsWith("data:image/jpeg;base64,")));
		// "PAIX" finds "La Paix durable", so the title search ignores case.
		mvc.perform(post(A + "/auteur/rech/" + auteur + "/0").param("rech", "PAIX"))
				.andExpect(jsonPath("$.articles.length()").value(1)).andExpect(jsonPath("$.articles[0].titre").value("La Paix durable"));
		mvc.perform(get(A + "/auteur/status/" + auteur + "/Brouillon")).andExpect(jsonPath("$.length()").value(1));
		mvc.perform(get(A + "/brouillon/" + auteur + "/0").param("rech", "paix")).andExpect(jsonPath("$.articles.length()").value(1));
		mvc.perform(get(A + "/valide/" + auteur + "/0")).andExpect(jsonPath("$.articles[0].titre").value("Guerre et culture"));
		// No article of this author is rejected, so the paged result reports zero pages.
		mvc.perform(get(A + "/rejete/" + auteur + "/0")).andExpect(jsonPath("$.totalPages").value(0));
		mvc.perform(get(A + "/validationencours/" + auteur + "/0")).andExpect(jsonPath("$.totalPages").value(0));
	}

	@Test
	void viewArticleAndItsMedia() throws Exception {
		Article a = submitted(auteur("Non").getId(), "Brouillon");
		mvc.perform(get(A + "/get/" + a.getId()))
				.andExpect(jsonPath("$.article.image").value(startsWith("data:image/jpeg;base64,")))
				.andExpect(jsonPath("$.autresimags[0]").value(startsWith("data:image/png;base64,")));
		// Only the one PNG sent as "files" counts among the other images; the cover is not listed.
		mvc.perform(get(A + "/images/" + a.getId())).andExpect(jsonPath("$.length()").value(1));
		// The stored video bytes 1, 2, 3 come back base64-encoded as "AQID" behind a data-URI
		// prefix with the MIME type.
		mvc.perform(get(A + "/video/" + a.getVideo())).andExpect(content().string("data:video/mp4;base64,AQID"));
		// The audio file is written straight into the folder, so the read endpoint is tested
		// without an upload; the single byte 4 encodes to "BA==".
		String audio = "audio-test-" + UUID.randomUUID() + ".mpeg";
		Files.write(UrlConfig.root.resolve(audio), new byte[] {4});
		mvc.perform(get(A + "/audio/" + audio)).andExpect(content().string("data:audio/mpeg;base64,BA=="));
	}

	@Test
	void deleteArticlesAndChangeStatus() throws Exception {
		long auteur = auteur("Non").getId();
		Article a = article(auteur, "Brouillon", "Un", null), b = article(auteur, "Brouillon", "Deux", null), c = article(auteur, "Brouillon", "Trois", null);
		mvc.perform(put(A + "/update/status/" + a.getId() + "/Rejeté")).andExpect(jsonPath("$.status").value("Rejeté"));
		mvc.perform(get(A + "/all")).andExpect(jsonPath("$[*].id", hasItem(a.getId().intValue())));
		mvc.perform(delete(A + "/" + a.getId())).andExpect(content().string("Article supprimé !!!"));
		// Bulk delete takes a JSON array of ids in the request body.
		mvc.perform(delete(A + "/delete").contentType(MediaType.APPLICATION_JSON).content("[" + b.getId() + "," + c.getId() + "]"))
				.andExpect(content().string("Articles supprimés !!!"));
		assertTrue(articleRepository.findByAuteurID(auteur).isEmpty());
		// Deleting an article also removes its cover file, both for single and bulk deletion.
		assertFalse(Files.exists(UrlConfig.root.resolve(a.getImage())) || Files.exists(UrlConfig.root.resolve(c.getImage())));
	}

	@Test
	void publishingCronSendsPendingPostWithMedia() throws Exception {
		Article a = article(auteur("Non").getId(), "Validation en cours", "A publier", null);
		// Giving the article a video on disk makes the cron upload it as media in addition to the
		// cover.
		a.setVideo("test-" + UUID.randomUUID() + ".mp4");
		Files.write(UrlConfig.root.resolve(a.getVideo()), new byte[] {1});
		articleRepository.save(a);
		Article ailleurs = article(auteur("Non").getId(), "Validation en cours", "Autre site", null);
		ailleurs.setSousdomaine("https://blog.autre-site.example"); // not one of the platform's WordPress sites
		articleRepository.save(ailleurs);
		// ignoreExpectOrder lets post, media and update requests arrive in any order; manyTimes
		// lets each scripted endpoint answer one or more times, and verify() fails only if one was
		// never hit.
		MockRestServiceServer wp = MockRestServiceServer.bindTo(restTemplate).ignoreExpectOrder(true).build();
		wp.expect(manyTimes(), requestTo(SN + "/wp-json/wp/v2/posts")).andExpect(method(HttpMethod.POST))
				.andRespond(withSuccess("{\"id\":901,\"status\":\"pending\"}", MediaType.APPLICATION_JSON));
		wp.expect(manyTimes(), requestTo(SN + "/wp-json/wp/v2/media")).andExpect(method(HttpMethod.POST))
				.andRespond(withSuccess("{\"id\":55,\"guid\":{\"rendered\":\"" + SN + "/v.mp4\"}}", MediaType.APPLICATION_JSON));
		// The update of post 901 must carry featured_media 55, the id the media upload answered,
		// which ties the uploaded cover to the post.
		wp.expect(manyTimes(), requestTo(SN + "/wp-json/wp/v2/posts/901")).andExpect(method(HttpMethod.PUT))
				.andExpect(org.springframework.test.web.client.match.MockRestRequestMatchers.jsonPath("$.featured_media").value(55))
				.andRespond(withSuccess("{\"id\":901}", MediaType.APPLICATION_JSON));

		articleService.PublierArticles();

		wp.verify();
		// The id WordPress returned for the post is saved on the article.
		assertEquals(901L, articleRepository.findById(a.getId()).get().getWordpressID());
		// The article on a host outside the platform's sites gets no request and keeps a null id.
		assertNull(articleRepository.findById(ailleurs.getId()).get().getWordpressID());

		// the post is made, its cover upload then fails: its id is kept, so the next run does not post it again
		Article b = article(auteur("Non").getId(), "Validation en cours", "Image refusee", null);
		// Binding a new server replaces the previous expectations; these two answer once each and
		// the media upload fails with a 500.
		wp = MockRestServiceServer.bindTo(restTemplate).ignoreExpectOrder(true).build();
		wp.expect(requestTo(SN + "/wp-json/wp/v2/posts")).andRespond(withSuccess("{\"id\":902,\"status\":\"pending\"}", MediaType.APPLICATION_JSON));
		wp.expect(requestTo(SN + "/wp-json/wp/v2/media")).andRespond(withServerError());
		articleService.PublierArticles();
		wp.verify();
		// Even though the cover upload failed, the post id 902 is stored.
		assertEquals(902L, articleRepository.findById(b.getId()).get().getWordpressID());
	}

	@Test
	void lastHourPostsGetTheirImageUnderItsOwnExtension() throws Exception {
		// Category 4002 is saved first so the posts below that name it can be matched to a known
		// category.
		Categorie c = new Categorie();
		c.setId(4002L);
		c.setName("Culture");
		categorieRepository.save(c);
		// A random id range keeps these post ids from matching rows left by earlier runs.
		long w = ThreadLocalRandom.current().nextLong(1_000_000, 1_000_000_000);
		String img = "https://sn.news.example/wp-content/uploads/une-" + w;
		MockRestServiceServer wp = MockRestServiceServer.bindTo(restTemplate).build();
		String post = "{\"id\":%d,\"date\":\"2026-12-01T10:00:00\",\"title\":{\"rendered\":\"Une\"},\"categories\":%s,\"featured_media\":%d}";
		// a post with no category, and one whose image has no 350x196 copy, do not stop the others
		wp.expect(requestTo(containsString("status=publish&orderby=date&order=desc&after="))).andRespond(withSuccess("[" + String.format(post, w, "[4002]", 77)
				+ "," + String.format(post, w + 1, "[]", 0) + "," + String.format(post, w + 2, "[4002]", 78) + "]", MediaType.APPLICATION_JSON));
		wp.expect(requestTo(containsString("media?_fields=id,guid"))).andRespond(withSuccess(
				"[{\"id\":77,\"guid\":{\"rendered\":\"" + img + ".jpeg\"}},{\"id\":78,\"guid\":{\"rendered\":\"" + img + "-petite.jpg\"}}]", MediaType.APPLICATION_JSON));
		// The resized copy's URL is the guid with -350x196 inserted before the extension: a guid
		// ending .jpeg gives -350x196.jpeg, and one ending -petite.jpg gives -petite-350x196.jpg,
		// which answers 404 here.
		wp.expect(requestTo(img + "-350x196.jpeg")).andRespond(withSuccess(image("jpeg"), MediaType.IMAGE_JPEG));
		wp.expect(requestTo(img + "-petite-350x196.jpg")).andRespond(withStatus(HttpStatus.NOT_FOUND));

		articleService.getArticlesPubliesderniereheure();

		wp.verify();
		// The downloaded copy is saved under its own name, so it keeps the .jpeg extension of the
		// guid.
		assertTrue(Files.exists(Path.of(UrlConfig.ImagesArticlespubliesPath, "une-" + w + "-350x196.jpeg")));
		// The post whose resized image was missing is still recorded, while the post with no
		// category is not.
		assertTrue(articlePublierWordpressRepository.existsByIdarticle(w + 2));
		assertFalse(articlePublierWordpressRepository.existsByIdarticle(w + 1));
	}

	@Test
	void statusCronsFollowWordpress() throws Exception {
		Auteur auteur = auteur("Oui");
		long w = ThreadLocalRandom.current().nextLong(1_000_000, 1_000_000_000);
		Article pub = article(auteur.getId(), "Validation en cours", "Publie", w);
		Article fut = article(auteur.getId(), "Validation en cours", "Planifie", w + 1);
		Article trash = article(auteur.getId(), "Validation en cours", "Corbeille", w + 2);
		// Each scripted list reports one total page in this header, so a paging loop reading it
		// needs only one request.
		HttpHeaders pages = new HttpHeaders();
		pages.set("X-WP-TotalPages", "1");
		MockRestServiceServer wp = MockRestServiceServer.bindTo(restTemplate).ignoreExpectOrder(true).build();
		// Post w+1 is listed as future, which the cron maps to "Planifié".
		wp.expect(requestTo(containsString("status=future,pending"))).andRespond(withSuccess(
				"[{\"id\":" + (w + 1) + ",\"status\":\"future\"}]", MediaType.APPLICATION_JSON).headers(pages));
		// Post w is published with a date and link; the cron marks it validated and copies the
		// link.
		wp.expect(requestTo(containsString("status=publish&after="))).andRespond(withSuccess("[{\"id\":" + w
				+ ",\"status\":\"publish\",\"date_gmt\":\"2026-12-01T10:00:00\",\"link\":\"https://sn.news.example/?p=" + w + "\"}]",
				MediaType.APPLICATION_JSON).headers(pages));
		// Post w+2 is in the trash, which ends as "Rejeté".
		wp.expect(requestTo(containsString("status=trash"))).andRespond(withSuccess(
				"[{\"id\":" + (w + 2) + ",\"status\":\"trash\",\"date_gmt\":\"2026-12-01T10:00:00\"}]", MediaType.APPLICATION_JSON).headers(pages));

		// The three crons run in this order against the scripted answers; verify() is not called,
		// so the asserted outcomes are the check.
		articleService.MAJStatusArticles();
		articleService.RecupererArticlesCorbeille();
		articleService.MAJArticlesRejetes();

		Article p = articleRepository.findById(pub.getId()).get();
		assertEquals("Validé (en ligne)", p.getStatus());
		assertEquals("https://sn.news.example/?p=" + w, p.getLink());
		assertEquals("Planifié", articleRepository.findById(fut.getId()).get().getStatus());
		assertEquals("Rejeté", articleRepository.findById(trash.getId()).get().getStatus());
		// Publishing credited 100 points for this author's article, found by its link, and the
		// author's cumulative total equals it because the author is new.
		assertEquals(100L, pointsRepository.findByLienarticle(p.getLink()).getNbpoints());
		assertEquals(100L, auteurRepository.findById(auteur.getId()).get().getTotalPointsCumules());
	}

	@Test
	void categoryCronStoresWordpressCategories() {
		MockRestServiceServer wp = MockRestServiceServer.bindTo(restTemplate).build();
		// The exact URL asks only for id and name, up to 100 categories in one page.
		wp.expect(requestTo("https://blog.site.example/wp-json/wp/v2/categories?_fields=id,name&per_page=100"))
				.andRespond(withSuccess("[{\"id\":4001,\"name\":\"Arts &amp; Vie\"}]", MediaType.APPLICATION_JSON));
		categorieService.UpdateCategoriesWP();
		// The HTML entity in the name is decoded before saving, so "&amp;" is stored as "&".
		assertEquals("Arts & Vie", categorieRepository.findById(4001L).get().getName());
	}

	@Test
	void pointsCronsCreditLastMonthsValidatedArticles() throws Exception {
		Auteur auteur = auteur("Oui");
		Article a = article(auteur.getId(), "Validé (en ligne)", "Du mois dernier", null);
		a.setLink("https://sn.news.example/?p=" + UUID.randomUUID());
		// The 15th of the previous month at noon always falls in last month, whatever today's
		// date.
		a.setDatepublication(Timestamp.valueOf(LocalDate.now().minusMonths(1).withDayOfMonth(15).atTime(12, 0)));
		articleRepository.save(a);

		// The first call credits each validated article of last month; the second then sums points
		// into each contributor's total, hence this order.
		pointsService.MAJPointsArticlesValides();
		pointsService.MAJPointsContributeur();

		assertEquals(100L, pointsRepository.findByLienarticle(a.getLink()).getNbpoints());
		assertEquals(100L, auteurRepository.findById(auteur.getId()).get().getTotalPointsCumules());
	}

	@Test
	void statisticsFromStatcounter() throws Exception {
		long auteur = auteur("Non").getId();
		Article a = article(auteur, "Validé (en ligne)", "Marche", null);
		a.setLink("https://sn.news.example/?p=42");
		articleRepository.save(a);
		// The first statistics row for the author carries the page-view count for the article's
		// link and the article's thumbnail inline.
		mvc.perform(get("/api/demo/Statistiques/" + auteur)).andExpect(jsonPath("$[0].pageViews").value(230))
				.andExpect(jsonPath("$[0].image82").value(startsWith("data:image/jpeg;base64,")));
		mvc.perform(get("/api/demo/Statistiques/all")).andExpect(jsonPath("$[*].url", hasItem("https://sn.news.example/?p=42")));
		// The JSONPath filter keeps only entries whose urlPage is the article's link and checks
		// its view count.
		mvc.perform(get("/api/demo/Statistiques/test"))
				.andExpect(jsonPath("$[?(@.urlPage == 'https://sn.news.example/?p=42')].nbVues", hasItem(230)));
	}
}
