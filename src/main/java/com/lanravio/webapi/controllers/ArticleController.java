/*
 * Spring REST controller that maps article HTTP requests under /api/momar onto ArticleService. It
 * covers fetching media, listing an author's articles (paged, filtered by status or searched),
 * reading one article, creating and editing articles with multipart uploads, changing status and
 * deleting. Most handlers print a three-line banner to standard output and then return the service
 * result unchanged, so status codes, paging, parsing and persistence are all decided in the
 * service. The controller keeps no state of its own beyond the injected beans, so requests do not
 * depend on each other or on call order.
 */
package com.lanravio.webapi.controllers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.lanravio.webapi.LesDTOs.ArticleAuteur;
import com.lanravio.webapi.LesDTOs.ArticleStatusDTO;
import com.lanravio.webapi.LesDTOs.ArticlesAuteurDTO;
import com.lanravio.webapi.LesDTOs.ArticlesBrouillonAuteurDTO;
import com.lanravio.webapi.LesDTOs.ArticlesRejetesAuteurDTO;
import com.lanravio.webapi.LesDTOs.ArticlesValidationEnCoursAuteurDTO;
import com.lanravio.webapi.LesDTOs.ArticlesValidesAuteurDTO;
import com.lanravio.webapi.dto.ArticleDto;
import com.lanravio.webapi.entities.Article;
import com.lanravio.webapi.security.jwt.JwtUtils;
import com.lanravio.webapi.services.ArticleService;

import java.io.IOException;
import java.util.List;
import java.util.Optional;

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

@RestController
@RequestMapping(value="/api/momar")
@CrossOrigin("*")
public class ArticleController {
    /**
     * Field injection: Spring sets this after construction. Every handler delegates to it, so the
     * controller only works as a Spring-managed bean, not when built with new.
     */
    @Autowired
    private ArticleService articleService;

    @Autowired private JwtUtils jwtUtils;

    /**
     * The {video} segment is passed as a name, not an id. Whatever String the service builds is
     * returned as the raw response body.
     */
    @GetMapping("/Article/video/{video}")
    public String getvideo(@PathVariable("video") String videoname) throws IOException {
        // The same three-println banner appears in most handlers. It runs on every request before
        // delegation, so it is printed even when the service call then throws.
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Chargement de la video d'un article par son contributeur");
        System.out.println("-------------------------------------------------------------------------------");
        return articleService.getvideo(videoname);
    }
    /**
     * Same flow as getvideo, but for the audio file named in the path.
     */
    @GetMapping("/Article/audio/{audio}")
    public String getaudio(@PathVariable("audio") String audioname) throws IOException {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Chargement de l'audio d'un article par son contributeur");
        System.out.println("-------------------------------------------------------------------------------");
        return articleService.getaudio(audioname);
    }
    /**
     * Looks up media by the numeric article id instead of by file name, and returns a list of
     * strings, one per image the service finds.
     */
    @GetMapping("/Article/images/{id}")
    public List<String> getAutresimagesbyArticle(@PathVariable("id") Long id) throws IOException {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Chargement des images d'un article par son contributeur");
        System.out.println("-------------------------------------------------------------------------------");
        return articleService.getAutresimagesbyArticle(id);
    }
    /**
     * Returns the Article entities as they are, serialized by Jackson, with no paging and no
     * banner. The response size grows with the whole article table.
     */
    @GetMapping("/Article/all")
    public List<Article> getAllArticles(){
        return articleService.getAllArticles();
    }
    /**
     * The service builds the ResponseEntity, so the HTTP status and headers come from there. The
     * controller only forwards them.
     */
    @GetMapping("/Article/auteur/{id}")
    public ResponseEntity<List<ArticleAuteur>> getAllByActeurID(@PathVariable("id") Long id) throws IOException {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Récupération des articles par leur contributeur");
        System.out.println("-------------------------------------------------------------------------------");
        return articleService.getAllByActeurID(id);
    }
    /**
     * pageNumber is bound as an int. A non-numeric segment such as /all/5/abc fails type
     * conversion before this method runs, and Spring answers 400 by default.
     */
    @GetMapping("/Article/auteur/all/{id}/{pageNumber}")
    public ResponseEntity<ArticlesAuteurDTO> getAllArticlesByActeurID(@PathVariable("id") Long id,@PathVariable(
            "pageNumber") int pageNumber) throws IOException {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Récupération des articles par leur contributeur");
        System.out.println("-------------------------------------------------------------------------------");
        return articleService.getAllArticlesByActeurID(id,pageNumber);
    }
    /**
     * status reaches the service as raw text from the path. Whether a value is recognised, and how
     * it maps to stored states, is decided by the service.
     */
    @GetMapping("/Article/auteur/filtre/{id}/{status}/{pageNumber}")
    public ResponseEntity<ArticlesAuteurDTO> FiltrerArticlesByActeurIDAndStatus(@PathVariable("id") Long id,
                                                                                @PathVariable("status") String status,
                                                                                @PathVariable("pageNumber") int pageNumber)
                                                                                throws IOException {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Récupération des articles filtrés par leur contributeur");
        System.out.println("-------------------------------------------------------------------------------");
        return articleService.FiltrerArticlesByActeurIDAndStatus(id,status,pageNumber);
    }
    /**
     * Uses POST although it only reads. rech is a required request parameter (query or form
     * field), so a request without it is rejected with 400 before the service is called.
     */
    @PostMapping("/Article/auteur/rech/{id}/{pageNumber}")
    public ResponseEntity<ArticlesAuteurDTO> RechercherArticlesByActeurID(@PathVariable("id") Long id,
                                                                          @RequestParam("rech") String rech,
                                                                          @PathVariable("pageNumber") int pageNumber)
                                                                          throws IOException {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Récupération des articles recherchés par leur contributeur");
        System.out.println("-------------------------------------------------------------------------------");
        return articleService.RechercherArticlesByActeurID(id,rech,pageNumber);
    }
    //recuperer les articles par par status
    @GetMapping("/Article/auteur/status/{id}/{status}")
    public ResponseEntity<List<ArticleStatusDTO>> getAllByActeurIDAndStatus(@PathVariable("id") Long id,
                                                                      @PathVariable("status") String status) throws IOException {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Récupération des articles par status par leur contributeur");
        System.out.println("-------------------------------------------------------------------------------");
        return articleService.getAllByActeurIDAndStatus(id,status);
    }
    /**
     * Returns an ArticleDto wrapped by the service, so the response for an unknown id depends on
     * what the service puts in the ResponseEntity.
     */
    @GetMapping("/Article/get/{id}")
    public ResponseEntity<ArticleDto> getArticleByID(@PathVariable("id") Long id) throws IOException {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Récupération d'un article par son contributeur");
        System.out.println("-------------------------------------------------------------------------------");
        return articleService.getArticleByID(id);
    }
    /**
     * This endpoint and the three after it (rejected, validated, awaiting validation) share one
     * shape: author id, page number and an optional rech. When rech is absent it arrives as null
     * and the service must handle that.
     */
    @GetMapping("/Article/brouillon/{id}/{pageNumber}")
    public ResponseEntity<ArticlesBrouillonAuteurDTO> getArticlesBrouillonsByAuteurId(@PathVariable("id") Long id,
                                                                                      @RequestParam(required = false) String rech,
                                                                                      @PathVariable("pageNumber") int pageNumber
                                                                                      )
            throws JsonProcessingException {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Récupération des articles brouillon par leur contributeur");
        System.out.println("-------------------------------------------------------------------------------");
       return articleService.getArticlesBrouillonsByAuteurId(id,rech,pageNumber);
    }
    /**
     * Same contract as the draft listing, but the service call and result DTO are for rejected
     * articles.
     */
    @GetMapping("/Article/rejete/{id}/{pageNumber}")
    public ResponseEntity<ArticlesRejetesAuteurDTO> getArticlesRejetesByAuteurId(@PathVariable("id") Long id,
                                                                                 @RequestParam(required = false) String rech,
                                                                                 @PathVariable("pageNumber") int pageNumber)
            throws JsonProcessingException {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Récupération des articles rejetés par leur contributeur");
        System.out.println("-------------------------------------------------------------------------------");
        return articleService.getArticlesRejetesByAuteurId(id,rech,pageNumber);
    }
    /**
     * Same contract again, for validated articles.
     */
    @GetMapping("/Article/valide/{id}/{pageNumber}")
    public ResponseEntity<ArticlesValidesAuteurDTO> getArticlesValidesByAuteurId(@PathVariable("id") Long id,
                                                                                 @RequestParam(required = false) String rech,
                                                                                 @PathVariable("pageNumber") int pageNumber)
            throws JsonProcessingException {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Récupération des articles validés par leur contributeur");
        System.out.println("-------------------------------------------------------------------------------");
        return articleService.getArticlesValidesByAuteurId(id,rech,pageNumber);
    }
    /**
     * Same contract again, for articles whose validation is still in progress.
     */
    @GetMapping("/Article/validationencours/{id}/{pageNumber}")
    public ResponseEntity<ArticlesValidationEnCoursAuteurDTO> getArticlesValidationencoursByAuteurId(@PathVariable("id") Long id,
                                                                                                     @RequestParam(required = false) String rech,
                                                                                                     @PathVariable("pageNumber") int pageNumber)
                                                                                                     throws JsonProcessingException {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Récupération des articles en cours de validation par leur contributeur");
        System.out.println("-------------------------------------------------------------------------------");
        return articleService.getArticlesValidationencoursByAuteurId(id,rech,pageNumber);
    }
    /**
     * Expects multipart/form-data. "file" must be present. Because "files" and "audioVideo" are
     * Optional, Spring treats them as not required and passes Optional.empty() when they are
     * missing. "article" is a JSON text field parsed by the service, which is why
     * JsonProcessingException can escape.
     */
    @PostMapping("/Article/new")
    public Article AddArticle(@RequestParam("file") MultipartFile file,
                              @RequestParam("files") Optional<MultipartFile[]> files,
                              @RequestParam("audioVideo") Optional<MultipartFile> audioVideo,
                              @RequestParam("article") String article) throws JsonProcessingException {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Création d'un nouvel article par un contributeur");
        System.out.println("-------------------------------------------------------------------------------");
        return articleService.AddArticle(file,files,audioVideo,article);
    }
    /**
     * Here the audio/video part is required and there is no main file or image list; everything
     * else is carried by the JSON "article" field.
     */
    @PostMapping("/Article/newvideo")
    public Article AddVideoArticle( @RequestParam("audioVideo") MultipartFile audioVideo,
                                   @RequestParam("article") String article) throws JsonProcessingException {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Création d'un nouvel article video par un contributeur");
        System.out.println("-------------------------------------------------------------------------------");
        return articleService.AddVideo(audioVideo,article);
    }
    /**
     * Every media part is optional, so a request carrying only "newarticle" can still reach the
     * service. This handler prints no banner.
     */
    @PutMapping("/Article/modifier")
    public Article ModifierArticleWithMedias(@RequestParam("file") Optional<MultipartFile> file,
                                 @RequestParam("files") Optional<MultipartFile[]> files,
                                 @RequestParam("audioVideo") Optional<MultipartFile> audioVideo,
                                 @RequestParam("newarticle") String newarticle)
            throws JsonProcessingException {
        return articleService.ModifierArticle(file,files,audioVideo,newarticle);
    }
    /**
     * Differs from the handler above only in "files": here it arrives as an optional text field
     * rather than uploaded files. That string's format is defined by ModifyArticle in the service.
     */
    @PutMapping("/Article/modify")
    public Article ModifyArticleWithMedias(@RequestParam("file") Optional<MultipartFile> file,
                             @RequestParam("files") Optional<String> files,
                             @RequestParam("audioVideo") Optional<MultipartFile> audioVideo,
                             @RequestParam("newarticle") String newarticle) throws JsonProcessingException {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Modification d'un article par son contributeur");
        System.out.println("-------------------------------------------------------------------------------");
        return articleService.ModifyArticle(file,files,audioVideo,newarticle);
    }

    // mettre à jour le status de l'article
    @PutMapping("/Article/update/status/{id}/{status}")
    public Article UpdateStatus(@PathVariable("id") Long id,
                                @PathVariable("status") String status) {
        return articleService.UpdateStatus(id,status);
    }
    /**
     * The service returns a String, which is sent as the response body text.
     */
    @DeleteMapping("/Article/{id}")
    public String deleteArticle(@PathVariable("id") Long id) {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Suppression d'un article par son contributeur");
        System.out.println("-------------------------------------------------------------------------------");
        return articleService.deleteArticle(id);
    }
    @DeleteMapping("/Article/delete")
    public String deleteArticles(@Validated @RequestBody List<Long> ids) {
        System.out.println("-------------------------------------------------------------------------------");
        System.out.println("Suppression de plusieurs articles par leur contributeur");
        System.out.println("-------------------------------------------------------------------------------");
        return articleService.deleteArticles(ids);
    }
}
