package com.lanravio.webapi.entities;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * An article published on WordPress, kept with its first category and a local copy of its image
 * for the recommendation jobs.
 */
@Entity
public class ArticlePublierWordpress implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * The WordPress post id.
     */
    private Long idarticle;

    @Column(length = 1000)
    private String title;

    @Column(length = 1000)
    private String link;

    /**
     * The WordPress id of the featured image.
     */
    private Long imageid;

    @Column(length = 1000)
    private String imageUrl;

    /**
     * The file name of the image copied to the local folder.
     */
    private String imagelocal;

    /**
     * The category name, not its id.
     */
    private String categorie;

    /**
     * The WordPress publication date, set by the code.
     */
    @JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    private Date date;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdarticle() {
        return idarticle;
    }

    public void setIdarticle(Long idarticle) {
        this.idarticle = idarticle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Long getImageid() {
        return imageid;
    }

    public void setImageid(Long imageid) {
        this.imageid = imageid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImagelocal() {
        return imagelocal;
    }

    public void setImagelocal(String imagelocal) {
        this.imagelocal = imagelocal;
    }

    public String getCategorie() {
        return categorie;
    }

    public void setCategorie(String categorie) {
        this.categorie = categorie;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
