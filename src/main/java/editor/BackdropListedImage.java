/*
 * Extends ListedImage with one extra image reference, the preview backdrop, which is set at
 * construction and can be replaced later through its setter.
 */
package editor;

import java.awt.Image;

/** 
 * A listed image that also remembers a preview backdrop image.
 **/
public class BackdropListedImage extends ListedImage {
    private Image previewBackdropImage;

    public BackdropListedImage(String theFileName, Image theImage,
                               Image thePreviewBackdropImage){
        super(theFileName, theImage);
        // Stored as given; nothing checks it, so null is accepted.
        previewBackdropImage = thePreviewBackdropImage;
    }

    public Image getPreviewBackdropImage(){
        return previewBackdropImage;
    }

    public void setPreviewBackdropImage(Image previewBackdropImage) {
        this.previewBackdropImage = previewBackdropImage;
    }
}
