/*
 * The three kinds of media that the gallery picker tells apart.
 */
package prilaren.com.pack.media;

/**
 * Kind of a media file picked from the gallery.
 */
public enum MediaType {
    IMAGE, VIDEO, AUDIO
}
