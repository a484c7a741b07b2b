package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.GeneralUtils;
import ca.gc.aafc.seqdb.presentation.PEntityAttach;

import java.awt.Image;
import java.io.File;
import java.io.FilePermission;
import java.security.AccessController;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Manages storage of attachment files on disk, in folders
 * resolved by GeneralUtils.fileFolderPath.
 * This abstract class is a shell from which more specific attachment 
 * classes will be able to share an interface and base attach 
 * functionality. 
 */
public abstract class AttachManager extends SequenceDBManager{

	/**
	 * Gets the width/height of the image (using java.awt.Image),
	 * scaled down to fit within 200x200
	 * @param f the file
	 * @return the size in a string map {"width", "height"}
	 */
	protected Map<String,Integer> imageSize(File f){
	    // -1 marks failure. If reading throws, or ImageIO.read returns null for an unreadable
	    // format, both values stay -1 and no scaling happens.
	    int width = -1, height = -1;
	    try {
	    	Image jimage = ImageIO.read(f);
	        width = jimage.getWidth(null);
	        height = jimage.getHeight(null);
	    } catch (Exception e) {  
	      e.printStackTrace(); 
	    } 
        if (width > 200) {
            if (width > height) {
                // The longer side is scaled to 200 and the ratio kept, using integer division. For
                // example, 400x300 becomes 200x150, and 300x500 becomes 120x200.
                height = (200*height)/width;
                width = 200;
            } else {
                width = (200*width)/height;
                height = 200;
            }
        } else if (height > 200) {
                width = (200*width)/height;
                height = 200;
        }

	    Map<String,Integer> list = new HashMap<String,Integer>();
	    list.put("width",width); list.put("height",height);
	    return list;
	}

	/**
		 * Saves a given attachment file into the given folder.
		 * @param tempFile temporary file to be persisted on disk
		 * @param newFile name of the permanent file, within the folder,
		 * that the tempFile will be copied to
		 * @param folder The name of the folder where the file is stored
		 */
	protected void saveAttachFile(File tempFile, String newFile, String folder)
	{
	    /* use absolute path to which the attached file is to be saved */
	    File dir = new File(GeneralUtils.fileFolderPath(folder)+"/"); 
		if (!dir.exists())
		{
			// check write permission before creating the directory
			LOGGER.warn("Missing directory "+dir.getPath()+"/ !");
			LOGGER.info("Attempting to create missing directory "+dir.getPath()+"/");
			try {
				FilePermission fp = 
						new FilePermission(GeneralUtils.fileFolderPath(folder)+"/","write");
				// A denied check throws AccessControlException, which is a SecurityException, so
				// it is caught below and mkdirs is skipped. Without a security manager nothing
				// is checked.
				if (System.getSecurityManager() != null) {
					AccessController.checkPermission(fp);
				}
				dir.mkdirs();
				LOGGER.info("Created directory "+dir.getPath()+"/");
			} catch (SecurityException e) {
				LOGGER.warn("No write permissions to create directory "+dir.getPath()+"/");
				LOGGER.warn("Attachment file cannot be saved");
			}
		}

		// This copy runs even when the directory could not be created.
		GeneralUtils.copyfile(tempFile, GeneralUtils.fileFolderPath(folder) + "/" + newFile, true);
	}
	
	/**
	 * Deletes an attachment file.
	 * @param filename The file to be deleted
	 * @param folder The name of the folder where the file is stored
	 */
	protected void deleteAttachFile(String filename, String folder) {
		
		//actually filePath = folderPath + "/" + fileName
		String filePath = GeneralUtils.fileFolderPath(folder) + "/" + filename;
		
		File f = new File(filePath);
	    if (!f.exists()) { 
	    	LOGGER.info("File not exists ="+filePath);
	    } else {
	        LOGGER.info("File exists");
	    }
	    // File.delete returns false rather than throwing for a missing file, so the missing case
	    // only logs.
	    f.delete();
	}
	
	/**
	 * Sets the width and height values of the attachFile, based 
	 * on the file that has been passed in. 
	 * @param pPBA attachment object whose 
	 * dimensions will be set
	 * @param fn file name (not used)
	 * @param f file whose dimensions will be found
	 */
	protected void setAttachDimensions(PEntityAttach<?> pPBA, String fn, File f)
	{
		// Rough check if the object is an image of jpeg, bmp, gif, png
       	String fileExt = pPBA.getFileExtension();
       	// matches() needs the whole extension to match, ignoring case. jpg, jpeg and JPG pass, but
       	// ".jpg" with its dot does not. A null extension throws.
       	if(	fileExt.matches("(?i:jp(e)?g)") 
       		|| fileExt.matches("(?i:bmp)")
       	    || fileExt.matches("(?i:gif)")
       	    || fileExt.matches("(?i:png)") )
       	{
       		Map<String,Integer> size = imageSize(f);
       		pPBA.setWidth(size.get("width"));
       		pPBA.setHeight(size.get("height"));
       	} else {
        	// Non-image files get 0x0, which differs from the -1x-1 given for an image that cannot
        	// be read.
        	pPBA.setWidth(0);
        	pPBA.setHeight(0);
       	}
	}
}
