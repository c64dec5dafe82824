/*
 * Stores uploaded images on disk, makes small thumbnails of them, and returns stored images,
 * identity photos, audio and video as base64 data URLs or raw bytes, or deletes them. SaveFiles
 * decodes each data URL, writes the file under imagesPath, then calls resizeImage to write a
 * thumbnail with the same name under imagesPath82. Reads and deletes take bare file names, like
 * those SaveFiles builds, and resolve them against one of three Path roots from UrlConfig: root
 * for full-size media, root82 for thumbnails, rootIdentites for identity photos.
 */
package com.lanravio.webapi.services;

import com.lanravio.webapi.config.UrlConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.DatatypeConverter;

import net.coobird.thumbnailator.Thumbnails;

import org.springframework.core.io.Resource;
import org.springframework.core.io.UrlResource;
import org.springframework.stereotype.Service;

@Service
public class PhotoService{

	/**
	 * Directory for full-size files; getPhoto, getVideo, getAudio, getAllPhotos, getPhotos,
	 * deleteImage, deleteImages and deleteAllPhotos resolve names against it.
	 */
	private final Path root = UrlConfig.root;
	/**
	 * Thumbnail directory, read only by getPhoto82.
	 */
	private final Path root82 = UrlConfig.root82;
	/**
	 * Identity-photo directory, used only by getPhotoIdentite and deletePhotoIdentite.
	 */
	private final Path rootIdentites = UrlConfig.rootIdentites;
	
	/**
	 * String form of the upload directory: SaveFiles writes here and builds resizeImage's input
	 * path by adding a slash and the file name.
	 */
	private String imagesPath = UrlConfig.imagesPath;
	/**
	 * Thumbnail output directory for resizeImage; deleteAllPhotos also removes files from it with
	 * File.delete, and a false result for a missing file is ignored.
	 */
	private String imagesPath82 = UrlConfig.imagesPath82;

    
    /**
     * Writes a JPEG that fits within 82 by 82 pixels at full quality, keeping the aspect ratio as
     * Thumbnailator does by default. Any IOException from reading or writing is printed and
     * swallowed, so callers cannot tell whether the thumbnail exists.
     */
    public void resizeImage(String inputImagePath, String outputImagePath) {
       
    	try {
			File fileToDelete = new File(outputImagePath);
			// An old thumbnail with the same name is removed before writing, and the boolean that
			// delete returns is not checked.
			if (fileToDelete.exists() == true) {
				fileToDelete.delete();
			}
			
			
			try (FileOutputStream out = new FileOutputStream(outputImagePath)) { // sous le nom même (toFile ajouterait ".jpeg" à un .png)
			Thumbnails.of(inputImagePath)
            .size(82, 82)
            .outputQuality(1.0) 
            .outputFormat("jpeg")
            .toOutputStream(out);
			}
			
			System.out.println("image resized to 82 x 82" );
			
		} catch (IOException e) {
			
			System.out.println("IMAGE NOT RESIZED TO 82 x 82" );
			
		}
    	
    	

    }
    
    /**
     * Decodes each entry, expected to be a data URL such as data:image/png;base64,<payload>, and
     * saves it as article-<index>-<AuteurID>-<timestamp>.<ext>. All files from one call share the
     * same timestamp, so the index keeps their names apart. Returns each saved name followed by a
     * slash, so two images give "article-0-7-…png/article-1-7-…png/". An empty list gives an empty
     * string.
     */
    public String SaveFiles(List<String> files , Long AuteurID) {
    	
    	SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String dateString = format.format(new Date());
        String autresfilenames = "";
        
    	for (int i=0; i < files.size(); i++) {
    		
    		// Everything after the first comma is the base64 payload. An entry with no comma
    		// throws ArrayIndexOutOfBoundsException, which is not caught and ends the whole call.
    		String base64String = files.get(i).split(",")[1];
    		byte[] fileContent = DatatypeConverter.parseBase64Binary(base64String);
            
    		// Takes the subtype from the header: "data:image/png" split on the slash gives "png",
    		// which becomes the file extension.
    		String extension = files.get(i).split(";")[0].split("/")[1] ;
    		
            String filename = "article-" + i + "-" + AuteurID + "-" + dateString + "." + extension;
            
            
            // Define the path of the file to be created
            Path filePath = Paths.get(imagesPath, filename);
            
            // A failed write is printed and skipped, and its name is left out of the result. The
            // loop index still advances, so later files keep their position numbers.
            try {
                // Write the byte array to the file
                Files.write(filePath, fileContent);
                // The thumbnail is made from the file just written and keeps the same name in the
                // thumbnail directory.
                resizeImage(imagesPath + "/" + filename, imagesPath82 + "/" + filename);
                autresfilenames += filename + "/";
                System.out.println("File created successfully at " + filePath);
            } catch (IOException e) {
                System.out.println("An error occurred while creating the file.");
            }
            

        }
    	
    	return autresfilenames;

    }
    
    /**
     * Returns one data URL per name, in input order. The MIME subtype is the text after the first
     * dot of the name. An empty array gives an empty list.
     */
    public List<String> getAllPhotos(String[] photosBD) throws IOException {
    	
    	List<String> photos = new  ArrayList<String>();
    	
    	for(int i = 0; i < photosBD.length; i++) {
    		
    		String filename = photosBD[i];
    		
    		 try {
    		      Path file = root.resolve(filename);
    		      Resource resource = new UrlResource(file.toUri());
    		      
    		      if (resource.exists() || resource.isReadable()) {
    		        // A name without a dot throws ArrayIndexOutOfBoundsException here, and
    		        // "a.b.jpg" yields "b" as the subtype.
    		        String extension = filename.split("\\.")[1] ;
    		        photos.add("data:image/" + extension +";base64,"  + DatatypeConverter.printBase64Binary(Files.readAllBytes(file)));
    		      } else {
    		        // Reached only when the file neither exists nor is readable. The unchecked
    		        // exception ends the loop, and photos already read are discarded.
    		        throw new RuntimeException("Could not read the file!");
    		      }
    		} catch (MalformedURLException e) {
    		      throw new RuntimeException("Error: " + e.getMessage());
    		}
    		
    	}
    	
        return photos;
    }
    
    public String getVideo(String filename) throws IOException {
    	
    	
   
   		 try {
   		      Path file = root.resolve(filename);
   		      Resource resource = new UrlResource(file.toUri());
   		      
   		      if (resource.exists() || resource.isReadable()) {
   		        String extension = filename.split("\\.")[1] ;
   		        
   		        // The MIME type is always video/mp4, whatever the file's extension.
   		        return "data:video/mp4" +";base64,"  + DatatypeConverter.printBase64Binary(Files.readAllBytes(file));
   		      } else {
   		        throw new RuntimeException("Could not read the file!");
   		      }
   		} catch (MalformedURLException e) {
   		      throw new RuntimeException("Error: " + e.getMessage());
   		}
    }
    
    
    public String getAudio(String filename) throws IOException {    	
    	
    	
    	 try {
    	      Path file = root.resolve(filename);
    	      Resource resource = new UrlResource(file.toUri());
    	      
    	      if (resource.exists() || resource.isReadable()) {
    	        String extension = filename.split("\\.")[1] ;
    	        
    	        return "data:audio/" + extension +";base64,"  + DatatypeConverter.printBase64Binary(Files.readAllBytes(file));
    	        
    	      } else {
    	        throw new RuntimeException("Could not read the file!");
    	      }
    	} catch (MalformedURLException e) {
    	      throw new RuntimeException("Error: " + e.getMessage());
    	}
         
    }
  
    
    public String getPhoto(String filename) throws IOException {
    	
    	 try {
    	      Path file = root.resolve(filename);
    	      Resource resource = new UrlResource(file.toUri());
    	      
    	      if (resource.exists() || resource.isReadable()) {
    	        String extension = filename.split("\\.")[1] ;
    	        
    	        return "data:image/" + extension +";base64,"  + DatatypeConverter.printBase64Binary(Files.readAllBytes(file));
    	        
    	      } else {
    	        throw new RuntimeException("Could not read the file!");
    	      }
    	} catch (MalformedURLException e) {
    	      throw new RuntimeException("Error: " + e.getMessage());
    	}
    	
         
    }
    
    public String getPhoto82(String filename) throws IOException {
    	
    	 try {
    	      // Same as getPhoto, but the name is resolved against root82, where resizeImage
    	      // writes thumbnails.
    	      Path file = root82.resolve(filename);
    	      Resource resource = new UrlResource(file.toUri());
    	      
    	      if (resource.exists() || resource.isReadable()) {
    	        String extension = filename.split("\\.")[1] ;
    	        
    	        return "data:image/" + extension +";base64,"  + DatatypeConverter.printBase64Binary(Files.readAllBytes(file));
    	        
    	      } else {
    	        throw new RuntimeException("Could not read the file!");
    	      }
    	} catch (MalformedURLException e) {
    	      throw new RuntimeException("Error: " + e.getMessage());
    	}
    	
         
  }
    
    
    public String getPhotoIdentite(String filename) throws IOException {
    	
    	 try {
    	      Path file = rootIdentites.resolve(filename);
    	      Resource resource = new UrlResource(file.toUri());
    	      
    	      if (resource.exists() || resource.isReadable()) {
    	        String extension = filename.split("\\.")[1] ;
    	        
    	        return "data:image/" + extension +";base64,"  + DatatypeConverter.printBase64Binary(Files.readAllBytes(file));
    	        
    	      } else {
    	        throw new RuntimeException("Could not read the file!");
    	      }
    	} catch (MalformedURLException e) {
    	      throw new RuntimeException("Error: " + e.getMessage());
    	}
    	
         
    }
    
    /**
     * Deleting a name that does not exist does nothing. An IOException is rethrown unchecked with
     * its message.
     */
    public void deletePhotoIdentite(String filename) throws IOException {
    	try {
    		Path file = rootIdentites.resolve(filename);
    		Files.deleteIfExists(file);
    	}catch (IOException e) {
		      throw new RuntimeException("Could not delete the file . Error: " + e.getMessage());
	    }
    		
    }

    
    /**
     * Same lookup and failure rules as getAllPhotos, but returns the raw bytes of each file in
     * input order, without encoding.
     */
    public List<byte[]> getPhotos(String[] photosBD) throws IOException {
    	
    	List<byte[]> photos = new  ArrayList<byte[]>();
    	
    	for(int i = 0; i < photosBD.length; i++) {
    		
    		String filename = photosBD[i];
    		
    		 try {
    		      Path file = root.resolve(filename);
    		      Resource resource = new UrlResource(file.toUri());

    		      if (resource.exists() || resource.isReadable()) {
    		    	 
    		        String extension = filename.split("\\.")[1] ;
    		        photos.add(Files.readAllBytes(file));
    		        
    		      } else {
    		        throw new RuntimeException("Could not read the file!");
    		      }
    		} catch (MalformedURLException e) {
    		      throw new RuntimeException("Error: " + e.getMessage());
    		}
    		
    	}
    	
        return photos;
    }
    
    
    public void deleteImage(String img) throws IOException  {
	    try {
		      Path file = root.resolve(img);
		      Files.deleteIfExists(file);
		}catch (IOException e) {
		      throw new RuntimeException("Could not delete the file . Error: " + e.getMessage());
		}
    }
    
    /**
     * Missing files are skipped silently by deleteIfExists. The loop stops at the first file that
     * fails to delete, and the remaining names are left untouched.
     */
    public void deleteImages(String[] images) throws IOException  {
    	
    	for(int i = 0; i < images.length; i++) {
    		
    		String filename = images[i];
    		
    	    try {
    		      Path file = root.resolve(filename);
    		      Files.deleteIfExists(file);
    		      
    		}catch (IOException e) {
    		      throw new RuntimeException("Could not delete the file . Error: " + e.getMessage());
    		}
    		
    	}
    	
    	
    }
    
    /**
     * Removes each full-size file and its thumbnail of the same name, the pair that SaveFiles
     * creates.
     */
    public void deleteAllPhotos(String[] photosBD) throws IOException  {
    	
    	for(int i = 0; i < photosBD.length; i++) {
    		
    		String filename = photosBD[i];
    		
    	    try {
    		      Path file = root.resolve(filename);
    		      Files.deleteIfExists(file);
    		      new File(imagesPath82 + "/" + filename).delete();
    		      
    		}catch (IOException e) {
    		      throw new RuntimeException("Could not delete the file . Error: " + e.getMessage());
    		}
    		
    	}
  }
	
}
