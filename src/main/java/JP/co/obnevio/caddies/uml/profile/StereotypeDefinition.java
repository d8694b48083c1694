/*
 * Holds one stereotype definition for a profile: an id, the kind of model element it applies to,
 * the stereotype name, a description, and an icon stored as Base64 text with its file extension.
 * setIcon reads an image file into that text, and setupCacheImage decodes it into an ARGB image
 * kept in memory for getIconImage. isValidIcon maps an element to a kind code and matches it,
 * together with the stereotype name, against this definition. As an Observable, the icon, kind and
 * stereotype setters mark the object changed, but none of them notifies observers.
 */
package JP.co.obnevio.caddies.uml.profile;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UObject;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.MissingResourceException;
import java.util.Observable;

import javax.imageio.ImageIO;

import unnamed.AppLog;
import unnamed.Base64Codec;
import unnamed.ResourceLoader;
import unnamed.TypeChecker;
import unnamed.UniqueIdGenerator;

public class StereotypeDefinition extends Observable {

    /**
     * getModelInt reads these codes back through typeValues[0] and typeValues[1], so typeValues
     * must keep this order.
     */
    public static int CLASS_INT = 0;
    public static int ACTION_STATE_INT = 1;
    
    /**
     * Display titles, filled once when the class loads; getTitle falls back to the key itself, so
     * a missing resource shows "Classifier".
     */
    public static String[] typeStrings = {
	getTitle("Classifier"), 
	getTitle("ActionState"), 
    };
    
    public static int[] typeValues = {
	CLASS_INT, 
	ACTION_STATE_INT 
    };
    
    private String uuid = null;
    /**
     * Kind code compared against getModelInt; -1 is also what getModelInt returns for unmatched
     * elements.
     */
    private int metaModel = -1;
    private String stereotype = null;
    private String definition = null;
    private String iconExtension = null;
    /**
     * Base64 text of the raw image file bytes; cacheImage is decoded from it.
     */
    private String iconContent = null;
    /**
     * Decoded ARGB image; null when there is no content, and it keeps its previous value when
     * decoding fails.
     */
    private Image cacheImage = null;

    private static Class stereotypeDefinitionClass;

    /**
     * Starts with a generated id, the class kind and the name "stereotype"; the other constructors
     * overwrite these.
     */
    public StereotypeDefinition() {
        uuid = UniqueIdGenerator.nextId();
	metaModel = CLASS_INT;
	stereotype = "stereotype";
    }

    public StereotypeDefinition(String uuid) {
	this();
        this.uuid = uuid;
    }

    public StereotypeDefinition(String uuid, int model, String stereotype, String definition, String iconExtension, String iconContent) {
        this(uuid);
	this.metaModel = model;
	this.stereotype = stereotype;
	this.definition = definition;
	this.iconExtension = iconExtension;
	this.iconContent = iconContent;
	// With null content the image is decoded lazily by getIconImage instead.
	if(iconContent != null) {
	    setupCacheImage();
	}
    }

    public String getDefinition() {
	return definition;
    }

    public void setDefinition(String definition) {
	this.definition = definition;
    }

    public String getIconContent() {
	return iconContent;
    }

    public void setIconContent(String iconContent) {
	setChanged();
	this.iconContent = iconContent;
	// Rebuilds the cached image at once; empty or null content clears it.
	setupCacheImage();
    }

    public String getIconExtension() {
	return iconExtension;
    }

    public void setIconExtension(String iconExtension) {
	setChanged();
	this.iconExtension = iconExtension;
    }

    public int getMetaModel() {
	return metaModel;
    }

    public void setMetaModel(int metaModel) {
 	setChanged();
	this.metaModel = metaModel;
    }

    public String getStereotype() {
	return stereotype;
    }

    public void setStereotype(String stereotype) {
 	setChanged();
	this.stereotype = stereotype;
    }

    public String getUuid() {
	return uuid;
    }

    public void setUuid(String uuid) {
	this.uuid = uuid;
    }

    public void setIcon(String file){
 	setChanged();
	
	// The extension is the text after the last dot, e.g. "a/icon.png" gives "png"; with no dot
	// lastIndexOf gives -1, so the whole path is used.
	String extension = file.substring(file.lastIndexOf('.') + 1);

	InputStream is = null;
	InputStream bi = null;
	ByteArrayOutputStream bo = null;
	
	try {
	    is = new FileInputStream(file);
	    bi = new BufferedInputStream(is);
	
	    bo = new ByteArrayOutputStream();

	    // 転送バイト数
	    int readlen;
	    
	    // バッファ
	    byte[] buf = new byte[1024];
	    
	    // 入力ストリームをバッファを介して出力ストリームに転送
	    while ((readlen = bi.read(buf)) != -1){
		// Copies through a 1024-byte buffer until read returns -1.
		bo.write(buf, 0, readlen);
	    }
	    // If reading fails, iconContent and iconExtension keep their old values.
	    iconContent = Base64Codec.encode(bo.toByteArray());
	    iconExtension = extension;
	    
	} catch (FileNotFoundException e){
	    e.printStackTrace();
	} catch (IOException e) {
	    e.printStackTrace();
	}
	finally {
		// Each close has its own try so that one failure does not skip the rest.
		try {
			if (is != null) {
				is.close();
			}
		} catch (IOException ex) {
			// nothing
		}
		try {
			if (bi != null) {
				bi.close();
			}
		} catch (IOException ex) {
			// nothing
		}
		try {
			if (bo != null) {
				bo.close();
			}
		} catch (IOException ex) {
			// nothing
		}
	}
        // Runs even after a failed read, so the cache then matches the unchanged content.
        setupCacheImage();
    }

    /**
     * BufferedImageにイメージを描画 
     */
    public static BufferedImage convertType(BufferedImage bufferedImage, int type) {
        // Draws the source onto a new image of the same size and the requested type; with
        // TYPE_INT_ARGB, as setupCacheImage uses, the copy has an alpha channel.
        int width = bufferedImage.getWidth();
        int height = bufferedImage.getHeight();
        BufferedImage image = new BufferedImage(width, height, type);
        Graphics2D g = image.createGraphics();
        g.drawRenderedImage(bufferedImage, null);
        g.dispose();
        return image;
    }

    private void setupCacheImage() {

	if(iconContent != null && !iconContent.equals("")) {

	    InputStream in = null;
	    // Decoding happens before the try, so only stream and image errors reach the warning
	    // below.
	    byte[] iconByte = Base64Codec.decode(iconContent);
	    try {
		in = new ByteArrayInputStream(iconByte);
		BufferedImage readImage = ImageIO.read(in);
		// ImageIO.read returns null for data no reader recognises; turning that into an
		// IOException sends it through the same warning path.
		if (readImage == null) {
		    throw new IOException("unsupported image format");
		}
		cacheImage = convertType(readImage, BufferedImage.TYPE_INT_ARGB);
	    } catch (IOException e) {
		
		AppLog.reportWarning("app", "tellBadContent");
		e.printStackTrace();
	    }
	    finally {
		try {
		    if (in != null) {
		        in.close();
		    }
		} catch (IOException ex) {
			// nothing
		}
	    }
	    
	}
	else {
	    cacheImage = null;
	}
    }
    
    public Image getIconImage() {
	// キャッシュ画像がnullのときはキャッシュ画像を生成する
	if (cacheImage == null){
	    setupCacheImage();
	}
        return cacheImage;
    }

    public boolean isValidIcon(UElement context, UDiagram diagram, String stereotype) {
	// Both the element's kind code and the stereotype name must match; stereotype must be non-null
	// because equals is called on it.
	if (getModelInt(context, diagram) == this.metaModel && stereotype.equals(this.stereotype)) {
	    return true;
	}
	return false;
    }
    
    private int getModelInt(UElement element, UDiagram diagram) {
	int ret = -1;
	// Packages are tested first and keep -1, so they never match a definition of kind 0 or 1.
	// UObject and UActionState are tested before UClassifier, e.g. an action state yields
	// typeValues[1], which is 1.
	if(element instanceof UPackage) {
	} else if (element instanceof UObject) {
	    ret = typeValues[0];
	} else if (element instanceof UActionState) {
	    ret = typeValues[1];
	} else if (element instanceof UClassifier) {
	    ret = typeValues[0];
	}
	return ret;
    }
    
    public void changeStereotypeDefinition(int model, String stereotype, String definition, String iconFile) {
	// Each setter marks the object changed; setIcon then reads iconFile, so it must be a non-null
	// path.
	setMetaModel(model);
	setStereotype(stereotype);
	setDefinition(definition);
	setIcon(iconFile);
    }

    public void setChanged() {
        // Overridden as public so code outside the class can mark the definition changed;
        // Observable declares it protected.
        super.setChanged();
    }
    
    public static String getTitle(String resource) {
        // Looks the key up in the project view resource cache and returns the key itself when it
        // is missing.
        try {
            return ResourceLoader.getProjectViewCache().getString(resource);
        } catch (MissingResourceException e) {
            return resource;
        }
    }
    
    /**
     * @see Object#equals(java.lang.Object)
     */
    public boolean equals(Object thing) {
	// Equal only to another StereotypeDefinition whose id, description, kind, extension, icon
	// content and name all match; cacheImage is ignored.
	if (TypeChecker.isInstanceOf(thing, stereotypeDefinitionClass == null ? stereotypeDefinitionClass = classForName("JP.co.obnevio.caddies.uml.profile.StereotypeDefinition") : stereotypeDefinitionClass)) {
	    StereotypeDefinition other = (StereotypeDefinition)thing;
	    if (equalsString(uuid, other.getUuid())
		    && equalsString(definition, other.getDefinition())
		    && metaModel == other.getMetaModel()
		    && equalsString(iconExtension, other.getIconExtension())
		    && equalsString(iconContent, other.getIconContent())
		    && equalsString(stereotype, other.getStereotype())) {
		return true;
	    }
	}
	return false;
    }
    
    private boolean equalsString(String myString, String otherString) {
	// Two nulls are equal, and null never equals a non-null string.
	if (myString == null)  {
	    if (otherString == null) {
		return true;
	    }
	    return false;
	}
	return myString.equals(otherString);
    }

    /**
     * implementation used internally for class literals
     */
    private static Class classForName(String name) {
      // Converts the checked lookup failure into an error so it can be used inside the conditional
      // expression in equals.
      try {
        return Class.forName(name);
      }
      catch (ClassNotFoundException ex) {
        throw new NoClassDefFoundError(ex.getMessage());
      }
    }
}
